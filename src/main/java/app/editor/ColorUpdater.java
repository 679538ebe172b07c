package app.editor;

import android.content.Context;

import app.crop.ImageCropper;
import app.face.EllipseCropOverlay;
import markers.MarkerShapes;

import java.util.ArrayList;

/**
 * Colors the three markers by whether their relative positions form a valid arrangement.
 */
public final class ColorUpdater {
    public final Context context;
    public final ImageCropper settings;
    public final boolean checkBounds;

    public MarkerShapes.Marker rightMarker;

    public MarkerShapes.Marker bottomMarker;

    public MarkerShapes.Marker leftMarker;

    public EllipseCropOverlay boundsChecker;
    public final ArrayList points;

    public ColorUpdater(Context context, ImageCropper settings) {
        this.points = new ArrayList<>();
        this.context = context;
        this.settings = settings;
        // Always false here, so boundsChecker is never consulted and may stay null.
        this.checkBounds = false;
    }

    // markers in a valid arrangement are drawn white, the others red
    public final void updateColors() {
        // Left must lie left of right and above bottom; screen y grows downward.
        boolean leftOK = this.leftMarker.point[0] < this.rightMarker.point[0] && this.leftMarker.point[1] < this.bottomMarker.point[1];
        boolean rightOK = this.leftMarker.point[0] < this.rightMarker.point[0] && this.rightMarker.point[1] < this.bottomMarker.point[1];
        boolean bottomOK = this.leftMarker.point[1] < this.bottomMarker.point[1] && this.rightMarker.point[1] < this.bottomMarker.point[1];
        if (this.checkBounds) {
            leftOK &= this.boundsChecker.contains(this.leftMarker.point);
            rightOK &= this.boundsChecker.contains(this.rightMarker.point);
            bottomOK &= this.boundsChecker.contains(this.bottomMarker.point);
        }
        // -1 is opaque white and -65536 is opaque red as ARGB ints.
        this.leftMarker.paint.setColor(leftOK? -1: -65536);
        this.bottomMarker.paint.setColor(bottomOK? -1: -65536);
        this.rightMarker.paint.setColor(rightOK? -1: -65536);
    }

    public MarkerShapes.ArcMarker overlay;

}
