/*
 * Edits a text layer drawn over the image. It shows the current layer state in a LayerImageView,
 * keeps an EditText whose text is saved under "TextOverlayText", and attaches listener objects to
 * the tool buttons. While the fragment is resumed it receives local broadcasts for a chosen
 * typeface or color. The static apply methods take the fragment and the intent, update the
 * controls' style, mark the controls' cache invalid and redraw the view, but only while controls
 * is set.
 */
package com.zalnonex.image.layer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import colorpicker.ColorPickerDialogFragment;

import com.appspot.swisscodemonkeys.R;
import com.zalnonex.image.textoverlay.TypefaceDialog;

public class TextLayerEditFragment extends BaseImageFragment {

    // The current text
    TextWatcher textWatcher;
    EditText textField;

    // The center of the image
    PointF center = new PointF();

    // Settings
    int borderColor = 0xff000000;
    /**
     * ARGB defaults: opaque black for the border and opaque white for the fill; applyColor
     * overwrites them.
     */
    int fillColor = 0xffffffff;

    // Controls
    LayerControls controls;

    private final BroadcastReceiver colorReceiver = new ColorFilterReceiver(this);

    /**
     * A missing "TypefaceId" extra reads as 0. Clearing the cache's valid flag before invalidate()
     * lets the next draw use the new typeface.
     */
    static void applyTypeface(TextLayerEditFragment fragment, Intent intent) {
        int typefaceId = intent.getIntExtra("TypefaceId", 0);
        if (fragment.controls != null) {
            fragment.controls.style.setTypeface(TypefaceDialog.getTypeface(typefaceId));
            fragment.controls.cache.setValid(false);
            fragment.imageView.invalidate();
        }
    }

    // Sets the text without notifying the text watcher
    static void setTextQuietly(TextLayerEditFragment fragment, String text) {
        // The watcher is detached around setText so this programmatic change does not reach it,
        // then reattached so user edits do.
        fragment.textField.removeTextChangedListener(fragment.textWatcher);
        fragment.textField.setText(text);
        fragment.textField.addTextChangedListener(fragment.textWatcher);
    }

    /**
     * A missing "Color" extra reads as 0. A ColorName other than "Fill" or "Border" changes no
     * color but still clears the cache and redraws.
     */
    static void applyColor(TextLayerEditFragment fragment, Intent intent) {
        int color = intent.getIntExtra("Color", 0);
        String colorName = intent.getStringExtra("ColorName");
        if (fragment.controls != null) {
            if (TextUtils.equals(colorName, "Fill")) {
                fragment.fillColor = color;
                fragment.controls.style.setFillColor(color);
            } else if (TextUtils.equals(colorName, "Border")) {
                fragment.borderColor = color;
                fragment.controls.style.setBorderColor(color);
            }
            fragment.controls.cache.setValid(false);
            fragment.imageView.invalidate();
        }
    }

    @Override
    protected final void onStateChanged() {
        // Runs from BaseImageFragment whenever the provider hands out a different state, so the
        // center is reset for each new image.
        center.set(state.width / 2, state.height / 2);
        imageView.setImage(state);
    }

    public final void resetSelection() {
        // The center is only reset once controls exist; the selected layer is cleared in either
        // case.
        if (controls != null) {
            center.set(state.width / 2, state.height / 2);
        }
        imageView.setSelectedLayer(null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_text_layer_edit, container, false);

        imageView = ((LayerImageView) v.findViewById(R.id.layer_image_view));
        imageView.setSelectionListener(new SelectionListener(this));

        // Text editing
        textField = ((EditText) v.findViewById(R.id.text_edit));
        textWatcher = new TextChangeWatcher(this);
        // The EditText's own state saving is off, so the text comes only from the bundle key read
        // on the next line.
        textField.setSaveEnabled(false);
        String text = savedInstanceState != null ? savedInstanceState.getString("TextOverlayText") : "";
        textField.setText(text);
        // The listener is added after the initial setText, so restoring the text does not reach
        // the watcher.
        textField.addTextChangedListener(textWatcher);

        // Tools
        v.findViewById(R.id.text_tool).setOnClickListener(new TextToolClickListener(this));

        // Color
        v.findViewById(R.id.color_tool).setOnClickListener(new ColorToolClickListener(this));

        // Font
        v.findViewById(R.id.font_tool).setOnClickListener(new FontToolClickListener(this));

        // Align
        v.findViewById(R.id.align_tool).setOnClickListener(new AlignToolClickListener(this));

        // Delete
        v.findViewById(R.id.delete_tool).setOnClickListener(new DeleteToolClickListener(this));

        return v;
    }

    @Override
    public void onPause() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(colorReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The superclass registers the state receiver and refreshes the state first; this adds a
        // second receiver for typeface and color choices.
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TypefaceDialog.ACTION_TYPEFACE_CHOSEN);
        filter.addAction(ColorPickerDialogFragment.ACTION_COLOR_CHOSEN);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(colorReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back when the fragment is recreated.
        outState.putString("TextOverlayText", textField.getText().toString());
    }
}
