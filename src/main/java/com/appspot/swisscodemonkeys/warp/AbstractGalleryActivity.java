/*
 * Base activity for the image gallery. onCreate creates the subclass's GalleryController and sets
 * up the list, its adapter and three buttons. It then either lets the controller handle the
 * launching intent or imports an image from that intent through the ImageResultHandler. Every
 * onResume asks the controller to refresh, and setItems fills the list. Results from started
 * activities go to the result handler unless they were cancelled. A back press can end in one of
 * several early returns, and the activity finishes only when none of them is taken.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import appbrain.internal.ev;
import appbrain.internal.ez;

import cmn.SCMActivity;
import cmn.at;
import cmn.bv;

import com.appspot.swisscodemonkeys.image.ImageImporter;
import com.appspot.swisscodemonkeys.warp.helpers.GalleryAdapter;
import com.appspot.swisscodemonkeys.warp.helpers.GalleryImage;
import com.appspot.swisscodemonkeys.warp.helpers.ImageResultHandler;
import com.appspot.swisscodemonkeys.warp.helpers.IntentImageCallback;
import com.appspot.swisscodemonkeys.warpres.LayoutIds;
import com.appspot.swisscodemonkeys.warpres.ViewIds;

import java.util.List;

import vw.Tracker;

public abstract class AbstractGalleryActivity extends SCMActivity implements GalleryScreen {

    private static final String TAG = AbstractGalleryActivity.class.getSimpleName();
    /**
     * Obtained once in onCreate for the EXIT placement. It may be null, and onBackPressed checks
     * for that before touching it.
     */
    private com.zalnonex.ads.v adHolder;
    protected ListView listView;
    public View firstButton;
    public View secondButton;
    public View thirdButton;
    protected GalleryAdapter adapter;
    protected ImageResultHandler resultHandler;
    GalleryController galleryController;

    @Override
    public final void setItems(List<GalleryImage> images) {
        adapter.images.clear();
        adapter.images.addAll(images);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the gallery controller.
     */
    public abstract GalleryController createController();

    /**
     * Set the content view for the gallery.
     */
    public void showContent() {
        // An overriding layout must still contain the imageList view and all three button ids,
        // because initViews looks them up and uses them without null checks.
        setContentView(LayoutIds.gallery);
    }

    /**
     * Initialises the views and their event listeners.
     */
    public void initViews() {
        showContent();
        listView = (ListView) findViewById(ViewIds.imageList);
        listView.setOnItemClickListener(new ImageClickListener(this));
        listView.setOnItemLongClickListener(new ImageLongClickListener(this));
        adapter = new GalleryAdapter(getLayoutInflater());
        listView.setAdapter(adapter);

        resultHandler = new ImageResultHandler(this);
        // ImageLoadedListener is notified of loaded images. Other listeners can be added to
        // resultHandler.listeners as well.
        resultHandler.listeners.add(new ImageLoadedListener(this));

        firstButton = findViewById(ViewIds.firstButton);
        firstButton.setOnClickListener(new FirstButtonClickListener(this));

        secondButton = findViewById(ViewIds.secondButton);
        secondButton.setOnClickListener(new SecondButtonClickListener(this));

        thirdButton = findViewById(ViewIds.thirdButton);
        thirdButton.setOnClickListener(new ThirdButtonClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultHandler must already exist here, and initViews creates it during onCreate.
        if (resultCode != Activity.RESULT_CANCELED) {
            resultHandler.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        final com.zalnonex.ads.v ad = adHolder;

        // Every branch below returns early, keeping the activity open, only when the call it
        // checks reports true. All other paths fall through to finish.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (com.zalnonex.ads.t.a((Context) this, com.zalnonex.ads.x.EXIT)) {
            if (at.a(preferences)) {
                if (at.a(this, preferences)) {
                    return;
                }
            } else {
                final ez listener = new ez(this);
                // The holder is touched only when it is non-null, before it is passed on together
                // with the listener.
                if (ad != null) {
                    bv.a(ad.d == com.zalnonex.ads.x.EXIT, null);
                    ad.b = false;
                }

                if (com.zalnonex.ads.t.a(this, ad, listener)) {
                    return;
                }
            }
        } else {
            com.appbrain.g.b();
            final boolean shown = appbrain.internal.c.a().b(this);
            if (!shown && at.a(this, preferences)) {
                return;
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ev.a(this);
        Tracker.start(this);

        // The controller is created before initViews, but handleIntent runs only after it. This
        // way the views and resultHandler exist when the intent is processed.
        galleryController = createController();
        adHolder = com.zalnonex.ads.t.a(this, com.zalnonex.ads.x.EXIT);

        initViews();

        // When the controller doesn't take the intent, the intent goes to ImageImporter with a
        // callback that feeds the same result handler used for activity results.
        if (!galleryController.handleIntent(getIntent())) {
            ImageResultHandler resultHandler = this.resultHandler;
            Intent intent = getIntent();
            ImageImporter.importFromIntent(resultHandler.activity, intent, new IntentImageCallback(resultHandler));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this refresh fills the list on first display
        // as well as on every later return.
        galleryController.refresh();
    }
}
