/*
 * Colour effects for bitmaps built on Android ColorMatrix filters. hsvColorMatrix turns value,
 * saturation and hue settings into a 4x5 matrix. When HueSaturationValueEffect is applied, it
 * reads its three float parameters, builds that matrix and draws the source through it into a new
 * bitmap. Effects are Serializable, with SerializableMatrix storing a Matrix as its nine floats,
 * and creating any Effect needs the static context set first.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import app.graphics.CanvasProvider;
import app.support.ErrorLog;

import com.appspot.swisscodemonkeys.image.effects.Parameter.FloatParameter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageEffects {

    public static Context context = null;

    @Deprecated
    public static void drawWithColorMatrix(Bitmap src, final Canvas dest, final ColorMatrix cm) {
        Shader shader = new BitmapShader(src, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Paint paint = new Paint();
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        dest.drawPaint(paint);
    }

    /**
     * Value scales every output colour; s is saturation times value and is split by the hue angle
     * in degrees into vsu (cosine) and vsw (sine). With hue 0, saturation 1 and value 1, vsu is 1
     * and vsw is 0, giving a near identity (the red row is 1, 0, 0). With saturation 0, vsu and
     * vsw are both 0, so each colour becomes the grey .299R + .587G + .114B times value.
     */
    public static ColorMatrix hsvColorMatrix(final float value, final float saturation, final float hue) {

        float v = value;
        float s = saturation * value;

        float vsu = (float) (s * Math.cos(hue * (float) Math.PI / 180f));
        float vsw = (float) (s * Math.sin(hue * (float) Math.PI / 180f));

        // Row-major 4x5 layout: each row gives one output channel (R, G, B, A) from input R, G, B,
        // A plus an offset; the alpha and offset columns of the colour rows stay 0.
        float[] matrix = new float[20];
        matrix[0] = .299f * v + .701f * vsu + .168f * vsw;
        matrix[1] = .587f * v - .587f * vsu + .330f * vsw;
        matrix[2] = .114f * v - .114f * vsu - .497f * vsw;
        matrix[3] = 0;
        matrix[4] = 0;

        matrix[5] = .299f * v - .299f * vsu - .328f * vsw;
        matrix[6] = .587f * v + .413f * vsu + .035f * vsw;
        matrix[7] = .114f * v - .114f * vsu + .292f * vsw;
        matrix[8] = 0;
        matrix[9] = 0;

        matrix[10] = .299f * v - .300f * vsu + 1.250f * vsw;
        matrix[11] = .587f * v - .588f * vsu - 1.050f * vsw;
        matrix[12] = .114f * v + .886f * vsu - .203f * vsw;
        matrix[13] = 0;
        matrix[14] = 0;

        matrix[15] = 0;
        matrix[16] = 0;
        matrix[17] = 0;
        // The alpha row copies input alpha unchanged.
        matrix[18] = 1;
        matrix[19] = 0;

        return new ColorMatrix(matrix);
    }

    public static final NamedEffect hueSaturation = new NamedEffect("hue & saturation") {
    };

    /**
     * Does a hue/saturation/value conversion by tweaking the colors in an
     * image. Saturation can go down to zero and up to twice as saturated as
     * the original image.
     */
    public static final class HueSaturationValueEffect extends Effect {
        /**
         * Hue is in degrees; the defaults of hue 0, saturation 1 and value 1 give the
         * near-identity matrix, so a fresh effect barely changes the image.
         */
        public final FloatParameter hue = new FloatParameter(0f, -180f, 180f, "hue");
        public final FloatParameter saturation = new FloatParameter(1f, 0f, 2f, "saturation");
        public final FloatParameter value = new FloatParameter(1f, 0f, 2f, "value");
        {
            addParameter(hue);
            addParameter(saturation);
            addParameter(value);
        }

        public final Bitmap applyEffect(Bitmap bitmap) {
            // Parameter values are read at call time, so changes made after construction apply on
            // the next call.
            ColorMatrix colorMatrix = hsvColorMatrix(value.value, saturation.value, hue.value);

            final CanvasProvider p = CanvasProvider.getInstance();

            // Output goes only into the newly created bitmap; the input is only read through the
            // shader.
            final Bitmap resultBitmap = p.createCompatibleBitmap(bitmap);
            Canvas computationCanvas = p.canvasFor(resultBitmap);
            drawWithColorMatrix(bitmap, computationCanvas, colorMatrix);

            return resultBitmap;
        }
    }

    public static abstract class NamedEffect {
        public NamedEffect(String name) {
        }
    }

    public static abstract class Effect implements Serializable {
        private final SerializableMatrix m = new SerializableMatrix();
        public final ArrayList<Parameter<?>> parameters;

        public Effect() {
            parameters = new ArrayList<>();

            // Every Effect construction, subclasses included, checks that the static context has
            // been set, so context must be assigned before any effect is created.
            ErrorLog.check("Call ImageEffects.init() in Application.onCreate()", context != null);
        }

        public final void addParameter(FloatParameter parameter) {
            parameters.add(parameter);
        }
    }

    private static final HashMap<Class<?>, Effect> previousEffects = new HashMap<>();

    // Matrix that serializes its nine values.
    public static final class SerializableMatrix extends Matrix implements Serializable {
        /**
         * Matrix itself is not Serializable, so its state is written here as a nine-float array
         * and restored on reading with setValues.
         */
        private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
            float[] values = (float[]) aInputStream.readObject();
            setValues(values);
        }

        private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
            float[] values = new float[9];
            getValues(values);
            aOutputStream.writeObject(values);
        }
    }
}
