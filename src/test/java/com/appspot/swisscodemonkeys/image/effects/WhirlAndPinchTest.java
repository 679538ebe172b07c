/*
 * Checks the native displacement routine of WhirlAndPinch on a small 4x3 gradient, where a map of
 * per-pixel offsets in 16.16 fixed point tells each output pixel where to sample the source. One
 * test uses a zero map and expects an exact copy; the other shifts by whole and half pixels and
 * checks edge clamping and interpolation.
 */
package com.appspot.swisscodemonkeys.image.effects;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhirlAndPinchTest {
  private static final int W = 4;
  private static final int H = 3;

  private static Bitmap source() {
    Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < H; y++) {
      for (int x = 0; x < W; x++) {
        // Red rises by 60 per column (0, 60, 120, 180), green by 100 per row and blue stays 10, so
        // every pixel has a distinct colour and the sampled position can be read back from it.
        bitmap.setPixel(x, y, Color.rgb(x * 60, y * 100, 10));
      }
    }
    return bitmap;
  }

  private static Bitmap displace(int dx, int dy) {
    // Two ints per pixel in row-major order, the x offset first and then the y offset, all set to
    // the same values.
    int[] map = new int[W * H * 2];
    for (int i = 0; i < W * H; i++) {
      map[i * 2] = dx;
      map[i * 2 + 1] = dy;
    }
    Bitmap dst = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    // A fresh source is drawn for each call, so the output never shares pixels with the bitmap
    // that the tests compare against; the 0, 0, W, H arguments cover the whole image.
    new WhirlAndPinch().displaceNative(source(), dst, 0, 0, W, H, map, 256);
    return dst;
  }

  @Test
  public void zeroMapLeavesImageUnchanged() {
    Bitmap src = source();
    Bitmap dst = displace(0, 0);
    for (int y = 0; y < H; y++) {
      for (int x = 0; x < W; x++) {
        assertEquals(src.getPixel(x, y), dst.getPixel(x, y));
      }
    }
  }

  @Test
  public void pixelsComeFromWhereTheMapPoints() {
    // One pixel right and one down (16.16): each pixel takes its lower-right neighbour, clamped.
    Bitmap src = source();
    Bitmap dst = displace(1 << 16, 1 << 16);
    assertEquals(src.getPixel(1, 1), dst.getPixel(0, 0));
    assertEquals(src.getPixel(3, 2), dst.getPixel(2, 1));
    // The bottom-right pixel would sample (4, 3), which lies outside the image, so it keeps its
    // own colour.
    assertEquals(src.getPixel(3, 2), dst.getPixel(3, 2));

    // Half a pixel left: the colour lies halfway between the two neighbours.
    Bitmap half = displace(-(1 << 15), 0);
    // At x = 2, moving half a pixel left samples x = 1.5, between the reds 60 and 120, which gives
    // 90.
    assertEquals(90, Color.red(half.getPixel(2, 0)));
    // At x = 0 the sample at -0.5 lies outside, and the result is column 0's red.
    assertEquals(0, Color.red(half.getPixel(0, 0)));
  }
}
