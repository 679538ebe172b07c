/*
 * Hosts at most one ad in a FrameLayout and decides when to load or drop it. refreshAd makes the
 * decision. While the view is attached, visible and not paused, and holds no ad or task, it
 * refreshes the shared SettingsCache entries for its keys if needed, applies the margins and
 * starts an AdLoadTask; in any other state it drops pending work and the ad. Attach, detach,
 * visibility and the host's resume all call it.
 */
package ads.scm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import display.ScreenUtil;

import app.support.ActivityHost;
import app.support.AppUpdateHelper;
import app.support.AsyncTask;
import app.support.Logger;
import app.support.UiUtil;

import app.effects.DeferredAction;

import org.json.JSONObject;

import res.Styleables;

/**
 * A dynamic ad that can show different ads based on configuration keys.
 */
public class SCMView extends FrameLayout implements AppUpdateHelper.LifecycleListener {
  /**
   * 0 lets onMeasure keep the parent's width spec instead of forcing an exact width.
   */
  public static final int DEFAULT_WIDTH = 0; // Width wrap_content

  /** A specific ad instance that is shown in an SCM view. */
  public interface AdHolder {
    /**
     * Called once per holder by the task that created it; the other methods get that view back as
     * the child at index 0.
     */
    View getView();

    void onRemoved(View view);

    void onPaused(View view);

    void onResumed(View view);
  }

  public final ActivityHost host;
  /**
   * One cache serves every SCMView, so views with the same keys share providers and settings, and
   * lastRefresh is common to all keys.
   */
  public final SettingsCache settingsCache = SettingsCache.shared;
  public final String providerKey;
  public final int defaultHeight;
  public final String settingsKey;

  public boolean attached;
  public boolean paused;
  /**
   * AdLoadTask posts this after each load, and refreshAd removes it whenever it starts a load or
   * tears down.
   */
  public final DeferredAction refreshRunnable = new DeferredAction(this, 2);
  public SettingsCache.Settings settings;
  /**
   * Set before the task runs; AdLoadTask applies its result only while the task is still this
   * value.
   */
  public AsyncTask<Void, Void, AdHolder> loadTask;
  public AdHolder currentAd;

  public SCMView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // In the layout preview this sets the density, so the pixel conversions below use the preview
    // display.
    if (isInEditMode()) {
      Resources resources = getContext().getResources();
      if (resources != null) {
        ScreenUtil.density = resources.getDisplayMetrics().density;
      }
    }
    Activity activity = UiUtil.findActivity(getContext());
    // Without an ActivityHost no pause or resume events arrive, so only attach, detach and
    // visibility drive the ad.
    host = activity instanceof ActivityHost ? (ActivityHost) activity : null;
    defaultHeight = ScreenUtil.dpToPx(UiUtil.isTablet(context) ? 90.0F : 50.0F);
    String providerKey;
    String settingsKey;
    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.SCM_VIEW);
      // Example: an id of "top" gives the keys "scmpconf_top" and "scmset_top", while a missing or
      // empty id keeps the base keys, which readSetting also uses as fallback meta data keys.
      String id = typedArray.getString(0);
      providerKey = "scmpconf";
      if (!TextUtils.isEmpty(id)) {
        providerKey = "scmpconf_" + id;
      }
      this.providerKey = providerKey;

      settingsKey = "scmset";
      if (!TextUtils.isEmpty(id)) {
        settingsKey = "scmset_" + id;
      }
      this.settingsKey = settingsKey;

      typedArray.recycle();
    } else {
      providerKey = "scmpconf";
      this.providerKey = providerKey;

      settingsKey = "scmset";
      this.settingsKey = settingsKey;
    }
    if (isInEditMode()) {
      TextView view = new TextView(getContext());
      view.setText(getClass().getSimpleName() + ": " + this.providerKey);
      view.setTextSize(12);
      view.setTextColor(Color.BLACK);
      view.setBackgroundColor(Color.LTGRAY);
      view.setGravity(Gravity.CENTER);
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      addView(view, params);
    } else {
      setFocusable(true);
      setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
      setClickable(true);
    }
  }

  /**
   * Walks the tree depth first, so WebViews nested in ad layouts are paused too; a WebView's own
   * children are not visited.
   */
  public static void pauseWebViews(ViewGroup viewGroup) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof WebView) {
        ((WebView) child).onPause();
      } else if (child instanceof ViewGroup) {
        pauseWebViews((ViewGroup) child);
      }
    }
  }

  public static void resumeWebViews(ViewGroup viewGroup) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof WebView) {
        ((WebView) child).onResume();
      } else if (child instanceof ViewGroup) {
        resumeWebViews((ViewGroup) child);
      }
    }
  }

  public final void refreshAd() {
    if (isInEditMode()) {
      return;
    }
    if (attached && getVisibility() == View.VISIBLE) {
      // Only load an ad when we are attached, visible and not paused.
      if (paused || loadTask != null || currentAd != null) {
        return;
      }
      removeCallbacks(refreshRunnable);
      Context context = getContext();
      String providerKey = this.providerKey;
      String settingsKey = this.settingsKey;
      long now = System.currentTimeMillis();
      boolean noProvider = !settingsCache.providers.containsKey(providerKey);
      boolean noSettings = !settingsCache.settings.containsKey(settingsKey);
      boolean staleTime = now > settingsCache.lastRefresh + SettingsCache.MAX_AGE;
      boolean settingsChange = ScreenUtil.settingsChangedAt > settingsCache.lastRefresh;
      // Reloads when this view's keys are missing, the cache is older than MAX_AGE (ten minutes),
      // or ScreenUtil.settingsChangedAt is newer than the last reload; a reload resets the age for
      // all keys.
      if (noProvider || noSettings || staleTime || settingsChange) {
        // Reload settings.
        try {
          JSONObject settings = new JSONObject(settingsCache.readSetting(context, settingsKey, "scmset"));
          // refresh is in seconds, so 30 becomes 30000 ms; a missing refresh or bad JSON falls
          // into the catch.
          long refreshMillis = settings.getInt("refresh") * 1000L;
          // Missing size or margin keys read as 0, which means auto size or no margin.
          int width = SettingsCache.readDpValue("width", settings);
          int height = settingsCache.readDpValue("height", settings);
          int marginTop = settingsCache.readDpValue("marginTop", settings);
          int marginBottom = settingsCache.readDpValue("marginBottom", settings);
          settingsCache.settings.put(settingsKey,
              new SettingsCache.Settings(width, height, marginTop, refreshMillis, marginBottom));
        } catch (Exception e) {
          Logger.error("scmview settings", e);
          // The fallback is auto size, no margins and a refresh every 36000000 ms, which is ten
          // hours.
          settingsCache.settings.put(settingsKey, new SettingsCache.Settings(0, 0, 0, 36000000L, 0));
        }

        // Reload provider.
        try {
          String setting = settingsCache.readSetting(context, providerKey, "scmpconf");
          JSONObject conf = new JSONObject(setting);
          AdProvider provider = AdProviderRegistry.createProvider(context, conf);
          settingsCache.providers.put(providerKey, provider);
        } catch (Exception e) {
          Logger.error("scmview provider config", e);
          // An EmptyProvider keeps the key cached, so loads give no ad but still schedule
          // refreshes until the next reload.
          AdProviderRegistry.EmptyProvider provider = new AdProviderRegistry.EmptyProvider(context);
          settingsCache.providers.put(providerKey, provider);
        }
        settingsCache.lastRefresh = now;
      }
      settings = settingsCache.settings.get(settingsKey);
      ViewGroup.LayoutParams params = getLayoutParams();
      if (params instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.topMargin = settings == null ? 0 : settings.marginTop;
        marginParams.bottomMargin = settings == null ? 0 : settings.marginBottom;
      }
      super.setLayoutParams(params);
      AdProvider provider = settingsCache.providers.get(providerKey);
      // Pixel sizes from settings, where a 0 side asks the provider for auto size.
      AdProvider.AdSize size = new AdProvider.AdSize(settings.width, settings.height);
      loadTask = new AdLoadTask(this, provider, size);
      loadTask.execute(new Void[0]);
    } else {
      removeCallbacks(refreshRunnable);
      // Clearing loadTask makes any AdLoadTask still running discard its result.
      loadTask = null;
      settings = null;
      if (currentAd != null) {
        // onRemoved runs before removeAllViews, so the holder can release the view while it is
        // still attached.
        currentAd.onRemoved(getChildAt(0));
        currentAd = null;
        removeAllViews();
      }
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = settings == null || settings.width <= 0 ? DEFAULT_WIDTH : settings.width;
    int height = settings == null || settings.height <= 0 ? defaultHeight : settings.height;

    int wSpec =
        width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : widthMeasureSpec;
    AdProvider provider = settingsCache.providers.get(providerKey);
    // Example: with no settings height, a default of 100 px and a provider height of 150 px, the
    // view is measured at exactly 150 px.
    if (provider != null) {
      height = Math.max(provider.getHeight(getContext()), height);
    }
    int hSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
    super.onMeasure(wSpec, hSpec);
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    // Margins always come from the loaded settings.
    if (params instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams mparams = (ViewGroup.MarginLayoutParams) params;
      mparams.topMargin = settings == null ? 0 : settings.marginTop;
      mparams.bottomMargin = settings == null ? 0 : settings.marginBottom;
    }
    super.setLayoutParams(params);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    if (host != null) {
      // Registering makes the host deliver onPause and onResume here; detaching undoes it.
      host.addListener(this);
    }
    paused = false;
    refreshAd();
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    if (host != null) {
      host.removeListener(this);
    }
    refreshAd();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Any visibility other than VISIBLE tears the ad down, and becoming visible may start a load.
    refreshAd();
  }

  @Override
  public final void onStart() {
  }

  @Override
  public final void onResume() {
    paused = false;
    refreshAd();
    resumeWebViews(this);
    if (currentAd != null) {
      currentAd.onResumed(getChildAt(0));
    }
  }

  @Override
  public final void onPause() {
    // Pausing keeps the current ad but blocks new loads until onResume; its WebViews and holder
    // are paused too.
    paused = true;
    pauseWebViews(this);
    if (currentAd != null) {
      currentAd.onPaused(getChildAt(0));
    }
  }

  @Override
  public final void onStop() {
  }

  @Override
  public final void onDestroy() {
  }

  @Override
  public final void onCreate() {
  }

  @Override
  public final void onRestart() {
  }
}
