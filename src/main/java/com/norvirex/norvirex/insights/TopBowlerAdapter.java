/*
 * Lists top bowlers on square cards, each with a name, a photo and a one-line bowling summary.
 * backgroundColorRes and hideDivider are read on every bind, so set them before rows bind, or
 * rebind after changing them. Taps on the photo, the name, the wagon-wheel views and the
 * types-of-wickets views all reach the adapter's child-click listener.
 */
package com.norvirex.norvirex.insights;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopBowler;

import java.util.List;

public class TopBowlerAdapter extends BaseQuickAdapter<TopBowler, BaseViewHolder> {
    public List<TopBowler> bowlers;
    /**
     * A color resource id, resolved with ContextCompat.getColor on each bind. It defaults to dark
     * gray.
     */
    public int backgroundColorRes = R.color.dark_gray;
    public boolean hideDivider = false;

    public TopBowlerAdapter(Context context, int layoutResId, List<TopBowler> topBowler) {
        super(layoutResId, topBowler);
        this.bowlers = topBowler;
    }


    @Override
    public int getItemCount() {
        return bowlers.size();
    }

    public void clearData() {
        // Size is captured before the clear. With 4 rows, positions 0 to 3 are announced as
        // removed.
        int size = getData().size();
        getData().clear();

        notifyItemRangeRemoved(0, size);
    }

    @Override
    public void convert(BaseViewHolder helper, TopBowler bowler) {
        CardView cardView = helper.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, backgroundColorRes));
        cardView.setRadius(0);

        // The divider is hidden when hideDivider is true, because setGone(..., true) shows a view.
        helper.setGone(com.norvirex.cau.R.id.viewDivider, !hideDivider);
        helper.setText(com.norvirex.cau.R.id.tvPlayerName, bowler.getPlayerName());

        ImageView ivPlayer = helper.getView(R.id.ivPlayer);

        // With no photo URL the default image is set, which also clears a photo left by a recycled
        // row.
        if (bowler.getProfilePhoto() == null) {
            helper.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            // Photos here load with size key "m", while the batsman list uses "s".
            AppUtils.loadImage(mContext, bowler.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        }

        // Registering child clicks only routes taps. A view can be tapped only while visible,
        // which the lines below set.
        helper.addOnClickListener(R.id.ivPlayer);
        helper.addOnClickListener(com.norvirex.cau.R.id.tvPlayerName);
        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel);
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel);
        helper.addOnClickListener(R.id.ivTopPlayerTypesOfWickets);
        helper.addOnClickListener(R.id.tvTopPlayerTypesOfWickets);

        // Both extra actions, wicket types and wagon wheel, are shown on every bowler row.
        helper.setGone(R.id.ivTopPlayerTypesOfWickets, true);
        helper.setGone(R.id.tvTopPlayerTypesOfWickets, true);
        helper.setGone(R.id.ivTopPlayerWagonWheel, true);
        helper.setGone(R.id.tvTopPlayerWagonWheel, true);

        com.norvirex.android.view.TextView tvPlayerData = helper.getView(R.id.tvPlayerData);

        // The line is rebuilt from setText on each bind, so it reads like "Ov: 4 | M: 0 | R: 28 |
        // W: 2 | E: 7.0", with the economy last and no separator after it.
        tvPlayerData.setText(AppUtils.getColoredSpannableText(mContext, "Ov: " + bowler.getOvers() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "M: " + bowler.getMaidens() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "R: " + bowler.getRuns() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "W: " + bowler.getTotalWickets() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append("E: " + bowler.getEconomy());

    }
}
