/*
 * Binds each TitleValueModel into a comparison row, with the title between player A's value and
 * player B's value.
 */
package com.norvirex.norvirex.insights;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

/**
 * Side-by-side bowling statistics of two players: each row's title between player A's and player
 * B's value.
 */
public class BowlingStatisticsAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {

    public BowlingStatisticsAdapter(int layoutResId, List<TitleValueModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleValueModel item) {
        // Falls back to text when title is null.
        helper.setText(R.id.tvTitle, item.title != null ? item.title : item.text);
        // A missing value shows "-", so the column stays filled when a player has no figure.
        helper.setText(R.id.tvPlayerA, item.playerAValue == null ? "-" : item.playerAValue);
        helper.setText(R.id.tvPlayerB, item.playerBValue == null ? "-" : item.playerBValue);
    }
}
