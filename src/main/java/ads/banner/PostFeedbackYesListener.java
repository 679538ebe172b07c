package ads.banner;

import android.content.DialogInterface;

/**
 * Yes after the feedback: opens the market page, then the activity finishes.
 */
public final class PostFeedbackYesListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.PostFeedbackDialog dialog;

  public PostFeedbackYesListener(FeedbackDialogs.PostFeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // true opens the market page before the activity finishes.
    dialog.openMarketAndFinish("post_yes", true);
  }
}
