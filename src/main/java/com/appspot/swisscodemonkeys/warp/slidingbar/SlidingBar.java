/*
 * Builds a bar from a fixed layout holding an icon, a toggle and a content frame, and slides it
 * horizontally by its own width to show or hide the content. Children declared in XML are
 * redirected into the content frame. slide records the target state and shows everything while the
 * animation runs. updateAfterSlide then sets the icon, toggle, content and background from
 * expanded.
 */
package com.appspot.swisscodemonkeys.warp.slidingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appspot.swisscodemonkeys.resources.LayoutIds;
import com.appspot.swisscodemonkeys.resources.StyleableIds;
import com.appspot.swisscodemonkeys.resources.ViewIds;

/**
 * Sliding bar with content layout and icon layout.
 */
public class SlidingBar extends LinearLayout {

	private static final String TAG = SlidingBar.class.getSimpleName();

	/**
	 * Moves from one full own width left of its place to its place; slideOutAnimation is the
	 * reverse. Both share one end listener and the 200 ms duration set in the constructor.
	 */
	protected final Animation slideInAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	protected final Animation slideOutAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

	boolean expanded = false;

	protected ImageView iconView;
	protected FrameLayout contentFrame;
	protected View toggleView;
	protected long animationDuration;

	private boolean inflated = false;

	public SlidingBar(Context context) {
		this(context, null);
	}

	public SlidingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Children added by this inflate go through addView while inflated is still false, so they
		// stay direct children of the bar.
		li.inflate(LayoutIds.sliding_bar, this);
		inflated = true;

		iconView = (ImageView) findViewById(ViewIds.icon);
		toggleView = findViewById(ViewIds.toggle);
		contentFrame = (FrameLayout) findViewById(ViewIds.content);

		iconView.setOnClickListener(new IconClickListener(this));
		toggleView.setOnClickListener(new ToggleClickListener(this));

		AnimationEndListener animationEndListener = new AnimationEndListener(this);
		slideInAnimation.setAnimationListener(animationEndListener);
		slideOutAnimation.setAnimationListener(animationEndListener);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SlidingBar);
			int resourceId = a.getResourceId(StyleableIds.SlidingBar_icon, -1);
			if (resourceId != -1) {
				setIcon(resourceId);
			}

			a.recycle();
		}

		setIconVisible(true);
		animationDuration = 200;
		slideInAnimation.setDuration(animationDuration);
		slideOutAnimation.setDuration(animationDuration);
	}

	/**
	 * Shows the content when expanded and the icon when collapsed, once a
	 * slide has finished.
	 */
	static void updateAfterSlide(SlidingBar bar) {
		// When expanded is true, the toggle and content are visible, the icon is hidden and the
		// background is translucent black. When it is false, only the icon shows, on a transparent
		// background.
		bar.setIconVisible(!bar.expanded);
		bar.toggleView.setVisibility(bar.expanded ? View.VISIBLE : View.INVISIBLE);
		bar.contentFrame.setVisibility(bar.expanded ? View.VISIBLE : View.INVISIBLE);
		bar.setBackgroundColor(bar.expanded ? 0x88000000 : 0);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (inflated) {
			contentFrame.addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	final void setIconVisible(boolean visible) {
		iconView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	/**
	 * The negative left margin equal to the icon's laid-out width pulls the content frame over the
	 * icon, so both start at the same position.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
		p.leftMargin = -iconView.getWidth();
		contentFrame.setLayoutParams(p);
	}

	public void setIcon(int icon) {
		iconView.setImageResource(icon);
	}

	protected final void slide(boolean open) {
		// The icon is hidden and the content shown in both directions, so the sliding part stays
		// visible while it moves.
		expanded = open;

		contentFrame.setVisibility(View.VISIBLE);
		toggleView.setVisibility(View.VISIBLE);

		setIconVisible(false);
		setBackgroundColor(0x88000000);

		startAnimation(open ? slideInAnimation : slideOutAnimation);
	}

}
