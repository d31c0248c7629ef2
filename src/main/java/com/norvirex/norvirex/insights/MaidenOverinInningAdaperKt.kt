/*
 * Binds each maiden-over row by writing the over number and the joined batsmen and bowler lists
 * into the caller's row layout.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning

class MaidenOverinInningAdaperKt(mContext: Context, layoutResId: Int, data: List<GraphDataMaidenOverInInning>?) : BaseQuickAdapter<GraphDataMaidenOverInInning, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: GraphDataMaidenOverInInning?) {
        // The item must be non-null, and the over value is passed through toInt before display.
        holder.setText(R.id.tvOverNumber, "" + item!!.over.toInt())
        holder.setText(R.id.tvBatsman, AppUtils.listToString(item.batsmenList))
        holder.setText(R.id.tvBowler, AppUtils.listToString(item.bowlersList))
    }

}
