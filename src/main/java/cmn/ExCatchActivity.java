package cmn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;

import app.support.AppContext;
import app.support.AsyncTask;
import app.support.FlagResetTask;

 /**
  * Crash dialog that lets the user cancel or send the report, optionally remembering the choice
  * and linking to the crash log.
  */
 public class ExCatchActivity extends Activity {
 	@Override public final void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		// With onBackPressed ignored as well, only the two buttons can close the dialog.
 		setFinishOnTouchOutside(false);
 		
 		setContentView(R.layout.activity_ex_catch);
 		TextView messageView = (TextView) findViewById(R.id.excatch_dialog_message);
 		String message = getString(R.string.excatch_dialog_message);
 		// The text between the first and the last underscore becomes a link to the crash log.
 		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override public final void onClick(View widget) {
				startActivity(new Intent(ExCatchActivity.this, ExCatchLogActivity.class));
			}
 		};
 		// The string must hold exactly two underscores. end is the last underscore's index minus
 		// one because the first underscore is gone once replace runs. For example, "a_bc_d" gives
 		// start 1 and end 3; in "abcd", [1,3) covers "bc".
 		int start = message.indexOf('_');
 		int end = message.lastIndexOf('_') - 1; // -1 to reflect already having deleted a character.
 		message = message.replace("_", "");
 		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(message);
 		spanBuilder.setSpan(clickableSpan, start, end, 0);
 		messageView.setText(spanBuilder);
 		messageView.setMovementMethod(LinkMovementMethod.getInstance());
 		
 		final CheckBox rememberBox = (CheckBox) findViewById(R.id.excatch_remember_box);
 		
 		findViewById(R.id.excatch_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				if (rememberBox.isChecked()) {
					// Saved choices are stored by their ordinal.
					PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext()).edit()
							.putInt("excatch_saved_choice", 2).apply();
				}
				ExCatchState.cancelReport();
				finish();
			}
 		});
 		
 		findViewById(R.id.excatch_send_button).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				if (rememberBox.isChecked()) {
					PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext()).edit()
							.putInt("excatch_saved_choice", 1).apply();
				}
				// Whichever path sets the flag first starts the reset task, so the task runs at
				// most once however often send is tapped.
				if (ExCatchState.sent.compareAndSet(false, true)) { // Thread-safety.
					// apply() updates the in-memory preferences at once, so a choice saved just
					// above is already read here. With nothing saved, ordinal 0 is used. Sending
					// is allowed only when the stored choice is ALWAYS_SEND.
					boolean allowSend = (ExCatchState.Choice.values()[PreferenceManager.getDefaultSharedPreferences(
							AppContext.getAppContext()).getInt("excatch_saved_choice", 0)] == ExCatchState.Choice.ALWAYS_SEND);
					AsyncTask.executeTask(new FlagResetTask(allowSend));
				}
				// The dialog closes even when the report was already handled.
				finish();		
			}
 		});
 	}
 	
 	@Override
 	public final void onBackPressed() {
 		// The crash dialog must be closed with the buttons.
 	}
 }
