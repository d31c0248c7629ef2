/*
 * Lets a marketplace seller edit their profile: it fills the form from the MarketPlaceProfileModel
 * passed in the "seller_info" extra, validates the fields and sends an update request, then
 * returns the changed model as the activity result. A photo change runs in a fixed order: the
 * image is picked from the gallery or camera through ImagePicker, squared by ImageCropper, and
 * then uploaded at once. The uploaded URL is stored in the same shared model. The city field
 * autocompletes from the local database's active cities. When that list is empty, a metadata sync
 * service is started and the screen waits on a broadcast or onResume to build the list again.
 */
package com.norvirex.norvirex.marketplace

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
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.AnalyticsHelper
import app.search.TournamentActionListener

import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.core.imaging.ImageCropper
import app.core.imaging.ImagePicker
import app.logging.core.Logger

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.UpdateSellerProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.google.gson.JsonObject

import java.io.File

import kotlinx.android.synthetic.main.raw_my_profile_info.*

import org.json.JSONException
import org.json.JSONObject

class EditSellerProfileActivityKt : BaseActivity(), TournamentActionListener {
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked file only between the pick and the crop result; every crop result clears
     * it.
     */
    private var selectedFile: File? = null
    /**
     * Path of the last cropped image. A non-null value makes onBackPressed return the model.
     */
    private var selectedImagePath: String? = null
    /**
     * Set only after an upload response parses. It also makes onBackPressed return the model.
     */
    private var photoUploaded = false
    private var sellerProfile: MarketPlaceProfileModel? = null
    /**
     * Non-null only while registered. onPause unregisters it and nulls it.
     */
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    /**
     * Progress dialog of a pending metadata sync. onResume reads whether it is showing to tell
     * that a sync is still outstanding.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Only this request code is handled here. All other permission results go to imagePicker.
     */
    private val cameraPermissionRequestCode = 23
    /**
     * Starts at 1 and is replaced by the model's city, by an autocomplete pick and, finally, by
     * the name lookup in submitSellerProfile.
     */
    private var cityId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_my_profile_info)
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
        }

        title = getString(R.string.edit_profile)

        // The profile is read before loadCities runs inside it, because the city list preselects
        // the entry whose id matches the cityId taken from the model.
        loadSellerData()
        initImageTools()
        bindClickListeners()
    }

    override fun onStop() {
        // The upload and update requests are started under the same tags in uploadProfilePhoto and
        // submitSellerProfile, so leaving the screen cancels them by tag.
        ApiClient.cancelRequest("get_team_profile")
        ApiClient.cancelRequest("upload_media")
        ApiClient.cancelRequest("updateSellerProfile")
        super.onStop()
    }

    private fun bindClickListeners() {
        // The previous path is cleared. A photo that was already uploaded is still returned when
        // backing out.
        imgVPlayerProfilePicture.setOnClickListener {
            selectedImagePath = null
            showImageSourceDialog()
        }

        btnUpdate.setOnClickListener {
            if (validateForm()) {
                submitSellerProfile()
            }
        }
    }

    private fun scrollToView(view: View) {
        // Posting defers the scroll until pending layout is done, so view.bottom holds the
        // measured position.
        nestedScrollView.post { nestedScrollView.scrollTo(0, view.bottom) }
    }

    private fun initImageTools() {
        imagePicker = ImagePicker(this).apply {
            setListener(object : ImagePicker.ImagePickListener {
                override fun onImagePicked(file: String) {
                    if (!AppUtils.isEmptyString(file)) {
                        selectedFile = File(file)
                        Logger.debug("mCurrentSelectFile ", "- $selectedFile")

                        // imageCropper is assigned later in this same method, before any pick can
                        // deliver, so it is set by the time a pick arrives. The picker asks for
                        // 1000x1000, and the crop reduces that to an 800x800 square.
                        imageCropper!!.apply {
                            setOutputSize(800, 800)
                            setAspectRatio(1, 1)
                            setFixAspectRatio(true)
                            start(selectedFile)
                        }
                    } else {
                        DialogUtils.showMessage(
                            this@EditSellerProfileActivityKt,
                            "select image file error"
                        )
                    }
                }

                override fun onError() {
                    DialogUtils.showMessage(
                        this@EditSellerProfileActivityKt,
                        "select image file error"
                    )
                }
            })
        }

        imageCropper = ImageCropper(this).apply {
            setCropListener(object : ImageCropper.ImageCropListener {
                override fun onCropResult(
                    cropResult: ImageCropper.CropResult?,
                    oldFile: File?,
                    newFile: File?,
                    newFileUri: Uri?
                ) {
                    // Cleared on every result, success or failure, because the crop has consumed
                    // the picked file.
                    selectedFile = null
                    if (cropResult == ImageCropper.CropResult.success) {
                        // Only a non-empty URI leads to an upload. Its path becomes
                        // selectedImagePath, which uploadProfilePhoto reads.
                        if (newFileUri != null && !AppUtils.isEmptyString(newFileUri.toString())) {
                            selectedImagePath = newFileUri.path
                            uploadProfilePhoto()

                            AppUtils.loadImageFromUri(
                                this@EditSellerProfileActivityKt,
                                newFileUri,
                                imgVPlayerProfilePicture,
                                true,
                                true
                            )
                        }
                    } else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                        DialogUtils.showMessage(
                            this@EditSellerProfileActivityKt,
                            "input file error"
                        )
                    } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                        DialogUtils.showMessage(
                            this@EditSellerProfileActivityKt,
                            "output file error"
                        )
                    }
                }
            })
        }
    }

    private fun loadSellerData() {
        // Without the extra, sellerProfile stays null: the form is left empty, the photo row is
        // not made visible here, and cityId keeps its default of 1.
        if (intent != null && intent.hasExtra("seller_info")) {
            sellerProfile = intent.extras!!.get("seller_info") as MarketPlaceProfileModel?
        }

        sellerProfile?.let {
            rltProfilePhoto.visibility = View.VISIBLE
            // Fails fast with an exception if the seller model has no id. The cityId read below does
            // the same for a missing cityId.
            it.sellerId!!
            // Trims every character with a code at or below a space, which covers whitespace and
            // control characters.
            val name = it.name?.trim { c -> c <= ' ' }
            edtName.setText(name)
            // Puts the cursor at the end of the name.
            edtName.setSelection(edtName.text.toString().length)
            edtEmail.setText(it.email)
            edtMobile.setText(it.mobile)
            edtWebsite.setText(it.website)
            // The mobile number cannot be edited, but its text is still sent in the update
            // request.
            edtMobile.apply {
                isFocusable = false
                isEnabled = false
            }
            cityId = it.cityId!!

            if (AppUtils.isEmptyString(it.profilePhoto)) {
                imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    this,
                    it.profilePhoto,
                    imgVPlayerProfilePicture,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    if (it.isUserProfilePhoto != null && it.isUserProfilePhoto!!.toInt() == 1) "user_profile/" else "marketplace_seller/"
                )
            }
        }

        // Runs even without a profile. In that case cityId is still 1, so the city with primary
        // key 1, if present, is preselected.
        loadCities()
        rtlDOB.visibility = View.GONE
        ilWebsite.visibility = View.VISIBLE
        lnrPlayerInfo.visibility = View.GONE
    }

    private fun validateForm(): Boolean {
        // The network is checked first, so no field error is shown while offline. Each check after
        // that stops at its first failure and shows one message.
        if (!AppUtils.isNetworkAvailable(this)) {
            val noInternetMessage = getString(R.string.alert_no_internet_found)
            DialogUtils.showMessage(this, noInternetMessage)
            return false
        }

        val error: String
        if (AppUtils.isEmptyString(edtName.text.toString())) {
            error = getString(R.string.error_please_enter_name)
            DialogUtils.showMessage(this, error)
            return false
        }

        if (!AppUtils.isValidName(edtName.text.toString())) {
            scrollToView(edtName)
            edtName.requestFocus()
            error = getString(R.string.error_please_valid_name)
            DialogUtils.showMessage(this, error)
            return false
        }

        // Email is optional. An empty field passes, and only non-empty text must be a valid
        // address.
        if (!AppUtils.isEmptyString(edtEmail.text.toString()) && !AppUtils.isValidEmail(
                edtEmail.text.toString()
            )
        ) {
            error = getString(R.string.error_please_enter_valid_email)
            DialogUtils.showMessage(this, error)
            return false
        }

        // A lookup result of 0 means the typed name is not in the city table. For example, a name
        // typed without picking a suggestion and spelled differently from the table fails here.
        if (AppUtils.isEmptyString(edtLocation.text.toString()) || NorviRex.getApp().database.getCityIdByName(
                edtLocation.text.toString()
            ) == 0
        ) {
            error = getString(R.string.error_please_enter_valid_location)
            DialogUtils.showMessage(this, error)
            return false
        }

        return true
    }

    private fun checkCameraPermission() {
        // Without the permission, the rationale dialog is shown first. The system request is made
        // only when its action button is clicked.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraPermissionRationale()
        } else {
            startCameraCapture()
        }
    }

    private fun showCameraPermissionRationale() {
        val clickListener = View.OnClickListener { view ->
            when (view.id) {
                // The button id comes from the com.norvirex.cau resources, not from this module's
                // R.
                com.norvirex.cau.R.id.btnAction ->
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        cameraPermissionRequestCode
                    )
            }
        }
        AppUtils.showPermissionDialog(
            this,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            clickListener, false
        )
    }

    private fun showImageSourceDialog() {
        AppUtils.showImageChooser(this, this, false, getString(R.string.title_select_photo))
    }

    override fun onRefreshRequested() {
        // Gallery path. The chooser is given this activity as its listener, and the crop step
        // later reduces the 1000x1000 result to 800x800.
        imagePicker!!.apply {
            setSize(1000, 1000)
            pickFromGallery(this@EditSellerProfileActivityKt)
        }
    }

    private fun loadCities() {
        val cities = NorviRex.getApp().database.activeCities
        val citySize = cities.size
        // An empty city table means metadata is missing. The stored sync time is reset to 0 and
        // the sync service is started.
        if (citySize == 0) {
            PreferenceStore.getInstance(this, PrefKeys.syncDateTime)!!.putLong(
                "sync_date_time",
                0
            )

            //Start sync services to sync metadata from server
            val syncIntent = Intent(this, MetaDataIntentService::class.java)
            // From Android O on, a service started while the app may be in the background has to
            // be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(syncIntent)
            } else {
                startService(syncIntent)
            }

            progressDialog =
                AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)

            // Registers only once. The null check keeps repeat calls from adding a second
            // receiver.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(
                    metaDataReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
            // No adapter is built yet. The receiver or onResume calls loadCities again after the
            // sync. If the table is still empty then, the same sync starts again.
            return
        }

        // citiesName is indexed the same as cities, and the adapter shows these names.
        val citiesName = arrayOfNulls<String>(citySize)
        for (i in 0 until citySize) {
            citiesName[i] = cities[i].cityName
            // Preselects the city whose primary key equals cityId and puts the cursor after its
            // name.
            if (cities[i].pkCityId == cityId) {
                edtLocation.setText(cities[i].cityName)
                cityId = cities[i].pkCityId
                edtLocation.setSelection(cities[i].cityName.length)
            }
        }

        val adapterCities =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, citiesName)
        // Suggestions appear after two typed characters.
        edtLocation.threshold = 2
        edtLocation.setAdapter(adapterCities)

        // The clicked name is compared with each city, ignoring case. If two cities share a name,
        // the last one in the list sets cityId.
        edtLocation.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                for (city in cities) {
                    if (adapterCities.getItem(position)!!.equals(
                            city.cityName,
                            true
                        )
                    ) {
                        cityId = city.pkCityId
                    }
                }
            }
    }

    private fun startCameraCapture() {
        imagePicker!!.apply {
            setSize(1000, 1000)
            pickFromCamera(this@EditSellerProfileActivityKt)
        }
    }

    private fun submitSellerProfile() {
        AnalyticsHelper.getInstance(this).trackProperty("City", edtLocation.text.toString())
        // cityId is recomputed from the typed text at submit time. validateForm has already
        // rejected names that resolve to 0.
        cityId = NorviRex.getApp().database.getCityIdByName(edtLocation.text.toString())
        // A missing profile sends -1 as the seller id. The name is trimmed like the loaded name,
        // and cityId is sent as a string.
        val sellerRequest = UpdateSellerProfileRequest(
            sellerProfile?.sellerId ?: -1,
            edtName.text.toString().run { if (!TextUtils.isEmpty(this)) trim { it <= ' ' } else this },
            "$cityId",
            edtMobile.text.toString(),
            edtEmail.text.toString(),
            edtWebsite.text.toString()
        )
        val dialog = AppUtils.showProgressDialog(this, true)

        ApiClient.execute("updateSellerProfile",
            NorviRex.apiService.updateSellerProfile(
                AppUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2,
                sellerRequest
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is dismissed first, in both the error and success branches.
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.log("err $error")
                        DialogUtils.showMessage(this@EditSellerProfileActivityKt, error.message)
                    } else {
                        // The Gson JsonObject is re-parsed as an org.json object to read
                        // "message". optString gives an empty string when the key is absent.
                        val jsonObject = response!!.data as JsonObject
                        Logger.log("JSON $jsonObject")
                        try {
                            val aPostObj = JSONObject(jsonObject.toString())
                            AppUtils.showToast(
                                this@EditSellerProfileActivityKt,
                                aPostObj.optString("message"),
                                AppUtils.TOAST_SUCCESS,
                                false
                            )
                            // The shared model is updated and returned only when the screen had a
                            // profile. finish runs either way, so without a profile no result is
                            // set.
                            val model = sellerProfile
                            if (model != null) {
                                val data = Intent()
                                // The model keeps the untrimmed name text, while the request sent
                                // a trimmed copy.
                                model.name = edtName.text.toString()
                                model.cityId = cityId
                                model.cityName = edtLocation.text.toString()
                                model.email = edtEmail.text.toString()
                                model.mobile = edtMobile.text.toString()
                                model.website = edtWebsite.text.toString()
                                data.putExtra("seller_info", sellerProfile)
                                setResult(Activity.RESULT_OK, data)
                            }
                            finish()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both helpers receive every OK result. Cancelled or failed results reach neither.
        if (Activity.RESULT_OK == resultCode) {
            imagePicker!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun uploadProfilePhoto() {
        // selectedImagePath is set by the crop callback just before this call.
        val dataFile = File(selectedImagePath)
        val requestFile = ProgressRequestBody.createMultipartBodyPart(dataFile, null)

        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("upload_media",
            NorviRex.apiService.uploadMediaWithIds(
                AppUtils.getSessionToken(this),
                if (NorviRex.getApp().isUserMissing) null else NorviRex.getApp().currentUser!!.accessToken,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                sellerProfile?.sellerId,
                null,
                requestFile
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Example: if the crop succeeds and this upload fails, selectedImagePath stays
                    // set and photoUploaded stays false. Backing out still returns the model with
                    // its old photo URL.
                    AppUtils.dismissDialog(dialog)
                    if (error != null) {
                        Logger.log("err $error")
                        DialogUtils.showMessage(this@EditSellerProfileActivityKt, error.message)
                    } else {
                        val jsonObject = response!!.data as JsonObject
                        Logger.log("uploadPlayerProfilePic $jsonObject")
                        try {
                            val aPostObj = JSONObject(jsonObject.toString())
                            // The returned "url" replaces the model's photo, or becomes an empty
                            // string if absent. photoUploaded is set even when there is no model.
                            sellerProfile?.profilePhoto = aPostObj.optString("url")
                            photoUploaded = true
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == cameraPermissionRequestCode) {
            // Granted only when exactly one result comes back and it is PERMISSION_GRANTED.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraCapture()
            } else {
                DialogUtils.showMessage(this, "You need to grant camera permission to use camera")
            }
        } else {
            // Other request codes belong to the picker's own permission requests.
            imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * No action for this listener callback.
     */
    override fun onRetry() {
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onCreate has already created both helpers before restore runs. Their pending pick or
        // crop state survives recreation.
        imagePicker!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved together with the helpers, so the restore order matches.
        imagePicker!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    /**
     * No action for this listener callback.
     */
    override fun onDismiss() {
    }

    override fun onScrollToTop() {
        // Camera path, through the permission check.
        checkCameraPermission()
    }

    override fun onBackPressed() {
        // A chosen or uploaded photo returns the model as RESULT_OK. Otherwise the screen finishes
        // without setting a result, and super is never called.
        if (selectedImagePath != null || photoUploaded) {
            val data = Intent()
            data.putExtra("seller_info", sellerProfile)
            setResult(Activity.RESULT_OK, data)
            AppUtils.finishActivity(this)
        } else {
            AppUtils.finishActivity(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up button hides the keyboard and reuses the back logic. The call still falls
                // through to super.
                AppUtils.hideKeyboard(this)
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The receiver is unregistered in onPause and the field is cleared, so the registration check
     * in loadCities can register it again. If the sync finishes while the screen is paused, that
     * broadcast is missed, so onResume runs loadCities again while the sync is still pending.
     */
    override fun onResume() {
        super.onResume()
        // On the first resume after onCreate the receiver is still registered, so this is skipped.
        // It runs only after onPause dropped the receiver while the sync dialog stayed up.
        if (metaDataReceiver == null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            loadCities()
        }
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws for a receiver that is not registered, so only a non-null
        // field is unregistered.
        if (metaDataReceiver != null) {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    private inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast with the sync action rebuilds the list unless the activity is
            // finishing. Its extras are ignored.
            if (!isFinishing) {
                progressDialog?.dismiss()
                loadCities()
            }
        }
    }
}
