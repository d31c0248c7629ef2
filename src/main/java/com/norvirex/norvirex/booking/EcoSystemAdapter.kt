/*
 * Binds each booking category to a card with a title, an optional coloured type label and an
 * image; it handles no clicks of its own.
 */
package com.norvirex.norvirex.booking

import android.graphics.Color
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.EcoSystemModel

/**
 * Cards of the booking categories: photo, title (the "my" title when the user has a listing of
 * that kind) and a coloured type label.
 */
class EcoSystemAdapter(layoutResId: Int, data: List<EcoSystemModel>) :
    BaseQuickAdapter<EcoSystemModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: EcoSystemModel) {
        // The "my" title is used only when isMyDisplay is 1 and myTitle has text; for example,
        // isMyDisplay 1 with an empty myTitle still shows title.
        helper.setText(R.id.tvTitle, if (item.isMyDisplay == 1 && !AppUtils.isEmptyString(item.myTitle)) item.myTitle else item.title)
        helper.setText(R.id.tvType, item.typeText)
        helper.setGone(R.id.tvType, !AppUtils.isEmptyString(item.typeText))
        if (!AppUtils.isEmptyString(item.typeColor)) {
            // parseColor throws IllegalArgumentException on a string it cannot read; that is
            // caught, and the label gets no new background.
            try {
                helper.setBackgroundColor(R.id.tvType, Color.parseColor(item.typeColor))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        AppUtils.loadImage(mContext, item.photo, helper.getView<ImageView>(R.id.ivImage), true, true, -1, false, null, "m", "")
    }
}
