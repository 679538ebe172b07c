/*
 * Marker screen base where the user adjusts eye, mouth and chin or face-outline markers and a crop
 * box. onCreate builds the presenter, the layout and a disabled Next button, and sets the crop
 * view to zoom with a minimum crop size of 50. onResume then fills in the face parameters by
 * detection or defaults, rebuilds the marker list on the session's ColorUpdater, computes a
 * starting crop and pushes the bitmap, markers and crop into the view. Without a session bitmap
 * the activity finishes. The presenter's host must be this activity, because onResume casts it
 * back.
 */
package app.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;
import com.appspot.swisscodemonkeys.warp.helpers.CroppableMoveMarkerView;

import ads.banner.AppBrainStarter;

import analytics.Analytics;

import app.effects.ApplyClickListener;
import app.face.EllipseCropOverlay;
import app.face.FaceAnalyzer;
import app.face.FaceDefaults;
import app.face.FaceParams;
import app.session.EditSession;
import app.support.Logger;
import app.support.BaseActivity;

import markers.Marker;
import markers.MarkerOverlayView;
import markers.Markers;
import markers.MarkerShapes;

import messages.FaceData;

import java.util.ArrayList;

public abstract class MarkerActivity extends BaseActivity implements Markers.Callback {

    public interface Presenter extends Markers {
    }

    public Presenter presenter;

    public TextView nextButton;

    public CroppableMoveMarkerView cropView;

    public void setContentLayout() {
        setContentView(R.layout.marker_activity);
    }

    public abstract MarkerPresenter createPresenter();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBrainStarter.initialize(this);
        Analytics.init(this);

        presenter = createPresenter();

        setContentLayout();

        nextButton = findViewById(R.id.next_button);
        // Next stays disabled until onResume has loaded a bitmap and placed the markers.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new ApplyClickListener(this, 1));

        // The subclass hook runs before cropView is looked up, so the field is still null inside
        // it.
        onViewsReady();

        cropView = findViewById(R.id.marker_view);

        cropView.setZoomToCrop(true);
        cropView.setMinCropSize(50);

    }

    @Override
    public final void onResume() {
        super.onResume();

        MarkerPresenter markerPresenter = (MarkerPresenter) presenter;
        EditSession session = markerPresenter.session;
        Bitmap bitmap = session.bitmap;
        if (bitmap != null) {
            FaceParams faceParams = session.faceParams;
            ColorUpdater markerSet = session.colorUpdater;
            // Detection runs only while the session has no face parameters; later resumes reuse
            // the stored ones.
            if (faceParams == null) {
                Bitmap sourceBitmap = markerSet.session.bitmap;
                FaceAnalyzer.FaceRequest result = new FaceAnalyzer.FaceRequest();
                try {
                    markerPresenter.faceDetector.detectFaces(result, sourceBitmap);
                } catch (RuntimeException e) {
                    // A detector failure is logged and handled like a face that was not found, as
                    // long as result.noFaceFound is set by default.
                    Logger.logError("detectFace", e);
                }
                FaceParams detected;
                // Example: a 600x800 bitmap with a 300x400 default face gives scaleX 2 and scaleY
                // 2, so every default point is doubled.
                if (result.noFaceFound) {
                    // No face found: scale the default face to the bitmap size.
                    float width = sourceBitmap.getWidth();
                    FaceData defaults = FaceDefaults.defaultFace;
                    float scaleX = width / defaults.width;
                    float scaleY = (float) sourceBitmap.getHeight() / defaults.height;
                    detected = new FaceParams(defaults);
                    detected.scale(scaleX, scaleY);
                } else {
                    detected = new FaceParams(result.result);
                }
                session.setFaceParams(detected);
            }
            // The shared list is cleared and refilled on each resume with the left eye, the right
            // eye, the mouth and one final shape, so markers never pile up.
            ArrayList markers = markerSet.points;
            markers.clear();
            Resources resources = markerSet.context.getResources();
            float density = resources.getDisplayMetrics().density;
            FaceParams params = markerSet.session.faceParams;
            float[] leftEye = params.leftEye;
            markers.add(markerSet.leftMarker = new MarkerShapes.OvalMarker(leftEye[0], leftEye[1],
                    resources.getString(R.string.marker_left_eye), 35.0F, 22.0F, density));
            float[] rightEye = params.rightEye;
            markers.add(markerSet.rightMarker = new MarkerShapes.OvalMarker(rightEye[0], rightEye[1],
                    resources.getString(R.string.marker_right_eye), 35.0F, 22.0F, density));
            float[] mouth = params.mouth;
            markers.add(markerSet.bottomMarker = new MarkerShapes.OvalMarker(mouth[0], mouth[1],
                    resources.getString(R.string.marker_mouth), 60.0F, 22.0F, density));
            Object shape;
            // checkBounds selects an ellipse overlay with top and bottom labels, which is also
            // kept as the bounds checker; otherwise a chin arc marker is added.
            if (markerSet.checkBounds) {
                EllipseCropOverlay ellipse = new EllipseCropOverlay(params, resources.getString(R.string.top_label),
                        resources.getString(R.string.bottom_label), density);
                shape = ellipse;
                markerSet.boundsChecker = ellipse;
            } else {
                float[] chin = params.chin;
                MarkerShapes.ArcMarker chinMarker = new MarkerShapes.ArcMarker(chin[0], chin[1],
                        resources.getString(R.string.marker_chin), 40.0F, 17.0F, density);
                shape = chinMarker;
                markerSet.chinMarker = chinMarker;
            }
            markers.add(shape);

            // Initial crop region around the face, or the whole image if the markers are inconsistent.
            FaceParams face = session.faceParams;
            float[] eyeCenter = face.mid;
            float centerY = eyeCenter[1];
            float mouthY = face.mouth[1];
            float left = 0.0F;
            float top;
            float bottom;
            float right;
            // In image coordinates y grows downward. The face box is used only when the eye centre
            // is not below the mouth and neither the eyes nor the mouth are below the chin; any
            // other order falls back to the whole image.
            if (!(centerY > mouthY)) {
                float chinY = face.chin[1];
                if (!(centerY > chinY) && !(mouthY > chinY)) {
                    // Example: mid (200,150), mouth y 210 and left eye x 170 give halfHeight 180
                    // and halfWidth 150; the ratio 0.83 stays, so the box is x 50 to 350 and y 0
                    // to 330, capped by the face size.
                    float halfHeight = (mouthY - centerY) * 3.0F;
                    float halfWidth = (eyeCenter[0] - face.leftEye[0]) * 5.0F;
                    // Widening to 0.66 of the half height keeps close-set eyes from giving a tall,
                    // thin crop. With halfHeight 0 the ratio is infinite or NaN, so the width is
                    // kept.
                    if (halfWidth / halfHeight < 0.66F) {
                        halfWidth = halfHeight * 0.66F;
                    }
                    top = Math.max(0.0F, centerY - halfHeight);
                    float height = face.height;
                    float[] center = face.mid;
                    bottom = Math.min(height, center[1] + halfHeight);
                    left = Math.max(0.0F, center[0] - halfWidth);
                    right = Math.min(face.width, center[0] + halfWidth);
                } else {
                    right = face.width;
                    bottom = face.height;
                    top = 0.0F;
                }
            } else {
                right = face.width;
                bottom = face.height;
                top = 0.0F;
            }
            // Rounding turns the float edges into whole pixels for the crop view.
            int cropLeft = Math.round(left);
            int cropTop = Math.round(top);
            int cropRight = Math.round(right);
            int cropBottom = Math.round(bottom);
            MarkerActivity activity = (MarkerActivity) markerPresenter.host;
            activity.cropView.setCropEnabled(true);
            activity.cropView.setBitmap(bitmap);
            // Clearing first leaves the view holding exactly the list's markers, and the last one
            // added ends up as lastSelectedMarker.
            activity.cropView.markers.clear();
            for (Marker marker : (ArrayList<Marker>) markers) {
                MarkerOverlayView view = activity.cropView;
                view.markers.add(marker);
                view.lastSelectedMarker = marker;
            }
            activity.cropView.setCropLeft(cropLeft);
            activity.cropView.setCropTop(cropTop);
            activity.cropView.setCropRight(cropRight);
            activity.cropView.setCropBottom(cropBottom);
            // Next is enabled only on this path, which means a bitmap is present.
            activity.nextButton.setEnabled(true);
            // The view reports marker events to the activity's own presenter.
            activity.cropView.setMarkerPresenter(markerPresenter);
            markerSet.updateColors();
        } else {
            // Without a bitmap there is nothing to mark, so the screen closes.
            markerPresenter.activity.finish();
        }
    }

    /**
     * Empty hook for subclasses, called from onCreate after the Next button is set up.
     */
    public void onViewsReady() {
    }
}
