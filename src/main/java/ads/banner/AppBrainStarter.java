package ads.banner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import adsclient.MobileAdsSettingManager;
import analytics.Analytics;
import app.support.ActivityHost;
import app.support.AppUpdateHelper;
import app.support.ErrorLog;
import app.support.UiUtil;
import cmn.UpdateChecker;
import com.appbrain.AppBrainActivity;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Starts the ad and AppBrain SDKs once, and only in the app's main process, then hooks the
 * activity behind the given context on every call made from that process.
 */
public final class AppBrainStarter {

  /**
   * Cleared by the first call that reaches the main-process branch, so the one-time setup below
   * runs once; later calls only hook the activity.
   */
  public static volatile boolean needsInit = true;

  public static void initialize(Context context) {
    ActivityManager am =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return;
    }
    // A null service or process list ends the call with nothing started and no activity hooked.
    List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    if (processes == null) {
      return;
    }
    int myProcessId = Process.myPid();
    for (RunningAppProcessInfo process : processes) {
      // Check whether this is the current process and its name is the package name, i.e. the
      // main process.
      if (process.pid == myProcessId && context.getPackageName().equals(process.processName)) {
        if (needsInit) {
          needsInit = false;

          // Starts the mobile-ads SDK, then the AppBrain core and the app's analytics.
          MobileAdsSettingManager.getInstance().initialize(context);
          AppBrainCore core = AppBrainCore.instance;
          // Core is normally set up earlier; if not, it is set up here and the fallback is logged.
          if (!core.isInitialized()) {
            core.init(context, false);
            ErrorLog.logMessage("AppBrain was not initialized yet in ensureInitialized()");
          }
          Analytics.start();
        }

        Activity activity = UiUtil.findActivity(context);
        // AppBrain's own activity is never hooked.
        if (activity != null && !(activity instanceof AppBrainActivity)) {
          // A host activity gets a hook that runs when it resumes; any other activity is handled
          // at once.
          if (activity instanceof ActivityHost) {
            ResumedActivityHook lifecycleListener = new ResumedActivityHook();
            lifecycleListener.activity = activity;
            ((ActivityHost) activity).setResumeHook(lifecycleListener);
          } else {
            // We hook into this activity.
            ActivityResumeHandler.handle(activity);
          }
        }
        // Stops at the first matching entry.
        return;
      }
    }
  }

  /**
   * Handles its activity on each resume and stays registered with UpdateChecker only between
   * onResume and onPause.
   */
  public static final class ResumedActivityHook extends AppUpdateHelper.NoOpLifecycleListener
      implements Runnable {
    public Activity activity;

    @Override
    public void onResume() {
      // We hook into this activity when we resume it.
      ActivityResumeHandler.handle(activity);
      UpdateChecker.addHook(this);
    }

    @Override
    public void onPause() {
      // Removal happens under UpdateChecker's lock.
      ReentrantLock lock = UpdateChecker.lock;
      try {
        lock.lock();
        UpdateChecker.hooks.remove(this);
      } finally {
        lock.unlock();
      }
    }

    @Override
    public void run() {
      // Work is posted to the UI thread, so run() may be called from any thread. New settings
      // from the update check hook the activity again.
      activity.runOnUiThread(() -> ActivityResumeHandler.handle(activity));
    }
  }
}
