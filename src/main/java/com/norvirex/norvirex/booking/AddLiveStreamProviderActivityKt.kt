/*
 * Lets a signed-in user fill in a live stream provider's company, address, city, contact, links
 * and description, validate them, and send them to the server, then upload a logo and a cover
 * image for the returned id. In edit mode it first loads the existing provider into the form.
 * Images come from the camera through ImagePicker and ImageCropper, or from an in-app gallery
 * screen. Fields such as logoPicking, logoPath, coverPath, the upload flags and cityId are shared
 * between the click handlers, the result callbacks and the network callbacks. City suggestions
 * depend on cached metadata: when none is cached, a sync service is started and a broadcast
 * receiver rebuilds the city list once the sync reports back.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout

import com.norvirex.android.util.CustomTypefaceSpan
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.core.imaging.ImagePicker
import app.core.imaging.ImageCropper
import app.core.support.permission.runtime.request.PermissionManager
import app.logging.core.Logger
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.TournamentActionListener

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.norvirex.norvirex.tournament.TextEditorActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_add_live_stream_provider.*

import java.io.File

/**
 * Registers a live stream provider or updates an existing one.
 */
class AddLiveStreamProviderActivityKt : BaseActivity(), TournamentActionListener {
    /**
     * Created in setupImagePickers; its state is saved and restored with the activity so a camera
     * capture survives recreation.
     */
    private var imagePicker: ImagePicker? = null
    /**
     * The camera file waiting to be cropped; it is cleared as soon as the cropper reports any
     * result.
     */
    private var pickedFile: File? = null
    /**
     * Set only when CAMERA is reported granted in onRequestPermissionsResult, and never reset
     * afterwards.
     */
    private var cameraPermitted: Boolean = false
    /**
     * True once loadProviderDetails has filled the form from the server, which lets validateForm
     * skip the logo and cover checks because server images already exist.
     */
    var detailsLoaded = false
    /**
     * Server id of the chosen city; 0 means unresolved, and submitLiveStreamProvider then tries to
     * match the typed text against cities.
     */
    private var cityId: Int = 0
    private var imageCropper: ImageCropper? = null
    /**
     * Decides which slot the next picked or cropped image fills: true for the circular logo, false
     * for the cover; each image view's click handler sets it before opening the source dialog.
     */
    private var logoPicking: Boolean = false
    /**
     * Id of the provider being edited, sent as update_id; it stays 0 in create mode and is
     * replaced by the id the server returns after saving.
     */
    var academyId = 0
    /**
     * Shared by the metadata-loading spinner and the save/upload spinner, so whichever was shown
     * last is the one later dismissed.
     */
    var progressDialog: Dialog? = null
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    /**
     * True while no active cities are cached; onResume uses it to re-register the receiver or to
     * rebuild the list if the sync finished while paused.
     */
    private var awaitingMetaData = false
    private var isActive = 0
    private var isPublished = 0
    /**
     * Whether the logo must be sent after saving; edit mode clears it so the existing server logo
     * is not re-uploaded unless a new one is picked.
     */
    var logoUploadNeeded = true
    var coverUploadNeeded = true
    /**
     * Local file path of a newly chosen logo; empty means none was chosen in this session, even in
     * edit mode where the server logo is only displayed.
     */
    var logoPath: String? = ""
    var coverPath: String? = ""
    var cities: ArrayList<City> = ArrayList()
    /**
     * Defaults used when the user's country has no record; with 10 and 10 the number must be
     * exactly 10 characters.
     */
    var mobileMaxLength = 10
    var mobileMinLength = 10

    /**
     * The order matters: views and the phone length limits come first, then picker and cropper,
     * then the city list, and only then edit mode, whose loaded city name and id overwrite
     * anything setupCities left.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_live_stream_provider)

        // Assigning title goes through the setTitle override below, so the action bar text gets
        // the custom font.
        title = getString(R.string.register_live_stream_provider)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViews()
        setupImagePickers()
        setupCities()
        handleEditMode()
    }

    /**
     * Finishes with the app's animation instead of the default back behaviour; the home button
     * routes here too.
     */
    override fun onBackPressed() {
        AppUtils.finishWithAnimation(this)
    }

    /**
     * Applies the Roboto Slab span to the whole title, from index 0 to its length, and hands it to
     * both the action bar and AppUtils. Without an action bar the plain title is used.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan(
                    this,
                    getString(R.string.font_roboto_slab_regular)
                ),
                0,
                s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            supportActionBar?.setTitle(s)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * The receiver is unregistered in onPause, so on resume it is re-registered while cities are
     * still missing. If cities arrived while paused, no broadcast will come, so the spinner is
     * dismissed and the list is built here.
     */
    override fun onResume() {
        super.onResume()
        // The null check avoids a second registration on the first resume, because setupCities
        // already registered the receiver during onCreate.
        if (awaitingMetaData && metaDataReceiver == null) {
            if (NorviRex.getApp().database.activeCities.size == 0) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(
                    metaDataReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            } else {
                progressDialog?.dismiss()
                setupCities()
            }
        }
    }

    /**
     * Pairs with the registrations in onResume and setupCities; clearing the field lets onResume
     * register a fresh receiver next time.
     */
    override fun onPause() {
        super.onPause()
        if (metaDataReceiver != null) {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    /**
     * Only REQUEST_PERMISSIONS is handled here. Every other request code goes to the superclass
     * and then to the image picker, which handles its own permission requests.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_PERMISSIONS -> {
                // Sanity check input
                if (grantResults.isNotEmpty()) {
                    // Walks the permission and result arrays by the same index; only a CAMERA
                    // grant changes state, while the storage grants are just logged.
                    for (i in permissions.indices) {
                        if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                Logger.debug("msg", "storage granted")
                        } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                Logger.debug("msg", "READ granted")
                        } else if (permissions[i] == Manifest.permission.CAMERA && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.debug("msg", "CAMERA granted")
                            cameraPermitted = true
                        }
                    }
                }

                if (cameraPermitted)
                    askForCameraPermission()
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                imagePicker?.handleRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            }
        }
    }

    /**
     * Lets the picker and cropper recover pending file or crop state after the activity is
     * recreated, for example while the camera app was in front.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker?.restoreState(savedInstanceState)
        imageCropper?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.saveState(outState)
        imageCropper?.saveState(outState)
    }

    /**
     * Only RESULT_OK results are acted on; cancelled results, including any aimed at the picker or
     * cropper, are dropped here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {

                // The gallery screen returns the chosen image's path under PrefKeys.FILE_PATH;
                // without it nothing changes.
                if (data == null || !data.hasExtra(PrefKeys.FILE_PATH)) return
                // logoPicking was set by the click that opened the gallery, so the result goes
                // into the same slot the user tapped.
                if (logoPicking) {
                    logoUploadNeeded = true
                    logoPath = data.extras!!.getString(PrefKeys.FILE_PATH)
                    imgCircleIcon.visibility = View.VISIBLE
                    AppUtils.loadImage(
                        this,
                        "",
                        imgCircleIcon,
                        true,
                        true,
                        -1,
                        true,
                        File(logoPath),
                        "",
                        ""
                    )
                } else {
                    coverUploadNeeded = true
                    coverPath = data.extras!!.getString(PrefKeys.FILE_PATH)
                    imgVProfilePicture.visibility = View.VISIBLE
                    AppUtils.loadImage(
                        this,
                        "",
                        imgVProfilePicture,
                        true,
                        true,
                        -1,
                        true,
                        File(coverPath),
                        "",
                        ""
                    )
                    // Once a cover is shown, the empty-cover placeholder is hidden and the small
                    // gallery icon is shown for changing it; the crop callback and
                    // loadProviderDetails swap the same two views.
                    llCover.visibility = View.GONE
                    layGalleryIconCover.visibility = View.VISIBLE
                }

            } else if (requestCode == REQUEST_EDITOR) {
                if (data == null || !data.hasExtra("extra_editor_text")) return
                // The editor hands back HTML, which replaces the description; a missing value
                // becomes an empty string.
                edtAbout.html = data.extras!!.getString("extra_editor_text", "")

            } else {
                // Any other request code is passed to both the picker and the cropper.
                imagePicker?.handleActivityResult(requestCode, resultCode, data)
                imageCropper?.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The description field accepts no typing. Any decoration change opens the full-screen editor
     * instead, and the result comes back through REQUEST_EDITOR.
     */
    private fun setupViews() {
        edtAbout?.setPadding(10, 8, 10, 10)
        edtAbout?.setPlaceholder(getString(R.string.about_live_steam_provider))
        edtAbout?.setEditorHeight(100)
        edtAbout?.setInputEnabled(false)
        edtAbout?.setOnDecorationChangeListener { text, types ->
            Logger.debug("onStateChangeListener ")

            openDescriptionEditor()
        }
        // The logo icon and the three cover views differ only in the logoPicking value they set
        // before opening the same image source dialog.
        imgCircleIcon?.setOnClickListener {
            logoPicking = true
            showImageSourceDialog(getString(R.string.add_tournament_banner))
        }

        llCover?.setOnClickListener {
            logoPicking = false
            showImageSourceDialog(getString(R.string.add_tournament_banner))
        }
        imgVProfilePicture?.setOnClickListener {
            logoPicking = false
            showImageSourceDialog(getString(R.string.add_tournament_banner))
        }

        layGalleryIconCover?.setOnClickListener {
            logoPicking = false
            showImageSourceDialog(getString(R.string.add_tournament_banner))
        }

        // Without a signed-in user the form and save button are hidden, and the contact prefill
        // below is skipped.
        if (NorviRex.getApp().isUserMissing) {
            tournamentScrollView?.visibility = View.GONE
            btnSave?.visibility = View.GONE
        } else {
            val user = NorviRex.getApp().currentUser
            etContactPersonName?.setText(user?.name)
            etProviderNumber?.setText(user.mobile)
            // The country's mobile length limits replace the defaults, and the maximum also
            // becomes an input filter, so typing stops at that length. validateForm then checks
            // the minimum.
            val FilterArray = arrayOfNulls<InputFilter>(1)
            val country = NorviRex.getApp().database.getCountry(user.countryId)
            if (country != null) {
                mobileMaxLength = country.mobileMaxLength
                mobileMinLength = country.mobileMinLength
            }
            FilterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
            etProviderNumber?.filters = FilterArray
            tournamentScrollView?.visibility = View.VISIBLE
            btnSave?.visibility = View.VISIBLE
        }

        // Submission happens only after every check in validateForm passes.
        btnSave.setOnClickListener {
            if (validateForm()) {
                submitLiveStreamProvider()
            }
        }
    }

    /**
     * Edit mode needs an ecosystemId extra greater than 0; a missing extra or 0 leaves the screen
     * in create mode.
     */
    private fun handleEditMode() {
        if (intent.hasExtra("ecosystemId") && intent.getIntExtra(
                "ecosystemId",
                0
            ) > 0
        ) {

            academyId = intent.getIntExtra("ecosystemId", 0)
            isPublished =
                intent.getIntExtra("extra_is_published", 0)
            isActive = intent.getIntExtra("extra_is_active", 0)
            title = getString(R.string.update_live_stream_provider)

            btnSave?.text = getString(R.string.title_update)
            // Both upload flags start false in edit mode, so uploadPendingImages skips an image
            // slot unless the user picks a new one, which sets its flag again.
            logoUploadNeeded = false
            coverUploadNeeded = false
            loadProviderDetails()
        }
    }

    /**
     * The message depends on the provider being both published and active, each read as 1 from the
     * intent extras; other combinations get the plain registration message. Only the OK action
     * sets RESULT_OK and closes the screen.
     */
    private fun showSuccessDialog() {

        AppUtils.showAlertDialog(this, "", if (isPublished == 1 && isActive == 1) {
                getString(R.string.success_register_academy_msg_published)
            } else {
                getString(R.string.success_register_live_stream_provider_msg)
            }, "", true, 2, getString(R.string.btn_ok), "", View.OnClickListener {
            when (it.id) {
                R.id.btnAction -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }, false)
    }

    /**
     * Checks fields top to bottom and stops at the first failure: it sets the field error, focuses
     * and scrolls to the field, shows the alert, and returns false. Values are trimmed of spaces
     * and control characters, since every character up to ' ' counts as blank.
     */
    private fun validateForm(): Boolean {
        ilCompanyName.error = null
        ilCity.error = null
        ilContactPersonName.error = null
        ilProviderNumber.error = null
        val name = etCompanyName.text.toString().trim { it <= ' ' }
        if (name.isEmpty()) {
            ilCompanyName.error = getString(R.string.error_valid_company_name)
            etCompanyName.requestFocus()
            scrollToView(etCompanyName)
            DialogUtils.showAlert(this, "", getString(R.string.error_valid_company_name))
            return false
        } else {
            if (!AppUtils.isValidName(name)) {
                ilCompanyName.error = getString(R.string.error_please_valid_name)
                etCompanyName.requestFocus()
                scrollToView(etCompanyName)
                DialogUtils.showAlert(this, "", getString(R.string.error_please_valid_name))
                return false
            }
        }

        val address = etAddress.text.toString().trim { it <= ' ' }
        if (address.isEmpty()) {
            ilAddress.error = getString(R.string.enter_address)
            etAddress.requestFocus()
            scrollToView(etAddress)
            DialogUtils.showAlert(this, "", getString(R.string.enter_address))
            return false
        }

        val city = atCity.text.toString().trim { it <= ' ' }
        if (city.isEmpty()) {
            ilCity.error = getString(R.string.error_valid_city)
            atCity.requestFocus()
            DialogUtils.showAlert(this, "", getString(R.string.error_valid_city))
            return false
        }

        val contactPersonName = etContactPersonName.text.toString().trim { it <= ' ' }
        if (contactPersonName.isEmpty()) {
            ilContactPersonName.error = getString(R.string.error_valid_contact_person_name)
            etContactPersonName.requestFocus()
            scrollToView(etContactPersonName)
            DialogUtils.showAlert(this, "", getString(R.string.error_valid_contact_person_name))
            return false
        } else if (!AppUtils.isValidName(contactPersonName)) {
            ilContactPersonName.error = getString(R.string.error_please_valid_name)
            etContactPersonName.requestFocus()
            DialogUtils.showAlert(this, "", getString(R.string.error_please_valid_name))
            scrollToView(etContactPersonName)
            return false
        }

        val providerNumber = etProviderNumber.text.toString().trim { it <= ' ' }
        // Length only, measured after trimming. With limits 10 and 10, "98765" fails and
        // "9876543210" passes.
        if (providerNumber.length > mobileMaxLength || providerNumber.length < mobileMinLength) {
            ilProviderNumber.error = getString(R.string.error_valid_contact_person_number)
            DialogUtils.showAlert(this, "", getString(R.string.error_valid_contact_person_number))
            scrollToView(etProviderNumber)
            etProviderNumber.requestFocus()
            return false
        }


        if (!URLUtil.isValidUrl(etYoutubeLink.text.toString())) {
            ilYoutubeLink.error = getString(R.string.error_valid_url)
            etYoutubeLink.requestFocus()
            DialogUtils.showAlert(this, "", getString(R.string.error_valid_url))
            scrollToView(etYoutubeLink)
            return false
        }

        // validate logo and cover image
        if (AppUtils.isEmptyString(logoPath) && !detailsLoaded) {
            DialogUtils.showAlert(this, "", getString(R.string.error_logo_validation))
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        }
        if (AppUtils.isEmptyString(coverPath) && !detailsLoaded) {
            DialogUtils.showAlert(this, "", getString(R.string.error_cover_validation))
            tournamentScrollView.smoothScrollTo(0, 0)
            return false
        }

        // Disables the error areas of the four fields cleared at the start once all checks pass.
        ilCompanyName.isErrorEnabled = false
        ilCity.isErrorEnabled = false
        ilContactPersonName.isErrorEnabled = false
        ilProviderNumber.isErrorEnabled = false
        return true
    }

    /**
     * Runs after the provider is saved. With no new images it ends the flow; otherwise it starts
     * the first pending upload, logo before cover, and uploadImage chains the cover after the
     * logo.
     */
    private fun uploadPendingImages(id: Int) {
        // Both paths empty, as in an edit where no new image was picked: dismiss the spinner and
        // confirm at once.
        if (TextUtils.isEmpty(logoPath) && TextUtils.isEmpty(coverPath)) {
            AppUtils.dismissDialog(progressDialog)
            showSuccessDialog()
        } else if (!TextUtils.isEmpty(logoPath) && logoUploadNeeded) {
            Logger.info("Inside Logo Path" + logoPath)
            uploadImage(id, logoPath, "logo")
        } else if (!TextUtils.isEmpty(coverPath) && coverUploadNeeded) {
            Logger.info("Inside Cover Path" + coverPath)
            uploadImage(id, coverPath, "cover")
        }
    }

    /**
     * Sends one image as multipart data with its type string, "logo" or "cover", and the provider
     * id. The callback either starts the cover upload or finishes the flow.
     */
    private fun uploadImage(id: Int, filePath: String?, imageType: String) {
        Logger.info("Profile pic file path: %s", filePath)
        val body = ProgressRequestBody.createMultipartBodyPart(File(filePath), null)
        val type = ProgressRequestBody.createMultipartBodyPartString(imageType)

        ApiClient.callApi(
            "upload_media",
            NorviRex.apiService.uploadLiveStreamProviderMedia(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken,
                body,
                type,
                id
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // An upload error is shown, but the flow still moves on: a failed logo still
                    // leads to the cover upload, and otherwise the success dialog appears, since
                    // the provider itself is already saved.
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        val message = error.message
                        DialogUtils.showAlert(this@AddLiveStreamProviderActivityKt, "", message)
                        if (imageType.equals(
                                "logo",
                                true
                            ) && !TextUtils.isEmpty(coverPath) && coverUploadNeeded
                        ) {
                            Logger.info("Inside Cover Path" + coverPath)
                            uploadImage(id, coverPath, "cover")
                        } else {
                            showSuccessDialog()
                        }

                        return
                    }

                    // The cover goes next only after a logo and only when a new cover is pending.
                    // For example, with a new logo and a new cover the order is logo, then cover,
                    // then success.
                    if (imageType.equals(
                            "logo",
                            true
                        ) && !TextUtils.isEmpty(coverPath) && coverUploadNeeded
                    ) {
                        Logger.info("Inside Cover Path" + coverPath)
                        uploadImage(id, coverPath, "cover")
                    } else {
                        AppUtils.dismissDialog(progressDialog)
                        showSuccessDialog()
                    }
                }
            }
        )
    }

    /**
     * Posted to the scroll view so it runs after any pending layout. It scrolls to the view's
     * bottom edge, which is measured from its parent's top.
     */
    private fun scrollToView(view: View?) {

        tournamentScrollView.post(object : Runnable {
            override fun run() {

                if (view != null) {
                    val top = view.bottom
                    tournamentScrollView.scrollTo(0, top)
                }
            }
        })

    }

    /**
     * Fetches the provider by academyId with zero coordinates and the isActive flag from the
     * intent. On error only a log line is written and the form stays empty, so detailsLoaded stays
     * false.
     */
    private fun loadProviderDetails() {
        val detailsDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.callApi(
            "getLiveStreamProviderDetails",
            NorviRex.apiService.getLiveStreamProviderById(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken,
                academyId, 0.0, 0.0, isActive
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(detailsDialog)
                    if (error != null) {
                        Logger.info("getLiveStreamProviderDetails $error")
                        return
                    }

                    Logger.info("getLiveStreamProviderDetails $response")

                    val data = response?.jsonObject
                    val providerDetails =
                        Gson().fromJson(data.toString(), StreamProviderModel::class.java)
                    imgVProfilePicture?.visibility = View.VISIBLE
                    detailsLoaded = true
                    AppUtils.loadImage(
                        this@AddLiveStreamProviderActivityKt,
                        providerDetails.cover,
                        imgVProfilePicture,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "l",
                        "live_stream_provider_cover/"
                    )
                    llCover?.visibility = View.GONE
                    layGalleryIconCover?.visibility = View.VISIBLE

                    // The "s" and "l" size codes and the folder names are passed unchanged to
                    // AppUtils to build the server image locations for logo and cover.
                    AppUtils.loadImage(
                        this@AddLiveStreamProviderActivityKt,
                        providerDetails.logo,
                        imgCircleIcon,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "s",
                        "live_stream_provider_logo/"
                    )

                    etCompanyName.setText(providerDetails.companyName)
                    etAddress.setText(providerDetails.address)
                    // The city text is set before cityId, because setting the text fires the city
                    // watcher, which resets cityId to 0. Reversing the two lines would lose the
                    // loaded id.
                    atCity?.setText(providerDetails.cityName)
                    cityId = providerDetails.cityId ?: 0
                    edtAbout?.html = providerDetails.aboutUs
                    etProviderNumber?.setText(providerDetails.mobile)
                    etContactPersonName?.setText(providerDetails.contactPersonName)

                    etYoutubeLink?.setText(providerDetails.youtubeLink)
                    etFacebookLink?.setText(providerDetails.facebookLink)

                }
            })
    }

    private fun askForCameraPermission() {
        PermissionManager.getInstance().requestCameraPermission(this)
    }

    /**
     * Sends the current HTML to the editor so editing continues from it; the result returns
     * through REQUEST_EDITOR in onActivityResult.
     */
    private fun openDescriptionEditor() {
        val i = Intent(this, TextEditorActivity::class.java)
        i.putExtra("extra_editor_text", edtAbout?.html)
        i.putExtra("activity_title", getString(R.string.describe_your_tournament))
        startActivityForResult(i, REQUEST_EDITOR)
        AppUtils.startTransition(this, true)
    }

    /**
     * Resolves the city, builds the JSON body and saves the provider. A successful save leads to
     * the image uploads for the id the server returns.
     */
    private fun submitLiveStreamProvider() {
        // Handles typed text that was never picked from the list: a case-insensitive exact match
        // on the name, for example "pune" matching "Pune", sets the id, and the first match wins.
        if (cityId == 0) {

            for (cityModel in cities) {
                val city = atCity.text.toString().trim { it <= ' ' }
                if (city.equals(cityModel.cityName, true)) {
                    cityId = cityModel.pkCityId
                    break
                }
            }
        }

        // Text that matches no cached city blocks the submission with an alert, and no request is
        // sent.
        if (cityId == 0) {

            DialogUtils.showAlert(this, "", getString(R.string.city_no_available))
            return
        }

        // Latitude and longitude are always sent as 0.
        val longitude = 0
        val latitude = 0
        val jsonParams = JsonObject()
        // Sends academyId as update_id, which is 0 in create mode and the existing id in edit
        // mode; the same endpoint serves both.
        jsonParams.addProperty("update_id", academyId)
        jsonParams.addProperty("company_name", etCompanyName.text.toString())
        jsonParams.addProperty("address", etAddress.text.toString())
        jsonParams.addProperty("city_id", cityId)
        jsonParams.addProperty("contact_person_name", etContactPersonName.text.toString())
        val user = NorviRex.getApp().currentUser
        // The country code comes from the signed-in user, not from the form.
        jsonParams.addProperty("country_code", user.countryCode)
        jsonParams.addProperty("mobile", etProviderNumber.text.toString())

        jsonParams.addProperty("about_us", edtAbout.html)
        jsonParams.addProperty("facebook_link", etFacebookLink.text.toString())
        jsonParams.addProperty("youtube_link", etYoutubeLink.text.toString())
        jsonParams.addProperty("latitude", latitude)
        jsonParams.addProperty("longitude", longitude)

        Logger.info("request " + jsonParams.toString())

        // This spinner stays up through the image uploads and is dismissed by the upload callbacks
        // or uploadPendingImages.
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.callApi(
            "addLiveStreamProvider",
            NorviRex.apiService.addLiveStreamProvider(
                AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, jsonParams
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        val message = error.message
                        DialogUtils.showAlert(this@AddLiveStreamProviderActivityKt, "", message)
                        return
                    }

                    val data = response?.jsonObject
                    Logger.info("addLiveStreamProvider Response" + data)

                    // The returned id replaces academyId so the uploads go to the saved record; a
                    // null response body gives -1.
                    academyId = data?.optInt("id") ?: -1
                    uploadPendingImages(academyId)
                }
            })
    }

    /**
     * Builds the image source dialog. The first option opens the camera through
     * onRefreshRequested, and the second opens the in-app gallery, whose result comes back as
     * REQUEST_GALLERY.
     */
    fun showImageSourceDialog(title: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)
        val tvTitle = dialog.findViewById<TextView>(R.id.txt_title)
        val tvCamera = dialog.findViewById<TextView>(R.id.tvCamera)
        val imgPhoto = dialog.findViewById<ImageView>(R.id.imgPhoto)
        imgPhoto.setImageResource(R.drawable.upload_icon)
        val tvGallery = dialog.findViewById<TextView>(R.id.tvGallery)
        tvCamera.text = "Upload from your device"
        tvGallery.text = "Select from our Gallery"
        tvTitle.text = title
        val rel_camera = dialog.findViewById<RelativeLayout>(R.id.rel_camera)

        rel_camera.setOnClickListener {
            dialog.dismiss()
            onRefreshRequested()
        }

        val rel_gallery = dialog.findViewById<RelativeLayout>(R.id.rel_gallery)
        rel_gallery.setOnClickListener {
            dialog.dismiss()
            val i = Intent(this@AddLiveStreamProviderActivityKt, SelectTournamentGalleryKt::class.java)
            // The gallery is told which kind of image to list: "logo" for the logo slot and
            // "banner" for the cover.
            if (logoPicking)
                i.putExtra("galleryType", "logo")
            else
                i.putExtra("galleryType", "banner")
            i.putExtra("galleryFor","LIVE_STREAM_PROVIDER")
            startActivityForResult(i, REQUEST_GALLERY)
        }

        dialog.show()
    }

    /**
     * These TournamentActionListener callbacks do nothing on this screen.
     */
    override fun onRetry() {}

    override fun onDismiss() {
    }

    /**
     * Used by this screen as the camera entry point: it caps the capture at 1000 by 1000 before
     * opening the camera, and the picked file then goes through the cropper.
     */
    override fun onRefreshRequested() {
        imagePicker?.setMaxSize(1000, 1000)
        imagePicker?.openCamera(this)
    }

    override fun onScrollToTop() {

    }

    /**
     * Connects picker to cropper: a picked camera file is cropped to a square of 800 by 800,
     * shaped as a circle for the logo and as a rectangle for the cover. The crop result then fills
     * the slot given by logoPicking.
     */
    private fun setupImagePickers() {
        imagePicker = ImagePicker(this)
        imagePicker?.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onImagePicked(file: String) {
                if (!TextUtils.isEmpty(file)) {
                    pickedFile = File("$file")
                    // imageCropper is created after this listener is registered, but it is read
                    // only when an image is picked, by which time it exists.
                    imageCropper?.setOutputSize(800, 800)
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setCropEnabled(true)

                    if (!logoPicking)
                        imageCropper?.cropRectangle(pickedFile)
                    else
                        imageCropper?.cropCircle(pickedFile)

                } else {
                    DialogUtils.showMessage(this@AddLiveStreamProviderActivityKt, "select image file error");
                    return
                }
            }

            override fun onImagePickError() {
                DialogUtils.showMessage(
                    this@AddLiveStreamProviderActivityKt,
                    getString(R.string.error_select_file)
                )

            }
        })
        imageCropper = ImageCropper(this)
        imageCropper?.setImageCropListener(object : ImageCropper.ImageCropListener {
            // Whatever the result, pickedFile is released first. On success the cropped file's
            // path becomes the logo or cover path and its upload flag is set.
            override fun onCropped(
                result: ImageCropper.CropResult,
                cropFile: File?,
                sourceFile: File?,
                resultUri: Uri?
            ) {
                pickedFile = null
                when (result) {
                    ImageCropper.CropResult.success -> {
                        // A missing or empty result URI sets a placeholder background on the cover
                        // view instead of changing either image path.
                        if (resultUri == null || AppUtils.isEmptyString(resultUri.toString())) {
                            imgVProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                        } else {
                            if (logoPicking) {

                                logoUploadNeeded = true
                                logoPath = resultUri.path
                                imgCircleIcon.visibility = View.VISIBLE
                                AppUtils.loadImageFromUri(
                                    this@AddLiveStreamProviderActivityKt,
                                    resultUri,
                                    imgCircleIcon,
                                    true,
                                    true
                                )
                            } else {
                                coverUploadNeeded = true
                                coverPath = resultUri.path
                                imgVProfilePicture.visibility = View.VISIBLE
                                AppUtils.loadImageFromUri(
                                    this@AddLiveStreamProviderActivityKt,
                                    resultUri,
                                    imgVProfilePicture,
                                    true,
                                    true
                                )
                                llCover.visibility = View.GONE
                                layGalleryIconCover.visibility = View.VISIBLE
                            }
                        }
                    }
                    ImageCropper.CropResult.error_illegal_input_file -> {
                        DialogUtils.showMessage(this@AddLiveStreamProviderActivityKt, "input file error");
                    }
                    ImageCropper.CropResult.error_illegal_out_file -> {
                        DialogUtils.showMessage(this@AddLiveStreamProviderActivityKt, "output file error");
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Reloads active cities from the local database into the field and the autocomplete. When none
     * are cached it starts the metadata sync, shows a spinner that cannot be cancelled, and waits
     * for the broadcast, which calls this method again.
     */
    private fun setupCities() {
        val cities = NorviRex.getApp().database.activeCities
        val cityCount = cities.size
        awaitingMetaData = cityCount == 0
        this.cities = ArrayList(cities)

        if (cityCount == 0) {
            // no cached cities yet: reset the sync time and start a metadata sync
            val appPreferences =
                PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
            appPreferences.putLong("sync_date_time", 0)
            val syncIntent = Intent(this, MetaDataIntentService::class.java)
            // From Android O, starting a service while the app may be in the background requires
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(syncIntent)
            } else {
                startService(syncIntent)
            }

            progressDialog = AppUtils.showProgressDialog(
                this,
                getString(R.string.loadin_meta_data), false
            )
            // When the broadcast arrives but cities are still missing, this path runs again: the
            // service restarts and a new spinner shows, while the existing receiver is kept
            // instead of being registered twice.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(
                    metaDataReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
            return
        }

        // Copies the names in database order so that adapter positions line up with the list.
        val cityStrings = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            cityStrings[i] = cities[i].cityName
        }

        val adapter =
            ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, cityStrings)
        // Suggestions appear after two typed characters.
        atCity.threshold = 2
        atCity.setAdapter(adapter)
        // Matches the chosen name against every city without stopping, so with duplicate names the
        // last match sets cityId. Each match also resets the stored sync_ground_date_time to 0.
        atCity.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            for (cityModel in cities) {
                val city = adapter.getItem(position)
                if (city.equals(cityModel.cityName, true)) {
                    cityId = cityModel.pkCityId

                    PreferenceStore.getInstance(
                        this@AddLiveStreamProviderActivityKt,
                        PrefKeys.PREF_NAME
                    )
                        .putInt("sync_ground_date_time", 0)
                }
            }
        }
        // Any edit of the city text clears cityId, so a stale id is never sent; the click handler
        // and loadProviderDetails set it again after their text changes.
        atCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                cityId = 0
            }
        })
    }

    /**
     * Receives the metadata sync broadcast; it is skipped while the activity is finishing, and
     * otherwise rebuilds the city list as described in setupCities.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                progressDialog?.dismiss()
                setupCities()
            }
        }
    }

    /**
     * These codes let onActivityResult and onRequestPermissionsResult tell this screen's own
     * requests from those of the picker and cropper, which receive every other code.
     */
    companion object {
        private const val REQUEST_PERMISSIONS: Int = 1
        private const val REQUEST_GALLERY: Int = 3
        private const val REQUEST_EDITOR: Int = 5

    }
}
