// Stand-in for Play services' detector base class (Mobile Vision), which can't be had here.
package com.google.android.gms.internal.vision;

public abstract class zzs {
  public abstract boolean isOperational();

  /** The detector service (an app.vision.impl.DetectorService). */
  public abstract Object zzr();
}
