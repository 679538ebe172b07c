package app.face;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in the warped image view of a gallery row.
 */
public final class WarpedLoadListener implements GalleryEntry.BitmapCallback {

  public final GalleryAdapter adapter;
  public final GalleryAdapter.ViewHolder viewHolder;
  /**
   * Its tag must be a GalleryAdapter.ViewHolder; onBitmap casts it.
   */
  public final View convertView;
  public final GalleryEntry entry;

  public WarpedLoadListener(GalleryAdapter adapter,
                    GalleryAdapter.ViewHolder viewHolder,
                    View convertView,
                    GalleryEntry entry) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
    this.convertView = convertView;
    this.entry = entry;
  }

  @Override
  public final void onBitmap(Bitmap bitmap) {
    // Taken from the holder bound with this request, not from the row's current tag.
    ImageView warpedView = viewHolder.warpedView;
    // Same lock as getView, keeping the row-reuse check and the image update atomic against
    // rebinding.
    synchronized (adapter) {
      // The row view may have been reused for another entry meanwhile.
      if (((GalleryAdapter.ViewHolder) convertView.getTag()).entry == entry) {
        // A bitmap arriving for a reused row is dropped, so the row never shows another entry's
        // image.
        warpedView.setImageBitmap(bitmap);
      }
    }
  }
}
