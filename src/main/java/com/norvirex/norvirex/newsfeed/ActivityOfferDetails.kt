/*
 * Shows a single coupon offer hidden under a scratch-off layer. onCreate reads the offer id from
 * the launching intent, requests the coupon details and builds the scratch controller. When the
 * details arrive, bindOfferViews fills the views and uses isRedeemed to choose between the scratch
 * layer and the visit button. Scratching far enough reports the coupon as redeemed to the server
 * and fires a confetti burst. The controller follows the activity lifecycle, and both requests are
 * cancelled by tag in onStop; onRestart fetches again if no offer had loaded.
 */
package com.norvirex.norvirex.newsfeed

import androidx.core.content.res.ResourcesCompat

import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import com.orhanobut.logger.Logger

import com.crashlytics.android.Crashlytics
import com.norvirex.android.scratchoff.ScratchoffController
import app.sketch.render.DensityMonitor.DensityListener
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OfferModel
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_offer_details.*

import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import retrofit2.Call

class ActivityOfferDetails : BaseActivity(), DensityListener, View.OnTouchListener {
    /**
     * Assigned only at the end of initScratchController, which onCreate calls, so onResume,
     * onPause and onDestroy can use it without a check.
     */
    private lateinit var controller: ScratchoffController
    /**
     * Stays null until getCouponDetails succeeds; onRestart uses that null to decide whether to
     * fetch again.
     */
    var offer: OfferModel? = null

    /**
     * Both requests store their dialog here, and each callback dismisses whatever this field holds
     * when it runs.
     */
    var progressDialog: Dialog? = null
    /**
     * Keeps -1 when the intent has no "thirdPartyOfferId" extra, and that -1 is sent to the server
     * as the id.
     */
    private var thirdPartyOfferId: Int? = -1

    private fun setupClickListeners() {
        btnVisit.setOnClickListener {
            openUrl(offer?.couponUrl)
        }
        // On pre-Honeycomb devices the old text clipboard is used and no message appears. Newer
        // devices get a labelled ClipData and a "Copied" message. Any exception is ignored, so a
        // failed copy shows nothing.
        lnrOfferCode.setOnClickListener {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = tvOfferCode.text
                } else {
                    val clipboard =
                        getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    var clip = ClipData.newPlainText("Copied", tvOfferCode.text)
                    clipboard.setPrimaryClip(clip)
                    DialogUtils.showMessage(this, "", "Copied")
                }

            } catch (e: Exception) {
            }
        }
    }

    private fun fetchCouponDetails() {
        // Both access tokens and the offer id go into the request. The id is never null here
        // because it starts at -1 and getInt returns an Int.
        val call: Call<JsonObject> =
            NorviRex.apiService.getCouponDetails(
                AppUtils.getAccessToken(this@ActivityOfferDetails),
                NorviRex.getApp().getAccessToken2(),
                thirdPartyOfferId!!
            )
        progressDialog = AppUtils.showProgressDialog(this@ActivityOfferDetails, true)
        // The tag must match the string that onStop passes to ApiClient.cancel.
        ApiClient.enqueue(
            "getCouponDetails",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On an error nothing is bound, so offer stays null and the screen keeps its
                    // layout defaults.
                    if (err != null) {
                        Logger.d("err $err")
                        DialogUtils.showError(
                            this@ActivityOfferDetails, err.message
                        )
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }
                    try {
                        Logger.d("getCouponDetails " + response!!.data.toString())
                        val jsonObject = response.jsonObject
                        // offer is set before binding so that the reveal callback and onRestart
                        // see it. A parse or bind exception is printed and the dialog is still
                        // dismissed below.
                        offer = OfferModel(jsonObject)
                        bindOfferViews()
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                    AppUtils.dismissDialog(progressDialog)
                }
            }
        )
    }

    private fun initScratchController() {

        // The id is read only when the key is present, so thirdPartyOfferId keeps -1 otherwise.
        if (intent != null && intent.hasExtra("thirdPartyOfferId")) {
            val bundle = intent.extras
            thirdPartyOfferId = bundle!!.getInt("thirdPartyOfferId")
        }
        fetchCouponDetails()

        // The reveal Runnable re-checks merchantName and couponUrl because offer may still be null
        // if the details have not arrived. Then it reports the redemption and plays the confetti.
        val sketchView = ScratchoffController(this).apply {
            setRevealThreshold(0.7)
            setRevealOnTouch(true)
            setBrushSize(this@ActivityOfferDetails, 25)
            setOnRevealed(Runnable {
                if (!AppUtils.isEmptyString(offer?.merchantName) && !AppUtils.isEmptyString(offer?.couponUrl)) {
                    btnVisit.visibility = View.VISIBLE
                }
                redeemCoupon()

                showKonfetti()
            })

        }
        sketchView.attach(this)
        // The first view is the scratchable surface and the second is the content underneath it.
        // The same scratchView is hidden by bindOfferViews once the coupon is redeemed.
        sketchView.setViews(findViewById(R.id.scratchView), findViewById(R.id.scratchViewBehind))
        controller = sketchView
    }


    private fun bindOfferViews() {
        if (offer != null) {

            if (!AppUtils.isEmptyString(offer?.couponHeading)) {
                tvDescription.text = offer?.couponHeading
            } else {
                tvDescription.visibility = View.GONE
            }

            // This second check overwrites the plain heading set just above with its HTML-parsed
            // form, so the HTML version is what shows.
            if (!AppUtils.isEmptyString(offer?.couponHeading)) {
                tvDescription.text = Html.fromHtml(offer?.couponHeading)
            } else {
                tvDescription.visibility = View.GONE
            }
            if (AppUtils.isEmptyString(offer?.media)) {
                imgMedia.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this, offer?.media, imgMedia, false, false, -1, false, null, "", "")
            }
            if (!AppUtils.isEmptyString(offer?.couponConditions)) {
                // Html.fromHtml folds raw newlines into spaces, so each newline becomes <br> first
                // and tabs are removed. For example, "A\nB" shows as two lines.
                var conditions = Html.fromHtml(
                    offer?.couponConditions.toString().replace("\n", "<br>").replace("\t", "")
                )
                tvOfferConditions.text = conditions
            } else {
                tvOfferConditions.visibility = View.GONE
            }

            btnVisit.text = getString(R.string.btn_visit, offer?.merchantName)

            // An isRedeemed of 0 means the user must scratch first, so the visit button stays
            // hidden. Any other value skips the scratch layer and shows the button when both
            // merchant name and URL exist.
            if(offer!= null && offer?.isRedeemed==0){
                scratchView.visibility = View.VISIBLE
                btnVisit.visibility = View.GONE
            } else {
                scratchView.visibility = View.GONE
                if (!AppUtils.isEmptyString(offer?.merchantName) && !AppUtils.isEmptyString(offer?.couponUrl)) {
                    btnVisit.visibility = View.VISIBLE
                }
            }

            // This runs after the redeemed check and can undo it. For example, an unredeemed offer
            // with an empty code but a merchant and URL still ends with the visit button visible.
            if(!AppUtils.isEmptyString(offer?.offerCode)) {
                lnrScratchView.visibility = View.VISIBLE
                tvOfferCode.text = offer?.offerCode
            }else{
                if (!AppUtils.isEmptyString(offer?.merchantName) && !AppUtils.isEmptyString(offer?.couponUrl)) {
                    btnVisit.visibility = View.VISIBLE
                }
                lnrScratchView.visibility = View.GONE
            }
        }
    }

    private fun showKonfetti() {
        // Posting defers the size reads to a later main-thread message, outside the reveal
        // callback. The origin is the horizontal centre and two fifths down. A 1000-pixel-tall
        // view gives y = 400, and with integer division a height of 999 gives 2 * 199 = 398.
        Handler().post {
            val centerX: Int = viewKonfetti.width / 2
            val centerY: Int = 2 * (viewKonfetti.height / 5)
            viewKonfetti.build()
                .addColors(
                    Color.parseColor("#f99f0d"),
                    Color.parseColor("#5acab2"),
                    Color.parseColor("#ad2112")
                )
                .setDirection(0.0, 359.0)
                .setSpeed(3f, 10f)
                .setFadeOutEnabled(true)
                .setTimeToLive(10000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12, 5f))
                .setPosition(centerX.toFloat(), centerY.toFloat())
                .burst(200)
        }
    }

    /**
     * update redeem status
     */

    private fun redeemCoupon() {
        // Sends the offer type and mapping id. The mapping id falls back to -1 when offer or its
        // id is null.
        val call: Call<JsonObject> =
            NorviRex.apiService.updateCouponDetails(
                AppUtils.getAccessToken(this@ActivityOfferDetails),
                NorviRex.getApp().getAccessToken2(),
                offer?.type,
                offer?.userCouponMappingId ?: -1
            )
        progressDialog = AppUtils.showProgressDialog(this@ActivityOfferDetails, true)
        // The "updateCouponDetails" tag is cancelled in onStop. A successful reply only logs and
        // dismisses the dialog.
        ApiClient.enqueue(
            "updateCouponDetails",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        DialogUtils.showError(
                            this@ActivityOfferDetails, err.message
                        )
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }
                    Logger.d("updateCouponDetails $response")
                    response!!.jsonObject
                    AppUtils.dismissDialog(progressDialog)
                }
            }
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.hideKeyboard(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_offer_details)
        // The layout and theme must supply an action bar, or these !! calls throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F
        // Assigning title goes through the setTitle override below, so the action bar gets the
        // styled title.
        title = getString(R.string.title_offer_details)

        // The controller must exist before onResume runs, which is why it is built here.
        initScratchController()
        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDensity(density: Double) {
    }

    override fun onDestroy() {
        controller.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Home acts like back, and then super still handles the item.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The controller is paused and stopped here, in the reverse order of onResume.
        controller.pause()
        controller.stop()
    }

    override fun onResume() {
        super.onResume()
        controller.resume()
        // This activity is passed as the registrant; its onDensity does nothing.
        controller.register(this)
    }

    override fun onRestart() {
        super.onRestart()
        // Refetches only when no offer loaded before onStop cancelled the calls. Any dialog left
        // in the field is dismissed first so a second one does not stack.
        if (offer == null) {
            AppUtils.dismissDialog(progressDialog)
            fetchCouponDetails()
        }
    }

    override fun onStop() {
        super.onStop()
        // These tags match the ones given to ApiClient.enqueue, so both in-flight requests are
        // dropped while the screen is hidden.
        ApiClient.cancel("updateCouponDetails")
        ApiClient.cancel("getCouponDetails")
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("Observed ACTION_DOWN");
                // Stops a scrolling parent from taking the gesture while the user scratches.
                // ACTION_UP hands control back.
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            MotionEvent.ACTION_UP -> {
                Logger.d("Observed ACTION_UP");
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Return false to allow onTouchEvent to process the input
        return false
    }

    override fun setTitle(title: CharSequence?) {
        if (this.supportActionBar != null) {
            // The typeface span covers the whole title. AppUtils.setCustomTitle receives
            // s.toString(), so it gets only the plain text without the span.
            val s = SpannableString(title)
            s.setSpan(
                ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            this.supportActionBar!!.setTitle(s)
            AppUtils.setCustomTitle(s.toString(), this.supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

}
