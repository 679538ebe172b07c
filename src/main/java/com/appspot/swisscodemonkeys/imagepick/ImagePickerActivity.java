package com.appspot.swisscodemonkeys.imagepick;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cmn.AppInitializer;
import cmn.SCMApp;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.image.ImageLoader;

import java.io.File;

import vw.SessionTracker;

/**
 * Activity for picking or capturing an image.
 * <p>
 * The image can be taken from the system gallery, the camera, Facebook or the
 * built-in gallery. A picked image is passed on to the photo selection
 * activity.
 * </p>
 * <p>
 * If {@link #LAUNCH} is set to a {@link PickSource}, the matching source is
 * opened right away.
 * </p>
 */
@TargetApi(4)
public class ImagePickerActivity extends SCMApp {
    /**
     * Key for {@link Intent#getSerializableExtra(String)} holding the
     * {@link PickSource} to open when the activity is created.
     */
    public static final String LAUNCH = "com.appspot.swisscodemonkeys.LAUNCH";

    private static final int DEFAULT_MAX_SIZE = 64;

    /**
     * Size in pixels which the last picked image is scaled to on this
     * activity's screen.
     */
    protected int maxSize = DEFAULT_MAX_SIZE;

    /**
     * The intermediate path of the camera output, if an image was taken with
     * it.
     */
    protected String photoPath;

    /** Lets us pick an image. */
    protected ImageLoader imageLoader;

    /** Displays the thumbnail of the picked image. */
    protected ImageView photoView;

    /** The title header. */
    protected TextView titleText;

    /** Image picker model object for the Facebook option. */
    protected PickOption facebookOption;
    /** Image picker model object for the gallery option. */
    protected PickOption galleryOption;
    /** The gallery button's view. */
    protected View galleryButton;
    /** The camera button's view. */
    protected View cameraButton;
    /** The thumbnail of the last picked image. */
    protected View thumbnail;
    /** The continue button's view. */
    protected View continueButton;

    /** The URI of the last used image. */
    protected Uri lastImageUri;

    private static final String KEY_PHOTO_PATH = "photoPath";

    private void startSelectPhoto(Intent initialIntent) {
        Intent intent = new Intent("com.appspot.swisscodemonkeys.SELECT_PHOTO");
        // Limits the action to activities in this app's own package.
        intent.setPackage(getPackageName());
        // Copies every extra of the given Intent, such as "uri" or "bitmap", into the selection
        // Intent.
        intent.putExtras(initialIntent);
        startActivity(intent);
    }

    private void returnPickedImage(Uri uri, Intent chooserIntent) {
        Intent intent = new Intent();
        intent.putExtra("uri", uri);
        if (chooserIntent != null) {
            intent.putExtras(chooserIntent);
        }


        startSelectPhoto(intent);

        // Update preferences
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        // Stored so onResume can show the last picked image and the continue button next time.
        editor.putString("lastImageUri", uri.toString());
        AppInitializer.getInstance().commitEditor(editor);
    }

    /**
     * Called when the gallery button is pressed.
     */
    protected final void pickFromGallery() {
        imageLoader.startGalleryPicker();
        SessionTracker.trackEvent("pick_image", "button", "gallery", 1);
    }

    /**
     * Called when the camera button is pressed.
     */
    protected final void pickFromCamera() {
        photoPath = imageLoader.startCamera();
        SessionTracker.trackEvent("pick_image", "button", "camera", 1);
    }

    /**
     * requestCode may be null, as for the Facebook option; how that is handled is up to
     * OptionClickListener.
     */
    private void setupOption(PickOption option, String className,
            String actionName, Integer requestCode) {
        try {
            // The target activity is looked up by name at runtime, so an option whose class is not
            // in the build is hidden instead of failing.
            Class<?> intentActivityClass = Class.forName(className);
            Intent i = new Intent(this, intentActivityClass);
            OptionClickListener l = new OptionClickListener(this, requestCode, i,
                            actionName);
            option.view.setOnClickListener(l);
            option.listener = l;
        } catch (ClassNotFoundException e) {
            // Hide that option if not present
            option.view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request code, so data is only read after a
        // non-cancelled result; data is still not null-checked for codes 1 and 100.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // The whole result Intent is forwarded as extras, so anything the built-in
                    // gallery returned reaches the photo selection activity along with the URI.
                    returnPickedImage(data.getData(), data);
                    break;
                // Request codes 100 and 101 belong to the gallery picker and camera started
                // through imageLoader; code 1 is the built-in gallery set up in onCreate.
                case 100:
                    returnPickedImage(data.getData(), null);
                    break;
                case 101:
                    // photoPath is null if the camera was never started from this instance and no
                    // saved state restored it; in that case the result is dropped.
                    if (photoPath != null) {
                        File f = new File(photoPath);

                        boolean uriPointsToFile = false;
                        try {
                            // A path that exists but cannot be read counts the same as a missing
                            // file, so the thumbnail fallback is used.
                            uriPointsToFile = f.exists() && f.canRead();
                        } catch (SecurityException e) {
                            // The file may not be readable for this app; fall
                            // back to the thumbnail from the result Intent.
                            e.printStackTrace();
                            uriPointsToFile = false;
                        }
                        if (uriPointsToFile) {
                            try {
                                returnPickedImage(Uri.fromFile(f), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Use thumbnail if can't get picture
                            if (data != null && data.getExtras() != null) {
                                Bitmap b = (Bitmap) data.getExtras()
                                        .getParcelable("data");
                                Intent i = new Intent();
                                i.putExtra("bitmap", b);
                                startSelectPhoto(i);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called when the activity is first created.
     * Initializes UI controls.
     * @param savedInstanceState the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use a 32-bit window format
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Init image picker
        imageLoader = ImageLoader.create(this);

        // No title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Track session
        SessionTracker.init(this);

        // Layout
        setContentView(R.layout.image_picker);

        titleText = (TextView) findViewById(R.id.title);
        photoView = (ImageView) findViewById(R.id.photo);
        galleryButton = findViewById(R.id.gallery_button);
        cameraButton = findViewById(R.id.camera_button);

        // Source options
        facebookOption = new PickOption(findViewById(R.id.facebook_option));
        galleryOption = new PickOption(findViewById(R.id.gallery_option));

        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        continueButton = findViewById(R.id.continue_button);


        // Set up listeners

        final TextView titleTextCopy = titleText;
        final ImageView photoViewCopy = photoView;

        galleryButton.setOnClickListener(new GalleryButtonListener(this));
        cameraButton.setOnClickListener(new CameraButtonListener(this));
        thumbnail.setOnClickListener(new ThumbnailClickListener(this));

        final String facebookActivityName =
                "com.appspot.swisscodemonkeys.facebook.FacebookPickImageActivity";
        final String galleryActivityName =
                "com.appspot.swisscodemonkeys.gallery.view.DefaultGalleryActivity";


        // Options must be set up before the LAUNCH switch below, since select() relies on the
        // listener stored here.
        setupOption(facebookOption, facebookActivityName, "facebook", null);
        setupOption(galleryOption, galleryActivityName, "internal_gallery",
                Integer.valueOf(1));

        // Open the requested source right away
        if (getIntent().hasExtra(LAUNCH)) {
            // A LAUNCH extra that is not a PickSource throws ClassCastException; a null value
            // throws NullPointerException in the switch.
            switch ((PickSource) getIntent().getSerializableExtra(LAUNCH)) {
                case PICK_IMAGE:
                    pickFromGallery();
                    break;
                case CAMERA:
                    pickFromCamera();
                    break;
                case FACEBOOK:
                    facebookOption.select();
                    break;
                case INTERNAL_GALLERY:
                    galleryOption.select();
                    break;
            }

        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring the camera path matters because the activity may be recreated while the camera
        // is open; without it, request 101 would find photoPath null.
        photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string stands for no stored image, giving a null lastImageUri.
        String uri = sp.getString("lastImageUri", "");
        if (uri.length() > 0) {
            lastImageUri = Uri.parse(uri);
        } else {
            lastImageUri = null;
        }

        // No thumbnail is loaded without a stored URI; loadThumbnail may still return null, for
        // example if the image is gone.
        Bitmap icon = lastImageUri == null ? null : imageLoader.loadThumbnail(lastImageUri, maxSize);

        // With no icon the thumbnail keeps whatever bitmap it had before.
        if (icon != null) {
            ((ImageView)thumbnail).setImageBitmap(icon);
        }

        // Continue is shown only when the last image could be loaded.
        continueButton.setVisibility(icon != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState; both must use KEY_PHOTO_PATH.
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }
}
