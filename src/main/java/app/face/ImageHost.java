package app.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.support.ActivityHost;
import app.support.UiUtil;
import app.util.DialogHelper;

import java.util.ArrayList;

/**
 * Holds the host activity and the listeners waiting for a picked, captured or received image; the
 * request codes come from a shared mask so they do not clash with other requests.
 */
public final class ImageHost {

    public static final int REQUEST_CODE_SAVE = UiUtil.mainMask.next();
    public static final int REQUEST_CODE_GALLERY = UiUtil.mainMask.next();
    public static final int REQUEST_CODE_SHARE = UiUtil.mainMask.next();
    public static final int REQUEST_CODE_CAMERA = UiUtil.mainMask.next();

    public final ArrayList<ImageReadyListener> pending;
    public final Activity activity;

    // ========== Lifecycle ============

    public <T extends Activity & ActivityHost> ImageHost(T hostActivity) {
        this.pending = new ArrayList<>();
        this.activity = hostActivity;
    }

    public void addListener(ImageReadyListener listener) {
        pending.add(listener);
    }

    /** A picked image comes as the result's data; a camera photo is in the capture file. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (requestCode == REQUEST_CODE_CAMERA && uri == null) {
            uri = Uri.fromFile(DialogHelper.createImageFile(activity));
        }
        if ((requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA) && uri != null) {
            notifyListeners(uri);
        }
    }

    /** Opens the image an intent sends (SEND) or points to (VIEW); other intents carry none. */
    public void showImageChoice(Intent intent) {
        Uri uri = null;
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        }
        if (uri != null) {
            notifyListeners(uri);
        }
    }

    /** The listeners load the bitmap from the uri themselves. */
    public void notifyListeners(Uri uri) {
        for (ImageReadyListener listener : pending) {
            listener.onImageReady(uri, null);
        }
    }

    public static interface ImageReadyListener {
        void onImageReady(Uri image, Bitmap picture);
    }
}
