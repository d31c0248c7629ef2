/*
 * Shows a paged feed of "looking for" posts that can be filtered by city, post type and ball type,
 * with pull-to-refresh, load-more, a cached first page and a chain of one-time showcase tutorials.
 * On view creation, setupViews picks a default city and sets filterCount to 1, then the cached
 * JSON from preferences fills an adapter and the header label is drawn. loadFeed drives every
 * network load: a null baseResponse makes the next result count as a first page, which builds a
 * new adapter and rewrites the cache, while later results replace or append rows. Filter state
 * lives in the three FilterModel lists and the three comma-joined id strings, and filterCount is
 * counted up while those strings are built. The loading, canLoadMore and lastRefreshTime fields
 * decide whether refresh and load-more requests may start.
 */
package app.lookingfor

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import core.listener.RecyclerScrollListener
import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.logging.core.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity
import com.norvirex.norvirex.lookingfor.LookingForPostActivity
import com.norvirex.norvirex.lookingfor.MyLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.RelevantLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.Gson
import com.xenione.libs.swipemaker.SwipeLayout
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 *
 */
class LookingForFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, LookingForAdapter.ItemActionListener {

    /**
     * Replaced whenever restoreCachedFeed or a first-page load builds a new adapter, so click
     * handlers re-read this field and check it for null instead of keeping a reference.
     */
    var adapter: LookingForAdapter? = null
    /**
     * Set false when loadFeed starts and true once its response arrives, errors included;
     * onLoadMoreRequested starts no request while it is false.
     */
    private var canLoadMore = false
    /**
     * Last feed response; its page supplies the nextPage and datetime cursor for load-more. Null
     * means the next loadFeed result is handled as a first page, so both refresh paths clear it
     * before calling loadFeed.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of loadFeed until its callback resets it; refresh and load-more requests
     * are refused while it is set.
     */
    private var loading = false
    /**
     * Time in milliseconds of the last accepted refresh. Zero means no refresh has happened yet,
     * which skips the 20-second cooldown check.
     */
    private var lastRefreshTime = 0L
    /**
     * Stays -1 until setupViews fills in the user's city or the stored one; the feed error path
     * compares cityIds with it to detect the default-only filter.
     */
    var cityId = -1
    /**
     * Comma-joined ids of the checked cities sent to the feed API; null means no city filter.
     * typeIds and ballTypeIds below follow the same rule.
     */
    private var cityIds: String? = null
    private var typeIds: String? = null
    private var ballTypeIds: String? = null
    /**
     * Number of checked filters across all three lists. buildFilterIds only ever adds to it, so
     * callers that rebuild every id string reset it to 0 first. The header and the empty-state
     * button label change once it is above 0.
     */
    var filterCount = 0
    /**
     * Showcase shown at the moment; every show method dismisses the previous one before it builds
     * a new one.
     */
    var tutorial: ShowcaseView? = null

    /**
     * Rows asked for per page in each feed request.
     */
    private val pageSize = 20
    /**
     * Backing list handed to the adapter on a first page; the error path and the empty-state check
     * read its size.
     */
    var lookingForList = ArrayList<LookingFor>()
    /**
     * Filter options are appended by loadFilterCities, handed to the filter screen and replaced by
     * the lists that screen returns. types and ballTypes below work the same way.
     */
    var cities = ArrayList<FilterModel>()
    var types = ArrayList<FilterModel>()
    var ballTypes = ArrayList<FilterModel>()
    /**
     * Raw JSON array of the cached first page, read by restoreCachedFeed; whether it is empty is
     * passed as the last argument of the feed request.
     */
    private var feedJson = ""

    /**
     * Text in front of the location in the header, e.g. the label of the checked post type.
     */
    private var headerPrefix = ""

    /**
     * Location part of the header; it is also the clickable part.
     */
    private var headerLocation = ""

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult.
     */
    companion object {
        val filterRequestCode = 501
        val postRequestCode = 502
    }

    /**
     * Pull-to-refresh handler. When offline it stops the spinner and shows a message. Otherwise it
     * reloads the first page only if no load is running and either no refresh has happened yet or
     * 20 seconds have passed since the last one; any other case just stops the spinner. Example: a
     * refresh at 0 s is accepted, one at 15 s is dropped, one at 25 s is accepted.
     */
    override fun onRefresh() {
        if (!AppUtils.isNetworkAvailable(activity)) {
            view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
            activity?.let { DialogUtils.showMessage(it, getString(R.string.alert_no_internet_found)) }
            return
        }

        if (!loading) {
            val now = System.currentTimeMillis()
            val cooldown = 20_000L   // 20 seconds cooldown
            // Don't allow refresh if the cool-down window hasn't elapsed since last refresh.
            if (lastRefreshTime > 0L && now - lastRefreshTime >= cooldown) {
                lastRefreshTime = now
                // Clearing the response makes loadFeed rebuild the adapter and rewrite the cache
                // instead of taking the replace-or-append path.
                baseResponse = null
                loadFeed(null, null, true, false)
            } else if (lastRefreshTime == 0L) {
                lastRefreshTime = now
                baseResponse = null
                loadFeed(null, null, true, false)
            } else {
                // user tried again too soon -> stop refreshing
                view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
            }
        } else {
            // already loading -> stop refreshing animation
            view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
        }
    }

    /**
     * Called by the adapter when the list nears its end. If a load is running, paging is blocked,
     * or the last response has no next page, load-more is ended 1.5 s later. Otherwise the next
     * page is requested with the page's nextPage and datetime as cursor, and the new rows are
     * appended.
     */
    override fun onLoadMoreRequested() {
        AppLogger.debug("onLoadMoreRequested")

        if (loading || !canLoadMore) {
            // canLoadMore is read when the delayed block runs, not now, so a request that finished
            // in the meantime still lets loadMoreEnd run.
            Handler().postDelayed({ if (canLoadMore) adapter!!.loadMoreEnd(true) }, 1500)
            return
        }

        if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            // clearList false sends the response down the append branch, and addHeader false makes
            // errors fall back to the cache.
            loadFeed(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false, false)
        } else {
            Handler().postDelayed({ if (canLoadMore) adapter!!.loadMoreEnd(true) }, 1500)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_looking_for, container, false)
    }

    /**
     * setupViews has to run first because it sets cityIds and filterCount, which the header label
     * reads. No network load is started here; the cached rows fill the list until a refresh or
     * filter change calls loadFeed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupClickListeners()

        // show the cached posts right away
        restoreCachedFeed(0, false)
        updateHeaderLabel(filterCount)
    }

    /**
     * Shows the posts cached from the last first-page response.
     *
     * @param errorCode Error code passed on to the empty state.
     * @param showError Whether to show the empty state when there is no cache.
     */
    private fun restoreCachedFeed(errorCode: Int, showError: Boolean) {
        // Key written by loadFeed's first-page branch with the raw response array.
        feedJson = PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getString("pref_looking_feed_data")
        if (!AppUtils.isEmptyString(feedJson)) {
            try {
                val list = ArrayList<LookingFor>()
                val data = JSONArray(feedJson)
                AppLogger.debug("old data $data")
                for (f in 0 until data.length()) {
                    val lf = LookingFor(data.getJSONObject(f))
                    // Rows with itemType 0 are dropped, the same filter loadFeed applies.
                    if (lf.itemType != 0) {
                        list.add(lf)
                    }
                }
                // This adapter gets neither the load-more listener nor the item action listener;
                // only loadFeed's first-page branch attaches those.
                adapter = LookingForAdapter(R.layout.item_both_side_swipe, list)
                view?.findViewById<RecyclerView>(R.id.rvDashboard)?.adapter = adapter
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (showError) {
            showEmptyState(true, "", errorCode)
        }
    }

    /**
     * Wires the row child clicks, the scroll-driven header animation and the header and
     * empty-state buttons. Several lookups use view!!, so this must run after onCreateView has
     * returned a view.
     */
    fun setupClickListeners() {
        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.addOnItemTouchListener(object : OnItemClickListener() {
            // Only taps on foregroundView are handled. Closed posts are ignored and guests get the
            // login dialog. A user's own post opens openLookingForType, and other posts open the
            // details dialog when they carry a comment, or go straight to contactLookingFor when
            // they do not.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (this@LookingForFragment.adapter == null) {
                    return
                }
                // The row is read from the fragment's own adapter, not the adapter parameter, and
                // position indexes its data list.
                val lf = this@LookingForFragment.adapter!!.data[position] as LookingFor
                // if post closed.. do nothing
                if (lf.isClosed!!) {
                    return
                }
                when (view!!.id) {
                    R.id.foregroundView -> {
                        if (NorviRex.getInstance().isUserMissing) {
                            AppUtils.showLoginDialog(activity)
                            return
                        } else {
                            if (lf.userId!! == NorviRex.getInstance().currentUser.userId) {
                                openLookingForType(lf)
                                return
                            }

                            if (lf.userId!! == NorviRex.getInstance().currentUser.userId) {
                                return
                            }

                            if (!AppUtils.isEmptyString(lf.comment)) {
                                // The dialog is hosted by the child fragment manager and gets the
                                // post as the parcelable "extra_looking_data".
                                val ft = childFragmentManager
                                val dialog = LookingForDetailsDialog.newInstance()
                                val args = Bundle()
                                args.putParcelable("extra_looking_data", lf)
                                dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0)
                                dialog.arguments = args
                                dialog.isCancelable = true
                                dialog.show(ft, "fragment_alert")
                            } else {
                                contactLookingFor(lf)
                            }
                        }
                    }
                }
            }

            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (this@LookingForFragment.adapter == null) {
                    return
                }
            }
        })

        // Scrolling up collapses the header card into a flat bar, and scrolling down brings its
        // margins and rounded corners back.
        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.addOnScrollListener(object : RecyclerScrollListener() {
            override fun onScrolledUp() {
                collapseCardHeader()
            }

            override fun onScrolledDown() {
                expandCardHeader()
            }
        })
        // The avatar opens the user's own posts with postRequestCode, so whatever that screen
        // returns is handled in onActivityResult.
        view?.findViewById<CircleImageView>(R.id.imgPlayer)?.setOnClickListener {
            if (NorviRex.getInstance().isUserMissing) {
                AppUtils.showLoginDialog(activity)
            } else {
                // open my looking for posts list
                val intent = Intent(activity, MyLookingForPostListActivityKt::class.java)
                startActivityForResult(intent, postRequestCode)
                AppUtils.setTransition(activity, true)
                // Analytics failures are only logged, so they never block navigation.
                try {
                    AnalyticsHelper.getInstance(activity!!).logEvent("looking_for_my_active_posts_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Opens the new-post screen; its result comes back under postRequestCode as well.
        view!!.findViewById<LinearLayout>(R.id.layPostOptions).setOnClickListener {
            // open the new post screen
            if (NorviRex.getInstance().isUserMissing) {
                AppUtils.showLoginDialog(activity)
            } else {
                val intent = Intent(activity, LookingForPostActivity::class.java)
                startActivityForResult(intent, postRequestCode)
                AppUtils.setTransition(activity, true)
                try {
                    AnalyticsHelper.getInstance(activity!!).logEvent("looking_for_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        view!!.findViewById<TextView>(R.id.tvChangeLocation)?.setOnClickListener {
            onChangeLocationClick()
        }
        // The button's label, set by showEmptyState, picks its action. The go_to_my_match label
        // hands over to the host activity's section. Otherwise it resets filters when any are
        // applied, or opens the post screen when none are. The cast requires the host to be
        // NewsFeedActivity.
        view!!.findViewById<Button>(R.id.btnAction).setOnClickListener {
            val action = view!!.findViewById<Button>(R.id.btnAction).text.toString()
            if (action == getString(R.string.go_to_my_match)) {
                (activity as NewsFeedActivity).showMyCricketSectionTwo()
                return@setOnClickListener
            }
            if (filterCount > 0) {
                resetFilters()
            } else {
                // Open post dialog
                view!!.findViewById<LinearLayout>(R.id.layPostOptions).callOnClick()
            }
        }
        // The empty-state image resets filters too.
        view!!.findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            resetFilters()
        }
    }

    /**
     * Sets up the list with 6 dp side padding and 4 dp bottom padding, hooks pull-to-refresh, and
     * then picks the default city filter. If cityId is still -1 and a user is signed in, the
     * user's cityId is used; in every other case the stored pref_city_id is read. Both branches
     * leave cityIds holding that one id and filterCount at 1. Example: a user with cityId 7 ends
     * with cityIds "7" and filterCount 1.
     */
    fun setupViews() {
        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.setPadding(AppUtils.dpToPx(activity, 6), 0, AppUtils.dpToPx(activity, 6), AppUtils.dpToPx(activity, 4))
        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.itemAnimator = null
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.setOnRefreshListener(this)
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color, R.color.orange_dark, R.color.blue)
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.setVisibility(View.VISIBLE)
        if (!NorviRex.getInstance().isUserMissing) {
            NorviRex.getInstance().currentUser
            view!!.findViewById<TextView>(R.id.tvWhatLookingFor).text = getString(R.string.what_are_you_looking_for)
        } else {
            view!!.findViewById<TextView>(R.id.tvWhatLookingFor).text = getString(R.string.what_are_you_looking_for)
        }
        if (cityId == -1 && !NorviRex.getInstance().isUserMissing) {
            val user = NorviRex.getInstance().currentUser
            cityId = user!!.cityId
            cityIds = cityId.toString()
            filterCount = 1
        } else {
            cityId = PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getInt("pref_city_id")
            cityIds = cityId.toString()
            filterCount = 1
        }
    }

    /**
     * Lets the host open the post screen by simulating a tap on layPostOptions, and does nothing
     * before the view exists.
     */
    fun openPostOptions() {
        if (view?.findViewById<LinearLayout>(R.id.layPostOptions) != null) {
            view?.findViewById<LinearLayout>(R.id.layPostOptions)!!.callOnClick()
        }
    }

    /**
     * Contacts the poster by call, WhatsApp or chat, as the post asks.
     */
    fun contactLookingFor(lf: LookingFor?) {
        try {
            AnalyticsHelper.getInstance(activity!!).logEvent("looking_for_card_action", "activity type", "CTA")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (lf?.howToContact!!.equals("call", ignoreCase = true)) {
            try {
                // The number is the country code followed by the mobile: "+1" and "5550100" give
                // "tel:+15550100". If no app can handle the intent, the device-not-supported
                // message is shown.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + lf!!.countryCode + lf.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.let { DialogUtils.showMessage(it, getString(R.string.error_device_not_supported)) }
            }
        } else if (lf!!.howToContact!!.equals("whatsapp", ignoreCase = true)) {
            val message = if (NorviRex.getInstance().isUserMissing)
                getString(R.string.market_contact_text_guest, lf.userName)
            else
                getString(R.string.market_contact_text, lf?.userName, NorviRex.getInstance().currentUser?.name)
            AppUtils.openWhatsApp(activity, getString(R.string.looking_for_contact_text), lf.countryCode + lf.mobile)
        } else if (lf.howToContact!!.equals("chat", ignoreCase = true)) {
            val userId = lf.userId
            if (userId != null) {
                (activity as NewsFeedActivity).startChat(userId, "looking", 0, getString(R.string.looking_for_contact_text))
            }
        }
    }

    /**
     * Skips the request once both the relevant-post popup and the filter help have been shown.
     * Otherwise it asks the API for the user's relevant post type: if the popup was already shown
     * it asks the host for the filter help, and if not it shows the popup. It needs a signed-in
     * user, since currentUser!! throws otherwise; loadFeed only calls it after checking
     * isUserMissing.
     */
    private fun fetchRelevantPost() {
        if (PreferenceStore.getInstance(activity, PrefKeys.prefName).getBoolean("pref_get_my_relavent_post", false) &&
                PreferenceStore.getInstance(activity, PrefKeys.prefName).getBoolean("pref_key_looking_filter_help", false)) {
            // relevant post popup and filter help were already shown
            return
        }

        val call = NorviRex.apiClient.getRelevantLookingForType(AppUtils.getApiKey(activity), NorviRex.getInstance().currentUser!!.accessToken)
        ApiClient.callApi("getMyRelaventPostData", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The callback can arrive after the fragment is detached, and the code below needs
                // activity and view.
                if (!isAdded) return
                if (errorResponse != null) {
                    AppLogger.debug("err $errorResponse")
                    return
                }

                try {
                    val data = baseResponse!!.jsonObject
                    AppLogger.debug("getMyRelaventPostData onApiResponse: $data")
                    if (data != null) {
                        // The whole JSON object is mapped onto LookingPostAddPopUp with Gson.
                        val popUpData = Gson().fromJson(data.toString(), LookingPostAddPopUp::class.java)
                        if (PreferenceStore.getInstance(activity, PrefKeys.prefName).getBoolean("pref_get_my_relavent_post", false)) {
                            //user got relavent post and showed that .. now show helper pop up
                            if (activity != null && activity is NewsFeedActivity)
                                (activity as NewsFeedActivity?)!!.showLookingFilterHelp()
                            return
                        }
                        if (popUpData != null) {
                            showRelevantPopUp(popUpData)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Only RESULT_OK is handled. A filter result is applied and the first page is reloaded with
     * addHeader true, so errors show in the empty state. A post result carrying "extra_post_type"
     * switches the host tab: 1 opens the my-cricket tab, 2 to 5 open the ecosystem tab with that
     * number, and other values are ignored. Without that extra, a post-add response opens its
     * popup, and without one the feed is refreshed if the cooldown allows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                filterRequestCode -> {
                    AppLogger.i("onActivityResultplayer profile")
                    if (data != null) {
                        applyFilterResult(data)
                        // baseResponse is not cleared here, so once a first page has loaded, the
                        // response replaces the rows in the existing adapter instead of building a
                        // new one.
                        loadFeed(null, null, true, true)
                    }

                }

                postRequestCode -> {
                    if (data != null) {
                        if (data.hasExtra("extra_post_type")) {
                            val type = data.getIntExtra("extra_post_type", 0)
                            when (type) {
                                1 -> {
                                    (activity as NewsFeedActivity).showMyCricketTab()
                                }
                                2, 3, 4, 5 -> {
                                    (activity as NewsFeedActivity).onEcosystemTabSelected(type)
                                }
                            }
                        } else {

                            val response = data.getParcelableExtra<LookingPostAddPopUp>("extra_post_add_response")
                            if (response != null) {
                                handlePostAddResponse(response)
                            } else {
                                refreshFeedIfStale()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the filter screen; loads the filter data first when no cities are known yet.
     */
    fun onChangeLocationClick() {
        // Filter options come from the server; when none are loaded yet they are fetched first and
        // the filter screen opens from that callback.
        if (cities.size == 0) {
            loadFilterCities(true, null)
        } else {
            openFilterActivity()
        }
    }

    /**
     * Clears the city and type filters, resets the header and reloads the feed.
     */
    fun resetFilters() {
        // Clears city, type and ball type check flags and all three id strings, so the reload has no filters.
        for (i in 0 until cities.size) {
            cities[i].isCheck = false
        }
        for (i in 0 until ballTypes.size) {
            ballTypes[i].isCheck = false
        }
        for (i in 0 until types.size) {
            types[i].isCheck = false
        }
        // With the count at 0 the header shows the generic text, and the empty-state button later
        // reads start_looking instead of reset_filter.
        filterCount = 0
        updateHeaderLabel(0)
        cityIds = null
        typeIds = null
        ballTypeIds = null
        // This reload skips the refresh cooldown. With all id strings null, the error path's
        // default-city check cannot match, so errors fall back to the cache.
        loadFeed(null, null, true, false)
    }

    /**
     * Shows a progress dialog and fetches the city, type and ball type options, sending no token
     * for guests. Each returned entry is appended as a FilterModel, and a city is pre-checked when
     * its id matches cityId, so cityId 7 checks the entry with city_id "7". On success it either
     * opens the filter screen or applies the popup's post type, depending on openFilter; errors
     * are shown as a message.
     */
    fun loadFilterCities(openFilter: Boolean, addPopup: LookingPostAddPopUp?) {
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiClient.getLookingForFilterData(AppUtils.getApiKey(activity), if (NorviRex.getInstance().isUserMissing) null else NorviRex.getInstance().currentUser!!.accessToken)
        ApiClient.callApi("getLookingForCitiesData", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (!isAdded) return
                if (errorResponse != null) {
                    AppLogger.debug("err $errorResponse")
                    activity?.let { DialogUtils.showMessage(it, errorResponse.message) }
                    return
                }

                try {
                    val data = baseResponse!!.jsonObject
                    AppLogger.debug("getLookingForCitiesData onApiResponse: $data")
                    if (data != null) {
                        val citiesjsonArray = data.optJSONArray("city")
                        val typesJsonArray = data.optJSONArray("type")
                        val ballType = data.optJSONArray("ball_type")

                        if (citiesjsonArray != null && citiesjsonArray.length() > 0) {
                            for (i in 0 until citiesjsonArray.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.id = citiesjsonArray.getJSONObject(i).optString("city_id")
                                    filterModel.name = citiesjsonArray.getJSONObject(i).optString("city_name")
                                    filterModel.isCheck = cityId.toString().equals(filterModel.id, ignoreCase = true)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // The model is added even when reading its fields threw, keeping
                                // whatever fields were set before the error.
                                cities.add(filterModel)
                            }
                        }
                        if (typesJsonArray != null && typesJsonArray.length() > 0) {
                            for (i in 0 until typesJsonArray.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.id = typesJsonArray.getJSONObject(i).optString("type_id")
                                    filterModel.name = typesJsonArray.getJSONObject(i).optString("type")
                                    filterModel.labelValue = typesJsonArray.getJSONObject(i).optString("type_label")
                                    filterModel.isCheck = false
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                types.add(filterModel)
                            }
                        }

                        if (ballType != null && ballType.length() > 0) {
                            for (i in 0 until ballType.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.id = ballType.getJSONObject(i).optString("ball_type_id")
                                    filterModel.name = ballType.getJSONObject(i).optString("ball_type")
                                    filterModel.isCheck = false
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                ballTypes.add(filterModel)
                            }
                        }
                        if (openFilter) {
                            openFilterActivity()
                        } else {
                            selectPostType(addPopup)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Acts only when isRelevant is 1. Negative asks the host for the filter help; positive makes
     * sure the filter options exist and then checks the popup's post type. The shown flag is saved
     * as soon as the popup opens, which lets fetchRelevantPost skip straight to the filter help
     * next time. cityIds!! throws if the response has no city list.
     */
    private fun showRelevantPopUp(addPopup: LookingPostAddPopUp) {
        AppLogger.log(addPopup.cityIds)
        AppLogger.debug("isRelevant " + addPopup.cityIds!!.size)

        if (addPopup.isRelevant != null && addPopup.isRelevant == 1) {
            val onClickListener = View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnNegative -> {
                        if (activity != null && activity is NewsFeedActivity)
                            (activity as NewsFeedActivity?)!!.showLookingFilterHelp()
                    }
                    R.id.btnPositive -> {
                        if (cities.size == 0) {
                            // Passing false makes the filter-data callback go to selectPostType
                            // instead of opening the filter screen.
                            loadFilterCities(false, addPopup)

                        } else {
                            selectPostType(addPopup)
                        }

                    }
                }
            }

            AppUtils.showPostAddPopUp(activity, addPopup.type, addPopup.color, getString(R.string.hi_name, NorviRex.getInstance().currentUser!!.name), addPopup.message, addPopup.icon, addPopup.primaryButtonText, onClickListener)
            PreferenceStore.getInstance(activity, PrefKeys.prefName).putBoolean("pref_get_my_relavent_post", true)
        }
    }

    /**
     * Shows the result of adding a post and offers to open the matching posts.
     */
    fun handlePostAddResponse(addPopup: LookingPostAddPopUp) {
        AppLogger.log(addPopup.cityIds)
        AppLogger.debug("isRelevant " + addPopup.cityIds!!.size)

        if (addPopup.isRelevant == null || addPopup.isRelevant != 1) {
            val message = addPopup.message
            if (message != null) {
                activity?.let { DialogUtils.showMessageWithTitle(it, "", message) }
            }
            refreshFeedIfStale()
        } else {
            val onClickListener = View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnNegative -> {
                        scheduleMyPostTutorial()
                        refreshFeedIfStale()
                    }
                    R.id.btnPositive -> {
                        // The card tutorial reads this flag later to decide whether the my-post
                        // tutorial follows it.
                        PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.putBoolean("pref_kay_looking_my_post_enable_help", true)
                        if (addPopup.type.equals("team", ignoreCase = true) || addPopup.type.equals("player", ignoreCase = true)
                                || addPopup.type.equals("match", ignoreCase = true)) {
                            val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
                            // City ids are joined with commas: [3, 8] becomes "3,8". Only the
                            // first ground id is sent, and an empty string is sent when there is
                            // none.
                            intent.putExtra("city_id", joinIds(addPopup.cityIds!!))
                            // first ground only
                            if (addPopup.groundIds!!.isEmpty()) {
                                intent.putExtra("extra_ground_id", "")
                            } else {
                                intent.putExtra("extra_ground_id", addPopup.groundIds!![0].toString())
                            }
                            intent.putExtra("extra_post_type", addPopup.type)
                            startActivity(intent)
                        } else if (addPopup.type.equals("tournament", ignoreCase = true)) {
                            (activity as NewsFeedActivity).showMyCricketTab()
                        } else if (addPopup.type.equals("ground", ignoreCase = true)) {
                            (activity as NewsFeedActivity).onEcosystemTabSelected(2)
                        } else if (addPopup.type.equals("umpire", ignoreCase = true)) {
                            (activity as NewsFeedActivity).onEcosystemTabSelected(3)
                        } else if (addPopup.type.equals("scorer", ignoreCase = true)) {
                            (activity as NewsFeedActivity).onEcosystemTabSelected(4)
                        } else if (addPopup.type.equals("commentator", ignoreCase = true)) {
                            (activity as NewsFeedActivity).onEcosystemTabSelected(5)
                        }
                        refreshFeedIfStale()
                    }
                }
            }

            AppUtils.showPostSuccessPopUp(activity, R.drawable.modal_graphic, "", addPopup.message, addPopup.icon, addPopup.primaryButtonText, onClickListener)
        }
    }


    /**
     * Checks the first type whose id equals the popup's typeId and rebuilds typeIds. filterCount
     * is not reset first, so each checked type adds to the current count: the default city's 1
     * plus one type gives 2. The first page is then reloaded with addHeader true.
     */
    private fun selectPostType(addPopup: LookingPostAddPopUp?) {
        for (i in 0 until types.size) {
            if (addPopup?.typeId == types[i].id) {
                types[i].isCheck = true
                break
            }
        }

        typeIds = buildFilterIds(types, false)
        if (filterCount > 0) {
            updateHeaderLabel(filterCount)
        } else {
            updateHeaderLabel(0)
        }
        loadFeed(null, null, true, true)
    }

    /**
     * Sends the three option lists under "location", "cardType" and "ball_type". The result is
     * read back in applyFilterResult after filterRequestCode returns.
     */
    private fun openFilterActivity() {
        val intent = Intent(activity, LookingForFilterActivity::class.java)
        intent.putExtra("location", cities)
        intent.putExtra("cardType", types)
        intent.putExtra("ball_type", ballTypes)
        startActivityForResult(intent, filterRequestCode)
        activity!!.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Shows "[headerPrefix] [headerLocation]" with the location part clickable.
     */
    fun updatePostLocationText() {
        val changeLocation = object : ClickableSpan() {
            override fun onClick(view: View) {
                onChangeLocationClick()
            }
        }

        view?.findViewById<TextView>(R.id.tvPostLocation)?.text = "$headerPrefix $headerLocation"
        AppUtils.setClickableSpans(view?.findViewById<TextView>(R.id.tvPostLocation), arrayOf(headerLocation), arrayOf(changeLocation))
    }

    /**
     * Updates the header for the given number of applied filters.
     */
    fun updateHeaderLabel(count: Int) {
        if (count == 0) {
            headerPrefix = getString(R.string.today_post_in, "")
            headerLocation = getString(R.string.location_in_square)
        } else {
            if (types.size > 0) {
                for (i in 0 until types.size) {
                    if (types[i].isCheck) {
                        headerPrefix = types[i].labelValue
                        break
                    }
                }
            } else {
                headerPrefix = getString(R.string.today_post_in, "")
            }
            headerLocation = buildLocationLabel()
        }
        updatePostLocationText()
        activity?.invalidateOptionsMenu()
    }


    /**
     * Takes the city, card type and ball type filters chosen on the filter screen.
     *
     * @param data Result data with the keys "extra_location", "cardType" and "ball_type".
     */
    fun applyFilterResult(data: Intent) {
        filterCount = 0
        cities = data.getParcelableArrayListExtra<FilterModel>("extra_location")!!
        types = data.getParcelableArrayListExtra<FilterModel>("cardType")!!
        ballTypes = data.getParcelableArrayListExtra<FilterModel>("ball_type")!!
        cityIds = buildFilterIds(cities, true)
        typeIds = buildFilterIds(types, false)
        ballTypeIds = buildFilterIds(ballTypes, true)
        if (filterCount > 0) {
            updateHeaderLabel(filterCount)
        } else {
            updateHeaderLabel(0)
        }
    }

    /**
     * Requests the first page without a cursor and with clearList false, and redraws the header;
     * it does nothing while the fragment is not added. How the rows are merged follows loadFeed's
     * baseResponse rule.
     */
    fun refreshFeed() {
        if (isAdded) {
            loadFeed(null, null, false, false)
            updateHeaderLabel(filterCount)
        }
    }

    /**
     * Loads a page of the feed with the current filters.
     *
     * @param cursorType Next page, null for the first page.
     * @param cursor Date time of the page.
     * @param clearList True to replace the list on a refresh.
     * @param addHeader True to show the error in the empty state instead of falling back to the cache.
     */
    fun loadFeed(cursorType: Long?, cursor: Long?, clearList: Boolean, addHeader: Boolean) {
        if (baseResponse == null) {
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        }

        canLoadMore = false
        loading = true
        val call = NorviRex.apiClient.getLookingForFeed(AppUtils.getApiKey(activity),
                NorviRex.getInstance().accessToken2, cityIds, typeIds, ballTypeIds, cursorType, cursor,
                pageSize, AppUtils.isEmptyString(feedJson))
        ApiClient.callApi("getLookingForFeed", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                // On error the flags are reset and load-more is ended. If rows are already shown
                // and this is not a clearing load, nothing else changes. Otherwise the spinner
                // stops and the error is handled below.
                if (errorResponse != null) {
                    canLoadMore = true
                    loading = false
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    if (this@LookingForFragment.adapter != null)
                        this@LookingForFragment.adapter?.loadMoreEnd(true)

                    if (lookingForList.size > 0 && !clearList) {
                        // do not reset
                        return
                    }

                    view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
                    AppLogger.debug("getLookingForFeed err ${errorResponse.message} code ${errorResponse.code}")
                    // only the default city filter is set
                    if (cursorType == null && cityIds != null && cityIds.equals(cityId.toString()) && typeIds == null && ballTypeIds == null && errorResponse.code != 1998) {
                        view?.findViewById<Button>(R.id.btnAction)?.callOnClick()
                        return
                    }


                    // addHeader true shows the server message in the empty state; false shows the
                    // cached rows, or the empty state with this code when the cache is empty.
                    if (addHeader) {
                        showEmptyState(true, errorResponse.message, errorResponse.code)
                    } else {
                        restoreCachedFeed(errorResponse.code, true)
                    }
                    return
                }
                val list = ArrayList<LookingFor>()
                try {
                    val data = baseResponse!!.jsonArray
                    AppLogger.debug("getLookingForFeed response $data")
                    // The server time of the page is handed to the host activity's lastClickTime.
                    if (baseResponse.page != null) (activity as NewsFeedActivity).lastClickTime = baseResponse.page.serverdatetime
                    for (f in 0 until data.length()) {
                        val lf = LookingFor(data.getJSONObject(f))
                        if (lf.itemType != 0)
                            list.add(lf)
                    }
                    if (this@LookingForFragment.baseResponse == null) {
                        // this is first hit
                        lookingForList.clear()
                        // keep old data to show on home while load new one
                        PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.putString("pref_looking_feed_data", data.toString())
                        this@LookingForFragment.baseResponse = baseResponse
                        lookingForList.addAll(list)
                        // The first page gets a fresh adapter over lookingForList, with stable
                        // ids, load-more, the share and profile listener, and the load-more
                        // listener bound to the list.
                        adapter = LookingForAdapter(R.layout.item_both_side_swipe, lookingForList)
                        adapter!!.setHasStableIds(true)
                        adapter!!.setEnableLoadMore(true)
                        adapter?.setItemActionListener(this@LookingForFragment)
                        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.adapter = adapter
                        adapter!!.setOnLoadMoreListener(this@LookingForFragment, view?.findViewById<RecyclerView>(R.id.rvDashboard))

                        // A response with no page information has no further pages.
                        if (this@LookingForFragment.baseResponse != null && !this@LookingForFragment.baseResponse!!.hasPage()) {
                            adapter!!.loadMoreEnd(true)
                        }
                        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.itemAnimator = null

                        // A first page starts the swipe hint and the tutorial chain. The
                        // relevant-post check runs only for signed-in users with no type filter.
                        animateFirstCardSwipe()
                        scheduleOptionsTutorial()
                        if (!NorviRex.getInstance().isUserMissing && AppUtils.isEmptyString(typeIds)) {
                            fetchRelevantPost()
                        }
                    } else {
                        // Later responses either replace the rows, on a clearing load, or append
                        // them, for load-more.
                        this@LookingForFragment.baseResponse = baseResponse
                        if (clearList) {
                            adapter!!.data.clear()
                            lookingForList.clear()
                            lookingForList.addAll(list)
                            adapter!!.setNewData(lookingForList)
                            adapter!!.setEnableLoadMore(true)
                            // The posted reload runs after this callback has returned, when
                            // loading is false again, and it is still subject to the 20-second
                            // window.
                            refreshFeedIfStale()
                        } else {
                            adapter!!.addData(list)
                            adapter!!.loadMoreComplete()
                        }
                        // if response has page and no next page avail then stop loading more
                        if (this@LookingForFragment.baseResponse != null && this@LookingForFragment.baseResponse!!.hasPage() && this@LookingForFragment.baseResponse!!.page != null && this@LookingForFragment.baseResponse!!.page!!.nextPage == 0L) {
                            adapter!!.loadMoreEnd(true)
                        }
                        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.itemAnimator = null
                    }

                    // Reset on success here; the catch paths are reset after the try below.
                    canLoadMore = true
                    loading = false
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
                    activity?.let { DialogUtils.showMessage(it, getString(R.string.something_wrong)) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
                    activity?.let { DialogUtils.showMessage(it, getString(R.string.something_wrong)) }
                }
                // Runs after success and after both caught failures, so loading never stays set
                // once a response arrives.
                canLoadMore = true
                loading = false
                // The empty state follows lookingForList: any rows hide it, and no rows show the
                // blank-state text with code 0.
                if (lookingForList.size != 0) {
                    showEmptyState(false, "", 0)
                } else {
                    showEmptyState(true, getString(R.string.looking_for_blank_stat), 0)
                }
                view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
            }
        })
    }

    /**
     * false shows the list and header again. true hides them and shows the empty view with the
     * given text and the action button. Code 1998 swaps in the looking_server_down_msg text, hides
     * the image and labels the button go_to_my_match, which the click handler sends to the host.
     * Any other code shows the image and labels the button reset_filter when filters are applied,
     * or start_looking when none are.
     */
    private fun showEmptyState(shouldShow: Boolean, errortext: String, errorCode: Int) {
        if (!shouldShow) {
            view?.findViewById<View>(R.id.viewEmpty)!!.visibility = View.GONE
            view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.layHeader)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.drawer_layout)?.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.recycle_bg))
        } else {
            view?.findViewById<RelativeLayout>(R.id.drawer_layout)?.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.recycle_bg))
            view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.layHeader)?.visibility = View.GONE
            view?.findViewById<View>(R.id.viewEmpty)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tvDetail)?.text = errortext
            view?.findViewById<TextView>(R.id.tvTitle)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.btnAction)?.visibility = View.VISIBLE
            if (errorCode == 1998) {
                view?.findViewById<TextView>(R.id.tvDetail)?.text = getString(R.string.looking_server_down_msg)
                view?.findViewById<ImageView>(R.id.ivImage)!!.visibility = View.GONE
                view?.findViewById<Button>(R.id.btnAction)?.text = getString(R.string.go_to_my_match)
            } else {
                view?.findViewById<ImageView>(R.id.ivImage)!!.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.ivImage)?.setImageResource(R.drawable.looking_for_blanstate_icon)
                if (filterCount > 0) {
                    view?.findViewById<Button>(R.id.btnAction)?.text = getString(R.string.reset_filter)
                } else {
                    view?.findViewById<Button>(R.id.btnAction)?.text = getString(R.string.start_looking)
                }
            }
        }
    }


    /**
     * Joins the ids of the checked filters with commas and counts each checked one in [filterCount].
     *
     * @return The ids, or null when none is checked.
     */
    fun buildFilterIds(filterModels: ArrayList<FilterModel>?, isLocaton: Boolean): String? {
        var oneString: String? = null
        if (filterModels != null && filterModels.size > 0) {
            for (i in filterModels.indices) {
                if (filterModels[i].isCheck) {
                    filterCount++
                    if (AppUtils.isEmptyString(oneString)) {
                        oneString = filterModels[i].id
                    } else {
                        oneString = "$oneString,${filterModels[i].id}"
                    }
                }
            }
        }

        return oneString
    }

    /**
     * Builds the location label from the first selected city and the number of other filters.
     */
    fun buildLocationLabel(): String {
        val cityString: String? = if (cityIds != null) {
            val cArray = cityIds?.split(",")
            if ((cArray?.size ?: 0) > 0) {
                // name of the first city
                var name = NorviRex.getInstance().cacheManager.getCityName(Integer.parseInt(cArray!![0]))
                if (name == null || name.isEmpty()) {
                    for (i in 0 until cities.size) {
                        if (Integer.parseInt(cities[i].id) == Integer.parseInt(cArray[0])) {
                            name = cities[i].name
                        }
                    }
                }
                name
            } else
                ""
        } else
            ""

        // With no city name, the placeholder location is shown followed by " + filterCount more".
        return if (cityString == null || cityString.isBlank()) {
            "${getString(R.string.location_in_square)} + $filterCount more"
        } else {
            cityString + (if (filterCount > 1) " + ${filterCount - 1} more" else "")
        }
    }

    /**
     * For request 102 a message is shown if storage write permission is still not granted
     * afterwards; every request code is also passed to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //permission not granted/denied
                    activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Plays the swipe hint on the first card, at most five times.
     */
    fun animateFirstCardSwipe() {
        var count = PreferenceStore.getInstance(activity, PrefKeys.prefName).getInt("pref_key_looking_card_swipe_count")
        AppLogger.debug("count >>  $count")
        if (count < 5) {
            try {
                if (adapter == null || lookingForList.isEmpty() || view?.findViewById<RecyclerView>(R.id.rvDashboard) == null) {
                    return
                }
                if (view?.findViewById<RecyclerView>(R.id.rvDashboard)!!.layoutManager == null) {
                    return
                }
                if (view?.findViewById<RecyclerView>(R.id.rvDashboard)!!.layoutManager!!.findViewByPosition(0) != null) {
                    val v: View = view?.findViewById<RecyclerView>(R.id.rvDashboard)!!.layoutManager!!.findViewByPosition(0)!!
                    adapter!!.startSwipeAnimation(v.findViewById<SwipeLayout>(R.id.foregroundView))
                    count++
                    PreferenceStore.getInstance(activity, PrefKeys.prefName).putInt("pref_key_looking_card_swipe_count", count)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
    }

    /**
     * Scrolls to the top and posts the reload to the refresh layout so it runs after the current
     * work. It follows the same rules as onRefresh but turns on the spinner itself: nothing
     * happens while a load runs or within 20 seconds of the last refresh, so a call 10 s after a
     * refresh does nothing.
     */
    fun refreshFeedIfStale() {
        if (view?.findViewById<RecyclerView>(R.id.rvDashboard) == null) {
            return
        }
        view?.findViewById<RecyclerView>(R.id.rvDashboard)?.scrollToPosition(0)
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.post {
            if (!this@LookingForFragment.loading) {
                val now = System.currentTimeMillis()
                val cooldown = 20_000L   // 20 seconds cooldown
                // Don't allow refresh if the cool-down window hasn't elapsed since last refresh.
                if (this@LookingForFragment.lastRefreshTime > 0L && now - this@LookingForFragment.lastRefreshTime >= cooldown) {
                    view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true
                    this@LookingForFragment.lastRefreshTime = now
                    this@LookingForFragment.baseResponse = null
                    loadFeed(null, null, true, false)
                } else if (this@LookingForFragment.lastRefreshTime == 0L) {
                    view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true
                    this@LookingForFragment.lastRefreshTime = now
                    this@LookingForFragment.baseResponse = null
                    loadFeed(null, null, true, false)
                }
            }
        }
    }


    /**
     * Animates the header card over 400 ms from flat to inset. The left, top and right margins
     * grow from 0 to 12 dp with the bottom at 0, and the corner radius grows to 12 dp; halfway
     * through the margins are 6 dp. Each frame sets new RelativeLayout params, so the card's
     * parent must be a RelativeLayout.
     */
    private fun expandCardHeader() {
        val cardStartMargin = AppUtils.dpToPx(activity, 12)
        val anim: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    (cardStartMargin * interpolatedTime).toInt(),
                    (cardStartMargin * interpolatedTime).toInt(),
                    (cardStartMargin * interpolatedTime).toInt(),
                    0
                )
                view?.findViewById<CardView>(R.id.cardHeader)!!.layoutParams = params
                view?.findViewById<CardView>(R.id.cardHeader)!!.radius = AppUtils.dpToPxFloat(resources, 12f) * interpolatedTime
            }
        }
        anim.duration = 400
        view?.findViewById<CardView>(R.id.cardHeader)!!.startAnimation(anim)
    }


    /**
     * The reverse of expandCardHeader, running all four margins, bottom included, and the radius
     * from 12 dp down to 0 over 400 ms.
     */
    private fun collapseCardHeader() {
        val cardStartMargin = AppUtils.dpToPx(activity, 12)
        val anim: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // factor runs from 1 to 0, so at a quarter of the animation the margins are 9 dp.
                val factor = 1.0 - interpolatedTime
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    (cardStartMargin * factor).toInt(),
                    (cardStartMargin * factor).toInt(),
                    (cardStartMargin * factor).toInt(),
                    (cardStartMargin * factor).toInt()
                )
                view?.findViewById<CardView>(R.id.cardHeader)!!.layoutParams = params
                view?.findViewById<CardView>(R.id.cardHeader)!!.radius = (AppUtils.dpToPxFloat(resources, 12f) * factor).toFloat()
            }
        }

        anim.duration = 400
        view?.findViewById<CardView>(R.id.cardHeader)!!.startAnimation(anim)
    }

    /**
     * Team, player and match posts open the relevant-post list with the joined city ids, the first
     * ground id or "", and the type. Tournament opens the my-cricket tab, and ground, umpire,
     * scorer and commentator open ecosystem tabs 2 to 5. Any other type does nothing, and the
     * first group throws if cityIds or groundIds is null.
     */
    private fun openLookingForType(lf: LookingFor) {
        if (lf.typeDisplay.equals("team", ignoreCase = true) || lf.typeDisplay.equals("player", ignoreCase = true) || lf.typeDisplay.equals("match", ignoreCase = true)) {
            val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
            intent.putExtra("city_id", joinIds(lf.cityIds!!))
            // get first ground
            if (lf.groundIds!!.isEmpty()) {
                intent.putExtra("extra_ground_id", "")
            } else {
                intent.putExtra("extra_ground_id", lf.groundIds!![0].toString())
            }
            intent.putExtra("extra_post_type", lf.typeDisplay)
            startActivity(intent)
        } else if (lf.typeDisplay.equals("tournament", ignoreCase = true)) {
            (activity as NewsFeedActivity).showMyCricketTab()
        } else if (lf.typeDisplay.equals("ground", ignoreCase = true)) {
            (activity as NewsFeedActivity).onEcosystemTabSelected(2)
        } else if (lf.typeDisplay.equals("umpire", ignoreCase = true)) {
            (activity as NewsFeedActivity).onEcosystemTabSelected(3)
        } else if (lf.typeDisplay.equals("scorer", ignoreCase = true)) {
            (activity as NewsFeedActivity).onEcosystemTabSelected(4)
        } else if (lf.typeDisplay.equals("commentator", ignoreCase = true)) {
            (activity as NewsFeedActivity).onEcosystemTabSelected(5)
        }
    }

    /**
     * Joins the ids with commas: [5] gives "5", [5, 6] gives "5,6", and an empty list gives "".
     */
    private fun joinIds(list: ArrayList<Int>): String {
        var result = ""
        for (i in list.indices) {
            result = if (i == 0) {
                list[i].toString()
            } else {
                "$result," + list[i].toString()
            }
        }
        return result
    }

    /**
     * Builds the share text from the post's shareText, a link and the app line, and hands it to
     * the share sheet along with the post type and poster name.
     */
    override fun onShareClicked(lookingFor: LookingFor, position: Int) {
        AppUtils.shareContent(activity, null, "text/plain", "Share via", getString(R.string.share_text_looking_post, lookingFor.shareText, "https://app.example/looking-for") + " " + getString(R.string.share_via_app), true, lookingFor.type, lookingFor.userName)

        try {
            AnalyticsHelper.getInstance(activity!!).logEvent("looking_for_card_action", "activity type", "Share")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws the rows and then opens the poster's profile; userId must be set and the host must
     * be an AppCompatActivity.
     */
    override fun onProfileClicked(lookingFor: LookingFor, position: Int) {
        adapter?.notifyDataSetChanged()
        AppUtils.openPlayerProfile(activity!! as AppCompatActivity, lookingFor.userId!!, null, null)

        try {
            AnalyticsHelper.getInstance(activity!!).logEvent("looking_for_card_action", "activity type", "Profile")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissTutorial() {
        if (tutorial != null) {
            tutorial!!.dismiss()
        }
    }

    /**
     * The shown flag is saved before the null check, so a missing target skips this step for good.
     * The language link opens the language dialog and shows this step again. A tap on the location
     * target moves on to the card tutorial when rows exist. In the chain this step follows the
     * options step.
     */
    private fun showLocationTutorial(locationView: View?) {
        PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.putBoolean("pref_kay_looking_locations_help", true)
        if (locationView == null)
            return

        val tutorialActionPost = object : ViewActionListener {
            override fun onViewAction(action: Int, view: View?) {
                when (action) {
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.showLanguageDialog(activity)
                        dismissTutorial()
                        showLocationTutorial(locationView)
                    }
                    locationView.id -> {
                        dismissTutorial()
                        if (lookingForList.isNotEmpty()) scheduleCardTutorial()
                    }
                    R.id.btnNext -> {
                        dismissTutorial()
                    }
                    R.id.btnSkip -> {
                        dismissTutorial()
                    }
                }
            }
        }

        tutorial?.dismiss()
        // A new showcase replaces the old one, which was dismissed just above, so only one is ever
        // held in tutorial.
        tutorial = ShowcaseView(activity, locationView)
        tutorial!!.setShape(1)
        tutorial!!.setTitle(AppUtils.getLocalizedString(activity, R.string.location_change))
        tutorial!!.setDescription(AppUtils.getLocalizedString(activity, R.string.looking_location_change_help))
        tutorial!!.setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
        tutorial!!.addClickListener(R.id.tvShowCaseLanguage, tutorialActionPost)
        tutorial!!.addClickListener(locationView.id, tutorialActionPost)
        tutorial!!.setHighlightPadding(AppUtils.dpToPx(activity, -4))

        tutorial!!.show()
    }

    /**
     * First step of the chain, started by loadFeed through scheduleOptionsTutorial. The flag is
     * saved before the null check. A tap on the options target moves on to the location step, and
     * the language link shows this step again.
     */
    private fun showOptionsTutorial(optionsView: View?) {
        PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.putBoolean("pref_kay_looking_options_help", true)
        if (optionsView == null)
            return

        val tutorialActionPost = object : ViewActionListener {
            override fun onViewAction(action: Int, view: View?) {
                when (action) {
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.showLanguageDialog(activity)
                        tutorial!!.dismiss()
                        showOptionsTutorial(optionsView)
                    }
                    optionsView.id -> {
                        dismissTutorial()
                        scheduleLocationTutorial()
                    }
                    R.id.btnNext -> {
                        dismissTutorial()
                    }
                    R.id.btnSkip -> {
                        dismissTutorial()
                    }
                }
            }
        }

        tutorial?.dismiss()
        tutorial = ShowcaseView(activity, optionsView)
        tutorial!!.setShape(1)
        tutorial!!.setTitle(AppUtils.getLocalizedString(activity, R.string.looking_post))
        tutorial!!.setDescription(AppUtils.getLocalizedString(activity, R.string.looking_post_help))
        tutorial!!.setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
        tutorial!!.addClickListener(R.id.tvShowCaseLanguage, tutorialActionPost)
        tutorial!!.addClickListener(optionsView.id, tutorialActionPost)
        tutorial!!.setDismissOnTouch(true)
        tutorial!!.setDismissOnTouch(true)
        tutorial!!.setHighlightPadding(AppUtils.dpToPx(activity, 4))

        tutorial!!.show()
    }

    /**
     * Targets the first row's background. The flag is saved before the null check. A tap on the
     * card schedules the my-post tutorial when the post-success flag is set, and then plays the
     * swipe hint.
     */
    private fun showPostCardTutorial(cardView: View?) {
        PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.putBoolean("pref_kay_looking_post_card_help", true)
        if (cardView == null)
            return

        val tutorialActionPost = object : ViewActionListener {
            override fun onViewAction(action: Int, view: View?) {
                if (action == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(activity)
                    dismissTutorial()
                    showPostCardTutorial(cardView)
                } else if (action == cardView.id) {
                    dismissTutorial()

                    if (PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getBoolean("pref_kay_looking_my_post_enable_help", false)) {
                        scheduleMyPostTutorial()
                    }
                    animateFirstCardSwipe()
                }
            }
        }

        tutorial?.dismiss()
        tutorial = ShowcaseView(activity, cardView)
        tutorial!!.setShape(1)
        tutorial!!.setTitle(AppUtils.getLocalizedString(activity, R.string.looking_post_card_title))
        tutorial!!.setDescription(AppUtils.getLocalizedString(activity, R.string.looking_post_card_help))
        tutorial!!.setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
        tutorial!!.addClickListener(R.id.tvShowCaseLanguage, tutorialActionPost)
        tutorial!!.addClickListener(cardView.id, tutorialActionPost)
        tutorial!!.setHighlightPadding(AppUtils.dpToPx(activity, -4))

        tutorial!!.show()
    }

    /**
     * When the location step is already done the chain goes on to the card step; otherwise the
     * target is looked up 100 ms later on the main Handler.
     */
    fun scheduleLocationTutorial() {
        if (PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getBoolean("pref_kay_looking_locations_help", false)) {
            scheduleCardTutorial()
            return
        }
        try {
            Handler().postDelayed({
                val v = view?.findViewById<LinearLayout>(R.id.viewLocation)
                showLocationTutorial(v)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shown only once, as its flag is saved when it opens, and points at the avatar that opens the
     * user's own posts.
     */
    fun scheduleMyPostTutorial() {
        if (PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getBoolean("pref_kay_looking_my_post_locations_help", false)) {
            return
        }
        try {
            Handler().postDelayed({
                val v: View? = view?.findViewById<CircleImageView>(R.id.imgPlayer)
                showMyPostLocationTutorial(v)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the card step is done, the my-post tutorial is scheduled only if the post-success flag
     * is set and the host pager is on item 2, and the swipe hint then plays. Otherwise the first
     * row is found 100 ms later. If it is not laid out, the step is skipped without saving its
     * flag, so a later call can offer it again.
     */
    fun scheduleCardTutorial() {
        if (PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getBoolean("pref_kay_looking_post_card_help", false)) {
            if (PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getBoolean("pref_kay_looking_my_post_enable_help", false)
                    && activity != null && activity is NewsFeedActivity && isAdded) {
                // my post tutorial only while the looking for tab is shown
                if ((activity as NewsFeedActivity).viewPager.currentItem == 2) {
                    scheduleMyPostTutorial()
                }
            }
            animateFirstCardSwipe()
            return
        }

        try {
            Handler().postDelayed({
                if (view?.findViewById<RecyclerView>(R.id.rvDashboard) == null) {
                    return@postDelayed
                }
                if (view?.findViewById<RecyclerView>(R.id.rvDashboard)!!.layoutManager == null) {
                    return@postDelayed
                }
                if (view?.findViewById<RecyclerView>(R.id.rvDashboard)!!.layoutManager!!.findViewByPosition(0) == null) {
                    return@postDelayed
                }
                val v = view?.findViewById<RecyclerView>(R.id.rvDashboard)!!.layoutManager!!.findViewByPosition(0)!!
                showPostCardTutorial(v.findViewById<View>(R.id.view_background))
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Entry point of the tutorial chain; when the options step is done it goes straight to the
     * location step.
     */
    fun scheduleOptionsTutorial() {
        if (PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.getBoolean("pref_kay_looking_options_help", false)) {
            scheduleLocationTutorial()
            return
        }
        try {
            Handler().postDelayed({
                val v: View? = view?.findViewById<LinearLayout>(R.id.layPostOptions)
                showOptionsTutorial(v)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Last step of the chain, shown with shape 0 around the avatar. The flag is saved first, and
     * the language link shows this step again.
     */
    private fun showMyPostLocationTutorial(locationView: View?) {
        PreferenceStore.getInstance(activity, PrefKeys.prefName)!!.putBoolean("pref_kay_looking_my_post_locations_help", true)
        if (locationView == null) return

        val tutorialActionPost = object : ViewActionListener {
            override fun onViewAction(action: Int, view: View?) {
                when (action) {
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.showLanguageDialog(activity)
                        dismissTutorial()
                        showMyPostLocationTutorial(locationView)
                    }
                    locationView.id -> {
                        dismissTutorial()
                    }
                }
            }
        }

        tutorial?.dismiss()
        tutorial = ShowcaseView(activity, locationView)
        tutorial!!.setShape(0)
        tutorial!!.setTitle(AppUtils.getLocalizedString(activity, R.string.looking_my_post_title))
        tutorial!!.setDescription(AppUtils.getLocalizedString(activity, R.string.looking_my_post_help))
        tutorial!!.setLanguageText(AppUtils.getLocalizedString(activity, R.string.guide_language))
        tutorial!!.addClickListener(R.id.tvShowCaseLanguage, tutorialActionPost)
        tutorial!!.addClickListener(locationView.id, tutorialActionPost)
        tutorial!!.setHighlightPadding(AppUtils.dpToPx(activity, -4))

        tutorial!!.show()
    }

}
