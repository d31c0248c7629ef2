// Stand-in for an unidentified count-up text animation library (obfuscated as p.a.a.e_2; only
// YearlyStatsStoryFragment uses it): counts a TextView from a start value up to an end value.
package countup;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class CountUpAnimation {
    private final TextView target;
    private final int from;
    private final int to;
    private final long durationMs;
    private final int frameMs;
    private final int minStep;

    private CountUpAnimation(Builder b) {
        target = b.target;
        from = b.from;
        to = b.to;
        durationMs = Math.max(0L, b.durationMs);
        frameMs = Math.max(1, b.frameMs);
        minStep = Math.max(1, b.minStep);
    }

    /** A new builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** Starts counting: the text steps from the start value and ends on the end value. */
    public void start() {
        if (target == null) return;
        final Handler handler = new Handler(Looper.getMainLooper());
        final long frames = Math.max(1L, durationMs / frameMs);
        final int step = (int) Math.max(minStep, Math.ceil(Math.abs(to - from) / (double) frames));
        target.setText(String.valueOf(from));
        handler.post(new Runnable() {
            int value = from;

            @Override
            public void run() {
                value = to >= from ? Math.min(to, value + step) : Math.max(to, value - step);
                target.setText(String.valueOf(value));
                if (value != to) handler.postDelayed(this, frameMs);
            }
        });
    }

    public static class Builder {
        private TextView target;
        private int from = 0;
        private int to = 0;
        private long durationMs = 1000L;
        private int frameMs = 30;
        private int minStep = 1;
        private int mode = 0;

        /** The TextView that shows the count. */
        public Builder target(TextView target) { this.target = target; return this; }
        /** The counting mode (kept; the count is always linear here). */
        public Builder mode(int mode) { this.mode = mode; return this; }
        /** Milliseconds between two shown values. */
        public Builder frameInterval(int frameMs) { this.frameMs = frameMs; return this; }
        /** The smallest step between two shown values. */
        public Builder minStep(int minStep) { this.minStep = minStep; return this; }
        /** The start value. */
        public Builder startValue(int from) { this.from = from; return this; }
        /** The end value. */
        public Builder endValue(int to) { this.to = to; return this; }
        /** The duration in milliseconds. */
        public Builder duration(long durationMs) { this.durationMs = durationMs; return this; }
        /** Builds the animation. */
        public CountUpAnimation build() { return new CountUpAnimation(this); }
    }
}
