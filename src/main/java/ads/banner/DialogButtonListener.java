package ads.banner;

import android.content.DialogInterface;

/**
 * Cancel of the rating dialog: no market, and the activity finishes.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
  public final FeedbackDialogs.BaseFeedbackDialog dialog;
  public final int kind;

  public DialogButtonListener(FeedbackDialogs.BaseFeedbackDialog dialog, int kind) {
    this.dialog = dialog;
    this.kind = kind;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialog.openMarketAndFinish("rating_cancel", false);
  }
}
