package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.effectres.StyleableIds;
import com.appspot.swisscodemonkeys.image.effects.EffectParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Vertical layout with the parameter name as a label above a SeekBar whose progress 0..100 maps
 * linearly onto the parameter's min..max range.
 */
public class EffectParameterSlider extends LinearLayout {
    /**
     * Update the parameter after a delay. Use this to prevent updates flooding the event queue.
     * This value should be set proportional to the time it takes to update the UI.
     */
    int delay = 0;
    Handler handler;
    List<SeekBar.OnSeekBarChangeListener> progressListeners = new ArrayList<SeekBar.OnSeekBarChangeListener>();
    private EffectParameter parameter;
    private TextView label;
    private SeekBar slider;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int textColor;
    private Timer updateTimer;

    public EffectParameterSlider(Context context) {
        this(context, null);
    }

    public EffectParameterSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context
                .obtainStyledAttributes(attrs, StyleableIds.effectParameterSlider,
                        com.appspot.swisscodemonkeys.effectres.AttrIds.effectParameterSliderStyle,
                        com.appspot.swisscodemonkeys.effectres.StyleIds.defaultEffectParameterSlider);
        textColor = array.getColor(StyleableIds.effectParameterSliderTextColor, 0xffffffff);
        paddingLeft = array.getDimensionPixelSize(StyleableIds.effectParameterSliderPaddingLeft, 0);
        array.recycle();

        setOrientation(VERTICAL);
        handler = new Handler();

        label = new TextView(getContext());
        // A colour of 0 keeps the TextView's default colour.
        if (textColor != 0) {
            label.setTextColor(textColor);
        }
        label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        slider = new SeekBar(getContext());

        addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        addView(slider, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Must stay 100 to match the divisor and factor used in dispatchProgress and setParameter.
        slider.setMax(100);
    }

    protected synchronized final void cancelUpdate() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * Replaces any pending update, so rapid slider moves collapse into one delayed dispatch.
     */
    protected synchronized final void scheduleUpdate(SeekBar seekBar, int progress, boolean fromUser) {
        if (updateTimer != null) {
            cancelUpdate();
        }
        // A fresh Timer per change, so only the last change within the delay window reaches the
        // parameter.
        updateTimer = new Timer();
        updateTimer.schedule(new DelayedUpdateTask(this, seekBar, progress, fromUser), delay);
    }

    protected synchronized final void dispatchProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress 0..100 onto min..max, e.g. progress 25 with min -1 and max 1 gives 0.5 * 2
        // - 1 = -0.5. The value is read from the slider, not from the progress argument.
        parameter.setValue(EffectParameterSlider.this.slider.getProgress() / 100f
            * (EffectParameterSlider.this.parameter.max - EffectParameterSlider.this.parameter.min)
            + EffectParameterSlider.this.parameter.min);
        for (SeekBar.OnSeekBarChangeListener listener : progressListeners) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    /**
     * @param delay Set the delay after which the effect is reprocessed after the user has submitted a change in
     *            milliseconds. Set this to a high value to increase UI responsiveness, and to a low value to process
     *            changes as fast as possible.
     */
    public void setDelay(int delay) {
        // A pending update would still fire with the old delay, so it is dropped before the value
        // changes.
        cancelUpdate();
        this.delay = delay;
    }

    /**
     * Sets the effect parameter which wil be updated as the knob is moved.
     */
    public void setParameter(EffectParameter slider) {
        this.parameter = slider;

        label.setText(slider.name);
        final float range = slider.max - slider.min;
        final float value = Float.valueOf(slider.value);
        // Inverse of the mapping in dispatchProgress: value 0.5 with min 0 and max 2 gives 25. A
        // zero range divides by zero and Math.round then yields 0.
        final float ratio = 100 * (value - slider.min) / range;
        final int p = Math.round(ratio);
        // The listener is attached only after the initial progress is set.
        EffectParameterSlider.this.slider.setProgress(p);
        EffectParameterSlider.this.slider
                .setOnSeekBarChangeListener(new SliderChangeListener(this));
        EffectParameterSlider.this.slider.invalidate();
    }
}
