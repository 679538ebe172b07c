package app.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.appspot.swisscodemonkeys.old.R;

import app.crop.ImageCropper;
import app.face.CacheConfig;
import app.face.DialogLauncher;
import app.face.ResultCache;
import app.face.SaveCallback;
import app.face.ThreadHandlers;
import app.support.ActivityHolder;
import permissions.PermissionRequester;

/**
 * Saves the image currently held by the application's cropper into the gallery, asking for storage
 * permissions first where needed.
 */
public class ImageSaver implements DialogLauncher {
    public final Activity activity;
    public final ThreadHandlers asyncRunner;
    public final ResultCache saveRequester;
    public final ImageCropper appData;
    public final ActivityHolder permissionHelper;
    public ProgressDialog progressDialog;
    public final CacheConfig config;

    /**
     * Throws NoImageException when the cropper holds no image, so a built saver always has one to
     * save.
     */
    public ImageSaver(Activity activity) throws ImageCropper.NoImageException {
        EffectsApplication application = (EffectsApplication) activity.getApplication();
        this.config = EffectsApplication.cacheConfig;
        ImageCropper cropper = application.cropper;
        this.appData = cropper;
        if (cropper.image == null) {
            throw new ImageCropper.NoImageException();
        }
        this.activity = activity;
        this.saveRequester = new ResultCache(activity.getApplicationContext(), this.config);
        this.permissionHelper = new ActivityHolder(activity);
        this.asyncRunner = new ThreadHandlers();
    }

    /**
     * The thumbnail is the full image itself, and the variant is always "orig".
     */
    public ResultCache.EntryData buildRequest() {
        ResultCache.EntryData warpRequest = new ResultCache.EntryData();
        warpRequest.image = this.appData.image;
        warpRequest.thumbnail = warpRequest.image;
        warpRequest.cropState = this.appData.cropState;
        CacheConfig cacheConfig = this.config;
        // imageKey is read from the config but never set on the request.
        String imageKey = cacheConfig.imageKey;
        warpRequest.thumbnailKey = cacheConfig.thumbnailKey;
        warpRequest.variant = "orig";
        return warpRequest;
    }

    /**
     * onFinish is only handed to the save task; when permissions must be requested first, nothing
     * is saved and it is not called.
     */
    public final void saveImage(SaveCallback onFinish) {
        ActivityHolder.Listener listener = new ActivityHolder.Listener() {};
        // from API 29 on, saving does not need the storage permissions
        if ((ContextCompat.checkSelfPermission(this.permissionHelper.activity, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this.permissionHelper.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) || Build.VERSION.SDK_INT >= 29) {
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
        // The listener set above has no overrides, so a granted request does not restart the save;
        // the user must save again.
        PermissionRequester.request(ActivityHolder.sessionId, helper.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }
}
