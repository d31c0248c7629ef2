/*
 * Binds each MatchOfficials item to a cell with its name and either its remote photo or a fallback
 * drawable, and toggles the delete button per row. The two setters store the creator and current
 * user ids that convert compares, so they should be set before rows bind. With showAddButton set,
 * the first row becomes an add tile.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.MatchOfficials

class TournamentOfficialAdapterKt(layoutResId: Int, data: List<MatchOfficials>,
                                  mContext: Activity,
                                  private var showAddButton: Boolean) : BaseQuickAdapter<MatchOfficials, BaseViewHolder>(layoutResId, data) {
    /**
     * Both ids start empty, so until a setter runs they match and every delete button is hidden
     * except on the add tile.
     */
    private var creatorId = ""
    private var currentUserId = ""

    override fun convert(holder: BaseViewHolder, officials: MatchOfficials?) {
        // A null item throws here because of the non-null assertion.
        holder.setText(R.id.tvTeamName, officials!!.name)

        if (!officials.profilePhoto.isBlank()) {
            val imgTeamLogo = holder.getView<SquaredImageView>(com.norvirex.norvirex.R.id.imgTeamLogo)
            AppUtils.loadImage(mContext, officials.profilePhoto, imgTeamLogo, true, true, -1, false, null, "m", "services_media/")
        } else {
            holder.setImageResource(com.norvirex.norvirex.R.id.imgTeamLogo, com.norvirex.norvirex.R.drawable.about)
        }
        holder.addOnClickListener(com.norvirex.norvirex.R.id.btnDelete)
        // Matching ids hide the delete button, and any other pair of ids shows it.
        if (currentUserId == creatorId) {
            holder.setGone(com.norvirex.norvirex.R.id.btnDelete, true)
        } else {
            holder.setGone(com.norvirex.norvirex.R.id.btnDelete, false)
        }
        if (showAddButton) {
            // Row 0 replaces the photo with the add icon and forces the delete button visible,
            // whatever the id check decided.
            if (holder.layoutPosition == 0) {
                holder.setImageResource(com.norvirex.norvirex.R.id.imgTeamLogo, com.norvirex.norvirex.R.drawable.add_icon_square)
                holder.setGone(com.norvirex.norvirex.R.id.btnDelete, false)
            } else {
                holder.addOnClickListener(com.norvirex.norvirex.R.id.btnDelete)
            }

        }

    }

    fun setCreatorId(createdById: String) {
        creatorId = createdById
    }

    fun setCurrentUserId(userId: String) {
        currentUserId = userId
    }

}
