/*
 * Runnable that stores an origin string on the owner's params builder, cut to at most 20
 * characters, and marks the origin as enabled.
 */
package ads2;

import ads.banner.AdRequestParams;
import ads.banner.InterstitialShower;

import java.util.List;

public final class SetTextTask implements Runnable {
    public final String origin;
    public final AlertDialogFragment owner;
    public final boolean reason;

    public SetTextTask(AlertDialogFragment owner, String origin) {
        this.owner = owner;
        // The flag is fixed to true here, so every run sets originEnabled to true.
        this.reason = true;
        this.origin = origin;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String trimmed;
        AlertDialogFragment alertDialogFragment = this.owner;
        List entries = InterstitialShower.ENTRIES;
        String text = this.origin;
        // Keep at most 20 characters.
        if (text == null || text.length() <= 20) {
            trimmed = text;
        } else {
            trimmed = text.substring(0, 20);
        }
        boolean enabled = this.reason;
        AdRequestParams.Builder builder = alertDialogFragment.params;
        builder.originEnabled = enabled;
        builder.origin = trimmed;
    }
}
