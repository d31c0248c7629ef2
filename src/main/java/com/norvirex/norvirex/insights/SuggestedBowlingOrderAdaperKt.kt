/*
 * Binds a sectioned suggested bowling order: convertHead fills headers and convert fills one
 * bowler row on a flat dark card. A bowler whose playerId is above zero gets a photo, click
 * targets and an average, strike-rate and economy line, and wicket-type controls show only when
 * the wk list is not empty. Other rows show the unknown-player image with those views hidden. No
 * status overlay is drawn here.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView

import androidx.core.content.ContextCompat

import app.util.AppUtils
import com.orhanobut.logger.Logger

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection

class SuggestedBowlingOrderAdaperKt(batsmans: List<SuggestedBowlingSection>, var context: Context, sectionHeadResId: Int, layoutResId: Int) : BaseSectionQuickAdapter<SuggestedBowlingSection, BaseViewHolder>(sectionHeadResId, layoutResId, batsmans) {

    override fun convert(holder: BaseViewHolder, data: SuggestedBowlingSection) {
        holder.run {
            (getView<View>(R.id.card_view) as CardView).apply {
                setCardBackgroundColor(ContextCompat.getColor(this@SuggestedBowlingOrderAdaperKt.context, R.color.dark_bold_text))
                radius = 0f
            }
            setGone(R.id.viewDivider, true)
            setText(R.id.tvPlayerName, data.t.playerName)

            val ivPlayer = getView<ImageView>(R.id.ivPlayer)

            // playerId must be non-null, because the assertion throws otherwise.
            if (data.t?.playerId!! > 0) {

                if (data.t?.profilePhoto == null) {
                    setImageResource(R.id.ivPlayer, R.drawable.default_player)
                } else {
                    AppUtils.loadImage(mContext, data.t?.profilePhoto, ivPlayer, true, true, -1, false, null, "s", "user_profile/")
                }

                // The row data is cast to SuggestedBowlingOrderData to read wk, which must be
                // non-null. setGone(id, true) shows the view.
                setGone(R.id.ivTopPlayerTypesOfWickets, (data.t as SuggestedBowlingOrderData)?.wk!!.size > 0)
                setGone(R.id.tvTopPlayerTypesOfWickets, (data.t as SuggestedBowlingOrderData)?.wk!!.size > 0)
                setGone(R.id.tvPlayerData, true)

                addOnClickListener(R.id.ivPlayer)
                addOnClickListener(R.id.tvPlayerName)
                addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
                addOnClickListener(R.id.tvTopPlayerTypesOfWickets)

                val tvData = getView<TextView>(R.id.tvPlayerData)
                // The line is built in three parts. The first two go through
                // AppUtils.styleSegments with the "|" marker in gray_text, and economy is appended
                // plain. For example, the result reads "Avg: 24.5 | SR: 18.2 | Eco: 7.8".
                tvData.text = AppUtils.styleSegments(mContext, "Avg: " + data.t?.avg + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1f)
                tvData.append(AppUtils.styleSegments(mContext, "SR: " + data.t?.sr + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1f))
                val bowlingEco = "Eco: " + data.t?.eco
                tvData.append(bowlingEco)
            } else {
                setGone(R.id.ivTopPlayerTypesOfWickets, false)
                setGone(R.id.tvTopPlayerTypesOfWickets, false)
                setGone(R.id.tvPlayerData, false)
                setImageResource(R.id.ivPlayer, R.drawable.user_unknown)
            }
        }
    }

    /**
     * Sets the header text and writes it to the debug log.
     */
    override fun convertHead(helper: BaseViewHolder, item: SuggestedBowlingSection) {
        helper.run {
            setText(R.id.tvHeader, item.header)
            Logger.d(item.header)
        }
    }
}
