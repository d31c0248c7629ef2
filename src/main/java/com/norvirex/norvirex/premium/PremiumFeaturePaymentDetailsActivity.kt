/*
 * Shows a payment details screen: it fetches bank transfer details from the server into a vertical
 * list, loads a QR image, and lets the user copy the details as text, save the QR area as a JPEG
 * or share a captured section. Each save or share action first sets shareView, saveMode and, for
 * sharing, shareText, then hides the icons and calls checkStoragePermission. That call either runs
 * saveOrShareQrCode at once or asks for write permission and resumes in
 * onRequestPermissionsResult. bankDetails is filled by the network callback and read by both the
 * list adapter and the copied or shared text.
 */
package com.norvirex.norvirex.premium

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.DialogUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream

class PremiumFeaturePaymentDetailsActivity : BaseActivity() {
    /**
     * Set by each save or share action before the permission check, and read when the bitmap is
     * captured; reading it before any action has set it throws, which getShareViewBitmap catches.
     */
    internal lateinit var shareView: View

    var progressDialog: Dialog? = null

    /**
     * True only for the save icon; saveOrShareQrCode uses it to choose between writing a file and
     * opening the share sheet.
     */
    var saveMode = false
    /**
     * Passed to the share sheet as "extra_share_text"; the save action leaves it unchanged.
     */
    private var shareText: String? = null

    /**
     * Appended to by the response handler without clearing, so it holds whatever the last fetch
     * added; it stays empty if the fetch fails.
     */
    private val bankDetails = ArrayList<TitleValueModel>()


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_details)

        title = getString(R.string.payment_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // The layout manager is set before the fetch starts, so the adapter attached later in the
        // async callback lands on a configured list. Copying before the response arrives yields an
        // empty string.
        setUpRecyclerView()
        fetchPaymentDetails()
        setUpClickListeners()

        AppUtils.loadImage(
                this, "https://media.sports-app.example/android_resources/paytm_qr_code.png",
                findViewById<SquaredImageView>(R.id.ivQrCode), false, false,
                -1, false, null, "", ""
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val shareMenuItem = menu.findItem(R.id.action_share)
        val langMenuItem = menu.findItem(R.id.action_lang)
        // Both inflated items are hidden, so the screen shows no share or language entry in its
        // menu.
        shareMenuItem.isVisible = false
        langMenuItem.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.action_share -> {
                shareText = "https://www.sports-app.example/premium-feature-landing"
                shareText = shareText!!.replace(" ", "-")
                // This branch captures the whole payment details layout, not just one section.
                shareView = findViewById<LinearLayout>(R.id.lnrFullPaymentDetails)
                saveMode = false
                setIconsVisible(false)
                checkStoragePermission()

                return true
            }
            android.R.id.home -> {
                // Up navigation reports RESULT_OK, matching onBackPressed.
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun setUpClickListeners() {
        findViewById<SquaredImageView>(R.id.ivCopy).setOnClickListener {
            try {
                // Below HONEYCOMB the legacy text clipboard is used and no confirmation is shown;
                // newer versions store a ClipData labelled "Copied" and show a success message.
                // Any exception is swallowed, so a failed copy gives no feedback.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = buildBankDetailsText()
                } else {
                    val clip = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clipData = ClipData.newPlainText("Copied", buildBankDetailsText())
                    clip.setPrimaryClip(clipData)
                    DialogUtils.showSuccessMessage(this@PremiumFeaturePaymentDetailsActivity, "", "Copied")
                }
            } catch (ex: Exception) {
            }
        }

        findViewById<SquaredImageView>(R.id.ivSaveScanTag).setOnClickListener {
            shareView = findViewById<RelativeLayout>(R.id.rtlScanTag)
            saveMode = true
            setIconsVisible(false)
            checkStoragePermission()
        }

        findViewById<SquaredImageView>(R.id.ivShareScanTag).setOnClickListener {
            shareText = getString(R.string.share_paytm_qr)
            shareView = findViewById<RelativeLayout>(R.id.rtlScanTag)
            saveMode = false
            setIconsVisible(false)
            checkStoragePermission()
        }

        findViewById<SquaredImageView>(R.id.ivShareNEFT).setOnClickListener {
            // The string resource, a newline plus space, then the same lines the copy icon
            // produces.
            shareText = getString(R.string.share_neft_details) + "\n " + buildBankDetailsText()
            shareView = findViewById<RelativeLayout>(R.id.rtlBankDetails)
            saveMode = false
            setIconsVisible(false)
            checkStoragePermission()
        }
    }

    /**
     * Joins the entries as "title : value", separated by a newline and a space, then strips every
     * "<br/>". For example, ("Bank", "X<br/>") and ("IFSC", "Y") become "Bank : X\n IFSC : Y". An
     * empty list returns "".
     */
    private fun buildBankDetailsText(): String {
        var text = ""
        if (bankDetails.isNotEmpty()) {
            for (i in 0 until bankDetails.size) {
                if (text.isNotEmpty()) {
                    text += "\n " + bankDetails[i].title.toString() + " : " + bankDetails[i].value.toString()
                } else {
                    text += bankDetails[i].title.toString() + " : " + bankDetails[i].value.toString()
                }
            }
        }
        return text.replace("<br/>", "")
    }

    private fun fetchPaymentDetails() {
        val call = NorviRex.apiService.getPowerPromoteData(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2
        )
        // The progress dialog is shown after the call is built but before it is enqueued; the
        // callback dismisses it first on every path.
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get-power-pramote-data", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgressDialog(progressDialog)
                // On error the list stays empty and the header texts keep their layout values.
                if (errorResponse != null) {
                    Logger.error("err $errorResponse")
                    DialogUtils.showError(this@PremiumFeaturePaymentDetailsActivity, errorResponse.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                Logger.debug(baseResponse)
                if (baseResponse != null) {
                    val g = Gson()
                    val responseData = baseResponse.jsonObject
                    // optString returns an empty string for a missing key, so absent headers blank
                    // the text views rather than failing.
                    findViewById<TextView>(R.id.tvNEFTTitle).text = responseData.optString("neft_header_title")
                    findViewById<TextView>(R.id.tvNEFTDesc).text = responseData.optString("neft_header_description")
                    findViewById<TextView>(R.id.tvPaytmTitle).text = responseData.optString("paytm_header_title")

                    // A missing or empty "neft_body" array leaves the list and its adapter
                    // untouched.
                    val jsonArray = responseData.optJSONArray("neft_body")
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto TitleValueModel.
                            val bankDetailsData: TitleValueModel = g.fromJson(jsonArray.optJSONObject(i).toString(),
                                    TitleValueModel::class.java)
                            bankDetails.add(bankDetailsData)
                        }

                        // The adapter is attached only when at least one entry was parsed.
                        if (bankDetails.isNotEmpty()) {
                            val bankDetailsAdapter = BankDetailsAdapter(R.layout.raw_payment_details, bankDetails)
                            findViewById<RecyclerView>(R.id.recyclerNEFT).adapter = bankDetailsAdapter
                        }
                    }
                }
            }
        })
    }

    private fun setUpRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerNEFT).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }


    // Draws the current share view onto a white bitmap; returns null if that fails.
    private fun getShareViewBitmap(): Bitmap? {
        return try {
            // createBitmap throws if the view has zero width or height, for example before it is
            // laid out; the catch below turns that into null and restores the icons.
            val shareViewBitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(shareViewBitmap)
            // Filling with white first means transparent parts of the view come out white instead
            // of black once compressed to JPEG, which has no alpha.
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))
            shareView.draw(canvas)

            shareViewBitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
            setIconsVisible(true)
            null
        }
    }

    /**
     * Uses GONE, so hidden icons take no layout space and are skipped when the view is drawn into
     * a bitmap. Only these three icons are toggled.
     */
    private fun setIconsVisible(visible: Boolean) {
        findViewById<SquaredImageView>(R.id.ivCopy).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareScanTag).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivSaveScanTag).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun saveOrShareQrCode() {
        try {
            if (saveMode) {
                val dirPath = packageName + File.separator + "qr-code"
                // The folder is the external storage root, then the package name, then "qr-code".
                val folder = File(Environment.getExternalStorageDirectory().toString() + File.separator + dirPath + File.separator)
                folder.mkdirs()
                // The activity title is lowercased and spaces become hyphens. A title of "Payment
                // Details" gives "qr-code-payment-details-<millis>.jpg".
                val fileName = ("qr-code-" + title.toString().replace(" ", "-").toLowerCase() + "-" + System.currentTimeMillis() + ".jpg")
                val myFile = File(folder, fileName)
                if (myFile.exists()) myFile.delete()
                // If the capture fails, the method returns here before any file is created, and it
                // skips the success message.
                val bmpObject = getShareViewBitmap() ?: return
                FileOutputStream(myFile).use { out ->
                    bmpObject.compress(Bitmap.CompressFormat.JPEG, 60, out)
                    out.flush()
                }
                // Readable by everyone, not just the owner.
                myFile.setReadable(true, false)
                AppUtils.scanMediaFile(this, myFile)
                DialogUtils.showSuccessMessage(this@PremiumFeaturePaymentDetailsActivity, "", getString(R.string.qr_code_saved_successfully))
            } else {
                // If capture fails, a null bitmap is passed here; the icons were already restored
                // inside getShareViewBitmap.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getShareViewBitmap())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
            }
            // Restores the icons after either branch finishes without throwing; the catch below
            // does the same on failure.
            setIconsVisible(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            setIconsVisible(true)
        }
    }

    private fun checkStoragePermission() {
        // Below M, dangerous permissions are granted at install, so the action runs directly.
        // Sharing goes through this check too, even though only saving writes a file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareQrCode()
        } else {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveOrShareQrCode()
            } else {
                val onClickListener = View.OnClickListener {
                    when (it.id) {
                        // Request code 102 must match the case handled in
                        // onRequestPermissionsResult.
                        com.norvirex.cau.R.id.btnAction -> {
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        }

                        com.norvirex.cau.R.id.btnCancel -> {
                            // Cancelling brings the icons back without running the action.
                            setIconsVisible(true)
                        }
                    }
                }

                AppUtils.showPermissionDialog(this@PremiumFeaturePaymentDetailsActivity, R.drawable.files_graphic,
                        getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // Re-checks the permission itself instead of reading grantResults. On denial the
                // icons come back and an error is shown; the pending action is dropped.
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveOrShareQrCode()
                } else {
                    setIconsVisible(true)
                    DialogUtils.showError(this, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller, the same as the Up button.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
