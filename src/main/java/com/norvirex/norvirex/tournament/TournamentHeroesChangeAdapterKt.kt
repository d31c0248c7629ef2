package com.norvirex.norvirex.tournament

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

/**
 * The tournament's extra awards on the change-heroes screen: award, player and photo, with edit
 * and delete (child clicks ivEdit and ivDelete).
 */
class TournamentHeroesChangeAdapterKt(layoutResId: Int, data: MutableList<Player>, private val context: Activity) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Player) {
        holder.setText(R.id.tvAwardName, item.awardText)
        holder.setText(R.id.tvPlayerName, item.name)
        holder.setGone(R.id.ivEdit, true)
        holder.setGone(R.id.ivDelete, true)
        holder.addOnClickListener(R.id.ivEdit)
        holder.addOnClickListener(R.id.ivDelete)
        AppUtils.loadImage(context, item.photo, holder.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/")
    }
}
