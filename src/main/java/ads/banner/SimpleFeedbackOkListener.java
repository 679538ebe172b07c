package ads.banner;

import android.content.DialogInterface;

/**
 * OK of the simple rating prompt: opens the market page, then the activity finishes.
 */
public final class SimpleFeedbackOkListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.BaseFeedbackDialog dialog;

  /**
   * kind is accepted but not kept, so every instance acts the same.
   */
  public SimpleFeedbackOkListener(FeedbackDialogs.BaseFeedbackDialog dialog, int kind) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // true opens the market page before the activity finishes.
    dialog.openMarketAndFinish("simple_ok", true);
  }
}
