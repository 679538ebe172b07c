/*
 * On a click, runs the ad item's target action; an item with a null target makes the click do
 * nothing.
 */
package app.ads;

import android.view.View;

import com.zalnonex.ads.AdLoader;

/**
 * Opens the promoted app of an ad.
 */
public final class PromoClickListener implements View.OnClickListener {
  public final AdLoader.AdItem ad;

  public PromoClickListener(AdLoader.AdItem ad) {
    this.ad = ad;
  }

  @Override
  public void onClick(View view) {
    if (ad.target != null) {
      ad.target.run();
    }
  }
}
