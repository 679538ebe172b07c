package app.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import app.support.ActivityHost;
import app.support.UiUtil;

import java.util.ArrayList;

/**
 * Holds the host activity and a pending list; the request codes come from a shared mask so they do
 * not clash with other requests.
 */
public final class ImageHost {

    public static final int REQUEST_CODE_SAVE = UiUtil.mainMask.next();
    public static final int REQUEST_CODE_PICK = UiUtil.mainMask.next();
    public static final int REQUEST_CODE_SHARE = UiUtil.mainMask.next();

    public final ArrayList pending;
    public final Activity hostActivity;

    // ========== Lifecycle ============

    public <T extends Activity & ActivityHost> ImageHost(T hostActivity) {
        this.pending = new ArrayList();
        this.hostActivity = hostActivity;
    }

    public static interface ImageReadyListener {
        void onImageReady(Uri image, Bitmap picture);
    }
}
