package app.face;

import messages.WarpPoint;

import java.util.List;

/**
 * Collapses a run of nearby warp points of one feature into a single point: the mean position and
 * push, the widest radius and the strongest strength, with the first point's feature.
 */
public final class WarpPointMerger {
  /**
   * group must not be empty: get(0) and the divisions need at least one point.
   */
  public static WarpPoint.Builder merge(List<WarpPoint> group) {
    int n = group.size();
    // Summed in long so many large coordinates do not overflow before dividing.
    long x = 0, y = 0, dx = 0, dy = 0;
    int radius = 0, strength = 0;
    for (WarpPoint point : group) {
      x += point.getX();
      y += point.getY();
      dx += point.getDx();
      dy += point.getDy();
      radius = Math.max(radius, point.getRadius());
      strength = Math.max(strength, point.getStrength());
    }
    // Division truncates toward zero: x of 10 and 13 gives 11, dy of -3 and 0 gives -1.
    return WarpPoint.newBuilder()
        .setX((int) (x / n))
        .setY((int) (y / n))
        .setDx((int) (dx / n))
        .setDy((int) (dy / n))
        .setRadius(radius)
        .setStrength(strength)
        .setFeature(group.get(0).getFeature());
  }
}
