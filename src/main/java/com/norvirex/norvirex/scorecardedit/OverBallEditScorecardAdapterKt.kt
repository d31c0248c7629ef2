/*
 * Binds one delivery of an over into a small pair of cards: a main text, an optional "extra" text,
 * and matching colours for the card and the top card. The cases are checked in a fixed order:
 * dismissal first, then extra, dot ball, boundary and finally plain runs. Only the first match
 * applies. Once that is done, an edited ball recolours just the top card, so the edit marker wins
 * over whichever colour the case chose.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall

class OverBallEditScorecardAdapterKt(mContext: Context, layoutResId: Int, list: MutableList<OverBall>?) : BaseQuickAdapter<OverBall, BaseViewHolder>(layoutResId, list) {
    /**
     * Starts every bind from the run count with the extra text hidden, so a reused view never
     * keeps an earlier ball's extra text. The branches below then override these values.
     */
    override fun convert(holder: BaseViewHolder, item: OverBall) {
        holder.setText(R.id.tvBallText, item.run.toString())
        holder.setGone(R.id.tvExtraText, false)
        val cardTop = holder.getView<CardView>(com.norvirex.cau.R.id.cardTop)
        val card = holder.getView<CardView>(R.id.card)
        if (item.dismissTypeId > 0) {
            // The dismissal name comes from the cached dismiss types. The ?. gives null when the
            // cache has no entry for this id.
            holder.setText(R.id.tvBallText, NorviRex.getInstance().cacheManager.getDismissType(item.dismissTypeId)?.type)
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.start_match_bg_overlay_color))
            if (!AppUtils.isEmptyString(item.extraTypeCode)) {
                // A dismissal on an extra shows the code plus total runs. For example, code "wd"
                // with extraRun 1 and run 1 gives "wd+2", while 0 total runs shows the bare code.
                val run = item.extraRun + item.run
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText, item.extraTypeCode + if (run > 0) "+$run" else "")
            } else if (item.run > 0) {
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText, "+" + item.run.toString())
            }
        } else if (!AppUtils.isEmptyString(item.extraTypeCode)) {
            // Extra runs and bat runs are summed. The "+n" label appears only when that sum is
            // above zero.
            val run = item.extraRun + item.run
            holder.setText(R.id.tvBallText, item.extraTypeCode)
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_wide_no))
            if (run > 0) {
                holder.setGone(R.id.tvExtraText, true)
                holder.setText(R.id.tvExtraText, "+$run")
            }
        } else if (item.run == 0) {
            holder.setText(R.id.tvBallText, item.run.toString())
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sign_up_text_light))
        } else if (item.isBoundry == 1) {
            if (item.run == 4) {
                card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
                cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_four))
            } else {
                card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
                cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.ball_six))
            }
            holder.setText(R.id.tvBallText, item.run.toString())
        } else {
            // Non-boundary runs above zero keep the run text set at the top of convert and only
            // change colour.
            card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray))
        }

        if (item.isEdit) {
            cardTop.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.win_team))
        }
    }
}
