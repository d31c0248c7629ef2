package com.norvirex.norvirex.booking

import android.content.Context
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookGroundModel

/**
 * Rows of umpires, scorers or commentators: photo, name, city, matches done (with the label set
 * by setMatchLabel, such as "Umpired"), rating, and the contact button and photo (child clicks).
 */
class BookUmpireAdapter(context: Context?, layoutResId: Int, data: List<BookGroundModel>, private val roleType: String?) :
    BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {
    private var matchLabel = ""

    fun setMatchLabel(label: String) {
        matchLabel = label
    }

    override fun convert(helper: BaseViewHolder, item: BookGroundModel) {
        helper.setText(R.id.txt_name, item.name)
        helper.setText(R.id.txt_location, item.cityName)
        helper.setText(R.id.txt_match_count, (item.matchCount ?: "0") + " " + matchLabel)
        helper.setGone(R.id.lnrRating, item.totalRating > 0)
        helper.setText(R.id.tvRatings, item.rating.toString())
        helper.setText(R.id.tvTotalRatings, "(" + item.totalRating + ")")
        AppUtils.loadImage(mContext, item.profilePhoto, helper.getView<ImageView>(R.id.img_pic), true, true, -1, false, null, "m", "user_profile/")
        helper.addOnClickListener(R.id.btn_contact, R.id.img_pic)
    }
}
