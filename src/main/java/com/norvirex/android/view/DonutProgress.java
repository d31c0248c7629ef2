/*
 * Draws a ring progress indicator: a full grey ring, an arc in the theme's accent colour over
 * progress/max of it starting at the top, and optional centred text. The stroke width (8 dp) and
 * text size (18 sp) are fixed at construction. Each setter stores its value and requests a redraw,
 * and onDraw fits the ring in the largest centred square.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress: the part progress/max of a grey ring is drawn in the accent colour, clockwise
 * from the top, with a text (such as "7/10") in the middle.
 */
public class DonutProgress extends View {

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float strokeWidth;

    private int max = 100;
    private int progress = 0;
    private String text;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Indexes 0 and 1 below follow the order of this array; the defaults apply when the theme
        // lacks the attribute.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent, android.R.attr.textColorPrimary});
        int accent = a.getColor(0, Color.parseColor("#4CAF50"));
        int textColor = a.getColor(1, Color.DKGRAY);
        a.recycle();
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.parseColor("#E0E0E0"));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(accent);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        // Zero or negative max is ignored, which keeps the division in onDraw away from zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamps into 0..max: with max 10, 12 becomes 10 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokeWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        // Insetting by half the stroke keeps it inside the square: in a 200 by 100 view with a 20
        // px stroke the square starts at x 50, and the ring's oval runs from (60, 10) to (140,
        // 90).
        ring.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        canvas.drawArc(ring, 0, 360, false, unfinishedPaint);
        // Angle -90 is the top; the sweep is the finished share of 360, so 7 of 10 sweeps 252
        // degrees clockwise.
        canvas.drawArc(ring, -90, 360f * progress / max, false, finishedPaint);
        if (text != null) {
            // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline
            // by half the glyph height, centring the text vertically in the ring.
            float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, ring.centerX(), baseline, textPaint);
        }
    }
}
