/*
 * Keeps an exponential back-off per AdId. recordAttempt starts or doubles a delay and stamps the
 * attempt time, getRemainingBackoff reports how much of that delay is left, and reset forgets a
 * key. All three methods synchronize on the timer and share one bounded map, and an entry more
 * than thirty minutes past its delay counts as expired.
 */
package ads.banner;

import android.os.SystemClock;

import ads2.AdId;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackoffTimer<T>
{
  /**
   * Holds at most 32 entries. recordAttempt removes and re-puts each key it touches, which moves
   * that key to the newest position, so the eldest entry evicted is the least recently attempted
   * one.
   */
  public final LruMap entries = new LruMap();

  /** The backoff parameters. */
  public static final class Backoff
  {
    public long lastAttemptTime = SystemClock.elapsedRealtime();
    public long delayMillis = 2000;
  }

  public static final class LruMap extends LinkedHashMap<AdId, Backoff>
  {
    @Override
    public final boolean removeEldestEntry(Map.Entry<AdId, Backoff> eldest)
    {
      return size() > 32;
    }
  }

  /**
   * Returns the remaining timer period in millis.
   */
  public synchronized long getRemainingBackoff(AdId key)
  {
    Backoff backoff = entries.get(key);
    if (backoff == null)
    {
      return 0;
    }
    long now = SystemClock.elapsedRealtime();
    if (now > backoff.lastAttemptTime + backoff.delayMillis + 30 * 60 * 1000)
    {
      // More than thirty minutes have passed since lastAttemptTime + delay,
      // so the back-off no longer applies.
      return 0;
    }
    // Example: an attempt at 10000 with a delay of 4000 gives 1500 when checked at 12500, and 0
    // when checked at 15000.
    return Math.max(0, backoff.lastAttemptTime + backoff.delayMillis - SystemClock.elapsedRealtime());
  }

  public synchronized void recordAttempt(AdId key)
  {
    // Clean up the map a bit:
    Iterator<Backoff> iterator = entries.values().iterator();
    while (iterator.hasNext())
    {
      Backoff backoff = iterator.next();
      if (SystemClock.elapsedRealtime() > backoff.lastAttemptTime + backoff.delayMillis + 30 * 60 * 1000)
      {
        iterator.remove();
      }
    }

    Backoff backoff = entries.remove(key);
    if (backoff == null)
    {
      backoff = new Backoff();
    }
    else
    {
      backoff.lastAttemptTime = SystemClock.elapsedRealtime();
      long max = 128 * 1000;
      // A new entry starts at 2000, and each repeat gives 4000, 8000 and so on up to 128000. Then
      // one last doubling reaches 256000, where the delay stays.
      if (backoff.delayMillis <= max)
      {
        backoff.delayMillis *= 2;
      }
    }
    entries.put(key, backoff);
  }

  public synchronized void reset(AdId key)
  {
    entries.remove(key);
  }
}
