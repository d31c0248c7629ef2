package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.io.FileNotFoundException;

/**
 * Edit text that applies a custom font from the assets.
 */
public class EditText extends AppCompatEditText {

    public EditText(final Context context, final AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        AssetFont.apply(this, context, attrs, 0);
    }
}
