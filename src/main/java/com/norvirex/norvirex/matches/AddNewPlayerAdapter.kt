/*
 * Binds one Player per row, showing its phone number read-only beside its country code and its
 * profile picture or a default image. Taps on the picture, add and close views are reported as
 * child clicks to the host. The scorerMode flag, fixed at construction, picks the caption, name
 * hint and add button text for every row.
 */
package com.norvirex.norvirex.matches

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.model.Player
import com.google.android.material.textfield.TextInputLayout

class AddNewPlayerAdapter(layoutResId: Int, itemPlayer: List<Player>, val scorerMode:Boolean) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, itemPlayer) {

    public override fun convert(holder: BaseViewHolder, player: Player) {

        holder.setText(R.id.etPhoneNumber, player.mobile)
        holder.setText(com.norvirex.norvirex.R.id.tvCountryCodePicker, player.countryCode)
        // The number comes from the Player and cannot be edited in this row.
        holder.setEnabled(R.id.etPhoneNumber, false)
        // A null imageUri falls back to the bundled default picture, so a recycled row does not
        // keep an earlier player's photo.
        if (player.imageUri != null) {
            AppUtils.loadImage(
                mContext,
                player.imageUri,
                holder.getView<ImageView>(R.id.imgVPlayerProfilePicture),
                true,
                true
            )
        } else {
            holder.setImageResource(
                R.id.imgVPlayerProfilePicture,
                com.norvirex.norvirex.R.drawable.default_player
            )
        }

        val ilName = holder.getView<TextInputLayout>(R.id.ilName)
        // Cleared on each bind so a recycled row does not show an error left from another player.
        ilName.error = ""
        // BaseQuickAdapter reports these child clicks to its item child click listener, together
        // with the row position.
        holder.addOnClickListener(R.id.imgVPlayerProfilePicture)
        holder.addOnClickListener(R.id.btnAdd)
        holder.addOnClickListener(R.id.btnClose)
        val btnAdd = holder.getView<TextView>(R.id.btnAdd)
        if(scorerMode){
            holder.setText(com.norvirex.norvirex.R.id.tvAddTeamLogoText,mContext.getString(com.norvirex.norvirex.R.string.player_scorer_photo))
            ilName.hint=mContext.getString(com.norvirex.norvirex.R.string.scorer_name)
            btnAdd.text=mContext.getString(com.norvirex.norvirex.R.string.btn_add_as_new_scorer)
        }else{
            holder.setText(com.norvirex.norvirex.R.id.tvAddTeamLogoText,mContext.getString(com.norvirex.norvirex.R.string.player_photo))
            ilName.hint=mContext.getString(com.norvirex.norvirex.R.string.player_name)
            btnAdd.text=mContext.getString(com.norvirex.norvirex.R.string.btn_add_as_new_player)
        }
        }
}
