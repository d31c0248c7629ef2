// Stand-in for the Zoomy pinch-to-zoom library (com.ablanco.zoomy, not served here).
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.View;

/**
 * Zoomy.Builder(activity).target(view).register(): with no pinch gesture here, a registered view
 * keeps its normal taps, passed to the tap listener if one is given.
 */
public class Zoomy {

    public interface TapListener {
        void onTap(View v);
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private TapListener tapListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder tapListener(TapListener listener) {
            this.tapListener = listener;
            return this;
        }

        public void register() {
            if (target != null && tapListener != null) {
                target.setOnClickListener(v -> tapListener.onTap(v));
            }
        }
    }
}
