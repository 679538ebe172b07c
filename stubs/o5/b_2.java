package o5;

import android.view.View;

/**
 * Stand-in for the mobile-ads SDK's CustomEventBannerListener: a(errorCode) is
 * onAdFailedToLoad, b(view) is onAdLoaded.
 */
public interface b_2 {
  void onAdClicked();

  void a(int errorCode);

  void b(View view);
}
