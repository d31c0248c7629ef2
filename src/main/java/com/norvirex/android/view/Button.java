package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import java.io.FileNotFoundException;

/**
 * Button that applies a custom font from the assets.
 */
public class Button extends AppCompatButton {

    public Button(final Context context, final AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        AssetFont.apply(this, context, attrs, 0);
    }
}
