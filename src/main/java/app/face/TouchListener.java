package app.face;

import android.graphics.Bitmap;

/**
 * Receives pointer-down and pointer-move events with the objects involved.
 */
public interface TouchListener {
    void onPointerDown(ThumbnailLoadListener loader);
    void onPointerMove(DeferredImageTask editor);

    interface BitmapCallback {
        void onBitmap(Bitmap result);
    }
}
