package app.share.picker;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import app.support.UiHelpers;

import chooser.ShareActivity;

/**
 * Clickable text that puts its attribution text on the clipboard under the label "attribution" and
 * shows a toast.
 */
public final class AttributionSpan extends ClickableSpan {
    public final ShareActivity activity;
    public final String text;

    public AttributionSpan(ShareActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // The application context is used so the clipboard copy and toast do not hold the activity.
        UiHelpers.getInstance().copyToClipboard(activity.getApplicationContext(), "attribution", text);
        Toast.makeText(activity.getApplicationContext(), "Added to clipboard", Toast.LENGTH_SHORT)
                .show();
    }
}
