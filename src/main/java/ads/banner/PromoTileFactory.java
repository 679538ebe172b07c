/*
 * Builds a horizontal ad strip of fixed height: up to two tiles from AdLoader, each an icon and a
 * title, followed by one promo view that opens an interstitial when clicked. The width weights of
 * the tiles and the promo view depend on how many ads come back. getView stamps
 * OverlayView.lastRenderTime and reads OverlayView's shared promoSlot, textColor and backgroundRes
 * statics, so those should be set before a view is built. The optional onAction runs after a promo
 * click and is also passed to AdLoader.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;
import com.appspot.swisscodemonkeys.old.RotatableButton;
import com.zalnonex.ads.AdLoader;

import app.base.ActionRunnable;
import app.support.AppInfo;
import app.support.ImageLoader;
import app.support.UiUtil;
import app.util.DensityUtil;

import ads.data.OfferWallSource;
import ads.scm.SCMView;

import ads2.AdOptions;

import java.util.List;

public final class PromoTileFactory implements SCMView.AdHolder
{
  public final OverlayView owner;
  public final Context mainContext;
  public final Runnable onAction;

  public PromoTileFactory(OverlayView view, Context mainContext, ActionRunnable onAction)
  {
    this.owner = view;
    this.mainContext = mainContext;
    this.onAction = onAction;
  }

  @Override
  public View getView()
  {
    OverlayView.lastRenderTime = SystemClock.elapsedRealtime();
    Context mainContext = this.mainContext;

    // Query the ad loader
    List<AdLoader.AdItem> ads = AdLoader.getInstance().loadAds(mainContext, "scmfeatv2", 2, onAction);

    // Make views
    int height = DensityUtil.toPixels(UiUtil.isTablet(mainContext) ? 90 : 50);
    // TileContainer forces this height in onMeasure. It is 90 units on tablets and 50 otherwise,
    // before toPixels.
    TileContainer container = new TileContainer(mainContext, height);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(params);
    float weight;
    float promoWeight;
    // The weights always sum to 1. Two ads get 0.375 each plus 0.25 for the promo, and one ad gets
    // 0.6 plus 0.4. Any other count, including none, gives the tiles weight 0 and the promo the
    // whole width.
    if (ads.size() == 2)
    {
      weight = 0.375f;
      promoWeight = 0.25f;
    }
    else if (ads.size() == 1)
    {
      weight = 0.6f;
      promoWeight = 0.4f;
    }
    else
    {
      weight = 0f;
      promoWeight = 1f;
    }
    for (AdLoader.AdItem ad : ads)
    {
      int padding = DensityUtil.toPixels(4);
      ImageView icon = new ImageView(mainContext);
      icon.setScaleType(ImageView.ScaleType.FIT_XY);
      ImageLoader loader = ImageLoader.getInstance();
      synchronized (loader)
      {
        loader.loadImage(icon, ad.imageUrl, android.R.drawable.sym_def_app_icon, false, null);
      }
      int iconSize = height - DensityUtil.toPixels(16);
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
      iconParams.rightMargin = padding;
      TextView title = new TextView(mainContext);
      title.setText(ad.title);
      title.setTextColor(OverlayView.textColor);
      // The title size follows the strip height: a 100 px strip gives text of about 26.3 px.
      title.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 3.8f);
      // Width 0 with weight 1 lets the title take whatever tile width remains after the icon and
      // its right margin.
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleParams.weight = 1f;
      LinearLayout tile = new LinearLayout(mainContext);
      tile.setOrientation(LinearLayout.HORIZONTAL);
      tile.setBackgroundResource(R.drawable.transparent_button);
      tile.setPadding(padding, padding, padding, padding);
      tile.addView(icon, iconParams);
      tile.addView(title, titleParams);
      tile.setClickable(true);
      tile.setFocusable(true);
      tile.setOnClickListener(new AdTileClickListener(ad.target));
      tile.setGravity(Gravity.CENTER_VERTICAL);
      // Tiles get width 0, so only their weight sets how wide they are.
      LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
      tileParams.weight = weight;
      tile.setLayoutParams(tileParams);
      container.addView(tile);
    }

    // Show the promo slot or the fallback button:
    OverlayView.PromoSlot promoSlot = OverlayView.promoSlot;
    final View view;
    if (promoSlot != null)
    {
      // Show the promo slot's label
      LabelPromoSlot slot = (LabelPromoSlot) promoSlot;
      RelativeLayout layout = new RelativeLayout(mainContext);
      layout.setGravity(Gravity.CENTER);
      RotatableButton labelButton = new RotatableButton(mainContext, null, 0);
      labelButton.setText(slot.label);
      labelButton.setBackgroundResource(R.drawable.label01);
      labelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
      labelButton.setTextColor(-1);
      labelButton.setTypeface(Typeface.DEFAULT_BOLD);
      labelButton.setGravity(Gravity.CENTER);
      labelButton.setAngle(7f);
      layout.addView(labelButton);
      labelButton.setOnClickListener(new LayoutClickForwarder(layout));
      view = layout;
    }
    else
    {
      // Show a button that forwards its clicks to the layout
      String appName = AppInfo.get().appName;
      RelativeLayout layout = new RelativeLayout(mainContext);
      layout.setGravity(Gravity.CENTER);
      Button btnMoreFreeGames = new Button(mainContext);
      btnMoreFreeGames.setText(StringsUtil.format(5, appName));
      layout.addView(btnMoreFreeGames);
      btnMoreFreeGames.setOnClickListener(new HideOnClickListener(layout));
      view = layout;
    }
    // Neither branch sets params on its new RelativeLayout, so getLayoutParams returns null and
    // fresh params are made here. Width 0 lets promoWeight decide the width.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
    if (layoutParams == null)
    {
      layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
      view.setLayoutParams(layoutParams);
    }
    layoutParams.weight = promoWeight;
    // A click on the promo view, including one forwarded from the fallback button by
    // HideOnClickListener, builds interstitial options tagged with the same custom analytics
    // string used for loading. It then shows the interstitial and runs onAction if one was given.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Activity activity = UiUtil.findActivity(PromoTileFactory.this.mainContext);
        AdOptions options = new AdOptions();
        options.setCustomAnalytics("scmfeatv2");
        InterstitialShower.InterstitialRequest request =
            new InterstitialShower.InterstitialRequest(new InterstitialOptions(options), OfferWallSource.DIRECT);
        InterstitialShower.show(activity, request);
        if (onAction != null)
        {
          onAction.run();
        }
      }
    });
    container.addView(view);
    // A backgroundRes of -1 keeps the container's default background.
    if (OverlayView.backgroundRes != -1)
    {
      container.setBackgroundResource(OverlayView.backgroundRes);
    }
    return container;
  }

  @Override
  public void onPaused(View view)
  {
  }

  @Override
  public void onResumed(View view)
  {
  }

  @Override
  public void onRemoved(View view)
  {
  }

  public static final class TileContainer extends LinearLayout
  {
    public final int height;

    public TileContainer(Context context, int height)
    {
      super(context);
      this.height = height;
    }

    /**
     * Always measures at the fixed height. An AT_MOST width becomes EXACTLY the same size, so the
     * strip fills all the width offered and the weights divide all of it. Other width modes pass
     * through unchanged.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
      int mode = MeasureSpec.getMode(widthMeasureSpec);
      int size = MeasureSpec.getSize(widthMeasureSpec);
      if (mode == MeasureSpec.AT_MOST)
      {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
      }
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Sends a click on the fallback button to its parent layout's performClick, so the listener that
   * getView sets on that layout handles it.
   */
  public static final class HideOnClickListener implements View.OnClickListener
  {
    public final RelativeLayout layout;

    public HideOnClickListener(RelativeLayout layout)
    {
      this.layout = layout;
    }

    @Override
    public final void onClick(View v)
    {
      layout.performClick();
    }
  }
}
