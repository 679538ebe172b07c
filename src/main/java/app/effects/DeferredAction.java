/*
 * Wraps one of three deferred UI actions as a Runnable, chosen by the integer kind and applied to
 * target, which is cast to the type that kind needs. Kind 0 hides three views of an
 * OldGalleryActivity, kind 1 refreshes an AdController, and any other kind resets an SCMView. A
 * target of the wrong type fails with a ClassCastException only when run is called, not at
 * construction.
 */
package app.effects;

import com.appspot.swisscodemonkeys.old.OldGalleryActivity;
import com.appspot.swisscodemonkeys.old.R;

import com.zalnonex.ads.AdController;

import ads.scm.SCMView;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                OldGalleryActivity activity = (OldGalleryActivity) target;
                // 8 is View.GONE, so each of the three views is taken out of layout, not just made
                // invisible.
                activity.findViewById(R.id.ad_view).setVisibility(8);
                activity.findViewById(R.id.icon_ad).setVisibility(8);
                activity.findViewById(R.id.remove_ads).setVisibility(8);
                return;
            }
            case 1:
                ((AdController) target).refresh();
                return;
            // Any kind other than 0 or 1 treats target as an SCMView: stops its refresh, drops
            // the current ad and its view, then loads the next one.
            default: {
                SCMView view = (SCMView) target;
                view.removeCallbacks(view.refreshRunnable);
                if (view.currentAd != null) {
                    view.currentAd.onRemoved(view.getChildAt(0));
                    view.currentAd = null;
                    view.removeAllViews();
                }
                view.refreshAd();
                return;
            }
        }
    }
}
