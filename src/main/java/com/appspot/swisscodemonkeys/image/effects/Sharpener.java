/*
 * Sharpens a bitmap using two pooled pixel arrays. It runs a blur built from sigma, then calls a
 * native routine with strength, threshold and both arrays, and copies dst into a pooled bitmap
 * that becomes the result. Both working arrays go back to the ImageStore pool before the method
 * returns, but the returned bitmap is not released here.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.ImageStore;

/**
 * Image sharpening.
 */
public class Sharpener {
    private static final String TAG = Sharpener.class.getSimpleName();

    private final ImageStore pixelPool = ImageStore.getInstance();

    private MotionBlur blur = new MotionBlur(0f, 0f, 0f);

    public final Bitmap sharpen(Bitmap source, float sigma, float strength, float threshold) {
        final int w = source.getWidth();
        final int h = source.getHeight();
        // Each array holds w*h ARGB ints, one per pixel, in row-major order with a stride of w,
        // which matches the getPixels and setPixels calls.
        final int[] dst = pixelPool.obtainPixels(w * h);
        final int[] source2 = pixelPool.obtainPixels(w * h);
        source.getPixels(source2, 0, w, 0, 0, w, h);

        long t1 = System.currentTimeMillis();
        final int[] kernel = blur.createKernel(sigma);
        blur.apply(w, h, source2, dst, kernel);
        long t2 = System.currentTimeMillis();

        source.getPixels(dst, 0, w, 0, 0, w, h);
        sharpenNative(strength, threshold, dst, source2, dst.length);
        // source2 goes back to the pool as soon as the native call returns. dst is kept until its
        // pixels have been copied into the result.
        pixelPool.releasePixels(source2);

        long t3 = System.currentTimeMillis();

        final Bitmap result = pixelPool.obtainBitmap(w, h);
        result.setPixels(dst, 0, w, 0, 0, w, h);

        pixelPool.releasePixels(dst);
        return result;
    }

    /**
     * This method is implemented in native code, so its library must already be loaded when
     * sharpen is called, or the call throws UnsatisfiedLinkError.
     */
    public native void sharpenNative(float strength, float threshold, int[] blurredPixels, int[] originalPixels,
                                     int numPixels);

}
