package ads.banner;

import android.content.DialogInterface;

/**
 * Cancel of the simple rating prompt: no market, and the activity finishes.
 */
public final class SimpleFeedbackCancelListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.BaseFeedbackDialog dialog;

  public SimpleFeedbackCancelListener(FeedbackDialogs.BaseFeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // false keeps the market page closed; each button passes its own tag.
    dialog.openMarketAndFinish("simple_cancel", false);
  }
}
