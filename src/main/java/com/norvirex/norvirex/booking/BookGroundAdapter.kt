package com.norvirex.norvirex.booking

import android.content.Context
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookGroundModel

/**
 * Rows of grounds: photo, name, city and distance, a promoted mark, and the contact button
 * (a child click). In edit mode (my grounds) the row offers edit and delete instead.
 */
class BookGroundAdapter(context: Context?, layoutResId: Int, data: List<BookGroundModel>) :
    BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {
    var editMode = false

    override fun convert(helper: BaseViewHolder, item: BookGroundModel) {
        helper.setText(R.id.txt_name, item.name)
        helper.setText(R.id.txt_location, item.cityName)
        helper.setText(R.id.tvDistance, item.distance ?: "")
        helper.setGone(R.id.ivIsPromoted, item.isPromoted)
        AppUtils.loadImage(mContext, item.media, helper.getView<ImageView>(R.id.img_bg), true, true, -1, false, null, "m", "ground/")
        helper.setGone(R.id.ivEdit, editMode)
        helper.setGone(R.id.ivDelete, editMode)
        helper.setGone(R.id.btn_contact, !editMode)
        helper.addOnClickListener(R.id.btn_contact, R.id.ivEdit, R.id.ivDelete)
    }
}
