package cmn;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the crash report on screen: whether it was already handed on or dropped, and the
 * choices the user can have remembered.
 */
public final class ExCatchState {
	/** Remembered under "excatch_saved_choice" by ordinal: 0 asks, 1 always sends, 2 never does. */
	public enum Choice { ASK, ALWAYS_SEND, NEVER_SEND }

	/** Set by whichever path handles the report first: send, cancel or the remembered choice. */
	public static final AtomicBoolean sent = new AtomicBoolean();

	/** Drops the stored report, unless it was already handed on. */
	public static void cancelReport() {
		// Only the first handler wins: if sending has already set the flag, the report is kept.
		if (sent.compareAndSet(false, true)) {
			CrashReports.deleteAll();
		}
	}
}
