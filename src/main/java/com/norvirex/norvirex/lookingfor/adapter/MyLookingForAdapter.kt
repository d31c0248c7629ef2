/*
 * Binds the current user's own LookingFor posts into card rows showing the message, its age, a
 * coloured strip, the profile photo, a closed overlay and ball-type icons. Taps on imgMenu are
 * left to the adapter's item-child click listener, so the screen that uses this adapter decides
 * what the menu does. Unlike LookingForAdapter, it keeps no action listener, leaves holders
 * recyclable and does not switch off the load animation.
 */
package com.norvirex.norvirex.lookingfor.adapter

import android.graphics.Color
import android.text.Html
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.lookingfor.model.LookingFor

class MyLookingForAdapter(layoutResId: Int, dataList: List<LookingFor>) : BaseQuickAdapter<LookingFor, BaseViewHolder>(layoutResId, dataList) {

    init {
        if (!NorviRex.getApp().isUserMissing) {
            val user = NorviRex.getApp().currentUser
            val userId = user!!.userId
        }
    }

    override fun convert(helper: BaseViewHolder, item: LookingFor) {

        helper.setText(R.id.tvMsg, Html.fromHtml(item.text))
        helper.setText(R.id.tvAgo, item.timeAgo)

        // An empty typeColor gives a white strip; a non-empty one must parse with
        // Color.parseColor.
        if (!AppUtils.isEmptyString(item.typeColor)) {
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor(item.typeColor))
        } else {
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor("#FFFFFF"))
        }

        // Only the empty case passes the m and user_profile/ arguments along with the
        // default_player placeholder; a real photo is loaded with empty strings for both.
        if (AppUtils.isEmptyString(item.profilePhoto)) {
            AppUtils.loadImage(mContext, "", helper.getView(R.id.imgPlayer), true,
                true, com.norvirex.norvirex.R.drawable.default_player, false, null, "m", "user_profile/")
        } else {
            var profilePic = item.profilePhoto
            AppUtils.loadImage(mContext, profilePic, helper.getView(R.id.imgPlayer), true,
                true, -1, false, null, "", "")
        }

        helper.addOnClickListener(com.norvirex.norvirex.R.id.imgMenu)

        val cardLayoutParam : ViewGroup.LayoutParams = helper.getView<CardView>(com.norvirex.norvirex.R.id.card_view).layoutParams

        // The closed overlay takes the card's layout params first. The mainLayoutParams
        // assignment below then replaces them with lnrMainContent's params, and the last assignment is the one that applies.
        helper.getView<FrameLayout>(com.norvirex.norvirex.R.id.layClosed).layoutParams = cardLayoutParam

        // isClosed true shows layClosed, and false hides it.
        helper.setGone(com.norvirex.norvirex.R.id.layClosed,item.isClosed)
        val mainLayoutParams = helper.getView<LinearLayout>(R.id.lnrMainContent).layoutParams
        helper.getView<FrameLayout>(com.norvirex.norvirex.R.id.layClosed).layoutParams = mainLayoutParams

        AppUtils.loadImage(mContext,"https://media.example/android_resources/tennis.png" ,helper.getView(R.id.ivTennis),false,false, -1, false, null, "","")
        AppUtils.loadImage(mContext,"https://media.example/android_resources/leather.png" ,helper.getView(R.id.ivLeather),false,false, -1, false, null, "","")
        AppUtils.loadImage(mContext,"https://media.example/android_resources/other.png" ,helper.getView(R.id.ivOther),false,false, -1, false, null, "","")
        // Ball type ids map one-to-one to icons: 1 to ivTennis, 2 to ivLeather and 3 to ivOther.
        helper.setGone(R.id.ivTennis,item.ballTypeIds.contains(1))
        helper.setGone(R.id.ivLeather,item.ballTypeIds.contains(2))
        helper.setGone(R.id.ivOther,item.ballTypeIds.contains(3))
    }
}
