/*
 * A Gallery whose three constructors each set the gap between items to 2 density-independent
 * pixels, converted to physical pixels and rounded.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Simple extension class that set ours as default margin between elements.
 */
public class HorizonalImageListView extends Gallery {

  public HorizonalImageListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // At density 1.5 this gives round(3.0) = 3 pixels; at 0.75 it gives round(1.5) = 2.
    int spacing = Math.round(2 * getResources().getDisplayMetrics().density);
    this.setSpacing(spacing);
  }

  public HorizonalImageListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int spacing = Math.round(2 * getResources().getDisplayMetrics().density);
    this.setSpacing(spacing);
  }

  public HorizonalImageListView(Context context) {
    super(context);
    int spacing = Math.round(2 * getResources().getDisplayMetrics().density);
    this.setSpacing(spacing);
  }

  /**
   * Overloads, rather than overrides, Gallery's setAdapter(SpinnerAdapter) and simply hands the
   * adapter on to it.
   */
  public void setAdapter(BaseAdapter adapter) {
    super.setAdapter(adapter);
  }
}
