package app.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/** Styles the screens' rotated buttons: their labels are drawn bold. */
public final class ViewStyler {
    public static void apply(View view) {
        // TextView subclasses such as Button get the bold label; other views are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
