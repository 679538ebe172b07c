/*
 * Dialog button handler that opens the store page for the activity's own package, tagged
 * force_upgrade, and then finishes the activity.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;

public final class UpgradeClickListener implements DialogInterface.OnClickListener {
    public final AppUpdateHelper host;

    public UpgradeClickListener(AppUpdateHelper helper) {
        this.host = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUpdateHelper helper = this.host;
        Context context = helper.activity;
        PackageUtils.openStorePage(context, context.getPackageName(), "force_upgrade");
        helper.activity.finish();
    }
}
