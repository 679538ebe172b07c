/*
 * Tests the marker screen: where the markers are placed from a detected face or from the default
 * face, how dragging recolours them, the crop box, and how Next crops the photo and the face
 * points for the effect screen. Detection is faked through the static NativeDetector.faces, which
 * is reset after each test so that later tests find no face. open puts the photo and the face into
 * the shared session before building the activity, because the screen reads the session when it is
 * created.
 */
package com.appspot.swisscodemonkeys.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.editor.ColorUpdater;
import app.face.FaceParams;
import app.session.EditSession;
import app.vision.Landmark;
import app.vision.impl.FaceParcel;
import app.vision.impl.NativeDetector;

import com.appspot.swisscodemonkeys.warp.helpers.CroppableMoveMarkerView;

import messages.FaceData;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The marker screen places the face, the markers are dragged, and Next crops for the effect screen. */
@RunWith(RobolectricTestRunner.class)
public class OldMarkerActivityTest {

  @After
  public void noFaces() {
    // Leaves the static detector result empty for the tests that follow.
    NativeDetector.faces = new FaceParcel[0];
  }

  static OldMarkerActivity open(Bitmap photo, FaceParams face) {
    EditSession session = PhotoIntakeTest.session();
    session.setBitmap(photo);
    session.setFaceParams(face);
    return Robolectric.buildActivity(OldMarkerActivity.class).setup().get();
  }

  /**
   * Each crop edge may differ by up to half a pixel.
   */
  static void assertCrop(CroppableMoveMarkerView view, float left, float top, float right, float bottom) {
    assertArrayEquals(new float[] {left, top, right, bottom},
        new float[] {view.getCropLeft(), view.getCropTop(), view.getCropRight(), view.getCropBottom()}, 0.5f);
  }

  // Drags with one finger from one image point to another, as the user does on the screen.
  static void drag(CroppableMoveMarkerView view, float fromX, float fromY, float toX, float toY) {
    float[] points = {fromX, fromY, toX, toY};
    // Converts image coordinates to screen coordinates with the view's own matrix, so the touch
    // lands on the marker.
    view.getImageToScreenMatrix().mapPoints(points);
    long time = SystemClock.uptimeMillis();
    // Down, move and up events 50 ms apart make one single-finger drag.
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, points[2], points[3], 0));
  }

  @Test
  public void markersSitOnTheFoundFaceDragsShowValidityAndNextCropsForTheEffectScreen() throws Exception {
    // Four landmarks at the given points. The asserts below show the eye markers taking the first
    // two points and the mouth marker taking the midpoint of the other two: ((410 + 450) / 2, 360)
    // = (430, 360).
    NativeDetector.faces = new FaceParcel[] {new FaceParcel(1, Arrays.asList(
        new Landmark(4, new PointF(400, 300)), new Landmark(10, new PointF(460, 300)),
        new Landmark(5, new PointF(410, 360)), new Landmark(11, new PointF(450, 360))), 2f, 0f)};
    OldMarkerActivity screen = open(PhotoIntakeTest.face(900, 900), null);
    ColorUpdater markers = PhotoIntakeTest.session().colorUpdater;
    assertArrayEquals(new float[] {400, 300}, markers.leftMarker.getPosition(), 0);
    assertArrayEquals(new float[] {460, 300}, markers.rightMarker.getPosition(), 0);
    assertArrayEquals(new float[] {430, 360}, markers.bottomMarker.getPosition(), 0);
    assertArrayEquals(new float[] {430, 411}, markers.chinMarker.getPosition(), 0.01f);
    assertEquals(Color.WHITE, markers.leftMarker.paint.getColor());
    // The crop box: three eye-to-mouth heights above and below the eyes, five half eye distances aside.
    assertCrop(screen.cropView, 280, 120, 580, 480);
    assertTrue(screen.nextButton.isEnabled());
    // The view's marker events go to the screen's own presenter.
    assertSame(screen.presenter, screen.cropView.markerPresenter);

    // The left eye dragged below the mouth turns it and the mouth red; dragged back, all are white.
    drag(screen.cropView, 400, 300, 420, 420);
    assertArrayEquals(new float[] {420, 420}, markers.leftMarker.getPosition(), 0.5f);
    assertEquals(Color.RED, markers.leftMarker.paint.getColor());
    assertEquals(Color.RED, markers.bottomMarker.paint.getColor());
    assertEquals(Color.WHITE, markers.rightMarker.paint.getColor());
    drag(screen.cropView, 420, 420, 395, 305);
    assertEquals(Color.WHITE, markers.leftMarker.paint.getColor());
    assertEquals(Color.WHITE, markers.bottomMarker.paint.getColor());

    screen.nextButton.performClick();
    assertEquals(OldEffectActivity.class.getName(),
        PhotoIntakeTest.nextScreen(1).getComponent().getClassName());
    assertTrue(screen.isFinishing());
    EditSession session = PhotoIntakeTest.session();
    // The cropped photo measures 300 x 360, the size of the crop box.
    assertEquals(300, session.bitmap.getWidth());
    assertEquals(360, session.bitmap.getHeight());
    // The left eye, dragged to (395, 305), minus the crop origin (280, 120) gives (115, 185). The
    // mouth at (430, 360) becomes (150, 240) in the same way.
    assertArrayEquals(new float[] {115, 185}, session.faceParams.leftEye, 0.5f);
    assertArrayEquals(new float[] {150, 240}, session.faceParams.mouth, 0);
    assertEquals(300, session.faceParams.width);
  }

  @Test
  public void withoutAFaceTheDefaultFaceIsScaledAndATooSmallPhotoIsNotCropped() throws Exception {
    OldMarkerActivity screen = open(PhotoIntakeTest.face(40, 40), null);
    ColorUpdater markers = PhotoIntakeTest.session().colorUpdater;
    // The default face is 320 x 440 with its left eye at (112, 184).
    assertArrayEquals(new float[] {14, 16.73f}, markers.leftMarker.getPosition(), 0.01f);

    screen.nextButton.performClick();
    // The photo is too small to crop, so a toast appears, no screen opens, and the bitmap keeps
    // its 40 px width.
    assertEquals(screen.getString(R.string.crop_larger_region), ShadowToast.getTextOfLatestToast());
    assertNull(PhotoIntakeTest.nextScreen(1));
    assertFalse(screen.isFinishing());
    assertEquals(40, PhotoIntakeTest.session().bitmap.getWidth());
  }

  @Test
  public void inconsistentMarkersAreRedAndCropTheWholeImage() throws Exception {
    // The mouth above the eyes.
    FaceData.Builder builder = FaceData.newBuilder();
    builder.setLeftEyeX(100);
    builder.setLeftEyeY(300);
    builder.setRightEyeX(200);
    builder.setRightEyeY(300);
    builder.setMouthX(150);
    builder.setMouthY(200);
    builder.setChinX(150);
    builder.setChinY(400);
    builder.setWidth(600);
    builder.setHeight(800);
    FaceData upsideDown = builder.build();
    Bitmap photo = PhotoIntakeTest.face(600, 800);
    OldMarkerActivity screen = open(photo, new FaceParams(upsideDown));
    ColorUpdater markers = PhotoIntakeTest.session().colorUpdater;
    assertEquals(Color.RED, markers.leftMarker.paint.getColor());
    assertEquals(Color.RED, markers.bottomMarker.paint.getColor());
    // With inconsistent markers, the crop box covers the whole 600 x 800 image.
    assertCrop(screen.cropView, 0, 0, 600, 800);

    screen.nextButton.performClick();
    assertEquals(OldEffectActivity.class.getName(),
        PhotoIntakeTest.nextScreen(1).getComponent().getClassName());
    // assertSame shows that Next kept the very same bitmap object, uncropped.
    assertSame(photo, PhotoIntakeTest.session().bitmap);
  }
}
