/*
 * Loads the Pro content first and asks for the pricing plans only after that succeeds, with one
 * progress dialog shared by both calls. The plans become radio buttons whose view ids are their
 * list indexes, so a checked id maps straight back to a plan. Become Pro packs the selected plan,
 * the promo code and the analytics event names into PaymentRequestDetails for
 * MakePaymentActivityKt. A RESULT_OK from that screen is passed back to this screen's caller.
 * onStop cancels both calls by tag, and onRestart starts the chain again if the plans never
 * arrived.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.PricingPlan

/**
 * The Pro screen every Pro gate sends a non-Pro user to: what Pro gives (the static content for
 * the kind of insight the user came from, extra "isProFromType"), the plans and their prices from
 * the server, and "Become Pro", which pays for the chosen plan on MakePaymentActivityKt. The screen
 * closes with RESULT_OK once the payment screen reports success.
 */
class GoProActivityKt : BaseActivity() {
    /**
     * Matches the payment screen's reply in onActivityResult.
     */
    private val paymentRequestCode = 301
    private var proFromTag: String = ""
    private var proFromType: String = ""
    private var isProFromTypeId: Int = -1
    private var promoCode: String = ""
    var goProContent: GoProContent? = null
    var pricingPlans: InsightPricingPlanPaymentKt? = null
    var selectedPlan: PricingPlan? = null
    private var progressDialog: android.app.Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.become_pro)
        proFromTag = intent.getStringExtra("pro_from_tag") ?: ""
        // With no extra the type is "player"; this value picks which static content the server
        // returns.
        proFromType = intent.getStringExtra("isProFromType") ?: "player"
        isProFromTypeId = intent.getIntExtra("isProFromTypeId", -1)
        promoCode = intent.getStringExtra("insights_promo_code") ?: ""
        findViewById<Button>(R.id.btnBecomePro).setOnClickListener { startPaymentFlow() }
        // checkedId is the plan's index because bindPlans uses the index as the button id; a
        // cleared group reports -1, which getOrNull turns into null.
        findViewById<RadioGroup>(R.id.rgPlans).setOnCheckedChangeListener { _, checkedId ->
            selectedPlan = pricingPlans?.pricingPlan?.getOrNull(checkedId)
        }
        // Only the content call starts here; fetchPricingPlans is called from its success path.
        fetchGoProContent()
        try {
            AnalyticsHelper.getInstance(this).logEvent("ch_pro_page_visit", "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchGoProContent() {
        // Kept in a field as well so onStop can dismiss it if the screen stops mid-load.
        val dialog = AppUtils.showProgressDialog(this, true)
        progressDialog = dialog
        val call = NorviRex.apiService.getInsightsStaticContent(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, proFromType, "en")
        ApiClient.makeApiCall("getGoProContent", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.error("err $err")
                    // On error the chain ends here and fetchPricingPlans never runs, so the dialog
                    // must be dismissed in this branch.
                    AppUtils.dismissProgressDialog(dialog)
                    DialogUtils.showError(this@GoProActivityKt, err.message)
                    return
                }
                // With no error the response is taken as non-null with a JsonObject as its data;
                // otherwise the !! or the cast throws.
                val result = response!!.data as JsonObject
                Logger.debug("getGoProContent $result")
                goProContent = Gson().fromJson(result.toString(), GoProContent::class.java)
                bindContent(goProContent!!)
                // The same dialog is handed on, so it stays up until the plans answer.
                fetchPricingPlans(dialog)
            }
        })
    }

    private fun fetchPricingPlans(dialog: android.app.Dialog?) {
        val call = NorviRex.apiService.getPricingPaymentOptions(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2)
        ApiClient.makeApiCall("getPricingPlans", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Dismissed before the error check so the dialog closes on both success and
                // failure.
                AppUtils.dismissProgressDialog(dialog)
                if (err != null) {
                    Logger.error("err $err")
                    DialogUtils.showError(this@GoProActivityKt, err.message)
                    return
                }
                val result = response!!.data as JsonObject
                Logger.debug("getPricingPlans $result")
                pricingPlans = Gson().fromJson(result.toString(), InsightPricingPlanPaymentKt::class.java)
                // A missing plan list binds as empty, which hides the Become Pro button.
                bindPlans(pricingPlans?.pricingPlan ?: emptyList())
            }
        })
    }

    private fun bindContent(content: GoProContent) {
        findViewById<TextView>(R.id.tvTitle).text = if (!AppUtils.isEmptyString(content.cricInsightCardTitle)) content.cricInsightCardTitle else getString(R.string.become_pro)
        // Takes up to three lines and drops null or blank ones; for example "A", " ", "B" become
        // "A\nB".
        val lines = listOfNotNull(content.textLine1, content.textLine2, content.textLine3).filter { it.isNotBlank() }
        findViewById<TextView>(R.id.tvDescription).text = lines.joinToString("\n")
        val features = findViewById<LinearLayout>(R.id.lnrFeatures)
        features.removeAllViews()
        content.features?.forEach { feature ->
            val row = TextView(this)
            val title = feature.title ?: feature.text ?: ""
            // For example title "Stats" with value "10" gives "• Stats: 10", and with an empty
            // value just "• Stats"; the title falls back to text, then to an empty string.
            row.text = if (AppUtils.isEmptyString(feature.value)) "• $title" else "• $title: ${feature.value}"
            row.setPadding(0, AppUtils.dpToPx(this, 4), 0, AppUtils.dpToPx(this, 4))
            features.addView(row)
        }
        findViewById<TextView>(R.id.tvPricingTitle).text = content.pricingTitle
        if (!AppUtils.isEmptyString(content.buttonText)) {
            findViewById<Button>(R.id.btnBecomePro).text = content.buttonText
        }
    }

    private fun bindPlans(plans: List<PricingPlan>) {
        val group = findViewById<RadioGroup>(R.id.rgPlans)
        group.removeAllViews()
        plans.forEachIndexed { index, plan ->
            val button = RadioButton(this)
            // Ids run from 0 to n-1 so the checked-change listener can index into pricingPlan.
            button.id = index
            button.text = getString(R.string.pro_plan_row, plan.price ?: "", plan.planName ?: "") +
                    if (AppUtils.isEmptyString(plan.description)) "" else "\n" + plan.description
            group.addView(button)
        }
        if (plans.isNotEmpty()) {
            // Preselects the first plan so Become Pro works without a tap.
            group.check(0)
            selectedPlan = plans[0]
        }
        // With no plans there is nothing to pay for, so the button is hidden.
        findViewById<View>(R.id.btnBecomePro).visibility = if (plans.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Opens the payment screen for the chosen plan. */
    fun startPaymentFlow() {
        val plan = selectedPlan
        // Null when no plans were loaded or the group was cleared.
        if (plan == null) {
            DialogUtils.showError(this, getString(R.string.select_pro_plan))
            return
        }
        try {
            AnalyticsHelper.getInstance(this).logEvent("become_a_pro_button_click", "planAmount", plan.price)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The event names travel with the details to the payment screen, together with the source
        // tag this screen was opened with.
        val paymentDetails = PaymentRequestDetails().apply {
            paymentFor = "go_pro"
            planId = plan.planId
            price = plan.price
            couponCode = promoCode
            title = getString(R.string.become_pro)
            tagForEvent = proFromTag
            paymentSuccessFullEventName = "ch_pro_purchase_successful"
            paymentCancelEventName = "ch_pro_cancel_subscription"
            paymentGatewaySelectionEventName = "pro_payment_gateway"
        }
        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentDetails)
        startActivityForResult(intent, paymentRequestCode)
        AppUtils.applyActivityTransition(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves this screen open so the user can choose
        // again.
        if (requestCode == paymentRequestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()
        // A null value means the chain failed or onStop cancelled it; the reload starts again from
        // the content call, even if the content had already loaded.
        if (pricingPlans == null) {
            fetchGoProContent()
        }
    }

    override fun onStop() {
        // These tags must match the ones given to makeApiCall.
        ApiClient.cancel("getGoProContent")
        ApiClient.cancel("getPricingPlans")
        // Keeps the dialog from outliving the screen when it stops mid-load.
        AppUtils.dismissProgressDialog(progressDialog)
        super.onStop()
    }
}
