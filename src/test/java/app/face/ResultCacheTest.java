/*
 * Round-trips one saved result through ResultCache. It builds an entry with images, a displacement
 * array, a scaled crop face and one layer, writes it as warp_42 in the gallery directory, then
 * parses that file back as a SavedEntry. The displacement is kept in a separate file inside the
 * disk cache, named by the entry, and is loaded from there for comparison.
 */
package app.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import app.editor.EffectsApplication;
import image.effect.ImageTransform;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import messages.SavedEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultCacheTest {

  @Test
  public void entryIsReadBackWithItsDisplacementFile() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    CacheConfig config = EffectsApplication.appPaths;
    ResultCache cache = new ResultCache(context, config);

    ResultCache.EntryData entry = new ResultCache.EntryData();
    entry.image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    entry.thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    entry.imageKey = "warped";
    entry.thumbnailKey = "orig";
    // A negative value and 65536 check that values beyond the 16-bit range survive the round trip.
    entry.displacement = new int[] {3, -1, 65536, 0};
    entry.cropState = new FaceParams(FaceDefaults.defaultFace);
    // Scaling by 2 turns the left eye (112,184) into (224,368) and the top (160,32) into (320,64),
    // the values expected after reading back.
    entry.cropState.scale(2, 2);
    entry.layers = new ArrayList<>();
    entry.layers.add(new ImageTransform(config.parts.get("GLASSES1"),
        new ImageTransform.MatrixTransform(1f, 5f, 6f), context));

    File dir = config.getGalleryDir();
    // The id 42 goes into both the record and the file name warp_42 that is read below.
    ResultCache.writeEntry(cache.buildResult(entry, 42).build(), dir, 42);

    SavedEntry read = SavedEntry.parseFrom(new FileInputStream(new File(dir, "warp_42")));
    assertArrayEquals(entry.displacement,
        DiskCache.loadDisplacement(new File(cache.diskCache.file, read.displacementFile)));
    assertTrue(read.originalUri.startsWith("content://"));
    FaceParams face = new FaceParams(read.face);
    assertArrayEquals(new float[] {224, 368}, face.leftEye, 0);
    assertArrayEquals(new float[] {320, 64}, face.top, 0);
    assertEquals(640, face.width);
    assertEquals("GLASSES1", read.items.get(0).templateName);
    assertEquals(5f, read.items.get(0).endTransform.translateX, 0);
  }
}
