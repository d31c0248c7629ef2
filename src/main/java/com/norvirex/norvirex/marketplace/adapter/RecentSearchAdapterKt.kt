/*
 * Shows each recent search string in a single text view; a null item throws at the !! assertion.
 */
package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import java.util.ArrayList

class RecentSearchAdapterKt(layoutResId: Int, data: ArrayList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tvSearchKey, item!!)
    }

}
