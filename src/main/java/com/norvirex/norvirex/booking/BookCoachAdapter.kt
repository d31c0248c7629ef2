/*
 * Binds each academy in the list to a row, and the hosting screen handles the three child clicks
 * by view id. Whether the contact button or the edit and delete icons show depends only on
 * editMode at the moment the row is bound.
 */
package com.norvirex.norvirex.booking

import android.content.Context
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookCoachModel

/**
 * Rows of academies: photo, name, city, rating and the contact button (a child click). In edit
 * mode (my academies) the row offers edit and delete instead.
 */
class BookCoachAdapter(context: Context?, layoutResId: Int, data: List<BookCoachModel>) :
    BaseQuickAdapter<BookCoachModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Read on every bind, so after changing it the list must be redrawn for rows already on screen
     * to follow.
     */
    var editMode = false

    override fun convert(helper: BaseViewHolder, item: BookCoachModel) {
        helper.setText(R.id.txt_name, item.centerName)
        helper.setText(R.id.txt_location, item.cityName)
        // Rating and count both stay blank when totalRating is 0, so an unrated academy shows no
        // "0.0 (0)".
        helper.setText(R.id.tvRatings, if (item.totalRating > 0) item.rating.toString() else "")
        helper.setText(R.id.tvTotalRatings, if (item.totalRating > 0) "(" + item.totalRating + ")" else "")
        helper.setGone(R.id.ivIsPromoted, item.isPromoted)
        AppUtils.loadImage(mContext, item.media, helper.getView<ImageView>(R.id.img_bg), true, true, -1, false, null, "m", "academy/")
        helper.setGone(R.id.btn_contact, !editMode)
        helper.setGone(R.id.ivEdit, editMode)
        helper.setGone(R.id.ivDelete, editMode)
        helper.addOnClickListener(R.id.btn_contact, R.id.ivEdit, R.id.ivDelete)
    }
}
