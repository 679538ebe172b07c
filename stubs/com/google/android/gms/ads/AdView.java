package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's AdView: destroy, pause and resume have nothing to do, as no ad
 * is ever loaded.
 */
public class AdView extends BaseAdView {
  public AdView(Context context) {
    super(context);
  }

  public void destroy() {
  }

  public void pause() {
  }

  public void resume() {
  }
}
