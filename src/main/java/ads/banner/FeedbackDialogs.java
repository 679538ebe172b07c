/*
 * Decides when to ask the user for app feedback, records each prompt in the default
 * SharedPreferences, and shows one of three DialogFragment variants. shouldShowFeedback reads
 * feedback_last_shown, feedback_times_shown and feedback_complete; showFeedbackDialog updates the
 * first two before it shows a dialog. The public statics serve as shared settings for every
 * dialog. Each dialog extends BaseFeedbackDialog, which reads a finish_when_done argument and then
 * closes the host activity on cancel or after the market step.
 */
package ads.banner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;

import analytics.Analytics;
import androidx.appcompat.app.AppCompatActivity;

import app.support.AppInfo;
import app.support.ErrorLog;
import app.support.UiHelpers;
import app.support.UiHelpers.AdDialogHolder;

@TargetApi(11)
public final class FeedbackDialogs
{
  /**
   * Any of these texts left null is filled from string resources on the next showFeedbackDialog
   * call, and values set beforehand are kept.
   */
  public static String title;
  public static String message;
  public static double ratingThreshold = 3.9d;
  public static String feedbackText;
  public static String feedbackTextAfter;
  public static int minDaysBetweenShows = 3;
  public static int maxTimesToShow = 3;
  public static boolean feedbackSent;
  /**
   * Asks for a star rating (RatingFeedbackDialog) instead of the simple prompt.
   */
  public static boolean preferRatingDialog;

  /**
   * Returns false for four specific installer values and for a blocked app. Otherwise feedback is
   * due when three things hold. The current time in seconds must pass feedback_last_shown, or the
   * install time before any show, by minDaysBetweenShows days (3 gives 259200 seconds). Fewer than
   * maxTimesToShow shows must be counted, and feedback_complete must not be set.
   */
  public static boolean shouldShowFeedback(SharedPreferences prefs) {
    AppInfo info = AppInfo.get();
    if (!"amzn".equals(info.installer) &&
        !"com.amazon.venezia".equals(info.installerPackage) &&
        !"huawei".equals(info.installer) &&
        !"com.huawei.appmarket".equals(info.installerPackage) &&
        !info.blocked) {
      int lastShown = prefs.getInt("feedback_last_shown", info.getInstallTime());

      boolean feedbackGiven = prefs.getBoolean("feedback_complete", false);

      int timesShown = prefs.getInt("feedback_times_shown", 0);
      boolean shouldShow = (int) (System.currentTimeMillis() / 1000L) > lastShown + minDaysBetweenShows * 24 * 3600 && timesShown < maxTimesToShow;
      return shouldShow && !feedbackGiven;
    }
    return false;
  }

  /**
   * Creates the builder for the dialog.
   */
  public static AdDialogHolder createDialogBuilder(Activity activity)
  {
    AdDialogHolder holder;
    if (activity instanceof AppCompatActivity) {
        holder = new AdDialogHolder();
        holder.activity = activity;
        holder.builder = new AlertDialog.Builder(holder.activity);
    } else {
        holder = UiHelpers.getInstance().createDialogHolder(activity);
    }
    return holder;
  }

  public static void showFeedbackDialog(Activity activity, BaseFeedbackDialog feedbackDialog)
  {
    if (feedbackText == null)
    {
      feedbackText = activity.getString(R.string.feedback_text);
    }
    if (feedbackTextAfter == null)
    {
      feedbackTextAfter = activity.getString(R.string.feedback_text_after);
    }
    if (title == null)
    {
      title = activity.getString(R.string.feedback_simple_title);
    }
    if (message == null)
    {
      message = activity.getString(R.string.feedback_simple_message);
    }

    // The show is recorded before the dialog appears, so a show that fails still counts toward
    // maxTimesToShow. apply writes the change in the background.
    long currentTimeSeconds = System.currentTimeMillis() / 1000L;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("feedback_last_shown", (int) currentTimeSeconds);
    editor.putInt("feedback_times_shown", prefs.getInt("feedback_times_shown", 0) + 1);
    editor.apply();
    
    Bundle arguments = new Bundle();
    // BaseFeedbackDialog.onCreate reads this flag, so the host activity finishes when the dialog
    // is cancelled or the market step ends.
    arguments.putBoolean("finish_when_done", true);
    feedbackDialog.setArguments(arguments);
    try
    {
      feedbackDialog.show(activity.getFragmentManager(), null);
    }
    catch (IllegalStateException e)
    {
      ErrorLog.logException("feedbackdialog", e);
      activity.finish();
    }
  }

  public static final class RatingFeedbackDialog extends BaseFeedbackDialog
  {
    public EditText feedbackEdit;
    public RatingBar ratingBar;

    public RatingFeedbackDialog()
    {
    }

    public RatingFeedbackDialog(int ignored)
    {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
      AdDialogHolder adDialogHolder = createDialogBuilder(getActivity());
      AlertDialog.Builder builder = adDialogHolder.builder;
      @SuppressLint("InflateParams")
      View content = LayoutInflater.from(adDialogHolder.activity).inflate(R.layout.feedback_dialog, null);
      ratingBar = (RatingBar) content.findViewById(R.id.feedback_ratingbar);
      feedbackEdit = (EditText) content.findViewById(R.id.feedback_feedback);
      TextView textView = (TextView) content.findViewById(R.id.feedback_thanks);
      textView.setText(feedbackText);
      builder.setView(content);
      // A null listener still creates the OK button, and onResume needs that button in order to
      // attach its own listener.
      builder.setPositiveButton(android.R.string.ok, null);
      builder.setNegativeButton(android.R.string.cancel, new DialogButtonListener(this, 0));
      return builder.create();
    }

    @Override
    public final void onResume() {
      super.onResume();
      AlertDialog alertDialog = (AlertDialog) getDialog();
      // getDialog is only set once the dialog exists, which it does by onResume.
      Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
      // Setting the Button's listener directly replaces AlertDialog's handler, so tapping OK no
      // longer dismisses the dialog on its own; FeedbackSubmitListener decides what happens. A
      // fresh listener is installed on every resume.
      positiveButton.setOnClickListener(new FeedbackSubmitListener(this));
    }
  }

  public static final class SimpleFeedbackDialog extends BaseFeedbackDialog
  {
    public SimpleFeedbackDialog()
    {
    }

    public SimpleFeedbackDialog(int ignored)
    {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
      AlertDialog.Builder builder = createDialogBuilder(getActivity()).builder;
      builder.setTitle(title);
      builder.setMessage(message);
      builder.setPositiveButton(android.R.string.ok, new SimpleFeedbackOkListener(this, 0));
      builder.setNegativeButton(R.string.feedback_simple_cancel, new SimpleFeedbackCancelListener(this));
      return builder.create();
    }
  }

  public static final class PostFeedbackDialog extends BaseFeedbackDialog
  {
    public boolean hasReview;

    public PostFeedbackDialog()
    {
    }

    public PostFeedbackDialog(int ignored)
    {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
      // getArguments must be non-null here and in onCreate, so this fragment needs an arguments
      // bundle before it is shown. A missing has_review key reads as false.
      hasReview = getArguments().getBoolean("has_review");
      AdDialogHolder adDialogHolder = createDialogBuilder(getActivity());
      AlertDialog.Builder builder = adDialogHolder.builder;
      @SuppressLint("InflateParams")
      View content = LayoutInflater.from(adDialogHolder.activity).inflate(R.layout.post_feedback, null);
      content.findViewById(R.id.feedback_marketcopy).setVisibility(hasReview ? View.VISIBLE : View.GONE);
      TextView textView = (TextView) content.findViewById(R.id.feedback_thanks);
      textView.setText(feedbackTextAfter);
      builder.setView(content);
      builder.setPositiveButton(R.string.feedback_yes, new PostFeedbackYesListener(this));
      builder.setNegativeButton(R.string.feedback_no, new PostFeedbackNoListener(this));
      return builder.create();
    }
  }

  /**
   * getArguments is read in onCreate, so every subclass must be given an arguments bundle before
   * it is created.
   */
  public static abstract class BaseFeedbackDialog extends DialogFragment {
    public boolean finishWhenDone;
    /**
     * Logs a feedback_market event with value 1 or 0 and the label, then opens the app's own
     * market details page if asked. Any failure to start that activity, such as no app handling
     * the URI, is printed and ignored, so finishing still happens.
     */
    public final void openMarketAndFinish(String label, boolean openMarket)
    {
        Analytics.logEvent(openMarket ? 1l : 0l, "feedback_market", label, "");
        if (openMarket) {
            Activity activity = getActivity();
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (finishWhenDone) {
            getActivity().finish();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (finishWhenDone) {
            getActivity().finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        finishWhenDone = getArguments().getBoolean("finish_when_done");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Taps outside the dialog don't cancel it, which leaves the back key and the buttons as
        // the ways out.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
  }
}
