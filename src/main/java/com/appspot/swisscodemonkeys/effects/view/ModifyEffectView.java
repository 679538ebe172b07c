/*
 * A compound view that inflates its own layout and exposes the image and loading views found in
 * it. Its color listener is in the static ColorPicker list only while the view is attached to a
 * window. The add in onAttachedToWindow and the remove in onDetachedFromWindow must stay paired.
 * Otherwise the static list would keep holding the listener, and through it this view, after the
 * view leaves the screen.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cmn.CompatImageView;

import color.ColorListener;

import colorpicker.ColorPicker;

import com.appspot.swisscodemonkeys.old.R;

public class ModifyEffectView extends LinearLayout {

    public static final int DEFAULT_MODE = 0;

    public final ColorListener colorListener = new ColorListener(this);
    public final CompatImageView imageView;
    public final View loadingView;

    public ModifyEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly to it, which
        // the findViewById lookups below rely on.
        inflater.inflate(R.layout.modify_effect_view, this);

        // The cast throws ClassCastException if the layout's image element is not a
        // CompatImageView.
        imageView = (CompatImageView) findViewById( R.id.image );
        loadingView = findViewById(R.id.loading);

        LinearLayout controls = (LinearLayout) findViewById(R.id.controls);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ColorPicker.listeners.add(colorListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        ColorPicker.listeners.remove(colorListener);
        super.onDetachedFromWindow();
    }

    public String getLayerName() {
        return null;
    }

    public CompatImageView getImageView() {
        return imageView;
    }

    public View getLoadingView() {
        return loadingView;
    }
}
