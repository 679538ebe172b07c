package app.face;

/** The save progress that ImageSaver shows, as the result handlers close it (ProgressIndicator). */
public interface DialogLauncher extends ProgressIndicator {
}
