/*
 * Shows a paged marketplace feed in a RecyclerView with pull-to-refresh and load-more, first
 * drawing a feed cached in preferences and then replacing it with pages from the server. loadFeed
 * is the central path: it stores itself in lastFeedLoad, marks isLoading, calls the feed API, and
 * its callback either builds a new adapter and caches the page when baseResponse is null, or
 * replaces or extends the current adapter data. baseResponse marks whether a server page is shown
 * and holds the paging data that onLoadMoreRequested reads. Filters chosen in a separate screen
 * return through onActivityResult as comma-joined id strings that later requests send. Card taps
 * lead to likes, bookmarks, image sharing behind a storage permission, and contacting the seller.
 * onStop cancels tagged requests, and onStart replays a feed load that was cancelled.
 */
package app.boost.dialog

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.logging.core.Logger
import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.ActivityChooseCategoryKt
import com.norvirex.norvirex.marketplace.ActivityChooseMarketPlacePlan
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt
import com.norvirex.norvirex.marketplace.MarketMultiplePostActivityKt
import com.norvirex.norvirex.marketplace.MarketPlaceFilterActivity
import com.norvirex.norvirex.marketplace.SellerProfileActivityKt
import com.norvirex.norvirex.marketplace.StoryMarketMediaActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.gson.JsonObject

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_market_place.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MarketPlaceFeedFragment : Fragment(),
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        MarketPlaceFeedAdapter.FeedEventListener {
    /**
     * The one showcase overlay in use; each tour method dismisses the previous overlay before it
     * builds a new one here.
     */
    var tourView: ShowcaseView? = null
    /**
     * JSON array text of the last first page, read from the "pref_market_feed_data" preference;
     * whether it is empty is also sent with every feed request.
     */
    private var cachedFeedJson: String = ""
    var marketPlaceFeedAdapter: MarketPlaceFeedAdapter? = null
    /**
     * Page size sent with every feed request.
     */
    private val pageSize = 20
    /**
     * True from the start of scrollToTopAndRefresh until its posted runnable runs; while it is
     * true, trackFeedClick sends nothing.
     */
    private var isScrollToTop = false
    /**
     * Null means no server page has been shown since the last full refresh, so the next response
     * builds a new adapter and rewrites the cache; otherwise it holds the latest page's paging
     * data.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of loadFeed until its callback or onStop; while set, onRefresh,
     * scrollToTopAndRefresh and onLoadMoreRequested start no other load.
     */
    private var isLoading: Boolean = false
    // The feed load that onStop cancelled, sent again in onStart.
    private var cancelledFeedLoad: (() -> Unit)? = null
    /**
     * Closure that repeats the latest loadFeed call with the same arguments; onStop copies it to
     * cancelledFeedLoad only while a load is running.
     */
    private var lastFeedLoad: (() -> Unit)? = null
    /**
     * False while a feed request is in flight; the delayed footer-ending runnables in
     * onLoadMoreRequested act only when it is true.
     */
    private var canLoadMore: Boolean = false
    /**
     * Items of the server feed that the first-page branch of loadFeed hands to the new adapter;
     * whether it is empty decides the empty view after each response. The cached feed drawn by
     * loadCachedFeed uses its own list and does not fill this one.
     */
    var feedList: ArrayList<MarketPlaceFeed> = arrayListOf()
    /**
     * Filter options from loadCities (cities here; services and products below), replaced by the
     * lists the filter screen returns; their check flags mark the chosen options.
     */
    var marketPlaceCities: ArrayList<FilterModel> = arrayListOf()
    var cricketServices: ArrayList<FilterModel> = arrayListOf()
    var cricketProducts: ArrayList<FilterModel> = arrayListOf()
    /**
     * Comma-joined ids of the checked cities, or null when none is checked; sent as the city
     * parameter of the feed request.
     */
    private var cityIds: String? = null
    private var cricketServiceIds: String? = null
    private var cricketProductIds: String? = null
    /**
     * Starts at -1; initViews replaces it with the signed-in user's city or the stored
     * "pref_city_id". loadFeed compares it with cityIds.
     */
    var cityId: Int = -1
    /**
     * Checked service ids, then product ids, joined by commas; null when nothing is checked.
     * Services "3,5" and products "8" give "3,5,8".
     */
    private var filterIds: String? = null
    /**
     * Count of checked options across all three filter lists, summed by joinFilterIds; above 0 it
     * changes the location label and the empty-view button.
     */
    var filterCount: Int = 0
    /**
     * The share link, title and image mode are set by the card click handler and read later by
     * shareFeedImage, which may run only after the permission dialog, so they carry the share
     * across that request.
     */
    private var shareUrl: String? = ""
    private var shareTitle: String = ""
    private var isShareImage: Boolean = false
    /**
     * Time in milliseconds of the last refresh started by pull or scroll-to-top; 0 means none yet,
     * which lets the first one through.
     */
    private var lastRefreshTime: Long = 0
    companion object {
        /**
         * Result carries the three edited filter lists; onActivityResult applies them and reloads.
         */
        val REQUEST_FILTER = 401
        val REQUEST_POST_DRAFT = 402
        /**
         * Used for seller profile, category and plan screens; with REQUEST_POST_DRAFT, a result
         * leads to a reload or, for a draft, back to the seller profile.
         */
        val REQUEST_SELLER_PROFILE = 403
        // Request codes the marketplace screens start their own steps with (post detail from a
        // story; start selling and choosing a plan from the landing screen).
        val requestCode = 404
        fun getRequestCodeStartSelling(): Int = 405
        fun getRequestCodeSelectedPlan(): Int = 406
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_market_place, container, false)
    }

    /**
     * The order matters: the synthetic views must exist and initViews must set the layout manager
     * before loadCachedFeed attaches an adapter. No server load starts here; loadFeed is reached
     * through refreshFeed and the other public entry points.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupClickListeners()
        // With reset false, an empty cache shows nothing and leaves the empty view as it is.
        loadCachedFeed(0, reset = false)
        updateLocationLabel(filterCount)
    }

    /**
     * Parses the cached JSON array into feed items, drops items of type 0, and attaches them
     * through a new adapter. That adapter has no load-more listener and does not use feedList, so
     * the first server response, with baseResponse still null, replaces it. Malformed JSON is only
     * printed, leaving the list empty.
     */
    private fun loadCachedFeed(
            cityId: Int,
            reset: Boolean = false
    ) {
        val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)

        cachedFeedJson = pref!!.getString("pref_market_feed_data")

        if (!AppUtils.isEmptyString(cachedFeedJson)) {
            try {
                val marketPlaceFeedArrayList = arrayListOf<MarketPlaceFeed>()
                val jsonArray = JSONArray(cachedFeedJson)
                Logger.log("old data $jsonArray")

                for (index in 0 until jsonArray.length()) {
                    val gsonResponse = jsonArray.getJSONObject(index)
                    val feed = MarketPlaceFeed(gsonResponse)
                    // Type 0 items are left out here just as loadFeed leaves them out of server
                    // pages.
                    if (feed.getItemType() != 0) {
                        marketPlaceFeedArrayList.add(feed)
                    }
                }

                marketPlaceFeedAdapter = MarketPlaceFeedAdapter(this, marketPlaceFeedArrayList)
                rvDashboard.adapter = marketPlaceFeedAdapter

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // No cached feed: show the empty view when asked to
            if (reset) {
                updateEmptyView(cityId, true)
            }
        }
    }

    private fun initViews() {

        // Relative drawables sit at the start edge, so they move to the right side in
        // right-to-left layouts.
        tvWhatsInMarketPlace.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_info_14, activity), null, null, null)
        tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_plus_button_14, activity), null, null, null)
        tvYou.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_user_icon_14, activity), null, null, null)

        rvDashboard.layoutManager = LinearLayoutManager(this@MarketPlaceFeedFragment.activity, LinearLayoutManager.VERTICAL, false)

        // With no item animator, the notifyItemChanged calls after likes, bookmarks and city
        // toggles redraw the row without a change animation.
        rvDashboard.itemAnimator = null

        // While cityId is still -1 and a user is signed in, the user's city is used; otherwise,
        // for guests or when cityId was already set, the stored "pref_city_id" is read.
        cityId = if (cityId == -1 && !NorviRex.getInstance().isUserMissing) {
            NorviRex.getInstance().currentUser!!.cityId
        } else {
            val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
            pref!!.getInt("pref_city_id")
        }

        initViewsRest()
    }

    private fun initViewsRest() {
        // This fragment handles the pull gesture in onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue)
        mSwipeRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * Called by the adapter through FeedEventListener; passes straight to trackFeedClick.
     */
    override fun trackEvent(marketPlaceId: String?, eventId: String?, item: MarketPlaceFeed?) {
        trackFeedClick(marketPlaceId, eventId, item)
    }

    fun trackFeedClick(marketPlaceId: String?, eventId: String?, item: MarketPlaceFeed?) {
        // Nothing is reported for the id "-1" or before any server page has arrived, so cards
        // drawn from the cache are never reported.
        if (marketPlaceId.equals("-1", true) || baseResponse == null) {
            return
        }
        Logger.log("SET- SCROLL $isScrollToTop")
        if (!isScrollToTop) {

            // The view or click record goes to the server at once; the analytics event for a card
            // click runs on its own thread, with any exception caught inside the runnable.
            sendFeedView(marketPlaceId, eventId, item)

            val runnable = Runnable {
                try {
                    if (eventId.equals("NEWS_FEED_CLICK")) {
                        trackFilterAction("Card Click", item)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Thread(runnable).start()
        }
    }

    /**
     * Builds the body with the card id and three 0/1 flags, where the event id sets at most one:
     * "NEWS_FEED_CLICK" gives is_viewed 0, is_clicked 1, is_called 0, and an unknown id sends all
     * three as 0.
     */
    private fun sendFeedView(
            marketPlaceId: String?,
            eventId: String?,
            item: MarketPlaceFeed?
    ) {

        val requestBody = JsonObject()
        requestBody.addProperty("id", marketPlaceId)
        requestBody.addProperty("is_viewed", if (eventId.equals("NEWS_FEED_VIEW", true)) 1 else 0)
        requestBody.addProperty("is_clicked", if (eventId.equals("NEWS_FEED_CLICK", true)) 1 else 0)
        requestBody.addProperty("is_called", if (eventId.equals("FEED_CALL_YES", true)) 1 else 0)
        Logger.log("request $requestBody")

        sendFeedViewAndClick(requestBody)
    }

    /**
     * Shows a blocking progress dialog, fetches the filter options under the
     * "getMarketPlaceCitiesData" tag that onStop cancels, fills the three option lists and then
     * opens the filter screen. Guests send a null access token.
     */
    private fun loadCities(cityId: Int) {
        val progress = AppUtils.showProgressDialog(activity, true)
        ApiClient.execute(
                "getMarketPlaceCitiesData",
                NorviRex.apiService.getMarketPlaceFilter(
                        AppUtils.getAuthToken(activity),
                        if (NorviRex.getInstance().isUserMissing) null else NorviRex.getInstance().currentUser!!.accessToken
                ),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                        // A response that arrives after the fragment is detached is dropped.
                        if (!isAdded) {
                            return
                        }
                        AppUtils.dismissProgressDialog(progress)
                        if (error != null) {
                            Logger.log("err $error")
                            if (activity != null) {
                                DialogUtils.showError(activity!!, error.message)
                            }
                            return
                        }
                        try {
                            val jsonObject = result!!.jsonObject
                            Logger.logTagged("", "onApiResponse: $jsonObject")
                            if (jsonObject != null) {
                                // Each city becomes an unchecked option built from the city_id and
                                // city_name strings.
                                val locationArray = jsonObject.optJSONArray("cities")
                                val locationArrLen = locationArray.length()
                                for (i in 0 until locationArrLen) {
                                    val iteratedObject: JSONObject = locationArray.getJSONObject(i)
                                    val filterModel = FilterModel()
                                    filterModel.setId(iteratedObject.optString("city_id"))
                                    filterModel.setName(iteratedObject.optString("city_name"))
                                    filterModel.setCheck(false)
                                    // Entries are appended; onLocationClick calls loadCities only
                                    // while marketPlaceCities is empty.
                                    marketPlaceCities.add(filterModel)
                                }

                                val dataArray = jsonObject.optJSONArray("category_data")
                                val dataArrLen = dataArray.length()
                                for (i in 0 until dataArrLen) {
                                    val category = dataArray.optJSONObject(i)
                                    val catId = category.optInt("category_id")
                                    val subCategoryArray = category.optJSONArray("sub_category_data")
                                    val arrLen = subCategoryArray.length()
                                    for (i in 0 until arrLen) {
                                        val iteratedObject: JSONObject = subCategoryArray.getJSONObject(i)
                                        val filterModel = FilterModel()
                                        filterModel.setId(iteratedObject.optString("sub_category_master_id"))
                                        filterModel.setName(iteratedObject.optString("sub_category_name"))

                                        // Sub-categories of category_id 1 go to services and those
                                        // of any other category to products.
                                        if (catId == 1) {
                                            cricketServices.add(filterModel)
                                        } else {
                                            cricketProducts.add(filterModel)
                                        }
                                    }
                                }
                                // The filter screen opens only after the object parsed; a
                                // JSONException skips it.
                                openFilter()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
        )
    }

    /**
     * Only stores the reference; loadFeed attaches the adapter to the RecyclerView itself.
     */
    fun setAdapter(marketPlaceFeedAdapter: MarketPlaceFeedAdapter?) {
        this.marketPlaceFeedAdapter = marketPlaceFeedAdapter
    }

    /**
     * Starts the first-run tour chain: the post-options tour shows once, guarded by
     * "pref_kay_ad_options_help", and once it is done the location tour is tried. The tour is
     * posted 100 ms later.
     */
    fun showPostOptionsHelpIfNeeded() {
        val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
        if (!pref!!.getBoolean("pref_kay_ad_options_help", false)) {
            try {
                Handler().postDelayed({
                    showPostHelp(layPostOptions)
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showLocationHelpIfNeeded()
        }
    }

    /**
     * The shown flag is written before the null check, so the tour is never offered again even
     * when there is no target. Choosing a language reopens this tour, which reads its strings
     * again; tapping the target moves on to the location tour; next and skip only dismiss it.
     */
    private fun showPostHelp(targetView: View?) {
        val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
        pref!!.putBoolean("pref_kay_ad_options_help", true)
        if (targetView == null) {
            return
        }

        val tourListener = ViewActionListener { actionId, _ ->
            if (actionId == R.id.tvShowCaseLanguage) {
                AppUtils.showLanguageDialog(activity)
                tourView!!.dismiss()
                showPostHelp(targetView)
            } else if (actionId == targetView.id) {
                dismissTour()
                showLocationHelpIfNeeded()
            } else if (actionId == R.id.btnNext) {
                dismissTour()
            } else if (actionId == R.id.btnSkip) {
                dismissTour()
            }
        }

        // The previous overlay is dismissed before the reference is replaced, so only one overlay
        // stays on screen.
        tourView?.dismiss()
        tourView = ShowcaseView(activity, targetView)
        tourView?.apply {
            setShape(1)
            setTitle(AppUtils.getLocalizedString(activity, R.string.ad_post))
            setDescription(AppUtils.getLocalizedString(activity, R.string.ad_post_help))
            setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
            addClickListener(R.id.tvShowCaseLanguage, tourListener)
            addClickListener(targetView.id, tourListener)
            setDismissOnTouch(true)
            setDismissOnTouch(true)
            // Padding of 4 dp, converted to pixels, around the highlighted view.
            setHighlightPadding(AppUtils.dpToPx(activity, 4))
        }
        tourView?.show()
    }

    /**
     * Shows the location tour once, guarded by "pref_kay_ad_locations_help", 100 ms after the
     * call, pointed at viewLocation.
     */
    fun showLocationHelpIfNeeded() {
        val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
        if (!pref!!.getBoolean("pref_kay_ad_locations_help", false)) {
            try {
                Handler().postDelayed({
                    showLocationHelp(viewLocation)
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wires the header cards, the empty-view button and a single item listener on the RecyclerView
     * that handles every card child view and whole-card tap.
     */
    private fun setupClickListeners() {
        // Guests get the login dialog. Other users go through the seller check, whose result picks
        // the screen: with is_payment_flag the plan chooser opens in plan-select mode with
        // market_place_id -1, and without it the category chooser opens. Both use
        // REQUEST_SELLER_PROFILE, so returning with RESULT_OK reloads the feed or opens the seller
        // profile. A failed check does nothing here.
        cardPost.setOnClickListener {
            if (NorviRex.getInstance().isUserMissing) {
                AppUtils.showGuestLoginDialog(activity)
            } else {
                if (activity != null) {
                    DialogUtils.showSellerCheck(activity!!, object : ValueCallback {
                        override fun onSuccess(message: Any?) {
                            // The success payload is cast to BaseResponse; any other type throws
                            // ClassCastException.
                            val response = message as BaseResponse
                            val jsonObject = response.jsonObject
                            if (jsonObject.optBoolean("is_payment_flag")) {
                                val intent = Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                                intent.putExtra("market_place_id", -1)
                                intent.putExtra("is_plan_select_mode", true)
                                intent.putExtra("seller_id", NorviRex.getInstance().currentUser.sellerId)
                                startActivityForResult(intent, REQUEST_SELLER_PROFILE)
                                AppUtils.applyActivityTransition(activity, true)
                            } else {
                                val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                                startActivityForResult(intent, REQUEST_SELLER_PROFILE)
                                AppUtils.applyActivityTransition(activity, true)
                            }
                        }

                        override fun onError(errorMessage: Any?) {
                        }
                    }, true)
                }
            }
        }

        cardWhatIsMarketPlace.setOnClickListener {
            startActivity(Intent(activity, ActivityWhatsInMarketKt::class.java))
            AppUtils.applyActivityTransition(activity, true)
        }

        cardYou.setOnClickListener {
            openSellerProfileScreen()
        }

        tvChangeLocation?.setOnClickListener {
            onLocationClick()
        }

        // This button has three roles chosen by the text that updateEmptyView gave it: the matches
        // text sends the host to its matches, active filters are reset, and otherwise the post
        // card is tapped. The cast requires the host activity to be NewsFeedActivity.
        btnAction.setOnClickListener {
            if (btnAction.text.toString() == getString(R.string.go_to_my_match)) {
                (activity as NewsFeedActivity).goToMyMatches()
            } else {
                if (filterCount > 0) {
                    resetFilters()
                } else {
                    cardPost.callOnClick()
                }
            }
        }

        // Tapping the empty-view image also clears all filters and reloads.
        ivImage.setOnClickListener {
            resetFilters()
        }

        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
            ) {
                // Position indexes the adapter's data list, so nothing happens before an adapter
                // exists.
                if (marketPlaceFeedAdapter == null) {
                    return
                }
                val item = marketPlaceFeedAdapter?.data?.get(position)
                when (view!!.id) {
                    R.id.rtlSavedCollection -> openSellerProfileScreen()
                    // The city chip expands the card's city list only when it has more than one
                    // city; tapping the list (rvCities) collapses it again.
                    R.id.cvCity -> {
                        if (item?.marketPlaceData?.cities != null
                        ) {
                            if ((item.marketPlaceData?.cities?.size ?: 0) > 1) {
                                item.setShowAllCities(true)
                                marketPlaceFeedAdapter?.notifyItemChanged(position)
                            }
                        }
                    }

                    R.id.layViewDetails -> {
                        val intent = Intent(activity, MarketMultiplePostActivityKt::class.java)
                        // getMarketPlaceIdList runs as the first extra is built and sets
                        // selectedPosition, which the next line reads, so these two lines must
                        // keep their order.
                        intent.putExtra("market_place_ids", getMarketPlaceIdList(position))
                        intent.putExtra("position", selectedPosition)
                        startActivityForResult(intent, REQUEST_POST_DRAFT)
                        AppUtils.applyActivityTransition(activity, true)
                        // The click is reported after the viewer starts, through the same path as
                        // adapter events.
                        trackFeedClick(item?.id, "NEWS_FEED_CLICK", item)
                    }

                    R.id.rvCities -> {
                        if (item?.marketPlaceData?.cities != null
                        ) {
                            if ((item.marketPlaceData?.cities?.size ?: 0) > 1) {
                                item.setShowAllCities(false)
                                marketPlaceFeedAdapter?.notifyItemChanged(position)
                            }
                        }
                    }

                    R.id.tvChangeLocation -> onLocationClick()

                    R.id.tvWhatsInMarketPlace -> {
                        startActivity(Intent(activity, ActivityWhatsInMarketKt::class.java))
                        AppUtils.applyActivityTransition(activity, true)
                    }

                    R.id.tvPost -> {
                        if (NorviRex.getInstance().isUserMissing) {
                            AppUtils.showGuestLoginDialog(activity)
                        } else {
                            // Only users whose country code equals "+91", ignoring case, reach the
                            // category chooser; everyone else gets an info toast.
                            if (!NorviRex.getInstance().currentUser.countryCode.equals("+91", true)) {
                                if (activity != null) {
                                    val message = getString(R.string.market_not_available_in_country_msg)
                                    DialogUtils.showInfoToast(activity!!, message)
                                }
                            } else {
                                val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                                startActivityForResult(intent, REQUEST_SELLER_PROFILE)
                                AppUtils.applyActivityTransition(activity, true)
                            }
                        }
                    }

                    R.id.tvYou -> {
                        openSellerProfileScreen()
                    }

                    R.id.layLikes -> {

                        // The likers list opens only when the card has at least one like; a null
                        // item counts as 0.
                        if ((item?.totalLikes ?: 0) > 0) {

                            val intent = Intent(activity, ViewAllPlayerActivity::class.java)
                            intent.putExtra("is_suggested", false)
                            intent.putExtra("is_market_place", true)
                            intent.putExtra("extra_news_feed_id", item?.id)
                            startActivity(intent)
                        }

                    }

                    R.id.imgBookMark -> {
                        if (NorviRex.getInstance().isUserMissing) {
                            AppUtils.showGuestLoginDialog(activity)
                        } else {
                            bookmarkFeed(item, position, view)
                        }
                    }

                    R.id.layShare -> {
                        // The link is the base address followed by the marketplace id and title,
                        // with spaces later turned into hyphens: id 12 and title "Bat for sale"
                        // end in "/12/Bat-for-sale".
                        shareUrl = "https://sportsapp.example/market-place/" + item?.marketPlaceId + "/" + item?.marketPlaceData?.title
                        setShareImageMode(false)
                        // The card's center view is looked up for the row; it is null when the row
                        // is not laid out, and then nothing is shared, though the "Share" event
                        // below is still logged.
                        shareView = adapter!!.getViewByPosition(
                                rvDashboard,
                                position,
                                R.id.layCenterCard
                        )
                        val title = item?.marketPlaceData?.title ?: ""
                        shareTitle = title
                        if (shareView != null) {
                            AppUtils.animateView(activity, view.findViewById<View>(R.id.tvShare))
                            shareUrl = shareUrl!!.replace(" ", "-")
                            shareWithPermission(shareView)
                        }
                        trackFilterAction("Share", item)
                    }

                    R.id.layLike -> {
                        if (NorviRex.getInstance().isUserMissing) {
                            AppUtils.showGuestLoginDialog(activity)
                        } else {
                            likeFeed(item, position, view)
                        }
                    }

                    // Guests always contact the seller. A signed-in user who is the card's own
                    // seller shares the card image straight to the system share with image mode
                    // on; anyone else contacts the seller.
                    R.id.layAction -> {
                        if (NorviRex.getInstance().isUserMissing) {
                            contactSeller(item)
                        } else {
                            if (NorviRex.getInstance().currentUser.sellerId == (item?.marketPlaceData?.sellerId)) {
                                setShareImageMode(true)
                                shareUrl = "https://sportsapp.example/market-place/" + item!!.marketPlaceId + "/" + item.marketPlaceData?.title
                                shareView = adapter!!.getViewByPosition(
                                        rvDashboard,
                                        position,
                                        R.id.layCenterCard
                                )
                                val title = item.marketPlaceData?.title ?: ""
                                shareTitle = title
                                if (shareView != null) {
                                    AppUtils.animateView(activity, view.findViewById<View>(R.id.tvShare))
                                    shareUrl = shareUrl!!.replace(" ", "-")
                                    shareWithPermission(shareView)
                                }
                            } else {
                                contactSeller(item)
                            }
                        }
                    }
                }
            }

            // A tap on the card itself acts by item type: a post opens the story media viewer with
            // the item, all post ids and selectedPosition; the start-selling card logs an event
            // and acts like the post card; other types do nothing.
            override fun onSimpleItemClick(
                    baseQuickAdapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
                if (marketPlaceFeedAdapter == null) {
                    return
                }
                val item = marketPlaceFeedAdapter?.data?.get(position)
                when (item?.getItemType()) {
                    MarketPlaceFeed.TYPE_POST -> {
                        val intent = Intent(activity, StoryMarketMediaActivityKt::class.java)
                        intent.putExtra("market_place_data", item)
                        intent.putExtra("market_place_ids", getMarketPlaceIdList(position))
                        intent.putExtra("position", selectedPosition)
                        startActivity(intent)
                        AppUtils.applyActivityTransition(activity, true)
                    }
                    MarketPlaceFeed.TYPE_START_SELLING -> {
                        try {
                            AnalyticsHelper.getInstance(activity).logEvent("market_feed_start_selling")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        cardPost.callOnClick()
                    }
                }
            }
        })
    }

    /**
     * Checks the one-time note first: while it has not been accepted, a dialog shows and this call
     * stops, and pressing OK sets the flag and calls contactSeller again. Then it logs "CTA" and
     * chooses by contactType, ignoring case: dial, WhatsApp, in-app chat, email or website. Any
     * other type does nothing but is still reported as FEED_CALL_YES at the end.
     */
    private fun contactSeller(item: MarketPlaceFeed?) {

        if (showMarketNote(item)) return
        trackFilterAction("CTA", item)
        // Requires a non-null item and contactType; the non-null assertion throws otherwise.
        if (item?.marketPlaceData?.contactType!!.equals("CALL_ME", true)) {
            try {
                val callIntent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${item.marketPlaceData?.countryCode}${item.marketPlaceData?.mobile}")
                )
                // ACTION_DIAL only fills in the dialer and needs no call permission; if no
                // activity can handle it, the catch shows the device-not-supported error.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.let {
                    DialogUtils.showError(it, getString(R.string.error_device_not_supported))
                }
            }
        } else if (item.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", true)) {
            // Guests get the guest text with the seller's name; signed-in users get a text that
            // also carries their own name.
            var message = if (NorviRex.getInstance().isUserMissing) {
                getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
            } else {
                getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getInstance().currentUser?.name)
            }

            AppUtils.sendWhatsAppMessage(activity, message, item.marketPlaceData?.countryCode + item.marketPlaceData?.mobile)
        } else if (item.marketPlaceData?.contactType!!.equals("CHAT", true)) {
            var message = if (NorviRex.getInstance().isUserMissing) {
                getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
            } else {
                getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getInstance().currentUser?.name)
            }
            val userId = item.marketPlaceData?.userId
            // Chat opens only when the seller's user id is present; the cast requires the host to
            // be NewsFeedActivity.
            if (userId != null) {
                (activity as NewsFeedActivity).openChat(
                    userId.toInt(),
                    "market",
                    item.marketPlaceId,
                    message
                )
            }

        } else if (item.marketPlaceData?.contactType!!.equals("EMAIL_ME", true)) {
            try {
                if (activity != null) {
                    // The message/rfc822 type makes the chooser list email apps; any exception
                    // while building or starting it is ignored.
                    val shareDoctorIntent = ShareCompat.IntentBuilder.from(activity!!)
                    shareDoctorIntent.setType("message/rfc822")
                    shareDoctorIntent.addEmailTo(item.marketPlaceData?.email ?: "")
                    shareDoctorIntent.setSubject(item.marketPlaceData?.title)
                    val message = if (NorviRex.getInstance().isUserMissing) {
                        getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
                    } else {
                        getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getInstance().currentUser?.name)
                    }

                    shareDoctorIntent.setText(message)
                    shareDoctorIntent.setChooserTitle("Email")
                    shareDoctorIntent.startChooser()
                }
            } catch (e: Exception) {}
        } else if (item.marketPlaceData?.contactType!!.equals("WEBSITE", true)) {
            if (!AppUtils.isEmptyString(item.marketPlaceData?.websiteUrl)) {
                (activity as NewsFeedActivity).openWebUrl(item.marketPlaceData?.websiteUrl)
            }

        }
        // Runs after every contact type, including types that matched no branch.
        trackFeedClick(item?.id, "FEED_CALL_YES", item)

    }

    /**
     * Returns true when the note dialog was shown, or showing it threw, so the caller must stop;
     * returns false once the note was accepted. Dismissing with the negative button leaves the
     * flag unset, so the note shows again on the next contact.
     */
    private fun showMarketNote(item: MarketPlaceFeed?): Boolean {

        val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
        if (!pref!!.getBoolean("pref_kay_market_ad_note", false)) {
            try {
                val okListener = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            dialog.dismiss()
                            val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
                            pref!!.putBoolean("pref_kay_market_ad_note", true)
                            contactSeller(item)
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {
                            dialog.dismiss()
                        }
                    }
                }
                AppUtils.showConfirmDialog(
                    activity,
                    getString(R.string.contact_seller_title),
                    getString(R.string.market_note).replace("*", ""),
                    getString(R.string.btn_ok),
                    "",
                    okListener,
                    false
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        return false

    }

    /**
     * Logs "market_feed_card_action" with key/value pairs in order: action type, card id ("null"
     * when missing), title, seller id and joined city names. When the card has no cities,
     * joinCityNames throws and this catch drops the event.
     */
    private fun trackFilterAction(actionType: String, item: MarketPlaceFeed?) {
        try {
            AnalyticsHelper.getInstance(activity).logEvent("market_feed_card_action",
                *arrayOf(
                    "actionType",
                    actionType,
                    "cardId",
                    "${item?.marketPlaceId?: "null"}",
                    "cardTitle",
                    item?.marketPlaceData?.title,
                    "sellerID",
                    "${item?.marketPlaceData?.sellerId}",
                    "locations",
                    "${joinCityNames(item?.marketPlaceData?.cities)}",
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins the city names with commas and no spaces: Pune and Delhi give "Pune,Delhi". The list
     * must not be null.
     */
    private fun joinCityNames(cities: java.util.ArrayList<City>?): String {
        var names = ""
        for (i in 0 until cities!!.size) {
            names += if (names.isNullOrBlank()) cities!!.get(i).cityName.toString() else ("," + cities!!.get(i).cityName.toString())
        }
        return names
    }

    /**
     * The first tap fetches the options and opens the filter from that callback; later taps open
     * the filter at once with the current lists and their checks.
     */
    fun onLocationClick() {
        if (marketPlaceCities.size == 0) {
            loadCities(0)
        } else {
            openFilter()
        }
    }

    /**
     * Guests get the login dialog; others open the seller profile, whose result is handled under
     * REQUEST_SELLER_PROFILE.
     */
    private fun openSellerProfileScreen() {
        if (NorviRex.getInstance().isUserMissing) {
            AppUtils.showGuestLoginDialog(activity)
        } else {
            startActivityForResult(
                    Intent(
                            activity,
                            SellerProfileActivityKt::class.java
                    ),
                    REQUEST_SELLER_PROFILE
            )
            AppUtils.applyActivityTransition(activity, true)
        }
    }

    override fun onStart() {
        super.onStart()
        // The field is cleared before the replay runs, so the load is replayed once; the replayed
        // loadFeed stores itself in lastFeedLoad again.
        cancelledFeedLoad?.let { cancelledFeedLoad = null; it() }
    }

    /**
     * Open requests are cancelled by tag on stop, so callbacks do not reach a hidden fragment; a
     * feed load cancelled here is sent again in onStart.
     */
    override fun onStop() {
        // The running load must be copied before isLoading is cleared two lines below; if the
        // order were reversed, onStart would have nothing to replay.
        ApiClient.cancel("getMarketPlaceFeed")
        if (isLoading == true) cancelledFeedLoad = lastFeedLoad
        isLoading = false
        // Set to true so that after the stop the next load-more request is accepted and pending
        // footer-ending runnables can act.
        canLoadMore = true
        progressBar?.visibility = View.GONE
        mSwipeRefreshLayout?.isRefreshing = false
        ApiClient.cancel("set-market-place-feed-view-and-click")
        ApiClient.cancel("getMarketPlaceCitiesData")
        super.onStop()
    }

    /**
     * Offline, busy or within 20 seconds of the last refresh, the spinner stops and nothing loads.
     * Otherwise the time is recorded and baseResponse is cleared, so the response builds a new
     * adapter and rewrites the cache.
     */
    override fun onRefresh() {
        if (!AppUtils.isNetworkAvailable(activity)) {
            mSwipeRefreshLayout.isRefreshing = false
            activity?.let {
                DialogUtils.showError(it, getString(R.string.alert_no_internet_found))
            }
            return
        }

        if (isLoading == true) {
            mSwipeRefreshLayout.isRefreshing = false
            return
        }
        if (shouldRefreshFeedOnPullToRefresh()) {
            lastRefreshTime = System.currentTimeMillis()
            baseResponse = null
            loadFeed(null, null, reset = true)
        } else {
            mSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Passes the three option lists, with their check flags, as parcelable extras; the screen
     * returns them under REQUEST_FILTER.
     */
    private fun openFilter() {
        val intent = Intent(activity, MarketPlaceFilterActivity::class.java)
        intent.putExtra("location", marketPlaceCities)
        intent.putExtra("cricket_service", cricketServices)
        intent.putExtra("cricket_product", cricketProducts)
        startActivityForResult(
                intent,
                REQUEST_FILTER
        )
        // Requires an attached activity.
        activity!!.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Replaces the option lists with the returned ones and rebuilds the id strings, with
     * filterCount set to 0 first so joinFilterIds can add up the checked options. Two checked
     * cities 4 and 9 plus service 7 give cityIds "4,9", filterIds "7" and filterCount 3.
     */
    private fun onFilterResult(data: Intent) {
        filterCount = 0
        marketPlaceCities = data.getParcelableArrayListExtra("extra_location")
        cricketServices = data.getParcelableArrayListExtra("cricket_service")
        cricketProducts = data.getParcelableArrayListExtra("cricket_product")
        cityIds = joinFilterIds(marketPlaceCities)

        cricketServiceIds = joinFilterIds(cricketServices)
        cricketProductIds = joinFilterIds(cricketProducts)
        // With no services the product ids are used alone; services "3" and products "8" give
        // "3,8", and services "3" with no products give "3".
        filterIds = if (cricketServiceIds.isNullOrEmpty()) {
            cricketProductIds
        } else {
            cricketServiceIds + if (cricketProductIds.isNullOrEmpty()) "" else ("," + cricketProductIds)
        }

        if (filterCount > 0) {
            updateLocationLabel(filterCount)
        } else {
            updateLocationLabel(0)
        }
    }

    // Joins the ids of the checked filters and counts them into filterCount
    private fun joinFilterIds(cricketFilterModel: ArrayList<FilterModel>?): String? {
        // Returns null for a null or empty list or when nothing is checked. Checked ids 3 and 5
        // give "3,5" and raise filterCount by 2.
        var ids: String? = null
        if (cricketFilterModel != null && cricketFilterModel.size > 0) {
            for (i in 0 until cricketFilterModel.size) {
                val model = cricketFilterModel.get(i)
                if (model.isCheck) {
                    filterCount++
                    ids = if (AppUtils.isEmptyString(ids)) {
                        model.id
                    } else {
                        ("$ids,${model.id}")
                    }
                }
            }
        }

        return ids
    }

    /**
     * Loads the first page with reset false: while baseResponse is null the response builds a new
     * adapter; otherwise it is appended through addData.
     */
    fun refreshFeed() {
        if (isAdded) {
            loadFeed(null, null, reset = false)
            updateLocationLabel(filterCount)
        }
    }

    /**
     * Null nextPage and datetime ask for the first page; onLoadMoreRequested passes the values
     * from the last page. The closure is stored first so onStop can replay this exact call.
     */
    fun loadFeed(
            nextPage: Long?,
            datetime: Long?,
            reset: Boolean = false
    ) {
        lastFeedLoad = { loadFeed(nextPage, datetime, reset) }
        // The full progress bar shows only before any server page; after that the swipe spinner or
        // the load-more footer shows progress.
        if (baseResponse == null) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
        canLoadMore = false
        // A full first-page reload also clears the scroll-to-top flag.
        if (nextPage == null && datetime == null && reset) {
            isScrollToTop = false
        }
        isLoading = true
        // The request runs under the "getMarketPlaceFeed" tag that onStop cancels, sending the
        // filters, paging values, page size and whether the cache is empty.
        ApiClient.execute(
                "getMarketPlaceFeed",
                NorviRex.apiService.getMarketFeeds(
                        AppUtils.getAuthToken(activity),
                        NorviRex.getInstance().accessToken2,
                        cityIds,
                        filterIds,
                        nextPage,
                        datetime,
                        pageSize,
                        AppUtils.isEmptyString(cachedFeedJson)
                ),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            canLoadMore = true
                            isLoading = false
                            progressBar?.visibility = View.GONE
                            mSwipeRefreshLayout.isRefreshing = false
                            // Error code 1998 shows no dialog; the code also reaches
                            // updateEmptyView in its cityId parameter, which checks it for 1998.
                            if (error.code != 1998) {
                                if (activity != null) {
                                    DialogUtils.showError(activity!!, error.message)
                                }
                            }
                            Logger.log("getMarketPlaceFeed err " + error.message)

                            // The empty view replaces the list only when no server items are
                            // shown, so an error while paging keeps the list.
                            if (feedList.isEmpty()) {
                                updateEmptyView(error.code, true)
                            }
                            return
                        }
                        val dataList = java.util.ArrayList<MarketPlaceFeed>()
                        try {
                            val jsonArray = result!!.jsonArray

                            Logger.log("getMarketPlaceFeed response " + jsonArray.toString())

                            // On a first-page request filtered to exactly the user's own city with
                            // no category filter, an empty result taps btnAction in code, which
                            // acts on its current text. With cityId 7, cityIds "7" and filterIds
                            // null, an empty array triggers it.
                            if (nextPage == null && cityIds != null && cityIds == cityId.toString() && filterIds == null) {
                                if (jsonArray != null && jsonArray.length() == 0) {
                                    btnAction.callOnClick()
                                }
                            }

                            // The page's server time is kept in the host activity's cachedId; the
                            // cast requires NewsFeedActivity.
                            if (result.page != null) {
                                (activity as NewsFeedActivity).cachedId = result.page.serverdatetime
                            }

                            for (index in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(index)
                                val feed = MarketPlaceFeed(jsonObject)
                                if (feed.getItemType() != 0) {
                                    dataList.add(feed)
                                }
                            }
                            // First server page: the raw array, type 0 items included, is cached
                            // for the next start; a new adapter is built over feedList with stable
                            // ids and load-more bound to this fragment; the first-run tours then
                            // start.
                            if (baseResponse == null) {
                                feedList.clear()
                                val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
                                pref!!.putString("pref_market_feed_data", jsonArray.toString())
                                baseResponse = result
                                feedList.addAll(dataList)
                                val marketPlaceFeedAdapter = MarketPlaceFeedAdapter(this@MarketPlaceFeedFragment, feedList)

                                setAdapter(marketPlaceFeedAdapter)
                                marketPlaceFeedAdapter.setHasStableIds(true)
                                marketPlaceFeedAdapter.setEnableLoadMore(true)

                                rvDashboard.adapter = marketPlaceFeedAdapter
                                marketPlaceFeedAdapter.setOnLoadMoreListener(
                                        this@MarketPlaceFeedFragment,
                                        rvDashboard
                                )
                                // A response without paging data ends the footer at once, so no
                                // load-more follows.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    marketPlaceFeedAdapter.loadMoreEnd(true)
                                }

                                showPostOptionsHelpIfNeeded()
                            } else {
                                // Later pages: a reset replaces all adapter data, otherwise the
                                // page is appended and the footer completed. The adapter was built
                                // by the first-page branch, which set baseResponse.
                                baseResponse = result
                                if (reset) {
                                    marketPlaceFeedAdapter!!.data.clear()
                                    feedList.clear()
                                    feedList.addAll(dataList)
                                    marketPlaceFeedAdapter!!.setNewData(dataList)
                                    marketPlaceFeedAdapter!!.setEnableLoadMore(true)
                                } else {
                                    marketPlaceFeedAdapter!!.addData(dataList)
                                    marketPlaceFeedAdapter!!.loadMoreComplete()
                                }
                                // A next page of 0 from the server means no more pages, so the
                                // footer shows its end state.
                                if (baseResponse != null && baseResponse?.hasPage() == true && baseResponse?.page?.nextPage == 0L) {
                                    marketPlaceFeedAdapter!!.loadMoreEnd(true)
                                }
                            }
                            // canLoadMore and isLoading are restored on success or error, and
                            // again after the catch blocks, so a parse exception does not leave
                            // a load marked as running.
                            canLoadMore = true
                            isLoading = false
                            progressBar.visibility = View.GONE
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            progressBar.visibility = View.GONE
                            mSwipeRefreshLayout.isRefreshing = false
                            if (activity != null) {
                                DialogUtils.showError(activity!!, getString(R.string.something_wrong))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            progressBar.visibility = View.GONE
                            mSwipeRefreshLayout.isRefreshing = false
                            if (activity != null) {
                                DialogUtils.showError(activity!!, getString(R.string.something_wrong))
                            }
                        }
                        canLoadMore = true
                        isLoading = false
                        // Every response, failed parse included, ends by choosing between the list
                        // and the empty view from feedList.
                        if (feedList.isNotEmpty()) {
                            updateEmptyView(0, false)
                        } else {
                            updateEmptyView(0, true)
                        }
                        mSwipeRefreshLayout.isRefreshing = false
                    }
                }
        )
    }

    /**
     * Unchecks every option in all three lists, clears the count and id strings, and reloads the
     * first page. baseResponse is kept, so the reset branch replaces the adapter data rather than
     * building a new adapter.
     */
    fun resetFilters() {
        for (i in 0 until marketPlaceCities.size) {
            marketPlaceCities[i].isCheck = false
        }
        for (i in 0 until cricketServices.size) {
            cricketServices[i].isCheck = false
        }
        for (i in 0 until cricketProducts.size) {
            cricketProducts[i].isCheck = false
        }

        filterCount = 0
        updateLocationLabel(0)
        cityIds = null
        filterIds = null
        loadFeed(null, null, reset = true)
    }

    /**
     * Same pattern as the post tour, but only the language choice and a tap on the target are
     * handled, and the target tap ends the chain. The highlight padding is -4 dp here.
     */
    private fun showLocationHelp(targetView: View?) {
        val pref = PreferenceStore.getInstance(activity, PrefKeys.PREF_NAME)
        pref!!.putBoolean("pref_kay_ad_locations_help", true)
        if (targetView == null) {
            return
        }

        val tourListener = ViewActionListener { actionId, _ ->
            if (actionId == R.id.tvShowCaseLanguage) {
                AppUtils.showLanguageDialog(activity)
                dismissTour()
                showLocationHelp(targetView)
            } else if (actionId == targetView.id) {
                dismissTour()
            }
        }

        tourView?.dismiss()
        tourView = ShowcaseView(activity, targetView)
        tourView?.apply {
            setShape(1)
            setTitle(AppUtils.getLocalizedString(activity, R.string.location_change))
            setDescription(AppUtils.getLocalizedString(activity, R.string.location_change_help))
            setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
            addClickListener(R.id.tvShowCaseLanguage, tourListener)
            addClickListener(targetView.id, tourListener)
            setHighlightPadding(AppUtils.dpToPx(activity, -4))
        }
        tourView?.show()
    }

    fun dismissTour() {
        tourView?.dismiss()
    }

    /**
     * Builds the filter button label from the first city id in cityIds, resolved through the cache
     * manager and, failing that, through marketPlaceCities. count is the total filterCount,
     * categories included. With city "Pune" and count 3 the label is "Pune + 2 more", and with
     * count 1 it is "Pune". With no name found it is the location placeholder followed by " + 3
     * more". City ids must be numeric, or toInt throws.
     */
    fun getLocationText(count: Int): String {
        var text: String? = ""
        if (cityIds != null) {
            val cityArray = cityIds?.split(",")
            val locLen = cityArray?.size ?: 0
            if (locLen > 0) {
                val cityName = NorviRex.getInstance().cacheManager.getCityName(cityArray!![0].toInt())
                text = cityName
                if (text.isNullOrEmpty()) {
                    for (i in 0 until marketPlaceCities.size) {
                        if (marketPlaceCities[i].id.toInt() == cityArray[0].toInt()) {
                            text = marketPlaceCities[i].name
                        }
                    }
                }
            }
        }
        text = if (text.isNullOrBlank()) {
            getString(R.string.location_in_square) + " + $count more"
        } else {
            "$text" + if (count > 1) (" + " + (count - 1) + " more") else ""
        }

        return text!!
    }

    /**
     * Scrolls to the top with tracking held back, then posts the refresh through the refresh
     * layout's message queue; the posted step clears the flag and reloads unless a load is running
     * or the 20-second limit applies.
     */
    fun scrollToTopAndRefresh() {
        if (rvDashboard != null && isAdded) {
            isScrollToTop = true
            rvDashboard.smoothScrollToPosition(0)

            mSwipeRefreshLayout.post {
                isScrollToTop = false
                if (isLoading == true) {
                    return@post
                }

                if (shouldRefreshFeedOnPullToRefresh()) {
                    // Setting isRefreshing in code does not call the refresh listener, so loadFeed
                    // is called directly here.
                    mSwipeRefreshLayout.isRefreshing = true
                    lastRefreshTime = System.currentTimeMillis()
                    baseResponse = null
                    loadFeed(null, null, reset = true)
                }
            }
        }
    }

    // Allows a reload only on the first refresh or 20 seconds after the last one
    private fun shouldRefreshFeedOnPullToRefresh(): Boolean {
        // A refresh 15 s after the last gives false and one after 25 s gives true; a time of 0
        // means no refresh yet and gives true.
        if (lastRefreshTime > 0) {
            val timeDifference = System.currentTimeMillis() - lastRefreshTime
            if (timeDifference < 20000) {
                return false
            }
            return true
        } else if (lastRefreshTime == 0L) {
            return true
        }
        return false
    }

    override fun onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested")
        // When loading is busy or there is no next page, the footer is ended after 1500 ms, but
        // only if canLoadMore is still set and no next page is known by then.
        if (!isLoading && canLoadMore) {
            // Called by the adapter when the footer comes into view; an idle load with a known
            // next page requests it with the paging values from the last page.
            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                loadFeed(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime,
                    reset = false
                )
            } else {
                val handler = Handler()
                handler.postDelayed({
                    if (canLoadMore) {
                        marketPlaceFeedAdapter!!.loadMoreEnd(true)
                    }
                }, 1500)
            }
        } else {
            val handler = Handler()
            handler.postDelayed({
                if (canLoadMore && baseResponse?.page?.hasNextPage() != true) {
                    marketPlaceFeedAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    // Collects the ids of all post cards and remembers the index of the clicked one
    private fun getMarketPlaceIdList(position: Int): ArrayList<Int> {

        // Collects post ids in list order and records the clicked card's index among them. For
        // data [post A, start-selling card, post B] and position 2 the result is [A, B] with
        // selectedPosition 1. A position that is not a post leaves selectedPosition at its old
        // value.
        val marketPlaceIds = ArrayList<Int>()

        if (marketPlaceFeedAdapter != null) {
            for (i in 0 until marketPlaceFeedAdapter!!.data.size) {

                if ((marketPlaceFeedAdapter!!.data[i] as MarketPlaceFeed).getItemType() == MarketPlaceFeed.TYPE_POST) {
                    marketPlaceIds.add((marketPlaceFeedAdapter!!.data[i] as MarketPlaceFeed).marketPlaceId)
                    if (position == i)
                        selectedPosition = marketPlaceIds.lastIndex
                }

            }
        }
        return marketPlaceIds
    }

    /**
     * Sends "like" or "unlike" depending on the card's current state and changes the row only
     * after success; errors are only logged. The row is found by the position captured at tap
     * time.
     */
    private fun likeFeed(
            item: MarketPlaceFeed?,
            position: Int,
            view: View
    ) {
        Logger.log("is like ${item?.isLike}")

        ApiClient.execute(
                "setMarketPlaceFeedLike",
                NorviRex.apiService.likeMarketPlace(
                        AppUtils.getAuthToken(activity),
                        NorviRex.getInstance().accessToken2,
                        item?.id,
                        if (item?.isLike == 1) "unlike" else "like"
                ),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.log("err $error")
                            return
                        }
                        try {
                            val jsonObject = result!!.jsonObject
                            if (jsonObject != null) {
                                Logger.log("setMarketPlaceFeedLike $jsonObject")
                                Logger.log("POSITION  $position")
                                AppUtils.animateView(activity, view.findViewById<View>(R.id.tvLike))

                                // item was read from data at tap time, so it is normally this same
                                // row object, and the order matters: totalLikes is computed from
                                // isLike before isLike flips. isLike 1 with 5 likes gives 4 likes
                                // and isLike 0.
                                marketPlaceFeedAdapter?.let {
                                    it.data[position]?.let { t ->
                                        t.totalLikes =
                                                if (item != null && item.isLike == 1) item.totalLikes - 1
                                                else item?.totalLikes!! + 1
                                    }
                                    it.data[position]?.let { t ->
                                        t.isLike =
                                                if (item!!.isLike == 1) 0 else 1
                                    }
                                }
                                marketPlaceFeedAdapter?.notifyItemChanged(position)
                                trackFilterAction("Like", item)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Sends "bookmark" or "unbookmark" from the card's current state and changes the row only
     * after success, under the same request tag as likeFeed; errors are only logged.
     */
    private fun bookmarkFeed(
            item: MarketPlaceFeed?,
            position: Int,
            view: View
    ) {
        Logger.log("is Bookmark ${item?.isBookmark}")

        ApiClient.execute(
                "setMarketPlaceFeedLike",
                NorviRex.apiService.bookmarkMarketPlace(
                        AppUtils.getAuthToken(activity),
                        NorviRex.getInstance().accessToken2,
                        item?.id,
                        if (item?.isBookmark == 1) "unbookmark" else "bookmark"
                ),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.log("err $error")
                            return
                        }
                        try {
                            val jsonObject = result!!.jsonObject
                            if (jsonObject != null) {
                                Logger.log("setMarketPlaceFeedLike $jsonObject")
                                Logger.log("POSITION  $position")

                                AppUtils.animateView(activity, view)
                                // When item is the row object itself, the first block flips
                                // isBookmark before the second reads it, so viewSavedCollection
                                // turns true right after bookmarking and false after
                                // unbookmarking.
                                marketPlaceFeedAdapter?.let {
                                    it.data[position]?.let { t ->
                                        t.isBookmark =
                                                if (item?.isBookmark == 1) 0 else 1
                                    }
                                    it.data[position]?.let { t ->
                                        t.viewSavedCollection =
                                            item?.isBookmark == 1 || false
                                    }
                                }
                                marketPlaceFeedAdapter?.notifyItemChanged(position)
                                trackFilterAction("Bookmark", item)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Card view kept while the storage permission is requested, so onRequestPermissionsResult can
     * still share it.
     */
    private var shareView: View? = null

    /**
     * Index of the tapped card among post ids, written by getMarketPlaceIdList and read right
     * after as an intent extra.
     */
    var selectedPosition = 0

    /**
     * false shows the list and header; true hides them and shows the empty view with its button.
     * The first parameter is only compared with 1998: loadFeed passes an error code or 0, and
     * loadCachedFeed passes its own cityId.
     */
    private fun updateEmptyView(
            cityId: Int,
            visible: Boolean = true
    ) {
        if (!visible) {
            viewEmpty!!.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
            layHeader.visibility = View.VISIBLE
        } else {
            mSwipeRefreshLayout.visibility = View.GONE
            layHeader.visibility = View.GONE
            viewEmpty!!.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            // 1998: the marketplace service is down
            if (cityId == 1998) {
                ivImage!!.visibility = View.GONE
                btnAction.text = getString(R.string.go_to_my_match)
                tvDetail.text = getString(R.string.market_server_down_msg)
            } else {
                ivImage!!.visibility = View.VISIBLE
                // The button's click handler reads this text back, so the text picks the button's
                // action.
                if (filterCount > 0) {
                    btnAction.text = getString(R.string.reset_filter)
                } else {
                    btnAction.text = getString(R.string.post)
                }
            }
        }
    }

    /**
     * Only RESULT_OK results count. Filter results are applied and the first page reloaded; seller
     * and draft results open the seller profile when "is_ad_draft" is true and otherwise reload
     * the first page.
     */
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILTER) {
                Logger.logInfo("onActivityResult", "player profile")
                if (data != null) {
                    onFilterResult(data)
                    loadFeed(null, null, reset = true)
                }
            } else if (requestCode == REQUEST_SELLER_PROFILE || requestCode == REQUEST_POST_DRAFT) {
                if (data != null && data.hasExtra("is_ad_draft") && data.extras?.getBoolean("is_ad_draft", false)!!) {
                    openSellerProfileScreen()
                } else {
                    loadFeed(null, null, reset = true)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // 102 is the code used in shareWithPermission; the grant is checked again through
        // checkSelfPermission rather than through grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                            activity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareFeedImage(shareView)
            } else {
                if (activity != null) {
                    DialogUtils.showError(activity!!, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Below API 23 there are no runtime permissions, so the card is shared at once; otherwise a
     * granted storage permission shares it, and a missing one shows an explanation dialog in which
     * only a tap on a view with id btnAction starts the request.
     */
    private fun shareWithPermission(shareView: View?) {
        if (shareView == null) {
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeedImage(shareView)
        } else {
            if (ContextCompat.checkSelfPermission(
                            activity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareFeedImage(shareView)
            } else {
                val onClickListener = View.OnClickListener {
                    when (it.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                            )
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
            }
        }
    }

    /**
     * Builds the share text from the title, left blank when empty, and the link. With image mode
     * on, the bitmap goes straight to the system share; otherwise a share sheet gets the bitmap
     * and its arguments and is added through the child fragment manager, but only while the
     * fragment is attached.
     */
    private fun shareFeedImage(shareView: View?) {
        if (shareView == null) return

        val shareText = if (AppUtils.isEmptyString(shareTitle)) {
            getString(R.string.share_market_place_post, "", shareUrl) + " " + getString(R.string.share_via_app)
        } else {
            getString(R.string.share_market_place_post, shareTitle, shareUrl) + " " + getString(R.string.share_via_app)
        }


        if (isShareImage) {
            AppUtils.shareImage(activity, createShareBitmap(shareView), shareText)
        } else {
            val contentName = getString(R.string.market_place)
            val shareSheet = ShareBottomSheetFragment.newInstance(createShareBitmap(shareView))
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "NewsFeed share")
            args.putString("extra_share_content_name", contentName)
            shareSheet.arguments = args
            if (isAdded) {
                val ft: FragmentTransaction = childFragmentManager.beginTransaction()
                ft.add(shareSheet, shareSheet.tag)
                ft.commit()
            }
        }
    }

    /**
     * Sends one view, click or call record; the response is only logged, and onStop cancels the
     * request through its tag.
     */
    private fun sendFeedViewAndClick(requestBody: JsonObject) {

        ApiClient.execute(
                "set-market-place-feed-view-and-click",
                NorviRex.apiService.setMarketPlaceFeedViewAndClick(
                        AppUtils.getAuthToken(activity),
                        NorviRex.getInstance().accessToken2,
                        requestBody
                ),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.log("err $error")
                            return
                        }

                        try {
                            val jsonObject = result?.jsonObject
                            Logger.logJson(jsonObject.toString())

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
        )
    }

    fun setShareImageMode(isShare: Boolean) {
        isShareImage = isShare
    }

    // Renders the card with the logo above it and the website link below it
    private fun createShareBitmap(view: View): Bitmap? {
        try {
            // The view must already be laid out; a width or height of 0 makes createBitmap throw,
            // and the method then returns null.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val logo = BitmapFactory.decodeResource(
                    resources, R.drawable.norvirex_logo
            )
            view.draw(canvas)

            val label = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val labelCanvas = Canvas(label)

            // The typeface is loaded from the asset path named by a string resource.
            val face: Typeface? = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = face
            paint.textSize = 40f
            val text = getString(R.string.website_link)
            // Text is centered horizontally, 40 px in size, with its baseline 30 px down the
            // strip.
            labelCanvas.drawText(text, (labelCanvas.width / 2).toFloat(), 30f, paint)

            val finalBitmap = Bitmap.createBitmap(
                    bitmap.width,
                    bitmap.height + logo.height + label.height,
                    Bitmap.Config.ARGB_8888
            )
            val latestCanvas = Canvas(finalBitmap)

            latestCanvas.drawColor(
                    ContextCompat.getColor(
                            activity!!,
                            R.color.white
                    )
            )

            latestCanvas.drawBitmap(logo, (bitmap.width / 2 - logo.width / 2).toFloat(), 10f, null)
            latestCanvas.drawBitmap(bitmap, 0f, logo.height + 20f, null)
            latestCanvas.drawBitmap(label, 0f, logo.height + bitmap.height + 30f, null)

            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * A count of 0 shows the location placeholder; any other count shows getLocationText. The
     * options menu is then invalidated so the host builds it again.
     */
    private fun updateLocationLabel(filterCount: Int) {

        if (filterCount == 0) {
            tvPostLocation?.text = getString(R.string.today_ads_in, "")
            tvChangeLocation?.text =
                    getString(R.string.location_in_square)
        } else {
            tvPostLocation?.text = getString(R.string.today_ads_in, "")
            tvChangeLocation?.text = "${getLocationText(filterCount)}"
        }
        activity?.invalidateOptionsMenu()
    }

}
