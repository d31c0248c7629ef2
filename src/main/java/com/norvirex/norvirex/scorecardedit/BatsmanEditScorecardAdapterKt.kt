/*
 * Binds each batsman row as the player name followed by a comma and underlined. The name is green
 * when isEdited is set and black otherwise, so edited players stand out.
 */
package com.norvirex.norvirex.scorecardedit

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.PlayerDetail

class BatsmanEditScorecardAdapterKt(var context: Context, layoutResId: Int, data: MutableList<PlayerDetail>?) :
    BaseQuickAdapter<PlayerDetail, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PlayerDetail?) {
        // The !! requires non-null items even though the signature allows null.
        helper.setText(R.id.tvName, item!!.playerName + ",")
        val tvName = helper.getView<View>(R.id.tvName) as TextView
        // OR-ing keeps the view's existing paint flags and only adds the underline.
        tvName.paintFlags = tvName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        helper.setTextColor(
                R.id.tvName, ContextCompat.getColor(
                context, if (item.isEdited)
            com.norvirex.norvirex.R.color.green_background_color else com.norvirex.norvirex.R.color.black_text
        )
        )
    }
}
