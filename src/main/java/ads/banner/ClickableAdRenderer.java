/*
 * Builds a banner that advertises the offer wall rather than one app. It picks a renderer from the
 * size and fills a localized title and description chosen by index. A click launches the offer
 * wall with a banner source, the packed banner code and tracking info. The Result carries the view
 * and a query string holding bt, id and tag.
 */
package ads.banner;

import android.content.Context;
import android.view.View;

import adconfig.InterstitialOptions;
import adconfig.TrackingInfo;
import app.support.UiUtil;
import proto.OfferWallSource;

public final class ClickableAdRenderer extends AdRenderer {
    public final AdRequestParams params;
    public final Context context;

    public ClickableAdRenderer(Context c, AdRequestParams params) {
        this.context = c;
        this.params = params;
    }

    @Override
    public Result createView(int width, int height) {
        View view;
        BannerStyles.Renderer renderer;
        int bannerType;

        // Ordinal 1 uses the simple renderer with banner type 7, ordinal 2 yields no view (null),
        // and any other ordinal takes the renderer at rendererIndex.
        int ordinal = AdRenderer.typeFor(width, height).ordinal();
        if (ordinal != 1) {
            if (ordinal == 2) {
                return null;
            }
            bannerType = params.rendererIndex;
            renderer = BannerStyles.RENDERERS[bannerType];
        } else {
            bannerType = 7;
            renderer = BannerStyles.simpleRenderer;
        }

        final TrackingInfo info = params.trackingInfo;
        final int colorIdx = params.colorIndex;
        final int titleIdx = params.titleIndex;
        final int descIdx = params.descriptionIndex;
        // bt packs four indexes; e.g. type 2, color 3, title 1 and description 2 give
        // 32+3+128+2048 = 2211. The fields stay apart while colorIdx is below 16, bannerType below
        // 8 and titleIdx below 8.
        final int bt = bannerType * 16 + colorIdx + titleIdx * 128 + descIdx * 1024;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialOptions o = new InterstitialOptions();
                o.trackingInfo = info;
                o.setTag(params.tag);
                OfferWallLauncher.LaunchRequest i =
                        new OfferWallLauncher.LaunchRequest(
                                new OfferWallContent(o), OfferWallSource.BANNER);
                i.flags = bt;
                i.force = true;
                OfferWallLauncher.launch(
                        UiUtil.findActivity(context), i);
                params.onClicked();
            }
        };

        BannerStyles.ColorScheme colorScheme = BannerStyles.PALETTES[colorIdx];
        // Both strings are looked up by the device's language code through the two index tables
        // below.
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        String title = LocalizedStrings.get(titleIndexes[titleIdx], locale);
        String description = LocalizedStrings.get(descriptionIndexes[descIdx], locale);
        BannerStyles.AdContent creative = new BannerStyles.AdContent(title, description, colorScheme, width, height, listener);
        view = renderer.render(context, creative);
        StringBuilder cb = new StringBuilder();
        cb.append("&").append("bt").append("=").append(String.valueOf(bt));
        if (info != null) {
            cb.append("&").append("id").append("=").append(String.valueOf(info.id));
            String tag = OfferWallLauncher.cleanTag(params.tag);
            if (tag != null) {
                com.google.android.gms.internal.ads.a_2.h(cb, "&", "tag", "=", tag);
            }
        }
        return new Result(view, cb.toString());
    }

    /**
     * These tables map titleIdx and descIdx to LocalizedStrings ids; an index outside them throws.
     */
    public static final int[] titleIndexes = {
            0, 1, 2, 3,
    };

    public static final int[] descriptionIndexes = {
            23, 4, 24,
    };
}
