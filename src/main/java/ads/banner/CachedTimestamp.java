/*
 * Plain holder of a timestamp and a string value, reachable through the static `instance` field.
 */
package ads.banner;

public final class CachedTimestamp {
  public static CachedTimestamp instance;

  public long timestamp;

  public String value;
}
