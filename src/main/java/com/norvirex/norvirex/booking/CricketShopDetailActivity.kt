/*
 * Shows one cricket shop's details: its name, address, rating, photos, contact numbers, tabs and a
 * map link. onCreate builds the three tabs and then calls requestLocation. That method either
 * reads saved coordinates or asks for a location fix, and every outcome ends in loadShopDetail.
 * The response callback of that load fills the views and sets the fields that the click handlers,
 * the share action and the reviews tab read later: title, the phone numbers, the shop coordinates,
 * createdBy and isPartner. onStop cancels a running load and remembers that it was cut off, so
 * onRestart can start it again.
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
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import ui.base.activity.BaseActivity2
import app.core.common.base.LocationHelper
import app.core.common.text.style.CustomTypefaceSpan2
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.dialog.call.CallDialogFragment
import app.dialog.call.MatchListFragment
import app.dialog.call.MediaSlideAdapter
import app.dialog.call.OverviewCoachFragment
import app.dialog.call.RatingReviewFragment
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import app.logging.core.Logger

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.cricket_shop_detail_screen.*

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Gets click, tab, call-dialog and tooltip callbacks through these interfaces. Location results
 * arrive through the onLocationChanged, onLocationFailed and onLocationUnavailable overrides,
 * which come from BaseActivity2.
 */
class CricketShopDetailActivity : BaseActivity2(),
    View.OnClickListener,
    TabLayout.OnTabSelectedListener,
    CallDialogFragment.CallActionListener,
    ToolTipHelper.ToolTipListener {
    /**
     * Loaded once in onCreate and passed to every tooltip; it is null before onCreate.
     */
    private var typeface: Typeface? = null
    /**
     * Created only when the response holds at least one media item.
     */
    var imageAdapter: MediaSlideAdapter? = null
    /**
     * Read from the extra "extra_shop_id" (0 if absent). It goes into the detail request, the
     * promote dialog, the reviews load and the share path.
     */
    private var shopId: Int = 0
    /**
     * First set from the "activity_title" extra, then replaced by "shop_name" from the response.
     * The collapsed toolbar title, the share text, the map label and the reviews load all read it.
     */
    lateinit var title: String
    /**
     * Assigned only inside the response parse, just before it is shown.
     */
    lateinit var address: String
    /**
     * The user coordinates stay 0.0 when neither saved values nor a location fix arrive, and are
     * sent that way in the detail request.
     */
    private var userLatitude = 0.0
    private var userLongitude = 0.0
    /**
     * Built by applyTitleSpan. It stays at its previous value (null at first) when the title is
     * empty. The app-bar listener shows it once the bar is fully collapsed.
     */
    private var styledTitle: SpannableString? = null
    /**
     * Built only when the share icon is tapped, right before sharing.
     */
    private var shareSlug: String? = null
    /**
     * optString gives "" for a missing key. So these three numbers are "" or a number after a
     * load, and null before one. All three go to the call dialog as they are.
     */
    private var primaryMobile: String? = null
    private var secondaryMobile: String? = null
    private var landLineNo: String? = null
    var pagerAdapter: TabPagerAdapter? = null
        private set
    /**
     * Cached the first time the reviews tab is selected, so loadReviews runs only once per
     * activity.
     */
    private var reviewsFragment: RatingReviewFragment? = null
    /**
     * Kept so that an earlier overlay can be dismissed before a new one is shown.
     */
    private var showCaseView: ShowcaseView? = null
    /**
     * Null until the response sets it. A value of 1 shows the partner card. A value of 0 hides the
     * bottom bar when there are no ratings.
     */
    private var isPartner: Int? = null
    private var partnerHelpText: String? = null
    private val mediaList = ArrayList<Media>()
    /**
     * Set to true when a detail request starts and to false in its callback. onStop copies it into
     * reloadOnRestart.
     */
    private var detailPending = false
    private var reloadOnRestart = false

    /**
     * Compared with the logged-in user's id to choose between the Promote and Call button.
     */
    private var createdBy: Int? = 0
    var cityName = ""
    /**
     * These defaults stay in place unless the response gives non-empty "latitude" and "longitude".
     * The map button uses them.
     */
    var shopLatitude = 23.13128
    var shopLongitude = 72.5384

    /**
     * The order matters. The toolbar, app bar and tabs must exist before requestLocation, because
     * the response callback writes into them and looks up the tab fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_shop_detail_screen)
        ButterKnife.bind(this)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        // extras!! means the activity must be started with extras. A missing "activity_title"
        // gives "".
        title = intent.extras!!.getString("activity_title", "")
        shopId = intent.extras!!.getInt("extra_shop_id", 0)

        // Check for android version and apply transition for 21+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")

            // Gives the app bar the transition name stored in R.string.activity_image_trans, so a
            // shared-element transition that uses that name can target it.
            app_bar_layout!!.transitionName = getString(R.string.activity_image_trans)
        }

        // Init toolbar
        setupToolbar()

        // Init appbar listener
        setupAppBarListener()


        // Init default typeface
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))

        // Setup Tab and View
        val fragmentManager = supportFragmentManager
        pagerAdapter = TabPagerAdapter(fragmentManager, tabLayout.tabCount)

        // Overview fragment
        val coachOverviewFragment = OverviewCoachFragment()
        // Tab positions are fixed by the order of these calls: 0 is overview, 1 is
        // MatchListFragment and 2 is reviews. loadShopDetail and loadReviewsForTab find fragments
        // by these positions through getCachedFragment.
        pagerAdapter!!.addFragment(coachOverviewFragment, getString(R.string.tab_title_about))


        val fragmentMatch = MatchListFragment()
        pagerAdapter!!.addFragment(fragmentMatch, getString(R.string.tab_title_photos))

        val reviewFragment =
            RatingReviewFragment()
        pagerAdapter!!.addFragment(reviewFragment, getString(R.string.tab_title_reviews))

        // A limit equal to the page count (3) keeps every page alive, so the fragments at
        // positions 0 and 1 can still be reached when the response arrives.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        // Each tab selection goes to onTabSelected, which lazily loads reviews.
        tabLayout.addOnTabSelectedListener(this)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0

        // When offline, the no-internet view's button retries through the same requestLocation
        // path instead of loading right away.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.layCoordinate, View.OnClickListener {
                requestLocation()
            })
        } else {
            requestLocation()
        }
    }

    /**
     * Shows the rating only when "total_rating" is above 0. For example, rating 4.5 with 12
     * ratings shows "4.5/5" and "12 <review label>". A null object or 0 ratings hides the rating
     * row. In that case the bottom bar is also hidden, but only for a known non-partner (isPartner
     * == 0).
     */
    fun updateRatings(jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            lnrRating.visibility = View.VISIBLE
            tvRatings.text = "${jsonObject.optDouble("rating")}/5"
            tvTotalRatings.text = "${jsonObject.optInt("total_rating")} ${resources.getString(R.string.label_review)}"
        } else {
            if (isPartner != null && isPartner == 0) {
                lnrBottom.visibility = View.GONE
            }
            lnrRating.visibility = View.GONE
        }
    }

    /**
     * Each call adds a separate offset listener with its own scrollRange and isShow;
     * loadShopDetail calls it again after a response. All listeners show the same styledTitle
     * field.
     */
    private fun setupAppBarListener() {
        app_bar_layout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var scrollRange = -1
            private var isShow = false
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // -1 marks "not yet read"; the total scroll range is captured on the first offset
                // callback.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }

                // Fully collapsed means the offset equals minus the range. For example, range 400
                // and offset -400 sum to 0. Only then is the styled title shown, with the slab
                // typeface loaded from assets each time.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar!!.title = styledTitle
                    val typeface = Typeface.createFromAsset(
                        assets,
                        getString(R.string.font_roboto_slab_regular)
                    )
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
     * Wraps the whole title in a custom typeface span. It is called at setup with the extra's
     * title and again after the response with "shop_name". An empty title leaves styledTitle
     * unchanged.
     */
    private fun applyTitleSpan() {
        if (!AppUtils.isEmptyString(title)) {
            styledTitle = SpannableString(title)
            val typeface = CustomTypefaceSpan2(
                this,
                getString(R.string.font_roboto_slab_regular)
            )
            styledTitle!!.setSpan(typeface, 0, styledTitle!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    //
    // Message : Method to take a screenshot of a view and share it.
    //
    // Input : View whose screenshot has to be taken.
    //
    fun shareScreenshot(v: View?) {
        try {
            // A null view leaves the bitmap null, and the share sheet is then created without an
            // image.
            var screenShot: Bitmap? = null

            if (v != null) {
                // Create bitmap of desired width and height (full height and width)
                screenShot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(screenShot!!)
                v.draw(c)
            }

            // With a slug, the text is the formatted shop text holding title and slug, plus a
            // space and the via-app line. Without one, "" takes the slug's place.
            val str = if (!AppUtils.isEmptyString(shareSlug)) {
                getString(R.string.share_shop, title, shareSlug) + " " + getString(R.string.share_via_app)
            } else {
                getString(R.string.share_shop, title, "") + " " + getString(R.string.share_via_app)
            }
            val frg =
                ShareBottomSheetFragment.newInstance(screenShot)
            var bundle = Bundle()

            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", str)
            bundle.putBoolean("extra_is_share", true)

            bundle.putString(
                "extra_share_content_type",
                "Ground share"
            )
            bundle.putString(
                "extra_share_content_name",
                title
            )

            frg.arguments = bundle
            frg.show(supportFragmentManager, frg.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun checkStoragePermissionAndShare() {
        // Runtime permissions exist only from API 23 (M). Below that, the first child of the image
        // pager is captured straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(pagerImages.getChildAt(0))
        } else {
            val cal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (cal == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0))
            } else {
                // Only the dialog's btnAction button asks for the permission. Request code 102
                // links this request to its handling in onRequestPermissionsResult.
                val listener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }
                AppUtils.showPermissionDialog(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener,
                    false
                )
            }
        }
    }

    /**
     * Does nothing for a null target.
     */
    private fun showHelpOverlay(targetView: View?) {
        if (targetView == null) return
        val listener = ViewActionListener { viewId, v ->

            if (viewId == R.id.tvShowCaseLanguage) {
                AppUtils.showLanguageChooser(this@CricketShopDetailActivity)
                dismissShowCase()
                showHelpOverlay(targetView)
            } else {
                // The target, Next and Skip ids all just dismiss. Only the language view and the
                // target get click listeners registered below.
                if (viewId == targetView.id) {
                    dismissShowCase()
                } else if (viewId == R.id.btnNext) {
                    dismissShowCase()
                } else if (viewId == R.id.btnSkip) {
                    dismissShowCase()
                }
            }
        }

        // Dismisses any overlay still on screen before it is replaced.
        if (showCaseView != null) {
            showCaseView!!.dismiss()
        }
        showCaseView = ShowcaseView(this, targetView)
        showCaseView!!.setShape(1)
        showCaseView!!.setTitle(AppUtils.getLocalizedString(this, R.string.promote_title_help))
        showCaseView!!.setDescription(AppUtils.getLocalizedString(this, R.string.promote_help))
        showCaseView!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))

        showCaseView!!.addClickListener(R.id.tvShowCaseLanguage, listener)
        showCaseView!!.addClickListener(targetView.id, listener)
        showCaseView!!.setOverlayColor(AppUtils.getColorResource(this, 1))
        showCaseView!!.show()
        //mark dont show this help again
        PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Anchors a tooltip below the given view. It fades in after delay milliseconds and can be
     * cancelled, but it does not close on a tap. Its events come back to this activity's empty
     * ToolTipListener methods.
     */
    fun showTooltip(verifiedByView: View, helpText: String, delay: Long) {
        val builder = ToolTipHelper.ToolTipBuilder(
            101
        )
        builder.setLayoutStyle(R.style.ToolTipLayoutShop)
        builder.setAnchor(verifiedByView, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipHelper.ToolTipAnimation.FADE_IN, delay)
        builder.setCancelable(true)
        builder.setText(helpText)
        builder.setListener(this)
        builder.setCloseOnClick(false)
        builder.setArrowVisible(true)
        builder.setTypeface(typeface)
        builder.build()
        val toolTip = ToolTipHelper.create(this, builder)
        toolTip.show()
    }

    /**
     * The call dialog's hook; it forwards to onRefreshComplete, which has no body.
     */
    override fun onBeforeCall() {
        onRefreshComplete()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        println("requestCode $requestCode")
        // Permission state is read again with checkSelfPermission instead of from grantResults.
        // Any other request code goes only to super.
        when (requestCode) {
            102 ->
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot(pagerImages!!.getChildAt(0))
                } else {
                    DialogUtils.showMessage(this, getString(R.string.permission_not_granted))
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStop() {
        // Reads the pending flag before the tagged call is cancelled. A load cut off by stopping
        // is then repeated in onRestart, while a load that already finished leaves the flag false.
        reloadOnRestart = detailPending
        ApiClient.cancel("get_shop_detail")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        if (reloadOnRestart) {
            // Cleared before reloading, so one stop leads to at most one reload.
            reloadOnRestart = false
            loadShopDetail()
        }
    }

    /**
     * Moves the pager to match the tab, then lets loadReviewsForTab decide whether the reviews
     * page needs its first load.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // to open correct tab view using current view pager
        viewPager.currentItem = tab.position
        loadReviewsForTab(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    private fun requestLocation() {
        // Both extras must be present. Even so, the coordinates are read from preferences under
        // the same keys, not from the extras. The load then starts 400 ms later on this thread's
        // looper.
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            userLatitude = PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.getDouble("key_eco_latitude")
            userLongitude = PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.getDouble("key_eco_longitude")
            Handler().postDelayed({
                loadShopDetail()
            }, 400)
        } else {
            // Shows the spinner while a balanced-power fix is requested, with a 5-second interval.
            // The helper's timeout is set to 3000. Results come back through the three location
            // callbacks below.
            progressBar.visibility = View.VISIBLE
            val request = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000)                // 5 sec
                .setFastestInterval(5 * 1000) // 5 sec
            val l = LocationHelper()

            l.request = request
            l.timeout = 3000

            requestLocationUpdates(l.build())
        }
    }

    /**
     * Every delivered location starts a new detail load with the new coordinates.
     */
    override fun onLocationChanged(location: Location) {
        Logger.debug("Found location " + location.latitude + " " + location.longitude)
        userLatitude = location.latitude
        userLongitude = location.longitude
        loadShopDetail()
    }

    /**
     * On failure or when location is unavailable, the load still runs with the coordinates already
     * held (0.0 if none were set).
     */
    override fun onLocationFailed() {
        loadShopDetail()
    }

    override fun onLocationUnavailable() {
        loadShopDetail()
    }

    /**
     * Hides the content, shows the spinner, clears the empty state and marks the load pending. It
     * then sends the tokens, shopId and user coordinates. The tag "get_shop_detail" is what onStop
     * cancels.
     */
    private fun loadShopDetail() {
        lnr_main!!.visibility = View.GONE
        progressBar!!.visibility = View.VISIBLE
        showEmptyState(false, "")
        detailPending = true
        val call = NorviRex.apiService.getCricketShopsDetail(
            AppUtils.getAccessToken(this@CricketShopDetailActivity),
            NorviRex.getApp().accessToken2,
            shopId,
            userLatitude,
            userLongitude,
            1
        )
        ApiClient.enqueue("get_shop_detail", call, object : ApiCallback {
            override fun onResponse(
                error: ErrorResponse?,
                successResponse: BaseResponse?
            ) {
                // Runs for success and error alike. It clears the pending flag and swaps the
                // spinner for the content; the error branch then hides the content again behind
                // the empty state.
                detailPending = false
                progressBar!!.visibility = View.GONE
                lnr_main!!.visibility = View.VISIBLE
                if (error != null) {
                    Logger.debug("getGroundDetail $error")
                    showEmptyState(true, error.message)
                    lnr_main!!.visibility = View.GONE
                } else {
                    Logger.debug("getGroundDetail $successResponse")
                    // A null body or non-object data gives null here, so the empty-state branch
                    // below is shown for it.
                    val data: JsonElement? = successResponse?.data as? JsonObject
                    showEmptyState(false, "")
                    if (data != null) {
                        try {
                            // Copies the Gson object into an org.json object through its string
                            // form, so the optX accessors work. A JSONException here goes to the
                            // outer catch.
                            val jsonObject = JSONObject(data.toString())
                            try {
                                // Missing keys give "" from optString and 0 from optInt. So a
                                // response without "is_partner" sets isPartner to 0, and one
                                // without "created_by" sets createdBy to 0.
                                address = jsonObject.optString("address")
                                cityName = jsonObject.optString("city_name")
                                createdBy = jsonObject.optInt("created_by")
                                title = jsonObject.optString("shop_name")
                                primaryMobile = jsonObject.optString("primary_mobile")
                                secondaryMobile = jsonObject.optString("secondary_mobile")
                                landLineNo = jsonObject.optString("land_line_no")
                                isPartner = jsonObject.optInt("is_partner")
                                partnerHelpText = jsonObject.optString("partner_help_text")

                                txt_location!!.text = address
                                tvName!!.text = title
                                tvAddress!!.text = address
                                // Runs after isPartner is set, so its bottom-bar rule sees this
                                // response's partner value.
                                updateRatings(jsonObject)

                                // A non-empty description is rendered as HTML in the WebView with
                                // a null base URL. An empty one hides the WebView.
                                if (AppUtils.isEmptyString(jsonObject.optString("description"))) {
                                    webDesc!!.visibility = View.GONE
                                } else {
                                    webDesc.loadDataWithBaseURL(
                                        null,
                                        jsonObject.optString("description"),
                                        "text/html",
                                        "UTF-8",
                                        null
                                    )
                                }
                                // Example: "120" shows "120 Views"; a missing key shows " Views".
                                tvTotalViews!!.text = jsonObject.optString("total_views") + " Views"

                                // Distance is shown only when its string is non-empty and not
                                // zero. For example, "2.5" shows "2.5Km", while "0" hides the
                                // label. A non-numeric string gives NaN, which is not 0.0, so it
                                // is shown.
                                if (!AppUtils.isEmptyString(jsonObject.optString("distance")) && jsonObject.optDouble("distance") != 0.0) {
                                    tvKms.visibility = View.VISIBLE
                                    tvKms.text = jsonObject.optString("distance") + "Km"
                                } else {
                                    tvKms.visibility = View.GONE
                                }
                                // update fragment here
                                val coachOverviewFragment = pagerAdapter!!.getCachedFragment(0) as OverviewCoachFragment?
                                if (coachOverviewFragment != null && coachOverviewFragment.isAdded) {
                                    coachOverviewFragment.showOverview(jsonObject)
                                }
                                val match = pagerAdapter!!.getCachedFragment(1) as MatchListFragment?
                                if (match != null && match.isAdded) {
                                    match.loadMedia(jsonObject, "coaching_center/")
                                }
                                // Shop coordinates change only when the response string is
                                // non-empty. Otherwise the previous or default values stay.
                                if (!AppUtils.isEmptyString(jsonObject.optString("latitude"))) {
                                    shopLatitude = jsonObject.optDouble("latitude")
                                }
                                if (!AppUtils.isEmptyString(jsonObject.optString("longitude"))) {
                                    shopLongitude = jsonObject.optDouble("longitude")
                                }

                                // Each card is only made visible here when its number is
                                // non-empty; this method hides none of them.
                                if (!AppUtils.isEmptyString(primaryMobile)) {
                                    cardPrimary.visibility = View.VISIBLE
                                    tvContactPrimary.text = primaryMobile
                                }
                                if (!AppUtils.isEmptyString(secondaryMobile)) {
                                    cardSecondary.visibility = View.VISIBLE
                                    tvContactSecondary.text = secondaryMobile
                                }
                                if (!AppUtils.isEmptyString(landLineNo)) {
                                    cardLandLine.visibility = View.VISIBLE
                                    tvContactLandLine.text = landLineNo
                                }
                                // shop images
                                mediaList.clear()
                                // getJSONObject throws for an item that is not an object. The
                                // inner catch then drops the rest of this method's updates,
                                // including the slider, the button text and the partner card.
                                val listPhotos = jsonObject.optJSONArray("media")
                                if (listPhotos != null) {
                                    for (i in 0 until listPhotos.length()) {
                                        val jsonData = listPhotos.getJSONObject(i)
                                        val media = Media(jsonData.optInt("media_id"),
                                            jsonData.optString("media_type"),
                                            jsonData.optString("media"),
                                            jsonData.optString("uploaded_by"),
                                            "", jsonData.optString("orientation")
                                        )
                                        // mediaList is cleared at the start of each load.
                                        mediaList.add(media)
                                    }
                                }

                                // Rebuilds styledTitle from the response's shop name and adds
                                // another collapse listener that shows it.
                                setupAppBarListener()
                                applyTitleSpan()

                                var showPromote = false
                                // Only a logged-in user whose userId equals created_by gets the
                                // orange Promote button and the once-only help overlay. A null
                                // userId never matches.
                                if (!NorviRex.getApp().isUserMissing) {
                                    if (NorviRex.getApp().currentUser?.userId == createdBy) {
                                        btn_contact.text = getString(R.string.btn_promote)
                                        btn_contact.setBackgroundResource(R.drawable.ripple_btn_orange)
                                        showPromote = true
                                        showPromoteHelp()
                                    }
                                }
                                if (!showPromote) {
                                    btn_contact.text = getString(R.string.call)
                                    btn_contact.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                                }

                                // With photos, the slider and its indicator are shown. With none,
                                // the default image replaces the pager.
                                if (mediaList.size > 0) {
                                    imageAdapter = MediaSlideAdapter(this@CricketShopDetailActivity, mediaList)
                                    pagerImages!!.adapter = imageAdapter
                                    indicator!!.setViewPager(pagerImages)
                                    pagerImages!!.clipToPadding = false
                                } else {
                                    ivDefault!!.visibility = View.VISIBLE
                                    pagerImages!!.visibility = View.GONE
                                }
                                if (isPartner != null && isPartner == 1) {
                                    cardPartnerShop.visibility = View.VISIBLE
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Reached when the success body has no object data.
                        showEmptyState(true, getString(R.string.error_no_shop_detail))
                    }
                }
            }
        })
    }

    /**
     * Hiding clears the empty view. Showing it also makes its image invisible and hides its detail
     * text.
     */
    private fun showEmptyState(show: Boolean, msg: String) {
        if (!show) {
            viewEmpty!!.visibility = View.GONE
        } else {
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.INVISIBLE
            tvDetail!!.visibility = View.GONE
        }
    }

    private fun showPromoteHelp() {
        // The flag is written by showHelpOverlay, so after one display the overlay is not
        // scheduled again.
        val isShown = PreferenceStore.get(this, PrefKeys.PREF_NAME)!!.getBoolean("pref_key_promote_edit_help", false)
        if (isShown) return
        try {
            // Posts the overlay on btn_contact after 1000 ms; a null button is ignored by
            // showHelpOverlay.
            Handler().postDelayed({
                showHelpOverlay(btn_contact)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back and the toolbar's up button both return RESULT_OK before finishing.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Requires a logged-in user. The button's current text then decides the action:
            // Promote text opens the promote dialog, and anything else opens the call dialog. That
            // text is set in loadShopDetail.
            R.id.btn_contact -> {
                if (NorviRex.getApp().isUserMissing) {
                    DialogUtils.showMessage(this@CricketShopDetailActivity, getString(R.string.please_login_msg))
                    return
                }
                if (btn_contact.text.equals(getString(R.string.btn_promote))) {
                    // The dialog gets shopId, type "SHOP" and a listener whose onClick does
                    // nothing.
                    DialogUtils.showPromote(
                        this@CricketShopDetailActivity,
                        shopId,
                        "SHOP",
                        PromoteListener()
                    )
                    return
                }

                val fm = supportFragmentManager
                val bundle = Bundle()

                // The dialog gets the three numbers as they stand. Before a load finishes, they
                // are still null.
                val callDialogFragment =
                    CallDialogFragment.newInstance()
                callDialogFragment.setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    0
                )
                callDialogFragment.isCancelable = true

                bundle.putString("dialog_title", getString(R.string.call))
                bundle.putString("primaryNumber", primaryMobile)
                bundle.putString("secondaryNumber", secondaryMobile)
                bundle.putString("landlineNumber", landLineNo)
                callDialogFragment.arguments = bundle
                callDialogFragment.show(fm, "fragment_alert")
            }
            R.id.ivShare -> {
                // Uses shopId, cityName and title, then turns spaces into hyphens. For example,
                // shop 12 in "New Town" named "Bat Hub" gives path segments 12/New-Town/Bat-Hub.
                shareSlug = "https://app.example/cricket-shop-detail/$shopId/$cityName/$title"
                shareSlug = shareSlug!!.replace(" ", "-")
                checkStoragePermissionAndShare()
            }

            R.id.cardPartnerShop -> {
                // The card is visible only for partners, and partnerHelpText comes from the same
                // response. The tooltip appears with no delay.
                showTooltip(cardPartnerShop, partnerHelpText!!, 0)
            }

            R.id.fabLocation -> {
                // Locale.ENGLISH keeps '.' as the decimal mark. %f gives six decimals, so 23.13128
                // becomes "23.131280". The result is a geo URI with zoom 17 and the title as the
                // pin label in parentheses.
                val strUri = String.format(
                    Locale.ENGLISH,
                    "geo:%f,%f?z=17&q=%f,%f(%s)",
                    shopLatitude,
                    shopLongitude,
                    shopLatitude,
                    shopLongitude,
                    title
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                // Pins the intent to that maps package and activity. If it is not installed,
                // startActivity throws ActivityNotFoundException.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                startActivity(intent)
            }
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishes with RESULT_OK for the up button, and still passes the item to super.
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun onRefreshComplete() {
    }

    /**
     * Safe to call with no overlay showing, since it checks for null first.
     */
    fun dismissShowCase() {
        if (showCaseView != null) {
            showCaseView!!.dismiss()
        }
    }

    /**
     * These ToolTipHelper.ToolTipListener callbacks are required by the interface; none does
     * anything here.
     */
    override fun onToolTipClosed() {
    }

    override fun onToolTipShown(toolTip: ToolTipHelper.ToolTipView) {
    }

    override fun onToolTipClicked(toolTip: ToolTipHelper.ToolTipView) {
    }

    override fun onToolTipAnimated() {
    }

    override fun onToolTipDismissed() {

    }

    override fun onToolTipDetached(toolTip: ToolTipHelper.ToolTipView) {
    }

    override fun onToolTipHidden(toolTip: ToolTipHelper.ToolTipView, animate: Boolean, canceledByUser: Boolean) {
    }

    private fun setupToolbar() {
        // A single space keeps the expanded toolbar without a title until the collapse listener
        // sets styledTitle.
        collapsing_toolbar!!.title = " "
        // set the toolbar as action bar
        setSupportActionBar(toolbar)
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        applyTitleSpan()

        fabLocation!!.setOnClickListener(this)
        btn_contact!!.setOnClickListener(this)
        ivShare!!.setOnClickListener(this)
        cardPartnerShop!!.setOnClickListener(this)
    }

    private fun loadReviewsForTab(position: Int) {
        // Acts only when the page at this position is the reviews fragment (position 2). It
        // collapses the app bar each time. The first time it caches the fragment and loads reviews
        // with the shopId, createdBy and title held at that moment, so selecting the tab before
        // the response sends createdBy 0 and the extra's title.
        if (pagerAdapter!!.getCachedFragment(position) is RatingReviewFragment) {
            expandAppBar()
            if (reviewsFragment == null) {
                reviewsFragment =
                    pagerAdapter!!.getCachedFragment(position) as RatingReviewFragment?
                reviewsFragment?.loadReviews(shopId, createdBy, title, "SHOP", false)
            }
        }
    }

    private fun expandAppBar() {
        // Despite the method name, setExpanded(false, true) collapses the bar with animation, 100
        // ms after the tab change.
        Handler().postDelayed({
            app_bar_layout.setExpanded(false, true)
        }, 100)
    }

    // Listener passed to the promote dialog
    private class PromoteListener : View.OnClickListener {
        /**
         * Promote clicks are received here and ignored.
         */
        override fun onClick(view: View) {
        }
    }
}
