/*
 * Application base that, on creation, starts crash reporting and ads and registers the
 * image-effects context once. It then builds the storage config and the shared edit session. If
 * both storage permissions are granted it creates the app folders, loads effects and clears old
 * bad results; otherwise it stores a PermissionCallback in ActivityHolder for later. Subclasses
 * supply the storage config and the editor owner. The static instance and appPaths are set only in
 * onCreate, so code that reads them must run after it.
 */
package app.editor;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import ads.banner.AppBrainStarter;
import ads.sdk.AdSdk;

import app.ads.SheetController;
import app.base.BaseApplication;
import app.crash.CrashReporter;
import app.effects.ExampleStyle;
import app.face.CacheConfig;
import app.face.EffectItem;
import app.face.ThreadHandlers;
import app.loader.EffectsLoader;
import app.session.EditSession;
import app.support.ActivityHolder;
import app.support.Logger;

import permissions.PermissionCallback;

import java.io.File;

public abstract class EffectsApplication extends BaseApplication {
    /**
     * Assigned in onCreate from createStorage; lookupTemplate and cleanBadResults dereference it,
     * so calling them earlier throws NullPointerException.
     */
    public static CacheConfig appPaths;
    public static EffectsApplication instance;
    public EditSession session;

    /**
     * Looks up an effect template by id in the parts map of the loaded config.
     */
    public static EffectItem lookupTemplate(String id) {
        return appPaths.parts.get(id);
    }

    /** Creates the app directories, loads the effects and clears leftover bad results. */
    public static void cleanBadResults() {
        File dir = new File(appPaths.rootPath);
        dir.mkdir();
        appPaths.createDirectories();
        appPaths.loadEffects();

        dir = new File(appPaths.rootPath + "/.badresults");
        dir.mkdir();

        // Only files accepted by ResultFileFilter are deleted; other files in the folder are kept.
        dir = new File(appPaths.rootPath + "/.badresults");
        File[] files = dir.listFiles(new ResultFileFilter());
        // listFiles returns null when the directory cannot be read, and the empty array keeps the
        // loop from failing.
        if (files == null) files = new File[0];
        for (File file : files) {
            file.delete();
        }
    }

    public EditSession createSession() {
        final ThreadHandlers handler = new ThreadHandlers();
        ResultStore resultStore = new ResultDeleter(this, handler);
        return new EditSession(this, resultStore);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppBrainStarter.initialize(this);
        CrashReporter.init(this);

        AdSdk.INSTANCE.start();

        SheetController.config = SheetController.DEFAULT_CONFIG;

        // The effects loader runs only while no context is set, so it runs once per process even
        // if onCreate runs again.
        if (ImageEffects.context == null) {
            ImageEffects.context = getApplicationContext();
            new EffectsLoader().load(this);
        }

        appPaths = createStorage();
        // The session is created after appPaths is assigned because ResultDeleter copies appPaths
        // in its field initializer.
        session = createSession();

        // The position in the permissions array for each permission
        final int STORAGE_READ_INDEX = 0;
        final int STORAGE_WRITE_INDEX = 1;

        int permissionResults[] = new int[2];
        permissionResults[STORAGE_READ_INDEX] =
                PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionResults[STORAGE_WRITE_INDEX] =
                PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleanup touches external storage, so it runs only when read and write are both granted;
        // otherwise the work is handed to a PermissionCallback of kind 1.
        if(permissionResults[STORAGE_READ_INDEX] == PackageManager.PERMISSION_GRANTED &&
                permissionResults[STORAGE_WRITE_INDEX] == PackageManager.PERMISSION_GRANTED) {
            cleanBadResults();
        } else {
            PermissionCallback pendingTask = new PermissionCallback(this, 1);
            // The check expects no earlier pending task; the assignment that follows then
            // overwrites any task that is already there.
            Logger.checkCondition("Use only one permission granted listener", ActivityHolder.pendingTask == null);
            ActivityHolder.pendingTask = pendingTask;
        }
    }

    public abstract ExampleStyle createStorage();

    public abstract ActivityOwner createEditor(final Activity activity);
}
