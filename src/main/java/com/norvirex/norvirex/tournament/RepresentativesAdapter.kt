/*
 * Binds each RepresentativeListModel into a row: name, city and designation text, plus an icon
 * that depends on serviceId. The circular profile photo is loaded through AppUtils.loadImage with
 * the "s" and "association_officials/" arguments, but only when the photo value is not empty.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.RepresentativeListModel
import app.util.AppUtils

/**
 * RepresentativesAdapter RecyclerView Adapter
 */
class RepresentativesAdapter(layoutResId: Int, data: List<RepresentativeListModel>, mContext: Activity) : BaseQuickAdapter<RepresentativeListModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RepresentativeListModel) {
        helper.setText(R.id.tvTitleRepresentative, item.name)
        helper.setText(R.id.tvCityRepresentative, item.cityName)
        helper.setText(R.id.tvDesignationRepresentative, item.designation)
        val ivProfileRepresentative = helper.getView<CircleImageView>(R.id.ivProfileRepresentative)

        // setGone shows the icon when its second argument is true, so a serviceId of 3 shows it
        // and 0 hides it; a null serviceId throws on !!.
        helper.setGone(R.id.imgPlayerRoll, item.serviceId!! > 0)  // visible icon

        // An empty photo skips loading and clears the image left by a recycled row.
        if (!AppUtils.isEmptyString(item.photo)) {
            AppUtils.loadImage(mContext, item.photo, ivProfileRepresentative, true, true, -1, false, null, "s", "association_officials/")
        } else {
            Glide.with(mContext).clear(ivProfileRepresentative)
        }
    }
}
