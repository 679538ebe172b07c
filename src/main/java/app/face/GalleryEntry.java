package app.face;

import android.graphics.Bitmap;

/**
 * One entry of the gallery list: loads its original and its warped image for a row.
 */
public interface GalleryEntry {
    void loadOriginal(ThumbnailLoadListener listener);
    /**
     * WarpedLoadListener draws the result only if the row still shows this entry.
     */
    void loadWarped(WarpedLoadListener listener);

    interface BitmapCallback {
        void onBitmap(Bitmap result);
    }
}
