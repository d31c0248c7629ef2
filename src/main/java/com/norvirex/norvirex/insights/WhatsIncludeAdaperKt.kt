/*
 * Binds each string item into the tvFeature text of the raw_whats_include row, and its constructor
 * is protected.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

class WhatsIncludeAdaperKt protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.raw_whats_include) {
    override fun convert(holder: BaseViewHolder, data: String) {
        holder.setText(R.id.tvFeature, data)
    }
}
