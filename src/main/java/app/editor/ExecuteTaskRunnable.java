package app.editor;

import app.face.ThreadHandlers;

/**
 * A runnable whose kind 1 runs a task on a background runner with the given parameters.
 */
public final class ExecuteTaskRunnable implements Runnable {
    public final ThreadHandlers runner;
    public final ThreadHandlers.BackgroundTask task;
    public final Object[] params;
    /**
     * Only kind 1 does anything; for any other kind run() has no effect.
     */
    public final int kind;

    public ExecuteTaskRunnable(ThreadHandlers runner, ThreadHandlers.BackgroundTask task, Object[] params, int kind) {
        this.runner = runner;
        this.task = task;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // params is passed as the same array, not a copy.
            runner.execute(task, params);
        }
    }
}
