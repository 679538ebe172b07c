/*
 * Builds the view for a single-app banner. It picks a style from the requested size, appends
 * tracking parameters to the ad's click URL, and wires a click listener that opens the app's store
 * page, records tracked clicks and notifies the request config. The returned Result pairs the view
 * with that URL.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adconfig.TrackingInfo;
import app.support.ImageUrls;
import app.support.UiUtil;

public final class BannerAdRenderer extends AdRenderer {
    public final Context context;
    public final AdRequestParams config;
    public final AdItem ad;
    public final BannerStyles.BannerStyle renderer;
    public final int adType;
    public final int index;
    public final boolean useDefault;

    public BannerAdRenderer(Context c,
                            int sp,
                            int index,
                            BannerStyles.BannerStyle renderer,
                            AdRequestParams config, AdItem ai) {
        adType = sp;
        this.index = index;
        this.renderer = renderer;
        this.context = c;
        this.config = config;
        this.ad = ai;
        this.useDefault = false;
    }

    @Override
    public Result createView(int width, int height) {
        BannerStyles.BannerStyle renderer;
        int bannerType;
        // useDefault is set false in the constructor, so the type always comes from typeFor.
        // Ordinal 1 switches to the tall style with banner type 7, ordinal 2 yields no view
        // (null), and any other ordinal keeps the style and type given to the constructor.
        int ordinal = (useDefault ? Type.DEFAULT : AdRenderer.typeFor(width, height)).ordinal();
        if (ordinal != 1) {
            if (ordinal == 2) {
                return null;
            }
            bannerType = adType;
            renderer = this.renderer;
        } else {
            bannerType = 7;
            renderer = BannerStyles.tallStyle;
        }

        final int colorIdx2 = index;
        // index must be a valid PALETTES position, or this lookup throws.
        BannerStyles.ColorScheme colorScheme = BannerStyles.PALETTES[colorIdx2];

        StringBuilder cb = new StringBuilder();
        // bt packs the banner type, a fixed 4096 offset and the palette index; e.g. type 2 with
        // palette 3 gives 2*1000+4096+3 = 6099.
        cb.append("&").append("bt").append("=")
                .append(String.valueOf(bannerType * 1_000 + 4_096 + colorIdx2));
        TrackingInfo tr = config.trackingInfo;
        // Id and tag are appended only when tracking info exists, and the tag only when cleanTag
        // returns non-null.
        if (tr != null) {
            cb.append("&").append("id").append("=").append(String.valueOf(tr.id));
            String c = OfferWallLauncher.cleanTag(config.tag);
            if (c != null) {
                com.google.android.gms.internal.ads.a_2.h(cb, "&", "tag", "=", c);
            }
        }

        // The listener captures url, so the click handler and the Result use the same string.
        String url = ad.clickUrl + cb.toString();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity a = UiUtil.findActivity(context);
                String adName = ad.adId;
                boolean tracked = ad.tracked;
                String adPackage = ad.packageName;
                String campaign = ad.campaign;
                int flags = ad.flags;
                PlayStoreLauncher.LaunchInfo o =
                        new PlayStoreLauncher.LaunchInfo(tracked, adName, url, campaign, flags);
                PlayStoreLauncher.openApp(a, adPackage, o);
                // Only tracked ads are recorded with the click tracker; config.onClicked runs on
                // every click.
                if (tracked) {
                    ClickTracker.InstanceHolder.INSTANCE.recordClick(adName,
                            url, campaign);
                }
                config.onClicked();
            }
        };
        BannerStyles.AdInfo ca = new BannerStyles.AdInfo(ad.title,
                ad.description, ad.buttonText, listener);

        // Icon URLs starting with '/' are relative, so the server base is prepended.
        String iconUrl = ImageUrls.sized(ad.iconUrl, height, 3);
        BannerStyles.AppBannerContent cc = new BannerStyles.AppBannerContent(ca,
                iconUrl.startsWith("/") ? ServerUrls.BASE + iconUrl : iconUrl,
                colorScheme, width, height);
        View v = renderer.createView(context, cc);
        return new Result(v, url);
    }
}
