/*
 * Rebuilds the gallery list in the background from the store's gallery folder. Each non-empty file
 * whose name starts with "warp_" is parsed as a SavedEntry, and entries naming both an original
 * and a warped image become ImageSource items; empty files and incomplete entries are passed to
 * ResultDeleter.markInvalid. The list goes to the deleter through updateEntries and is returned,
 * and onPostExecute then replaces the GalleryActivity adapter's items with it.
 */
package app.editor;

import app.face.GalleryAdapter;
import app.face.ThreadHandlers;
import app.support.Logger;
import messages.SavedEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadGalleryTask extends ThreadHandlers.BackgroundTask {
    public final ImagePickerPresenter state;

    public LoadGalleryTask(ImagePickerPresenter imagePickerPresenter) {
        super();
        this.state = imagePickerPresenter;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ResultDeleter deleter = (ResultDeleter) state.imageTarget.resultStore;
        ArrayList list = new ArrayList<>();
        // A missing folder yields an empty list, which still clears the adapter in onPostExecute.
        File folder = deleter.paths.getGalleryDir();
        if (folder.exists()) {
            File[] files = folder.listFiles(new TempFileFilter());
            // listFiles returns null when the folder cannot be listed, which is handled like a
            // missing folder.
            if (files != null) {
                // Entries are read in the comparator's order, so the list and the gallery show
                // them in that order.
                Arrays.sort(files, new NameDescendingComparator());
                int emptyFiles = 0;
                for (File file : files) {
                    // A zero-length file is not parsed; it falls through to markInvalid below.
                    if (file.length() == 0L) {
                        emptyFiles++;
                    } else {
                        // Names not starting with "warp_" keep entry null and are skipped by the
                        // check below.
                        boolean isWarp = file.getName().startsWith("warp_");
                        SavedEntry entry = null;
                        if (isWarp) {
                            FileInputStream stream = null;
                            try {
                                stream = new FileInputStream(file);
                                entry = SavedEntry.parseFrom(stream);
                            } catch (Exception e) {
                                // an unreadable entry stays null and is skipped
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                        // files without a readable entry are left untouched
                        if (entry == null) {
                            continue;
                        }
                        // Each side may be given as a file or a URI, but both sides are needed: an
                        // entry with only an original URI fails, is logged, then marked invalid.
                        if ((entry.hasOriginalFile() || entry.hasOriginalUri()) && (entry.hasWarpedFile() || entry.hasWarpedUri())) {
                            list.add(new ImageSource(entry, file, deleter.paths, deleter.context, deleter.handler));
                            continue;
                        }
                        Logger.warn("Invalid gallery entry: " + entry.hasOriginalFile() + ", " + entry.hasOriginalUri() + ", " + entry.hasWarpedFile() + ", " + entry.hasWarpedUri());
                    }
                    // empty files and invalid entries are renamed out of the gallery
                    ResultDeleter.markInvalid(file);
                }
                // Logger.check receives false whenever at least one empty file was found.
                Logger.check("found invalid files in gallery folder", emptyFiles == 0);
            }
        }
        // Called on every run, with an empty list when the folder is missing or cannot be listed.
        deleter.updateEntries(list);
        return list;
    }

    @Override
    public final void onPostExecute(Object update) {
        List gallery = (List) update;
        GalleryAdapter adapter = ((GalleryActivity) state.view).adapter;
        // Clearing before addAll leaves exactly the new list, with no items from an earlier load.
        adapter.items.clear();
        adapter.items.addAll(gallery);
        adapter.notifyDataSetChanged();
    }
}
