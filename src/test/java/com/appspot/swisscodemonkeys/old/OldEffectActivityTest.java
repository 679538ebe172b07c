/*
 * Exercises the effect screen against a synthetic striped photo placed in the shared
 * FacialFeatures session, covering the background aging render, the part buttons stepping through
 * their lists, randomize, and the round trip through the marker screen. putPhotoInSession must run
 * before startEffect, which builds the activity and polls until its image view shows a bitmap.
 * shown returns a copy of that bitmap, and drawn lists the overlay drawables after the wrinkle
 * layer. The tests compare the shown pixels with the photo and inspect the session's overlays,
 * part lists, displacement field and dirty flag.
 */
package com.appspot.swisscodemonkeys.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import app.editor.EffectsApplication;
import app.effects.FacialFeatures;
import app.face.EffectCycler;
import app.face.FaceDefaults;
import app.face.FaceParams;
import image.effect.ImageTransform;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The aging render, beard / glasses / eyebrows, randomize, edit markers again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldEffectActivityTest {
  /**
   * Red and blue are far apart in the red and blue channels, so reddish still tells them apart
   * after desaturation and wrinkles.
   */
  static final int RED = Color.rgb(200, 80, 60);
  static final int BLUE = Color.rgb(60, 80, 200);
  static final int W = 240;
  static final int H = 300;

  // A 240x300 photo of horizontal red and blue stripes, 10 px each; the session gets it with the
  // reference face at half size placed 40 px in from the top left, as the marker screen's Next
  // leaves it.
  static FacialFeatures putPhotoInSession() {
    Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < H; y++) {
      for (int x = 0; x < W; x++) {
        // Rows 0 to 9 are red, rows 10 to 19 are blue, and so on.
        photo.setPixel(x, y, (y / 10) % 2 == 0 ? RED : BLUE);
      }
    }
    FaceParams face = new FaceParams(FaceDefaults.defaultFace);
    // Halves the reference face and then shifts every point 40 px right and down, so the face sits
    // well inside the photo.
    face.scale(0.5f, 0.5f);
    for (float[] point : face.points) {
      point[0] += 40;
      point[1] += 40;
    }
    // The face's stated size must match the photo that the session receives.
    face.width = W;
    face.height = H;
    FacialFeatures session = (FacialFeatures) ((EffectsApplication) RuntimeEnvironment.getApplication()).session;
    session.setBitmap(photo);
    session.setFaceParams(face);
    return session;
  }

  static OldEffectActivity startEffect(Intent intent) throws InterruptedException {
    OldEffectActivity screen = Robolectric.buildActivity(OldEffectActivity.class, intent).setup().get();
    // Up to 300 rounds of 20 ms, about 6 s, for the background render to reach the image view.
    for (int i = 0; i < 300 && shown(screen) == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return screen;
  }

  static Bitmap shown(OldEffectActivity screen) {
    BitmapDrawable drawable = (BitmapDrawable) screen.imageView.getDrawable();
    // Copying freezes the picture, so a later redraw into the same bitmap can't change a snapshot
    // that is held for comparison.
    return drawable == null ? null : drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
  }

  // The parts drawn over the wrinkle layer, in drawing order.
  static ArrayList<Object> drawn(FacialFeatures session) {
    ArrayList<Object> parts = new ArrayList<>();
    // Index 0 is the wrinkle layer and is skipped. The list must hold at least that layer, or
    // subList throws.
    for (ImageTransform layer : session.overlays.subList(1, session.overlays.size())) {
      parts.add(layer.drawable);
    }
    return parts;
  }

  // The wrinkle layer's strength follows the face's brightness, so other parts may shift colours
  // by a level or two.
  static void assertSimilar(int expected, int actual) {
    // Each channel may differ by up to 3 levels.
    assertEquals(Color.red(expected), Color.red(actual), 3);
    assertEquals(Color.green(expected), Color.green(actual), 3);
    assertEquals(Color.blue(expected), Color.blue(actual), 3);
  }

  static boolean reddish(int color) {
    return Color.red(color) > Color.blue(color);
  }

  @Test
  public void rendersTheAgedFaceInTheBackground() throws Exception {
    FacialFeatures session = putPhotoInSession();
    Bitmap photo = session.bitmap;
    OldEffectActivity screen = startEffect(null);

    // The progress dialog was created for the render and has already been dismissed.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof ProgressDialog);
    assertFalse(progress.isShowing());
    Bitmap aged = shown(screen);
    assertNotNull(aged);
    assertEquals(W, aged.getWidth());
    assertEquals(H, aged.getHeight());
    // dirty is cleared once the finished render is shown.
    assertFalse(session.dirty);

    // Colour change: away from the face the stripes keep their hue with half the saturation.
    float[] before = new float[3];
    float[] after = new float[3];
    Color.colorToHSV(photo.getPixel(2, 2), before);
    Color.colorToHSV(aged.getPixel(2, 2), after);
    // The hue stays within 10 degrees, and the saturation falls below 70% of the original.
    assertEquals(before[0], after[0], 10f);
    assertTrue(after[1] < before[1] * 0.7f);

    // Warp: where the displacement moves the sample onto the other stripe the picture shows that
    // stripe, and where it is zero (the corners, away from the face) the stripe stays.
    int[] field = session.displacement;
    // Two ints per pixel, the x offset and then the y offset, in 16.16 fixed point.
    assertEquals(W * H * 2, field.length);
    int moved = 0;
    for (int y = 0; y < H; y++) {
      for (int x = 0; x < W; x++) {
        // The y offset is converted to pixels. For example, an offset of 655360 is 10 px, so a
        // pixel at y = 3 samples y = 13 on the next stripe. Only y matters, because the stripes
        // are horizontal.
        float sampleY = y + field[(y * W + x) * 2 + 1] / 65536f;
        float edge = sampleY % 10;
        if (field[(y * W + x) * 2] == 0 && field[(y * W + x) * 2 + 1] == 0) {
          assertEquals(reddish(photo.getPixel(x, y)), reddish(aged.getPixel(x, y)));
        } else if (edge > 1.5f && edge < 8.5f && ((int) sampleY / 10 + y / 10) % 2 == 1) {
          moved++;
          assertNotEquals(reddish(photo.getPixel(x, y)), reddish(aged.getPixel(x, y)));
        }
      }
    }
    // At least 200 such pixels show that the warp really moved content.
    assertTrue("moved " + moved, moved > 200);
    // Both offsets of the first pixel and of the last pixel are zero, so the corners stay in
    // place.
    for (int i = 0; i < 2; i++) {
      assertEquals(0, field[i]);
      assertEquals(0, field[field.length - 1 - i]);
    }

    // Layers: the wrinkle layer comes first and nothing else is chosen yet.
    assertEquals(1, session.overlays.size());
    assertEquals(session.oldEffect, session.overlays.get(0));
  }

  @Test
  public void beardGlassesAndEyebrowsStepThroughTheirListsAndRedraw() throws Exception {
    FacialFeatures session = putPhotoInSession();
    OldEffectActivity screen = startEffect(null);
    // Each pair holds a button id and the key of its list in session.lists.
    int[][] buttons = {{R.id.beard, 1}, {R.id.glasses, 2}, {R.id.eyebrows, 3}};
    for (int[] button : buttons) {
      EffectCycler.CycleState list = session.lists.rotators.get(button[1]);
      Bitmap before = shown(screen);
      screen.findViewById(button[0]).performClick();
      // The first press selects the list's first item and adds it as a drawn layer.
      assertEquals(list.items.get(0), session.lists.current(button[1]));
      assertTrue(drawn(session).contains(list.items.get(0)));
      assertTrue(session.dirty);
      Bitmap after = shown(screen);
      assertEquals(before.getWidth(), after.getWidth());
      assertEquals(before.getHeight(), after.getHeight());
      assertFalse(before.sameAs(after));
      // The part is drawn on the face, not in the photo's corners.
      assertSimilar(before.getPixel(1, 1), after.getPixel(1, 1));
      assertSimilar(before.getPixel(W - 2, H - 2), after.getPixel(W - 2, H - 2));

      // After the last item comes "none" (no layer), then the first item again.
      for (int i = 1; i < list.items.size(); i++) {
        screen.findViewById(button[0]).performClick();
        assertEquals(list.items.get(i), session.lists.current(button[1]));
      }
      screen.findViewById(button[0]).performClick();
      assertNull(session.lists.current(button[1]));
      // removeAll returns false when it removes nothing, so none of this list's items is still
      // drawn.
      assertFalse(drawn(session).removeAll(list.items));
      screen.findViewById(button[0]).performClick();
      assertEquals(list.items.get(0), session.lists.current(button[1]));
    }
    // The wrinkle layer plus the first item of each of the three lists.
    assertEquals(4, session.overlays.size());
  }

  @Test
  public void randomizePicksAPartOrNoneFromEachList() throws Exception {
    FacialFeatures session = putPhotoInSession();
    OldEffectActivity screen = startEffect(null);
    ArrayList<Bitmap> pictures = new ArrayList<>();
    // Twenty presses make it very likely that at least one picture differs from the first.
    for (int press = 0; press < 20; press++) {
      screen.findViewById(R.id.randomize).performClick();
      ArrayList<Object> chosen = new ArrayList<>();
      for (int type : session.lists.keys) {
        EffectCycler.CycleState list = session.lists.rotators.get(type);
        // An index equal to the list size is allowed, and it stands for "none".
        assertTrue(list.index >= 0 && list.index <= list.items.size());
        if (session.lists.current(type) != null) {
          chosen.add(session.lists.current(type));
        }
      }
      // The drawn parts follow the order of the list keys, with lists set to none left out.
      assertEquals(chosen, drawn(session));
      pictures.add(shown(screen));
    }
    int different = 0;
    for (Bitmap picture : pictures) {
      different += picture.sameAs(pictures.get(0)) ? 0 : 1;
    }
    assertTrue(different > 0);
  }

  @Test
  public void editMarkersOpensTheMarkerScreenWithTheCurrentPointsAndNextRendersAgain() throws Exception {
    FacialFeatures session = putPhotoInSession();
    OldEffectActivity effect = startEffect(null);
    FaceParams face = session.faceParams;
    // Cloned so the comparison keeps the original values even if the session's points change.
    float[] leftEye = face.leftEye.clone();

    effect.findViewById(R.id.edit_markers).performClick();
    assertTrue(effect.isFinishing());
    Intent started = shadowOf(effect).getNextStartedActivity();
    assertEquals(OldMarkerActivity.class.getName(), started.getComponent().getClassName());
    OldMarkerActivity markers = Robolectric.buildActivity(OldMarkerActivity.class, started).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // The marker screen starts from the session's current eye position.
    assertTrue(Arrays.equals(leftEye, session.colorUpdater.leftMarker.position));

    // The user moves the left eye marker down by 20 px and presses Next.
    session.colorUpdater.leftMarker.position[1] += 20;
    markers.findViewById(R.id.next_button).performClick();
    assertTrue(markers.isFinishing());
    started = shadowOf(markers).getNextStartedActivity();
    assertEquals(OldEffectActivity.class.getName(), started.getComponent().getClassName());
    // Next has given the session a different face-parameter object.
    assertNotEquals(face, session.faceParams);
    // The moved left eye now sits more than 10 px below the right eye.
    assertTrue(session.faceParams.leftEye[1] > session.faceParams.rightEye[1] + 10);

    OldEffectActivity again = startEffect(started);
    Bitmap aged = shown(again);
    assertNotNull(aged);
    assertEquals(session.bitmap.getWidth(), aged.getWidth());
    assertEquals(session.bitmap.getHeight(), aged.getHeight());
  }
}
