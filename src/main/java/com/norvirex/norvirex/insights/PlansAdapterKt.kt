/*
 * Binds pricing plans as cards showing price, "/"-prefixed plan name and description, and
 * highlights one plan as selected. The selected card gets the active selection icon and a green
 * background. Every other card is reset to the plain icon and default background, so a recycled
 * card never keeps the highlight.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PricingPlan

class PlansAdapterKt : BaseQuickAdapter<PricingPlan, BaseViewHolder> {
    /**
     * Adapter position of the highlighted plan; starting at 0 means the first plan is shown as
     * selected.
     */
    private var selectedPosition = 0

    protected constructor() : super(0) {}
    override fun convert(holder: BaseViewHolder, pricingPlan: PricingPlan) {
        holder.setText(R.id.tvPlanPrice, pricingPlan.price)
        // For example, plan name "Monthly" is shown as "/Monthly" next to the price.
        holder.setText(R.id.tvPlanType, "/" + pricingPlan.planName)
        holder.setText(R.id.tvPlanDescription, pricingPlan.description)
        // layoutPosition is the holder's current place in the list, compared with the selected
        // index on every bind.
        if (selectedPosition == holder.layoutPosition) {
            setSelectedState(holder)
        } else {
            setUnselectedState(holder)
        }
    }

    /**
     * Both state methods set icon and card color together, so a card switched between states never
     * mixes the two looks.
     */
    private fun setUnselectedState(holder: BaseViewHolder) {
        val cardView = holder.getView<View>(R.id.card_view) as CardView
        val ivPlanSelection = holder.getView<View>(R.id.ivPlanSelection) as ImageView
        ivPlanSelection.setImageResource(R.drawable.player_selection)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }

    private fun setSelectedState(holder: BaseViewHolder) {
        val cardView = holder.getView<View>(R.id.card_view) as CardView
        val ivPlanSelection = holder.getView<View>(R.id.ivPlanSelection) as ImageView
        ivPlanSelection.setImageResource(R.drawable.player_selection_active)
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.green_background_color
            )
        )
    }


}
