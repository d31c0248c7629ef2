/*
 * Lists featured players on cards in one of two modes, set by showBattingStats. Batting mode shows
 * average, strike rate, boundaries, scoring region and batting hand. Bowling mode shows economy,
 * average, strike rate and bowling style. Both modes show the name, the photo, a divider and the
 * wagon-wheel icon and label, with taps routed through the adapter's child-click listener; bowling
 * mode adds the types-of-wickets pair. The card color is fixed here rather than set by a field.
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
import com.norvirex.norvirex.model.TopBatsman;

import java.util.List;

public class TopThreeBatsmanAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {

    /**
     * Set from the isIndividualBestStats argument, where true selects batting mode. Each branch in
     * convert sets only its own optional views, so the other mode's views keep whatever the layout
     * or an earlier bind gave them.
     */
    public boolean showBattingStats;
    public List<TopBatsman> batsmen;

    /**
     * Used only for the card color. The other colors use mContext from the base adapter.
     */
    public Context context;

    public TopThreeBatsmanAdapter(Context context, int layoutResId, List<TopBatsman> topBatsmen, boolean isIndividualBestStats, boolean showTypeOfMatch) {
        super(layoutResId, topBatsmen);
        this.batsmen = topBatsmen;
        this.context = context;
        this.showBattingStats = isIndividualBestStats;

    }


    @Override
    public int getItemCount() {
        return batsmen.size();
    }

    @Override
    public void convert(BaseViewHolder helper, TopBatsman batsman) {
        CardView cardView = helper.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_bold_text));
        cardView.setRadius(0);

        // The divider is shown on every row.
        helper.setGone(com.norvirex.cau.R.id.viewDivider, true);

        helper.setText(com.norvirex.cau.R.id.tvPlayerName, batsman.getPlayerName());

        // The pro tag shows only when getIsPlayerPro() returns exactly 1. Any other value hides
        // it.
        helper.setGone(R.id.tvProTag, batsman.getIsPlayerPro() == 1);

        ImageView ivPlayer = helper.getView(R.id.ivPlayer);

        if (batsman.getProfilePhoto() == null) {
            helper.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, batsman.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }

        helper.addOnClickListener(R.id.ivPlayer);

        com.norvirex.android.view.TextView tvPlayerData = helper.getView(R.id.tvPlayerData);

        // A batting line reads like "Avg: 42.5 | SR: 128.3 | 4s: 18 | 6s: 7". setText comes first
        // so text from a recycled row is replaced, not appended to.
        if (showBattingStats) {
            tvPlayerData.setText(AppUtils.getColoredSpannableText(mContext, "Avg: " + batsman.getAverage() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "SR: " + batsman.getSR() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "4s: " + batsman.get4s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append("6s: " + batsman.get6s());


            // A scoring region that AppUtils.isEmptyString reports as empty hides the label rather
            // than showing the template with a blank.
            if (AppUtils.isEmptyString(batsman.getScoringRegion())) {
                helper.setGone(R.id.tvScoringRegion, false);
            } else {
                helper.setGone(R.id.tvScoringRegion, true);
                // The scoring_region string is formatted with the region, and then the region text
                // inside it is highlighted in yellow.
                helper.setText(R.id.tvScoringRegion, AppUtils.getHighlightedSpannableText(mContext, mContext.getString(R.string.scoring_region, batsman.getScoringRegion()), batsman.getScoringRegion(), ContextCompat.getColor(mContext, R.color.yellow_text), 1));
            }
            helper.setGone(R.id.tvTopPlayerWagonWheel, true);
            helper.setGone(R.id.ivTopPlayerWagonWheel,true);
            helper.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            helper.addOnClickListener(R.id.tvTopPlayerWagonWheel);

            // A non-empty batting hand is shown wrapped in parentheses, and an empty one hides the
            // label.
            if (!AppUtils.isEmptyString(batsman.getBattingHand())) {
                helper.setGone(R.id.tvBattingHand, true);
                helper.setText(R.id.tvBattingHand, "(" + batsman.getBattingHand() + ")");
            } else {
                helper.setGone(R.id.tvBattingHand, false);
            }

        } else {
            // A bowling line reads like "Eco: 6.5 | Avg: 24.1 | SR: 22.0", with the strike rate
            // last and no separator.
            tvPlayerData.setText(AppUtils.getColoredSpannableText(mContext, "Eco: " + batsman.getEconomyRate() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "Avg: " + batsman.getAverage() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvPlayerData.append("SR: " + batsman.getSR());

            // The bowling style label shows only when the style is non-empty by
            // AppUtils.isEmptyString.
            if (!AppUtils.isEmptyString(batsman.getBowlingStyle())) {
                helper.setGone(com.norvirex.cau.R.id.tvBowlingStyle, true);
                helper.setText(com.norvirex.cau.R.id.tvBowlingStyle, batsman.getBowlingStyle());
            } else {
                helper.setGone(com.norvirex.cau.R.id.tvBowlingStyle, false);
            }

            // Bowling mode shows both the wagon-wheel and types-of-wickets pairs and routes taps
            // on all four views.
            helper.setGone(R.id.tvTopPlayerWagonWheel, true);
            helper.setGone(R.id.ivTopPlayerWagonWheel, true);
            helper.setGone(R.id.ivTopPlayerTypesOfWickets,true);
            helper.setGone(R.id.tvTopPlayerTypesOfWickets,true);
            helper.addOnClickListener(R.id.ivTopPlayerWagonWheel);
            helper.addOnClickListener(R.id.tvTopPlayerWagonWheel);
            helper.addOnClickListener(R.id.ivTopPlayerTypesOfWickets);
            helper.addOnClickListener(R.id.tvTopPlayerTypesOfWickets);

        }
    }
}
