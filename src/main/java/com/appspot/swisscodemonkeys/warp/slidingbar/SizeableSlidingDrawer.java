/*
 * Extends the platform sliding drawer so that it sizes itself from its handle and content instead
 * of filling its parent. It also swaps the handle's background and icon between an open set and a
 * closed set of resources. Orientation and top offset are read from android-namespace layout
 * attributes at construction and drive onMeasure. After inflation the drawer registers its own
 * open and close listeners with the superclass. These update the handle and then forward to
 * whichever caller listener is stored, so callers never replace the internal ones.
 */
package com.appspot.swisscodemonkeys.warp.slidingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

/**
 * Same as SlidingDrawer but with dynamic size based on its handle.
 */
public class SizeableSlidingDrawer extends SlidingDrawer {

	private static final String TAG = SizeableSlidingDrawer.class.getSimpleName();

	/**
	 * Caller listeners, invoked after the handle has been updated; either may be null, in which
	 * case only the handle changes.
	 */
	protected SlidingDrawer.OnDrawerOpenListener openListener;
	protected SlidingDrawer.OnDrawerCloseListener closeListener;

	protected boolean vertical;
	/**
	 * Gap along the sliding axis added to the handle size; in horizontal mode it is taken from the
	 * width rather than the height.
	 */
	protected int topOffset;

	/**
	 * A value of -1 means no resource: the matching update method clears the background or image
	 * instead of loading one.
	 */
	protected int closedHandleIconResourceId = -1, openedHandleIconResourceId = -1,
			closedHandleBackgroundResourceId = -1, openedHandleBackgroundResourceId = -1;

	/**
	 * Set in onFinishInflate; until then both update methods do nothing.
	 */
	protected ImageView handleView;

	public SizeableSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public SizeableSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Missing attributes fall back to vertical orientation and an offset of 0.
	 */
	private void readAttributes(AttributeSet attrs) {
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation",
				SlidingDrawer.ORIENTATION_VERTICAL);
		topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
		vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
	}

	protected final void updateClosedHandle() {
		if (handleView != null) {
			if (closedHandleBackgroundResourceId == -1) {
				handleView.setBackgroundDrawable(null);
			} else {
				handleView.setBackgroundResource(closedHandleBackgroundResourceId);
			}
			if (closedHandleIconResourceId == -1) {
				handleView.setImageDrawable(null);
			} else {
				handleView.setImageResource(closedHandleIconResourceId);
			}
		}
	}

	protected final void updateOpenedHandle() {
		if (handleView != null) {
			if (openedHandleBackgroundResourceId == -1) {
				handleView.setBackgroundDrawable(null);
			} else {
				handleView.setBackgroundResource(openedHandleBackgroundResourceId);
			}
			if (openedHandleIconResourceId == -1) {
				handleView.setImageDrawable(null);
			} else {
				handleView.setImageResource(openedHandleIconResourceId);
			}
		}
	}

	/**
	 * The handle must be an ImageView or the cast below throws. The listeners are registered
	 * through super because this class's own setters only store the caller's listener.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Get the handle view.
		handleView = (ImageView) getHandle();
		// Register handler to update the handle state.
		super.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				updateClosedHandle();
				if (closeListener != null) {
					closeListener.onDrawerClosed();
				}
			}
		});

		super.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				updateOpenedHandle();
				if (openListener != null) {
					openListener.onDrawerOpened();
				}
			}
		});
	}

	/**
	 * Measures the handle with the full specs and gives the content whatever remains on the
	 * sliding axis after the handle and offset. It then sizes itself to handle plus offset plus
	 * content on that axis, and to the larger of handle and content on the other axis.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		final View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		int width, height;
		if (vertical) {
			// For example, a height of 800 with a 60 pixel handle and an offset of 20 leaves a 720
			// pixel spec for the content; it keeps the parent's mode, so AT_MOST content can end
			// up smaller.
			int contentHeight = heightSpecSize - handle.getMeasuredHeight() - topOffset;
			content.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(contentHeight, heightSpecMode));
			height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
			width = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > width) {
				width = handle.getMeasuredWidth();
			}
		} else {
			int contentWidth = widthSpecSize - handle.getMeasuredWidth() - topOffset;
			getContent().measure(
					MeasureSpec.makeMeasureSpec(contentWidth, widthSpecMode), heightMeasureSpec);
			width = handle.getMeasuredWidth() + topOffset + content.getMeasuredWidth();
			height = content.getMeasuredHeight();
			if (handle.getMeasuredHeight() > height) {
				height = handle.getMeasuredHeight();
			}
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Additional listener for closing.
	 */
	public void setCloseListener(SlidingDrawer.OnDrawerCloseListener l) {
		closeListener = l;
	}

	/**
	 * Set the resource id for the closed drawer handle.
	 */
	public void setClosedHandleBackgroundResourceId(int closedHandleResourceId) {
		this.closedHandleBackgroundResourceId = closedHandleResourceId;
		// Only the handle for the current state is refreshed here; if the drawer is open, the
		// stored id is applied by the internal close listener the next time the drawer closes.
		if (!isOpened()) {
			updateClosedHandle();
		}
	}

	/**
	 * Set the resource id for the closed drawer handle icon.
	 */
	public void setClosedHandleIconResourceId(int closedHandleIconResourceId) {
		this.closedHandleIconResourceId = closedHandleIconResourceId;
		if (!isOpened()) {
			updateClosedHandle();
		}
	}

	/**
	 * Intercepts the call so we can insert our extra functionality.
	 */
	@Override
	public void setOnDrawerCloseListener(SlidingDrawer.OnDrawerCloseListener l) {
		// Same effect as setCloseListener: both replace the single stored listener, so the last
		// call of either wins.
		closeListener = l;
	}

	/**
	 * Intercepts the call so we can insert our extra functionality.
	 */
	@Override
	public void setOnDrawerOpenListener(SlidingDrawer.OnDrawerOpenListener l) {
		openListener = l;
	}

	/**
	 * Additional listener for openening.
	 */
	public void setOpenListener(SlidingDrawer.OnDrawerOpenListener l) {
		openListener = l;
	}

	/**
	 * Set the resource id for the open drawer handle.
	 */
	public void setOpenedHandleBackgroundResourceId(int openedHandleResourceId) {
		this.openedHandleBackgroundResourceId = openedHandleResourceId;
		if (isOpened()) {
			updateOpenedHandle();
		}
	}

	/**
	 * Set the resource id for the opened drawer handle icon.
	 */
	public void setOpenedHandleIconResourceId(int openedHandleIconResourceId) {
		this.openedHandleIconResourceId = openedHandleIconResourceId;
		if (isOpened()) {
			updateOpenedHandle();
		}
	}

}
