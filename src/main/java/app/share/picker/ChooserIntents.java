/*
 * Wraps an intent in an untitled system chooser that reports the chosen component through the
 * given sender.
 */
package app.share.picker;

import android.content.Intent;
import android.content.IntentSender;

public final class ChooserIntents {

    public static Intent createChooserIntent(Intent intent, IntentSender sender) {
        return Intent.createChooser(intent, null, sender);
    }
}
