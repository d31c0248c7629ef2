package com.norvirex.android.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of tag chips under a search field. The screens that declare it only bind it and keep it
 * hidden, so it is a plain horizontal container.
 */
public class ChipsView extends LinearLayout {

    public ChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
