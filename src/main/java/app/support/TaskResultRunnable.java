/*
 * Delivers a task's result: onPostExecute runs only if the task was not cancelled, and the status
 * becomes FINISHED either way, after the callback.
 */
package app.support;

public final class TaskResultRunnable implements Runnable {
    public final AsyncTask task;
    public final Object result;

    public TaskResultRunnable(AsyncTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (!task.cancelled.get()) {
            task.onPostExecute(result);
        }
        task.status = AsyncTask.Status.FINISHED;
    }
}
