package callback;

/**
 * Told of clicks on an ad in a slot; the slots here pass none.
 */
public interface AdClickCallback {
}
