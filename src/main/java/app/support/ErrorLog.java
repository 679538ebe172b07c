/*
 * Everything goes to Android's log under one tag: check and its aliases log at error level only
 * when the condition is false, warn and log write at warning and info level, and error with its
 * aliases logs a message together with a throwable.
 */
package app.support;

import android.util.Log;

/**
 * The program's logging and assertion helper. A failed check is logged with its stack trace and
 * the program goes on.
 */
public class ErrorLog {
    public static final String TAG = "ErrorLog";

    public static void check(String message, boolean condition) {
        if (!condition) {
            // The exception is created here, so its stack trace points at the caller of check; it
            // is only logged, never thrown.
            Log.e(TAG, "Check failed: " + message, new IllegalStateException(message));
        }
    }

    /**
     * checkCondition and verify behave exactly like check.
     */
    public static void checkCondition(String message, boolean condition) {
        check(message, condition);
    }

    public static void verify(String message, boolean condition) {
        check(message, condition);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void e(String message, Throwable t) {
        error(message, t);
    }

    public static void logError(String message, Throwable t) {
        error(message, t);
    }

    public static void logException(String message, Throwable t) {
        error(message, t);
    }

    public static void report(String message, Throwable t) {
        error(message, t);
    }
}
