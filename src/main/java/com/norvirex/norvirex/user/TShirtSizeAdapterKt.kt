package com.norvirex.norvirex.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ClaimTShirtData

/**
 * The T-shirt sizes to pick from; the picked one (selectedPosition, -1 for none) is marked.
 */
class TShirtSizeAdapterKt(layoutResId: Int, data: List<ClaimTShirtData.TShirtSize>) :
    BaseQuickAdapter<ClaimTShirtData.TShirtSize, BaseViewHolder>(layoutResId, data) {

    var selectedPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: ClaimTShirtData.TShirtSize) {
        helper.setText(R.id.tvSize, item.size)
        helper.itemView.isSelected = helper.adapterPosition == selectedPosition
    }
}
