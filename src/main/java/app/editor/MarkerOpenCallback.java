/*
 * Handles the result of loading an image for marker editing, where the event is an Exception or
 * null. A failure or a missing bitmap shows a toast; otherwise OldMarkerActivity is started from
 * the host activity. Unlike EffectOpenCallback, the progress dialog is dismissed after the toast
 * or the activity start.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.old.OldMarkerActivity;

import app.effects.ActivityHolder;
import app.support.DialogUtil;
import app.support.ResultCallback;

public final class MarkerOpenCallback implements ResultCallback {
    public final ImagePickerPresenter state;

    public MarkerOpenCallback(ImagePickerPresenter state) {
        super();
        this.state = state;
    }

    @Override
    public final void onResult(Object event) {
        Exception error = (Exception) event;
        ImagePickerPresenter imagePickerPresenter = this.state;
        // A null error alone is not success: the load must also have left a bitmap in the image
        // target.
        if (error != null || imagePickerPresenter.imageTarget.bitmap == null) {
            Toast.makeText(imagePickerPresenter.activity, "Could not load image", Toast.LENGTH_LONG).show();
        } else {
            ActivityHolder host = (ActivityHolder) imagePickerPresenter.host;
            Activity activity = host.activity;
            activity.startActivity(new Intent(activity, OldMarkerActivity.class));
        }
        DialogUtil.dismissQuietly(imagePickerPresenter.progressDialog);
    }
}
