/*
 * Dismisses a dialog without letting failures escape. A null dialog is ignored, a Dialog that is
 * not showing is left alone, and any exception from dismiss is swallowed.
 */
package app.support;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogUtil {
    public static void dismissQuietly(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        if (!(dialog instanceof Dialog) || ((Dialog) dialog).isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
