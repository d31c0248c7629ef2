/*
 * Screen for registering or editing the signed-in user's scorer service: name, phone, city, fees,
 * match count, experience and a profile photo. onCreate sets the phone length limits from the
 * user's country and prepares the image picker and cropper. It fills the city autocomplete, then
 * either loads the existing service from the server (edit mode) or prefills the form from the
 * current user. Done validates the form, then creates or updates the service, and chains into a
 * photo upload when a cropped photo exists. An empty city list starts a metadata sync whose
 * broadcast re-runs setupCities. The receiver lives only between onResume and onPause. photoPath,
 * cityId, scorerModel and createdServiceId are shared across these steps and decide which path
 * Done takes.
 */
package com.norvirex.norvirex.booking

import android.Manifest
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
import app.logging.core.Logger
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
import com.norvirex.norvirex.model.User
import com.google.gson.JsonObject
import java.io.File
import kotlinx.android.synthetic.main.activity_add_scorer.*
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Open so a subclass can override serviceType and reuse the whole form. The
 * TournamentActionListener callbacks are used as the photo source actions: onRefreshRequested
 * opens the gallery and onScrollToTop starts the camera path.
 */
open class AddScorerActivityKt : BaseActivity(), TournamentActionListener {
    /** The service type this form adds and edits: 2 scorer (AddUmpireActivityKt: 1 umpire). */
    protected open val serviceType = 2

    private lateinit var imagePicker: ImagePicker
    private lateinit var imageCropper: ImageCropper
    /**
     * Path of the last successfully cropped image, or null until a crop succeeds. validateForm
     * requires it only outside edit mode, and uploadMedia reads it.
     */
    private var photoPath: String? = null
    /**
     * Source file handed from the picker to the cropper; cleared as soon as the cropper reports
     * any result.
     */
    private var selectedFile: File? = null
    /**
     * Zero means no city chosen, and validateForm rejects it.
     */
    private var cityId: Int = 0
    /**
     * Non-null only while registered, so onPause unregisters it once and setupCities registers at
     * most one.
     */
    private var syncReceiver: MetaDataSyncReceiver? = null
    /**
     * Dialog shown during the metadata sync, separate from the per-request dialogs held in locals.
     */
    private var progressDialog: ProgressDialog? = null
    private var editMode = false
    /**
     * Non-null once loadScorerData has parsed a response. Its presence, not editMode, makes Done
     * update instead of create.
     */
    private var scorerModel: BookGroundModel? = null
    /**
     * Set after a successful create, so a later Done tap (for example after a failed upload) only
     * retries the upload instead of creating a second service.
     */
    private var createdServiceId: Int? = null
    lateinit var cities: ArrayList<City>
    /**
     * Request code matched in onRequestPermissionsResult; any other code is passed to imagePicker.
     */
    private val cameraRequestCode = 23
    /**
     * Both limits default to 10 digits and are replaced by the country's limits when that country
     * is found.
     */
    private var mobileMaxLength: Int = 10
    private var mobileMinLength: Int = 10



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_scorer)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F
        title = getString(R.string.title_add_scorer)

        // Falls back to country id 1 when no user is signed in.
        val countryId = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryId else 1
        val country = NorviRex.getApp().database.getCountry(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }

        // The filter only caps typing at the maximum; the minimum is enforced later in
        // validateForm, so with min 10 a 9-digit number can be typed but is refused on Done.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etPhoneNumber.filters = filterArray


        setupImagePickers()
        setupCities()

        // The flag stays false unless the extra is present.
        if (intent.hasExtra("is_tournament_edit")) {
            editMode = intent.extras!!.getBoolean("is_tournament_edit")

        }

        if (editMode) {
            title = getString(R.string.my_scorer_profile)
            // Asynchronous: the form is filled only when the response arrives.
            loadScorerData()
        }
        tvAddPhoto.setOnClickListener {
            openPhotoPicker()
        }
        imgVPlayerProfilePicture.setOnClickListener {
            openPhotoPicker()
        }

        // After validation, three outcomes: no loaded model and no created id creates the service;
        // no model but a created id retries only the upload; a loaded model updates. The analytics
        // event is logged right after the request starts, whatever its result, and its exceptions
        // are only printed.
        btnDone.setOnClickListener {
            if (validateForm()) {
                if (scorerModel == null) {
                    val createdId = createdServiceId
                    if (createdId != null)
                        uploadMedia(createdId)
                    else
                        createScorer()
                } else
                    updateScorer()
                try {
                    AnalyticsHelper.getInstance(this).logEvent("ecosystem_register_next_click", "tabName", "SCORER")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Leaves without saving anything; the event is logged after finish() has been requested.
        btnSaveAndAdd.setOnClickListener {
            finish()
            try {
                AnalyticsHelper.getInstance(this).logEvent("ecosystem_register_cancel_click", "tabName", "SCORER")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Prefill happens only for a new registration. Setting cityId together with the city name
        // lets validateForm accept the prefilled city unchanged.
        if (!NorviRex.getApp().isUserMissing && !editMode) {
            val user: User = NorviRex.getApp().currentUser
            edt_playerName.setText(user.name)
            etPhoneNumber.setText(user.mobile)
            cityId = user.cityId
            atCity.setText(NorviRex.getApp().database.getCityName(user.cityId))
        }

    }

    /**
     * Requests the user's service data for serviceType. On an error it only logs and closes the
     * dialog, so scorerModel stays null and Done takes the create path.
     */
    fun loadScorerData() {
        val call = NorviRex.apiService.getMyServicesData(AppUtils.getApiKey(this), NorviRex.getApp().accessToken2, serviceType)
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.request("getAllRounds", call, object : ApiCallback {


            override fun onResponse(error: ErrorResponse?, resultObj: BaseResponse?) {
                if (error != null) {
                    Logger.log("err $error")
                    AppUtils.dismissProgressDialog(dialog)
                    return
                }
                val jsonObject = resultObj!!.jsonObject
                Logger.log("get umpire $jsonObject")
                try {
                    // A JSON error during parsing is printed and skips fillFormFromModel; the
                    // dialog is still dismissed below.
                    scorerModel = BookGroundModel()
                    scorerModel!!.setScorerData(jsonObject)
                    fillFormFromModel()
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                AppUtils.dismissProgressDialog(dialog)
            }
        })
    }

    /**
     * Builds the two-stage photo pipeline: a picked file goes straight to the cropper, and only a
     * successful crop sets photoPath and the preview.
     */
    private fun setupImagePickers() {
        imagePicker = ImagePicker(this)
        imagePicker.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onImagePicked(imageFile: String) {
                if (!AppUtils.isEmptyString(imageFile))
                {
                    selectedFile = File(imageFile)
                    Logger.logWithTag("mCurrentSelectFile ", "- $selectedFile")
                    // Crops are forced to a 1:1 square of at most 800x800, while the picker itself
                    // is limited to 1000x1000 before each pick.
                    imageCropper.setMaxSize(800, 800)
                    imageCropper.setAspectRatio(1, 1)
                    imageCropper.setFixAspectRatio(true)
                    imageCropper.startCrop(selectedFile)

                } else {
                    DialogUtils.showMessage(this@AddScorerActivityKt, "select image file error")
                }
            }

            override fun onImagePickError() {
                DialogUtils.showMessage(this@AddScorerActivityKt, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper.setImageCropListener(object : ImageCropper.ImageCropListener {
            // Any result clears selectedFile. Success with a non-empty Uri stores its path and
            // shows the preview. Results other than the three handled here show nothing.
            override fun onImageCropped(result: ImageCropper.CropResult?, sourceFile: File?, croppedFile: File?, imageUri: Uri?) {

                selectedFile = null
                if (result == ImageCropper.CropResult.success) {
                    if (imageUri != null) {
                        if (!AppUtils.isEmptyString(imageUri.toString())) {
                            photoPath = imageUri.path
                            AppUtils.loadImageFromUri(this@AddScorerActivityKt, imageUri, imgVPlayerProfilePicture, true, true)
                        }
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showMessage(this@AddScorerActivityKt, "input file error")
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showMessage(this@AddScorerActivityKt, "output file error")
                }
            }
        })
    }

    /**
     * Gallery path: sets the size limit, then picks; the crop listener finishes the chain.
     */
    override fun onRefreshRequested() {
        imagePicker.setMaxSize(1000, 1000)
        imagePicker.pickFromGallery(this)
    }

    private fun openPhotoPicker() {
        AppUtils.showImagePickerDialog(this, this, false, getString(R.string.title_select_photo))
    }


    /**
     * Camera path: goes through the permission check before the camera opens.
     */
    override fun onScrollToTop() {
        checkCameraPermission()
    }

    override fun onRetry() {
    }

    override fun onDismiss() {
    }

    /**
     * Reads the active cities from the local database. An empty list resets the stored sync time
     * to 0, starts MetaDataIntentService and waits behind a non-cancelable dialog for the sync
     * broadcast, which calls this method again.
     */
    private fun setupCities() {
        cities = NorviRex.getApp().database.activeCities

        val cityCount = cities.size
        if (cityCount == 0) {
            val prefs = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
            prefs!!.putLong("sync_date_time", 0L)
            val intentService = Intent(this, MetaDataIntentService::class.java)
            // From Android O a service started while the app may be in the background must use
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentService)
            } else {
                startService(intentService)
            }
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)
            if (syncReceiver == null) {
                syncReceiver = MetaDataSyncReceiver()
                val intentFilter = IntentFilter("intent_action_metadata_sync")
                registerReceiver(syncReceiver, intentFilter)
            }
            // The adapter is not built on this pass; the receiver's call to setupCities builds it
            // once cities exist.
            return
        }

        val arrayCity = arrayOfNulls<String>(cities.size)

        for (i in cities.indices) {
            arrayCity[i] = cities[i].cityName
        }

        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, arrayCity)
        // Suggestions appear after two typed characters.
        atCity.threshold = 2
        atCity.setAdapter(adapter)
        // Maps the picked name back to its id with a case-insensitive match, and the first
        // matching city wins. Typing a name without picking a suggestion leaves cityId at its
        // previous value, which validation refuses unless the typed name is that city's.
        atCity.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            for (city in cities) {
                if (adapter.getItem(position)!!.equals(city.cityName, ignoreCase = true)) {
                    setCityId(city.pkCityId)
                    break
                }
            }

        }
    }


    /**
     * Public setter for the city id chosen in the autocomplete.
     */
    fun setCityId(cityId: Int) {
        this.cityId = cityId
    }

    /**
     * Checks run in order and the first failure shows its message and stops. The order is: photo
     * (new registrations only), name presence and format, phone format, phone length, city, fee
     * per match, then fee per day. Match count and experience are not checked.
     */
    private fun validateForm(): Boolean {
        if (AppUtils.isEmptyString(photoPath) && !editMode) {
            DialogUtils.showErrorDialog(this, "", getString(R.string.error_Please_add_profile_photo))
            return false
        }

        val ptName = edt_playerName.text.toString().trim()
        if (TextUtils.isEmpty(ptName)) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            edt_playerName.requestFocus()
            return false
        } else if (!AppUtils.isValidName(ptName)) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            edt_playerName.requestFocus()
            return false
        }
        var phoneNumber: String = etPhoneNumber.text.toString()
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }

        // The length is taken after trimming and must lie in [mobileMinLength, mobileMaxLength];
        // with limits 8 and 12, a 7-digit number fails here.
        if (phoneNumber.trim().length > mobileMaxLength || phoneNumber.trim().length < mobileMinLength) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }
        val city = atCity.text.toString().trim()
        if (TextUtils.isEmpty(city)) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        } else if (cityId == 0 || !city.equals(NorviRex.getApp().database.getCityName(cityId)?.trim(), true)) {
            DialogUtils.showErrorDialog(this, "", getString(R.string.error_Please_enter_valid_city_town))
            return false
        }

        // edtMonths holds the fee per match, as createScorer and fillFormFromModel also treat it.
        val feePerMatch = edtMonths.text.toString().trim()
        if (TextUtils.isEmpty(feePerMatch)) {
            DialogUtils.showErrorDialog(this, "", getString(R.string.error_Please_enter_fee_match))
            return false
        }
        val feePerDay = edtDay.text.toString().trim()
        if (TextUtils.isEmpty(feePerDay)) {
            DialogUtils.showErrorDialog(this, "", getString(R.string.error_Please_enter_fee_day))
            return false
        }

        return true
    }

    /**
     * Receives the metadata sync broadcast. It does nothing once the activity is finishing;
     * otherwise it closes the sync dialog and rebuilds the city list. If the list is still empty,
     * the sync starts again but no second receiver is registered.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isFinishing) {
                return
            }
            if (progressDialog != null) {
                progressDialog?.dismiss()
            }
            setupCities()
        }
    }

    /**
     * Read by uploadMedia to choose between finishing and the success dialog.
     */
    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * Without camera permission the explanation dialog is shown first, and the system request is
     * made only from its action button; "not now" does nothing.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showCameraRationale()
        } else {
            launchCamera()
        }
    }

    private fun showCameraRationale() {
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), cameraRequestCode)
            }
        }
        AppUtils.showPermissionDialog(this, R.drawable.camera_graphic, getString(R.string.permission_title),
                getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                listener, false)
    }

    private fun launchCamera() {
        imagePicker.setMaxSize(1000, 1000)
        imagePicker.pickFromCamera(this)
    }

    /**
     * Sends service id 0 to create a new service. On success it stores the returned service_id
     * (optInt gives 0 when absent), then uploads the photo or, if there is none, shows the success
     * dialog.
     */
    private fun createScorer() {
        val playerName = edt_playerName.text.toString()
        val mobile = etPhoneNumber.text.toString()
        val matches = edtMatches.text.toString()
        val feePerMatch = edtMonths.text.toString()
        val feePerDay = edtDay.text.toString()
        val exp = edtExp.text.toString()
        val request = AddUmpireRequest(playerName, cityId, 0, mobile, matches, feePerMatch, feePerDay, exp, serviceType)
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.request("create_scorer", NorviRex.apiService.addUmpireServices(
            AppUtils.getApiKey(this), NorviRex.getApp().accessToken2, request
            ), object :
                ApiCallback {
            override fun onResponse(error: ErrorResponse?, resultObj: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)

                if (error != null) {
                    DialogUtils.showErrorDialog(this@AddScorerActivityKt, "", error.message)
                    return
                }
                val jsonObj: JSONObject = resultObj!!.jsonObject
                Logger.log("Response" + jsonObj)
                var serviceId = jsonObj.optInt("service_id")
                createdServiceId = serviceId

                if (AppUtils.isEmptyString(photoPath)) {
                    showSuccessMessage()
                } else {
                    uploadMedia(serviceId)
                }
            }
        })
    }

    /**
     * Same request as createScorer but with the loaded serviceId, sent to the update endpoint. On
     * success it shows the server message, then finishes with RESULT_OK or, when a new photo was
     * cropped, uploads it first.
     */
    private fun updateScorer() {
        val playerName = edt_playerName.text.toString()
        val serviceId = scorerModel!!.serviceId

        val mobile = etPhoneNumber.text.toString()
        val matches = edtMatches.text.toString()
        val feePerMatch = edtMonths.text.toString()
        val feePerDay = edtDay.text.toString()
        val exp = edtExp.text.toString()
        val request = AddUmpireRequest(playerName, cityId, serviceId, mobile, matches, feePerMatch, feePerDay, exp, serviceType)
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.request("update_scorer", NorviRex.apiService.updateUmpireServicesDetail(
            AppUtils.getApiKey(this), NorviRex.getApp().accessToken2, request
            ), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, resultObj: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)

                if (error != null) {
                    DialogUtils.showErrorDialog(this@AddScorerActivityKt, "", error.message)
                    return
                }
                val jsonObj: JSONObject = resultObj!!.jsonObject
                Logger.log("Response$jsonObj")
                val message = jsonObj.optString("message")
                DialogUtils.showSuccessMessage(this@AddScorerActivityKt, message)

                if (AppUtils.isEmptyString(photoPath)) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    val serviceId = scorerModel!!.serviceId
                    uploadMedia(serviceId)
                }
            }
        })

    }

    /**
     * Uploads the cropped file as a multipart part tied only to serviceId, with every other id
     * slot null. The token comes from the current user, or is null when the user is missing. On
     * error the form stays open, so Done can retry. On success, edit mode finishes with RESULT_OK
     * and a new registration shows the success dialog.
     */
    private fun uploadMedia(serviceId: Int) {
        val file = File(photoPath)
        var filePart: MultipartBody.Part? = ProgressRequestBody.createMultipartBodyPart(file, null)
        val progressDialog = AppUtils.showProgressDialog(this, true)
        var accessToken: String? = null
        if (!NorviRex.getApp().isUserMissing) {
            val user: User = NorviRex.getApp().currentUser
            accessToken = user.accessToken
        }
        ApiClient.request("upload_media", NorviRex.apiService.uploadMediaWithIds(AppUtils.getApiKey(this), accessToken, null, null, null, null, null, serviceId, null, null, null, null, null, null, filePart), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, resultObj: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (error != null) {
                    Logger.log("err $error")
                    DialogUtils.showErrorDialog(this@AddScorerActivityKt, "", error.message)
                    return
                }
                Logger.log("JSON " + resultObj!!.data as JsonObject)
                if (isEditMode()) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    showSuccessMessage()
                }
            }
        })

    }

    /**
     * Copies the loaded model into the form, including cityId, so the server's city passes
     * validation unchanged. The server photo is only displayed: photoPath stays null, so an update
     * skips the upload unless a new photo is cropped.
     */
    private fun fillFormFromModel() {
        val data = this.scorerModel
        edt_playerName.setText(data!!.name)
        atCity.setText(data.cityName)
        cityId = data.cityId

        etPhoneNumber.setText(data.getpMobile())
        edtMatches.setText(data.matchCount)
        edtMonths.setText(data.pricePerMatch)
        edtDay.setText(data.pricePerDay)
        edtExp.setText(data.experience)
        val img = data.profilePhoto

        AppUtils.loadImage(this, img, imgVPlayerProfilePicture, false, false, -1, false, null, "s", "services_media/")
    }

    /**
     * Non-cancelable dialog; its OK button sets RESULT_OK and closes the screen.
     */
    private fun showSuccessMessage() {
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        AppUtils.showAlertDialog(this, "", getString(R.string.success_service_add_msg), "",
                false, 2, getString(R.string.btn_ok), "", listener, false)
    }

    /**
     * Only RESULT_OK results reach the helpers, so a cancelled pick or crop changes nothing. Both
     * helpers receive every OK result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            imagePicker.handleActivityResult(requestCode, resultCode, data)
            imageCropper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraRequestCode) {
            // Exactly one granted result opens the camera; a denial or an empty result shows a
            // message.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                DialogUtils.showMessage(this, "You need to grant camera permission to use camera")
            }
        } else {
            imagePicker.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Only picker and cropper state is saved; photoPath, cityId and createdServiceId are not
     * included.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker.saveState(outState)
        imageCropper.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker.restoreState(savedInstanceState)
        imageCropper.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A sync still pending from before the pause has lost its receiver, so the cities are
        // set up again, which registers a new receiver if they are still missing.
        if (syncReceiver == null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            setupCities()
        }
    }

    override fun onPause() {
        super.onPause()
        // The receiver is released when the screen pauses. If this happens before the sync
        // finishes, onResume runs setupCities again.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    /**
     * Hides the keyboard before closing, and still passes the item on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
