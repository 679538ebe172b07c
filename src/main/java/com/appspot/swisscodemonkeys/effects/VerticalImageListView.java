/*
 * A vertical list with the shared background colour and no saved view state, whose measured width
 * comes from its first item rather than from the space the parent offers; an empty adapter gives
 * it width zero.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.appspot.swisscodemonkeys.resources.ColorResources;

public class VerticalImageListView extends ListView implements
        ListBackgroundStyled {

    public VerticalImageListView(Context context) {
        super(context);
        initView();
    }

    public VerticalImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerticalImageListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        setBackgroundColor(getResources().getColor(ColorResources.BACKGROUND));
        setSaveEnabled(false);
    }
    

    /**
     * Overridden to set the width
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An adapter must be set before the first measure, since it is used here without a check.
        Adapter adapter = getAdapter();
        if (adapter.getCount() > 0) {
            // A fresh view for position 0 is built with no recycled view and no parent just to be
            // measured, so every item is taken to be as wide as the first; the height from the
            // list's own measure is kept.
            View item = adapter.getView(0, null, null);
            item.measure(widthMeasureSpec, heightMeasureSpec);

            int width = item.getMeasuredWidth();
            setMeasuredDimension(width, getMeasuredHeight());
        } else {
            setMeasuredDimension(0, getMeasuredHeight());
        }
    }
    
    public void setOnItemClickListener(ItemClickCallback callback) {
        setOnItemClickListener(new VerticalItemClickListener(this, callback));
    }
    
}
