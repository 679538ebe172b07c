package app.face;

import messages.SavedEntry;

/**
 * Callback for the result of a save operation.
 */
public interface ResultCallback {

    /**
     * Called if a saving operation fails.
     * @param error The failure.
     */
    void onError(Exception error);

    /**
     * Called if an image was saved successfully.
     * @param result The properties of the saved image.
     */
    void onSuccess(SavedEntry result);
}
