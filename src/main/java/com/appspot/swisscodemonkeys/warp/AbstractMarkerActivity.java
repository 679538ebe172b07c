/*
 * Base activity for placing markers and a crop rectangle on an image. onCreate asks the subclass
 * for its MarkerPresenter, sets the layout and configures the CroppableMoveMarkerView. Each
 * onResume calls the presenter's load. setImage loads a bitmap, its markers and a crop into the
 * view, and it is what enables the done button. getCropRect reads the current crop back as whole
 * pixels.
 */
package com.appspot.swisscodemonkeys.warp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import appbrain.internal.ev;

import cmn.SCMActivity;

import com.appspot.swisscodemonkeys.warp.helpers.CropRect;
import com.appspot.swisscodemonkeys.warp.helpers.CroppableMoveMarkerView;
import com.appspot.swisscodemonkeys.warp.helpers.Marker;
import com.appspot.swisscodemonkeys.warpres.LayoutIds;
import com.appspot.swisscodemonkeys.warpres.ViewIds;

import java.util.List;

import vw.Tracker;

public abstract class AbstractMarkerActivity extends SCMActivity implements MarkerScreen {
    private static final String TAG = AbstractMarkerActivity.class.getSimpleName();

    protected CroppableMoveMarkerView cropView;
    public TextView doneButton;
    /**
     * Created in onCreate before the views are set up, so it already exists when onResume calls
     * load.
     */
    MarkerPresenter presenter;

    @Override
    public final void setImage(Bitmap bitmap, List<Marker> markers, CropRect cropRect) {
        cropView.setBitmap(bitmap);
        // The view's markers are cleared first, so calling setImage again replaces the markers
        // instead of adding to them.
        cropView.clearMarkers();
        for (Marker marker : markers) {
            cropView.addMarker(marker);
        }
        // All four crop sides are set before updateCrop is called, and the done button is enabled
        // before it too.
        cropView.setCropLeft(cropRect.left);
        cropView.setCropTop(cropRect.top);
        cropView.setCropRight(cropRect.right);
        cropView.setCropBottom(cropRect.bottom);

        doneButton.setEnabled(true);
        cropView.updateCrop();
        // The view reports marker events to the activity's own presenter.
        cropView.setMarkerPresenter(presenter);
    }

    /**
     * Override this to do further setup of the views after they've been displayed and looked up
     * in the view hierarchy.
     */
    public void onSetupViews() {
    }

    /**
     * Set the content view for the marker.
     */
    public void showView() {
        setContentView(LayoutIds.marker);
    }

    /**
     * Override this to create the presenter which serves as UI event handler.
     */
    public abstract MarkerPresenter createPresenter();

    @Override
    public final CropRect getCropRect() {
        CropRect rect = new CropRect();
        // The view keeps its crop edges as floats, and each is rounded to the nearest pixel. For
        // example, 10.5 becomes 11 and 10.4 becomes 10.
        rect.left = Math.round(cropView.cropLeft);
        rect.top = Math.round(cropView.cropTop);
        rect.right = Math.round(cropView.cropRight);
        rect.bottom = Math.round(cropView.cropBottom);
        return rect;
    }

    @Override
    public final void enableCrop() {
        cropView.setCropEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ev.a(this);
        Tracker.start(this);

        presenter = createPresenter();

        showView();

        doneButton = (TextView) findViewById(ViewIds.doneButton);
        // The button stays disabled until setImage delivers an image, so Done can't be pressed
        // before anything is shown.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new DoneClickListener(this));

        // Crop View
        cropView = (CroppableMoveMarkerView) findViewById(ViewIds.cropView);
        cropView.setBorder(0, 0, 0, 0);
        cropView.setZoomToCrop(true);
        cropView.setMinCropSize(50);

        // onSetupViews runs last, after every view has been found and configured, so overrides can
        // change any of these settings.
        onSetupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // load runs on every resume, including the first one after onCreate.
        presenter.load();
    }
}
