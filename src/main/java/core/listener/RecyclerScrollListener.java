package core.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells which way a list is being scrolled: {@link #onScrolledUp()} when the content moves up
 * (the user scrolls towards the end), {@link #onScrolledDown()} when it moves back.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            onScrolledUp();
        } else if (dy < 0) {
            onScrolledDown();
        }
    }

    public abstract void onScrolledUp();

    public abstract void onScrolledDown();
}
