/*
 * Shows a swipeable row of pro-insight preview cards built from a parcelable model in the
 * launching intent, and runs the purchase of pro access from that screen. onCreate reads the
 * extras, builds the pager (which quick-insight responses may later rebuild) and wires the status
 * button. A chosen payment either asks the server for a payment request, whose response opens the
 * Paytm or Razorpay checkout, or starts a Razorpay subscription. The SDK callbacks then report the
 * outcome to the server. On success the cached user is marked pro and a status panel replaces the
 * main layout. paytmParams, the selected method and option ids and the two flow flags carry state
 * from the request step to those callbacks.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.orhanobut.logger.Logger
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.GetProPersonalizedModel
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.norvirex.norvirex.model.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.marketplace.PageChangeListener
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.GoProInsightsFragment
import app.insights.compare.GoProPersonalizedFragment
import app.insights.compare.InsightsLandingFragment
import app.insights.compare.LiveMatchInsightsFragment
import app.insights.compare.ProChartsFragment
import kotlinx.android.synthetic.main.activity_go_pro_personalized.*
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class GoProPersonalizedActivityKt : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener {
    /**
     * Assigned anew by fetchQuickInsights whenever a quick-insight response arrives, so the pager
     * may end up holding a different adapter instance than the one setupCharts created.
     */
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * One slot shared by every request; each new request overwrites it, so each dismiss call acts
     * on whichever dialog was shown most recently.
     */
    var progressDialog: Dialog? = null
    /**
     * Sent as the id argument of both quick-insight endpoints; stays -1 when the intent lacks the
     * extra.
     */
    private var isProFromTypeId: Int = -1
    /**
     * Cached by fetchGoProContent; while it is set and the summary fragment is attached, the plans
     * sheet is shown again without a network call.
     */
    var goProContent: GoProContent? = null
    /**
     * Must match the check in onActivityResult, which only forwards an OK result carrying this
     * code.
     */
    private val paymentRequestCode: Int = 561
    /**
     * True only when paymentId is exactly 1. In that case both Razorpay callbacks report through
     * updatePaymentRequest, whatever isSubscriptionFlow says.
     */
    private var isPaymentTypeOne: Boolean = false
    private var isSubscriptionFlow: Boolean = false
    /**
     * Filled by fetchPricingPlans; startPaymentFlow returns without doing anything until this
     * holds a non-empty plan list.
     */
    var pricingPlans: InsightPricingPlanPaymentKt? = null
    /**
     * Analytics source tag taken from the intent; startPaymentFlow overwrites it with OFFER_POST
     * when the card data carries a promo.
     */
    private var proFromTag: String = ""
    private var promoCode: String = ""
    var summaryFragment: GoProPersonalizedFragment? = null
    private var proFromType: String = ""
    /**
     * Keeps its previous value, starting at 1, when startPaymentFlow finds no plan matching the
     * package.
     */
    private var planId = 1
    private var planPrice: String = ""
    /**
     * Parsed server response to the payment request. It supplies the checkout fields for both
     * gateways, and updatePaymentRequest dereferences it with !!, so it must be set before any
     * transaction callback arrives.
     */
    var paytmParams: PayTmRequestParams? = null
    private var paytmService: com.paytm.pgsdk.PaytmPGService? = null

    /**
     * Both ids are stored only on the createPaymentRequest paths; the subscription path leaves
     * them at -1 or at their last values, and they are echoed to the server in
     * updatePaymentRequest.
     */
    private var selectedPaymentMethodId: Int? = -1
    private var selectedPaymentOptionId: Int? = -1

    var personalizedModel: GetProPersonalizedModel? = null

    /**
     * Passed to the chart and insight fragments so each instance knows which card to render; only
     * the constant chosen matters here, not its position.
     */
    enum class InsightType {
        BATSMAN_OUT_TYPE_CHART,
        BATSMAN_OUT_BETWEEN_CHART,
        BOWLER_TYPES_OF_WICKET,
        BOWLER_EXTRAS,
        TEAM_TOSS,
        TEAM_AVG_RUNS,
        MATCH_INSIGHTS,
        MATCH_ATTACKING_BATSMAN,
        MATCH_WICKET_TAKING_BOWLER,
        TOURNAMENT_WIN_RATIO,
        TOURNAMENT_AVG_SCORE
    }

    /**
     * readIntentExtras must run before setupCharts, because the pages come from personalizedModel,
     * and before the visit event, which reports proFromTag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_personalized)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0f)
        title = getString(R.string.become_pro)
        readIntentExtras()
        setupCharts()
        bindActionButton()
        try {
            // Analytics failures are caught so they cannot break opening the screen.
            AnalyticsHelper.getInstance(this).logEvent("ch_pro_personalized_page_visit", "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar up arrow behaves exactly like the back key, which also sets RESULT_OK.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Routes a chosen payment. paymentId 2 with isSubscribe true goes to startSubscription. Every
     * other case, including paymentId 2 without subscription, 1 or null, creates a server payment
     * request. For example, paymentId 1 leads to the Paytm checkout and paymentId 2 to the
     * Razorpay order checkout. For null, neither checkout is opened once the request returns,
     * because only 1 and 2 are handled there.
     */
    fun onPaymentSelect(paymentId: Int?, packageId: Int, tag: String?, methodId: Int?, optionId: Int?, isSubscribe: Boolean) {
        Logger.d("paymentId $paymentId")
        isPaymentTypeOne = paymentId != null && paymentId == 1
        // Read later by the Razorpay callbacks to decide between the subscription and order update
        // calls.
        isSubscriptionFlow = isSubscribe

        if (paymentId == null || paymentId.toInt() != 2) {
            selectedPaymentMethodId = methodId
            selectedPaymentOptionId = optionId
            createPaymentRequest(paymentId, packageId, tag, methodId, optionId)

        } else {
            if (isSubscribe) {
                startSubscription(paymentId, packageId)
            } else {
                selectedPaymentMethodId = methodId
                selectedPaymentOptionId = optionId
                createPaymentRequest(paymentId, packageId, tag, methodId, optionId)
            }
        }
    }

    /**
     * The button has two roles, selected by its text, which showPaymentStatus sets to either
     * my_insights or retry_payment.
     */
    private fun bindActionButton() {
        btnAction.setOnClickListener(View.OnClickListener {
            if (btnAction.text.toString().equals(getString(R.string.my_insights), true)) {
                val currentUser = NorviRex.getApp().currentUser
                // Player insights open only for a user whose isValidDevice is 1; the screen
                // finishes in either case.
                if (currentUser?.isValidDevice == 1) {
                    startActivity(Intent(this, PlayerInsighsActivity::class.java).putExtra("pro_from_tag", GoProActivityKt::class.java.simpleName).putExtra("playerId", currentUser.userId))
                    AppUtils.applyActivityTransition(this, true)
                }
                finish()
            } else {
                // Retry only brings the main layout back so the user can pick a payment again;
                // nothing is re-sent automatically.
                layoutPaymentStatus.visibility = View.GONE
                mainLayout.visibility = View.VISIBLE
            }
        })

    }

    /**
     * Maps a package to a plan by name, ignoring case: 2 looks for "Yr" and 1 for "monthly", and
     * the first match wins. For example, packageId 2 with plans [monthly, yr] picks the second
     * plan's id and price. Any other packageId, or no match, leaves planId and planPrice
     * unchanged. The payment itself happens in MakePaymentActivityKt, and this screen closes when
     * that screen returns OK.
     */
    fun startPaymentFlow(packageId: Int) {
        personalizedModel?.proPersonalizedCardData?.let {
            // A promo on the card data overrides the promo code and source tag read from the
            // intent.
            if (it.isPromoCode == 1) {
                proFromTag = "OFFER_POST"
                promoCode = personalizedModel?.proPersonalizedCardData?.promoCode.toString()
            }
        }

        // Returns silently when plans are missing or empty, so the user sees no reaction.
        if (pricingPlans == null || pricingPlans?.pricingPlan.isNullOrEmpty()) {
            return
        }

        pricingPlans?.let { plans ->
            for (i in plans.pricingPlan!!.indices) {
                if (packageId == 2) {
                    if (plans.pricingPlan!![i].planName.equals("Yr", true)) {
                        planId = plans.pricingPlan!![i].planId!!
                        planPrice = plans.pricingPlan!![i].price!!
                        break
                    }
                } else if (packageId == 1) {
                    if (plans.pricingPlan!![i].planName.equals("monthly", true)) {
                        planId = plans.pricingPlan!![i].planId!!
                        planPrice = plans.pricingPlan!![i].price!!
                        break
                    }
                }
            }
        }
        try {
            AnalyticsHelper.getInstance(this).logEvent("become_a_pro_button_click", "planAmount", planPrice)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // planId has to be qualified with the activity, because inside apply an unqualified name
        // would resolve to the details object's own field.
        val paymentDetails = PaymentRequestDetails().apply {
            paymentFor = "go_pro"
            this.planId = this@GoProPersonalizedActivityKt.planId
            price = planPrice
            couponCode = promoCode
            this.title = getString(R.string.become_pro)
            tagForEvent = proFromTag
            paymentSuccessFullEventName = "ch_pro_personalize_purchase_successful"
            paymentCancelEventName = "ch_pro_personalize_cancel_subscription"
            paymentGatewaySelectionEventName = "pro_personalised_payment_gateway"
        }
        Intent(this, MakePaymentActivityKt::class.java).apply {
            putExtra("extra_payment_details", paymentDetails)
            startActivityForResult(this, paymentRequestCode)
        }
        AppUtils.applyActivityTransition(this, true)
    }

    /**
     * Asks the server for a subscription id. packageId 5 requests "monthly" and any other value
     * requests "yearly". The returned id, currency and amount then open the Razorpay subscription
     * checkout, whose result comes back through onPaymentSuccess or onPaymentError.
     */
    private fun startSubscription(paymentId: Int, packageId: Int) {
        progressDialog = AppUtils.showProgressDialog(this@GoProPersonalizedActivityKt, true)
        val postParam = JsonObject()
        if (packageId == 5) {
            postParam.addProperty("type", "monthly")
        } else {
            postParam.addProperty("type", "yearly")
        }

        ApiClient.makeApiCall("getsubscription_id", NorviRex.apiService.createSubscription(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, postParam), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                errorResponse?.let {
                    Logger.e("err $errorResponse")
                    AppUtils.showToast(applicationContext, errorResponse.message, AppUtils.TOAST_ERROR, false)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                // The fields are read from response.jsonObject with optString, so a missing key
                // yields an empty string rather than an exception.
                val result = response!!.data as JsonObject
                Logger.d("getsubscription_id $result")
                try {
                    val obj = response.jsonObject
                    val subscriptionId = obj.optString("id")
                    val currency = obj.optString("currency")
                    val amount = obj.optString("amount")
                    openSubscriptionCheckout(subscriptionId, currency, amount)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Dismissed after the checkout is opened or after a parse failure; the error path
                // above dismisses on its own and returns.
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * Only an OK result from the payment screen is forwarded and closes this activity; a cancelled
     * result leaves the user here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == paymentRequestCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * An absent extra falls back to "" or -1, and a missing model leaves personalizedModel null.
     * The header then shows no text and setupCharts adds only the summary page.
     */
    private fun readIntentExtras() {
        // The "player" default applies only when the key exists with a null value; an absent key
        // gives "".
        proFromType = if (intent.hasExtra("isProFromType")) (intent.extras)!!.getString("isProFromType", "player") else ""
        isProFromTypeId = if (intent.hasExtra("isProFromTypeId")) (intent.extras)!!.getInt("isProFromTypeId", -1) else -1
        proFromTag = if (intent.hasExtra("pro_from_tag")) intent.extras!!.getString("pro_from_tag")!! else ""
        promoCode = if (intent.hasExtra("insights_promo_code")) intent.extras!!.getString("insights_promo_code")!! else ""
        personalizedModel = if (intent.hasExtra("extra_pro_pesonalized_data")) intent.extras!!.getParcelable("extra_pro_pesonalized_data") else null

        tvHeaderTitle.text = personalizedModel?.proPersonalizedCardData?.headerText

        if (NorviRex.getApp().currentUser != null) {
            tvName.text = getString(R.string.hi_name, NorviRex.getApp().currentUser.name)
        }

        // 18 density-independent units converted to pixels; for example, density 3.0 gives 54 px.
        tvName.setPadding((18 * AppUtils.getScreenDensity(this)).toInt(), 0, 0, 0)
        tvHeaderTitle.setPadding((18 * AppUtils.getScreenDensity(this)).toInt(), 0, 0, 0)
    }

    /**
     * A Paytm back press is sent as status BACK_PRESSED with a null bundle. bundleToJson turns
     * that into an empty payload, and the response handler shows no status panel because the
     * bundle is null.
     */
    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        updatePaymentRequest("BACK_PRESSED", null, null, true)
    }

    /**
     * RESULT_OK is set even when nothing was bought, so the caller cannot tell a purchase from a
     * plain exit by the result code alone.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    /**
     * Adds one page for each chart flag equal to 1, in fixed order, then the optional claim and
     * partner pages, then the summary page last. Quick insights are fetched asynchronously, and
     * their responses rebuild the adapter so those pages land before the closing pages.
     */
    private fun setupCharts() {
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)

        personalizedModel?.chartTypes?.let {
            if (it.outType == 1) {
                pagerAdapter!!.addFragment(ProChartsFragment.newInstance(InsightType.BATSMAN_OUT_TYPE_CHART), "")
            }
            if (it.outBetweenRuns == 1) {
                pagerAdapter!!.addFragment(ProChartsFragment.newInstance(InsightType.BATSMAN_OUT_BETWEEN_CHART), "")
            }
            if (it.typesOfWicket == 1) {
                pagerAdapter!!.addFragment(ProChartsFragment.newInstance(InsightType.BOWLER_TYPES_OF_WICKET), "")
            }
            if (it.extras == 1) {
                pagerAdapter!!.addFragment(ProChartsFragment.newInstance(InsightType.BOWLER_EXTRAS), "")
            }
            if (it.toss == 1) {
                pagerAdapter!!.addFragment(GoProInsightsFragment.newInstance(InsightType.TEAM_TOSS, ""), "")
            }
            if (it.averageRuns == 1) {
                pagerAdapter!!.addFragment(ProChartsFragment.newInstance(InsightType.TEAM_AVG_RUNS), "")
            }
            if (it.attackingBatsmen == 1) {
                pagerAdapter!!.addFragment(LiveMatchInsightsFragment.newInstance(InsightType.MATCH_ATTACKING_BATSMAN, ""), "")
            }
            if (it.wicketTakingBowler == 1) {
                pagerAdapter!!.addFragment(LiveMatchInsightsFragment.newInstance(InsightType.MATCH_WICKET_TAKING_BOWLER, ""), "")
            }
            // Each call produces a separate response. Each response rebuilds the adapter from the
            // pages present at that moment, so the order in which the responses arrive decides the
            // page order.
            if (it.quickUpcomingInsights == 1) {
                fetchQuickInsights("upcoming")
            }
            if (it.quickPastInsights == 1) {
                fetchQuickInsights("past")
            }

            if (it.tournamentWinRatio == 1) {
                pagerAdapter!!.addFragment(ProChartsFragment.newInstance(InsightType.TOURNAMENT_WIN_RATIO), "")
            }
            if (it.tournamentAvgScore == 1) {
                pagerAdapter!!.addFragment(GoProInsightsFragment.newInstance(InsightType.TOURNAMENT_AVG_SCORE, ""), "")
            }
        }

        personalizedModel?.claimTShirtData?.let {
            if (it.isDisplay == 1) {
                pagerAdapter!!.addFragment(InsightsLandingFragment.newInstance("CLAIM_T_SHIRT", personalizedModel?.claimTShirtData), "")
            }
        }

        personalizedModel?.partnerShopData?.let {
            if (it.isDisplay == 1) {
                pagerAdapter!!.addFragment(InsightsLandingFragment.newInstance("PARTNER_SHOP", personalizedModel?.partnerShopData), "")
            }
        }


        // Added last on purpose; onPageSelected treats the final position as the summary card when
        // choosing the header.
        summaryFragment = GoProPersonalizedFragment()
        pagerAdapter!!.addFragment(summaryFragment!!, "")
        viewPager.adapter = pagerAdapter
        // The limit equals the page count, so every page stays created. This lets the activity
        // checks in onPageSelected succeed for pages far from the current one.
        viewPager.offscreenPageLimit = pagerAdapter!!.getCount()

        viewPager.setClipToPadding(false)
        // Side padding with clipToPadding off lets neighbouring cards peek in at the edges.
        viewPager.setPadding((18 * AppUtils.getScreenDensity(this)).toInt(), 0, (18 * AppUtils.getScreenDensity(this)).toInt(), 0)
        viewPager.setPageTransformer(false, PageChangeListener(this, false))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // With five pages, selecting position 4 shows lastCardHeaderText; every other
                // position shows the normal header.
                if (position + 1 == pagerAdapter?.getCount()) {
                    tvHeaderTitle.text = personalizedModel?.proPersonalizedCardData?.lastCardHeaderText
                } else {
                    tvHeaderTitle.text = personalizedModel?.proPersonalizedCardData?.headerText
                }

                // The footer animation runs only when the summary fragment is attached, because it
                // needs its activity.
                if (pagerAdapter!!.getItem(position) is GoProPersonalizedFragment) {
                    if (summaryFragment == null) {
                        summaryFragment = pagerAdapter!!.getItem(position) as GoProPersonalizedFragment
                    }
                    if (summaryFragment != null && summaryFragment!!.activity != null) {
                        summaryFragment!!.startFooterAnimation()
                    }
                } else if (pagerAdapter!!.getItem(position) is InsightsLandingFragment) {
                    // For claim and partner pages the type-specific header replaces the text
                    // chosen just above, but only while the fragment is attached.
                    val fragment = pagerAdapter!!.getItem(position) as InsightsLandingFragment
                    if (fragment.activity != null) {
                        if (fragment.insightType.contains("CLAIM_T_SHIRT")) {
                            tvHeaderTitle.text = personalizedModel?.claimTShirtData?.headerTextTwo
                        } else if (fragment.insightType.contains("PARTNER_SHOP")) {
                            tvHeaderTitle.text = personalizedModel?.partnerShopData?.headerTextTwo
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Rebuilds the pager after each response. It keeps every page that is not a closing page,
     * appends the new insight pages, then re-adds the claim and partner pages and a fresh summary
     * page so they stay at the end. Error responses are only logged, which leaves the pager
     * unchanged.
     */
    fun fetchQuickInsights(type: String) {
        val quickInsightsCall = if (type == "upcoming") {
            NorviRex.apiService.getUpcomingMatchQuickInsights(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, isProFromTypeId)
        } else {
            NorviRex.apiService.getPastMatchQuickInsights(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, isProFromTypeId)
        }

        ApiClient.makeApiCall("getMatchQuickInsights", quickInsightsCall, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                errorResponse?.let {
                    Logger.e("getMatchQuickInsights err $errorResponse")
                    return
                }
                try {
                    val jsonschemaStandings = response!!.jsonObject

                    Logger.d("getMatchQuickInsights JSON $jsonschemaStandings")

                    val gson = Gson()
                    // The chart pages and any earlier insights stay; the closing pages are added again below.
                    val earlierPages = pagerAdapter?.fragments?.filter { it !is InsightsLandingFragment && it !is GoProPersonalizedFragment }
                    pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
                    earlierPages?.forEach { pagerAdapter!!.addFragment(it, "") }

                    val chartData = gson.fromJson(jsonschemaStandings.toString(), ProPersonaliseChartsData::class.java)
                    // The "live" branch joins the non-empty entries into one card per list,
                    // separated by <br><br>. For example, ["A", "", "B"] becomes "A<br><br>B". A
                    // list whose entries are all empty adds no card.
                    if (type == "live") {
                        val batsmanInsights = chartData!!.batsmenInsights
                        if (!batsmanInsights.isNullOrEmpty()) {
                            var insights = ""
                            for (i: kotlin.Int in batsmanInsights.indices) {
                                val insight = batsmanInsights[i]
                                if (insight.length > 0) {
                                    if (insights.isNotEmpty()) {
                                        insights = "$insights<br><br>$insight"
                                    } else {
                                        insights = insight
                                    }
                                }
                            }
                            if (insights.length > 0) {
                                pagerAdapter?.addFragment(GoProInsightsFragment.newInstance(InsightType.MATCH_INSIGHTS, insights), "")
                            }
                        }

                        val bowlerInsights = chartData.bowlersInsights
                        if (!bowlerInsights.isNullOrEmpty()) {
                            var insights = ""
                            for (i: kotlin.Int in bowlerInsights.indices) {
                                val insight = bowlerInsights[i]
                                if (insight.length > 0) {
                                    if (insights.isNotEmpty()) {
                                        insights = "$insights<br><br>$insight"
                                    } else {
                                        insights = insight
                                    }
                                }
                            }
                            if (insights.length > 0) {
                                pagerAdapter?.addFragment(GoProInsightsFragment.newInstance(InsightType.MATCH_INSIGHTS, insights), "")
                            }
                        }
                    } else {
                        // For the other types, each non-empty quick insight becomes its own card.
                        val quickInsights = chartData!!.quickInsights
                        if (!quickInsights.isNullOrEmpty()) {
                            for (i: kotlin.Int in quickInsights.indices) {
                                if (quickInsights[i].length > 0) {
                                    pagerAdapter?.addFragment(GoProInsightsFragment.newInstance(InsightType.MATCH_INSIGHTS, quickInsights[i]), "")
                                }
                            }
                        }
                    }


                    // The closing pages are added and the adapter is attached only when at least
                    // one page exists; otherwise the pager keeps showing its previous adapter.
                    if (pagerAdapter != null && pagerAdapter!!.getCount() > 0) {
                        if (personalizedModel?.claimTShirtData != null && personalizedModel?.claimTShirtData?.isDisplay == 1) {
                            pagerAdapter!!.addFragment(InsightsLandingFragment.newInstance("CLAIM_T_SHIRT", personalizedModel?.claimTShirtData), "")
                        }

                        if (personalizedModel?.partnerShopData != null && personalizedModel?.partnerShopData?.isDisplay == 1) {
                            pagerAdapter!!.addFragment(InsightsLandingFragment.newInstance("PARTNER_SHOP", personalizedModel?.partnerShopData), "")
                        }
                        // Replaces the summaryFragment reference, so later showPlansSheet and
                        // animation calls target the new instance.
                        summaryFragment = GoProPersonalizedFragment()
                        pagerAdapter!!.addFragment(summaryFragment!!, "")
                        viewPager.adapter = pagerAdapter
                        viewPager.offscreenPageLimit = pagerAdapter!!.getCount()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * Shows the plans sheet from cache when content is already loaded and the summary fragment is
     * attached. Otherwise it loads the static content, then chains fetchPricingPlans, which opens
     * the sheet.
     */
    fun fetchGoProContent(type: String) {
        if (goProContent != null && summaryFragment != null && summaryFragment!!.isAdded) {
            summaryFragment?.showPlansSheet(goProContent)
            return
        }
        // proFromType and the type argument select the content variant on the server.
        val getGoProContent = NorviRex.apiService.getInsightsStaticContent(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, proFromType, type)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeApiCall("getGoProContent", getGoProContent, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                err?.let {
                    Logger.e("err $it")
                    DialogUtils.showError(this@GoProPersonalizedActivityKt, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                val result = response!!.data as JsonObject
                Logger.d("getGoProContent $result")

                try {
                    val gson = Gson()
                    goProContent = gson.fromJson(result.toString(), GoProContent::class.java)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The dialog is closed before the pricing call, which runs without a dialog of its
                // own.
                AppUtils.dismissProgressDialog(progressDialog)
                fetchPricingPlans()
            }
        })
    }

    /**
     * Loads the plans into pricingPlans, which startPaymentFlow needs. When the summary fragment
     * is attached it also opens the plans sheet with the content cached by fetchGoProContent.
     * checkPromoType runs in both branches.
     */
    private fun fetchPricingPlans() {
        ApiClient.makeApiCall("getPricingPlans", NorviRex.apiService.getPricingPaymentOptions(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                err?.let {
                    Logger.e("err $it")
                    DialogUtils.showError(this@GoProPersonalizedActivityKt, err.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                val result = response!!.data as JsonObject
                Logger.d("getPricingPlans $result")
                try {
                    val gson = Gson()
                    pricingPlans = gson.fromJson(result.toString(), InsightPricingPlanPaymentKt::class.java)
                    if (summaryFragment == null) {
                        checkPromoType()
                    } else {
                        if (summaryFragment!!.isAdded) {
                            summaryFragment?.showPlansSheet(goProContent)
                        }
                        checkPromoType()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun checkPromoType() {
        if (proFromTag.equals("OFFER_POST", true)) {
        } else if (proFromTag.equals("BIRTHDAY", true)) {
        }
    }

    /**
     * Hides the main layout and shows the status panel. The button text set here decides what
     * bindActionButton does on the next tap. The analytics amount comes from paytmParams, so a
     * subscription payment reports whatever the last payment request left there.
     */
    private fun showPaymentStatus(success: Boolean, title: String?, message: String?) {
        layoutPaymentStatus.visibility = View.VISIBLE
        mainLayout.visibility = View.GONE
        tvTitlePayment.text = title
        tvMessage.text = message
        if (success) {
            ivPaymentStatus.setImageResource(R.drawable.payment_successful)
            btnAction.text = getString(R.string.my_insights)
            try {
                AnalyticsHelper.getInstance(this).logEvent("ch_pro_purchase_successful", "planAmount", paytmParams?.amount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
            btnAction.text = getString(R.string.retry_payment)
            try {
                AnalyticsHelper.getInstance(this).logEvent("ch_pro_cancel_subscription", "planAmount", paytmParams?.amount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers a payment with the server and reads the response as PayTmRequestParams. paymentId
     * 1 opens the Paytm transaction and 2 opens the Razorpay order checkout. The subscribe-click
     * event is logged in either case, and also for other ids, which open no checkout.
     */
    private fun createPaymentRequest(paymentId: Int?, packageId: Int?, tag: String?, methodId: Int?, optionId: Int?) {
        progressDialog = AppUtils.showProgressDialog(this@GoProPersonalizedActivityKt, true)
        val paymentReq = AddPaymentRequestKt(packageId, paymentId, tag, 0, methodId, optionId)

        ApiClient.makeApiCall("AddPaymentRequestKt", NorviRex.apiService.addCricInsightsPayment(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, paymentReq), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                errorResponse?.let {
                    Logger.e("err $it")
                    AppUtils.showToast(applicationContext, errorResponse.message, AppUtils.TOAST_ERROR, false)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                val result = response!!.data as JsonObject
                Logger.d("AddPaymentRequestKt $result")
                try {
                    val gson = Gson()
                    paytmParams = gson.fromJson(result.toString(), PayTmRequestParams::class.java)
                    // The gateway is chosen from the id captured by this callback, not from
                    // isPaymentTypeOne.
                    if (paymentId == 1) {
                        startPaytmTransaction(paytmParams!!)
                    } else if (paymentId == 2) {
                        openRazorpayCheckout(paytmParams!!)
                    }
                    try {
                        AnalyticsHelper.getInstance(this@GoProPersonalizedActivityKt).logEvent("ch_pro_subscribe_click", "planAmount", paytmParams?.amount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }


    /**
     * Uses the staging service only when isProduction is exactly 0; null or any other value
     * selects production. The order map must be passed to initialize before
     * startPaymentTransaction. This activity is the callback, so outcomes arrive in the
     * PaytmPaymentTransactionCallback overrides below.
     */
    private fun startPaytmTransaction(paytmTransactionParams: PayTmRequestParams) {
        paytmService = if (paytmTransactionParams.isProduction != null && paytmTransactionParams.isProduction == 0) {
            com.paytm.pgsdk.PaytmPGService.getStagingService()
        } else {
            com.paytm.pgsdk.PaytmPGService.getProductionService()
        }
        // Values may be null when the server response lacks a field; they are passed through as
        // they are.
        val map = HashMap<String, String?>()
        map["MID"] = paytmTransactionParams.mid
        map["ORDER_ID"] = paytmTransactionParams.orderId
        map["CUST_ID"] = paytmTransactionParams.customerId
        map["CHANNEL_ID"] = paytmTransactionParams.channelId
        map["TXN_AMOUNT"] = paytmTransactionParams.amount
        map["WEBSITE"] = paytmTransactionParams.website
        map["CALLBACK_URL"] = paytmTransactionParams.callbackUrl
        map["CHECKSUMHASH"] = paytmTransactionParams.checksum
        map["INDUSTRY_TYPE_ID"] = paytmTransactionParams.industryTypeId
        val order = PaytmOrder(map)
        paytmService!!.initialize(order, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)
    }

    /**
     * Network, authentication, page-load and UI errors only show the failure panel; the server is
     * not told about them.
     */
    override fun networkNotAvailable() {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    override fun clientAuthenticationFailed(p0: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    override fun onErrorLoadingWebPage(p0: Int, p1: String?, p2: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    /**
     * Cancel and normal responses both use the bundle path (cancel = true), where the outcome is
     * decided from RESPCODE in the bundle, not from the status argument.
     */
    override fun onTransactionCancel(p0: String?, p1: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")
        updatePaymentRequest("", p1, null, true)
    }

    override fun onTransactionResponse(p0: Bundle?) {
        updatePaymentRequest("", p0, null, true)
    }

    override fun someUIErrorOccurred(p0: String?) {
        val title = getString(R.string.payment_fail)
        val message = getString(R.string.something_wrong)
        showPaymentStatus(false, title, message)
    }

    /**
     * Copies each bundle entry as a string property. A null bundle gives an empty object, and a
     * null value becomes the text "null" through Kotlin's nullable toString. For example,
     * {RESPCODE: "01", TXNAMOUNT: 10.0} becomes {"RESPCODE":"01","TXNAMOUNT":"10.0"}.
     */
    fun bundleToJson(bundle: Bundle?): JsonObject {

        if (bundle == null) {
            return JsonObject()
        }

        val json = JsonObject()
        for (key in bundle.keySet()) {
            try {
                json.addProperty(key, bundle[key].toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return json
    }

    /**
     * Reports a gateway outcome for the order in paytmParams, which must already be set. cancel =
     * true means the Paytm path: the payload is built from the bundle and success is decided by
     * RESPCODE. cancel = false means the Razorpay path: the given JSON is sent and success is
     * decided by status. A server error only shows a toast and leaves the screen unchanged.
     */
    private fun updatePaymentRequest(status: String?, bundle: Bundle?, data: JsonObject?, cancel: Boolean) {
        val payload = if (cancel) {
            bundleToJson(bundle)
        } else {
            data
        }
        val updateReq = UpdatePaymentRequestKt(paytmParams!!.customerId, paytmParams!!.orderId, 0, paytmParams!!.checksum, payload, status, selectedPaymentMethodId, selectedPaymentOptionId)

        progressDialog = AppUtils.showProgressDialog(this@GoProPersonalizedActivityKt, true)

        ApiClient.makeApiCall("updatePaymentRequest", NorviRex.apiService.updatePaymentStatus(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, updateReq),
                object : ApiCallback {
                    override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                        errorResponse?.let {
                            Logger.e("err $it")
                            AppUtils.showToast(applicationContext, errorResponse.message, AppUtils.TOAST_ERROR, false)
                            AppUtils.dismissProgressDialog(progressDialog)
                            return
                        }
                        Logger.d("updatePaymentRequest $response")

                        // With a null bundle, as after a back press, no status panel is shown;
                        // only the dialog is dismissed.
                        if (cancel) {
                            if (bundle != null) {
                                // RESPCODE "01", compared ignoring case, is treated as success.
                                // Any other code shows the failure panel with the bundle's RESPMSG
                                // text.
                                if (bundle["RESPCODE"].toString().equals("01", true)) {

                                    val title = getString(R.string.payment_successful)
                                    val message = getString(R.string.payment_successful_msg)
                                    showPaymentStatus(true, title, message)
                                    // The cached user is updated locally to pro, the trial flags
                                    // are reset to 0 and the user is saved. This repeats
                                    // identically in the other success branches.
                                    val user: User = NorviRex.getApp().currentUser!!
                                    user.isPro = 1
                                    user.isValidDevice = 1
                                    PreferenceStore.getInstance(this@GoProPersonalizedActivityKt, PrefKeys.PREF_NAME).putValue("pref_is_trial_pro", 0)
                                    PreferenceStore.getInstance(this@GoProPersonalizedActivityKt, PrefKeys.PREF_NAME).putValue("pref_is_trial_check", 0)
                                    NorviRex.getApp().saveCurrentUser(user.toJson())

                                } else {
                                    val title = getString(R.string.payment_fail)
                                    showPaymentStatus(false, title, bundle["RESPMSG"].toString())
                                }
                            }
                        } else {
                            if (status.equals("TXN_SUCCESS", true)) {
                                val title = getString(R.string.payment_successful)
                                val message = getString(R.string.payment_successful_msg)

                                showPaymentStatus(true, title, message)
                                val user: User = NorviRex.getApp().currentUser!!
                                user.isPro = 1
                                user.isValidDevice = 1
                                PreferenceStore.getInstance(this@GoProPersonalizedActivityKt, PrefKeys.PREF_NAME).putValue("pref_is_trial_pro", 0)
                                PreferenceStore.getInstance(this@GoProPersonalizedActivityKt, PrefKeys.PREF_NAME).putValue("pref_is_trial_check", 0)
                                NorviRex.getApp().saveCurrentUser(user.toJson())
                            } else {
                                val title = getString(R.string.payment_fail)
                                val message = getString(R.string.payment_fail_msg)
                                showPaymentStatus(false, title, message)
                            }
                        }
                        AppUtils.dismissProgressDialog(progressDialog)
                    }
                })
    }

    /**
     * Opens Razorpay checkout for a subscription. It passes subscription_id where the order flow
     * passes order_id. Missing email is sent as an empty string. Any failure while building or
     * opening the checkout shows a toast and is not reported to the server.
     */
    private fun openSubscriptionCheckout(subscriptionId: String?, currency: String?, amount: String?) {
        val co = Checkout()
        try {
            val user: User = NorviRex.getApp().currentUser!!
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", currency)
            options.put("amount", amount)
            options.put("subscription_id", subscriptionId)

            val prefill = JSONObject()
            prefill.put("email", if (AppUtils.isEmptyString(user.email)) "" else user.email)
            prefill.put("contact", user.mobile)
            options.put("prefill", prefill)
            co.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Opens Razorpay checkout for the order created by createPaymentRequest, reusing its currency,
     * amount and orderId fields. The outcome returns through onPaymentSuccess or onPaymentError.
     */
    private fun openRazorpayCheckout(paytmTransactionParams: PayTmRequestParams) {
        val co = Checkout()
        try {
            val user: User = NorviRex.getApp()!!.currentUser!!
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", paytmTransactionParams.currency)
            options.put("amount", paytmTransactionParams.amount)
            options.put("order_id", paytmTransactionParams.orderId)

            val prefill = JSONObject()
            prefill.put("email", if (AppUtils.isEmptyString(user.email)) "" else user.email)
            prefill.put("contact", user.mobile)
            options.put("prefill", prefill)
            co.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    fun onPaymentCancel() {
    }

    /**
     * Parses the Razorpay payment data into a Gson object and adds STATUS and TXNID. It then
     * routes it: type one, or any non-subscription payment, goes to updatePaymentRequest; a
     * subscription goes to updateSubscriptionPayment.
     */
    override fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData) {
        Logger.d("success $razorpayPaymentID")
        Logger.d("success data " + paymentData.data.toString())

        val jobj = JsonParser().parse(paymentData.data.toString()) as JsonObject
        jobj.addProperty("STATUS", "TXN_SUCCESS")
        jobj.addProperty("TXNID", razorpayPaymentID)

        if (isPaymentTypeOne) {
            updatePaymentRequest("TXN_SUCCESS", null, jobj, false)
        } else {
            if (isSubscriptionFlow) {
                updateSubscriptionPayment(jobj, true)
            } else {
                updatePaymentRequest("TXN_SUCCESS", null, jobj, false)
            }
        }
    }

    /**
     * Mirrors onPaymentSuccess with status TXN_FAILURE and an empty TXNID, so the server and the
     * status panel both receive the failure.
     */
    override fun onPaymentError(code: Int, s: String?, paymentData: PaymentData) {
        Logger.e("int $code  Strig $s")
        Logger.e("Error data " + paymentData.data.toString())

        val jobj = JsonParser().parse(paymentData.data.toString()) as JsonObject
        jobj.addProperty("STATUS", "TXN_FAILURE")
        jobj.addProperty("TXNID", "")
        if (isPaymentTypeOne) {
            updatePaymentRequest("TXN_FAILURE", null, jobj, false)
        } else {
            if (isSubscriptionFlow) {
                updateSubscriptionPayment(jobj, false)
            } else {
                updatePaymentRequest("TXN_FAILURE", null, jobj, false)
            }
        }
    }

    /**
     * Cancels in-flight calls by the tags used in makeApiCall, so their callbacks do not update
     * views after the screen stops; a tag must match exactly to be cancelled.
     */
    override fun onStop() {
        ApiClient.cancelApiCall("getPricingPlans")
        ApiClient.cancelApiCall("getGoProContent")
        ApiClient.cancelApiCall("AddPaymentRequestKt")
        ApiClient.cancelApiCall("updatePaymentRequest")
        ApiClient.cancelApiCall("getsubscription_id")
        ApiClient.cancelApiCall("getProReasons")
        ApiClient.cancelApiCall("getMatchQuickInsights")
        super.onStop()
    }

    /**
     * Sends the Razorpay payment data to the subscription activation endpoint. The panel shown
     * after a successful server call follows the success flag from the Razorpay callback, not the
     * response content. A server error shows only a toast.
     */
    private fun updateSubscriptionPayment(obj: JsonObject?, success: Boolean) {
        progressDialog = AppUtils.showProgressDialog(this@GoProPersonalizedActivityKt, true)

        ApiClient.makeApiCall("updateSubcriptionPaymentRequest", NorviRex.apiService.activateSubscription(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, obj),
                object : ApiCallback {
                    override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                        errorResponse?.let {
                            Logger.e("err $it")
                            AppUtils.showToast(applicationContext, errorResponse.message, AppUtils.TOAST_ERROR, false)
                            AppUtils.dismissProgressDialog(progressDialog)
                            return
                        }
                        Logger.d("updateSubcriptionPaymentRequest $response")

                        if (success) {
                            val title = getString(R.string.payment_successful)
                            val message = getString(R.string.payment_successful_msg)

                            showPaymentStatus(true, title, message)
                            val user: User = NorviRex.getApp().currentUser!!
                            user.isPro = 1
                            user.isValidDevice = 1
                            PreferenceStore.getInstance(this@GoProPersonalizedActivityKt, PrefKeys.PREF_NAME).putValue("pref_is_trial_pro", 0)
                            PreferenceStore.getInstance(this@GoProPersonalizedActivityKt, PrefKeys.PREF_NAME).putValue("pref_is_trial_check", 0)
                            NorviRex.getApp().saveCurrentUser(user.toJson())
                        } else {
                            val title = getString(R.string.payment_fail)
                            val message = getString(R.string.payment_fail_msg)
                            showPaymentStatus(false, title, message)
                        }
                        AppUtils.dismissProgressDialog(progressDialog)
                    }
                })
    }
}
