/*
 * Returns true only when the signature decodes and verifies over the data's UTF-8 bytes. A null
 * signedData, a null or empty signature, or any failure during verification gives false.
 */
package security;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature: SHA1withRSA over its original JSON, against the app's Base64
 * X.509 public key.
 */
public final class PurchaseVerifier {
  public static boolean verify(String base64PublicKey, String signedData, String signature)
      throws IOException {
    if (signedData == null || signature == null || signature.isEmpty()) {
      return false;
    }
    PublicKey key;
    try {
      key = KeyFactory.getInstance("RSA")
          .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
    } catch (Exception e) {
      // A key that can't be decoded or parsed is reported as an IOException, unlike a bad
      // signature, which only yields false.
      throw new IOException("Invalid key specification: " + e);
    }
    try {
      Signature check = Signature.getInstance("SHA1withRSA");
      check.initVerify(key);
      check.update(signedData.getBytes(StandardCharsets.UTF_8));
      return check.verify(Base64.decode(signature, Base64.DEFAULT));
    } catch (Exception e) {
      return false;
    }
  }
}
