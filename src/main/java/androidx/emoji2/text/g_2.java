package androidx.emoji2.text;

import app.face.ThreadHandlers;

/**
 * The program's own runnable (not an androidx class; the obfuscator moved it here): kind 1 runs a
 * task on a background runner with the given parameters.
 */
public final class g_2 implements Runnable {
    public final ThreadHandlers runner;
    public final ThreadHandlers.BackgroundTask task;
    public final Object[] params;
    public final int kind;

    public g_2(ThreadHandlers runner, ThreadHandlers.BackgroundTask task, Object[] params, int kind) {
        this.runner = runner;
        this.task = task;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            runner.execute(task, params);
        }
    }
}
