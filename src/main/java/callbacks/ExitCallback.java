package callbacks;

import android.app.Activity;

import app.ads.SheetController;

/** Leaves the app once the exit sheet is gone. */
public final class ExitCallback implements SheetController.DismissListener {
    public final Activity activity;

    public ExitCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // finish() ends this activity only; the app leaves when it was the last one.
        activity.finish();
    }
}
