/*
 * Offers two ways to run tasks. execute2 sends them to an OverlayManager that wraps the executor
 * service given to the constructor. mainExecutor posts them to the main looper through a shared
 * Handler.
 */
package app.threading;

import overlay.OverlayManager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class MainThreadExecutor implements TaskDispatcher {
    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
     * them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute2(Runnable command) {
        // Goes to the OverlayManager, not to mainHandler.
        serialExecutor.execute(command);
    }

    // Posts tasks to the main looper.
    public final Executor mainExecutor = new Executor(){
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    public final OverlayManager serialExecutor;
    public MainThreadExecutor(ExecutorService backgroundExecutorService) {
        serialExecutor = new OverlayManager(backgroundExecutorService);
    }

}
