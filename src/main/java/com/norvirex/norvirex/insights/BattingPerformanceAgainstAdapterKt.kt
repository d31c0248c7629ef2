/*
 * Binds one row of a batting table that shows a batter's figures against one bowling type across
 * seven columns.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingPerformanceAgainstData

class BattingPerformanceAgainstAdapterKt(layoutResId: Int,
                                         list: ArrayList<BattingPerformanceAgainstData>?)
    : BaseQuickAdapter<BattingPerformanceAgainstData, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: BattingPerformanceAgainstData) {
        holder.run {
            setText(R.id.tvColumnOne, battingPerformanceAgainstData.bowlingType)
            // The numeric fields are shown with toString, so the text matches each value's default
            // string form with no rounding or padding.
            setText(R.id.tvColumnTwo, battingPerformanceAgainstData.runs.toString())
            setText(R.id.tvColumnThree, battingPerformanceAgainstData.average.toString())
            setText(R.id.tvColumnFour, battingPerformanceAgainstData.strikeRate.toString())
            setText(R.id.tvColumnFive, battingPerformanceAgainstData.fours.toString())
            setText(R.id.tvColumnSix, battingPerformanceAgainstData.sixes.toString())
            setText(R.id.tvColumnSeven, battingPerformanceAgainstData.outs.toString())
        }
    }
}
