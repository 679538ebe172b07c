/*
 * Loads displacement data stored as a gzip-compressed stream of big-endian ints. loadDisplacement
 * is static and takes its own File, while an instance only carries one.
 */
package app.face;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import app.support.AppContext;

public final class DiskCache {
    @NonNull
    public final File file;

    public DiskCache(@NonNull File file) {
        this.file = file;
    }

    // Reads a gzip file holding an int count followed by that many ints.
    public static int[] loadDisplacement(@NonNull File file) throws IOException {
        DataInputStream input = null;

        int[] result;
        try {
            // 64 KiB buffers on both the gzip inflater and the buffered reader; a truncated file
            // makes readInt throw EOFException, which propagates after the stream is closed.
            input = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file), 65536), 65536));
            int size = input.readInt();
            // A negative count throws NegativeArraySizeException before any values are read.
            int[] data = new int[size];

            for(int i = 0; i < size; ++i) {
                data[i] = input.readInt();
            }

            result = data;
        } finally {
            // Closes the whole stream chain even when reading fails; input is still null if
            // opening threw.
            AppContext.closeQuietly(input);
        }

        return result;
    }
}
