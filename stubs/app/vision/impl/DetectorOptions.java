// Stand-in for Play services' face detector options, which can't be had here.
package app.vision.impl;

public final class DetectorOptions {
  public int mode;
  public int landmarkMode;
  public int classificationMode;
  public boolean tracking;
  public boolean prominentFaceOnly;
  public float minFaceSize;
}
