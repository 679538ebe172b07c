/*
 * Image button that draws its content rotated by angle degrees around its centre. The rotation
 * changes only the drawing, not the view's bounds or touch area, and setAngle takes effect on the
 * next draw.
 */
package com.appspot.swisscodemonkeys.old;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class RotatableImageButton extends AppCompatImageButton {

    public float angle;

    public RotatableImageButton( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
