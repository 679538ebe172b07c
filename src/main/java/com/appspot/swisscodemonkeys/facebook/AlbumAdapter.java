/*
 * Binds album items to list rows, filling in the title, the photo count and a cover image that the
 * shared ImageLoader displays. Rows are recycled, so each call overwrites every field of the row.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;

import app.support.ImageLoader;

import java.util.Locale;

public final class AlbumAdapter extends ArrayAdapter<FacebookAlbumsActivity.AlbumItem> {

    public final FacebookAlbumsActivity activity;

    public AlbumAdapter(FacebookAlbumsActivity activity, FacebookAlbumsActivity context) {
        // Resource id 0 is passed because getView inflates its rows itself; the callers shown pass
        // the same activity as both arguments.
        super(context, 0);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                .inflate(R.layout.scm_album_item, parent, false);
        }

        TextView albumTitle = (TextView) convertView.findViewById(R.id.album_name);
        TextView photoCount = (TextView) convertView.findViewById(R.id.count);
        ImageView albumIcon = (ImageView) convertView.findViewById(R.id.albumIcon);

        FacebookAlbumsActivity.AlbumItem item = getItem(position);

        albumTitle.setText(item == null ? null : item.title);
        // A zero count shows no text. This also covers the synthetic "Photos of You" item, whose
        // count is never set.
        photoCount.setText(item == null || item.count == 0 ? null :
            String.format(Locale.getDefault(), "%d", item.count));

        // Clearing the drawable first means a recycled row starts without the previous album's
        // cover.
        albumIcon.setImageDrawable(null);

        ImageLoader loader = ImageLoader.getInstance();
        String coverUrl = item == null ? null : item.coverUrl;
        synchronized (loader) {
            loader.display(albumIcon, coverUrl, 0, false, null);
        }

        return convertView;
    }
}
