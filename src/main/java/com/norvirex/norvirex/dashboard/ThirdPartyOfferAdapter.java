/*
 * Binds each OfferModel into a card with heading, merchant and media. Tapping anywhere on the card
 * opens ActivityOfferDetails for that offer's coupon id.
 */
package com.norvirex.norvirex.dashboard;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.newsfeed.ActivityOfferDetails;

import java.util.List;

/**
 * The feed's partner offers strip; a tap opens the offer (its scratch card).
 */
public class ThirdPartyOfferAdapter extends BaseQuickAdapter<OfferModel, BaseViewHolder> {

    public final Context context;

    public ThirdPartyOfferAdapter(Context context, List<OfferModel> data) {
        super(R.layout.raw_third_party_offer, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, OfferModel offer) {
        holder.setText(R.id.tvOfferHeading, offer.getCouponHeading());
        holder.setText(R.id.tvOfferMerchant, offer.getMerchantName());
        ImageView media = holder.getView(R.id.ivOfferMedia);
        // With no media the image is set to null, so a recycled card does not keep another offer's
        // picture.
        if (!AppUtils.isEmptyString(offer.getMedia())) {
            AppUtils.loadImage(context, offer.getMedia(), media, true, true, -1, false, null, "l", "");
        } else {
            media.setImageDrawable(null);
        }
        // The listener is set on every bind, so it always captures the offer now shown in this
        // row.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ActivityOfferDetails.class);
            // The details screen receives the coupon id under thirdPartyOfferId.
            intent.putExtra("thirdPartyOfferId", offer.getCouponId());
            context.startActivity(intent);
        });
    }
}
