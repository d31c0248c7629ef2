/*
 * Lists tournament groups, each row showing its round and group names above a horizontal,
 * start-snapping strip of that group's teams. The strip is drawn by a nested MyTeamsAdapterKt
 * whose cards all take itemWidth. Two pieces of adapter state shape each row: editMode hides the
 * delete and edit icons, and selectedPosition picks the one row drawn highlighted while editMode
 * is on. toggleSelection updates selectedPosition and the item's isSelected flag, then redraws
 * every row. A change to editMode or itemWidth shows only on rows bound after it.
 */
package com.norvirex.norvirex.tournament

import android.view.Gravity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GroupsModelKt

class GroupAdapterKt(layoutResId: Int, data: List<GroupsModelKt>, itemWidth: Int) :
    BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no row is chosen, and any value below 0 draws every row in the normal state.
     */
    var selectedPosition = -1
    var itemWidth = 0
    var editMode = false

    /**
     * The constructor value only seeds this mutable property, so later assignments reach only rows
     * bound afterwards.
     */
    init {
        this.itemWidth = itemWidth
    }


    override fun convert(helper: BaseViewHolder, group: GroupsModelKt?) {
        helper.let {
            it.setText(com.norvirex.cau.R.id.tvRoundName, group!!.roundName)
            it.setText(R.id.tvGroupName, group.groupName)
            val horizontalLayoutManagaer =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val rvTeams = it.getView<RecyclerView>(com.norvirex.cau.R.id.rvTeams)
            rvTeams.layoutManager = horizontalLayoutManagaer
            // The fling listener is cleared before a new GravitySnapHelper is attached. A recycled
            // row's RecyclerView still holds the helper from its earlier bind, and
            // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
            // already set.
            rvTeams.onFlingListener = null
            GravitySnapHelper(Gravity.START, false).attachToRecyclerView(rvTeams)
            // A new team adapter is built on every bind with selectable true, so each team's
            // isSelected flag in group.teams drives its card style. fixedWidth and cardWidth make
            // every team card take itemWidth.
            val teamsAdapter =
                MyTeamsAdapterKt(
                    R.layout.raw_team_data_grid_activity,
                    group.teams,
                    true
                )
            teamsAdapter.fixedWidth = true
            teamsAdapter.cardWidth = itemWidth
            rvTeams.adapter = teamsAdapter

            // setGone(id, true) shows the view, so delete and edit icons show, with their click
            // listeners, only outside editMode.
            if (editMode) {
                helper.setGone(R.id.ivDelete, false)
                helper.setGone(R.id.ivEdit, false)
            } else {
                helper.setGone(R.id.ivDelete, true)
                helper.setGone(R.id.ivEdit, true)
                helper.addOnClickListener(R.id.ivDelete)
                helper.addOnClickListener(R.id.ivEdit)
            }

            // A row is highlighted only when editMode is on and selectedPosition equals its
            // adapterPosition. For example, selectedPosition 2 highlights the third row. Every
            // other case resets the row to white, so a recycled view loses an old highlight.
            if (editMode) {
                if (selectedPosition >= 0) {
                    if (selectedPosition == it.adapterPosition) {
                        setHighlightedState(it)
                    } else {
                        setNormalState(it)
                    }
                } else {
                    setNormalState(it)
                }
            } else {
                setNormalState(it)
            }
        }
    }

    /**
     * A green background with elevation 10 marks the chosen group, and setNormalState undoes both
     * with white and elevation 4.
     */
    fun setHighlightedState(it: BaseViewHolder) {
        val cardView = it.getView<androidx.cardview.widget.CardView>(R.id.card_view)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        cardView.cardElevation = 10f
    }

    fun setNormalState(it: BaseViewHolder) {
        val cardView = it.getView<androidx.cardview.widget.CardView>(R.id.card_view)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        cardView.cardElevation = 4f
    }

    /**
     * position must be a valid index into data, or the list access throws. isSelected flips on
     * each call, but selectedPosition is simply overwritten. Calling twice with the same position
     * therefore keeps the row highlighted while isSelected returns to its first value.
     * notifyDataSetChanged rebinds all rows, so the previous highlight clears.
     */
    fun toggleSelection(position: Int) {
        selectedPosition = position
        data[position].isSelected =
            !data[position].isSelected
        notifyDataSetChanged()
    }
}
