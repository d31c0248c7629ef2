/*
 * Shows a landing screen with two contest cards and a contact button, and hides each card's
 * section unless the server turns it on. On creation it loads the two banner images and starts a
 * single request for the contest flags. The response callback writes both Boolean fields and uses
 * them to set visibility. Each card tap opens its contest screen with a transition and then logs
 * an analytics event; analytics failures are caught and printed so they never stop the navigation.
 * The pending request is cancelled by its tag in onStop.
 */
package com.norvirex.norvirex.livecontests

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.AnalyticsHelper
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.ReferAndEarnActivityKt
import com.norvirex.norvirex.premium.PremiumFeaturePaymentDetailsActivity
import kotlinx.android.synthetic.main.activity_live_contest_list.*
import org.json.JSONException

class LiveContentsLandingActivity : BaseActivity() {
    /**
     * Both flags stay false until the response arrives. They are then assigned the result of an ==
     * comparison, which is always a non-null Boolean, and that is what the !! checks below depend
     * on.
     */
    private var referAndEarnEnabled: Boolean? = false
    private var sqsEnabled: Boolean? = false
    /**
     * Back returns RESULT_OK to the caller, the same as the up button below.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The !! throws if the framework passes a null item.
        return when (item!!.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                true
            }
            R.id.action_payment_details -> {
                startActivity(Intent(this, PremiumFeaturePaymentDetailsActivity::class.java))
                AppUtils.startTransition(this, true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_contest_list)
        setTitle(getString(R.string.menu_live_contests))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        AppUtils.loadImage(this, "https://media.scoreapp.example/android_resources/invite_win_contest_banner.png", imgReferAndEarn, false,false,-1,false,null,"","")

        AppUtils.loadImage(this, "https://media.scoreapp.example/android_resources/monthly_scorer_contest_banner.png", imgMonthlyScorer, false,false,-1,false,null,"","")

        // The request starts before the click listeners are attached, so both cards are visible
        // and clickable until the response hides them.
        loadLiveContentData()

        cardReferAndEarn.setOnClickListener {
            val intent = Intent(this, ReferAndEarnActivityKt::class.java)
            startActivity(intent)
            AppUtils.startTransition(this, true)
            try {
                AnalyticsHelper.getInstance(this).logEvent("invite_and_win_contest")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        cardMonthlyScorer.setOnClickListener {
            val intent = Intent(this, MonthlyScorerContestActivity::class.java)
            startActivity(intent)
            AppUtils.startTransition(this, true)
            try {
                AnalyticsHelper.getInstance(this).logEvent("scoring_contest")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btn_contact.setOnClickListener {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // If no app handles it, startActivity throws, and the catch shows the
                // device-not-supported error.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.cric_contact)))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showError(this, getString(R.string.error_device_not_supported))
            }
        }

        try {
            AnalyticsHelper.getInstance(this).logEvent("live_contests_page_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadLiveContentData() {
        // The dialog is dismissed first in the callback, before either branch, so it also closes
        // on error.
        val dialog = AppUtils.showProgressDialog(this, true)

        val call = NorviRex.apiService.getLiveContestData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2)
        ApiClient.makeApiCall("getLiveContentData", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (errorResponse != null) {
                    // Any error response closes the screen without a message.
                    finish()
                } else {
                    try {
                        val liveContent = baseResponse?.jsonObject
                        Logger.log("getLiveContentData $liveContent")
                        // optInt gives 0 for a missing or non-numeric key, and a null jsonObject
                        // makes the comparison null == 1, which is false, so a section shows only
                        // when its flag is exactly 1. For example,
                        // {"is_refer_and_earn_start":1,"is_sqs":0} keeps the player layout and
                        // hides the monthly scorer card and its title.
                        referAndEarnEnabled = liveContent?.optInt("is_refer_and_earn_start") == 1
                        sqsEnabled = liveContent?.optInt("is_sqs") == 1

                        if (!referAndEarnEnabled!!) {
                            layPlayer.visibility = View.GONE
                            tvPlayerTitle.visibility = View .GONE
                        }

                        if (!sqsEnabled!!) {
                            cardMonthlyScorer.visibility = View.GONE
                            tvScorerTitle.visibility = View.GONE
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onStop() {
        // The tag must match the one passed to makeApiCall in loadLiveContentData, or the request
        // is not cancelled.
        ApiClient.cancelCall("getLiveContentData")
        super.onStop()
    }
}
