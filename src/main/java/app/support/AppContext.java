/*
 * Holds the process-wide application Context and small stream helpers; getAppContext throws
 * IllegalStateException until appContext has been assigned, and readStream gathers a whole stream
 * into memory.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;

public final class AppContext {
	
	public final static int DEFAULT_FLAGS = 0;
	
	@SuppressLint("StaticFieldLeak")
	public static volatile Context appContext;
	
	/**
	 * Ignores a null stream and swallows any IOException from close, so it can sit in finally
	 * blocks without hiding an earlier exception.
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ex) {
			}
		}
	}
	
	public static Context getAppContext() {
		Context context = appContext;
		if (context == null) {
			throw new IllegalStateException("AppContext.get() called before init()");
		}
		return context;
	}
	
	/**
	 * Reads in 8 KB chunks until read returns -1, so the result holds every remaining byte; the
	 * input stream itself is left open for the caller to close.
	 */
	public static byte[] readStream(FilterInputStream in) throws IOException {
		ByteArrayOutputStream dumpOut = null;
		
		try {
			dumpOut = new ByteArrayOutputStream();
			
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				dumpOut.write(buffer, 0, bytesRead);
			}
			
			return dumpOut.toByteArray();
			
		} finally {
			closeQuietly(dumpOut);
		}
	}
	
}
