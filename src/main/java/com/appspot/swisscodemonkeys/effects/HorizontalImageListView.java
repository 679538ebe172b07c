/*
 * A horizontal list that, in each constructor, takes its background colour from the shared colour
 * resource and turns off saving of its own view state, so nothing is restored when the view is
 * recreated. It accepts a click callback by wrapping it in a listener bound to this list.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.util.AttributeSet;

import cmn.HorizontalListView;

import com.appspot.swisscodemonkeys.resources.ColorResources;

public class HorizontalImageListView extends HorizontalListView implements
        ListBackgroundStyled {

    public HorizontalImageListView(Context context) {
        super(context);
        initView();
    }
    
    public HorizontalImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public HorizontalImageListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        setBackgroundColor(getResources().getColor(ColorResources.BACKGROUND));
        setSaveEnabled(false);
    }
    
    public void setOnItemClickListener(ItemClickCallback callback) {
        setOnItemClickListener(new HorizontalItemClickListener(this, callback));
    }

}
