/*
 * Loads one gallery bitmap off the main thread through the source's shared cache and delivers it
 * to the callback afterwards. A drawable id takes precedence over the uri string. A cached bitmap
 * that has not been freed is reused; otherwise the bitmap is loaded at the requested size and
 * stored.
 */
package app.editor;

import android.graphics.Bitmap;
import android.net.Uri;

import app.face.ThreadHandlers;
import app.face.GalleryEntry;

import bitmaps.BitmapLoader;

import messages.SavedEntry;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class LoadBitmapTask extends ThreadHandlers.BackgroundTask {
    public final GalleryEntry.BitmapCallback listener;
    public final Integer resId;
    /**
     * Always false from this constructor, so onPostExecute passes every result, including null,
     * straight to the listener.
     */
    public final boolean retryOnFailure;
    public final ImageSource source;
    public final int size;
    public final String uriString;
    public LoadBitmapTask(int size, ImageSource source, GalleryEntry.BitmapCallback listener, Integer resId, String uriString) {
        this.source = source;
        this.resId = resId;
        this.size = size;
        this.uriString = uriString;
        this.retryOnFailure = false;
        this.listener = listener;
    }
    @Override
    public final Object doInBackground(Object[] params) {
        Bitmap bitmap = null;
        int size = this.size;
        ImageSource source = this.source;
        Bitmap result;
        if (this.resId != null) {
            HashMap cache = source.cache;
            Integer key = this.resId;
            SoftReference cached = (SoftReference) cache.get(key);
            if (cached != null) {
                bitmap = (Bitmap) cached.get();
            }
            result = bitmap;
            if (bitmap == null) {
                source = this.source;
                bitmap = BitmapLoader.loadResource(source.context.getResources(), size, key);
                source.cache.put(key, new SoftReference(bitmap));
                result = bitmap;
            }
        } else {
            HashMap cache = source.cache;
            String key = this.uriString;
            SoftReference cached = (SoftReference) cache.get(key);
            if (cached != null) {
                bitmap = (Bitmap) cached.get();
            }
            result = bitmap;
            if (bitmap == null) {
                source = this.source;
                bitmap = BitmapLoader.loadUri(source.context, Uri.parse(key), size);
                source.cache.put(key, new SoftReference(bitmap));
                result = bitmap;
            }
        }
        return result;
    }
    @Override
    public final void onPostExecute(Object data) {
        Bitmap bitmap = (Bitmap) data;
        if (bitmap == null && this.retryOnFailure) {
            ImageSource source = this.source;
            if (this.uriString.equals(source.dataUri.toString())) {
                source = this.source;
                Uri uri = source.getLocalUri();
                source.startLoad(uri.toString(), null, size, this.listener);
                return;
            } else if (this.uriString.equals(this.source.thumbnailUri.toString())) {
                source = this.source;
                SavedEntry item = source.imageItem;
                boolean hasWarpedUri = item.hasWarpedUri();
                Uri uri = null;
                if (hasWarpedUri) {
                    uri = Uri.parse(item.warpedUri);
                }
                source.startLoad(uri.toString(), null, size, this.listener);
                return;
            }
        }
        GalleryEntry.BitmapCallback callback = this.listener;
        callback.onBitmap(bitmap);
    }
}
