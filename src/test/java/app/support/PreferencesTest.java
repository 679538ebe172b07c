/*
 * Tests the Preferences store. Values written through PreferencesEditor reach disk after a delayed
 * commit and a background write. A store opened under a name that also has legacy
 * SharedPreferences copies those values once. flush bridges the asynchrony by running the main
 * looper past the delay and then polling the two change counters.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.base.BaseApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /** Lets the delayed commit run, then waits for its background write. */
    static void flush(Preferences prefs) throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Waits up to 500 rounds of 10 ms, about 5 s, for the flushed count to catch up with the
        // number of changes made.
        for (int i = 0; i < 500 && prefs.flushedChangeCount.get() < prefs.changeCount.get(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void writtenValuesSurviveAReloadFromDisk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Preferences prefs = PreferencesStore.Accessor.get(context);
        new PreferencesEditor(prefs).putLong("ads_time", 42L).putString("name", "value").apply();
        flush(prefs);
        assertTrue(prefs.file.exists());

        Preferences reloaded = Preferences.open(context, "prefs");
        assertEquals(42L, reloaded.getLong("ads_time", 0L));
        assertEquals("value", reloaded.getString("name", null));
    }

    @Test
    public void legacyValuesAreImportedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("legacy", 0).edit()
                .putString("s", "old").putInt("i", 7).putBoolean("b", true).commit();
        Preferences prefs = Preferences.open(context, "legacy");
        assertEquals("old", prefs.getString("s", null));
        // The default comes first in this getInt overload, the reverse of getString and getLong.
        assertEquals(7, prefs.getInt(0, "i"));
        // A legacy boolean true reads back as the long 1.
        assertEquals(1L, prefs.getLong("b", 0L));
        flush(prefs);

        context.getSharedPreferences("legacy", 0).edit().putString("s", "changed").commit();
        // Later changes to the legacy preferences are not imported again, so the store still holds
        // "old".
        assertEquals("old", Preferences.open(context, "legacy").getString("s", null));
    }
}
