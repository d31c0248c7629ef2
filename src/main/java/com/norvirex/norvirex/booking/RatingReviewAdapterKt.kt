/*
 * Binds each rating item as either a review card or a summary bar row, chosen by the item's
 * isReview flag. A review card shows the author, date, stars, photo, an optional reply and the
 * action icons. A summary row shows a count against maxRating. The userId, editable and maxRating
 * fields are read during binding, so changes to them affect only rows bound afterwards. The action
 * icons are registered as child clicks, which the adapter's owner receives through its child-click
 * listener.
 */
package com.norvirex.norvirex.booking

import android.graphics.Color
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.RatingReviewModel
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class RatingReviewAdapterKt(layoutResId: Int, ratingList: ArrayList<RatingReviewModel>) : BaseQuickAdapter<RatingReviewModel, BaseViewHolder>(layoutResId, ratingList) {
    /**
     * Compared with the current user's id to decide whether the reply, reply-edit and reply-delete
     * controls appear.
     */
    var userId: Int? = 0
    /**
     * When true, review cards get a grey background, the edit and delete icons show and the
     * divider hides.
     */
    var editable = false
    /**
     * Maximum of each summary progress bar; with the default 100, a count of 37 fills 37 percent
     * of the bar.
     */
    var maxRating = 100f
    override fun convert(holder: BaseViewHolder, item: RatingReviewModel) {
        if (item.isReview!!) {
            holder.setText(R.id.tvName, item.getPlayerName())
            holder.setText(R.id.tvDate, item.getCreatedDate())
            holder.setText(R.id.tvComment, item.getComment())
            // In this holder, setGone shows the view on true and hides it on false, so the comment
            // shows only when non-empty.
            holder.setGone(R.id.tvComment, item.getComment().isNullOrEmpty().not())
            val linearCard = holder.getView<LinearLayout>(R.id.card_view)
            linearCard.setBackgroundColor(if (editable) ContextCompat.getColor(mContext, R.color.color_4dcfcfcf!!) else ContextCompat.getColor(mContext, R.color.white!!))
            holder.setGone(R.id.ivDelete, editable)
            holder.setGone(R.id.ivEdit, editable)
            holder.setGone(R.id.imgDivider, !editable)

            val rating = holder.getView<AppCompatRatingBar>(R.id.ratingBar)
            val userRating = item.getRating()
            // The star count is set to the rating itself, so a rating of 3 shows three full stars.
            rating.numStars = userRating!!
            rating.rating = userRating.toFloat()

            if (item.getProfilePhoto() == null) {
                holder.setImageResource(R.id.imgPlayer, R.drawable.ic_placeholder_player!!)
            } else {
                val photo = item.getProfilePhoto()
                val ivPlayer = holder.getView<ImageView>(R.id.imgPlayer)
                AppUtils.loadImage(mContext, photo, ivPlayer, true, true, -1, false, null, "m", "user_profile/")
            }

            // The reply link appears only when a current user exists and its id equals userId.
            holder.setGone(R.id.tvReply, NorviRex.getApp().isUserMissing.not() && NorviRex.getApp().currentUser.getUserId() == userId)
            // A null match id counts as 0, so this link shows only for ids above 0.
            holder.setGone(R.id.tvViewMatch, (item.getMatchId() ?: 0) > 0)
            // Edit and delete clicks are registered only in editable mode, the same condition that
            // shows those icons.
            if (editable) {
                holder.addOnClickListener(R.id.ivDelete)
                holder.addOnClickListener(R.id.ivEdit)
            }
            holder.addOnClickListener(R.id.tvReply)
            holder.addOnClickListener(R.id.tvViewMatch)
            holder.addOnClickListener(R.id.ivReplyEdit)
            holder.addOnClickListener(R.id.ivReplyDelete)

            val replyComment = item.replyComment
            // A reply counts as present when it has a rating id; then the reply block shows and
            // the reply link hides, so a review with a reply offers no second reply link.
            if (replyComment?.getRatingId() != null) {
                holder.setGone(R.id.rtlReply, true)
                holder.setGone(R.id.tvReplyDate, true)
                holder.setGone(R.id.tvReply, false)

                holder.setGone(R.id.ivReplyEdit, NorviRex.getApp().isUserMissing.not() && NorviRex.getApp().currentUser.getUserId() == userId)
                holder.setGone(R.id.ivReplyDelete, NorviRex.getApp().isUserMissing.not() && NorviRex.getApp().currentUser.getUserId() == userId)

                holder.setText(R.id.tvReplyName, replyComment?.getPlayerName())
                holder.setText(R.id.tvReplyDate, replyComment?.getCreatedDate())
                holder.setText(R.id.tvReplyComment, replyComment?.getComment())
            } else {
                holder.setGone(R.id.rtlReply, false)
                holder.setGone(R.id.tvReplyDate, false)
            }
        } else { // This is for Rating bar
            holder.setText(R.id.tvRating, "${item.getRating()}")
            holder.setText(R.id.tvRatingCount, (item.getRatingCount()!!.toInt()).toString())
            val progressBar = holder.getView<MaterialProgressBar>(R.id.progressRating)
            // Color.parseColor throws IllegalArgumentException when the item's color string is in
            // an unknown format.
            progressBar.progressTintList = ColorStateList.valueOf(Color.parseColor(item.getColor()))
            progressBar.max = maxRating.toInt()
            // Progress uses the count converted to Int, the same value shown in tvRatingCount.
            progressBar.progress = item.getRatingCount()!!.toInt()
        }
    }
}
