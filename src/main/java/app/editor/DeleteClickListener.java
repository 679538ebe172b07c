/*
 * Handles the confirm button of a delete dialog: it deletes the files of one gallery entry through
 * the store's ResultDeleter, then reloads the gallery with a LoadGalleryTask posted on the
 * presenter's main handler. If deletion throws, a toast replaces the reload, and the dialog is
 * closed either way.
 */
package app.editor;

import android.content.DialogInterface;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.old.R;

import app.face.ThreadHandlers;
import app.support.DialogUtil;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final ImagePickerPresenter state;
    public final ImageSource entry;

    public DeleteClickListener(ImagePickerPresenter state, ImageSource entry) {
        super();
        this.state = state;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageSource entry = this.entry;
        ImagePickerPresenter imagePickerPresenter = this.state;
        try {
            ((ResultDeleter) imagePickerPresenter.imageTarget.resultStore).deleteResultFiles(entry);
            // The reload is built only after deletion returns, so a failed delete skips straight
            // to the toast.
            LoadGalleryTask updater = new LoadGalleryTask(imagePickerPresenter);
            ThreadHandlers taskRunner = imagePickerPresenter.asyncRunner;
            // Unlike SaveClickListener, no parameter array is passed here (null).
            taskRunner.mainHandler.post(new ExecuteTaskRunnable(taskRunner, updater, null, 1));
        } catch (Exception e) {
            Toast.makeText(imagePickerPresenter.activity, R.string.could_not_delete_image, Toast.LENGTH_LONG).show();
        }
        DialogUtil.dismissQuietly(dialog);
    }
}
