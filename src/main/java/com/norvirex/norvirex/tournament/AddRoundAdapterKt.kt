/*
 * Lists tournament rounds in one of three modes set at construction. multiSelect is checked first
 * and marks rows from each Round's isSelected flag; singleSelect marks only the row at
 * selectedPosition; with neither mode, each row shows a delete icon whose clicks go to the
 * adapter's child-click listener. toggleSelection handles taps in the selecting modes: it updates
 * the flags, selectedRounds and selectedPosition together, then rebinds every row through convert.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.Round

class AddRoundAdapterKt(layoutResId: Int, data: List<Round>,
                        mContext: Activity,
                        var singleSelect: Boolean,
                        var multiSelect: Boolean
) : BaseQuickAdapter<Round, BaseViewHolder>(layoutResId, data) {
    /**
     * Rounds currently picked, in the order they were tapped.
     */
    var selectedRounds: ArrayList<Round>
    /**
     * Row picked in single-select mode, or -1 when no row is picked.
     */
    var selectedPosition: Int

    protected override fun convert(holder: BaseViewHolder, round: Round?) {
        holder.setText(R.id.tvName, round!!.roundName)

        if (multiSelect) {
            if (data[holder.adapterPosition].isSelected) {
                setSelectedStyle(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection_active)
            } else {
                setUnselectedStyle(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
            }
        } else if (singleSelect) {
            if (selectedPosition >= 0) {
                if (selectedPosition == holder.adapterPosition) {
                    setSelectedStyle(holder)
                    holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection_active)
                } else {
                    setUnselectedStyle(holder)
                    holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
                }
            } else {
                setUnselectedStyle(holder)
                holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.player_selection)
            }

        } else {
            holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.delete)
            holder.addOnClickListener(com.norvirex.norvirex.R.id.ivTick)
        }
    }

    private fun setUnselectedStyle(helper: BaseViewHolder) {
        val cardView = helper.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        cardView.cardElevation = 4f
    }

    /**
     * Example in single-select mode with row 2 picked: tapping row 5 clears row 2's flag and the
     * list, then selects row 5 so selectedRounds holds its round. Tapping row 5 again clears it
     * and sets selectedPosition back to -1. In multi-select mode each tap only flips that row's
     * flag and adds or removes its round.
     */
    fun toggleSelection(position: Int, round: Round) {
        if (singleSelect && selectedPosition >= 0 && selectedPosition != position) {
            data.getOrNull(selectedPosition)?.isSelected = false
            selectedRounds.clear()
        }
        selectedPosition = position
        if (data[position].isSelected) {
            data[position].isSelected = false
            selectedRounds.remove(round)
            if (singleSelect) selectedPosition = -1
        } else {
            data[position].isSelected = true
            selectedRounds.add(round)
        }
        // Rebinds every row so the row that was picked before also loses its highlight.
        notifyDataSetChanged()
    }

    private fun setSelectedStyle(helper: BaseViewHolder) {
        val cardView = helper.getView<View>(com.norvirex.norvirex.R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color))
        cardView.cardElevation = 10f
    }

    init {
        selectedRounds = ArrayList()
        selectedPosition = -1
    }
}
