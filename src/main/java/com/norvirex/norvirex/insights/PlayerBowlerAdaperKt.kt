/*
 * Binds each string as a player name beside the same fixed active-bowler icon.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R

class PlayerBowlerAdaperKt : BaseQuickAdapter<String, BaseViewHolder> {
    protected constructor() : super(0) {}

    override fun convert(holder: BaseViewHolder, data: String) {
        holder.setText(R.id.tvPlayerName, data)
        // The icon does not depend on the data, so every row shows the bowler marker.
        holder.setImageResource(R.id.ivLegend, R.drawable.bowler_active)

    }
}
