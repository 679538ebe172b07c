// Stand-in for Play services' face result parcel, which can't be had here.
package app.vision.impl;

import app.vision.Landmark;

import java.util.List;

public final class FaceParcel {
  public final int id;
  public final List<Landmark> landmarks;
  public final float eulerY;
  public final float eulerZ;

  public FaceParcel(int id, List<Landmark> landmarks, float eulerY, float eulerZ) {
    this.id = id;
    this.landmarks = landmarks;
    this.eulerY = eulerY;
    this.eulerZ = eulerZ;
  }
}
