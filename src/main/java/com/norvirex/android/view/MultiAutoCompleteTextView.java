/*
 * Multi-token auto-complete text field that, outside the layout editor, sets its typeface from a
 * font file in the app's assets. The file is named by a layout attribute, and the font is applied
 * once in the constructor.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;

/**
 * Multi auto complete text view that applies a custom font from the assets.
 */
public class MultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    public MultiAutoCompleteTextView(final Context context, final AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        applyFont(context, attrs, 0);
    }

    public final void applyFont(final Context context, final AttributeSet attrs, final int defStyle)
            throws FileNotFoundException {

        if (isInEditMode()) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, //
                R.styleable.Digicorp_Components, //
                defStyle, 0);
        if (typedArray != null) {
            // Index 0 holds the font's asset path. Without it the default typeface stays. A null
            // typeface ends construction with a FileNotFoundException naming the path.
            if (typedArray.hasValue(0)) {
                final String fontName = typedArray.getString(0);

                final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                if (typeface != null) {
                    setTypeface(typeface);
                } else {
                    throw new FileNotFoundException("Font file not found in asset : " + fontName);
                }
            }
            // Recycled only after the font is handled; the throw above skips this call.
            typedArray.recycle();
        }

    }

}
