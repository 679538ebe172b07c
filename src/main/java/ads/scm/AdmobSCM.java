/*
 * Lets AdMob mediation serve SCM ads. The server parameter is parsed as a provider config and
 * built through AdProviderRegistry, and a BannerLoadTask reports the resulting view or failure to
 * AdMob's listener.
 */
package ads.scm;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONObject;

/**
 * A custom event that shows SCM banners configured by the server parameter.
 */
public class AdmobSCM implements CustomEventBanner {
  @Override
  public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
      AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
    try {
      JSONObject jsonObject = new JSONObject(serverParameter);
      // A config the registry rejects becomes an EmptyProvider, so it fails later through
      // BannerLoadTask rather than here.
      AdProvider adProvider = AdProviderRegistry.createProvider(context, jsonObject);
      new BannerLoadTask(listener, adProvider, context).execute(new Void[] {null});
    } catch (Exception e) {
      listener.onAdFailedToLoad(0);
    }
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }
}
