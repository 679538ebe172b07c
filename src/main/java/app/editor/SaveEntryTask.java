/*
 * Writes the ImageSaver's current image to the gallery in the background and reports the outcome
 * to a ResultCallback. doInBackground builds an EntryData from the saver, turns it into a
 * SavedEntry stamped with the current time, writes it to the gallery folder and marks the session
 * clean, keeping any exception in error. onPostExecute closes the saver's progress dialog under
 * the saver's lock, then calls onError or onSuccess.
 */
package app.editor;

import android.net.Uri;

import app.face.ResultCache;
import app.face.ResultCallback;
import app.support.AsyncTask;
import app.support.DialogUtil;
import messages.SavedEntry;

public final class SaveEntryTask extends AsyncTask {
    public Exception error;
    public final ResultCallback callback;
    public final ImageSaver saver;

    public SaveEntryTask(ImageSaver saver, ResultCallback callback) {
        this.saver = saver;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        SavedEntry result = null;
        try {
            ImageSaver imageSaver = this.saver;
            ResultCache.EntryData request = imageSaver.buildRequest();
            ResultCache resultCache = imageSaver.saveRequester;
            SavedEntry entry;
            try {
                // One timestamp serves both building and writing the entry, so the two agree on
                // it.
                long currentTimeMillis = System.currentTimeMillis();
                entry = resultCache.buildResult(request, currentTimeMillis).build();
                ResultCache.writeEntry(entry, imageSaver.config.getGalleryDir(), currentTimeMillis);
            } catch (Throwable t) {
                // a failed save leaves the entry null, so the parse below reports an error
                entry = null;
            }
            // Reading originalUri on a null entry throws, which the outer catch stores in error.
            Uri.parse(entry.originalUri);
            // Reached only when building and writing did not throw, so a failed save leaves the
            // session marked dirty.
            imageSaver.markClean();
            result = entry;
        } catch (Exception exception) {
            this.error = exception;
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object update) {
        SavedEntry entry = (SavedEntry) update;
        ImageSaver imageSaver = this.saver;
        // Locking the saver matches ImageSaver.dismiss, so the dialog field is read and cleared by
        // one of them at a time.
        synchronized (imageSaver) {
            DialogUtil.dismissQuietly(imageSaver.progressDialog);
            imageSaver.progressDialog = null;
        }
        Exception exception = this.error;
        ResultCallback callback = this.callback;
        // An error from doInBackground takes priority; the entry checks below run only when none
        // was stored.
        if (exception == null) {
            // A null result or a missing warped URI is also reported as an error, never as success.
            if (entry == null || !entry.hasWarpedUri()) {
                callback.onError(new NullPointerException("Gallery entry or warpedUri == null"));
                return;
            }
            callback.onSuccess(entry);
        } else {
            callback.onError(exception);
        }
    }
}
