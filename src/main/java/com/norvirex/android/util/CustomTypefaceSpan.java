package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * A span that draws its text in a given typeface: one already loaded, or a font file of the
 * assets (the font_* strings are asset paths). A font that can't be loaded leaves the default
 * typeface. Bold or italic asked of the text but missing from the font are faked.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private static final Map<String, Typeface> FONTS = new HashMap<>();

    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family == null ? "" : family);
        newType = type;
    }

    public CustomTypefaceSpan(Context context, String fontAssetPath) {
        super("");
        newType = fromAsset(context, fontAssetPath);
    }

    static Typeface fromAsset(Context context, String path) {
        if (context == null || path == null || path.isEmpty()) {
            return null;
        }
        synchronized (FONTS) {
            Typeface typeface = FONTS.get(path);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
                } catch (RuntimeException e) {
                    return null;
                }
                FONTS.put(path, typeface);
            }
            return typeface;
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface typeface) {
        if (typeface == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
