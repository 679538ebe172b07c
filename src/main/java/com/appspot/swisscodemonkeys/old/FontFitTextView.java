package com.appspot.swisscodemonkeys.old;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that scales up/down its font so that the text always fit the view
 * (taking the width of the view in consideration).
 */

public class FontFitTextView extends TextView {
	private Paint paint = new Paint();

	public FontFitTextView(Context context, AttributeSet attributes) {
		super(context, attributes);
		paint.set(getPaint());
	}

	private void fitText(String text, int width) {
		if (width <= 0) {
			return;
		}

		// Subtract padding
		width -= (getPaddingLeft() + getPaddingRight());

		// Binary search over possible font size to fit text
		float smallTextSize = 2.0f;
		// The search keeps sizes between 2 and 100 px; after it ends, smallTextSize is within 0.5
		// px of the largest size whose measured width stays below the available width.
		float largeTextSize = 100.0f;
		paint.set(getPaint());

		// Each pass halves the interval, so the 98 px range narrows below 0.5 px after about eight
		// measurements.
		while (largeTextSize - smallTextSize > 0.5f) {
			float currentTextSize = (largeTextSize + smallTextSize) * 0.5f;

			paint.setTextSize(currentTextSize);
			float currentTextWidth = paint.measureText(text);

			// A width equal to the available space counts as too large, so the chosen size always
			// leaves the text strictly narrower.
			if (currentTextWidth >= width) {
				largeTextSize = currentTextSize;
			} else {
				smallTextSize = currentTextSize;
			}
		}

		// The size is applied in raw pixels, because it was measured against pixel widths rather
		// than scaled units.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Auto-scale font to wrap text to fit new width.
		int newWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int newHeight = getMeasuredHeight();
		fitText(getText().toString(), newWidth);
		setMeasuredDimension(newWidth, newHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Auto-scale font to wrap text to fit new width.
		if (w != oldw) {
			fitText(getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// getWidth() is 0 before the first layout, and fitText then returns without changing the
		// size.
		fitText(text.toString(), getWidth());
	}
}
