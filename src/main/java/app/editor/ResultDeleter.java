/*
 * ResultStore used by the application's edit session. deleteResultFiles removes a saved result's
 * file and, only when that delete succeeds, also tries to remove the warped content URI, the local
 * URI and the cached displacement file. markInvalid renames a file with the invalid_ prefix that
 * TempFileFilter excludes. updateEntries passes the list to addExampleItems, which is empty here
 * and left for subclasses to fill.
 */
package app.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import app.face.CacheConfig;
import app.face.ThreadHandlers;
import messages.SavedEntry;

public class ResultDeleter implements ResultStore {

    /**
     * The static value is copied when the object is constructed.
     */
    public final CacheConfig paths = EffectsApplication.appPaths;

    public final Context context;

    public final ThreadHandlers handler;


    public ResultDeleter(final Context context, final ThreadHandlers handler) {
        this.context = context;
        this.handler = handler;
    }

    public static void markInvalid(final File file) {
        // The renamed file stays in the same directory, for example /x/result1.jpeg becomes
        // /x/invalid_result1.jpeg. renameTo's result is ignored, so a failed rename leaves the
        // file as it was.
        final File dest = new File(file.getParentFile().getAbsolutePath(), "invalid_" + file.getName());
        file.renameTo(dest);
    }

    /** Hook for the entries shown after the saved ones (the examples). */
    public void addExampleItems(final ArrayList arrayList) {

    }

    public final void updateEntries(final ArrayList entries) {
        addExampleItems(entries);
    }

    public final void deleteResultFiles(final ImageSource choice) {
        final Context context = choice.context;
        final SavedEntry chosenImage = choice.imageItem;
        final File file = choice.file;

        if (file != null) {
            // The other deletions run only after the main file is removed, so a file that cannot
            // be deleted keeps its URIs and cache entry.
            if (file.delete()) {
                try {
                    Uri uri = null;
                    if (chosenImage.hasWarpedUri()) {
                        uri = Uri.parse(chosenImage.warpedUri);
                    }
                    if (uri != null) {
                        context.getContentResolver().delete(chosenImage.hasWarpedUri() ? Uri.parse(chosenImage.warpedUri) : null, null, null);
                    }
                } catch (final Throwable ignored) {}
                try {
                    if (choice.getLocalUri() != null) {
                        final ContentResolver contentResolver = context.getContentResolver();
                        contentResolver.delete(choice.getLocalUri(), null, null);
                    }
                } catch (final Throwable ignored) {}
                // displacementFile names a cache file for the displacement params; an empty one means
                // there is none.
                if (chosenImage.displacementFile.length() > 0) {
                    try {
                        new File(choice.paths.getCacheDir(), chosenImage.displacementFile).delete();
                    } catch (final Throwable ignored) {}
                }
            }
        }
    }

}
