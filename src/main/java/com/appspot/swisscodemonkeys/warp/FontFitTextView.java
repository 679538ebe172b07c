package com.appspot.swisscodemonkeys.warp;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A simple TextView that fits its text so that it is as big as possible but
 * remains inside its given width.
 */
public class FontFitTextView extends TextView {
	private Paint paint;

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public FontFitTextView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.set(this.getPaint());
	}

	// Binary search for the largest text size that still fits the width.
	private void fitTextToWidth(String text, int width) {
		if (width <= 0) {
			// We don't know the width yet.
			return;
		}

		// Padding is subtracted because only the area inside the padding holds text.
		int targetWidth = width - this.getPaddingLeft() - this.getPaddingRight();

		// Copied again on each fit so later changes to the view's paint are measured.
		paint.set(this.getPaint());

		// Halving the 98 px range down to 0.5 px takes eight measurements, and min ends as the
		// largest size found narrower than the target, or 2 if none fits.
		float min = 2.0f;
		float max = 100.0f;
		while (max - min > 0.5f) {
			float size = (max + min) / 2f;
			paint.setTextSize(size);
			if (paint.measureText(text) >= targetWidth) {
				max = size;
			} else {
				min = size;
			}
		}
		// Pixel units match the sizes that measureText was given.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = this.getMeasuredHeight();

		fitTextToWidth(this.getText().toString(), widthSize);
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextToWidth(this.getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int count) {
		fitTextToWidth(text.toString(), this.getWidth());
	}
}
