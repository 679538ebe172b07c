/*
 * Dialog button handler that finishes the helper's activity, whichever button triggered it.
 */
package app.support;

import android.content.DialogInterface;

public final class QuitClickListener implements DialogInterface.OnClickListener {
    public final AppUpdateHelper host;

    public QuitClickListener(AppUpdateHelper helper) {
        this.host = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.host.activity.finish();
    }
}
