/*
 * Binds one player card in a list: a profile photo or a placeholder, the player's name, an
 * optional card background colour, and a tick for playing-squad members. The base adapter calls
 * convert once for each row it shows, passing that row's item.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.cau.R
import app.util.AppUtils
import com.norvirex.norvirex.model.PlayerDataItem
import java.util.ArrayList

class BowlingOptionsPreMatchAdapterKt(
    layoutId: Int,
    data: ArrayList<PlayerDataItem>?
) : BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, playerDataItem: PlayerDataItem) {

        val circleImageView: CircleImageView = holder.getView(R.id.ivPlayerIcon)
        val card: CardView = holder.getView(R.id.cardView)

        // Rows are recycled, so the placeholder is set explicitly when there is no photo;
        // otherwise the previous player's image could stay on the row.
        if (!AppUtils.isEmptyString(playerDataItem.profilePhoto)) {
            AppUtils.loadImage(
                mContext,
                playerDataItem.profilePhoto,
                circleImageView,
                true,
                true,
                -1,
                false,
                null,
                "s",
                "user_profile/"
            )
        } else {
            circleImageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        }

        holder.setText(R.id.tvPlayerName, playerDataItem.playerName)
        if (AppUtils.isValidColor(playerDataItem.color)) {
            card.setCardBackgroundColor(Color.parseColor(playerDataItem.color))
        }

        val playingSquad = playerDataItem.isPlayingSquad
        // setGone shows the tick when its second argument is true and hides it otherwise, so a
        // null or any value other than 1 hides the tick.
        holder.setGone(
            com.norvirex.norvirex.R.id.ivTick,
            playingSquad != null && playingSquad == 1
        )

    }
}
