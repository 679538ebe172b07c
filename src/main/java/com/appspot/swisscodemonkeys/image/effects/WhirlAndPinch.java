package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WhirlAndPinch implements Serializable {

    /**
     * Implemented in native code. The meaning of indexMap and indexNum is set by that native side.
     */
    public native void displaceNative(Bitmap src, Bitmap dst, int width, int height, int left, int top,
                                      int[] indexMap, int indexNum);
}
