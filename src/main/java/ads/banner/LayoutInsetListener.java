/*
 * On each global layout, centers layer 1 of the parent's layer drawable on the target text view.
 * It makes that layer opaque and sets its insets so that a square of 300 dp sits on the target's
 * center, measured relative to the anchor.
 */
package ads.banner;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import core.Dimensions;

public final class LayoutInsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdBannerView parent;
    public final TextView target;

    public LayoutInsetListener(AdBannerView x, TextView c) {
        this.parent = x;
        this.target = c;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        Point targetOffset = new Point();
        boolean vis = target.getGlobalVisibleRect(r,
                targetOffset);
        // Nothing changes while the target has no visible area on screen.
        if (!vis) {
            return;
        }
        int dotX = r.centerX();
        int dotY = r.centerY();
        // The layer becomes opaque even when the anchor is not visible and the insets are left
        // unchanged.
        parent
                .layers.getDrawable(1).setAlpha(255);

        Rect ar = new Rect();
        Point anchorOffset = new Point();
        vis = parent.anchor.getGlobalVisibleRect(ar,
                anchorOffset);
        if (vis) {
            dotX -= anchorOffset.x;
            dotY -= anchorOffset.y;
            int dotHalf = Dimensions.dp(300.0F) / 2;
            // The right and bottom insets are derived from the anchor's visible size.
            int insetR = ar.width() - (dotX + dotHalf);
            int insetB = ar.height() - (dotY + dotHalf);
            parent
                    .layers.setLayerInset(1, dotX - dotHalf,
                    dotY - dotHalf, insetR, insetB);
        }
    }

}
