/*
 * Handles two clicks on a FragmentActivity, chosen by the action code. Code 0 moves the effect
 * screen's slot 1 overlay to its next item and redraws. Any other code turns the face markers into
 * FaceData, stores it in the edit session, crops the image, then opens OldEffectActivity. The
 * activity must be an OldEffectActivity for 0 and a MarkerActivity otherwise, or the cast throws.
 */
package app.effects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.billing.Digest;
import app.editor.ColorUpdater;
import app.editor.MarkerActivity;
import app.editor.MarkerPresenter;
import app.face.EllipseCropOverlay;
import app.face.FaceParams;
import com.appspot.swisscodemonkeys.old.OldEffectActivity;
import app.session.EditSession;
import markers.Markers;
import messages.FaceData;
import messages.Vec2;

public final class ApplyClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentActivity activity;

    public ApplyClickListener(FragmentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        FragmentActivity fragmentActivity = this.activity;
        switch (i) {
            case 0: {
                WarpEffectRenderer controller = ((OldEffectActivity)fragmentActivity).task;
                FacialFeatures overlayManager = controller.faceFeatures;
                // rebuildEffects runs after the cursor moves so the overlays use the new item, and
                // updateView then redraws with them.
                overlayManager.lists.advance(1);
                overlayManager.rebuildEffects(true);
                controller.updateView();
                return;
            }
            default: {
                MarkerPresenter markerPresenter = (MarkerPresenter)((MarkerActivity)fragmentActivity).presenter;
                ColorUpdater colorUpdater = markerPresenter.session.colorUpdater;
                FaceData.Builder settingsBuilder = FaceData.newBuilder();
                float[] left = colorUpdater.leftMarker.position;
                // Marker positions are float pairs rounded to ints here; an x of 120.5 is stored
                // as 121.
                settingsBuilder.setLeftEyeX(Math.round(left[0]));
                settingsBuilder.setLeftEyeY(Math.round(left[1]));
                float[] right = colorUpdater.rightMarker.position;
                settingsBuilder.setRightEyeX(Math.round(right[0]));
                settingsBuilder.setRightEyeY(Math.round(right[1]));
                float[] bottom = colorUpdater.bottomMarker.position;
                settingsBuilder.setMouthX(Math.round(bottom[0]));
                settingsBuilder.setMouthY(Math.round(bottom[1]));
                // In bounds mode the ellipse corners and handle are stored and chinX and chinY stay
                // unset; otherwise the chin marker position is stored instead.
                if(colorUpdater.checkBounds) {
                    Vec2.Builder chinBuilder = Vec2.newBuilder();
                    chinBuilder.setX(colorUpdater.boundsChecker.cornerB[0]);
                    chinBuilder.setY(colorUpdater.boundsChecker.cornerB[1]);
                    settingsBuilder.setChin(chinBuilder);
                    EllipseCropOverlay ellipseCropOverlay = colorUpdater.boundsChecker;
                    // updateHandle recomputes the handle array before it is read, so ellipseRight
                    // takes the refreshed values.
                    ellipseCropOverlay.updateHandle();
                    Vec2.Builder ellipseRightBuilder = Vec2.newBuilder();
                    float[] handle = ellipseCropOverlay.handle;
                    ellipseRightBuilder.setX(handle[0]);
                    ellipseRightBuilder.setY(handle[1]);
                    settingsBuilder.setEllipseRight(ellipseRightBuilder);
                    Vec2.Builder topBuilder = Vec2.newBuilder();
                    topBuilder.setX(colorUpdater.boundsChecker.cornerA[0]);
                    topBuilder.setY(colorUpdater.boundsChecker.cornerA[1]);
                    settingsBuilder.setTop(topBuilder.build());
                }
                else {
                    float[] chinPosition = colorUpdater.chinMarker.position;
                    settingsBuilder.setChinX(Math.round(chinPosition[0]));
                    settingsBuilder.setChinY(Math.round(chinPosition[1]));
                }
                // The mid point is the rounded average of the two eye markers: eyes at (100, 200)
                // and (201, 210) give (151, 205), because 150.5 rounds up.
                settingsBuilder.setMidX(Math.round((left[0] + right[0]) / 2.0f));
                settingsBuilder.setMidY(Math.round((left[1] + right[1]) / 2.0f));
                settingsBuilder.setEyeDistance(Digest.distance(left, right));
                EditSession session = colorUpdater.session;
                // Height and width are taken from the session's bitmap and stored alongside the
                // marker points.
                settingsBuilder.setHeight(session.bitmap.getHeight());
                settingsBuilder.setWidth(session.bitmap.getWidth());
                FaceData settings = settingsBuilder.build();
                // The face params are set before cropping, so they stay in the session even when
                // cropImage fails below.
                session.setFaceParams(new FaceParams(settings));
                try {
                    markerPresenter.cropImage();
                }
                catch(Markers.MarkerException markerException) {
                    // On a marker error the message is shown and the method returns, so no new
                    // activity is started.
                    Toast.makeText(markerPresenter.activity, markerException.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                ActivityHolder activityOwner = (ActivityHolder)markerPresenter.callback;
                Activity hostActivity = activityOwner.activity;
                Intent intent = new Intent(hostActivity, OldEffectActivity.class);
                hostActivity.startActivity(intent);
                // The activity held by the callback is finished right after the effect screen is
                // started.
                hostActivity.finish();
                return;
            }
        }
    }
}
