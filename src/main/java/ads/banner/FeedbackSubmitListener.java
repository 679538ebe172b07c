package ads.banner;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import analytics.Analytics;

/**
 * OK of the rating dialog: records the rating and text, marks the feedback as given and thanks
 * the user; a rating above the threshold also asks for a market review.
 */
public final class FeedbackSubmitListener implements View.OnClickListener {
  public final FeedbackDialogs.RatingFeedbackDialog dialog;

  public FeedbackSubmitListener(FeedbackDialogs.RatingFeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    float rating = dialog.ratingBar.getRating();
    // Strictly above: a rating equal to the threshold asks for no review.
    boolean hasReview = rating > FeedbackDialogs.ratingThreshold;
    // The cast drops the fraction, so a 3.5-star rating is logged as 3.
    Analytics.logEvent((long) rating, "feedback", dialog.feedbackEdit.getText().toString(), "");
    // apply writes in the background; feedbackSent below marks it for this process at once.
    PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit()
        .putBoolean("feedback_complete", true).apply();
    FeedbackDialogs.feedbackSent = true;
    FeedbackDialogs.PostFeedbackDialog post = new FeedbackDialogs.PostFeedbackDialog(0);
    Bundle arguments = new Bundle();
    arguments.putBoolean("has_review", hasReview);
    arguments.putBoolean("finish_when_done", dialog.finishWhenDone);
    post.setArguments(arguments);
    // Shown before this dialog is dismissed, while its fragment manager is still attached.
    post.show(dialog.getFragmentManager(), null);
    dialog.dismiss();
  }
}
