/*
 * Signals a save that failed for lack of permission, shown with a dedicated message.
 */
package app.face;

public final class NoPermissionException extends Exception {
}
