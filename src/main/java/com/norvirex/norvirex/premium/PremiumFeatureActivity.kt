/*
 * Shows a detail page for one premium feature, chosen by the "PREMIUM_FEATURE_TYPE" intent extra,
 * and fills it with content fetched from the server in English or Hindi. initViews reads the type,
 * sets up the two lists and their click handling, then calls setupFeatureByType. That call sets
 * the title, button label and featureId and starts the one fetch that matches the type. Each fetch
 * callback parses the response into preminumFeatureModel and calls bindViews, which rebuilds the
 * header image pager, the feature list and the horizontal footer. The options menu reruns the
 * fetch in the other language, or shares a bitmap of the pager's first child along with a link
 * built from featureId, asking for storage permission first on Android M and later.
 */
package com.norvirex.norvirex.premium

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.logging.core.Logger
import com.norvirex.android.util.CustomTypefaceSpan
import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import app.dialog.call.MediaSlideAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Content
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.PreminumFeatureModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_premium_feature.*

class PremiumFeatureActivity : BaseActivity() {
    // Adapter for the vertical list of main feature content; a new one is created on every
    // bindViews.
    private lateinit var premiumFeatureAdapter: PremiumFeatureAdapter
    // Adapter for the horizontal footer; its items are Content objects whose action and actionType
    // drive the click handling set up in initViews.
    private lateinit var premiumFeatureCaseStudiesAdapter: PremiumFeatureCaseStudiesAdapter
    // Set only by setupFeatureByType from a string resource; used for the collapsed toolbar title
    // and the share text, and stays null when the type is missing or unrecognised.
    private var title: String? = null
    // Replaced by each fetch just before its request and dismissed in that request's callback.
    var progressDialog: Dialog? = null
    // Created fresh inside each successful callback; lateinit, so reading it before the first
    // response throws.
    lateinit var gson: Gson
    // lateinit: bindViews may only run after a fetch has assigned this, which each callback does
    // on the line just before calling it.
    lateinit var preminumFeatureModel: PreminumFeatureModel
    // Built once in initViews from title; remains null if title is null or empty.
    private var titleSpannable: SpannableString? = null
    // Records which language the menu toggle last loaded; it starts false to match the "en" load
    // made by initViews.
    private var isHindi = false
    // Assigned only when the share menu item is chosen, then read by shareFeatureImage for the
    // share text.
    private var linkText: String? = null
    // This default is replaced in initViews by the intent extra, which may be null; a null or
    // empty value makes setupFeatureByType return without loading anything.
    private var featureType: String? = "SUPER_SPONSOR"
    // The default pairs with SUPER_SPONSOR; setupFeatureByType overwrites it per type, and the
    // share link ends with it.
    private var featureId: Int = 3
    // Reused buffer of header images; bindViews clears it first, so a reload such as a language
    // switch does not append to the previous images.
    private val mediaList = ArrayList<Media>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers Crashlytics with Fabric before the layout is set.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_premium_feature)

        // On Lollipop and later the window draws behind a translucent status bar, and the app bar
        // gets a transition name that a shared-element transition can target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")
            app_bar_layout.transitionName = getString(R.string.activity_image_trans)
        }

        // A blank space keeps the expanded header free of text; the offset listener swaps in the
        // real title once the bar collapses.
        collapsing_toolbar.title = " "
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Must come after setSupportActionBar, because initViews uses supportActionBar and starts
        // the first load.
        initViews()
        invalidateOptionsMenu()
    }

    // Matches featureType case-insensitively against the known types and sets title, featureId and
    // the contact button label, then starts the matching fetch with the given language. For
    // example, "live_streaming" matches LIVE_STREAMING, sets featureId 5 and calls
    // fetchLiveStreamData. An unknown type changes nothing and fetches nothing. The menu calls
    // this again on each language toggle, so the title and label are reassigned each time.
    private fun setupFeatureByType(language: String) {
        if (featureType.isNullOrEmpty()) return

        if (featureType.equals("POWER_PROMOTE", true)) {
            title = getString(R.string.power_promot)
            featureId = 1
            btnContactUs.text =  getString(R.string.get_power_promote_today)
            fetchPowerPromoteData(language)
        } else if (featureType.equals("WHITE_LABEL_APP", true)) {
            title = getString(R.string.menu_white_label_app)
            featureId = 2
            btnContactUs.text = getString(R.string.get_your_app_today)
            fetchWhiteLabelData(language)
        } else if (featureType.equals("SUPER_SPONSOR", true)) {
            title = getString(R.string.super_sponsor)
            featureId = 3
            btnContactUs.text = getString(R.string.get_super_sponsor_today)
            fetchSuperSponsorData(language)
        } else if (featureType.equals("LIVE_STREAMING", true)) {
            title = getString(R.string.menu_live_stream)
            featureId = 5
            btnContactUs.text =  getString(R.string.live_stream_your_match)
            fetchLiveStreamData(language)
        } else if (featureType.equals("SCORE_TICKER", true)) {
            title = getString(R.string.score_ticker)
            featureId = 6
            btnContactUs.text =  getString(R.string.get_score_ticker_from_norvirex)
            fetchScoreTickerData(language)
        } else if (featureType.equals("EMBED_CODE", true)) {
            title = getString(R.string.embed_code)
            featureId = 7
            btnContactUs.text =  getString(R.string.your_embed_code)
            fetchEmbedCodeData(language)
        } else if (featureType.equals("TOURNAMENT_PLUS", true)) {
            Logger.log("Tournament Plus")
            title = getString(R.string.tournament_plus)
            featureId =9
            btnContactUs.text =  getString(R.string.get_your_tour_tournament_plus_today)
            fetchTournamentPlusData(language)
        }
    }

    // Opens the contact screen with featureType as the contact type, then logs an analytics event.
    // The activity is started before logging, and analytics exceptions are caught and printed, so
    // a logging failure cannot stop the navigation.
    fun callHelpline(){
        val intent = Intent(this@PremiumFeatureActivity, ContactUsActivity::class.java)
        intent.putExtra("extra_contact_type", featureType)
        startActivity(intent)
        try {
            AnalyticsHelper.getInstance(this@PremiumFeatureActivity).logEvent("premium_feature_call_helpline")
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    // Fetches embed-code page data. Every fetch method in this class follows the same flow: build
    // the call with the user token, the app access token and the language, show a progress dialog,
    // and in the callback dismiss it. On error the server message is shown. On success the data is
    // deserialised and bound. If both err and baseResponse are null, nothing is bound and the
    // screen keeps its previous content.
    private fun fetchEmbedCodeData(language: String) {
        val callApi = NorviRex.apiService.getWebsiteEmbedCodeData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeCall("get-website-embed-code-data", callApi, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.logObject(baseResponse)
                    if (baseResponse != null) {
                        gson = Gson()
                        // The response data must be a JsonObject; any other shape throws
                        // ClassCastException inside the callback.
                        val jsonObject = baseResponse.data as JsonObject
                        // Gson maps the object, through its string form, onto the page model that
                        // bindViews reads.
                        preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                        bindViews()
                    }
                }
            }
        })
    }

    // Same flow as fetchEmbedCodeData, but against the live-streaming endpoint.
    private fun fetchLiveStreamData(language: String) {
        val callApi = NorviRex.apiService.getLiveStreamingData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeCall("get-power-pramote-data", callApi, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.logObject(baseResponse)
                    if (baseResponse != null) {
                        gson = Gson()
                        val jsonObject = baseResponse.data as JsonObject
                        preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                        bindViews()
                    }
                }
            }
        })
    }

    // Same flow as fetchEmbedCodeData, but against the power-promote endpoint.
    private fun fetchPowerPromoteData(language: String) {
        val callApi = NorviRex.apiService.getPowerPromotePageData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeCall("get-power-pramote-data", callApi, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.logObject(baseResponse)
                    if (baseResponse != null) {
                        gson = Gson()
                        val jsonObject = baseResponse.data as JsonObject
                        preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                        bindViews()
                    }
                }
            }
        })
    }

    // Same flow as fetchEmbedCodeData, but against the score-ticker endpoint.
    private fun fetchScoreTickerData(language: String) {
        val callApi = NorviRex.apiService.getTickerPageData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeCall("get-ticker-page-data", callApi, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.logObject(baseResponse)
                    if (baseResponse != null) {
                        gson = Gson()
                        val jsonObject = baseResponse.data as JsonObject
                        preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                        bindViews()
                    }
                }
            }
        })
    }

    // Same flow as fetchEmbedCodeData, but against the super-sponsor endpoint.
    private fun fetchSuperSponsorData(language: String) {
        val callApi = NorviRex.apiService.getSuperSponsorPageData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeCall("get-power-pramote-data", callApi, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.logObject(baseResponse)
                    if (baseResponse != null) {
                        gson = Gson()
                        val jsonObject = baseResponse.data as JsonObject
                        preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                        bindViews()
                    }
                }
            }
        })
    }

    // Same flow as fetchEmbedCodeData, but against the white-label app endpoint.
    private fun fetchWhiteLabelData(language: String) {
        val callApi = NorviRex.apiService.getYourAppPageData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeCall("get-power-pramote-data", callApi, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.logObject(baseResponse)
                    if (baseResponse != null) {
                        gson = Gson()
                        val jsonObject = baseResponse.data as JsonObject
                        preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                        bindViews()
                    }
                }
            }
        })
    }

    // Same flow as fetchEmbedCodeData, but against the tournament-plus endpoint.
    private fun fetchTournamentPlusData(language: String) {
        val callApi = NorviRex.apiService.getTournamentPlusPageData(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, language)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeCall("get-power-pramote-data", callApi, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.log("err $err")
                    DialogUtils.showMessage(this@PremiumFeatureActivity, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.logObject(baseResponse)
                    if (baseResponse != null) {
                        gson = Gson()
                        val jsonObject = baseResponse.data as JsonObject
                        preminumFeatureModel = gson.fromJson(jsonObject.toString(), PreminumFeatureModel::class.java)
                        bindViews()
                    }
                }
            }
        })
    }

    // Order matters here. setupFeatureByType assigns title synchronously before
    // buildTitleSpannable reads it, while the fetched content arrives later through a callback.
    // The app bar listener is added only after the spannable exists.
    private fun initViews() {
        // Overwrites the SUPER_SPONSOR default even when the extra is absent, so the default never
        // reaches setupFeatureByType.
        featureType = intent.getStringExtra("PREMIUM_FEATURE_TYPE")

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        recycleFeatures.layoutManager = LinearLayoutManager(this@PremiumFeatureActivity, RecyclerView.VERTICAL, false)
        // Stops the feature list from handling nested scrolling itself, so the enclosing scrolling
        // layout drives the scroll.
        recycleFeatures.isNestedScrollingEnabled = false
        recycleFooter.layoutManager = LinearLayoutManager(this@PremiumFeatureActivity, RecyclerView.HORIZONTAL, false)
        // Footer taps dispatch on actionType with case-sensitive comparisons, unlike the type
        // matching in setupFeatureByType, so "PDF" matches no branch and the tap does nothing.
        recycleFooter.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Footer adapter data is assumed to hold Content items; anything else fails the
                // cast.
                val content = adapter.data[position] as Content
                // Items with an empty action are ignored entirely.
                if (!AppUtils.isEmptyString(content.action)) {
                    Logger.log(content.action)
                    // For "pdf" and "app", the action is opened as a URI through ACTION_VIEW.
                    if (content.actionType.equals("pdf") || content.actionType.equals("app")) {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(content.action))
                        startActivity(i)
                    } else if (content.actionType.equals("match")) {
                        val intent = Intent(this@PremiumFeatureActivity, ScoreBoardActivity::class.java)
                        intent.putExtra("isLiveMatch", false)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("match_id", Integer.parseInt(content.action))
                        startActivity(intent)
                    } else if (content.actionType.equals("tournament")) {
                        val intent = Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                        intent.putExtra("tournamentId", Integer.parseInt(content.action))
                        intent.putExtra("extra_selected_tab_name","sponsered")
                        startActivity(intent)
                    } else if (content.actionType.equals("news_details")) {
                        val intent = Intent(this@PremiumFeatureActivity, NewsDetailActivity::class.java)
                        intent.putExtra("newsId", Integer.parseInt(content.action))
                        startActivity(intent)
                    } else if (content.actionType.equals("url") && !AppUtils.isEmptyString(content.action)) {
                        openUrl(content.action)
                    }
                }
            }

            // Taps on a child view repeat the same dispatch as whole-item taps, but only for views
            // with id btnAction.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The !! assumes the adapter always passes the tapped view.
                when (view!!.id) {
                    R.id.btnAction -> {
                        if (adapter != null) {
                            val content = adapter.data[position] as Content
                            if (!AppUtils.isEmptyString(content.action)) {
                                Logger.log(content.action)
                                if (content.actionType.equals("pdf") || content.actionType.equals("app")) {
                                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(content.action))
                                    startActivity(i)
                                } else if (content.actionType.equals("match")) {
                                    val intent = Intent(this@PremiumFeatureActivity, ScoreBoardActivity::class.java)
                                    intent.putExtra("isLiveMatch", false)
                                    intent.putExtra("showHeroes", true)
                                    intent.putExtra("match_id", Integer.parseInt(content.action))
                                    startActivity(intent)
                                } else if (content.actionType.equals("tournament")) {
                                    val intent = Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                                    intent.putExtra("tournamentId", Integer.parseInt(content.action))
                                    intent.putExtra("extra_selected_tab_name","sponsered")
                                    startActivity(intent)
                                } else if (content.actionType.equals("news_details")) {
                                    val intent = Intent(this@PremiumFeatureActivity, NewsDetailActivity::class.java)
                                    intent.putExtra("newsId", Integer.parseInt(content.action))
                                    startActivity(intent)
                                } else if (content.actionType.equals("url") && !AppUtils.isEmptyString(content.action)) {
                                    openUrl(content.action)
                                }
                            }
                        }
                    }
                }
            }
        })

        // Both contact buttons lead to the same helpline flow.
        btnContact.setOnClickListener {
            callHelpline()
        }

        btnContactUs.setOnClickListener {
            callHelpline()
        }

        // The first load is always English; the language menu item is the only way to request
        // "hn".
        setupFeatureByType("en")
        buildTitleSpannable()
        setupAppBarListener()

        // featureType is sent as featureName and may be null; any exception from analytics is
        // printed and does not stop setup.
        try {
            AnalyticsHelper.getInstance(this).logEvent("premium_feature_detail_visit", "featureName", featureType)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    // Rebuilds every visible section from preminumFeatureModel. Each header image string becomes a
    // Media item with only its third field filled. With no images, the default image is shown and
    // the pager hidden. The text fields are set and both lists get new adapters. It runs after
    // each successful fetch, so a language switch replaces all content.
    private fun bindViews() {
        mediaList.clear()

        for (i in 0 until preminumFeatureModel.headerImage.size){
            mediaList.add(Media(0, "", preminumFeatureModel.headerImage[i], "", "", ""))
        }

        if (mediaList.size > 0) {
            val adapter = MediaSlideAdapter(this, mediaList)
            pagerImages!!.adapter = adapter
            indicator!!.setViewPager(pagerImages)
            // With exactly one image the page indicator is hidden; with two or more it stays
            // visible.
            if (mediaList.size == 1)
                indicator.visibility = View.GONE
            pagerImages!!.setClipToPadding(false)
        } else {
            // An empty headerImage list shows the static default image in place of the pager.
            ivDefault.visibility = View.VISIBLE
            pagerImages!!.visibility = View.GONE
        }

        tvFeaturesTitle.text = preminumFeatureModel.mainData.title
        tvContactTitle.text = preminumFeatureModel.contactSection.title
        tvContactDetail.text = preminumFeatureModel.contactSection.content
        tvFooterTitle.text = preminumFeatureModel.footer.title
        btnContact.text = preminumFeatureModel.contactSection.buttonText

        // A new adapter on each bind discards the previous list contents instead of merging them.
        premiumFeatureAdapter = PremiumFeatureAdapter(this, preminumFeatureModel.mainData.content)
        recycleFeatures.adapter = premiumFeatureAdapter

        premiumFeatureCaseStudiesAdapter = PremiumFeatureCaseStudiesAdapter(this, preminumFeatureModel.footer.content)
        recycleFooter.adapter = premiumFeatureCaseStudiesAdapter
    }

    // verticalOffset runs from 0 when fully expanded down to -totalScrollRange when collapsed. The
    // title appears once the remaining expanded height is no more than the toolbar's height. For
    // example, with a scroll range of 600 and a toolbar height of 150, the title shows once the
    // offset is at or below -450. Otherwise it is blanked. The typeface is loaded from assets on
    // every offset change while collapsed.
    private fun setupAppBarListener() {
        app_bar_layout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (verticalOffset <= -appBarLayout.totalScrollRange + toolbar.height) {
                    collapsing_toolbar.title = titleSpannable
                    val tf = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(tf)
                } else {
                    collapsing_toolbar.title = " "
                }
            }
        })
    }

    // Spans the whole title with the custom typeface; a null or empty title leaves titleSpannable
    // null, so the collapsed bar then gets a null title.
    private fun buildTitleSpannable() {
        if (!AppUtils.isEmptyString(title)) {
            titleSpannable = SpannableString(title)

            titleSpannable!!.setSpan(CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, titleSpannable!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Draws the given view into an ARGB_8888 bitmap of its current size and opens the share sheet
    // with that bitmap and text made from the title and link. A null view gives a null bitmap. A
    // zero width or height makes createBitmap throw, and the outer catch only prints the error.
    private fun shareFeatureImage(view: View?) {
        try {
            val bitmap = view?.let { Bitmap.createBitmap(view.width, it.height, Bitmap.Config.ARGB_8888) }
            val c = view?.let { Canvas(bitmap!!) }
            view?.draw(c)

            // When linkText is null or empty, the share string is built with an empty link.
            val shareLink = if (!AppUtils.isEmptyString(linkText))
                getString(R.string.share_premium_feature, title, linkText)
            else
                getString(R.string.share_premium_feature, title, "")

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            // These argument keys are the ones the share sheet is given; the share type is an
            // image MIME pattern.
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareLink)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Premium Feature share")
            bundle.putString("extra_share_content_name", title)
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Below Android M the permission needs no runtime check, so sharing proceeds at once. From M
    // onward, WRITE_EXTERNAL_STORAGE is checked first. If it is missing, an explanation dialog
    // appears, and its btnAction asks for the permission with request code 102. The result is
    // handled in onRequestPermissionsResult.
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeatureImage(pagerImages!!.getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareFeatureImage(pagerImages!!.getChildAt(0))
            } else {
                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener { view ->
                    if (view.id == R.id.btnAction)
                        // Request code 102 must match the case in onRequestPermissionsResult, or
                        // the share never resumes.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }, false)
            }
        }
    }

    // Back always returns RESULT_OK to the caller and closes the screen.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Inflates the menu holding the share and language items and makes both visible.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)

        val itemShare = menu.findItem(R.id.action_share)
        val itemLang = menu.findItem(R.id.action_lang)
        itemShare.isVisible = true
        itemLang.isVisible = true

        return super.onPrepareOptionsMenu(menu)
    }

    // Home behaves like back. The language item flips between Hindi and English and refetches the
    // page. The share item builds the link and starts the permission check.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            item!!.itemId == android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            item.itemId == R.id.action_lang -> {
                // The first press loads "hn" and relabels the item "English"; the next press
                // reloads "en" with the toggle title from AppUtils. Each press triggers a full
                // refetch and rebind.
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    setupFeatureByType("hn")
                }
                else {
                    isHindi = false
                    item.title = AppUtils.getLanguageToggleTitle(this,  getString(R.string.hindi), getString(R.string.hindi))!!
                    setupFeatureByType("en")
                }
                return true
            }
            item.itemId == R.id.action_share -> {
                // The link path ends with the current featureId; for example, POWER_PROMOTE yields
                // a path ending in 1.
                linkText = "https://sportsapp.example/premium-feature/$featureId"
                linkText = linkText!!.replace(" ", "-")
                checkPermissionAndShare()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    // For code 102 the permission is checked again with checkSelfPermission rather than read from
    // grantResults; if granted, sharing resumes with the pager's first child, otherwise a message
    // is shown. Other request codes only reach the superclass.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger.log("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareFeatureImage(pagerImages!!.getChildAt(0))
                } else {
                    DialogUtils.showMessage(this, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
