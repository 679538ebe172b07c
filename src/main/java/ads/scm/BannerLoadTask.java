/*
 * Builds one auto-sized ad for the AdMob custom event and reports it to AdMob's listener.
 * doInBackground creates the holder, and onPostExecute passes on only its view.
 */
package ads.scm;

import android.content.Context;
import android.view.View;

import app.support.AsyncTask;

import callback.AdClickCallback;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import ads.scm.AdProvider.AdSize;
import ads.scm.SCMView.AdHolder;

/** Creates the ad in background and reports the result to the listener. */
public final class BannerLoadTask extends AsyncTask<Void, Void, AdHolder> {
  public final CustomEventBannerListener listener;
  public final AdProvider provider;
  public final Context context;

  public BannerLoadTask(CustomEventBannerListener listener, AdProvider provider, Context context) {
    this.listener = listener;
    this.provider = provider;
    this.context = context;
  }

  @Override
  public final AdHolder doInBackground(Void[] params) {
    // 0 by 0 asks the provider for auto size in both directions.
    AdSize adSize = new AdProvider.AdSize(0, 0);
    AdClickCallback callback = new AdClickCallback(listener, 2);
    return provider.createView(context, adSize, callback);
  }

  @Override
  public final void onPostExecute(AdHolder result) {
    try {
      // A null holder and a null view both report code 3, while an exception from getView reports
      // code 0.
      if (result == null) {
        listener.onAdFailedToLoad(3);
        return;
      }
      View child = result.getView();
      if (child == null) {
        listener.onAdFailedToLoad(3);
        return;
      }
      listener.onAdLoaded(child);
    } catch (Exception e) {
      listener.onAdFailedToLoad(0);
    }
  }
}
