/*
 * Builds each row's text from a LastMatch: the team names joined with "vs", the date turned from
 * the ISO pattern into dd/MM/yy, an optional toss line and a result line. Null names become empty
 * strings, so a match missing team A reads " vs B".
 */
package com.norvirex.norvirex.insights;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LastMatch;

import java.util.List;

/**
 * The last matches of a tournament or ground: the two teams and date, who won the toss and what
 * they chose, and the result.
 */
public class TournamentLastMatchesAdapter extends BaseQuickAdapter<LastMatch, BaseViewHolder> {

    public TournamentLastMatchesAdapter(int layoutResId, List<LastMatch> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LastMatch match) {
        helper.setText(R.id.tvMatch, text(match.getTeamAName()) + " vs " + text(match.getTeamBName()));
        // Only a non-empty date is reformatted; otherwise the date view shows an empty string.
        helper.setText(R.id.tvDate, AppUtils.isEmptyString(match.getMatchDateTime()) ? ""
                : AppUtils.changeDateFormat(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"));
        boolean toss = !AppUtils.isEmptyString(match.getTossWonTeamName());
        helper.setGone(R.id.tvToss, toss);
        if (toss) {
            // For example team "Lions" with type "BAT" reads "Lions won the toss and chose to
            // bat".
            helper.setText(R.id.tvToss, match.getTossWonTeamName() + " won the toss"
                    + (AppUtils.isEmptyString(match.getTossWinningType()) ? "" : " and chose to " + match.getTossWinningType().toLowerCase()));
        }
        String result;
        // Builds a winner line only for "Resulted", in any case, when a winner is named, e.g.
        // "Lions won by 5 wickets"; every other case shows the trimmed result text, or an empty
        // string when it is null.
        if ("Resulted".equalsIgnoreCase(match.getMatchResult()) && !AppUtils.isEmptyString(match.getWinningTeamName())) {
            result = match.getWinningTeamName() + " won" + (AppUtils.isEmptyString(match.getWinBy()) ? "" : " by " + match.getWinBy());
        } else {
            result = text(match.getMatchResult());
        }
        helper.setText(R.id.tvResult, result);
    }

    private static String text(String value) {
        // Trims so padded names don't leave stray spaces around "vs".
        return value == null ? "" : value.trim();
    }
}
