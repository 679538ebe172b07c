/*
 * Moves the effect screen's slot 2 overlay, the slot logged as glasses when sharing, to its next
 * item, then rebuilds the overlay effects and redraws the view in that order.
 */
package app.effects;

import android.view.View;

import com.appspot.swisscodemonkeys.old.OldEffectActivity;

public final class GlassesClickListener implements View.OnClickListener {
    public final OldEffectActivity activity;

    public GlassesClickListener(OldEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OldEffectActivity effectActivity = this.activity;
        WarpEffectRenderer controller = effectActivity.task;
        FacialFeatures overlayManager = controller.faceFeatures;
        overlayManager.lists.advance(2);
        overlayManager.rebuildEffects(true);
        controller.updateView();
    }
}
