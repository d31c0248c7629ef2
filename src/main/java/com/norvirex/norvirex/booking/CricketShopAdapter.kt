package com.norvirex.norvirex.booking

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CricketShopsModel

/**
 * Rows of cricket shops: logo, name, city, rating and the contact button (a child click). In edit
 * mode (my shops) the row offers edit and delete instead.
 */
class CricketShopAdapter(layoutResId: Int, data: List<CricketShopsModel>) :
    BaseQuickAdapter<CricketShopsModel, BaseViewHolder>(layoutResId, data) {
    private var editMode = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun convert(helper: BaseViewHolder, item: CricketShopsModel) {
        helper.setText(R.id.txt_name, item.name)
        helper.setText(R.id.txt_location, item.cityName)
        helper.setText(R.id.tvRatings, if (item.totalRating > 0) item.rating.toString() else "")
        AppUtils.loadImage(mContext, item.logo, helper.getView<ImageView>(R.id.img_bg), true, true, -1, false, null, "m", "shop/")
        helper.setGone(R.id.btn_contact, !editMode)
        helper.setGone(R.id.ivEdit, editMode)
        helper.setGone(R.id.ivDelete, editMode)
        helper.addOnClickListener(R.id.btn_contact, R.id.ivEdit, R.id.ivDelete)
    }
}
