package com.norvirex.norvirex.yearlyinnings

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/**
 * Cells of the yearly-innings badges card (a badge image each) or rows of its highlights card
 * (a line of text each).
 */
class YearlyInningsBadgesHighlightsAdapterKt(layoutResId: Int, data: List<String>, private val isHighlight: Boolean) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        if (isHighlight) {
            holder.setText(R.id.tvTitle, AppUtils.fromHtml(item))
        } else {
            AppUtils.loadImage(mContext, item, holder.getView<ImageView>(R.id.ivImage), true, true, -1, false, null, "", "")
        }
    }
}
