package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Locale;

/**
 * What the program needs to know about itself, read once from the package manager.
 */
public final class AppInfo {
    public static AppInfo info;

    public final String packageName;
    /** The app's id on the web site and in links; also the name of its update file. */
    public final String appId;
    public final String appKey;
    public final String appName;
    public final int versionCode;
    public final String market = "google";
    public final String utmSource;
    public final String language = Locale.getDefault().toString();
    public final String installer;
    public final String flavor = null;
    public final String installerPackage;
    /** The app may not ask for ratings. */
    public boolean blocked;
    public final long firstInstallTime;

    public AppInfo(Context context) {
        packageName = context.getPackageName();
        appId = packageName;
        appKey = packageName;
        utmSource = packageName;
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        PackageInfo pi = PackageUtils.getPackageInfo(packageName);
        versionCode = pi == null ? 0 : pi.versionCode;
        String inst = context.getPackageManager().getInstallerPackageName(packageName);
        installer = inst == null ? "" : inst;
        installerPackage = installer;
        firstInstallTime = pi == null ? 0L : pi.firstInstallTime;
    }

    /** The first install time in seconds. */
    public int getInstallTime() {
        return (int) (firstInstallTime / 1000L);
    }

    public static synchronized AppInfo get() {
        if (info == null) {
            info = new AppInfo(AppContext.getAppContext());
        }
        return info;
    }

    public static AppInfo getInstance() {
        return get();
    }
}
