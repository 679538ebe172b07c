/*
 * Opens the tapped gallery entry through the activity's presenter.
 */
package app.editor;

import android.view.View;
import android.widget.AdapterView;

import app.face.GalleryEntry;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final GalleryActivity owner;
    public ItemClickListener(GalleryActivity owner) {
        this.owner = owner;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter item at this position must be a GalleryEntry, and showImageChoice further
        // requires it to be an ImageSource.
        GalleryEntry item = (GalleryEntry) this.owner.adapter.items.get(position);
        ((ImagePickerPresenter) this.owner.controller).showImageChoice(item);
    }
}
