/*
 * On a dialog click, starts a background load of the image described by LoadParams. A
 * SaveImageTask calls the presenter's loadBitmap and afterwards hands any error to the
 * EffectOpenCallback, which shows a toast or opens the effect screen.
 */
package app.editor;

import android.content.DialogInterface;

import app.face.ThreadHandlers;
import app.support.ResultCallback;

public final class SaveClickListener implements DialogInterface.OnClickListener {
    public final ImagePickerPresenter state;
    public final ResultCallback callback;
    public final ImagePickerPresenter.LoadParams request;

    /**
     * The callback parameter is typed as EffectOpenCallback, so every load started here ends in
     * that callback.
     */
    public SaveClickListener(ImagePickerPresenter state, ImagePickerPresenter.LoadParams loadParams, EffectOpenCallback callback) {
        super();
        this.state = state;
        this.request = loadParams;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImagePickerPresenter imagePickerPresenter = this.state;
        ImagePickerPresenter.LoadParams loadParams = this.request;
        // A new task is built on each click, so each click starts its own load.
        SaveImageTask updater = new SaveImageTask(imagePickerPresenter, loadParams, this.callback);
        Void[] voidArr = new Void[0];
        ThreadHandlers taskRunner = imagePickerPresenter.asyncRunner;
        // The task is posted to the main handler, which runs it through the ThreadHandlers rather than
        // inside this click handler.
        taskRunner.mainHandler.post(new ExecuteTaskRunnable(taskRunner, updater, voidArr, 1));
    }
}
