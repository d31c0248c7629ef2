/*
 * Binds one delivery to a small ball card, choosing its main text, an optional extra label and a
 * background colour by a fixed priority. A dismissal comes first, then a recorded extra, then a
 * dot ball, then runs off the bat. For runs off the bat, the boundary flag separates the four
 * colour from the colour used for any other boundary.
 */
package com.norvirex.norvirex.scorecard

import androidx.core.content.ContextCompat

import android.content.Context

import androidx.cardview.widget.CardView

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall

class OverBallAdaperKt(mContext: Context, layoutResId: Int, data: List<OverBall>?) : BaseQuickAdapter<OverBall, BaseViewHolder>(layoutResId, data) {

    /**
     * item must be non-null. The default text is the run count, which the branches that need a
     * code overwrite.
     */
    override fun convert(holder: BaseViewHolder, item: OverBall?) {
        holder.setText(R.id.tvBallText, item!!.run.toString())
        // Holders are recycled, so the extra label is hidden on every bind and shown again only by
        // branches that have something to add.
        holder.setGone(R.id.tvExtraText, false)
        val card = holder.getView<CardView>(R.id.card)
        val cardTop = holder.getView<CardView>(com.norvirex.cau.R.id.cardTop)

        // A dismissal shows the dismissal code from the cache, and any runs scored on that ball
        // move to the extra label.
        if (item.dismissTypeId > 0) {
            holder.setText(R.id.tvBallText, NorviRex.getApp().cacheManager.getDismissTypeCode(item.dismissTypeId))
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))
            if (!AppUtils.isEmptyString(item.extraTypeCode)) {
                // For example, an extra with extraRun 1 and run 0 gives the code plus "+1"; with
                // no runs at all only the code is shown.
                val extra = item.extraRun + item.run
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText, item.extraTypeCode + if (extra > 0) "+$extra" else "")
            } else {
                if (item.run > 0) {
                    holder.setGone(R.id.tvExtraText, true)
                    holder.setText(R.id.tvExtraText, "+" + item.run.toString())
                }
            }
        } else if (!AppUtils.isEmptyString(item.extraTypeCode)) {
            // Extra runs and bat runs are summed: extraRun 1 and run 2 show the extra code with
            // "+3" in the extra label.
            val extra = item.extraRun + item.run
            holder.setText(R.id.tvBallText, item.extraTypeCode)
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            if (extra > 0) {
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText, "+$extra")
            }
        } else if (item.run == 0) {
            holder.setText(R.id.tvBallText, item.run.toString())
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
        } else {

            // A boundary with run 4 gets the four colour; any other run on a boundary, such as 6,
            // gets the six colour.
            if (item.isBoundry != null && item.isBoundry == 1) {
                if (item.run == 4) {
                    card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                    cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                } else {
                    card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                    cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                }
            } else {
                // Ordinary runs that are not boundaries use dark gray.
                card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
                cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
            }
            holder.setText(R.id.tvBallText, item.run.toString())
        }
    }
}
