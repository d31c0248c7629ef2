package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.io.FileNotFoundException;

/**
 * Check box that applies a custom font from the assets.
 */
public class CheckBox extends AppCompatCheckBox {

    public CheckBox(final Context context, final AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        AssetFont.apply(this, context, attrs, 0);
    }
}
