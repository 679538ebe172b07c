package b5;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's AdView: destroy (a), pause (c) and resume (d) have nothing to
 * do, as no ad is ever loaded.
 */
public class i_2 extends k_2 {
  public i_2(Context context) {
    super(context);
  }

  public void a() {
  }

  public void c() {
  }

  public void d() {
  }
}
