package app.support;

/**
 * Receives one result.
 */
public interface ResultCallback<T> {
  void onResult(T result);
}
