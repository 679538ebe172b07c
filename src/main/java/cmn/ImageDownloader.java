package cmn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.support.AsyncTask;
import app.support.CacheWriteTask;
import app.support.DiskCache;
import app.support.UiUtil;

import java.net.HttpURLConnection;

/**
 * Fetches an image off the main thread, from the disk cache when it holds the URL, else over HTTP
 * (and then stores it there), and hands the decoded bitmap to the handler on the main thread.
 */
public final class ImageDownloader {
    public DiskCache cache;

    public void download(final String url, final ImageResultHandler handler) {
        // Copied to a local so the task uses the cache as it was at call time, even if the field
        // changes later.
        final DiskCache cache = this.cache;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // For a URL, the cached value is the raw image bytes written below.
                byte[] data = cache == null ? null : (byte[]) cache.get(url);
                if (data == null) {
                    try {
                        HttpClient.HttpResponse response = HttpClient.fetch(null, url, true);
                        if (response.statusCode == HttpURLConnection.HTTP_OK) {
                            data = response.body;
                        }
                    } catch (Exception e) {
                        // Reported to the handler as a failed load.
                    }
                    if (data != null && cache != null) {
                        // Runs inline on this background thread, so the file is written before
                        // decoding starts.
                        new CacheWriteTask(cache, url, data).run();
                    }
                }
                final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // Posted to the main thread, because handlers touch views.
                UiUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(bitmap);
                    }
                });
            }
        });
    }
}
