package app.face;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadHandlers {
    public final Handler workerHandler;
    public final Handler mainHandler;

    public ThreadHandlers() {
        // Binds to the constructing thread's Looper, so this must be built on the main thread.
        // Work posted to workerHandler runs on the "loader" thread.
        this.mainHandler = new Handler();
        HandlerThread thread = new HandlerThread("loader");
        thread.start();
        this.workerHandler = new Handler(thread.getLooper());
    }

    public abstract static class BackgroundTask<Args, Result> {

        public abstract Result doInBackground(Args... args);

        public abstract void onPostExecute(Result bitmaps);
    }
}
