/*
 * Runs submitted Runnables one after another, each inside its own AsyncTask. execute appends to
 * the queue on the main thread and asks PreferencesStore.backgroundExecutor to run drainer, which
 * calls runNext; runNext starts the head of the queue only when no task is running, and each
 * task's onPostExecute clears running and starts the next.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;

public final class SerialTaskRunner {

    public final LinkedList queue = new LinkedList();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final boolean serial;

    public final HashMap pending = new HashMap();
    public AsyncTask<Void, Void, Void> running;

    public SerialTaskRunner() {
        this.serial = true;
    }

    public final Runnable drainer = new Runnable() {

        @Override
        public void run() {
            runNext();
        }
    };

    public void runNext() {
        // A task already in flight starts the next one when it finishes, so extra drain requests
        // just return.
        if (this.running != null) {
            return;
        }
        final Runnable r = (Runnable) this.queue.poll();
        if (r == null) {
            return;
        }
        this.running = new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                r.run();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                running = null;
                runNext();
            }
        };
        this.running.execute(new Void[0]);
    }

    public void execute(final Runnable r) {
        UiUtil.runOnMain(new Runnable() {

            @Override
            public void run() {
                queue.add(r);
                // serial is always true, so the queue is drained through PreferencesStore.backgroundExecutor.
                if (serial) {
                    PreferencesStore.backgroundExecutor.execute(drainer);
                } else {
                    runNext();
                }
            }
        });
    }
}
