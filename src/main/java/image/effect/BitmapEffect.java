/*
 * Decodes a drawable resource into an ARGB_8888 bitmap in prepare, then draws it in draw using the
 * fit matrix and an alpha taken from the ImageTransform. prepare must run before draw, because
 * draw uses the bitmap field that prepare decodes. draw gets its canvas, matrix and paint from
 * obtainParams, which fills one DrawParams instance per effect. Subclasses override obtainParams
 * to change the matrix, and draw then uses their result.
 */
package image.effect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.face.FaceParams;

public class BitmapEffect implements ImageTransform.Effect {

  public final Paint paint;

  public final int resId;
  public Bitmap bitmap;
  public Quad shape;
  public final DrawParams drawParams = new DrawParams();

  public BitmapEffect(int resId) {
    this.resId = resId;
    shape = null;
    paint = new Paint();
    paint.setFilterBitmap(true);
  }

  @Override
  public void prepare(Bitmap
      image, Bitmap preAlpha, FaceParams face, Matrix fit, ImageTransform imageTransform, Context context) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDither = false;
    // inScaled false keeps the resource at its stored pixel size instead of scaling it for screen
    // density, so the shape rectangle below matches the real pixels.
    options.inScaled = false;
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    Resources resources = context.getResources();
    bitmap = BitmapFactory.decodeResource(resources, resId, options);
    // The shape is only filled in when nothing has set it before, for example a subclass
    // constructor; in that case it becomes the full bitmap bounds.
    if (shape == null) {
      shape = new Quad(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix pose, Matrix fit, Bitmap image, int[] data, Bitmap backup, ImageTransform imageTransform) {
    DrawParams params = obtainParams(canvas, pose, fit, image, data, backup, imageTransform);
    params.canvas.drawBitmap(bitmap, params.matrix, params.paint);
  }

  public DrawParams obtainParams(Canvas canvas, Matrix pose, Matrix fit, Bitmap image, int[] data, Bitmap startImage, ImageTransform imageTransform) {
    Paint paint = this.paint;
    float currentTime = 1f;
    // Time is fixed at 1, so this always gives toAlpha; for example, fromAlpha 0 and toAlpha 255
    // give 0*0 + 255*1 = 255.
    int currentAlpha = Math.round(imageTransform.fromAlpha * (1 - currentTime) + imageTransform.toAlpha * currentTime);
    paint.setAlpha(currentAlpha);

    // The same DrawParams object is filled and returned on every call, so each caller must use it
    // before the next call overwrites it.
    DrawParams params = drawParams;
    params.paint = paint;
    params.canvas = canvas;
    params.matrix = fit;
    return params;
  }

  public static final class DrawParams {

    public Paint paint;
    public Canvas canvas;
    public Matrix matrix;
  }
}
