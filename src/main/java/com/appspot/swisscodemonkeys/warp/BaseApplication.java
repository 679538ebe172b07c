/*
 * Application base that sets up global state when the process starts. It stores itself in a static
 * instance, asks the subclass for its AppPaths, creates the Session, makes the working directories
 * and deletes cached files. paths and instance are static so other classes can reach them through
 * the static getters, and both stay null until onCreate has run.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;
import android.app.Application;

import appbrain.internal.ev;

import com.appspot.swisscodemonkeys.warp.helpers.AppPaths;
import com.appspot.swisscodemonkeys.warp.helpers.ItemInfo;
import com.appspot.swisscodemonkeys.warp.helpers.SessionCallbacks;
import com.appspot.swisscodemonkeys.warp.session.Session;

import java.io.File;

public abstract class BaseApplication extends Application {
    private static final String TAG = BaseApplication.class.getSimpleName();

    public static AppPaths paths;

    protected static Application instance;

    protected Session session;

    public static ItemInfo findItem(String name) {
        // paths must already be set by onCreate, or this call throws.
        return paths.itemsByName.get(name);
    }

    public static AppPaths getPaths() {
        return paths;
    }

    public static Application getInstance() {
        return instance;
    }

    private void clearCache() {
        File cacheDir = new File(paths.cacheDir);
        // listFiles returns null when the directory is missing or can't be read, which is why the
        // loop is guarded. Only files accepted by CacheFileFilter are deleted, and a delete that
        // fails is ignored.
        File[] cacheFiles = cacheDir.listFiles(new CacheFileFilter(this));
        if (cacheFiles != null) {
            for (File cacheFile : cacheFiles) {
                cacheFile.delete();
            }
        }
    }

    /**
     * Override this to have a separate set of paths for your application implementation.
     */
    public abstract AppPaths createPaths();

    /**
     * Override this to create the bridge for your application implementation.
     */
    public abstract ActivityBridge createBridge(Activity activity);

    /**
     * Override this to add a listener during session creation.
     */
    public Session createSession() {
        SessionListener sessionListener = new SessionListener(this, new SessionCallbacks());
        // The default session receives paths, so this method must run after createPaths has set
        // it.
        return new Session(this, sessionListener, paths);
    }

    public final Session getSession() {
        return session;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cmn.am.a(this);
        com.appbrain.g.b(this);

        ev.b(this);

        // paths has to be set before createSession, which reads it, and before the directories
        // below are made.
        paths = createPaths();

        session = createSession();

        // Create all working directories
        new File(paths.baseDir).mkdir();
        // mkdir creates a single level and returns false when the directory already exists, so
        // these calls do no harm on later starts.
        new File(paths.imagesDir).mkdir();
        new File(paths.effectsDir).mkdir();
        new File(paths.exportDir).mkdir();
        new File(paths.cacheDir).mkdir();

        // This runs after the cache directory has been created, so files left in it from earlier
        // runs are cleared each time the process starts.
        clearCache();
    }
}
