/*
 * Binds each TitleValueModel row by putting its title into tvHighlights and filling imgPlayer with
 * a solid color resource as a marker.
 */
package com.norvirex.norvirex.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.TitleValueModel

import java.util.ArrayList

class YearlyInningsListAdapterKt(layoutResId: Int, itemPlayer:ArrayList<TitleValueModel>,
                                 private val showColor:Boolean) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, itemPlayer){

    override fun convert(helper: BaseViewHolder, valueModel: TitleValueModel) {
        val imgPlayer = helper.getView<CircleImageView>(R.id.imgPlayer)
        helper.setText(R.id.tvHighlights, valueModel.title)
        // The highlight color is used only when showColor is true and value equals "2" exactly.
        // For example, value "2" with showColor false, or value "1", stays transparent.
        if (!showColor) {
            imgPlayer.setImageResource(com.norvirex.norvirex.R.color.transparent)
        } else if (valueModel.value.equals("2")) {
            imgPlayer.setImageResource(com.norvirex.norvirex.R.color.color_A314B393)
        } else {
            imgPlayer.setImageResource(com.norvirex.norvirex.R.color.transparent)
        }
    }
}
