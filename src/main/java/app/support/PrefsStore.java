package app.support;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shared app helpers; here, dialog builders for activities without the app's theme.
 */
public final class PrefsStore {
  private static final PrefsStore INSTANCE = new PrefsStore();

  /** An activity and the dialog builder made for it. */
  public static final class AdDialogHolder {
    public Activity activity;
    public AlertDialog.Builder builder;
  }

  public static PrefsStore getInstance() {
    return INSTANCE;
  }

  /** A builder with the device's light alert-dialog theme. */
  public AdDialogHolder createDialogHolder(Activity activity) {
    AdDialogHolder holder = new AdDialogHolder();
    holder.activity = activity;
    holder.builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    return holder;
  }
}
