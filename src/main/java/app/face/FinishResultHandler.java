/*
 * Reacts to the end of a save. Success dismisses the progress indicator and finishes the activity.
 * Failure shows a short toast, with a distinct message for a NoPermissionException.
 */
package app.face;

import android.app.Activity;
import android.widget.Toast;

import app.editor.ImageSaver;

import com.appspot.swisscodemonkeys.old.R;

import messages.SavedEntry;

public final class FinishResultHandler implements ResultCallback {

    public final ProgressIndicator progress;
    public final Activity activity;

    // ========== Lifecycle ============

    public FinishResultHandler(Activity activity, ImageSaver progress) {
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(SavedEntry info) {
        progress.dismiss();
        activity.finish();
    }

    @Override
    public final void onError(Exception error) {
        // The progress indicator is not dismissed here, and the activity stays open.
        Toast.makeText(activity,
                (error instanceof NoPermissionException) ? R.string.save_error_permission : R.string.could_not_save_file,
                Toast.LENGTH_SHORT).show();
    }
}
