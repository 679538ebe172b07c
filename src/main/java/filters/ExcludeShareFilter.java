package filters;

import android.content.Intent;

import chooser.ShareActivity;

/**
 * Facebook takes no prefilled message: its text is replaced by the "replacement_url" link.
 */
public final class ExcludeShareFilter implements ShareActivity.ShareFilter {
    @Override
    public final boolean filter(ShareActivity activity, String packageName, Intent original, Intent target) {
        // Without the extra, Facebook keeps the text the target intent already carries.
        String url = original.getStringExtra("replacement_url");
        if ("com.facebook.katana".equals(packageName) && url != null) {
            target.putExtra(Intent.EXTRA_TEXT, url);
        }
        // This never ends the picker, unlike BuiltInTarget, which returns true once it has
        // finished.
        return false;
    }
}
