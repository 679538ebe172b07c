/*
 * Handles the result of loading a gallery entry, where the event is an Exception or null. It
 * closes the progress dialog, shows a toast when loading failed or left no bitmap in the image
 * target, and otherwise opens OldEffectActivity from the host activity.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.old.OldEffectActivity;

import app.effects.ActivityHolder;
import app.support.DialogUtil;
import app.support.ResultCallback;

public final class EffectOpenCallback implements ResultCallback {
    public final ImagePickerPresenter state;

    public EffectOpenCallback(ImagePickerPresenter state, ImageSource openedEntry) {
        super();
        this.state = state;
    }

    @Override
    public final void onResult(Object event) {
        // SaveImageTask passes its stored error here, so any other event type would fail this
        // cast.
        Exception error = (Exception) event;
        ImagePickerPresenter imagePickerPresenter = this.state;
        // Dismissed before the checks so the dialog closes on both the failure and the success
        // path.
        DialogUtil.dismissQuietly(imagePickerPresenter.progressDialog);
        if (error != null || imagePickerPresenter.imageTarget.bitmap == null) {
            Toast.makeText(imagePickerPresenter.activity, "Could not load entry", Toast.LENGTH_LONG).show();
            return;
        }
        // The host must be an ActivityHolder; the failure toast above uses the presenter's own
        // activity instead.
        Activity activity = ((ActivityHolder) imagePickerPresenter.host).activity;
        if (error != null) {
            Toast.makeText(activity, "Could not load entry", Toast.LENGTH_LONG).show();
        } else {
            activity.startActivity(new Intent(activity, OldEffectActivity.class));
        }
    }
}
