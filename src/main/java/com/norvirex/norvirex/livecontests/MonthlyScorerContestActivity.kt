/*
 * Shows the monthly scorer contest screen: it fetches HTML, three step texts and an image from the
 * server, and keeps the main content hidden until they are filled in. Sharing follows one path.
 * The share menu item sets shareLink and then checks the storage permission. If the permission is
 * granted, or the device is below API 23, it goes straight to shareContent. Otherwise a dialog
 * leads to a runtime request with code 102, whose result calls shareContent again. shareContent
 * hands the text and a composed image from createShareBitmap to a bottom sheet. That image is
 * drawn from the laid-out main content, so it depends on the content having loaded.
 */
package com.norvirex.norvirex.livecontests

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.content.Intent
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.AnalyticsHelper
import app.logging.core.Logger
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import kotlinx.android.synthetic.main.activity_monthly_scorer_contest.*
import org.json.JSONException

class MonthlyScorerContestActivity : BaseActivity() {
    /**
     * This is set only by the share menu action, which runs before every path that reaches
     * shareContent, where it is read into the share text.
     */
    private var shareLink: String? = null
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                // Up goes through onBackPressed, so up and back both return RESULT_OK.
                onBackPressed()
                return true
            }

            R.id.action_share -> {
                shareLink = "https://scoreapp.example/scorer-contests"
                // This only changes values that contain spaces; the fixed value above has none.
                shareLink = shareLink!!.replace(" ", "-")

                checkStoragePermissionAndShare()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_scorer_contest)
        setTitle(getString(R.string.title_monthly_scorer_contest))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        btnLeaderBoard.setOnClickListener{
        val intent = Intent(this, ScorerLeaderBoardActivityKt::class.java)
        startActivity(intent)
        AppUtils.startTransition(this, true)
            try {
                AnalyticsHelper.getInstance(this).logEvent("contest_view_scorer_leaderboard")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The content stays hidden until the response fills it and stays hidden if the request
        // fails.
        rtlMainContent.visibility = View.GONE
        loadStaticContent()
    }

    fun loadStaticContent() {
        val call = NorviRex.apiService.getSqsText(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2)
        // The dialog is dismissed at the end of the callback, after both branches.
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.makeApiCall("getSQSStaticContent", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.log("getSQSStaticContent err $errorResponse")
                    // On error the message is shown and the content stays hidden.
                    DialogUtils.showError(this@MonthlyScorerContestActivity, errorResponse.message)
                } else {
                    // The !! assumes a body whenever there is no error; a null body throws here,
                    // outside the try.
                    val staticContent = baseResponse!!.jsonObject
                    Logger.log("getSQSStaticContent $staticContent")
                    try {
                        // optString does not throw on missing keys, so absent fields give empty
                        // text instead of an exception.
                        webView.loadDataWithBaseURL(null, staticContent.optString("html"), "text/html", "UTF-8", null)
                        tvStepOne.text = staticContent.optString("step1")
                        tvStepTwo.text = staticContent.optString("step2")
                        tvStepThree.text = staticContent.optString("step3")

                        val imageUrl = staticContent.optString("image")
                        AppUtils.loadImage(this@MonthlyScorerContestActivity, imageUrl, imgMonthlyScorer, false, false, -1, false, null, "","")
                        // The content becomes visible only after every field has been set.
                        rtlMainContent.visibility = View.VISIBLE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                AppUtils.dismissProgressDialog(dialog)
            }
        })
    }

    fun createShareBitmap(): Bitmap? {
        try {
            // The bitmap takes the content's current laid-out size. While the content has never
            // been shown, that size is zero, createBitmap throws, and the catch makes the method
            // return null.
            val viewBitmap = Bitmap.createBitmap(rtlMainContent.width, rtlMainContent.getHeight(), Bitmap.Config.ARGB_8888)
            val viewCanvas = Canvas(viewBitmap)
            val norvirexLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            val containerView = rtlMainContent
            // draw renders the whole view tree, in its current state, onto the bitmap's canvas.
            containerView.draw(viewCanvas)

            //Link section
            val LINK_HEIGHT = 80
            // The link strip is 80 px tall and as wide as the content. Its text baseline is at y
            // 30, and x is the strip's centre because the paint is centre-aligned.
            val bmpWebsiteLink = Bitmap.createBitmap(viewCanvas.width, LINK_HEIGHT, Bitmap.Config.ARGB_8888)
            val linkCanvas = Canvas(bmpWebsiteLink)
            val linkPaint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            linkCanvas.drawText(getString(R.string.website_link), (linkCanvas.width / 2).toFloat(), 30f, linkPaint)

            //Bar section
            val BAR_HEIGHT = 120
            val barBitmap = Bitmap.createBitmap(viewCanvas.width, BAR_HEIGHT, Bitmap.Config.ARGB_8888)
            val barCanvas = Canvas(barBitmap)
            barCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            // The heading size is converted from 18 dp to pixels, whereas the link text uses a
            // fixed 40 px.
            val heading_text_size = AppUtils.convertDpToPixel(resources, 18f)
            val headingPaint = createTextPaint(R.color.white, heading_text_size, getString(R.string.font_sourcesans_pro_semibold))
            // Uses the link canvas width for centring. Both bitmaps were created with
            // viewCanvas.width, so the values match.
            barCanvas.drawText(getString(R.string.title_monthly_scorer_contest), (linkCanvas.width / 2).toFloat(), (65 + 5).toFloat(), headingPaint)

            //Merged image: logo, title bar, content and link stacked vertically
            val TOP_PADDING = 25
            val CHEROES_LOGO_SIZE = 10
            // The merged height is the sum of the four layer heights. For example, a 100 px logo
            // and 1000 px of content give 100 + 120 + 1000 + 80 = 1300 px.
            val mergedHeight = norvirexLogo.height + barBitmap.height + viewBitmap.height + bmpWebsiteLink.height
            val viewMergedBitmap = Bitmap.createBitmap(viewBitmap.width, mergedHeight, Bitmap.Config.ARGB_8888)
            val mergedHolder = Canvas(viewMergedBitmap)
            // The background is filled first, so transparent parts of each layer show this colour.
            mergedHolder.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            // The logo is centred horizontally; its top offset is the 10 px held in
            // CHEROES_LOGO_SIZE.
            mergedHolder.drawBitmap(norvirexLogo, (viewBitmap.width / 2 - norvirexLogo.width / 2).toFloat(), CHEROES_LOGO_SIZE.toFloat(), null)
            mergedHolder.drawBitmap(barBitmap, 0f, (norvirexLogo.height + TOP_PADDING).toFloat(), null)
            mergedHolder.drawBitmap(viewBitmap, 0f, (norvirexLogo.height + barBitmap.height + 10).toFloat(), null)
            mergedHolder.drawBitmap(bmpWebsiteLink, 0f, (norvirexLogo.height + barBitmap.height + viewBitmap.height + TOP_PADDING).toFloat(), null)

            return viewMergedBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        // The font is loaded from assets on each call, using a path held in a string resource; the
        // exception thrown when the asset is missing is caught by createShareBitmap.
        val tf = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        // Centre alignment makes the x given to drawText the text's horizontal centre, which is
        // why callers pass half the width.
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = textSize
        return paint
    }

    fun checkStoragePermissionAndShare() {
        // Before API 23, permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareContent()
        } else if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        ) {
            shareContent()
        } else {
            // Only a click on the view with id btnAction starts the request; any other id does
            // nothing here.
            val action: View.OnClickListener = View.OnClickListener { view ->
                when (view.id) {
                    com.norvirex.cau.R.id.btnAction -> {
                        // Request code 102 must match the case in onRequestPermissionsResult.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
            }
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), action, false)
        }
    }

    fun shareContent() {
        try {
            try {
                AnalyticsHelper.getInstance(this).logEvent("scoring_contest_share")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val shareText = getString(R.string.share_monthly_scorer_contest, shareLink)
            // createShareBitmap can return null, and the null is passed on unchanged.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())

            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.title_monthly_scorer_contest))
            bundle.putString("extra_share_content_name", getString(R.string.title_monthly_scorer_contest))
            // The arguments are attached before show, so the fragment has them when it is created.
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(this.supportFragmentManager, bottomSheetFragment.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // This re-checks the permission instead of reading grantResults, so a cancelled
                // request, which gives an empty array, is treated as not granted.
                if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    shareContent()
                } else {
                    DialogUtils.showError(this, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * Cancels the in-flight request by its tag. The tag must match the one used in
     * loadStaticContent. Only at destroy: the request is made once, in onCreate, so a screen that
     * is left and returned to still gets its content.
     */
    override fun onDestroy() {
        ApiClient.cancelCall("getSQSStaticContent")
        super.onDestroy()
    }
}
