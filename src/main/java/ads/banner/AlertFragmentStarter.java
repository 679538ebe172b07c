/*
 * Attaches a headless web-view fragment that carries an alert's serialized config and its provider
 * name, so that the alert is hosted by the activity's fragment manager. AlertIdleHandler creates
 * one starter per dialog and stores it as that dialog's listener. run() packs the arguments into a
 * Bundle, hands the dialog object straight to the fragment, and adds the fragment under the fixed
 * tag that AlertIdleHandler later looks up to avoid showing a duplicate.
 */
package ads.banner;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import proto.DialogConfig;

public final class AlertFragmentStarter implements Runnable {
  public final Activity activity;
  public final DialogConfig alertData;
  public final AlertRegistry.AlertProvider provider;
  public final AlertRegistry.AlertDialog dialogState;

  public AlertFragmentStarter(Activity activity, DialogConfig alertData,
      AlertRegistry.AlertProvider provider, AlertRegistry.AlertDialog dialogState) {
    this.activity = activity;
    this.alertData = alertData;
    this.provider = provider;
    this.dialogState = dialogState;
  }

  @Override
  public final void run() {
    String providerName = provider.name;
    Bundle arguments = new Bundle();
    arguments.putByteArray("Alert", alertData.toByteArray());
    arguments.putString("AlertProviderName", providerName);
    AlertRegistry.AlertWebViewFragment webViewFragment =
        new AlertRegistry.AlertWebViewFragment();
    webViewFragment.setArguments(arguments);
    // A dialog object cannot travel in the Bundle, so it is set directly on the fragment's field.
    webViewFragment.dialog = dialogState;
    FragmentManager fragmentManager = activity.getFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The fragment is added with no container view, so it has no UI slot of its own; the tag must
    // match the one AlertIdleHandler searches for.
    transaction.add(webViewFragment, "appbrain.internal.AppAlertWebViewManager");
    try {
      // commitAllowingStateLoss lets the commit go through after the activity has saved its state;
      // the catch covers the cases where it still throws, such as a destroyed activity.
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException ignored) {
    }
  }
}
