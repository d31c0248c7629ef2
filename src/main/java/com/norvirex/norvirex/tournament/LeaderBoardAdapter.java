/*
 * Binds each leaderboard model to a row. Rank and highlight come from the row's position in the
 * data, not from the model. The fragment calls setSelectedPosition to mark one row, which redraws
 * every row so the old highlight clears. Taps on the photo are registered as child clicks of the
 * adapter.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import java.util.List;

/**
 * Leaderboard rows: rank, photo, name, team, the highlighted statistics (html) with the share of
 * the leader's value as a bar, and the further statistics shown when the row is tapped.
 */
public class LeaderBoardAdapter extends BaseQuickAdapter<LeaderBoardModel, BaseViewHolder> {
    public Context context;
    public boolean showRank;
    /**
     * -1 matches no row, so nothing is highlighted until a row is chosen.
     */
    public int selectedPosition = -1;

    public LeaderBoardAdapter(Context context, int layoutResId, List<LeaderBoardModel> data, boolean showRank) {
        super(layoutResId, data);
        this.context = context;
        this.showRank = showRank;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, LeaderBoardModel item) {
        // Header rows are subtracted, so position is the index in the data and ranks start at 1;
        // the third item shows 3.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        holder.setGone(R.id.tvRank, showRank);
        holder.setText(R.id.tvRank, String.valueOf(position + 1));
        holder.setText(R.id.tvPlayerName, item.getName());
        holder.setText(R.id.tvTeamName, item.getTeamName());
        holder.setText(R.id.tvDetail, item.detail == null ? "" : Html.fromHtml(item.detail));
        holder.setText(R.id.tvMoreDetail, item.moreDetails == null ? "" : Html.fromHtml(item.moreDetails));
        ProgressBar progress = holder.getView(R.id.progressRate);
        progress.setProgress(item.progressRate);
        // The bar's visibility follows whether progressRate is above zero, so a row with no share
        // gets no empty bar.
        holder.setGone(R.id.progressRate, item.progressRate > 0);
        ((CardView) holder.getView(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(context,
                position == selectedPosition ? R.color.green_background_color : R.color.white));
        holder.addOnClickListener(R.id.img_player);
        AppUtils.loadImage(context, item.getProfilePhoto(), (ImageView) holder.getView(R.id.img_player), true, true, -1, false, null, "s", "user_profile/");
    }
}
