/*
 * On a dialog button click, applies the chosen DialogConfig through AppConfig.apply with true,
 * then shows a follow-up dialog through DialogLauncher with the choice's message and a translated
 * button style.
 */
package ads.banner;

import android.app.Activity;
import android.content.DialogInterface;

import schema.DialogConfig;

/** {@link DialogInterface.OnClickListener} that shows dialog when a button is clicked */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
  public final Activity activity;

  /** Choice to display with given button */
  public final DialogConfig choice;

  public DialogChoiceListener(Activity activity, DialogConfig choice) {
    this.choice = choice;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppConfig.apply(choice, true);
    String text = choice.message;
    int buttonStyle;
    // Maps the config's style code to the launcher's: 0 becomes 1, 1 becomes 2, 3 and 4 stay as
    // they are, and anything else, including 2, falls back to 1.
    switch (choice.buttonStyle) {
      case 0:
        buttonStyle = 1;
        break;
      case 1:
        buttonStyle = 2;
        break;
      case 3:
        buttonStyle = 3;
        break;
      case 4:
        buttonStyle = 4;
        break;
      default:
        buttonStyle = 1;
        break;
    }
    DialogLauncher.show(activity, text, buttonStyle);
  }
}
