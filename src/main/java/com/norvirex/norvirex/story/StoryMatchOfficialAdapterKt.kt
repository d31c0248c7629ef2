/*
 * Binds each MatchOfficials item to one raw_story_match_officials row, showing the official's name
 * and service type and loading the profile photo.
 */
package com.norvirex.norvirex.story

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.AppUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials

class StoryMatchOfficialAdapterKt(context: Context, notifications: List<MatchOfficials>) : BaseQuickAdapter<MatchOfficials, BaseViewHolder>(R.layout.raw_story_match_officials, notifications) {
    override fun convert(holder: BaseViewHolder, item: MatchOfficials) {

        holder.setText(R.id.tvOfficialName, item.name)
        holder.setText(R.id.tvOfficialType, item.matchServiceType)

        // The photo is loaded with the folder string "services_media/"; the other options match
        // the badge adapter's image calls.
        AppUtils.loadImage(mContext, item.profilePhoto, holder.getView<ImageView>(R.id.ivPlayerPhoto), true, true, -1, false, null,
                "m", "services_media/")
    }

}
