/*
 * Shows premium case studies as rows, each with detail text, a square logo image and an action
 * button labelled from the Content item. The button is registered as a child click target, so taps
 * reach whatever item-child click listener the adapter's owner sets.
 */
package com.norvirex.norvirex.premium;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

public class PremiumFeatureCaseStudiesAdapter extends BaseQuickAdapter<Content, BaseViewHolder> {

    public PremiumFeatureCaseStudiesAdapter(Context context, List<Content> data) {
        super(R.layout.raw_premium_feature_case_studies, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Content content) {

        helper.setText(com.norvirex.cau.R.id.tvDetail, content.content);
        helper.setText(com.norvirex.cau.R.id.btnAction, content.buttonText);

        SquaredImageView ivLogo = (SquaredImageView) helper.getView(R.id.ivLogo);
        // The image is loaded with -1 in the placeholder slot, the same call shape the other
        // feature adapter uses.
        AppUtils.loadImage(mContext, content.image, ivLogo, true, true, -1, false, null, "", "");

        helper.addOnClickListener(com.norvirex.cau.R.id.btnAction);
    }
}
