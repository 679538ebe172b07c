package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared source of working bitmaps, canvases and int buffers for the image effects. Int buffers
 * handed back with recycle(int[]) are kept and reused by later obtain calls of the same length.
 */
public final class CanvasProvider {
  private static final CanvasProvider INSTANCE = new CanvasProvider();

  private final ArrayList<int[]> buffers = new ArrayList<>();

  public static CanvasProvider getInstance() {
    return INSTANCE;
  }

  /** A canvas that draws into the given (mutable) bitmap. */
  public Canvas canvasFor(Bitmap bitmap) {
    return new Canvas(bitmap);
  }

  /** A mutable ARGB_8888 copy of the bitmap. */
  public Bitmap copy(Bitmap bitmap) {
    // Always a new bitmap; the source is left as it was.
    return bitmap.copy(Bitmap.Config.ARGB_8888, true);
  }

  /** A blank mutable bitmap of the same size and config. */
  public Bitmap createCompatibleBitmap(Bitmap bitmap) {
    // A bitmap whose getConfig is null falls back to ARGB_8888.
    Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
    return Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
  }

  /** A zero-filled int buffer of the given length. */
  public synchronized int[] obtain(int length) {
    // Searches from the end, so the most recently recycled buffer of that length is reused first.
    for (int i = buffers.size() - 1; i >= 0; i--) {
      if (buffers.get(i).length == length) {
        int[] buffer = buffers.remove(i);
        // Cleared so a reused buffer reads as zeros, like a new array.
        Arrays.fill(buffer, 0);
        return buffer;
      }
    }
    return new int[length];
  }

  public synchronized void recycle(int[] buffer) {
    // contains compares by identity, so a buffer handed back twice is pooled once. Stop using a
    // buffer once recycled: a later obtain may hand it out.
    if (buffer != null && !buffers.contains(buffer)) {
      buffers.add(buffer);
    }
  }

  public void recycle(Bitmap bitmap) {
    // The bitmap cannot be drawn or read after this.
    bitmap.recycle();
  }
}
