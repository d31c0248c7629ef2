package com.norvirex.norvirex.matches

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.Player

/**
 * Players found by mobile number and waiting to be added to the team (AddPlayerFragment): name,
 * number and photo; the remove link is reported through the child-click listener.
 */
class AddPlayerAdapter(layoutResId: Int, itemPlayer: List<Player>) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, itemPlayer) {

    public override fun convert(holder: BaseViewHolder, player: Player) {
        holder.setText(R.id.tvPlayerName, player.name)
        holder.setText(com.norvirex.norvirex.R.id.tvMobile, player.mobile)
        if (player.photo.isNullOrEmpty()) {
            holder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.default_player)
        } else {
            AppUtils.loadImage(mContext, player.photo, holder.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/")
        }
        holder.addOnClickListener(com.norvirex.norvirex.R.id.tvRemove)
    }
}
