/*
 * Shows the detail screen for one coaching center. It first gets a position, either from stored
 * coordinates or from a location request. It then fetches the center by id with that position,
 * fills the header views, passes the parsed JSON to the overview, coaches and photos tabs, and
 * builds the media slider. The detail request carries a tag so onStop can cancel it, and
 * detailPending lets onStart send it again. The contact button becomes a promote button when the
 * logged-in user created the center, and its label decides what a click does. Sharing draws the
 * first slider page to a bitmap, asking for storage permission first where the platform needs it.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.logging.core.Logger
import ui.base.activity.BaseActivity2
import app.core.ui.base.LocationSettingsBuilder
import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import app.core.common.text.style.CustomTypefaceSpan2
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.modules.main.ScreenInitializer
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.dialog.call.MatchListFragment
import app.dialog.call.MediaSlideAdapter
import app.dialog.call.OverviewCoachFragment
import app.dialog.call.RatingReviewFragment
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.coach_detail_screen.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Listens to its own click and tab events. Location results arrive through the overrides inherited
 * from BaseActivity2 (onLocationChanged, onLocationDisabled and the others), and retries arrive
 * through onRetry.
 */
class CoachDetailActivity : BaseActivity2(), View.OnClickListener, TabLayout.OnTabSelectedListener {
    var pagerAdapter: TabPagerAdapter? = null
    private var titleSpan: SpannableString? = null
    private var ratingFragment: RatingReviewFragment? = null
    /**
     * Read from the "centerId" intent extra, defaulting to 0. It goes into the detail request, the
     * review load, the promote dialog, the contact log and the share text.
     */
    private var centerId = 0
    private var shareText: String? = null
    /**
     * Starting coordinates for the map intent. A response replaces them only when its
     * "latitude"/"longitude" strings are non-empty; otherwise the map opens at these values.
     */
    var venueLatitude = 23.13128
    var venueLongitude = 72.5384
    var alternatePhone: String? = null
    var contactNumber: String? = ""
    var contactPersonName = ""
    private var showcaseView: ShowcaseView? = null
    var pagerMediaAdapter: MediaSlideAdapter? = null
    private val mediaList: ArrayList<Media> = ArrayList()
    /**
     * Set from "created_by" with optInt, so after a load it is never null (0 when absent). It is
     * compared with the current user's id to decide ownership.
     */
    private var createdBy: Int? = 0
    var centerTitle: String? = ""
    var centerAddress: String? = ""
    /**
     * The user's position, sent with the detail request. It stays 0.0 until stored coordinates or
     * a location result supply it.
     */
    private var currentLatitude = 0.0
    private var currentLongitude = 0.0
    /**
     * True from the moment a detail request is sent until its callback runs. If onStop cancels the
     * request in between, the flag stays true and onStart sends it again.
     */
    private var detailPending = false


    /**
     * Every location update replaces the stored position and starts a fresh detail load, so the
     * request always carries the latest fix.
     */
    override fun onLocationChanged(location: Location) {
        Logger.debug("Found location " + location.latitude + " " + location.longitude)
        currentLatitude = location.latitude
        currentLongitude = location.longitude
        loadCoachDetail()

    }

    /**
     * Shows the promote help overlay at most once. showShowcase writes the same preference key as
     * true, so every later call returns at the first check.
     */
    private fun showPromoteEditHelp() {
        if (PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.getBoolean("pref_key_promote_edit_help", false))
            return
        try {
            // Posted with a one second delay so the overlay is built after the button has been
            // laid out with its owner text and background.
            Handler().postDelayed({
                showShowcase(btn_contact)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The msg argument is not used here. Showing the empty view also hides the detail text and the
     * image. Hiding it only hides the empty view and leaves the other two as they are.
     */
    private fun showEmptyState(isEmpty: Boolean, msg: String) {
        if (isEmpty) {
            viewEmpty.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            ivImage.visibility = View.INVISIBLE
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Loads the coaching center detail
     */
    private fun loadCoachDetail() {
        // Hides the content and shows progress for the whole round trip. The callback shows
        // lnr_main again and hides it only on an error response.
        lnr_main.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        showEmptyState(false, "")
        // Set before the request so a cancel in onStop, before any response arrives, makes onStart
        // repeat the load.
        detailPending = true
        // The "get_coach_detail" tag is the same one onStop cancels. The request sends both access
        // tokens, the center id, the current coordinates and a constant 1.
        ApiClient.request("get_coach_detail", NorviRex.apiService.getCoachingCenterDetail(AppUtils.getAccessToken(this), NorviRex.getApp().getAccessToken2(), centerId, currentLatitude, currentLongitude, 1), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                detailPending = false
                progressBar.visibility = View.GONE
                lnr_main.visibility = View.VISIBLE
                // An error response shows the empty view and keeps the main layout hidden. No
                // field from the earlier load is cleared.
                if (errorResponse != null) {
                    Logger.debug("getCoachDetail " + errorResponse)
                    val msg = errorResponse.message
                    showEmptyState(true, msg)
                    lnr_main.visibility = View.GONE
                    return
                }

                Logger.debug("getCoachDetail " + baseResponse)
                // Missing data leaves jsonObject null, which the check below turns into the empty
                // state.
                val jsonObject = baseResponse!!.data as JsonObject?
                showEmptyState(false, "")
                if (jsonObject != null) {
                    try {
                        val coachObject = JSONObject(jsonObject.toString())
                        centerAddress = coachObject.optString("address")
                        centerTitle = coachObject.optString("center_name")
                        createdBy = coachObject.optInt("created_by")

                        tvCenterTitle.text = centerTitle
                        tvAddress.text = centerAddress
                        // An empty price shows "-". Otherwise the rupee string is put in front, so
                        // "500" becomes the currency symbol followed by 500.
                        if (AppUtils.isEmptyString(coachObject.optString("price")))
                            tvCost.text = "-"
                        else
                            tvCost.text = resources.getString(R.string.rupees) + coachObject.optString("price")

                        showRatingInfo(coachObject)
                        contactNumber = coachObject.optString("contact_number")
                        contactPersonName = coachObject.optString("contact_person_name")

                        // Checking the string first keeps the default venue coordinates when the
                        // key is missing or blank, instead of letting optDouble write NaN.
                        if (!AppUtils.isEmptyString(coachObject.optString("latitude")))
                            venueLatitude = coachObject.optDouble("latitude")

                        if (!AppUtils.isEmptyString(coachObject.optString("longitude")))
                            venueLongitude = coachObject.optDouble("longitude")

                        // Distance is shown only when it is present and not zero. For example
                        // "2.5" shows "2.5Km", while "0" or a missing key hides the view.
                        if (!AppUtils.isEmptyString(coachObject.optString("distance")) && coachObject.optDouble("distance") != 0.0) {
                            tvKms.visibility = View.VISIBLE
                            tvKms.text = coachObject.optString("distance") + "Km"
                        } else {
                            tvKms.visibility = View.GONE
                        }
                        tvTotalViews.text = coachObject.optInt("total_views").toString() + " Views"
                        // Tab fragments are looked up by the positions they were added at in
                        // onCreate: 0 overview, 1 coaches, 2 photos. Each gets data only if it
                        // already exists and is attached. A fragment that is not attached yet gets
                        // nothing from this load.
                        val overviewFragment = pagerAdapter!!.getCachedFragment(0) as OverviewCoachFragment?
                        if (overviewFragment != null) {
                            if (overviewFragment.isAdded)
                                overviewFragment.bindCoachData(coachObject, false)
                        }
                        val coachesFragment = pagerAdapter!!.getCachedFragment(1) as MatchListFragment?
                        if (coachesFragment != null) {
                            if (coachesFragment.isAdded)
                                coachesFragment.loadCoaches(coachObject)
                        }
                        val mediaFragment = pagerAdapter!!.getCachedFragment(2) as MatchListFragment?
                        if (mediaFragment != null) {
                            if (mediaFragment.isAdded)
                                // The photos tab uses the same fragment class as the coaches tab.
                                // Only this call and its "coaching_center/" path argument make it
                                // show media.
                                mediaFragment.loadMedia(coachObject, "coaching_center/")
                        }
                        // Ownership needs a logged-in user whose id equals created_by. Any other
                        // case, including a logged-out user, gets the call button.
                        val isOwner = !NorviRex.getApp().isUserMissing() && NorviRex.getApp().getCurrentUser()?.userId == createdBy
                        if (isOwner) {
                            // This label is the state that onClick checks. Setting the promote
                            // text here is what sends later taps to the promote dialog instead of
                            // the call flow.
                            btn_contact.text = getString(R.string.btn_promote)
                            btn_contact.setBackgroundResource(R.drawable.ripple_btn_orange)
                            showPromoteEditHelp()
                        } else {
                            btn_contact.text = getString(R.string.call)
                            btn_contact.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                        }

                        //media
                        mediaList.clear()
                        // getJSONArray throws JSONException when "media" is absent. The catch
                        // below then ends this parse, so the slider is not set up.
                        val mediaArray = coachObject.getJSONArray("media")
                        if (mediaArray != null) {
                            for (i in 0 until mediaArray.length()) {
                                val mediaObject = mediaArray.getJSONObject(i)
                                // The fifth constructor argument is always an empty string. The
                                // other fields come from optInt/optString, so missing keys become
                                // 0 or "".
                                val media = Media(mediaObject.optInt("media_id"), mediaObject.optString("media_type"), mediaObject.optString("media"), mediaObject.optString("uploaded_by"), "", mediaObject.optString("orientation"))
                                // Media entries are appended to mediaList, which is cleared at
                                // the start of each load.
                                mediaList.add(media)
                            }
                        }

                        if (mediaList.size > 0) {
                            // A new adapter is built on every load with a non-empty list. The
                            // indicator is bound again to the pager so its dot count matches.
                            pagerMediaAdapter = MediaSlideAdapter(this@CoachDetailActivity, mediaList)
                            pagerImages.adapter = pagerMediaAdapter
                            indicator.setViewPager(pagerImages)

                            pagerImages.clipToPadding = false
                        } else {
                            // With no media the default image replaces the pager. This also leaves
                            // pagerImages without children, so a later share passes a null view
                            // and sends no bitmap.
                            ivDefault.visibility = View.VISIBLE
                            pagerImages.visibility = View.GONE
                        }
                    } catch (ee: JSONException) {
                        ee.printStackTrace()
                    }
                } else {
                    showEmptyState(true, getString(R.string.error_no_news_detail))
                }
            }
        })
    }

    /**
     * Ratings are shown only when "total_rating" is above 0. For example rating 4.5 with 12
     * ratings shows "4.5/5" and "12" plus the review label. A null object or zero ratings hides
     * the rating row.
     */
    fun showRatingInfo(coachObject: JSONObject?) {

        if (coachObject != null && coachObject.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            lnrRating.visibility = View.VISIBLE
            tvRatings.text = coachObject.optDouble("rating").toString() + "/5"
            tvTotalRatings.text = coachObject.optInt("total_rating").toString() + " " + resources.getString(R.string.label_review)
        } else {
            lnrRating.visibility = View.GONE
        }
    }

    /**
     * Picks where the position comes from. When the intent has both coordinate keys, the values
     * are read from preferences under the same keys, not from the intent.
     */
    private fun fetchLocationAndLoad() {
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            currentLatitude = PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.getDouble("key_eco_latitude")
            currentLongitude = PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.getDouble("key_eco_longitude")
            // Loads after a 400 ms delay rather than at once, on this branch only.
            Handler().postDelayed({
                loadCoachDetail()

            }, 400)
        } else {
            // Without passed coordinates the detail load waits for a location result;
            // onLocationChanged or onLocationDisabled then calls loadCoachDetail.
            progressBar.visibility = View.VISIBLE
            // Balanced power priority with 5 second intervals. The builder's max wait of 3000 ms
            // is passed along, and the result comes back through onLocationChanged or
            // onLocationDisabled.
            val request = LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000)
            val builder = LocationSettingsBuilder()
            builder.addLocationRequest(request)
            builder.setMaxWaitTime(3000)
            requestLocationUpdates(builder.build())
        }
    }

    /**
     * Does nothing when no showcase has been created yet.
     */
    fun hideShowcase() {
        if (showcaseView != null)
            showcaseView!!.dismiss()
    }

    /**
     * Must run after centerTitle is read from the intent, because setupTitleSpan builds the
     * collapsed title from it. The blank title keeps the expanded toolbar empty until the app bar
     * listener swaps in the span.
     */
    fun setupToolbar() {

        collapsing_toolbar.title = " "
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        setupTitleSpan()


        fab_Location.setOnClickListener(this)

        btn_contact.setOnClickListener(this)

        ivShare!!.setOnClickListener(this)
    }

    /**
     * Runs on every tab selection. When the selected page is the review fragment, the app bar
     * collapses each time. Reviews load only the first time, because ratingFragment is cached and
     * never cleared.
     */
    fun loadCoachesTab(position: Int) {
        when {
            pagerAdapter!!.getCachedFragment(position) is RatingReviewFragment -> {
                scrollAppBarCollapsed()
                if (ratingFragment == null) {
                    // The "ACADEMY" type and createdBy are passed along with the id and title. If
                    // createdBy is still 0 because no detail response has arrived, that value is
                    // what the review fragment receives.
                    ratingFragment = pagerAdapter!!.getCachedFragment(position) as RatingReviewFragment?
                    ratingFragment?.loadReviews(centerId, createdBy, centerTitle, "ACADEMY", false)
                }
            }

        }

    }

    /**
     * The 100 ms delay lets the tab change settle before the app bar animates shut.
     */
    fun scrollAppBarCollapsed() {
        Handler().postDelayed({
            app_bar_layout!!.setExpanded(false, true)
        }, 100)
    }


    /**
     * Back always reports RESULT_OK to the caller, the same as the toolbar home button.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fab_Location -> {
                Logger.debug("FAB CLICK")
                // Builds a geo URI that both centers on the venue and queries it with the title as
                // the label. If no detail has loaded, the default venue coordinates are used.
                val str = "geo:$venueLatitude,$venueLongitude?q=$venueLatitude,$venueLongitude($centerTitle)"
                try {
                    val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse(str))
                    // The intent names a fixed maps activity by package and class. If it is not
                    // installed, startActivity throws, and the catch only logs the error.
                    sendIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                    startActivity(sendIntent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            R.id.btn_contact -> {
                // Both contact and promote need a logged-in user. Without one, only the login
                // message is shown.
                if (NorviRex.getApp().isUserMissing()) {
                    DialogUtils.showMessage(this, resources.getString(R.string.please_login_msg))

                } else {
                    // Compares the button label with the promote string that loadCoachDetail sets
                    // for owners. Changing either text breaks this branch choice.
                    if (btn_contact.text.equals(getString(R.string.btn_promote))) {
                        DialogUtils.showPromote(this, centerId, "ACADEMY", PromoteListener())
                    } else {
                        // Only the dialog's action button starts contactCoach. Any other button
                        // closes the dialog without logging or dialing.
                        val listener = View.OnClickListener { view ->
                            if (view.id == R.id.btnAction) {
                                contactCoach()
                            }
                        }
                        AppUtils.showAlertDialog(this, getString(R.string.title_call_ground, contactPersonName), getString(R.string.msg_call_coach), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
                    }
                }
            }

            R.id.ivShare -> {
                // The share link is built from the id and title, then every space is changed to a
                // hyphen. For example a title "Star Academy" ends up as "Star-Academy".
                shareText = "https://sports-share.example/cricket-academy/$centerId/city/$centerTitle"
                shareText = shareText!!.replace(" ", "-")

                shareAcademyImage()
            }
        }
    }

    /**
     * Called when a tab is selected
     *
     * @param tab {@link TabLayout.Tab}
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Keeps the pager in step with the tab the user tapped, then runs the review tab check.
        viewPager!!.currentItem = tab.position
        loadCoachesTab(tab.position)
    }

    /**
     * Called when a tab is unselected
     *
     * @param tab {@link TabLayout.Tab}
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * Called when the selected tab is selected again
     *
     * @param tab {@link TabLayout.Tab}
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * The order matters. The layout must be set before synthetic views are used, and the intent
     * extras must be read before setupToolbar builds the title span.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenInitializer.prepare(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.coach_detail_screen)
        centerTitle = intent.getStringExtra("title")
        centerId = intent.getIntExtra("centerId", 0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // finally change the color
            window.statusBarColor = Color.parseColor("#80000000")
            // The transition name lets a shared element transition attach to the app bar. It is
            // set only on the API levels this block covers.
            app_bar_layout!!.transitionName = getString(R.string.activity_image_trans)
        }

        setupToolbar()
        setupAppBarListener()
        val fragmentManager = supportFragmentManager
        pagerAdapter = TabPagerAdapter(fragmentManager, tabLayout!!.tabCount)
        // The order of these four calls sets the positions that loadCoachDetail and loadCoachesTab
        // use: 0 about, 1 coaches, 2 photos, 3 reviews.
        pagerAdapter!!.addFragment(OverviewCoachFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(MatchListFragment(), getString(R.string.tab_coaches))
        pagerAdapter!!.addFragment(MatchListFragment(), getString(R.string.tab_title_photos))
        pagerAdapter!!.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))

        // Setting the page limit to the page count keeps all four fragments alive after creation,
        // so lookups by position in later loads can find them.
        viewPager!!.offscreenPageLimit = pagerAdapter!!.count
        tabLayout!!.setupWithViewPager(viewPager)
        viewPager!!.adapter = pagerAdapter
        var pos = 0
        tabLayout!!.addOnTabSelectedListener(this)
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager!!.currentItem = pos

        // Without a network the no-internet view is shown. Its retry button starts the same
        // location-then-load path that normally runs right away.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.layCoordinate, View.OnClickListener { fetchLocationAndLoad() })
        } else {
            fetchLocationAndLoad()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // The home case finishes with RESULT_OK but still falls through to the superclass, and the
        // value it returns is what this method returns.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger.debug("requestCode $requestCode")
        when (requestCode) {

            // Request code 102 links this branch to the permission request in shareAcademyImage.
            // The permission is checked again rather than read from grantResults.
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareWithImage(pagerImages!!.getChildAt(0))
                } else {
                    DialogUtils.showError(this, getString(R.string.permission_not_granted))
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Resends a detail request that onStop cancelled before its callback ran.
     */
    override fun onStart() {
        super.onStart()
        if (detailPending)
            loadCoachDetail()
    }

    /**
     * Cancels the pending detail request
     */
    override fun onStop() {
        // Cancels by tag, so any in-flight detail request is dropped when the screen stops.
        // detailPending stays true for onStart.
        ApiClient.cancel("get_coach_detail")
        super.onStop()
    }

    /**
     * Reloads with whatever coordinates are already stored. It does not ask for a new location.
     */
    override fun onRetry() {

        loadCoachDetail()
    }


    class PromoteListener : DialogUtils.PromoteCallback {
        override fun onPromote() {

        }
    }

    /**
     * set app bar collapse and expand listener
     */
    fun setupAppBarListener() {
        // Shows the span title only while the app bar is fully collapsed. The font is applied each
        // time the collapsed state is reached.
        app_bar_layout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Read once, on the first offset callback. Later changes in the scroll range are not
            // picked up.
            internal var scrollRange = -1
            internal var isShow = false
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset is 0 or negative, so a sum of 0 means fully collapsed. For
                // example a range of 400 with offset -400 shows the title, and a later offset of
                // -399 blanks it again.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar!!.title = titleSpan
                    val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar!!.setCollapsedTitleTypeface(typeface)
                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar!!.title = " "
                    isShow = false
                }
            }
        })
    }

    /**
     * Sets the center title as a span with the Roboto Slab font
     */
    fun setupTitleSpan() {
        // An empty title leaves titleSpan null, so the collapsed toolbar title is set to null.
        if (!AppUtils.isEmptyString(centerTitle)) {
            titleSpan = SpannableString(centerTitle)
            val fontSpan = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            titleSpan!!.setSpan(fontSpan, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Draws the given view into a bitmap the size of the view. A null view leaves the bitmap null,
     * and the sheet is opened with no image.
     */
    fun shareWithImage(v: View?) {
        try {
            var b: Bitmap? = null
            if (v != null) {
                b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(b!!)

                v.draw(c)
            }
            var shareMsg = ""
            // With no share link built yet, the message is still formatted, using an empty string
            // in place of the link.
            if (!AppUtils.isEmptyString(shareText))
                shareMsg = "${getString(R.string.share_academy, centerTitle, shareText)} ${getString(R.string.share_via_app)}"
            else
                shareMsg = "${getString(R.string.share_academy, centerTitle, "")} ${getString(R.string.share_via_app)}"

            val shareBottomSheet = ShareBottomSheetFragment.newInstance(b)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMsg)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Academy share")
            bundle.putString("extra_share_content_name", centerTitle)
            // The share type, title, text and content name go in as arguments. Only the bitmap is
            // passed through newInstance.
            shareBottomSheet.arguments = bundle
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareAcademyImage() {

        // Runtime permissions only exist from M onward. Older devices share at once, and newer
        // ones share at once only if storage write is already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareWithImage(pagerImages!!.getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareWithImage(pagerImages!!.getChildAt(0))
            } else {
                val listener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        // The result comes back to onRequestPermissionsResult under code 102,
                        // which runs the share if the permission was granted.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }

                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false)
            }
        }
    }

    /**
     * With location off, the detail is loaded anyway, using whatever coordinates are stored (0.0
     * if none were set).
     */
    override fun onLocationDisabled() {
        loadCoachDetail()
    }

    override fun onNoNetworkRetry() {
    }

    override fun onLocationPermissionDenied() {
    }

    override fun onLocationFailed() {
    }

    /**
     * Shows the promote help overlay over the given view and marks it as seen. A tap on the
     * language option marks the showcase as shown and rebuilds it over the same view. A tap on the
     * view itself, Next or Skip only dismisses it.
     */
    private fun showShowcase(view: View?) {
        if (view == null)
            return
        // Handles the showcase buttons and a tap on the highlighted view
        val listener = object : ViewActionListener {
            override fun onViewAction(id: Int, actionView: View) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.markShowcaseShown(this@CoachDetailActivity)
                    hideShowcase()
                    showShowcase(view)
                } else if (id == view.id) {
                    hideShowcase()
                } else if (id == R.id.btnNext) {
                    hideShowcase()
                } else if (id == R.id.btnSkip) {
                    hideShowcase()
                }
            }
        }
        // Dismisses any overlay already showing, so the rebuild from the language tap never stacks
        // two overlays.
        if (showcaseView != null)
            showcaseView!!.dismiss()
        showcaseView = ShowcaseView(this, view)
        showcaseView!!.setShape(1)
        showcaseView!!.setTitle(AppUtils.getHtmlText(this, R.string.promote_title_help))
        showcaseView!!.setDescription(AppUtils.getHtmlText(this, R.string.promote_help))
        showcaseView!!.setLanguageText(
                AppUtils.getHtmlText(this, R.string.guide_language)
        )
        showcaseView!!.addClickListener(R.id.tvShowCaseLanguage, listener)
        showcaseView!!.addClickListener(view.id, listener)
        showcaseView!!.setHighlightRadius(AppUtils.getRadius(this, 1))
        showcaseView!!.show()
        // Written after show, whichever way the overlay is later closed, so showPromoteEditHelp
        // never shows it again.
        PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Logs the contact attempt first, then opens the dialer in the callback whether the log
     * succeeded or not. A failed log is only written to the debug log.
     */
    fun contactCoach() {
        val dialog = AppUtils.showProgressDialog(this, true)
        // The id is turned into a string, and the number and name come from the last detail load.
        // The constant "5" is passed as given.
        val servicesContactLogRequest = ServicesContactLogRequest("" + centerId, "5", contactNumber, contactPersonName)
        ApiClient.request("get_book_service", NorviRex.apiService.logServicesContact(AppUtils.getAccessToken(this@CoachDetailActivity), NorviRex.getApp().getAccessToken2(), servicesContactLogRequest), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (errorResponse != null) {
                    Logger.debug("servicesContactLog err $errorResponse")
                }
                // Chooses what to dial in order: the center's contact number, then alternatePhone,
                // and otherwise the contact-us screen with type COACH. ACTION_DIAL only fills in
                // the dialer and does not place the call.
                if (!AppUtils.isEmptyString(contactNumber)) {
                    val callIntent: Intent
                    try {
                        callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNumber"))
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(callIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Only this branch also prints the stack trace. The alternate-number
                        // branch below shows the same error without it.
                        DialogUtils.showError(this@CoachDetailActivity, getString(R.string.error_device_not_supported))
                    }

                } else if (!AppUtils.isEmptyString(alternatePhone)) {

                    val callIntent: Intent
                    try {
                        callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + alternatePhone!!))
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(callIntent)


                    } catch (e: Exception) {
                        DialogUtils.showError(this@CoachDetailActivity, getString(R.string.error_device_not_supported))
                    }


                } else {
                    val intent = Intent(this@CoachDetailActivity, ContactUsActivity::class.java)
                    intent.putExtra("extra_contact_type", "COACH")
                    startActivity(intent)
                }
            }
        })
    }

}
