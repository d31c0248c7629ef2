package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GalleryModelKt

class TournamentGalleryAdapterKt(
    layoutResId: Int,
    data: MutableList<GalleryModelKt>,
    mContext: Activity,
    isSelectable: Boolean
) : BaseQuickAdapter<GalleryModelKt, BaseViewHolder>(layoutResId, data) {

    private var multiSelectedPositionsArray: ArrayList<Int>? = ArrayList()
    /**
     * -1 means nothing has been toggled yet.
     */
    private var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: GalleryModelKt?) {
        // Styling is applied only after a first toggle; until selectedPosition leaves -1, every
        // card keeps its layout's default look.
        if (selectedPosition >= 0) {
            // The highlight follows the last toggled position and that item's isSelected flag, so
            // only one card is shown as selected at a time.
            if (selectedPosition == holder.layoutPosition && item?.isSelected == true) {
               setItemSelected(holder)
            } else {
                setItemUnselected(holder)
            }
        }
        holder.getView<ImageView>(R.id.image).let {
                    // Throws if a null item is bound.
                    AppUtils.loadImage(mContext, item!!.url, it, true, true, -1, false, null, "", "default/")
        }
    }

    fun setItemUnselected(helper: BaseViewHolder) {
        val cvRoot = helper.itemView as CardView
        cvRoot.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
        helper.getView<View>(R.id.imgSelected).visibility = View.GONE
        helper.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
        cvRoot.cardElevation = 4f
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun toggleSelection(position: Int, item: GalleryModelKt) {
        // Flips the item's flag; selectedPosition is set either way, and the card is highlighted
        // only while its flag is set.
        if (data[position].isSelected) {
            data!![position]!!.isSelected=false
        } else {
            data!![position]!!.isSelected=true
        }

        selectedPosition = position
        // Rebinds every row so the previously highlighted card is restyled as unselected.
        notifyDataSetChanged()
    }


    fun setItemSelected(helper: BaseViewHolder) {
        val cvRoot = helper.itemView as CardView
        cvRoot.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        helper.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
        helper.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        cvRoot.cardElevation = 10f
    }


    fun setLabel(label: String) {
        // The label is not kept by this adapter
    }
}
