/*
 * Sends the user from the effect screen to OldMarkerActivity, using the activity held by the
 * renderer's ActivityHolder both to start the new screen and to close itself.
 */
package app.effects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.appspot.swisscodemonkeys.old.OldEffectActivity;
import com.appspot.swisscodemonkeys.old.OldMarkerActivity;

public final class OpenMarkerClickListener implements View.OnClickListener {
    public final OldEffectActivity effectActivity;

    public OpenMarkerClickListener(OldEffectActivity effectActivity) {
        super();
        this.effectActivity = effectActivity;
    }

    @Override
    public final void onClick(View view) {
        OldEffectActivity effectActivity = this.effectActivity;
        WarpEffectRenderer controller = effectActivity.task;
        ActivityHolder activityOwner = controller.activityHolder;
        Activity activity = activityOwner.activity;
        activity.startActivity(new Intent(activity, OldMarkerActivity.class));
        // finish runs after startActivity, so the held activity closes and the marker screen takes
        // its place.
        activity.finish();
    }
}
