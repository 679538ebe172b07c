/*
 * Estimates how bright the face area is in prepare, then blends a noise texture into the backup
 * bitmap in draw. prepare reads 150 pixels at fixed-seed random points in a box built from the
 * default face template and mapped through fit. It keeps the median value as brightness and
 * derives a threshold from it. draw renders the texture over mid-gray, blends each channel with
 * the backup pixels using that threshold, and writes the result into backup. The random, samples,
 * sampleCoords and hsv fields are not assigned in this class and must be set before prepare.
 */
package image.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.Random;

import app.face.FaceDefaults;
import app.face.FaceParams;

import messages.Scalar;

import app.graphics.CanvasProvider;

public final class NoiseEffect extends BitmapEffect {

  public NoiseEffect(int resId) {
    super(resId);
  }

  public float[] sampleCoords;
  public float[] hsv;
  public float[] samples;
  public Random random;
  public int threshold;
  public int brightness;

  @Override
  public void prepare(Bitmap image, Bitmap preAlpha, FaceParams face, Matrix fit, ImageTransform imageTransform, Context context) {
    super.prepare(image, preAlpha, face, fit, imageTransform, context);
    Random random = this.random;
    // Reseeding with 0 on each call gives the same sample positions every time, so the same image
    // always gives the same brightness.
    random.setSeed(0);

    FaceParams template = new FaceParams(FaceDefaults.defaultFace);
    // The box is 1.2 times the eye distance wide and centred on mid. With h as the mid-to-chin
    // distance, it runs from 0.4h above mid to 0.6h below it.
    float width = (template.rightEye[0] - template.leftEye[0]) * 1.2f;
    float height = (template.chin[1] - template.mid[1]);
    float left = template.mid[0] - width / 2;
    float top = template.mid[1] - height * .4f;
    int sampleCount = 150;
    float[] samples = this.samples;
    float[] sampleCoords = this.sampleCoords;
    float[] hsv = this.hsv;
    for (int i = 0; i < sampleCount; i ++) {
      float x = left + random.nextFloat() * width;
      sampleCoords[0] = Math.round(x);
      float y = top + random.nextFloat() * height;
      sampleCoords[1] = Math.round(y);
      // mapPoints overwrites sampleCoords in place, turning template coordinates into preAlpha
      // pixel coordinates.
      fit.mapPoints(sampleCoords);

      // Clamps to the bitmap bounds; for example, a mapped x of -5 becomes 0 and width + 10
      // becomes width - 1.
      int px = Math.max(0, Math.min(Math.round(sampleCoords[0]), preAlpha.getWidth() - 1));
      int py = Math.max(0, Math.min(Math.round(sampleCoords[1]), preAlpha.getHeight() - 1));

      int color = preAlpha.getPixel(px, py);
      Color.colorToHSV(color, hsv);
      samples[i] = hsv[2];
    }
    Arrays.sort(samples);
    // After sorting, index 75 of the 150 values is the median. A value of 0.8 gives brightness 204
    // and threshold (204 - 128) / 2 = 38; brightness 60 gives -68 / 2 = -34.
    float v = samples[75];
    int brightness = Math.round(v * 255);
    this.brightness = brightness;
    this.threshold = (brightness - 128) / 2;
  }

  @Override
  public void draw(Canvas canvas, Matrix pose, Matrix fit, Bitmap image, int[] data, Bitmap backup, ImageTransform viewTransform) {
    float currentTime = 1f;
    int alpha = Math.round(viewTransform.fromAlpha * (1 - currentTime) + viewTransform.toAlpha * currentTime);
    if (viewTransform.filter != null) {
      Scalar filter = viewTransform.filter;
      // The filter scales alpha only when bit 0x1 of its bitField is set.
      if ((filter.bitField & 0x1) == 0x1) {
        alpha = Math.round(alpha * filter.value);
      }
    }
    int brightness = this.brightness;
    // Dark faces get 60% alpha and bright faces 120%. The compound multiply truncates back to int,
    // so 200 * 0.6 gives 120 and 255 * 1.2 gives 306, which is then clamped to 255.
    if (brightness < 100) {
      alpha *= 0.6f;
    } else if (brightness > 200) {
      alpha *= 1.2f;
    }
    alpha = Math.max(0, alpha);
    alpha = Math.min(255, alpha);

    Paint paint = this.paint;
    paint.setAlpha(alpha);

    CanvasProvider provider = CanvasProvider.getInstance();
    // The copy has the same size as backup. It is filled with mid-gray and the texture is drawn
    // over it, so pixels the texture does not cover blend against gray 128.
    Bitmap middleGraybg = provider.copy(backup);
    Canvas grayCanvas = provider.canvasFor(middleGraybg);
    int midGray = Color.rgb(128, 128, 128);
    middleGraybg.eraseColor(midGray);
    grayCanvas.drawBitmap(bitmap, fit, paint);

    // Pixel buffers come from the provider and go back to it through recycle; the gray bitmap is
    // returned as soon as its pixels have been read.
    int[] noiseMask = provider.obtain(middleGraybg.getWidth() * middleGraybg.getHeight());
    middleGraybg.getPixels(noiseMask, 0, middleGraybg.getWidth(), 0, 0,
        middleGraybg.getWidth(), middleGraybg.getHeight());
    provider.recycle(middleGraybg);

    int[] modifiedImage = provider.obtain(backup.getWidth() * backup.getHeight());
    backup.getPixels(modifiedImage, 0, backup.getWidth(), 0, 0,
        backup.getWidth(), backup.getHeight());

    int width = backup.getWidth();
    for (int y = 0; y < backup.getHeight(); y ++) {
      // Both buffers use index y * width + x, which holds because the mask bitmap was copied from
      // backup and has the same dimensions.
      int index = y * width;
      for (int x = 0; x < width; x++, index++) {
        int originalColor = modifiedImage[index];
        int red = originalColor >> 16& 0xff;
        int green = originalColor >> 8 & 0xff;
        int blue = originalColor & 0xff;

        int redMask = noiseMask[index] >> 16 & 0xff;
        int greenMask = noiseMask[index]  >> 8 & 0xff;
        int blueMask = noiseMask[index] & 0xff;

        red = blendChannel(red, redMask);
        green = blendChannel(green, greenMask);
        blue = blendChannel(blue, blueMask);
        // The blended pixel overwrites the mask buffer, and that buffer is what setPixels writes
        // back. Color.rgb sets alpha to 255.
        noiseMask[index] = Color.rgb(red, green, blue);
      }
    }

    backup.setPixels(noiseMask, 0, backup.getWidth(), 0, 0,
        backup.getWidth(), backup.getHeight());
    provider.recycle(modifiedImage);
    provider.recycle(noiseMask);
  }

  /**
   * Takes the threshold off base and clamps it to 0..255, then computes the multiply value
   * b*mask/255 and the screen value 255 - (255-mask)(255-b)/255. It mixes the two by b/255, adds
   * the threshold back and clamps. Example: threshold 36, base 100, mask 200 gives b 64, multiply
   * 50 and screen 214. Then (214-50)*64/255 = 41, and 41 + 50 + 36 = 127.
   */
  public int blendChannel(int base, int mask) {
    base = Math.max(0, base - this.threshold);
    base = Math.min(255, base);

    // Mixes the multiply and screen results by the shifted base, then shifts back and clamps.
    int multiplied = base * mask / 255;
    return Math.min(255, Math.max(0,
        (255 - (255 - mask) * (255 - base) / 255 - multiplied) * base / 255 + multiplied + this.threshold));
  }
}
