/*
 * Binds the dashboard strip of recent marketplace posts, where each row is either a marketplace
 * post card or a "learn more" card, each with its own layout. The row type chosen in the
 * constructor decides which branch of convert fills the views. Every row's card is first set to a
 * fixed width computed once from the screen width. For a post row, the seller views and images are
 * set or reset on every bind, so recycled rows carry nothing over from earlier data.
 */
package com.norvirex.norvirex.dashboard

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.util.AppUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData

class MarketAdsAdapter(private val context: Context, data: List<RecentMarketPlaceAdsData>) : BaseMultiItemQuickAdapter<RecentMarketPlaceAdsData, BaseViewHolder>(data) {
    /**
     * Card width in pixels, computed once in init and applied to every bound row.
     */
    private val cardWidth: Int

    init {
        // Each registered type maps a row type to its layout, and both layouts must contain
        // lnrRecentMarketCard because convert sizes that view for every row.
        addItemType(RecentMarketPlaceAdsData.TYPE_LEARN_MORE, R.layout.raw_market_post_learn_more)
        addItemType(RecentMarketPlaceAdsData.TYPE_MARKET_POST, R.layout.raw_news_feed_recent_market)

        val displayMetrics = context.resources.displayMetrics
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 65 / 100 = 702 px, whereas 65 / 100 alone would be 0.
        cardWidth = displayMetrics.widthPixels * 65 / 100
    }

    override fun convert(helper: BaseViewHolder, item: RecentMarketPlaceAdsData) {
        val lnrRecentMarketCard=helper.getView<LinearLayout>(R.id.lnrRecentMarketCard)
        lnrRecentMarketCard.layoutParams.width=((cardWidth))
        when (helper.itemViewType) {
            RecentMarketPlaceAdsData.TYPE_MARKET_POST -> {
                val post=item.marketPlaceAds
                helper.setText(R.id.tvTitle,post?.title)
                helper.setText(R.id.tvCity,formatCities(post?.cities))
                val ivMarketImage=helper.getView<ImageView>(R.id.ivMarketImage)

                // A post with no media, or no post at all, shows the default drawable instead of
                // loading an image.
                if (post?.media == null) {
                    ivMarketImage.setImageResource(R.drawable.default_player)
                } else {
                    AppUtils.loadImage(context,post.media,ivMarketImage,false,false,-1,false,null,"sq","marketplace/")
                }
                // Seller views are cleared when seller info is absent, so a recycled row never
                // keeps the last seller's name and photo.
                if(post?.sellerInfo!=null){
                    val seller = post.sellerInfo!!
                    helper.setText(R.id.tvPostByName, seller.name)
                    helper.setText(R.id.tvLocation, seller.cityName)

                    val imgPostByIcon=helper.getView<ImageView>(R.id.imgPostByIcon)
                    if (AppUtils.isEmptyString(seller.profilePhoto)) {
                        imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        // The photo folder depends on the flag: only a value of exactly 1 loads
                        // from "user_profile/", while null or any other value loads from
                        // "marketplace_seller/".
                        if(seller.isUserProfilePhoto != null && seller.isUserProfilePhoto!! == 1){
                            AppUtils.loadImage(mContext, seller.profilePhoto, imgPostByIcon, false, false, -1, false, null, "s","user_profile/")
                        }else{
                            AppUtils.loadImage(mContext, seller.profilePhoto, imgPostByIcon, false, false, -1, false, null, "s","marketplace_seller/")
                        }
                    }

                    val tvLocation=helper.getView<TextView>(R.id.tvLocation)
                    // The location icon is set again on every bind because the branch without
                    // seller info removes it.
                    tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_location_10,mContext), null, null, null)
                } else {
                    helper.setText(R.id.tvPostByName, "")
                    helper.setText(R.id.tvLocation, "")
                    helper.getView<TextView>(R.id.tvLocation).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    helper.getView<ImageView>(R.id.imgPostByIcon).setImageResource(R.drawable.ic_placeholder_player)
                }
            }
            RecentMarketPlaceAdsData.TYPE_LEARN_MORE -> {
                val ivBgImage=helper.getView<ImageView>(R.id.ivBg)
                // With empty media the background view is cleared, so it never shows a recycled
                // image.
                if (!AppUtils.isEmptyString(item.media)) {
                    AppUtils.loadImage(mContext,item.media,ivBgImage,true,true,-1,false,null,"","")
                } else {
                    ivBgImage.setImageDrawable(null)
                }
                helper.setText(R.id.tvTitle,item.title)
                helper.setText(R.id.tvDescription,item.description)
                helper.setText(R.id.btnAction,item.buttonText)
            }
        }
    }

    /**
     * Shows the first city plus a count of the others, so ["Pune", "Mumbai", "Delhi"] becomes
     * "Pune +2 more" and a single city shows on its own. A null or empty list gives an empty
     * string.
     */
    fun formatCities(cities: ArrayList<String>?): String {
        val extra = StringBuilder()
        if (cities != null && cities.size > 0) {
            if (cities.size > 1) {
                extra.append(" +").append((cities.size - 1)).append(" more")
            }
            return "${cities[0]}$extra"
        }
        return ""
    }
}
