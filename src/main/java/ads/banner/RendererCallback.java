/*
 * Turns an ad selection into a renderer and hands it to the delegate callback. HTML ads get a
 * configured WebView with a JavaScript bridge and a tracking URL; other ads get a BannerAdRenderer
 * whose style and color come from the request config. The delegate receives null when the result
 * is null, when the WebView cannot be created, or when the selection's index is negative.
 */
package ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;

import adconfig.TrackingInfo;
import app.support.RandomHolder;
import app.support.ResultCallback;
import app.support.UiUtil;
import app.support.WebViewUtil;
import proto.ApiAd;
import util.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RendererCallback implements ResultCallback {
    public final ResultCallback delegate;
    public final Context context;
    public final AdRequestParams config;

    public RendererCallback(ContextThemeWrapper c,
                            AdRequestParams config, AdLoader.LoadCallback callback) {
        this.delegate = callback;
        this.context = c;
        this.config = config;
    }

    @Override
    public void onResult(Object result) {
        AdRenderer r = null;
        Context c = context;
        AdSelector.Selection res = (AdSelector.Selection) result;
        if (res != null) {
            ApiAd apiAd = res.ad;
            if (apiAd.isHtml()) {
                WebView wv = WebViewUtil.create(c);
                if (wv != null) {
                    WebViewUtil.configure(wv);
                    // The HTML is loaded as inline data, with no base URL of its own.
                    wv.loadData(apiAd.html, "text/html", "UTF-8");
                    wv.addJavascriptInterface(new JsBridge(UiUtil
                                    .findActivity(c), false,
                            new WebCallback(c, config), this.config.trackingInfo),
                            "appbrain");

                    StringBuilder params = new StringBuilder();
                    TrackingInfo tr = config.trackingInfo;
                    if (tr != null) {
                        params.append("&").append("id").append("=").append(String.valueOf(tr.id));
                        String c2 = OfferWallLauncher.cleanTag(config.tag);
                        if (c2 != null) {
                            com.google.android.gms.internal.ads.a_2.h(params, "&", "tag", "=", c2);
                        }
                    }
                    // The URL is the base URL, then the optional id and tag, then html=1; e.g. id
                    // 5 with no tag gives base + "&id=5&html=1".
                    String url = apiAd.baseUrl + params.toString() + "&html=1";
                    r = new WebAdRenderer(wv, url);
                }
            } else {
                int index = res.getIndex();
                AdItem ai = null;
                if (index >= 0) {
                    ai = new AdItem(apiAd, index);
                }
                if (ai != null) {
                    AdRequestParams config = this.config;
                    // variant is true when the ad has an icon; without one, the styles listed in
                    // gridColumns are excluded. binarySearch needs gridColumns sorted ascending.
                    boolean variant = !TextUtils.isEmpty(
                            ai.iconUrl);
                    int style = config.styleIndex;
                    // A configured style outside 0..3, or one excluded for lack of an icon, is
                    // replaced by a random pick from the allowed styles. E.g. if gridColumns held
                    // only 3 and there were no icon, the pick would be among 0, 1 and 2.
                    if (style < 0 ||
                            style >= 4 ||
                            (!variant && Arrays.binarySearch(BannerStyles.gridColumns, style) >= 0)) {
                        List<Integer> pos = new ArrayList<>();
                        for (int idx = 0; idx < 4; idx++) {
                            if (!(!variant && Arrays.binarySearch(BannerStyles.gridColumns, idx) >= 0)) {
                                pos.add(idx);
                            }
                        }
                        // pos is empty only if gridColumns covers all four styles, and nextInt(0)
                        // then throws.
                        int tmp = pos.size();
                        style = pos.get(RandomHolder.RANDOM.nextInt(tmp));
                    }
                    BannerStyles.BannerStyle sp;
                    switch (style) {
                        case 0:
                            sp = new BannerStyles.FlatBanner(false);
                            break;
                        case 1:
                            sp = new BannerStyles.ArrowBanner(false);
                            break;
                        case 2:
                            sp = new BannerStyles.GradientBanner(true);
                            break;
                        case 3:
                            sp = new BannerStyles.ImageBanner(false);
                            break;
                        default:
                            // style is within 0..3 by this point, so this branch is not reached.
                            throw new IllegalStateException
                                    (Strings.concat("Invalid index for SingleAppBannerRenderer: ", style));
                    }
                    // Only bordered styles use the configured color index; the others use palette
                    // 0.
                    int ci = sp.hasBorder ? config.colorIndex : 0;
                    r = new BannerAdRenderer(c, style, ci, sp, config, ai);
                }
            }
        }
        delegate.onResult(r);
    }
}
