package cmn;

import com.appspot.swisscodemonkeys.old.R;

import app.support.AppContext;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands the stored crash reports on to the report server: the system property "excatch.url" names
 * it, else the string excatch_report_url.
 */
public final class BackgroundJob {
	/** Set while reports are being sent; FlagResetTask clears it. */
	public static final AtomicBoolean running = new AtomicBoolean();

	/**
	 * POSTs each report as plain text, with always=true when the user chose to always send, and
	 * deletes it once the server took it. A failed send keeps the rest for the next time.
	 */
	public static void execute(boolean alwaysSend) throws IOException {
		running.set(true);
		String url = System.getProperty("excatch.url",
				AppContext.getAppContext().getString(R.string.excatch_report_url));
		for (CrashReports.CrashReport report : CrashReports.readAll()) {
			byte[] body = new byte[report.data.length];
			for (int i = 0; i < body.length; i++) {
				// Undoes the file's XOR with 0xff to restore the ISO-8859-1 text: a stored 0xbe
				// becomes 0x41.
				body[i] = (byte) (report.data[i] ^ 0xff);
			}
			// The query is either ?always=true or ?always=false.
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "?always=" + alwaysSend).openConnection();
			try {
				connection.setDoOutput(true);
				// A fixed length sends Content-Length and streams the body without buffering it
				// again.
				connection.setFixedLengthStreamingMode(body.length);
				connection.setRequestProperty("Content-Type", "text/plain; charset=ISO-8859-1");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
				int code = connection.getResponseCode();
				// A non-2xx answer throws before the delete, so this report and all later ones
				// stay for the next run.
				if (code / 100 != 2) {
					throw new IOException("Crash report server answered " + code);
				}
			} finally {
				connection.disconnect();
			}
			// Reached only after a 2xx answer.
			report.file.delete();
		}
	}
}
