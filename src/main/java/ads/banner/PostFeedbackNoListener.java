package ads.banner;

import android.content.DialogInterface;

/**
 * No after the feedback: no market, and the activity finishes.
 */
public final class PostFeedbackNoListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.PostFeedbackDialog dialog;

  public PostFeedbackNoListener(FeedbackDialogs.PostFeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // false keeps the market page closed; each button passes its own tag.
    dialog.openMarketAndFinish("post_no", false);
  }
}
