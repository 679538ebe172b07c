/*
 * Handles three kinds of click, chosen by the action code given with the target. Code 0 saves and
 * shares the warped image from an OldEffectActivity and logs which overlays are showing. Code 1
 * opens a system picker for an image from a GalleryActivity, and any other code starts the no-ads
 * purchase for a RemoveAds screen. The target is cast to the type its action expects, so a
 * mismatched pair throws ClassCastException on click.
 */
package app.effects;

import android.content.Intent;
import android.view.View;

import com.appspot.swisscodemonkeys.old.OldEffectActivity;
import com.zalnonex.ads.RemoveAds;

import analytics.Analytics;
import ads2.TaskRunnable;
import app.billing.BillingConnection;
import app.billing.LaunchNoAdsPurchase;
import app.editor.GalleryActivity;
import app.face.EffectCycler;
import app.face.EffectItem;
import app.face.ImageHost;
import app.face.ShareResultHandler;
import app.tracking.TrackerUtil;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 and 1 takes the purchase branch.
     */
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object t = this.target;
        switch (i) {
            case 0:
                OldEffectActivity effectActivity = (OldEffectActivity)t;
                WarpEffectRenderer controller = effectActivity.task;
                // The save is started before tracking, so an analytics failure cannot prevent
                // sharing.
                controller.saveImage(new ShareResultHandler(controller.activity, controller));
                try {
                    EffectCycler cycler = controller.faceFeatures.lists;
                    EffectItem beard = cycler.current(1);
                    String bName = beard == null ? "<none>" : beard.name;
                    EffectItem glasses = cycler.current(2);
                    String gName = glasses == null ? "<none>" : glasses.name;
                    EffectItem brows = cycler.current(3);
                    String brName = brows == null ? "<none>" : brows.name;
                    String combo = bName + ';' + gName + ';' + brName;
                    Analytics.track(1, "overlays", "beard", bName);
                    Analytics.track(1, "overlays", "glasses", gName);
                    Analytics.track(1, "overlays", "eyebrow", brName);
                    Analytics.track(1, "overlays", "all", combo);
                }
                catch(Exception e) {
                }
                // Reached whether tracking succeeded or not, because the catch above discards any
                // exception.
                return;
            case 1:
                GalleryActivity galleryActivity = (GalleryActivity)t;
                ImageHost imageHost = galleryActivity.imagePicker;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                // The result of the picker comes back to the host activity under
                // REQUEST_CODE_PICK.
                Intent chooser = Intent.createChooser(intent, "Get a Picture");
                imageHost.hostActivity.startActivityForResult(chooser, ImageHost.REQUEST_CODE_PICK);
                // init is called before the static tracker field is read, and the click is logged
                // only after the picker has been launched.
                Analytics.init();
                Analytics.Tracker tracker = Analytics.tracker;
                TrackerUtil.logClick(tracker, "GalleryButton", "gallery");
                return;
            default:
                RemoveAds removeAds = (RemoveAds)t;
                BillingConnection connection = removeAds.billingConnection;
                connection.getClass();
                LaunchNoAdsPurchase launchPurchase = new LaunchNoAdsPurchase(connection);
                // The purchase is not started on this call; it is posted to the activity's UI
                // thread inside a TaskRunnable.
                TaskRunnable runnable = new TaskRunnable(2, connection, launchPurchase);
                connection.activity.runOnUiThread(runnable);
        }
    }
}
