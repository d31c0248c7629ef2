package com.norvirex.norvirex.faq

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FaqsQueAnsModel

/**
 * The FAQ list: each question (item type 1) with its answer under it. With extraSpacing the
 * answer lines are spaced wider (Hindi text).
 */
class HelpFAQsAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    var extraSpacing: Boolean = false

    init {
        addItemType(1, R.layout.raw_help_faq)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is FaqsQueAnsModel) {
            helper.setText(R.id.tvQuestion, Html.fromHtml(item.que ?: ""))
            helper.setText(R.id.tvAnswer, Html.fromHtml(item.ans ?: ""))
            helper.getView<TextView>(R.id.tvAnswer).setLineSpacing(if (extraSpacing) 8f else 0f, 1f)
        }
    }
}
