/*
 * Drives the real gallery, marker and effect screens under Robolectric to check the remove-ads
 * path, leaving through back, the ad slots and the forced upgrade. Process-wide singletons
 * (feature flags, preference instances, the settings cache and the outdated flag) are reset before
 * and after each test. Preferences are written before a screen starts, because the screens read
 * them when they are created. Background work is awaited by bounded loops that sleep briefly and
 * drain the main looper, so a stuck task ends in a failed assertion instead of a hung run.
 */
package com.appspot.swisscodemonkeys.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import ads.banner.OverlayView;
import ads.scm.SCMView;
import ads.scm.SettingsCache;

import app.adgate.AdGate;
import app.effects.ActionClickListener;
import app.settings.FeatureFlags;
import app.support.AppUpdateHelper;
import app.support.Preferences;
import app.support.PreferencesStore;

import com.sun.net.httpserver.HttpServer;
import com.zalnonex.ads.IconAdUnit;
import com.zalnonex.ads.RemoveAds;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import updateserver.UpdateServer;

/** On the real screens: remove ads, exit, ad slots, forced upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AdsExitAndUpgradeTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private SharedPreferences prefs;

  @Before
  public void setUp() {
    prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    // Each test is a fresh install: the process-wide state is read again.
    FeatureFlags.instance = null;
    Preferences.INSTANCES.clear();
    SettingsCache.shared.providers.clear();
    SettingsCache.shared.settings.clear();
    AppUpdateHelper.outdated = false;
  }

  @After
  public void tearDown() {
    // Running the same reset after each test keeps one test's singletons from reaching the next
    // test class run in the same process.
    setUp();
  }

  /**
   * Ten rounds of a 20 ms sleep plus a main-looper drain, about 200 ms in total. This gives worker
   * threads time to post their results, and it runs whatever they posted.
   */
  private static void idle() throws InterruptedException {
    for (int i = 0; i < 10; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static int now() {
    // Seconds since the epoch as an int, the form in which the tests store "feedback_last_shown"
    // with putInt.
    return (int) (System.currentTimeMillis() / 1000L);
  }

  @Test
  public void removeAdsFindsBillingUnpaidAndNoVideoSoAdsStay() throws Exception {
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    View button = gallery.findViewById(R.id.remove_ads);
    // Reaches the RemoveAds handler behind the button's click listener, so its checker can be
    // swapped.
    RemoveAds<?> removeAds = (RemoveAds<?>) ((ActionClickListener) shadowOf(button).getOnClickListener()).target;
    final AdGate video = removeAds.checker;
    final int[] asked = new int[1];
    // Wraps the original gate so that calls to isAvailable are counted, while its answer and its
    // show behaviour stay the same.
    removeAds.checker = new AdGate() {
      @Override
      public boolean isAvailable(Activity activity) {
        asked[0]++;
        return video.isAvailable(activity);
      }

      @Override
      public void show(Activity activity) {
        video.show(activity);
      }
    };

    button.performClick();
    idle();
    // The purchase fails, the rewarded video is asked for instead; it has no fill, so nothing is offered.
    assertEquals(1, asked[0]);
    // No dialog means nothing was offered to the user.
    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(FeatureFlags.instance.adsEnabled());
    assertEquals(View.VISIBLE, gallery.findViewById(R.id.ad_view).getVisibility());
    assertEquals(View.VISIBLE, button.getVisibility());
  }

  @Test
  public void backLeavesThroughTheExitSheetOrTheRatingPrompt() throws Exception {
    // The rating prompt was just shown: back goes through the exit sheet (no fill) and finishes.
    prefs.edit().putInt("feedback_last_shown", now()).commit();
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    gallery.onBackPressed();
    assertTrue(gallery.isFinishing());

    // Three days later the rating prompt comes first; its OK opens the store page and finishes.
    prefs.edit().putInt("feedback_last_shown", now() - 4 * 24 * 3600).commit();
    gallery = OldGalleryActivityTest.startGallery();
    gallery.onBackPressed();
    idle();
    // Back has not finished the screen, because the rating prompt is shown in its place.
    assertFalse(gallery.isFinishing());
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(prompt.isShowing());
    // Showing the prompt increments its stored display count.
    assertEquals(1, prefs.getInt("feedback_times_shown", 0));
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent market = shadowOf(gallery).getNextStartedActivity();
    // The store link is built from the application's own package name.
    assertEquals("market://details?id=" + gallery.getPackageName(), market.getDataString());
    assertTrue(gallery.isFinishing());
  }

  // Picks a photo on the gallery, then Next on the marker screen.
  private OldEffectActivity openEffectScreen() throws Exception {
    // A blank 120x160 PNG in the temporary folder, so the picker result points to a real,
    // decodable file.
    File photo = folder.newFile("face.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    gallery.findViewById(R.id.pickImage).performClick();
    // Answers the gallery's pick request as a system picker would, with the photo's file URI.
    shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    // The marker screen is built from the intent that the gallery started after it accepted the
    // photo.
    OldMarkerActivity marker = Robolectric.buildActivity(OldMarkerActivity.class, nextStarted()).setup().get();
    idle();
    marker.findViewById(R.id.next_button).performClick();
    return Robolectric.buildActivity(OldEffectActivity.class, nextStarted()).setup().get();
  }

  /**
   * Polls up to 300 idle rounds for the next activity the application started, and returns null if
   * none comes.
   */
  private static Intent nextStarted() throws InterruptedException {
    Intent started = null;
    for (int i = 0; i < 300 && started == null; i++) {
      idle();
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return started;
  }

  @Test
  public void effectScreenAdSlotsStayEmptyWithoutFillAndHideWithAdsRemoved() throws Exception {
    // The slot's provider as the update check stores it: the "SCMFeat" one that OldApplication registers.
    prefs.edit().putString("scmpconf", "{\"type\":\"SCMFeat\"}").commit();
    OldEffectActivity effect = openEffectScreen();
    SCMView slot = effect.findViewById(R.id.ad_view);
    // Waits, for up to 100 rounds, until the slot clears loadTask, which is the sign that its load
    // attempt has ended.
    for (int i = 0; i < 100 && slot.loadTask != null; i++) {
      idle();
    }
    // The preference written above has become an OverlayView provider in the shared settings
    // cache.
    assertTrue(SettingsCache.shared.providers.get("scmpconf") instanceof OverlayView);
    assertEquals(View.VISIBLE, slot.getVisibility());
    assertEquals(0, slot.getChildCount());
    IconAdUnit icon = effect.findViewById(R.id.icon_ad);
    assertEquals(View.GONE, icon.getVisibility());
    assertEquals(0, icon.getChildCount());

    // After the remove-ads purchase (kept as ads_time 0), the next effect screen hides both.
    PreferencesStore.Accessor.get(effect).longs.put("ads_time", 0L);
    FeatureFlags.instance = null;
    // Rebuilds the effect screen from the same intent, so it starts with the new ad state.
    effect = Robolectric.buildActivity(OldEffectActivity.class, effect.getIntent()).setup().get();
    assertEquals(View.GONE, effect.findViewById(R.id.ad_view).getVisibility());
    assertEquals(View.GONE, effect.findViewById(R.id.icon_ad).getVisibility());
    // So does the gallery, with its remove-ads button.
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    for (int id : new int[] {R.id.ad_view, R.id.icon_ad, R.id.remove_ads}) {
      assertEquals(View.GONE, gallery.findViewById(id).getVisibility());
    }
  }

  @Test
  public void minverAboveTheVersionForcesTheUpgradeOnTheNextScreen() throws Exception {
    // A folder served as the update feed. The file named after the package declares version 1 and
    // a minver setting of 5.
    File updates = folder.newFolder();
    Files.write(new File(updates, "com.appspot.swisscodemonkeys.old.xml").toPath(),
        ("<updates><update package='com.appspot.swisscodemonkeys.old' version='1'/>"
        + "<setting name='minver' value='5'/></updates>").getBytes(StandardCharsets.UTF_8));
    // Port 0 lets the system choose a free port, which is read back from the server's address
    // below.
    HttpServer server = UpdateServer.start(updates, 0);
    try {
      prefs.edit().putString("update_base_url", "http://localhost:" + server.getAddress().getPort()).commit();
      // Waits for any update check already running to finish, so the next check uses the new base
      // URL.
      for (int i = 0; i < 100 && cmn.UpdateChecker.checkRunning; i++) {
        idle();
      }
      OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
      // The check stores "lastUpdateCheck" once it completes, which shows that the feed has been
      // read.
      for (int i = 0; i < 100 && !prefs.contains("lastUpdateCheck"); i++) {
        idle();
      }
      assertEquals("5", prefs.getString("minver", null));
      // The screen that was open during the check is not blocked; the stored minver only takes
      // effect on a later screen.
      assertFalse(gallery.isFinishing());

      // Version 1 is below minver 5: the next screen brings the dialog; upgrade opens the store page.
      gallery = OldGalleryActivityTest.startGallery();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(dialog.isShowing());
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      idle();
      Intent market = shadowOf(gallery).getNextStartedActivity();
      // Only the prefix is compared, so any extra query parameters on the store link are allowed.
      assertTrue(market.getDataString().startsWith("market://details?id=" + gallery.getPackageName()));
      assertTrue(gallery.isFinishing());

      // Started again, the app asks again; quit only closes.
      AppUpdateHelper.outdated = false;
      gallery = OldGalleryActivityTest.startGallery();
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      idle();
      // Quit starts no activity.
      assertNull(shadowOf(gallery).getNextStartedActivity());
      assertTrue(gallery.isFinishing());
    } finally {
      // Stopping the server in finally releases the port even when an assertion fails.
      server.stop(0);
    }
  }
}
