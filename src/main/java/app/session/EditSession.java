package app.session;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import app.editor.ColorUpdater;
import app.editor.ResultStore;
import app.face.FaceParams;
import image.effect.ImageTransform;

/**
 * The one editing session that the Application holds (EffectsApplication.session): the photo, its
 * face points, the warp displacement, the overlay layers and the face markers, handed from the
 * gallery to the marker screen and on to the effect screen.
 */
public class EditSession {
    public final ResultStore resultStore;
    public final ColorUpdater colorUpdater;

    /**
     * These start null, and dirty false, until the screens fill them.
     */
    public Bitmap bitmap;
    public FaceParams faceParams;
    public int[] displacement;
    public ArrayList<ImageTransform> overlays;
    // True while the effect screen shows changes that are not saved.
    public boolean dirty;

    public EditSession(Context context, ResultStore resultStore) {
        this.resultStore = resultStore;
        // ColorUpdater gets this session while it is still being built; bitmap and the other
        // fields are unset then.
        this.colorUpdater = new ColorUpdater(context, this);
    }

    /** The face points stay: the marker screen's crop shifts them in place after this call. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFaceParams(FaceParams faceParams) {
        // Keeps the caller's object, not a copy.
        this.faceParams = faceParams;
    }

    /** Thrown where a screen needs the session's image and there is none. */
    public static class SessionException extends RuntimeException {
    }
}
