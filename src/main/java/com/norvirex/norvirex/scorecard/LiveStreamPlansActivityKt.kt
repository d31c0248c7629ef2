/*
 * Shows a screen where a user picks a live-streaming plan for a match, then either pays for it or
 * dials a contact number. The match_id, overs and current_inning extras feed a landing-detail
 * request, whose response is parsed into landing and bound by populateViews into headers, a plan
 * list and an optional help-video pager. Tapping a plan stores it in selectedPlan and relabels
 * btnDone. btnDone requires the terms checkbox and a selected plan, then sends plans with isPlan
 * == 1 to payNow and all others to the dialer. A successful payment result is returned to this
 * activity's caller.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.live.streaming.LiveStreamTermsDialog

import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.LiveSteamPlan
import com.norvirex.norvirex.model.LiveStreamLanding
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_live_stream_plans.*

import org.json.JSONException
import org.json.JSONObject

class LiveStreamPlansActivityKt : BaseActivity() {
    /**
     * Sent to the landing request as a string and forwarded to the payment screen.
     */
    var matchId = 0
    private var overs = 0
    /**
     * Overwritten in readIntentExtras; Bundle.getInt yields 0, not this default of 1, when the
     * extra is absent.
     */
    private var currentInning = 1
    /**
     * Null until the landing response parses; populateViews, the terms dialog, payNow and the
     * dialer all read it.
     */
    var landing: LiveStreamLanding? = null
    /**
     * Set only by a plan tap, so it stays null until then and btnDone shows the select-plan error.
     */
    var selectedPlan: LiveSteamPlan? = null
    /**
     * Tags the payment launch so onActivityResult reacts only to that result.
     */
    private val requestCode = 3

    var planAdapter: LiveStreamPlanAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        // The layout must be set before readIntentExtras and setupListeners, because both touch
        // synthetic views such as rvPlans and btnDone.
        setContentView(R.layout.activity_live_stream_plans)

        // Throws if the theme provides no action bar.
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.start_streaming_title)

        readIntentExtras()
        setupListeners()

    }

    private fun readIntentExtras() {
        // intent.extras!! throws when the activity is started with no extras at all.
        matchId = intent.extras!!.getInt("match_id")
        overs = intent.extras!!.getInt("overs")
        currentInning = intent.extras!!.getInt("current_inning")

        // The layout manager is attached before the fetch, so the adapter set later in
        // populateViews has one ready.
        rvPlans.layoutManager = LinearLayoutManager(this)
        fetchLandingDetail()

        // Any exception from logging, including from reading the current user id, is printed and
        // ignored so the screen still loads.
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                "ch_live_stream_plans_landing", "matchid", matchId.toString(),
                "userid",
                NorviRex.getApp().currentUser.userId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchLandingDetail() {
        val dialog = AppUtils.showProgressDialog(this, true)
        // Enqueued under the same tag that onDestroy cancels, so a late response is dropped once
        // the screen is destroyed.
        ApiClient.enqueue(
            "getLiveStreamPlansLandingDetail",
            NorviRex.apiService.getStartStreamingScreenData(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                overs,
                currentInning,
                matchId.toString()
            ),
            object : ApiCallback {
                override fun onResponse(result: ErrorResponse?, resp: BaseResponse?) {
                    // Returns before touching any views when the activity is closing; the progress
                    // dialog is not dismissed on this path.
                    if (isFinishing) {
                        return
                    }
                    AppUtils.dismissDialog(dialog)

                    if (result != null) {
                        Logger.log("getLiveStreamPlansLandingDetail err $result")
                        // A server error replaces the whole screen with the empty state, carrying
                        // the server's message.
                        showEmptyState(true, result.message)
                    } else {
                        val jsonObject = resp!!.data as JsonObject
                        Logger.log("getLiveStreamPlansLandingDetail JSON $jsonObject")

                        try {
                            // The Gson JsonObject is round-tripped through org.json before Gson
                            // parses it into LiveStreamLanding; parsing errors are printed and
                            // the empty state is shown.
                            val jo = JSONObject(jsonObject.toString())
                            val gson = Gson()
                            landing = gson.fromJson(jo.toString(), LiveStreamLanding::class.java)
                            // Called inside the try, so a null planData hitting the !! in
                            // populateViews is caught below and also ends in the empty state.
                            populateViews()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            showEmptyState(true, getString(R.string.no_data_found))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showEmptyState(true, getString(R.string.no_data_found))
                        }
                    }
                }

            })
    }

    private fun populateViews() {
        title = landing?.headerTitle
        tvTitle.text = landing?.description

        tvPlanTitle.text = landing?.title
        tvHeaderTitleOne.text = landing?.subHeaderTitleOne
        // The second sub-header is rendered as HTML markup rather than plain text.
        tvHeaderTitleTwo.text = Html.fromHtml(landing?.subHeaderTitleTwo)

        planAdapter = LiveStreamPlanAdapter(this, R.layout.raw_live_stream_plan_radio, landing!!.planData!!)
        // No row starts selected, which matches selectedPlan being null.
        planAdapter!!.setSelectedPosition(-1)
        rvPlans!!.adapter = planAdapter

        rvPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                // Ignores taps when the adapter is missing or empty, or the position is negative.
                if (adapter == null || adapter.data.size <= 0 || i < 0) {
                    return
                }
                planAdapter!!.selectPosition(i)
                selectedPlan = planAdapter!!.selectedPlan
                val price: String?
                if (selectedPlan!!.isPlan != null && selectedPlan!!.isPlan == 1) {
                    price = getString(R.string.pay_now)
                } else {
                    price = selectedPlan!!.planPrice
                }
                btnDone.text = price
            }
        })

        val helpVideos = landing!!.liveStreamHelpVideo
        // The pager and indicator are set up only when at least one help video exists; otherwise
        // they are left without an adapter.
        if (helpVideos != null && helpVideos.isNotEmpty()) {
            val videoPagerAdapter = VideoPagerAdapter(helpVideos)
            pagerHelpVideos.adapter = videoPagerAdapter
            // Keeps every page alive, so three videos keep all three pages inflated instead of
            // recreating them while swiping.
            pagerHelpVideos.offscreenPageLimit = helpVideos.size
            pagerHelpVideos.clipToPadding = false
            indicatorHelpVideos.setViewPager(pagerHelpVideos)
        }
    }

    /**
     * Makes the terms label clickable; the click passes the current landing, which may still be
     * null if tapped before the response arrives.
     */
    private fun setupTermsLink() {
        val clickableTermsLabel = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val dialog =
                    LiveStreamTermsDialog()
                val args = Bundle()
                args.putParcelable("extra_live_streaming_data", landing)
                dialog.arguments = args
                dialog.show(supportFragmentManager, "")
            }
        }
        AppUtils.setClickableText(
            tvTermOfService,
            arrayOf(getString(R.string.terms_conditions)),
            arrayOf<ClickableSpan>(clickableTermsLabel)
        )
    }


    private fun setupListeners() {
        btnDone.setOnClickListener {
            // The terms checkbox is checked before the plan, so an unchecked box warns even when
            // no plan is chosen.
            if (!cbTerms.isChecked) {
                DialogUtils.showWarning(this, getString(R.string.error_term_condition))
                return@setOnClickListener
            }
            if (selectedPlan != null) {
                if (selectedPlan!!.isPlan != null && selectedPlan!!.isPlan == 1) {
                    // Both planId and planPrice are force-unwrapped for paid plans.
                    payNow(selectedPlan!!.planId!!, selectedPlan!!.planPrice!!)
                } else {
                    try {
                        AnalyticsHelper.getInstance(this).logEvent(
                            "ch_live_stream_call_now_click", "userid",
                            NorviRex.getApp().currentUser.userId.toString(),
                            "matchid",
                            matchId.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        // Non-paid plans open the dialer prefilled with the landing's contact
                        // number rather than placing the call.
                        val intent =
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + landing?.contactNumber))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        // A device with no activity to handle the dial intent ends here and sees
                        // the not-supported error.
                        e.printStackTrace()
                        DialogUtils.showError(this, getString(R.string.error_device_not_supported))
                    }
                }
            } else {
                DialogUtils.showError(this, getString(R.string.error_select_plan))
            }
        }

        // Only the button background changes; btnDone stays clickable and re-checks the box
        // itself.
        cbTerms.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                btnDone.setBackgroundResource(R.drawable.ripple_btn_save)
            } else {
                btnDone.setBackgroundResource(R.drawable.ripple_btn_from_grey)
            }
        }
        btnCancel.setOnClickListener {
            finish()
        }

        setupTermsLink()
    }

    private fun payNow(planId: Int, planPrice: String) {
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                "ch_live_stream_pay_now_button_click",
                "price",
                planPrice
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Payment is blocked only when it is explicitly disabled
        if (landing?.isEnableForPayment == 0) {
            // If errorMessage is null, the method returns without showing anything.
            landing?.errorMessage?.let {
                DialogUtils.showError(this@LiveStreamPlansActivityKt, it)
            }
            return
        }
        // The event names let the payment screen log its success, cancel and gateway-selection
        // events under live-stream names.
        val info = PaymentRequestDetails()
        info.title = getString(R.string.title_live_stream_payment)
        info.paymentFor = "LIVE_STREAM"
        info.planId = planId
        info.price = planPrice
        info.couponCode = ""
        info.tagForEvent = "LIVE_STREAM"
        info.paymentSuccessFullEventName =
            "ch_live_stream_purchase_successful"
        info.paymentCancelEventName = "ch_live_stream_cancel_payment"
        info.paymentGatewaySelectionEventName =
            "ch_live_stream_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", info)
        intent.putExtra("match_id", matchId)
        // Launched with requestCode so onActivityResult can forward the outcome.
        startActivityForResult(intent, requestCode)
        // The in-progress flag is set after the payment screen is launched.
        AppUtils.setPaymentInProgress(this, true)
    }

    fun showEmptyState(isShow: Boolean, message: String) {
        // Passing false restores the main layout and hides the empty view.
        if (!isShow) {
            viewEmpty.visibility = View.GONE
            layMain.visibility = View.VISIBLE
            return
        }
        layMain.visibility = View.GONE
        viewEmpty.visibility = View.VISIBLE
        // The shared empty-state layout's title is hidden so only the image and the message
        // appear.
        viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        try {
            ivImage.setImageResource(R.drawable.ic_stream_blank_state_icon)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        tvDetail.text = message
    }

    /**
     * Pages are built directly from the landing's help videos, one inflated layout per video.
     */
    inner class VideoPagerAdapter(var videos: List<InsightVideos>?) :
        PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is the inflated view itself, as returned by instantiateItem.
            return view === `object`
        }

        override fun getCount(): Int {
            // videos is force-unwrapped; it is only constructed with a non-empty list.
            return videos!!.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflatedLayout =
                LayoutInflater.from(this@LiveStreamPlansActivityKt).inflate(R.layout.raw_help_video_tournament, container, false)
            var ivThumbnail = inflatedLayout.findViewById<ImageView>(R.id.ivVideos)
            var ivPlayIcon = inflatedLayout.findViewById<ImageView>(R.id.ivPlayIcon)
            val video = videos!![position]

            // The play icon is hidden on every page, so only the thumbnail shows.
            ivPlayIcon.visibility = View.GONE
            // An empty media value loads the default_player placeholder; otherwise the media value
            // is loaded with -1 as the placeholder argument.
            if (AppUtils.isEmptyString(video.media)) {
                AppUtils.loadImage(
                    this@LiveStreamPlansActivityKt,
                    "",
                    ivThumbnail,
                    true,
                    true,
                    R.drawable.default_player,
                    false,
                    null,
                    "",
                    ""
                )
            } else {
                AppUtils.loadImage(
                    this@LiveStreamPlansActivityKt,
                    video.media,
                    ivThumbnail,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            // Opens the player for this video, starting at the video's time value.
            ivThumbnail.setOnClickListener {
                var intent = Intent(this@LiveStreamPlansActivityKt, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", video.id)
                intent.putExtra("video_seek_seconds", video.time)
                startActivity(intent)
            }
            container.addView(inflatedLayout)
            return inflatedLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

            // Removes the page view that instantiateItem added.
            container.removeView(obj as View)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed payment leaves this screen open; only RESULT_OK for requestCode
        // closes it and hands the payment data back.
        if (resultCode == Activity.RESULT_OK && this.requestCode == requestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        // Cancels the landing request by its tag before teardown.
        ApiClient.cancelRequest("getLiveStreamPlansLandingDetail")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow takes the same path as the back button, which just finishes.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating anything, so the options menu has no items.
        return true
    }
}
