/*
 * Runs after the poll-answer delay and redraws the answers of the feed item at the holder's
 * position at that moment.
 */
package com.norvirex.norvirex.newsfeed;

public class PollRefreshRunnable implements Runnable {
    public final PollAnswerClickListener listener;

    public PollRefreshRunnable(PollAnswerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The item is looked up again rather than reused from click time, and the refresh is
        // skipped if it is now null.
        if (listener.newsFeedAdapter.getItem(listener.viewHolder.getLayoutPosition()) != null) {
            listener.newsFeedAdapter.getItem(listener.viewHolder.getLayoutPosition()).getPollNew().getAnswersAdapter().notifyDataSetChanged();
        }
    }
}
