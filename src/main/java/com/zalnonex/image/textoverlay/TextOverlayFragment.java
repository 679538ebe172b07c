/*
 * Edits a text overlay drawn on the shared bitmap. A TextOverlayModel holds the text, position,
 * size and style, and a TextOverlayController built over the inflated TextOverlayView is asked to
 * refresh after each change. Changes come from the text field, the align and ok/cancel buttons,
 * and local broadcasts from the typeface and color dialogs. Bitmap changes set the model's bitmap
 * and its first placement. The model survives view recreation in a Bundle, with the style fields
 * packed into a TextOverlayParameters protocol buffer byte array.
 */
package com.zalnonex.image.textoverlay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import colorpicker.ColorPickerDialogFragment;

import com.appspot.swisscodemonkeys.textoverlay.IdResources;
import com.appspot.swisscodemonkeys.textoverlay.LayoutResources;
import com.zalnonex.image.BaseBitmapFragment;
import com.zalnonex.image.proto.ProtoAlign;
import com.zalnonex.image.proto.ProtoTypeface;
import com.zalnonex.image.proto.TextOverlayParameters;
import com.zalnonex.image.proto.TextOverlayParametersBuilder;

public class TextOverlayFragment extends BaseBitmapFragment {

    /**
     * Registered only between onResume and onPause, for the new-typeface and color-selected
     * actions.
     */
    private final BroadcastReceiver overlayReceiver = new OverlayReceiver(this);

    /**
     * Created with the fragment rather than the view, so the constructor can set the default
     * typeface and the model outlives onCreateView calls.
     */
    TextOverlayModel overlayModel = new TextOverlayModel();
    /**
     * Rebuilt on every onCreateView. The base class's onResume calls onBitmapChanged after that,
     * so the controller already exists when the bitmap arrives.
     */
    TextOverlayController overlayController;

    EditText textEditor;

    public TextOverlayFragment() {
        // Id 0 maps to sans-serif in TypefaceDialog, which is the first entry of its list.
        overlayModel.setTypeface(TypefaceDialog.typefaceForId(0));
    }

    void onTypefaceSelected(final Intent intent) {
        // A missing extra gives id 0, so sans-serif.
        final int typefaceId = intent.getIntExtra("TypefaceId", 0);
        overlayModel.setTypeface(TypefaceDialog.typefaceForId(typefaceId));
        // Passes false, whereas a bitmap change passes true.
        overlayController.refresh(false);
    }

    void onColorSelected(final Intent intent) {
        final int color = intent.getIntExtra("Color", 0);
        final String colorName = intent.getStringExtra("ColorName");
        // TextUtils.equals also copes with a null name. Any other or missing name changes no color
        // but still refreshes.
        if (TextUtils.equals(colorName, "Fill")) {
            overlayModel.style.fillColor = color;
        } else if (TextUtils.equals(colorName, "Border")) {
            overlayModel.style.borderColor = color;
        }
        overlayController.refresh(false);
    }

    @Override
    protected final void onBitmapChanged() {
        final Bitmap bitmap = this.bitmap;
        overlayModel.bitmap = bitmap;
        // Keeps the model's layout values tied to the size of the current bitmap.
        takeBitmapSizeIntoAccount(overlayModel, bitmap.getWidth(), bitmap.getHeight());
        overlayController.refresh(true);
    }

    private void takeBitmapSizeIntoAccount(TextOverlayModel overlayModel, int w, int h) {
        // Placement is set only when no position exists yet, so a restored or earlier position is
        // kept. For an 800x600 bitmap: position (400, 300), centered, text size 60. The halves use
        // integer division, so a width of 801 also gives x = 400.
        if (overlayModel.position == null) {
            overlayModel.setPosition((float) (w / 2), (float) (h / 2));
            overlayModel.style.align = Paint.Align.CENTER;
            overlayModel.textSize = h * 0.10f;
        }

        // Recomputed on every bitmap change, even when the position is kept. For a height of 600
        // the margin is 30.
        overlayModel.margin = h * 0.05f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutResources.text_overlay_fragment, container, false);

        final TextOverlayView overlayView = (TextOverlayView) view.findViewById(IdResources.text_overlay_view);

        // Only on recreation. Missing float keys read as 0.
        if (savedInstanceState != null) {
            final TextOverlayModel overlay = overlayModel;
            overlay.text = savedInstanceState.getString("TextOverlayText");
            overlay.textSize = savedInstanceState.getFloat("TextOverlayTextSize");
            overlay.setPosition(
                savedInstanceState.getFloat("TextOverlayPositionX"),
                savedInstanceState.getFloat("TextOverlayPositionY"));
            // Any exception, from parsing or mapping, is swallowed. Style fields assigned before
            // the failure stay set, and the rest keep their current values.
            try {
                final TextOverlayParameters params = TextOverlayParameters.parseFrom(savedInstanceState.getByteArray("TextOverlayParameters"));
                overlay.style.typeface = typefaceForProtoTypeface(params.typeface);
                overlay.style.align = alignForProtoAlign(params.align);
                overlay.style.fillColor = params.fillColor;
                overlay.style.borderColor = params.borderColor;
                overlay.style.borderWidth = params.borderWidth;
            } catch (Exception ignored) {
            }
        }

        // Built after the restore, so the controller starts from the restored model.
        overlayController = new TextOverlayController(overlayModel, overlayView);

        overlayView.setViewHandler(new OverlayViewHandler(this));

        textEditor = (EditText) view.findViewById(IdResources.text_edit);
        // The watcher is attached before setText, so it is also notified of this initial text.
        textEditor.addTextChangedListener(new OverlayTextWatcher(this));
        // Turning off the EditText's own state saving leaves the model's saved text as the single
        // source, applied by the next line.
        textEditor.setSaveEnabled(false);
        textEditor.setText(overlayModel.text);

        // click listeners for the buttons
        {
            final View buttonCancel = view.findViewById(IdResources.button_cancel);
            buttonCancel.setOnClickListener(new CancelButtonListener(this));

            final View buttonOk = view.findViewById(IdResources.button_ok);
            buttonOk.setOnClickListener(new OkButtonListener(this));

            final View buttonAlignLeft = view.findViewById(IdResources.button_align_left);
            buttonAlignLeft.setOnClickListener(new AlignLeftButtonListener(this));

            final View buttonAlignCenter = view.findViewById(IdResources.button_align_center);
            buttonAlignCenter.setOnClickListener(new AlignCenterButtonListener(this));

            final View buttonAlignRight = view.findViewById(IdResources.button_align_right);
            buttonAlignRight.setOnClickListener(new AlignRightButtonListener(this));
        }

        return view;
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring the registration order in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(overlayReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getActivity());

        final IntentFilter inf = new IntentFilter();
        inf.addAction(TypefaceDialog.ACTION_NEW_TYPEFACE);
        inf.addAction(ColorPickerDialogFragment.ACTION_COLOR_SELECTED);
        bm.registerReceiver(overlayReceiver, inf);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        final TextOverlayModel overlay = overlayModel;
        outState.putString("TextOverlayText", overlay.text);
        outState.putFloat("TextOverlayTextSize", overlay.textSize);
        // Position is saved as two separate floats and read back the same way in onCreateView.
        outState.putFloat("TextOverlayPositionX", overlay.getPosition().x);
        outState.putFloat("TextOverlayPositionY", overlay.getPosition().y);
        final TextStyle style = overlay.style;
        // The remaining style fields go into one protocol buffer message, decoded in onCreateView
        // by parseFrom.
        final TextOverlayParametersBuilder parameters = TextOverlayParameters.newBuilder();
        parameters.setAlign(alignToProtoAlign(style.align));
        parameters.setTypeface(typefaceToProtoTypeface(style.typeface));
        parameters.setFillColor(style.fillColor);
        parameters.setBorderColor(style.borderColor);
        parameters.setBorderWidth(style.borderWidth);
        final TextOverlayParameters params = parameters.build();
        outState.putByteArray("TextOverlayParameters", params.toByteArray());
    }

    /**
     * Inverse of typefaceToProtoTypeface. The two bold sans-serif and serif values come from
     * TextStyle constants rather than Typeface. An unknown value falls back to DEFAULT.
     */
    private static Typeface typefaceForProtoTypeface(final ProtoTypeface typeface) {
        switch (typeface) {
            case DEFAULT:
                return Typeface.DEFAULT;
            case DEFAULT_BOLD:
                return Typeface.DEFAULT_BOLD;
            case MONOSPACE:
                return Typeface.MONOSPACE;
            case SANS_SERIF:
                return Typeface.SANS_SERIF;
            case SANS_SERIF_BOLD:
                return TextStyle.SANS_SERIF_BOLD;
            case SERIF:
                return Typeface.SERIF;
            case SERIF_BOLD:
                return TextStyle.SERIF_BOLD;
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * Matches by equals against each known constant in turn. Any other typeface is saved as
     * DEFAULT, so it restores as Typeface.DEFAULT.
     */
    private static ProtoTypeface typefaceToProtoTypeface(final Typeface typeface) {
        if (typeface.equals(Typeface.DEFAULT)) {
            return ProtoTypeface.DEFAULT;
        } else if (typeface.equals(Typeface.DEFAULT_BOLD)) {
            return ProtoTypeface.DEFAULT_BOLD;
        } else if (typeface.equals(Typeface.MONOSPACE)) {
            return ProtoTypeface.MONOSPACE;
        } else if (typeface.equals(Typeface.SANS_SERIF)) {
            return ProtoTypeface.SANS_SERIF;
        } else if (typeface.equals(Typeface.SERIF)) {
            return ProtoTypeface.SERIF;
        } else if (typeface.equals(TextStyle.SANS_SERIF_BOLD)) {
            return ProtoTypeface.SANS_SERIF_BOLD;
        } else if (typeface.equals(TextStyle.SERIF_BOLD)) {
            return ProtoTypeface.SERIF_BOLD;
        }
        return ProtoTypeface.DEFAULT;
    }

    /**
     * Unknown values restore as centered.
     */
    private static Align alignForProtoAlign(final ProtoAlign align) {
        switch (align) {
            case CENTER:
                return Align.CENTER;
            case LEFT:
                return Align.LEFT;
            case RIGHT:
                return Align.RIGHT;
            default:
                return Align.CENTER;
        }
    }

    /**
     * Any Align without a case here is saved as CENTER.
     */
    private static ProtoAlign alignToProtoAlign(final Align align) {
        switch (align) {
            case CENTER:
                return ProtoAlign.CENTER;
            case LEFT:
                return ProtoAlign.LEFT;
            case RIGHT:
                return ProtoAlign.RIGHT;
        }
        return ProtoAlign.CENTER;
    }
}
