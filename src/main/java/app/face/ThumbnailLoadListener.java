package app.face;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in the original image view of a gallery row, as long
 * as the row still shows the same entry.
 */
public final class ThumbnailLoadListener implements GalleryEntry.BitmapCallback {

  public final GalleryAdapter adapter;
  public final GalleryAdapter.ViewHolder viewHolder;
  public final View convertView;
  public final GalleryEntry entry;

  public ThumbnailLoadListener(GalleryAdapter adapter, GalleryAdapter.ViewHolder viewHolder, View convertView,
                        GalleryEntry entry) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
    this.convertView = convertView;
    this.entry = entry;
  }

  @Override
  public final void onBitmap(Bitmap bitmap) {
    ImageView view = viewHolder.originalView;
    // Locks the same monitor as getView so the tag check and image update cannot interleave with a
    // row rebind.
    synchronized (adapter) {
      // The row view may have been reused for another entry meanwhile.
      if (((GalleryAdapter.ViewHolder) convertView.getTag()).entry == entry) {
        view.setImageBitmap(bitmap);
      }
    }
  }
}
