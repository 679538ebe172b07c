package app.util;

import android.content.Context;

import java.io.File;

/**
 * Where the camera writes a photo: one file under the app's external pictures folder (the app's
 * files folder when no external storage is mounted), so the result finds it again after the
 * screen was recreated.
 */
public final class DialogHelper {
  public static File createImageFile(Context context) {
    File dir = context.getExternalFilesDir("Pictures");
    if (dir == null) {
      dir = new File(context.getFilesDir(), "Pictures");
    }
    dir.mkdirs();
    return new File(dir, "camera.jpg");
  }
}
