// Stand-in for Play services' face detector wrapper (Mobile Vision), which can't be had here.
package app.vision;

import com.google.android.gms.internal.vision.zzs;

import java.util.HashMap;

/** Holds the native detector, its lock and the tracking-id assigner. */
public final class LandmarkDetector {
  public final Object lock = new Object();
  public boolean active = true;
  public final zzs delegate;
  public final IdAssigner idAssigner = new IdAssigner();

  public LandmarkDetector(zzs delegate) {
    this.delegate = delegate;
  }

  /** Gives each face id seen a stable tracking id, counting from 0. */
  public static final class IdAssigner {
    private final HashMap<Integer, Integer> ids = new HashMap<>();

    public synchronized int assignId(int faceId) {
      Integer id = ids.get(faceId);
      if (id == null) {
        id = ids.size();
        ids.put(faceId, id);
      }
      return id;
    }
  }
}
