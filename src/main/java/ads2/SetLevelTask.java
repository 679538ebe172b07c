/*
 * Runnable that sets the params level, bounded by the number of BannerStyles renderers rather than
 * by a fixed number.
 */
package ads2;

import ads.banner.AdRequestParams;
import ads.banner.BannerStyles;

public final class SetLevelTask implements Runnable {
    public final AlertDialogFragment owner;
    public final int value;

    public SetLevelTask(AlertDialogFragment owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdRequestParams.Builder builder = this.owner.params;
        int length = BannerStyles.RENDERERS.length;
        int level = this.value;
        // With 3 renderers, levels 0 to 2 are kept and 3 or -1 become 0. With no renderers, every
        // value becomes 0.
        if (level < 0 || level >= length) {
            level = 0;
        }
        builder.level = level;
    }
}
