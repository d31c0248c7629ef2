/*
 * Binds a mixed marketplace feed into a RecyclerView through a multi-type quick adapter with three
 * row kinds: a header, a post card and a start-selling prompt. onCreateDefViewHolder picks a
 * layout from the item's view type, and convert then fills the row; post rows also go through
 * bindEngagement for likes, views and date. Taps on child views are only registered here, so the
 * owning screen handles them through the adapter's child-click callback, while convert reports a
 * view event to FeedEventListener on every bind. The showViewDetails flag is read only while a
 * post row is bound, so a change affects only rows bound after it.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.app.Activity
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ablanco.zoomy.Zoomy
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import java.util.ArrayList
import java.util.HashMap

/**
 * The listener is dereferenced with !! on every bind, so a non-null listener must be in place
 * before the first row is bound.
 */
class MarketPlaceFeedAdapter(var listener: FeedEventListener?, dataList: List<MarketPlaceFeed>) :
    BaseMultiItemQuickAdapter<MarketPlaceFeed, MarketPlaceFeedAdapter.CustomViewHolder>(dataList) {
    /**
     * Mirrors the addItemType registrations so onCreateDefViewHolder can look up a layout itself;
     * every item type in the data must be one of these three keys, or the !! lookup there throws.
     */
    private val viewTypeLayouts: HashMap<Int, Int> = HashMap()
    /**
     * Read only in convert's post branch, for guests and for users who do not own the post.
     */
    private var showViewDetails = false

    interface FeedEventListener {
        /**
         * Receives the feed id, an event name and the whole item; convert passes "NEWS_FEED_VIEW"
         * as the event name.
         */
        fun trackEvent(feedId: String?, eventName: String?, marketPlaceFeed: MarketPlaceFeed?)
    }

    init {
        viewTypeLayouts[MarketPlaceFeed.TYPE_HEADER] = R.layout.raw_market_header
        viewTypeLayouts[MarketPlaceFeed.TYPE_POST] = R.layout.raw_market_post_feed
        viewTypeLayouts[MarketPlaceFeed.TYPE_START_SELLING] = R.layout.raw_market_start_selling

        // These registrations let the base adapter map each item's type to its layout; they must
        // match the viewTypeLayouts entries above.
        addItemType(MarketPlaceFeed.TYPE_HEADER, R.layout.raw_market_header)
        addItemType(MarketPlaceFeed.TYPE_POST, R.layout.raw_market_post_feed)
        addItemType(MarketPlaceFeed.TYPE_START_SELLING, R.layout.raw_market_start_selling)

        if (!NorviRex.getApp().isUserMissing()) {
            NorviRex.getApp().currentUser!!.userId
        }
    }

    override fun convert(helper: CustomViewHolder, item: MarketPlaceFeed) {
        // This runs on each bind, including rebinds after scrolling or notify calls, so the event
        // can fire many times for one item rather than once.
        listener!!.trackEvent(item.id, "NEWS_FEED_VIEW", item)

        when (helper.itemViewType) {
            MarketPlaceFeed.TYPE_POST -> {
                bindEngagement(helper, item)

                // In this library's holder, setGone(id, true) shows a view and setGone(id, false)
                // sets it to GONE; the calls below rely on that meaning.
                helper.setGone(R.id.tvNewsType, false)

                helper.addOnClickListener(R.id.imgBookMark)
                // The bookmark icon is shown only for posts whose isAvailable is 1. The icon is
                // filled when isBookmark is any value other than 0.
                helper.setGone(R.id.imgBookMark, item.marketPlaceData?.isAvailable == 1)
                if (item.isBookmark == 0) {
                    helper.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty)
                } else {
                    helper.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill)
                }

                if (item.isViewSavedCollection) {
                    val rtlVieSavedCollection =
                        helper.getView<RelativeLayout>(R.id.rtlSavedCollection)
                    val tvAction = helper.getView<TextView>(R.id.tvViewSavedCollection)
                    tvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        AppUtils.getDrawable(R.drawable.ic_right_arrow_white, mContext),
                        null
                    )
                    AppUtils.show(rtlVieSavedCollection)
                    // Handler() uses the binding thread's looper, so SavedCollectionRunnable
                    // receives the banner view and the item on that thread 3000 ms later. The
                    // banner is shown immediately, before that delay.
                    Handler().postDelayed(SavedCollectionRunnable(rtlVieSavedCollection, item), 3000)
                }

                val newsData = item.marketPlaceData
                // The title is parsed as HTML, so markup in it appears as styled text rather than
                // raw tags.
                helper.setText(R.id.tvCardTitle, Html.fromHtml(newsData?.title))

                // For example, three cities with the first named Alpha show "Alpha +2 more".
                helper.setText(R.id.tvCity, formatCityNames(newsData?.cities))
                val tvCity = helper.getView<TextView>(R.id.tvCity)
                tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_location_white_18, mContext),
                    null,
                    null,
                    null
                )

                helper.setGone(R.id.ivFullImage, true)
                // The layout must declare ivFullImage as a SquaredImageView, or this cast throws.
                val feedImage = helper.getView<View>(R.id.ivFullImage) as SquaredImageView
                // Pinch zoom is attached only to available posts, and only when the adapter's
                // context is an Activity, because Zoomy.Builder takes an Activity.
                if (item.marketPlaceData?.isAvailable == 1) {
                    if (mContext is Activity) {
                        val imageViewer = Zoomy.Builder(mContext as Activity)
                        imageViewer.target(feedImage)
                        imageViewer.register()
                    }
                }

                // A null or empty media list gets the placeholder. The else-if branch is reached
                // only with a non-empty list, so its !! cannot throw. If the first URL there is
                // empty, no image is loaded.
                if (newsData?.marketPlaceMedia.isNullOrEmpty()) {
                    helper.setImageResource(R.id.ivFullImage, R.drawable.ic_placeholder_player)
                } else if (newsData?.marketPlaceMedia?.size!! > 0 && !AppUtils.isEmptyString(
                        newsData.marketPlaceMedia!![0].mediaUrl
                    )
                ) {
                    AppUtils.loadImage(
                        mContext,
                        newsData.marketPlaceMedia!![0].mediaUrl,
                        feedImage,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "sq",
                        "marketplace/"
                    )
                }


                if (!AppUtils.isEmptyString(newsData?.actionButtonName)) {
                    helper.setGone(R.id.layAction, true)
                    helper.setText(R.id.btnAction, newsData?.actionButtonName)
                } else {
                    helper.setGone(R.id.layAction, true)
                }

                // Despite its name, this is the action button. The branches below set its icon and
                // colours according to who is viewing.
                val tvPostedBy = helper.getView<TextView>(R.id.btnAction)
                if (NorviRex.getApp().isUserMissing()) {
                    tvPostedBy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    helper.setBackgroundColor(R.id.layAction, getColor(mContext, R.color.win_team))
                    helper.setBackgroundColor(R.id.btnAction, getColor(mContext, R.color.win_team))
                    if (showViewDetails) {
                        helper.setGone(R.id.layViewDetails, false)
                    } else {
                        helper.setGone(R.id.layViewDetails, true)
                    }
                } else {
                    // The viewer owns the post when their sellerId equals the post's sellerId. The
                    // owner gets the status text and a WhatsApp icon, which replace the
                    // actionButtonName text set above, and layViewDetails is always hidden for
                    // them.
                    if (NorviRex.getApp().currentUser.sellerId == newsData?.sellerId
                    ) {
                        helper.setText(R.id.btnAction, mContext.getString(R.string.set_your_status))
                        tvPostedBy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            AppUtils.getDrawable(R.drawable.whatsapp_white, mContext),
                            null,
                            null,
                            null
                        )
                        helper.setBackgroundColor(R.id.layAction, getColor(mContext, R.color.whats_app_color))
                        helper.setBackgroundColor(R.id.btnAction, getColor(mContext, R.color.whats_app_color))
                        helper.setGone(R.id.layViewDetails, false)
                    } else {
                        tvPostedBy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        helper.setBackgroundColor(R.id.layAction, getColor(mContext, R.color.win_team))
                        helper.setBackgroundColor(R.id.btnAction, getColor(mContext, R.color.win_team))
                        if (showViewDetails) {
                            helper.setGone(R.id.layViewDetails, false)
                        } else {
                            helper.setGone(R.id.layViewDetails, true)
                        }
                    }
                }

                // Registering these ids routes taps on them to the adapter's child-click listener.
                // Nothing on these views is handled inside this class.
                helper.addOnClickListener(R.id.layAction)
                helper.addOnClickListener(R.id.layViewDetails)
                helper.addOnClickListener(R.id.cvCity)
                helper.addOnClickListener(R.id.rvCities)
                helper.addOnClickListener(R.id.rtlSavedCollection)


                // Elvis binds tighter than the comparison, so a missing list counts as 0. Three or
                // more media items switch the card from the single full image to the three-image
                // strip.
                if (item.marketPlaceData?.marketPlaceMedia?.size ?: 0 > 2) {
                    helper.setGone(R.id.lnrMultiImageView, true)
                    helper.setGone(R.id.ivFullImage, false)
                    val imgOne = helper.getView<ImageView>(R.id.ivImageOne)
                    var imageUri = ""
                    // Indexes 0 to 2 are safe here because this branch requires at least three
                    // media items.
                    if (!AppUtils.isEmptyString(newsData?.marketPlaceMedia!![0].mediaUrl)) {
                        imageUri = newsData.marketPlaceMedia!![0].mediaUrl
                        AppUtils.loadImage(
                            mContext,
                            imageUri,
                            imgOne,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "sq",
                            "marketplace/"
                        )
                    }

                    val imgTwo = helper.getView<ImageView>(R.id.ivImageTwo)
                    if (!AppUtils.isEmptyString(newsData.marketPlaceMedia!![1].mediaUrl)) {
                        imageUri = newsData.marketPlaceMedia!![1].mediaUrl
                        AppUtils.loadImage(
                            mContext,
                            imageUri,
                            imgTwo,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "marketplace/"
                        )
                    }

                    val imgThree = helper.getView<ImageView>(R.id.ivImageThree)
                    if (!AppUtils.isEmptyString(newsData.marketPlaceMedia!![2].mediaUrl)) {
                        imageUri = newsData.marketPlaceMedia!![2].mediaUrl
                        AppUtils.loadImage(
                            mContext,
                            imageUri,
                            imgThree,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "marketplace/"
                        )
                    }

                    // For example, five media items show "+2" over the third image. Exactly three
                    // items hide both the overlay and the count.
                    val count = item.marketPlaceData?.marketPlaceMedia?.size ?: 0
                    // Images beyond the third are shown as a "+N" overlay
                    if (count > 3) {
                        helper.setBackgroundColor(
                            R.id.ivImageThree,
                            getColor(mContext, R.color.red_5cad2112)
                        )
                        helper.setGone(R.id.tvMoreImages, true)
                        helper.setGone(R.id.frmOverlay, true)
                        helper.setText(R.id.tvMoreImages, "+" + (count - 3))
                    } else {
                        helper.setGone(R.id.tvMoreImages, false)
                        helper.setGone(R.id.frmOverlay, false)
                    }
                } else {
                    helper.setGone(R.id.lnrMultiImageView, false)
                }


                // The nested city list is built only when there are two or more cities. With one
                // city, only the cvCity summary has content.
                if (newsData?.cities?.size ?: 0 > 1) {
                    val rvCities = helper.getView<RecyclerView>(R.id.rvCities)
                    rvCities.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    val locationsAdapter =
                        MarketPlacePostDetailActivity.LocationsAdapterKt(R.layout.raw_city, newsData?.cities!!)
                    locationsAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
                    rvCities.adapter = locationsAdapter
                }

                // isShowAllCities swaps between the one-line city summary (cvCity) and the full
                // list (rvCities), so exactly one of the two is visible.
                helper.setGone(R.id.cvCity, !item.isShowAllCities)
                helper.setGone(R.id.rvCities, item.isShowAllCities)

                // This runs after the earlier layAction calls, so it sets the final visibility:
                // the action bar shows only for available posts.
                helper.setGone(R.id.layAction, item.marketPlaceData?.isAvailable == 1)
                // Unavailable posts (isAvailable == 0) get a dimming layer over the whole card.
                // The layer on the full image shows only when there are fewer than three media
                // items, because only then is the full image the visible picture.
                helper.setGone(R.id.frmFullOverlay, item.marketPlaceData?.isAvailable == 0)
                helper.setGone(
                    R.id.ivFullImageOverLay,
                    item.marketPlaceData?.isAvailable == 0 && (item.marketPlaceData?.marketPlaceMedia?.size
                        ?: 0) < 3
                )
            }

            MarketPlaceFeed.TYPE_HEADER -> {
                // The header's item.cities value fills the today_ads_in string's format argument.
                helper.setText(R.id.tvPostLocation, mContext.getString(R.string.today_ads_in, item.cities))
                helper.setText(R.id.tvChangeLocation, item.locationText)

                val tvWhatInMarketPlace = helper.getView<TextView>(R.id.tvWhatsInMarketPlace)
                tvWhatInMarketPlace.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_info_14, mContext),
                    null,
                    null,
                    null
                )
                val tvPost = helper.getView<TextView>(R.id.tvPost)
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_plus_button_14, mContext),
                    null,
                    null,
                    null
                )

                val tvYou = helper.getView<TextView>(R.id.tvYou)
                tvYou.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(R.drawable.ic_user_icon_14, mContext),
                    null,
                    null,
                    null
                )

                helper.addOnClickListener(R.id.tvWhatsInMarketPlace)
                helper.addOnClickListener(R.id.tvPost)
                helper.addOnClickListener(R.id.tvYou)
                helper.addOnClickListener(R.id.tvChangeLocation)
            }

            MarketPlaceFeed.TYPE_START_SELLING -> {
                // Null fields of newsfeedCommonType are passed straight to setText.
                helper.setText(R.id.tvTitle, item.newsfeedCommonType?.title)
                helper.setText(R.id.tvDescription, item.newsfeedCommonType?.description)
                helper.setText(R.id.btnAction, item.newsfeedCommonType?.actionText)
            }
        }
    }

    /**
     * Returns the first city's name plus a count of the other cities. For example, a single city
     * named Alpha gives "Alpha", two cities give "Alpha +1 more", and a null or empty list gives
     * an empty string.
     */
    fun formatCityNames(cities: ArrayList<City>?): String {
        var append = ""
        if (cities != null && cities.isNotEmpty()) {
            append = when {
                cities.size > 1 -> {
                    " +${(cities.size - 1)} more"
                }
                else -> {
                    ""
                }
            }
            return cities[0].cityName + append
        }
        return ""

    }


    /**
     * The viewType argument is not stored; itemViewType comes from RecyclerView itself.
     */
    inner class CustomViewHolder(playerView: View, viewType: Int) : BaseViewHolder(playerView)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        Logger.d("VIEW TYPE $viewType")
        /**
         * An unknown viewType gives a null lookup here and throws, so new feed types must be added
         * to viewTypeLayouts as well as to addItemType.
         */
        val layoutResId: Int = viewTypeLayouts[viewType]!!
        val holder = CustomViewHolder(getItemView(layoutResId, parent), viewType)
        when (holder.itemViewType) {
            MarketPlaceFeed.TYPE_POST -> {

            }
        }
        return holder
    }

    /**
     * Fills the engagement row of a post. tvLike carries only the like icon, and tvLikes carries
     * the count.
     */
    fun bindEngagement(holder: BaseViewHolder, feed: MarketPlaceFeed) {

        val like: TextView = holder.getView(R.id.tvLike)
        // A zero or negative like count clears the text instead of showing 0.
        if (feed.totalLikes > 0) {
            holder.setText(R.id.tvLikes, "" + feed.totalLikes)
        } else {
            holder.setText(R.id.tvLikes, "")
        }
        holder.setText(R.id.tvDateTime, feed.publishedDate)

        // The filled icon is used only when isLike is exactly 1. The drawable goes on the left
        // side, not the start side.
        like.setCompoundDrawablesWithIntrinsicBounds(
            if (feed.isLike == 1) R.drawable.like_filled_news_feed else R.drawable.like_newsfeed,
            0,
            0,
            0
        )
        holder.addOnClickListener(R.id.layLike)
        holder.addOnClickListener(R.id.layShare)
        holder.addOnClickListener(R.id.layLikes)

        // The views row is visible only for a positive count and is hidden otherwise, so a
        // recycled row does not keep an old count.
        if (feed.totalViews > 0) {
            holder.setGone(R.id.layViews, true)
            holder.setText(R.id.tvViews, feed.totalViews.toString())
        } else {
            holder.setGone(R.id.layViews, false)
        }
    }

    /**
     * The new value affects only rows bound afterwards. Rows already on screen keep their
     * layViewDetails visibility until they are bound again.
     */
    fun setShowViewDetails(showViewDetails: Boolean) {
        this.showViewDetails = showViewDetails
    }

}
