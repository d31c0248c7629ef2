package com.norvirex.android.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Turns an image about its centre from the start to the end angles (degrees about X, Y and Z).
 * Each pass turns the coin over once, at half way: the first pass to the current drawable, the
 * next to the next drawable and so on, so an odd number of passes ends on the current drawable
 * and an even number on the next one.
 */
public class FlipAnimation extends Animation {

    private final ImageView imageView;
    private final int curDrawable;
    private final int nextDrawable;
    private final float fromXDegrees;
    private final float toXDegrees;
    private final float fromYDegrees;
    private final float toYDegrees;
    private final float fromZDegrees;
    private final float toZDegrees;
    private Camera camera;
    private int width;
    private int height;
    private boolean pastHalfway;
    private int passes;

    public FlipAnimation(ImageView imageView, int curDrawable, int nextDrawable, float fromXDegrees, float toXDegrees,
                         float fromYDegrees, float toYDegrees, float fromZDegrees, float toZDegrees) {
        this.imageView = imageView;
        this.curDrawable = curDrawable;
        this.nextDrawable = nextDrawable;
        this.fromXDegrees = fromXDegrees;
        this.toXDegrees = toXDegrees;
        this.fromYDegrees = fromYDegrees;
        this.toYDegrees = toYDegrees;
        this.fromZDegrees = fromZDegrees;
        this.toZDegrees = toZDegrees;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width / 2;
        this.height = height / 2;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float xDegrees = fromXDegrees + (toXDegrees - fromXDegrees) * interpolatedTime;
        float yDegrees = fromYDegrees + (toYDegrees - fromYDegrees) * interpolatedTime;
        float zDegrees = fromZDegrees + (toZDegrees - fromZDegrees) * interpolatedTime;

        boolean pastHalf = interpolatedTime >= 0.5f;
        if (pastHalf != pastHalfway) {
            pastHalfway = pastHalf;
            if (pastHalf) {
                imageView.setImageResource(passes++ % 2 == 0 ? curDrawable : nextDrawable);
            }
        }
        // The second half is drawn turned back by 180 degrees, so the new face is not mirrored.
        if (pastHalf) {
            xDegrees -= (toXDegrees - fromXDegrees);
        }

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateX(xDegrees);
        camera.rotateY(yDegrees);
        camera.rotateZ(zDegrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width, -height);
        matrix.postTranslate(width, height);
    }
}
