/*
 * Collects a replacement mobile number on the sign-up layout, with the country chosen from a
 * spinner filled from the local database. Each country selection sets the shown dial code, the
 * input length filter, the min and max bounds, and the country id sent later. Pressing btnLater
 * validates the number, asks for confirmation, then sends an OTP request enqueued under the tag
 * "sign_in". On success the app opens VerificationActivity with the number, flags and any
 * five-digit code found in the reply; on error it offers a way to the contact screen. onStop
 * cancels the request by the same tag.
 */
package com.norvirex.norvirex.user

import androidx.core.content.ContextCompat

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView

import butterknife.ButterKnife

import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.widgets.ToolbarSpinnerAdapter
import app.logging.core.Logger

import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SigninRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.SignInWithPinActivity
import com.norvirex.norvirex.login.VerificationActivity
import com.norvirex.norvirex.model.Country
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_sign_up.*

import org.json.JSONException
import org.json.JSONObject

class ChangeNumberActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * These three flags are set only from a successful OTP response in requestSignIn and are
     * passed on as extras.
     */
    private var isNewUser = false
    private var isCampaignStart = false
    private var isSetPin = false
    /**
     * pk_CountryId of the selected country; it stays 0 when the database returns no countries.
     */
    private var countryId = 0
    /**
     * countries, countryCodes and countryNames share one order, so a spinner position indexes all
     * three.
     */
    var countries: ArrayList<Country>? = null
    private var countryCodes = arrayOfNulls<String>(0)
    private var countryNames = arrayOfNulls<String>(0)
    /**
     * Both bounds default to 10 and are overwritten by the first country in onCreate and by each
     * spinner selection; validateInput reads them.
     */
    var maxLength: Int = 10
    var minLength: Int = 10

    /**
     * Treats any height not covered by the visible frame or the system bars as an open keyboard.
     * Example: root 2000, status 60, navigation 120, visible frame 1000 gives 820 > 0, so it
     * scrolls to the bottom; a frame of 1820 gives 0, so it scrolls to the top.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        val r = Rect()
        val viewHeight: Int
        val statusBarHeight: Int
        // getIdentifier returns 0 when the dimension is absent, so a missing bar counts as 0 px.
        var resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0

        resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        window.decorView.getWindowVisibleDisplayFrame(r)
        //check rect top or left if the difference is's 0 then keyboard hide otherwise is open or visible
        viewHeight = (scrollView.rootView.height - (statusBarHeight + navigationBarHeight + r.height()))

        if (viewHeight > 0) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.initAppUtils()
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_sign_up)
        ButterKnife.bind(this)
        layoutNoInternet.visibility = View.GONE

        btnLater.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvMessage.text = getString(R.string.change_number_sub_title_msg)
        countries = NorviRex.database.getCountries()
        // Both arrays are sized from the list, so the forEach index i lines up with adapter
        // positions.
        countryNames = arrayOfNulls(countries?.size ?: 0)
        countryCodes = arrayOfNulls(countries?.size ?: 0)
        var i: Int = 0
        countries!!.forEach {
            countryNames[i] = it.countryName
            countryCodes[i] = it.countryCode
            i++
        }
        btnLater.paintFlags = btnLater.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val adapter = ToolbarSpinnerAdapter(this, countryNames)
        spCountryPicker.adapter = adapter
        spCountryPicker.onItemSelectedListener = this
        // Applies the first country before any spinner callback, so the code, id and bounds are
        // valid from the start.
        if (countryCodes.isNotEmpty()) {
            tvCountryCode.text = countryCodes[0]
            countryId = countries?.get(0)!!.pk_CountryId
        }

        // LengthFilter only caps typing at maxLength; minLength is checked only in validateInput.
        val fArray = arrayOfNulls<InputFilter>(1)
        if (countries != null) {
            if (countries!!.size > 0) {
                maxLength = countries!![0].mobileMaxLength
                minLength = countries!![0].mobileMinLength
            }
        }
        fArray[0] = InputFilter.LengthFilter(maxLength)
        etPhoneNumber.filters = fArray

        // Done only hides the keyboard; it does not submit, and sending still needs btnLater.
        etPhoneNumber.setOnEditorActionListener(android.widget.TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(this, etPhoneNumber)
                return@OnEditorActionListener true
            }
            false
        })

        // Connectivity is checked once, at creation.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, R.id.layoutSignUp)
        }

        scrollView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // After 1000 ms, scrolls to the bottom once the first layout has settled, apart from
        // keyboard changes.
        Handler().postDelayed({
            scrollView.fullScroll(View.FOCUS_DOWN)
        }, 1000)

        setupTermsText()
        // Hides the sign-up elements and restyles btnLater as the send-OTP button; its clicks go
        // through onClick.
        tvLoginBy.visibility = View.GONE
        layBottom.visibility = View.GONE
        btnPhoneNumber.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        btnLater.setBackgroundResource(R.drawable.ripple_btn_save_corner)
        btnLater.setTextColor(ContextCompat.getColor(this, R.color.white))
        btnLater.text = getString(R.string.btn_send_otp)
        try {
            AnalyticsHelper.getInstance(this).logEvent("change_number_screen")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupTermsText() {
        // Each span opens its page when tapped; makeLinks pairs labels and spans by array
        // position, so both arrays must stay in the same order.
        val termService = object : ClickableSpan() {
            override fun onClick(textView: View) {
                AppUtils.openUrl(this@ChangeNumberActivity, "https://portal.example" + getString(R.string.term_of_service_url))
            }
        }
        val privacyPlicy = object : ClickableSpan() {
            override fun onClick(textView: View) {
                AppUtils.openUrl(this@ChangeNumberActivity, "https://portal.example" + getString(R.string.privacy_policy_url))
            }
        }
        AppUtils.makeLinks(tvTermOfService, arrayOf(getString(R.string.term_service), getString(R.string.privacy_policy)),
                arrayOf(termService, privacyPlicy))
    }

    /**
     * Re-reads the bounds and the id for the chosen position and rebuilds the filter;
     * validateInput checks the typed length again against the new bounds before any request.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        tvCountryCode.text = countryCodes[position]
        val fArray = arrayOfNulls<InputFilter>(1)
        maxLength = countries!![position].mobileMaxLength
        minLength = countries!![position].mobileMinLength
        fArray[0] = InputFilter.LengthFilter(maxLength)
        etPhoneNumber.filters = fArray
        countryId = countries!![position].pk_CountryId
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Mode 0 sends the OTP request; any other mode opens SignInWithPinActivity with the number and
     * code. In this class it is called only with 0. "Edit" only dismisses the dialog.
     */
    private fun showConfirmDialog(mode: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_contact)
        val txtPhone = dialog.findViewById<TextView>(R.id.txt_phone)
        // Shows the exact code and number that will be sent, so the user confirms what the request
        // uses.
        txtPhone.text = getString(R.string.phone_number_with_country_code, tvCountryCode.text.toString(), etPhoneNumber.text.toString())
        dialog.findViewById<TextView>(R.id.dialog_txt_edit).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.dialog_txt_yes).setOnClickListener {
            dialog.dismiss()
            if (mode == 0)
                requestSignIn()
            else {
                val intent = Intent(this, SignInWithPinActivity::class.java)
                intent.putExtra("phone_no", etPhoneNumber.text.toString())
                intent.putExtra("country_code", tvCountryCode.text.toString())
                startActivity(intent)
            }
        }

        dialog.show()
    }

    /**
     * Checks run in order and stop at the first failure: empty number, length outside [minLength,
     * maxLength], then empty country code. Trimming removes spaces and control characters.
     * Example: bounds 10 and 10 with " 98765 " trim to length 5, which fails.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(etPhoneNumber.text.toString().trim { it <= ' ' })) {
            findViewById<TextInputLayout>(com.norvirex.cau.R.id.ilPhoneNumber).error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }

        if (etPhoneNumber.text.toString().trim { it <= ' ' }.length > maxLength || etPhoneNumber.text.toString().trim { it <= ' ' }.length < minLength) {
            findViewById<TextInputLayout>(com.norvirex.cau.R.id.ilPhoneNumber).error = getString(R.string.error_please_enter_valid__phone_number)
            etPhoneNumber.requestFocus()
            return false
        }

        if (TextUtils.isEmpty(tvCountryCode.text.toString().trim { it <= ' ' })) {
            DialogUtils.showError(this, getString(R.string.error_country_code))
            return false
        }
        return true
    }

    private fun requestSignIn() {
        // Code and trimmed number are read once here, so the extras match what was sent even if
        // the fields change later.
        val countryCode: String = tvCountryCode.text.toString()
        val phoneNumber: String = etPhoneNumber.text.toString().trim { it <= ' ' }

        // The progress dialog is dismissed at the start of the callback on both branches.
        val dialog = AppUtils.showProgressDialog(this@ChangeNumberActivity, true)
        val signRequest = SigninRequest(phoneNumber, countryCode, countryId)
        val call = NorviRex.apiClient.sendChangeMobileNumberOtp(AppUtils.getDeviceId(this@ChangeNumberActivity), NorviRex.getApp().accessToken, signRequest)

        // The "sign_in" tag is the one onStop uses to cancel this request.
        ApiClient.enqueue("sign_in", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissDialog(dialog)
                // On error, the server message is shown with a Contact Us action. That action
                // opens ContactUsActivity in MERGE_PROFILE mode with the current and new numbers,
                // marks a merge as pending and closes this screen.
                if (errorResponse != null) {
                    Logger.debug("sign in response: %s", errorResponse.code)
                    val clickListenerNumber = View.OnClickListener { v ->
                        if (v.id == com.norvirex.cau.R.id.btnAction) {
                            val intent = Intent(this@ChangeNumberActivity, ContactUsActivity::class.java)
                            intent.putExtra("extra_contact_type", "MERGE_PROFILE")
                            val user = NorviRex.getApp().currentUser
                            intent.putExtra("phone_no", user.mobile)
                            intent.putExtra("phone_no_new", phoneNumber)
                            startActivity(intent)
                            AppUtils.setPendingMerge(this@ChangeNumberActivity, true)
                            finish()
                        }
                    }
                    AppUtils.showAlertDialog(this@ChangeNumberActivity, "",
                            errorResponse.message, "", true, 4,
                            getString(R.string.contact_us),
                            getString(R.string.btn_cancel),
                            clickListenerNumber, false)
                } else {
                    Logger.debug("sign in response: %s", baseResponse)
                    // The data is cast to Gson's JsonObject for the message and copied into an
                    // org.json JSONObject for the flags.
                    val `object` = baseResponse!!.data
                    val json = `object` as JsonObject
                    try {
                        val jObj = JSONObject(`object`.toString())
                        // opt* readers give false or 0 for missing keys; is_refer_and_earn_start
                        // counts as true only when it equals 1.
                        isNewUser = jObj.optBoolean("is_new")
                        isCampaignStart = jObj.optInt("is_refer_and_earn_start") == 1
                        isSetPin = jObj.optBoolean("is_pin")
                        val intent = Intent(this@ChangeNumberActivity, VerificationActivity::class.java)
                        intent.putExtra("phone_no", phoneNumber)
                        intent.putExtra("country_code", countryCode)
                        intent.putExtra("new_user", isNewUser)
                        intent.putExtra("is_campaign_start", isCampaignStart)
                        intent.putExtra("is_set_pin", isSetPin)
                        intent.putExtra("extra_is_change_number_flow", true)
                        intent.putExtra("extra_country_id", countryId)

                        val msg = json["message"].asString
                        // Takes the first run of five digits from the message, for example "Your
                        // code is 48213" gives "48213"; with no match the extra is left out.
                        val otp = AppUtils.extractRegexMatch(msg, "\\d{5}")
                        if (otp != null) {
                            intent.putExtra("otp_from_api_response", otp)
                        }
                        startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * btnLater hides the keyboard and validates before confirming with mode 0; ivBack hides the
     * keyboard and closes the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.norvirex.cau.R.id.btnLater -> {
                AppUtils.hideKeyboard(this, etPhoneNumber)
                if (!validateInput()) {
                    return
                }
                showConfirmDialog(0)
            }
            com.norvirex.cau.R.id.ivBack -> {
                AppUtils.hideKeyboard(this, etPhoneNumber)
                finish()
            }
        }
    }

    public override fun onStop() {
        // Cancels any request still enqueued under "sign_in" before calling the superclass.
        ApiClient.cancelRequest("sign_in")
        super.onStop()
    }
}
