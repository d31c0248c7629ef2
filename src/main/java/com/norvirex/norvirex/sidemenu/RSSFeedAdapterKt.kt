/*
 * Binds one feed item to a reused row. Title and date are set as text, and the picture is shown
 * and loaded only when thumbnails are on and the item has an image.
 */
package com.norvirex.norvirex.sidemenu

import android.view.View
import android.widget.ImageView
import app.feed.RssItem
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/**
 * The rows of an RSS feed: title, date and, when showThumbnails is set, the item's picture.
 */
class RSSFeedAdapterKt(data: List<RssItem>, private val showThumbnails: Boolean) :
        BaseQuickAdapter<RssItem, BaseViewHolder>(R.layout.raw_rss_feed_item, ArrayList(data)) {

    override fun convert(holder: BaseViewHolder, item: RssItem) {
        holder.setText(R.id.tvTitle, item.title ?: "")
        holder.setText(R.id.tvDate, item.pubDate ?: "")
        val image = holder.getView<ImageView>(R.id.ivImage)
        // Both branches set the visibility because rows are reused, so a row that showed a picture
        // must hide it again.
        if (showThumbnails && !item.image.isNullOrEmpty()) {
            image.visibility = View.VISIBLE
            AppUtils.loadImage(mContext, item.image, image, false)
        } else {
            image.visibility = View.GONE
        }
    }
}
