/*
 * Lists premium features in a multi-type adapter that picks each row's layout from the Content
 * item's type. Each row then gets a position-numbered title, the detail text and a circular logo
 * loaded from the item's image.
 */
package com.norvirex.norvirex.premium;

import android.content.Context;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

public class PremiumFeatureAdapter extends BaseMultiItemQuickAdapter<Content, BaseViewHolder> {

    public PremiumFeatureAdapter(Context context, List<Content> data) {
        super(data);
        // Items must report type 1 or 2, the only two types given a layout here.
        addItemType(1, R.layout.raw_premium_feature_right);
        addItemType(2, R.layout.raw_premium_feature_left);
    }

    @Override
    public void convert(BaseViewHolder helper, Content content) {
        // Numbers rows from 1, padding single digits with a leading zero, giving "01. " for the first
        // row and "10. " for the tenth.
        helper.setText(com.norvirex.cau.R.id.tvTitle, (helper.getLayoutPosition() + 1 < 10 ? "0" : "") + String.valueOf(helper.getLayoutPosition()+1) + ". " + content.header);
        helper.setText(com.norvirex.cau.R.id.tvDetail, content.content);

        CircleImageView imgPlayer = (CircleImageView) helper.getView(R.id.ivLogo);
        // Passing -1 means no placeholder drawable is supplied while the logo loads.
        AppUtils.loadImage(mContext, content.image, imgPlayer, true, true, -1, false, null, "", "");

    }
}
