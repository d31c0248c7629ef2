/*
 * Binds one OverDataHighestRun per row: the run text, a label for a wicket, an extra type or the
 * ball, and a badge background tinted with the colour of the batsman on strike. findPlayerColor
 * supplies that colour by matching the row's player id against the batsmans list given to the
 * constructor.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun
import com.norvirex.norvirex.model.PlayerDataItem

/**
 * Purpose of this class is to load rv for Highest run/over
 */
class HighestRunOverAdaperKt(private val batsmans: List<PlayerDataItem>, mContext: Context, layoutResId: Int, data: List<OverDataHighestRun>) : BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: OverDataHighestRun?) {
        // Throws if either the item or its run is null.
        holder.setText(R.id.tvRunOver, item!!.run!!.toString())

        // A wicket wins over any extra: when isOut is 1, the label is "W" even if an extra type is
        // set.
        if (item.isOut == 1) {
            holder.setText(R.id.tvExtraLabel, "W")
        } else {
            if (!AppUtils.isEmptyString(item.extraTypeCode)) {
                holder.setText(R.id.tvExtraLabel, item.extraTypeCode)
                // For an extra scoring 0 off the bat, such as a wide worth 1, the badge shows 1
                // instead of 0.
                if (item.run != null && item.run == 0)
                    holder.setText(R.id.tvRunOver, item.extraRun!!.toString())
            } else {
                holder.setText(R.id.tvExtraLabel, item.ball)
            }
        }

        val tvRunOver: TextView = holder.getView(R.id.tvRunOver)

        // mutate() keeps this row's tint from changing the drawable that other rows share.
        val bgShape: GradientDrawable = tvRunOver.background.mutate() as GradientDrawable
        bgShape.setColor(findPlayerColor(item.sBPlayerId))
    }

    /**
     * Takes the first matching batsman; returns 0 when none match, and throws if colorName cannot
     * be parsed.
     */
    fun findPlayerColor(playerId: Int?): Int {
        var color = 0
        for (i in 0 until batsmans.size) {
            if (playerId == batsmans[i].playerId) {
                color = Color.parseColor(batsmans[i].colorName)
                break
            }
        }

        return color
    }
}
