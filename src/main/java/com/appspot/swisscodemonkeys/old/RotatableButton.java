/*
 * Button that draws its content rotated by angle degrees around its centre. setAngle only stores
 * the value, so a new angle shows the next time the view is drawn.
 */
package com.appspot.swisscodemonkeys.old;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RotatableButton extends AppCompatButton {

    public float angle;

    public RotatableButton( Context context, AttributeSet attrs) {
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
        // The save/restore pair keeps the rotation from affecting anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    public RotatableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
}
