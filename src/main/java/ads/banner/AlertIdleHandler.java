/*
 * Shows an alert dialog for an activity once the main thread's message queue goes idle, unless
 * that activity already has one. queueIdle registers the provider in the shared AlertRegistry map
 * and scans the shared dialog list for a dialog owned by this activity. It then checks for the
 * tagged fragment that AlertFragmentStarter adds. Only when both checks find nothing does it
 * create, record and show a new dialog, with an AlertFragmentStarter as its listener.
 */
package ads.banner;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.MessageQueue;
import android.view.View;

import proto.DialogConfig;

public final class AlertIdleHandler implements MessageQueue.IdleHandler {
  public final Activity activity;
  public final DialogConfig alertData;
  public final AlertRegistry.AlertProvider provider;

  public AlertIdleHandler(Activity activity, DialogConfig alertData,
      AlertRegistry.AlertProvider provider) {
    this.activity = activity;
    this.alertData = alertData;
    this.provider = provider;
  }

  @Override
  public final boolean queueIdle() {
    // Registration happens before the duplicate checks, so the provider is stored even when no
    // dialog is shown; a provider with the same name replaces the earlier one.
    AlertRegistry.providers.put(provider.name, provider);
    boolean alertAlreadyVisible = false;
    for (Object dialog : AlertRegistry.dialogs) {
      if (((AlertRegistry.AlertDialog) dialog).getOwnerActivity() == activity) {
        alertAlreadyVisible = true;
        break;
      }
    }
    if (!alertAlreadyVisible) {
      Fragment fragment = activity.getFragmentManager()
          .findFragmentByTag("appbrain.internal.AppAlertWebViewManager");
      if (fragment == null) {
        AlertRegistry.AlertDialog alertDialog = new AlertRegistry.AlertDialog(activity, alertData);
        // Adding the dialog to the shared list before showing it is what lets a later idle pass
        // for the same activity see an alert as already visible.
        AlertRegistry.dialogs.add(alertDialog);
        alertDialog.listener = new AlertFragmentStarter(activity, alertData, provider, alertDialog);
        View view = alertDialog.view;
        if (view != null) {
          // Lay out the view at the size of the visible window frame
          Rect rect = new Rect();
          activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
          view.layout(0, 0, rect.width(), rect.height());
        }
        AlertRegistry.AlertDialog.showDialog(alertDialog);
      }
    }
    // Returning false removes this handler from the queue after one run, so each instance tries at
    // most once.
    return false;
  }
}
