/*
 * Runnable that sets the params mode, keeping 0 to 13 and storing 0 for anything else.
 */
package ads2;

import ads.banner.AdRequestParams;
import ads.banner.BannerStyles;

public final class SetModeTask implements Runnable {
    public final AlertDialogFragment owner;
    public final int value;

    public SetModeTask(AlertDialogFragment owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdRequestParams.Builder builder = this.owner.params;
        BannerStyles.Palette[] palettes = BannerStyles.PALETTES;
        int mode = this.value;
        // The upper bound is a fixed 14: mode 13 is kept and 14 becomes 0.
        if (mode < 0 || mode >= 14) {
            mode = 0;
        }
        builder.mode = mode;
    }
}
