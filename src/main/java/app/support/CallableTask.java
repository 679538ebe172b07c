package app.support;

import com.appspot.swisscodemonkeys.facebook.FacebookPhotosActivity;

import java.util.concurrent.Callable;

/**
 * Runs the load callable in the background and hands its result to the holder's callback.
 */
public final class CallableTask extends TaskHolder<Object>.Task {
    public final TaskHolder holder;
    public final Callable callable;

    public CallableTask(FacebookPhotosActivity.PhotoLoader.LoadCallable callable) {
        FacebookPhotosActivity.taskHolder.super();
        this.holder = FacebookPhotosActivity.taskHolder;
        this.callable = callable;
    }

    @Override
    public final Object doInBackground(Void[] p) {
        Object result = null;

        try {
            // An exception leaves the result null, so the callback gets null rather than an error.
            result = this.callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        TaskHolder holder = this.holder;
        TaskHolder.Callback callback;
        // Only the holder's current task may deliver; a result from a replaced task is dropped.
        if (this != holder.task) {
            return;
        }
        holder.task = null;
        callback = holder.callback;
        if (callback == null) {
            // Keep the result until a callback is attached
            holder.result = holder.new Result(result, resultCode);
            return;
        }
        ((FacebookPhotosActivity.PhotosCallback) callback).onPhotosLoaded(result);
    }
}
