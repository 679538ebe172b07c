/*
 * Lets the user edit an image with a chosen set of effects and an optional crop, then returns the
 * edited bitmap. onCreate reads crop settings and effect names from the intent, resolves the names
 * into Effect objects, and hands them and the inherited bitmap to an EditImageView whose events go
 * to an EditImageHandler. Crop and effect steps run as separate activities: the bitmap goes to
 * them through static setters, and on RESULT_OK the result replaces the bitmap. returnResult sends
 * the current bitmap back and finishes.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.image.ImagePassingActivity;
import com.appspot.swisscodemonkeys.image.effects.Effect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import crop.CropImage;

import java.util.ArrayList;
import java.util.List;

public class EditImageActivity extends ImagePassingActivity {
  /**
   * Carries crop options as a Bundle so they can travel in an intent as a Parcelable.
   */
  public static class CropParameters implements Parcelable {
    /**
     * Required for Parcelable, so the framework can rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new CropParametersCreator();
    private Bundle params;

    public CropParameters() {
      params = new Bundle();
    }

    /**
     * Reads exactly the one Bundle that writeToParcel writes.
     */
    public CropParameters(Parcel src) {
      params = src.readBundle();
    }

    /**
     * Keys missing from the bundle get defaults: 0 for the aspect and output sizes, true for the
     * three flags, and JPEG when no output format is stored.
     */
    public final void putExtras(Intent intent) {
      intent.putExtra("aspectX", params.getInt("aspectX", 0));
      intent.putExtra("aspectY", params.getInt("aspectY", 0));
      intent.putExtra("outputX", params.getInt("outputX", 0));
      intent.putExtra("outputY", params.getInt("outputY", 0));
      intent.putExtra("scale", params.getBoolean("scale", true));
      intent.putExtra("scaleUpIfNeeded", params.getBoolean("scaleUpIfNeeded",
          true));
      intent.putExtra("noFaceDetection", params.getBoolean("noFaceDetection",
          true));
      String outFormatName = params.getString("outputFormat");
      // valueOf throws IllegalArgumentException if the stored name is not a CompressFormat
      // constant.
      Bitmap.CompressFormat outputFormat = (outFormatName == null ? Bitmap.CompressFormat.JPEG
          : Bitmap.CompressFormat.valueOf(outFormatName));
      intent.putExtra("outputFormat", outputFormat.name());
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeBundle(params);
    }

  }

  private static final String TAG = EditImageActivity.class.getSimpleName();

  private EditImageView editImageView;
  private ImageEffects imageEffects;
  private CropParameters cropParameters;
  private List effectList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    imageEffects = new ImageEffects(this);
    editImageView = new EditImageView(this);
    setContentView(R.layout.edit_image_activity);
    editImageView = (EditImageView) findViewById(R.id.edit_image_view);

    Intent intent = getIntent();
    cropParameters = intent.getParcelableExtra("cropParameters");
    String[] effects = intent.getStringArrayExtra("effects");

    // Names that do not resolve to an effect are logged and dropped, so the list can be shorter
    // than the input; for example, three names with one unknown give two effects.
    List result = new ArrayList(effects.length);
    for (String effectName : effects) {
      Effect effect = imageEffects.getEffect(effectName);
      if (effect == null) {
        Log.v(TAG, "effect == null for name: " + effectName);
      } else {
        result.add(effect);
      }
    }
    effectList = result;

    // Set the parameters and information we need to display the activity.
    editImageView.setEffects(effectList);
    // bitmap is the field inherited from ImagePassingActivity.
    editImageView.setImage(bitmap);

    // Add a listener to show the menu options we are interested on.
    editImageView.addListener(new EditImageHandler(this));
  }

  protected final void returnResult() {
    setResultBitmap(bitmap);
    setResult(RESULT_OK);
    finish();
  }

  protected final void launchEffect(Effect effect) {
    Intent intent = new Intent(this, ImageEffectActivity.class);
    intent.putExtra("effectName", effect.getName());
    ImageEffectActivity.setInputBitmap(bitmap, true);
    startActivityForResult(intent, 2);
  }

  protected final void launchCrop() {
    Intent intent = new Intent(this, CropImage.class);
    cropParameters.putExtras(intent);
    // The bitmap goes through CropImage's static setter on the next line instead of the intent,
    // and this flag tells the crop activity to look there.
    intent.putExtra("passInVariable", true);
    CropImage.setInputBitmap(bitmap);
    startActivityForResult(intent, 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled or failed step leaves the current bitmap and view unchanged. Request 1 is the
    // crop and request 2 is the effect.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1: // launchCrop
          bitmap = CropImage.getResultBitmap();
          editImageView.setImage(bitmap);
          break;
        case 2: // launchEffect
          bitmap = ImageEffectActivity.getResultBitmap();
          editImageView.setImage(bitmap);
          break;
      }
    }
  }
}
