/*
 * Places the resource bitmap so that its offset point, after scaling, lands on the detected mouth.
 * prepare builds inverse in this order: undo fit, scale, translate the scaled offset onto the
 * template mouth, reapply fit, then shift by the gap between the face mouth and the fitted
 * template mouth. draw puts fit in front of inverse and passes the combined matrix to
 * BitmapEffect.draw.
 */
package image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.face.FaceDefaults;
import app.face.FaceParams;

public final class ScaledOffsetEffect extends BitmapEffect {

  public final float offsetX;
  public final float offsetY;
  public final Matrix inverse;
  public final Matrix transform;
  public final float scale;

  public ScaledOffsetEffect(int resId, float offsetX, float offsetY, float scale) {
    super(resId);
    this.scale = scale;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    inverse = new Matrix();
    transform = new Matrix();
  }

  @Override
  public void prepare(Bitmap src, Bitmap dst, FaceParams face, Matrix fit, ImageTransform imageTransform, Context context) {
    super.prepare(src, dst, face, fit, imageTransform, context);
    FaceParams template = new FaceParams(FaceDefaults.defaultFace);
    Matrix inverse = this.inverse;
    fit.invert(inverse);
    inverse.postScale(scale, scale);

    float[] m = template.mouth;
    float scale = this.scale;
    float offsetX = this.offsetX * scale;
    float offsetY = this.offsetY * scale;
    // Example: scale 2, offset (10, 5) and template mouth (100, 200). Bitmap point (10, 5) scales
    // to (20, 10) and this translate of (80, 190) moves it to (100, 200).
    inverse.postTranslate(m[0] - offsetX, m[1] - offsetY);
    inverse.postConcat(fit);
    float[] fittedMouth = { m[0], m[1] };
    fit.mapPoints(fittedMouth);
    float[] mouth = face.mouth;
    // This last shift maps fit(template mouth) onto face.mouth, so face.mouth must be in fit's
    // output space.
    inverse.postTranslate(mouth[0] - fittedMouth[0], mouth[1] - fittedMouth[1]);
  }

  @Override
  public void draw(Canvas canvas, Matrix pose, Matrix fit, Bitmap image, int[] data, Bitmap backup, ImageTransform imageTransform) {
    Matrix transform = this.transform;
    transform.set(fit);
    // With fit first, inverse's leading fit inverse cancels it, leaving the scale, offset and
    // mouth shift for bitmap coordinates.
    transform.postConcat(inverse);
    super.draw(canvas, pose, transform, image, data, backup, imageTransform);
  }
}
