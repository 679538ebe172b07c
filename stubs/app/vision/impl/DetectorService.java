// Stand-in for Play services' remote face detector service, which can't be had here.
package app.vision.impl;

import android.os.RemoteException;

import app.vision.dynamic.ObjectWrapper;

import com.google.android.gms.internal.vision.zzu;

import java.nio.ByteBuffer;

public interface DetectorService {
  /** Finds faces in a luma (+ chroma) image. */
  FaceParcel[] detect(ObjectWrapper<ByteBuffer> image, zzu metadata) throws RemoteException;
}
