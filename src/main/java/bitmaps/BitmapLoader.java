/*
 * Both loaders decode in two passes. The first pass reads only the image size. options turns that
 * size into a sample size, the real decode uses it, and fit scales the result to its final size
 * and format. Any exception or out-of-memory error on the way becomes null, so a huge or broken
 * image never escapes as a crash.
 */
package bitmaps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads a photo or a bundled image as a mutable ARGB bitmap whose longer side is at most maxSide;
 * null when it can't be read.
 */
public final class BitmapLoader {
    public static Bitmap loadUri(Context context, Uri uri, int maxSide) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return fit(BitmapFactory.decodeStream(in, null, options(bounds, maxSide)), maxSide);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap loadResource(Resources resources, int maxSide, int resId) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, bounds);
            return fit(BitmapFactory.decodeResource(resources, resId, options(bounds, maxSide)), maxSide);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    // Decodes at the largest power-of-two reduction that keeps the longer side at least maxSide.
    private static BitmapFactory.Options options(BitmapFactory.Options bounds, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // Example: a 4000 px longer side with maxSide 1024 gives 4000/2=2000, which passes, so the
        // sample size becomes 2. Then 4000/4=1000 fails, so decoding gives about 2000 px.
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        return options;
    }

    private static Bitmap fit(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, the 2000 px decode gives a scale of 1024/2000=0.512. An image
        // already within maxSide gets scale 1 and is left as it is.
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max keeps each side at least 1 px for very thin images. The unscaled bitmap is
            // recycled right after, so only the scaled one stays alive.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // The decoder may not honour inMutable or inPreferredConfig, so a mutable ARGB_8888 copy
        // is made whenever either is missing.
        return bitmap.isMutable() && bitmap.getConfig() == Bitmap.Config.ARGB_8888
                ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
