/*
 * Draws a centred row of dots, one per page of an attached ViewPager or item of an attached
 * RecyclerView, with the current one dark grey and the rest light grey. Each attach method stores
 * its source and registers a listener that redraws on page selection or scroll. count() and
 * current() read the source afresh at each measure and draw, checking the pager before the
 * recycler.
 */
package com.norvirex.android.viewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Dots under a ViewPager (one a page) or a horizontal RecyclerView (one an item), the current one
 * filled dark.
 */
public class ScrollingPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private RecyclerView recycler;

    public ScrollingPagerIndicator(Context context) {
        super(context);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    /** The current dot follows the first item shown in full (or, failing that, the first shown). */
    public void attachToRecyclerView(RecyclerView recycler) {
        this.recycler = recycler;
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    /**
     * Zero when nothing is attached or the source has no adapter; onDraw then draws nothing.
     */
    private int count() {
        if (pager != null && pager.getAdapter() != null) {
            return pager.getAdapter().getCount();
        }
        if (recycler != null && recycler.getAdapter() != null) {
            return recycler.getAdapter().getItemCount();
        }
        return 0;
    }

    private int current() {
        if (pager != null) {
            return pager.getCurrentItem();
        }
        if (recycler != null && recycler.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
            int position = manager.findFirstCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, as with items wider than the list; then the first
            // partly shown item is used, or 0 when none is shown.
            return position >= 0 ? position : Math.max(manager.findFirstVisibleItemPosition(), 0);
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot slot is 8 dp and the width asks for at least three slots: 5 pages at density 2
        // want 80 by 16 px, which resolveSize fits to the parent's spec.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * Math.max(count(), 3), widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        int current = current();
        // Radius is a third of the height and centres are three radii apart, leaving one radius of
        // gap: at 16 px height the radius is about 5.3 and the step 16.
        float radius = getHeight() / 3f;
        float step = radius * 3;
        // Centres the row: the span from first to last centre is step times (count - 1), and the
        // leftover width is split evenly on both sides.
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
