/*
 * A layout that gives every child the full width and its own measured height, then centers each
 * child vertically. A child taller than the container sticks out equally above and below its
 * bounds.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VerticalCenterCropLayout extends ViewGroup {

    public VerticalCenterCropLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);

            int childHeight = view.getMeasuredHeight();
            // Example: a container 400 high and a child 600 high give top -100 and bottom 500, so
            // the child is cropped by 100 at each end.
            int top = (height - childHeight) / 2;
            int bottom = (childHeight + height) / 2;

            view.layout(0, top, width, bottom);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childWidthMeasureSpec = widthMeasureSpec;
        // An unspecified height lets each child report its natural height instead of being capped
        // at the container's height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
