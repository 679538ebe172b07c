/*
 * Presenter for the marker screen that takes the shared edit session from the application, creates
 * the face detector that MarkerActivity uses, and applies the user's crop. cropImage reads the box
 * from the host activity's crop view and rejects sides under 50 pixels. When the box differs from
 * the whole image, it replaces the session bitmap with the cropped region and shifts every face
 * point into the new coordinates.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.old.R;

import app.face.FaceAnalyzer;
import app.face.FaceParams;
import app.session.EditSession;

import markers.Markers;

import java.util.ArrayList;

public final class MarkerPresenter implements MarkerActivity.Presenter {
    public final Activity activity;
    public final Markers.Callback host;
    public final EditSession session;
    public final ActivityOwner callback;
    public final FaceAnalyzer faceDetector;

    public MarkerPresenter(Activity activity, Markers.Callback host, ActivityOwner callback) {
        // The application must be an EffectsApplication; its session is shared, so changes made
        // here are seen by every screen that uses it.
        EffectsApplication effectsApplication = (EffectsApplication) activity.getApplication();
        this.activity = activity;
        this.host = host;
        this.session = effectsApplication.session;
        this.callback = callback;
        this.faceDetector = new FaceAnalyzer(activity);
    }

    public final void cropImage() throws Markers.MarkerException {
        EditSession session = this.session;
        MarkerActivity markerActivity = (MarkerActivity) this.host;
        int left = Math.round(markerActivity.cropView.getCropLeft());
        int top = Math.round(markerActivity.cropView.getCropTop());
        int right = Math.round(markerActivity.cropView.getCropRight());
        int bottom = Math.round(markerActivity.cropView.getCropBottom());
        Context context = activity;
        // The size is checked on the raw box here and again after clamping, because a box partly
        // outside the image can shrink: left -20 and right 40 pass here at width 60, but clamp to
        // width 40.
        if (right - left < 50 || bottom - top < 50) {
            throw new Markers.MarkerException(context.getString(R.string.crop_larger_region));
        }
        Bitmap bitmap = session.bitmap;
        // Clamp the crop rectangle to the bitmap bounds.
        int x = Math.max(0, Math.min(Math.round(left), bitmap.getWidth()));
        int y = Math.max(0, Math.min(Math.round(top), bitmap.getHeight()));
        int x2 = Math.max(0, Math.min(Math.round(right), bitmap.getWidth()));
        int y2 = Math.max(0, Math.min(Math.round(bottom), bitmap.getHeight()));
        int width = x2 - x;
        if (width >= 50) {
            int height = y2 - y;
            if (height >= 50) {
                // A box covering the whole bitmap leaves the session untouched. Example: a crop
                // from (30,40) to (330,440) gives a 300x400 bitmap, a point at (100,100) moves to
                // (70,60), and the face size becomes 300x400.
                if (x != 0 || x2 != bitmap.getWidth() || y != 0 || y2 != bitmap.getHeight()) {
                    session.setBitmap(Bitmap.createBitmap(bitmap, x, y, width, height));
                    FaceParams faceParams = session.faceParams;
                    for (float[] point : (ArrayList<float[]>) faceParams.points) {
                        point[0] -= (float) x;
                        point[1] -= (float) y;
                    }
                    faceParams.width = width;
                    faceParams.height = height;
                }
                return;
            }
        }
        throw new Markers.MarkerException(context.getString(R.string.crop_larger_region));
    }
}
