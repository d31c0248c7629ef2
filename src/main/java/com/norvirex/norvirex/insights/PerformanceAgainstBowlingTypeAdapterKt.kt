/*
 * Binds one row of performance-against-bowling-type data in a layout picked by the mode given at
 * construction. MODE_WICKETS shows the bowling type, average, strike rate and wickets in four
 * columns. MODE_AVERAGE shows the same first three and hides the third column. Any other mode
 * value, including MODE_DISMISSAL, shows the dismissal type with pace and spin figures and hides
 * the third column.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeData

class PerformanceAgainstBowlingTypeAdapterKt(
    layoutResId: Int,
    list: ArrayList<PerformanceAgainstBowlingTypeData>?,
    private val mode: Int
) :
    BaseQuickAdapter<PerformanceAgainstBowlingTypeData, BaseViewHolder>(layoutResId, list) {
    /**
     * Each value is rendered through toString inside a template, so a null field shows as the text
     * "null" rather than being left blank.
     */
    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: PerformanceAgainstBowlingTypeData) {
        if (mode == MODE_WICKETS) {
            holder.setText(R.id.tvTitle, """${battingPerformanceAgainstData.bowlingType.toString()}""")
            holder.setText(R.id.tvColumnOne, """${battingPerformanceAgainstData.average.toString()}""")
            holder.setText(R.id.tvColumnTwo, """${battingPerformanceAgainstData.strikeRate.toString()}""")
            holder.setText(R.id.tvColumnThree, """${battingPerformanceAgainstData.wicket.toString()}""")
        } else if (mode == MODE_AVERAGE) {
            holder.setText(R.id.tvTitle, """${battingPerformanceAgainstData.bowlingType.toString()}""")
            holder.setText(R.id.tvColumnOne, """${battingPerformanceAgainstData.average.toString()}""")
            holder.setText(R.id.tvColumnTwo, """${battingPerformanceAgainstData.strikeRate.toString()}""")
            // setGone with false sets the view to GONE, so average mode shows only the title and
            // two columns.
            holder.setGone(R.id.tvColumnThree, false)
        } else {
            // Every mode that is not wickets or average ends up here; for example mode 1
            // (MODE_DISMISSAL) or an unexpected 5 both give the dismissal layout.
            holder.setGone(R.id.tvColumnThree, false)
            holder.setText(R.id.tvTitle, """${battingPerformanceAgainstData.dismissType.toString()}""")
            holder.setText(R.id.tvColumnOne, """${battingPerformanceAgainstData.pace.toString()}""")
            holder.setText(R.id.tvColumnTwo, """${battingPerformanceAgainstData.spin.toString()}""")

        }

    }

    /**
     * Values passed as the constructor's mode; only 0 and 2 are tested directly in convert.
     */
    companion object {
        val MODE_WICKETS = 0
        val MODE_DISMISSAL = 1
        val MODE_AVERAGE = 2
    }


}
