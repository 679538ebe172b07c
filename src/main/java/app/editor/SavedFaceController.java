/*
 * Extends the overlay loader with a saved displacement field. fillLoadParams copies the entry's
 * displacement file name, or null when the entry has none. loadBitmap reads that file from the
 * disk cache after the base load and stores the result on the session. The session's displacement
 * is reassigned on every load, so the previous image's field never carries over.
 */
package app.editor;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

import app.face.DiskCache;
import app.session.EditSession;

public class SavedFaceController extends OverlayPickerPresenter {

    public static final class SavedResult extends OverlayResult {
        public String displacementFile;
    }

    public final DiskCache diskCache;
    public final EditSession sessionState;

    public SavedFaceController(final Activity activity,
                        final ImagePickerCallbacks viewCallback,
                        final ActivityOwner callback) {
        super(activity, viewCallback, callback);

        // The cache is rooted at the paths' cache directory, and loadBitmap resolves the saved
        // file name against it.
        this.diskCache = new DiskCache(super.paths.getCacheDir());

        this.sessionState = this.imageTarget;
    }

    @Override
    public final LoadParams createLoadParams() {
        // Returning SavedResult satisfies the casts here and in OverlayPickerPresenter, since it
        // extends OverlayResult.
        return new SavedResult();
    }

    @Override
    public final void fillLoadParams(ImageSource choice, LoadParams params) {
        super.fillLoadParams(choice, params);
        ((SavedResult) params).displacementFile = choice.imageItem.hasDisplacementFile() ? choice.imageItem.displacementFile : null;
    }

    @Override
    public synchronized void loadBitmap(LoadParams params) throws Exception {
        super.loadBitmap(params);

        int[] displacement = null;
        String displacementFile = ((SavedResult) params).displacementFile;

        if (displacementFile != null) {
            DiskCache diskCache = this.diskCache;
            try {

                displacement = DiskCache.loadDisplacement(new File(diskCache.file, displacementFile));

            } catch (final IOException ignored) {
            }

            // An unreadable file leaves displacement null, so the image loads without a saved
            // warp.
            this.sessionState.displacement = displacement;
        } else {
            this.sessionState.displacement = null;
        }
    }
}
