/*
 * Runs tasks on one unbounded cached thread pool: execute(params) marks the task RUNNING, submits
 * doInBackground, and posts its result to the main thread through TaskResultRunnable.
 */
package app.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The program's AsyncTask: doInBackground runs on a shared pool, then TaskResultRunnable hands the
 * result to onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    public enum Status { PENDING, RUNNING, FINISHED }

    /**
     * A cached pool starts a new thread whenever no idle one is free, so the number of tasks
     * running at once has no limit.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final AtomicBoolean cancelled = new AtomicBoolean();
    public volatile Status status = Status.PENDING;
    public Future<?> future;

    public static void execute(Runnable r) {
        EXECUTOR.execute(r);
    }

    public static void executeTask(Runnable r) {
        execute(r);
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public void onCancelled() {
    }

    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        status = Status.RUNNING;
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, submit keeps the exception in future and nothing is
                // posted to the main thread.
                UiUtil.postToMain(new TaskResultRunnable(AsyncTask.this, doInBackground(params)));
            }
        });
        return this;
    }
}
