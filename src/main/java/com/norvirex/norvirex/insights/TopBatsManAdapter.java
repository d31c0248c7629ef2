/*
 * Lists top batsmen on square cards, each with a name, a photo and one line of batting stats.
 * Callers can set backgroundColorRes and hideDivider, and convert reads both on every bind. Taps
 * on the photo, the name and the wagon-wheel icon and label all reach the adapter's child-click
 * listener, so the screen decides what each one opens.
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

public class TopBatsManAdapter extends BaseQuickAdapter<TopBatsman, BaseViewHolder> {
    public List<TopBatsman> batsmen;
    /**
     * A color resource id, not a color value. convert resolves it with ContextCompat.getColor on
     * each bind, so a change shows only on rows bound afterwards.
     */
    public int backgroundColorRes = R.color.dark_gray;
    public boolean hideDivider = false;
    public TopBatsManAdapter(Context context, int layoutResId, List<TopBatsman> topBatsman) {
        super(layoutResId, topBatsman);
        this.batsmen = topBatsman;
    }


    @Override
    public int getItemCount() {
        return batsmen.size();
    }

    public void clearData() {
        // Size is read before the clear, since afterwards it would be 0 and no rows would be
        // announced as removed.
        int size = getData().size();
        getData().clear();

        notifyItemRangeRemoved(0, size);
    }

    @Override
    public void convert(BaseViewHolder helper, TopBatsman batsman) {
        CardView cardView = helper.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, backgroundColorRes));
        cardView.setRadius(0);

        // setGone shows the view when passed true, so the divider is hidden exactly when
        // hideDivider is true.
        helper.setGone(com.norvirex.cau.R.id.viewDivider, !hideDivider);
        helper.setText(com.norvirex.cau.R.id.tvPlayerName, batsman.getPlayerName());

        ImageView ivPlayer = helper.getView(R.id.ivPlayer);

        // With no photo URL the bundled default is set, which also replaces a photo left on a
        // recycled row.
        if (batsman.getProfilePhoto() == null) {
            helper.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, batsman.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        // The wagon-wheel icon and label are always shown here.
        helper.setGone(R.id.ivTopPlayerWagonWheel, true);
        helper.setGone(R.id.tvTopPlayerWagonWheel, true);

        helper.addOnClickListener(R.id.ivPlayer);
        helper.addOnClickListener(com.norvirex.cau.R.id.tvPlayerName);
        helper.addOnClickListener(R.id.ivTopPlayerWagonWheel);
        helper.addOnClickListener(R.id.tvTopPlayerWagonWheel);

        com.norvirex.android.view.TextView tvPlayerData = helper.getView(R.id.tvPlayerData);

        // setText starts the line fresh before the appends, so a recycled row does not keep the
        // previous player's stats. Each segment ends with " | " and passes "|" and the gray color
        // to getColoredSpannableText. SR comes last as plain text, so a row reads like "M: 10 | R:
        // 350 | 4s: 30 | 6s: 12 | SR: 130.5".
        tvPlayerData.setText(AppUtils.getColoredSpannableText(mContext, "M: " + batsman.getTotalMatch() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "R: " + batsman.getTotalRuns() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "4s: " + batsman.get4s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append(AppUtils.getColoredSpannableText(mContext, "6s: " + batsman.get6s() + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
        tvPlayerData.append("SR: " + batsman.getSR());

    }
}
