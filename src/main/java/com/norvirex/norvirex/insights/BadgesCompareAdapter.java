/*
 * Shows badge rows that compare two players' badge counts side by side. Each row gets the badge
 * name and icon, a pro tag, and a coloured cell for each player, using the first two colours of
 * graphConfig. Badges flagged as all-matches show a check or cross icon per player; others show
 * the counts as text. In comparing mode each card gets a fixed width.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.GraphConfig;

import java.util.ArrayList;

public class BadgesCompareAdapter extends BaseQuickAdapter<Gamification, BaseViewHolder> {
    /**
     * convert reads two colours from this on every bind, so it must hold at least two strings that
     * Color.parseColor accepts before any row is bound.
     */
    public GraphConfig graphConfig;
    public boolean isComparing =false;
    /**
     * Card width in pixels when comparing: 35% of the screen width. For example, 1080 px wide
     * gives 1080 * 35 / 100 = 378.
     */
    public int w ;
    public BadgesCompareAdapter(int layoutResId, java.util.List<Gamification> compareList, Activity matchSummaryCompareActivity, boolean comparing) {
        super(layoutResId, compareList);
        isComparing = comparing;
        w = (matchSummaryCompareActivity.getResources().getDisplayMetrics().widthPixels) * 35 / 100;
    }

    @Override
    public void convert(BaseViewHolder holder, Gamification item) {
        // Pro tag shown only when isPlayerPro is 1.
        holder.setGone(R.id.ivProTag, item.getIsPlayerPro() == 1);
        holder.setText(com.norvirex.norvirex.R.id.tvBadgeName,item.getName());

        if(item.getIcon()==null){
            holder.setImageResource(com.norvirex.norvirex.R.id.ivBadge,com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }else{
            ImageView ivBadge = holder.getView(com.norvirex.norvirex.R.id.ivBadge);
            AppUtils.loadImage(mContext, item.getIcon(), ivBadge,true, true, -1, false, null, "m", "gamification_icon/");
        }

        // Colour 0 is for player A's cell and colour 1 for player B's.
        holder.setBackgroundColor(com.norvirex.norvirex.R.id.lnrPlayerA, Color.parseColor(graphConfig.getColor().get(0)));
        holder.setBackgroundColor(com.norvirex.norvirex.R.id.lnrPlayerB, Color.parseColor(graphConfig.getColor().get(1)));
        if(isComparing) {
            CardView card = holder.getView(com.norvirex.norvirex.R.id.card_view);
            card.getLayoutParams().width = w;
        }
        TextView txtCountA = holder.getView(com.norvirex.norvirex.R.id.tvPlayerABadge);
        TextView txtCountB = holder.getView(com.norvirex.norvirex.R.id.tvPlayerBBadge);

        // The counts are parsed as integers, so they must be numeric strings: "3" gives the check
        // icon and "0" gives the cross.
        if(item.getIsAllMatches()!=null && item.getIsAllMatches().intValue()==1) {
            txtCountA.setText("");
            txtCountB.setText("");
            txtCountA.setCompoundDrawablesWithIntrinsicBounds(null,null,Integer.parseInt(item.getPlayerACount()) > 0 ? mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_check) : mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_not), null);
            txtCountB.setCompoundDrawablesWithIntrinsicBounds(null,null,Integer.parseInt(item.getPlayerBCount()) > 0 ? mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_check) : mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_not), null);
        } else {
            // The icons are removed because recycled rows may still carry them from an all-matches
            // badge.
            txtCountA.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            txtCountB.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            holder.setText(com.norvirex.norvirex.R.id.tvPlayerABadge, item.getPlayerACount());
            holder.setText(com.norvirex.norvirex.R.id.tvPlayerBBadge, item.getPlayerBCount());
        }

    }

}
