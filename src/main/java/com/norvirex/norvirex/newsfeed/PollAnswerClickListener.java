/*
 * Handles a tap on a poll answer inside a news feed row. It marks the tapped position as selected
 * in that row's answers adapter, then posts a PollRefreshRunnable that redraws the answers 500 ms
 * later.
 */
package com.norvirex.norvirex.newsfeed;

import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;

public class PollAnswerClickListener extends OnItemClickListener {
    public final NewsFeedAdapter newsFeedAdapter;
    public final NewsFeedAdapter.NewsFeedViewHolder viewHolder;

    public PollAnswerClickListener(NewsFeedAdapter newsFeedAdapter, NewsFeedAdapter.NewsFeedViewHolder viewHolder) {
        this.newsFeedAdapter = newsFeedAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof PollAnswersAdapter) {
            // The feed item is looked up by the holder's layout position at click time; a null
            // item means nothing is selected or refreshed.
            if (newsFeedAdapter.getItem(viewHolder.getLayoutPosition()) != null) {
                newsFeedAdapter.getItem(viewHolder.getLayoutPosition()).getPollNew().getAnswersAdapter().setSelectedPosition(position);
                // new Handler() binds to the looper of the thread that delivers the click.
                Handler h = new Handler();
                h.postDelayed(new PollRefreshRunnable(this), 500);
            }
        }
    }
}
