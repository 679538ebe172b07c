package app.face;

/** A screen part with a progress dialog that a save callback closes. */
public interface DialogLauncher {
    void dismiss();
}
