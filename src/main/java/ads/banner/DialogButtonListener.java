package ads.banner;

import android.content.DialogInterface;

/**
 * Cancel of the rating dialog: no market, and the activity finishes.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.BaseFeedbackDialog dialog;

  /**
   * kind is accepted but not kept, so every instance acts the same.
   */
  public DialogButtonListener(FeedbackDialogs.BaseFeedbackDialog dialog, int kind) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // false keeps the market page closed; the activity still finishes.
    dialog.openMarketAndFinish("rating_cancel", false);
  }
}
