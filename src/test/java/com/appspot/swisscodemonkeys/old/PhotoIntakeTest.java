/*
 * Drives a photo into the editor through each way it can arrive and checks which screen opens next
 * and what the shared session holds. The ways are the gallery's pick button, the camera (including
 * across a recreated gallery), share and view intents from other apps, and the FACE action.
 * Helpers draw a face-like bitmap and write it as a PNG to a temporary folder. Loading runs off
 * the main thread, so nextScreen alternates sleeping with idling the main looper until a started
 * activity shows up. assertOpened then checks that activity's class and the size of the bitmap
 * left in the application's EditSession.
 */
package com.appspot.swisscodemonkeys.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.editor.EffectsApplication;
import app.editor.ImagePickerPresenter;
import app.face.FaceDefaults;
import app.session.EditSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A photo comes in from the gallery app, the camera or another app and reaches the marker screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoIntakeTest {
  /**
   * A fresh folder for each test; the photos written into it go away when the test ends.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** A face-like drawing: skin oval, two eyes and a mouth. */
  static Bitmap face(int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.rgb(90, 130, 170));
    Paint paint = new Paint();
    paint.setColor(Color.rgb(235, 190, 160));
    // Every coordinate is a fraction of the size, so the same face appears at any size; at width
    // 2048 the oval spans x 409.6 to 1638.4.
    canvas.drawOval(width * 0.2f, height * 0.24f, width * 0.8f, height * 0.81f, paint);
    paint.setColor(Color.DKGRAY);
    canvas.drawCircle(width * 0.35f, height * 0.42f, width * 0.03f, paint);
    canvas.drawCircle(width * 0.63f, height * 0.42f, width * 0.03f, paint);
    paint.setColor(Color.RED);
    canvas.drawOval(width * 0.41f, height * 0.62f, width * 0.59f, height * 0.66f, paint);
    return bitmap;
  }

  File photo(int width, int height) throws Exception {
    // The size is part of the name because TemporaryFolder.newFile fails on a name that already
    // exists.
    File file = folder.newFile("photo" + width + "x" + height + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless and ignores the quality argument, so the decoded pixels match the drawing.
      face(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  static EditSession session() {
    // The session lives on the Application, so it is shared by every screen in the test and can be
    // read after any of them.
    return ((EffectsApplication) RuntimeEnvironment.getApplication()).session;
  }

  /** Lets the loader thread work; the screen the program opened next, or null. */
  static Intent nextScreen(int tries) throws InterruptedException {
    Intent started = null;
    // Stops at the first started intent, so the longest wait is about tries times 20 ms: about 10
    // s for 500 and 200 ms for 10.
    for (int i = 0; i < tries && started == null; i++) {
      Thread.sleep(20);
      // Runs whatever the loader thread posted back to the main thread, such as its result
      // callback.
      shadowOf(Looper.getMainLooper()).idle();
      // getNextStartedActivity removes the intent it returns, so each started screen is seen once.
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return started;
  }

  /** The request the screen started for a result, taken off the list of started screens. */
  static ShadowActivity.IntentForResult request(Activity screen) {
    // Robolectric records a started-for-result intent in the plain started list as well; dropping
    // it keeps nextScreen from returning the chooser instead of the screen the load opens.
    shadowOf(screen).getNextStartedActivity();
    return shadowOf(screen).getNextStartedActivityForResult();
  }

  /** An intent from another app, sent to the screen that the manifest picks for it. */
  static Intent resolved(Intent intent) {
    // Resolution uses the intent filters Robolectric read from the manifest; with no match target
    // is null and the next line throws.
    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    // An explicit component lets Robolectric build the activity the manifest chose.
    return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
  }

  static void assertOpened(Class<? extends Activity> screen, int width, int height) throws InterruptedException {
    Intent started = nextScreen(500);
    // A null here means no screen opened within the wait, and the test fails on the
    // NullPointerException.
    assertEquals(screen.getName(), started.getComponent().getClassName());
    assertEquals(width, session().bitmap.getWidth());
    assertEquals(height, session().bitmap.getHeight());
  }

  @Test
  public void pickedPhotoIsScaledAndOpensTheMarkerScreen() throws Exception {
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    gallery.findViewById(R.id.pickImage).performClick();
    // The chooser that the pick button started, removed from both started lists.
    ShadowActivity.IntentForResult pick = request(gallery);
    assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
    // The chooser carries the real GET_CONTENT request inside EXTRA_INTENT.
    Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
    assertEquals("image/*", content.getType());

    // Answers the request as the picker would, with a file Uri to a 2048x1536 photo.
    shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(photo(2048, 1536))));
    // 2048x1536 is expected to arrive halved to 1024x768, keeping the 4:3 shape.
    assertOpened(OldMarkerActivity.class, 1024, 768);
    // A plain picked photo carries no face points.
    assertNull(session().faceParams);
  }

  @Test
  public void cancelledOrUnreadablePickLeavesTheGalleryAsItWas() throws Exception {
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    // Kept to check afterwards that the session still holds this same bitmap object.
    Bitmap before = session().bitmap;
    gallery.findViewById(R.id.pickImage).performClick();
    ShadowActivity.IntentForResult pick = request(gallery);
    shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
    // Only about 200 ms of waiting, since a cancelled pick should open nothing.
    assertNull(nextScreen(10));

    // The file is never created, so the load fails.
    shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "missing.png"))));
    assertNull(nextScreen(50));
    assertEquals("Could not load image", ShadowToast.getTextOfLatestToast());
    // assertSame, not assertEquals: the failed load must not replace the session bitmap with any
    // other object.
    assertSame(before, session().bitmap);
    assertFalse(gallery.isFinishing());
    // The progress dialog the load showed must be hidden again after the failure.
    assertFalse(((ImagePickerPresenter) gallery.controller).progressDialog.isShowing());
  }

  @Test
  public void cameraPhotoOpensTheMarkerScreenAfterTheGalleryWasRecreated() throws Exception {
    // The controller is kept so that the same gallery can be recreated later in the test.
    ActivityController<OldGalleryActivity> controller = Robolectric.buildActivity(OldGalleryActivity.class).setup();
    OldGalleryActivity gallery = controller.get();
    gallery.findViewById(R.id.camera).performClick();
    ShadowActivity.IntentForResult capture = request(gallery);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    // The camera app can only write through the content Uri if it is granted access to it.
    assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The output Uri belongs to the app's own provider, whose authority is the package name plus
    // ".fileprovider".
    assertEquals(gallery.getPackageName() + ".fileprovider", output.getAuthority());

    // The camera app writes the photo through the Uri while the gallery is away and recreated.
    try (OutputStream out = gallery.getContentResolver().openOutputStream(output)) {
      face(800, 600).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // A new gallery instance, built by recreate, must handle the capture result that the old
    // instance asked for.
    gallery = controller.recreate().get();
    // A camera that wrote to EXTRA_OUTPUT returns no data intent, hence null.
    gallery.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
    // 800x600 is expected at full size, unlike the 2048x1536 pick.
    assertOpened(OldMarkerActivity.class, 800, 600);

    // A camera that writes no file hands back a small "data" bitmap.
    gallery.findViewById(R.id.camera).performClick();
    capture = request(gallery);
    // This time nothing is written to the output Uri; the picture comes back only as the "data"
    // extra.
    gallery.onActivityResult(capture.requestCode, Activity.RESULT_OK,
        new Intent().putExtra("data", face(160, 120)));
    assertOpened(OldMarkerActivity.class, 160, 120);
  }

  @Test
  public void imageSentOrViewedByAnotherAppOpensTheMarkerScreen() throws Exception {
    Uri sent = Uri.fromFile(photo(300, 400));
    // A SEND share carries the image Uri in EXTRA_STREAM, not in the intent's data.
    Robolectric.buildActivity(OldGalleryActivity.class,
        resolved(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, sent))).setup();
    assertOpened(OldMarkerActivity.class, 300, 400);

    Uri viewed = Uri.fromFile(photo(500, 200));
    // A VIEW request carries the image Uri as its data instead.
    Robolectric.buildActivity(OldGalleryActivity.class,
        resolved(new Intent(Intent.ACTION_VIEW).setDataAndType(viewed, "image/png"))).setup();
    assertOpened(OldMarkerActivity.class, 500, 200);
  }

  @Test
  public void faceActionOpensThePhotoWithItsFacePointsAndBadParamsFallBackToTheUri() throws Exception {
    // For the FACE action the photo is passed as a Uri string extra, not as intent data.
    String uri = Uri.fromFile(photo(320, 440)).toString();
    Robolectric.buildActivity(OldGalleryActivity.class, resolved(new Intent("com.appspot.swisscodemonkeys.FACE")
        .putExtra("EXTRA_FACE_PARAMS", FaceDefaults.defaultFace.toByteArray())
        .putExtra("EXTRA_URI_STRING", uri))).setup();
    // Valid face points skip the marker screen and go straight to the effect screen at the photo's
    // own size.
    assertOpened(OldEffectActivity.class, 320, 440);
    // A delta of 0 means the points must come through exactly.
    assertArrayEquals(new float[] {112, 184}, session().faceParams.leftEye, 0);
    assertArrayEquals(new float[] {160, 283}, session().faceParams.mouth, 0);

    // Bytes that are not valid face params, with the same photo Uri.
    Robolectric.buildActivity(OldGalleryActivity.class, new Intent("com.appspot.swisscodemonkeys.FACE")
        .putExtra("EXTRA_FACE_PARAMS", new byte[] {(byte) 0xff, 0x7f, 3})
        .putExtra("EXTRA_URI_STRING", uri)).setup();
    // Without usable face points the photo falls back to the marker screen at the same 320x440
    // size.
    assertOpened(OldMarkerActivity.class, 320, 440);
    assertNull(session().faceParams);
  }
}
