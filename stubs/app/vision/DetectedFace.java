// Stand-in for Play services' detected face (Mobile Vision), which can't be had here.
package app.vision;

import java.util.List;

/** A face the detector found: id, landmarks and head angles. */
public final class DetectedFace {
  public final int id;
  public final List<Landmark> landmarks;
  public final float eulerY;
  public final float eulerZ;

  public DetectedFace(int id, List<Landmark> landmarks, float eulerY, float eulerZ) {
    this.id = id;
    this.landmarks = landmarks;
    this.eulerY = eulerY;
    this.eulerZ = eulerZ;
  }
}
