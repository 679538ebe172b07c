/*
 * Access-ordered LinkedHashMap of soft references that evicts the least recently used entry once
 * it holds more than 100; the constructor argument sets only the initial capacity.
 */
package app.support;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("serial")
public final class SoftLruMap extends LinkedHashMap<Object, SoftReference<Object>> {
    public final int maxEntries;

    public SoftLruMap(int size) {
        super(size, 0.75f, true);
        this.maxEntries = 100;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<Object, SoftReference<Object>> eldest) {
        return size() > maxEntries;
    }
}
