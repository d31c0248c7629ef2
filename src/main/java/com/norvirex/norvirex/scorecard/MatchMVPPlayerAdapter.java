/*
 * Binds each MVP player model to a row: name, team, an HTML score breakdown, total, rank number,
 * photo, pro badge and association tag. Rows reuse views, so each branch sets or clears its view,
 * and one selectedPosition chooses which card is tinted green. Child clicks on the photo, and on
 * the card when clickEnabled is false, go to the adapter's child-click listener.
 */
package com.norvirex.norvirex.scorecard;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.MVPPLayerModel;

import java.util.List;

public class MatchMVPPlayerAdapter extends BaseQuickAdapter<MVPPLayerModel, BaseViewHolder> {
    /**
     * When false, convert also registers card_view for child clicks.
     */
    public boolean clickEnabled = false;

    public MatchMVPPlayerAdapter(int layout, List<MVPPLayerModel> list, Activity mContext, boolean clickEnabled) {
        super(layout, list);
        this.clickEnabled = clickEnabled;
    }

    /**
     * -1 means no card is highlighted; it is changed through setSelectedPosition, which rebinds
     * every row.
     */
    public int selectedPosition = -1;


    @Override
    public void convert(BaseViewHolder helper, MVPPLayerModel item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvTeamName, item.getTeamName());
        // The string resource is filled with batting, bowling, fielding and total in that order,
        // then parsed as HTML.
        helper.setText(com.norvirex.norvirex.R.id.tvTotal, Html.fromHtml(mContext.getString(com.norvirex.norvirex.R.string.match_mvp_data
                , item.getBatting(), item.getBowling(), item.getFielding(), item.getTotal())));
        helper.setText(com.norvirex.norvirex.R.id.tvTotalHeader, item.getTotal());
        // Every bound row starts with its detail section hidden, so a row expanded earlier
        // collapses again when it is rebound.
        helper.setGone(R.id.layDetail, false);
        if (!clickEnabled) {
            helper.addOnClickListener(com.norvirex.norvirex.R.id.card_view);
        }
        // Ranks are zero-padded to two digits: position 0 shows 01, position 8 shows 09 and
        // position 9 shows 10.
        if (helper.getLayoutPosition() < 9)
            helper.setText(com.norvirex.norvirex.R.id.txt_count, "0" + (helper.getLayoutPosition() + 1));
        else
            helper.setText(com.norvirex.norvirex.R.id.txt_count, (helper.getLayoutPosition() + 1) + "");

        CircleImageView imgPlayer = helper.getView(R.id.img_player);

        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imgPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), imgPlayer, true,
                    true, -1, false, null, "s", "user_profile/");
        }

        helper.addOnClickListener(R.id.img_player);

        TextView tvProTag = helper.getView(com.norvirex.norvirex.R.id.tvProTag);

        // 0 means no drawable, which clears a badge left over from a reused row.
        int resPlayer = 0;

        if (item.getIsPlayerPro() == 1) {
            resPlayer = com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow;
        }

        tvProTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, resPlayer, 0);

        // The tag is shown only when non-empty, and both branches set the text, so a reused row
        // never shows a stale tag.
        if (!AppUtils.isEmptyString(item.getAssociationTag())) {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, true);

        } else {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, false);
        }


        // The tint is reapplied on every bind, so recycled cards don't keep a highlight from
        // another position.
        if (selectedPosition == helper.getLayoutPosition())
            highlightCard(helper.convertView);
        else
            resetCardColor(helper.convertView);
    }

    public final void resetCardColor(View view) {
        CardView cardView = view.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));
    }

    public final void highlightCard(View view) {
        CardView cardView = view.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
