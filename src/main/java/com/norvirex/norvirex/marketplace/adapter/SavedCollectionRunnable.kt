package com.norvirex.norvirex.marketplace.adapter

import android.widget.RelativeLayout
import app.util.AppUtils
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed

/**
 * Posted to run later; hides the layout and clears viewSavedCollection so a rebound item does not
 * show the saved-collection view again.
 */
class SavedCollectionRunnable(private val layout: RelativeLayout, private val feed: MarketPlaceFeed) : Runnable {

    /*
    * hides the saved collection layout and clears the feed's flag
    * */
    override fun run() {
        AppUtils.hideView(layout)
        feed.viewSavedCollection = false
    }
}
