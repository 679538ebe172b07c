/*
 * Joins every stored crash report into one string and then shows it in place of a loading view. A
 * read that throws an IOException shows a fixed failure message instead.
 */
package cmn;

import android.view.View;
import android.widget.TextView;

import app.support.AsyncTask;

import java.io.IOException;

 public final class CrashReportLoader extends AsyncTask<Void, Void, String> {
 	public final View loadingView;
 	public final TextView logText;
 	
 	public CrashReportLoader(View loadingView, TextView logText) {
 		this.loadingView = loadingView;
 		this.logText = logText;
 	}

 	@Override public final String doInBackground(Void... params) {
 		// This stays the result only when reading throws. A read with no reports returns an empty
 		// string, not this message.
 		String text = "Couldn't read crash report.";
 		try {
	 		StringBuilder builder = new StringBuilder();
	 		for (CrashReports.CrashReport report : CrashReports.readAll()) {
				// Reports are separated by a newline, with none before the first report or after
				// the last.
				if (builder.length() > 0) {
					builder.append('\n');
				}
				for (byte b : report.data) {
					// Report bytes are stored XOR-ed with 0xff.
					builder.append((char) (((b & 0xff) ^ 0xff)));
				}
	 		}
			text = builder.toString();
 		} catch (IOException e) {
 			// Ignore. The error message is shown instead.
 		}
 		return text;
 	}
 	
 	@Override public final void onPostExecute(String result) {
 		loadingView.setVisibility(View.GONE);
 		logText.setText(result);
 		logText.setVisibility(View.VISIBLE);
 	}
 }
