/*
 * Draws two copies of an open arrowhead stroke in the creative's start accent color, the second
 * copy shifted right by the full bounds width.
 */
package ads.banner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ArrowDrawable extends Drawable {

    public final Paint paint;
    public final Path path = new Path();
    public final Path offsetPath = new Path();

    public ArrowDrawable(BannerStyles.AdContent creative,
                         int width, int rightX, int size, int midY) {
        paint = new Paint();
        paint.setColor(creative.colors.accentStart);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStyle(Paint.Style.STROKE);

        // The three points form a '>' whose tip sits at (rightX, midY), with arms reaching size
        // pixels left, above and below; e.g. rightX 40, size 10, midY 20 gives (30,10), (40,20),
        // (30,30).
        path.moveTo(rightX - size, midY - size);
        path.lineTo(rightX, midY);
        path.lineTo(rightX - size, midY + size);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // offsetPath is rebuilt from path on each bounds change, so the copy follows the current
        // width; before any bounds are set it stays empty.
        path.offset(bounds.width(), 0, offsetPath);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Alpha and color filters are ignored; the paint keeps the color set in the constructor.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
        canvas.drawPath(offsetPath, paint);
    }
}
