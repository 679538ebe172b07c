/*
 * Accepts names starting with "original" or "result" and ending in ".jpeg", plus exactly
 * "params.dat"; for example, "result_2.jpg" is rejected and so survives cleanBadResults.
 */
package app.editor;

import java.io.File;
import java.io.FilenameFilter;

public final class ResultFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(final File dir, String name) {
        if (name.startsWith("original") && name.endsWith(".jpeg")) {
            return true;
        }
        if (name.startsWith("result") && name.endsWith(".jpeg")) {
            return true;
        }
        if (name.equals("params.dat")) {
            return true;
        }
        return false;
    }
}
