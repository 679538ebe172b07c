package callback;

/**
 * Handed to a slot's provider with each banner request, for clicks on its ad. No provider in this
 * build reports a click, so it keeps nothing of what it is given.
 */
public final class AdClickCallback {
  /**
   * Both arguments are dropped; the object only fills the request's parameter.
   */
  public AdClickCallback(Object listener, int kind) {
  }
}
