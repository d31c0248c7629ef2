/*
 * Binds each TitleValueModel to a row of the given layout: the title goes into tvTitle as plain
 * text, and the value is parsed as HTML into tvPlayerA so any markup in it is rendered.
 */
package com.norvirex.norvirex.premium

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.TitleValueModel

class BankDetailsAdapter(layoutResId: Int, playerAData: List<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, playerAData) {

    public override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(com.norvirex.norvirex.R.id.tvPlayerA, Html.fromHtml(item.value))
    }
}
