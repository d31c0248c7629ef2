package app.ui.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvirex.norvirex.R;

/**
 * Help overlay: dims the whole screen except a hole around the target view (a circle with
 * shape 0, a rectangle with shape 1, highlightPadding px bigger than the target), with a bubble
 * below it (or above, when there is more room there) holding a title, a description, the guide
 * language link (R.id.tvShowCaseLanguage) and, if asked for, Skip/Next buttons.
 *
 * Clicks reach the ViewActionListener added for an id with addClickListener: a tap inside the
 * hole is reported with the target's id, a tap on a bubble view with that view's id. Skip and Next
 * are reported to every listener added (or, with none, just close the overlay). A tap elsewhere
 * closes it when setDismissOnTouch(true) was called.
 */
public class ShowcaseView extends FrameLayout {

    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECTANGLE = 1;

    private final Activity activity;
    private final View target;
    private final View bubble;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView languageView;
    private final SparseArray<ViewActionListener> listeners = new SparseArray<>();

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final int[] location = new int[2];

    private int shape = SHAPE_CIRCLE;
    private int highlightPadding;
    private int highlightRadius;
    private int overlayColor = Color.parseColor("#CC000000");
    private boolean dismissOnTouch;

    public ShowcaseView(Activity activity, View target) {
        super(activity);
        this.activity = activity;
        this.target = target;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bubble = LayoutInflater.from(activity).inflate(R.layout.showcase_view, this, false);
        addView(bubble);
        titleView = bubble.findViewById(R.id.tvShowCaseTitle);
        descriptionView = bubble.findViewById(R.id.tvShowCaseDescription);
        languageView = bubble.findViewById(R.id.tvShowCaseLanguage);
        OnClickListener buttonClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButton(v);
            }
        };
        bubble.findViewById(R.id.btnSkip).setOnClickListener(buttonClick);
        bubble.findViewById(R.id.btnNext).setOnClickListener(buttonClick);
    }

    /** SHAPE_CIRCLE (0) or SHAPE_RECTANGLE (1). */
    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    public void setLanguageText(CharSequence text) {
        languageView.setText(text);
    }

    /** Space in px between the target and the edge of the hole (may be negative). */
    public void setHighlightPadding(int padding) {
        this.highlightPadding = padding;
        requestLayout();
    }

    /** Corner radius in px of a rectangular hole. */
    public void setHighlightRadius(int radius) {
        this.highlightRadius = radius;
        invalidate();
    }

    public void setOverlayColor(int color) {
        this.overlayColor = color;
        invalidate();
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setActionButtonsVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        bubble.findViewById(R.id.btnSkip).setVisibility(visibility);
        bubble.findViewById(R.id.btnNext).setVisibility(visibility);
    }

    /**
     * Reports clicks on the view with viewId: the target (a tap inside the hole) or a view of the
     * bubble such as R.id.tvShowCaseLanguage.
     */
    public void addClickListener(final int viewId, final ViewActionListener listener) {
        listeners.put(viewId, listener);
        if (viewId == target.getId()) {
            return;
        }
        final View view = bubble.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewAction(viewId, v);
                }
            });
        }
    }

    /** Puts the overlay over the activity's window. */
    public void show() {
        if (getParent() != null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void onActionButton(View button) {
        if (listeners.size() == 0) {
            dismiss();
            return;
        }
        ViewActionListener last = null;
        for (int i = 0; i < listeners.size(); i++) {
            ViewActionListener listener = listeners.valueAt(i);
            if (listener != last) {
                listener.onViewAction(button.getId(), button);
                last = listener;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        target.getLocationInWindow(location);
        float x = location[0];
        float y = location[1];
        getLocationInWindow(location);
        x -= location[0];
        y -= location[1];
        hole.set(x - highlightPadding, y - highlightPadding,
                x + target.getWidth() + highlightPadding, y + target.getHeight() + highlightPadding);
        if (shape == SHAPE_CIRCLE) {
            float radius = Math.max(hole.width(), hole.height()) / 2f;
            hole.set(hole.centerX() - radius, hole.centerY() - radius, hole.centerX() + radius, hole.centerY() + radius);
        }
        int height = bubble.getMeasuredHeight();
        boolean below = getHeight() - hole.bottom >= hole.top;
        int bubbleTop = below ? (int) hole.bottom : (int) hole.top - height;
        bubbleTop = Math.max(0, Math.min(bubbleTop, getHeight() - height));
        bubble.layout(bubble.getLeft(), bubbleTop, bubble.getRight(), bubbleTop + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(overlayColor);
        if (shape == SHAPE_CIRCLE) {
            canvas.drawOval(hole, clearPaint);
        } else {
            canvas.drawRoundRect(hole, highlightRadius, highlightRadius, clearPaint);
        }
        canvas.restoreToCount(layer);
        super.dispatchDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            ViewActionListener targetListener = listeners.get(target.getId());
            if (hole.contains(event.getX(), event.getY()) && targetListener != null) {
                targetListener.onViewAction(target.getId(), target);
            } else if (dismissOnTouch) {
                dismiss();
            }
        }
        return true;
    }
}
