/*
 * Draws the view's image as a circle centred in the padded area, with an optional stroked ring
 * over its rim. onDraw takes the square side from the smaller padded dimension and gets a bitmap
 * from getBitmap, which caches the current drawable as a bitmap until one of the three setImage
 * overrides clears it. It then paints the circle with a BitmapShader whose matrix scales and
 * centres that bitmap. Border width and colour come from the CircleImageView styleable attributes;
 * only the colour has a setter, and changing it redraws.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.android.R;

/**
 * Image view that shows its image cropped to a centred circle (scaled to fill it, like
 * CENTER_CROP), with an optional ring of borderWidth pixels in borderColor drawn over its edge.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;

    private Bitmap bitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            try {
                borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
                borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
            } finally {
                a.recycle();
            }
        }
        // STROKE makes drawCircle paint only a ring centred on the given radius, so onDraw pulls
        // the radius in by half the width to keep the ring inside the circle.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Drops the cached bitmap so the next draw converts the new drawable; without this the old
        // image would keep showing.
        bitmap = null;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = null;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle's diameter is the smaller padded side: a 120 by 80 area with no padding gives
        // 80, and an empty or negative area draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;

        Bitmap image = getBitmap();
        if (image != null) {
            BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Taking the larger ratio fills the circle like CENTER_CROP: a 200 by 100 bitmap in an
            // 80 circle gives max(0.4, 0.8) = 0.8, so it becomes 160 by 80 and the sides are cut
            // off.
            float scale = Math.max(size / image.getWidth(), size / image.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Moves the scaled bitmap so its centre lands on (cx, cy); with the crop scale it
            // covers the circle's square, so the CLAMP edges stay outside the circle.
            shaderMatrix.postTranslate(cx - image.getWidth() * scale / 2f, cy - image.getHeight() * scale / 2f);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // Half the stroke lies on each side of the drawn radius, so radius 40 with width 4
            // draws at 38 and the ring covers 36 to 40, its outer edge on the circle's edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    /** The current drawable as a bitmap, drawn once per image. */
    private Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        }
        // A drawable with no intrinsic size, such as a colour, is drawn at the view's size, at
        // least 1 pixel so createBitmap never gets zero.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        bitmap = drawn;
        return bitmap;
    }
}
