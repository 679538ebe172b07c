/*
 * Receives one value produced elsewhere, such as ImageDownloader's bitmap.
 */
package app.support;

public interface ResultCallback<T> {
    void onResult(T value);
}
