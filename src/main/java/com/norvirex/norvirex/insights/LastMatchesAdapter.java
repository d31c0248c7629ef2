package com.norvirex.norvirex.insights;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LastMatch;

import java.util.List;

/**
 * Lists a player's recent matches: the opponent and date, then the batting score and how the
 * player got out, or for a bowler the overs, the wickets for runs and the economy.
 */
public class LastMatchesAdapter extends BaseQuickAdapter<LastMatch, BaseViewHolder> {
    private final Context context;
    private final boolean isBowler;
    /** When true the date column is hidden. */
    public boolean hideDate = true;
    /** When true the serial numbers start at 0 (a header row takes position 0). */
    public boolean startAtZero = false;

    public LastMatchesAdapter(Context context, int layoutResId, List<LastMatch> data, boolean isBowler) {
        super(layoutResId, data);
        this.context = context;
        this.isBowler = isBowler;
    }

    @Override
    protected void convert(BaseViewHolder helper, LastMatch match) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tvSrNo, String.valueOf(startAtZero ? position : position + 1));
        helper.setText(R.id.tvMatch, opponentName(match));
        helper.setGone(R.id.tvDate, !hideDate);
        if (!hideDate && !AppUtils.isEmptyString(match.getMatchDateTime())) {
            helper.setText(R.id.tvDate, AppUtils.changeDateFormat(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"));
        }
        if (isBowler) {
            helper.setGone(R.id.tvOvers, true);
            helper.setGone(R.id.tvEconomy, true);
            helper.setGone(R.id.tvOutType, false);
            helper.setText(R.id.tvOvers, valueOf(match.getBowlerOvers() != null ? match.getBowlerOvers() : match.getOvers()));
            helper.setText(R.id.tvScore, valueOf(match.getWickets()) + "/" + valueOf(match.getRuns()));
            helper.setText(R.id.tvEconomy, valueOf(match.getEconomyRate()));
        } else {
            helper.setGone(R.id.tvOvers, false);
            helper.setGone(R.id.tvEconomy, false);
            helper.setGone(R.id.tvOutType, true);
            // A not-out innings is marked with a star, e.g. 45* (30).
            String notOut = match.getIsOut() != null && match.getIsOut() == 0 ? "*" : "";
            helper.setText(R.id.tvScore, valueOf(match.getRuns()) + notOut + " (" + valueOf(match.getBalls()) + ")");
            helper.setText(R.id.tvOutType, match.getIsOut() != null && match.getIsOut() == 0
                    ? context.getString(R.string.not_out) : valueOf(match.getOutType()));
        }
    }

    /** The team the player played against: the one of the two that isn't the player's team. */
    private String opponentName(LastMatch match) {
        String team = match.getPlayerTeamName();
        if (team != null && team.equalsIgnoreCase(match.getTeamAName())) {
            return valueOf(match.getTeamBName()).trim();
        }
        if (team != null && team.equalsIgnoreCase(match.getTeamBName())) {
            return valueOf(match.getTeamAName()).trim();
        }
        return (valueOf(match.getTeamAName()) + " vs " + valueOf(match.getTeamBName())).trim();
    }

    private static String valueOf(Object value) {
        return value == null ? "-" : value.toString();
    }
}
