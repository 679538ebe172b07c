/*
 * Handles two clicks on an ActivityHost, chosen by the action code. Code 0 gives every overlay
 * slot of the effect screen a random item and redraws once. Any other code starts a camera app
 * that writes its photo to a new file shared through a FileProvider URI. The click is logged to
 * analytics whether or not the camera could be opened.
 */
package app.effects;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.appspot.swisscodemonkeys.old.OldEffectActivity;

import analytics.Analytics;
import app.editor.GalleryActivity;
import app.face.EffectCycler;
import app.face.EffectItem;
import app.face.ImageHost;
import app.support.ActivityHost;
import app.tracking.TrackerUtil;
import app.util.CameraFile;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public final class CameraGalleryClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityHost target;

    public CameraGalleryClickListener(ActivityHost target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ActivityHost host = this.target;
        switch (i) {
            case 0: {
                OldEffectActivity effectActivity = (OldEffectActivity)host;
                WarpEffectRenderer controller = effectActivity.task;
                FacialFeatures overlayManager = controller.faceFeatures;
                // Every slot in the cycler's map gets a new index, and the effects are rebuilt
                // only once, after the loop.
                for(EffectCycler.CycleState state: (Collection<EffectCycler.CycleState>) overlayManager.lists.rotators.values()) {
                    Random random = state.random;
                    List<EffectItem> items = state.items;
                    boolean required = state.cyclic;
                    int size = items.size();
                    // an optional slot may also land one index past its items
                    if (!required) {
                        size++;
                    }
                    // For an optional slot with 3 items, nextInt(4) yields 0 to 3, where 3 is the
                    // extra index past the last item; a required slot with 3 items gets 0 to 2,
                    // and a required slot with no items makes nextInt(0) throw.
                    state.index = random.nextInt(size);
                }
                overlayManager.rebuildEffects(true);
                controller.updateView();
                return;
            }
            default: {
                GalleryActivity galleryActivity = (GalleryActivity)host;
                Activity hostActivity = galleryActivity.imagePicker.hostActivity;
                int requestCode = ImageHost.REQUEST_CODE_CAMERA;
                try {
                    // The authority is the package name plus ".fileprovider", so it must match a
                    // provider declared for this package, or getUriForFile throws and the catch
                    // shows the error toast.
                    String authority = hostActivity.getPackageName() + ".fileprovider";
                    File photoFile = CameraFile.createImageFile(hostActivity);
                    Uri uri = FileProvider.getUriForFile(hostActivity, authority, photoFile);
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The flag grants the camera app read permission on the output URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // "output" is the extra the capture intent reads to learn where to write the
                    // photo; the result returns to the host under REQUEST_CODE_CAMERA.
                    intent.putExtra("output", uri);
                    hostActivity.startActivityForResult(intent, requestCode);
                }
                catch(Exception e) {
                    Toast.makeText(hostActivity, "Error while opening camera", Toast.LENGTH_SHORT).show();
                }
                Analytics.init();
                Analytics.Tracker tracker = Analytics.tracker;
                TrackerUtil.logClick(tracker, "GalleryButton", "camera");
                return;
            }
        }
    }
}
