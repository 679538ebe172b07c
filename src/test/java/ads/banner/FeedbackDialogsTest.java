/*
 * Robolectric tests of FeedbackDialogs: when the prompt may appear, and what showing, cancelling
 * and a high rating write to the default shared preferences. Each test seeds the preference keys
 * directly and idles the main looper so posted dialog work runs before it inspects the latest
 * dialog.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;

import com.appspot.swisscodemonkeys.old.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogsTest {
  /**
   * Seconds in a day; feedback_last_shown is stored as whole seconds, matching now().
   */
  private static final int DAY = 24 * 3600;
  private Activity activity;
  private SharedPreferences prefs;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    prefs = PreferenceManager.getDefaultSharedPreferences(activity);
  }

  private static int now() {
    return (int) (System.currentTimeMillis() / 1000L);
  }

  @Test
  public void promptShowsOnlyWhenItsRuleSaysSo() {
    prefs.edit().putInt("feedback_last_shown", now() - 4 * DAY).apply();
    assertTrue(FeedbackDialogs.shouldShowFeedback(prefs));
    // A prompt shown one day ago is too recent, while four days ago passes; three times shown
    // blocks the prompt even then.
    prefs.edit().putInt("feedback_last_shown", now() - DAY).apply();
    assertFalse(FeedbackDialogs.shouldShowFeedback(prefs));
    prefs.edit().putInt("feedback_last_shown", now() - 4 * DAY).putInt("feedback_times_shown", 3).apply();
    assertFalse(FeedbackDialogs.shouldShowFeedback(prefs));
    // The count is reset but the last showing is still four days ago, so the completed flag alone
    // keeps the prompt hidden.
    prefs.edit().putInt("feedback_times_shown", 0).putBoolean("feedback_complete", true).apply();
    assertFalse(FeedbackDialogs.shouldShowFeedback(prefs));
  }

  @Test
  public void shownPromptIsCountedAndCancelFinishes() {
    prefs.edit().putInt("feedback_last_shown", now() - 4 * DAY).apply();
    FeedbackDialogs.showFeedbackDialog(activity, new FeedbackDialogs.SimpleFeedbackDialog(0));
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Showing the dialog counts it and stops shouldShowFeedback from passing again straight away.
    assertEquals(1, prefs.getInt("feedback_times_shown", 0));
    assertFalse(FeedbackDialogs.shouldShowFeedback(prefs));
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void highRatingIsKeptAndAsksForReview() {
    FeedbackDialogs.showFeedbackDialog(activity, new FeedbackDialogs.RatingFeedbackDialog(0));
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((RatingBar) dialog.findViewById(R.id.feedback_ratingbar)).setRating(5f);
    // Five stars followed by the positive button marks feedback complete and opens a second dialog
    // with the store text visible, and the activity stays open.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(prefs.getBoolean("feedback_complete", false));
    AlertDialog post = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(View.VISIBLE, post.findViewById(R.id.feedback_marketcopy).getVisibility());
    assertFalse(activity.isFinishing());
  }
}
