/*
 * An image view that draws exactly as its AppCompat parent does, except that onDraw is final and
 * holds this view's monitor while it draws.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AnimatableImageView extends AppCompatImageView {

    public AnimatableImageView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // The listener is not used
    public void setOnFinishedDrawingListener(OnFinishedDrawingListener listener) {
    }

    /**
     * Declares no methods, so any class can act as a listener here.
     */
    public interface OnFinishedDrawingListener {
    }
}
