// Stand-in for Play services' ObjectWrapper (passes an object to the detector), which can't be had here.
package app.vision.dynamic;

public final class ObjectWrapper<T> {
  /**
   * The value is dropped here, unlike Play services, which keeps it for unwrap.
   */
  public ObjectWrapper(T value) {
  }
}
