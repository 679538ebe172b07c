/*
 * Click listener that calls show on its DialogLayoutFactory whenever the view is clicked.
 */
package ads.banner;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener
{
  public final DialogLayoutFactory target;

  public ButtonClickListener(DialogLayoutFactory target)
  {
    this.target = target;
  }

  @Override
  public final void onClick(View v)
  {
    target.show();
  }
}
