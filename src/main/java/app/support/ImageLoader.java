/*
 * Loads images by URL into ImageViews and callbacks through one shared instance. display answers
 * from a soft-reference memory cache when it can. Otherwise it queues the view and callback under
 * the URL and starts a download only for the first request, and deliverBitmap later answers every
 * waiter for that URL. Both run under the loader's monitor; viewUrls records each view's latest
 * URL so a reused view ignores older results, and failed URLs are remembered with a 1x1 sentinel
 * bitmap.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import cmn.ImageDownloader;
import cmn.ImageResultHandler;
import display.ScreenUtil;

public final class ImageLoader {
	
	public static ImageLoader INSTANCE;
	
	/**
	 * A key here means a download for that URL is in flight; display joins the list instead of
	 * downloading again.
	 */
	public final HashMap<String, List<ImageView>> pendingViews;
	public final HashMap<String, List<ResultCallback>> pendingCallbacks;
	/**
	 * Weak keys let views be collected; each view maps to the last URL asked for it, and the entry
	 * is removed once that URL is answered.
	 */
	public final WeakHashMap<ImageView, String> viewUrls;
	public final ImageDownloader downloader;
	public final CacheHolder memoryCache;
	
	/**
	 * Sentinel stored for failed URLs; display compares by identity to tell a cached failure from
	 * a real image.
	 */
	public final Bitmap emptyBitmap;
	
	public ColorDrawable placeholder;
	/**
	 * Pixel limit for memory caching, computed on first delivery as a 160 dp square; at density 2
	 * that is 320 * 320 = 102,400 pixels.
	 */
	public int maxPixels;
	
	public ImageLoader() {
		pendingViews = new HashMap<>();
		pendingCallbacks = new HashMap<>();
		viewUrls = new WeakHashMap<>();
		memoryCache = new CacheHolder<>();
		downloader = new ImageDownloader();
		
		emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
	}
	
	public static void deliverBitmap(ImageLoader loader, Bitmap bitmap, String url, boolean hideOnFail, boolean fadeIn) {
		synchronized (loader) {
			if (bitmap == null) {
				// remember the failed load, to avoid repeating the attempt to load it again
				loader.memoryCache.cache.put(url, loader.emptyBitmap == null ?
										   null :
										   new SoftReference<Object>(loader.emptyBitmap));
				List<ImageView> pending = loader.pendingViews.get(url);
				if (pending != null) {
					for (ImageView img : pending) {
						if (img == null)
							continue;
						String viewUrl = loader.viewUrls.get(img);
						// Only views still bound to this URL are touched; a view since moved to
						// another URL keeps its new request.
						if (url.equals(viewUrl)) {
							if (hideOnFail)
								img.setVisibility(View.GONE);
							loader.viewUrls.remove(img);
						}
					}
				}
				List<ResultCallback> callbacks = loader.pendingCallbacks.get(url);
				if (callbacks != null) {
					for (ResultCallback callback : callbacks) {
						// Each callback is guarded so one failing callback does not stop the rest.
						try {
							//noinspection unchecked
							callback.onResult(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// Removing both lists ends the in-flight state; while the sentinel's soft
				// reference lasts, later requests are answered without a new download.
				loader.pendingViews.remove(url);
				loader.pendingCallbacks.remove(url);
			} else {
				if (loader.maxPixels == 0) {
					int side = ScreenUtil.dpToPx(160.0F);
					loader.maxPixels = side * side;
				}
				// Larger bitmaps are still shown and passed to callbacks but are not kept in
				// memory.
				if (bitmap.getWidth() * bitmap.getHeight() <= loader.maxPixels) {
					loader.memoryCache.cache.put(url, new SoftReference<Object>(bitmap));
				}
				
				List<ImageView> pending = loader.pendingViews.get(url);
				if (pending != null) {
					for (ImageView img : pending) {
						if (img == null) {
							continue;
						}
						String viewUrl = loader.viewUrls.get(img);
						if (url.equals(viewUrl)) {
							loader.viewUrls.remove(img);
							img.setVisibility(View.VISIBLE);
							if (fadeIn) {
								if (loader.placeholder == null) {
									loader.placeholder = new ColorDrawable(Color.TRANSPARENT);
								}
								// Fades from a transparent layer to the image over 200 ms.
								TransitionDrawable td = new TransitionDrawable(new Drawable[]{loader.placeholder, new BitmapDrawable(img.getResources(), bitmap)});
								img.setImageDrawable(td);
								td.startTransition(200);
							} else {
								img.setImageBitmap(bitmap);
							}
						}
					}
				}
				List<ResultCallback> callbacks = loader.pendingCallbacks.get(url);
				if (callbacks != null) {
					for (ResultCallback callback : callbacks) {
						try {
							//noinspection unchecked
							callback.onResult(bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				loader.pendingViews.remove(url);
				loader.pendingCallbacks.remove(url);
			}
		}
	}
	
	public static synchronized ImageLoader getInstance() {
		ImageLoader instance = INSTANCE;
		if (instance == null) {
			instance = INSTANCE = new ImageLoader();
		}
		return instance;
	}
	
	/**
	 * Must run on the main thread. A placeholder of 0 means none, and img may be null when only
	 * the callback is wanted.
	 */
	public synchronized void display(final ImageView img, final String url, int placeholder, boolean hideOnFail, ResultCallback callback) {
		if (!UiUtil.isOnMainThread()) {
			throw new IllegalStateException("Call imagedownloader on the UI thread only.");
		}
		if (placeholder != 0 && img != null) {
			img.setImageResource(placeholder);
			img.setVisibility(View.VISIBLE);
		}
		if (img != null) {
			viewUrls.put(img, url);
		}
		
		// An empty or null URL answers the callback with null at once, while img stays mapped to
		// that URL.
		if (TextUtils.isEmpty(url)) {
			if (callback != null)
				callback.onResult(null);
			return;
		}
		
		SoftLruMap cache = memoryCache.cache;
		SoftReference<?> reference = (SoftReference<?>) cache.get(url);
		Object cached;
		if (reference == null) {
			cached = null;
		} else {
			cached = reference.get();
			// A cleared soft reference is dropped, so the URL is downloaded again.
			if (cached == null) {
				cache.remove(url);
			}
		}
		Bitmap cachedBitmap = (Bitmap) cached;
		if (cachedBitmap != null) {
			if (cachedBitmap != emptyBitmap) {
				if (img != null) {
					img.setVisibility(View.VISIBLE);
					img.setImageBitmap(cachedBitmap);
				}
				if (callback != null) {
					callback.onResult(cachedBitmap);
				}
			} else {
				if (hideOnFail && img != null)
					img.setVisibility(View.GONE);
				if (callback != null) {
					callback.onResult(null);
				}
			}
			if (img != null) {
				viewUrls.remove(img);
			}
			return;
		}
		
		// The callback is queued before checking for an in-flight download, so a request that
		// joins an existing one is still answered.
		if (callback != null) {
			List<ResultCallback> callbacks = pendingCallbacks.get(url);
			if (null == callbacks) {
				callbacks = new ArrayList<>();
				pendingCallbacks.put(url, callbacks);
			}
			callbacks.add(callback);
		}
		
		List<ImageView> pendingImgList = pendingViews.get(url);
		if (pendingImgList != null) {
			if (img != null) {
				pendingImgList.add(img);
			}
			return;
		}
		
		pendingImgList = new ArrayList<>();
		if (img != null) {
			pendingImgList.add(img);
		}
		pendingViews.put(url, pendingImgList);
		
		// Only the first request for a URL gets here; ImageResultHandler receives the loader and
		// URL so it can report back.
		downloader.download(url, new ImageResultHandler(this, url, hideOnFail));
	}
	
	/**
	 * No placeholder, the view is hidden on failure, and no callback.
	 */
	public synchronized void displayQuietly(final ImageView img, final String url) {
		display(img, url, 0, true, null);
	}
	
	public synchronized void initDownloader(Context ctx) {
		downloader.cache = DiskCache.forContext(ctx);
	}
	
}
