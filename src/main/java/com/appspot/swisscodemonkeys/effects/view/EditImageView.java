/*
 * Shows a compound editing panel: it inflates a layout with an image, a crop button, an OK button
 * and an effect list, and forwards clicks to helper listeners. setImage and setEffects each call
 * refreshPreview, which does nothing until both an image and an effect list are present, so the
 * panel fills in on whichever call comes second. A click in the effect list becomes an Effect and
 * is passed to each registered EditImageListener.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.effects.EffectListView;
import com.appspot.swisscodemonkeys.effects.EffectsAdapter;
import com.appspot.swisscodemonkeys.image.ImageSettings;
import com.appspot.swisscodemonkeys.image.effects.Effect;
import com.appspot.swisscodemonkeys.image.effects.EffectCategory;
import com.appspot.swisscodemonkeys.image.effects.EffectParameter;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditImageView extends LinearLayout {
  private static final String TAG = EditImageView.class.getSimpleName();

  private boolean cropEnabled;

  private Bitmap image;

  private EffectListView effectListView;
  private Button cropButton;
  private Button okButton;
  private ImageView imageView;
  List effects;
  private EffectsAdapter effectsAdapter;
  /**
   * Filled through addListener and read in notifyEffectSelected. It is package visible so the
   * click helpers can reach it.
   */
  List listeners = new ArrayList();
  private ImageEffects imageEffects;

  public EditImageView(Context context) {
    super(context);
    initViews();
  }

  public EditImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.edit_image_view, this);
    imageEffects = new ImageEffects(getContext());
    imageView = (ImageView) findViewById(R.id.image_view);
    cropButton = (Button) findViewById(R.id.crop_button);
    okButton = (Button) findViewById(R.id.ok_button);
    effectListView = (EffectListView) findViewById(R.id.effect_list);
    // Some layout variants have no effect_list id, so effect_list_alt is used in its place.
    if (effectListView == null) {
      effectListView = (EffectListView) findViewById(R.id.effect_list_alt);
    }
    cropButton.setOnClickListener(new CropClickListener(this));
    effectListView.setOnItemClickListener(new EffectClickListener(this));
    okButton.setOnClickListener(new OkClickListener(this));
  }

  // Tells all listeners that the effect at the given position was chosen.
  void notifyEffectSelected(int position) {
    // position indexes the list passed to setEffects. Each listener receives the same Effect, in
    // the order the listeners were added.
    Effect effect = (Effect) effects.get(position);
    for (EditImageListener listener : (List<EditImageListener>) listeners) {
      listener.onEffectSelected(effect);
    }
  }

  private void refreshPreview() {
    // Returns early until both setImage and setEffects have supplied values.
    if (image == null || effects == null) {
      // Cannot showPreview.
      return;
    }
    imageView.setImageBitmap(image);
    cropButton.setVisibility(cropEnabled ? View.VISIBLE : View.GONE);
    if (effects != null) {
      for (Iterator it = effects.iterator(); it.hasNext();) {
        Effect effect = (Effect) it.next();
        // Within each effect, the parameters alternate between 33% and 66% of their range. For
        // example, min 0 and max 10 give 3.3, then 6.6, then 3.3. This changes the Effect objects
        // themselves.
        boolean doX = true;
        for (EffectParameter param : (List<EffectParameter>) effect.getParameters()) {
          float factor = doX ? 0.33F : 0.66F;
          param.setValue(factor
              * (param.getMax() - param.getMin()) + param.getMin());
          doX = !doX;
        }
      }
      effectsAdapter = new EffectsAdapter(getContext(),
          ImageSettings.getDefault());
      // Uses the system resources' density, not this view's context, to size a thumbnail of 100
      // density-independent pixels.
      float screenDensity = Resources.getSystem().getDisplayMetrics().density;
      int thumbnailWidth = (int) (100.0F * screenDensity);
      Bitmap thumbnailBitmap = imageEffects.createThumbnail(image, thumbnailWidth);
      effectsAdapter.setThumbnail(thumbnailBitmap);
      EffectCategory filterList = new EffectCategory("Effects",
          ImageSettings.getDefault());
      filterList.setEffects(effects);
      effectsAdapter.setCategory(filterList);
      // A fresh adapter and category are built on every refresh, so each new image redraws the
      // list's thumbnails.
      effectListView.setEffectsAdapter(effectsAdapter);
    }
  }

  public final void setImage(Bitmap bitmap) {
    this.image = bitmap;
    refreshPreview();
  }

  public final void addListener(EditImageListener listener) {
    listeners.add(listener);
  }

  public final void setEffects(List effectsList) {
    // This is the only place cropEnabled is set, so the crop button is visible on every preview
    // that gets drawn.
    cropEnabled = true;
    this.effects = effectsList;
    refreshPreview();
  }

}
