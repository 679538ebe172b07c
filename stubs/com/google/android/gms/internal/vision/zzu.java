// Stand-in for Play services' frame metadata parcel (Mobile Vision), which can't be had here.
package com.google.android.gms.internal.vision;

import app.vision.frame.Frame;

public final class zzu {
  public int width;
  public int height;

  public static zzu zzd(Frame frame) {
    zzu metadata = new zzu();
    metadata.width = frame.metadata.width;
    metadata.height = frame.metadata.height;
    return metadata;
  }
}
