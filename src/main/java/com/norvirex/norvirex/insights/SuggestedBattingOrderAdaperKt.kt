/*
 * Binds a sectioned suggested batting order: convertHead fills each section header, and convert
 * fills one batsman row on a flat dark card. A row whose playerId is above zero gets a photo,
 * wagon-wheel controls, click targets and an average and strike-rate line. Any other row is shown
 * as an unknown player with those views hidden. A separate pass maps the batting status to an
 * overlay colour and badge, and each branch sets the visibility of every view it touches so a
 * recycled row does not keep the previous player's state.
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
import com.norvirex.norvirex.model.SuggestedBattingSection

class SuggestedBattingOrderAdaperKt(batsmans: List<SuggestedBattingSection>, var context: Context, sectionHeadResId: Int, layoutResId: Int) : BaseSectionQuickAdapter<SuggestedBattingSection, BaseViewHolder>(sectionHeadResId, layoutResId, batsmans) {
    override fun convert(holder: BaseViewHolder, section: SuggestedBattingSection?) {
        holder.run {
            (getView<View>(R.id.card_view) as CardView).apply {
                setCardBackgroundColor(ContextCompat.getColor(this@SuggestedBattingOrderAdaperKt.context, R.color.dark_bold_text))
                radius = 0f
            }

            setGone(R.id.viewDivider, true)
            // section and its playerId must be non-null, because the not-null assertions throw
            // otherwise.
            setText(R.id.tvPlayerName, section!!.t.playerName)

            val ivPlayer = getView<ImageView>(R.id.ivPlayer)

            if (section?.t?.playerId!! > 0) {

                if (section?.t?.profilePhoto == null) {
                    setImageResource(R.id.ivPlayer, R.drawable.default_player)
                } else {
                    AppUtils.loadImage(mContext, section?.t?.profilePhoto, ivPlayer, true, true, -1, false, null, "s", "user_profile/")
                }

                setGone(R.id.ivTopPlayerWagonWheel, true)
                setGone(R.id.tvTopPlayerWagonWheel, true)
                setGone(R.id.tvPlayerData, true)

                addOnClickListener(R.id.ivPlayer)
                addOnClickListener(R.id.tvPlayerName)
                addOnClickListener(R.id.ivTopPlayerWagonWheel)
                addOnClickListener(R.id.tvTopPlayerWagonWheel)

                val tvData = getView<TextView>(R.id.tvPlayerData)
                // The average part, with its "|" marker and the gray_text colour, goes through
                // AppUtils.styleSegments, and the strike-rate part is appended unstyled. For
                // example, average 42.5 and sr 131.2 read "Avg: 42.5 | SR: 131.2".
                tvData.text = AppUtils.styleSegments(mContext, "Avg: " + section?.t?.average + " | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1f)
                tvData.append("SR: " + section?.t?.sr)
            } else {
                setGone(R.id.ivTopPlayerWagonWheel, false)
                setGone(R.id.tvTopPlayerWagonWheel, false)
                setGone(R.id.tvPlayerData, false)
                setImageResource(R.id.ivPlayer, R.drawable.user_unknown)
            }


            // Status matching ignores case. OUT shows a red overlay with the status text. SB, NSB
            // and NOT OUT show a green overlay with the success icon in place of text. Anything
            // else, including null, hides all three views.
            if (section?.t?.status.equals("OUT", true)) {
                setBackgroundRes(R.id.ivPlayerLayer, R.color.red_link)
                setGone(R.id.ivPlayerLayer, true)
                setGone(R.id.tvPlayerStatus, true)
                setGone(R.id.ivPlayerNotOut, false)
                setText(R.id.tvPlayerStatus, section?.t?.status)
            } else if (section?.t?.status.equals("SB", true) || section?.t?.status.equals("NSB", true) || section?.t?.status.equals("NOT OUT", true)) {
                setBackgroundRes(R.id.ivPlayerLayer, R.color.green_color)
                setGone(R.id.ivPlayerLayer, true)
                setGone(R.id.ivPlayerNotOut, true)
                setImageResource(R.id.ivPlayerNotOut, R.drawable.ic_success)
                setGone(R.id.tvPlayerStatus, false)
            } else {
                setGone(R.id.ivPlayerLayer, false)
                setGone(R.id.tvPlayerStatus, false)
                setGone(R.id.ivPlayerNotOut, false)
            }
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: SuggestedBattingSection?) {
        helper.run {
            setText(R.id.tvHeader, item!!.header)
            Logger.d(item.header)
        }
    }
}
