/*
 * Methodless interface, and the presenter only stores a reference to it.
 */
package app.editor;

public interface ImagePickerCallbacks {
}
