/*
 * Draws the resource bitmap with an extra fixed scale-and-translate placement applied in the
 * unfitted space. The constructor builds maskMatrix and sets shape to the bitmap bounds mapped
 * through it. prepare combines the inverse of fit, maskMatrix and fit into inverse. obtainParams
 * appends inverse after the fit matrix, so for an invertible fit the bitmap is drawn through
 * maskMatrix and then fit.
 */
package image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.editor.EffectsApplication;
import app.face.FaceParams;

public final class RadialMaskEffect extends BitmapEffect {

  public final Matrix maskMatrix;
  public final Matrix inverse;
  public final Matrix tempMatrix;

  public RadialMaskEffect(float scale, float translateX, float translateY, int resId) {
    super(resId);
    maskMatrix = new ImageTransform.MatrixTransform(scale, translateX, translateY).matrix;
    tempMatrix = new Matrix();
    inverse = new Matrix();

    BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
    decodeOpts.inJustDecodeBounds = true;
    // The resource is decoded from the application instance only so its width and height can build
    // the shape.
    Bitmap decodeMask =
        BitmapFactory.decodeResource(
            EffectsApplication.instance.getResources(), resId);
    RectF maskRect = new RectF(0, 0, decodeMask.getWidth(), decodeMask.getHeight());
    Quad sqShape = new Quad(maskRect);
    // Because shape is set here, BitmapEffect.prepare keeps it instead of using the plain bitmap
    // bounds.
    shape = new Quad(sqShape, maskMatrix);
  }

  @Override
  public void prepare(Bitmap
      image, Bitmap preAlpha, FaceParams face, Matrix fit, ImageTransform imageTransform, Context context) {
    super.prepare(image, preAlpha, face, fit, imageTransform, context);
    Matrix inverse = this.inverse;
    fit.invert(inverse);
    inverse.postConcat(maskMatrix);
    // The result is applied as fit inverse, then maskMatrix, then fit, so the mask placement
    // happens in the unfitted coordinates.
    inverse.postConcat(fit);
  }

  @Override
  public DrawParams obtainParams(Canvas canvas, Matrix pose, Matrix fit, Bitmap image, int[] data, Bitmap startImage, ImageTransform imageTransform) {
    DrawParams params = super.obtainParams(canvas, pose, fit, image, data, startImage, imageTransform);
    Matrix tempMatrix = this.tempMatrix;
    // Copying into tempMatrix leaves the caller's fit matrix, which the base params hold,
    // unchanged.
    tempMatrix.set(params.matrix);
    tempMatrix.postConcat(inverse);
    params.matrix = tempMatrix;
    return params;
  }
}
