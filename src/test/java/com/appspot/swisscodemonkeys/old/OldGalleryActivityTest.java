/*
 * Starts the gallery the way the launcher would, and checks the application setup, the clean-up
 * that waits for storage permission, the example list and the menu intents. startGallery is also
 * used by the other test classes to open the first screen.
 */
package com.appspot.swisscodemonkeys.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import app.editor.EffectsApplication;
import app.editor.ImageSource;
import app.effects.FacialFeatures;
import app.support.ActivityHolder;
import app.support.BaseActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program starts and the gallery shows the examples; the options menu. */
@RunWith(RobolectricTestRunner.class)
public class OldGalleryActivityTest {

  static OldGalleryActivity startGallery() throws InterruptedException {
    OldGalleryActivity gallery = Robolectric.buildActivity(OldGalleryActivity.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    // Up to 100 rounds of 20 ms for the examples to load. It returns even if the adapter is still
    // empty, and the callers assert on the count.
    for (int i = 0; i < 100 && gallery.adapter.getCount() == 0; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return gallery;
  }

  @Test
  public void startShowsTheExamplesAndKeepsTheCleanUpUntilStorageIsGranted() throws Exception {
    EffectsApplication app = (EffectsApplication) RuntimeEnvironment.getApplication();
    assertTrue(app instanceof OldApplication);
    assertTrue(app.session instanceof FacialFeatures);
    assertNotNull(EffectsApplication.lookupTemplate("OLD"));

    // Storage is not granted at start: the clean-up waits as the pending permission task.
    File bad = new File(EffectsApplication.appPaths.rootPath, ".badresults");
    assertFalse(bad.exists());
    // Without storage permission, the clean-up is held as the pending task. The test runs it by
    // hand after granting the permissions, because no real permission dialog answers.
    Runnable pending = ActivityHolder.pendingTask;
    assertNotNull(pending);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    pending.run();
    assertTrue(bad.isDirectory());
    assertTrue(EffectsApplication.appPaths.getGalleryDir().isDirectory());

    OldGalleryActivity gallery = startGallery();
    // Two examples, each backed by a resource.
    assertEquals(2, gallery.adapter.getCount());
    for (int i = 0; i < 2; i++) {
      assertNotNull(((ImageSource) gallery.adapter.getItem(i)).getResourceId());
    }
    assertTrue(gallery.findViewById(R.id.pickImage).isShown());
    assertTrue(gallery.findViewById(R.id.camera).isShown());
  }

  @Test
  public void menuOpensTheStorePageAndSharesTheAppLink() throws Exception {
    OldGalleryActivity gallery = startGallery();

    // clickMenuItem returns true when the screen handled the item.
    assertTrue(shadowOf(gallery).clickMenuItem(BaseActivity.ABOUT_ITEM_ID));
    Intent about = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, about.getAction());
    assertTrue(about.getDataString().contains(gallery.getPackageName()));

    assertTrue(shadowOf(gallery).clickMenuItem(BaseActivity.SHARE_ITEM_ID));
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The actual share intent is wrapped in the chooser's EXTRA_INTENT.
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(gallery.getPackageName()));
  }
}
