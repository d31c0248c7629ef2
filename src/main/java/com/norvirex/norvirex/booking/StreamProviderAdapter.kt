package com.norvirex.norvirex.booking

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StreamProviderModel

/**
 * Rows of live-stream providers: logo, company, city, matches streamed, and the logo (child click);
 * the row has no Call (the provider's detail screen has it). In edit mode (my providers) the row
 * offers edit, delete and promote.
 */
class StreamProviderAdapter(layoutResId: Int, data: List<StreamProviderModel>) :
    BaseQuickAdapter<StreamProviderModel, BaseViewHolder>(layoutResId, data) {
    var editMode = false

    override fun convert(helper: BaseViewHolder, item: StreamProviderModel) {
        helper.setText(R.id.txt_name, item.companyName)
        helper.setText(R.id.txt_location, item.cityName)
        helper.setText(R.id.txt_match_count, item.matchCount ?: "0")
        helper.setGone(R.id.lnrRating, item.totalRating > 0)
        helper.setText(R.id.tvRatings, item.rating.toString())
        helper.setText(R.id.tvTotalRatings, "(" + item.totalRating + ")")
        AppUtils.loadImage(mContext, item.logo, helper.getView<ImageView>(R.id.img_pic), true, true, -1, false, null, "m", "live_stream_provider_logo/")
        helper.setGone(R.id.btn_contact, false)
        helper.setGone(R.id.ivEdit, editMode)
        helper.setGone(R.id.ivDelete, editMode)
        helper.setGone(R.id.btnPromote, editMode)
        helper.addOnClickListener(R.id.img_pic, R.id.ivEdit, R.id.ivDelete, R.id.btnPromote)
    }
}
