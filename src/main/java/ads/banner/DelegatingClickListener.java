/*
 * Forwards every click to the static handleClick of the banner view it was created for.
 */
package ads.banner;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final AdBannerView bannerView;
    public DelegatingClickListener(AdBannerView bannerView) {
        this.bannerView = bannerView;
    }
    @Override
    public void onClick(View v) {
        AdBannerView.handleClick(bannerView);
    }
}
