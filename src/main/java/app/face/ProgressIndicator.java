package app.face;

/**
 * Something showing save progress that a result handler closes when the save is done.
 */
public interface ProgressIndicator {
    /**
     * DialogLauncher extends this, so ImageSaver's progress is closed through it.
     */
    void dismiss();
}
