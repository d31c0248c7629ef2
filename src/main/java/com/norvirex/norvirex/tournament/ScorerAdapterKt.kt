/*
 * Binds scorers into cards showing the name, a pro tag and a profile photo or fallback drawable,
 * and decides for each row whether a delete button shows. The caller sets ownerId and
 * currentUserId, which are compared on every bind. When isSelectable is true, each card's style
 * follows its item's isSelected flag.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.ScorerModelKt
import app.util.AppUtils

/**
 * ScorerAdapterKt RecyclerView Adapter
 */
class ScorerAdapterKt(layoutResId: Int, data: MutableList<ScorerModelKt>, mContext: Activity, private var isSelectable: Boolean) : BaseQuickAdapter<ScorerModelKt, BaseViewHolder>(layoutResId, data) {
    private val scorerList = ArrayList<ScorerModelKt>()
    /**
     * Compared with currentUserId and with each item's userId in convert; a change affects only
     * rows bound afterwards.
     */
    var ownerId: String = ""
    var currentUserId: String = ""

    override fun convert(holder: BaseViewHolder, item: ScorerModelKt?) {
        holder.setText(R.id.tvTeamName, item!!.name)
        // The pro tag is shown only when isPlayerPro is 1.
        holder.setGone(R.id.ivProTag, item.isPlayerPro == 1)
        if (!item.profilePhoto.isBlank()) {
            // The "m" and "user_profile/" arguments go to AppUtils.loadImage with the photo; a
            // blank photo uses a local drawable instead.
            AppUtils.loadImage(mContext, item.profilePhoto, holder.getView<SquaredImageView>(com.norvirex.norvirex.R.id.imgTeamLogo), true, true, -1, false, null, "m", "user_profile/")
        } else {
            holder.setImageResource(com.norvirex.norvirex.R.id.imgTeamLogo, com.norvirex.norvirex.R.drawable.about)
        }
        // Whenever the button is visible, taps on btnDelete are reported through the adapter's
        // child-click listener.
        holder.addOnClickListener(com.norvirex.norvirex.R.id.btnDelete)
        // Only the owner sees delete, and never on their own row. With ownerId "7", a row for user
        // "7" hides the button and a row for user "9" shows it. Any other viewer never sees it.
        if (currentUserId == ownerId) {
            if (ownerId == item.userId)
                holder.setGone(com.norvirex.norvirex.R.id.btnDelete, false)
            else
                holder.setGone(com.norvirex.norvirex.R.id.btnDelete, true)
        } else {
            holder.setGone(com.norvirex.norvirex.R.id.btnDelete, false)
        }
        // When isSelectable is false, the card keeps whatever style its layout or an earlier bind
        // gave it.
        if (isSelectable)
        {
            if (data[holder.adapterPosition].isSelected) {
                setSelectedStyle(holder)
            } else {
                setUnselectedStyle(holder)
            }
        }
    }

    /**
     * An unselected card uses the raw_background colour, hides both selection marks and has
     * elevation 4; setSelectedStyle reverses this with the green background and elevation 10.
     */
    fun setUnselectedStyle(holder: BaseViewHolder) {
        // The cast means the item layout's root view must be a CardView.
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.raw_background))
        holder.getView<View>(com.norvirex.norvirex.R.id.imgSelected).visibility = View.GONE
        holder.getView<View>(com.norvirex.norvirex.R.id.cvSelectedBackground).visibility = View.GONE
        cardView.cardElevation = 4F // Sets CardView elevation
    }

    fun setSelectedStyle(holder: BaseViewHolder) {
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color))
        holder.getView<View>(com.norvirex.norvirex.R.id.imgSelected).visibility = View.VISIBLE
        holder.getView<View>(com.norvirex.norvirex.R.id.cvSelectedBackground).visibility = View.VISIBLE
        cardView.cardElevation = 10F // Sets CardView elevation
    }
}
