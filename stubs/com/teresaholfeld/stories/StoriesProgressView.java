// Stand-in for the stories progress bar library (com.teresaholfeld.stories), which is not served.
package com.teresaholfeld.stories;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of story segments that advances on its own: each story runs for the story duration, then
 * the listener hears onNext, and after the last one onComplete. skip and reverse move on or back at
 * once; pause and resume hold and continue the current story.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int storiesCount;
    private long storyDuration = 2000;
    private int current = -1;
    private boolean paused;
    private long remaining;
    private long startedAt;
    private StoriesListener listener;

    private final Runnable advance = this::next;

    public StoriesProgressView(Context context) {
        super(context);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStoriesCount(int storiesCount) {
        this.storiesCount = storiesCount;
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void startStories() {
        startStories(0);
    }

    public void startStories(int from) {
        current = from;
        run(storyDuration);
    }

    private void run(long duration) {
        handler.removeCallbacks(advance);
        paused = false;
        remaining = duration;
        startedAt = System.currentTimeMillis();
        handler.postDelayed(advance, duration);
    }

    private void next() {
        if (current + 1 >= storiesCount) {
            handler.removeCallbacks(advance);
            if (listener != null) listener.onComplete();
            return;
        }
        current++;
        if (listener != null) listener.onNext();
        run(storyDuration);
    }

    public void skip() {
        next();
    }

    public void reverse() {
        if (current > 0) {
            current--;
            if (listener != null) listener.onPrev();
        }
        run(storyDuration);
    }

    public void pause() {
        if (paused || current < 0) return;
        paused = true;
        handler.removeCallbacks(advance);
        remaining = Math.max(0, remaining - (System.currentTimeMillis() - startedAt));
    }

    public void resume() {
        if (!paused) return;
        run(remaining);
    }

    /** Stops the run and goes back to before the first story, so the count can be set again. */
    public void clear() {
        handler.removeCallbacks(advance);
        paused = false;
        current = -1;
    }

    public void destroy() {
        handler.removeCallbacks(advance);
        listener = null;
    }

    /** The story shown (0 based), -1 before the start. */
    public int getCurrent() {
        return current;
    }
}
