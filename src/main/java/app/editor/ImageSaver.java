package app.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.appspot.swisscodemonkeys.old.R;

import app.session.EditSession;
import app.face.CacheConfig;
import app.face.DialogLauncher;
import app.face.ResultCache;
import app.face.ResultCallback;
import app.face.ThreadHandlers;
import app.support.ActivityHolder;
import androidx.core.app.ActivityCompat;

/**
 * Saves the image currently held by the application's session into the gallery, asking for storage
 * permissions first where needed.
 */
public class ImageSaver implements DialogLauncher {
    public final Activity activity;
    public final ThreadHandlers asyncRunner;
    public final ResultCache saveRequester;
    public final EditSession appData;
    public final ActivityHolder permissionHelper;
    public ProgressDialog progressDialog;
    public final CacheConfig config;

    /**
     * Throws SessionException when the session holds no image, so a built saver always has one to
     * save.
     */
    public ImageSaver(Activity activity) throws EditSession.SessionException {
        EffectsApplication application = (EffectsApplication) activity.getApplication();
        this.config = EffectsApplication.appPaths;
        EditSession session = application.session;
        this.appData = session;
        if (session.bitmap == null) {
            throw new EditSession.SessionException();
        }
        this.activity = activity;
        this.saveRequester = new ResultCache(activity.getApplicationContext(), this.config);
        this.permissionHelper = new ActivityHolder(activity);
        this.asyncRunner = new ThreadHandlers();
    }

    /**
     * The thumbnail is the full image itself, kept under the "orig" key; the image goes under the
     * config's variant.
     */
    public ResultCache.EntryData buildRequest() {
        ResultCache.EntryData warpRequest = new ResultCache.EntryData();
        warpRequest.image = this.appData.bitmap;
        warpRequest.thumbnail = warpRequest.image;
        warpRequest.cropState = this.appData.faceParams;
        CacheConfig cacheConfig = this.config;
        warpRequest.imageKey = cacheConfig.variant;
        warpRequest.thumbnailKey = "orig";
        return warpRequest;
    }

    /**
     * onFinish is handed to the save task; when permissions must be requested first, the save
     * starts again once they are granted.
     */
    public final void saveImage(ResultCallback onFinish) {
        ActivityHolder.Listener listener = new ActivityHolder.Listener() {
            @Override
            public void onGranted() {
                saveImage(onFinish);
            }
        };
        // from API 29 on, saving does not need the storage permissions
        if ((ContextCompat.checkSelfPermission(this.permissionHelper.activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.permissionHelper.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String saveMessage = this.activity.getString(R.string.saving);
            // Guarded by the saver's lock because the save task clears the dialog field under the
            // same lock.
            synchronized (this) {
                // Indeterminate and not cancelable, so the user cannot dismiss it while the save
                // runs.
                this.progressDialog = ProgressDialog.show(this.activity, "", saveMessage, true, false);
            }
            new SaveEntryTask(this, onFinish).execute(new Void[0]);
            return;
        }
        ActivityHolder helper = this.permissionHelper;
        helper.listener = listener;
        // The listener set above restarts the save when the request is granted.
        ActivityCompat.requestPermissions(helper.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, ActivityHolder.requestCode);
    }

    /** Called once the entry is written: the session has no unsaved changes. */
    public void markClean() {
        this.appData.dirty = false;
    }

    /** Closes the saving progress dialog. */
    @Override
    public final void dismiss() {
        synchronized (this) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }
}
