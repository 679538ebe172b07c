/*
 * Accepts file names ending in .trace; the match is case-sensitive.
 */
package app.support;

import java.io.File;
import java.io.FilenameFilter;

public final class TraceFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String s) {
		return s.endsWith(".trace");
	}
}
