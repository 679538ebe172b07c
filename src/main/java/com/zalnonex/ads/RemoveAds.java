/*
 * Connects a remove-ads button to in-app billing for the "no_ads" product and to a video-ad gate.
 * The constructor builds a BillingConnection with a listener, gets an AdsViewModel scoped to the
 * activity, registers itself for lifecycle events, and observes statusLiveData with a
 * PurchaseTask. On ON_CREATE, method c starts the billing task, attaches the button's click
 * listener and builds the ad gate into checker; on ON_DESTROY, method b ends the billing
 * connection. Seeing a "no_ads" purchase writes ads_time 0 to FeatureFlags and preferences and
 * then runs onComplete, which also runs right away at create time when ads are already disabled.
 */
package com.zalnonex.ads;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.editor.DialogClickListener;

import app.ads.BillingPurchaseHandler;
import app.ads.PurchaseTask;
import app.ads.RunnableCallback;
import app.ads.ShowVideoAdRunnable;

import app.billing.BillingConnection;
import app.billing.ConsumeTask;
import app.billing.IndexedPurchase;
import app.billing.NoOpAction;
import app.billing.Purchase2;
import app.billing.PurchaseListener;
import app.billing.SkuInfo;
import app.billing.TaskRunner;
import app.billing.UiThreadTask;

import app.editor.DialogDismissListener;

import app.effects.ActionClickListener;
import app.effects.DeferredAction;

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

import app.adgate.AdGate;
import app.adgate.AdGateImpl;
import app.adgate.AdGateWrapper;

import com.android.billingclient.api.Purchase;
import com.appspot.swisscodemonkeys.old.R;

import java.util.Collections;

import org.json.JSONObject;

import playbilling.PurchaseTokenParams;

/**
 * Manages a button for removing ads.
 */
public class RemoveAds<T extends AppCompatActivity & ActivityHost> implements LifecycleObserver {
  
  /**
   * OK is routed through DialogClickListener with code 1, while Cancel only dismisses the dialog.
   */
  public static class RemoveAdsDialogFragment extends DialogFragment {
    public static final int REQUEST_CODE;

    static {
      REQUEST_CODE = 0;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // OK tells the activity's view model that the user wants the video.
      DialogClickListener positiveListener = new DialogClickListener(this, 1);
      AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
      builder.setTitle(R.string.remove_ads);
      builder.setMessage(R.string.ask_watch_video);
      builder.setPositiveButton(R.string.ok, positiveListener);
      builder.setNegativeButton(R.string.cancel, new DialogDismissListener(1));
      return builder.create();
    }
  }
  
  /**
   * Stays null until c runs, and stays null after it when ads are disabled or the placement is
   * empty; onServiceDisconnected checks for null before using it.
   */
  public AdGate checker;
  public final Runnable onComplete;
  public final T activity;
  public final String placement;
  public final View button;
  public final BillingConnection billingConnection;
  public final AdsViewModel viewModel;

  /**
   * FeatureFlags is initialised first, because the listener and c both read FeatureFlags.instance.
   */
  public RemoveAds(AppCompatActivity activity, View view, String placement, final DeferredAction onComplete) {
    FeatureFlags.init(activity);
    PurchaseListener listener = new PurchaseListener() {
      @Override
      public final void onServiceConnected(BillingConnection billingConnection) {
      }

      @Override
      public final void onPurchaseAcknowledged(BillingConnection billingConnection, Purchase2 purchase) {
      }

      @Override
      public final void onPurchaseUpdated(BillingConnection billingConnection, Purchase2 purchase) {
        // Purchases not yet acknowledged go to a consume task; acknowledged ones are checked for
        // the "no_ads" product.
        if (!purchase.isAcknowledged()) {
          if (!(purchase instanceof IndexedPurchase)) {
            return;
          }
          Purchase googlePurchase = ((IndexedPurchase) purchase).purchase;
          // optBoolean defaults to true, so purchase JSON without the key counts as acknowledged
          // and is skipped.
          if (googlePurchase.c.optBoolean("acknowledged", true)) {
            return;
          }
          JSONObject jSONObject = googlePurchase.c;
          // The token is read from "token", and "purchaseToken" is used when that key is absent.
          String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
          if (optString == null) {
            throw new IllegalArgumentException("Purchase token must be set");
          }
          PurchaseTokenParams consumeRequest = new PurchaseTokenParams();
          consumeRequest.purchaseToken = optString;
          ConsumeTask task = new ConsumeTask(billingConnection, consumeRequest, googlePurchase);
          // The task is posted to the UI thread of the billing connection's own activity.
          TaskRunnable taskRunnable = new TaskRunnable(2, billingConnection, task);
          billingConnection.activity.runOnUiThread(taskRunnable);
        } else if (purchase.getSku().equals("no_ads")) {
          FeatureFlags flags = FeatureFlags.instance;
          // This is the same persist sequence as in onPurchaseDetails: reset the flag, write it to
          // preferences, save, then run onComplete.
          flags.adsTime = 0L;
          Preferences preferences = PreferencesStore.Accessor.get(PreferencesStore.instance.context);
          long adsTime = flags.adsTime;
          synchronized (preferences) {
            // The map write is synchronized. The compareAndSet schedules at most one
            // CommitRunnable per batch, so writes made within the next 100 ms are committed
            // together.
            preferences.longs.put("ads_time", adsTime);
          }
          preferences.changeCount.incrementAndGet();
          if (preferences.scheduled.compareAndSet(false, true)) {
            UiUtil.postToMainDelayed(new CommitRunnable(preferences), 100L);
          }
          flags.save();
          onComplete.run();
        }
      }

      @Override
      public final void onServiceDisconnected(BillingConnection billingConnection) {
        // When billing disconnects, the video-ad path is offered instead, if the gate says it is
        // available for this activity.
        AdGate checker = RemoveAds.this.checker;
        if (checker != null) {
          T activity = RemoveAds.this.activity;
          if (checker.isAvailable(activity)) {
            activity.runOnUiThread(new ShowVideoAdRunnable(RemoveAds.this));
          }
        }
      }

      @Override
      public final void onPurchaseDetails(BillingConnection billingConnection, Purchase2 purchase, SkuInfo skuInfo) {
        // Only "no_ads" clears ads, but the tracking and analytics events below fire for every
        // product.
        if (purchase.getSku().equals("no_ads")) {
          Toast.makeText(activity, R.string.no_ads_purchased, Toast.LENGTH_SHORT).show();
          FeatureFlags flags = FeatureFlags.instance;
          flags.adsTime = 0L;
          Preferences preferences = PreferencesStore.Accessor.get(PreferencesStore.instance.context);
          long adsTime = flags.adsTime;
          synchronized (preferences) {
            preferences.longs.put("ads_time", adsTime);
          }
          preferences.changeCount.incrementAndGet();
          if (preferences.scheduled.compareAndSet(false, true)) {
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
    // The cast is unchecked because of erasure, so the activity passed in must also implement
    // ActivityHost; a mismatch only fails when a T-typed use occurs.
    this.activity = (T) activity;
    this.placement = placement;
    this.button = view;
    // The product list holds only "no_ads".
    billingConnection = new BillingConnection(activity, Collections.singletonList("no_ads"), listener, activity.getString(R.string.iab_id), new RunnableCallback());
    
    // Scoping the view model to the activity keeps statusLiveData across configuration changes.
    viewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(AdsViewModel.class);
    // Registering as an observer delivers ON_CREATE and ON_DESTROY to c and b; events the activity
    // has already passed are dispatched on registration.
    activity.getLifecycle().addObserver(this);
    viewModel.statusLiveData.observe(activity, new PurchaseTask(this, activity));
  }
  
  public static final class AdsViewModel extends ViewModel {
    public final MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
  }
  
  // Lifecycle callbacks.

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void b(LifecycleOwner owner) {
    // Cleanup state in the IAP library.
    if (billingConnection.billingClient.isReady()) {
      // endConnection is called only when the client reports it is ready.
      billingConnection.billingClient.endConnection();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public final void c(LifecycleOwner owner) {
    // Run the billing task on the UI thread.
    BillingConnection billingClient = this.billingConnection;
    UiThreadTask uiThreadTask = new UiThreadTask(billingClient);
    NoOpAction noOp = NoOpAction.NO_OP;
    TaskRunner taskRunner = new TaskRunner(billingClient, uiThreadTask, noOp, 0);
    billingClient.activity.runOnUiThread(taskRunner);

    // Attach a click listener to the remove ads button.
    ActionClickListener listener = new ActionClickListener(this, 2);
    // The button shares a single ActionClickListener with code 2.
    button.setOnClickListener(listener);
    
    // If ads are enabled, set up the ad gate for the placement.
    if (FeatureFlags.instance.adsEnabled()) {
      String str = placement;
      // A null or empty placement leaves checker null, so no video ad is offered.
      if (!TextUtils.isEmpty(str)) {
        BillingPurchaseHandler handler = new BillingPurchaseHandler(this);
        AdGate adGate = new AdGateImpl(activity, handler, str);
        // checker always ends up as an AdGateWrapper, so a plain gate gets wrapped and a wrapper
        // is used as-is.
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
}
