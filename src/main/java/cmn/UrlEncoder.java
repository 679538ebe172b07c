/*
 * Form-encodes a string as UTF-8, turning spaces into '+'.
 */
package cmn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoder {
    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this never happens in practice.
            throw new IllegalStateException(e);
        }
    }
}
