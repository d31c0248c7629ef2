/*
 * Binds title and value rows for ball-wise boundary or dismissal percentages. The title is
 * rendered as HTML and the value as plain text. The type given to the constructor picks the
 * gradient background of the percentage view, and this applies the same way to every row.
 */
package com.norvirex.norvirex.insights

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.TitleValueModel

class BallWiseBoundaryPercentageAdapterKt(layoutResId: Int, list: ArrayList<TitleValueModel>?, private val type: Int)
    : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: TitleValueModel) {
        holder.run {
            setText(R.id.tvPercentage, battingPerformanceAgainstData.value.toString())
            // Html.fromHtml lets the title carry markup, so a title with tags shows formatted text
            // rather than raw tags.
            setText(com.norvirex.norvirex.R.id.tvExtraLabel, Html.fromHtml(battingPerformanceAgainstData.title.toString()))

            // Any type other than boundary or out, such as typeOther, sets no background, so the
            // percentage view keeps whatever background it already has.
            if (type == TYPE_BOUNDARY) {
                setBackgroundRes(R.id.tvPercentage, com.norvirex.norvirex.R.drawable.ball_wise_boundary_gradient)
            } else if (type == TYPE_OUT) {
                setBackgroundRes(R.id.tvPercentage, com.norvirex.norvirex.R.drawable.ball_wise_out_gradient)
            }
            // Ending the block with Unit makes the run block's value Unit whichever if branch
            // runs.
            Unit
        }
    }

    companion object {
        private val TYPE_BOUNDARY = 0

        private val TYPE_OUT = 1
        private val TYPE_OTHER = 2

        /**
         * The public getters expose the private codes so callers can pass a matching type to the
         * constructor.
         */
        val typeBoundary: Int
            get() = TYPE_BOUNDARY

        val typeOut: Int
            get() = TYPE_OUT

        val typeOther: Int
            get() = TYPE_OTHER
    }


}
