// Stand-in for Play services' vision Frame (an image handed to a detector), which can't be had here.
package app.vision.frame;

import android.graphics.Bitmap;

public final class Frame {
  public Bitmap bitmap;
  public final Metadata metadata = new Metadata();

  public static final class Metadata {
    public int width;
    public int height;
  }
}
