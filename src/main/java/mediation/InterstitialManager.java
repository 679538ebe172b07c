/*
 * Drives mediated interstitial loading for one activity. A config fetch fills the weighted picker,
 * and loadNext then tries one adapter at a time; each picked config is removed from the picker, so
 * it is tried at most once. Timeouts and adapters that can't be created call loadNext again, and
 * no new load starts while a queued interstitial is LOADING or LOADED. When the picker runs empty,
 * the manager either waits for a timed-out load or reports no fill and destroys itself.
 */
package mediation;

import android.app.Activity;
import android.util.Log;

import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import ads.banner.ActivityLifecycleTracker;
import ads.banner.InterstitialController$MediationListener;
import ads.banner.RemoteConfig;

import api.AdId;
import api.InterstitialListener;

import app.support.Logger;
import app.support.UiUtil;

import events.EventTypeMapper;

import proto.model.AdapterConfig;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

/** Shows mediated interstitial ads */
public final class InterstitialManager {
  public static final int NONE = 0;

  public final Activity activity;
  public final WeightedConfigPicker picker = new WeightedConfigPicker();
  public final InterstitialQueue queue = new InterstitialQueue();
  public final InterstitialListener listener;
  public final AdId adType;
  public final String configKey;
  public final ActivityLifecycleListener lifecycleListener;

  /**
   * Once false, configs with bit 8 set request their retry ad unit id instead of the normal one.
   */
  public boolean firstAttempt = true;
  public boolean destroyed;
  /**
   * Keeps the no-fill wait from being scheduled more than once.
   */
  public boolean timerStarted;

  public InterstitialManager(Activity activity, AdId adType, String configKey,
      InterstitialController$MediationListener listener) {
    this.activity = activity;
    this.adType = adType;
    this.configKey = configKey;
    this.listener = listener;

    lifecycleListener = new ActivityLifecycleListener(this);
    ActivityLifecycleTracker.register(activity, lifecycleListener);
  }

  public void destroy() {
    // Runs on the main thread and at most once: destroys every queued interstitial, empties the
    // queue and removes the lifecycle listener from every activity's listener set.
    UiUtil.runOnMain(new Runnable() {
      @Override
      public void run() {
        if (destroyed) {
          return;
        }
        destroyed = true;
        for (MediatedInterstitial interstitial : (ArrayList<MediatedInterstitial>) queue.loaders) {
          interstitial.destroy();
        }
        queue.loaders.clear();
        queue.current = null;

        ActivityLifecycleTracker lifecycleNotifier = ActivityLifecycleTracker.instance;
        if (lifecycleNotifier != null) {
          for (Set<ActivityLifecycleTracker.Listener> s : lifecycleNotifier.listeners.values()) {
            s.remove(lifecycleListener);
          }
        }
      }
    });
  }

  /**
   * Loads the next mediated interstitial: picks an adapter config, creates its adapter and requests
   * an interstitial from it. When no config is left, reports no fill, unless an interstitial that
   * timed out may still load.
   */
  public void loadNext() {
    if (queue.shown) {
      return;
    }
    for (MediatedInterstitial interstitial : (ArrayList<MediatedInterstitial>) queue.loaders) {
      MediatedInterstitial.State loadingState = interstitial.state;
      if (loadingState == MediatedInterstitial.State.LOADING
          || loadingState == MediatedInterstitial.State.LOADED) {
        // Already currently loading
        Objects.toString(loadingState);
        return;
      }
    }
    AdapterConfig config = picker.pickWeighted();
    if (config == null) {
      for (MediatedInterstitial interstitial : (ArrayList<MediatedInterstitial>) queue.loaders) {
        MediatedInterstitial.State loadingState = interstitial.state;
        // A timed-out load may still succeed, so instead of failing at once a no-fill task is
        // scheduled after the remote "medinwati" delay, 10000 ms by default.
        if (loadingState == MediatedInterstitial.State.LOADING_TIMEOUT) {
          if (!timerStarted) {
            timerStarted = true;
            long delay = RemoteConfig.getLong("medinwati", 10000L);
            UiUtil.postToMainDelayed(new InterstitialNoFillTask(this), delay);
          }
          return;
        }
      }
      // No more configs to try, can't fill
      MediationStats stats = MediationStats.getInstance();
      // The stats record is marked SEND_NOW under the stats lock before no fill is reported.
      synchronized (stats) {
        MediationStats.Record stat = stats.findRecord(configKey);
        if (stat != null) {
          stat.status = MediationStats.Status.SEND_NOW;
          stats.update(stat);
        }
      }
      destroy();
      listener.onFailed(InterstitialListener.Error.NO_FILL);
      return;
    }
    config.toString();
    MediationUtils.InterstitialAdapterHolder adapter = null;
    // Only configs with bit 1 set get an adapter; the network is mapped to an index, and every
    // known index except 1 creates its adapter by class name through reflection, which yields null
    // when the class is absent.
    if ((config.bitField0 & 1) == 1) {
      int network = config.getNetwork();
      int networkIndex = EventTypeMapper.map(network);
      AppBrainInterstitialAdapter networkAdapter;
      if (networkIndex == 1) {
        networkAdapter = new AppBrainAppBrainInterstitialAdapter();
      } else if (networkIndex == 2) {
        networkAdapter =
            MediationUtils.createInstance("com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
      } else if (networkIndex == 3) {
        networkAdapter = MediationUtils.createInstance(
            "com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
      } else if (networkIndex == 4) {
        networkAdapter = MediationUtils.createInstance(
            "com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
      } else if (networkIndex == 6) {
        networkAdapter =
            MediationUtils.createInstance("com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
      } else {
        networkAdapter = null;
      }
      if (networkAdapter != null) {
        adapter = new MediationUtils.InterstitialAdapterHolder(networkAdapter, network);
      }
    }
    // A config whose adapter can't be created is reported as ADAPTER_NOT_FOUND and the next one is
    // tried; the picker shrinks on every pick, so this recursion ends.
    if (adapter == null) {
      MediationStats.getInstance().reportFailure(configKey, config.token,
          LoadFailure.ADAPTER_NOT_FOUND);
      loadNext();
      return;
    }
    MediatedInterstitial interstitial =
        new MediatedInterstitial(activity, adapter, config,
            new MediatedInterstitialListener(this, config));
    if (queue.shown) {
      Logger.fail("Interstitial already shown");
    } else {
      queue.loaders.add(interstitial);
    }
    boolean firstTry = firstAttempt;
    if (interstitial.state != null) {
      return;
    }
    interstitial.state = MediatedInterstitial.State.LOADING;
    Log.d("AppBrain", "Requesting mediated interstitial from "
        .concat(com.google.android.gms.internal.ads.b_2.i(config.getNetwork())));
    // Example: with firstAttempt false and bit 8 set the retry ad unit id is used; in any other
    // case it is adUnitId.
    boolean useRetryAdUnit = !firstTry && (config.bitField0 & 8) == 8;
    try {
      String param = useRetryAdUnit ? config.retryAdUnitId : config.adUnitId;
      adapter.adapter.requestInterstitialAd(activity, param, interstitial);
    } catch (Throwable e) {
      Log.i("AppBrain", "Error requesting interstitial: "
          + com.google.android.gms.internal.ads.b_2.i(adapter.adType) + ", " + e);
      interstitial.onAdFailed(LoadFailure.ERROR);
      return;
    }

    // The load timeout starts only after the request was made without throwing.
    UiUtil.postToMainDelayed(new InterstitialLoadTimeout(interstitial), interstitial.loadTimeout);
  }
}
