/*
 * Lists a team's recent matches, one row each, with a serial number, the opponent, the date, the
 * result and the overs. teamId is fixed at construction and decides whether a decided match reads
 * as won or lost. When the overs value is "-1", the row shows an underlined "T" that reports taps
 * through the adapter's child-click listener.
 */
package com.norvirex.norvirex.insights;

import android.graphics.Paint;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamLastMatches;

import java.util.List;

public class TeamLastMatchesAdapter extends BaseQuickAdapter<TeamLastMatches, BaseViewHolder> {
    /**
     * When true, serial numbers start at 0 instead of 1. It is read at bind time, so changing it
     * takes effect only on rebound rows.
     */
    public boolean startFromZero = false;
    public String teamId;

    public TeamLastMatchesAdapter(String teamId, int layoutResId, List<TeamLastMatches> playerA) {
        super(layoutResId, playerA);

        this.teamId = teamId;
    }


    public void clearData() {
        // Size is taken before the clear so the removal notice covers every old row.
        int size = getData().size();
        getData().clear();

        notifyItemRangeRemoved(0, size);
    }

    @Override
    public void convert(BaseViewHolder helper, TeamLastMatches teamLastMatches) {
        helper.setText(R.id.tvMatch, teamLastMatches.getOppositeTeamName().trim());
        // The third row has adapter position 2 and shows "3", or "2" when startFromZero is set.
        helper.setText(R.id.tvSrNo, "" + (startFromZero ? helper.getAdapterPosition() : helper.getAdapterPosition() + 1) + "");
        // The date arrives as ISO-style local date-time text and is shown as day/month/two-digit
        // year.
        helper.setText(com.norvirex.cau.R.id.tvDate, AppUtils.changeDateFormat(teamLastMatches.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"));

        // Score and economy stay hidden in this list. tvOutType is shown and carries the result
        // text.
        helper.setGone(R.id.tvScore, false);
        helper.setGone(R.id.tvEconomy, false);
        helper.setGone(com.norvirex.cau.R.id.tvOutType, true);


        // Only a match whose result is "Resulted" (any case) is phrased as won or lost. Any other
        // result shows its text as is. getMatchResult must be non-null.
        if (teamLastMatches.getMatchResult().equalsIgnoreCase("Resulted")) {
            // teamId is compared with the winner's id without regard to case.
            if (teamId.equalsIgnoreCase(teamLastMatches.getWonTeamId())) {
                helper.setText(com.norvirex.cau.R.id.tvOutType, "Won by " + teamLastMatches.getWinBy());
            } else
                helper.setText(com.norvirex.cau.R.id.tvOutType, "Lost by " + teamLastMatches.getWinBy());
        } else {
            helper.setText(com.norvirex.cau.R.id.tvOutType, teamLastMatches.getMatchResult());
        }

        com.norvirex.android.view.TextView tvOvers = helper.getView(com.norvirex.cau.R.id.tvOvers);
        //if this string is '-1' display the letter 'T', underlined and clickable
        if (teamLastMatches.getOvers().equalsIgnoreCase("-1")) {
            helper.setText(com.norvirex.cau.R.id.tvOvers, "T");
            helper.addOnClickListener(com.norvirex.cau.R.id.tvOvers);
            // OR-ing in the underline flag keeps the view's other paint flags.
            tvOvers.setPaintFlags(tvOvers.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // Clearing the underline flag removes any underline left by a recycled "T" row. Other
            // paint flags the view had are kept.
            tvOvers.setPaintFlags(tvOvers.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            helper.setText(com.norvirex.cau.R.id.tvOvers, "" + teamLastMatches.getOvers());
        }
    }


}
