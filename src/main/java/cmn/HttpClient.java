/*
 * Opens the connection, reads the status and copies the body only for 200. The connection is
 * closed whatever happens. Callers such as ImageDownloader check statusCode before using body.
 */
package cmn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET.
 */
public final class HttpClient {
    public static final HttpClient instance = new HttpClient();

    public static final class HttpResponse {
        public int statusCode;
        public byte[] body;
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /** Fetches url; the body is read only for status 200. tag and useCache are not used. */
    public static HttpResponse fetch(Object tag, String url, boolean useCache) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The useCache flag does reach HttpURLConnection here.
        conn.setUseCaches(useCache);
        // Each timeout is 15 seconds: one for connecting, and one for every single read.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            HttpResponse response = new HttpResponse();
            // getResponseCode sends the request. A network failure throws IOException out of
            // fetch, and the finally block still disconnects.
            response.statusCode = conn.getResponseCode();
            // For any other status, for example 404, the response keeps that code and body stays
            // null.
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream in = conn.getInputStream();
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies the body in 8 KB chunks until the end of the stream.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                response.body = out.toByteArray();
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
