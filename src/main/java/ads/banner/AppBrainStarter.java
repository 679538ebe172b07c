package ads.banner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.os.RemoteException;

import adload.AdLoadListener;
import adload.AdLoader;
import adsclient.AdConfigHolder;
import adsclient.BackgroundInitTask;
import adsclient.ExecutorInitTask;
import adsclient.MobileAdsSettingManager;
import adsclient.SettingsInitListener;
import adsettings.DefaultSettingsHolder;
import analytics.Analytics;
import app.support.ActivityHost;
import app.support.ErrorLog;
import app.support.LifecycleCallbacks;
import app.support.PreferencesStore;
import app.support.UiUtil;
import cmn.UpdateChecker;
import com.appbrain.AppBrainActivity;
import com.google.android.gms.internal.ads.zzbgc;
import com.google.android.gms.internal.ads.zzbhy;
import com.google.android.gms.internal.ads.zzbsr;
import com.google.android.gms.internal.ads.zzcdr;
import com.google.android.gms.internal.ads.zzcec;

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

          new AdLoader(DefaultSettingsHolder.settings, new AdLoadListener(),
              context.getApplicationContext());

          MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
          boolean startInit = false;
          // Claims initialization under stateLock: only a caller that sees neither initializing
          // nor initialized goes on to start it.
          synchronized (settingManager.stateLock) {
            if (!settingManager.initializing && !settingManager.initialized) {
              settingManager.initializing = true;
              startInit = true;
            }
          }
          if (startInit) {
            synchronized (settingManager.managerLock) {
              try {
                settingManager.ensureManager(context);
                settingManager.manager.zzs(new SettingsInitListener(settingManager));
                settingManager.manager.zzo(new zzbsr());
              } catch (RemoteException e) {
                // A failed remote call is only logged; the thread choice below still runs.
                zzcec.zzk("MobileAdsSettingManager initialization failed", e);
              }
              zzbgc.zza(context);
              // Completion runs on the first executor, the second executor or the calling thread;
              // both executor paths also need the same config flag to be true.
              if ((Boolean) zzbhy.zza.zze()
                  && (Boolean) AdConfigHolder.instance.config.zza(zzbgc.zzkF)) {
                zzcec.zze("Initializing on bg thread");
                zzcdr.zza.execute(new BackgroundInitTask(settingManager, context));
              } else if ((Boolean) zzbhy.zzb.zze()
                  && (Boolean) AdConfigHolder.instance.config.zza(zzbgc.zzkF)) {
                zzcdr.zzb.execute(new ExecutorInitTask(settingManager, context));
              } else {
                zzcec.zze("Initializing on calling thread");
                settingManager.completeInitialization(context);
              }
            }
          }

          CallbackHolder cb = new CallbackHolder();
          AppBrainCore core = AppBrainCore.instance;
          // Core is normally set up earlier; if not, it is set up here and the fallback is logged.
          if (!core.isInitialized()) {
            core.init(context, false);
            ErrorLog.logMessage("AppBrain was not initialized yet in ensureInitialized()");
          }
          AppBrainSettings.provider = new ProviderWrapper(cb, 0);
          PreferencesStore.instance.register(new LifecycleListener());
          PreferencesStore.instance.registerTracker(new ActivityTrackerA());
          Analytics.start();
          PreferencesStore.instance.register(new ActivityTrackerB());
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
  public static final class ResumedActivityHook extends LifecycleCallbacks.NoOpLifecycleListener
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
      // Work is posted to the UI thread, so run() may be called from any thread.
      activity.runOnUiThread(new androidx.activity.l_2(this, 2));
    }
  }
}
