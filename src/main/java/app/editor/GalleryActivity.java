/*
 * Gallery screen base that sets up a list of saved results, an image picker host, and camera and
 * pick buttons, then routes its intent. An intent with the face action that carries serialized
 * FaceData and a URI string opens that face directly, and one with only the URI loads the image.
 * Any other intent goes to the image picker. The presenter from createPresenter must be an
 * ImagePickerPresenter, because handleIntent and onResume cast it. A back press may show a rating
 * dialog or an exit sheet before the activity finishes.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.appspot.swisscodemonkeys.old.R;

import ads.banner.FeedbackDialogs;
import ads.banner.AppBrainStarter;

import app.ads.SheetController;
import app.effects.ActionClickListener;
import app.effects.CameraGalleryClickListener;
import app.face.GalleryAdapter;
import app.face.ImageHost;
import app.support.BaseActivity;
import app.support.Logger;

import analytics.Analytics;

import callbacks.ExitCallback;

import config.FeatureFlags;

import messages.FaceData;
import messages.SavedEntry;

public abstract class GalleryActivity extends BaseActivity implements ImagePickerCallbacks {

    public interface Presenter {
    }

    /**
     * Created in onCreate before handleIntent, which casts it to ImagePickerPresenter.
     */
    public Presenter controller;
    public GalleryAdapter adapter;
    public ImageHost imagePicker;

    public View cameraButton;
    public View pickImageButton;
    public ListView gridView;
    public SheetController.Interstitial interstitial;

    public final void handleIntent() {
        final Intent intent = getIntent();
        // Any action other than the face action, including no action at all, sends the raw intent
        // to the picker.
        if (!"com.appspot.swisscodemonkeys.FACE".equals(((ImagePickerPresenter)controller).activity.getIntent().getAction())) {
            imagePicker.showImageChoice(intent);
        } else {
            ImageSource imageChoice = null;
            try {
                // Any exception while reading the extras or parsing the face bytes leaves
                // imageChoice null, so the code falls through to the URI-only path.
                final byte[] faceParams = intent.getByteArrayExtra("EXTRA_FACE_PARAMS");
                FaceData detail = FaceData.parseFrom(faceParams);
                final String source = intent.getStringExtra("EXTRA_URI_STRING");

                final ImagePickerPresenter presenter = (ImagePickerPresenter) controller;
                SavedEntry.Builder builder = SavedEntry.newBuilder();
                builder.setFace(detail);
                builder.setOriginalUri(source);
                // The URI string is used as both the original and the warped URI, and ResultDeleter
                // later parses the warped URI back into a Uri.
                builder.setWarpedUri(source);
                imageChoice = new ImageSource(builder.build(), null, presenter.paths, presenter.activity,
                        presenter.asyncRunner);
            } catch (Exception e) {
            }

            // Trace: valid face params open the built choice; bad params with a URI string call
            // handleImage on the parsed Uri; with neither, the intent goes to the picker.
            if (imageChoice != null) {
                ((ImagePickerPresenter) controller).showImageChoice(imageChoice);
            } else {
                final String source = intent.getStringExtra("EXTRA_URI_STRING");
                if (source != null) {
                    ((ImagePickerPresenter)controller).handleImage(Uri.parse(source), null);
                } else {
                    imagePicker.showImageChoice(intent);
                }
            }

        }
    }

    /** Create the presenter. */
    public abstract Presenter createPresenter();

    /**
     * setContentLayout runs first so that the findViewById lookups find the list and buttons, and
     * so subclasses can swap the layout.
     */
    public void setupViews() {
        setContentLayout();

        gridView = findViewById(R.id.gallery);
        gridView.setOnItemClickListener(new ItemClickListener(this));
        gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
        adapter = new GalleryAdapter(getLayoutInflater());
        gridView.setAdapter(adapter);

        imagePicker = new ImageHost(this);
        final BitmapReadyListener selectedListener = new BitmapReadyListener(this);
        imagePicker.addListener(selectedListener);

        pickImageButton = findViewById(R.id.pickImage);
        pickImageButton.setOnClickListener(new ActionClickListener(this, 1));

        cameraButton = findViewById(R.id.camera);
        cameraButton.setOnClickListener(new CameraGalleryClickListener(this, 1));
    }

    public void setContentLayout() {
        setContentView(R.layout.gallery_activity);

    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Canceled results are dropped before the picker sees them; every other result code is
        // forwarded with its request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        imagePicker.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBrainStarter.initialize(this);
        Analytics.init(this);

        controller = createPresenter();

        // The exit interstitial is only created when the flag is on; otherwise the field stays
        // null.
        if (FeatureFlags.interstitials.isEnabled()) {
            interstitial = SheetController.create(this, SheetController.Kind.EXIT);
        }

        setupViews();

        handleIntent();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, so handleIntent processes
        // it instead of the launch intent.
        setIntent(intent);
        handleIntent();
    }

    /**
     * The gallery reloads each time the screen returns, so results added or deleted elsewhere show
     * up.
     */
    @Override
    public final void onResume() {
        super.onResume();

        ((ImagePickerPresenter) controller).loadGallery();
    }

    @Override
    public final void onBackPressed() {
        // With the flag off, back always finishes. With it on, a due feedback prompt consumes the
        // press; if no prompt is due, the exit sheet consumes it with an ExitCallback, so finish
        // is not reached on that path.
        if (FeatureFlags.interstitials.isEnabled()) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // When the rating prompt is not due, the exit sheet is shown, possibly with a null
            // interstitial, and the back press is consumed.
            if (!FeedbackDialogs.shouldShowFeedback(preferences)) {
                if (interstitial != null) {
                    Logger.checkCondition("Always use an EXIT interstitial when leaving the app",
                            interstitial.kind == SheetController.Kind.EXIT);
                }
                SheetController.show(this, interstitial, false, false, new ExitCallback(this), null);
                return;
            }

            boolean shown = FeedbackDialogs.shouldShowFeedback(preferences);
            if (shown) {
                // preferRatingDialog chooses the rating variant over the simple one; both variants
                // are built with argument 0.
                if (FeedbackDialogs.preferRatingDialog) {
                    FeedbackDialogs.showFeedbackDialog(this, new FeedbackDialogs.RatingFeedbackDialog(0));
                } else {
                    FeedbackDialogs.showFeedbackDialog(this, new FeedbackDialogs.SimpleFeedbackDialog(0));
                }
            }
            if (shown) {
                return;
            }
        }
        finish();
    }

}
