package app.crash;

import android.content.Context;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import app.support.AppContext;
import app.support.CrashActivityLauncher;
import app.support.FlagResetTask;
import cmn.CrashReports;
import cmn.ExCatchState;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The uncaught-exception handler: keeps the report and opens the crash screen, or follows the
 * choice the user had remembered there (always send, or never keep a report).
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	/** How long a remembered "send" may hold the dying process. */
	public static final long SEND_TIMEOUT_MS = 10000;

	public static void init(Context context) {
		// Set before the handler is installed, since the handler reads it on the crashing thread.
		AppContext.appContext = context.getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// Logged first, so logcat has the trace even if keeping the report fails.
		Log.e("CrashReporter", "Uncaught exception in " + thread.getName(), e);
		try {
			// Stored as the choice's ordinal; a value outside values() throws, and the catch below
			// then skips the report.
			ExCatchState.Choice choice = ExCatchState.Choice.values()[PreferenceManager
					.getDefaultSharedPreferences(AppContext.getAppContext()).getInt("excatch_saved_choice", 0)];
			if (choice != ExCatchState.Choice.NEVER_SEND) {
				StringWriter report = new StringWriter();
				e.printStackTrace(new PrintWriter(report));
				CrashReports.write(report.toString());
				// A new report: it is handled now by the remembered choice, else on the crash screen.
				ExCatchState.sent.set(choice == ExCatchState.Choice.ALWAYS_SEND);
				if (choice == ExCatchState.Choice.ALWAYS_SEND) {
					// Sent off this thread, which may be the main thread where no network is allowed.
					Thread sender = new Thread(new FlagResetTask(true));
					sender.start();
					// Waits at most SEND_TIMEOUT_MS (10 s); the process is killed afterwards
					// whether or not the send finished.
					sender.join(SEND_TIMEOUT_MS);
				} else {
					new CrashActivityLauncher().run();
				}
			}
		} catch (Throwable t) {
			// Catches every Throwable so the process is still killed below.
			Log.e("CrashReporter", "Could not keep the crash report", t);
		}
		// The crash screen starts in a new process; this one ends as the crash would have ended it.
		Process.killProcess(Process.myPid());
	}
}
