/*
 * Runs when the sheet is dismissed and finishes the share activity only if the stored result code
 * is RESULT_OK, leaving it open for any other code.
 */
package app.share.picker;

import android.app.Activity;

import app.ads.SheetController;

import chooser.ShareActivity;

public final class FinishCallback implements SheetController.DismissListener {
    public final ShareActivity activity;
    public final int resultCode;

    public FinishCallback(ShareActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public final void onAction() {
        if (resultCode == Activity.RESULT_OK) {
            activity.finish();
        }
    }
}
