/*
 * Shows the photos of one Facebook album in a three-column grid, and closes at once when no access
 * token is current. The album path and title come from the "album" and "title" intent extras.
 * PhotoAdapter loads the photos in pages, and its own scroll listener is attached to the grid.
 * onCreate resets the adapter's paging state and then asks it for the first page.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.os.Bundle;
import android.widget.GridView;

import cmn.SCMActivity;
import cmn.cb;

import com.albumres.AlbumLayoutIds;
import com.albumres.AlbumViewIds;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import scm.data.PagedList;
import vw.Tracker;

public class PhotoList extends SCMActivity {
    PhotoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            finish();
        } else {
            setContentView(AlbumLayoutIds.photoList);
            String title = getIntent().getExtras().getString("title");
            setTitle(title);
            String url = getIntent().getExtras().getString("album");
            GridView gv = (GridView)findViewById(AlbumViewIds.photoGrid);
            adapter = new PhotoAdapter(this, url);
            gv.setNumColumns(3);
            gv.setAdapter(adapter);
            // The adapter's own listener is attached here so that the adapter receives this grid's
            // scroll events.
            gv.setOnScrollListener(adapter.scrollListener);
            
            gv.setOnItemClickListener(new PhotoClickListener(this));

            // Cancel any running load and start again from the first page
            PhotoAdapter photos = adapter;
            if (photos.loadTask != null && !photos.loadTask.j_2.get()) {
                cb task = photos.loadTask;
                task.j_2.set(true);
                task.i.cancel(true);
                photos.loadTask = null;
            }
            // The loaded count, the next-page marker and the item list are reset together, and the
            // grid is notified, before loadMore runs.
            photos.loadedCount = 0;
            PagedList pages = photos.pages;
            pages.nextPage = null;
            pages.items.clear();
            photos.notifyDataSetChanged();
            photos.loadMore();
            Tracker.start(this);
        }
    }
}
