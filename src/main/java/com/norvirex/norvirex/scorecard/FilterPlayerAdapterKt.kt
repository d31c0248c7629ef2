package com.norvirex.norvirex.scorecard

import androidx.core.content.ContextCompat

import android.app.Activity
import android.view.View

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.FilterModel

class FilterPlayerAdapterKt(layout: Int, data: List<FilterModel>, mContext: Activity,
    isMultiSelect:Boolean) : BaseQuickAdapter<FilterModel, BaseViewHolder>(layout, data) {
    // Keep selected position
    private var selectedPosition = 0
    // Keep selected id
    private var selectedId = "-1"
    // Multi select value
    var multiSelect = false
    // Selected players
    var selectedItems = ArrayList<FilterModel>()

    init {
        multiSelect=isMultiSelect
    }

    /**
     * Get current selected id
     * @return Id of selected item
     */
    fun getSelectedId(): String {
        return selectedId
    }

    /**
     * Get current selected postion
     * @return Position of selected item
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Toggle check state of item and update selection
     * @param position Position of selected item
     * @param r Selected card object
     */
    fun toggleSelection(position: Int, r: FilterModel) {
        // A second tap on a checked item unchecks it and removes r from selectedItems. Position
        // and id are updated either way, so they track the last tapped item even when it was just
        // unchecked.
        if (data[position].isCheck) {
            data[position].isCheck = false
            selectedItems.remove(r)
        } else {
            data[position].isCheck = true
            selectedItems.add(r)
        }
        selectedPosition = position
        selectedId = data[position].id
        // Rebinds every row because highlighting on other rows may change too.
        notifyDataSetChanged()
    }

    /**
     * Highlight card view if that is selected
     * @param holder Card view
     */
    fun highlightCard(holder: BaseViewHolder) {
        val cardView = holder.getView<CardView>(com.norvirex.norvirex.R.id.card_view)
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                com.norvirex.norvirex.R.color.green_background_color
            )
        )
        // Elevation 10 marks a selected card; resetCard restores 4.
        cardView.cardElevation = 10f
    }

    /**
     * Set default graphics for card view
     * @param holder Card view
     */
    fun resetCard(holder: BaseViewHolder) {
        val cardView = holder.getView<CardView>(com.norvirex.norvirex.R.id.card_view)
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                com.norvirex.norvirex.R.color.white
            )
        )
        cardView.cardElevation = 4f
    }

    /**
     * Set seleted id
     * @param id Selected item id
     */
    fun setSelectedId(id:String){
        selectedId=id
    }

    override fun convert(helper: BaseViewHolder, item: FilterModel) {
        helper.setText(R.id.tvName, item.name)

        // Multi-select reads isCheck from the data list, while single-select only compares ids
        // against selectedId.
        if (multiSelect) {
            // Reads the row through the holder's adapter position rather than through item.
            val r=data[helper.adapterPosition]
            if (r.isCheck) {
                highlightCard(helper)
                helper.setImageResource(
                    com.norvirex.norvirex.R.id.ivTick,
                    com.norvirex.norvirex.R.drawable.player_selection_active
                )
            } else {
                resetCard(helper)
                helper.setImageResource(
                    com.norvirex.norvirex.R.id.ivTick,
                    com.norvirex.norvirex.R.drawable.player_selection
                )
            }
        } else {
            if (selectedId == item.id) {
                // Binding refreshes selectedPosition, so after setSelectedId the position follows
                // the bound row whose id matches.
                selectedPosition = helper.adapterPosition
                highlightCard(helper)
                helper.setImageResource(
                    com.norvirex.norvirex.R.id.ivTick,
                    com.norvirex.norvirex.R.drawable.player_selection_active
                )
            } else {
                resetCard(helper)
                helper.setImageResource(
                    com.norvirex.norvirex.R.id.ivTick,
                    com.norvirex.norvirex.R.drawable.player_selection
                )
            }
            // The tick is made visible only in single-select; multi-select leaves its visibility
            // unchanged.
            helper.setGone(com.norvirex.norvirex.R.id.ivTick, false)
        }
    }
}
