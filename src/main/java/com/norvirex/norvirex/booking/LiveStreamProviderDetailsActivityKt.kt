/*
 * Shows one live stream provider's profile. It fetches the provider by id from the API, fills the
 * header, rating, logo and cover, and hands the parsed model to an about tab and a reviews tab.
 * The reply is kept both as raw JSON in details and as a StreamProviderModel, and reviews, sharing
 * and calling all read those fields, so they act on empty data until the first successful reply.
 * When the signed-in user created the provider, the bottom button becomes a promote action with a
 * one-time help overlay; otherwise it offers to dial the provider. A pending load is tracked by
 * its progress dialog so onStop can cancel it and onRestart can resend it.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.Dialog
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
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener
import com.norvirex.android.util.CustomTypefaceSpan
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.dialog.call.RatingReviewFragment
import app.dialog.call.ServiceAboutFragment
import app.logging.core.Logger

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StreamProviderModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_services_profile.*

import org.json.JSONException
import org.json.JSONObject

class LiveStreamProviderDetailsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Copy of the last successful reply, null until then. bindRatings reads it, created_by comes
     * from it, and loadReviewsTab waits for it to be non-null.
     */
    var details: JSONObject? = null
    var streamProvider: StreamProviderModel?=null
    /**
     * Company name with the title font span applied, built by applyTitleFont. It is the collapsed
     * toolbar title and becomes part of the share link text; it stays null until a reply with a
     * company name arrives.
     */
    private var styledTitle: SpannableString?=null
    /**
     * Built by shareProviderLink just before sharing and read by shareViewAsImage to fill the
     * share text.
     */
    private var linkText: String?=null
    /**
     * Set the first time the reviews tab is found after details exist; once non-null,
     * loadReviewsTab never requests reviews again.
     */
    private var reviewsFragment:RatingReviewFragment?=null
    private var showcaseView:ShowcaseView?=null
    /**
     * onActivityResult reloads the details when a result comes back with this code and RESULT_OK.
     */
    private val REQUEST_CODE = 10
    /**
     * Starts as the intent extra, 0 when absent, and is replaced by the provider id from each
     * successful reply. It is used for the request, reviews, promote and the share link.
     */
    private var ecosystemId: Int? = 0
    /**
     * Passed unchanged to the share sheet; this class never assigns it, so it stays empty.
     */
    private var shareContentType = ""
    /**
     * -1 until details load; then the reply's created_by value, which optInt turns into 0 when the
     * key is missing.
     */
    private var createdBy:Int?=-1
    /**
     * Progress dialog of the details load whose answer has not come yet; onStop dismisses it and
     * onRestart sends that load again.
     */
    private var pendingDetailsDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_services_profile)

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        ecosystemId = intent.getIntExtra("ecosystemId", 0)
        collapsing_toolbar.title = " "
        // The about page is added at index 0 and the reviews page at index 1;
        // loadStreamProviderDetails and loadReviewsTab look fragments up by these positions.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter?.addFragment(ServiceAboutFragment(), getString(R.string.tab_title_about))
        pagerAdapter?.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
        // Keeps every page instantiated, so both tab fragments exist and can receive data while
        // the other tab is showing.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        // Links the two directions: tab taps move the pager through onTabSelected, and pager
        // swipes update the selected tab.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0

        val animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        viewPager.startAnimation(animation)

        layoutNoInternet.visibility = View.GONE
        btnCall.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        // Offline, the no-internet layout is shown with a retry action that runs the same load;
        // online, the load starts right away.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.container) {
                loadStreamProviderDetails()
            }
        } else {
            loadStreamProviderDetails()
        }
    }

    override fun onBackPressed() {
        // Back and the toolbar home button share the same exit: restart from the splash screen if
        // needed, return RESULT_OK and close. The default back handling is not called.
        if (AppUtils.needsRestart(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        AppUtils.closeActivity(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val itemShare = menu.findItem(R.id.action_share)
        val itemFilter = menu.findItem(R.id.action_filter)
        // The menu is shared with another screen, so the filter item is hidden here and only share
        // is shown.
        itemFilter.isVisible = false
        itemShare.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (AppUtils.needsRestart(this)) {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
                setResult(Activity.RESULT_OK)
                AppUtils.closeActivity(this)
            }
            R.id.action_share -> {
                shareProviderLink()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only logs the new intent's extras; the screen keeps showing the provider it already
        // loaded.
        Logger.log("PlayerProfile", "on new intent : ${intent.extras!!}")
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.setCurrentItem(tab.position)
        invalidateOptionsMenu()
        loadReviewsTab(tab.position)
        // Collapses the app bar only for tabs that are neither first nor last. The reviews tab is
        // collapsed separately, inside loadReviewsTab.
        if (tab.position > 0 && tab.position != tabLayout.tabCount - 1) {
            Logger.log("Pos ${tab.position}")
            Logger.log("count  ${tabLayout.tabCount}")
            collapseAppBar()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    private fun loadStreamProviderDetails() {
        // Each load shows its own progress dialog and records it as pending. The callback clears
        // the record as soon as any answer arrives, so a non-null value means the request is still
        // outstanding.
        val progressDialog = AppUtils.showProgressDialog(this, true)
        pendingDetailsDialog = progressDialog

        val apiService = NorviRex.apiService
        ApiClient.execute(
            "getLiveStreamProviderDetails",
            apiService.getLiveStreamProviderById(
                AppUtils.getSessionToken(this),
                NorviRex.getApp().getAccessToken(),
                ecosystemId!!,
                0.0,
                0.0,
                1
            ),
            object : ApiCallback {
                // Three outcomes. An error shows its message and still attaches the app bar
                // listener. A null body shows a retry message and attaches nothing. Otherwise the
                // body is parsed, and any exception thrown while filling the views is only
                // printed, so the dialog is dismissed and the listener attached either way.
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    pendingDetailsDialog = null
                    if (err != null) {
                        AppUtils.dismissDialog(progressDialog)
                        Logger.log("getLiveStreamProviderDetails err $err")
                        val errorMessage = err.message
                        DialogUtils.showError(this@LiveStreamProviderDetailsActivityKt, errorMessage)
                        setupAppBarListener()
                        return
                    }
                    Logger.log("getLiveStreamProviderDetails $baseResponse")
                    // Parsed twice: once as a raw JSONObject for optInt/optDouble lookups and once
                    // by Gson into the typed model used by the tabs and buttons.
                    val jsonObject = baseResponse!!.jsonObject

                    if (jsonObject == null) {
                        AppUtils.dismissDialog(progressDialog)
                        DialogUtils.showError(this@LiveStreamProviderDetailsActivityKt, "Please try again.")
                        return
                    }

                    try {
                        details = JSONObject(jsonObject.toString())
                        val gson = Gson()
                        streamProvider = gson.fromJson(jsonObject.toString(), StreamProviderModel::class.java)

                        ecosystemId=streamProvider?.liveStreamProviderId
                        createdBy=details!!.optInt("created_by")
                        // Owner check. A signed-in user whose id equals created_by sees a promote
                        // button; everyone else sees call. handleCallClick later tells the two
                        // apart by the button's text.
                        if (!NorviRex.getApp().isUserMissing() && NorviRex.getApp().currentUser?.userId==createdBy) {
                            btnCall.text=getString(R.string.btn_promote)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)
                            showPromoteHelpIfNeeded()
                        } else {
                            btnCall.text=getString(R.string.call)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                        }

                        tvPlayerName!!.text = streamProvider?.companyName
                        tvServiceType!!.text = getString(R.string.tab_live_stream_provider)
                        tvCost.visibility = View.GONE
                        // Filled from the raw JSON rather than the model; see bindRatings for how
                        // a zero count is shown.
                        bindRatings(details)
                        if (streamProvider?.companyName != null)
                            applyTitleFont(streamProvider?.companyName!!)

                        // The about tab gets the model only if its fragment already exists and is
                        // attached; otherwise it does not receive it from this call.
                        val aboutFragment = pagerAdapter!!.getCachedFragment(0) as ServiceAboutFragment?
                        if (aboutFragment != null && aboutFragment.isAdded) {
                            aboutFragment.showProviderDetails(streamProvider!!)
                        }
                        imgPlayer.setOnClickListener {
                            AppUtils.showFullImage(this@LiveStreamProviderDetailsActivityKt, streamProvider?.logo)
                        }
                        // Without a logo, a placeholder drawable is shown through loadImage; with
                        // one, the URL is loaded directly.
                        if (AppUtils.isEmptyString(streamProvider?.logo)) {
                            AppUtils.loadImage(
                                this@LiveStreamProviderDetailsActivityKt,
                                "",
                                imgPlayer,
                                true,
                                true,
                                R.drawable.about,
                                false,
                                null,
                                "s",
                                "live_stream_provider_logo/"
                            )
                        } else {
                            AppUtils.loadImageSimple(
                                this@LiveStreamProviderDetailsActivityKt,
                                streamProvider?.logo,
                                imgPlayer,
                                false
                            )
                        }
                        // Without a cover, a blurred placeholder is rendered at 600×200; with one,
                        // the cover URL is loaded into the same background view.
                        if (AppUtils.isEmptyString(streamProvider?.cover)) {
                            AppUtils.loadBlurImage(
                                this@LiveStreamProviderDetailsActivityKt,
                                "",
                                R.drawable.about,
                                null,
                                600,
                                200,
                                imgBlurBackground
                            )

                        } else {
                            AppUtils.loadImageSimple(
                                this@LiveStreamProviderDetailsActivityKt,
                                streamProvider?.cover,
                                imgBlurBackground, true
                            )
                        }
                        // Retried here because a tab switch made before the details arrived found
                        // details still null and skipped the reviews.
                        loadReviewsTab(viewPager.currentItem)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissDialog(progressDialog)
                    setupAppBarListener()
                }
            }
        )
    }

    /**
     * Runs only when the page at pos is the reviews fragment. It always collapses the app bar, but
     * it asks for reviews only once, on the first call made after details have loaded, and then
     * stores the fragment so later calls skip the request.
     */
    private fun loadReviewsTab(pos: Int) {
        if (pagerAdapter!!.getCachedFragment(pos) is RatingReviewFragment) {
            collapseAppBar()
            if (reviewsFragment == null && details != null) {
                reviewsFragment =
                    pagerAdapter!!.getCachedFragment(pos) as RatingReviewFragment?
                if (reviewsFragment != null && details != null) {
                    reviewsFragment!!.loadReviews(
                        ecosystemId, createdBy,
                        streamProvider?.companyName ?: "",
                        "LIVE_STREAM_PROVIDER", false
                    )
                }
            }
        }
    }

    private fun collapseAppBar() {
        // Collapses with animation 100 ms later, posted to the main thread's looper.
        Handler().postDelayed({ appBarLayout.setExpanded(false, true) }, 100)
    }

    /**
     * Example: rating 4.5 and total_rating 12 show "4.5", "(12)" and 4.5 stars. A null object or a
     * count of 0 clears the values to "" and "(0)" without changing the views' visibility.
     */
    fun bindRatings(jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvRatingsCount.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE
            tvRatings.text = jsonObject.optDouble("rating").toString()
            tvRatingsCount.text = "(" + jsonObject.optInt("total_rating").toString() + ")"
            ratingBar.rating = jsonObject.optDouble("rating").toFloat()
        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0f
        }


    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCall -> {
                handleCallClick()
            }
        }

    }

    /**
     * Guests are sent to a login prompt. Owners, recognised by the promote text set during
     * loading, get the promote dialog. Everyone else gets a confirmation dialog whose action
     * button dials the provider's mobile number.
     */
    private fun handleCallClick() {
        if (NorviRex.getApp()
                .isUserMissing()
        ) {
            val msg = getString(R.string.please_login_msg)
            DialogUtils.showLoginPrompt(this, msg)
        } else {
            if (btnCall.text == getString(R.string.btn_promote)) {
                DialogUtils.showPromote(
                    this, ecosystemId, "LIVE_STREAM_PROVIDER", PromoteDialogListener()

                )
            } else {
                val rListener = View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        // When the model or its mobile number is null, nothing happens; an empty
                        // number reaches dialPhone and opens the contact screen.
                        streamProvider?.mobile?.let { dialPhone(it) }
                    }

                }
                AppUtils.showAlertDialog(
                    this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()),
                    getString(R.string.msg_call_stream_provider), "", true, 3, getString(R.string.btn_warning), getString(
                        R.string.btn_cancel
                    ), rListener, false
                )
            }

        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. If no app
     * can handle it, an error dialog is shown. An empty number opens the contact-us screen tagged
     * with this provider type instead.
     */
    private fun dialPhone(number: String?) {
        if (!AppUtils.isEmptyString(number)) {
            try {
                val dialIntent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$number")
                )
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(dialIntent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                DialogUtils.showError(this, getString(R.string.error_device_not_supported))
            }
        } else {
            val i = Intent(this, ContactUsActivity::class.java)
            i.putExtra("extra_contact_type", "LIVE_STREAM_PROVIDER")
            startActivity(i)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            loadStreamProviderDetails()
        }
    }

    /**
     * Nested class with no reference to the activity, so it starts the earnings screen through the
     * clicked view's context. Cancel does nothing here.
     */
    class PromoteDialogListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btnAction -> {
                    val intent = Intent(view.context, MyEarningActivity::class.java)
                    intent.putExtra("extra_ifrom", "promote_home")
                    view.context.startActivity(intent)
                }
                R.id.btnCancel -> {
                }
            }
        }
    }

    /**
     * Shows the promote help overlay at most once: the stored flag is checked here, and
     * showPromoteShowcase sets it after showing. The overlay appears 500 ms later on the button.
     */
    private fun showPromoteHelpIfNeeded() {
        val prefs = PreferenceStore.getPreferences(
            this,
            PrefKeys.PREFERENCE_NAME
        )!!

        if (prefs.getBoolean("pref_key_promote_edit_help", false)) {
            return
        }
        try {
            Handler().postDelayed({
                showPromoteShowcase(btnCall)
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stacks three layers on a white canvas as wide as the capture: the app logo centred at the
     * top, the captured view, then an 80 px strip with the website text. Example: a 1080×600
     * capture and a 100 px logo give a 1080×790 bitmap, with the logo at y=10, the capture at
     * y=120 and the strip starting at y=735. Any exception returns null.
     */
    private fun buildShareBitmap(bitmap: Bitmap): Bitmap? {
        try {
            val icon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            val link: Bitmap = Bitmap.createBitmap(bitmap!!.width, 80, Bitmap.Config.ARGB_8888)

            // Canvas
            val canvasSite = Canvas(link)
            val paint: Paint =
                createTextPaint(
                    R.color.black,
                    40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            // With the paint centre-aligned, the x value is the text's centre, so half the strip
            // width centres it horizontally. Its baseline sits at y=30 in the strip.
            canvasSite.drawText(
                getString(R.string.website_link),
                (canvasSite.width / 2).toFloat(),
                30F,
                paint
            )

            val width = bitmap!!.width
            val height = bitmap!!.height + icon.height + link!!.height + 10

            val bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmOverlay)
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))

            canvas.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
            canvas.drawBitmap(bitmap, 0f, (icon.height + 20).toFloat(), null)
            canvas.drawBitmap(
                link,
                0f,
                (icon.height + bitmap.height + 35).toFloat(),
                null
            )
            return bmOverlay
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The font is read from assets by file name on every call. Centre alignment means callers pass
     * the text's midpoint as x.
     */
    fun createTextPaint(colorRes: Int, textSize: Float, typefaceName: String): Paint {
        val tf = Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, colorRes)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tf
        textPaint.textSize = textSize
        return textPaint
    }

    /**
     * Shows the styled company name only once the bar is nearly collapsed. Example: scroll range
     * 500, toolbar 150 and tabs 120 give a threshold of -230; the offset runs from 0 when expanded
     * to -500 when collapsed, so the title appears once the bar has moved up 230 px or more and is
     * blanked to a space below that.
     */
    private fun setupAppBarListener() {
        // Attach a listener to read the offset
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val range = -appBarLayout.totalScrollRange
                val opacity = range + toolbar.height + tabLayout.height
                if (verticalOffset <= opacity) {
                    collapsing_toolbar.title = styledTitle
                    val tf =
                        Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(tf)
                } else {
                    collapsing_toolbar.title = " "
                }

            }
        })

    }

    private fun applyTitleFont(title: String) {
        // The span covers the whole string, from 0 to its length, so every character uses the slab
        // font.
        styledTitle = SpannableString(title)
        val font = CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular))
        styledTitle!!.setSpan(font, 0, styledTitle!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Draws the view into a bitmap of its current size, frames it with buildShareBitmap and opens
     * the share sheet with that image and the share text. A null view, or one that has no size
     * yet, makes createBitmap throw; the catch prints it and no sheet is shown.
     */
    private fun shareViewAsImage(view: View?) {
        try {
            val b = Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(b)
            view.draw(canvas)

            val finalBitmap = buildShareBitmap(b)

            val referCode = if (!AppUtils.isEmptyString(linkText)) {
                getString(R.string.share_live_stream_provider, linkText)
            } else {
                getString(R.string.share_live_stream_provider, "")
            }

            val bundle: Bundle? = Bundle()
            bundle!!.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", referCode)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", shareContentType)
            bundle.putString("extra_share_content_name", "")

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(finalBitmap)
            bottomSheetFragment.arguments = bundle

            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.getTag())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes every title set on this activity through the slab font span whenever an action bar
     * exists; without one, the default behaviour applies.
     */
    override fun setTitle(title: CharSequence) {

        if (supportActionBar != null) {
            val s = SpannableString(title)
            val font =
                CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular))
            s.setSpan(font, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Appends the provider id and styled title to a site path, then turns spaces into hyphens, so
     * id 42 and "Ace Streams" end in "/42/Ace-Streams".
     */
    private fun shareProviderLink() {
        linkText =
            "https://sports.example/live-stream-provider-detail/$ecosystemId" + "/" + styledTitle
        linkText = linkText?.replace(" ", "-")

        checkStoragePermissionAndShare()
    }

    /**
     * Below Android M there is no runtime permission, so sharing goes ahead. On M and later it
     * proceeds only if write storage is already granted. Otherwise an explanation dialog appears,
     * and its OK button requests the permission with code 102, handled in
     * onRequestPermissionsResult.
     */
    private fun checkStoragePermissionAndShare() {

        // If Android M +, check android permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(layoutcollapse)   // pre-M Android
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareViewAsImage(layoutcollapse) // M+ Android
        } else {
            val listener = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnAction -> requestPermissions(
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

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        println("requestCode $requestCode")
        // For code 102 the permission is checked again rather than read from grantResults: a grant
        // shares straight away, and a refusal shows an error.
        if (requestCode == 102) {

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareViewAsImage(layoutcollapse)
            } else {
                DialogUtils.showError(this, getString(R.string.permission_not_granted))
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStop() {
        // Cancels the pending details request by its tag so no callback reaches stopped views. A
        // cancelled request reports nothing, so its progress dialog is dismissed here and
        // onRestart sends the request again.
        ApiClient.cancel("getLiveStreamProviderDetails")
        AppUtils.dismissDialog(pendingDetailsDialog)
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // The field is still set only if onStop cut off a load before any answer arrived, so the
        // load is sent again. Stops with no pending load trigger nothing.
        if (pendingDetailsDialog != null) {
            loadStreamProviderDetails()
        }
    }

    /**
     * Replaces any overlay already shown with a new one that highlights the target view. Choosing
     * a language shows the language dialog and rebuilds the overlay by calling this method again,
     * which picks up the new language. Tapping the target, next or skip just dismisses it.
     */
    private fun showPromoteShowcase(targetView: View?) {
        if (targetView == null) {
            return
        }
        var actionListener = object : ViewActionListener {
            override fun onViewAction(viewId: Int, view: View?) {
                when (viewId) {
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.showLanguageDialog(this@LiveStreamProviderDetailsActivityKt)
                        dismissShowcase()
                        showPromoteShowcase(targetView)
                    }

                    targetView!!.id -> {
                        dismissShowcase()
                    }

                    R.id.btnNext -> dismissShowcase()

                    R.id.btnSkip -> dismissShowcase()
                }
            }
        }


        if (showcaseView != null) {
            showcaseView!!.dismiss()
        }

        showcaseView = ShowcaseView(
            this,
            targetView!!
        )
        showcaseView!!.setShape(1)
        showcaseView!!.setTitle(AppUtils.getLocalizedString(this, R.string.promote_title_help))
        showcaseView!!.setDescription(AppUtils.getLocalizedString(this, R.string.promote_help))
        showcaseView!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
        showcaseView!!.addClickListener(R.id.tvShowCaseLanguage, actionListener)
        showcaseView!!.addClickListener(targetView.id, actionListener)
        showcaseView!!.setHighlightRadius(AppUtils.getRadius(this, 1))
        showcaseView!!.show()

        // Records that the help was shown, so showPromoteHelpIfNeeded skips it from now on.
        val prefs = PreferenceStore.getPreferences(this, PrefKeys.PREFERENCE_NAME)!!
        prefs.putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Does nothing when no overlay has been created.
     */
    fun dismissShowcase() {
        showcaseView?.dismiss()
    }

}
