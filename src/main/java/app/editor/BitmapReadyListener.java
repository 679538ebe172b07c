/*
 * Receives a finished image from the image host and hands the uri and bitmap to the gallery
 * activity's presenter.
 */
package app.editor;

import android.graphics.Bitmap;
import android.net.Uri;

import app.face.ImageHost;

public final class BitmapReadyListener implements ImageHost.ImageReadyListener {
    public final GalleryActivity owner;
    public BitmapReadyListener(GalleryActivity owner) {
        this.owner = owner;
    }
    @Override
    public final void onImageReady(Uri uri, Bitmap bitmap) {
        // Assumes the activity's controller is an ImagePickerPresenter, and a ClassCastException
        // follows otherwise.
        ImagePickerPresenter ctrl = (ImagePickerPresenter) this.owner.controller;
        ctrl.handleImage(uri, bitmap);
    }
}
