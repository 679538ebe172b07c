package app.support;

import android.util.Log;

/**
 * The app's log of warnings and failed checks.
 */
public final class ErrorLog {
  private static final String TAG = "ErrorLog";

  public static void check(String message, boolean condition) {
    if (!condition) {
      Log.e(TAG, message);
    }
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void log(String message) {
    Log.i(TAG, message);
  }

  public static void logException(String message, Throwable throwable) {
    Log.e(TAG, message, throwable);
  }
}
