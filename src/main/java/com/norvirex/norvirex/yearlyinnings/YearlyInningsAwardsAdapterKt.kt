package com.norvirex.norvirex.yearlyinnings

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Cells of the yearly-innings awards card; the cells share the height left under the card's
 * animation, two to a row.
 */
class YearlyInningsAwardsAdapterKt(layoutResId: Int, data: List<TitleValueModel>, private val height: Int) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvValue, item.value)
        val rows = (data.size + 1) / 2
        if (height > 0 && rows > 0) {
            holder.itemView.layoutParams.height = height / rows
        }
        val ivImage = holder.getView<ImageView>(R.id.ivImage)
        if (!AppUtils.isEmptyString(item.image)) {
            AppUtils.loadImage(mContext, item.image, ivImage, true, true, -1, false, null, "", "")
        }
    }
}
