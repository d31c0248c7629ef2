/*
 * Binds legend rows: each TitleValueModel's title goes into tvPlayerName, and its textColor tints
 * the ivLegend swatch.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.TitleValueModel

class TitleValueLegendAdapterKt(layoutResId: Int, data: List<TitleValueModel>) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, data: TitleValueModel) {
        holder.run {
            data.run {
                setText(R.id.tvPlayerName, title)
                // Only colours that pass AppUtils.isValidColor are parsed, because
                // Color.parseColor throws on strings it cannot read.
                if (AppUtils.isValidColor(textColor)) {
                    setBackgroundColor(com.norvirex.norvirex.R.id.ivLegend, Color.parseColor(textColor))
                }
            }
        }
    }
}
