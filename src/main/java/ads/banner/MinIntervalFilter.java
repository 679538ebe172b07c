package ads.banner;

import ads.data.InterstitialEvent;

/**
 * Permits the ad to be shown if at least a certain minimum amount of time
 * passed.
 */
public final class MinIntervalFilter implements InterstitialThrottle.BackoffFilter
{
  public final long minIntervalMillis;

  public MinIntervalFilter(long minIntervalMillis)
  {
    this.minIntervalMillis = minIntervalMillis;
  }

  /**
   * Accepts when the minimum interval covers the timer, with the timer never shorter than 5000 ms.
   * Example: a 3000 ms timer counts as 5000, so 10000 ms accepts.
   */
  @Override
  public final boolean accept(InterstitialEvent event)
  {
    // Type 2 carries its own timer; otherwise the default timer applies
    InterstitialEvent.Timer timer = event.type == 2
        ? (InterstitialEvent.Timer) event.timer
        : InterstitialEvent.Timer.DEFAULT_TIMER;
    long durationMillis = Math.max(5000L, timer.durationMillis);
    return minIntervalMillis >= durationMillis;
  }
}
