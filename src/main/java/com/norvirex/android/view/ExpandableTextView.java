package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norvirex.android.R;

/**
 * Text that shows at most MAX_COLLAPSED_LINES lines until its "read more" toggle is tapped; the
 * toggle appears only when the text is longer than that and then reads "read less". In a list,
 * setText(text, expandedStates, position) keeps each row's expanded state in the shared array,
 * so a rebound row shows the state it was left in.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 3;

    private final android.widget.TextView textView;
    private final android.widget.TextView toggleView;

    private boolean expanded;
    private SparseBooleanArray expandedStates;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new android.widget.TextView(context);
        toggleView = new android.widget.TextView(context);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (expandedStates != null) {
                    expandedStates.put(position, expanded);
                }
                requestLayout();
            }
        });
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        this.expanded = expandedStates.get(position, false);
        textView.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textView.setMaxLines(Integer.MAX_VALUE);
        toggleView.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        toggleView.setVisibility(VISIBLE);
        toggleView.setText(expanded ? R.string.expandable_text_less : R.string.expandable_text_more);
        if (!expanded) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
