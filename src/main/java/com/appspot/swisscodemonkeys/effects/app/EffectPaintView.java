/*
 * Lets the user paint onto an image: touches go to the handler installed in the constructor,
 * strokes are recorded through paintStroke with the paint of the current mode, and drawStrokes
 * replays them onto imageCanvas. Drawing, already in image coordinates from the base class, puts
 * the image holder's bitmap first, the paint buffer's bitmap over it, and a circular cursor on top
 * in the two paint modes. Image size is the larger of the holder's bitmap and the view's own
 * bitmap, and the history is cleared whenever a gesture begins.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import cmn.bv;

import com.appspot.swisscodemonkeys.image.ImageStore;
import com.zalnonex.image.ImageHolder;

public class EffectPaintView extends TouchImageView {

    /**
     * With SRC, a stroke's pixels replace the ones beneath, alpha included, so the transparent
     * effect paint clears what it covers instead of doing nothing.
     */
    private static final PorterDuffXfermode srcXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private static final ImageStore imageStore = ImageStore.getInstance();

    /**
     * The canvas the recorded strokes are drawn onto.
     */
    protected Canvas imageCanvas;

    /**
     * Size for the cursor.
     */
    float cursorSize = -1;
    /**
     * The radius to use for the finger.
     */
    float fingerRadius = 30;
    final float pointBuffer[] = new float[4];
    boolean cursorVisible;
    PaintMode paintMode = PaintMode.MOVE;
    /**
     * Alpha from 0 to 255, applied to the colour paint at each recorded stroke; 0xff is fully
     * opaque.
     */
    int opacity = 0xff;

    /**
     * Blur radius starts at 8; setFingerRadius replaces it with a quarter of the finger radius.
     */
    private BlurMaskFilter blurFilter = new BlurMaskFilter(8,
            BlurMaskFilter.Blur.NORMAL);

    final PaintBuffer paintBuffer = PaintBuffer.getInstance();

    final Paint colorPaint =
            createPaint(Color.WHITE, 3);
    final Paint effectPaint =
            createPaint(Color.TRANSPARENT, 3);
    private final Paint cursorPaint = createPaint(Color.RED, 4);
    final StrokeHistory strokes = new StrokeHistory();

    public EffectPaintView(Context context) {
        this(context, null);
    }

    /**
     * Both paints are changed from createPaint's stroke style to a blurred fill drawn with SRC.
     */
    public EffectPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorPaint.setMaskFilter(blurFilter);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setXfermode(srcXfermode);
        effectPaint.setMaskFilter(blurFilter);
        effectPaint.setStyle(Paint.Style.FILL);
        effectPaint.setXfermode(srcXfermode);
        setTouchHandler(new PaintTouchHandler(this));
    }
    
    private static Paint createPaint(int color, int strokeWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setFilterBitmap(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * Records a stroke with the paint of the current mode.
     */
    static void paintStroke(EffectPaintView view, float fromX, float fromY,
            float toX, float toY, float width) {
        if (bv.b(view.paintBuffer.bitmap != null, "getPaintBitmap is null")) {
            // Widths below 1, such as 0.4, are raised to 1, and the width is then rounded, so 2.6
            // gives 3.
            if (width < 1.0F) {
                width = 1.0F;
            }
            Paint paint;
            if (view.paintMode == PaintMode.PAINT_COLOR) {
                paint = view.colorPaint;
            } else {
                paint = view.effectPaint;
            }
            paint.setStrokeWidth(Math.round(width));
            // Opacity goes onto the colour paint whichever mode is active; the effect paint keeps
            // its own alpha.
            view.colorPaint.setAlpha(view.opacity);
            view.strokes.add(fromX, fromY, toX, toY, paint);
        }
    }

    /**
     * Draws the recorded strokes onto the image canvas.
     */
    protected final void drawStrokes() {
        if (!strokes.isEmpty()) {
            for (Stroke s : strokes.getStrokes()) {
                float fx = s.from[0];
                float fy = s.from[1];
                float tx = s.to[0];
                float ty = s.to[1];
                Paint paint = s.paint;
                if (bv.b(imageCanvas != null, "imageCanvas is null")) {
                    // A stroke whose two ends coincide, as for a touch that has not moved, is
                    // drawn as a single point.
                    if (fx == tx && fy == ty) {
                        imageCanvas.drawPoint(tx, ty, paint);
                    } else {
                        imageCanvas.drawLine(fx, fy, tx, ty, paint);
                    }
                }
            }
            invalidate();
        }
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        PaintBuffer paintBuffer = this.paintBuffer;
        Bitmap b = ImageHolder.getInstance().getBitmap();
        if (b != null) {
            // Order matters: the paint layer is drawn over the image, not under it.
            canvas.drawBitmap(b, 0, 0, null);
        }
        canvas.drawBitmap(paintBuffer.bitmap, 0, 0, paintBuffer.paint);
        if (cursorVisible && cursorSize > 0 &&
                (paintMode == PaintMode.PAINT_COLOR || paintMode ==
                PaintMode.PAINT_EFFECT)) {
            // Maps 2 * density screen pixels into image units so the outline keeps the same
            // on-screen width at any zoom; with density 2 and the image shown at twice its size, 4
            // screen pixels become 2. touchX and touchY are image coordinates and cursorSize is a
            // diameter.
            cursorPaint.setStrokeWidth(inverseMatrix.mapRadius(2 * density));
            canvas.drawCircle(touchX, touchY, cursorSize / 2, cursorPaint);
        }
    }

    @Override
    protected final boolean onGestureBegin(GestureHandler detector) {
        // Strokes recorded before the gesture are discarded before the base class decides whether
        // the gesture proceeds.
        strokes.clear();
        return super.onGestureBegin(detector);
    }

    @Override
    public final int getImageHeight() {
        int height;
        Bitmap highLowBm = ImageHolder.getInstance().getBitmap();
        // For an 800-pixel-tall holder bitmap and a 600-pixel-tall own bitmap the height is 800;
        // with neither bitmap it is 0.
        if (highLowBm == null && bitmap == null) {
            height = 0;
        } else if (highLowBm == null) {
            height = bitmap.getHeight();
        } else if (bitmap == null) {
            height = highLowBm.getHeight();
        } else {
            height = Math.max(highLowBm.getHeight(), bitmap.getHeight());
        }
        return height;
    }

    @Override
    public final int getImageWidth() {
        int width;
        Bitmap highLowBm = ImageHolder.getInstance().getBitmap();
        if (highLowBm == null && bitmap == null) {
            width = 0;
        } else if (highLowBm == null) {
            width = bitmap.getWidth();
        } else if (bitmap == null) {
            width = highLowBm.getWidth();
        } else {
            width = Math.max(highLowBm.getWidth(), bitmap.getWidth());
        }
        return width;
    }

    protected final void redrawStrokes() {
        drawStrokes();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn, the image included, until the paint buffer has a bitmap.
        if (paintBuffer.bitmap != null) {
            super.onDraw(canvas);
        }
    }
    
    @Override
    public void setBitmap(Bitmap bitmap) {
        // Always throws, so the inherited setter can't be used; image content comes through
        // PaintBuffer.
        throw new RuntimeException("Always use " +
                PaintBuffer.class.getSimpleName() + " to set bitmap.");
    }

    /**
     * Sets the radius in pixels to use for the paint brush.
     * 
     * @param radius the radius to set
     */
    public void setFingerRadius(float radius) {
        this.fingerRadius = radius;
        // The blur follows the brush: a radius of 30 gives a blur of 7.5, and both paints get the
        // new filter.
        blurFilter = new BlurMaskFilter(radius / 4, BlurMaskFilter.Blur.NORMAL);
        colorPaint.setMaskFilter(blurFilter);
        effectPaint.setMaskFilter(blurFilter);
    }
    
    /**
     * Sets the current painting mode.
     * 
     * @param mode the mode to set
     */
    public void setMode(PaintMode mode) {
        paintMode = mode;
        // MOVE pans the image; every other mode sends touches to the handler in image coordinates.
        if (mode == PaintMode.MOVE) {
            touchMode = TouchMode.MOVE;
        } else {
            touchMode = TouchMode.TOUCH;
        }
    }

    /**
     * Sets the current opacity of the paint tool.
     * 
     * @param opacity the opacity to set
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

}
