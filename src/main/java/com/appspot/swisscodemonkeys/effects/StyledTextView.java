/*
 * A text view whose typeface can be loaded from a font file in the app's assets, named by a styled
 * attribute. Only the constructors that receive an attribute set read it; the one-argument
 * constructor keeps the default typeface. Loaded typefaces are shared through a static cache keyed
 * by asset name, and a load failure is logged and leaves the current typeface in place.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.resources.StyleableIds;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class StyledTextView extends TextView {
    
    /**
     * Values are weak references, so the cache never keeps a typeface alive; once no view holds
     * it, the next lookup loads it again.
     */
    private static WeakHashMap<String, WeakReference<Typeface>> typefaceCache =
            new WeakHashMap<String, WeakReference<Typeface>>();

    public StyledTextView(Context context) {
        super(context);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) {
        // get and apply the font asset file name
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableIds.STYLED_TEXT_VIEW_ATTRS);
        String fontAssetName = a.getString(StyleableIds.FONT_ASSET_ATTR);
        applyTypeface(context, fontAssetName);
        a.recycle();
    }

    private boolean applyTypeface(Context context, String fontAssetName) {
        try {
            Typeface tp = loadTypeface(context, fontAssetName);
            setTypeface(tp);
            return true;
        } catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Static and synchronized so every instance goes through one lock, since the map is not
     * thread-safe.
     */
    private static synchronized Typeface loadTypeface(Context context,
            String assetName) {
        WeakReference<Typeface> ref = typefaceCache.get(assetName);
        // An entry can exist whose typeface has already been collected, so a cleared reference is
        // treated like a miss and reloaded.
        Typeface result = ref == null ? null : ref.get();
        if (result == null) {
            result = Typeface.createFromAsset(context.getAssets(), assetName);
            typefaceCache.put(assetName, new WeakReference<Typeface>(result));
        }
        return result;
    }
    
}
