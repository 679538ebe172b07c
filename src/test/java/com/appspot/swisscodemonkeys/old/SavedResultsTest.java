/*
 * Takes an edited photo through saving and sharing, leaving with unsaved changes, reopening a
 * saved result, using an example, deleting and skipping broken entries. effectScreen reaches the
 * effect screen the way a user would: it picks a plain photo in the gallery, builds the marker
 * screen and presses Next. Saved results are files whose names start with "warp_" in the gallery
 * directory. entries and onlyEntry read them back as SavedEntry messages, and the two labels
 * methods turn a saved entry and the session's overlay layers into lists of names that can be
 * compared. Saving, loading and rendering run off the main thread, so next and settle alternate
 * short sleeps with idling the main looper. State carries between screens through the
 * application's session, read here as FacialFeatures.
 */
package com.appspot.swisscodemonkeys.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.AbsListView;

import app.editor.EffectsApplication;
import app.editor.ImagePickerPresenter;
import app.editor.ImageSource;
import app.effects.FacialFeatures;
import app.support.ActivityHolder;
import chooser.ShareActivity;
import image.effect.ImageTransform;
import messages.SavedEntry;
import messages.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Save and share, back with unsaved changes, re-open, examples, delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedResultsTest {
  /**
   * Holds the photos that effectScreen writes for the gallery to pick.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void saveAndShareWritesTheEntryAndHandsTheImageToThePicker() throws Exception {
    OldEffectActivity effect = effectScreen(300, 400);
    // Adding a beard is expected to mark the session as having unsaved changes.
    effect.findViewById(R.id.beard).performClick();
    assertTrue(session().dirty);

    effect.findViewById(R.id.save_and_share).performClick();
    // Saving and sharing ends in the share picker; next drops any other started screens on the
    // way.
    Intent picker = next(ShareActivity.class);
    // Saving must write exactly one entry file.
    SavedEntry entry = onlyEntry();
    assertFalse(session().dirty);
    assertNotNull(entry.face);
    // Each saved item's template name must match, in order, the name of an overlay layer in the
    // session.
    assertEquals(labels(session().overlays), labels(entry));

    // The picker wraps the actual SEND intent in EXTRA_INTENT.
    Intent send = picker.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(Uri.parse(entry.warpedUri), image);
    // The image is shared as a content Uri with a read grant, so the receiving app can open it.
    assertEquals("content", image.getScheme());
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    Bitmap shared = read(image);
    // The shared picture has the width of the rendered effect output.
    assertEquals(effect.task.filter.output.getWidth(), shared.getWidth());
    // The original goes beside it.
    assertEquals(session().bitmap.getHeight(), read(Uri.parse(entry.originalUri)).getHeight());
  }

  @Test
  public void saveAsksForStorageWhenMissingAndGoesOnOnceGranted() throws Exception {
    OldEffectActivity effect = effectScreen(240, 320);
    // Restored in finally so that the forced SDK level does not outlast this test.
    int sdk = Build.VERSION.SDK_INT;
    // At level 28 these storage permissions are granted at runtime, so saving is expected to ask
    // for them first.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    try {
      effect.findViewById(R.id.save_and_share).performClick();
      // -1 is PackageManager.PERMISSION_DENIED; after a refusal no entry may be written.
      answerStorageRequest(effect, -1);
      assertEquals(0, entries().length);

      effect.findViewById(R.id.save_and_share).performClick();
      // Granting in the shadow application makes later permission checks pass too, not just the
      // answer delivered below.
      shadowOf(effect.getApplication()).grantPermissions(STORAGE);
      // 0 is PackageManager.PERMISSION_GRANTED; the save then goes on by itself to the share
      // picker.
      answerStorageRequest(effect, 0);
      next(ShareActivity.class);
      assertNotNull(onlyEntry());
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  /**
   * The order matters: answerStorageRequest compares it element by element with the request and
   * sends results in the same order.
   */
  static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  // The system's permission screen answers the effect screen's storage request.
  static void answerStorageRequest(Activity screen, int result) throws InterruptedException {
    // The request must name exactly these two permissions, in this order.
    assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    // Robolectric turns requestPermissions into a started-for-result intent; answering it delivers
    // the result as the system screen would.
    Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
    shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result, result}));
    // Lets the screen handle the answer and run any save it starts in the background.
    settle();
  }

  @Test
  public void backWithUnsavedChangesAsksSaveCancelOrDiscard() throws Exception {
    OldEffectActivity effect = effectScreen(300, 300);
    effect.findViewById(R.id.glasses).performClick();
    effect.onBackPressed();
    // Neutral is cancel: the dialog closes and the screen stays.
    click(button(DialogInterface.BUTTON_NEUTRAL));
    assertFalse(effect.isFinishing());

    effect.onBackPressed();
    // Negative discards: the screen closes and nothing is saved.
    click(button(DialogInterface.BUTTON_NEGATIVE));
    assertTrue(effect.isFinishing());
    assertEquals(0, entries().length);

    // Built with no intent; the test relies on the shared session still holding the edited photo.
    OldEffectActivity again = reopenEffectScreen();
    again.findViewById(R.id.glasses).performClick();
    again.onBackPressed();
    // Positive saves and then closes; the save runs in the background, so the loop waits up to 100
    // settles, about 30 s.
    click(button(DialogInterface.BUTTON_POSITIVE));
    for (int i = 0; i < 100 && !again.isFinishing(); i++) {
      settle();
    }
    assertTrue(again.isFinishing());
    assertNotNull(onlyEntry());
    assertFalse(session().dirty);

    OldEffectActivity unchanged = reopenEffectScreen();
    // With nothing unsaved, back must close at once without a new dialog, so the latest dialog
    // stays this same object.
    AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
    unchanged.onBackPressed();
    assertTrue(unchanged.isFinishing());
    assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void aSavedResultReopensWithItsFacePointsAndLayers() throws Exception {
    OldEffectActivity effect = effectScreen(320, 240);
    effect.findViewById(R.id.eyebrows).performClick();
    effect.findViewById(R.id.beard).performClick();
    // The selection lists.current(1) reports after the beard click, which the reopened session
    // must select again.
    String beard = session().lists.current(1).name;
    effect.findViewById(R.id.save_and_share).performClick();
    next(ShareActivity.class);
    SavedEntry entry = onlyEntry();
    List<String> saved = labels(entry);
    // A copy, so the expected values survive the session being cleared below.
    float[] mouth = session().faceParams.mouth.clone();
    // Clears face points, selection and overlays, so the checks after reopening can only pass if
    // they come back from the saved entry.
    session().setFaceParams(null);
    session().updateSelection(null);
    session().overlays = null;

    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    // Three items: the saved entry followed by the two examples counted in
    // anExampleAsksUseChooseOwnOrCancel.
    assertEquals(3, gallery.adapter.getCount());
    ImageSource first = (ImageSource) gallery.adapter.getItem(0);
    // The first item is the saved entry, which has no resource id.
    assertNull(first.getResourceId());
    AbsListView grid = gallery.findViewById(R.id.gallery);
    grid.performItemClick(null, 0, 0);
    Intent open = next(OldEffectActivity.class);
    // The mouth point must come back within 1 of the saved values.
    assertArrayEquals(mouth, session().faceParams.mouth, 1f);
    assertEquals(saved, labels(session().overlays));
    assertEquals(beard, session().lists.current(1).name);
    // The reopened effect screen is built from the intent the gallery started and must render an
    // output.
    OldEffectActivity reopened = Robolectric.buildActivity(OldEffectActivity.class, open).setup().get();
    settle();
    assertNotNull(reopened.task.filter.output);
  }

  @Test
  public void anExampleAsksUseChooseOwnOrCancel() throws Exception {
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    AbsListView grid = gallery.findViewById(R.id.gallery);
    // With no saved entries only the two examples are listed.
    assertEquals(2, gallery.adapter.getCount());

    grid.performItemClick(null, 1, 1);
    // Cancelling the example's dialog must also hide the progress dialog.
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(((ImagePickerPresenter) gallery.controller).progressDialog.isShowing());

    grid.performItemClick(null, 1, 1);
    // Negative means choose your own photo, which starts the same chooser as the pick button.
    click(appcompatButton(DialogInterface.BUTTON_NEGATIVE));
    ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

    grid.performItemClick(null, 0, 0);
    // Positive uses the example: its picture and face points go into the session and the effect
    // screen opens.
    click(appcompatButton(DialogInterface.BUTTON_POSITIVE));
    next(OldEffectActivity.class);
    ImageSource example = (ImageSource) gallery.adapter.getItem(0);
    // The session's face height is taken from the example's own face data.
    assertEquals(example.imageItem.face.height, session().faceParams.height);
    assertNotNull(session().bitmap);
  }

  @Test
  public void aLongPressDeletesASavedResultButNotAnExample() throws Exception {
    OldEffectActivity effect = effectScreen(200, 260);
    effect.findViewById(R.id.save_and_share).performClick();
    next(ShareActivity.class);
    SavedEntry entry = onlyEntry();

    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    AbsListView grid = gallery.findViewById(R.id.gallery);
    assertEquals(3, gallery.adapter.getCount());
    android.app.Dialog before = ShadowDialog.getLatestDialog();
    // Position 2 is an example, so a long press must show no dialog.
    grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
    assertSame(before, ShadowDialog.getLatestDialog());

    // Position 0 is the saved result, whose long press asks for confirmation.
    grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
    click(appcompatButton(DialogInterface.BUTTON_POSITIVE));
    // Deletion finishes in the background; waits until only the two examples remain.
    for (int i = 0; i < 100 && gallery.adapter.getCount() != 2; i++) {
      settle();
    }
    assertEquals(2, gallery.adapter.getCount());
    assertEquals(0, entries().length);
    // Both stored images of the entry are deleted through the content resolver, not only its file.
    List<Uri> deleted = shadowOf(gallery.getContentResolver()).getDeletedUris();
    assertTrue(deleted.contains(Uri.parse(entry.warpedUri)));
    assertTrue(deleted.contains(Uri.parse(entry.originalUri)));
  }

  @Test
  public void anEntryWithoutItsImagesIsRenamedInvalidAndSkipped() throws Exception {
    File dir = EffectsApplication.appPaths.getGalleryDir();
    // An entry that names only a displacement file and no images.
    try (FileOutputStream out = new FileOutputStream(new File(dir, "warp_5"))) {
      out.write(SavedEntry.newBuilder().setDisplacementFile("displacement_5").build().toByteArray());
    }
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    // The broken entry is not listed; only the two examples remain.
    assertEquals(2, gallery.adapter.getCount());
    // The file is renamed with an "invalid_" prefix, which also keeps entries() from finding it
    // again.
    assertTrue(new File(dir, "invalid_warp_5").exists());
    assertFalse(new File(dir, "warp_5").exists());
  }

  static FacialFeatures session() {
    return (FacialFeatures) ((EffectsApplication) RuntimeEnvironment.getApplication()).session;
  }

  static File[] entries() {
    // Only names starting with "warp_" count, so "invalid_warp_5" is left out; listFiles returns
    // null if the directory does not exist.
    return EffectsApplication.appPaths.getGalleryDir().listFiles((dir, name) -> name.startsWith("warp_"));
  }

  static SavedEntry onlyEntry() throws Exception {
    File[] files = entries();
    // Fails unless exactly one entry exists, so each test that saves starts from an empty gallery
    // directory.
    assertEquals(1, files.length);
    try (InputStream in = new FileInputStream(files[0])) {
      return SavedEntry.parseFrom(in);
    }
  }

  static List<String> labels(SavedEntry entry) {
    List<String> labels = new ArrayList<>();
    // Keeps the entry's item order so that the lists can be compared directly.
    for (Item item : entry.items) {
      labels.add(item.templateName);
    }
    return labels;
  }

  static List<String> labels(List<ImageTransform> layers) {
    List<String> labels = new ArrayList<>();
    for (ImageTransform layer : layers) {
      labels.add(layer.drawable.name);
    }
    return labels;
  }

  static Bitmap read(Uri uri) throws Exception {
    try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      // decodeStream returns null for data it cannot decode; the Uri becomes the failure message.
      assertNotNull(uri.toString(), bitmap);
      return bitmap;
    }
  }

  // A dialog button runs its listener through the main looper.
  static void click(android.widget.Button button) {
    button.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static android.widget.Button button(int which) {
    // Only for framework dialogs, as ShadowAlertDialog tracks them; the gallery's dialogs need
    // appcompatButton.
    return ShadowAlertDialog.getLatestAlertDialog().getButton(which);
  }

  static android.widget.Button appcompatButton(int which) {
    // The gallery's dialogs are AndroidX AlertDialogs, reached through the latest dialog of any
    // kind.
    return ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
  }

  // A photo picked through the gallery, its markers accepted with Next: the effect screen.
  OldEffectActivity effectScreen(int width, int height) throws Exception {
    File photo = folder.newFile("photo" + width + "x" + height + ".png");
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // A plain single-colour photo, with no face drawn in it.
    bitmap.eraseColor(Color.rgb(200, 160, 140));
    try (FileOutputStream out = new FileOutputStream(photo)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    OldGalleryActivity gallery = OldGalleryActivityTest.startGallery();
    gallery.findViewById(R.id.pickImage).performClick();
    // The chooser is left on the plain started list; next() skips it because its class does not
    // match.
    ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
    shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    // Robolectric does not launch started activities itself, so each screen is built from the
    // intent that asked for it.
    OldMarkerActivity markers = Robolectric.buildActivity(OldMarkerActivity.class, next(OldMarkerActivity.class)).setup().get();
    markers.findViewById(R.id.next_button).performClick();
    OldEffectActivity effect = Robolectric.buildActivity(OldEffectActivity.class, next(OldEffectActivity.class)).setup().get();
    // Waits for the effect screen's first background render.
    settle();
    return effect;
  }

  static OldEffectActivity reopenEffectScreen() throws InterruptedException {
    OldEffectActivity effect = Robolectric.buildActivity(OldEffectActivity.class).setup().get();
    settle();
    return effect;
  }

  // The next activity of that type that the screens started, once the background work is done.
  static Intent next(Class<? extends Activity> type) throws InterruptedException {
    // Up to 300 settles of about 300 ms each before giving up.
    for (int i = 0; i < 300; i++) {
      settle();
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      // Started intents of other types are taken off the list and dropped on the way.
      if (started != null && started.getComponent() != null
          && started.getComponent().getClassName().equals(type.getName())) {
        return started;
      }
    }
    throw new AssertionError(type.getSimpleName() + " did not open");
  }

  static void settle() throws InterruptedException {
    // Ten rounds of 30 ms sleep, each followed by running what the background work posted to the
    // main thread.
    for (int i = 0; i < 10; i++) {
      Thread.sleep(30);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
