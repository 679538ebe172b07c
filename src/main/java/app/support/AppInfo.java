package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about this installed app: the store that installed it and when.
 */
public final class AppInfo {
  private static AppInfo instance;

  public final String packageName;
  public final String installerPackage;
  /** Short name of the installing store ("google", "amzn", "huawei"), or null. */
  public final String installer;
  public final String market;
  public boolean blocked;
  public final long firstInstallTime;

  private AppInfo(Context context) {
    packageName = context.getPackageName();
    String from = null;
    long installed = 0L;
    try {
      from = context.getPackageManager().getInstallerPackageName(packageName);
      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
      installed = info.firstInstallTime;
    } catch (Exception e) {
      ErrorLog.warn("no package info " + e);
    }
    installerPackage = from;
    installer = "com.android.vending".equals(from) ? "google"
        : "com.amazon.venezia".equals(from) ? "amzn"
        : "com.huawei.appmarket".equals(from) ? "huawei" : null;
    market = installer;
    firstInstallTime = installed;
  }

  public static synchronized AppInfo get() {
    if (instance == null) {
      instance = new AppInfo(AppContext.getAppContext());
    }
    return instance;
  }

  public static AppInfo getInstance() {
    return get();
  }

  /** The first install time in seconds. */
  public int getInstallTime() {
    return (int) (firstInstallTime / 1000L);
  }
}
