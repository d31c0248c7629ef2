package com.norvirex.norvirex.booking

import android.content.Context
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamPlayers

/**
 * The coaches of the academy being registered, in a horizontal row: photo and name, and with
 * deletable a delete mark (a child click) that the screen answers with removeItem.
 */
class CoachHorozontalAdapter(context: Context?, layoutResId: Int, data: List<TeamPlayers>, private val deletable: Boolean) :
    BaseQuickAdapter<TeamPlayers, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TeamPlayers) {
        helper.setText(R.id.tvName, item.name)
        AppUtils.loadImage(mContext, item.profilePhoto, helper.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/")
        helper.setGone(R.id.ivDelete, deletable)
        helper.addOnClickListener(R.id.ivDelete)
    }

    fun removeItem(position: Int) {
        if (position < 0 || position >= data.size) return
        data.removeAt(position)
        notifyDataSetChanged()
    }
}
