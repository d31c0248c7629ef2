// Stand-in for the drag-selection library's manager (com.selection.core, not served by Maven Central):
// a RecyclerView touch listener that, once setItemSelected starts a drag at a position, selects every
// selectable item between that position and the one under the finger until the finger is lifted.
package com.selection.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SelectionManager implements RecyclerView.OnItemTouchListener {
    private final ItemSelectionListener listener;
    private boolean dragging;
    private int start = RecyclerView.NO_POSITION;
    private int last = RecyclerView.NO_POSITION;

    private SelectionManager(ItemSelectionListener listener) {
        this.listener = listener;
    }

    public static SelectionManager create(Context context, ItemSelectionListener listener) {
        return new SelectionManager(listener);
    }

    public void setItemSelected(boolean selected, int position) {
        if (listener.isSelectable(position)) {
            listener.onSelectionChanged(position, selected);
        }
        dragging = selected;
        start = position;
        last = position;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return dragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging) {
            return;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            return;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == last) {
            return;
        }
        int from = Math.min(start, position);
        int to = Math.max(start, position);
        for (int i = from; i <= to; i++) {
            if (listener.isSelectable(i) && !listener.isSelected(i)) {
                listener.onSelectionChanged(i, true);
            }
        }
        last = position;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
