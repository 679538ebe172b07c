/*
 * Opens the photo grid for the tapped album, passing the album's graph path as "id" and its title
 * as "title". It starts the grid with the albums activity's REQUEST_CODE, so that activity's
 * onActivityResult can pass a picked photo on or close itself.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public final class AlbumClickListener implements AdapterView.OnItemClickListener {

    public final FacebookAlbumsActivity activity;
    public final ArrayAdapter adapter;

    public AlbumClickListener(FacebookAlbumsActivity activity, AlbumAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FacebookAlbumsActivity.AlbumItem item = (FacebookAlbumsActivity.AlbumItem) adapter
            .getItem(i);
        Intent intent = new Intent(activity, FacebookPhotosActivity.class);
        // path is a graph path such as /me/photos or /<album id>/photos, which the photos screen
        // reads back as its "id" extra.
        intent.putExtra("id", item.path);
        intent.putExtra("title", item.title);
        activity.startActivityForResult(intent, FacebookAlbumsActivity.REQUEST_CODE);
    }
}
