/*
 * Drives the crash reporter end to end under Robolectric: each test calls the installed default
 * uncaught-exception handler directly, opens the crash screen it started, presses its buttons and
 * checks what reaches a local HTTP server and the stored report list. The server and the
 * excatch.url system property are set up before each test and removed after it, so the handler
 * posts to this test's server. Background sends and log loading are awaited by polling while
 * draining the main looper. The second test shows the remembered choice: once saved, later crashes
 * skip the screen and either send at once or drop the report.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;

import cmn.CrashReports;
import cmn.ExCatchActivity;
import cmn.ExCatchLogActivity;
import cmn.ExCatchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

  private ExCatchServer server;
  private Application app;

  @Before public void setUp() throws Exception {
    // init ran in EffectsApplication.onCreate: the handler of every thread is now the crash reporter.
    app = RuntimeEnvironment.getApplication();
    // Port 0 lets the server pick a free port; port() then reports the one it bound, which goes
    // into the URL the handler reads.
    server = new ExCatchServer(0);
    System.setProperty("excatch.url", "http://localhost:" + server.port() + "/excatch");
  }

  @After public void tearDown() {
    server.server.stop(0);
    System.clearProperty("excatch.url");
    // Resetting the default handler leaves no crash reporter installed as the process-wide default
    // once the test ends.
    Thread.setDefaultUncaughtExceptionHandler(null);
  }

  private void crash(String message) {
    // Calls the handler directly instead of throwing, so the test thread keeps running after the
    // crash.
    Thread.getDefaultUncaughtExceptionHandler()
        .uncaughtException(Thread.currentThread(), new IllegalStateException(message));
  }

  /** The crash screen the handler opened. */
  private Activity crashScreen() {
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(ExCatchActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(ExCatchActivity.class, intent).setup().get();
  }

  /** Runs the main looper until the background work is done (at most 10 s). */
  private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
    // Polls up to 200 times with 50 ms sleeps, about 10 s, idling the main looper each round so
    // results posted from background threads reach the views.
    for (int i = 0; i < 200 && !done.call(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.call());
  }

  @Test public void crashOpensScreenLogShowsReportCancelDropsSendSends() throws Exception {
    crash("first crash");
    Activity screen = crashScreen();

    // The link opens the log screen, which shows the stored report.
    TextView message = screen.findViewById(R.id.excatch_dialog_message);
    Spanned text = (Spanned) message.getText();
    // The message text holds a clickable span; calling onClick on its first span does what tapping
    // the link would do.
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
    Intent logIntent = shadowOf(screen).getNextStartedActivity();
    assertEquals(ExCatchLogActivity.class.getName(), logIntent.getComponent().getClassName());
    final TextView log = Robolectric.buildActivity(ExCatchLogActivity.class, logIntent).setup().get()
        .findViewById(R.id.excatch_log_text);
    waitFor(() -> log.getVisibility() == View.VISIBLE);
    assertTrue(log.getText().toString().contains("java.lang.IllegalStateException: first crash"));

    // Cancel drops the report and sends nothing.
    screen.findViewById(R.id.excatch_cancel_button).performClick();
    assertTrue(screen.isFinishing());
    assertTrue(CrashReports.readAll().isEmpty());

    crash("second crash");
    screen = crashScreen();
    screen.findViewById(R.id.excatch_send_button).performClick();
    assertTrue(screen.isFinishing());
    waitFor(() -> server.received.size() == 1 && CrashReports.readAll().isEmpty());
    // The body starts with the remember flag, false here because the box was left unchecked,
    // followed by the exception line of the stack trace.
    assertTrue(server.received.get(0).startsWith("always=false\njava.lang.IllegalStateException: second crash"));
    // Sending without ticking the box leaves no saved choice, so the preference still reads its
    // default 0.
    assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("excatch_saved_choice", 0));
  }

  @Test public void rememberedChoiceIsHonouredNextTime() throws Exception {
    crash("asked");
    Activity screen = crashScreen();
    ((CheckBox) screen.findViewById(R.id.excatch_remember_box)).setChecked(true);
    screen.findViewById(R.id.excatch_send_button).performClick();
    waitFor(() -> server.received.size() == 1 && CrashReports.readAll().isEmpty());
    assertTrue(server.received.get(0).startsWith("always=true\n"));

    // Always send: no screen, the report is sent before the handler returns.
    crash("sent without asking");
    // No activity is started, and the report has already reached the server without any waitFor,
    // so this send ran inside the handler call.
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(2, server.received.size());
    assertTrue(server.received.get(1).contains("sent without asking"));

    // Wiping the preferences removes the saved always-send choice, so the next crash asks again.
    PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    crash("asked again");
    screen = crashScreen();
    ((CheckBox) screen.findViewById(R.id.excatch_remember_box)).setChecked(true);
    screen.findViewById(R.id.excatch_cancel_button).performClick();

    // Never send: no screen and no report kept.
    crash("dropped without asking");
    assertNull(shadowOf(app).getNextStartedActivity());
    assertTrue(CrashReports.readAll().isEmpty());
    assertEquals(2, server.received.size());
  }
}
