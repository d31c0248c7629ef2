/*
 * Runs a form screen that creates a new coach for an academy or edits an existing one, with an
 * optional square profile photo. onCreate reads the academy id, the city id and an optional coach
 * from the intent, and takes the phone length limits from the cached country. The Done button
 * validates the fields, then calls createCoach or updateCoach. On success each of these either
 * finishes at once or hands off to uploadProfileImage when a cropped photo path is set. For the
 * photo, the picker's output goes into the cropper, and the cropped URI path lands in
 * profileImagePath. onScrollToTop starts the camera path and onRefreshRequested starts the gallery
 * path.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import app.core.imaging.ImageCropper
import app.core.imaging.ImagePicker
import app.search.TournamentActionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TeamPlayers
import com.google.gson.JsonObject
import java.io.File
import kotlinx.android.synthetic.main.activity_add_coach.*

class AddCoachActivityKt : BaseActivity(), TournamentActionListener {

    // Marks this activity's own camera permission request, so onRequestPermissionsResult can tell
    // it apart from the picker's requests, which are forwarded instead.
    private val cameraPermissionRequestCode = 23

    // Starts the camera path: it opens the camera if the permission is held, or shows the
    // rationale dialog first.
    override fun onScrollToTop() {
        checkCameraPermission()
    }


    // Both helpers are built in initImagePicker during onCreate, and later code dereferences them
    // with !!, so no picker path may run before onCreate has.
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    // Holds the picked file only between selection and the crop result, which always clears it.
    private var selectedFile: File? = null
    // A non-empty path means a save must be followed by an upload before the screen finishes.
    private var profileImagePath: String? = null
    private var academyId: Int = 0
    private var cityId: Int = 0
    // Null means create mode; it is set from the "extra_coaches" extra for edit mode.
    private var coach: TeamPlayers? = null
    // Set after a successful create, so a later Done tap only retries the upload instead of
    // creating the coach a second time.
    private var createdServiceId: Int? = null
    // Defaults of 10 and 10 are replaced by the country's limits; for example, max 10 and min 8
    // accept 8 to 10 trimmed characters.
    private var mobileMaxLength = 10
    private var mobileMinLength = 10

    override fun onRetry() {}

    override fun onDismiss() {}

    // Wires the picker's result straight into the cropper, which yields an 800x800, 1:1 image; a
    // blank path or a picker error only shows a message.
    private fun initImagePicker() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setListener(object : ImagePicker.ImagePickListener {
            override fun onImageSelected(imagePath: String) {
                if (!AppUtils.isEmptyString(imagePath)) {
                    selectedFile = File(imagePath)
                    Logger.logWithTag("mCurrentSelectFile ", "- $selectedFile")
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setCropEnabled(true)
                    imageCropper!!.cropImage(selectedFile)
                } else {
                    DialogUtils.showMessage(this@AddCoachActivityKt, "select image file error")
                }
            }

            override fun onImageError() {
                DialogUtils.showMessage(this@AddCoachActivityKt, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setListener(object : ImageCropper.ImageCropListener {
            override fun onCropResult(
                cropResult: ImageCropper.CropResult?,
                outImage: File?,
                inImage: File?,
                imageUri: Uri?
            ) {
                // Cleared for every crop outcome, success or error.
                selectedFile = null
                if (cropResult == ImageCropper.CropResult.success) {
                    // Only a success with a non-empty URI stores the path and shows the preview;
                    // crop results other than the two errors below are ignored.
                    if (imageUri != null && !AppUtils.isEmptyString(imageUri.toString())) {
                        profileImagePath = imageUri.path
                        AppUtils.loadImage(
                            this@AddCoachActivityKt, imageUri, imgVPlayerProfilePicture, true,
                            true
                        )
                    }
                } else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showMessage(this@AddCoachActivityKt, "input file error")
                } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showMessage(this@AddCoachActivityKt, "output file error")
                }
            }

        })
    }


    // Without the permission, the system request is made only after the user confirms the
    // rationale dialog.
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale()
        } else {
            openCamera()
        }
    }

    private fun showCameraPermissionRationale() {
        val listener = View.OnClickListener { v ->
            if (v.id == com.norvirex.cau.R.id.btnAction) {
                ActivityCompat.requestPermissions(
                    this@AddCoachActivityKt,
                    arrayOf(Manifest.permission.CAMERA),
                    cameraPermissionRequestCode
                )
            }
        }

        AppUtils.showPermissionDialog(
            this, R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            listener,
            false
        )
    }

    private fun openImageChooser() {
        AppUtils.showImageChooser(
            this@AddCoachActivityKt,
            this,
            false,
            getString(R.string.title_select_photo)
        )
    }

    // Requires coach to be non-null, so it is called only after the extra has been read.
    private fun populateCoachFields() {
        edt_playerName.setText(coach!!.name)
        etPhoneNumber.setText(coach!!.mobile)
        edtAboutCoach.setText(coach!!.playerSkills)
        AppUtils.loadImage(this@AddCoachActivityKt,
            coach!!.profilePhoto, imgVPlayerProfilePicture, true, true, -1, false, null, "m",
            "services_media/")
    }

    // The camera output is 1000x1000 before the cropper scales it to 800x800.
    private fun openCamera() {
        imagePicker!!.setOutputSize(1000, 1000)
        imagePicker!!.pickFromCamera(this)
    }

    /**
     * Creates a new coach for the academy
     */
    private fun createCoach() {

        // Passes 0 where updateCoach passes the coach's playerId.
        val request = AddCoachToAcademyRequest(
            edt_playerName.text.toString(), cityId, academyId, 0,
            etPhoneNumber.text.toString(), edtAboutCoach.text.toString()
        )

        val dialog = AppUtils.showProgressDialog(this, true)

        val call = NorviRex.apiService.addCoachServices(
            AppUtils.getUserToken(this),
            NorviRex.getInstance().accessToken2,
            request
        )

        // Uses the same tag as updateCoach.
        val tag = "create_tournament_registration"
        ApiClient.enqueue(tag, call, object : ApiCallback {
            override fun onResponse(
                errorResponse: ErrorResponse?,
                successResponse: BaseResponse?
            ) {
                AppUtils.dismissProgressDialog(dialog)
                if (errorResponse != null) {
                    DialogUtils.showMessage(this@AddCoachActivityKt, errorResponse.message)
                } else {
                    val jsonObject = successResponse!!.jsonObject
                    Logger.log("Response$jsonObject")
                    val serviceId = jsonObject.optInt("service_id")
                    // Stored before any upload, so if the upload fails, pressing Done again reuses
                    // this id rather than calling createCoach.
                    createdServiceId = serviceId

                    // With no photo, the save is complete, so the screen returns RESULT_OK right
                    // away.
                    if (AppUtils.isEmptyString(profileImagePath)) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        uploadProfileImage(serviceId)
                    }


                }

            }
        })
    }


    /**
     * Update existing coach
     */
    private fun updateCoach() {

        // Same fields as createCoach, but it carries the existing coach's playerId.
        val request = AddCoachToAcademyRequest(
            edt_playerName.text.toString(), cityId, academyId, coach!!.playerId,
            etPhoneNumber.text.toString(), edtAboutCoach.text.toString()
        )

        val dialog = AppUtils.showProgressDialog(this, true)
        val call = NorviRex.apiService.updateCoachServicesDetail(
            AppUtils.getUserToken(this),
            NorviRex.getInstance().accessToken2,
            request
        )

        val tag = "create_tournament_registration"
        ApiClient.enqueue(tag, call, object : ApiCallback {
            override fun onResponse(
                errorResponse: ErrorResponse?,
                successResponse: BaseResponse?
            ) {
                AppUtils.dismissProgressDialog(dialog)
                if (errorResponse != null) {
                    DialogUtils.showMessage(this@AddCoachActivityKt, errorResponse.message)
                } else {
                    val jsonObject = successResponse!!.jsonObject
                    Logger.log("Response$jsonObject")
                    // Shows the server's message as a success toast before the optional upload.
                    AppUtils.showToast(
                        this@AddCoachActivityKt,
                        jsonObject.optString("message"),
                        AppUtils.TOAST_SUCCESS,
                        false
                    )

                    if (AppUtils.isEmptyString(profileImagePath)) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // Uploads against the coach's playerId, whereas a create uploads against
                        // the returned service_id.
                        uploadProfileImage(coach!!.playerId)
                    }
                }
            }
        })
    }


    /**
     * Uploads the selected profile photo for the given id
     */
    private fun uploadProfileImage(reqId: Int) {
        // profileImagePath comes from the cropped URI's path and is read here as a file path.
        val selectedFile = File(this.profileImagePath)
        val video = ProgressRequestBody.createMultipartBodyPart(selectedFile, null)
        val dialog = AppUtils.showProgressDialog(this, true)
        // Only reqId and the file part are set; every other id slot is null, and the access token
        // is null when no user is present.
        val call = NorviRex.apiService.uploadMediaWithIds(
            AppUtils.getUserToken(this), if (NorviRex.getInstance().isUserMissing) null else NorviRex.getInstance().currentUser.accessToken,
            null, null, null, null, null,
            reqId, null, null, null,
            null, null, null, video
        )
        val tag = "upload_media"
        ApiClient.enqueue(tag, call, object : ApiCallback {
            override fun onResponse(
                errorResponse: ErrorResponse?,
                successResponse: BaseResponse?
            ) {
                AppUtils.dismissProgressDialog(dialog)
                if (errorResponse != null) {
                    Logger.log("err $errorResponse")
                    DialogUtils.showMessage(this@AddCoachActivityKt, errorResponse.message)
                } else {

                    val response = successResponse?.data as JsonObject
                    Logger.log("JSON $response")

                    // The screen finishes only after a successful upload; on error it stays open
                    // so Done can retry with the stored id.
                    setResult(Activity.RESULT_OK)
                    finish()

                }
            }
        })
    }

    // Checks run in order and stop at the first failure, which puts the error on the matching
    // input layout and focuses its field. Trimming removes every character up to a space, so "   "
    // fails the empty check.
    private fun validateFields(): Boolean {
        if (TextUtils.isEmpty(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            edt_playerName.requestFocus()
            return false
        } else if (!AppUtils.isValidName(edt_playerName.text.toString().trim { it <= ' ' })) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            edt_playerName.requestFocus()
            return false

        } else if (!AppUtils.isValidPhone(etPhoneNumber!!.text.toString())) {

            ilPhoneNumber!!.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber!!.requestFocus()
            return false

        } else if (etPhoneNumber!!.text.toString().trim { it <= ' ' }.length > mobileMaxLength
            || etPhoneNumber!!.text.toString().trim { it <= ' ' }.length < mobileMinLength
        ) {
            ilPhoneNumber!!.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber!!.requestFocus()
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped; each helper gets every OK result, whichever
        // request it answers.
        if (resultCode == Activity.RESULT_OK) {
            imagePicker!!.handleActivityResult(requestCode, resultCode, data)
            imageCropper!!.handleActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_coach)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0f)
        title = getString(R.string.title_add_coach)


        // Falls back to country id 1 when no user is signed in, and keeps the defaults of 10 if
        // that country is not cached.
        var countryId = 1
        if (NorviRex.getInstance().currentUser != null) {
            countryId = NorviRex.getInstance().currentUser.countryId
        }
        val country = NorviRex.getInstance().cacheManager.getCountry(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }

        // Both extras must be present and hold Int values, or the cast fails while the screen is
        // being created.
        academyId = intent.extras!!.get("extra_academy_id") as Int
        cityId = intent.extras!!.get("city_id") as Int

        // The presence of this extra switches the screen into edit mode and fills the form.
        if (intent.hasExtra("extra_coaches")) {
            coach = intent.getParcelableExtra("extra_coaches")
            populateCoachFields()
        }


        // Set after the country lookup, so typing is capped at that country's maximum.
        etPhoneNumber!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))

        // Must run before any picker, cropper or state-restore call.
        initImagePicker()

        tvAddPhoto.setOnClickListener { openImageChooser() }

        imgVPlayerProfilePicture.setOnClickListener { openImageChooser() }

        // Edit mode always calls update; create mode creates once, and after that only re-uploads.
        btnDone.setOnClickListener {
            if (validateFields()) {
                if (coach == null) {
                    val createdId = createdServiceId
                    if (createdId != null) {
                        uploadProfileImage(createdId)
                    } else {
                        createCoach()
                    }
                } else {
                    updateCoach()
                }
            }
        }

        // Closes the screen without validating or saving.
        btnSaveAndAdd.setOnClickListener {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Hides the keyboard before closing; super still receives the item.
            android.R.id.home -> {
                AppUtils.hideKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == cameraPermissionRequestCode) {
            // Opens the camera only when exactly one result comes back and it is granted.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                DialogUtils.showMessage(this, "You need to grant camera permission to use camera")
            }
        } else {
            // Any other request code belongs to the picker's own permission requests.
            imagePicker!!.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    // Opens the gallery path at 1000x1000 with no camera permission check.
    override fun onRefreshRequested() {
        imagePicker!!.setOutputSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    // Runs after onCreate, so both helpers already exist to take back their saved state.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePicker!!.restoreState(savedInstanceState)
        imageCropper!!.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.saveState(outState)
        imageCropper!!.saveState(outState)
    }
}
