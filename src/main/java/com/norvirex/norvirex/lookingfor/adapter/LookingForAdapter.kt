/*
 * Binds LookingFor posts into swipeable list rows and offers two ways to react to taps. Profile
 * and share taps go through small OnClickListener objects. These capture the item and its layout
 * position at bind time and forward them to the ItemActionListener set through
 * setItemActionListener. The foreground view instead goes through the adapter's item-child click
 * listener. startSwipeAnimation, called from outside, nudges a SwipeLayout left, right and back
 * through posted Handler callbacks.
 */
package com.norvirex.norvirex.lookingfor.adapter

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.xenione.libs.swipemaker.SwipeLayout

class LookingForAdapter(layoutResId: Int, dataList: List<LookingFor>) : BaseQuickAdapter<LookingFor, BaseViewHolder>(layoutResId, dataList) {

    /**
     * The listener is read at click time, so a listener set after rows are bound still receives
     * their taps. While it is null, profile and share taps do nothing.
     */
    private var listener: ItemActionListener? = null

    fun setItemActionListener(listener: ItemActionListener) {
        this.listener = listener
    }

    init {
        if (!NorviRex.getApp().isUserMissing) {
            val user = NorviRex.getApp().currentUser
            val userId = user!!.userId
        }
    }

    override fun convert(helper: BaseViewHolder, item: LookingFor) {
        // Each holder bound here is kept out of RecyclerView's recycle pool.
        helper.setIsRecyclable(false)
        helper.setText(R.id.tvMsg, Html.fromHtml(item.text))
        helper.setText(R.id.tvAgo, item.timeAgo)

        // typeColor must be a string that Color.parseColor accepts, such as #RRGGBB. An empty one
        // gives a white top strip.
        if (!AppUtils.isEmptyString(item.typeColor)) {
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor(item.typeColor))
        } else {
            helper.setBackgroundColor(R.id.viewTopColor, Color.parseColor("#FFFFFF"))
        }

        if (AppUtils.isEmptyString(item.profilePhoto)) {
            AppUtils.loadImage(mContext, "", helper.getView(R.id.imgPlayer), true,
                true, com.norvirex.norvirex.R.drawable.default_player, false, null, "m", "user_profile/")
        } else {
            var profilePic = item.profilePhoto

            AppUtils.loadImage(mContext, profilePic, helper.getView(R.id.imgPlayer), true,
                true, -1, false, null, "m", "user_profile/")
        }

        // With no typeIcon nothing is loaded, and ivTypeIcon keeps whatever image it already had.
        if(!AppUtils.isEmptyString(item.typeIcon)){
            AppUtils.loadImage(mContext,item.typeIcon,helper.getView(R.id.ivTypeIcon),true,false, -1, false, null, "","")
        }

        helper.getView<LinearLayout>(com.norvirex.norvirex.R.id.layProfile).setOnClickListener(ProfileClickListener(item, helper.layoutPosition))

        helper.getView<LinearLayout>(com.norvirex.norvirex.R.id.layShare).setOnClickListener(ShareClickListener(item, helper.layoutPosition))

        helper.setGone(R.id.ivProTag,item.isPro==1)
        helper.addOnClickListener(com.norvirex.norvirex.R.id.foregroundView)
        helper.setGone(com.norvirex.norvirex.R.id.ivClosed,item.isClosed)

        // Binding any row past position 0 switches off the adapter's item load animation, and
        // nothing here turns it back on.
        if(helper.layoutPosition>0) closeLoadAnimation()

        AppUtils.loadImage(mContext,"https://media.example/android_resources/tennis.png" ,helper.getView(R.id.ivTennis),false,false, -1, false, null, "","")
        AppUtils.loadImage(mContext,"https://media.example/android_resources/leather.png" ,helper.getView(R.id.ivLeather),false,false, -1, false, null, "","")
        AppUtils.loadImage(mContext,"https://media.example/android_resources/other.png" ,helper.getView(R.id.ivOther),false,false, -1, false, null, "","")
        // Each ball type id shows its own icon: ids [1, 3] show ivTennis and ivOther and hide
        // ivLeather.
        helper.setGone(R.id.ivTennis,item.ballTypeIds.contains(1))
        helper.setGone(R.id.ivLeather,item.ballTypeIds.contains(2))
        helper.setGone(R.id.ivOther,item.ballTypeIds.contains(3))
    }

    /**
     * Holds the item and position as they were at bind time, so a later move of the row does not
     * update them.
     */
    inner class ProfileClickListener(lookingFor: LookingFor, position: Int) : View.OnClickListener {
        private val lookingFor: LookingFor = lookingFor
        private val position: Int = position
        override fun onClick(v: View) {
            listener?.onProfileClicked(lookingFor, position)
        }

    }

    inner class ShareClickListener(lookingFor: LookingFor, position: Int) : View.OnClickListener {
        private val lookingFor: LookingFor = lookingFor
        private val position: Int = position
        override fun onClick(v: View) {
            listener?.onShareClicked(lookingFor, position)
        }

    }

    interface ItemActionListener {
        fun onProfileClicked(lookingFor: LookingFor, position: Int)
        fun onShareClicked(lookingFor: LookingFor, position: Int)
    }

    /**
     * Each step waits 600 ms and its animation lasts 600 ms. The layout therefore reaches -300 px
     * at about 1200 ms, +300 px at 1800 ms and 0 at 2400 ms. Handler() binds to the calling
     * thread's looper, so this must be called from a thread that has one, such as the main thread.
     */
    fun startSwipeAnimation(layout : SwipeLayout) {
        Handler().postDelayed({
            animateTranslation(layout,-300F) // Slide left

            Handler().postDelayed({
                animateTranslation(layout,300F) // Slide right

                Handler().postDelayed({
                    animateTranslation(layout,0F) // Reset to original position
                }, 600)
            }, 600)
        }, 600)
    }

    /**
     * With a single value, ObjectAnimator starts from the layout's current translationX, so each
     * step continues from where the previous one stopped.
     */
    private fun animateTranslation(layout: SwipeLayout,value: Float) {
        val slideAnimator = ObjectAnimator.ofFloat(layout, "translationX", value)
        slideAnimator.duration = 600
        slideAnimator.start()
    }
}
