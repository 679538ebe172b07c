/*
 * Rate-limits and samples log reports sent through Reporter, using two shared instances that each
 * keep their own 30-second window. QueryBuilder collects key/value pairs into one string.
 */
package ads.banner;

import android.os.SystemClock;

public final class ThrottledLogger {
  public static final ThrottledLogger primary = new ThrottledLogger();
  public static final ThrottledLogger secondary = new ThrottledLogger();
  /**
   * MIN_VALUE lets the first call pass the window check.
   */
  public long lastLogTime = Long.MIN_VALUE;

  /**
   * Sometimes sample the log, no more than every 30 seconds.
   *
   * @param message The message to log.
   * @param configKey Remote config key.
   */
  public final synchronized void logSampled(String message, String configKey) {
    long now = SystemClock.elapsedRealtime();
    // The throttle applies before sampling, so a call that loses the random draw still uses up the
    // window.
    if (lastLogTime >= now - 30000) {
      return;
    }
    lastLogTime = now;

    int sampleLevel = RemoteConfig.getInt(3, configKey);
    // The sample level comes from remote config, with a default of 3, and gives a probability of
    // 1/2^level: level 3 gives 1/8, and level 0 logs every time.
    double targetFrequency = 1.0 / (1 << sampleLevel);
    if (Math.random() < targetFrequency) {
      Reporter reporter = Reporter.instance();
      reporter.executor.execute(new SendLogTask(reporter, message, sampleLevel));
    }
  }

  public static final class QueryBuilder {
    public final StringBuilder builder = new StringBuilder();

    public final void append(String key, String value) {
      com.google.android.gms.internal.ads.a_2.h(builder, "&", key, "=", value);
    }

    @Override
    public final String toString() {
      return builder.toString();
    }
  }
}
