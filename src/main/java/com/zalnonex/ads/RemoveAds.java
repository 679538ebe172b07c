package com.zalnonex.ads;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ads.BillingPurchaseHandler;
import app.ads.PurchaseTask;
import app.ads.RunnableCallback;
import app.ads.ShowVideoAdRunnable;

import app.billing.BillingConnection;
import app.billing.ConsumeTask;
import app.billing.IndexedPurchase;
import app.billing.NoOpAction;
import app.billing.Purchase2;
import app.billing.SkuInfo;
import app.billing.TaskRunner;
import app.billing.UiThreadTask;

import app.effects.ActionClickListener;
import app.effects.DeferredAction;

import app.editor.DialogClickListener;
import app.editor.DialogDismissListener;

import app.fallback.NoOpTracker;

import app.support.ActivityHost;
import app.support.CommitRunnable;
import app.support.Preferences;
import app.support.PreferencesStore;
import app.support.UiUtil;

import app.settings.FeatureFlags;

import ads2.TaskRunnable;

import app.tracking.Tracker;
import app.tracking.TrackingConfig;

import analytics.Analytics;

import app.ui.ThemedActivity;

import app.adgate.AdGate;
import app.adgate.AdGateImpl;
import app.adgate.AdGateWrapper;

import com.android.billingclient.api.Purchase;
import com.appspot.swisscodemonkeys.old.R;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Manages a button for removing ads.
 */
public class RemoveAds<T extends ThemedActivity & ActivityHost> implements androidx.lifecycle.c_2 {
  
  public static class RemoveAdsDialogFragment extends DialogFragment {
    public static final int REQUEST_CODE;

    static {
      REQUEST_CODE = 0;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      DialogClickListener positiveListener = new DialogClickListener(this, 1);
      AlertDialog.Builder builder = new AlertDialog.Builder(R());
      AlertController.AlertParams params = builder.a;
      params.d = params.a.getText(com.appspot.swisscodemonkeys.old.R.string.remove_ads);
      params.f = params.a.getText(com.appspot.swisscodemonkeys.old.R.string.ask_watch_video);
      params.g = params.a.getText(com.appspot.swisscodemonkeys.old.R.string.ok);
      params.h = positiveListener;
      DialogDismissListener negativeListener = new DialogDismissListener(1);
      params.i = params.a.getText(com.appspot.swisscodemonkeys.old.R.string.cancel);
      params.j = negativeListener;
      return builder.a();
    }
  }
  
  public AdGate checker;
  public final Runnable onComplete;
  public final T activity;
  public final String placement;
  public final View button;
  public final BillingConnection billingClient;
  public final AdsViewModel viewModel;

  public RemoveAds(ThemedActivity activity, View view, String placement, final DeferredAction onComplete) {
    android.support.v4.media.a_2 listener = new android.support.v4.media.a_2(0) {
      @Override
      public final void c(BillingConnection billingConnection, Purchase2 purchase) {
        if (!purchase.isAcknowledged()) {
          if (!(purchase instanceof IndexedPurchase)) {
            return;
          }
          Purchase googlePurchase = ((IndexedPurchase) purchase).purchase;
          if (googlePurchase.c.optBoolean("acknowledged", true)) {
            return;
          }
          JSONObject jSONObject = googlePurchase.c;
          String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
          if (optString == null) {
            throw new IllegalArgumentException("Purchase token must be set");
          }
          k2.a_2 consumeRequest = new k2.a_2();
          consumeRequest.a = optString;
          ConsumeTask task = new ConsumeTask(billingConnection, consumeRequest, googlePurchase);
          TaskRunnable taskRunnable = new TaskRunnable(2, billingConnection, task);
          billingConnection.activity.runOnUiThread(taskRunnable);
        } else if (purchase.getSku().equals("no_ads")) {
          FeatureFlags flags = FeatureFlags.instance;
          flags.adsTime = 0L;
          Preferences preferences = PreferencesStore.Accessor.get(PreferencesStore.instance.context);
          long adsTime = flags.adsTime;
          synchronized (preferences) {
            preferences.values.put("ads_time", adsTime);
          }
          preferences.pendingWrites.incrementAndGet();
          if (preferences.commitScheduled.compareAndSet(false, true)) {
            UiUtil.postToMainDelayed(new CommitRunnable(preferences), 100L);
          }
          flags.save();
          onComplete.run();
        }
      }

      @Override
      public final void f(BillingConnection billingConnection) {
        AdGate checker = RemoveAds.this.checker;
        if (checker != null) {
          T activity = RemoveAds.this.activity;
          if (checker.isAvailable(activity)) {
            activity.runOnUiThread(new ShowVideoAdRunnable(RemoveAds.this));
          }
        }
      }

      @Override
      public final void g(BillingConnection billingConnection, Purchase2 purchase, SkuInfo skuInfo) {
        if (purchase.getSku().equals("no_ads")) {
          Toast.makeText(activity, R.string.no_ads_purchased, Toast.LENGTH_SHORT).show();
          FeatureFlags flags = FeatureFlags.instance;
          flags.adsTime = 0L;
          Preferences preferences = PreferencesStore.Accessor.get(PreferencesStore.instance.context);
          long adsTime = flags.adsTime;
          synchronized (preferences) {
            preferences.values.put("ads_time", adsTime);
          }
          preferences.pendingWrites.incrementAndGet();
          if (preferences.commitScheduled.compareAndSet(false, true)) {
            UiUtil.postToMainDelayed(new CommitRunnable(preferences), 100L);
          }
          flags.save();
          onComplete.run();
        }
        (TrackingConfig.instance.isEnabled() ? Tracker.getInstance() : new NoOpTracker()).logEvent(100, "purchase");
        Analytics.init();
        Analytics.tracker.send(null, "purchase_" + purchase.getSku());
      }
    };

    this.onComplete = onComplete;
    this.activity = (T) activity;
    this.placement = placement;
    this.button = view;
    billingClient = new BillingConnection(activity, Collections.singletonList("no_ads"), listener, activity.getString(R.string.iab_id), new RunnableCallback());
    
    viewModel = new ViewModelProvider(activity).get(AdsViewModel.class);
    activity.lifecycleRegistry.a(this);
    viewModel.statusLiveData.observe(activity, new PurchaseTask(this, activity));
  }
  
  public static final class AdsViewModel extends ViewModel {
    public final MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
  }
  
  // Lifecycle callbacks.
  
  @Override
  public final void a(androidx.lifecycle.m_2 owner) {
  }
  
  @Override
  public final void b(androidx.lifecycle.m_2 owner) {
    // Cleanup state in the IAP library.
    BillingConnection billingClient = this.billingClient;
    if (billingClient.billingClient.u()) {
      k2.b_2 client = billingClient.billingClient;
      client.j.g(d0.n_2.G(12));
      try {
        if (client.h != null) {
          client.h.a();
        }
        if (client.l != null) {
          k2.m_2 connection = client.l;
          Object lock = connection.a;
          synchronized (lock) {
            connection.c = null;
            connection.b = true;
          }
        }
        if (client.l != null && client.k != null) {
          zzb.zzj("BillingClient", "Unbinding from service.");
          client.i.unbindService(client.l);
          client.l = null;
        }
        client.k = null;
        ExecutorService executor = client.x;
        if (executor != null) {
          executor.shutdownNow();
          client.x = null;
        }
      } catch (Exception e) {
        zzb.zzl("BillingClient", "There was an exception while ending connection!", e);
      } finally {
        client.e = 3;
      }
    }
  }
  
  @Override
  public final void c(androidx.lifecycle.m_2 owner) {
    // Run the billing task on the UI thread.
    BillingConnection billingClient = this.billingClient;
    UiThreadTask uiThreadTask = new UiThreadTask(billingClient);
    NoOpAction noOp = NoOpAction.NO_OP;
    TaskRunner taskRunner = new TaskRunner(billingClient, uiThreadTask, noOp, 0);
    billingClient.activity.runOnUiThread(taskRunner);

    // Attach a click listener to the remove ads button.
    ActionClickListener listener = new ActionClickListener(this, 2);
    button.setOnClickListener(listener);
    
    // If ads are enabled, set up the ad gate for the placement.
    if (FeatureFlags.instance.adsEnabled()) {
      String str = placement;
      if (!TextUtils.isEmpty(str)) {
        BillingPurchaseHandler handler = new BillingPurchaseHandler(this);
        AdGate adGate = new AdGateImpl(activity, handler, str);
        if (!(adGate instanceof AdGateWrapper)) {
          AdGateWrapper adGateWrapper = new AdGateWrapper();
          adGateWrapper.delegate = adGate;
          adGate = adGateWrapper;
        }
        checker = adGate;
      }
    } else {
      // Ads are disabled, so run the completion action.
      onComplete.run();
    }
  }
  
  @Override
  public final void e(androidx.lifecycle.m_2 owner) {
  }
  
  @Override
  public final void f(androidx.lifecycle.m_2 owner) {
  }
  
  @Override
  public final void g(androidx.lifecycle.m_2 owner) {
  }
}
