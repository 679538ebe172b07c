package app.support;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache of the image loader: one file per key in cache/images, written by CacheWriteTask
 * (key, write time, value) and trimmed to the newest MAX_ENTRIES files.
 */
public final class DiskCache {
    public static final int MAX_ENTRIES = 100;

    public final File dir;
    public int writesUntilTrim = 10;

    public DiskCache(File dir) {
        this.dir = dir;
        // An existing folder is fine here; the result of mkdirs is not checked.
        dir.mkdirs();
    }

    public static DiskCache forContext(Context context) {
        return new DiskCache(new File(context.getCacheDir(), "images"));
    }

    /**
     * The file name is the key's hash in hex (hash 255 gives "ff"), so two keys can share a file.
     * get() compares the stored key to tell them apart.
     */
    public String getFilePath(Object key) {
        return new File(dir, Integer.toHexString(key.hashCode())).getPath();
    }

    /** The value stored for key, or null when there is none or it can't be read. */
    public Object get(String key) {
        File file = new File(getFilePath(key));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (!key.equals(in.readObject())) {
                return null;
            }
            // Skips the write time. The read order must match what CacheWriteTask writes: key,
            // time, value.
            in.readLong();
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void trim() {
        File[] files = dir.listFiles();
        // Nothing is trimmed at or below MAX_ENTRIES files, or when the folder can't be listed.
        if (files == null || files.length <= MAX_ENTRIES) {
            return;
        }
        // Sorts newest first, so every file from index MAX_ENTRIES on is one of the oldest.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = MAX_ENTRIES; i < files.length; i++) {
            files[i].delete();
        }
    }
}
