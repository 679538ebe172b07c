package hashing;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Stores result images in the media store and hands back their content Uri.
 */
public final class MediaStoreWriter {
  public Context context;

  /** Saves the bitmap as a JPEG titled after the key; the Uri's string is the entry's key. */
  public Uri insertImage(Bitmap bitmap, String key) throws IOException {
    // The timestamp suffix keeps titles distinct when the same key is saved more than once.
    String title = key + "_" + System.currentTimeMillis();
    String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
    // insertImage returns null when the store could not save the image.
    if (uri == null) {
      throw new IOException("Could not store image " + title);
    }
    return Uri.parse(uri);
  }
}
