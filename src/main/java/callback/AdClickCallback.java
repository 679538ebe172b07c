package callback;

/**
 * Where clicks on an ad in a slot are reported: for kind 2, the custom-event listener that
 * requested the slot's banner.
 */
public final class AdClickCallback {
  public final Object listener;
  public final int kind;

  public AdClickCallback(Object listener, int kind) {
    this.listener = listener;
    this.kind = kind;
  }
}
