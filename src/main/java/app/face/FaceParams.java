package app.face;

import messages.FaceData;
import messages.Vec2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Part of the whole FaceData protocol buffer data structure,
 * decomposed into {x, y} points.
 */
public final class FaceParams {

  public final FaceData source;
  public final float[] leftEye;
  public final float[] rightEye;
  public final float[] chin;
  public final float[] mouth;
  public final float[] leftEar;
  public final float[] rightEar;
  public final float[] midEar;
  public final float[] nose;
  public final float[] mid;
  public final float[] top;
  public final float[] ellipseLeft;
  public final float[] ellipseRight;

  private static final float EAR_TO_EYE = 0.7f;
  private static final float MOUTH_HEIGHT = 0.6875f;
  private static final float DEFAULT_CONTENT_SIZE = 0.4f;
  private static final float HEAD_EXAGERATION = 1.05f;

  public int width;
  public int height;
  public final ArrayList<float[]> points;

  public FaceParams(FaceData source) {
    this.source = source;
    width = source.getWidth();
    height = source.getHeight();
    leftEye = source.hasLeftEye() ?
        new float[] { source.getLeftEye().getX(), source.getLeftEye().getY() }
        : new float[] { source.getLeftEyeX(), source.getLeftEyeY() };

    rightEye = source.hasRightEye() ?
        new float[] { source.getRightEye().getX(), source.getRightEye().getY() }
        : new float[] { source.getRightEyeX(), source.getRightEyeY() };

    // Every landmark below depends on eye positions, so these are resolved first; ears depend on
    // chin and mid as well.
    mid = midpoint(leftEye, rightEye);

    chin = source.hasChin() ?
        new float[] { source.getChin().getX(), source.getChin().getY() }
        : new float[] { source.getChinX(), source.getChinY() };

    // Each ear is taken from the data when it is present, else extrapolated from the eyes.
    leftEar = source.hasLeftEar() ?
        new float[] { source.getLeftEar().getX(), source.getLeftEar().getY() }
       : extrapolate(leftEye, rightEye);
    rightEar = source.hasRightEar() ?
        new float[] { source.getRightEar().getX(), source.getRightEar().getY() }
        : extrapolate(rightEye, leftEye);
    // Field order matters: extrapolate reads chin and mid, so both must be assigned before the
    // ears.
    midEar = midpoint(leftEar, rightEar);

    nose = source.hasNose() ?
        new float[] { source.getNose().getX(), source.getNose().getY() }
        : midpoint(mid, chin);
    mouth = source.hasMouth() ?
        new float[] { source.getMouth().getX(), source.getMouth().getY() }
       : source.hasMouthX() && source.hasMouthY() ?
           new float[] { source.getMouthX(), source.getMouthY() }
           : new float[] {
             mid[0] + MOUTH_HEIGHT * (chin[0] - mid[0]),
             mid[1] + MOUTH_HEIGHT * (chin[1] - mid[1])};

    // Top uses stored data, else a mirror of the chin through mid, else a tilt estimate that needs
    // both stored ears.
    if (source.hasTop()) {
      top = new float[] { source.getTop().getX(), source.getTop().getY() };
    } else if (!source.hasLeftEar() || !source.hasRightEar()) {
      // Mirror the chin through the eye midpoint.
      top = new float[] { mid[0] + (mid[0] - chin[0]),
          mid[1] + (mid[1] - chin[1]) };
    } else {
      // Estimate the head tilt from the chin, eye and ear positions.
      float earToMouth = distance(chin, mid);
      float believedEarToMouth = distance(midEar, chin);
      // believedEarToMouth of zero, when the ear midpoint sits on the chin, makes this ratio
      // infinite or NaN.
      float guessRatio = (earToMouth - believedEarToMouth) / believedEarToMouth;
      float angle = Float.MAX_VALUE;
      float bestAngle = 0;
      // scan the angles from -45 to 45 degrees
      for (float i = -45; i <= 45; i++) {
        float cAngle = (float) Math.PI * i / 180;
        float ratio = Math.abs((float) (Math.sin(cAngle + 0.17453294f)
            / Math.sin(0.9599311f - cAngle)) - guessRatio);
        if (ratio < angle) {
          angle = ratio;
          bestAngle = cAngle;
        }
      }
      // extend from the ear midpoint, corrected for the tilt
      float ys = (float) (1 / Math.cos(bestAngle));
      top = new float[] {
          midEar[0] + HEAD_EXAGERATION * ys * (mid[0] - chin[0]),
          midEar[1] + HEAD_EXAGERATION * ys * (mid[1] - chin[1])};
    }

    float[] axisMidpoint = new float[]{
        (top[0] + chin[0]) / 2,
        (top[1] + chin[1]) / 2};

    // preserve ellipse edges points if they're there
    // or extrapolate the ellipse along the line between the ears
    float[][] limits;
    if (source.hasEllipseRight()) {
      // The stored ellipseRight point is the right edge; the left edge is its reflection through the
      // midpoint of the top-chin axis.
      limits = new float[][]{{axisMidpoint[0]
            - source.getEllipseRight().getX() + axisMidpoint[0],
          axisMidpoint[1]
              - source.getEllipseRight().getY() + axisMidpoint[1]},
          new float[]{source.getEllipseRight().getX(), source.getEllipseRight().getY() }};
    } else {
      // the ellipse width is two thirds of the top to chin distance
      float ellipseScale = distance(top, chin) * 0.6666667f / distance(leftEar, rightEar);
      // The edges lie along the ear direction, scaled so their span is two thirds of the top-chin
      // length; with top-chin 90 the edges are 30 either side of the axis midpoint.
      float dx = (rightEar[0] - leftEar[0]) * ellipseScale / 2;
      float dy = (rightEar[1] - leftEar[1]) * ellipseScale / 2;
      limits = new float[][]{
          {axisMidpoint[0] - dx, axisMidpoint[1] - dy},
          {axisMidpoint[0] + dx, axisMidpoint[1] + dy}};
    }
    ellipseLeft = limits[0];
    ellipseRight = limits[1];

    // The list holds the same arrays as the fields, so scale updates the fields in place; each
    // array is listed once so no point is scaled twice.
    points = new ArrayList<>();
    points.add(leftEye);
    points.add(rightEye);
    points.add(mid);
    points.add(chin);
    points.add(leftEar);
    points.add(rightEar);
    points.add(midEar);
    points.add(nose);
    points.add(mouth);
    points.add(top);
    points.add(ellipseLeft);
    points.add(ellipseRight);
  }

  public static float distance(float[] p1, float[] p2) {
    return (float) Math.hypot(p1[0] - p2[0], p1[1] - p2[1]);
  }

  public static float[] midpoint(float[] p1, float[] p2) {
    return new float[]{(p1[0] + p2[0]) / 2, (p1[1] + p2[1]) / 2};
  }

  public static Vec2.Builder pointBuilder(float[] source) {
    return Vec2.newBuilder().setX(source[0]).setY(source[1]);
  }

  /**
   * Places an ear beyond the eye, 1.75 eye distances from the other eye, then shifts it a quarter
   * of the mid-to-chin vector downward.
   */
  public final float[] extrapolate(float[] eye, float[] otherEye) {
    return new float[]{
          otherEye[0] + (eye[0] - otherEye[0]) / DEFAULT_CONTENT_SIZE * EAR_TO_EYE
            + 0.25f * (chin[0] - mid[0]),
          otherEye[1] + (eye[1] - otherEye[1]) / DEFAULT_CONTENT_SIZE * EAR_TO_EYE
            + 0.25f * (chin[1] - mid[1])
      };
  }

  public final void scale(float sx, float sy) {
    for (float[] p : points) {
      p[0] *= sx;
      p[1] *= sy;
    }
    // Width and height are rounded after scaling, while points keep their fractional values.
    width = Math.round(width * sx);
    height = Math.round(height * sy);
  }

  @Override
  public final String toString() {
    return "FaceParamsWrapper{"
        + "leftEye=" + Arrays.toString(leftEye)
        + ", rightEye=" + Arrays.toString(rightEye)
        + ", chin=" + Arrays.toString(chin)
        + ", mouth=" + Arrays.toString(mouth)
        + ", leftEar=" + Arrays.toString(leftEar)
        + ", rightEar=" + Arrays.toString(rightEar)
        + ", midEar=" + Arrays.toString(midEar)
        + ", nose=" + Arrays.toString(nose)
        + ", top=" + Arrays.toString(top)
        + ", mid=" + Arrays.toString(mid)
        + ", ellipseRight=" + Arrays.toString(ellipseRight)
        + ", ellipseLeft=" + Arrays.toString(ellipseLeft)
        + '}';
  }
}
