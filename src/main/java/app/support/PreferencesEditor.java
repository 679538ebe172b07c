/*
 * SharedPreferences.Editor that writes straight into a Preferences store's maps under the store's
 * monitor, so edits are visible to readers before apply or commit; those two only count a change
 * and schedule the store's delayed flush.
 */
package app.support;

import android.content.SharedPreferences;

import java.util.Set;

public final class PreferencesEditor implements SharedPreferences.Editor {
    public final Preferences cache;

    public PreferencesEditor(Preferences cache) {
        this.cache = cache;
    }

    @Override
    public void apply() {
        // Same counting and single-post scheduling as Preferences.importFrom; the file is written
        // about 100 ms later on a background task.
        cache.changeCount.incrementAndGet();
        if (cache.scheduled.compareAndSet(false, true)) {
            UiUtil.postToMainDelayed(new CommitRunnable(cache), 100);
        }
    }

    @Override
    public SharedPreferences.Editor clear() {
        synchronized (cache) {
            cache.strings.clear();
            cache.longs.clear();
            return this;
        }
    }

    @Override
    public boolean commit() {
        // Returns true before anything reaches disk; write failures are only logged by the flush.
        apply();
        return true;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        synchronized (cache) {
            cache.longs.put(key, value ? 1L : 0L);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        synchronized (cache) {
            // Stores the float's raw bits, so 1.0f is kept as 1065353216; a reader needs
            // Float.intBitsToFloat on the int value.
            cache.longs.put(key, (long) Float.floatToIntBits(value));
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        synchronized (cache) {
            cache.longs.put(key, (long) value);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        synchronized (cache) {
            cache.longs.put(key, value);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        synchronized (cache) {
            cache.strings.put(key, value);
            return this;
        }
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // Removes the key from both maps, since the editor does not track which one holds it.
        synchronized (cache) {
            cache.strings.remove(key);
            cache.longs.remove(key);
            return this;
        }
    }
}
