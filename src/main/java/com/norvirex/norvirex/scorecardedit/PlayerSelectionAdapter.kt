/*
 * Shows players with a name and a photo, or a placeholder when there is none, and highlights at
 * most one row. The highlighted row is the one whose position equals selectedPosition. Styling is
 * applied only during convert, so after selectedPosition changes, the rows must be rebound before
 * the highlight moves.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.Player

class PlayerSelectionAdapter(layoutResId: Int, data: ArrayList<Player>, mActivity: Activity) : BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {
    /**
     * -1 means no row is selected. Any other value is compared with each holder's layoutPosition.
     */
    var selectedPosition = -1
    override fun convert(baseViewHolder: BaseViewHolder, player: Player) {
        baseViewHolder.setText(R.id.tvPlayerName, player.name)
        // A null photo gets the placeholder drawable. Any other value is loaded through
        // AppUtils.loadImage.
        if (player.photo == null) {
            baseViewHolder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(mContext, player.photo, baseViewHolder.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/")
        }
        // Every bind sets one of the two styles explicitly, so a recycled view that was selected
        // does not keep its highlight.
        if (selectedPosition >= 0) {
            if (selectedPosition == baseViewHolder.layoutPosition) {
                applySelectedStyle(baseViewHolder.convertView)
            } else {
                applyUnselectedStyle(baseViewHolder.convertView)
            }
        } else {
            applyUnselectedStyle(baseViewHolder.convertView)
        }
    }

    /**
     * Sets the same four properties as applySelectedStyle, which makes toggling between the two
     * styles complete: the plain background, a hidden check mark and overlay, and elevation 4.
     */
    fun applyUnselectedStyle(convertView: View) {
        val cardView = convertView.findViewById<CardView>(com.norvirex.norvirex.R.id.card_view)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.raw_background))
        convertView.findViewById<View>(com.norvirex.norvirex.R.id.imgSelected).visibility = View.GONE
        convertView.findViewById<View>(com.norvirex.norvirex.R.id.cvSelectedBackground).visibility = View.GONE
        cardView.cardElevation = 4.0F
    }

    /**
     * Selected rows get the green background, a visible check mark and overlay, and a raised
     * elevation of 10.
     */
    fun applySelectedStyle(convertView: View) {
        val cardView = convertView.findViewById<CardView>(com.norvirex.norvirex.R.id.card_view)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color))
        convertView.findViewById<View>(com.norvirex.norvirex.R.id.imgSelected).visibility = View.VISIBLE
        convertView.findViewById<View>(com.norvirex.norvirex.R.id.cvSelectedBackground).visibility = View.VISIBLE
        cardView.cardElevation = 10F
    }
}
