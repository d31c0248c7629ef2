/*
 * Binds marketplace plan cards, filling each card's texts from a MarketPlacePlan and painting it
 * with a selected or unselected colour scheme. When the adapter is selectable, convert compares
 * each row's adapter position with selectedPosition to choose the style; otherwise every card gets
 * the unselected look and no tick. setSelectedPosition redraws all rows, while
 * setSelectedPositionQuietly and setFixedWidth only store values that take effect at the next
 * bind.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.content.Context
import android.text.Html
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import java.util.ArrayList

class MarketPlacePlanAdapter(
    layoutResId: Int,
    context: Context,
    data: ArrayList<MarketPlacePlan>,
    private val selectable: Boolean
) : BaseQuickAdapter<MarketPlacePlan, BaseViewHolder>(layoutResId, data) {

    /**
     * Defaults to 0, so the first row is highlighted until a caller picks another.
     */
    private var selectedPosition = 0
    private var fixedWidth = false
    private val cardWidth: Int

    init {
        val displayMetrics = context.resources.displayMetrics
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 84 / 100 = 907 px.
        cardWidth = displayMetrics.widthPixels * 84 / 100
    }

    override fun convert(helper: BaseViewHolder, item: MarketPlacePlan) {
        val cardView = helper.getView<CardView>(com.norvirex.cau.R.id.cardView)

        // Apply fixed width only when flag enabled
        if (fixedWidth) {
            cardView.layoutParams.width = cardWidth
        }

        helper.setText(com.norvirex.cau.R.id.tvTitle, item.planHeader)
        helper.setText(R.id.tvPlanName, item.planName)
        helper.setText(R.id.tvUptoPhotos, item.photosCount)
        helper.setText(R.id.tvUptoCategories, item.categoriesCount)
        helper.setText(R.id.tvUptoLocation, item.locationsCount)
        // The price is the rupees string resource followed directly by planPrice, with no
        // separator between them.
        helper.setText(com.norvirex.cau.R.id.tvPrice, mContext.getString(R.string.rupees) + item.planPrice)
        helper.setText(com.norvirex.cau.R.id.tvDescription, Html.fromHtml(item.planNote))

        helper.setText(R.id.tvSave, Html.fromHtml(item.saveText))

        // In this library setGone(id, true) shows the view, so the tick appears only in selectable
        // mode, and the style methods swap its image between the selected and unselected
        // drawables.
        if (selectable) {
            helper.setGone(R.id.ivTick, true)
            if (selectedPosition == helper.adapterPosition) {
                setSelectedStyle(helper)
            } else {
                setUnselectedStyle(helper)
            }
        } else {
            setUnselectedStyle(helper)
            helper.setGone(R.id.ivTick, false)
        }

        // planId 0 gets the free_post_left text (postCount 3 is formatted in as "3") and the price
        // row is hidden; any other id hides that text and shows the price row instead.
        if (item.planId == 0) {
            helper.setText(R.id.tvPostLeft, mContext.getString(R.string.free_post_left, item.postCount.toString()))
            helper.setGone(R.id.tvPostLeft, true)
            helper.setGone(R.id.lnrPrice, false)
        } else {
            helper.setGone(R.id.tvPostLeft, false)
            helper.setGone(R.id.lnrPrice, true)
        }

        helper.setGone(com.norvirex.cau.R.id.tvNote, false)

        // The clock icon is set on every bind, even when tvPostLeft is hidden for paid plans.
        val tv = helper.getView<TextView>(R.id.tvPostLeft)
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(R.drawable.ic_clock, mContext),
            null,
            null,
            null
        )
    }

    /**
     * Touches the same views as setSelectedStyle, so applying it to a recycled card fully removes
     * an earlier highlight.
     */
    fun setUnselectedStyle(helper: BaseViewHolder) {
        val cardView = helper.getView<CardView>(com.norvirex.cau.R.id.cardView)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        helper.setTextColor(com.norvirex.cau.R.id.tvTitle, ContextCompat.getColor(mContext, R.color.dark_gray))
        helper.setTextColor(R.id.tvPlanName, ContextCompat.getColor(mContext, R.color.dark_gray))
        helper.setTextColor(R.id.tvSave, ContextCompat.getColor(mContext, R.color.dark_gray))
        helper.setTextColor(com.norvirex.cau.R.id.tvDescription, ContextCompat.getColor(mContext, R.color.dark_gray))
        helper.setTextColor(R.id.tvUptoPhotos, ContextCompat.getColor(mContext, R.color.dark_gray))
        helper.setTextColor(R.id.tvUptoCategories, ContextCompat.getColor(mContext, R.color.dark_gray))
        helper.setTextColor(R.id.tvUptoLocation, ContextCompat.getColor(mContext, R.color.dark_gray))
        helper.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, ContextCompat.getColor(mContext, R.color.gray_divider))
        helper.setImageResource(R.id.ivTick, R.drawable.ic_round_tick_unselected)
    }

    fun getSelectedPosition(): Int = selectedPosition

    /**
     * notifyDataSetChanged rebinds every row, so both the previously highlighted card and the new
     * one repaint.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setSelectedStyle(helper: BaseViewHolder) {
        val cardView = helper.getView<CardView>(com.norvirex.cau.R.id.cardView)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
        helper.setTextColor(com.norvirex.cau.R.id.tvTitle, ContextCompat.getColor(mContext, R.color.white))
        helper.setTextColor(R.id.tvPlanName, ContextCompat.getColor(mContext, R.color.yellow_text))
        helper.setTextColor(R.id.tvSave, ContextCompat.getColor(mContext, R.color.white))
        helper.setTextColor(com.norvirex.cau.R.id.tvDescription, ContextCompat.getColor(mContext, R.color.white))
        helper.setTextColor(R.id.tvUptoPhotos, ContextCompat.getColor(mContext, R.color.white))
        helper.setTextColor(R.id.tvUptoCategories, ContextCompat.getColor(mContext, R.color.white))
        helper.setTextColor(R.id.tvUptoLocation, ContextCompat.getColor(mContext, R.color.white))
        helper.setBackgroundColor(com.norvirex.cau.R.id.ivDivider, ContextCompat.getColor(mContext, R.color.white))
        helper.setImageResource(R.id.ivTick, R.drawable.ic_round_tick_selected)
    }

    /**
     * Cards already on screen keep their old style until the caller refreshes the list.
     */
    fun setSelectedPositionQuietly(position: Int) {
        selectedPosition = position
    }

    /**
     * No notify here, so rows already bound change width only when they are bound again.
     */
    fun setFixedWidth(fixed: Boolean) {
        fixedWidth = fixed
    }
}
