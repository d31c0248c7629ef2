/*
 * Binds each coach of an academy to a row of name, skills text and small-size profile photo from
 * the user_profile folder; the list registers no clicks of its own.
 */
package com.norvirex.norvirex.booking

import android.content.Context
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamPlayers

/**
 * Rows of an academy's coaches: photo, name and profile.
 */
class CoachAdapter(context: Context?, layoutResId: Int, data: List<TeamPlayers?>) :
    BaseQuickAdapter<TeamPlayers?, BaseViewHolder>(layoutResId, data) {

    /**
     * Items may be null, and then name, skills and photo are all passed on as null.
     */
    override fun convert(helper: BaseViewHolder, item: TeamPlayers?) {
        helper.setText(R.id.tvName, item?.name)
        helper.setText(R.id.tvDetail, item?.playerSkills)
        AppUtils.loadImage(mContext, item?.profilePhoto, helper.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "s", "user_profile/")
    }
}
