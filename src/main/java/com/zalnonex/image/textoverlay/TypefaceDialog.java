/*
 * Shows a fixed list of five typeface names in an alert dialog and announces the tapped index by a
 * local broadcast of ACTION_NEW_TYPEFACE with the extra "TypefaceId". Receivers turn that index
 * back into a Typeface through typefaceForId. The position of each name must match the case of the
 * same number there.
 */
package com.zalnonex.image.textoverlay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.appspot.swisscodemonkeys.textoverlay.StringResources;

public class TypefaceDialog extends DialogFragment {
    public static final String CLASS_NAME = TypefaceDialog.class.getName();

    /**
     * Prefixed with the class name, so it cannot collide with other actions on the local broadcast
     * manager.
     */
    public static final String ACTION_NEW_TYPEFACE = CLASS_NAME + ".ACTION_NEW_TYPEFACE";

    /**
     * Index order pairs with typefaceForId. For example, index 3, "Serif bold", maps to
     * Typeface.create(SERIF, BOLD).
     */
    private static final CharSequence[] TYPEFACE_NAMES = {"Sans-serif", "Sans-serif bold", "Serif", "Serif bold", "Monospace"};

    /**
     * Any id outside 0 to 4 falls back to sans-serif, the same as id 0.
     */
    public static Typeface typefaceForId(final int id) {
        switch (id) {
            case 0:
                return Typeface.SANS_SERIF;
            case 1:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            case 2:
                return Typeface.SERIF;
            case 3:
                return Typeface.create(Typeface.SERIF, Typeface.BOLD);
            case 4:
                return Typeface.MONOSPACE;
        }
        return Typeface.SANS_SERIF;
    }

    void broadcastTypeface(final int id) {
        final Intent intent = new Intent(ACTION_NEW_TYPEFACE);
        intent.putExtra("TypefaceId", id);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResources.typeface_dialog_title);
        builder.setItems(TYPEFACE_NAMES, new TypefaceSelectListener(this));
        final Dialog d = builder.create();
        // A touch outside the dialog does not dismiss it, so the list must be used to close it.
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    public static void showDialog(final FragmentActivity activity) {
        final TypefaceDialog dialog = new TypefaceDialog();
        // Tagged with the class name in the activity's support fragment manager.
        dialog.show(activity.getSupportFragmentManager(), CLASS_NAME);
    }
}
