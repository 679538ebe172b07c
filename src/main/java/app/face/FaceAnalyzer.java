package app.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;

import analytics.Analytics;
import app.graphics.CanvasProvider;
import app.support.ErrorLog;
import app.tracking.TrackerUtil;
import messages.FaceData;
import messages.Vec2;

/**
 * Face detection on a bitmap. Falls back to {@link FaceDetector} when the
 * primary detector finds no face.
 */
public final class FaceAnalyzer {
  public final FaceLandmarkDetector service;
  public final Paint paint = new Paint();
  public final FaceBuffer faceBuffer = new FaceBuffer();

  public FaceAnalyzer(Context context) {
    this.service = new FaceLandmarkDetector(context);

    paint.setColor(Color.WHITE);
    paint.setTextSize(9);
    paint.setStrokeWidth(4);
  }

  /** Data holder for a face detection request. */
  public static final class FaceRequest {
    public Bitmap canvasBitmap;
    public FaceData result = FaceData.DEFAULT_INSTANCE;
    public boolean noFaceFound = true;
  }

  /**
   * Finds a face in the given bitmap and stores the result, together with the
   * bitmap size, in the request.
   */
  public final void detectFaces(FaceRequest request, Bitmap original) {
    // The working bitmap is reused across calls and only reallocated when the source size changes;
    // it must stay RGB_565 because getFaces rejects any other config.
    if (request.canvasBitmap == null
        || request.canvasBitmap.getWidth() != original.getWidth()
        || request.canvasBitmap.getHeight() != original.getHeight()) {
      try {
        request.canvasBitmap = Bitmap.createBitmap(
            original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);
      } catch (OutOfMemoryError ex) {
        // Allocate a pixel buffer of the same size, then try once more.
        int[] buffer = new int[original.getWidth() * original.getHeight()];
        request.canvasBitmap = Bitmap.createBitmap(
            original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);
      }
    }
    // Draw the original image into the working bitmap.
    Canvas canvas = CanvasProvider.getInstance().canvasFor(request.canvasBitmap);
    // The fallback detector runs on the working bitmap, so the original must be drawn into it
    // first whatever its own config.
    canvas.drawBitmap(original, 0, 0, paint);

    String detectorUsed = null;
    FaceData generated = null;
    // A runtime failure of the primary detector is treated like finding no face, so the fallback
    // still runs.
    try {
      generated = service.detect(request);
      detectorUsed = generated != null ? "new" : null;
    } catch (RuntimeException ex) {
      detectorUsed = null;
    }
    // Try old fallback detection.
    if (generated == null) {
      generated = detectWithFaceDetector(request.canvasBitmap);
      detectorUsed = generated != null ? "old" : null;
    }

    // On failure the default instance is used and noFaceFound stays as it was; any success
    // clears noFaceFound for this request.
    if (generated == null) {
      detectorUsed = "failed";
      generated = FaceData.DEFAULT_INSTANCE;
    } else {
      request.noFaceFound = false;
    }

    // Track faces using the faceDetection event.
    Analytics.ensureInitialized();
    Analytics.Tracker tracker = Analytics.tracker;
    // The event value is "new" or "old" for the detector that succeeded and "failed" otherwise; it
    // is never null at this point.
    TrackerUtil.track(tracker, "faceDetection", detectorUsed);

    // Fill in wrapper data for both success and failure cases.
    FaceData.Builder builder = generated.toBuilder();
    // Width and height are stored in the message, which FaceParams reads back as its width and
    // height.
    builder.setWidth(request.canvasBitmap.getWidth());
    builder.setHeight(request.canvasBitmap.getHeight());
    request.result = builder.build();
  }

  /**
   * Builds face data from the most confident face that {@link FaceDetector}
   * finds, or returns {@code null}.
   */
  private FaceData detectWithFaceDetector(Bitmap source) {
    FaceData result = null;
    int numberOfFaces = getFaces(source);
    if (numberOfFaces > 0) {
      FaceDetector.Face face = faceBuffer.faces[0];
      // Only the first numberOfFaces entries of the shared buffer are from this call; later slots
      // may hold faces from earlier calls.
      for (int i = 1; i < numberOfFaces; i++) {
        if (faceBuffer.faces[i].confidence() > face.confidence()) {
          face = faceBuffer.faces[i];
        }
      }
      // Faces with confidence below 0.3 are dropped and the method returns null.
      if (face.confidence() >= 0.3) {
        FaceData.Builder builder = FaceData.newBuilder();
        PointF midPoint = new PointF();
        face.getMidPoint(midPoint);
        // All landmarks below are offsets from the eye midpoint in units of the eye distance; with
        // mid (100, 80) and distance 40 the chin is at (100, 154) and the eyes at x 80 and 120.
        float distance = face.eyesDistance();

        // chin 1.85 eye distances below mid point
        builder.setChin(Vec2.newBuilder()
            .setX(midPoint.x)
            .setY(midPoint.y + 1.85f * distance));

        // eyes at half the distance to both sides
        builder.setLeftEye(Vec2.newBuilder()
            .setX(midPoint.x - distance / 2)
            .setY(midPoint.y));
        builder.setRightEye(Vec2.newBuilder()
            .setX(midPoint.x + distance / 2)
            .setY(midPoint.y));

        // mouth 1.1 below mid
        builder.setMouth(Vec2.newBuilder()
            .setX(midPoint.x)
            .setY(midPoint.y + face.eyesDistance() * 1.1f));

        // raw detector values
        builder.setEyeDistance(face.eyesDistance());
        builder.setMidX((int) midPoint.x);
        builder.setMidY((int) midPoint.y);

        result = builder.build();
      }
    }
    return result;
  }

  /**
   * Returns the number of faces found in the given bitmap.
   */
  private int getFaces(Bitmap source) {
    // The detector accepts only RGB_565 bitmaps, and its face capacity is the length of the shared
    // buffer.
    ErrorLog.check(null, source != null);
    ErrorLog.check("Bad bitmap config: " + source.getConfig(),
        source.getConfig() == Bitmap.Config.RGB_565);
    FaceDetector detector = new FaceDetector(
        source.getWidth(), source.getHeight(), faceBuffer.faces.length);
    return detector.findFaces(source, faceBuffer.faces);
  }
}
