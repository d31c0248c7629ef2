/*
 * Shows one statistics row per entry of player A's list, with the entry's title and A's value.
 * When a second list is given, it also shows B's value from the same position beside it. The two
 * lists are parallel: row i pairs A's entry i with B's entry i.
 */
package com.norvirex.norvirex.insights;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

public class StatisticsAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {
    public List<TitleValueModel> playerAList, playerBList;

    public StatisticsAdapter(int layoutResId, List<TitleValueModel> playerA, List<TitleValueModel> playerB, boolean verticalNewAdapter) {
        super(layoutResId, playerA);
        this.playerAList = playerA;
        this.playerBList = playerB;

    }

    @Override
    public int getItemCount() {
        // The row count comes from player A's list only, so playerBList must be at least as long,
        // or convert's playerBList.get throws IndexOutOfBounds.
        return playerAList.size();
    }

    public void clearData() {
        // Size is read before the clear, because afterwards it would be 0. With 5 rows, this
        // announces removal of positions 0 to 4.
        int size = getData().size();
        getData().clear();

        notifyItemRangeRemoved(0, size);
    }

    @Override
    public void convert(BaseViewHolder helper, TitleValueModel titleValueModel) {
        helper.setText(R.id.tvTitle, titleValueModel.getTitle());

        helper.setText(com.norvirex.norvirex.R.id.tvPlayerA, titleValueModel.getValue());
        // A null playerBList means a single-player view: tvPlayerB is hidden and only A's value
        // shows.
        if (playerBList != null) {

            helper.setText(com.norvirex.norvirex.R.id.tvPlayerB, playerBList.get(helper.getAdapterPosition()).getValue());

            helper.setGone(com.norvirex.norvirex.R.id.tvPlayerB, true);
        } else {
            helper.setGone(com.norvirex.norvirex.R.id.tvPlayerB, false);
        }
    }


}
