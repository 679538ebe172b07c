/*
 * Holds one layer's placement: the effect to draw, a start and an end transform, an alpha range,
 * and an optional filter and custom matrix. The first constructor uses one transform object for
 * both ends with alpha from 0 to 255. The second builds everything from an Item message and uses
 * default LayerTransform values when either end is absent. It reads the filter and the custom
 * transform only when their presence bits are set. applyTransform writes the layer transform,
 * followed by the caller's fit matrix, into resultMatrix, which is reused on every call.
 */
package image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.editor.EffectsApplication;

import app.face.EffectItem;
import app.face.FaceParams;

import com.google.protobuf.Internal;

import messages.Item;
import messages.LayerTransform;
import messages.Scalar;

public final class ImageTransform {

  public interface Effect {
    void prepare(Bitmap image, Bitmap preAlpha, FaceParams face, Matrix fit, ImageTransform imageTransform, Context context);
    void draw(Canvas canvas, Matrix pose, Matrix fit, Bitmap image, int[] data, Bitmap backup, ImageTransform imageTransform);
  }

  public interface Transform {
  }

  /**
   * Composes its values in a fixed order: scale about the origin, then rotate, then translate.
   */
  public static final class MatrixTransform implements Transform {
    public final float translateX;
    public final float translateY;
    public final float rotation;
    public final float scale;
    public Matrix matrix;
    public Matrix scratchMatrix;

    public MatrixTransform(float scale, float translateX, float translateY) {
      rotation = 0f;
      this.translateX = translateX;
      this.translateY = translateY;
      this.scale = scale;
      rebuildMatrix();
    }

    public MatrixTransform(LayerTransform transform) {
      this.rotation = transform.rotation;
      this.scale = transform.scale;
      this.translateX = transform.translateX;
      this.translateY = transform.translateY;
      rebuildMatrix();
    }

    /**
     * Called from both constructors; each call puts new Matrix objects into matrix and
     * scratchMatrix, so references taken earlier keep the old objects.
     */
    public void rebuildMatrix() {
      Matrix matrix = new Matrix();
      this.matrix = matrix;
      float scale = this.scale;
      matrix.setScale(scale, scale);
      // Rotation is in degrees. Example: scale 2, rotation 90, translate (10, 0) maps (1, 0) to
      // (2, 0), then to (0, 2), then to (10, 2).
      matrix.postRotate(rotation);
      matrix.postTranslate(translateX, translateY);
      // Scratch space reused by applyTransform for interpolation.
      scratchMatrix = new Matrix();
    }

    /**
     * Writes only the four stored values back into a message; the built matrices are not included.
     */
    public LayerTransform toProto() {
      return LayerTransform.newBuilder()
          .setRotation(rotation)
          .setScale(scale)
          .setTranslateX(translateX)
          .setTranslateY(translateY)
          .build();
    }
  }

  public static final Matrix IDENTITY_MATRIX = new Matrix();

  public final Effect effect;
  public final EffectItem drawable;
  public final Transform startTransform;
  public final Transform endTransform;
  public final int fromAlpha;
  public final int toAlpha;
  /**
   * Stays null unless presence bit 0x40 is set in the Item constructor.
   */
  public Matrix customMatrix = null;
  public float dx = 0f;
  public float dy = 0f;
  public float scale = 1f;
  public float rotation = 0f;
  public final Matrix resultMatrix;
  public final Context appContext;
  public Scalar filter;

  /**
   * Both ends are the same object, so applyTransform takes its start == end branch and uses that
   * object's matrix directly.
   */
  public ImageTransform(EffectItem drawable, MatrixTransform identityTransform, Context context) {
    this.drawable = drawable;
    effect = drawable.effect;
    appContext = context.getApplicationContext();
    startTransform = identityTransform;
    endTransform = identityTransform;
    fromAlpha = 0;
    toAlpha = 255;
    resultMatrix = new Matrix();
  }

  public ImageTransform(Item item, Context context) {
    appContext = context;
    fromAlpha = item.fromAlpha;
    toAlpha = item.toAlpha;
    LayerTransform startTransform = item.startTransform;
    if (startTransform == null) {
      // A missing end transform falls back to the message default instance, so MatrixTransform
      // always gets a non-null source.
      startTransform = LayerTransform.defaultInstance;
    }
    this.startTransform = new MatrixTransform(startTransform);
    LayerTransform endTransform = item.endTransform;
    if (endTransform == null) {
      endTransform = LayerTransform.defaultInstance;
    }
    this.endTransform = new MatrixTransform(endTransform);
    // The effect comes from the template looked up by name, not from the Item itself.
    drawable = EffectsApplication.lookupTemplate(item.templateName);
    effect = drawable.effect;

    // Bit 0x20 marks a filter; without it filter stays null, which NoiseEffect.draw checks before
    // scaling alpha.
    if ((item.presence & 0x20) == 0x20) {
      Scalar filter = item.filter;
      if (filter == null) {
        filter = Scalar.defaultInstance;
      }
      this.filter = filter;
    }
    if ((item.presence & 0x40) == 0x40) {
      customMatrix = new Matrix();
      // Copies the first nine floats into a 3x3 matrix in the row order Matrix.setValues expects,
      // so the list needs at least nine values. The x, y, z and w components are kept as dx, dy,
      // scale and rotation.
      Internal.FloatList matrixValues = item.getCustomTransform().values;
      float[] values = new float[9];
      for (int i = 0; i < values.length; i ++) {
        values[i] = matrixValues.getFloat(i);
      }
      customMatrix.setValues(values);
      dx = item.getCustomTransform().x;
      dy = item.getCustomTransform().y;
      scale = item.getCustomTransform().z;
      rotation = item.getCustomTransform().w;
    }
    resultMatrix = new Matrix();
  }

  public void applyTransform(Matrix fit) {
    final Matrix result = resultMatrix;
    final Transform start = startTransform;
    final Transform end = endTransform;
    Matrix transform;

    // This compares object identity, not values. The Item constructor always creates two separate
    // objects, so it always takes the else branch, even when both ends hold equal values.
    if (start == end) {
      transform = ((MatrixTransform) start).matrix;
    } else {
      MatrixTransform startMt = (MatrixTransform) start;
      MatrixTransform endMt = (MatrixTransform) end;

      // progress is fixed at 1, so each blend returns the end value; for example, start scale 1
      // and end scale 3 give 1*0 + 3*1 = 3.
      float progress = 1;
      float rotation = startMt.rotation * (1 - progress) + endMt.rotation * progress;
      float translateX = startMt.translateX * (1 - progress) + endMt.translateX * progress;
      float translateY = startMt.translateY * (1 - progress) + endMt.translateY * progress;
      float scale = startMt.scale * (1 - progress) + endMt.scale * progress;
      // The start transform's scratch matrix is overwritten here instead of allocating a new
      // Matrix on each call.
      Matrix scratch = startMt.scratchMatrix;
      scratch.setScale(scale, scale);
      scratch.postRotate(rotation);
      scratch.postTranslate(translateX, translateY);
      transform = scratch;
    }

    result.set(transform);
    // postConcat applies fit after the layer transform, so a point is placed in the layer first
    // and then fitted.
    result.postConcat(fit);
  }
}
