package ads.banner;

import android.content.DialogInterface;

import app.editor.ImageSaver;

/** "No" on the save-changes question (kind 1): leaves the effect screen without saving. */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final ImageSaver saver;
    public final int kind;

    public NegativeClickListener(ImageSaver saver, int kind) {
        this.saver = saver;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other kind does nothing; kind 1 leaves without saving the changes.
        if (kind == 1) {
            saver.activity.finish();
        }
    }
}
