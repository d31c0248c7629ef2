/*
 * Fills one scorecard row per batsman through BaseQuickAdapter's convert callback. In summary mode
 * only the name is shown and the numeric columns are blanked. Otherwise runs, balls, fours, sixes
 * and a formatted strike rate are written. matchType steers the layout: any positive value marks
 * not-out batsmen with an asterisk and shows the dismissal text, and the value 2 adds a minutes
 * column. In this BaseViewHolder, setGone's boolean is the visibility flag, so true shows the view
 * and false removes it.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.InningBattingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BattingAdapter extends BaseQuickAdapter<InningBattingDetail, BaseViewHolder> {
    public ArrayList<InningBattingDetail> details;
    public int matchType;
    public DecimalFormat strikeRateFormat;
    public boolean isSummary;

    public BattingAdapter(int layoutResId, ArrayList<InningBattingDetail> details,
      Activity context, int matchType, boolean isSummary) {
        super(layoutResId, details);
        this.details = details;
        this.matchType = matchType;
        // At least two and at most three decimals, so 150 prints as "150.00" and 133.3333 prints
        // as "133.333".
        strikeRateFormat = new DecimalFormat("###0.00#");
        this.isSummary = isSummary;
    }

    @Override
    public int getItemCount() {
        // Row count comes from the base adapter, covering the list items and any header or footer.
        return super.getItemCount();
    }

    @Override
    public void convert(BaseViewHolder holder, InningBattingDetail inningBattingDetail) {

        LinearLayout ll = holder.getView(R.id.layMain);

        // match type 2 shows the extra minutes column
        ll.setWeightSum((matchType == 2) ? 1.12f : 1);

        if (isSummary) {
            holder.setText(com.norvirex.norvirex.R.id.txtName, inningBattingDetail.getPlayerName());
            // Summary rows drop the dismissal text and keep only the name, with the numeric cells
            // set to empty strings.
            holder.setGone(com.norvirex.norvirex.R.id.txt_out_type, false);
            holder.setText(com.norvirex.norvirex.R.id.txtRun, "");
            holder.setText(com.norvirex.norvirex.R.id.txtBall, "");
            holder.setText(com.norvirex.norvirex.R.id.txt_four, "");
            holder.setText(com.norvirex.norvirex.R.id.txt_six, "");
            holder.setText(com.norvirex.norvirex.R.id.txt_sr, "");
            holder.setGone(com.norvirex.norvirex.R.id.img_line, true);
        } else {

            String notOut = "";
            if (matchType > 0) {
                // Only a positive matchType adds the marker, and the comparison ignores case, so
                // an out type of "Not Out" turns name P into "P*".
                notOut = inningBattingDetail.getOutType().equalsIgnoreCase("not out") ? "*" : "";
            }
            holder.setText(com.norvirex.norvirex.R.id.txtName, inningBattingDetail.getPlayerName() + notOut);
            holder.setText(com.norvirex.norvirex.R.id.txt_out_type, inningBattingDetail.getOutType());
            holder.setText(com.norvirex.norvirex.R.id.txtRun, inningBattingDetail.getTotalRun() + "");
            holder.setText(com.norvirex.norvirex.R.id.txtBall, inningBattingDetail.getTotalBall() + "");
            holder.setText(com.norvirex.norvirex.R.id.txt_four, inningBattingDetail.getFourRun() + "");
            holder.setText(com.norvirex.norvirex.R.id.txt_six, inningBattingDetail.getSixRun() + "");
            // The strike rate goes through strikeRateFormat, so a value of 75 is shown as "75.00".
            holder.setText(com.norvirex.norvirex.R.id.txt_sr, strikeRateFormat.format(inningBattingDetail.getStrick()));
            holder.setGone(com.norvirex.norvirex.R.id.img_line, true);


            if (matchType == 2) {
                holder.setGone(com.norvirex.norvirex.R.id.txt_minutes, true);
                // For "timed out" or "absent hurt" the minutes cell always shows "-". For any
                // other dismissal it shows the minutes when they are above 0, so 0 minutes also
                // gives "-".
                if (inningBattingDetail.getOutType().equalsIgnoreCase("timed out") ||
                  inningBattingDetail.getOutType().equalsIgnoreCase("Absent hurt")) {
                    holder.setText(com.norvirex.norvirex.R.id.txt_minutes, "-");
                } else {
                    holder.setText(com.norvirex.norvirex.R.id.txt_minutes, inningBattingDetail.getMinutes() > 0 ?
                      String.valueOf(inningBattingDetail.getMinutes()) : "-");
                }

            } else {
                // For every match type except 2 the minutes column is removed.
                holder.setGone(com.norvirex.norvirex.R.id.txt_minutes, false);
            }


            // The dismissal text is visible only when matchType is positive, the same condition
            // that controls the not-out asterisk.
            holder.setGone(com.norvirex.norvirex.R.id.txt_out_type, matchType > 0);
        }

    }
}
