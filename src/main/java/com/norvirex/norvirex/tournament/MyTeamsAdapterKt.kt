/*
 * Shows team cards, each with its name and logo, and can track which teams the user picks. When
 * selectable is set, each card is styled from its Team's isSelected flag. toggleTeamSelection
 * flips that flag, keeps selectedTeams in step and rebinds just that card. addButtonMode turns the
 * first card into an add button, and fixedWidth with cardWidth forces every card to one width. All
 * of these fields are read in convert, so they must be set before rows are bound.
 */
package com.norvirex.norvirex.tournament

import android.view.View

import androidx.core.content.ContextCompat

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team

class MyTeamsAdapterKt(layoutResId: Int, teams: List<Team>, selectable: Boolean) :
    BaseQuickAdapter<Team, BaseViewHolder>(layoutResId, teams) {

    var fixedWidth = false
    var cardWidth = 0
    /**
     * When true, position 0 is drawn as an add button with its delete button hidden. This replaces
     * that card's logo and selection styling.
     */
    var addButtonMode = false
    var selectable = false
    /**
     * Holds the teams picked through toggleTeamSelection, in the order they were picked. It is not
     * filled from isSelected flags already set on the data.
     */
    var selectedTeams = ArrayList<Team>()

    init {
        this.selectable = selectable
    }


    override fun convert(helper: BaseViewHolder, team: Team?) {
        helper.let {
            it.setText(com.norvirex.cau.R.id.tvTeamName, team!!.name)
            // A null logo URL shows the about drawable, and any non-null URL is passed to
            // AppUtils.loadImage with the "team_logo/" argument.
            if (team.teamLogoUrl != null) {
                val imgIcon = it.getView<SquaredImageView>(R.id.imgTeamLogo)
                AppUtils.loadImage(
                    mContext,
                    team.teamLogoUrl,
                    imgIcon,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "team_logo/"
                )
            } else {
                it.setImageResource(
                    R.id.imgTeamLogo,
                    R.drawable.about
                )
            }


            if (selectable) {
                // Selection is read from data at adapterPosition, which during a normal bind is
                // the same item as team.
                if ((data[it.adapterPosition]).isSelected) {
                    setSelectedStyle(it)
                } else {
                    setUnselectedStyle(it)
                }
            }

            // This runs after the selection styling, so on the first card the add icon and
            // unselected style always win.
            if (addButtonMode && it.layoutPosition == 0) {
                helper.setGone(R.id.btnDelete, false)
                it.setImageResource(
                    R.id.imgTeamLogo,
                    R.drawable.add_icon_square
                )
                setUnselectedStyle(helper)
            }

            if (fixedWidth) {
                val cardView = it.getView<androidx.cardview.widget.CardView>(R.id.card_view)
                // cardWidth is written straight into the card's layout width, which is in pixels.
                // GroupAdapterKt passes its itemWidth here.
                cardView.layoutParams.width = cardWidth
            }
        }
    }

    fun setSelectedStyle(helper: BaseViewHolder) {
        // itemView is cast to CardView, so the row layout's root must be a CardView or this throws
        // ClassCastException. A selected card gets a green background, a visible check and
        // overlay, and elevation 10.
        val cardView =  helper.itemView as androidx.cardview.widget.CardView
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext!!,
                R.color.green_background_color
            )
        )
        val imgSelected = helper.getView<View>(R.id.imgSelected)
        imgSelected.visibility = View.VISIBLE
        val cvSelectedBackground = helper.getView<View>(R.id.cvSelectedBackground)
        cvSelectedBackground.visibility = View.VISIBLE
        cardView.cardElevation = 10f
    }

    /**
     * Reverses setSelectedStyle: the raw background color, hidden check and overlay, and elevation
     * 4.
     */
    fun setUnselectedStyle(helper: BaseViewHolder) {
        val cardView =  helper.itemView as androidx.cardview.widget.CardView
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext!!,
                R.color.raw_background
            )
        )

        val imgSelected = helper.getView<View>(R.id.imgSelected)
        imgSelected.visibility = View.GONE
        val cvSelectedBackground = helper.getView<View>(R.id.cvSelectedBackground)
        cvSelectedBackground.visibility = View.GONE
        cardView.cardElevation = 4f
    }

    /**
     * The flag and selectedTeams change together, so the list matches the flags toggled here.
     * remove drops the first element equal to team, so team should be the item at position.
     * notifyItemChanged rebinds only that card.
     */
    fun toggleTeamSelection(position: Int, team: Team) {
        if (data[position].isSelected) {
            data[position].isSelected = false
            selectedTeams.remove(team)
        } else {
            data[position].isSelected = true
            selectedTeams.add(team)
        }
        notifyItemChanged(position)
    }

}
