/*
 * Draws a downward 'V' stroke in the scheme's start accent color, with anti-aliasing, plus a copy
 * shifted down by the bounds height plus bottomOffset.
 */
package ads.banner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ChevronDrawable extends Drawable {

    public final Paint paint;
    public final Path path = new Path();
    public final Path offsetPath = new Path();
    public final int bottomOffset;

    public ChevronDrawable(BannerStyles.ColorScheme scheme, int width, int height,
                           int midX, int midY, int rightX, int bottomOffset) {
        paint = new Paint();
        this.bottomOffset = bottomOffset;
        paint.setColor(scheme.accentStart);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // The arms start width pixels beyond the left edge and beyond rightX, and above the top,
        // so the stroke's ends reach past the visible area; the tip sits at (midX, midY).
        path.moveTo(-width, -height);
        path.lineTo(midX, midY);
        path.lineTo(rightX + width, -height);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Rebuilt on each bounds change; e.g. height 100 with bottomOffset -20 puts the copy 80
        // pixels lower.
        path.offset(0, bounds.height() + bottomOffset, offsetPath);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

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
