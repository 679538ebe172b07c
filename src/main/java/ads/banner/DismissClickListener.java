/*
 * Dialog button listener that calls AppAlertState.discard with its DialogConfig and false,
 * whichever button was pressed.
 */
package ads.banner;

import android.content.DialogInterface;

import ads.data.DialogConfig;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
  public final DialogConfig dialog;

  public DismissClickListener(DialogConfig dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface arg0, int which)
  {
    AppAlertState.discard(dialog, false);
  }
}
