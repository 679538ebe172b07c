/*
 * Declares an empty callback type and a checked exception carrying a message.
 */
package markers;

public interface Markers {

  interface Callback {
  }

  final class MarkerException extends Exception {

    public MarkerException(String message) {
      super(message);
    }
  }
}
