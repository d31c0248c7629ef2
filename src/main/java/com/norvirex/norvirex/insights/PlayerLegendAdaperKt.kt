/*
 * Binds legend rows: a player name beside a marker that is either a drawable or a solid color,
 * depending on the item's data.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.PlayerDataItem

class PlayerLegendAdaperKt(mContext: Context, layoutResId: Int, list: List<PlayerDataItem>?) : BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutResId, list) {
    override fun convert(holder: BaseViewHolder, data: PlayerDataItem) {
        holder.setText(R.id.tvPlayerName, data.playerName)
        // An empty colorName selects the drawable, so resourceId must then be non-null or !!
        // throws. Otherwise Color.parseColor reads the string (for example "#FF0000"), and it
        // throws IllegalArgumentException for text it cannot parse.
        if (AppUtils.isEmptyString(data.colorName))
            holder.setImageResource(R.id.ivLegend, data.resourceId!!)
        else holder.setBackgroundColor(R.id.ivLegend, Color.parseColor(data.colorName))

    }
}
