/*
 * Drives the image gallery screen. It turns a chosen gallery entry or picked image into the
 * session's bitmap and opens the editing screen. showImageChoice and handleImage show a progress
 * spinner, then post SaveImageTask onto the ThreadHandlers runner. The tasks call loadBitmap,
 * which writes the bitmap and face parameters into the shared EditSession, and the open callbacks
 * move on from there. A bitmap passed in directly is normalized here and OldMarkerActivity is
 * started at once. loadGallery posts the gallery load the same way.
 */
package app.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.old.OldMarkerActivity;
import com.appspot.swisscodemonkeys.old.R;

import ads.banner.ChooseImageListener;

import app.effects.ActivityHolder;
import app.face.ThreadHandlers;
import app.face.CacheConfig;
import app.face.DialogButtonsListener;
import app.face.FaceParams;
import app.face.GalleryEntry;

import messages.FaceData;
import messages.SavedEntry;

import bitmaps.BitmapLoader;

import app.session.EditSession;
import app.graphics.CanvasProvider;
import hashing.MediaStoreWriter;

/**
 * Shares the application's EditSession and CacheConfig and owns one ThreadHandlers runner, which
 * runs every background task it starts.
 */
public class ImagePickerPresenter implements GalleryActivity.Presenter {

    /**
     * Used as the length of the empty Void argument arrays passed to the runner.
     */
    public static final int DEFAULT = 0;

    public final Activity activity;
    public final ActivityOwner host;
    public final EditSession imageTarget;
    public final ImagePickerCallbacks view;
    public final CacheConfig paths;

    public final ThreadHandlers asyncRunner;
    public final MediaStoreWriter mediaStoreWriter;

    /**
     * Replaced on each showProgress call, so only the newest dialog stays reachable through this
     * field.
     */
    public ProgressDialog progressDialog;

    /**
     * Carries either a content uri or an example drawable id, with optional face data. loadBitmap
     * prefers the uri.
     */
    public static class LoadParams {
        public Uri uri;
        public Integer resId;
        public FaceData faceParams;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("LoadParams{uri=");
            sb.append(uri);
            sb.append(", resId=");
            sb.append(resId);
            sb.append(", faceParams=");
            sb.append(faceParams);
            sb.append("}");
            return sb.toString();
        }
    }

    // Subclasses supply the parameter object.
    public LoadParams createLoadParams() {
        // This base version throws NullPointerException, so showImageChoice and handleImage work
        // only in a subclass that overrides it.
        throw null;
    }

    /**
     * The activity's application must be an EffectsApplication, or the cast throws
     * ClassCastException. The media store writer gets the application context, which later bitmap
     * loads read.
     */
    public ImagePickerPresenter(Activity activity, ImagePickerCallbacks view, ActivityOwner host) {
        EffectsApplication editorApp = (EffectsApplication) activity.getApplication();
        this.activity = activity;
        this.view = view;
        this.imageTarget = editorApp.session;
        this.paths = EffectsApplication.appPaths;
        this.host = host;
        this.asyncRunner = new ThreadHandlers();
        this.mediaStoreWriter = new MediaStoreWriter();
        this.mediaStoreWriter.context = editorApp.getApplicationContext();
    }

    /**
     * The entry must be an ImageSource. The spinner is shown first and stays up for both branches.
     */
    public final void showImageChoice(GalleryEntry entry) {
        this.showProgress(this.activity.getString(R.string.loading));
        EffectOpenCallback openCallback = new EffectOpenCallback(this, (ImageSource) entry);
        LoadParams loadParams = this.createLoadParams();
        this.fillLoadParams((ImageSource) entry, loadParams);
        // resId is set only for built-in examples. Such an entry gets a dialog that lets the user
        // pick their own image or save and use the example, instead of loading it at once.
        if (loadParams.resId != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(R.string.this_is_just_an_example_image);
            ChooseImageListener chooseListener = new ChooseImageListener(this, 1);
            builder.setNegativeButton(R.string.choose_own_image, chooseListener);
            builder.setPositiveButton(R.string.use_example_image, new SaveClickListener(this, loadParams, openCallback));
            builder.setOnCancelListener(new CancelListener(this));
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogButtonsListener(dialog));
            dialog.show();
        } else {
            SaveImageTask task = new SaveImageTask(this, loadParams, openCallback);
            Void[] params = new Void[DEFAULT];
            ThreadHandlers runner = this.asyncRunner;
            // Posting to the runner's handler makes execute run on that handler's thread rather
            // than inside this call.
            runner.handler.post(() -> runner.execute(task, params));
        }
    }

    /**
     * The face data counts as present when bit 0x10 of bitField is set. For example, 0x13 & 0x10 =
     * 0x10, so the face is used, with FaceData.DEFAULT_INSTANCE standing in when the field is
     * null. Without the bit, faceParams is null.
     */
    public void fillLoadParams(ImageSource source, LoadParams loadParams) {
        loadParams.uri = source.getLocalUri();
        loadParams.resId = source.getResourceId();
        SavedEntry item = source.imageItem;
        FaceData faceParams;
        if ((item.bitField & 0x10) == 16) {
            faceParams = item.face;
            if (faceParams == null) {
                faceParams = FaceData.DEFAULT_INSTANCE;
            }
        } else {
            faceParams = null;
        }
        loadParams.faceParams = faceParams;
    }

    /**
     * Loads at a size of 1024, from the uri when there is one and otherwise from resId. If both
     * are null, unboxing resId throws NullPointerException. A null bitmap becomes an Exception
     * before the session is touched, so the session's previous bitmap and face stay in place.
     */
    public synchronized void loadBitmap(LoadParams loadParams) throws Exception {
        Bitmap bitmap;
        Uri uri = loadParams.uri;
        if (uri != null) {
            bitmap = BitmapLoader.loadUri(this.mediaStoreWriter.context, uri, 1024);
            if (bitmap == null) {
                throw new Exception("Error loading bitmap");
            }
        } else {
            MediaStoreWriter holder = this.mediaStoreWriter;
            int resId = loadParams.resId;
            bitmap = BitmapLoader.loadResource(holder.context.getResources(), 1024, resId);
            if (bitmap == null) {
                throw new Exception("Error loading bitmap");
            }
        }
        this.imageTarget.setBitmap(bitmap);
        EditSession target = this.imageTarget;
        FaceData detail = loadParams.faceParams;
        if (detail != null) {
            target.setFaceParams(new FaceParams(detail));
        } else {
            target.setFaceParams(null);
        }
    }

    /**
     * A bitmap is normalized and opened at once. A bare uri goes through the same background load
     * as showImageChoice, with MarkerOpenCallback instead. Face parameters are cleared first in
     * both cases.
     */
    public final void handleImage(Uri imageUri, Bitmap bitmap) {
        if (bitmap == null && imageUri == null) {
            throw new IllegalArgumentException("Both, imageUri and bitmap are null. One of them must be non-null");
        } else {
            this.imageTarget.setFaceParams(null);
            if (bitmap != null) {
                // Immutable bitmaps and those not in ARGB_8888 are copied through CanvasProvider
                // before scaling.
                if (!bitmap.isMutable() || !bitmap.getConfig().equals(Bitmap.Config.ARGB_8888)) {
                    bitmap = CanvasProvider.getInstance().copy(bitmap);
                }

                Context effectsContext = ImageEffects.context;
                if (bitmap.isRecycled()) {
                    throw new IllegalArgumentException("Bitmap must not be recycled");
                }

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int MAX_BITMAP_SIZE = 1024;
                // Fits the image inside 1024 by 1024 without enlarging it. For example, 2048 by
                // 1536 gives min(0.5, 0.667) = 0.5, so 1024 by 768. 800 by 600 gives 1.28, which
                // is clamped to 1.0.
                float scale = Math.min((float) MAX_BITMAP_SIZE / (float) width, (float) MAX_BITMAP_SIZE / (float) height);
                scale = Math.min(scale, 1.0F);
                Bitmap scaled;
                // With no shrinking needed the bitmap is only copied. Otherwise it is
                // filtered-scaled and truncated to whole pixels.
                if (!(scale < 1.0F) && width % 1 == 0 && height % 1 == 0) {
                    scaled = CanvasProvider.getInstance().copy(bitmap);
                } else {
                    scaled = Bitmap.createScaledBitmap(bitmap, (int) ((float) width * scale), (int) ((float) height * scale), true);
                    // If scaling changed the config, a CanvasProvider copy replaces the scaled
                    // bitmap, and the intermediate one is recycled to free its memory.
                    if (scaled.getConfig() != bitmap.getConfig()) {
                        Bitmap resizedCopy = CanvasProvider.getInstance().copy(scaled);
                        scaled.recycle();
                        scaled = resizedCopy;
                    }
                }

                // The session always receives a mutable bitmap, since an immutable one is copied
                // first.
                this.imageTarget.setBitmap(!scaled.isMutable() ? scaled.copy(scaled.getConfig(), true) : scaled);
                // host must be an ActivityHolder, and its activity launches the editing screen.
                ActivityHolder holder = (ActivityHolder) this.host;
                Activity hostActivity = holder.activity;
                hostActivity.startActivity(new Intent(hostActivity, OldMarkerActivity.class));
            } else {
                this.showProgress(this.activity.getString(R.string.loading));
                MarkerOpenCallback markerCallback = new MarkerOpenCallback(this);
                LoadParams loadParams = this.createLoadParams();
                loadParams.uri = imageUri;
                SaveImageTask task = new SaveImageTask(this, loadParams, markerCallback);
                Void[] params = new Void[DEFAULT];
                ThreadHandlers runner = this.asyncRunner;
                runner.handler.post(() -> runner.execute(task, params));
            }

        }
    }

    /** Reads the saved results and the examples into the gallery list on the runner. */
    public final void loadGallery() {
        LoadGalleryTask task = new LoadGalleryTask(this);
        ThreadHandlers runner = this.asyncRunner;
        runner.handler.post(() -> runner.execute(task, new Void[DEFAULT]));
    }

    /**
     * Shows a spinner with no progress value that the user cannot dismiss. The code that started
     * the work has to close it.
     */
    public final void showProgress(String message) {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
    }

}
