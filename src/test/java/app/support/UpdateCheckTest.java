/*
 * Exercises the update check that a resumed BaseActivity starts. A local update server serves
 * files from a temporary folder, the default preferences point update_base_url at it, and the test
 * waits until the check writes either lastUpdateCheck or lastFailedCheck. One test gives the
 * server no file and expects a failed check with the running flag cleared. The other serves an
 * update list and expects its settings stored as strings, the popup number recorded and a dialog
 * shown with the update's title. Each server starts on a free port and is stopped in a finally
 * block.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.base.BaseApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * An empty concrete subclass so Robolectric can build and resume a BaseActivity, which starts
     * the check.
     */
    public static class HostActivity extends BaseActivity {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Resumes a BaseActivity, which starts the check, and waits for the check's outcome. */
    static ActivityController<HostActivity> resumeAndCheck(SharedPreferences prefs) throws InterruptedException {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        // Polls up to 500 rounds of 10 ms, about 5 s, idling the main looper so the check's
        // outcome is applied; it stops as soon as either key is written.
        for (int i = 0; i < 500 && !prefs.contains("lastUpdateCheck") && !prefs.contains("lastFailedCheck"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return controller;
    }

    @Test
    public void aMissingUpdateFileIsAFailedCheck() throws Exception {
        HttpServer server = UpdateServer.start(folder.newFolder(), 0);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            prefs.edit().putString("update_base_url", "http://localhost:" + server.getAddress().getPort()).commit();
            resumeAndCheck(prefs);
            assertTrue(prefs.contains("lastFailedCheck"));
            assertFalse(prefs.contains("lastUpdateCheck"));
            // The static running flag is back to false once the failed check has finished.
            assertFalse(cmn.UpdateChecker.checkRunning);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void checkStoresSettingsAndShowsTheUpdatePopup() throws Exception {
        File updates = folder.newFolder();
        // The update list is written under a file named for the app's package, holding one update
        // element and two settings.
        Files.write(new File(updates, "com.appspot.swisscodemonkeys.old.xml").toPath(), (
                "<updates><update package='com.appspot.swisscodemonkeys.old' version='2' popup='1'"
                + " link='market://details?id=com.appspot.swisscodemonkeys.old' title='New'/>"
                + "<setting name='minver' value='5'/><setting name='scmset' value='on'/></updates>")
                .getBytes(StandardCharsets.UTF_8));
        HttpServer server = UpdateServer.start(updates, 0);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            prefs.edit().putString("update_base_url", "http://localhost:" + server.getAddress().getPort()).commit();

            resumeAndCheck(prefs);
            assertTrue(prefs.contains("lastUpdateCheck"));
            assertEquals("5", prefs.getString("minver", null));
            assertEquals("on", prefs.getString("scmset", null));
            // The update's popup='1' attribute is what ends up stored as lastPopup.
            assertEquals(1, prefs.getInt("lastPopup", 0));
            assertEquals("New", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            server.stop(0);
        }
    }
}
