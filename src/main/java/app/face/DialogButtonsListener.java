/*
 * Runs once, when an AlertDialog is first shown. It measures the negative and positive buttons,
 * plus the neutral one when hasNeutralButton is set (fixed to false here), against the padded
 * width of their parent LinearLayout. If they don't fit, each button gets an equal share. It then
 * unregisters itself, so later shows keep those widths.
 */
package app.face;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Shares the button bar width evenly between the dialog buttons when they don't fit side by side.
 */
public final class DialogButtonsListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final boolean hasNeutralButton = false;

    public DialogButtonsListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // buttonCount is the divisor for the shared width: 2, or 3 with a neutral button.
        int buttonCount = 2;
        if (hasNeutralButton) {
            buttonCount++;
        }
        Button neg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        int neutralWidth = 0;
        if (hasNeutralButton) {
            Button neu = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            neutralWidth = neu.getWidth();
        }
        // Assumes the positive button's parent is a LinearLayout; the cast throws otherwise.
        LinearLayout layoutParent = (LinearLayout) pos.getParent();

        int parentWidth = layoutParent.getWidth();
        parentWidth -= layoutParent.getPaddingRight();
        parentWidth -= layoutParent.getPaddingLeft();

        int negWidth = neg.getWidth();
        int posWidth = pos.getWidth();
        int totalWidth = negWidth + posWidth + neutralWidth;

        if (totalWidth > parentWidth) {
            // Integer division: a usable bar 601 px wide with two buttons gives 300 px each,
            // leaving 1 px unused.
            int desiredWidth = parentWidth / buttonCount;
            neg.setWidth(desiredWidth);
            pos.setWidth(desiredWidth);
            if (hasNeutralButton) {
                Button neu = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                neu.setWidth(desiredWidth);
            }
        }
        dialog.setOnShowListener(null);
    }
}
