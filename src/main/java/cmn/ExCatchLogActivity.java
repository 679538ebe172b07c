/*
 * Shows the crash log screen, where the OK button closes it. A CrashReportLoader is given the
 * loading view and the log text view, and it later hides the first and fills the second with the
 * report text.
 */
package cmn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.old.R;

 public class ExCatchLogActivity extends Activity {	
 	@Override public final void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_ex_catch_log);		
 		findViewById(R.id.excatch_log_ok).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				finish();
			}
 		});
 		View loadingView = findViewById(R.id.loading_view);
 		TextView logText = (TextView) findViewById(R.id.excatch_log_text);
 		new CrashReportLoader(loadingView, logText).execute();
 	}
 }
