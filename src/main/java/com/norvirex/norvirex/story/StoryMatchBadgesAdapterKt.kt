/*
 * Binds each Gamification item to one raw_story_match_badges row: its name and player name go into
 * text views, and its player photo and badge icon are loaded into image views.
 */
package com.norvirex.norvirex.story

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Gamification

class StoryMatchBadgesAdapterKt(context: Context, notifications: List<Gamification>) : BaseQuickAdapter<Gamification, BaseViewHolder>(R.layout.raw_story_match_badges, notifications) {
    override fun convert(holder: BaseViewHolder, item: Gamification) {

        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvPlayerName, item.playerName)

        // Both images use the same loadImage options and differ only in the folder string:
        // "user_profile/" for the photo and "gamification_icon/" for the badge.
        AppUtils.loadImage(mContext, item.playerPhoto, holder.getView<ImageView>(R.id.ivPlayerPhoto), true, true, -1, false, null,
                "m", "user_profile/")

        AppUtils.loadImage(mContext, item.icon, holder.getView<ImageView>(R.id.ivUnlockedBadge), true, true, -1, false, null,
                "m", "gamification_icon/")
    }

}
