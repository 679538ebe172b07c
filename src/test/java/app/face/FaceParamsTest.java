/*
 * Checks FaceParams geometry with plain JUnit: building points from face data, scaling them with
 * the photo, shifting them for a crop, and estimating the head top and a missing ear from the
 * other points.
 */
package app.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import messages.FaceData;
import messages.Vec2;

import org.junit.Test;

public class FaceParamsTest {

  @Test
  public void defaultFaceScalesAndCropsToThePhoto() {
    // The marker screen scales the template face to the photo, then a crop shifts every point.
    FaceParams face = new FaceParams(FaceDefaults.defaultFace);
    assertArrayEquals(new float[] {112, 184}, face.leftEye, 0);
    assertArrayEquals(new float[] {203, 184}, face.rightEye, 0);
    assertArrayEquals(new float[] {160, 352}, face.chin, 0);
    assertArrayEquals(new float[] {160, 283}, face.mouth, 0);
    assertArrayEquals(new float[] {160, 32}, face.top, 0);

    // scale multiplies x by 2 and y by 1.5, so the left eye (112,184) becomes (224,276) and the
    // chin (160,352) becomes (320,528); width and height come out as 640 and 660, so they were 320
    // and 440.
    face.scale(2f, 1.5f);
    assertEquals(640, face.width);
    assertEquals(660, face.height);
    assertArrayEquals(new float[] {224, 276}, face.leftEye, 0);
    assertArrayEquals(new float[] {320, 528}, face.chin, 0);

    // points holds the same arrays as the named fields, so shifting it moves leftEye, mouth and
    // top too; for example, top at (320,48) minus (100,50) gives (220,-2), a point above the crop.
    for (float[] point : face.points) {
      point[0] -= 100;
      point[1] -= 50;
    }
    assertArrayEquals(new float[] {124, 226}, face.leftEye, 0);
    assertArrayEquals(new float[] {306, 226}, face.rightEye, 0);
    assertArrayEquals(new float[] {220, 374.5f}, face.mouth, 0);
    assertArrayEquals(new float[] {220, -2}, face.top, 0);
  }

  @Test
  public void headTopIsEstimatedOnlyWithBothEars() {
    FaceData.Builder builder = FaceData.newBuilder();
    builder.setLeftEye(Vec2.newBuilder().setX(100).setY(100));
    builder.setRightEye(Vec2.newBuilder().setX(200).setY(100));
    builder.setChin(Vec2.newBuilder().setX(150).setY(300));
    FaceParams noEars = new FaceParams(builder.build());
    builder.setLeftEar(Vec2.newBuilder().setX(50).setY(120).build());
    // With one ear the chin is mirrored through the eye midpoint, and the other ear is estimated.
    FaceParams oneEar = new FaceParams(builder.build());
    // The eye midpoint is (150,100); mirroring the chin (150,300) through it gives (150,-100).
    assertArrayEquals(new float[] {150, -100}, oneEar.top, 0);
    // A single left ear leaves the estimated right ear the same as in the no-ear case.
    assertArrayEquals(noEars.rightEar, oneEar.rightEar, 0);

    builder.setRightEar(Vec2.newBuilder().setX(250).setY(120).build());
    FaceParams bothEars = new FaceParams(builder.build());
    assertArrayEquals(new float[] {250, 120}, bothEars.rightEar, 0);
    assertEquals(150, bothEars.top[0], 0.001);
    // With both ears, the top stays centred at x 150 between them, but its y moves more than 1
    // away from the mirrored -100.
    assertNotEquals(-100, bothEars.top[1], 1);
  }
}
