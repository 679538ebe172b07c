/*
 * fillLoadParams turns each item of the chosen saved entry into an ImageTransform while the load
 * request is prepared. loadBitmap then stores that list on the session after the base class has
 * loaded the bitmap. The params passed in must be OverlayResult instances, as SavedResult is.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;

import image.effect.ImageTransform;

import app.session.EditSession;

import messages.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds overlay transforms to the base image loading and hands them to the session once the
 * bitmap has loaded.
 */
public class OverlayPickerPresenter extends ImagePickerPresenter {

    public final EditSession faceSession;

    public OverlayPickerPresenter(final Activity activity,
                       final ImagePickerCallbacks viewCallback,
                       final ActivityOwner callback) {
        super(activity, viewCallback, callback);
        // The base imageTarget is kept under a second name; loadBitmap writes the overlays onto
        // it.
        this.faceSession = this.imageTarget;
    }

    public static class OverlayResult extends ImagePickerPresenter.LoadParams {
        public ArrayList overlays;
    }

    @Override
    public void fillLoadParams(ImageSource choice, ImagePickerPresenter.LoadParams params) {
        super.fillLoadParams(choice, params);
        OverlayResult result = (OverlayResult) params;
        Context applicationContext = activity.getApplicationContext();
        List items = choice.imageItem.items;
        // The list is sized to the item count. It ends up shorter when transforms fail, and empty
        // for an entry with no items.
        ArrayList overlays = new ArrayList<>(items.size());
        for (Item item : (List<Item>) items) {
            try {
                overlays.add(new ImageTransform(item, applicationContext));
            } catch (Exception e) {
                // Overlays that fail to load are skipped.
            }
        }
        result.overlays = overlays;
    }

    @Override
    public synchronized void loadBitmap(ImagePickerPresenter.LoadParams params) throws Exception {
        super.loadBitmap(params);
        // Overlays are assigned only after the base load returns, so if that load throws, the
        // session keeps its previous overlays.
        faceSession.overlays = ((OverlayResult) params).overlays;
    }
}
