/*
 * Checks the native share experiment. With share_experiment set to native in the default
 * preferences, ShareExperiment.startShare opens the system chooser around the send intent, and the
 * ShareReceiver it targets reports the chosen app. The test plays the chooser's part by sending
 * the pending broadcast with a chosen component. It then hands the recorded broadcast to a new
 * receiver and checks that the click listeners ran and the analytics log line was written.
 */
package chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The "native" experiment: the system chooser, and its receiver logging the chosen target. */
@RunWith(RobolectricTestRunner.class)
public class ShareExperimentTest {

  @Test
  public void nativeChooserReportsTheChosenTarget() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("share_experiment", "native").commit();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    ShareExperiment.startShare(activity, ShareActivityTest.pickerIntent(app));

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(ShareActivityTest.IMAGE, target.getParcelableExtra(Intent.EXTRA_STREAM));

    // What the system chooser does once the user picks an app: it fills in the component.
    PendingIntent sender = PendingIntent.getBroadcast(app, 0, new Intent(app, ShareExperiment.ShareReceiver.class),
        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
    sender.send(app, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
        new ComponentName("com.example.mail", "com.example.mail.Send")));
    // The sent broadcast is taken from the application's recorded list and given to onReceive
    // directly below.
    Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
    List<String> clicks = new ArrayList<String>();
    ShareActivity.ShareCallback callback = () -> clicks.add("click");
    ShareActivity.clickListeners.add(callback);
    try {
      new ShareExperiment.ShareReceiver().onReceive(app, broadcast);
    } finally {
      // clickListeners is static, so the callback is removed even if onReceive throws, keeping it
      // out of later tests.
      ShareActivity.clickListeners.remove(callback);
    }

    assertEquals(List.of("click"), clicks);
    boolean logged = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
      // The log line names the experiment, the native click event, the chosen package and a count
      // of 1.
      logged |= item.msg.equals("share_experiment/share_click_native/com.example.mail x1");
    }
    assertTrue(logged);
  }
}
