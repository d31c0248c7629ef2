/*
 * Builds and shows help tooltips. A ToolTipBuilder collects the text, style, anchor and flags. Any
 * of the four factory methods wraps it in a ToolTipView, which inflates a popup under the anchor
 * when show() is called, possibly after a delay posted on the main looper. A tooltip closes on a
 * touch inside or outside it, on auto-hide, or when its anchor leaves the window. Every one of
 * these paths ends in the popup's dismiss listener, which tells the builder's ToolTipListener
 * under all its callback names. ArrowDrawable paints the pointer in the colour of the text
 * background, and the pointer is moved under the anchor's centre after layout.
 */
package app.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvirex.norvirex.R;

/**
 * Help tooltips: a text bubble in a PopupWindow under an anchor view, built with ToolTipBuilder
 * and shown with {@code ToolTipHelper.make(activity, builder).show()}. The listener hears when it
 * is shown, clicked and hidden.
 */
public final class ToolTipHelper {

    /** A tooltip closes by itself this long after it shows, when auto-hide is on. */
    static final long AUTO_HIDE_MILLIS = 5000L;

    private ToolTipHelper() {
    }

    /**
     * All four factories do the same thing: they wrap the builder in a new ToolTipView and show
     * nothing. The caller must still call show() on the result, even after the factory named show.
     */
    public static ToolTipView make(Context context, ToolTipBuilder builder) {
        return new ToolTipView(context, builder);
    }

    public static ToolTipView create(Context context, ToolTipBuilder builder) {
        return new ToolTipView(context, builder);
    }

    public static ToolTipView show(Context context, ToolTipBuilder builder) {
        return new ToolTipView(context, builder);
    }

    public static ToolTipView attach(Context context, ToolTipBuilder builder) {
        return new ToolTipView(context, builder);
    }

    /** Where the tooltip stands against its anchor. */
    public enum ToolTipPosition {
        /**
         * BOTTOM is the only value, and open() places the popup below the anchor with
         * showAsDropDown whatever position is stored.
         */
        BOTTOM
    }

    /** How the tooltip appears: the popup's own animation, or a fade. */
    public enum ToolTipAnimation {
        /**
         * FADE and FADE_IN both give the popup the system toast animation; DEFAULT leaves the
         * PopupWindow's own animation.
         */
        DEFAULT, FADE, FADE_IN
    }

    /** A tooltip that can be shown. */
    public interface ToolTip {
        void show();
    }

    /**
     * What happens to a tooltip. Screens name the callbacks differently, so each event is told
     * under each of its names; all are no-ops unless overridden.
     * Shown: onTooltipShown, onToolTipShown, onToolTipOpened, highlightHelpIcon, onDataUpdated.
     * Clicked: onTooltipClicked, onToolTipClicked, onHelpClick, onItemClick, onFilterItemClick.
     * Hidden: onTooltipHidden, onToolTipHidden, onToolTipClosed, onTooltipDismissed,
     * onToolTipDismissed, onToolTipDetached, resetHelpIcon, clearArrowImage, onFilterDismissed,
     * clearHelpIcon and onToolTipClosed with the ToolTip, and without the view onToolTipClosed() /
     * onToolTipDismissed().
     * Closed (view, by the user, by a touch on the tooltip): onTooltipStateChanged, onStateChanged,
     * onTooltipAttached, onTooltipUpdated, onFilterApplied, onStatsUpdated, onFilterItemChanged,
     * onToolTipClose, onToolTipClosed, onToolTipHidden, onToolTipStateChanged.
     * Animated (it has appeared): onToolTipAnimated(). Failed (no anchor to show on):
     * onToolTipFailed.
     * getToolTipText gives the text for an anchor tagged with a String when the builder has none.
     */
    public interface ToolTipListener {
        /**
         * open() calls these in the order onTooltipShown, onToolTipShown, onToolTipOpened,
         * onDataUpdated, highlightHelpIcon and then onToolTipAnimated. Each runs once per showing,
         * right after the popup is placed.
         */
        default void onTooltipShown(ToolTipView view) { }
        default void onToolTipShown(ToolTipView view) { }
        default void onToolTipOpened(ToolTipView view) { }
        default void highlightHelpIcon(ToolTipView view) { }
        default void onDataUpdated(ToolTipView view) { }

        /**
         * Told on a click only while the builder is clickable, and before the tooltip closes for
         * closeOnInsideTouch.
         */
        default void onTooltipClicked(ToolTipView view) { }
        default void onToolTipClicked(ToolTipView view) { }
        default void onHelpClick(ToolTipView view) { }
        default void onItemClick(ToolTipView view) { }
        default void onFilterItemClick(ToolTipView view) { }

        /**
         * Told once each from onClosed, in declaration order. By then the auto-hide timer is
         * cancelled and the anchor listener removed, whatever closed the popup.
         */
        default void onTooltipHidden(ToolTipView view) { }
        default void onToolTipHidden(ToolTipView view) { }
        default void onToolTipClosed(ToolTipView view) { }
        default void onTooltipDismissed(ToolTipView view) { }
        default void onToolTipDismissed(ToolTipView view) { }
        default void onToolTipDetached(ToolTipView view) { }
        default void resetHelpIcon(ToolTipView view) { }
        default void clearArrowImage(ToolTipView view) { }
        default void onFilterDismissed(ToolTipView view) { }
        default void clearHelpIcon(ToolTip toolTip) { }
        default void onToolTipClosed(ToolTip toolTip) { }
        default void onToolTipClosed() { }
        default void onToolTipDismissed() { }

        /**
         * Each gets the flags kept by close(). A touch on the tooltip gives true and true;
         * auto-hide or the anchor leaving its window gives false and false. Any dismissal the
         * PopupWindow makes itself, such as an outside touch or the back key, gives true and
         * false.
         */
        default void onTooltipStateChanged(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onStateChanged(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onTooltipAttached(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onTooltipUpdated(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onFilterApplied(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onStatsUpdated(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onFilterItemChanged(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onToolTipClose(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onToolTipClosed(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onToolTipHidden(ToolTipView view, boolean fromUser, boolean containsTouch) { }
        default void onToolTipStateChanged(ToolTipView view, boolean fromUser, boolean containsTouch) { }

        default void onToolTipAnimated() { }
        /**
         * Told instead of showing in three cases: there is no anchor, the anchor has no window, or
         * the activity is finishing or destroyed. No other callback follows.
         */
        default void onToolTipFailed(ToolTipView view) { }

        /**
         * Read only when the builder's text is null or empty and the anchor's tag is a String; the
         * default gives an empty text.
         */
        default String getToolTipText(String tag) {
            return "";
        }
    }

    /**
     * The tooltip's settings. Each setter has the names the screens use for it and returns the
     * builder. A touch on the tooltip and a touch outside it close it unless turned off.
     */
    public static class ToolTipBuilder {
        final int id;
        CharSequence text;
        /**
         * Passed as the TextView's defStyleRes, so the style's background also decides the arrow's
         * colour through colorOf.
         */
        int styleId = R.style.ToolTipLayout;
        View anchor;
        ToolTipPosition position = ToolTipPosition.BOTTOM;
        ToolTipAnimation animation = ToolTipAnimation.DEFAULT;
        /**
         * Never negative, because setAnimation clamps it; 0 makes show() open at once.
         */
        long showDelay;
        ToolTipListener listener;
        Typeface typeface;
        boolean arrow = true;
        boolean fitToScreen;
        /**
         * Both touch flags default to on, so a tooltip closes on any touch unless a setter turns
         * them off.
         */
        boolean closeOnInsideTouch = true;
        boolean closeOnOutsideTouch = true;
        boolean overlay;
        boolean autoHide;
        boolean focusable;
        boolean shadow;
        /**
         * On by default: clicks reach the listener unless setClickable(false) is called.
         */
        boolean clickable = true;
        boolean built;

        public ToolTipBuilder(int id) {
            this.id = id;
        }

        /**
         * All three text setters store the same field. An empty or null text lets the anchor's
         * String tag supply the text through the listener.
         */
        public ToolTipBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public ToolTipBuilder text(CharSequence text) {
            return setText(text);
        }

        public ToolTipBuilder setMessage(CharSequence text) {
            return setText(text);
        }

        /** A style of the tooltip's text view (text colour and size, background, padding). */
        public ToolTipBuilder setStyle(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public ToolTipBuilder withStyleId(int styleId) {
            return setStyle(styleId);
        }

        public ToolTipBuilder style(int styleId) {
            return setStyle(styleId);
        }

        public ToolTipBuilder setLayoutStyle(int styleId) {
            return setStyle(styleId);
        }

        /**
         * Each anchor setter sets the anchor and the position together. Without an anchor, open()
         * tells onToolTipFailed and shows nothing.
         */
        public ToolTipBuilder anchorTo(View anchor, ToolTipPosition position) {
            this.anchor = anchor;
            this.position = position;
            return this;
        }

        public ToolTipBuilder anchor(View anchor, ToolTipPosition position) {
            return anchorTo(anchor, position);
        }

        public ToolTipBuilder setAnchor(View anchor, ToolTipPosition position) {
            return anchorTo(anchor, position);
        }

        public ToolTipBuilder attachTo(View anchor, ToolTipPosition position) {
            return anchorTo(anchor, position);
        }

        public ToolTipBuilder setAnchorView(View anchor, ToolTipPosition position) {
            return anchorTo(anchor, position);
        }

        /** The animation, and how long after show() the tooltip appears (ms). */
        public ToolTipBuilder setAnimation(ToolTipAnimation animation, long delayMillis) {
            this.animation = animation;
            // A negative delay becomes 0: for example, -300 gives 0, and show() then opens at
            // once.
            this.showDelay = Math.max(0L, delayMillis);
            return this;
        }

        public ToolTipBuilder animate(ToolTipAnimation animation, long delayMillis) {
            return setAnimation(animation, delayMillis);
        }

        public ToolTipBuilder animation(ToolTipAnimation animation, long delayMillis) {
            return setAnimation(animation, delayMillis);
        }

        public ToolTipBuilder setListener(ToolTipListener listener) {
            // A null listener is allowed, since every place that calls it checks for null first.
            this.listener = listener;
            return this;
        }

        public ToolTipBuilder withCallback(ToolTipListener listener) {
            return setListener(listener);
        }

        public ToolTipBuilder withListener(ToolTipListener listener) {
            return setListener(listener);
        }

        public ToolTipBuilder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public ToolTipBuilder typeface(Typeface typeface) {
            return setTypeface(typeface);
        }

        public ToolTipBuilder setArrowVisible(boolean visible) {
            // When off, the arrow view is hidden and pointArrowAt skips placing it.
            this.arrow = visible;
            return this;
        }

        public ToolTipBuilder setShowArrow(boolean visible) {
            return setArrowVisible(visible);
        }

        public ToolTipBuilder withArrow(boolean visible) {
            return setArrowVisible(visible);
        }

        public ToolTipBuilder arrow(boolean visible) {
            return setArrowVisible(visible);
        }

        /** The text wraps to stay within the screen's width. */
        public ToolTipBuilder fitToScreen(boolean fit) {
            // The maximum width is the screen width less 16 dp on each side: 1080 px at density 2
            // gives 1080 - 64 = 1016 px.
            this.fitToScreen = fit;
            return this;
        }

        public ToolTipBuilder setFitToScreen(boolean fit) {
            return fitToScreen(fit);
        }

        /** A touch on the tooltip closes it. */
        public ToolTipBuilder setDismissOnTouch(boolean close) {
            this.closeOnInsideTouch = close;
            return this;
        }

        public ToolTipBuilder setDismissOnClick(boolean close) {
            return setDismissOnTouch(close);
        }

        public ToolTipBuilder setCloseOnClick(boolean close) {
            return setDismissOnTouch(close);
        }

        /** A touch outside the tooltip closes it. */
        public ToolTipBuilder setCancelable(boolean close) {
            // Passed to PopupWindow.setOutsideTouchable. Such a close reaches the listener as
            // fromUser true and containsTouch false.
            this.closeOnOutsideTouch = close;
            return this;
        }

        public ToolTipBuilder setClickToHide(boolean close) {
            return setCancelable(close);
        }

        public ToolTipBuilder dismissOnOutsideTouch(boolean close) {
            return setCancelable(close);
        }

        /** The screen behind is dimmed while the tooltip shows. */
        public ToolTipBuilder withOverlay(boolean overlay) {
            // Applied in open() by dimBehind, with a dim amount of 0.4.
            this.overlay = overlay;
            return this;
        }

        public ToolTipBuilder setAutoHide(boolean autoHide) {
            // When on, the tooltip closes itself AUTO_HIDE_MILLIS after it opens, reported as not
            // from the user.
            this.autoHide = autoHide;
            return this;
        }

        /** The tooltip takes the focus: the back key closes it. */
        public ToolTipBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public ToolTipBuilder setShadow(boolean shadow) {
            // Gives the popup an elevation of 6 dp.
            this.shadow = shadow;
            return this;
        }

        /** A click on the tooltip is told to the listener. */
        public void setClickable(boolean clickable) {
            // Returns nothing, unlike the other setters, so it cannot sit inside a chain of
            // builder calls.
            this.clickable = clickable;
        }

        public boolean isClickable() {
            return clickable;
        }

        public ToolTipBuilder build() {
            // Only sets a mark; open() reads the fields whether or not build() was called.
            built = true;
            return this;
        }
    }

    /** One tooltip on screen: show() puts it under its anchor (after the builder's delay). */
    public static class ToolTipView implements ToolTip {
        private final Context context;
        private final ToolTipBuilder builder;
        /**
         * Runs the delayed open and the auto-hide on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Null until the first open; every open makes a new PopupWindow.
         */
        private PopupWindow popup;
        /**
         * Read by onClosed. open() presets them to true and false, and close() overwrites both
         * before it dismisses the popup.
         */
        private boolean closedByUser;
        private boolean closedByInsideTouch;

        private final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                open();
            }
        };

        private final Runnable autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                close(false, false);
            }
        };

        /** The tooltip closes when its anchor leaves the window, as when the screen is destroyed. */
        private final View.OnAttachStateChangeListener anchorDetachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Reported as fromUser false and insideTouch false.
                close(false, false);
            }
        };

        ToolTipView(Context context, ToolTipBuilder builder) {
            this.context = context;
            this.builder = builder;
        }

        @Override
        public void show() {
            // A second show() while the popup is up does nothing.
            if (popup != null && popup.isShowing()) {
                return;
            }
            if (builder.showDelay > 0) {
                // Removing first keeps repeated show() calls within the delay down to one pending
                // open.
                handler.removeCallbacks(showRunnable);
                handler.postDelayed(showRunnable, builder.showDelay);
            } else {
                open();
            }
        }

        private void open() {
            View anchor = builder.anchor;
            Activity activity = activityOf(context);
            // A popup cannot be placed without the anchor's window token, so before the anchor is
            // attached this reports failure. A context that wraps no Activity skips the finishing
            // check.
            if (anchor == null || anchor.getWindowToken() == null
                    || (activity != null && (activity.isFinishing() || activity.isDestroyed()))) {
                if (builder.listener != null) {
                    builder.listener.onToolTipFailed(this);
                }
                return;
            }
            // Inflated with no parent; the popup window supplies the parent.
            View content = LayoutInflater.from(context).inflate(R.layout.tooltip_core, null);
            FrameLayout textHolder = content.findViewById(R.id.flToolTipText);
            TextView textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(textOf(anchor));
            if (builder.typeface != null) {
                textView.setTypeface(builder.typeface);
            }
            // Used both for the fitToScreen limit and as the width bound when measuring.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int margin = dp(16);
            if (builder.fitToScreen) {
                textView.setMaxWidth(screenWidth - 2 * margin);
            }
            textHolder.addView(textView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final ImageView arrow = content.findViewById(R.id.ivToolTipArrow);
            if (builder.arrow) {
                // The arrow takes the text background's colour so the two read as one shape.
                arrow.setImageDrawable(new ArrowDrawable(colorOf(textView.getBackground())));
            } else {
                arrow.setVisibility(View.GONE);
            }

            // The click tells the listener first and closes second, so the listener still sees an
            // open tooltip. With closeOnInsideTouch off, the tooltip stays after the click.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.clickable && builder.listener != null) {
                        ToolTipListener l = builder.listener;
                        l.onTooltipClicked(ToolTipView.this);
                        l.onToolTipClicked(ToolTipView.this);
                        l.onHelpClick(ToolTipView.this);
                        l.onItemClick(ToolTipView.this);
                        l.onFilterItemClick(ToolTipView.this);
                    }
                    if (builder.closeOnInsideTouch) {
                        close(true, true);
                    }
                }
            });

            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background keeps any popup frame invisible around the content.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closeOnOutsideTouch);
            popup.setFocusable(builder.focusable);
            if (builder.shadow) {
                popup.setElevation(dp(6));
            }
            if (builder.animation == ToolTipAnimation.FADE || builder.animation == ToolTipAnimation.FADE_IN) {
                popup.setAnimationStyle(android.R.style.Animation_Toast);
            }
            // Every way the popup closes, including dismissals the PopupWindow makes itself,
            // passes through here, so onClosed is the one place that cleans up and tells the
            // listener.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onClosed();
                }
            });

            // Measured before showing so its width is known for centring: at most the screen
            // width, with no bound on height.
            content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Centres the popup under the anchor: a 200 px anchor and a 300 px tooltip give (200 -
            // 300) / 2 = -50, moving it 50 px left of the anchor's left edge.
            int xOffset = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
            // Preset so that a dismissal not made through close() reads as made by the user
            // without an inside touch; close() overwrites both flags.
            closedByUser = true;
            closedByInsideTouch = false;
            popup.showAsDropDown(anchor, xOffset, 0);
            // Added once the popup shows; onClosed removes it again.
            anchor.addOnAttachStateChangeListener(anchorDetachListener);
            // Runs after the popup is placed, because it needs both positions on screen.
            pointArrowAt(anchor, content, arrow);
            if (builder.overlay) {
                dimBehind(content);
            }

            ToolTipListener l = builder.listener;
            if (l != null) {
                l.onTooltipShown(this);
                l.onToolTipShown(this);
                l.onToolTipOpened(this);
                l.onDataUpdated(this);
                l.highlightHelpIcon(this);
                l.onToolTipAnimated();
            }
            if (builder.autoHide) {
                // Cancelled in onClosed, so a timer left from an earlier showing cannot close a
                // later one.
                handler.postDelayed(autoHideRunnable, AUTO_HIDE_MILLIS);
            }
        }

        private CharSequence textOf(View anchor) {
            // Falls back to the listener only when the text is null or empty and the anchor's tag
            // is a String. Otherwise the builder's text is used, even if it is null.
            if (TextUtils.isEmpty(builder.text) && builder.listener != null && anchor.getTag() instanceof String) {
                return builder.listener.getToolTipText((String) anchor.getTag());
            }
            return builder.text;
        }

        /** Closes the tooltip: by the user or not, and by a touch on the tooltip or not. */
        private void close(boolean fromUser, boolean insideTouch) {
            // Also cancels a pending delayed open, so a close() before the delay ends keeps the
            // tooltip from appearing. The flags are set only while a popup is showing.
            handler.removeCallbacks(showRunnable);
            if (popup != null && popup.isShowing()) {
                closedByUser = fromUser;
                closedByInsideTouch = insideTouch;
                popup.dismiss();
            }
        }

        /**
         * The timer is cancelled and the anchor listener dropped before the listener check, so
         * this cleanup happens even when there is no listener.
         */
        private void onClosed() {
            handler.removeCallbacks(autoHideRunnable);
            builder.anchor.removeOnAttachStateChangeListener(anchorDetachListener);
            ToolTipListener l = builder.listener;
            if (l == null) {
                return;
            }
            // Copied once so that every callback below sees the same pair.
            boolean fromUser = closedByUser;
            boolean insideTouch = closedByInsideTouch;
            l.onTooltipHidden(this);
            l.onToolTipHidden(this);
            l.onToolTipClosed(this);
            l.onTooltipDismissed(this);
            l.onToolTipDismissed(this);
            l.onToolTipDetached(this);
            l.resetHelpIcon(this);
            l.clearArrowImage(this);
            l.onFilterDismissed(this);
            l.clearHelpIcon(this);
            l.onToolTipClosed((ToolTip) this);
            l.onToolTipClosed();
            l.onToolTipDismissed();
            l.onTooltipStateChanged(this, fromUser, insideTouch);
            l.onStateChanged(this, fromUser, insideTouch);
            l.onTooltipAttached(this, fromUser, insideTouch);
            l.onTooltipUpdated(this, fromUser, insideTouch);
            l.onFilterApplied(this, fromUser, insideTouch);
            l.onStatsUpdated(this, fromUser, insideTouch);
            l.onFilterItemChanged(this, fromUser, insideTouch);
            l.onToolTipClose(this, fromUser, insideTouch);
            l.onToolTipClosed(this, fromUser, insideTouch);
            l.onToolTipHidden(this, fromUser, insideTouch);
            l.onToolTipStateChanged(this, fromUser, insideTouch);
        }

        /** Moves the arrow under the anchor's centre once the popup has its place. */
        private void pointArrowAt(final View anchor, final View content, final ImageView arrow) {
            // The arrow is hidden when the builder turns it off.
            if (arrow.getVisibility() != View.VISIBLE) {
                return;
            }
            // Posted so it runs after layout, once the content's screen position and width are
            // final.
            content.post(new Runnable() {
                @Override
                public void run() {
                    int[] anchorAt = new int[2];
                    int[] contentAt = new int[2];
                    anchor.getLocationOnScreen(anchorAt);
                    content.getLocationOnScreen(contentAt);
                    // The anchor's centre, measured in the content's own coordinates.
                    int centre = anchorAt[0] + anchor.getWidth() / 2 - contentAt[0];
                    // Clamps the arrow's left edge to keep 8 dp clear on each side. At density 2,
                    // with 300 px of content and a 20 px arrow, the range is 16 to 264. A centre
                    // of 150 gives 140; a centre of 10 gives 16.
                    int left = Math.max(dp(8), Math.min(content.getWidth() - dp(8) - arrow.getWidth(), centre - arrow.getWidth() / 2));
                    // This cast requires the arrow's parent in tooltip_core to be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                    params.leftMargin = left;
                    arrow.setLayoutParams(params);
                }
            });
        }

        private void dimBehind(View content) {
            View root = content.getRootView();
            // Only a root whose layout params are WindowManager params can be dimmed; any other
            // root is left alone.
            if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                return;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Measured on a scale where 0 is no dimming and 1 is fully black.
            params.dimAmount = 0.4f;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // The changed flags and dim amount take effect only once they are passed back to
                // the window manager.
                windowManager.updateViewLayout(root, params);
            }
        }

        private int dp(int value) {
            // Rounds to whole pixels: 16 dp at density 2.625 gives 42.
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }

        /**
         * Only a plain colour, or a GradientDrawable with a solid colour, yields its colour. Any
         * other background, or none, gives dark grey.
         */
        private static int colorOf(Drawable background) {
            if (background instanceof ColorDrawable) {
                return ((ColorDrawable) background).getColor();
            }
            if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
                return ((GradientDrawable) background).getColor().getDefaultColor();
            }
            return Color.DKGRAY;
        }

        private static Activity activityOf(Context context) {
            // Unwraps ContextWrapper layers until an Activity is found. A context that is not a
            // wrapper ends the search with null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    /** The little triangle pointing up at the anchor, in the tooltip's colour. */
    static final class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            // The path is rebuilt on every draw from the current bounds, so resizing the arrow
            // view reshapes it.
            path.reset();
            // The base runs along the bottom edge and the tip sits at the top centre, so the
            // triangle points up toward the anchor.
            path.moveTo(getBounds().left, getBounds().bottom);
            path.lineTo(getBounds().centerX(), getBounds().top);
            path.lineTo(getBounds().right, getBounds().bottom);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the triangle leaves the corners of its bounds clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
