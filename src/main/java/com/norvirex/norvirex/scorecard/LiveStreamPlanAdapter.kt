/*
 * Binds live-stream plan rows as a single-choice list. One tracked position gets a checked radio
 * button and a semibold font for its name and price, and every other bound row is unchecked and
 * uses the regular font. selectPosition rewrites the isCheck flag on all items, records the chosen
 * plan and redraws. setSelectedPosition only moves the tracked position. convert also resets
 * isCheck on each row it binds, so the flags follow the highlighted row.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LiveSteamPlan

class LiveStreamPlanAdapter(context: Context, layoutResId: Int, mDataArray: List<LiveSteamPlan>) :
    BaseQuickAdapter<LiveSteamPlan, BaseViewHolder>(layoutResId, mDataArray) {
    /**
     * -1 matches no adapter position, so no row starts out selected.
     */
    private var selectedPosition = -1
    var selectedPlan: LiveSteamPlan? = null

    override fun convert(holder: BaseViewHolder, item: LiveSteamPlan) {
        holder.setText(R.id.tvPlanName, item.planName)
        holder.setText(
            com.norvirex.cau.R.id.tvPrice,
            mContext.getString(R.string.rupees) + "" + item.planPrice
        )

        // The price view's visibility depends on whether isPlan equals 1.
        holder.setGone(com.norvirex.cau.R.id.tvPrice, item.isPlan == 1)


        if (selectedPosition == holder.adapterPosition) {
            holder.setChecked(R.id.rbPlan, true)
            // The flag is written only for rows as they are bound. Rows not yet redrawn keep their
            // earlier value.
            item.isCheck = 1
            AppUtils.setTypeface(
                mContext,
                holder.getView<TextView>(R.id.tvPlanName),
                mContext.getString(R.string.font_sourcesans_pro_semibold)
            )
            AppUtils.setTypeface(
                mContext,
                holder.getView<com.norvirex.android.view.TextView>(com.norvirex.cau.R.id.tvPrice),
                mContext.getString(R.string.font_sourcesans_pro_semibold)
            )
        } else {
            item.isCheck = 0
            holder.setChecked(R.id.rbPlan, false)
            AppUtils.setTypeface(
                mContext,
                holder.getView<TextView>(R.id.tvPlanName),
                mContext.getString(R.string.font_sourcesans_pro_regular)
            )
            AppUtils.setTypeface(
                mContext,
                holder.getView<TextView>(com.norvirex.cau.R.id.tvPrice),
                mContext.getString(R.string.font_sourcesans_pro_regular)
            )
        }
    }

    /**
     * Does not redraw the list or update selectedPlan. Callers must notify the adapter themselves.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun selectPosition(position: Int) {
        val liveSteamPlans = data
        val size = liveSteamPlans.size

        // Exactly one flag ends up as 1. For example, with size 3 and position 1, the flags become
        // 0, 1, 0.
        for (i in 0 until size) {
            if (i == position) {
                data[i].isCheck = 1
            } else {
                data[i].isCheck = 0
            }
        }

        selectedPosition = position
        // position must lie in 0 until size, or this index access throws.
        selectedPlan = data[position]
        notifyDataSetChanged()
    }
}
