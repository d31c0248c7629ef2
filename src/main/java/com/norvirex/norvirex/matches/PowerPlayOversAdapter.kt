/*
 * Shows one grid cell per over, labelled with its number through a format string, and tints the
 * cell green when that over is flagged as power play.
 */
package com.norvirex.norvirex.matches

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PowerPlayOver

class PowerPlayOversAdapter(
    val context: Context,
    layoutResId: Int,
    mDataArray: List<PowerPlayOver>
) :
    BaseQuickAdapter<PowerPlayOver, BaseViewHolder>(layoutResId, mDataArray) {

    public override fun convert(holder: BaseViewHolder, item: PowerPlayOver) {
        holder.setText(R.id.tvOver, context.getString(R.string.power_play_over_number, item.over.toString()))

        // Only the value 1 counts as power play; any other value paints the cell white, which also
        // resets recycled cells.
        if (item.isPowerPlay == 1) {
            holder.setBackgroundColor(R.id.tvOver, ContextCompat.getColor(context, R.color.header_green))
        } else {
            holder.setBackgroundColor(R.id.tvOver, ContextCompat.getColor(context, R.color.white))
        }
    }

}
