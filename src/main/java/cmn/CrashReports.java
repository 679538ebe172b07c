/*
 * write turns a report into bytes, scrambles them and stores them in a new file named by the
 * current millisecond. readAll lists these files, sorts them by name and reads each one back
 * whole, with the file kept alongside so the caller can delete it after use. deleteAll removes
 * every listed report.
 */
package cmn;

import app.support.AppContext;
import app.support.TraceFileFilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored crash reports: one ".trace" file each in files/excatch, holding the report's
 * ISO-8859-1 bytes XOR-ed with 0xff, as CrashReportLoader and BackgroundJob read them.
 */
public final class CrashReports {
	public static final class CrashReport {
		public final File file;
		public final byte[] data;

		public CrashReport(File file, byte[] data) {
			this.file = file;
			this.data = data;
		}
	}

	public static File directory() {
		return new File(AppContext.getAppContext().getFilesDir(), "excatch");
	}

	public static void write(String report) throws IOException {
		File dir = directory();
		dir.mkdirs();
		// ISO-8859-1 maps each char to one byte, so the byte count equals the string length.
		byte[] data = report.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < data.length; i++) {
			// XOR with 0xff is its own inverse, so BackgroundJob's same XOR restores the text. For
			// example, 'A' (0x41) is stored as 0xBE.
			data[i] ^= (byte) 0xff;
		}
		FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".trace"));
		try {
			out.write(data);
		} finally {
			// The stream is closed even when write fails, and close errors are swallowed.
			AppContext.closeQuietly(out);
		}
	}

	/** The reports oldest first (their names are the times they were written). */
	public static List<CrashReport> readAll() throws IOException {
		List<CrashReport> reports = new ArrayList<CrashReport>();
		File[] files = directory().listFiles(new TraceFileFilter());
		// listFiles gives null when the folder is missing or unreadable, so that case yields an
		// empty list.
		if (files == null) {
			return reports;
		}
		Arrays.sort(files);
		for (File file : files) {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
			try {
				// An IOException while reading stops readAll and propagates, after the stream is
				// closed.
				reports.add(new CrashReport(file, AppContext.readStream(in)));
			} finally {
				AppContext.closeQuietly(in);
			}
		}
		return reports;
	}

	public static void deleteAll() {
		File[] files = directory().listFiles(new TraceFileFilter());
		if (files != null) {
			for (File file : files) {
				// delete failures are ignored, so a file that could not be removed is read again
				// next time.
				file.delete();
			}
		}
	}
}
