/*
 * Shows a bitmap through imageMatrix, which maps image coordinates to view coordinates, and lets
 * the user pan it with one finger and scale it through the gesture detector. Each touch event goes
 * to the gesture detector when scaling is enabled; unless an animation is running, MOVE mode then
 * pans the matrix, while TOUCH mode maps the point through the lazily inverted matrix and sends
 * start, move and end calls to the touch callback. Borders plus view paddings give the padded
 * insets that clip drawing and bound fitToView and animateToBounds. Subclasses replace drawContent
 * and the image size methods.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.appspot.swisscodemonkeys.effects.MatrixAnimator;

import java.util.Arrays;

public class TouchImageView extends View {

    private final GestureHandler gestureDetector;

    /**
     * Any code that changes this matrix must set matrixDirty so the inverse is rebuilt before the
     * next mapping.
     */
    public final Matrix imageMatrix = new Matrix();
    protected final Matrix inverseMatrix = new Matrix();
    public final float density = getResources().getDisplayMetrics().density;
    public Bitmap bitmap;
    protected float touchX;
    protected float touchY;
    public boolean matrixDirty;
    /**
     * When true, every size change replaces the padded insets with 2.5% borders.
     */
    protected boolean autoBorders = true;

    /**
     * Explicit borders from setBorder; they reach the padded insets only through updatePaddings.
     */
    protected int borderTop = 0;
    protected int borderLeft = 0;
    protected int borderRight = 0;
    protected int borderBottom = 0;

    public int paddedTop;
    public int paddedLeft;
    public int paddedRight;
    public int paddedBottom;
    private final float matrixValues[] = new float[9];
    private final MatrixBuffers matrixBuffers = new MatrixBuffers((byte) 0);
    private final float touchPoint[] = new float[2];
    private final Paint paint = new Paint();

    /**
     * True if an animation is currently running.
     */
    boolean animating = false;
    /**
     * TOUCH maps touches to image coordinates for the callback; MOVE pans the image.
     */
    TouchMode touchMode = TouchMode.TOUCH;
    /**
     * If true allows scaling.
     */
    private boolean scaleEnabled = true;
    private boolean ignorePaddings = false;
    private TouchCallback touchHandler;

    public TouchImageView(Context context) {
        super(context);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setAntiAlias(true);
        gestureDetector = createGestureDetector(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setAntiAlias(true);
        gestureDetector = createGestureDetector(context);
    }

    public static float distance(float fx, float fy, float tx, float ty) {
        float dx = fx - tx;
        float dy = fy - ty;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private GestureHandler createGestureDetector(Context context) {
        return new GestureHandler(context, new ScaleListener(this, (byte) 0));
    }

    /**
     * Recomputes the padded borders from the borders and, unless ignored, the
     * view paddings.
     */
    private void updatePaddings() {
        // Example: a left border of 10 and a left view padding of 5 give paddedLeft 15, or 10 when
        // paddings are ignored.
        if (ignorePaddings) {
            paddedTop = borderTop;
            paddedBottom = borderBottom;
            paddedLeft = borderLeft;
            paddedRight = borderRight;
        } else {
            paddedTop = borderTop + getPaddingTop();
            paddedBottom = borderBottom + getPaddingBottom();
            paddedLeft = borderLeft + getPaddingLeft();
            paddedRight = borderRight + getPaddingRight();
        }
    }

    static void mapCornersOf(TouchImageView view, float[] out, Matrix m) {
        view.mapImageCorners(out, m);
    }

    /**
     * out needs at least four floats; it receives the mapped top-left and bottom-right corners.
     */
    private void mapImageCorners(float[] out, Matrix m) {
        // top-left and bottom-right corner of the image
        out[0] = 0;
        out[1] = 0;
        out[2] = getImageWidth();
        out[3] = getImageHeight();
        m.mapPoints(out);
    }

    /**
     * Centres the scaled image on each axis unless a padded inset exceeds the margin centring
     * leaves, then aligns to the left or top inset. Example: width 1000 and a 400-wide image at
     * scale 2 give (1000 - 800) / 2 = 100; with paddedLeft 120 the result becomes 120. An image
     * wider than the view gives a negative margin and so aligns to paddedLeft.
     */
    private float[] centerForScale(float scale) {
        float[] result = new float[2];
        float canvasWidth = getWidth();
        result[0] = (canvasWidth - getImageWidth() * scale) / 2;
        if (paddedLeft > result[0] || paddedRight > result[0]) {
            result[0] = paddedLeft;
        }
        float canvasHeight = getHeight();
        result[1] = (canvasHeight - getImageHeight() * scale) / 2;
        if (paddedTop > result[1] || paddedBottom > result[1]) {
            result[1] = paddedTop;
        }
        return result;
    }

    static boolean stopAnimation(TouchImageView view) {
        view.animating = false;
        return false;
    }

    /**
     * Scale that fits the whole image in the padded area, limited by the tighter axis: a 950 by
     * 760 padded area and a 1900 by 1000 image give min(0.5, 0.76) = 0.5.
     */
    private float computeFitScale() {
        int width = getWidth() - paddedRight - paddedLeft;
        int height = getHeight() - paddedTop - paddedBottom;
        return Math.min(width / (float) getImageWidth(),
                height / (float) getImageHeight());
    }

    /**
     * onDraw has already clipped, translated and scaled the canvas, so drawing at 0,0 places the
     * image's top-left corner.
     */
    protected void drawContent(Canvas canvas) {
        // Overridden by subclasses.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * Converts from screen canvas coordinates to image coordinates.
     * 
     * @param pts the coordinates to convert in place
     */
    public final void mapToImage(float[] pts) {
        // The inverse is rebuilt only when the matrix has changed since the last mapping.
        if (matrixDirty) {
            // A non-invertible matrix, such as one with scale zero, is replaced by a fresh fit and
            // inverted again.
            if (!imageMatrix.invert(inverseMatrix)) {
                inverseMatrix.reset();
                new StringBuilder(" can't invert matrix: ").append(imageMatrix);
                fitToView();
                imageMatrix.invert(inverseMatrix);
            }
            matrixDirty = false;
        }
        inverseMatrix.mapPoints(pts);
    }

    /**
     * Can be overridden to clear stroke history.
     */
    protected boolean onGestureBegin(GestureHandler detector) {
        return true;
    }

    /**
     * Returns the current scale of the image to the canvas.
     * 
     * @param pointBuffer4 the mapped image corners
     */
    protected final float getCurrentScale(float[] pointBuffer4) {
        // Scale is the ratio of the mapped diagonal to the image diagonal: a 300 by 400 image
        // whose corners map to (10,20) and (160,220) has diagonals 250 and 500, so the scale is
        // 0.5.
        float srcWidth = distance(pointBuffer4[0], pointBuffer4[1],
                pointBuffer4[2], pointBuffer4[3]);
        float dstWidth = distance(0, 0, getImageWidth(), getImageHeight());
        float scale = srcWidth / dstWidth;
        return scale;
    }

    public int getImageHeight() {
        return bitmap.getHeight();
    }

    public int getImageWidth() {
        return bitmap.getWidth();
    }

    /**
     * Writes the padded insets directly, bypassing the border fields and view paddings; an 800 by
     * 1200 view gets 20-pixel side and 30-pixel top and bottom insets.
     */
    public void setDefaultBorders() {
        paddedLeft =
                paddedRight = Math.round(0.025f * getWidth());
        paddedTop =
                paddedBottom = Math.round(0.025f * getHeight());
    }

    /**
     * Fits the current image to the current size of the view.
     */
    public synchronized void fitToView() {
        // Shares this object's lock with animateToBounds; without a bitmap the matrix is only
        // reset to identity.
        imageMatrix.reset();
        if (bitmap != null) {
            float fitScale = computeFitScale();
            imageMatrix.setScale(fitScale, fitScale);
            float trans[] = centerForScale(fitScale);
            imageMatrix.postTranslate(trans[0], trans[1]);
            matrixDirty = true;
            invalidate();
        }
    }

    /**
     * Animates the transformation to the borders if necessary.
     */
    public final synchronized void animateToBounds() {
        if (bitmap != null) {
            animating = true;
            final float targetScale = computeFitScale();
            final float edgedCoords[] = matrixBuffers.corners;
            mapImageCorners(edgedCoords, imageMatrix);
            float currentScale = getCurrentScale(edgedCoords);

            float startTrans[] = matrixBuffers.startTrans;
            float endTrans[] = matrixBuffers.endTrans;
            float values[] = matrixBuffers.values;
            imageMatrix.getValues(values);
            // Start and end translations begin equal, so only the components changed below move.
            startTrans[0] = endTrans[0] = values[Matrix.MTRANS_X];
            startTrans[1] = endTrans[1] = values[Matrix.MTRANS_Y];
            float endScale;

            // A smaller-than-fit image animates to the fit scale, centred; otherwise the scale is
            // kept and only the translation may change.
            if (currentScale < targetScale) {
                endScale = computeFitScale();
                endTrans = centerForScale(endScale);
            } else {
                endScale = currentScale;
                int imageBottom = getHeight() - paddedBottom;
                int imageRight = getWidth() - paddedRight;
                // When one edge is inside its inset and the other sticks out, the image moves by
                // the smaller gap, closing the inner gap without opening one on the other side.
                // Example: insets at 20 and 780 with the image spanning 100 to 900 give max(-80,
                // -120) = -80, moving it to 20 to 820.
                if (edgedCoords[0] > paddedLeft && edgedCoords[2] >
                        imageRight) {
                    // The image is shifted to the right
                    endTrans[0] +=
                            Math.max(
                                    paddedLeft - edgedCoords[0],
                                    imageRight -
                                            edgedCoords[2]);
                } else if (edgedCoords[0] < paddedLeft &&
                        edgedCoords[2] < imageRight) {
                    // The image is shifted to the left
                    endTrans[0] +=
                            Math.min(paddedLeft - edgedCoords[0], imageRight -
                                    edgedCoords[2]);
                }
                // Vertical
                if (edgedCoords[1] > paddedTop && edgedCoords[3] > imageBottom) {
                    // The image is shifted down
                    endTrans[1] +=
                            Math.max(
                                    paddedTop - edgedCoords[1], imageBottom -
                                            edgedCoords[3]);
                } else if (edgedCoords[1] < paddedTop && edgedCoords[3] <
                        imageBottom) {
                    endTrans[1] +=
                            Math.min(paddedTop - edgedCoords[1], imageBottom -
                                    edgedCoords[3]);
                }
            }
            // With nothing to move the flag is cleared at once; otherwise it stays set while the
            // animator runs, and onTouchEvent passes touches only to the gesture detector until it
            // is cleared.
            if (Arrays.equals(startTrans, endTrans) &&
                    currentScale == endScale) {
                animating = false;
            } else {
                MatrixAnimator ma = new MatrixAnimator(imageMatrix);
                ma.duration = 400;
                // Runs 400 milliseconds; the overshoot interpolator lets the motion pass its
                // target slightly before settling.
                ma.interpolator = new OvershootInterpolator();
                ma.startScale = currentScale;
                ma.endScale = endScale;
                ma.startTranslation = startTrans;
                ma.endTranslation = endTrans;
                ma.listener = new BoundsAnimationListener(this);
                ma.start();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Clips to the padded area and applies only the translation and scale parts of the
            // matrix; save and restore keep these changes from reaching later drawing.
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.clipRect(paddedLeft, paddedTop, getWidth() - paddedRight,
                    getHeight() - paddedBottom);
            imageMatrix.getValues(matrixValues);
            canvas.translate(matrixValues[Matrix.MTRANS_X],
                    matrixValues[Matrix.MTRANS_Y]);
            canvas.scale(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
            drawContent(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth,
            int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Insets are recomputed from the new size before refitting, so the image is fitted to the
        // resized view.
        if (autoBorders) {
            setDefaultBorders();
        }
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        float pt[] = touchPoint;
        pt[0] = x;
        pt[1] = y;
        // The gesture detector sees every event while scaling is enabled, even during an
        // animation.
        if (scaleEnabled) {
            gestureDetector.onTouchEvent(ev);
        }
        if (!animating) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_MOVE) {
                // Touch or move started
                if (action == MotionEvent.ACTION_DOWN) {
                    // On touch down the callback receives a start and a zero-length move at the
                    // same point; the radius is one density-independent pixel in image units, so
                    // density 2 at a zoom of 4 gives 0.5.
                    if (touchMode == TouchMode.TOUCH) {
                        mapToImage(pt);
                        touchX = pt[0];
                        touchY = pt[1];
                        if (touchHandler != null) {
                            float r =
                                    inverseMatrix.mapRadius(1 * density);
                            touchHandler.onTouchStart(touchX,
                                    touchY, r);
                            touchHandler.onTouchMove(touchX, touchY,
                                    touchX, touchY, r);
                        }
                    } else {
                        // MOVE mode keeps screen coordinates, since panning needs screen deltas.
                        touchX = x;
                        touchY = y;
                    }
                } else {
                    if (touchMode == TouchMode.TOUCH) {
                        mapToImage(pt);
                        // Touch move
                        float r =
                                inverseMatrix.mapRadius(1 * density);
                        if (touchHandler != null) {
                            // The callback gets the new point and the previous one, which the new
                            // point then replaces.
                            touchHandler.onTouchMove(pt[0], pt[1],
                                    touchX, touchY, r);
                        }
                        touchX = pt[0];
                        touchY = pt[1];
                    } else {
                        // Panning pauses while a scale gesture is in progress; a move from x 100
                        // to 130 translates the image 30 pixels right.
                        if (touchMode == TouchMode.MOVE &&
                                !gestureDetector.inProgress) {
                            // Image moved with screen
                            float dx = x - touchX;
                            float dy = y - touchY;
                            touchX = x;
                            touchY = y;
                            imageMatrix.postTranslate(dx, dy);
                            matrixDirty = true;
                            invalidate();
                        }
                    }
                }
            } else {
                // Any other action ends the touch
                mapToImage(pt);
                if (touchHandler != null) {
                    touchHandler.onTouchEnd(pt[0],
                            pt[1]);
                }
                invalidate();
            }
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Set the view to automatically apply borders based on view dimensions. The
     * borders are 2.5% of the view dimension.
     */
    public void setAutoBorders(boolean autoBorders) {
        // Turning auto borders on does not recompute the insets here; that waits for the next size
        // change.
        if (this.autoBorders != autoBorders) {
            this.autoBorders = autoBorders;
            fitToView();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitToView();
    }

    public void setBorder(int borderLeft, int borderRight, int borderTop,
            int borderBottom) {
        this.borderLeft = borderLeft;
        this.borderRight = borderRight;
        this.borderTop = borderTop;
        this.borderBottom = borderBottom;
        // Explicit borders turn auto borders off so the next size change doesn't overwrite them.
        autoBorders = false;
        updatePaddings();
        fitToView();
    }

    public void setIgnorePaddings(boolean ignorePaddings) {
        // Insets are recomputed but the image is not refit.
        this.ignorePaddings = ignorePaddings;
        updatePaddings();
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setTouchHandler(TouchCallback touchHandler) {
        this.touchHandler = touchHandler;
    }

}
