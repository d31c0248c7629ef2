/*
 * Binds each player's name and photo plus a selection mark, with a single selected index that is
 * set from outside and triggers a full redraw.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

/**
 * Players found by the search on the add-award screen; the tapped one is marked selected.
 */
class TournamentAddMoreAwardsAdapterKt(layoutResId: Int, data: MutableList<Player>, private val context: Activity) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no player is selected.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Player) {
        holder.setText(R.id.tvPlayerName, item.name)
        holder.setGone(R.id.tvAwardName, false)
        // Subtracting headerLayoutCount turns the adapter position into a data index, so it can be
        // compared with selectedPosition to drive the mark.
        holder.setGone(R.id.imgSelected, holder.layoutPosition - headerLayoutCount == selectedPosition)
        AppUtils.loadImage(context, item.photo, holder.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/")
    }
}
