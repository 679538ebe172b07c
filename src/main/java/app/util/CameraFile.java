package app.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * The file the camera writes its photo to: one fixed name in the cache folder that the
 * FileProvider serves, so the gallery finds it again even after it was recreated.
 */
public final class CameraFile {
    public static File imageFile(Context context) {
        // Returns the same path on every call, so a recreated activity finds the photo again.
        return new File(new File(context.getCacheDir(), "camera"), "photo.jpg");
    }

    /** A new, empty place for the next photo: the previous one is removed. */
    public static File createImageFile(Activity activity) {
        File file = imageFile(activity);
        file.getParentFile().mkdirs();
        // Deleting first means the file exists again only if the camera writes a new photo.
        file.delete();
        return file;
    }
}
