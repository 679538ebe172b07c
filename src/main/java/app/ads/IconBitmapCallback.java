/*
 * Receives the loaded bitmap for an icon ad; a null result is logged with its url and the view is
 * removed from the layout.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;

import app.support.ErrorLog;
import app.support.ResultCallback;

/**
 * Hides the icon ad when its icon cannot be loaded.
 */
public final class IconBitmapCallback implements ResultCallback<Bitmap> {
  public final View view;
  public final String url;

  public IconBitmapCallback(View view, String url) {
    this.view = view;
    this.url = url;
  }

  @Override
  public void onResult(Bitmap bitmap) {
    if (bitmap == null) {
      ErrorLog.warn("icon ad: no image at " + url);
      // GONE rather than INVISIBLE, so the failed icon frees its space.
      view.setVisibility(View.GONE);
    }
  }
}
