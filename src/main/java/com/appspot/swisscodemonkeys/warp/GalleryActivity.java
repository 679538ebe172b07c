/*
 * Start screen that lists saved warp entries and takes new images from the camera, the image
 * picker or a Facebook picker. onCreate builds the list and buttons, then either loads an entry or
 * URI from a FACE-action intent or passes the intent to ImageLoader; each onResume starts a
 * LoadEntriesTask. collectEntries reads "warp_" files from the store directory into GalleryEntry
 * objects and renames zero-length or incomplete files. Picked images arrive in onActivityResult
 * and go to handleImage, which clears the session before using them. photoPath is kept in the
 * saved instance state so that it survives recreation.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.image.ImageLoader;
import com.appspot.swisscodemonkeys.warp.proto.FaceParams;
import com.appspot.swisscodemonkeys.warp.proto.FaceParamsBuilder;
import com.appspot.swisscodemonkeys.warp.proto.WarpSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public abstract class GalleryActivity extends WarpBaseActivity {

	static final String TAG = GalleryActivity.class.getSimpleName(); 
	protected ImageLoader imageLoader;
	protected View cameraButton;
	protected View galleryButton;
	protected View facebookButton;
    private ListView listView;
	protected GalleryAdapter galleryAdapter;
	protected FaceStore faceStore;
    String photoPath;
    
	/**
	 * Returns null when the name lacks the "warp_" prefix or when opening or parsing fails; the
	 * stream is closed in every case.
	 */
	private static FaceParams readFaceParams(File entry) {
		FileInputStream fis = null;

		if (!entry.getName().startsWith("warp_")) {
			return null;
		}
		try {
			fis = new FileInputStream(entry);
			FaceParams p = FaceParams.parseFrom(fis);
			return p;
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
		}
		return null;
	}

	/**
	 * WarpFileFilter selects the files and GalleryFileComparator sets their order. Entries that
	 * fail to parse are skipped by continue and keep their names; only empty files and files with
	 * missing fields reach the rename.
	 */
	static void collectEntries(GalleryActivity activity, List entries) {
		
		File root = new File(activity.store.getDirectoryPath());

		File[] children = root.listFiles(new WarpFileFilter(activity));

		// listFiles returns null when the directory is missing or cannot be listed.
		if (children == null) {
			return;
		}

		Arrays.sort(children, new GalleryFileComparator(activity));
		for (File entry : children) {
			if (entry.length() == 0) {
				Log.w(TAG, new IllegalStateException("GalleryEntry.length == 0"));
				IllegalStateException exception = new IllegalStateException("GalleryEntry.length == 0");
				cmn.ErrorReporter.report(cmn.AppConfig.get(activity), exception);
			} else {
				FaceParams faceParams = readFaceParams(entry);
				if (faceParams == null) {
					continue;
				}
				// check some things
				boolean valid = true;
				// An entry needs an image, given as a URI or as data, and also a source, given as
				// a URI or as data.
				if (!(faceParams.hasImageUri() || faceParams.hasImageData())
						|| !(faceParams.hasSourceUri() || faceParams.hasSourceData())) {
					String msg = "Invalid gallery entry: " + faceParams.hasImageUri() + ", " + faceParams.hasImageData()
							+ ", " + faceParams.hasSourceUri() + ", " + faceParams.hasSourceData();
	                IllegalStateException exception = new IllegalStateException(msg);
	                cmn.ErrorReporter.report(cmn.AppConfig.get(activity), exception);
					Log.w(TAG, new IllegalStateException(msg));
					valid = false;
				}
				if (valid) {
					entries.add(new GalleryEntry(faceParams, entry.getAbsolutePath(), activity.imageLoader,
							activity.store, activity, activity.faceStore));
					continue;
				}
			}
			// rename file so we don't see it again.
			File target = new File(entry.getParentFile(), "invalid_" + entry.getName());
			Log.w(TAG, "rename " + entry.getName() + " to " + target.getName());
			entry.renameTo(target);
		}
	}

	protected void onEntriesLoaded(List entries) {
	}
	
	/**
	 * Any failure, such as a missing or malformed extra, returns null so that onCreate falls back
	 * to the plain URI. The same URI serves as both image and source, and the null path means the
	 * entry has no file on disk.
	 */
	private GalleryEntry createFromIntent() {
		try {			
			byte[] params = getIntent().getByteArrayExtra("EXTRA_FACE_PARAMS");
			WarpSettings settings = WarpSettings.parseFrom(params);
			String uri = getIntent().getStringExtra("EXTRA_URI_STRING");
			FaceParamsBuilder builder = FaceParams.newBuilder();
			builder.setSettings(settings);
			builder.setImageUri(uri);
			builder.setSourceUri(uri);

			return new GalleryEntry(builder.build(), null, imageLoader, store,
					this, faceStore);
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}
	
	protected abstract void loadEntries();

	protected abstract void showEntries();
	
	/**
	 * Returns a file URI only when photoPath names an existing, readable file; otherwise it
	 * returns null.
	 */
	private Uri getPhotoUri() {
		Uri photoUri = null;
		if (photoPath != null) {
			// might throw
			try {
				File file = new File(photoPath);
				if (file.exists() && file.canRead()) {
					photoUri = Uri.fromFile(file);
				}
			} catch (SecurityException e) {
				Log.w(TAG, e);
			}
		}
		return photoUri;
	}

	/**
	 * With a bitmap already in hand, the entries are shown at once; otherwise the URI is loaded
	 * asynchronously behind a progress indicator.
	 */
	protected final void handleImage(Uri uri, Bitmap bitmap) {
		session.clear();
		if (bitmap != null) {
			session.setBitmap(bitmap);
			showEntries();
		} else {
			showProgress(getString(StringIds.loading));
			session.loadImage(uri, new UriLoadedCallback(this));
		}
	}

	protected final void loadEntry(GalleryEntry entry) {
		showProgress(getString(StringIds.loading));
		session.clear();
		session.loadEntry(entry, new EntryLoadedCallback(this, entry));
	}

	protected final void confirmDelete(GalleryEntry entry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setMessage(StringIds.deleteConfirm);
		builder.setPositiveButton(StringIds.ok,
				new DeleteEntryClickListener(this, entry));
		builder.setNegativeButton(StringIds.cancel,
				new CancelDeleteClickListener(this));
		builder.show();
	}

	protected final void removeEntry(GalleryEntry entry) {
		try {
			entry.delete();
			galleryAdapter.remove(entry);
			galleryAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.w(TAG, e);
			Toast.makeText(this, StringIds.deleteFailed, Toast.LENGTH_LONG).show();
		}
	}
	
	protected void setupButtons() {
		cameraButton = findViewById(ViewIds.cameraButton);
		cameraButton.setOnClickListener(new CameraClickListener(this));

		galleryButton = findViewById(ViewIds.galleryButton);
		galleryButton.setOnClickListener(new PickImageClickListener(this));

		// Facebook button
		facebookButton = findViewById(ViewIds.facebookButton);
		// The Facebook screen is looked up by reflection; if the class is absent, the button is
		// hidden.
		try {
			Class<?> fbActivity = Class
			        .forName("com.appspot.swisscodemonkeys.facebook.FacebookPickImageActivity");
			facebookButton.setOnClickListener(new FacebookClickListener(this, fbActivity));
		} catch (ClassNotFoundException e) {
			Log.w(TAG, e);
			facebookButton.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 takes the result's data URI. Request 101 prefers the file at photoPath and
		// otherwise falls back to a bitmap in the "data" extra. Nothing happens when neither is
		// found.
		int id = requestCode;
		Bitmap bitmap = null;
        if (resultCode != RESULT_CANCELED) {
        	Uri uri = null;
    		switch (id) {
    		case 100:
    			uri = data.getData();
    			break;
    		case 101:		
    			uri = getPhotoUri();
    			if (uri != null) {
    				break;
				}
    			if (data == null) {
    				break;
				}
    			bitmap = (Bitmap) data.getParcelableExtra("data");
    	        break;
    		default:
    		    break;         			
    		}
    		if (uri != null || bitmap != null) {
    			handleImage(uri, bitmap);
    		}
        }
    }

	@Override
    public void onBackPressed() {
		// Finishes when the first call returns true or when ExitPrompt.maybeShow returns false;
		// otherwise the activity stays open.
		if (com.appbrain.a_2.a().a(this)
				|| !cmn.ExitPrompt.maybeShow(this, PreferenceManager.getDefaultSharedPreferences(this),
						cmn.AppConfig.get(this))) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.gallery);
		
		faceStore = new FaceStore();
		imageLoader = ImageLoader.getInstance(this);
		
		listView = (ListView) findViewById(ViewIds.list);
		listView.setOnItemClickListener(new EntryClickListener(this));
		
		listView.setOnItemLongClickListener(new EntryLongClickListener(this));
		
		galleryAdapter = new GalleryAdapter(this);
        listView.setAdapter(galleryAdapter);
		
		setupButtons();
		
		// Set when the intent has already supplied an entry or URI; otherwise ImageLoader gets a
		// chance to read an image from the intent.
		boolean isLoaded = false;
		
		String action = getIntent().getAction();
		if ("com.appspot.swisscodemonkeys.FACE".equals(action)) {
			GalleryEntry entry = createFromIntent();
			if (entry != null) {
				loadEntry(entry);
				isLoaded = true;
			} else {
				String uri = getIntent().getStringExtra("EXTRA_URI_STRING");
				if (uri != null) {
					handleImage(Uri.parse(uri), null);
					isLoaded = true;
				}
			}
		}
		
		if (!isLoaded) {
			imageLoader.handleIntent(this, getIntent(), new IntentImageCallback(this));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Restores the pending camera file path, so that a result arriving after recreation can
		// still find the photo.
		if (state.containsKey("photoPath")) {
			photoPath = state.getString("photoPath");
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // The list is reloaded on every resume, so entries saved on other screens appear.
	    new LoadEntriesTask(this).execute();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
		if (photoPath != null) {
			outState.putString("photoPath", photoPath);
		}
    }
}
