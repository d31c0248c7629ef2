/*
 * convert binds one row per call, and the rank comes from the row's position, not from the player
 * data.
 */
package com.norvirex.norvirex.newsfeed

import android.text.Html
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MVPPLayerModel

/**
 * Rows of the daily top performers: rank, player, team and points, with a collapsed detail of
 * batting, bowling and fielding points. The photo and the view-match link are child clicks.
 */
class CalvaLixAdapterKt(layoutResId: Int, data: List<MVPPLayerModel>) :
    BaseQuickAdapter<MVPPLayerModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MVPPLayerModel) {
        val rank = holder.layoutPosition + 1
        // Ranks below 10 get a leading zero: position 0 gives rank 1, shown as "01", while rank 12
        // stays "12".
        holder.setText(R.id.txt_count, if (rank < 10) "0$rank" else "$rank")
        holder.setText(R.id.tvPlayerName, item.name)
        holder.setText(R.id.tvTeamName, item.teamName)
        holder.setText(R.id.tvTotalHeader, item.total)
        // The string resource takes batting, bowling, fielding and total in that order, and the
        // formatted result is parsed as HTML.
        holder.setText(R.id.tvTotal, Html.fromHtml(mContext.getString(R.string.match_mvp_data,
                item.batting, item.bowling, item.fielding, item.total)))
        holder.setText(R.id.tvAssociationTag, item.associationTag)
        // Shown only when the tag text is not empty.
        holder.setGone(R.id.tvAssociationTag, !AppUtils.isEmptyString(item.associationTag))
        // Collapsed on every bind, so a reused row does not keep the previous player's expanded
        // detail.
        holder.setGone(R.id.layDetail, false)
        val imgPlayer = holder.getView<ImageView>(R.id.img_player)
        if (AppUtils.isEmptyString(item.profilePhoto)) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(mContext, item.profilePhoto, imgPlayer, true, true, -1, false, null, "s", "user_profile/")
        }
        // These clicks reach the adapter's child-click listener along with the row position.
        holder.addOnClickListener(R.id.img_player)
        holder.addOnClickListener(R.id.tvViewMatch)
    }
}
