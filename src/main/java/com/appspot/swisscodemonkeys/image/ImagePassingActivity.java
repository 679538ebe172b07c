/*
 * A base activity that takes its bitmap from the static pendingBitmap on first creation, or after
 * recreation reloads it from the saved "imageUri". On first creation it also starts an ImageTask.
 * onSaveInstanceState waits up to 5 seconds for that task before saving the URI. Any path that
 * ends without a bitmap finishes the activity. The static recycleBitmap flag decides whether
 * onDestroy recycles the bitmap.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import cmn.SCMApp;

import java.util.concurrent.TimeUnit;

public abstract class ImagePassingActivity extends SCMApp {
  
  static final String TAG = ImagePassingActivity.class.getSimpleName();

  ImageLoader imageLoader;

  AsyncTask loadTask;

  Uri imageUri;

  protected Bitmap bitmap;

  static void clearLoadTask(ImagePassingActivity activity) {
    activity.loadTask = null;
  }

  protected final String getTempFileName() {
    // The name is derived from a hash of the package and class name, so each subclass gets its own
    // file; a negative hash gives a name such as "tmp_-123.png".
    return "tmp_" + (getPackageName() + getClass().getCanonicalName()).hashCode() + ".png";
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    imageLoader = ImageLoader.getInstance(this);

    imageUri = null;

    if (icicle != null) {
      imageUri = icicle.getParcelable("imageUri");
      if (imageUri != null) {
        bitmap = imageLoader.load(imageUri, 2048);
      } else {
        finish();
      }
    } else {
      // take over the pending bitmap
      bitmap = pendingBitmap;
      // The field is cleared so that a later activity cannot take the same bitmap.
      pendingBitmap = null;

      if (bitmap != null) {
        loadTask = new ImageTask(this);
        loadTask.execute((Void[]) null);
      }
    }

    if (bitmap == null) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    if (recycleBitmap && bitmap != null) {
      bitmap.recycle();
    }
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (bitmap == null) {
      // nothing to save
    } else {
      // A timeout or failure while waiting still lets the state be saved.
      if (loadTask != null) {
        // wait for the load task
        try {
          loadTask.get(5000, TimeUnit.MILLISECONDS);
        } catch (final Exception exp) {
          // save the state anyway
        }
      }
      // When there is no bitmap, neither the URI nor the base state is saved.
      outState.putParcelable("imageUri", imageUri);
      super.onSaveInstanceState(outState);
    }
  }

  /**
   * Try to recycle the bitmap passed on to the activity on finish.
   */
  public static boolean recycleBitmap = false;

  /**
   * A bitmap pending to be passed some activity.
   */
  public static Bitmap pendingBitmap = null;

}
