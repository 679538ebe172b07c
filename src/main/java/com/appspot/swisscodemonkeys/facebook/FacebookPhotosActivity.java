/*
 * Shows a three-column grid of one album's photos. It downloads the tapped photo to a fixed cache
 * file and returns that file's URI to the caller. The download runs as a CallableTask kept in the
 * static pendingResult holder, which outlives a single activity instance. onResume attaches a
 * callback and delivers any stored result, and onPause detaches the callback. A fresh launch or a
 * finishing destroy resets the holder. The loading overlay is visible exactly while a download
 * task is recorded.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.old.R;

import app.support.AppContext;
import app.support.AsyncTask;
import app.support.CallableTask;
import app.support.TaskHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

public class FacebookPhotosActivity extends BaseFacebookActivity {

    public static final class PhotoItem {
        public String thumbnailUrl;
        public String url;
    }

    public View loadingView;
    public File cacheFile;

    /**
     * Static, and kept when the activity is recreated, so a download started by one instance can
     * finish in the next.
     */
    public static final TaskHolder<Boolean> pendingResult = new TaskHolder<>();

    @Override
    public final void setupContent() {
        setContentView(R.layout.scm_photos);

        View grid = findViewById(R.id.gridView);
        // This explicit check reports which view id is missing instead of failing later at the
        // cast or first use.
        if (grid == null) {
            throw new NullPointerException("View not found: " + R.id.gridView);
        }
        GridView gridView = (GridView) grid;
        View emptyView = findViewById(R.id.emptyView);
        loadingView = findViewById(R.id.loadingView);

        //noinspection ResourceType
        TypedArray typedArray = obtainStyledAttributes(new int[] {
            android.R.attr.windowBackground,
        });
        int loadingColor = 0x66000000;
        try {
            int windowBackground = typedArray.getColor(0, 0);
            // Keeps the window background's RGB and forces the alpha to 0x66; a white background,
            // 0xFFFFFFFF, gives 0x66FFFFFF. If reading the color throws, the default 0x66000000
            // stays.
            loadingColor = 0x66000000 | (windowBackground & 0x00FFFFFF);
        } catch (Exception e) {
            // Keep the default loading color
        } finally {
            typedArray.recycle();
        }
        loadingView.setBackgroundColor(loadingColor);

        String id = getIntent().getStringExtra("id");
        // id is the graph path sent by the album list, for example /me/photos.
        FacebookPhotosLoader adapter = new FacebookPhotosLoader(this, id);
        gridView.setEmptyView(emptyView);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(adapter.scrollListener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL is read at tap time and captured by the callable, so the task downloads
                // the photo that was tapped.
                final String url = ((PhotoItem) adapter.getItem(position)).url;
                Callable<Boolean> download = new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws IOException {
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            in = new URL(url).openStream();
                            // Every download overwrites this one cache file, so the returned URI
                            // always refers to the latest download.
                            out = new FileOutputStream(cacheFile);

                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                            return true;
                        } finally {
                            // Both streams are closed even when reading or writing throws, the
                            // output stream first.
                            AppContext.closeQuietly(out);
                            AppContext.closeQuietly(in);
                        }
                    }
                };
                // Start the download unless one is already running
                if (pendingResult.task == null) {
                    (pendingResult.task = new CallableTask(download)).execute(new Void[0]);
                }

                updateLoadingVisibility();
            }
        });

        // Reset the loader and load from the first page
        AsyncTask loadTask = adapter.loadTask;
        // A running page load is flagged cancelled and its future interrupted before the adapter
        // drops its reference.
        if (loadTask != null && !loadTask.cancelled.get()) {
            loadTask.cancelled.set(true);
            loadTask.future.cancel(true);
            adapter.loadTask = null;
        }
        adapter.params.remove("after");
        // Items are cleared before notifying so the grid does not show old items.
        adapter.source.items.clear();
        adapter.notifyDataSetChanged();
        adapter.loadNextPage();

        updateLoadingVisibility();
    }

    public final void updateLoadingVisibility() {
        if (loadingView != null) {
            loadingView.setVisibility(pendingResult.task != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The download target shared by every tap in this instance.
        cacheFile = new File(getExternalCacheDir(), "facebook_photo");

        // A null state means a fresh launch, so any task or result left by an earlier screen is
        // discarded. On recreation both are kept, so a running download can still finish here.
        if (savedInstanceState == null) {
            pendingResult.task = null;
            pendingResult.result = null;
        }
    }

    @Override
    public final void onDestroy() {
        // Only a real finish clears the holder; a destroy for recreation keeps the pending task
        // and result.
        if (isFinishing()) {
            pendingResult.task = null;
            pendingResult.result = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Dropping the callback means this paused instance is not called back.
        pendingResult.callback = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        TaskHolder.Callback<Boolean> resultCallback = new TaskHolder.Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Anything other than TRUE, null included, counts as a failed download and shows
                // an error toast.
                if (Boolean.TRUE.equals(result)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.fromFile(cacheFile));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    updateLoadingVisibility();
                    Toast.makeText(FacebookPhotosActivity.this, R.string.loading_error,
                        Toast.LENGTH_SHORT).show();
                }
            }
        };
        pendingResult.callback = resultCallback;
        // Deliver a result that arrived while paused
        TaskHolder<Boolean>.Result result = pendingResult.result;
        if (result != null) {
            resultCallback.onResult(result.value);
            // Clearing the result after delivery keeps a later resume from handling it a second
            // time.
            pendingResult.result = null;
        }

        updateLoadingVisibility();
    }
}
