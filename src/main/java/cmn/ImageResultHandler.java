package cmn;

import android.graphics.Bitmap;

import app.support.ImageLoader;
import app.support.ResultCallback;

/**
 * Hands a downloaded bitmap (null on failure) to the loader that asked for it, on the main thread.
 */
public final class ImageResultHandler implements ResultCallback<Bitmap> {
    public final ImageLoader loader;
    public final String url;
    public final boolean hideOnFail;

    public ImageResultHandler(ImageLoader loader, String url, boolean hideOnFail) {
        this.loader = loader;
        this.url = url;
        this.hideOnFail = hideOnFail;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        // Also called on failure; the bitmap is then null, and hideOnFail is passed along.
        ImageLoader.deliverBitmap(loader, bitmap, url, hideOnFail, true);
    }
}
