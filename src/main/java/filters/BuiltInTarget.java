package filters;

import android.app.Activity;
import android.content.Intent;

import chooser.ShareActivity;

/**
 * The "save_to_gallery" entry: the image is already saved, so the picker closes with success.
 */
public final class BuiltInTarget implements ShareActivity.ShareFilter {
    @Override
    public final boolean filter(ShareActivity activity, String packageName, Intent original, Intent target) {
        // Any other entry is left to the remaining handling, reported by returning false.
        if (!"save_to_gallery".equals(packageName)) {
            return false;
        }
        // The result is set before finish so that the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }
}
