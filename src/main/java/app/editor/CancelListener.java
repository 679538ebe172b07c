/*
 * When the dialog this is attached to is cancelled, quietly dismisses the progress dialog held by
 * the given ImagePickerPresenter.
 */
package app.editor;

import android.content.DialogInterface;

import app.support.DialogUtil;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ImagePickerPresenter state;

    public CancelListener(ImagePickerPresenter state) {
        this.state = state;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogUtil.dismissQuietly(this.state.progressDialog);
    }
}
