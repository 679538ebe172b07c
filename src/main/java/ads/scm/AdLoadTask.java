/*
 * Builds one ad for an SCMView. doInBackground asks the provider for an AdHolder at the requested
 * size, and onPostExecute attaches the holder's view to the SCMView and schedules the view's next
 * refresh.
 */
package ads.scm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.support.AsyncTask;

import app.support.ErrorLog;

import ads.scm.AdProvider.AdSize;
import ads.scm.SCMView.AdHolder;

/** Creates the ad in background and shows it in its view. */
public final class AdLoadTask extends AsyncTask<Void, Void, AdHolder> {
  public final SCMView view;
  public final AdProvider provider;
  public final AdSize request;

  public AdLoadTask(SCMView view, AdProvider provider, AdSize request) {
    super();
    this.view = view;
    this.provider = provider;
    this.request = request;
  }

  @Override
  public final AdHolder doInBackground(Void[] params) {
    Context context = view.getContext();
    return provider.createView(context, request, null);
  }

  @Override
  public final void onPostExecute(AdHolder result) {
    // SCMView clears or replaces loadTask when it tears down, so a stale task drops its result;
    // this check also means view.settings was set for this load.
    if (this == view.loadTask) {
      view.loadTask = null;
      // Create the ad view.
      View newView = null;
      try {
        newView = result == null ? null : result.getView();
      } catch (Exception e) {
        ErrorLog.logException("Exception in creating ad.", e);
      }
      if (newView != null) {
        view.currentAd = result;
        view.addView(newView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
      // Runs whether or not an ad was shown, so an empty or failing provider is tried again after
      // refreshMillis.
      view.postDelayed(view.refreshRunnable, view.settings.refreshMillis);
    }
  }
}
