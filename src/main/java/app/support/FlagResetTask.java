/*
 * Runs cmn.BackgroundJob with the given flag, ignores any exception, and in every case clears
 * BackgroundJob.running so the job can be started again.
 */
package app.support;

public final class FlagResetTask implements Runnable {
	public final boolean enabled;
	
	public FlagResetTask(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public void run() {
		try {
			cmn.BackgroundJob.execute(this.enabled);
		} catch (Exception e) {
		
		} finally {
			cmn.BackgroundJob.running.set(false);
		}
	}
}
