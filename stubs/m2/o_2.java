package m2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view: there is no ad network here, so it stays empty.
 */
public class o_2 extends FrameLayout {
  /** How the banner sizes itself in one direction. */
  public enum c_2 { MATCH_PARENT, RESPONSIVE }

  public o_2(Context context) {
    super(context);
  }

  public void setAdId(a_2 adId) {
  }
}
