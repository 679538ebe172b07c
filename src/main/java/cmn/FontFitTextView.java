package cmn;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import display.ScreenUtil;

 /**
  * Text view that auto adjusts text size to fit within the view. If the
  * text size equals the minimum text size and still does not fit, append with an ellipsis.
  */
 public class FontFitTextView extends TextView {
 	public int maxLines;
 	/**
 	 * -1 means nothing has been fitted yet, so the first measure always misses the cache.
 	 */
 	public int lastMeasuredWidth = -1;
 	public float fittedTextSize = -1;
 	public String lastText = "";
 	public float baseTextSize;

 	public FontFitTextView(Context context) {
 		super(context);
 		setMaxLines(1);
 		setEllipsize(TextUtils.TruncateAt.END);
 		baseTextSize = getTextSize();
 	}

 	public FontFitTextView(Context context, AttributeSet attrs) {
 		super(context, attrs);
 		setMaxLines(1);
 		setEllipsize(TextUtils.TruncateAt.END);
 		baseTextSize = getTextSize();
 	}

 	/**
 	 * Returns true if the text at the given size needs more lines or more height than allowed.
 	 */
 	public static boolean textOverflows(float textSize, TextPaint paint, String text, int targetWidth, int targetHeight, int maxLines) {
 		// This changes the paint's size, so callers pass a copy and the view's own paint keeps its
 		// size.
 		paint.setTextSize(textSize);
 		StaticLayout layout = new StaticLayout(text, paint, targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.f, /* includepad = */ false);
 		return (layout.getLineCount() > maxLines || layout.getHeight() > targetHeight);
 	}
 	
 	@Override
 	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

 	    float newTextSize = baseTextSize;

 	    int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
 	    if (targetWidth > 0) {
 	    	String currentText = getText().toString();

 	    	// If same text and size, keep same fitted text size.
 	        if (targetWidth == lastMeasuredWidth && currentText.equals(lastText)) {
 	        	newTextSize = fittedTextSize;
 	    	} else {
 	    		lastMeasuredWidth = targetWidth;
 	    		lastText = currentText;

 	    		int targetHeight;
 	    		switch (MeasureSpec.getMode(heightMeasureSpec)) {
 	    		case MeasureSpec.AT_MOST:
 	    		case MeasureSpec.EXACTLY:
 	    			targetHeight = MeasureSpec.getSize(heightMeasureSpec);
 	    			break;
 	    		default:
 	    			// An unspecified height sets no limit, so only the line count constrains the
 	    			// size.
 	    			targetHeight = Integer.MAX_VALUE;
 	    		}

 	    		// Target size minus padding.
 			    int targetHorizontal = targetWidth - (getCompoundPaddingLeft() + getCompoundPaddingRight() + 1);
 			    int targetVertical = targetHeight - (getCompoundPaddingTop() + getCompoundPaddingBottom() + 1);

 	    		// With no horizontal room left, the base size is kept.
 	    		if (targetHorizontal > 0) {
 				    String finalText = getText().toString();
 				    int finalMaxLines = maxLines;
 				    float finalSizePx = baseTextSize;
 				    TextPaint finalPaint = getPaint();
 				    Typeface finalFont = getTypeface();
 				    float finalMinSizePx = ScreenUtil.dpToPx(8.0f);

 				    Paint copy = new Paint();
 				    copy.set(finalPaint);
 				    finalPaint = new TextPaint(copy);
 				    finalPaint.setTypeface(finalFont);
 				    
 				    if (textOverflows(finalSizePx, finalPaint, finalText, targetHorizontal, targetVertical, finalMaxLines)) {
 				        // Do a binary search to find best size
 				        float lo = finalMinSizePx;
 				        float hi = finalSizePx;
 				        final float threshold = 0.5f; // How close we have to be
 				        while ((hi - lo) > threshold) {
 				            float size = (hi + lo) / 2;
 				            if (textOverflows(size, finalPaint, finalText, targetHorizontal, targetVertical, finalMaxLines)) {
 				                hi = size;
 				            } else {
 				                lo = size;
 				            }
 				        }
 				        newTextSize = lo;
 				    }
 				    
 				    // Round sizes of 10px and more down to whole pixels.
 				    if (newTextSize >= 10) {
 				    	// For example, 23.7 becomes 23. Sizes below 10px keep their fraction.
 				    	newTextSize = (float) Math.floor(newTextSize);
 				    }
 	    		}
 	    		fittedTextSize = newTextSize;
 	    	}
 	    }

 	    // The 0.1 tolerance stops repeated re-measuring over float noise. super.setTextSize
 	    // bypasses this class's override, so baseTextSize stays the largest allowed size.
 	    if (Math.abs(getTextSize() - newTextSize) > 0.1f) {
 	        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
 	        // This invokes onMeasure again
 	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 	    }
 	}

 	/**
 	 * Sets the text size and uses it as the maximum size when fitting.
 	 * 
 	 * @param size the text size.
 	 */
 	@Override
 	public void setTextSize(float size) {
 	    super.setTextSize(size);
 	    // getTextSize is in pixels whatever unit was passed, so the base is always stored in
 	    // pixels.
 	    baseTextSize = getTextSize();
 	}

 	/**
 	 * Sets the text size and uses it as the maximum size when fitting.
 	 * 
 	 * @param unit The desired dimension unit.
 	 * @param size the text size.
 	 */
 	@Override
 	public final void setTextSize(int unit, float size) {
 	    super.setTextSize(unit, size);
 	    baseTextSize = getTextSize();
 	}

 	@Override
 	public void setMaxLines(int lines) {
 	    super.setMaxLines(lines);
 	    // Kept here because fitting reads this limit. Both constructors set it to 1.
 	    maxLines = lines;
 	}
 }
