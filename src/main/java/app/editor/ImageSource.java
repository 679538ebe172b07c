/*
 * Wraps one saved gallery entry so it can load its original and warped images in the background.
 * It picks content uris or bundled example drawables depending on which fields the entry has.
 * Loads go through LoadBitmapTask on the shared runner and share this object's cache. The
 * constructor also works out media-store thumbnail uris for both images.
 */
package app.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.face.ThreadHandlers;
import app.face.CacheConfig;
import app.face.WarpedLoadListener;
import app.face.ThumbnailLoadListener;
import app.face.GalleryEntry;

import messages.SavedEntry;

import java.io.File;
import java.util.HashMap;

public final class ImageSource implements GalleryEntry {
    /**
     * Maps an Integer drawable id or a uri string to a SoftReference of the loaded bitmap, so the
     * system may free the bitmaps under memory pressure. LoadBitmapTask reads and fills it.
     */
    public final HashMap cache;
    /**
     * Media-store thumbnail uri derived from the original image uri, or null when the entry has
     * none.
     */
    public final Uri dataUri;
    /**
     * Thumbnail uri derived from the warped image uri, or null when the entry has none.
     */
    public final Uri thumbnailUri;
    public final Context context;
    public final SavedEntry imageItem;
    public final ThreadHandlers handler;
    public final CacheConfig paths;
    public final File file;
    /**
     * Builds the two thumbnail uris right away, so the constructor runs up to two content resolver
     * queries on the calling thread.
     */
    public ImageSource(SavedEntry imageItem, File file, CacheConfig paths, Context context, ThreadHandlers handler) {
        this.imageItem = imageItem;
        this.file = file;
        this.paths = paths;
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.cache = new HashMap();
        Uri dataUri;
        if (imageItem.hasOriginalUri()) {
            dataUri = toThumbnailUri(Uri.parse(imageItem.originalUri));
        } else {
            dataUri = null;
        }
        this.dataUri = dataUri;
        Uri thumbnailUri;
        if (imageItem.hasWarpedUri()) {
            thumbnailUri = toThumbnailUri(Uri.parse(imageItem.warpedUri));
        } else {
            thumbnailUri = null;
        }
        this.thumbnailUri = thumbnailUri;
    }
    @Override
    public final void loadOriginal(ThumbnailLoadListener listener) {
        // Loads at 500, choosing the original uri or the example drawable. When neither exists,
        // both are null and the task fails when it parses the missing uri.
        int size = 500;
        String imageUri;
        if (this.imageItem.hasOriginalUri()) {
            imageUri = this.imageItem.originalUri;
        } else {
            imageUri = null;
        }
        startLoad(imageUri, getResourceId(), size, listener);
    }
    @Override
    public final void loadWarped(WarpedLoadListener callback) {
        int thumbnailSize = 500;
        String imageUri;
        if (this.imageItem.hasWarpedUri()) {
            imageUri = this.imageItem.warpedUri;
        } else {
            imageUri = null;
        }
        Integer resId;
        if (this.imageItem.hasWarpedFile()) {
            // A warped file name is looked up in the preset map for its bundled drawable.
            resId = this.paths.presets.get(this.imageItem.warpedFile).drawableRes;
        } else {
            resId = null;
        }
        startLoad(imageUri, resId, thumbnailSize, callback);
    }
    /**
     * Non-null only for entries that name an original preset file, which marks them as examples
     * that cannot be deleted and that get the example dialog.
     */
    public final Integer getResourceId() {
        if (!this.imageItem.hasOriginalFile()) {
            return null;
        }
        return this.paths.presets.get(this.imageItem.originalFile).drawableRes;
    }
    public final Uri getLocalUri() {
        return this.imageItem.hasOriginalUri() ? Uri.parse(this.imageItem.originalUri) : null;
    }
    /**
     * Reads the _id column of the first row the uri returns and appends it to the external
     * thumbnail uri. For example, id 42 gives .../thumbnails/42. With no rows or a null cursor,
     * the id stays -1. The cursor is closed even when a column is missing.
     */
    public final Uri toThumbnailUri(Uri imageUri) {
        Cursor cursor = null;
        int thumbId = -1;
        try {
            ContentResolver resolver = this.context.getContentResolver();
            cursor = resolver.query(imageUri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idIndex = cursor.getColumnIndexOrThrow("_id");
                thumbId = cursor.getInt(idIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String path = Integer.toString(thumbId);
        return Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, path);
    }
    /**
     * Each call posts a new task, and the cache is the only thing shared between loads.
     */
    public final void startLoad(String uriString, Integer resId, int size, GalleryEntry.BitmapCallback callback) {
        LoadBitmapTask task = new LoadBitmapTask(size, this, callback, resId, uriString);
        ThreadHandlers runner = this.handler;
        runner.handler.post(() -> runner.execute(task, null));
    }
}
