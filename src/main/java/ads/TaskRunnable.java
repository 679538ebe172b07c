/*
 * Runs one of three kinds of deferred work chosen by taskType. Type 0 binds the current thread to
 * a WorkerTask and executes it, type 1 dispatches a PendingEvent's event on the global event bus,
 * and any other value notifies a LifecycleListener. The payload must match the type, or the cast
 * fails.
 */
package ads;

import core.GlobalServices;
import runtime.LifecycleListener;

public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object payload;

    public TaskRunnable(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        switch (taskType) {
            case 0: {
                WorkerTask task = (WorkerTask) payload;
                // Binding comes before execute, so the running thread is recorded before the work
                // starts.
                WorkerTask.bindThread(task, Thread.currentThread());
                task.execute();
                return;
            }
            case 1: {
                PendingEvent event = (PendingEvent) payload;
                // Throws NullPointerException on a null payload before anything is dispatched.
                event.getClass();
                GlobalServices.instance.eventBus.dispatch(event.event);
                return;
            }
            default: {
                LifecycleListener listener = (LifecycleListener) payload;
                listener.notifyLifecycle();
                return;
            }
        }
    }
}
