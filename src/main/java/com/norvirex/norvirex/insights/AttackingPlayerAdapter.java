/*
 * Builds one card per player in a top-players list for insights, in either batting or bowling mode
 * set at construction. Each row shows the name, photo and pro tag, then a single headline stat.
 * Batting rows show strike rate, scoring region and batting hand; bowling rows show wickets, a
 * per-match label and bowling style. Clicks on the photo and on the wagon-wheel and wicket-type
 * views are registered so the owner can handle them. In BaseViewHolder.setGone, true shows a view
 * and false hides it.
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

public class AttackingPlayerAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {
    /**
     * This is the same list passed to the base adapter, and getItemCount uses it as the row count.
     */
    public List<TopBatsman> batsmen;
    public Context context;
    public boolean battingMode;


    public AttackingPlayerAdapter(Context context, int layoutResId, List<TopBatsman> data, boolean isBatting) {
        super(layoutResId, data);

        this.batsmen = data;
        this.context = context;
        battingMode = isBatting;
    }

    /**
     * Returns exactly the list size instead of the base adapter's own count.
     */
    @Override
    public int getItemCount() {
        return batsmen.size();
    }

    /**
     * Rows are recycled, so every visibility, text and image is set on each bind rather than only
     * when it differs from the layout's default.
     */
    @Override
    public void convert(BaseViewHolder holder, TopBatsman item) {

        CardView card = holder.getView(R.id.card_view);
        card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        card.setRadius(0);
        holder.setGone(com.norvirex.cau.R.id.viewDivider, true);
        holder.setText(com.norvirex.cau.R.id.tvPlayerName, item.getPlayerName());


        ImageView ivPlayer =  holder.getView(R.id.ivPlayer);
        if(item.getProfilePhoto()==null){
            holder.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), ivPlayer,true, true, -1, false, null, "s", "user_profile/");
        }

        // The pro tag is shown only when isPlayerPro equals 1.
        holder.setGone(R.id.tvProTag, item.getIsPlayerPro().intValue()==1);

        android.widget.TextView stats = (TextView) holder.getView(R.id.tvScore);

        //If Batting Mode
        holder.addOnClickListener(R.id.ivPlayer);
        // The photo click is registered before this branch, so it applies in both modes.
        if (battingMode) {

            stats.setText("SR: " + item.getSR());

            // An empty region hides the label. A region such as "Off side" is put through the
            // scoring_region string resource.
            if (AppUtils.isEmptyString(item.getScoringRegion())) {
                holder.setGone(R.id.tvScoringRegion, false);
            } else {
                holder.setGone(R.id.tvScoringRegion, true);
                holder.setText(R.id.tvScoringRegion, mContext.getString(R.string.scoring_region, item.getScoringRegion()));
            }

            holder.setGone(R.id.tvTopPlayerWagonWheel, true);
            holder.setGone(R.id.ivTopPlayerWagonWheel, true);
            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.ivPlayer);

            // tvBattingHand is hidden when there is no hand value.
            if (!AppUtils.isEmptyString(item.getBattingHand())) {
                holder.setGone(R.id.tvBattingHand, true);
                // The hand is wrapped in parentheses.
                holder.setText(R.id.tvBattingHand, "(" + item.getBattingHand() + ")");
            } else {
                holder.setGone(R.id.tvBattingHand, false);
            }

        } else {
            //IF Bowling Stats

            stats.setText("Avg. WK: " + item.getWickets());
            // In bowling mode the scoring-region view shows the per_match text and is always
            // visible, while tvBattingHand is reused for the bowling style.
            holder.setText(R.id.tvScoringRegion, mContext.getString(R.string.per_match));
            holder.setGone(R.id.tvScoringRegion, true);

            holder.setGone(R.id.tvTopPlayerWagonWheel, true);
            holder.setGone(R.id.ivTopPlayerWagonWheel, true);
            // Only bowling rows show and register clicks on the types-of-wickets views.
            holder.setGone(R.id.ivTopPlayerTypesOfWickets, true);
            holder.setGone(R.id.tvTopPlayerTypesOfWickets, true);

            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets);
            holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets);


            if (!AppUtils.isEmptyString(item.getBowlingStyle())) {
                holder.setGone(R.id.tvBattingHand, true);
                holder.setText(R.id.tvBattingHand, "(" + item.getBowlingStyle() + ")");
            } else {
                holder.setGone(R.id.tvBattingHand, false);
            }
        }
    }
}
