/*
 * Lets the user edit a tournament organiser's profile: name, cities, an about text, whether
 * contact is allowed, and a profile photo. The organiser either arrives as a parcelable extra or
 * is fetched by ecosystem id, and populateFields then copies the model into the views. City
 * suggestions come from the local database's active cities. When that list is empty, a metadata
 * sync service is started, and SyncCompleteReceiver, onResume and the shared progressDialog field
 * wait for it to finish. Saving first validates the input and posts the details as JSON. If the
 * picker-to-cropper flow stored a new photo path, the photo is uploaded before the screen finishes
 * with RESULT_OK.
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
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.core.imaging.ImageCropper
import app.core.imaging.ImagePicker
import app.logging.core.Logger
import com.norvirex.android.view.MultiAutoCompleteTextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.City
import com.google.gson.JsonObject
import app.search.TournamentActionListener
import kotlinx.android.synthetic.main.activity_update_organiser.*
import org.json.JSONException
import java.io.File

/**
 * The TournamentActionListener callbacks connect the image chooser to this screen:
 * onRefreshRequested opens the camera, and onRetry goes through the camera permission check.
 */
class UpdateOrganiserActivityKt : BaseActivity(), TournamentActionListener {
    
    /**
     * Built in setupCities from the names of the cities list, in the same order.
     */
    private var cityAdapter: ArrayAdapter<String>? = null
    /**
     * Organiser being edited. populateFields and updateOrganiserDetails dereference it with !!, so
     * it must be set before either runs.
     */
    private var organiser: BookGroundModel? = null
    /**
     * Non-null only while registered. onPause unregisters it and sets it back to null, and the
     * null checks elsewhere rely on that so the receiver is never registered twice.
     */
    private var syncReceiver: SyncCompleteReceiver? = null
    /**
     * Holds only the metadata-sync dialog. onResume reads isShowing to tell whether a sync is
     * still awaited. The network calls use local dialogs that shadow this field.
     */
    private var progressDialog: ProgressDialog? = null

    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Path of the last successfully cropped image. When it is empty, saving skips the photo
     * upload.
     */
    private var filePath: String? = null
    /**
     * Request code for the camera permission. Results with any other code are forwarded to
     * imagePicker.
     */
    private val cameraRequestCode = 23
    /**
     * Picked file handed to the cropper. It is cleared again as soon as a crop result arrives.
     */
    private var selectedFile: File? = null
    /**
     * Passed as the organiser id when fetching details. It keeps 0 unless the intent supplies the
     * extra.
     */
    private var ecosystemId: Int? = 0
    /**
     * Replaced by setupCities. getCityIds uses it to turn typed city names into ids.
     */
    private var cities: ArrayList<City>? = ArrayList<City>()

    /**
     * Camera output is capped at 1000x1000. The result comes back through onActivityResult into
     * imagePicker, whose listener then starts the cropper.
     */
    override fun onRefreshRequested() {
        imagePicker!!.setOutputSize(1000, 1000)
        imagePicker!!.pickFromCamera(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_organiser)

        title = getString(R.string.edit_profile)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f


        // If both extras are present, the parcelable organiser wins. If neither is present, no
        // fields are filled.
        if (intent.hasExtra("ORGANIZER")) {
            organiser = intent.getParcelableExtra("ORGANIZER")
            populateFields()
        } else if (intent.hasExtra("ecosystemId")) {
            val b = intent.extras
            ecosystemId = b!!.getInt("ecosystemId", 0)
            // The fetch is asynchronous, so populateFields runs later, after the views and cities
            // below are set up.
            fetchOrganiserDetails()
        }
        setupCities()
        // Both helpers must exist before any activity result, permission result or saved state is
        // forwarded to them.
        setupImageHelpers()
        setupListeners()
    }

    fun setupImageHelpers() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setImagePickListener(object : ImagePicker.ImagePickListener {

            override fun onImagePicked(imageName: String) {
                // imageCropper is assigned further down in this method. This listener only runs
                // after a pick, so the cropper exists by then.
                if (!AppUtils.isEmptyString(imageName)) {
                    selectedFile = File(imageName)
                    Logger.debug("mCurrentSelectFile ", "- $selectedFile")
                    // The crop is a 1:1 square of 800x800, smaller than the 1000x1000 picker
                    // output.
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setCropEnabled(true)
                    imageCropper!!.start(selectedFile)
                } else {
                    DialogUtils.showError(this@UpdateOrganiserActivityKt, "select image file error")
                }
            }

            override fun onPickFailed() {
                DialogUtils.showError(this@UpdateOrganiserActivityKt, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setImageCropListener(object : ImageCropper.ImageCropListener {
            override fun onCropResult(
                result: ImageCropper.CropResult,
                inputFile: File?,
                outputFile: File?,
                outputFileUri: Uri?
            ) {
                // Cleared whatever the result is, so a failed crop needs a fresh pick.
                selectedFile = null
                if (result == ImageCropper.CropResult.success) {
                    if (outputFileUri != null) {
                        if (!AppUtils.isEmptyString(outputFileUri.toString())) {
                            // Only set after a successful, non-empty crop. After an error result,
                            // any earlier successful path is kept and will still be uploaded.
                            filePath = outputFileUri.path

                            // Shows a preview only. The upload waits until the user presses Update
                            // and the details call succeeds.
                            AppUtils.loadImage(
                                this@UpdateOrganiserActivityKt,
                                outputFileUri,
                                imgVPlayerProfilePicture,
                                true,
                                true
                            )

                        }
                    }

                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showError(this@UpdateOrganiserActivityKt, "input file error")
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showError(this@UpdateOrganiserActivityKt, "output file error")
                }
            }
        })

    }

    fun setupListeners() {
        // Picking a suggestion rewrites the field without duplicates. For example, "Pune, Goa,
        // Pune" becomes "Pune, Goa, ".
        atCity.setOnItemClickListener { _, _, _, _ ->
            val list = ArrayList<String>()
            list.addAll(getTypedCityNames())
            setCityText(list)
        }

        tvAddPhoto.setOnClickListener {
            openImageChooser()
        }

        imgVPlayerProfilePicture.setOnClickListener {
            openImageChooser()
        }

        btnUpdate.setOnClickListener {
            if (validateInput())
                updateOrganiserDetails()
        }

        btnCancel.setOnClickListener {
           finish()
        }

        // Opens the dialer with the contact number taken from resources. If no activity can handle
        // the intent, the exception is caught and an error is shown instead.
        tvContact.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getString(R.string.cric_contact)))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showError(this, getString(R.string.error_device_not_supported))
            }
        }


    }

    /**
     * If the permission is missing, a dialog asks for it and the answer arrives in
     * onRequestPermissionsResult. If it is already granted, the gallery picker starts directly.
     */
    fun checkCameraPermission() {
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog()
        } else {
            startImagePicking()
        }
    }

    fun organiserModel(): BookGroundModel? {
        return organiser
    }


    /**
     * Removes repeated names while keeping the order of first appearance. The contains check is
     * case-sensitive, so "Goa, goa" keeps both entries.
     */
    private fun getTypedCityNames(): Collection<String> {
        val remove_list = splitCityText()
        val list = ArrayList(remove_list)
        Logger.debug("list before sort $list")
        val set_city = ArrayList<String>()
        for (i in 0 until list.size) {
            if (!set_city.contains(list[i])) {
                set_city.add(list[i])
            }
        }
        Logger.debug("list after sort $set_city")
        return set_city
    }

    /**
     * Each typed name takes the id of the first city whose name matches it ignoring case.
     * Unmatched names are skipped without notice. For example, with Pune=4 and Goa=9, the text
     * "goa, Pune, Xyz" gives "9,4". The result is empty when nothing matches. The cities list must
     * be non-null here.
     */
    fun getCityIds(): String {
        val cityIdBuilder = StringBuilder()
        val list = splitCityText()
        var cityId: String
        for (city in list) {
            for (clubCity in cities!!) {
                if (city.equals(clubCity.cityName, ignoreCase = true)) {
                    if (cityIdBuilder.isEmpty())
                        cityIdBuilder.append(clubCity.pkCityId)
                    else
                        cityIdBuilder.append(",").append(clubCity.pkCityId)
                    // only the first matching city is used
                    break
                }
            }
        }
        cityId = cityIdBuilder.toString()
        return cityId
    }

    /**
     * Splits on commas along with any whitespace around them. dropLastWhile removes the empty
     * token left by a trailing comma: "Pune, Goa, " is trimmed to "Pune, Goa," and yields [Pune,
     * Goa]. Empty text yields an empty list, but an empty token between two commas in the middle
     * is kept.
     */
    private fun splitCityText(): List<String> {
        val cityText = atCity.text.toString().trim()

        // Split by comma and trim each city name
        return cityText.split("\\s*,\\s*".toRegex())
            .dropLastWhile { it.isEmpty() }
    }

    fun fetchOrganiserDetails() {
        val activity = this
        // Each error branch below dismisses this dialog itself before returning, because the
        // dismissal at the end of the callback is skipped on those paths.
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "getTournamentOrganizerDetails",
            NorviRex.apiService.getTournamentOrganizerDetail(
                AppUtils.getAppToken(this),
                NorviRex.getApp().accessToken2,
                ecosystemId!!
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    if (err != null) {
                        AppUtils.dismissProgressDialog(progressDialog)
                        Logger.debug("err $err")
                        DialogUtils.showError(activity, err.message)
                        return
                    }
                    Logger.debug("getTournamentOrganizerDetails $resp")

                    val jsonObject = resp!!.jsonObject
                    if (jsonObject == null){
                        AppUtils.dismissProgressDialog(progressDialog)
                        DialogUtils.showError(activity, "Please try again.")
                        return
                    }
                    try {

                        // The organiser is replaced before parsing. If setTournamentData throws,
                        // organiser is left as this new model rather than the earlier one.
                        setOrganiserModel(BookGroundModel())
                        // Checking if not null
                        organiserModel()?.setTournamentData(jsonObject)

                        populateFields()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        DialogUtils.showError(activity, "Please try again.")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DialogUtils.showError(activity, "Please try again.")
                    }
                    // Reached on success and after either caught exception, so the dialog closes
                    // in every non-returning path.
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            })
    }

    /**
     * Puts ", " after every name, so the comma tokenizer starts a new token at the end and the
     * cursor is placed there. For example, [Pune, Goa] becomes "Pune, Goa, ".
     */
    private fun setCityText(list: ArrayList<String>) {
        val sb = StringBuilder()
        Logger.debug("remove list $list")
        for (city in list) {
            sb.append(city.trim()).append(", ")
        }
        atCity.setText(sb.toString())
        atCity.setSelection(sb.toString().length)
        Logger.debug("remove duplicate $sb")
    }

    fun showCameraPermissionDialog() {
        // Only the action button of the permission dialog requests the permission. Any other click
        // does nothing here.
        val onActionClick = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.cau.R.id.btnAction -> {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        cameraRequestCode
                    )
                }
            }
        }

        AppUtils.showPermissionDialog(this, R.drawable.camera_graphic,
            getString(R.string.permission_title), getString(R.string.camera_permission_msg),
            getString(R.string.im_ok), getString(R.string.not_now), onActionClick, false)
    }

    private fun openImageChooser() {
        AppUtils.showImageChooser(this, this, false, getString(R.string.title_select_photo))
    }

    /**
     * Cancelled results reach neither helper. Each RESULT_OK result is passed to both the picker
     * and the cropper.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            imagePicker!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //handle home button here
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregistering here and clearing the field lets onResume register the receiver again if the
     * sync is still pending.
     */
    override fun onPause() {
        super.onPause()
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-registers only while the sync dialog is still showing. If the cities arrived while
        // the activity was paused, the broadcast was missed, so the dialog is closed and the
        // cities are set up here.
        if (syncReceiver == null && progressDialog?.isShowing == true) {
            syncReceiver = SyncCompleteReceiver()
            registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            if (!NorviRex.getApp().database.activeCities.isNullOrEmpty()) {
                progressDialog?.dismiss()
                setupCities()
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraRequestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImagePicking()
            } else {
                DialogUtils.showError(this, "You need to grant camera permission to use camera")
            }
        } else {
            imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The helpers' state is restored after the superclass call, mirroring onSaveInstanceState,
        // where it is saved.
        imagePicker!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }


    /**
     * An empty but non-null list triggers a re-sync. The stored sync time is reset to 0, the
     * metadata service is started, and a non-cancellable dialog is shown. The method then returns
     * until the receiver calls it again. Otherwise the dropdown adapter is built from the city
     * names.
     */
    private fun setupCities() {
        val dataStore = NorviRex.getApp().database
        cities = dataStore.activeCities

        if (cities != null && cities!!.isEmpty()) {
            val preferenceStore =
                PreferenceStore.getInstance(this, PrefKeys.SYNC_PREF)

            // re-sync
            preferenceStore!!.putLong("sync_date_time", 0L)

            // start City town state sync
            val intent = Intent(this, MetaDataIntentService::class.java)
            // From Android O onward, the service is started with startForegroundService; older
            // versions use startService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            progressDialog = AppUtils.showProgressDialog(
                this,
                getString(R.string.loadin_meta_data),
                false
            )
            // The receiver is only registered once; it is unregistered in onPause and registered
            // again in onResume, which also checks for a sync that finished while paused.
            if (syncReceiver == null) {
                syncReceiver = SyncCompleteReceiver()
                val filter = IntentFilter("intent_action_metadata_sync")
                registerReceiver(
                    syncReceiver,
                    filter
                )
            }

            return
        }
        Logger.debug(
            "city size " + cities!!.size
        )

        val options =
            Array<String>(cities!!.size) { i -> cities!![i].cityName }
        cityAdapter = ArrayAdapter<String>(
            this,
            R.layout.raw_autocomplete_city_item,
            options
        )
        atCity.threshold = 0
        atCity.setAdapter(cityAdapter)
        // The comma tokenizer separates entries the same way splitCityText and setCityText expect.
        atCity.setTokenizer(android.widget.MultiAutoCompleteTextView.CommaTokenizer())
        // show the city suggestions on focus and on tap
        atCity.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) (view as MultiAutoCompleteTextView).showDropDown()
        }
        atCity.setOnClickListener { view ->
            (view as MultiAutoCompleteTextView).showDropDown()
        }
    }

    //sync complete listener
    inner class SyncCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Ignored while the activity is finishing. If the list is still empty after the sync,
            // setupCities starts another sync and shows the dialog again.
            if (!isFinishing) {
                progressDialog?.dismiss()
                setupCities()
            }
        }
    }

    override fun onDismiss() {

    }

    override fun onRetry() {
        checkCameraPermission()
    }

    override fun onScrollToTop() {

    }


    /**
     * Used by the fetch callback to replace the organiser before it is filled from JSON.
     */
    fun setOrganiserModel(bookGroundModel: BookGroundModel ?) {
        organiser = bookGroundModel
    }

    /**
     * Requires organiser to be set. The phone field is disabled and is not sent by
     * updateOrganiserDetails. The appended ", " lets the next typed city start a new token.
     */
    private fun populateFields() {

        etName.setText(organiser!!.name)
        etPhoneNumber.setText(organiser?.pMobile)
        etPhoneNumber.isEnabled = false
        atCity.setText(organiser?.cities + ", ")
        edtAboutCoach.setText(organiser?.description)
        cbContact.isChecked = organiser?.isAllowContact == true
        AppUtils.loadImage(
            this,
            organiser!!.profilePhoto,
            imgVPlayerProfilePicture,
            true,
            true,
            -1,
            false,
            null,
            "m",
            "tournament_organizer/"
        )
    }

    /**
     * Same 1000x1000 limit as the camera path. The picked image then goes to the cropper through
     * the picker listener.
     */
    fun startImagePicking() {
        imagePicker!!.setOutputSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    /**
     * Sends the organiser id, name, comma-separated city ids, note and a 1/0 contact flag. After
     * success, it either finishes with RESULT_OK or, when a cropped photo path exists, chains into
     * uploadProfilePhoto with the same service id.
     */
    private fun updateOrganiserDetails() {
        val json = JsonObject()

        json.addProperty("tournament_organizer_id", organiser!!.serviceId)
        json.addProperty("name", etName.text.toString())
        json.addProperty("city_ids", getCityIds())
        json.addProperty("note", edtAboutCoach.text.toString())
        json.addProperty("is_allow_contact", if (cbContact.isChecked) 1 else 0)
        //log request
        Logger.debug("request $json")
        val activity = this
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "updateCoachDetail",
            NorviRex.apiService.updateTournamentOrganizer(
                AppUtils.getAppToken(this),
                NorviRex.getApp().accessToken2,
                json
            ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    // The dialog is dismissed before the response is handled, so an error leaves
                    // the screen open for another attempt.
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (err != null) {
                        DialogUtils.showError(activity, err.message)
                        return
                    }
                    // With err null, the response is assumed to be present. The toast shows the
                    // server's message field.
                    val jsonObject = resp!!.jsonObject
                    Logger.debug("updateCoachDetail Response$jsonObject")

                    AppUtils.showToast(
                        activity,
                        jsonObject.optString("message"),
                        AppUtils.TOAST_SUCCESS,
                        false
                    )
                    if (AppUtils.isEmptyString(filePath)) {
                        setResult(RESULT_OK)
                        activity.finish()
                    } else {
                        uploadProfilePhoto(organiserModel()!!.serviceId)
                    }
                }

            })
    }

    /**
     * Builds a multipart part from the cropped file and passes serviceId in the id slot of the
     * upload call. The current user's access token is sent, or null when no user is present. The
     * screen finishes with RESULT_OK only after the upload succeeds. On failure it stays open,
     * with the details already saved.
     */
    private fun uploadProfilePhoto(serviceId: Int) {
        val activity = this
        val file = File(filePath)
        val part = ProgressRequestBody.createMultipartBodyPart(
            file,
            null
        )
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "upload_media",
            NorviRex.apiService.uploadMediaWithIds(
                AppUtils.getAppToken(this),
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
                null,
                serviceId,
                part
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (err != null) {
                        Logger.debug("err $err")
                        DialogUtils.showError(activity, err.message)
                        return
                    }
                    // The returned data is only logged.
                    val json = resp!!.data as JsonObject
                    Logger.debug("JSON " + json)

                    setResult(RESULT_OK)
                    activity.finish()
                }
            })
    }

    /**
     * Checks the name, then the phone, then the city, and stops at the first failure: it sets the
     * error on the matching layout, focuses the field and returns false. The city check only
     * requires non-empty text, so names that match no city pass here and are dropped later by
     * getCityIds.
     */
    private fun validateInput(): Boolean {
        val playerName = etName.text.toString().trim()
        if (TextUtils.isEmpty(playerName)) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            etName.requestFocus()
            return false
        } else if (!AppUtils.isValidName(playerName)) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            etName.requestFocus()
            return false
        }

        val phoneNumber = etPhoneNumber.text.toString()
        if (!AppUtils.isValidPhone(phoneNumber)) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        }

        val city = atCity.text.toString().trim()
        if (TextUtils.isEmpty(city)) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        }
        return true
    }
}
