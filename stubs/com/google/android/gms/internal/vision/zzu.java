// Stand-in for Play services' frame metadata parcel (Mobile Vision), which can't be had here.
package com.google.android.gms.internal.vision;

import app.vision.frame.Frame;

public final class zzu {
  public static zzu zzd(Frame frame) {
    return new zzu();
  }
}
