/*
 * Fills a list row for each MatchOfficials item through BaseQuickAdapter, which calls convert for
 * every row it binds. Each row shows the official's name, service type, an optional rating out of
 * 5, a Rate or Edit button or an arrow, and the profile photo or a placeholder. Taps on tvRate
 * reach the adapter's child click listener.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.List;

public class MatchOfficialsAdapter extends BaseQuickAdapter<MatchOfficials,BaseViewHolder> {

    /**
     * Defaults to false, and only matters for items with serviceId above 0. A change shows up in
     * rows only when they are bound again.
     */
    public boolean showRateButton;

    public MatchOfficialsAdapter(int layoutResId, List<MatchOfficials> data, Activity list) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MatchOfficials item) {

        // setGone's second argument means visible: true shows the view and false makes it GONE, so
        // tvUnVerified is always hidden here.
        helper.setGone(R.id.tvUnVerified,false);
        helper.setText(com.norvirex.cau.R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvplayerRoll, item.getMatchServiceType());
        // A rating of 0 or below hides the field; otherwise the rating is shown followed by "/5".
        if(item.getRating() > 0){
            helper.setGone(com.norvirex.cau.R.id.tvRatings,true);
            helper.setText(com.norvirex.cau.R.id.tvRatings, item.getRating() + "/5");
        }else{
            helper.setGone(com.norvirex.cau.R.id.tvRatings,false);
        }
        // For example, serviceId 12 with showRateButton true shows tvRate and hides the arrow;
        // with it false, the arrow shows instead. serviceId 0 hides both.
        helper.setGone(R.id.tvRate,item.getServiceId() > 0 && showRateButton);
        helper.setGone(R.id.imgArrow,item.getServiceId() > 0 && !showRateButton);
        // Labelled Edit when the user already has a rating for this official (userRatingId above
        // 0), and Rate otherwise.
        helper.setText(R.id.tvRate, item.getUserRatingId() > 0?mContext.getString(R.string.edit):mContext.getString(R.string.rate));
        helper.addOnClickListener(R.id.tvRate);
        // The placeholder is set explicitly so that a recycled row does not keep the previous
        // item's photo.
        if (item.getProfilePhoto() != null) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), helper.getView(com.norvirex.cau.R.id.imgPlayer), false, false, -1, false, null, "s","services_media/");
        } else {
            helper.setImageResource(com.norvirex.cau.R.id.imgPlayer, R.drawable.ic_placeholder_player);
        }
    }
}
