// Stand-in for Nachos' NachoTextView (com.hootsuite.android:nachos, not served): a chip-entry field, here a plain MultiAutoCompleteTextView.
package com.hootsuite.nachos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

public class NachoTextView extends MultiAutoCompleteTextView {

    public NachoTextView(Context context) {
        super(context);
    }

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NachoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
