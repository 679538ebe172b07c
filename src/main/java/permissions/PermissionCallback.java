package permissions;

import app.editor.EffectsApplication;

/** Runs once storage is granted (kind 1): the start-up clean-up of bad results that had to wait for it. */
public final class PermissionCallback implements Runnable {
    public final int kind;

    public PermissionCallback(EffectsApplication application, int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 1 has deferred start-up work; any other kind does nothing.
        if (kind == 1) {
            EffectsApplication.cleanBadResults();
        }
    }
}
