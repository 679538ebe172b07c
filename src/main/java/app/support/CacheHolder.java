/*
 * Holds one SoftLruMap, given capacity 135 so its 100 entries fit without rehashing.
 */
package app.support;

public final class CacheHolder<K, T> {
    public final SoftLruMap cache;

    public CacheHolder() {
        cache = new SoftLruMap((int) Math.ceil(100 / 0.75F) + 1);
    }
}
