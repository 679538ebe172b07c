package ads.banner;

import android.content.DialogInterface;

/**
 * Yes after the feedback: opens the market page, then the activity finishes.
 */
public final class FullAdDialogListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.PostFeedbackDialog dialog;

  public FullAdDialogListener(FeedbackDialogs.PostFeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialog.openMarketAndFinish("post_yes", true);
  }
}
