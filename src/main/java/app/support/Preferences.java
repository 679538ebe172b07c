/*
 * File-backed key-value store holding strings and longs in two in-memory maps guarded by the
 * instance's monitor. open loads a store from an "ab" directory under the app's files dir, or,
 * when no data file exists yet, imports a same-named SharedPreferences XML file. Edits bump
 * changeCount and post one delayed CommitRunnable at a time, which runs flushTask on a background
 * task; flushTask calls writeFile. writeFile encodes a snapshot of both maps with protobuf's coded
 * stream, writes it to a temp file and renames it over the data file, skipping the work when
 * nothing changed since the last flush.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A file-backed preferences store. Only stores Strings and Longs.
 */
public final class Preferences {

    public static final HashMap<String, Preferences> INSTANCES = new HashMap<String, Preferences>();

    public final HashMap<String, String> strings = new HashMap<String, String>();
    public final HashMap<String, Long> longs = new HashMap<String, Long>();

    public final File file;

    /**
     * True from the moment a flush is posted until CommitRunnable runs; compareAndSet on it keeps
     * at most one flush posted at a time.
     */
    public final AtomicBoolean scheduled = new AtomicBoolean();
    /**
     * Bumped per batch of edits; writeFile compares it with flushedChangeCount, which starts at -1
     * so the first flush writes even while changeCount is still 0.
     */
    public final AtomicInteger changeCount = new AtomicInteger(0);
    public final AtomicInteger flushedChangeCount = new AtomicInteger(-1);

    public Preferences(File file) {
        this.file = file;
    }

    /**
     * No-op when the file does not exist; the result of setWritable is not checked.
     */
    public static void makeWritable(File file) {
        if (!file.exists()) {
            return;
        }
        if (!file.canWrite()) {
            logWarning("making file " + file + " writable.");
            file.setWritable(true);
        }
    }

    public static void logWarning(String str) {
        Logger.warn(str);
    }

    /**
     * Failures are logged and swallowed; flushedChangeCount then stays behind changeCount, so the
     * next scheduled flush writes again.
     */
    public final Runnable flushTask = new Runnable() {

        @Override
        public void run() {
            try {
                writeFile(Preferences.this, file);
            } catch (Exception e) {
                Logger.error("Couldn't write to " + file, e);
            }
        }
    };

    public static void writeFile(Preferences instance, File file) throws IOException {
        // Locking on flushedChangeCount lets only one thread write the file at a time, while the
        // shorter lock on the instance below lets edits go on during encoding and I/O.
        synchronized (instance.flushedChangeCount) {
            // Read before snapshotting: an edit counted after this read keeps changeCount above
            // the value recorded at the end, so a later flush picks it up. Example: 3 is read, an
            // edit raises the count to 4, flushedChangeCount is set to 3, and the next flush sees
            // 4 > 3 and writes.
            final int currChanges = instance.changeCount.get();
            if (currChanges <= instance.flushedChangeCount.get()) {
                return;
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream(32 * 1024);
            final CodedOutputStream encoder = CodedOutputStream.newInstance(bytes, 128);
            final HashMap<String, String> strings;
            final HashMap<String, Long> longs;
            // Copies are taken under the same monitor the editor and getters use, so the snapshot
            // is consistent across both maps.
            synchronized (instance) {
                strings = new HashMap<String, String>(instance.strings);
                longs = new HashMap<String, Long>(instance.longs);
            }
            // Each section (strings, then longs) is terminated by the marker "~~%%!!".
            for (final Map.Entry<String, String> ent : strings.entrySet()) {
                encoder.writeStringNoTag(ent.getKey());
                encoder.writeStringNoTag(ent.getValue());
            }
            encoder.writeStringNoTag("~~%%!!");
            for (final Map.Entry<String, Long> ent : longs.entrySet()) {
                encoder.writeStringNoTag(ent.getKey());
                encoder.writeInt64NoTag(ent.getValue());
            }
            encoder.writeStringNoTag("~~%%!!");
            // The encoder buffers up to 128 bytes itself, so it must be flushed before the byte
            // array is taken.
            encoder.flush();
            bytes.close();
            final byte[] byteArray = bytes.toByteArray();

            // Writing to a temp file and renaming leaves the previous data file whole if the write
            // fails partway.
            final File tmp = new File(file.getPath() + ".tmp");
            makeWritable(tmp);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tmp);
                out.write(byteArray);
            } finally {
                AppContext.closeQuietly(out);
            }
            makeWritable(file);
            if (tmp.renameTo(file)) {
                instance.flushedChangeCount.set(currChanges);
                return;
            }
            logWarning("rename " + tmp + " to " + file + " failed.");
            // Fallback for a rename that fails while the target exists: delete the target and try
            // the rename again.
            if (!file.delete()) {
                logWarning("unable to delete file " + file);
            }
            if (!tmp.exists()) {
                logWarning("temp file is gone after failed rename " + tmp);
            } else if (tmp.renameTo(file)) {
                logWarning("rename succeeded after deleting target file");
                instance.flushedChangeCount.set(currChanges);
                return;
            }
            // Last resort writes the data file in place, which is not atomic.
            logWarning("writing file directly");
            makeWritable(file);
            try {
                out = new FileOutputStream(file);
                out.write(byteArray);
            } finally {
                AppContext.closeQuietly(out);
            }
            instance.flushedChangeCount.set(currChanges);
        }
    }

    public static Preferences open(Context context, String name) {
        // Each call builds a fresh instance; the data lives at <files dir>/ab/<name>.dat.
        final File dir = new File(context.getFilesDir(), "ab");
        dir.mkdirs();
        final File f = new File(dir, name + ".dat");
        final Preferences r = new Preferences(f);
        if (f.exists()) {
            try {
                final InputStream in = new BufferedInputStream(new FileInputStream(f), 32 * 1024);
                try {
                    final CodedInputStream decoder = CodedInputStream.newInstance(in);
                    // Strings are read up to the first marker, then longs up to the second,
                    // mirroring writeFile's layout.
                    synchronized (r) {
                        while (true) {
                            final String key = decoder.readString();
                            if ("~~%%!!".equals(key)) {
                                break;
                            }
                            final String value = decoder.readString();
                            r.strings.put(key, value);
                        }
                        while (true) {
                            final String key = decoder.readString();
                            if ("~~%%!!".equals(key)) {
                                break;
                            }
                            final long value = decoder.readInt64();
                            r.longs.put(key, Long.valueOf(value));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Logger.error("Error reading from " + f, e);
                // Only a parse error deletes the file; other errors keep it for a later
                // attempt. Entries read before the error stay in r.
                if (e instanceof InvalidProtocolBufferException) {
                    try {
                        f.delete();
                    } catch (Exception e1) {
                    }
                }
            }
        } else {
            // No data file yet: migrate from the SharedPreferences XML in the shared_prefs
            // directory next to the files dir. importFrom schedules a flush, so a .dat file gets
            // written for later opens.
            final File prefsDir = new File(context.getFilesDir().getParent(), "shared_prefs");
            final File shared_prefs = new File(prefsDir, name + ".xml");
            if (shared_prefs.exists()) {
                r.importFrom(context.getSharedPreferences(name, 0));
            }
        }
        return r;
    }

    /**
     * Integers, longs and booleans go to longs (true as 1, false as 0), strings go to strings, and
     * any other type, such as a float or string set, is logged and dropped. One flush is then
     * scheduled, as PreferencesEditor.apply does.
     */
    public synchronized void importFrom(SharedPreferences prefs) {
        for (Map.Entry<String, ?> ent : prefs.getAll().entrySet()) {
            final Object value = ent.getValue();
            if (value instanceof String) {
                strings.put(ent.getKey(), (String) value);
            } else if (value instanceof Integer) {
                longs.put(ent.getKey(), Long.valueOf(((Integer) value).intValue()));
            } else if (value instanceof Long) {
                longs.put(ent.getKey(), Long.valueOf(((Long) value).longValue()));
            } else if (value instanceof Boolean) {
                longs.put(ent.getKey(), Long.valueOf(((Boolean) value).booleanValue() ? 1 : 0));
            } else {
                Logger.warn("Unhandled value type:  " +  ent.getKey() + " " + value + " " + value.getClass());
            }
        }
        changeCount.incrementAndGet();
        if (scheduled.compareAndSet(false, true)) {
            UiUtil.postToMainDelayed(new CommitRunnable(this), 100);
        }
    }

    /**
     * Note the argument order, default first, unlike getLong and getString. The stored long is
     * narrowed with intValue, so 4294967301 (2^32 + 5) comes back as 5.
     */
    public synchronized int getInt(int defValue, String key) {
        final Long v = longs.get(key);
        if (v == null) {
            return defValue;
        }
        return v.intValue();
    }

    public synchronized long getLong(String key, long defValue) {
        final Long v = longs.get(key);
        if (v == null) {
            return defValue;
        }
        return v.longValue();
    }

    /**
     * A key mapped to null, as putString(key, null) stores, also yields defValue.
     */
    public synchronized String getString(String key, String defValue) {
        final String v = strings.get(key);
        if (v == null) {
            return defValue;
        }
        return v;
    }
}
