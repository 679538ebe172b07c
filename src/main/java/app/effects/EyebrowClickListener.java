/*
 * Moves the effect screen's slot 3 overlay, the slot logged as eyebrow when sharing, to its next
 * item, then rebuilds the overlay effects and redraws the view in that order.
 */
package app.effects;

import android.view.View;

import com.appspot.swisscodemonkeys.old.OldEffectActivity;

public final class EyebrowClickListener implements View.OnClickListener{
    public final OldEffectActivity activity;

    public EyebrowClickListener(OldEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OldEffectActivity effectActivity = this.activity;
        WarpEffectRenderer controller = effectActivity.task;
        FacialFeatures overlayManager = controller.faceFeatures;
        overlayManager.lists.advance(3);
        overlayManager.rebuildEffects(true);
        controller.updateView();
    }
}
