package filters;

import android.content.Intent;

import chooser.ShareActivity;

/**
 * Twitter gets the short "twitter_text" of the picker's intent as its text.
 */
public final class DefaultShareFilter implements ShareActivity.ShareFilter {
    @Override
    public final boolean filter(ShareActivity activity, String packageName, Intent original, Intent target) {
        // When the extra is absent, the target keeps the EXTRA_TEXT it already had.
        String text = original.getStringExtra("twitter_text");
        if ("com.twitter.android".equals(packageName) && text != null) {
            target.putExtra(Intent.EXTRA_TEXT, text);
        }
        // This never consumes the entry. It only adjusts the target intent.
        return false;
    }
}
