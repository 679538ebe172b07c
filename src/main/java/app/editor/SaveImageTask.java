/*
 * Runs the presenter's loadBitmap with the given LoadParams in the background, keeps any
 * exception, and afterwards passes it, or null on success, to the callback's onResult.
 */
package app.editor;

import app.face.ThreadHandlers;
import app.support.ResultCallback;

public final class SaveImageTask extends ThreadHandlers.BackgroundTask {
    public Exception error;
    public final ResultCallback callback;
    public final ImagePickerPresenter state;
    public final ImagePickerPresenter.LoadParams request;

    public SaveImageTask(ImagePickerPresenter state, ImagePickerPresenter.LoadParams request, ResultCallback callback) {
        this.state = state;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            state.loadBitmap(request);
        } catch (Exception e) {
            error = e;
        }
        // The task's result is always null; the outcome travels only through the error field.
        return null;
    }

    @Override
    public final void onPostExecute(Object update) {
        ResultCallback cb = this.callback;
        // A null callback lets the load run with no report.
        if (cb != null) {
            cb.onResult(error);
        }
    }
}
