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

import ads.banner.ErrorReporter;
import ads.banner.Metrics;
import ads.banner.Reporting;
import proto.ErrorReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class OverlayManager {
	
	public static final AtomicReference<CachedStoreInfo> storeInfoCache =  new AtomicReference<>();
	
	public static List<PackageInfo> installedPackages;
	public static long lastQueryTime;
	
	public static Reporting.Session metrics;
	
	
	/**
	 * Queries the installed packages at most once per maxAgeMillis, measured by elapsedRealtime.
	 * It also publishes the package names, using marker entries when the result is null or empty.
	 */
	public static List<PackageInfo> getInstalledPackages2(long maxAgeMillis) {
		long queryStart = SystemClock.elapsedRealtime();
		synchronized (OverlayManager.class) {
			// The age is measured from when this call starts. A failed query keeps lastQueryTime,
			// so the next call tries again.
			if (installedPackages == null || lastQueryTime < queryStart - maxAgeMillis) {
				try {
					installedPackages = getPackageManager2().getInstalledPackages(0);
					if (metrics != null) {
						long queryDur = SystemClock.elapsedRealtime() - queryStart;
						List<PackageInfo> result = installedPackages;
						// A count of -1 reports a null list.
						int resultCount = result == null ? -1 : result.size();
						Metrics.Event event = Metrics.newEvent(18, "retrieved");
						event.put(1, (int) queryDur);
						event.put(3, resultCount);
						event.send();
					}
					lastQueryTime = queryStart;
				} catch (Throwable e) {
					e.printStackTrace();
					if (metrics != null) {
						ErrorReporter reporter = ErrorReporter.getInstance();
						ErrorReport.Builder report = ErrorReporter.newReport(4);
						String message = e.getMessage();
						report.copyOnWrite();
						ErrorReport instance = report.instance;
						// fails on a missing message
						message.getClass();
						instance.bitField0 |= 0x10;
						instance.message = message;
						reporter.submit(report);
					}
				}
			}
		}
		AtomicReference<List<String>> ref = InstalledApps.packageNames;
		List<PackageInfo> result = installedPackages;
		if (result == null) {
			// Marker entries make a null result and an empty result look different from a list of
			// real packages.
			ref.set(Collections.singletonList("null_pkg_return"));
		} else if (result.size() == 0) {
			ref.set(Collections.singletonList("empty_pkg_return"));
		} else {
			List<String> installed = new ArrayList<>();
			for (PackageInfo packageInfo : result) {
				String str = InstallerUtil.stripPackagePrefix(packageInfo.packageName);
				if (str != null)
					installed.add(str);
			}
			ref.set(installed);
		}
		result = installedPackages;
		// Never returns null.
		return result == null ? Collections.<PackageInfo>emptyList() : result;
	}
	
	/**
	 * Returns null when the package is missing or the lookup fails.
	 */
	public static PackageInfo getPackageInfo2(String name) {
		try {
			return getPackageManager2().getPackageInfo(name, 0);
		} catch (PackageManager.NameNotFoundException ignore) {
		} catch (Throwable e) {
			if (metrics != null) {
				ErrorReporter reporter = ErrorReporter.getInstance();
				ErrorReport.Builder report = ErrorReporter.newReport(4);
				String message = e.getMessage();
				report.copyOnWrite();
				ErrorReport instance = report.instance;
				// fails on a missing message
				message.getClass();
				instance.bitField0 |= 0x10;
				instance.message = message;
				reporter.submit(report);
			}
		}
		return null;
	}
	
	public static PackageManager getPackageManager2() {
		return AppContext.getAppContext().getPackageManager();
	}
	
	public static void launchApp(String packageName) {
		// Uses the context field directly, so this call can hit a null context before AppContext
		// is set up.
		Context AppCtx = AppContext.appContext;
		Intent intent = null;
		try {
			intent = getPackageManager2().getLaunchIntentForPackage(packageName);
		} catch (Exception ex) {
		}
		if (intent != null) {
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppCtx.startActivity(intent);
			} catch (Exception ignore) {
				// catch this quietly
			}
		}
	}
	
	public static void openStorePage(Context ctx, String packageName, String referrer) {
		// The referrer is already URL-encoded, so it can sit inside the store URI as a single
		// query value.
		String dest = "utm_source%3D" + AppConfig.get().utmSource
			+ "%26utm_medium%3Dapp%26utm_campaign%3D" + referrer;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Activity a = UiUtil.findActivity(ctx);
			// A context that is not an activity needs NEW_TASK to start an activity.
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
	
	/**
	 * Caches the lookup of the Play Store activity for maxAgeMillis. A value of 0 or less forces a
	 * new query, and the cached result may be null.
	 */
	public static String getPlayStorePackage(long maxAgeMillis) {
		{
			AtomicReference<CachedStoreInfo> ref = storeInfoCache;
			CachedStoreInfo cached = ref.get();
			if (cached != null && maxAgeMillis > 0
				&& cached.cachedAt > SystemClock.elapsedRealtime() - maxAgeMillis) {
				
				return cached.packageName;
			}
			cached = new CachedStoreInfo();
			cached.cachedAt = SystemClock.elapsedRealtime();
			
			Uri uri = Uri.parse("market://details?id=com.google.android.gm");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			
			// The 65536 flag is PackageManager.MATCH_DEFAULT_ONLY.
			List<ResolveInfo> appStoreRes = getPackageManager2().queryIntentActivities(intent, 65536);
			String playStoreInfo = null;
			for (ResolveInfo resolveInfo : appStoreRes) {
				String activityPackageName = resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
				if ("com.android.vending".equals(activityPackageName)) {
					// Returns the activity class name, even though the field is called
					// packageName.
					playStoreInfo = resolveInfo.activityInfo.name;
					break;
				}
			}
			cached.packageName = playStoreInfo;
			ref.set(cached);
			return cached.packageName;
		}
	}
	
	public static final class CachedStoreInfo {
		public String packageName;
		public long cachedAt;
	}
	
}
