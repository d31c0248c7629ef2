/*
 * Registers a commentator service or edits an existing one. The form collects name, phone, city,
 * match count, fees, experience and a square-cropped profile photo, and sends them to the API.
 * onCreate limits phone length by the user's country and loads the city list, syncing metadata
 * first if the list is empty. It then either fetches the existing profile (edit mode) or prefills
 * from the logged-in user. Photos go from ImagePicker to ImageCropper to profilePhotoPath. Done
 * validates the form, then creates, updates, or only re-uploads; the photo upload is chained after
 * create or update, and isTournamentEdit decides how the screen closes.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.search.AnalyticsHelper
import app.search.TournamentActionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.core.imaging.ImageCropper
import app.core.imaging.ImagePicker
import app.logging.core.AppLogger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddUmpireRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_add_commentator.*
import okhttp3.MultipartBody
import java.io.File
import org.json.JSONException

class AddCommentatorActivityKt : BaseActivity(), TournamentActionListener {
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * File returned by the picker and handed to the cropper; it is cleared on every crop result,
     * whether it succeeded or not.
     */
    private var mCurrentSelectFile: File? = null
    /**
     * Path of the cropped photo. Empty means no new photo was chosen. It is required for new
     * registrations and decides whether an upload follows create or update.
     */
    private var profilePhotoPath: String? = null
    /**
     * 0 means no city is chosen. Validation rejects 0 and also rejects a typed name that differs
     * from the stored name for this id.
     */
    private var cityId = 0
    /**
     * Non-null only after fetchCommentatorProfile has run; its presence switches Done from
     * creating to updating.
     */
    private var commentator: BookGroundModel? = null
    /**
     * Set once create succeeds. If the upload then fails, the next Done goes straight to
     * uploadProfilePhoto with this id, so the service is not created a second time.
     */
    private var createdServiceId: Int? = null
    lateinit var cities: ArrayList<City>
    private var metaDataSyncReceiver: MetaDataSyncReceiver? = null
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Request code for the camera permission; onRequestPermissionsResult forwards every other code
     * to imagePicker.
     */
    private val REQUEST_CAMERA_PERMISSION = 23
    /**
     * Both limits default to 10 and are replaced by the country's limits in onCreate when that
     * country is found.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    /**
     * Read from the "is_tournament_edit" extra. When true, the profile is loaded, the photo is
     * optional, and a successful upload closes the screen without the success dialog.
     */
    var isTournamentEdit = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_commentator)


        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0.0f
        title = getString(R.string.title_add_commentator)

        // The length filter only caps typing at mobileMaxLength; the minimum is enforced later in
        // validateInputs.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        // Falls back to country id 1 with no logged-in user; if that country is not in the
        // database, the 10/10 defaults stay.
        var countryId = 1
        if (NorviRex.getApp().currentUser != null) countryId = NorviRex.getApp().currentUser!!.countryId
        var country: Country? = null
        country = NorviRex.getApp().database.getCountry(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }
        FilterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etPhoneNumber.filters = FilterArray

        // Picker and cropper must exist before onRestoreInstanceState and onActivityResult, which
        // dereference them with !!.
        setupImagePicker()

        loadCities()

        if (intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras!!.getBoolean("is_tournament_edit")
        }

        if (isTournamentEdit) {
            title = getString(R.string.my_commentator_profile)
            fetchCommentatorProfile()
        }

        tvAddPhoto.setOnClickListener { openImagePicker() }
        imgVPlayerProfilePicture.setOnClickListener { openImagePicker() }

        // Example: create returns service_id 42 but the photo upload fails; createdServiceId is
        // 42, so the next tap calls uploadProfilePhoto(42) instead of addCommentator.
        btnDone.setOnClickListener {
            if (validateInputs()) {
                if (commentator == null) {
                    val createdId = createdServiceId
                    if (createdId != null)
                        uploadProfilePhoto(createdId)
                    else
                        addCommentator()
                } else
                    updateCommentator()

                // Analytics failures are caught so they cannot interrupt the save that was just
                // started.
                try {
                    AnalyticsHelper.getInstance(this).logEvent("ecosystem_register_next_click",
                            "tabName", "COMMENTATOR")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Closes the screen without saving anything and logs a cancel event.
        btnSaveAndAdd.setOnClickListener {
            finish()
            try {
                AnalyticsHelper.getInstance(this).logEvent("ecosystem_register_cancel_click",
                        "tabName", "COMMENTATOR")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



        // Prefills only for a new registration by a logged-in user. Setting cityId together with
        // the city name lets validation pass without choosing the city again.
        if (!NorviRex.getApp().isUserMissing && !isTournamentEdit) {
            val loginUser = NorviRex.getApp().currentUser
            edt_playerName.setText(loginUser.name)
            etPhoneNumber.setText(loginUser.mobile)
            cityId = loginUser.cityId
            atCity.setText(NorviRex.getApp().database.getCityName(loginUser.cityId))
        }
    }

    /**
     * Up navigation hides the keyboard before finishing; the super result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                AppUtils.hideKeyboard(this)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregisters the sync receiver added by loadCities; nulling it prevents a second unregister.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (metaDataSyncReceiver != null) {
            unregisterReceiver(metaDataSyncReceiver)
            metaDataSyncReceiver = null
        }

    }

    /**
     * Only CAMERA is requested under this code, so exactly one granted result is expected before
     * opening the camera.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                DialogUtils.showMessage(this,
                        "You need to grant camera permission to use camera")
            }
        } else {
            imagePicker!!.handleRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Cancelled picks and crops are dropped here. Successful results go to both helpers in turn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            imagePicker!!.handleActivityResult(requestCode, resultCode, data)
            imageCropper!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * openImagePicker passes this activity as the dialog listener; onRetry leads to the camera
     * path through the permission check, and onRefreshRequested to the gallery.
     */
    override fun onRetry() {
        checkCameraPermission()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker!!.restoreState(savedInstanceState)
        imageCropper!!.restoreState(savedInstanceState)
    }

    /**
     * Saves picker and cropper state so a capture or crop in progress survives recreation of the
     * activity.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.saveState(outState)
        imageCropper!!.saveState(outState)
    }

    /**
     * Builds the photo chain. A picked file is cropped to 800x800 at a 1:1 ratio. A successful
     * crop sets profilePhotoPath and shows the preview; errors show a message and leave the
     * previous photo unchanged.
     */
    private fun setupImagePicker() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setListener(object : ImagePicker.ImagePickListener {
            override fun onImagePicked(imageFile: String) {

                if (!AppUtils.isEmptyString(imageFile)) {
                    mCurrentSelectFile = File(imageFile)
                    AppLogger.d("mCurrentSelectFile ", "- $mCurrentSelectFile")
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setCropEnabled(true)
                    imageCropper!!.crop(mCurrentSelectFile)
                } else {
                    DialogUtils.showMessage(this@AddCommentatorActivityKt,
                            "select image file error")
                }

            }

            override fun onImagePickError() {
                DialogUtils.showMessage(this@AddCommentatorActivityKt, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCropListener(object : ImageCropper.ImageCropListener {
            override fun onCropResult(result: ImageCropper.CropResult, original: File?, cropped: File?, croppedUri: Uri?) {
                mCurrentSelectFile = null
                if (result == ImageCropper.CropResult.success) {
                    if (croppedUri != null && !AppUtils.isEmptyString(croppedUri.toString())) {
                        // The URI's path is stored because uploadProfilePhoto opens it as a File.
                        profilePhotoPath = croppedUri.path
                        AppUtils.loadImage(this@AddCommentatorActivityKt,
                                croppedUri, imgVPlayerProfilePicture, true, true)
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showMessage(this@AddCommentatorActivityKt, "input file error")
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showMessage(this@AddCommentatorActivityKt, "output file error")
                }

            }
        })

    }

    /**
     * Goes straight to the camera when permission is already held; otherwise it explains the need
     * first.
     */
    private fun checkCameraPermission() {
        //Check Camera Permission
        if (ContextCompat.checkSelfPermission(this@AddCommentatorActivityKt,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission()
        } else {
            openCamera()
        }
    }

    /**
     * The system permission prompt appears only when the dialog's action button is tapped; "not
     * now" just closes the dialog.
     */
    private fun requestCameraPermission() {

        val listener = View.OnClickListener { view ->
            if (view.id == com.norvirex.cau.R.id.btnAction)
                ActivityCompat.requestPermissions(this@AddCommentatorActivityKt, arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION)
        }

        AppUtils.showPermissionDialog(this@AddCommentatorActivityKt, R.drawable.camera_graphic,
                getString(R.string.permission_title), getString(R.string.camera_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now), listener, false)
    }

    /**
     * Camera captures are requested at 1000x1000 and are then cropped down to 800x800 by the
     * cropper.
     */
    private fun openCamera() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.captureFromCamera(this)
    }

    private fun openImagePicker() {

        AppUtils.showImagePickerDialog(this@AddCommentatorActivityKt,
                this@AddCommentatorActivityKt, false,
                getString(R.string.title_select_photo))

    }

    override fun onRefreshRequested() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.openGallery(this)
    }

    override fun onScrollToTop() {

    }

    override fun onDismiss() {

    }

    /**
     * With an empty city table, resets the sync time to 0, starts MetaDataIntentService (as a
     * foreground service on O and above), and waits behind a progress dialog. MetaDataSyncReceiver
     * calls loadCities again when the sync broadcast arrives.
     */
    private fun loadCities() {
        cities = NorviRex.getApp().database.activeCities
        if (cities.size == 0) {
            val preferenceStore = PreferenceStore.getInstance(this, PrefKeys.META_DATA_SYNC)
            preferenceStore!!.putLong("sync_date_time", 0.toLong())
            val intent = Intent(this, MetaDataIntentService::class.java)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            mProgressDialog = AppUtils.showProgressDialog(this@AddCommentatorActivityKt,
                    getString(R.string.loadin_meta_data), false)

            // Registered once; onDestroy unregisters it, so a sync that finishes while the screen is
            // paused is still delivered here.
            if (metaDataSyncReceiver == null) {
                metaDataSyncReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataSyncReceiver,
                        IntentFilter("intent_action_metadata_sync"))
            }
            return
        }
        // The names array runs parallel to cities and feeds the autocomplete adapter.
        val items = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            items[i] = cities[i].cityName
        }
        val adapter: ArrayAdapter<*> = ArrayAdapter<Any?>(this@AddCommentatorActivityKt,
                R.layout.raw_autocomplete_city_item,
                items)
        // Suggestions appear only after two characters have been typed.
        atCity.threshold = 2
        atCity.setAdapter(adapter)

        // The position refers to the filtered adapter, not to cities, so the chosen name is
        // matched back by case-insensitive name. The first matching city wins.
        atCity.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            for (city in cities)
                if ((adapter.getItem(i)!! as String).equals(city.cityName, ignoreCase = true)) {
                    setCityId(city.pkCityId)
                    break
                }

        }
    }

    fun setCityId(cityId: Int) {
        this.cityId = cityId
    }

    /**
     * Loads the user's existing service data of type 3, the same type sent on create and update.
     * On error it only logs, so commentator stays null and Done will create instead of update.
     */
    private fun fetchCommentatorProfile() {

        val call = NorviRex.apiService.getMyServicesData(AppUtils.getApiKey(this), NorviRex.getApp().accessToken2, 3)
        val dialog = AppUtils.showProgressDialog(this@AddCommentatorActivityKt, true)
        ApiClient.request("get_commentator", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    AppLogger.log("err $error")
                    AppUtils.dismissDialog(dialog)
                    return
                }
                val json = response!!.jsonObject
                AppLogger.log("get commentator $json")
                try {
                    // commentator is assigned before parsing, so it is non-null even if
                    // setCommentatorData throws and populateFromBookGround is skipped.
                    commentator = BookGroundModel()
                    commentator!!.setCommentatorData(json)
                    populateFromBookGround()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                AppUtils.dismissDialog(dialog)
            }
        })
    }

    /**
     * Sends service id 0 for a new entry. On success it remembers the returned id, then either
     * shows the success dialog or uploads the photo; on error the id stays unset.
     */
    private fun addCommentator() {
        val umpireRequest = AddUmpireRequest(edt_playerName.text.toString(), cityId, 0, etPhoneNumber.text.toString(), edtMatches.text.toString(), edtMonths.text.toString(), edtDay.text.toString(), edtExp.text.toString(), 3)
        val dialog = AppUtils.showProgressDialog(this@AddCommentatorActivityKt, true)
        ApiClient.request("create_scorer", NorviRex.apiService.addUmpireServices(AppUtils.getApiKey(this),
                NorviRex.getApp().accessToken2, umpireRequest), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (error != null) {
                    DialogUtils.showErrorDialog(this@AddCommentatorActivityKt, "", error.message)
                    return
                }
                val json = response!!.jsonObject
                AppLogger.log("Response$json")

                // optInt yields 0 when service_id is missing from the response.
                val serviceId = json.optInt("service_id")
                createdServiceId = serviceId
                if (AppUtils.isEmptyString(profilePhotoPath)) {
                    showSuccessAndFinish()
                } else {
                    uploadProfilePhoto(serviceId)
                }

            }
        })

    }

    /**
     * Maps the profile onto the form: edtMonths holds the price per match and edtDay the price per
     * day. Setting cityId keeps city validation consistent with the displayed name.
     */
    private fun populateFromBookGround() {
        edt_playerName.setText(commentator!!.name)
        atCity.setText(commentator!!.cityName)
        cityId = commentator!!.cityId
        etPhoneNumber.setText(commentator!!.getpMobile())
        edtMatches.setText(commentator!!.matchCount)
        edtMonths.setText(commentator!!.pricePerMatch)
        edtDay.setText(commentator!!.pricePerDay)
        edtExp.setText(commentator!!.experience)

        AppUtils.loadImage(this@AddCommentatorActivityKt, commentator!!.profilePhoto,
                imgVPlayerProfilePicture, false, false, -1,
                false, null, "s", "services_media/")
    }

    /**
     * Ignores the broadcast once the activity is finishing, so it never touches views that are
     * going away.
     */
    private inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (mProgressDialog != null) mProgressDialog?.dismiss()
                loadCities()
            }
        }
    }

    /**
     * RESULT_OK is set and the screen closes only when the dialog's action button is tapped.
     */
    private fun showSuccessAndFinish() {
        val listener = View.OnClickListener { view ->
            if (view.id == com.norvirex.cau.R.id.btnAction) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        val message = getString(R.string.success_service_add_msg)
        AppUtils.showAlertDialog(this, "", message, "", true, 2,
                getString(R.string.btn_ok), "", listener, false)
    }

    /**
     * Reuses the loaded service id. After a success message it either finishes with RESULT_OK or
     * uploads the new photo; on error it stays open for another try.
     */
    private fun updateCommentator() {

        val umpireRequest = AddUmpireRequest(edt_playerName.text.toString(), cityId,
                commentator!!.serviceId,
                etPhoneNumber.text.toString(),
                edtMatches.text.toString(), edtMonths.text.toString(),
                edtDay.text.toString(), edtExp.text.toString(), 3)

        val dialog = AppUtils.showProgressDialog(this@AddCommentatorActivityKt, true)
        ApiClient.request("update_scorer", NorviRex.apiService.updateUmpireServicesDetail(AppUtils.getApiKey(this),
                NorviRex.getApp().accessToken2, umpireRequest), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (error != null) {
                    DialogUtils.showErrorDialog(this@AddCommentatorActivityKt, "", error.message)
                    return
                }
                val json = response!!.jsonObject
                AppLogger.log("Response$json")
                DialogUtils.showSuccessMessage(this@AddCommentatorActivityKt, json.optString("message"))
                if (AppUtils.isEmptyString(profilePhotoPath)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    uploadProfilePhoto(commentator!!.serviceId)
                }


            }
        })
    }

    /**
     * Checks run in order and stop at the first failure, showing an inline or dialog error. Only
     * the per-match and per-day fees are required among the fee fields; match count and experience
     * may be empty.
     */
    private fun validateInputs(): Boolean {
        // A photo is mandatory only for a new registration, since an edit keeps the existing one.
        if (AppUtils.isEmptyString(profilePhotoPath) && !isTournamentEdit) {
            DialogUtils.showErrorDialog(this@AddCommentatorActivityKt, "", getString(R.string.error_Please_add_profile_photo))

            return false
        }

        // Trimming removes every character up to and including space, so a name of only whitespace
        // or control characters counts as empty.
        if (TextUtils.isEmpty(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            edt_playerName.requestFocus()
            return false
        }
        val name = edt_playerName.text.toString().trim { it <= ' ' }
        if (!AppUtils.isValidName(name)) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            edt_playerName.requestFocus()
            return false
        }

        val mobile = etPhoneNumber.text.toString()
        if (!AppUtils.isValidPhone(mobile)) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }
        // With min = max = 10, "98765" passes the length cap but fails here as too short.
        if (etPhoneNumber.text.toString().trim { it <= ' ' }.length > mobileMaxLength || etPhoneNumber.text.toString().trim { it <= ' ' }.length < mobileMinLength) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }

        if (TextUtils.isEmpty(atCity.text.toString().trim { it <= ' ' })) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        }
        // Typing over a selected city without picking a suggestion fails here, because the text no
        // longer matches the stored name for cityId.
        if (cityId == 0 || !atCity.text.toString().trim { it <= ' ' }.equals(
                        NorviRex.getApp().database.getCityName(cityId)?.trim { it <= ' ' }, ignoreCase = true)) {
            DialogUtils.showErrorDialog(this@AddCommentatorActivityKt, "", getString(R.string.error_Please_enter_valid_city_town))
            return false
        }

        if (TextUtils.isEmpty(edtMonths.text.toString().trim { it <= ' ' })) {
            DialogUtils.showErrorDialog(this@AddCommentatorActivityKt, "", getString(R.string.error_Please_enter_fee_match))
            return false
        }

        if (TextUtils.isEmpty(edtDay.text.toString().trim { it <= ' ' })) {
            DialogUtils.showErrorDialog(this@AddCommentatorActivityKt, "", getString(R.string.error_Please_enter_fee_day))
            return false
        }
        return true
    }

    /**
     * Uploads the cropped photo against the given service id. It uses the current user's own
     * access token, or null when no user is logged in.
     */
    private fun uploadProfilePhoto(serviceId: Int) {
        val imageFile = File(profilePhotoPath)
        // create part
        val filePart: MultipartBody.Part?
        filePart = ProgressRequestBody.createMultipartBodyPart(imageFile, null)

        val dialog = AppUtils.showProgressDialog(this@AddCommentatorActivityKt, true)

        ApiClient.request("upload_media", NorviRex.apiService.uploadMediaWithIds(AppUtils.getApiKey(this),
                if (!NorviRex.getApp().isUserMissing()) NorviRex.getApp().currentUser!!.accessToken else null,
                null, null, null, null,
                null, serviceId, null, null, null,
                null, null, null, filePart), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                // On failure createdServiceId is kept, so pressing Done again retries only this
                // upload.
                if (error != null) {
                    AppLogger.log("err $error")
                    DialogUtils.showErrorDialog(this@AddCommentatorActivityKt, "", error.message)
                    return
                }
                // The response body is only logged; success alone decides how the screen closes.
                val json = response!!.data as JsonObject
                AppLogger.log("JSON $json")

                // In edit mode the screen closes with RESULT_OK immediately; a new registration
                // shows the success dialog first.
                if (isTournamentEdit) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showSuccessAndFinish()
                }

            }
        })
    }
}
