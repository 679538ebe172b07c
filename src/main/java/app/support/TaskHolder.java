package app.support;

/**
 * Holds the current Task, an optional Callback, and a Result parked when a task finishes before
 * any callback is attached. CallableTask compares task identity to drop stale results.
 */
public final class TaskHolder<T> {
    public Task task;
    public Callback<T> callback;
    public Result result;

    public TaskHolder() {
    }

    public abstract class Task extends AsyncTask<Void, Void, T> {
        public final int resultCode;

        public Task() {
            // resultCode is always 0 for tasks built through this constructor.
            resultCode = 0;
        }
    }
    public final class Result {
        public Result(Object value, int resultCode) {
            this.value = (T) value;
        }
        public final T value;
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
