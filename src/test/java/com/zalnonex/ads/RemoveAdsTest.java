/*
 * Robolectric tests of the gallery's remove-ads flow. Each test builds a fresh OldGalleryActivity,
 * takes the RemoveAds object behind its remove-ads button, and drives it through one entry point:
 * a click, the purchase handler, a purchase task or the billing client's listener. Results are
 * read from three views, which the helper expects to be all visible or all gone together, and from
 * the stored "ads_time" preference, where -1 means nothing was stored. Each test idles the main
 * looper after acting, so posted work has run before anything is checked.
 */
package com.zalnonex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adgate.AdGate;
import app.ads.PurchaseTask;
import app.billing.IndexedPurchase;
import app.effects.ActionClickListener;
import app.settings.FeatureFlags;
import app.support.Preferences;
import app.support.PreferencesStore;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.appspot.swisscodemonkeys.old.OldGalleryActivity;
import com.appspot.swisscodemonkeys.old.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
  private OldGalleryActivity activity;
  private View button;
  private View adView;
  private View iconAd;

  @Before
  public void setUp() {
    // Clearing these shared statics keeps a flag or preference instance left by an earlier test
    // from leaking into this one.
    FeatureFlags.instance = null;
    Preferences.INSTANCES.clear();
    activity = Robolectric.buildActivity(OldGalleryActivity.class).setup().get();
    adView = activity.findViewById(R.id.ad_view);
    iconAd = activity.findViewById(R.id.icon_ad);
    // There is no icon ad in this build, so the slot hid itself; shown as if one had loaded.
    iconAd.setVisibility(View.VISIBLE);
    button = activity.findViewById(R.id.remove_ads);
  }

  // The gallery's own RemoveAds, which it made for its remove-ads button.
  private RemoveAds<?> start() {
    // Lets work posted during activity setup run before the click listener is read.
    shadowOf(Looper.getMainLooper()).idle();
    // The target is cast to RemoveAds, so a button wired to any other listener or target fails
    // here with a ClassCastException rather than in an assertion.
    return (RemoveAds<?>) ((ActionClickListener) shadowOf(button).getOnClickListener()).target;
  }

  private static Purchase purchase(boolean acknowledged) throws Exception {
    // Builds a purchase of product no_ads whose JSON carries the given acknowledged flag; the
    // signature argument is the same every time.
    return new Purchase("{\"productId\":\"no_ads\",\"purchaseToken\":\"t\",\"acknowledged\":"
        + acknowledged + "}", "c2ln");
  }

  private void assertAdsShown(boolean shown) {
    int visibility = shown ? View.VISIBLE : View.GONE;
    assertEquals(visibility, adView.getVisibility());
    assertEquals(visibility, iconAd.getVisibility());
    assertEquals(visibility, button.getVisibility());
  }

  private static long adsTime() {
    // Reads the stored ads time and falls back to -1 when the key is absent, which is what the
    // ignored-purchase test checks for.
    return PreferencesStore.Accessor.get(PreferencesStore.instance.context).getLong("ads_time", -1L);
  }

  @Test
  public void failedPurchaseWithVideoOffersIt() {
    RemoveAds<?> removeAds = start();
    final int[] shown = new int[1];
    // This gate always offers a video and only counts how often it is shown, so no reward listener
    // is ever called.
    removeAds.checker = new AdGate() {
      @Override
      public boolean isAvailable(Activity a) {
        return true;
      }

      @Override
      public void show(Activity a) {
        shown[0]++;
      }
    };
    button.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, shown[0]);
    // Showing the video grants nothing by itself: with no reward, the ad view, icon ad and button
    // all stay visible.
    assertAdsShown(true);
  }

  @Test
  public void purchaseRemovesAdsAndIsStored() throws Exception {
    RemoveAds<?> removeAds = start();
    // Handing an acknowledged purchase straight to the purchase handler hides all three views and
    // stores 0 as the ads time.
    removeAds.billingConnection.purchaseHandler.onPurchaseUpdated(removeAds.billingConnection,
        new IndexedPurchase(purchase(true), 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertAdsShown(false);
    assertEquals(0L, adsTime());
  }

  @Test
  public void acknowledgedPurchaseThanksAndRemovesAds() throws Exception {
    RemoveAds<?> removeAds = start();
    // An unacknowledged purchase with result code 0 (OK) goes through the acknowledgement path,
    // which also thanks the user with a toast.
    new PurchaseTask(removeAds.billingConnection, purchase(false)).handlePurchaseResult(new a_2(0, ""));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.no_ads_purchased), ShadowToast.getTextOfLatestToast());
    assertAdsShown(false);
    assertEquals(0L, adsTime());
  }

  @Test
  public void unsignedPurchaseFromStoreIsIgnored() throws Exception {
    RemoveAds<?> removeAds = start();
    // Through the billing client's listener, the same acknowledged purchase with an OK code
    // changes nothing: the ads stay and no time is stored.
    removeAds.billingConnection.billingClient.listener.onPurchasesUpdated(new a_2(0, ""),
        Collections.singletonList(purchase(true)));
    shadowOf(Looper.getMainLooper()).idle();
    assertAdsShown(true);
    assertEquals(-1L, adsTime());
  }

  @Test
  public void unacknowledgedPurchaseIsNotGrantedWhileUnacknowledged() throws Exception {
    RemoveAds<?> removeAds = start();
    removeAds.billingConnection.purchaseHandler.onPurchaseUpdated(removeAds.billingConnection,
        new IndexedPurchase(purchase(false), 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertAdsShown(true);
  }
}
