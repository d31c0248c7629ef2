/*
 * Fills one full bowling-figure row per bowler: name, overs, maidens, runs, wickets, no-balls,
 * wides and economy, with the economy printed to two or three decimals.
 */
package com.norvirex.norvirex.scorecard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BowlingDetailAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public ArrayList<InningBowlingDetail> details;
    public DecimalFormat economyFormat;

    public BowlingDetailAdapter(int layoutResId, ArrayList<InningBowlingDetail> details) {
        super(layoutResId, details);
        this.details = details;
        economyFormat = new DecimalFormat("###0.00#");
    }

    @Override
    public int getItemCount() {
        // One more than the bowler count, matching the single header view the detail activity
        // attaches, so 5 bowlers give 6 rows.
        return details.size() + 1;
    }

    @Override
    public void convert(BaseViewHolder holder, InningBowlingDetail inningBattingDetail) {

        holder.setText(R.id.txtName, inningBattingDetail.getPlayerName());
        holder.setText(R.id.txover, inningBattingDetail.getTotalOver() + "");
        holder.setText(R.id.txtmadain, inningBattingDetail.getMaiden() + "");
        holder.setText(R.id.txt_run, inningBattingDetail.getTotalRun() + "");
        holder.setText(R.id.txt_wkt, inningBattingDetail.getTotalWkt() + "");
        // No-ball and wide counts are stored as strings and shown exactly as they arrived.
        holder.setText(R.id.txt_nb, inningBattingDetail.getNb() + "");
        holder.setText(R.id.txt_wb, inningBattingDetail.getWd() + "");
        // An economy of 7.5 is shown as "7.50" and 5.1234 as "5.123".
        holder.setText(R.id.txt_eco, economyFormat.format(inningBattingDetail.getEconomy()));

    }
}
