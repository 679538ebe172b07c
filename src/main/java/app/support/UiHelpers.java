package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Shared app helpers: copyToClipboard places a value the user asked for on the clipboard under
 * its key; createDialogHolder makes dialog builders for activities without the app's theme.
 */
public final class UiHelpers {
    public static final UiHelpers instance = new UiHelpers();

    /** An activity and the dialog builder made for it. */
    public static final class AdDialogHolder {
        public Activity activity;
        public AlertDialog.Builder builder;
    }

    public static UiHelpers getInstance() {
        return instance;
    }

    public void copyToClipboard(Context context, String key, String value) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever was on the clipboard. The key becomes the clip's label, and the value
        // is its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(key, value));
    }

    /** A builder with the device's light alert-dialog theme. */
    public AdDialogHolder createDialogHolder(Activity activity) {
        AdDialogHolder holder = new AdDialogHolder();
        holder.activity = activity;
        // Passing an explicit theme makes the dialog ignore the activity's own theme.
        holder.builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        return holder;
    }
}
