/*
 * Runs a Boolean Callable on an AsyncTask worker and reports to
 * FacebookPhotosActivity.pendingResult, a shared TaskHolder. The task is bound to that holder
 * through the inner-class constructor. It delivers its result only while it is still the holder's
 * current task, either to the callback or as a parked Result.
 */
package app.support;

import com.appspot.swisscodemonkeys.facebook.FacebookPhotosActivity;

import java.util.concurrent.Callable;

public final class CallableTask extends TaskHolder<Boolean>.Task {
    public final TaskHolder holder;
    public final Callable<Boolean> callable;

    public CallableTask(Callable<Boolean> callable) {
        // Creates the inner Task with pendingResult as its enclosing holder and keeps the same
        // holder for onPostExecute.
        FacebookPhotosActivity.pendingResult.super();
        this.holder = FacebookPhotosActivity.pendingResult;
        this.callable = callable;
    }

    @Override
    public final Boolean doInBackground(Void[] p) {
        // If the Callable throws, the stack trace is printed and the result is null, so receivers
        // get null rather than an exception.
        Boolean result = null;

        try {
            result = this.callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        TaskHolder holder = this.holder;
        TaskHolder.Callback callback;
        // A task that was replaced in holder.task after it started is stale, and its result is
        // dropped.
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
        callback.onResult(result);
    }
}
