/*
 * Draws and edits a rotatable ellipse over an image, defined by two points on its long axis
 * (cornerA, cornerB) and a handle point on its outline. updateRotation builds a matrix that moves
 * the midpoint of the corners to the origin and turns the cornerA–cornerB line vertical.
 * updateRadii then derives both semi-axes in that local frame. hitTest picks which point a touch
 * grabs and stores it in dragged, and setPosition moves that point and recomputes rotation and
 * radii in that order. draw repeats the same translate-and-rotate on the canvas, so the oval can
 * be drawn as an axis-aligned rect around the origin.
 */
package app.face;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import imageview.ImageTransform;
import markers.Marker;
import markers.MarkerShapes;

public final class EllipseCropOverlay implements Marker {

    public final Paint handlePaint;
    public final Paint dashPaint;
    public final Paint outlinePaint;
    public final Paint backgroundPaint;
    public final String topLabel;
    public final String bottomLabel;
    public final float density;
    /**
     * getPosition refills and returns this same array on every call, so callers must copy it if
     * they keep it.
     */
    public final float[] center = new float[2];
    public final float[] tempPoint = new float[2];
    public final float[] cornerA;
    public final float[] cornerB;
    /**
     * In the local frame, cornerA maps to (0, -radiusY) and cornerB to (0, radiusY); the handle's
     * local position fixes radiusX.
     */
    public final float[] handle;

    // Maps image coordinates into the ellipse's local frame, with the cornerA-cornerB axis vertical
    public final Matrix rotateMatrix;
    public final Matrix inverseMatrix;

    // Ellipse semi-axes in the rotated coordinate system
    public float radiusX;
    public float radiusY;

    // Rotation parameters (in degrees)
    public float rotation;

    public boolean active;
    /**
     * Refers to cornerA, cornerB or handle itself, not to a copy, so setPosition writes straight
     * into the chosen point; hitTest sets it on a hit and clears it on a miss.
     */
    public float[] dragged;
    /**
     * Scratch point shared by setPosition, hitTest, updateRadii and containsPoint; each call
     * overwrites it.
     */
    public final float[] mappedPoint = new float[2];
    public final RectF ellipseRect;
    public final RectF drawRect;

    // Ellipse center, used to translate the canvas when drawing
    public final float[] offset;
    // Temporary storage for computations
    public final float[] matrixValues = new float[9];

    public EllipseCropOverlay(FaceParams params, String topLabel, String bottomLabel, float density) {
        this.cornerA = new float[]{100f, 100f};
        this.cornerB = new float[]{252f, 291f};
        this.handle = new float[]{200f, 140f};
        ellipseRect = new RectF();
        drawRect = new RectF();
        rotateMatrix = new Matrix();
        inverseMatrix = new Matrix();
        offset = new float[2];
        this.topLabel = topLabel;
        this.bottomLabel = bottomLabel;
        this.density = density;
        this.handlePaint = MarkerShapes.createPaint(density);
        float dashLength = 10.0f * density;
        this.dashPaint = MarkerShapes.createPaint(density);
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, dashLength));
        this.outlinePaint = MarkerShapes.createPaint(density);
        this.outlinePaint.setColor(0xFF000000);
        // Same dash length as dashPaint but phase 0 instead of dashLength, so the black dashes
        // fall in the other paint's gaps and the outline alternates colours.
        this.outlinePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(0xAA000000);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setAntiAlias(true);

        // Copy the initial marker positions for top, chin, and ellipseRight
        System.arraycopy(params.top, 0, cornerA, 0, 2);
        System.arraycopy(params.chin, 0, cornerB, 0, 2);
        System.arraycopy(params.ellipseRight, 0, handle, 0, 2);

        // updateRotation must come first, because updateRadii maps the handle through
        // rotateMatrix.
        updateRotation();
        updateRadii();
    }

    @Override
    public float[] getPosition() {
        center[0] = (cornerA[0] + cornerB[0]) / 2f;
        center[1] = (cornerA[1] + cornerB[1]) / 2f;
        return center;
    }

    @Override
    public void setPosition(float x, float y) {
        // Moves nothing unless setSelected(true) was called and a hitTest hit chose a point.
        if (!active || dragged == null) return;
        dragged[0] = x;
        dragged[1] = y;
        // updateHandle still sees the old radiusY, so the new handle sits
        // radiusX·newLength/oldLength from the centre: doubling the corner distance doubles
        // radiusX and keeps the aspect ratio.
        if (dragged != handle) {
            // A corner was moved: reposition the handle
            updateHandle();
        } else {
            // The handle was moved: clamp it vertically to the ellipse bounds
            mappedPoint[0] = handle[0];
            mappedPoint[1] = handle[1];
            rotateMatrix.mapPoints(mappedPoint);

            boolean moved = false;
            // Keeping |y| within 0.95·radiusY holds the denominator in updateRadii at 1 − 0.9025 =
            // 0.0975 or more.
            if (mappedPoint[1] > radiusY * 0.95f) {
                mappedPoint[1] = radiusY * 0.95f;
                moved = true;
            }
            if (mappedPoint[1] < -radiusY * 0.95f) {
                mappedPoint[1] = -radiusY * 0.95f;
                inverseMatrix.mapPoints(mappedPoint);
                handle[0] = mappedPoint[0];
                handle[1] = mappedPoint[1];
            } else if (moved) {
                inverseMatrix.mapPoints(mappedPoint);
                handle[0] = mappedPoint[0];
                handle[1] = mappedPoint[1];
            }
        }
        updateRotation();
        updateRadii();
    }

    @Override
    public void draw(Canvas canvas, Matrix displayMatrix, float[] displaySize, float scale, boolean alignRight) {
        canvas.save();
        displayMatrix.getValues(matrixValues);
        // Only the translation and scale entries of displayMatrix are applied.
        canvas.translate(matrixValues[2], matrixValues[5]);
        canvas.scale(matrixValues[0], matrixValues[4]);
        canvas.translate(offset[0], offset[1]);
        canvas.rotate(rotation);
        // Geometry below is multiplied by scale to cancel this, so the ellipse keeps its image
        // size, while stroke widths, dots and text shrink by 1/scale.
        canvas.scale(1.0f / scale, 1.0f / scale);

        drawRect.left = ellipseRect.left * scale;
        drawRect.top = ellipseRect.top * scale;
        drawRect.right = ellipseRect.right * scale;
        drawRect.bottom = ellipseRect.bottom * scale;

        canvas.drawOval(drawRect, dashPaint);
        canvas.drawOval(drawRect, outlinePaint);

        handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float markerRadius = density * 3f;
        // Dots at the four ends of the two axes.
        canvas.drawCircle(0, -radiusY * scale, markerRadius, handlePaint);
        canvas.drawCircle(0, radiusY * scale, markerRadius, handlePaint);
        canvas.drawCircle(-radiusX * scale, 0, markerRadius, handlePaint);
        canvas.drawCircle(radiusX * scale, 0, markerRadius, handlePaint);
        handlePaint.setStyle(Paint.Style.FILL);

        // The bottom label's baseline is 1.5 text heights below the ellipse; the top label's is
        // half a text height above it.
        drawLabel(canvas, scale, bottomLabel, 1.0f, 1.5f);
        drawLabel(canvas, scale, topLabel, -1.0f, -0.5f);

        // handlePaint is left in STROKE style after each draw.
        handlePaint.setStyle(Paint.Style.STROKE);
        canvas.restore();
    }

    @Override
    public void setSelected(boolean selected) {
        active = selected;
        if (!selected) updateHandle();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean hitTest(float[] touch, float[] displaySize, float[] out, ImageTransform transform) {
        mappedPoint[0] = touch[0];
        mappedPoint[1] = touch[1];
        transform.getScreenToImageMatrix().mapPoints(mappedPoint);
        rotateMatrix.mapPoints(mappedPoint);

        // mapRadius(1) is screen pixels per image unit, so the hit radius of 25 density units
        // becomes image units.
        float invScale = 1.0f / transform.getImageToScreenMatrix().mapRadius(1.0f);
        float hitRadius = density * 25f * invScale;

        if (FaceParams.distance(mappedPoint, new float[]{0, radiusY}) < hitRadius) {
            outputMappedPoint(cornerB, out, transform.getImageToScreenMatrix());
            return true;
        }
        if (FaceParams.distance(mappedPoint, new float[]{0, -radiusY}) < hitRadius) {
            outputMappedPoint(cornerA, out, transform.getImageToScreenMatrix());
            return true;
        }

        if (mappedPoint[1] == 0) {
            tempPoint[0] = radiusX;
            tempPoint[1] = 0;
        }
        if (mappedPoint[0] == 0) {
            tempPoint[0] = 0;
            tempPoint[1] = radiusY;
        }

        // Closest point on the ellipse along the ray from the center through the touch
        float slope = mappedPoint[1] / mappedPoint[0];
        float x = (radiusX * radiusX * radiusY * radiusY) / (radiusX * radiusX * slope * slope + radiusY * radiusY);
        if (mappedPoint[0] > 0) {
            x = (float) Math.sqrt(x);
        } else {
            x = -(float) Math.sqrt(x);
        }
        tempPoint[0] = x;
        tempPoint[1] = slope * x;

        // A hit on the outline moves the handle to that outline point, so the drag continues from
        // there.
        if (FaceParams.distance(mappedPoint, tempPoint) < hitRadius) {
            handle[0] = tempPoint[0];
            handle[1] = tempPoint[1];
            rotateMatrix.invert(inverseMatrix);
            inverseMatrix.mapPoints(handle);
            outputMappedPoint(handle, out, transform.getImageToScreenMatrix());
            return true;
        } else {
            dragged = null;
            return false;
        }
    }

    /**
     * Places the handle on the perpendicular through the midpoint of the corners, radiusX away from it.
     */
    public void updateHandle() {
        // Adds radiusX·(dy, −dx)/(2·radiusY) to the midpoint, which lands on local (radiusX, 0)
        // when radiusY is half the corner distance.
        float spacing = (radiusX * (cornerB[1] - cornerA[1])) / (radiusY * 2);
        float perpSpacing = (radiusX * -(cornerB[0] - cornerA[0])) / (radiusY * 2);
        handle[0] = (cornerA[0] + cornerB[0]) / 2f + spacing;
        handle[1] = (cornerA[1] + cornerB[1]) / 2f + perpSpacing;
    }

    /**
     * Updates the rotation angle and transformation matrix based on the corner positions.
     */
    public void updateRotation() {
        float dx = cornerB[0] - cornerA[0];
        float dy = cornerB[1] - cornerA[1];
        // With dy = 0, dx/dy is infinite and atan returns ±90 degrees.
        float angle = (float) Math.atan(dx / dy) * 180.0f / 3.1415927f;

        offset[0] = -(cornerA[0] + cornerB[0]) / 2f;
        offset[1] = -(cornerA[1] + cornerB[1]) / 2f;

        // Translating before rotating turns about the corner midpoint, so cornerB lands on the
        // local vertical axis.
        rotateMatrix.setTranslate(offset[0], offset[1]);
        rotateMatrix.postRotate(angle);

        // The canvas gets the opposite turn from rotateMatrix, and offset is flipped to the
        // positive midpoint for draw's translate.
        rotation = -angle;
        offset[0] = -offset[0];
        offset[1] = -offset[1];
        rotateMatrix.invert(inverseMatrix);
    }

    /**
     * Updates the ellipse semi-axes (radiusX, radiusY) based on current marker positions.
     */
    public void updateRadii() {
        mappedPoint[0] = handle[0];
        mappedPoint[1] = handle[1];
        rotateMatrix.mapPoints(mappedPoint);

        radiusY = FaceParams.distance(cornerA, cornerB) / 2f;
        // Solves the ellipse equation for the x semi-axis: with radiusY=100 and handle at local
        // (30,80), 900/(1−0.64)=2500, so radiusX=50.
        radiusX = (float) Math.sqrt(mappedPoint[0] * mappedPoint[0] /
                (1.0f - (mappedPoint[1] * mappedPoint[1]) / (radiusY * radiusY)));

        ellipseRect.set(-radiusX, -radiusY, radiusX, radiusY);
    }

    public void drawLabel(Canvas canvas, float scale, String text, float direction, float offset) {
        float textWidth = handlePaint.measureText(text);
        float padding = density * 2f;
        float x = -textWidth / 2f;
        // direction −1 or 1 picks the top or bottom end of the vertical axis; offset is in
        // multiples of the text size.
        float y = direction * radiusY * scale + offset * handlePaint.getTextSize();

        canvas.drawRect(x - padding, y - handlePaint.getTextSize() - padding, textWidth + x + padding, y + padding, backgroundPaint);
        canvas.drawText(text, x, y, handlePaint);
    }

    public boolean containsPoint(float[] point) {
        mappedPoint[0] = point[0];
        mappedPoint[1] = point[1];
        rotateMatrix.mapPoints(mappedPoint);
        // Strictly inside; points on the outline return false.
        return Math.pow(mappedPoint[0] / radiusX, 2.0) + Math.pow(mappedPoint[1] / radiusY, 2.0) < 1.0;
    }

    public void outputMappedPoint(float[] point, float[] out, Matrix matrix) {
        dragged = point;
        out[0] = point[0];
        out[1] = point[1];
        matrix.mapPoints(out);
    }
}
