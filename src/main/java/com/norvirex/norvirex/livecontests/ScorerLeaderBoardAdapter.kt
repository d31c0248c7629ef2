/*
 * Binds each leaderboard entry to a recycled list row showing name, city in parentheses, rank, a
 * formatted score and the player photo. The row whose userId matches the signed-in user, captured
 * once at construction, gets a light green background and a container filled with one inflated
 * detail row per entry in the item's detail list. Every other row gets a white background and an
 * emptied, hidden container. Taps on the player photo are registered as child clicks so the
 * adapter's listener can handle them.
 */
package com.norvirex.norvirex.livecontests

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.ScoreLeaderBoardModel
import app.util.AppUtils

class ScorerLeaderBoardAdapter(layoutResId: Int, data: List<ScoreLeaderBoardModel>) :
    BaseQuickAdapter<ScoreLeaderBoardModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Stays -1 when the app reports the user as missing, so then only an item whose userId is -1
     * would be highlighted.
     */
    @JvmField
    var currentUserId = -1

    init {
        if (!NorviRex.getApp().isUserMissing) {
            currentUserId = NorviRex.getApp().currentUser!!.userId
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ScoreLeaderBoardModel) {
        holder.setText(R.id.tvName, item.scoreName)
        holder.setText(R.id.tvCity, "(" + item.cityName + ")")
        holder.setText(com.norvirex.norvirex.R.id.tvRank, "" + item.rank)
        holder.setText(
            com.norvirex.norvirex.R.id.tvScoringQuality,
            mContext.getString(
                com.norvirex.norvirex.R.string.scoring_quality_score,
                item.score
            ))
        holder.addOnClickListener(R.id.imgPlayer)

        val viewRow = holder.getView<View>(com.norvirex.norvirex.R.id.lnrBasicDetails)
        val detailContainer = holder.getView<LinearLayout>(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw)!!
        // Rows are recycled, so both branches reset the background and clear the container;
        // otherwise a reused row could keep another item's highlight or detail views.
        if (currentUserId == item.userId) {
            viewRow.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.light_green))
            detailContainer.removeAllViews()
            // In this adapter library's holder the boolean selects visibility, so true shows the
            // detail container here and false hides it below.
            holder.setGone(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw, true)
            for (count in 0 until item.detail!!.size) {
                // Inflated with attachToRoot false so the container supplies layout params, while
                // the row is added explicitly at the end of the loop.
                val tempView = LayoutInflater.from(mContext).inflate(com.norvirex.norvirex.R.layout.raw_scorer_leaderboard_detail, holder.getView<ViewGroup>(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw), false)
                val detailRow = tempView as LinearLayout
                val ivImage = detailRow.findViewById<SquaredImageView>(R.id.ivImage)
                val tvTitleScored = detailRow.findViewById<TextView>(com.norvirex.norvirex.R.id.tvTitleScored)
                val tvValueScored = detailRow.findViewById<TextView>(com.norvirex.norvirex.R.id.tvValueScored)
                // Padding values are raw pixels, not density-scaled.
                detailRow.setPadding(8, 8, 8, 8)
                // Each detail's image name is appended to a fixed base path.
                AppUtils.loadImage(mContext, "https://media.example/android_resources/${item.detail!![count].image}", ivImage, true, true, -1, false, null, "s", "")
                tvTitleScored.text = item.detail!![count].text
                tvValueScored.text = item.detail!![count].value
                detailContainer.addView(detailRow)
            }
        } else {
            viewRow.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
            detailContainer.removeAllViews()
            holder.setGone(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw, false)
        }

        val imageView = holder.getView<CircleImageView>(R.id.imgPlayer)
        holder.addOnClickListener(R.id.imgPlayer)
        // An empty photo value falls back to the bundled placeholder; otherwise the photo is
        // loaded with a "user_profile/" argument.
        if (AppUtils.isEmptyString(item.profilePhoto)) {
            imageView?.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(mContext, item.profilePhoto, imageView, true, true, -1, false, null, "s", "user_profile/")
        }
    }
}
