/*
 * Finds faces in a bitmap and turns one face's landmarks into a FaceData message of eye, ear,
 * mouth and chin points plus head angles. detect converts the bitmap to a luma-plus-chroma byte
 * buffer and runs the landmark detector under its lock. It then makes duplicate face ids unique
 * and reads landmarks by the type codes listed in LANDMARK_NAMES. The static helpers do the point
 * math: midpoint averages points, offsetMidpoint steps sideways from the midpoint of two points,
 * and swapLandmarks exchanges left and right entries.
 */
package app.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.RemoteException;
import android.util.SparseArray;

import app.support.Logger;
import app.vision.DetectedFace;
import app.vision.Landmark;
import app.vision.LandmarkDetector;
import app.vision.dynamic.ObjectWrapper;
import app.vision.frame.Frame;
import app.vision.impl.DetectorOptions;
import app.vision.impl.DetectorService;
import app.vision.impl.FaceParcel;
import app.vision.impl.NativeDetector;

import com.google.android.gms.internal.vision.zzs;
import com.google.android.gms.internal.vision.zzu;

import messages.FaceData;
import messages.Vec2;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class FaceLandmarkDetector {

    /**
     * Type codes of the detector's landmarks. detect reads the same codes: 4 and 10 for the eyes,
     * 3 and 9 for the ears, 5 and 11 for the mouth corners, 0 for the bottom of the mouth and 6
     * for the nose base.
     */
    public static final Map<Integer, String> LANDMARK_NAMES;

    static {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(4, "Left eye");
        map.put(10, "Right eye");
        map.put(1, "Left cheek");
        map.put(7, "Right cheek");
        map.put(3, "Left ear");
        map.put(9, "Right ear");
        map.put(2, "Left ear tip");
        map.put(8, "Right ear tip");
        map.put(5, "Left mouth");
        map.put(11, "Right mouth");
        map.put(0, "Bottom mouth");
        map.put(6, "Nose base");
        LANDMARK_NAMES = Collections.unmodifiableMap(map);
    }

    public final LandmarkDetector detector;

    /**
     * Turns on tracking over all faces, not only the most prominent one, and wraps the native
     * detector in the LandmarkDetector whose lock, active flag, delegate and id assigner detect
     * uses.
     */
    public FaceLandmarkDetector(Context context) {
        DetectorOptions options = new DetectorOptions();
        options.mode = 1;
        options.landmarkMode = 1;
        options.classificationMode = 0;
        options.tracking = true;
        options.prominentFaceOnly = false;
        options.minFaceSize = -1.0F;

        NativeDetector detectorDelegate = new NativeDetector(context.getApplicationContext(), options);
        detector = new LandmarkDetector(detectorDelegate);
    }

    public static Vec2 toProto(PointF vec) {
        Vec2.Builder builder = Vec2.newBuilder();
        builder.setX(vec.x);
        builder.setY(vec.y);
        return builder.build();
    }

    /**
     * Exchanges two entries and keeps absences: if only left is present, after the call right
     * holds it and the left key is gone.
     */
    public static void swapLandmarks(HashMap<Integer, Landmark> map, int left, int right) {
        Landmark leftLandmark = map.get(left);
        Landmark rightLandmark = map.get(right);

        // swap!
        if (leftLandmark != null) {
            map.put(right, leftLandmark);
        } else {
            map.remove(right);
        }

        if (rightLandmark != null) {
            map.put(left, rightLandmark);
        } else {
            map.remove(left);
        }
    }

    /**
     * Rotates the vector from left to right by a quarter turn, scales it by factor and adds it to
     * the midpoint. For (0,0) and (10,0) with factor 1.1 the diff is (10,0), the delta (0,11) and
     * the result (5,11).
     */
    public static PointF offsetMidpoint(PointF left, PointF right, float factor) {
        PointF diff = new PointF(right.x - left.x, right.y - left.y);
        PointF delta = new PointF(-diff.y * factor, diff.x * factor);
        PointF mid = midpoint(left, right);
        return new PointF(mid.x + delta.x, mid.y + delta.y);
    }

    public static PointF midpoint(PointF... values) {
        // At least one point is required, since the sums are divided by the count.
        Logger.check(null, values.length > 0);

        float sumX = 0;
        float sumY = 0;
        for (PointF point : values) {
            sumX += point.x;
            sumY += point.y;
        }
        return new PointF(sumX / values.length, sumY / values.length);
    }

    /**
     * Returns null when the detector finds no face or when the chosen face lacks either eye
     * landmark.
     */
    public final FaceData detect(FaceAnalyzer.FaceRequest request) {

        Frame frame = new Frame();

        Bitmap canvasBitmap = request.canvasBitmap;
        int canvasWidth = canvasBitmap.getWidth();
        int canvasHeight = canvasBitmap.getHeight();

        frame.bitmap = canvasBitmap;
        frame.metadata.width = canvasWidth;
        frame.metadata.height = canvasHeight;

        // luma plane followed by interleaved chroma at half resolution
        Bitmap frameBitmap = frame.bitmap;
        ByteBuffer buffer;
        if (frameBitmap != null) {
            int bitmapWidth = frameBitmap.getWidth();
            int bitmapHeight = frameBitmap.getHeight();
            int pixelCount = bitmapWidth * bitmapHeight;
            int chromaWidth = (bitmapWidth + 1) / 2;
            // Size is one byte per pixel plus two per 2x2 block: a 5x3 bitmap has 15 pixels,
            // chromaWidth 3 and 2 chroma rows, so 15 + 2*3*2 = 27 bytes.
            buffer = ByteBuffer.allocateDirect(((bitmapHeight + 1) / 2 * chromaWidth << 1) + pixelCount);
            int chromaIndex = pixelCount;
            for (int index = 0; index < pixelCount; index++) {
                int x = index % bitmapWidth;
                int y = index / bitmapWidth;
                int pixel = frameBitmap.getPixel(x, y);
                float red = Color.red(pixel);
                float green = Color.green(pixel);
                float blue = Color.blue(pixel);
                // Luma uses the BT.601 weights 0.299, 0.587 and 0.114.
                buffer.put(index, (byte) (int) (blue * 0.114F + (green * 0.587F + red * 0.299F)));
                // Only pixels with even x and even y write chroma. Each takes its values from that
                // single pixel rather than an average over its block, writing a blue-difference
                // byte then a red-difference byte, each offset by 128.
                if (y % 2 == 0 && x % 2 == 0) {
                    int nextIndex = chromaIndex + 1;
                    buffer.put(chromaIndex, (byte) (int) (blue * 0.5F + (-0.331F * green + -0.169F * red) + 128.0F));
                    chromaIndex += 2;
                    buffer.put(nextIndex, (byte) (int) (blue * -0.081F + (green * -0.419F + red * 0.5F) + 128.0F));
                }
            }
        } else if (frameBitmap != null) {
            int bitmapWidth = frameBitmap.getWidth();
            int bitmapHeight = frame.bitmap.getHeight();
            int pixelCount = bitmapWidth * bitmapHeight;
            int[] pixels = new int[pixelCount];
            frame.bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            byte[] luma = new byte[pixelCount];
            for (int index = 0; index < pixelCount; index++) {
                float red = Color.red(pixels[index]) * 0.299F;
                float redGreen = Color.green(pixels[index]) * 0.587F + red;
                luma[index] = (byte) (int) (Color.blue(pixels[index]) * 0.114F + redGreen);
            }
            buffer = ByteBuffer.wrap(luma);
        } else {
            buffer = null;
        }

        DetectedFace[] facesArray;
        // The active check and the detect call both run under detector.lock. A non-operational
        // delegate or a RemoteException yields an empty array, which makes detect return null.
        synchronized (detector.lock) {
            if (!detector.active) {
                throw new IllegalStateException("Cannot use detector after release()");
            }
            zzs delegate = detector.delegate;
            zzu metadata = zzu.zzd(frame);
            if (!delegate.isOperational()) {
                facesArray = new DetectedFace[0];
            } else {
                try {
                    ObjectWrapper<ByteBuffer> wrapper = new ObjectWrapper<>(buffer);
                    FaceParcel[] parcels = ((DetectorService) delegate.zzr()).detect(wrapper, metadata);
                    facesArray = new DetectedFace[parcels.length];
                    for (int index = 0; index < parcels.length; index++) {
                        facesArray[index] = NativeDetector.toFace(parcels[index]);
                    }
                } catch (RemoteException e) {
                    facesArray = new DetectedFace[0];
                }
            }
        }

        HashSet<Integer> faceIds = new HashSet<Integer>();
        SparseArray<DetectedFace> faces = new SparseArray<DetectedFace>(facesArray.length);

        // A duplicate id is replaced by one above the largest seen so far: ids 2, 2, 1 become 2,
        // 3, 1.
        int max = 0;

        for (DetectedFace face : facesArray) {
            int faceId = face.id;
            int adjustedId;

            max = Math.max(max, faceId);
            if (faceIds.contains(faceId)) {
                adjustedId = ++max;
            } else {
                adjustedId = faceId;
            }
            faceIds.add(adjustedId);
            // SparseArray keeps keys sorted, so the face taken below is the one with the smallest
            // assigned id, not necessarily the first one detected.
            faces.append(detector.idAssigner.assignId(adjustedId), face);
        }

        if (faces.size() == 0) {
            return null;
        }

        DetectedFace face;

        face = faces.valueAt(0);

        List<Landmark> landmarks = face.landmarks;
        HashMap<Integer, Landmark> landmarkMap = new HashMap<Integer, Landmark>();
        for (Landmark landmark : landmarks) {
            landmarkMap.put(landmark.type, landmark);
        }

        FaceData settings = null;
        // Both eyes are required; without them settings stays null.
        if (landmarkMap.containsKey(10) && landmarkMap.containsKey(4)) {

            FaceData.Builder builder = FaceData.newBuilder();

            PointF left = landmarkMap.get(4).position;
            PointF right = landmarkMap.get(10).position;

            // make sure that "left" and "right" belong to the right eye
            if (left.x > right.x) {
                swapLandmarks(landmarkMap, 10, 4);
                swapLandmarks(landmarkMap, 9, 3);
                swapLandmarks(landmarkMap, 11, 5);

                left = landmarkMap.get(4).position;
                right = landmarkMap.get(10).position;
            }

            PointF leftEar = null;
            PointF rightEar = null;
            if (landmarkMap.containsKey(3)) {
                leftEar = landmarkMap.get(3).position;
            }

            if (landmarkMap.containsKey(9)) {
                rightEar = landmarkMap.get(9).position;
            }

            builder.setLeftEye(toProto(left));
            builder.setRightEye(toProto(right));

            // Euclidean distance between the eyes: eyes at (0,0) and (30,40) give 50.
            float distance = (float) Math.sqrt(Math.pow(left.x - right.x, 2) + Math.pow(left.y - right.y, 2));
            builder.setEyeDistance(distance);

            PointF middle = midpoint(left, right);

            // The int casts truncate toward zero, so a midpoint x of 12.7 is stored as 12.
            int midX = (int) middle.x;
            int midY = (int) middle.y;

            builder.setMidX(midX);
            builder.setMidY(midY);
            PointF bottomMid;
            boolean hasLeftMouth = landmarkMap.containsKey(5);
            boolean hasRightMouth = landmarkMap.containsKey(11);
            boolean hasBottomMouth = landmarkMap.containsKey(0);
            boolean hasNose = landmarkMap.containsKey(6);

            // The mouth is the midpoint of its two corners if both exist, else the midpoint of the
            // bottom of the mouth and the nose base. Failing both, it is placed 1.1 eye distances
            // from the eye midpoint along the perpendicular: eyes at (0,0) and (10,0) give (5,11).
            if (hasLeftMouth && hasRightMouth) {
                bottomMid = midpoint(landmarkMap.get(5).position, landmarkMap.get(11).position);
            } else if (hasBottomMouth && hasNose) {
                bottomMid = midpoint(landmarkMap.get(0).position, landmarkMap.get(6).position);
            } else {
                bottomMid = offsetMidpoint(left, right, 1.1f);
            }
            builder.setMouth(toProto(bottomMid));

            if (leftEar != null) {
                builder.setLeftEar(toProto(leftEar));
            }
            if (rightEar != null) {
                builder.setRightEar(toProto(rightEar));
            }
            // The chin is always estimated this way with factor 1.85, giving (5,18.5) for eyes at
            // (0,0) and (10,0).
            builder.setChin(toProto(offsetMidpoint(left, right, 1.85f)));

            float eulerY = face.eulerY;
            // The value is stored even when it is exactly 0.
            Logger.verify("face.getEulerY() is exactly 0. Was it really calculated?", eulerY != 0);

            builder.setEulerY(eulerY);
            builder.setEulerZ(face.eulerZ);

            settings = builder.build();
        }
        return settings;
    }
}
