package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;

/**
 * Applies the asset font named by a view's Digicorp_Components attribute (#0, an asset path such
 * as the font_* strings), the same way RadioButton and MultiAutoCompleteTextView do.
 */
final class AssetFont {

    private AssetFont() {
    }

    /**
     * In the layout editor this returns early so no asset font is loaded. A font name that cannot
     * be loaded raises a FileNotFoundException, and inflation fails.
     */
    static void apply(TextView view, Context context, AttributeSet attrs, int defStyle) throws FileNotFoundException {
        if (view.isInEditMode() || attrs == null) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Digicorp_Components, defStyle, 0);
        try {
            if (typedArray.hasValue(0)) {
                final String fontName = typedArray.getString(0);
                final Typeface typeface;
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                } catch (RuntimeException e) {
                    throw new FileNotFoundException("Font file not found in asset : " + fontName);
                }
                view.setTypeface(typeface);
            }
        } finally {
            typedArray.recycle();
        }
    }
}
