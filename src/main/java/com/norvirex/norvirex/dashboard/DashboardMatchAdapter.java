/*
 * Binds each NewsFeed.Match into the upcoming-match card. It picks fallbacks for the title and the
 * ground line, reformats the start time, and hides the likes, share and views parts of the card
 * layout.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsFeed;

import java.util.List;

/**
 * The feed's "matches around you" strip: one card per match with its teams, ground, start time
 * and result.
 */
public class DashboardMatchAdapter extends BaseQuickAdapter<NewsFeed.Match, BaseViewHolder> {

    public final Context context;

    public DashboardMatchAdapter(Context context, List<NewsFeed.Match> data) {
        super(R.layout.raw_news_feed_match_upcoming_new, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, NewsFeed.Match match) {
        // Uses the tournament name when there is one, otherwise the match type.
        holder.setText(R.id.tvTitle, AppUtils.isEmptyString(match.tournamentName) ? match.matchType : match.tournamentName);
        holder.setText(R.id.tvTeamName, match.teamA + " vs " + match.teamB);
        // For example, ground "Oval" with city "Pune" shows "Oval, Pune"; with no city it shows
        // just "Oval".
        holder.setText(R.id.tvGroundName, AppUtils.isEmptyString(match.cityName) ? match.groundName : match.groundName + ", " + match.cityName);
        // Expects the start time as yyyy-MM-dd'T'HH:mm:ss and shows day, short month and 12-hour
        // time.
        holder.setText(R.id.tvDateTime, AppUtils.changeDateFormat(match.matchStartTime, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, hh:mm a"));
        holder.setText(R.id.tvSummary, match.matchResult);
        holder.setText(R.id.tvMatchStatus, match.status);
        // This card layout has engagement rows that these match cards never show.
        holder.setGone(R.id.layLikes, false);
        holder.setGone(R.id.layShare, false);
        holder.setGone(R.id.layViews, false);
    }
}
