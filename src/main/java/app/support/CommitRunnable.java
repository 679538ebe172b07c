/*
 * Posted flush step: clears the owner's scheduled flag first, so edits made from now on post a new
 * flush, then runs flushTask through AsyncTask.execute.
 */
package app.support;

public final class CommitRunnable implements Runnable {
    public final Preferences owner;

    public CommitRunnable(Preferences owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scheduled.set(false);
        AsyncTask.execute(owner.flushTask);
    }
}
