package ads.banner;

import android.content.Context;

import ads.scm.AdProvider;
import ads.scm.SCMView;

import callback.AdClickCallback;

/**
 * The "SCMFeat" slot provider: the program's own cross-promotion banner, styled by the app
 * (background, text colour and the label of its promo slot). Its banner tiles (PromoTileFactory,
 * fed by the promotion server) are not in this build, so it shows no ad.
 */
public final class OverlayView extends AdProvider {
  /** Content of the banner's promo slot. */
  public interface PromoSlot {
  }

  /**
   * Static, so styling set once applies to every instance of this provider.
   */
  public static int backgroundRes = -1;
  public static int textColor;
  public static PromoSlot promoSlot;

  public OverlayView(Context context) {
    super(context);
  }

  @Override
  public SCMView.AdHolder createView(Context context, AdSize size, AdClickCallback onAdClickListener) {
    // Always null for every size, so this slot never holds a banner.
    return null;
  }
}
