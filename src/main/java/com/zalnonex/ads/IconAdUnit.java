package com.zalnonex.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.IconAnimationListener;
import app.ads.IconBitmapCallback;
import app.ads.IconWiggleRunnable;
import app.ads.PromoClickListener;

import res.Styleables;

import com.appspot.swisscodemonkeys.old.R;

import display.ScreenUtil;

import app.support.AppInfo;
import app.support.ImageLoader;
import app.support.UiUtil;

import java.util.List;

/**
 * A view that shows the icon of a promoted app.
 * After a few seconds, the icon starts the wiggle animation.
 * Tapping on the icon opens the promotion.
 */
public class IconAdUnit extends RelativeLayout {

  public static final int DEFAULT_POSITION;

  static {
    DEFAULT_POSITION = 0;
  }
  
  public IconAdUnit(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // Load an icon ad.
    AdLoader.AdItem adItem = null;
    // For the "amzn" market the unit hides and loads no ad.
    if ("amzn".equals(AppInfo.getInstance().market)) {
      setVisibility(View.GONE);
    } else if (isInEditMode()) {
      // Layout preview gets an empty item so the editor can render without loading ads.
      adItem = new AdLoader.AdItem();
    } else {
      // At most one "iconad" item is requested. With none, the unit hides and nothing below runs.
      List<AdLoader.AdItem> adItems = AdLoader.getInstance().loadAds(getContext(), "iconad", 1, null);
      if (!adItems.isEmpty()) {
        adItem = adItems.get(0);
      } else {
        setVisibility(View.GONE);
      }
    }
    
    if (adItem != null) {
      // Start animating the icon after a delay.
      Animation wiggleAnimation = AnimationUtils.loadAnimation(
          getContext(), R.anim.wiggle_icon_anim);
      wiggleAnimation.setAnimationListener(new IconAnimationListener(this, wiggleAnimation));
      // The wiggle first starts 5000 ms after construction.
      UiUtil.postToMainDelayed(new IconWiggleRunnable(this, wiggleAnimation), 5000);

      TypedArray attr = getContext().obtainStyledAttributes(attrs, Styleables.iconAdUnit);
      // The icon side falls back to 48 dp when the layout gives no size.
      int iconSize = attr.getDimensionPixelSize(0, ScreenUtil.dpToPx(48));
      attr.recycle();

      // Create the icon view itself.
      ImageView iconView = new ImageView(getContext());
      LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
      iconParams.addRule(CENTER_IN_PARENT);

      // Load the image into the icon view.
      if (isInEditMode()) {
        iconView.setImageResource(android.R.drawable.sym_def_app_icon);
      } else {
        String iconUrl = adItem.iconUrl;
        ImageLoader imageLoader = ImageLoader.getInstance();
        IconBitmapCallback bitmapCallback = new IconBitmapCallback(this, iconUrl);
        // Calls on the shared loader are serialized on its instance.
        synchronized (imageLoader) {
          imageLoader.display(iconView, iconUrl, 0, false, bitmapCallback);
        }
      }

      // Open the promotion when the icon is tapped.
      setOnClickListener(new PromoClickListener(adItem));
      addView(iconView, iconParams);
    }
  }
}
