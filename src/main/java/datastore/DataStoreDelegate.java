/*
 * Holds the settings for a file-backed store of T: the fixed file name exp_set, the
 * PreferencesCodec serializer, a corruption handler, a function producing migrations from a
 * Context, and a task scope.
 */
package datastore;

import android.content.Context;

import coroutines.TaskScope;

import corruption.CorruptionHandler;

import function.UnaryFunction;

import java.util.List;

import preferences.PreferencesCodec;

import storage.FileBackedStore;
import storage.Migration;
import storage.ValueSerializer;

public final class DataStoreDelegate<T> {
    public final CorruptionHandler<T> corruptionHandler;
    /**
     * Left null by the constructor. It is volatile, so a store written by one thread is visible to
     * reads on other threads.
     */
    public volatile FileBackedStore cachedStore;
    public final String fileName;
    public final UnaryFunction<Context, List<Migration<T>>> initTasks;
    public final Object lock;
    public final ValueSerializer<T> serializer;
    public final TaskScope scope;

    public DataStoreDelegate(CorruptionHandler corruptionHandler, UnaryFunction initTasks, TaskScope scope) {
        PreferencesCodec codec = PreferencesCodec.INSTANCE;
        this.fileName = "exp_set";
        this.serializer = (ValueSerializer<T>) codec;
        this.corruptionHandler = corruptionHandler;
        this.initTasks = initTasks;
        this.scope = scope;
        this.lock = new Object();
    }
}
