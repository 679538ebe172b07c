/*
 * Colours three face markers white or red by whether their positions form a valid arrangement:
 * left must lie left of right, and both side markers must lie above the bottom marker.
 * updateColors reads each position array as x at index 0 and y at index 1, so the left, right and
 * bottom markers must be set before it runs, and when checkBounds is set it also tests each marker
 * against the ellipse overlay.
 */
package app.editor;

import android.content.Context;
import android.graphics.Color;

import app.session.EditSession;
import app.face.EllipseCropOverlay;
import markers.MarkerShapes;

import java.util.ArrayList;

public final class ColorUpdater {
    public final Context context;
    public final EditSession session;
    public final boolean checkBounds;

    public MarkerShapes.BaseMarker rightMarker;

    public MarkerShapes.BaseMarker bottomMarker;

    public MarkerShapes.BaseMarker leftMarker;

    public EllipseCropOverlay boundsChecker;
    public final ArrayList points;

    public ColorUpdater(Context context, EditSession session) {
        this.points = new ArrayList<>();
        this.context = context;
        this.session = session;
        this.checkBounds = false;
    }

    // markers in a valid arrangement are drawn white, the others red
    public final void updateColors() {
        // Example: left (40, 80), right (120, 90), bottom (80, 200) makes all three white; moving
        // left to x=130 turns both left and right red, since each depends on the same x order.
        boolean leftOK = this.leftMarker.position[0] < this.rightMarker.position[0] && this.leftMarker.position[1] < this.bottomMarker.position[1];
        boolean rightOK = this.leftMarker.position[0] < this.rightMarker.position[0] && this.rightMarker.position[1] < this.bottomMarker.position[1];
        // The bottom marker needs both side markers above it, so one side marker dropping below it
        // reddens the bottom marker too.
        boolean bottomOK = this.leftMarker.position[1] < this.bottomMarker.position[1] && this.rightMarker.position[1] < this.bottomMarker.position[1];
        // The &= means the bounds test can only turn a marker red, never rescue one that already
        // failed the arrangement check.
        if (this.checkBounds) {
            leftOK &= this.boundsChecker.containsPoint(this.leftMarker.position);
            rightOK &= this.boundsChecker.containsPoint(this.rightMarker.position);
            bottomOK &= this.boundsChecker.containsPoint(this.bottomMarker.position);
        }
        this.leftMarker.paint.setColor(leftOK? Color.WHITE: Color.RED);
        this.bottomMarker.paint.setColor(bottomOK? Color.WHITE: Color.RED);
        this.rightMarker.paint.setColor(rightOK? Color.WHITE: Color.RED);
    }

    public MarkerShapes.ArcMarker chinMarker;

}
