package com.appspot.swisscodemonkeys.old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command (not one of the tests): runs the program under Robolectric as Android
 * would, the Application from the manifest and then the launcher activity, and saves a PNG of the
 * screen. -Dphoto=FILE picks that photo through the "pick a photo" button and goes on to the marker
 * screen; with -Dto=effect it then presses Next and shows the effect screen. -Dscreenshot=FILE names
 * the PNG (target/screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
  /**
   * Runs as a JUnit test so Robolectric builds the application and resources before anything here
   * is called.
   */
  @Test
  public void start() throws Exception {
    // A MAIN/LAUNCHER intent for this package, so the gallery is opened the same way a home-screen
    // tap opens it.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // setup() takes the activity through create, start and resume, so its views are laid out and
    // can be clicked.
    Activity screen = Robolectric.buildActivity(OldGalleryActivity.class, launcher).setup().get();
    // Lets work the gallery posted on start-up finish before any button is pressed.
    settle();
    // An empty value means no photo, and the PNG then shows the gallery itself.
    String photo = System.getProperty("photo", "");
    if (!photo.isEmpty()) {
      screen.findViewById(R.id.pickImage).performClick();
      // Robolectric records the picker request rather than opening a picker; receiveResult hands
      // the reply back through onActivityResult under that request's code.
      ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
      shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
          new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
      screen = next(screen, OldMarkerActivity.class);
      // Compared this way round, a missing -Dto property gives false and no exception.
      if ("effect".equals(System.getProperty("to"))) {
        screen.findViewById(R.id.next_button).performClick();
        screen = next(screen, OldEffectActivity.class);
        // Waits for the background render to show its picture.
        for (int i = 0; i < 100 && ((OldEffectActivity) screen).imageView.getDrawable() == null; i++) {
          // Each settle takes at least a second, so this waits up to about 100 seconds.
          settle();
        }
        // Comma-separated view id names, looked up by name. An empty property splits to a single
        // empty entry, and "a,,b" gives empty entries; both are skipped.
        for (String button : System.getProperty("press", "").split(",")) {
          if (!button.isEmpty()) {
            screen.findViewById(screen.getResources().getIdentifier(button, "id", screen.getPackageName())).performClick();
            settle();
          }
        }
      }
    }
    // FileOutputStream does not create folders, so the default needs target/ to exist under the
    // working directory.
    String path = System.getProperty("screenshot", "target/screen.png");
    View root = screen.getWindow().getDecorView();
    // createBitmap throws on a zero width or height, so the decor view must already be laid out.
    // Under mdpi 1dp is 1px, so this is 360×640.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(path)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": " + new File(path).getAbsolutePath());
  }

  // Starts the activity that the screen asked for, once the background loads have finished.
  private static Activity next(Activity from, Class<? extends Activity> type) throws InterruptedException {
    // Up to 300 rounds of at least a second each, about five minutes, for the background load to
    // start the next screen.
    Intent started = null;
    for (int i = 0; i < 300 && started == null; i++) {
      settle();
      // Each call takes the intent off the recorded list, so a later call sees only newer starts.
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    // The first activity started must be the expected one; any other, or none, ends the run.
    if (started == null || !started.getComponent().getClassName().equals(type.getName())) {
      throw new IllegalStateException(type.getSimpleName() + " did not open, got " + started);
    }
    // Built from the recorded intent, so its extras reach the new screen; the previous screen
    // stays as it was.
    Activity screen = Robolectric.buildActivity(type, started).setup().get();
    settle();
    return screen;
  }

  // Lets the program's background thread work and runs what it posts back to the main thread.
  private static void settle() throws InterruptedException {
    // 20 rounds of 50 ms: about a second of real time for background threads, and after each one
    // the main looper runs what is due.
    for (int i = 0; i < 20; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
