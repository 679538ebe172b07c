/*
 * Runnable that attaches an AlertDialogFragment, built from a serialized DialogConfig, to an
 * activity's FragmentManager. A tag derived from the config id keeps at most one such fragment per
 * id. Running it again for the same config does nothing while the earlier fragment exists. It does
 * nothing when the activity is gone, when flushing pending transactions fails, or when the commit
 * throws IllegalStateException.
 */
package ads.banner;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import app.support.ErrorLog;
import app.support.UiUtil;
import dialogs.DialogConfig;

/**
 * Shows an AppAlertDialog on the given activity.
 */
public final class AlertDialogShower implements Runnable {
  public final Activity activity;
    public final DialogConfig config;

    public AlertDialogShower(Activity activity, DialogConfig config) {
      this.activity = activity;
      this.config = config;
    }

    @Override
    public void run() {
      if (UiUtil.isActivityGone(activity)) {
        return;
      }

      FragmentManager fragmentManager = activity.getFragmentManager();

      try {
        // Flushing first makes fragments from earlier, still-pending commits visible to
        // findFragmentByTag. Without it, two quick runs could both add a dialog.
        fragmentManager.executePendingTransactions();
      } catch (RuntimeException e) {
        ErrorLog.logError("appalertdialog executept", e);
        return;
      }

      // The tag combines a fixed prefix with config.id, so each config id maps to exactly one tag.
      String tag = "appbrain.internal.AppAlertDialogManager" + config.id;

      Fragment fragment = fragmentManager.findFragmentByTag(tag);
      if (fragment != null) {
        // A fragment for this dialog already exists.
        return;
      }
      Bundle args = new Bundle();
      // The fragment receives the config only as bytes under the "Alert" key. It must rebuild the
      // config from these bytes.
      args.putByteArray("Alert", config.serialize());
      fragment = new AlertDialogFragment();
      fragment.setArguments(args);
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.add(fragment, tag);
      try {
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. Any IllegalStateException that still occurs is swallowed, and no dialog appears.
        ft.commitAllowingStateLoss();
      } catch (IllegalStateException ignored) {
      }
    }
  }
