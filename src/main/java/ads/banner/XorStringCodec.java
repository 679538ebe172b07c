/*
 * XORs each byte against a repeating key string to produce characters, so applying the same key
 * again restores the input.
 */
package ads.banner;

/**
 * Encode and decode strings as bytes using a symmetrical XOR operation.
 */
public final class XorStringCodec {
  public static final byte[] DELIMITER = {2, '='};
  public static final byte[] EMPTY_BYTES = {};
  public static final byte[] EMPTY_BYTES_2 = {};

  public static String xorWithKey(byte[] value) {
    String key = "AppBrain";
    StringBuilder sb = new StringBuilder(value.length);
    int keyPos = 0;
    for (int i = 0; i < value.length; i++) {
      // The key position wraps, so with an 8-character key, byte 9 uses key position 1. Bytes are
      // sign-extended when cast to char, so negative bytes give high characters.
      sb.append((char) ((char) value[i] ^ key.charAt(keyPos)));
      keyPos = (keyPos + 1) % key.length();
    }
    return sb.toString();
  }
}
