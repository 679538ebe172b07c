/*
 * Dialog click listener that discards its DialogConfig through AppAlertState.discard(alert,
 * false), whichever button was pressed.
 */
package ads.banner;

import android.content.DialogInterface;

import dialogs.DialogConfig;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
  public final DialogConfig alert;

    public AlertDialogClickListener(DialogConfig alert) {
      this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // The `which` argument is ignored, so positive, negative and neutral buttons all act the
      // same.
      AppAlertState.discard(alert, false);
    }
  }
