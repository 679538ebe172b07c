/*
 * Once a save succeeds, dismisses the progress indicator and shares the saved JPEG through a
 * chooser activity. The send intent, the app link, two gallery targets and a Twitter text go to
 * the chooser as extras. A failed save only shows a toast.
 */
package app.face;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.canvas.ImageFormats;
import app.editor.EffectsApplication;
import app.effects.WarpEffectRenderer;
import app.share.picker.GalleryTarget;

import chooser.ShareActivity;
import chooser.ShareExperiment;

import com.appspot.swisscodemonkeys.old.R;

import messages.SavedEntry;

import java.util.ArrayList;

public final class ShareResultHandler implements ResultCallback {

    public final ProgressIndicator progress;
    public final Activity activity;

    public ShareResultHandler(Activity activity, WarpEffectRenderer progress) {
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public final void onError(Exception error) {
        // SaveEntryTask has already dismissed the progress dialog before it reports the error.
        Toast.makeText(activity, (error instanceof NoPermissionException) ? R.string.save_error_permission : R.string.could_not_save_file, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(SavedEntry result) {
        progress.dismiss();

        // The saved location is carried in the warpedUri field.
        Uri uri = Uri.parse(result.warpedUri);

        Activity context = activity;

        // The shared stream is always declared as JPEG.
        String type = ImageFormats.Format.JPEG.mimeType;

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));

            CacheConfig paths = EffectsApplication.appPaths;
            String link = paths.appLink;
            String text = paths.shareText;
            String handle = paths.appName;
            String template = paths.twitterText;
            // With shareText T and link L, the message is T, a blank line and ---, then the
            // signature string built from appName, a space and L.
            String message = text + "\n\n---\n" + context.getString(R.string.share_signature, handle) + " " + link;
            // The Twitter template receives appName as its only format argument.
            String twitterMessage = String.format(template, handle);

            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The picker passes the read grant for the saved image's content Uri on to the target.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(type);

            Intent chooserIntent = new Intent(context, ShareActivity.class);

            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.putExtra("replacement_url", link);

            ArrayList<GalleryTarget> items = new ArrayList<GalleryTarget>();
            // The two gallery targets differ only by constructor: one is given 0 and the other
            // uses the default.
            items.add(new GalleryTarget(0));
            items.add(new GalleryTarget());
            chooserIntent.putExtra("display_items", items);
            chooserIntent.putExtra("twitter_text", twitterMessage);

            ShareExperiment.startShare(context, chooserIntent);
        } catch (Exception e) {
        }
    }
}
