package app.face;

import android.os.Handler;
import android.os.HandlerThread;

import ads2.TaskRunnable;

public final class ThreadHandlers {
    public final Handler handler;
    public final Handler mainHandler;

    public ThreadHandlers() {
        // Binds to the constructing thread's Looper, so this must be built on the main thread.
        // Work posted to handler runs on the "loader" thread.
        this.mainHandler = new Handler();
        HandlerThread thread = new HandlerThread("loader");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Runs the task's doInBackground on the loader thread, then its onPostExecute with the result
     * on the main thread. params is handed on as it is (typed tasks cast it to their own array type; the raw tasks ignore it).
     */
    public void execute(final BackgroundTask task, final Object[] params) {
        handler.post(() -> {
            final Object result = task.doInBackground(params);
            mainHandler.post(new TaskRunnable(1, task, result));
        });
    }

    public abstract static class BackgroundTask<Args, Result> {

        public abstract Result doInBackground(Args... args);

        public abstract void onPostExecute(Result result);
    }
}
