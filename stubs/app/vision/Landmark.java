// Stand-in for Play services' face landmark (Mobile Vision), which can't be had here.
package app.vision;

import android.graphics.PointF;

/** One face landmark: its type id and position in the image. */
public final class Landmark {
  public final int type;
  public final PointF position;

  public Landmark(int type, PointF position) {
    this.type = type;
    this.position = position;
  }
}
