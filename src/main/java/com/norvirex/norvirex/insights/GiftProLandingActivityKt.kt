/*
 * Lets the user look up a player by mobile number and buy them a gift membership. On create it
 * reads the current user's country to set phone length limits and caps the input, then fetches
 * landing content that fills the titles, body, footer, button label and image. Search checks the
 * number and calls the profile lookup. A result fills currentPlayer and shows the player card with
 * a gift button, unless the player is already pro; an error shows the not-found panel with a
 * register button. Gift builds payment details from landingDetail and currentPlayer and starts
 * payment for a result, and an OK result clears the form.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import app.util.AppUtils
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.RegisterUserDialog
import app.logging.core.AppLogger
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GiftProLandingDetail
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.Player
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_gift_pro_landing.*
import org.json.JSONException
import org.json.JSONObject

class GiftProLandingActivityKt : BaseActivity() {
    /**
     * Passed to startActivityForResult and matched in onActivityResult, where the parameter of the
     * same name hides it, so that code reads this.requestCode.
     */
    private val requestCode = 3
    /**
     * Defaults stay in force when the country is not cached; with both at 10, only exactly 10
     * characters pass validation.
     */
    private var maxMobileLength = 10
    private var minMobileLength = 10
    private var countryId = 1

    /**
     * Set by a search result or setPlayerAndShow, and cleared on a new search, on not-found and
     * after a successful payment; its pkPlayerId is sent to payment.
     */
    var currentPlayer: Player? = null
    /**
     * Null until the landing request succeeds, which is why every reader uses safe calls.
     */
    var landingDetail: GiftProLandingDetail? = null

    /**
     * The layout must be set before setupPhoneInput and setupClickListeners, because both reach
     * views from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_pro_landing)
        supportActionBar!!.apply {
            setElevation(0f)
            setDisplayHomeAsUpEnabled(true)
        }

        title = getString(R.string.title_gift_pro_membership)

        setupPhoneInput()
        setupClickListeners()

    }

    /**
     * Returns true without inflating anything, so the bar shows only the home arrow.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The tags must match the names given to ApiClient.makeRequest, so in-flight callbacks are
     * cancelled before the views go away.
     */
    override fun onDestroy() {
        ApiClient.cancelRequest("getGiftProLandingDetail")
        ApiClient.cancelRequest("getPlayerProfileByMobile")
        super.onDestroy()
    }

    /**
     * The home arrow goes through onBackPressed, so it also sets RESULT_OK.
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
     * Analytics errors are caught and printed so they cannot stop the input setup.
     */
    private fun setupPhoneInput() {
        try {
            AnalyticsHelper.getInstance(this).logEvent("ch_pro_gift_landing")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Falls back to country 1 when there is no user or no countryId; the limits change only if
        // the cache has that country.
        countryId = NorviRex.getApp().currentUser?.countryId ?: 1
        val country = NorviRex.getApp().cacheManager.getCountry(countryId)
        if (country != null) {
            maxMobileLength = country.mobileMaxLength
            minMobileLength = country.mobileMinLength
        }

        // Set filters
        edtNumber.filters = arrayOf(InputFilter.LengthFilter(maxMobileLength))

        // Fetch Landing Data
        fetchLandingDetail()

    }

    private fun setupClickListeners() {
        // Opens the insights screen with a flag asking it to hide its go-pro option.
        findViewById<TextView>(R.id.tvSubTitle).setOnClickListener {
            val intent = Intent(this, WhatCricInsightsActivityKt::class.java)
            intent.putExtra("extra_hide_go_pro", true)
            startActivity(intent)
        }

        // Hides the results of any earlier search and clears currentPlayer first, so a failed
        // validation cannot leave an old player ready to gift.
        btnSearch.setOnClickListener {
            linearLayoutGrid.visibility = View.GONE
            btnGift.visibility = View.GONE
            layNoPlayerFound.visibility = View.GONE

            currentPlayer = null

            if (validatePhoneNumber()) {
                searchPlayerByMobile()
            }
        }

        // Hands the typed number to the dialog under "phone_no"; the dialog cannot be dismissed by
        // back or outside taps.
        btnRegister.setOnClickListener {
            // Show the dialog for registering a user with the entered number.
            val playerDetailFragmentKt = RegisterUserDialog.create()
            val args = Bundle()
            args.putString("phone_no", edtNumber.text.toString())
            playerDetailFragmentKt.arguments = args
            playerDetailFragmentKt.isCancelable = false
            playerDetailFragmentKt.show(supportFragmentManager, "fragment_alert")
        }

        btnGift.setOnClickListener {
            startPurchase()
        }
    }

    /**
     * Trims characters up to the space from both ends, then checks the length range. With min 10
     * and max 10, "987654321" has 9 characters and fails. Both failure branches show the same
     * message; only the length failure moves focus back to the field.
     */
    private fun validatePhoneNumber(): Boolean {
        if (AppUtils.isFieldValidate(edtNumber)) {
            val phoneNumber = edtNumber.text!!.toString().trim { it <= ' ' }

            if (phoneNumber.length <= maxMobileLength && phoneNumber.length >= minMobileLength)
                return true

            tvError.text = getString(R.string.error_enter_full_phone_number)
            tvError.visibility = View.VISIBLE
            edtNumber.requestFocus()
            return false
        } else {
            tvError.text = getString(R.string.error_enter_full_phone_number)
            tvError.visibility = View.VISIBLE
            return false
        }
    }

    /**
     * Shows a blocking progress dialog until the callback runs. The response is turned into a
     * string, parsed as JSONObject, turned back into a string and then read by Gson. Parse errors
     * are only printed, so landingDetail stays null and the screen keeps its layout defaults.
     */
    private fun fetchLandingDetail() {
        val loading = AppUtils.showProgressDialog(this, true)
        ApiClient.makeRequest(
            "getGiftProLandingDetail",
            NorviRex.apiService.getGiftProScreenData(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The callback does nothing more once the activity is finishing.
                    if (isFinishing) {
                        return
                    }
                    AppUtils.dismissProgressDialog(loading)
                    if (error != null) {
                        AppLogger.log("getGiftProLandingDetail err $error")
                        AppUtils.showToast(
                            this@GiftProLandingActivityKt,
                            error.message,
                            AppUtils.TOAST_ERROR,
                            false
                        )
                        return
                    }
                    // On success the payload is expected to be a JsonObject; any other type throws
                    // here, outside the try.
                    val data = response!!.data as JsonObject
                    AppLogger.log("getGiftProLandingDetail JSON $data")
                    try {
                        val jsonObject = JSONObject(data.toString())
                        val gson = Gson()
                        landingDetail = gson.fromJson(
                            jsonObject.toString(),
                            GiftProLandingDetail::class.java
                        )

                        bindLandingDetail()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Copies landingDetail into the views; the body is rendered from HTML, and the not-found text
     * is set in advance for later use.
     */
    private fun bindLandingDetail() {
        title = landingDetail?.screenHeaderTitle
        findViewById<TextView>(R.id.tvTitle).text = landingDetail?.screenTitle
        findViewById<TextView>(R.id.tvSubTitle).text =
            Html.fromHtml(landingDetail?.screenBody)
        findViewById<TextView>(R.id.tvInfo).text = landingDetail?.screenFooterText
        findViewById<Button>(R.id.btnGift).text = landingDetail?.screenFooterButtonText
        findViewById<TextView>(R.id.tvNoPlayerMsg).text = landingDetail?.noPlayerFoundMessage

        AppUtils.loadImage(
            this,
            landingDetail?.screenImage,
            findViewById(R.id.ivCenterImage),
            false
        )

    }

    /**
     * Returns without a request when there is no logged-in user, because the country code comes
     * from that user.
     */
    private fun searchPlayerByMobile() {

        if (NorviRex.getApp().currentUser == null)
            return

        tvError.visibility = View.GONE
        layNoPlayerFound.visibility = View.GONE

        val loading = AppUtils.showProgressDialog(this, true)
        ApiClient.makeRequest(
            "getPlayerProfileByMobile",
            NorviRex.apiService.getPlayerProfileByMobile(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                NorviRex.getApp().currentUser.countryCode,
                edtNumber.text.toString().trim { it <= ' ' }
            ), object : ApiCallback {
                // Any error from the lookup, not only a missing player, is shown as the not-found
                // panel with the register button.
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (isFinishing) {
                        return
                    }
                    AppUtils.dismissProgressDialog(loading)
                    if (error != null) {
                        AppLogger.log("getPlayerProfileByMobile err $error")

                        // Show here no player found UI
                        layNoPlayerFound.visibility = View.VISIBLE
                        btnRegister.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvNoPlayerMsg).text =
                            landingDetail?.noPlayerFoundMessage

                        // Posting delays the scroll until the new visibility has been laid out, so
                        // it reaches the newly shown panel.
                        scrollView.post {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                        }

                        return
                    }
                    val data = response!!.data as JsonObject
                    AppLogger.log("getPlayerProfileByMobile JSON $data")
                    // A parse failure falls back to the same not-found state as an API error.
                    try {
                        val jsonObject = JSONObject(data.toString())
                        currentPlayer = Player(jsonObject, true)
                        showPlayerDetails()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        showNoPlayerFound()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showNoPlayerFound()
                    }

                    // Runs after either outcome so the player card or not-found panel scrolls into
                    // view.
                    scrollView.post {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                    }
                }
            })
    }

    /**
     * Also hides the grid and gift button, so nothing from a half-built player stays visible.
     */
    private fun showNoPlayerFound() {
        currentPlayer = null
        linearLayoutGrid.visibility = View.GONE
        btnGift.visibility = View.GONE
        layNoPlayerFound.visibility = View.VISIBLE
        btnRegister.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNoPlayerMsg).text = landingDetail?.noPlayerFoundMessage
    }

    /**
     * Shows the card and gift button first, then reverses part of that for pro players. With
     * isPlayerPro == 1, the not-found panel is reused to show alreadyPlayerProMessage, register
     * and gift are hidden, and a pro badge is added to the right of the name. Any other value
     * clears the badge.
     */
    private fun showPlayerDetails() {
        layNoPlayerFound.visibility = View.GONE
        linearLayoutGrid.visibility = View.VISIBLE
        btnGift.visibility = View.VISIBLE
        tvPlayerName.text = currentPlayer?.name

        if (currentPlayer != null && currentPlayer?.isPlayerPro == 1) {
            layNoPlayerFound.visibility = View.VISIBLE
            btnRegister.visibility = View.GONE
            findViewById<TextView>(R.id.tvNoPlayerMsg).text =
                landingDetail?.alreadyPlayerProMessage

            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.pro_badge_green_without_shadow,
                0
            )

            btnGift.visibility = View.GONE
        } else {
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


        // A null photo gets the local placeholder instead of a remote load.
        if (currentPlayer?.photo == null) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(
                this,
                currentPlayer?.photo,
                imgPlayer,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }

    }

    /**
     * Public, so code holding this activity can supply a player and reuse the same display rules,
     * including the pro check.
     */
    fun setPlayerAndShow(player: Player) {
        currentPlayer = player
        showPlayerDetails()
    }


    /**
     * Plan id and price come from landingDetail and the player id from currentPlayer; any of these
     * is null if its request has not succeeded. The event names and the "GIFT_PRO" tags are passed
     * on to the payment screen.
     */
    private fun startPurchase() {
        try {
            AnalyticsHelper.getInstance(this).logEvent("ch_pro_gift_yearly")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = getString(R.string.title_gift_pro_membership)
        paymentRequestDetails.paymentFor = "GIFT_PRO"
        paymentRequestDetails.planId = landingDetail?.planId
        paymentRequestDetails.price = landingDetail?.planPrice
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = "GIFT_PRO"
        paymentRequestDetails.paymentSuccessFullEventName =
            "gift_pro_purchase_successful"
        paymentRequestDetails.paymentCancelEventName =
            "gift_pro_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName =
            "gift_pro_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentRequestDetails)
        intent.putExtra(
            "playerId",
            currentPlayer?.pkPlayerId
        )
        startActivityForResult(intent, requestCode)
        AppUtils.startActivityAnimation(this, true)
    }


    /**
     * Always reports RESULT_OK to the caller, whether or not a gift was bought.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Only RESULT_OK for this screen's payment request clears the card, panels, player and number;
     * a cancelled payment leaves the form so the user can retry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                // reset data
                linearLayoutGrid.visibility = View.GONE
                btnGift.visibility = View.GONE
                layNoPlayerFound.visibility = View.GONE
                currentPlayer = null
                edtNumber.setText("")
            }
        }
    }

}
