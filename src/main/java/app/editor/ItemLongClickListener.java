/*
 * Offers deletion of a user's own gallery image after a long press, confirmed through a yes/no
 * dialog.
 */
package app.editor;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.appspot.swisscodemonkeys.old.R;

import app.face.GalleryEntry;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final GalleryActivity owner;
    public ItemLongClickListener(GalleryActivity owner) {
        this.owner = owner;
    }
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        GalleryEntry item = (GalleryEntry) this.owner.adapter.items.get(position);
        ImagePickerPresenter presenter = (ImagePickerPresenter) this.owner.controller;
        ImageSource source = (ImageSource) item;
        // Only entries without an example drawable are offered for deletion, so long-pressing a
        // bundled example does nothing visible.
        if (source.getResourceId() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
            builder.setMessage(R.string.really_delete_this_image);
            DeleteClickListener listener = new DeleteClickListener(presenter, source);
            builder.setPositiveButton(R.string.yes, listener);
            DismissClickListener dismissListener = new DismissClickListener();
            builder.setNegativeButton(R.string.no, dismissListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Returning true consumes the long press in every case, so no normal click follows, even
        // for examples.
        return true;
    }
}
