package b5;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile-ads SDK's banner view (BaseAdView): there is no ad network here, so a
 * load request is never filled and the view stays empty.
 */
public class k_2 extends FrameLayout {
  public k_2(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(h_2 size) {
  }

  /** Loads an ad: no fill. */
  public void b(g_2 request) {
  }
}
