/*
 * Warps a photo around a face. initBitmap sets the input, an optional displacement map and the
 * face parameters, detected or given, then fits a matrix from a reference face to them and
 * prepares every layer. drawResult repaints the output from the input, displaced through the map
 * when one exists, and lets each layer draw with its matrix. applyEffect returns a displaced copy
 * of a bitmap, running initBitmap first if no face parameters are set yet. setLayers replaces the
 * layers and prepares them against the current state, so call it after initBitmap.
 */
package app.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.graphics.CanvasProvider;
import app.support.Logger;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.image.effects.WhirlAndPinch;

import image.effect.ImageTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class FaceWarpEffect extends ImageEffects.Effect {

    public final boolean enabled = true;

    public final FaceAnalyzer detector;

    public final WhirlAndPinch whirl = new WhirlAndPinch();

    public int tableWidth;
    public int tableHeight;
    public int tableRadius;

    public int[] displacement;
    public int[] offsetTable;

    public Bitmap output;
    public int width;
    public int height;
    public int tableOp = 0x00;

    public final int pointCount = 80;

    public final float[] weights = new float[pointCount];

    public final Matrix matrix = new Matrix();

    public final ArrayList<ImageTransform> layers = new ArrayList<ImageTransform>();
    public Bitmap input;
    public FaceParams faceParams;

    // ========== Lifecycle ============

    public FaceWarpEffect(Activity activity) {
        detector = new FaceAnalyzer(activity);

        // cosine falloff from 1 at index 0 down to 0 at pointCount
        for (int index = 0; index < pointCount; index++) {
            // For index 20 of 80 the square root is 0.5 and the cosine 0, so the value is 1,
            // halved to 0.5, and 0.5^0.7 gives about 0.616.
            double value = 1.0 + Math.cos(Math.PI * Math.sqrt((double) index / pointCount));
            value = Math.pow(value * 0.5, 0.7);
            weights[index] = (float) value;
        }
    }

    public final void displaceRegion(
            Bitmap input, Bitmap output,
            int offsetX, int offsetY,
            int width, int height,
            int[] displacementMap) {
        // The whole region is displaced in native code through the per-pixel map.
        whirl.displaceNative(input, output, offsetX, offsetY, width, height, displacementMap, 256);
        CanvasProvider.getInstance().canvasFor(output).drawBitmap(output, new Rect(0, 0, 1, 1), new Rect(0, 0, 1, 1), null);
    }

    // ========== Applying layers ============

    public final Bitmap applyEffect(Bitmap inputImage) {
        Logger.check("Bitmap must not be null in apply effect", inputImage != null);
        Bitmap output = CanvasProvider.getInstance().copy(inputImage);
        this.output = output;

        this.input = inputImage;

        width = inputImage.getWidth();
        height = inputImage.getHeight();

        if (faceParams == null) {
            initBitmap(inputImage, null, null);
        }

        // Without a map, the copy simply receives the unchanged input.
        if (displacement != null) {
            displaceRegion(inputImage, output, 0, 0, inputImage.getWidth(), inputImage.getHeight(), displacement);
        } else {
            CanvasProvider.getInstance().canvasFor(output).drawBitmap(inputImage, 0, 0, null);
        }
        return output;
    }

    public final int[] ensureDisplacement() {
        // Two entries per pixel: a 100x50 bitmap needs 10000.
        int length = width * 2 * height;

        // A new array is taken and zero-filled only when the size changes. An array of matching
        // size is reused with its values intact.
        if (displacement == null || displacement.length != length) {
            displacement = null;
            displacement = CanvasProvider.getInstance().obtain(width * 2 * height);
            Arrays.fill(displacement, 0);
        }

        return displacement;
    }

    // ========== Interacting with the model ============

    public final void initBitmap(Bitmap input, FaceParams params, int[] map) {
        Logger.check("Bitmap must not be null in initBitmap", input != null);
        this.input = input;
        width = input.getWidth();
        height = input.getHeight();
        // Clears tableOp so state left from an earlier image does not carry over.
        tableOp = 0x00;

        if (map != null) {
            // A given map is kept only when it has exactly two entries per pixel. A wrong-sized or
            // absent map clears both the map and the layers through reset(true), so set layers
            // after this call.
            if (map.length == width * height * 2) {
                displacement = map;
            } else {
                Logger.warn("Illegal size of displacement map: " + map.length + " instead of " + (width * height * 2));
                reset(true);
            }
        } else {
            reset(true);
        }

        output = CanvasProvider.getInstance().copy(input);

        // detect the face parameters from the picture
        if (params == null) {
            FaceAnalyzer.FaceRequest request = new FaceAnalyzer.FaceRequest();
            detector.detectFaces(request, input);
            // The detector fills request.result from the bitmap, and FaceParams is built from that
            // result.
            faceParams = new FaceParams(request.result);
        } else {
            if (params.width != width || params.height != height) {
                Logger.check("params.width == 0", params.width != 0);
                // Params from a 200x100 image applied to 400x200 give both ratios as 2 and a ratio
                // of 1. For 400x100 the ratio is 2, so a warning is logged, yet both axes still
                // scale by the width ratio.
                float widthRatio = (float) width / params.width;
                float heightRatio = (float) height / params.height;
                double ratio = widthRatio / heightRatio;
                if (ratio < 0.99 || ratio > 1.01) {
                    Logger.warn("Bitmap ratio does not match ratio of face parameters");
                }

                params.scale(widthRatio, widthRatio);
            }
            faceParams = params;
        }

        // maps the control points of the reference face onto the current face
        FaceParams current = faceParams;
        FaceParams reference = new FaceParams(FaceDefaults.defaultFace);
        float[] source = new float[8];
        source[0] = reference.leftEye[0];
        source[1] = reference.leftEye[1];
        source[2] = reference.rightEye[0];
        source[3] = reference.rightEye[1];
        source[4] = reference.mouth[0];
        source[5] = reference.mouth[1];
        source[6] = reference.chin[0];
        source[7] = reference.chin[1];
        float[] target = new float[8];
        target[0] = current.leftEye[0];
        target[1] = current.leftEye[1];
        target[2] = current.rightEye[0];
        target[3] = current.rightEye[1];
        target[4] = current.mouth[0];
        target[5] = current.mouth[1];
        target[6] = current.chin[0];
        target[7] = current.chin[1];
        // A count of 3 uses only the eye and mouth pairs, which define an affine map; the chin
        // entries are filled but do not affect the matrix.
        matrix.setPolyToPoly(source, 0, target, 0, 3);
        applyLayers();
    }


    /**
     * resetLayers chooses whether the layers are dropped too; the map is always cleared.
     */
    public final void reset(boolean resetLayers) {
        if (resetLayers) {
            layers.clear();
        }
        displacement = null;
    }

    /**
     * A null list leaves no layers.
     */
    public final void setLayers(List<ImageTransform> layers) {
        this.layers.clear();
        if (layers != null) {
            this.layers.addAll(layers);
        }

        applyLayers();
    }

    public final void applyLayers() {
        Iterator<ImageTransform> iterator = layers.iterator();
        while (iterator.hasNext()) {
            ImageTransform transform = iterator.next();
            // Each layer is prepared before its transform is computed from the face matrix.
            transform.effect.prepare(input, output, faceParams, matrix, transform, transform.appContext);
            transform.applyTransform(matrix);
        }
    }

    // ============ Drawing the result ============

    public final void drawResult() {
        Canvas canvas = CanvasProvider.getInstance().canvasFor(output);
        // The output is rebuilt from the input on every draw, so layer drawing never stacks onto
        // an earlier result.
        if (displacement != null) {
            displaceRegion(input, output, 0, 0, width, height, displacement);
        } else {
            canvas.drawBitmap(input, 0, 0, null);
        }

        if (!enabled) {
            return;
        }

        Iterator<ImageTransform> layerIterator = layers.iterator();
        while (layerIterator.hasNext()) {
            ImageTransform layer = layerIterator.next();
            // Recomputes resultMatrix from matrix before customMatrix is appended; skipping this
            // would make postConcat stack up on each draw.
            layer.applyTransform(matrix);
            Matrix customMatrix = layer.customMatrix;
            if (customMatrix != null) {
                layer.resultMatrix.postConcat(customMatrix);
            }
            // Each layer draws with the identity matrix and its own resultMatrix, reading the
            // input and the displacement map.
            layer.effect.draw(canvas, ImageTransform.IDENTITY_MATRIX, layer.resultMatrix, input, displacement, output, layer);
        }
    }
}
