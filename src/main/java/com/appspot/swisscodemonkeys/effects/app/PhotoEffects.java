/*
 * Runs the main photo-effects screen, where the user picks an image, applies an effect, and saves
 * or shares the result. onCreate wires an EffectsLayout, an ImageLoader and an EffectContext into
 * one EffectController, and each later action goes through that controller. Menu choices open the
 * session history or the preferences, or save the result through saveEffect, which shows progress
 * dialog 1 and hands a SaveCallback to the controller. handleSavedBitmap writes the JPEG, records
 * a history entry with a thumbnail, then either shares or shows a toast, and always dismisses
 * dialog 1. onActivityResult takes a newly picked image (request 100) or a history entry (request
 * 1) back into the controller.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import chooser.ResolverActivity;

import cmn.SCMApp;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.effects.EffectContext;
import com.appspot.swisscodemonkeys.effects.EffectController;
import com.appspot.swisscodemonkeys.effects.EffectsLayout;
import com.appspot.swisscodemonkeys.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Main activity for Photo Effects.
 */
public class PhotoEffects extends SCMApp {
  /**
   * The controller for our effects.
   */
  protected EffectController effectController;
  /**
   * Created in onCreate and shared two ways: it goes into the EffectContext, and handleSavedBitmap
   * uses it to write the finished image.
   */
  private ImageLoader imageSaver;
  private ProgressDialog progressDialog;
  /**
   * Holds a picked image while dialog 2 asks whether to replace the current one, because it is not
   * applied at once when effects are already active; it is package visible so code outside this
   * class can read it.
   */
  Uri pendingImageUri;
  // Menu item of the share action.
  MenuItem shareMenuItem;
  private boolean saveFailed = false;
  /**
   * Null-checked in onPause and onResume, so both do nothing unless it has been set.
   */
  private ActivityHook activityHook;

  /**
   * @see android.app.Activity#onCreate(Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    lib.setup.Startup.init(this);

    initApp();

    // requestWindowFeature must run before any content is set, and the theme must be set before
    // the layout is built, so these calls come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    setTheme(R.style.app_theme);

    // The layout and the controller refer to each other: the controller is built with the layout,
    // and then setController gives the layout the controller.
    EffectsLayout uiLayout = new EffectsLayout(this);
    setContentView(uiLayout);
    imageSaver = ImageLoader.create(this);
    EffectContext effectContext = new EffectContext(getApplicationContext(), imageSaver);
    effectController = new EffectController(uiLayout, effectContext);
    uiLayout.setController(effectController);

    // Runs only after the wiring above is complete, so the controller can use the launch intent
    // with a working layout.
    effectController.init(this, getIntent());

    vw.Initializer.init(this);
  }

  /**
   * @see android.app.Activity#onPause()
   */
  @Override
  public void onPause() {
    if (activityHook != null) {
      activityHook.pause();
    }
    super.onPause();
  }
  
  @Override
  public void onResume() {
    if (activityHook != null) {
      activityHook.resume();
    }
    super.onResume();
  }

  @Override
  public final void refresh() {
    // Re-runs the current effect on the current image.
    effectController.applyEffect();
  }

  /**
   * Stores the current image and effect in the given preferences.
   */
  @Override
  public final boolean saveState(SharedPreferences.Editor edit) {
    String newImage = effectController.getEffectContext().getImageUri();
    String effectName = effectController.getEffectName();
    // A missing image is stored as an empty string, so the "image" key is always written; the
    // method returns true in every case.
    edit.putString("image", newImage == null ? "" : newImage);
    edit.putString("lastFx", effectName);
    return true;
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // After the framework's own handling, the controller is asked to drop the memory it holds.
    effectController.releaseMemory();
  }

  /**
   * @see android.app.Activity#onActivityResult(int, int,
   *      android.content.Intent)
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results are ignored for every request. Request codes with no case below, such as
    // 22 from the preferences menu entry, fall through the switch unchanged.
    if (resultCode != RESULT_CANCELED) {
      switch (requestCode) {
        // Request 100 returns a picked image. A result without a readable URI leaves the current
        // image as it is.
        case 100: // image selected
          pendingImageUri = ImageLoader.getImageUri(data);
          if (pendingImageUri != null) {
            // When no effects are applied (a null list or a count of 0 or less), the new image
            // replaces the old one and the effect runs at once. Otherwise dialog 2 asks first, so
            // applied effects are not lost without a choice.
            if (effectController.getEffectContext().getAppliedEffects() == null
                || effectController.getEffectContext().getAppliedEffects().getCount() <= 0) {
              effectController.setImage(pendingImageUri.toString());
              effectController.applyEffect();
            } else {
              showDialog(2);
            }
          }
          break;
        // Started by the history menu entry. The extras give the history row id under "effect"
        // and, under "loadImage", whether that row's image should also be restored.
        case 1: // session history
          if (data.getExtras() != null) {
            int effectId = data.getExtras().getInt("effect");
            boolean includeImage = data.getExtras().getBoolean("loadImage");
            // The database is opened for this one lookup and then closed. An unknown id yields
            // null and changes nothing.
            HistoryDatabase historyDatabase = new HistoryDatabase(
                this);
            historyDatabase.open();
            HistoryItem historyItem = historyDatabase.get(effectId);
            if (historyItem != null) {
              effectController.setEffect(historyItem.getEffectName());
              if (includeImage) {
                effectController.setImage(historyItem.getImageUri());
              }
              effectController.applyEffect();
            }
            historyDatabase.close();
          }
          break;
      }
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Any id other than 1 or 2 returns null.
    Dialog dialog = null;
    switch (id) {
      case 1: { // progress while saving
        int messageId = R.string.saving;
        ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setMessage(getResources().getString(messageId));
        progDialog.setIndeterminate(true);
        // Cannot be cancelled, so it stays up for the whole save; handleSavedBitmap dismisses it
        // on both of its paths.
        progDialog.setCancelable(false);
        // Kept in a field as well as returned.
        progressDialog = progDialog;
        dialog = progressDialog;
        break;
      }
      case 2: { // new image while effects are applied
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // One listener serves both buttons, so it must tell them apart by the button it is given.
        DialogInterface.OnClickListener listener =
            new ReplaceImageDialogListener(this);
        dialog = dialogBuilder.setTitle(
            getResources().getString(R.string.replace_image_title))
            .setMessage(
            getResources().getString(R.string.replace_image_message))
            .setPositiveButton(R.string.dialog_positive, listener).setNegativeButton(
                R.string.dialog_negative,
                listener)
            .setIcon(android.R.drawable.ic_dialog_info).create();
        break;
      }
    }
    return dialog;
  }

  /**
   * Called when one of the menu items is selected.
   * 
   * @param menuId
   *          The selected menu id.
   */
  @Override
  public final void onMenuItem(int offset, int menuId) {
    // Ids are relative to the offset from the base class, matching createMenu's offset+0, +1, +2
    // and +4; 3 is never used. For example, with offset 10, id 12 gives case 2 and shares.
    switch (menuId - offset) {
      case 0:
        startActivityForResult(new Intent(this, SessionHistory.class),
            1);
        break;
      case 1:
        saveEffect(false);
        break;
      case 2:
        saveEffect(true);
        break;
      case 4:
        // No case in onActivityResult handles request 22, so whatever it returns is ignored.
        startActivityForResult(new Intent(this, Preferences.class),
            22);
        break;
    }
  }

  /**
   * Create the menu items.
   */
  @Override
  public final void createMenu(int offset, Menu menu) {
    menu
        .add(0, offset + 0, 0, R.string.history)
        .setIcon(android.R.drawable.ic_menu_recent_history);
    menu.add(0, offset + 1, 0, R.string.save).setIcon(
        android.R.drawable.ic_menu_save);
    // The share item is kept in a field so other code can reach it after the menu is built.
    shareMenuItem = menu
        .add(0, offset + 2, 0, R.string.share)
        .setIcon(android.R.drawable.ic_menu_send);
    menu.add(0, offset + 4, 0, getString(R.string.preferences))
        .setIcon(android.R.drawable.ic_menu_preferences);
    // Set only after the menu items exist, so the listener can find shareMenuItem already
    // assigned.
    effectController
        .setMenuStateListener(new MenuStateListener(this));
  }

  /**
   * Helper method to save the resulting photo and start a share intent if
   * needed.
   */
  private void saveEffect(final boolean shouldShare) {
    // Shown before the save starts. Both branches of handleSavedBitmap dismiss it again.
    showDialog(1);

    effectController.saveResult(PreferenceManager.getDefaultSharedPreferences(this),
        new SaveCallback(this, shouldShare));
  }

  /**
   * A null bitmap means the effect failed: only a toast is shown and the dialog is dismissed.
   * Otherwise the image is saved, history is updated, and the user gets either a share chooser or
   * a toast.
   */
  protected final void handleSavedBitmap(boolean shouldShare, Bitmap resultImage) {
    String uri = null;
    if (resultImage == null) {
      saveFailed = true;
      String toastText = getResources().getString(R.string.effect_failed);
      Toast.makeText(this, toastText, Toast.LENGTH_LONG)
          .show();
      dismissDialog(1);
    } else {
      // Save the photo to permanent storage.
      SharedPreferences prefs = PreferenceManager
          .getDefaultSharedPreferences(this);

      // The quality is stored as a string and parsed here, with a default of "95". A value that is
      // not a number throws NumberFormatException.
      int quality = Integer.parseInt(prefs.getString(getResources().getString(
          R.string.pref_jpeg_quality_key), "95"));

      // A null URI means the write failed. That skips the history entry and leads to a save_failed
      // toast.
      uri = imageSaver.saveImage(resultImage, quality, "Photo Effects");

      if (uri != null) {
        // Add a history item.

        EffectContext effectContext = effectController.getEffectContext();

        HistoryDatabase historyDatabase = new HistoryDatabase(this);
        historyDatabase.open();
        HistoryItem historyItem = new HistoryItem();
        historyItem.setType("effect");
        historyItem.setEffectName(effectController.getEffectName());
        // The entry records the source image URI rather than the saved output's URI, so restoring
        // it from history reloads the original image.
        historyItem.setImageUri(effectContext.getImageUri());
        // Calculate the size we want to thumbnail to.
        float screenDensity = getResources().getDisplayMetrics().density;
        // 100 density-independent pixels: at density 1.5 this is 150 px, and at 2.0 it is 200 px.
        int thumbnailWidth = (int) (100.0F * screenDensity);
        Bitmap thumbnail = effectContext.getImageEffects().createThumbnail(resultImage,
            thumbnailWidth);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The thumbnail is stored in the history row as JPEG bytes at quality 100. Closing a
        // ByteArrayOutputStream has no effect, so the ignored IOException does not matter.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] bytes = stream.toByteArray();
        historyItem.setThumbnail(bytes);
        try {
          stream.close();
        } catch (IOException ex) {
        }
        historyDatabase.add(historyItem);
        historyDatabase.close();
        // Done adding item to history.
      }

      String toastText;
      if (shouldShare) {
        if (uri != null) {
          prefs = PreferenceManager.getDefaultSharedPreferences(this);
          String subject = prefs.getString(
              getResources().getString(R.string.pref_subject_key),
              getResources().getString(R.string.default_subject));
          String sig = prefs
              .getString(getResources().getString(R.string.pref_signature_key),
                  getResources().getString(R.string.default_signature));
          if (sig.length() > 0) {
            // Adds the conventional "-- " signature separator after blank lines; for example,
            // "Cheers" becomes "\n\n\n-- \nCheers\n". An empty signature stays empty.
            sig = "\n\n\n-- \n" + sig + "\n";
          }
          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.putExtra(Intent.EXTRA_SUBJECT, subject);
          intent.putExtra(Intent.EXTRA_TEXT, sig);
          intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
          intent.setType("image/jpeg");
          intent.putExtra("save_to_gallery", true);
          // The send intent is not started directly. It is wrapped as EXTRA_INTENT and given to
          // ResolverActivity.
          Intent compareIntent = new Intent(this, ResolverActivity.class);
          compareIntent.putExtra(Intent.EXTRA_INTENT, intent);
          startActivity(compareIntent);
        } else {
          toastText = getResources().getString(R.string.save_failed);
          Toast.makeText(this, toastText,
              Toast.LENGTH_SHORT).show();
        }
      } else {
        if (uri == null) {
          toastText = getResources().getString(R.string.save_failed);
        } else {
          toastText = getResources().getString(R.string.saved);
        }
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
      }
      // Recycled only after both the save and the thumbnail are done; the bitmap must not be drawn
      // after this.
      resultImage.recycle();
      dismissDialog(1);
    }
  }

  /**
   * @see android.app.Activity#onBackPressed()
   */
  @Override
  public void onBackPressed() {
    // The controller gets the first chance at back. Only when it returns false does the exit path
    // run. With the confirmation preference off (the default), the activity finishes at once.
    if (!effectController.handleBack()) {
      boolean confirm = PreferenceManager.getDefaultSharedPreferences(this)
          .getBoolean(getResources().getString(R.string.pref_confirm_exit_key), false);
      if (confirm) {
        // When confirmation is on, the exit title, message, yes label and an ExitListener for this
        // activity are handed to this call.
        com.appbrain.a.a().a(
            this,
            getString(R.string.exit_title),
            getString(R.string.exit_message),
            getString(android.R.string.yes),
            new ExitListener(this));
      } else {
        finish();
      }
    }
  }

}
