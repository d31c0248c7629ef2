/*
 * Runs a checkout screen that charges for one of four purchase kinds, chosen by whether paymentFor
 * in the intent's PaymentRequestDetails contains "go_pro", "market_place", "GIFT_PRO" or
 * "LIVE_STREAM", through either the Paytm SDK or Razorpay Checkout. Radio buttons set
 * paymentGateway (1 for Paytm, 2 for Razorpay) and a method name, and Pay Now validates the form
 * and calls a submit method. That method posts a server request whose reply is parsed into
 * payTmRequestParams and then launches the chosen SDK. Every SDK callback goes into
 * handlePaymentResult, which posts an update request whose reply drives showPaymentStatus and the
 * kind-specific success screens. Mutable fields (prices, coupon ids, payTmRequestParams,
 * responseJson, paymentDone) carry state across these asynchronous steps, so each update call
 * depends on an earlier add request having filled payTmRequestParams.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.db.scoring.PlayerTable
import app.logging.core.AppLogger
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_make_payment.*
import kotlinx.android.synthetic.main.activity_make_payment.view.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both gateway callback interfaces, so Paytm's Bundle-based callbacks and Razorpay's
 * PaymentData callbacks arrive directly on this activity and both feed handlePaymentResult.
 */
class MakePaymentActivityKt : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener {

    /**
     * Copied from the payment details in setupPaymentDetails and sent with the add-payment and
     * promo requests. For a subscription, a value of 5 requests a monthly plan and any other value
     * a yearly one.
     */
    private var planId: Int? = 0
    /**
     * The undiscounted price. It stays fixed after setup, so Remove can restore it, the promo
     * request can send it and analytics events can report it.
     */
    private var planPrice: String? = ""
    /**
     * The amount actually charged. It starts equal to planPrice, is replaced by the server's
     * discount_amount when a promo applies, and is reset to planPrice by Remove.
     */
    private var finalPrice: String? = ""
    /**
     * Coupon ids sent with add and update requests. -1 means no coupon; applyPromoCode fills them
     * from the server reply (0 if a key is missing) and Remove puts them back to -1.
     */
    private var couponMasterId: Int? = -1
    private var userCouponMappingId: Int? = -1
    private var invalidPaymentMessage: String? = null
    private var paymentMethodName: String? = ""
    /**
     * Starts true, but each go_pro or gift update reply overwrites it from is_claim_tshirt == 1
     * before showPaymentStatus reads it to choose the message and the T-shirt screen.
     */
    private var claimTShirt = true
    var paymentDetails: PaymentRequestDetails? = null
    /**
     * 0 until a radio option fires. The Paytm option sets 1 and the four Razorpay options set 2
     * through setPaymentMethodName; the submit methods and response handlers branch on this value.
     */
    private var paymentGateway = 0
    /**
     * Holds the gateway parameters from the add-request reply for both gateways, not only Paytm.
     * The update methods later read customerId, orderId and checksum from it with !!, so it must
     * be set before any SDK callback is handled.
     */
    var payTmRequestParams: PayTmRequestParams? = null
    /**
     * The org.json reply of the most recent update request. The success screens read their texts
     * from it, and the result extras read the transaction id and plan inning from it.
     */
    var responseJson: JSONObject? = null
    /**
     * Set when the gift message is tapped, then read by shareGiftProImage: linkText goes into the
     * share text and captureView is the view drawn into the shared bitmap.
     */
    private var linkText: String? = null
    private var captureView: View? = null
    private var paytmService: PaytmPGService? = null
    /**
     * Set once an update reply has been handled (for live stream, only on success). onBackPressed
     * returns RESULT_OK and extras only when it is true.
     */
    var paymentDone = false
    /**
     * Source tag from the payment details. OFFER_POST and BIRTHDAY trigger an automatic coupon
     * apply, UPGRADE_PRO keeps the subscription checkbox hidden, and it goes into success and
     * cancel analytics as "source".
     */
    private var tagForEvent: String? = ""
    private var couponCode: String? = ""
    /**
     * Read from the extras only for LIVE_STREAM (matchId) and GIFT_PRO (playerId, the gift
     * recipient); they stay 0 for the other kinds and are still sent in the requests.
     */
    private var matchId = 0
    private var playerId = 0
    /**
     * True while a coupon is applied. setPaymentMethodName reads it so the subscription checkbox
     * is not offered alongside a discount.
     */
    private var promoApplied = false

    /**
     * Posting defers the scroll until queued layout work has run, so view.top holds a laid-out
     * position instead of a stale or zero value.
     */
    private fun scrollToView(view: View) {
        //scroll to email field
        scrollView.post { scrollView.scrollTo(0, view.top) }
    }

    /**
     * Listeners are installed before setupPaymentDetails because it may invoke tvApplyNow and
     * tvApply programmatically. rbUpi is checked last so the group listener fires with
     * paymentDetails already loaded, leaving paymentGateway at 2, the method at "upi" and the
     * email row evaluated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_payment)
        AnalyticsHelper.getInstance(this@MakePaymentActivityKt)
        Fabric.with(this, Crashlytics())
        // The !! throws if the theme gives this activity no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0f)
        setupClickListeners()
        setupPaymentDetails()
        rbUpi.setChecked(true)
    }

    private fun setupClickListeners() {
        // Swaps the "got a promo code" row for the code entry row. setupPaymentDetails also
        // triggers this through callOnClick when it auto-applies a coupon.
        tvApplyNow.setOnClickListener{lnrGotPromoCode.setVisibility(View.GONE)
            lnrApplyPromoCode.setVisibility(View.VISIBLE)
        }
        // onBackPressed runs first and finishes the activity, but the rest of this handler still
        // runs, so the cancel event is logged afterwards. Only go_pro and market_place purchases
        // log a cancel event here.
        btnCancel.setOnClickListener{ onBackPressed()
            try {

                paymentDetails?.let {
                    if (it.paymentFor?.contains("go_pro")==true) {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt)
                            .logEvent("cancel_pro_button_click", "planAmount", planPrice)
                    } else if (it.paymentFor?.contains("market_place")==true) {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt)
                            .logEvent("cancel_market_button_click", "planAmount", planPrice)
                    }
                } }catch (e: Exception){
                e.printStackTrace()
            }}
        // When the email row is visible, the profile update is fired without waiting and runs
        // alongside the payment request. Dispatch takes the first paymentFor substring that
        // matches in the order go_pro, market_place, GIFT_PRO, LIVE_STREAM.
        btnPayNow.setOnClickListener{ if (validatePaymentInput()) {
            if (lnrEmail.visibility == View.VISIBLE) {
                updateUserProfile()
            }
            paymentDetails?.let {
                if (it.paymentFor?.contains("go_pro")==true) {
                    submitProPayment()
                } else if (paymentDetails!!.paymentFor?.contains("market_place")==true) {
                    submitMarketPlacePayment()
                }else if (paymentDetails!!.paymentFor?.contains("GIFT_PRO")==true) {
                    submitGiftProPayment()
                }else if (paymentDetails!!.paymentFor?.contains("LIVE_STREAM")==true) {
                    submitLiveStreamPayment()
                }
            }
        } }
        // Paytm sets gateway 1 directly and, for go_pro, unticks and hides the subscription
        // checkbox, since only the Razorpay path can start a subscription. The other four options
        // go through setPaymentMethodName (gateway 2) and show the email row when the user has no
        // email.
        rgPaymentOptions.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbPaytm -> {
                    paymentGateway = 1
                    paymentDetails?.let {
                        if (it.paymentFor?.contains("go_pro")==true) {
                            cbIsSubscription.setChecked(false)
                            cbIsSubscription.setVisibility(View.GONE)
                        }
                    }
                    updateEmailVisibility(false)
                }
                R.id.rbRazorPayCard -> {
                    setPaymentMethodName("card")
                    updateEmailVisibility(true)
                }
                R.id.rbRazorPayNetBanking -> {
                    setPaymentMethodName("netbanking")
                    updateEmailVisibility(true)
                }
                R.id.rbRazorPayWallets -> {
                    setPaymentMethodName("wallet")
                    updateEmailVisibility(true)
                }
                R.id.rbUpi -> {
                    setPaymentMethodName("upi")
                    updateEmailVisibility(true)
                }
            }
        })
        tvApply.setOnClickListener {
            // The template turns the Editable into a String for the emptiness check. An empty code
            // shows an error and sends no request.
            if (!AppUtils.isEmptyString("${edtPromoCode.text}")) {
                applyPromoCode()
            } else {
                DialogUtils.showError(this, getString(R.string.err_enter_promo_code))
            }
        }
        // Undoes a promo locally without a server call: the price returns to planPrice in the
        // normal colour, the struck-through original is hidden, the coupon ids go back to -1 and
        // the subscription checkbox reappears unticked only while the card option is selected.
        tvRemove.setOnClickListener {
            lnrGotPromoCode.visibility = View.VISIBLE
            lnrAppliedPromoCode.visibility = View.GONE
            finalPrice = planPrice
            tvFinalPrice.text = getString(R.string.rupees) + finalPrice
            tvFinalPrice.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            tvPrice.visibility = View.GONE
            couponMasterId = -1
            userCouponMappingId = -1
            promoApplied = false
            if (rbRazorPayCard.isChecked) {
                cbIsSubscription.setChecked(false)
                cbIsSubscription.setVisibility(View.VISIBLE)
            }
        }
        // Branches on the button's current label, which showPaymentStatus sets. "My insights"
        // follows a go_pro success, the two market place labels follow a market success, and any
        // other label (the retry text) reopens the payment form.
        btnAction.setOnClickListener{
            if (btnAction.text.toString().equals(
                    getString(R.string.my_insights), true)) {

                val user = NorviRex.getApp().currentUser
                // The insights screen opens only for a present user whose isValidDevice is 1.
                // RESULT_OK and finish happen in either case.
                if (user != null && user.isValidDevice == 1) {
                    val userProfile =
                        Intent(this@MakePaymentActivityKt, PlayerInsighsActivity::class.java)
                    userProfile.putExtra(
                        "pro_from_tag",
                        GoProActivityKt::class.java.simpleName
                    )
                    userProfile.putExtra("playerId", user.userId)
                    startActivity(userProfile)
                    AppUtils.setTransition(this@MakePaymentActivityKt, true)
                }
                setResult(Activity.RESULT_OK)
                finish()
            } else if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true)
                || btnAction.text.toString().equals(getString(
                    R.string.btn_take_me_to_market_place), true)
            ) {
                // "Post your first ad" returns hasAddOption so the caller can open ad creation.
                // "Take me to market place" instead opens the news feed at parent position 1.
                val intent = Intent()
                if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true)) {
                    intent.putExtra("hasAddOption", true)
                    setResult(Activity.RESULT_OK, intent)
                    AppUtils.finishActivity(this@MakePaymentActivityKt)
                } else if (btnAction.text.toString().equals(
                        getString(R.string.btn_take_me_to_market_place), true)) {
                    val activityNewsFeed =
                        Intent(this@MakePaymentActivityKt, NewsFeedActivity::class.java)
                    activityNewsFeed.putExtra("extra_parent_position", 1)
                    // CLEAR_TASK with NEW_TASK empties the back stack, so the news feed becomes
                    // the only screen and this activity goes with the old task.
                    activityNewsFeed.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(activityNewsFeed)
                    AppUtils.setTransition(this@MakePaymentActivityKt, true)
                }
                AppUtils.dismissProgressDialog(progressDialog)
            } else {
                // Retry path: the status panel is hidden and the form shown again. The coupon,
                // price and selected gateway are kept, so the next Pay Now sends a fresh add
                // request with the same values.
                setTitle(paymentDetails?.title)
                layoutPaymentStatus.visibility = View.GONE
                lnrPayment.visibility = View.VISIBLE
                layBottom.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The email row and its label are shown only when a Razorpay option is chosen, a user is
     * present and that user's email is empty. For example, choosing card with an empty profile
     * email makes both VISIBLE, and validatePaymentInput then insists on a valid address. Paytm
     * always hides them.
     */
    private fun updateEmailVisibility(isCardChecked: Boolean) {
        if (isCardChecked && !NorviRex.getApp().isUserMissing) {
            lnrEmail.visibility =
                if (AppUtils.isEmptyString(NorviRex.getApp().currentUser.email)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            tvEmail.visibility =
                if (AppUtils.isEmptyString(NorviRex.getApp().currentUser.email)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        } else {
            lnrEmail.visibility = View.GONE
            tvEmail.visibility = View.GONE
        }
    }

    private fun setupPaymentDetails() {
        // getTheme may already have read this extra; it is read again here so the fields below are
        // filled from the same object.
        if (intent != null && intent.hasExtra("extra_payment_details")) {
            paymentDetails = intent.extras?.get("extra_payment_details") as PaymentRequestDetails?
        }
        if (paymentDetails != null) {
            // The !! accesses are safe within this block because paymentDetails was just checked
            // for null and nothing else on this thread reassigns it in between.
            setTitle(paymentDetails!!.title)
            planId = paymentDetails!!.planId
            planPrice = paymentDetails!!.price
            finalPrice = paymentDetails!!.price
            tagForEvent = paymentDetails!!.tagForEvent
            couponCode = paymentDetails!!.couponCode
            tvFinalPrice.text = getString(R.string.rupees) + finalPrice
            // tvPrice gets the original price now and a strike-through, and stays hidden until a
            // promo is applied, when it shows next to the discounted final price.
            tvPrice.text = getString(R.string.rupees) + finalPrice
            tvPrice.setPaintFlags(tvApplyNow.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            if (NorviRex.getApp().currentUser != null) {
                // Paytm is offered only to a present user whose country code is exactly "+91";
                // every other case hides it.
                if (NorviRex.getApp().currentUser.countryCode == "+91") {
                    rbPaytm.visibility = View.VISIBLE
                } else {
                    rbPaytm.visibility = View.GONE
                }
            } else {
                rbPaytm.setVisibility(View.GONE)
            }
            if (paymentDetails!!.paymentFor?.contains("go_pro")==true) {
                tvTitlePromoCode.setVisibility(View.VISIBLE)
                lnrGotPromoCode.setVisibility(View.VISIBLE)
                // The AllCaps filter upper-cases codes as they are typed, so the code sent to the
                // server is always upper case.
                edtPromoCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
                tvApplyNow.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                tvRemove.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // For OFFER_POST or BIRTHDAY launches that carry a coupon code, the user's steps
                // are replayed: open the entry row, fill in the code and press Apply, which sends
                // the promo request at once.
                if ((tagForEvent.equals("OFFER_POST", true) || tagForEvent.equals(
                        "BIRTHDAY", true)) && !AppUtils.isEmptyString(couponCode)) {
                    tvApplyNow.callOnClick()
                    edtPromoCode.setText(couponCode)
                    tvApply.callOnClick()
                }
            } else if (paymentDetails!!.paymentFor?.contains("market_place")==true) {
                tvTitlePromoCode.setVisibility(View.GONE)
                lnrGotPromoCode.setVisibility(View.GONE)
            } else if (paymentDetails!!.paymentFor?.contains("GIFT_PRO") == true) {
                // The GIFT_PRO branch requires extras (the !! throws otherwise); playerId is later
                // sent as toUserId. A missing key gives 0.
                playerId = intent.extras!!.getInt("playerId", 0)
                tvTitlePromoCode.setVisibility(View.GONE)
                lnrGotPromoCode.setVisibility(View.GONE)
            }else if (paymentDetails!!.paymentFor?.contains("LIVE_STREAM") == true) {
                // The match id defaults to 0 when the extra is absent and is sent in both the add
                // and the update requests for a live stream.
                matchId = intent.extras!!.getInt("match_id", 0)
                tvTitlePromoCode.setVisibility(View.GONE)
                lnrGotPromoCode.setVisibility(View.GONE)
            }

        }
    }

    private fun startPaytmPayment(params: PayTmRequestParams) {

        // isProduction equal to 0 selects the staging service; null or any other value selects
        // production.
        paytmService = if (params.isProduction != null && params.isProduction == 0) {
            //Staging
            PaytmPGService.getStagingService()
        } else {
            //Production
            PaytmPGService.getProductionService()
        }
        // The keys are the order parameter names the Paytm SDK expects. Every value, the checksum
        // included, is copied unchanged from the server reply, so the amount and order id match
        // what the server signed.
        val paytmParamsList = HashMap<String, String?>()
        paytmParamsList["MID"] = params.mid
        paytmParamsList["ORDER_ID"] = params.orderId
        paytmParamsList["CUST_ID"] = params.customerId
        paytmParamsList["CHANNEL_ID"] = params.channelId
        paytmParamsList["TXN_AMOUNT"] = params.amount
        paytmParamsList["WEBSITE"] = params.website
        paytmParamsList["CALLBACK_URL"] = params.callbackUrl
        paytmParamsList["CHECKSUMHASH"] = params.checksum
        paytmParamsList["INDUSTRY_TYPE_ID"] = params.industryTypeId

        val order = PaytmOrder(paytmParamsList)
        // The order is initialised with no client certificate before the transaction starts.
        // startPaymentTransaction hands the flow to the SDK and reports back through this
        // activity's PaytmPaymentTransactionCallback methods.
        paytmService!!.initialize(order, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)

    }

    /**
     * Builds the Razorpay options for a one-time order. The amount and order id come from the
     * server reply, the email comes from the profile or, when that is empty, from the typed field,
     * and the method prefill is the radio choice stored in paymentMethodName.
     */
    private fun startRazorpayCheckout(params: PayTmRequestParams) {
        val activity: Activity = this
        val co = Checkout()
        try {
            val user = NorviRex.getApp().currentUser
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            var planFor = getString(R.string.norvirex_pro)
            // GIFT_PRO matches none of these branches and keeps the default pro description.
            if (paymentDetails?.paymentFor?.contains("go_pro") == true) {
                planFor = getString(R.string.norvirex_pro)
            } else if (paymentDetails?.paymentFor?.contains("market_place") == true) {
                planFor = getString(R.string.norvirex_market)
            }else if (paymentDetails?.paymentFor?.contains("LIVE_STREAM") == true) {
                planFor = getString(R.string.menu_live_stream)
            }
            options.put("description", planFor)
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", params.currency)
            options.put("amount", params.amount)
            options.put("order_id", params.orderId)
            val prefill = JSONObject()
            var email: String
            // A null current user throws here inside the try, which ends in the error dialog
            // instead of a crash.
            if (AppUtils.isEmptyString(user.email)) {
                email = edtEmail.text.toString()
            } else {
                email = user.email
            }
            prefill.put("email", email)
            prefill.put("contact", user.mobile)
            prefill.put("method", paymentMethodName)
            options.put("prefill", prefill)
            // Checkout reports the outcome through onPaymentSuccess or onPaymentError on this
            // activity.
            co.open(activity, options)
        } catch (e: Exception) {
            DialogUtils.showError(activity, "Error in payment: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Same as startRazorpayCheckout, except that it uses subscription_id in place of order_id,
     * always describes the plan as pro, and does not prefill a payment method. The subscription
     * id, currency and amount all come from the createSubscriptionId reply.
     */
    private fun startSubscriptionCheckout(
        subscriptionId: String,
        currency: String,
        amount: String
    ) {
        val activity: Activity = this
        val co = Checkout()
        try {
            val user = NorviRex.getApp().currentUser
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", currency)
            options.put("amount", amount)
            options.put("subscription_id", subscriptionId)
            val prefill = JSONObject()

            var email: String
            if (AppUtils.isEmptyString(user.email)) {
                email = edtEmail.text.toString()
            } else {
                email = user.email
            }

            prefill.put("email", email)
            prefill.put("contact", user.mobile)
            options.put("prefill", prefill)
            co.open(activity, options)
        } catch (e: Exception) {
            DialogUtils.showError(activity, "Error in payment: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * One dialog reference shared by every request. Each new show overwrites it, so a dismiss
     * always targets the most recently shown dialog.
     */
    var progressDialog: Dialog? = null

    /**
     * Posts the add-payment request for pro and gift purchases and starts the chosen gateway with
     * the reply. A reply error shows a dialog and stops. A gateway value other than 1 or 2
     * launches nothing, but the dialog is still dismissed.
     */
    private fun createAddPaymentRequest(
        paymentGateId: Int?,
        planId: Int?,
        finalPrice: String?,
        couponMasterId: Int?,
        userCouponMappingId: Int?
    ) {
        progressDialog = AppUtils.showProgressDialog(this, true)
        // matchId is passed for every kind and is 0 outside live stream.
        val addPaymentRequest = AddPaymentRequestKt(
            planId,
            paymentGateId,
            finalPrice,
            matchId, couponMasterId,
            userCouponMappingId,
            paymentDetails?.isUpgradePlan,
        )
        // The gift flag and recipient id are set only for GIFT_PRO; for other kinds these fields
        // keep whatever defaults the request class gives them.
        if (paymentDetails?.paymentFor?.contains("GIFT_PRO") == true) {
            addPaymentRequest.giftPro =1
            addPaymentRequest.toUserId = playerId
        }

        ApiClient.enqueue(
            "AddPaymentRequestKt",
            NorviRex.apiClient.addPaymentRequest(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2(),
                addPaymentRequest
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        AppLogger.log("err $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    // The cast requires the reply's data to be a JSON object; the response is
                    // assumed non-null whenever err is null.
                    val data = response!!.data as JsonObject
                    AppLogger.log("AddPaymentRequestKt $data")
                    try {
                        val gson = Gson()
                        // The reply is mapped field by field onto PayTmRequestParams, which then
                        // serves either gateway.
                        payTmRequestParams = gson.fromJson(
                            data.toString(),
                            PayTmRequestParams::class.java
                        )
                        if (paymentGateId == 1) {
                            startPaytmPayment(payTmRequestParams!!)
                        } else if (paymentGateId == 2) {
                            startRazorpayCheckout(payTmRequestParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )

    }

    /**
     * Asks the server for a Razorpay subscription instead of an order. planId 5 sends type
     * "monthly" and any other plan "yearly"; on success startSubscriptionCheckout opens Checkout
     * with the returned id.
     */
    private fun createSubscriptionId(paymentId: Int, planId: Int) {
        progressDialog = AppUtils.showProgressDialog(this, true)
        val addPaymentRequest = JsonObject()
        if (planId == 5) {
            addPaymentRequest.addProperty("type", "monthly")
        } else {
            addPaymentRequest.addProperty("type", "yearly")
        }
        ApiClient.enqueue(
            "getsubscription_id",
            NorviRex.apiClient.getSubscriptionId(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2(), addPaymentRequest
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        AppLogger.log("err $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }

                    val data = response!!.data as JsonObject
                    AppLogger.log("getsubscription_id $data")
                    try {
                        // Reads response.jsonObject rather than the data cast above. optString
                        // returns "" for missing keys, so a reply without "id" still opens
                        // Checkout, with an empty subscription id.
                        val obj = response.jsonObject
                        startSubscriptionCheckout(
                            obj.optString("id"), obj.optString("currency"),
                            obj.optString("amount")
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )

    }

    /**
     * Mirrors createAddPaymentRequest for live streams: it uses the same request object, including
     * matchId, but a different endpoint and no gift fields, and it dispatches to Paytm or Razorpay
     * the same way.
     */
    private fun createLiveStreamPaymentRequest(
        paymentGateId: Int?,
        planId: Int?,
        finalPrice: String?,
        couponMasterId: Int?,
        userCouponMappingId: Int?
    ) {
        progressDialog = AppUtils.showProgressDialog(this, true)
        val addPaymentRequest = AddPaymentRequestKt(
            planId,
            paymentGateId,
            finalPrice,
            matchId, couponMasterId,
            userCouponMappingId,
            paymentDetails?.isUpgradePlan,
        )
        ApiClient.enqueue(
            "AddLiveStreamPaymentRequestKt",
            NorviRex.apiClient.addLiveStreamPaymentRequest(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                addPaymentRequest
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        AppLogger.log("AddLiveStreamPaymentRequestKt err $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    val data = response!!.data as JsonObject
                    AppLogger.log("AddLiveStreamPaymentRequestKt Response $data")
                    try {
                        val gson = Gson()
                        payTmRequestParams = gson.fromJson(
                            data.toString(),
                            PayTmRequestParams::class.java
                        )
                        if (paymentGateId == 1) {
                            startPaytmPayment(payTmRequestParams!!)
                        } else if (paymentGateId == 2) {
                            startRazorpayCheckout(payTmRequestParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )

    }

    /**
     * Logs the gateway-selection event, reporting "paytm" or the Razorpay method name with
     * planPrice. The subscription path runs only when Razorpay is chosen and the checkbox is
     * ticked, and it needs a non-null planId (otherwise nothing is sent). All other cases create a
     * one-time order for finalPrice with any coupon ids.
     */
    private fun submitProPayment() {
        AppLogger.log("paymentId $paymentGateway")
        try {
            paymentDetails?.paymentGatewaySelectionEventName?.let {
                AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                    it, "selectedGateway", if (paymentGateway == 1)
                        "paytm"
                    else paymentMethodName, "planAmount", planPrice
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (paymentGateway == 2 && cbIsSubscription.isChecked) {
            // The subscription request ignores finalPrice and the coupons; the server derives the
            // amount from the plan type.
            planId?.let {
                createSubscriptionId(
                    paymentGateway,
                    it
                )
            }
        } else {
            createAddPaymentRequest(
                paymentGateway,
                planId,finalPrice,
                couponMasterId,
                userCouponMappingId
            )
        }
    }

    /**
     * Gifts never use the subscription path. They go through the same add request, which adds the
     * gift flag and recipient because paymentFor contains GIFT_PRO.
     */
    private fun submitGiftProPayment() {
        AppLogger.log("paymentId $paymentGateway")
        try {
            paymentDetails?.paymentGatewaySelectionEventName?.let {
                AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                    it, "selectedGateway", if (paymentGateway == 1)
                        "paytm"
                    else paymentMethodName, "planAmount", planPrice
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        createAddPaymentRequest(
            paymentGateway,
            planId,finalPrice,
            couponMasterId,
            userCouponMappingId
        )
    }

    /**
     * Same analytics step as the other submit methods, then the live-stream order request with the
     * shared price and coupon fields.
     */
    private fun submitLiveStreamPayment() {
        AppLogger.log("paymentId $paymentGateway")
        try {
            paymentDetails?.paymentGatewaySelectionEventName?.let {
                AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                    it, "selectedGateway", if (paymentGateway == 1)
                        "paytm"
                    else paymentMethodName, "planAmount", planPrice
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        createLiveStreamPaymentRequest(paymentGateway, planId, finalPrice, couponMasterId, userCouponMappingId)
    }


    /**
     * Market place uses a fixed event name instead of one from the payment details.
     */
    private fun submitMarketPlacePayment() {
        AppLogger.log("paymentId $paymentGateway")
        try {
            AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                "market_plan_payment_gateway_selection", "selectedGateway", if (paymentGateway == 1)
                    "paytm"
                else paymentMethodName, "planAmount", planPrice
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        createMarketPlacePaymentRequest()
    }

    /**
     * Builds the market request from the payment details directly, so the amount is the listed
     * price rather than finalPrice. The promo row is hidden for this kind, so no coupon ever
     * applies. Gson stores null fields as JSON null.
     */
    private fun createMarketPlacePaymentRequest() {
        val addPaymentRequest = JsonObject()
        addPaymentRequest.addProperty("plan_id", paymentDetails?.planId)
        addPaymentRequest.addProperty("payment_id", paymentGateway)
        addPaymentRequest.addProperty("market_place_id", paymentDetails?.marketPlaceId)
        addPaymentRequest.addProperty("amount", paymentDetails?.price)
        addPaymentRequest.addProperty("seller_id", paymentDetails?.sellerId)
        AppLogger.log("AddPaymentRequestKt " + addPaymentRequest.toString())
        ApiClient.enqueue(
            "AddPaymentRequestKt",
            NorviRex.apiClient.addMarketPlacePaymentRequest(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                addPaymentRequest
            ),
            object : ApiCallback {
                override fun onResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    if (err != null) {
                        AppLogger.log("err $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    val data = response!!.data as JsonObject
                    AppLogger.log("AddPaymentRequestKt $data")
                    try {
                        val gson = Gson()
                        payTmRequestParams = gson.fromJson(
                            data.toString(),
                            PayTmRequestParams::class.java
                        )
                        // This reads the paymentGateway field at reply time, not a value captured
                        // when the request was sent, so it launches whichever gateway is selected
                        // when the reply arrives.
                        if (paymentGateway == 1) {
                            startPaytmPayment(payTmRequestParams!!)
                        } else if (paymentGateway == 2) {
                            startRazorpayCheckout(payTmRequestParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )
    }

    /**
     * Paytm infrastructure failures go straight to the failure screen with a generic message; no
     * update request is sent to the server for them.
     */
    override fun networkNotAvailable() {
        val title = getString(R.string.payment_fail)
        showPaymentStatus(false, title, getString(R.string.something_wrong))
    }

    override fun onErrorLoadingWebPage(errorCode: Int, description: String?, failingUrl: String?) {
        val title = getString(R.string.payment_fail)
        showPaymentStatus(false, title, getString(R.string.something_wrong))
    }


    /**
     * Routes a gateway outcome to the update call for the purchase kind. Paytm callbacks pass
     * fromBundle true with the SDK bundle (status "" or "BACK_PRESSED"); Razorpay passes
     * fromBundle false with status TXN_SUCCESS or TXN_FAILURE and a JSON body. A go_pro purchase
     * with the checkbox ticked is treated as a subscription, where success means the status
     * contains TXN_SUCCESS.
     */
    private fun handlePaymentResult(
        status: String,
        bundle: Bundle?,
        json: JsonObject?,
        fromBundle: Boolean
    ) {
        paymentDetails?.let {
            if (it.paymentFor?.contains("go_pro")==true) {
                if (cbIsSubscription.isChecked) {
                    updateSubscriptionPaymentRequest(json, status.contains("TXN_SUCCESS"))
                } else {
                    updatePaymentRequest(status, bundle, json, fromBundle)
                }
            } else if (it.paymentFor?.contains("market_place")==true) {
                updateMarketPlacePaymentRequest(status, bundle, json, fromBundle)
            }else if (it.paymentFor?.contains("GIFT_PRO")==true) {
                updatePaymentRequest(status, bundle, json, fromBundle)
            }else if (it.paymentFor?.contains("LIVE_STREAM")==true) {
                updateLiveStreamPaymentRequest(status, bundle, json, fromBundle)
            }
        }

    }

    /**
     * Posts the Razorpay subscription outcome. Once the server replies without error, it stores
     * responseJson, sets claimTShirt, shows success (message_new when a T-shirt can be claimed,
     * otherwise message) or failure, and sets paymentDone whichever way the payment went.
     */
    private fun updateSubscriptionPaymentRequest(json: JsonObject?, success: Boolean) {
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "updateSubcriptionPaymentRequest",
            NorviRex.apiClient.updateSubscriptionPaymentRequest(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                json
            ),
            object : ApiCallback {
                override fun onResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    if (err != null) {
                        AppLogger.log("err $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    AppLogger.log("updateSubcriptionPaymentRequest $response")
                    responseJson = response!!.jsonObject
                    claimTShirt = responseJson != null && responseJson!!.optInt("is_claim_tshirt") == 1
                    if (success) {
                        val title = getString(R.string.payment_successful)
                        showPaymentStatus(
                            true, title,
                            if (claimTShirt) responseJson?.optString("message_new")
                            else responseJson?.optString("message")
                        )
                        markUserAsPro()
                    } else {
                        val title = getString(R.string.payment_fail)
                        showPaymentStatus(false, title, getString(R.string.payment_fail_msg))
                    }
                    paymentDone = true
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )
    }

    /**
     * Updates the cached user in memory (pro and valid device set to 1), clears the two trial
     * preferences and persists the user. It sends nothing to the server; the server learns of the
     * purchase from the update request.
     */
    private fun markUserAsPro() {
        val user = NorviRex.getApp().currentUser
        user.isPro = 1
        user.isValidDevice = 1
        PreferenceStore.getPreferences(this@MakePaymentActivityKt, PrefKeys.PREFS).putInt("pref_is_trial_pro", 0)
        PreferenceStore.getPreferences(this@MakePaymentActivityKt, PrefKeys.PREFS).putInt("pref_is_trial_check", 0)

        NorviRex.getApp().saveCurrentUser(user.toJson())
    }

    /*
    *  update payment request as per paytm response
    * */
    private fun updatePaymentRequest(
        status: String?,
        bundle: Bundle?,
        json: JsonObject?,
        fromBundle: Boolean
    ) {
        // A Paytm bundle is flattened into JSON with bundleToJson; for Razorpay the JSON built in
        // onPaymentSuccess or onPaymentError is used. The !! reads need payTmRequestParams from
        // the earlier add reply.
        val jsonObject: JsonObject? = if (fromBundle) bundleToJson(bundle) else json
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmRequestParams!!.customerId,
            payTmRequestParams!!.orderId,
            matchId,
            payTmRequestParams!!.checksum,
            jsonObject,
            status,
            couponMasterId,
            userCouponMappingId,
            paymentDetails?.planStartDate
        )
        // Gift updates carry the same gift flag and recipient as the add request did.
        if (paymentDetails?.paymentFor?.contains("GIFT_PRO") == true) {
            updatePaymentRequest.giftPro =1
            updatePaymentRequest.toUserId = playerId
        }

        val call = NorviRex.apiClient.updatePaymentRequest(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            updatePaymentRequest
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "updatePaymentRequest", call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        AppLogger.log("err $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                         AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    AppLogger.log("updatePaymentRequest $response")
                    responseJson = response!!.jsonObject
                    claimTShirt = responseJson != null && responseJson!!.optInt("is_claim_tshirt") == 1
                    // For Paytm the outcome comes from the bundle: RESPCODE "01" means success,
                    // anything else shows the bundle's RESPMSG. A missing key renders as "null"
                    // and so counts as failure. With a null bundle, as after BACK_PRESSED, no
                    // status screen appears and the form stays visible, yet paymentDone is still
                    // set.
                    if (fromBundle) {
                        if (bundle != null) {
                            if ("${bundle["RESPCODE"]}".equals("01", true)) {
                                val title = getString(R.string.payment_successful)
                                showPaymentStatus(
                                    true, title,
                                    if (claimTShirt) responseJson?.optString("message_new")
                                    else responseJson?.optString("message")
                                )
                            } else {
                                val title = getString(R.string.payment_fail)
                                showPaymentStatus(false, title, "${bundle["RESPMSG"]}")
                            }
                        }
                    } else if (status.equals("TXN_SUCCESS", true)) {
                        val title = getString(R.string.payment_successful)
                        showPaymentStatus(
                            true, title,
                            if (claimTShirt) responseJson?.optString("message_new")
                            else responseJson?.optString("message")
                        )
                    } else {
                        val title = getString(R.string.payment_fail)
                        showPaymentStatus(false, title, getString(R.string.payment_fail_msg))
                    }
                    paymentDone = true
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )

    }

    /*
    *  update payment request as per paytm response
    * */
    private fun updateLiveStreamPaymentRequest(
        status: String?,
        bundle: Bundle?,
        json: JsonObject?,
        fromBundle: Boolean
    ) {
        // Same flow as updatePaymentRequest for live streams, with three differences: claimTShirt
        // is not updated, success messages use "message" only, and paymentDone is set only on
        // success. After a failure, leaving therefore returns no result.
        val jsonObject: JsonObject? = if (fromBundle) bundleToJson(bundle) else json
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmRequestParams!!.customerId,
            payTmRequestParams!!.orderId,
            matchId,
            payTmRequestParams!!.checksum,
            jsonObject,
            status,
            couponMasterId,
            userCouponMappingId,
            paymentDetails?.planStartDate
        )
        val call = NorviRex.apiClient.updateLiveStreamPaymentRequest(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            updatePaymentRequest
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "updateLiveStreamPaymentRequest", call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        AppLogger.log("updateLiveStreamPaymentRequesterr $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    AppLogger.log("updateLiveStreamPayment Response $response")
                    responseJson = response!!.jsonObject
                    if (fromBundle) {
                        if (bundle != null) {
                            if ("${bundle["RESPCODE"]}".equals("01", true)) {
                                val title = getString(R.string.payment_successful)
                                showPaymentStatus(
                                    true, title,
                                    responseJson?.optString("message")
                                )
                                paymentDone = true
                            } else {
                                val title = getString(R.string.payment_fail)
                                showPaymentStatus(false, title, "${bundle["RESPMSG"]}")
                            }
                        }
                    } else if (status.equals("TXN_SUCCESS", true)) {
                        val title = getString(R.string.payment_successful)
                        showPaymentStatus(
                            true, title,
                            responseJson?.optString("message")
                        )
                        paymentDone = true
                    } else {
                        val title = getString(R.string.payment_fail)
                        showPaymentStatus(false, title, getString(R.string.payment_fail_msg))
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )
    }

    private fun updateMarketPlacePaymentRequest(
        status: String?,
        bundle: Bundle?,
        json: JsonObject?,
        fromBundle: Boolean
    ) {
        val jsonObject: JsonObject? = if (fromBundle) bundleToJson(bundle) else json
        // This builds the same update request type, but the positions that updatePaymentRequest
        // fills with coupon ids and the plan start date get the seller id, the market place id
        // ("-1" when null) and today's date as yyyy-MM-dd; the match id is 0.
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmRequestParams!!.customerId,
            payTmRequestParams!!.orderId,
            0,
            payTmRequestParams!!.checksum,
            jsonObject,
            status,
            paymentDetails?.sellerId?.toString() ?: "-1",
            paymentDetails?.marketPlaceId?.toString() ?: "-1",
            AppUtils.getCurrentDate("yyyy-MM-dd")
        )
        AppLogger.log("updateMarketPlacePaymentRequest " + updatePaymentRequest.toString())

        val call = NorviRex.apiClient.updateMarketPlacePaymentRequest(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            updatePaymentRequest
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "updatePaymentRequest", call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        AppLogger.log("err $err")
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    AppLogger.log("updatePaymentRequest $response")
                    // Assumes a non-null jsonObject on a reply without error; the messages are
                    // read with optString, which gives "" when absent.
                    val jsonObject1 = response!!.jsonObject
                    if (fromBundle) {
                        if (bundle != null) {
                            if ("${bundle["RESPCODE"]}".equals("01", true)) {
                                val title = getString(R.string.payment_successful)
                                showPaymentStatus(
                                    true, title,
                                    jsonObject1.optString("message")
                                )
                            } else {
                                val title = getString(R.string.payment_fail)
                                showPaymentStatus(false, title, "${bundle["RESPMSG"]}")
                            }
                        }
                    } else if (status.equals("TXN_SUCCESS", true)) {
                        val title = getString(R.string.payment_successful)
                        showPaymentStatus(
                            true, title,
                            jsonObject1.optString("message")
                        )
                    } else {
                        val title = getString(R.string.payment_fail)
                        showPaymentStatus(false, title, getString(R.string.payment_fail_msg))
                    }
                    paymentDone = true
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )
    }

    /*
    *  show payment status message
    * */
    private fun showPaymentStatus(
        success: Boolean,
        status: String?,
        message: String?
    ) {
        // Replaces the form and bottom bar with the status panel and puts the status text in both
        // the panel and the action bar. The message is rendered as HTML. Then, per purchase kind,
        // it sets the image, the btnAction label that its click handler later branches on, and the
        // analytics event.
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE
        layBottom.visibility = View.GONE
        tvTitlePayment.text = status
        setTitle(status)
        tvMessage.text = Html.fromHtml(message)
        if (paymentDetails?.paymentFor?.contains("go_pro")==true) {
            if (success) {
                markUserAsPro()
                // When the reply offers a T-shirt, btnAction is hidden and the claim screen
                // replaces the status panel. The lines below still set the image and label on the
                // now-hidden views.
                if (claimTShirt) {
                    btnAction.visibility = View.GONE
                    showClaimTShirtScreen()
                }
                ivPaymentStatus.setImageResource(R.drawable.payment_successful)
                // This label routes a later btnAction tap to the insights branch.
                btnAction.text = getString(R.string.my_insights)
                try {
                    paymentDetails?.paymentSuccessFullEventName?.let {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                            it,
                            "planAmount",
                            payTmRequestParams?.amount,
                            "source",
                            tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                btnAction.text = getString(R.string.retry_payment)
                try {
                    paymentDetails?.paymentCancelEventName?.let {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                            it,
                            "planAmount",
                            payTmRequestParams?.amount,
                            "source",
                            tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (paymentDetails?.paymentFor?.contains("market_place")==true) {
            if (success) {
                AnalyticsHelper.getInstance(this@MakePaymentActivityKt).trackProperty("IS_MARKET_PLAN", "1")
                AppUtils.loadImage(
                    this, "https://media.payapp.example/android_resources/market_payment_sucess.png",
                    ivPaymentStatus, false, false, -1, false, null, "", ""
                )
                // Example: a marketPlaceId of -1 gives "post your first ad"; null or any other id
                // gives "take me to market place" and ensures a Firebase sign-in.
                if (paymentDetails?.marketPlaceId == null || paymentDetails?.marketPlaceId != -1) {
                    btnAction.text = getString(R.string.btn_take_me_to_market_place)
                    ensureFirebaseLogin()
                } else {
                    btnAction.text = getString(R.string.btn_post_your_first_ad)
                }
                try {
                    AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                        "market_purchase_successful",
                        "planAmount", payTmRequestParams?.amount
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                AppUtils.loadImage(this, "https://media.payapp.example/android_resources/market_payment_error.png",
                        ivPaymentStatus, false, false, -1, false, null, "", ""
                    )
                btnAction.text = getString(R.string.retry_payment)
                try {
                    AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                        "market_plan_cancel",
                        "planAmount", payTmRequestParams?.amount
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else if (paymentDetails?.paymentFor?.contains("GIFT_PRO")==true) {
            if (success) {
                // Gift success uses its own screen, so btnAction's label and the status image are
                // left as they were.
                showGiftProSuccessScreen()
                try {
                    paymentDetails?.paymentSuccessFullEventName?.let {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                            it,
                            "planAmount",
                            payTmRequestParams?.amount,
                            "source",
                            tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                btnAction.text = getString(R.string.retry_payment)
                try {
                    paymentDetails?.paymentCancelEventName?.let {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                            it,
                            "planAmount",
                            payTmRequestParams?.amount,
                            "source",
                            tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else if (paymentDetails?.paymentFor?.contains("LIVE_STREAM")==true) {
            if (success) {
                // Live-stream success moves on to a screen that depends on whether the streaming
                // app is installed.
                showLiveStreamPaymentScreen()
                try {
                    paymentDetails?.paymentSuccessFullEventName?.let {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                            it,
                            "planAmount",
                            payTmRequestParams?.amount,
                            "source",
                            tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                btnAction.text = getString(R.string.retry_payment)
                try {
                    paymentDetails?.paymentCancelEventName?.let {
                        AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                            it,
                            "planAmount",
                            payTmRequestParams?.amount,
                            "source",
                            tagForEvent
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /*
    *  save the entered e-mail to the user profile
    * */
    private fun updateUserProfile() {
        // Sends the whole current profile with only the email replaced by the typed text. Numeric
        // ids are turned into strings by concatenating them with "". The call is not awaited:
        // errors are only logged and the payment goes ahead regardless. On success the cached user
        // gets the new email, is saved, and its player row is rewritten in the local cache table.
        if (NorviRex.getApp().currentUser != null) {
            val currentUser = NorviRex.getApp().currentUser
            val request = UpdateProfileRequest(
                currentUser.userId, currentUser.name, "" + currentUser.cityId,
                "" + edtEmail.text, "" + currentUser.pkPlayingRoleId, currentUser.battingHand,
                "" + currentUser.pkBowlingTypeId, currentUser.dob, currentUser.gender
            )
            ApiClient.enqueue(
                "update_user",
                NorviRex.apiClient.updateUserProfile(
                    AppUtils.getAccessToken(this),
                    NorviRex.getApp().accessToken2,
                    request
                ),
                object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                        if (err != null) {
                            AppLogger.log("err $err")
                            return
                        }
                        val jsonPlayerUpdateData = response!!.data as JsonObject
                        try {
                            AppLogger.log("JSON $jsonPlayerUpdateData")
                            val jsonObjectPlayerDetails =
                                JSONObject(jsonPlayerUpdateData.toString())
                            // The typed text is read again when the reply arrives, so it reflects
                            // the field's contents at that moment.
                            currentUser.email = "" + edtEmail.getText()
                            NorviRex.getApp().saveCurrentUser(
                                currentUser.toJson()
                            )
                            NorviRex.getApp().cacheManager.insertOrReplaceAll(
                                PlayerTable.TABLE_NAME,
                                arrayOf(currentUser.contentValue)
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }
    }

    /*
  * Validate payment form input
  * */
    private fun validatePaymentInput(): Boolean {
        if (paymentGateway < 0) {
            DialogUtils.showError(this, getString(R.string.error_select_payment_method))
            return false
        } else if (lnrEmail.visibility == View.VISIBLE && !AppUtils.isValidEmailField(edtEmail)) {
            edtEmail.requestFocus()
            scrollToView(lnrEmail)
            DialogUtils.showError(this, getString(R.string.error_enter_email))
            return false
        }
        return true
    }

    /**
     * Authentication failure in the Paytm SDK shows the generic failure screen without contacting
     * the server.
     */
    override fun clientAuthenticationFailed(message: String?) {
        val title = getString(R.string.payment_fail)
        showPaymentStatus(false, title, getString(R.string.something_wrong))
    }

    /**
     * Sends status BACK_PRESSED with a null bundle. bundleToJson turns the null into an empty
     * object, and the update then shows no status screen because the bundle is null.
     */
    override fun onBackPressedCancelTransaction() {
        AppLogger.log("AddPaymentRequestKt onBackPressedCancelTransaction")
        handlePaymentResult("BACK_PRESSED", null, null, true)
    }

    /**
     * The status is left empty, so the outcome comes from the RESPCODE in the cancel bundle.
     */
    override fun onTransactionCancel(inErrorMsg: String?, inResponse: Bundle?) {
        AppLogger.log("AddPaymentRequestKt onTransactionCancel")
        handlePaymentResult("", inResponse, null, true)
    }

    /**
     * Both a success and a failure response come here, so the status is empty and RESPCODE in the
     * bundle decides the outcome.
     */
    override fun onTransactionResponse(inResponse: Bundle?) {
        handlePaymentResult("", inResponse, null, true)
    }

    /**
     * An SDK UI error is shown as a generic failure without contacting the server.
     */
    override fun someUIErrorOccurred(inErrorMessage: String?) {
        val title = getString(R.string.payment_fail)
        showPaymentStatus(false, title, getString(R.string.something_wrong))
    }

    /**
     * Copies every bundle entry into a JSON object as a string, because the template stringifies
     * each value. For example, RESPCODE "01" and TXNAMOUNT "99.00" become
     * {"RESPCODE":"01","TXNAMOUNT":"99.00"}, and a null value becomes the text "null". A null
     * bundle gives an empty object.
     */
    private fun bundleToJson(extras: Bundle?): JsonObject {
        if (extras == null) {
            return JsonObject()
        }
        val json = JsonObject()
        val keys = extras.keySet()
        val keyIterator: Iterator<*> = keys.iterator()
        while (keyIterator.hasNext()) {
            val key = keyIterator.next() as String
            extras[key]
            try {
                json.addProperty(key, "${extras[key]}")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return json
    }


    /**
     * Without paymentDone no result is set, so the caller sees the default cancelled result. With
     * it, the result is RESULT_OK plus extras by kind: market purchases pass hasAddOption or
     * is_market_place depending on the current button label, and live streams pass
     * extra_is_start_streaming false with the transaction id and plan inning (optInt gives 0 when
     * a key is absent).
     */
    override fun onBackPressed() {
        if (paymentDone) {
            val intent = Intent()
            paymentDetails?.let {
                if (it.paymentFor?.contains("market_place")==true) {
                    if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true)) {
                        intent.putExtra("hasAddOption", true)
                    } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), true)) {
                        intent.putExtra("is_market_place", true)
                    }
                }else if (it.paymentFor?.contains("LIVE_STREAM")==true) {
                    intent.putExtra("extra_is_start_streaming", false)
                    intent.putExtra("extra_transaction_id", responseJson?.optInt("streaming_paid_transaction_id"))
                    intent.putExtra("extra_streaming_purchased_plan_inning", responseJson?.optInt("live_streaming_purchased_plan_inning"))
                }
                Unit
            }

            setResult(Activity.RESULT_OK, intent)
        }

        AppUtils.finishActivity(this)
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it returns the same result as the back
     * key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reuses the layoutClaimTShirt container with texts from responseJson.
     * layoutClaimTShirt.tvMessage is addressed through the container because the status panel has
     * its own tvMessage. A failed animation load is ignored and the screen shows without it.
     */
    private fun showClaimTShirtScreen() {
        layoutPaymentStatus.visibility = View.GONE
        lnrPayment.visibility = View.GONE
        layoutClaimTShirt.visibility = View.VISIBLE
        btnPrimaryAction.visibility = View.VISIBLE
        btnSecondaryAction.visibility = View.GONE
        tvTitle.text = responseJson?.optString("claim_tshirt_screen_title")
        layoutClaimTShirt.tvMessage.text =
            Html.fromHtml(responseJson?.optString("claim_tshirt_screen_body"))
        btnPrimaryAction.text =
            responseJson?.optString("claim_tshirt_screen_button_text")
        try {
            lottieView.setAnimationFromUrl("https://media.payapp.example/android_resources/gift_unlock.json")
        } catch (e: Exception) {
        }
        // Logs the claim event, opens the T-shirt claim screen, and finishes with RESULT_OK. The
        // launch intent is reused as the result data.
        btnPrimaryAction.setOnClickListener{try {
            AnalyticsHelper.getInstance(this@MakePaymentActivityKt).
            logEvent("claim_tshirt_payment") }catch (e: Exception){
            e.printStackTrace()
        }
            val intent = Intent(this@MakePaymentActivityKt, ClaimTShirtActivityKt::class.java)
            startActivity(intent)
            AppUtils.setTransition(this@MakePaymentActivityKt, true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Shows the gift success screen in the shared container: a static image replaces the
     * animation, and all texts come from the gift_pro_* keys of responseJson.
     */
    private fun showGiftProSuccessScreen() {
        layoutPaymentStatus.visibility = View.GONE
        lnrPayment.visibility = View.GONE
        layoutClaimTShirt.visibility = View.VISIBLE
        btnPrimaryAction.visibility = View.VISIBLE
        btnSecondaryAction.visibility = View.VISIBLE
        ivImage.visibility = View.VISIBLE

        lottieView.visibility = View.GONE

        tvTitle.text = responseJson?.optString("gift_pro_screen_title")
        layoutClaimTShirt.tvMessage.text =
            Html.fromHtml(responseJson?.optString("gift_pro_screen_body"))
        btnPrimaryAction.text =
            responseJson?.optString("gift_pro_screen_primary_button_text")

        btnSecondaryAction.text =
            responseJson?.optString("gift_pro_screen_secondary_button_text")
        AppUtils.loadImage(
            this, "https://media.payapp.example/android_resources/yay_you_did_it_graphic.png",
            ivImage, false, false, -1, false, null, "", ""
        )
        // paymentDone is already true when this screen shows, so going back returns RESULT_OK.
        btnPrimaryAction.setOnClickListener{
            onBackPressed()
        }
        // Opens the news feed at parent position 0 as the root of a cleared task. This activity is
        // not explicitly finished, but it goes with the cleared task.
        btnSecondaryAction.setOnClickListener{
            val intent = Intent(this@MakePaymentActivityKt, NewsFeedActivity::class.java)
            intent.putExtra("extra_parent_position", 0)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            AppUtils.setTransition(this@MakePaymentActivityKt, true)
        }

        // Tapping the message prepares the share: the link text, and ivImage as the view to
        // capture. requestStorageAndShare then checks the storage permission before sharing.
        layoutClaimTShirt.tvMessage.setOnClickListener{
            linkText = "https://payapp.example/gift-pro"
            linkText = linkText!!.replace(" ", "-")
            captureView = ivImage
            requestStorageAndShare()
        }
    }

    private fun showLiveStreamPaymentScreen() {
        // The result depends on whether the separate streaming app is installed. showPaymentStatus
        // calls this before paymentDone is set, but paymentDone is set right after, so it is
        // already true by the time a button is tapped.
        val isStreamingInstalled = AppUtils.isAppInstalled(
            "com.norvirex.streaming",
            this
        )
        if (isStreamingInstalled) {
            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.VISIBLE
            btnPrimaryAction.visibility = View.VISIBLE
            btnSecondaryAction.visibility = View.VISIBLE
            ivImage.visibility = View.GONE
            lottieView.visibility = View.VISIBLE

            tvTitle.text = responseJson?.optString("live_streaming_pro_screen_title")
            layoutClaimTShirt.tvMessage.text =
                Html.fromHtml(responseJson?.optString("live_streaming_screen_body"))
            btnPrimaryAction.text =
                responseJson?.optString("live_streaming_screen_primary_button_text")

            btnSecondaryAction.text =
                responseJson?.optString("live_streaming_screen_secondary_button_text")
            try {
                lottieView.setAnimationFromUrl("https://media.payapp.example/android_resources/live-stream-payment-successful.json")
            } catch (e: Exception) {
            }
            // Returns extra_is_start_streaming true with the transaction id and plan inning so the
            // caller can start streaming. It finishes whatever the outcome; without paymentDone no
            // result is set.
            btnPrimaryAction.setOnClickListener {
                if (paymentDone) {
                    AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                        "ch_live_stream_start_streaming_payment_success"
                    )
                    val intent = Intent()
                    intent.putExtra("extra_is_start_streaming", true)
                    intent.putExtra("extra_transaction_id", responseJson?.optInt("streaming_paid_transaction_id"))
                    intent.putExtra("extra_streaming_purchased_plan_inning", responseJson?.optInt("live_streaming_purchased_plan_inning"))
                    setResult(Activity.RESULT_OK, intent)
                }
                AppUtils.finishActivity(this@MakePaymentActivityKt)
            }
            // Goes back through onBackPressed, which returns extra_is_start_streaming false with
            // the same ids.
            btnSecondaryAction.setOnClickListener {
                AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                    "ch_live_stream_go_to_match_payment_success"
                )
                onBackPressed()
            }
        } else {
            // streaming app is not installed: show the download steps
            supportActionBar?.hide()
            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.GONE
            layoutDownloadChApp.visibility = View.VISIBLE
            tvSuccessMsg.setText(responseJson?.optString("live_streaming_success_msg_title"))
            tvTitle.setText(responseJson?.optString("live_streaming_header_title"))
            AppUtils.loadImage(
                this, responseJson?.optString("live_streaming_step_1_image_url"),
                ivStep1, false, false, -1, false, null, "", ""
            )
            tvStep1.setText(responseJson?.optString("live_streaming_step_1_title"))
            tvStep1Msg.setText(Html.fromHtml(responseJson?.optString("live_streaming_step_1_msg")))

            AppUtils.loadImage(
                this, responseJson?.optString("live_streaming_step_2_image_url"),
                ivStep2, false, false, -1, false, null, "", ""
            )
            tvStep2.setText(responseJson?.optString("live_streaming_step_2_title"))
            tvStep2Msg.setText(Html.fromHtml(responseJson?.optString("live_streaming_step_2_msg")))

            btnDone.setText(responseJson?.optString("live_streaming_download_btn_text"))
            // Sets the start-streaming result before opening the store page via ACTION_VIEW, then
            // finishes, so the caller receives the ids even though the user has left for the
            // store.
            btnDone.setOnClickListener{
                AnalyticsHelper.getInstance(this@MakePaymentActivityKt).logEvent(
                    "ch_live_stream_download_app_button_click"
                )
                val intent = Intent()
                intent.putExtra("extra_is_start_streaming", true)
                intent.putExtra("extra_transaction_id", responseJson?.optInt("streaming_paid_transaction_id"))
                intent.putExtra("extra_streaming_purchased_plan_inning", responseJson?.optInt("live_streaming_purchased_plan_inning"))
                setResult(Activity.RESULT_OK, intent)
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(getString(R.string.app_playstore_streaming_url))
                    )
                )
                finish()
            }
        }
    }

    /**
     * Sends the code, planPrice and planId to the server. An error shows a dialog and leaves every
     * field as it was. On success finalPrice becomes discount_amount: for example, a plan at 999
     * with a reply of "799" shows 799 in the win colour beside a struck-through 999, stores the
     * coupon ids, and hides the subscription checkbox.
     */
    private fun applyPromoCode() {
        val request = getRequest()
        val call = NorviRex.apiClient.applyPromoCode(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            request
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "applyPromoCode",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        DialogUtils.showError(this@MakePaymentActivityKt, err.message)
                        AppLogger.log("err $err")
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    val jsonOject1 = response!!.data as JsonObject
                    // The Gson object is re-parsed into org.json for optString and optInt, which
                    // return "" and 0 for missing keys.
                    val jsonObject = JSONObject(jsonOject1.toString())
                    AppLogger.log("applyPromoCode $jsonObject")
                    DialogUtils.showSuccessMessage(
                        this@MakePaymentActivityKt,
                        jsonObject.optString("message").toString()
                    )
                    lnrApplyPromoCode.visibility = View.GONE
                    lnrAppliedPromoCode.visibility = View.VISIBLE
                    // The code is copied to the applied-code label before the entry field is
                    // cleared.
                    tvAppliedPromoCode.text = "" + edtPromoCode.text
                    edtPromoCode.setText("")
                    tvPrice.visibility = View.VISIBLE
                    promoApplied = true
                    finalPrice = jsonObject.optString("discount_amount").toString()
                    tvFinalPrice.text = getString(R.string.rupees) + finalPrice
                    couponMasterId = jsonObject.optInt("coupon_master_id")
                    userCouponMappingId = jsonObject.optInt("user_coupon_mapping_id")
                    invalidPaymentMessage = jsonObject.optString("invalid_payment_message")
                    cbIsSubscription.setChecked(false)
                    cbIsSubscription.setVisibility(View.GONE)
                    tvFinalPrice.setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt,
                            R.color.win_team
                        )
                    )
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )

    }

    /**
     * Always sends planPrice, the undiscounted price, so applying a second code is checked against
     * the original amount.
     */
    private fun getRequest(): JsonObject {
        val json = JsonObject()
        json.addProperty("coupon_code", edtPromoCode.text.toString())
        json.addProperty("amount", planPrice)
        json.addProperty("plan_id", planId)
        return json
    }

    private fun requestStorageAndShare() {
        // Below API 23 the permission is granted at install time, so the share starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareGiftProImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                //Do the stuff that requires permission...
                shareGiftProImage()
            } else {
                // The dialog's confirm listener asks for permission only when the tapped view is
                // btnAction. Request code 102 is the one onRequestPermissionsResult handles.
                val confirmClick = View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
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
                    getString(R.string.im_ok), getString(R.string.not_now),
                    confirmClick, false
                )
            }
        }
    }

    /**
     * Builds the share text around linkText and opens the share bottom sheet with the composed
     * bitmap, which is null when capturing failed. The bundle keys are the fragment's argument
     * names. Any exception is swallowed, so nothing appears when the sheet cannot be built.
     */
    private fun shareGiftProImage() {
        try {
            val shareText = getString(R.string.share_gift_pro_message, linkText)

            val bottomSheetFragment =
                ShareBottomSheetFragment.newInstance(captureShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                getString(R.string.title_gift_pro_membership)
            )
            bundle.putString(
                "extra_share_content_name",
                getString(R.string.title_gift_pro_membership)
            )
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws captureView into a bitmap of its own size, then composes it on a background-coloured
     * canvas: the logo centred 10 px from the top, the view below the logo, and an 80 px strip
     * holding the website text. For a 600x400 view and a 200x100 logo, the canvas is 600x580, the
     * logo sits at x 200, the view at y 110 and the strip at y 525.
     */
    private fun captureShareBitmap(): Bitmap? {
        val paintLogo: Paint
        val extraMargin = 10
        var result: Bitmap? = null

        try {
            // A missing or unmeasured view gives width or height 0, which makes createBitmap
            // throw; the catch then returns null.
            result = Bitmap.createBitmap(
                captureView?.width ?: 0, captureView?.height ?: 0, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(result)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            captureView?.draw(canvas)
            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasWplWebsite = Canvas(link)
            paintLogo =
                createTextPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))
            // With center alignment, x is the strip's midpoint, and y 30 is the text baseline
            // within the 80 px strip.
            canvasWplWebsite.drawText(
                getString(R.string.website_link), (canvasWplWebsite.width / 2).toFloat(), 30f, paintLogo
            )
            // Create a new bitmap that's large enough to hold all three bitmaps
            val newBitmap = Bitmap.createBitmap(
                result.width,
                result.height + icon.height + link.height,
                Bitmap.Config.ARGB_8888
            )
            val canvasNew = Canvas(newBitmap)
            canvasNew.drawColor(ContextCompat.getColor(this, R.color.raw_background))
            canvasNew.drawBitmap(icon, (result.width / 2 - icon.width / 2).toFloat(), extraMargin.toFloat(), null)
            canvasNew.drawBitmap(result, 0f, (extraMargin + icon.height).toFloat(), null)
            canvasNew.drawBitmap(
                link, 0f, (extraMargin + icon.height + result.height + 15).toFloat(), null
            )
            result = newBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }

        return result
    }

    /**
     * Loads the typeface from the asset path in the font string resource on every call. Center
     * alignment makes drawText's x the middle of the text.
     */
    private fun createTextPaint(color: Int, pixel: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(assets, typefaceName)
        val paint: Paint
        paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = font
        paint.textSize = pixel
        return paint
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // Checks the permission again instead of reading grantResults; sharing continues
                // only if it is now granted, otherwise an error dialog appears.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    shareGiftProImage()
                } else {
                    val permission = getString(R.string.permission_not_granted)
                    DialogUtils.showError(this, permission)
                }
            }
        }
    }

    override fun onPaymentSuccess(paymentId: String?, data: PaymentData) {
        AppLogger.log("success $paymentId")
        AppLogger.log("success data ${data.data.toString()}")
        // Razorpay's data is converted to Gson JSON, and STATUS and TXNID are added so the server
        // receives the same keys it gets from a flattened Paytm bundle.
        val json = JsonParser().parse(data.data.toString()) as JsonObject
        json.addProperty("STATUS", "TXN_SUCCESS")
        json.addProperty("TXNID", paymentId)
        handlePaymentResult("TXN_SUCCESS", null, json, false)
    }

    override fun onPaymentError(errorCode: Int, description: String?, data: PaymentData) {
        AppLogger.log("int $errorCode  Strig $description")
        AppLogger.log("Error data ${data.data.toString()}")
        // A failure is sent as TXN_FAILURE with an empty TXNID, so the server still records the
        // attempt.
        val json = JsonParser().parse(data.data.toString()) as JsonObject
        json.addProperty("STATUS", "TXN_FAILURE")
        json.addProperty("TXNID", "")
        handlePaymentResult("TXN_FAILURE", null, json, false)
    }

    override fun onStop() {
        // Only calls enqueued under these two tags are cancelled; requests started here under
        // other tags keep running after the activity stops.
        ApiClient.cancel("getUserPaymentDetails")
        ApiClient.cancel("removeRegisteredDevice")
        super.onStop()
    }

    /**
     * Reads the payment details extra itself rather than relying on setupPaymentDetails having
     * run, and applies the black theme only to market place purchases. paymentDetails is
     * reassigned on every call.
     */
    override fun getTheme(): Resources.Theme {
        val theme: Resources.Theme = super.getTheme()

        if (intent != null && intent.hasExtra("extra_payment_details")) {
            paymentDetails = intent.extras?.get("extra_payment_details") as PaymentRequestDetails?
        }

        if (paymentDetails?.paymentFor?.contains("market_place")==true) {
            theme.applyStyle(R.style.AppThemeBlack, true)
        }
        return theme
    }

    private fun setPaymentMethodName(name: String) {
        // Every Razorpay option sets gateway 2. For go_pro, the subscription checkbox is offered
        // only for card, when the tag is not UPGRADE_PRO and no promo is applied. It is unticked
        // on every change, so a tick never carries over to another method.
        this.paymentMethodName = name
        paymentGateway = 2
        paymentDetails?.let {
            if (it.paymentFor?.contains("go_pro")==true) {
                if (name == "card" && !tagForEvent.equals("UPGRADE_PRO", true) && !promoApplied) {
                    cbIsSubscription.setChecked(false)
                    cbIsSubscription.setVisibility(View.VISIBLE)
                } else {
                    cbIsSubscription.setChecked(false)
                    cbIsSubscription.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * A custom token is requested only when no Firebase user is signed in; an existing session is
     * left as it is.
     */
    private fun ensureFirebaseLogin() {
        val firebaseAuth = FirebaseAuth.getInstance()
        val currentUser = firebaseAuth.getCurrentUser()
        if (currentUser == null) {
            requestCustomToken(firebaseAuth)
        }
    }

    private fun requestCustomToken(firebaseAuth: FirebaseAuth) {
        // The token request is enqueued under "get-custom-token", and its reply goes to a
        // CustomTokenCallback built with this FirebaseAuth instance.
        ApiClient.enqueue(
            "get-custom-token",
            NorviRex.apiClient.getCustomToken(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2()
            ),
            CustomTokenCallback(firebaseAuth)
        )
    }
}
