/*
 * Checks how detection results are turned into a face request. NativeDetector.faces is a static
 * field that the detector reads; it is set here to a chosen list and reset to empty after each
 * test. With no faces, the request is flagged for retry and its result keeps only the photo size.
 * With one face, the landmark points become the eye, mouth and chin points, which are read back
 * through FaceParams.
 */
package app.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.vision.Landmark;
import app.vision.impl.FaceParcel;
import app.vision.impl.NativeDetector;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceAnalyzerTest {

  @After
  public void noFaces() {
    // Because the field is static, resetting it to an empty array keeps one test's faces out of
    // the next.
    NativeDetector.faces = new FaceParcel[0];
  }

  @Test
  public void noFaceLeavesRetryAndKeepsThePhotoSize() {
    FaceAnalyzer.FaceRequest request = new FaceAnalyzer.FaceRequest();
    new FaceAnalyzer(RuntimeEnvironment.getApplication())
        .detectFaces(request, Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
    assertTrue(request.noFaceFound);
    assertFalse(request.result.hasLeftEye());
    assertEquals(60, request.result.getWidth());
    assertEquals(80, request.result.getHeight());
  }

  @Test
  public void detectedLandmarksBecomeFacePoints() {
    // Eyes given right-to-left are swapped so the left eye is the one on the left.
    NativeDetector.faces = new FaceParcel[] {new FaceParcel(7, Arrays.asList(
        new Landmark(4, new PointF(40, 30)), new Landmark(10, new PointF(20, 30)),
        new Landmark(5, new PointF(25, 60)), new Landmark(11, new PointF(35, 60))), 3f, 0f)};
    FaceAnalyzer.FaceRequest request = new FaceAnalyzer.FaceRequest();
    new FaceAnalyzer(RuntimeEnvironment.getApplication())
        .detectFaces(request, Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
    assertFalse(request.noFaceFound);
    FaceParams face = new FaceParams(request.result);
    // Landmarks at x 40 and x 20 arrive in that order, yet the left eye comes out as the one at x
    // 20.
    assertArrayEquals(new float[] {20, 30}, face.leftEye, 0);
    assertArrayEquals(new float[] {40, 30}, face.rightEye, 0);
    // The mouth is the midpoint of the two points at (25,60) and (35,60).
    assertArrayEquals(new float[] {30, 60}, face.mouth, 0);
    // The chin is estimated below the mouth from the other points, so a small tolerance is
    // allowed.
    assertArrayEquals(new float[] {30, 67}, face.chin, 0.001f);
    // The width is the 60-pixel width of the bitmap passed in.
    assertEquals(60, face.width);
  }
}
