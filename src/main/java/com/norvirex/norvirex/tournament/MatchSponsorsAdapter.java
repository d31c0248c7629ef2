/*
 * Shows sponsor logos as a list, one raw_sponsor_pro_matches row per SponsorModel.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import java.util.ArrayList;

public class MatchSponsorsAdapter extends BaseQuickAdapter<SponsorModel, BaseViewHolder> {
    public Context context;

    public MatchSponsorsAdapter(ArrayList<SponsorModel> items, Context context) {
        super(R.layout.raw_sponsor_pro_matches, items);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, SponsorModel item) {

        ImageView imageView = helper.getView(R.id.imgSponsorLogo);
        // The logo from the model is loaded through AppUtils.loadImage, using the context passed
        // to the constructor.
        AppUtils.loadImage(context, item.getLogo(), imageView, false, false, -1, false, null, "m", "tournament_sponsor/");

        // Registers the logo as a child click target, so taps on it reach the adapter's child
        // click listener.
        helper.addOnClickListener(R.id.imgSponsorLogo);

    }
}
