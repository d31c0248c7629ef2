package com.norvirex.android.scratchoff;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scratch card of the offer screen: a cover view lies over the view behind it; touches on the
 * cover scratch the cells of a grid (one cell a brush width) and clear them from the cover. Once the
 * scratched share of the cells passes the threshold the cover hides and the reveal callback runs,
 * once.
 */
public class ScratchoffController implements View.OnTouchListener {

    private final Context context;
    private double revealThreshold = 0.5;
    private boolean revealOnTouch = true;
    private int brushPx;
    private Runnable onRevealed;
    private Activity activity;
    private View cover;
    private View behind;
    private boolean[][] scratched;
    private int scratchedCount;
    private boolean revealed;
    private boolean active = true;
    private final Holes holes = new Holes();

    public ScratchoffController(Context context) {
        this.context = context;
        this.brushPx = dp(context, 25);
    }

    private static int dp(Context context, int dp) {
        return Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics())));
    }

    public ScratchoffController setRevealThreshold(double threshold) {
        this.revealThreshold = threshold;
        return this;
    }

    /** True: the cover is revealed as soon as a move passes the threshold; false: when the finger lifts. */
    public ScratchoffController setRevealOnTouch(boolean revealOnTouch) {
        this.revealOnTouch = revealOnTouch;
        return this;
    }

    /** The brush width in dp; the grid's cells are this size. */
    public ScratchoffController setBrushSize(Context context, int dp) {
        this.brushPx = dp(context, dp);
        this.scratched = null;
        return this;
    }

    public ScratchoffController setOnRevealed(Runnable onRevealed) {
        this.onRevealed = onRevealed;
        return this;
    }

    public ScratchoffController attach(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ScratchoffController setViews(View cover, View behind) {
        if (this.cover != null) {
            this.cover.setOnTouchListener(null);
            this.cover.getOverlay().remove(holes);
        }
        this.cover = cover;
        this.behind = behind;
        this.scratched = null;
        this.scratchedCount = 0;
        this.revealed = false;
        if (cover != null) {
            cover.setOnTouchListener(this);
            cover.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            cover.getOverlay().add(holes);
        }
        return this;
    }

    public void register(Activity activity) {
        if (this.activity == null) this.activity = activity;
        active = true;
    }

    public void resume() {
        active = true;
    }

    public void pause() {
        active = false;
    }

    public void stop() {
        active = false;
    }

    public void release() {
        active = false;
        if (cover != null) {
            cover.setOnTouchListener(null);
            cover.getOverlay().remove(holes);
        }
        cover = null;
        behind = null;
        activity = null;
        onRevealed = null;
        scratched = null;
    }

    /** The share of the cover's cells scratched so far, 0 to 1. */
    private double getScratchedShare() {
        if (scratched == null) return 0;
        int total = scratched.length * scratched[0].length;
        return total == 0 ? 0 : (double) scratchedCount / total;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!active || revealed || view != cover || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (view.getParent() != null) view.getParent().requestDisallowInterceptTouchEvent(true);
                scratch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    scratchAt(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                scratch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view.getParent() != null) view.getParent().requestDisallowInterceptTouchEvent(false);
                scratch(event);
                if (getScratchedShare() >= revealThreshold) reveal();
                return true;
            default:
                return true;
        }
        if (revealOnTouch && getScratchedShare() >= revealThreshold) reveal();
        return true;
    }

    private void scratch(MotionEvent event) {
        scratchAt(event.getX(), event.getY());
    }

    private void scratchAt(float x, float y) {
        if (scratched == null) {
            int cols = (cover.getWidth() + brushPx - 1) / brushPx;
            int rows = (cover.getHeight() + brushPx - 1) / brushPx;
            scratched = new boolean[rows][cols];
            scratchedCount = 0;
        }
        int col = (int) (x / brushPx);
        int row = (int) (y / brushPx);
        if (row < 0 || col < 0 || row >= scratched.length || col >= scratched[0].length) return;
        if (!scratched[row][col]) {
            scratched[row][col] = true;
            scratchedCount++;
            cover.invalidate();
        }
    }

    private void reveal() {
        if (revealed) return;
        revealed = true;
        if (cover != null) cover.setVisibility(View.INVISIBLE);
        if (behind != null) behind.setVisibility(View.VISIBLE);
        Runnable callback = onRevealed;
        if (callback != null) callback.run();
    }

    /** Clears the scratched cells out of the cover, drawn over it as its overlay. */
    private class Holes extends Drawable {
        private final Paint clear = new Paint();

        Holes() {
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        public void draw(Canvas canvas) {
            boolean[][] cells = scratched;
            if (cells == null) return;
            for (int r = 0; r < cells.length; r++) {
                for (int c = 0; c < cells[r].length; c++) {
                    if (cells[r][c]) {
                        canvas.drawRect(c * brushPx, r * brushPx, (c + 1) * brushPx, (r + 1) * brushPx, clear);
                    }
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
