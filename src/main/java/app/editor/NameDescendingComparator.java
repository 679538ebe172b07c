/*
 * Orders File objects by name in reverse String.compareTo order, so "b" sorts before "a"; other
 * element types throw ClassCastException.
 */
package app.editor;

import java.io.File;
import java.util.Comparator;

public final class NameDescendingComparator implements Comparator {

    @Override
    public final int compare(final Object o1, final Object o2) {
        final File file1 = (File) o1;
        final File file2 = (File) o2;
        return -file1.getName().compareTo(file2.getName());
    }
}
