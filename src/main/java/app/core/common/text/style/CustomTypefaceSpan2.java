package app.core.common.text.style;

import android.content.Context;

import com.norvirex.android.util.CustomTypefaceSpan;

/** A span drawing its text in a font file of the assets (a font_* string), as CustomTypefaceSpan. */
public class CustomTypefaceSpan2 extends CustomTypefaceSpan {

    public CustomTypefaceSpan2(Context context, String fontAssetPath) {
        super(context, fontAssetPath);
    }
}
