package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WhirlAndPinch implements Serializable {

    /**
     * Writes the region (left, top, width, height) of dst from src through a displacement map.
     * indexMap holds two ints per region pixel, row by row: the x and y offsets of the source
     * sample in 16.16 fixed point, so dst(x, y) = src(x + dx / 65536, y + dy / 65536). The sample
     * is bilinear, its fraction cut to indexNum steps (256 gives 8 bits), and clamped to src.
     */
    public void displaceNative(Bitmap src, Bitmap dst, int left, int top, int width, int height,
                               int[] indexMap, int indexNum) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] srcPixels = new int[srcWidth * srcHeight];
        src.getPixels(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width + x) * 2;
                long sx = ((long) (left + x) << 16) + indexMap[index];
                long sy = ((long) (top + y) << 16) + indexMap[index + 1];
                sx = Math.max(0, Math.min(sx, (long) (srcWidth - 1) << 16));
                sy = Math.max(0, Math.min(sy, (long) (srcHeight - 1) << 16));
                int x0 = (int) (sx >> 16);
                int y0 = (int) (sy >> 16);
                int fx = (int) ((sx & 0xFFFF) * indexNum >> 16);
                int fy = (int) ((sy & 0xFFFF) * indexNum >> 16);
                int x1 = Math.min(x0 + 1, srcWidth - 1);
                int y1 = Math.min(y0 + 1, srcHeight - 1);
                row[x] = blend(
                        blend(srcPixels[y0 * srcWidth + x0], srcPixels[y0 * srcWidth + x1], fx, indexNum),
                        blend(srcPixels[y1 * srcWidth + x0], srcPixels[y1 * srcWidth + x1], fx, indexNum),
                        fy, indexNum);
            }
            dst.setPixels(row, 0, width, left, top + y, width, 1);
        }
    }

    /** Mixes two ARGB colours channel by channel: weight 0 gives a, weight steps gives b. */
    private static int blend(int a, int b, int weight, int steps) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            result |= (ca + (cb - ca) * weight / steps) << shift;
        }
        return result;
    }
}
