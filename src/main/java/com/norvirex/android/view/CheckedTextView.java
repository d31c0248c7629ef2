package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import java.io.FileNotFoundException;

/**
 * Checked text view that applies a custom font from the assets.
 */
public class CheckedTextView extends AppCompatCheckedTextView {

    public CheckedTextView(final Context context, final AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        AssetFont.apply(this, context, attrs, 0);
    }
}
