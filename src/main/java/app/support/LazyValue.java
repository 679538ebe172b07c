/*
 * Computes its value on the first get and caches it. Double-checked locking on a volatile field
 * means concurrent callers run the supplier once for a non-null result.
 */
package app.support;

import java.util.function.Supplier;

public final class LazyValue<T> implements Supplier<T> {
    public final Supplier<T> supplier;
    public volatile T value;
    public volatile boolean initialized = false;

    public LazyValue(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public final T get() {
        T v = this.value;
        // A null result is not cached: initialized becomes true, but the next get runs the
        // supplier again.
        if (v == null) {
            synchronized (this) {
                v = this.value;
                if (v == null) {
                    v = supplier.get();
                    this.value = v;
                    this.initialized = true;
                }
            }
        }
        return v;
    }
}
