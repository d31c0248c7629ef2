/*
 * Makes a view zoom with a pinch and report single taps. Each touch event goes to the scale
 * detector first. That detector scales the view between 1x and 4x, and the view animates back to
 * 1x when the gesture ends or is cancelled. The tap detector only sees events while no pinch is in
 * progress, so the fingers of a pinch are not reported as a tap. The builder collects the view and
 * listener, and constructing the viewer registers its touch listener at once.
 */
package core.imageviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Makes a media view zoomable in place: pinching scales the view (back to its size when the
 * fingers lift), a tap is reported to the {@link OnMediaClickListener}.
 */
public class ImageViewer {

    /**
     * Upper bound for the pinch scale. The lower bound of 1 is applied in onScale, so the view
     * never shrinks below its laid-out size.
     */
    private static final float MAX_SCALE = 4f;

    private final View view;
    private final OnMediaClickListener listener;

    /**
     * Private, so instances come only from ImageViewerBuilder.build(). Registration happens here,
     * so the view responds as soon as build() returns.
     */
    private ImageViewer(Activity activity, View view, OnMediaClickListener listener) {
        this.view = view;
        this.listener = listener;
        register(activity);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void register(Activity activity) {
        final GestureDetector tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The listener is null when the builder never set one. The tap is then consumed
                // without any callback.
                if (listener != null) {
                    listener.onMediaClick(view);
                }
                return true;
            }
        });
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this frame's factor, then clamps the result to
                // [1, 4]. For example, at 3.5 a factor of 1.2 gives 4.2, which is held at 4; at 1,
                // a factor of 0.8 is held at 1. Y copies X, so the aspect ratio stays fixed.
                float scale = Math.max(1f, Math.min(MAX_SCALE, view.getScaleX() * detector.getScaleFactor()));
                view.setScaleX(scale);
                view.setScaleY(scale);
                return true;
            }
        });
        // Replaces any touch listener already set on the view. Returning true consumes every
        // event, so the view's own click handling never runs.
        view.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            // ACTION_UP ends the whole gesture, so any zoom lasts only while the fingers stay
            // down.
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).start();
            }
            // While a pinch is in progress the tap detector is not fed, so lifting the fingers
            // does not reach onSingleTapConfirmed.
            if (!scaleDetector.isInProgress()) {
                tapDetector.onTouchEvent(event);
            }
            return true;
        });
    }

    /** Collects the view and the tap listener, then {@link #build()} registers them. */
    public static class ImageViewerBuilder {

        private final Activity activity;
        private View view;
        private OnMediaClickListener listener;

        public ImageViewerBuilder(Activity activity) {
            this.activity = activity;
        }

        public ImageViewerBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ImageViewerBuilder setOnMediaClickListener(OnMediaClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setView must be called first, because register dereferences the view.
         */
        public ImageViewer build() {
            return new ImageViewer(activity, view, listener);
        }
    }
}
