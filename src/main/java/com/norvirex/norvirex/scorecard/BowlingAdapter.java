/*
 * Fills one row per bowler. Summary rows show overs, maidens, runs, wickets and economy. Compact
 * rows show wickets, runs and the overs in brackets after passing them through formatOvers. Both
 * modes show the separator line.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BowlingAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public ArrayList<InningBowlingDetail> details;
    public boolean isSummary;
    public DecimalFormat economyFormat;

    public BowlingAdapter(int layoutResId, ArrayList<InningBowlingDetail> details,
      Activity activity, boolean isSummary) {
        super(layoutResId, details);
        this.details = details;
        this.isSummary = isSummary;
        // Keeps two to three decimals, so an economy of 6 prints "6.00" and 5.1234 prints "5.123".
        economyFormat = new DecimalFormat("###0.00#");

    }

    @Override
    public int getItemCount() {
        // Counts only the bowler list, so no header or footer row of the base adapter is included.
        return details.size();
    }


    @Override
    public void convert(BaseViewHolder holder, InningBowlingDetail item) {

        if (isSummary) {
            holder.setText(R.id.txtName, item.getPlayerName());
            holder.setText(R.id.txover, item.getTotalOver() + "");
            holder.setText(R.id.txtmadain, item.getMaiden() + "");
            holder.setText(R.id.txt_run, item.getTotalRun() + "");
            holder.setText(R.id.txt_wkt, item.getTotalWkt() + "");
            holder.setText(R.id.txt_eco, economyFormat.format(item.getEconomy()));
        } else {
            holder.setText(R.id.txtWkt, item.getTotalWkt() + "");
            holder.setText(R.id.txtName, item.getPlayerName());
            holder.setText(R.id.txtRun, item.getTotalRun() + "");
            // An overs value of "4" becomes "(3.6 Ov)", while "3.2" stays "(3.2 Ov)".
            holder.setText(R.id.txtOver, "(" + formatOvers(item.getTotalOver()) + " Ov)");
        }
        holder.setGone(R.id.img_line, true);

    }

    /**
     * Strings containing a dot or any zero digit are returned unchanged, so "3.2" and "10" stay as
     * they are. Any other value is parsed, reduced by one and given ".6", so "4" becomes "3.6". An
     * empty or non-numeric string makes parseInt throw NumberFormatException.
     */
    public final String formatOvers(String over) {
        if (over.contains(".") || over.contains("0")) {
            return over;
        } else {
            int i = Integer.parseInt(over);
            i -= 1;
            return i + ".6";
        }
    }
}
