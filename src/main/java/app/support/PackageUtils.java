/*
 * Wraps PackageManager queries with small time-based caches and opens app or store pages. The
 * installed-package list and the store activity name are kept in static fields and reused until
 * they exceed the caller's maximum age. Ages are measured with elapsedRealtime, so wall-clock
 * changes do not affect them. Lookup failures are swallowed and yield null, an empty list or no
 * launch.
 */
package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class PackageUtils {
	
	/**
	 * Replaced as a whole object, so readers see a name and time that belong together; if two
	 * callers refresh at once, each queries and the later set wins.
	 */
	public static final AtomicReference<CachedStoreInfo> storeInfoCache =  new AtomicReference<>();
	
	public static List<PackageInfo> installedPackages;
	public static long lastQueryTime;
	
	/**
	 * Queries the installed packages at most once per maxAgeMillis, measured by elapsedRealtime.
	 */
	public static List<PackageInfo> getInstalledPackages(long maxAgeMillis) {
		long queryStart = SystemClock.elapsedRealtime();
		synchronized (PackageUtils.class) {
			// Example: maxAgeMillis 60,000, a last query at 100,000 and a call at 170,000 give
			// 100,000 < 110,000, so the list is fetched again.
			if (installedPackages == null || lastQueryTime < queryStart - maxAgeMillis) {
				try {
					installedPackages = getPackageManager().getInstalledPackages(0);
					// Updated only on success, so a failed query keeps the old list and is retried
					// on the next call.
					lastQueryTime = queryStart;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		List<PackageInfo> result = installedPackages;
		return result == null ? Collections.<PackageInfo>emptyList() : result;
	}
	
	/**
	 * Returns null when the package is not installed or the lookup fails for any reason.
	 */
	public static PackageInfo getPackageInfo(String name) {
		try {
			return getPackageManager().getPackageInfo(name, 0);
		} catch (PackageManager.NameNotFoundException ignore) {
		} catch (Throwable e) {
		}
		return null;
	}
	
	public static PackageManager getPackageManager() {
		return AppContext.getAppContext().getPackageManager();
	}
	
	public static void launchApp(String packageName) {
		Context AppCtx = AppContext.appContext;
		Intent intent = null;
		try {
			intent = getPackageManager().getLaunchIntentForPackage(packageName);
		} catch (Exception ex) {
		}
		if (intent != null) {
			try {
				// The application context has no task of its own, so the new activity needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppCtx.startActivity(intent);
			} catch (Exception ignore) {
				// catch this quietly
			}
		}
	}
	
	public static void openStorePage(Context ctx, String packageName, String referrer) {
		// The referrer text is already percent-encoded, with %3D for = and %26 for &, so the whole
		// utm string stays inside the single referrer parameter. Example: utmSource x and referrer
		// menu give utm_source%3Dx%26utm_medium%3Dapp%26utm_campaign%3Dmenu.
		String dest = "utm_source%3D" + AppInfo.get().utmSource
			+ "%26utm_medium%3Dapp%26utm_campaign%3D" + referrer;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Activity a = UiUtil.findActivity(ctx);
			// When ctx is not within an activity, starting the intent needs a new task.
			if (a == null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			String uri = new StringBuilder()
				.append("market://details?id=")
				.append(packageName)
				.append("&referrer=")
				.append(dest)
				.toString();
			intent.setData(Uri.parse(uri));
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			// With no handler for market: links, the same page is opened as a web URL; a failure
			// at this step is not caught.
			String url = new StringBuilder()
				.append("https://play.google.com/store/apps/details?id=")
				.append(packageName)
				.append("&referrer=")
				.append(dest)
				.toString();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			ctx.startActivity(intent);
		}
	}
	
	public static String getPlayStoreActivity(long maxAgeMillis) {
		{
			AtomicReference<CachedStoreInfo> ref = storeInfoCache;
			CachedStoreInfo cached = ref.get();
			// A maxAgeMillis of zero or less always queries again.
			if (cached != null && maxAgeMillis > 0
				&& cached.cachedAt > SystemClock.elapsedRealtime() - maxAgeMillis) {
				
				return cached.activityName;
			}
			cached = new CachedStoreInfo();
			cached.cachedAt = SystemClock.elapsedRealtime();
			
			// Probes with a store details link and keeps the activity name of the resolver from
			// com.android.vending, or null when none matches; a null result is cached as well.
			Uri uri = Uri.parse("market://details?id=com.google.android.gm");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			
			List<ResolveInfo> appStoreRes = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			String playStoreInfo = null;
			for (ResolveInfo resolveInfo : appStoreRes) {
				String activityPackageName = resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
				if ("com.android.vending".equals(activityPackageName)) {
					playStoreInfo = resolveInfo.activityInfo.name;
					break;
				}
			}
			cached.activityName = playStoreInfo;
			ref.set(cached);
			return cached.activityName;
		}
	}
	
	public static final class CachedStoreInfo {
		public String activityName;
		public long cachedAt;
	}
	
}
