/*
 * Binds marketplace post tiles with image, title and age, then uses the viewType string, matched
 * without regard to case, to decide whether a draft or sold overlay and the menu icon appear.
 * SELLER rows can show either a draft or a sold state, BUYER rows show only the sold state and
 * hide the menu, and SAVED_POST rows hide the overlay and show the menu.
 */
package com.norvirex.norvirex.marketplace.adapter

import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.Post
import java.util.ArrayList

class PostAdapter(layoutResId: Int, data: ArrayList<Post>, var viewType: String) : BaseQuickAdapter<Post, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Post) {
        // With no media the tile shows the placeholder drawable instead of loading an image.
        if (item.media == null) {
            helper.setImageResource(R.id.imgSellerIcon, R.drawable.ic_placeholder_player)
        } else {
            val url = item.media
            val imgSellerIcon = helper.getView<SquaredImageView>(R.id.imgSellerIcon)
            AppUtils.loadImage(mContext,
                url,
                imgSellerIcon,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "marketplace/")
        }

        // A null, empty or whitespace-only title is shown as the draft title text.
        if (item.title.isNullOrBlank()) {
            helper.setText(com.norvirex.cau.R.id.tvPostTitle, mContext.getString(R.string.draft_title))
        } else {
            helper.setText(com.norvirex.cau.R.id.tvPostTitle, item.title)
        }
        helper.setText(com.norvirex.cau.R.id.tvAgo, item.ago)

        // Registers the menu icon so its taps reach the adapter's child click listener rather than
        // the row click.
        helper.addOnClickListener(R.id.imgMenu)

        // Any other viewType skips all three branches, so the overlay, label and menu keep the
        // visibility left by the layout or an earlier bind.
        if (viewType.equals("SELLER", true)) {
            // Draft or inactive takes precedence over sold: a post with isDraft 1 and isAvailable
            // 0 gets the draft label on the orange overlay.
            if (item.isDraft == 1 || item.isActive == 0) {
                helper.setGone(R.id.frmOverlay, true)
                helper.setGone(R.id.tvPostSold, true)
                helper.setText(R.id.tvPostSold, mContext.getString(R.string.draft_title))
                helper.setBackgroundColor(R.id.frmOverlay, ContextCompat.getColor(mContext, R.color.orange_50_opacity))
            } else {
                if (item.isAvailable == 0) {
                    helper.setGone(R.id.frmOverlay, true)
                    helper.setGone(R.id.tvPostSold, true)
                    helper.setText(R.id.tvPostSold, mContext.getString(R.string.sold))
                    helper.setBackgroundColor(R.id.frmOverlay, ContextCompat.getColor(mContext, R.color.color_cc14212A))
                } else {
                    // Both views are hidden explicitly because a recycled tile may still carry the
                    // previous post's overlay.
                    helper.setGone(R.id.frmOverlay, false)
                    helper.setGone(R.id.tvPostSold, false)
                }
            }
        } else if (viewType.equals("BUYER", true)) {
            if (item.isAvailable == 0) {
                helper.setGone(R.id.frmOverlay, true)
                helper.setGone(R.id.tvPostSold, true)
                helper.setText(R.id.tvPostSold, mContext.getString(R.string.sold))
                helper.setBackgroundColor(R.id.frmOverlay, ContextCompat.getColor(mContext, R.color.color_cc14212A))
            } else {
                helper.setGone(R.id.frmOverlay, false)
                helper.setGone(R.id.tvPostSold, false)
            }
            helper.setGone(R.id.imgMenu, false)
        } else if (viewType.equals("SAVED_POST", true)) {
            helper.setGone(R.id.frmOverlay, false)
            helper.setGone(R.id.tvPostSold, false)
            helper.setGone(R.id.imgMenu, true)
        }
    }
}
