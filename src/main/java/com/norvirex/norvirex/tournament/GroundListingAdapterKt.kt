/*
 * Binds each BookGroundModel in the list to its row, setting the name and city, hiding five views,
 * and either showing a placeholder or loading the media image through AppUtils.loadImage.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.widget.ImageView

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookGroundModel

class GroundListingAdapterKt(
    mContext: Activity,
    layoutResId: Int,
    data: List<BookGroundModel>
) :
    BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, searchResult: BookGroundModel) {
        helper.setText(R.id.txt_name, searchResult.name)
        helper.setText(com.norvirex.cau.R.id.txt_location, searchResult.cityName)
        // Passing false to setGone hides the view. The promoted badge, distance, bottom data
        // block, ground label and divider are hidden on every bind, so a recycled row never keeps
        // any of them visible.
        helper.setGone(R.id.ivIsPromoted, false)
        helper.setGone(R.id.tvDistance, false)
        helper.setGone(com.norvirex.cau.R.id.llBottomData, false)
        helper.setGone(R.id.txt_ground, false)
        helper.setGone(R.id.divider, false)
        val imgIcon = helper.getView<ImageView>(R.id.img_bg)

        // When AppUtils.isEmptyString judges the media value empty, the row shows the player
        // placeholder. Any other value goes to AppUtils.loadImage with the "ground_media/"
        // argument.
        if (AppUtils.isEmptyString(searchResult.media)) {
            imgIcon.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                mContext,
                searchResult.media,
                imgIcon,
                true,
                true,
                -1,
                false,
                null,
                "l",
                "ground_media/"
            )
        }
    }

}
