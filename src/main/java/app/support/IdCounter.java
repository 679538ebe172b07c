package app.support;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out distinct ids (request codes, menu item ids), counting down from the start value so
 * they stay within 16 bits.
 */
public final class IdCounter {
    public final AtomicInteger counter;

    public IdCounter(int start) {
        this.counter = new AtomicInteger(start);
    }

    public int next() {
        // Returns the current value and then lowers it: a start of 100 gives 100, 99, 98 and so
        // on.
        return counter.getAndDecrement();
    }
}
