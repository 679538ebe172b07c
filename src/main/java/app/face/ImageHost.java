package app.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.support.ActivityHost;
import app.support.UiUtil;
import app.util.CameraFile;

import java.io.File;

import java.util.ArrayList;

/**
 * Holds the host activity and the listeners for its images; the request codes come from the shared id counter (UiUtil.ids) so they do
 * not clash with other requests.
 */
public final class ImageHost {

    public static final int REQUEST_CODE_SAVE = UiUtil.ids.next();
    public static final int REQUEST_CODE_PICK = UiUtil.ids.next();
    public static final int REQUEST_CODE_SHARE = UiUtil.ids.next();
    public static final int REQUEST_CODE_CAMERA = UiUtil.ids.next();

    public final ArrayList listeners;
    public final Activity hostActivity;

    // ========== Lifecycle ============

    public <T extends Activity & ActivityHost> ImageHost(T hostActivity) {
        this.listeners = new ArrayList();
        this.hostActivity = hostActivity;
    }

    public final void addListener(ImageReadyListener listener) {
        listeners.add(listener);
    }

    /** An image that another app sends (SEND) or opens (VIEW) with this one; other intents bring none. */
    public final void showImageChoice(Intent intent) {
        Uri uri = null;
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        }
        if (uri != null) {
            notifyListeners(uri, null);
        }
    }

    /** A picked image comes as the result's Uri; a camera photo as its file, else as the "data" bitmap. */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CODE_PICK && data != null) {
            uri = data.getData();
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            File photo = CameraFile.imageFile(hostActivity);
            if (photo.length() > 0) {
                uri = Uri.fromFile(photo);
            } else if (data != null) {
                bitmap = data.getParcelableExtra("data");
            }
        }
        if (uri != null || bitmap != null) {
            notifyListeners(uri, bitmap);
        }
    }

    private void notifyListeners(Uri uri, Bitmap bitmap) {
        for (Object listener : listeners) {
            ((ImageReadyListener) listener).onImageReady(uri, bitmap);
        }
    }

    public static interface ImageReadyListener {
        void onImageReady(Uri image, Bitmap picture);
    }
}
