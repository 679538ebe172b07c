package app.face;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in the warped image view of a gallery row.
 */
public final class WarpedLoadListener implements GalleryEntry.BitmapCallback {

  /**
   * Fields are untyped; onBitmap casts them to the gallery row's types.
   */
  public final Object adapter;
  public final Object viewHolder;
  public final Object convertView;
  public final Object entry;

  public WarpedLoadListener(Object adapter,
                    Object viewHolder,
                    Object convertView,
                    Object entry) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
    this.convertView = convertView;
    this.entry = entry;
  }

  @Override
  public final void onBitmap(Bitmap bitmap) {
    GalleryAdapter galleryAdapter = (GalleryAdapter) adapter;
    GalleryAdapter.ViewHolder holder = (GalleryAdapter.ViewHolder) viewHolder;
    View view = (View) convertView;
    GalleryEntry listEntry = (GalleryEntry) entry;
    ImageView warpedView = holder.warpedView;
    // Same lock as getView, keeping the row-reuse check and the image update atomic against
    // rebinding.
    synchronized (galleryAdapter) {
      // The row view may have been reused for another entry meanwhile.
      if (((GalleryAdapter.ViewHolder) view.getTag()).entry == listEntry) {
        warpedView.setImageBitmap(bitmap);
      }
    }
  }
}
