package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import java.io.FileNotFoundException;

/**
 * On/off switch that applies a custom font from the assets to its label.
 */
public class Switch extends SwitchCompat {

    public Switch(final Context context, final AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        AssetFont.apply(this, context, attrs, 0);
    }
}
