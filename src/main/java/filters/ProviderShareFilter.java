package filters;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import chooser.ShareActivity;

/**
 * A stream from a content provider is opened by the target with a read grant.
 */
public final class ProviderShareFilter implements ShareActivity.ShareFilter {
    @Override
    public final boolean filter(ShareActivity activity, String packageName, Intent original, Intent target) {
        Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only content: Uris get the grant. Other schemes, and a missing stream, leave the intent
        // unchanged.
        if (stream != null && ContentResolver.SCHEME_CONTENT.equals(stream.getScheme())) {
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // This always returns false; it only adds a flag.
        return false;
    }
}
