// Stand-in for Play services' native face detector (Mobile Vision), which can't be had here: it
// finds no faces, unless a test hands it some in `faces`.
package app.vision.impl;

import android.content.Context;

import app.vision.DetectedFace;
import app.vision.dynamic.ObjectWrapper;

import com.google.android.gms.internal.vision.zzs;
import com.google.android.gms.internal.vision.zzu;

import java.nio.ByteBuffer;

public final class NativeDetector extends zzs {
  /** What the detector reports for every image; empty unless a test sets it. */
  public static FaceParcel[] faces = new FaceParcel[0];

  public NativeDetector(Context context, DetectorOptions options) {
  }

  @Override
  public boolean isOperational() {
    return true;
  }

  @Override
  public Object zzr() {
    return new DetectorService() {
      @Override
      public FaceParcel[] detect(ObjectWrapper<ByteBuffer> image, zzu metadata) {
        return faces.clone();
      }
    };
  }

  public static DetectedFace toFace(FaceParcel parcel) {
    return new DetectedFace(parcel.id, parcel.landmarks, parcel.eulerY, parcel.eulerZ);
  }
}
