/*
 * Accepts every name except those starting with tmp_ or invalid_; the invalid_ prefix is the one
 * ResultDeleter.markInvalid adds.
 */
package app.editor;

import java.io.File;
import java.io.FilenameFilter;

public final class TempFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(final File file, final String name) {
        return !name.startsWith("tmp_") && !name.startsWith("invalid_");
    }
}
