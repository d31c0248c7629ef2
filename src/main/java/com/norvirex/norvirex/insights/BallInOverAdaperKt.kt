/*
 * Binds one ball of an over as a small cell holding the runs scored and a label below them. The
 * label shows the wicket mark, the extra's type code, or the ball text, and the run cell's
 * background colour is chosen from the runs.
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

class BallInOverAdaperKt(mContext: Context, layoutResId: Int, list: List<OverDataHighestRun>?)
    : BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, list) {
    override fun convert(holder: BaseViewHolder, data: OverDataHighestRun) {
        holder.let {
            // The run text is set first and may be replaced below when an extra is shown on a ball
            // with no runs.
            it.setText(R.id.tvRunOver, data.run.toString())

            // A wicket takes precedence, so a ball that is both out and an extra shows only "W".
            if (data.isOut == 1) {
                it.setText(R.id.tvExtraLabel, "W")
            } else if (!AppUtils.isEmptyString(data.extraTypeCode)) {

                it.setText(R.id.tvExtraLabel, data.extraTypeCode)

                //show extra runs when no run was scored
                if (data.run == 0) {
                    it.setText(R.id.tvRunOver, data.extraRun.toString())
                }
            } else {
                // With no wicket and no extra code, the label falls back to the ball field.
                it.setText(R.id.tvExtraLabel, data.ball)
            }

            val tvRunOver: TextView = it.getView(R.id.tvRunOver)
            // The layout's background must be a GradientDrawable for this cast. mutate() gives
            // this view its own drawable state, so changing its colour does not recolour other
            // cells that use the same background resource.
            val bgShape: GradientDrawable = tvRunOver.background.mutate() as GradientDrawable
            bgShape.setColor(getRunColor(data.run));
        }
    }

    /**
     * Only exactly 4 or 6 get their own colours. Null and every other value, including runs shown
     * through extraRun, use the grey fallback.
     */
    fun getRunColor(runs: Int?): Int {
        //4 filie color = F99F09
        //6 filie coler = B2C420
        return when (runs) {
            4 -> Color.parseColor("#F99F09")
            6 -> Color.parseColor("#B2C420")
            else -> Color.parseColor("#72797F")
        }
    }
}
