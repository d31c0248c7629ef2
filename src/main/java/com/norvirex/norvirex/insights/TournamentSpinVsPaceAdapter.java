package com.norvirex.norvirex.insights;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeData;

import java.util.List;

/**
 * Spin against pace in a tournament or on a ground: one row per measure (wickets, average ...),
 * with its value for pace and for spin.
 */
public class TournamentSpinVsPaceAdapter extends BaseQuickAdapter<PerformanceAgainstBowlingTypeData, BaseViewHolder> {

    public TournamentSpinVsPaceAdapter(int layoutResId, List<PerformanceAgainstBowlingTypeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceAgainstBowlingTypeData item) {
        String title = item.getDismissType() != null ? item.getDismissType() : item.getBowlingType();
        helper.setText(R.id.tvTitle, title == null ? "" : title);
        helper.setText(R.id.tvPace, item.getPace() == null ? "-" : item.getPace());
        helper.setText(R.id.tvSpin, item.getSpin() == null ? "-" : item.getSpin());
    }
}
