/*
 * Binds each TournamentModel into a card with name, city, date range and logo. The likes, share
 * and views parts of the shared card layout are hidden.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

/**
 * The feed's "tournaments around you" strip: one card per tournament with its logo, city and
 * dates.
 */
public class DashboardTournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {

    public final Context context;

    public DashboardTournamentAdapter(List<TournamentModel> data, Context context) {
        super(R.layout.raw_news_feed_tournament, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, TournamentModel tournament) {
        holder.setText(R.id.tvTitle, tournament.getName());
        holder.setText(R.id.tvNewsDesc, tournament.getCityName());
        // Both dates are parsed with the same pattern. The start drops the year and the end keeps
        // it, so the range reads "dd MMM - dd MMM yyyy".
        holder.setText(R.id.tvDateTime, AppUtils.changeDateFormat(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM")
                + " - " + AppUtils.changeDateFormat(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
        ImageView logo = holder.getView(R.id.ivTournament);
        // An empty logo falls back to the player placeholder, which also clears a recycled card's
        // previous logo.
        if (AppUtils.isEmptyString(tournament.getLogo())) {
            logo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, tournament.getLogo(), logo, true, true, -1, false, null, "m", "tournament_logo/");
        }
        // The card layout has engagement rows that tournament cards never show.
        holder.setGone(R.id.layLikes, false);
        holder.setGone(R.id.layShare, false);
        holder.setGone(R.id.layViews, false);
    }
}
