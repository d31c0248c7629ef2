package com.norvirex.norvirex.marketplace.model

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.norvirex.norvirex.model.NewsfeedCommonType
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

/**
 * One card of the marketplace feed, by its "type": "header" (the feed's header), "post" (a
 * marketplace post with its likes, views and bookmark) or "start-selling" (the invitation to
 * sell); any other type is 0, which the feed drops. A header names the cities its ads are from ("cities").
 */
@Parcelize
class MarketPlaceFeed(
    var id: String? = null,
    var type: Int = 0,
    var marketPlaceId: Int = 0,
    var marketPlaceData: MarketPlaceData? = null,
    var newsfeedCommonType: NewsfeedCommonType? = null,
    var isBookmark: Int = 0,
    var isLike: Int = 0,
    var totalLikes: Int = 0,
    var totalViews: Int = 0,
    var publishedDate: String? = null,
    var locationText: String? = null,
    var cities: String? = null,
    var allCitiesShown: Boolean = false,
    var viewSavedCollection: Boolean = false
) : MultiItemEntity, Parcelable {

    constructor(json: JSONObject) : this() {
        type = when (json.optString("type")) {
            "header" -> TYPE_HEADER
            "post" -> TYPE_POST
            "start-selling" -> TYPE_START_SELLING
            else -> 0
        }
        id = json.optString("id")
        marketPlaceId = json.optInt("market_place_id")
        json.optJSONObject("market_place_data")?.let {
            marketPlaceData = Gson().fromJson(it.toString(), MarketPlaceData::class.java)
            if (marketPlaceId == 0) marketPlaceId = marketPlaceData?.marketPlaceId ?: 0
        }
        json.optJSONObject("newsfeed_common_type")?.let { newsfeedCommonType = NewsfeedCommonType(it) }
        isBookmark = json.optInt("is_bookmark")
        isLike = json.optInt("is_like")
        totalLikes = json.optInt("total_likes")
        totalViews = json.optInt("total_views")
        publishedDate = json.optString("published_date")
        locationText = json.optString("location_text")
        cities = json.optString("cities")
    }

    val isViewSavedCollection: Boolean
        get() = viewSavedCollection

    val isShowAllCities: Boolean
        get() = allCitiesShown

    fun setShowAllCities(show: Boolean) {
        allCitiesShown = show
    }

    override fun getItemType(): Int = type

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_POST = 2
        const val TYPE_START_SELLING = 3
    }
}
