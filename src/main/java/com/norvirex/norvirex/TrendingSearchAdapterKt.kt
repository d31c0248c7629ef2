/*
 * Binds each TitleValueModel in the adapter's list to a row showing its text, with the same
 * trending icon on every row.
 */
package com.norvirex.norvirex

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.TitleValueModel
import java.util.ArrayList

class TrendingSearchAdapterKt(layoutResId: Int, data: ArrayList<TitleValueModel>) : BaseQuickAdapter<TitleValueModel,BaseViewHolder>(layoutResId,data) {
    override fun convert(holder: BaseViewHolder, item: TitleValueModel?) {
        holder.setText(R.id.tvSearchKey,item?.text)
        holder.setImageResource(R.id.imgIcon,R.drawable.ic_trending_icon)
    }
}
