/*
 * Lists round groups by name in one of three modes chosen at construction. Multi-select follows
 * each item's isSelected flag, single-select highlights only the row at selectedPosition, and the
 * plain mode shows a delete icon whose clicks go to the child-click listener. toggleRoundSelection
 * updates the flags and selectedRounds and then redraws every row. convert then applies
 * setSelectedStyle or setUnselectedStyle to each card. If both flags are true, multi-select takes
 * precedence.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.GroupsModelKt

class RoundWiseGroupsAdapterKt(layoutResId: Int, data: MutableList<GroupsModelKt>, mContext: Activity, private var isSingleSelect: Boolean, private var isMultiSelect: Boolean)
    : BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at 0, so in single-select mode the first row is highlighted before any toggle. Only
     * toggleRoundSelection changes it.
     */
    var selectedPosition = 0
        private set
    /**
     * Holds the round objects that are currently toggled on; toggleRoundSelection adds and removes
     * them.
     */
    private val selectedRounds = ArrayList<GroupsModelKt>()

    override fun convert(holder: BaseViewHolder, item: GroupsModelKt?) {
        holder.setText(R.id.tvName, item!!.groupName)

        when {
            isMultiSelect -> {
                // The flag is read from data at the holder's position, not from the item argument.
                if (data[holder.adapterPosition].isSelected)
                {
                    setSelectedStyle(holder)
                    holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection_active)

                } else
                {
                    setUnselectedStyle(holder)
                    holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)

                }
            }
            isSingleSelect -> {
                // A negative selectedPosition leaves every row unselected.
                if ((selectedPosition >= 0) ?: false) {
                    if (selectedPosition == holder.adapterPosition)
                    {
                        setSelectedStyle(holder)
                        holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection_active)

                    } else
                    {
                        setUnselectedStyle(holder)
                        holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)

                    }
                } else
                {
                    setUnselectedStyle(holder)
                    holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)

                }
            }
            else -> {
                // In plain mode the tick view becomes a delete icon, and taps on it are reported
                // through the adapter's child-click listener.
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.delete)
                holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTick)
            }
        }
    }

    /**
     * An unselected card is white with elevation 4; setSelectedStyle uses the green background and
     * elevation 10.
     */
    fun setUnselectedStyle(holder: BaseViewHolder) {
        val cardView = holder.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        cardView.cardElevation = 4F // Sets CardView elevation
    }

    /**
     * Makes pos the selected position and flips isSelected at pos, adding round to selectedRounds
     * or removing it. For example, toggling position 2 twice leaves it unselected and
     * selectedRounds as before. notifyDataSetChanged redraws all rows, so in single-select mode
     * the highlight moves to pos.
     */
    fun toggleRoundSelection(pos: Int, round: GroupsModelKt) {
        selectedPosition = pos
        if (data[pos].isSelected) {
            data[pos].isSelected = false
            selectedRounds.remove(round)
        } else {
            data[pos].isSelected = true
            selectedRounds.add(round)
        }
        notifyDataSetChanged()
    }

    fun setSelectedStyle(holder: BaseViewHolder) {
        val cardView = holder.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color))
        cardView.cardElevation = 10F // Sets CardView elevation
    }
}
