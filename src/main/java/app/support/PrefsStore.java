package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Shared app helpers: put places a value the user asked for on the clipboard under its key;
 * createDialogHolder makes dialog builders for activities without the app's theme.
 */
public final class PrefsStore {
    public static final PrefsStore instance = new PrefsStore();

    /** An activity and the dialog builder made for it. */
    public static final class AdDialogHolder {
        public Activity activity;
        public AlertDialog.Builder builder;
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    public void put(Context context, String key, String value) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(key, value));
    }

    /** A builder with the device's light alert-dialog theme. */
    public AdDialogHolder createDialogHolder(Activity activity) {
        AdDialogHolder holder = new AdDialogHolder();
        holder.activity = activity;
        holder.builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        return holder;
    }
}
