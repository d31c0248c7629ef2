/*
 * Adapter that binds a list of Overs into rows. Each row shows the bowler's name, an "Ov" label
 * and a horizontal nested RecyclerView of ball entries built by ScoreCardGridButtonAdapter.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Overs;

public class OversAdapter extends BaseQuickAdapter<Overs, BaseViewHolder> {
    /**
     * The constructor does not set this. It must be assigned before rows are bound, because
     * convert passes it to the layout manager and nested adapter.
     */
    public Context context;

    protected OversAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder holder, Overs overs) {

        RecyclerView rvGrid = holder.getView(R.id.lvItems);
        // Each bind creates a new layout manager and adapter, replacing those from any earlier row
        // this holder showed.
        rvGrid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvGrid.setAdapter(new ScoreCardGridButtonAdapter(context, R.layout.raw_scorecard_grid_buttons, overs.getBallTypeTextList()));
        holder.setText(com.norvirex.cau.R.id.tvBowlerName, overs.getBowlerName());
        // For an over value of 3 the label reads "Ov 3".
        holder.setText(com.norvirex.cau.R.id.tvOvers, "Ov " + overs.getOver());
    }
}
