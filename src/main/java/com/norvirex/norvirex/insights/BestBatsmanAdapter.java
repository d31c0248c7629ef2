/*
 * Builds one card per top performer, with a full stat line in batting or bowling mode chosen at
 * construction. Each row shows the name with a pro badge, the photo or a default image, and a line
 * of stats. Each stat segment ends in " | " and is passed to AppUtils.getColoredSpannableText with
 * "|" and the gray text colour. The last segment is appended as plain text.
 */
package com.norvirex.norvirex.insights;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopBatsman;

import java.util.List;

public class BestBatsmanAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {
    /**
     * This is the same list given to the base adapter, and getItemCount uses it as the row count.
     */
    public List<TopBatsman> batsmen;
    public Context context;
    public boolean battingMode;


    public BestBatsmanAdapter(Context context, int layoutResId, List<TopBatsman> data, boolean isBatting) {
        super(layoutResId, data);

        this.batsmen = data;
        this.context = context;
        battingMode = isBatting;
    }

    /**
     * Returns the list size directly instead of the base adapter's own count.
     */
    @Override
    public int getItemCount() {
        return batsmen.size();
    }

    @Override
    public void convert(BaseViewHolder holder, TopBatsman item) {
        CardView card = holder.getView(R.id.card_view);
        card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        card.setRadius(0);
        holder.setGone(com.norvirex.cau.R.id.viewDivider, true);
        holder.setText(com.norvirex.cau.R.id.tvPlayerName, item.getPlayerName());

        TextView name = holder.getView(com.norvirex.cau.R.id.tvPlayerName);
        // The pro badge is drawn to the right of the name when isPlayerPro is 1; resource id 0
        // clears the drawable on recycled rows.
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro().intValue()==1?R.drawable.pro_badge_green_without_shadow:0, 0);

        ImageView ivPlayer =  holder.getView(R.id.ivPlayer);
        // A null photo shows the default image; otherwise the photo loads from the user_profile
        // path.
        if(item.getProfilePhoto()==null){
            holder.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), ivPlayer,true, true, -1, false, null, "s", "user_profile/");
        }

        android.widget.TextView score = (TextView) holder.getView(R.id.tvPlayerData);
        // setText resets the line before the appends, so recycled rows do not add onto old stats.
        // A batter who is not out gets a star, giving for example "R: 45* | B: 30 | 0s: 8 | 4s: 5
        // | 6s: 2 | SR: 150.0".
        if(battingMode) {
            score.setText(AppUtils.getColoredSpannableText(mContext,"R: " + item.getTotalRuns() + (item.getIsOut()==0?"*":"")+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"B: " + item.getBalls()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"0s: " + item.get_0s()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"4s: " + item.get4s()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"6s: " + item.get6s()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append("SR: " + item.getSR());

        } else {
            // A bowling line looks like "Ov: 4 | M: 0 | R: 28 | W: 2 | 0s: 10 | 4s: 2 | 6s: 1 |
            // Eco: 7.0", with economy last and appended as plain text.
            score.setText(AppUtils.getColoredSpannableText(mContext,"Ov: " + item.getOvers()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"M: " + item.getMaidens()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"R: " + item.getTotalRuns()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"W: " + item.getWickets()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"0s: " + item.get_0s()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"4s: " + item.get4s()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append(AppUtils.getColoredSpannableText(mContext,"6s: " + item.get6s()+" | ","|",ContextCompat.getColor(mContext,R.color.gray_text),1));
            score.append("Eco: " + item.getEconomyRate());
        }
    }
}
