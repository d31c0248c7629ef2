/*
 * Fills a sectioned sponsor list. Header rows show the section's header text, and item rows show
 * the wrapped sponsor's category name and load its logo into a square image view.
 */
package com.norvirex.norvirex.tournament;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;

import java.util.List;

public class SponsorAdapter extends BaseSectionQuickAdapter<SponsorSection, BaseViewHolder> {

    public SponsorAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SponsorSection sponsorSection) {

        // Item rows read the SponsorModel wrapped in the section's t field; header rows go to
        // convertHead instead.
        SponsorModel sponsorModel = sponsorSection.t;
        SquaredImageView ivSponsorLogo = baseViewHolder.getView(R.id.imgSponsorLogo);
        baseViewHolder.setText(R.id.txtSponsorName, sponsorModel.getSponsorCategoryName());

        AppUtils.loadImage(mContext, sponsorModel.getLogo(), ivSponsorLogo, false, false, -1, false, null, "m", "tournament_sponsor/");
    }

    @Override
    public void convertHead(BaseViewHolder helper, SponsorSection item) {
        // Only the header text is set, so header rows show no logo.
        helper.setText(R.id.txtSponsors, item.header);
    }
}
