package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Locale;

/**
 * What the program needs to know about itself, read once from the package manager: its ids,
 * version, and the store that installed it and when.
 */
public final class AppInfo {
    /**
     * get() fills this lazily, but the field is public, so code can also set it directly.
     */
    public static AppInfo info;

    public final String packageName;
    /** The app's id on the web site and in links; also the name of its update file. */
    public final String appId;
    public final String appKey;
    public final int versionCode;
    public final String utmSource;
    /**
     * Read once when the object is made, so later locale changes do not reach it.
     */
    public final String language = Locale.getDefault().toString();
    public final String flavor = null;
    public final String installerPackage;
    /** Short name of the installing store ("google", "amzn", "huawei"), or "" when unknown. */
    public final String installer;
    public final String market;
    public boolean blocked;
    public final long firstInstallTime;

    public AppInfo(Context context) {
        packageName = context.getPackageName();
        appId = packageName;
        appKey = packageName;
        utmSource = packageName;
        PackageInfo pi = PackageUtils.getPackageInfo(packageName);
        // 0 when the package lookup fails, because getPackageInfo then returns null.
        versionCode = pi == null ? 0 : pi.versionCode;
        firstInstallTime = pi == null ? 0L : pi.firstInstallTime;
        // The platform may return null here, for example for a sideloaded install; installer is
        // then "".
        installerPackage = context.getPackageManager().getInstallerPackageName(packageName);
        installer = "com.android.vending".equals(installerPackage) ? "google"
            : "com.amazon.venezia".equals(installerPackage) ? "amzn"
            : "com.huawei.appmarket".equals(installerPackage) ? "huawei" : "";
        // market always holds the same value as installer.
        market = installer;
    }

    /**
     * Synchronized so that two threads making the first call build only one instance.
     */
    public static synchronized AppInfo get() {
        if (info == null) {
            info = new AppInfo(AppContext.getAppContext());
        }
        return info;
    }

    public static AppInfo getInstance() {
        return get();
    }

    /** The first install time in seconds. */
    public int getInstallTime() {
        // Example: 1700000000000 ms gives 1700000000 s. The int cast overflows past 2^31-1
        // seconds.
        return (int) (firstInstallTime / 1000L);
    }
}
