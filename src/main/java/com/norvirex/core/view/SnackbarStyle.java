/*
 * Wraps a material Snackbar behind a small API. TipDialogBuilder collects text, typeface, size,
 * colour, action text and a show listener, and build() makes the Snackbar on the activity's
 * content view and styles its text view. show and dismiss forward to that Snackbar and do nothing
 * when build found no content view, as for a context that is not an Activity.
 */
package com.norvirex.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * A styled snackbar (material's Snackbar) at the bottom of an activity: a tip with its text,
 * typeface, size and colour, and an action button that closes it. Built with TipDialogBuilder.
 */
public class SnackbarStyle {

    /** Where the bar shows. */
    public enum Position {
        BOTTOM
    }

    public interface DismissCallback {
        void onDismiss(SnackbarStyle bar);
    }

    public interface OnShowListener {
        void onShow(SnackbarStyle bar);
    }

    public interface Callback {
        void onAction(SnackbarStyle bar);
    }

    /**
     * Null when build had no content view to attach to; show and dismiss check for that.
     */
    private final Snackbar snackbar;

    private SnackbarStyle(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public void show() {
        if (snackbar != null) {
            snackbar.show();
        }
    }

    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * A tip bar: the text in the given colour on a light bar, kept until its action button (if
     * any) is pressed, else shown for a long while. The show listener hears when it appears.
     */
    public static class TipDialogBuilder {
        private final Context context;
        private Position position = Position.BOTTOM;
        /**
         * Null text is replaced by an empty string, so Snackbar.make always gets text.
         */
        private CharSequence text = "";
        private Typeface typeface;
        /**
         * Zero, the default, leaves the Snackbar's own text size.
         */
        private float textSizePx;
        /**
         * Zero, the default, means black text instead of a resource lookup.
         */
        private int colorRes;
        private String actionText;
        private OnShowListener showListener;

        public TipDialogBuilder(Context context) {
            this.context = context;
        }

        public TipDialogBuilder setPosition(Position position) {
            this.position = position;
            return this;
        }

        public TipDialogBuilder setText(CharSequence text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public TipDialogBuilder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /** The text size in pixels. */
        public TipDialogBuilder setTextSize(float sizePx) {
            this.textSizePx = sizePx;
            return this;
        }

        /** The text colour, a colour resource. */
        public TipDialogBuilder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public TipDialogBuilder setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        /**
         * The listener is called when the bar has been shown, not when its action is pressed.
         */
        public TipDialogBuilder setActionListener(OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public SnackbarStyle build() {
            // Only an Activity's content view can host the bar; any other context gives a
            // SnackbarStyle whose show and dismiss do nothing.
            View root = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
            if (root == null) {
                return new SnackbarStyle(null);
            }
            boolean hasAction = actionText != null && !actionText.isEmpty();
            final Snackbar snackbar = Snackbar.make(root, text,
                    hasAction ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
            View barView = snackbar.getView();
            barView.setBackgroundColor(Color.WHITE);
            // The library's own text view id; if it is not found, text styling is skipped and the
            // bar still shows.
            TextView textView = barView.findViewById(com.google.android.material.R.id.snackbar_text);
            if (textView != null) {
                textView.setMaxLines(6);
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }
                if (textSizePx > 0) {
                    // COMPLEX_UNIT_PX keeps the size as given in pixels, without sp scaling.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                }
                textView.setTextColor(colorRes != 0 ? ContextCompat.getColor(context, colorRes) : Color.BLACK);
            }
            if (hasAction) {
                snackbar.setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action button only closes the bar.
                        snackbar.dismiss();
                    }
                });
            }
            final SnackbarStyle bar = new SnackbarStyle(snackbar);
            if (showListener != null) {
                // Copied into a final local, so a later setActionListener call on the builder does
                // not change this bar's listener.
                final OnShowListener listener = showListener;
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar shown) {
                        // Passes the wrapper, not the raw Snackbar, to the listener.
                        listener.onShow(bar);
                    }
                });
            }
            return bar;
        }
    }
}
