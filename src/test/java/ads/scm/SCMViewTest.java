/*
 * Robolectric tests of SCMView filling its ad slot from provider configs kept in the default
 * shared preferences. Each test clears the shared settings cache and the provider registry, writes
 * settings, builds a view and waits for its background load before checking the children.
 */
package ads.scm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.banner.OverlayViewFactory;

import callback.AdClickCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SCMViewTest {
  private AppCompatActivity activity;

  @Before
  public void setUp() {
    SettingsCache.shared.providers.clear();
    SettingsCache.shared.settings.clear();
    AdProviderRegistry.providers.clear();
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  /**
   * commit writes synchronously, so the preferences are in place before the view is constructed.
   */
  private SCMView show(String providerConf) throws Exception {
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putString("scmset", "{\"refresh\":60}").putString("scmpconf", providerConf).commit();
    SCMView view = new SCMView(activity, null);
    activity.setContentView(view);
    awaitLoad(view);
    return view;
  }

  private static void awaitLoad(SCMView view) throws Exception {
    // Loads run in the background and report on the main thread.
    for (int i = 0; i < 300 && view.loadTask != null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void registerFilledProvider() {
    // Registers the type "filled", whose ads come back as a fresh TextView each time.
    AdProviderRegistry.providers.put("filled", context -> new AdProvider(context) {
      @Override
      public SCMView.AdHolder createView(Context c, AdSize size, AdClickCallback callback) {
        return new ViewAdHolder(new TextView(c));
      }
    });
  }

  @Test
  public void providersWithoutFillShowNoAd() throws Exception {
    // As the Application registers it.
    AdProviderRegistry.providers.put("SCMFeat", new OverlayViewFactory());
    // Neither weighted provider fills the slot, neither the overlay one nor the adapter whose
    // class is "none", so the slot stays empty.
    SCMView view = show("{\"type\":\"Multi\",\"pw\":[1,1],\"pconf\":[{\"type\":\"SCMFeat\"},{\"type\":\"ad_adapt\",\"clazz\":\"none\"}]}");
    assertEquals(0, view.getChildCount());
    assertNull(view.currentAd);
    // The cached providers are cleared so the second view reads the unparseable config, which also
    // leaves the slot empty.
    SettingsCache.shared.providers.clear();
    view = show("not a config");
    assertEquals(0, view.getChildCount());
  }

  @Test
  public void registeredProviderFillsSlotUntilHidden() throws Exception {
    registerFilledProvider();
    SCMView view = show("{\"type\":\"filled\"}");
    View first = view.getChildAt(0);
    assertSame(first, view.currentAd.getView());
    // The refresh drops the shown ad and loads the next one.
    view.refreshRunnable.run();
    awaitLoad(view);
    assertEquals(1, view.getChildCount());
    assertNotSame(first, view.getChildAt(0));
    // Hiding the view removes the ad and clears currentAd.
    view.setVisibility(View.GONE);
    assertEquals(0, view.getChildCount());
    assertNull(view.currentAd);
  }

  @Test
  public void customEventBannerShowsTheSlotItConfigures() throws Exception {
    registerFilledProvider();
    // The adapter's extra is itself a JSON string naming the filled type, so the slot shows that
    // provider's TextView.
    SCMView view = show("{\"type\":\"ad_adapt\",\"clazz\":\"ads.scm.AdmobSCM\",\"extra\":\"{\\\"type\\\":\\\"filled\\\"}\"}");
    assertEquals(1, view.getChildCount());
    assertEquals(TextView.class, view.getChildAt(0).getClass());
  }
}
