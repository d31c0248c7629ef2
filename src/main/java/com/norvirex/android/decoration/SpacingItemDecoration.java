package com.norvirex.android.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item of a list the same margins (px); the last of itemCount items gets no right
 * margin, so the right margin works as the space between items of a horizontal row.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    private final int itemCount;

    public SpacingItemDecoration(int left, int right, int top, int bottom, int itemCount) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(left, top, position == itemCount - 1 ? 0 : right, bottom);
    }
}
