/*
 * Round-trips SavedEntry messages, with nested FaceData, Vec2 and Item values, through toByteArray
 * and the default instance's parser. One test checks that every value set comes back, including a
 * negative float and per-item presence bits. Another checks that unset fields report absent and
 * read as defaults, and a third that a truncated byte array is refused.
 */
package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

import org.junit.Test;

/** The serialization that saving and re-opening results rest on. */
public class MessagesTest {

  private static FaceData face() {
    FaceData.Builder face = FaceData.newBuilder();
    face.setLeftEyeX(112);
    face.setLeftEyeY(184);
    face.setRightEyeX(208);
    face.setRightEyeY(186);
    face.setMouthX(160);
    face.setChinX(160);
    face.setChinY(352);
    face.setEyeDistance(96.5f);
    face.setWidth(320);
    face.setHeight(440);
    Vec2.Builder chin = Vec2.newBuilder();
    chin.setX(160.25f);
    // A fractional x and a negative y check that floats come back exact, hence the zero deltas
    // below.
    chin.setY(-352f);
    face.setChin(chin);
    return face.build();
  }

  private static SavedEntry parseEntry(byte[] bytes) throws InvalidProtocolBufferException {
    // Malformed input makes this throw InvalidProtocolBufferException, which the truncation test
    // relies on.
    return SavedEntry.defaultInstance.getParserForType().parseFrom(bytes);
  }

  @Test
  public void galleryEntryWithFacePointsAndLayersSurvivesWriteAndParse() throws Exception {
    SavedEntry.Builder entry = SavedEntry.newBuilder();
    entry.setOriginalUri("content://media/1");
    entry.setWarpedUri("file:///warp/2.jpg");
    entry.setDisplacementFile("displacement_7");
    entry.setFace(face());
    entry.addItems(Item.newBuilder().setFromAlpha(0).setToAlpha(255).setTemplateName("beard_1").build());
    entry.addItems(Item.newBuilder().setToAlpha(128).setTemplateName("glasses_2").setStartTransform(LayerTransform.defaultInstance).build());

    SavedEntry read = parseEntry(entry.build().toByteArray());

    assertEquals("content://media/1", read.originalUri);
    assertEquals("file:///warp/2.jpg", read.warpedUri);
    assertTrue(read.hasDisplacementFile());
    assertEquals("displacement_7", read.displacementFile);
    FaceData face = read.face;
    // The expected numbers follow the order of the fields listed below; mouthY is left out because
    // it was never set.
    assertEquals(Arrays.asList(112, 184, 208, 186, 160, 160, 352, 320, 440),
        Arrays.asList(face.leftEyeX, face.leftEyeY, face.rightEyeX, face.rightEyeY, face.mouthX, face.chinX, face.chinY,
            face.width, face.height));
    assertEquals(96.5f, face.eyeDistance, 0f);
    assertEquals(160.25f, face.chin.x, 0f);
    assertEquals(-352f, face.chin.y, 0f);
    assertEquals(2, read.items.size());
    assertEquals("beard_1", read.items.get(0).templateName);
    assertEquals(255, read.items.get(0).toAlpha);
    // Presence is a bit mask of the fields set: fromAlpha 0x01, toAlpha 0x02 and templateName 0x10
    // make 0x13, and fromAlpha counts even though it was set to 0.
    assertEquals(0x13, read.items.get(0).presence);
    assertEquals("glasses_2", read.items.get(1).templateName);
    assertEquals(128, read.items.get(1).toAlpha);
    // Without fromAlpha but with startTransform (0x04): 0x02 + 0x04 + 0x10 = 0x16.
    assertEquals(0x16, read.items.get(1).presence);
  }

  @Test
  public void fieldNeverSetReadsAsItsDefault() throws Exception {
    FaceData.Builder only = FaceData.newBuilder();
    only.setLeftEyeX(5);
    SavedEntry.Builder entry = SavedEntry.newBuilder();
    entry.setFace(only.build());

    SavedEntry read = parseEntry(entry.build().toByteArray());

    assertFalse(read.hasOriginalUri());
    assertFalse(read.hasOriginalFile());
    // An absent string field reads back as an empty string, not null.
    assertEquals("", read.originalFile);
    assertTrue(read.items.isEmpty());
    assertEquals(5, read.face.leftEyeX);
    assertFalse(read.face.hasMouthY());
    assertFalse(read.face.hasLeftEar());
    // An unset int reads as 0 while its has-method stays false, so only hasMouthY tells an unset
    // field from a stored 0.
    assertEquals(0, read.face.mouthY);
  }

  @Test
  public void truncatedBytesAreRefused() throws Exception {
    SavedEntry.Builder entry = SavedEntry.newBuilder();
    entry.setOriginalUri("content://media/1");
    entry.setFace(face());
    byte[] bytes = entry.build().toByteArray();
    try {
      // Both fields written here are longer than three bytes, so cutting three off the end lands
      // inside a length-delimited field whose stated length can no longer be met.
      parseEntry(Arrays.copyOf(bytes, bytes.length - 3));
      fail("a truncated entry parsed");
    } catch (InvalidProtocolBufferException expected) {
    }
  }
}
