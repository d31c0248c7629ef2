/*
 * Collects a new player's name, an identifier and an optional photo, and registers the player on
 * the server for the team passed in the hosting activity's intent. On success it caches the player
 * and a team mapping, then hands the player back to the calling activity as its result. A fixed
 * string comparison picks one of two identifier forms: mobile number or unique id, or school id or
 * national id. Radio listeners toggle the fields, and isInputValid and addPlayer read the same
 * choice. A photo flows from ImagePicker through ImageCropper into imagePath and is uploaded only
 * after the player record exists; search results arriving in onActivityResult skip creation and go
 * straight back.
 */
package app.boost.listener

import androidx.core.content.ContextCompat
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.analytics.ApiConstants
import app.db.scoring.PlayerTable
import app.db.scoring.TeamPlayerMappingTable
import app.search.TournamentActionListener
import butterknife.ButterKnife
import com.orhanobut.logger.Logger
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import app.util.AppUtils
import app.util.DialogUtils
import app.core.imaging.ImageCropper
import app.core.imaging.ImageCropper.CropResult
import app.core.imaging.ImageCropper.ImageCropListener
import app.core.imaging.ImagePicker
import app.core.imaging.ImagePicker.ImagePickListener
import kotlinx.android.synthetic.main.fragment_add_player_via_nationalid.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Listens for clicks, upload progress and TournamentActionListener callbacks, but the spinner,
 * progress, dismiss and retry overrides have empty bodies, so only onClick, onRefreshRequested and
 * onScrollToTop do work here.
 */
class AddPlayerViaNationalIdFragment : Fragment(), AdapterView.OnItemSelectedListener, View.OnClickListener, ProgressRequestBody.UploadCallbacks, TournamentActionListener {
    /**
     * Read from the activity intent in onViewCreated. addPlayer and both response handlers
     * dereference it with !!, so the activity must supply the "team_name" extra before Add is
     * pressed.
     */
    private var team: Team? = null
    /**
     * Request code that onActivityResult matches to tell a returned search pick apart from picker
     * and cropper results.
     */
    private val requestSearchPlayer: Int = 4
    /**
     * Set only by a successful crop with a non-empty uri and cleared whenever the picture is
     * tapped. A non-null value after registration is what triggers uploadPlayerPhoto.
     */
    private var imagePath: String? = null
    /**
     * Holds the picked file before cropping; it is set in onImagePicked and reset to null as soon
     * as the cropper reports back.
     */
    private var selectedFile: File? = null
    /**
     * Created in initImagePicker together with imageCropper; the picker's output file is handed to
     * the cropper.
     */
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * onRequestPermissionsResult opens the camera only for this code and routes every other code
     * to the picker.
     */
    private val requestCameraPermission = 23
    private var schoolId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_add_player_via_nationalid, container, false)
        // ButterKnife binds against the inflated view before it is returned; the other views are
        // reached through synthetic properties or findViewById once onViewCreated runs.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only these two views use this fragment as click listener, and onClick ignores any other
        // id.
        btnAdd.setOnClickListener(this)
        imgVPlayerProfilePicture.setOnClickListener(this)

        team = requireActivity().intent.getParcelableExtra("team_name")

        // Picker and cropper must exist before any gallery, camera or activity result arrives;
        // onActivityResult rebuilds them if they are missing.
        initImagePicker()

        // this build's application id compared with the ttcc one
        if ("com.norvirex.cau".equals("com.norvirex.ttcc", true)) {
            // This branch hides the national id layout, shows the mobile or unique id group, and
            // prefills the country code from the current user.
            layoutNationalId.visibility = View.GONE
            llUniqueId.visibility = View.VISIBLE
            tvWeWillSendSms.text = getString(R.string.inform_add_player_twenty)
            edtCountryCode.setText(NorviRex.getApp().currentUser.countryCode)
            // Mobile shows llNumber and hides tilUniqueId only while llNumber is gone, so
            // re-checking Mobile changes nothing; Player Id always swaps the other way.
            // isInputValid relies on these visibilities to decide which field is required.
            rgAddViaUniqueId.setOnCheckedChangeListener { group, i ->
                if (group.checkedRadioButtonId == rbMobile.id) {
                    if (llNumber.visibility == View.GONE) {
                        if (tilUniqueId.visibility == View.VISIBLE) {
                            AppUtils.hideView(tilUniqueId)
                        }
                        AppUtils.showView(llNumber)
                    }
                } else if (group.checkedRadioButtonId == rbPlayerId.id) {
                    AppUtils.hideView(llNumber)
                    AppUtils.showView(tilUniqueId)
                }
            }
        } else {
            // The other branch shows the national or school id layout and hides the mobile group,
            // with the same toggle pattern.
            layoutNationalId.visibility = View.VISIBLE
            llUniqueId.visibility = View.GONE
            tvWeWillSendSms.text = getString(R.string.inform_player_while_add_srilanka)
            // School id shows tilSchoolId and hides tilNationalId only while tilSchoolId is gone,
            // and National id swaps back. Visibility again decides validation.
            rgAddViaId.setOnCheckedChangeListener { radioGroup, i ->
                if (radioGroup.checkedRadioButtonId == rbSchoolId.id) {
                    if (tilSchoolId.visibility == View.GONE) {
                        if (tilNationalId.visibility == View.VISIBLE) {
                            AppUtils.hideView(tilNationalId)
                        }
                        AppUtils.showView(tilSchoolId)
                        schoolId = etSchoolId.text.toString().trim()
                    }
                } else if (radioGroup.checkedRadioButtonId == rbNationalId.id) {
                    AppUtils.hideView(tilSchoolId)
                    AppUtils.showView(tilNationalId)
                }
            }
        }
    }

    /**
     * Reads the checked radio id live, so with nothing checked this is false and the national id
     * field is used. addPlayer calls it once per request argument within one synchronous build, so
     * all the answers agree.
     */
    private fun isSchoolIdSelected(): Boolean {
        return requireView().findViewById<RadioGroup>(R.id.rgAddViaId).checkedRadioButtonId ==
                R.id.rbSchoolId
    }

    /**
     * With nothing checked this returns false, and addPlayer takes the unique id field instead of
     * the mobile number.
     */
    private fun isMobileSelected(): Boolean {
        return requireView().findViewById<RadioGroup>(R.id.rgAddViaUniqueId).checkedRadioButtonId ==
                R.id.rbMobile
    }

    /**
     * Fills the name from the intent's "search" extra; a null intent or a missing extra leaves the
     * text as is but still runs the rest. The cursor moves to the end (a name of "Sam" puts the
     * selection at 3), then the keyboard is hidden, focus is cleared and the Add button is
     * revealed.
     */
    fun prefillSearchName(data: Intent?) {
        if (data != null) {
            if (data.hasExtra("search")) {
                requireView().findViewById<EditText>(R.id.etSearchName).setText(data.extras!!.getString("search"))
            }
        }
        requireView().findViewById<EditText>(R.id.etSearchName).requestFocus()
        requireView().findViewById<EditText>(R.id.etSearchName).setSelection(requireView()
                .findViewById<EditText>(R.id.etSearchName).text!!.length)
        AppUtils.hideKeyboard(activity, requireView().findViewById<EditText>(R.id.etSearchName))
        AppUtils.clearFocus(activity, requireView().findViewById<EditText>(R.id.etSearchName))
        Logger.d("name ${requireView().findViewById<EditText>(R.id.etSearchName).text}")
        btnAdd.visibility = View.VISIBLE
    }

    /**
     * Gallery path. It asks the picker for a 1000 by 1000 image, and the picked file then reaches
     * the cropper through onImagePicked. initImagePicker must have run first.
     */
    override fun onRefreshRequested() {
        imagePicker!!.setRequestedSize(1000, 1000)
        imagePicker!!.pickFromGallery(this@AddPlayerViaNationalIdFragment)
    }

    /**
     * Camera path, which goes through the permission check before any capture.
     */
    override fun onScrollToTop() {
        checkCameraPermission()
    }


    /**
     * With permission already granted it captures at once. Otherwise it asks through a dialog, and
     * the capture then happens in onRequestPermissionsResult.
     */
    private fun checkCameraPermission() {
        val cameraPermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraAccess()
        } else {
            openCamera()
        }
    }

    /**
     * The system request is made only when the dialog's btnAction button is clicked; any other
     * choice leaves the camera closed.
     */
    private fun requestCameraAccess() {
        val onClickListener: View.OnClickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCameraPermission)
            }
        }

        AppUtils.showPermissionDialog(activity,
                R.drawable.camera_graphic, getString(R.string.permission_title), getString(R.string.camera_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false)
    }

    private fun pickImage() {
        // Shows the chooser with this fragment passed as listener. It is reached only from
        // onClick, after imagePath has been cleared.
        AppUtils.showImageChooser(activity, this, false, getString(R.string.title_select_photo))
    }

    private fun openCamera() {
        // Uses the same requested size as the gallery path; the cropper then limits output to 800
        // by 800.
        imagePicker!!.setRequestedSize(1000, 1000)
        imagePicker!!.captureImage(this@AddPlayerViaNationalIdFragment)
    }

    /**
     * Puts the player under "Selected Player" and finishes the activity. It returns silently if
     * the fragment is detached, for instance when a response arrives after the activity is gone.
     * Every caller in this class passes false, so newly created players come back without the
     * from_search flag.
     */
    private fun returnPlayer(player: Player, fromSearch: Boolean) {
        val activity = activity ?: return
        val intent = Intent()
        intent.putExtra("Selected Player", player)
        if (fromSearch) {
            intent.putExtra("from_search", true)
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are processed, so a cancelled search, pick or crop is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestSearchPlayer) {

                // For a search pick, the add controls are hidden and the received intent itself is
                // sent back with from_search set, carrying the same "Selected Player" extra that
                // returnPlayer would. If the player is null, the views stay hidden and the
                // activity stays open.
                if (data!!.hasExtra("Selected Player")) {
                    val player: Player? = data.extras!!.getParcelable("Selected Player")
                    requireView().findViewById<Button>(R.id.btnAdd).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.layoutAddNewplayer).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btnAdd).text = getString(R.string.btn_add)

                    if (player != null) {
                        data.putExtra("from_search", true)
                        requireActivity().setResult(Activity.RESULT_OK, data)
                        requireActivity().finish()
                    }
                }
            } else {
                Logger.d("call ", "on ac")

                // Every other OK result goes to the picker and then the cropper. A picker result
                // starts a crop through onImagePicked, and the crop's own result later reaches the
                // cropper. If the picker is null, it is rebuilt but this result is dropped.
                if (imagePicker != null) {
                    imagePicker!!.handleActivityResult(requestCode, resultCode, data)
                    imageCropper!!.handleActivityResult(requestCode, resultCode, data)
                } else {
                    initImagePicker()
                }
            }
        }
    }

    /**
     * Builds the request from whichever identifier is visible, shows a progress dialog and sends
     * it under the tag "add_player_registration". On success it caches the player row and the team
     * mapping, then uploads the photo or returns the player. On error it shows the message and
     * keeps the screen open.
     */
    private fun addPlayer() {
        var nationalId = ""
        val countryCode = NorviRex.getApp().currentUser.countryCode
        // substring(1) drops the first character of the country code, so "+44" gives "44". An
        // empty code would throw here, before either branch runs.
        Logger.d("Main Value" + countryCode.substring(1) + "-" + edtMobileNumber.text.toString())
        if ("com.norvirex.cau".equals("com.norvirex.ttcc", true)) {

            var uniqueId = ""
            if (isMobileSelected()) {
                // A country code of "+44" and a number of "7700900123" produce "44-7700900123".
                uniqueId = countryCode.substring(1) + "-" +
                        requireView().findViewById<EditText>(R.id.edtMobileNumber).text.toString().trim()
            } else {
                uniqueId = requireView().findViewById<EditText>(R.id.edtUniqueId).text.toString().trim()
            }
            // The two flags after the association id are 0 in this branch. The team id comes next,
            // and the last two flags are 1,0 for mobile or 0,1 for unique id.
            val request = CreatePlayerViaNationalIdRequestKt(uniqueId, requireView().findViewById<EditText>(R.id.etSearchName).text
                    .toString().trim(), ApiConstants.ASSOCIATION_ID, 0, 0, team!!.pk_teamID, if (isMobileSelected()) 1 else 0,
                    if (isMobileSelected()) 0 else 1)

            val dialog = AppUtils.showProgressDialog(activity, true)
            ApiClient.execute("add_player_registration",
                    NorviRex.apiService.addPlayerRegistration(AppUtils.getSessionToken(activity),
                            NorviRex.getApp().accessToken2,
                            request), object : ApiCallback {
                override fun onResponse(networkError: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is dismissed before branching, so it closes on both error and
                    // success.
                    AppUtils.dismissDialog(dialog)

                    if (networkError != null) {
                        Logger.e("err $networkError")
                        DialogUtils.showError(activity, networkError.message)
                    } else {
                        // The Gson object is re-parsed by org.json for Player's constructor. A
                        // JSONException is only printed, leaving the screen open with no result
                        // set.
                        val json = response!!.data as JsonObject
                        Logger.d("JSON $json")
                        try {
                            val jsonObject = JSONObject(json.toString())
                            val player = Player(jsonObject, true)
                            NorviRex.getApp().cacheManager.insertAll(PlayerTable.TABLE_NAME, arrayOf(player.contentValue))

                            // The third argument is 1 only when the logged-in user's id equals the
                            // new player's id: user 57 adding player 57 gives 1, and player 58
                            // gives 0.
                            val teamPlayerMapping = TeamPlayerMapping(team?.pk_teamID!!, player.pkPlayerId, if (NorviRex.getApp().currentUser!!.userId == player.pkPlayerId) 1 else 0, player.playerSkill)

                            NorviRex.getApp().cacheManager.insertAll(TeamPlayerMappingTable.TABLE_NAME, arrayOf(teamPlayerMapping.contentValue))
                            // A photo is uploaded only after the player exists, since the upload
                            // is keyed by pkPlayerId; the activity is finished once that upload
                            // completes, so returnPlayer runs exactly once on either branch.
                            if (imagePath != null) {
                                uploadPlayerPhoto(player)
                            } else {
                                returnPlayer(player, false)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        } else {
            // Takes the text from whichever field the radio choice points at, trimmed.
            nationalId = if (isSchoolIdSelected()) {
                requireView().findViewById<EditText>(R.id.etSchoolId).text.toString().trim()
            } else {
                requireView().findViewById<EditText>(R.id.etNationalId).text.toString().trim()
            }


            // School id gives flags 1,0 and national id gives 0,1, with the team id next and the
            // last two flags always 0. The response is handled as in the mobile branch.
            val request = CreatePlayerViaNationalIdRequestKt(nationalId, requireView().findViewById<EditText>(R.id.etSearchName).text
                    .toString().trim(), ApiConstants.ASSOCIATION_ID, if (isSchoolIdSelected()) 1 else 0, if (!isSchoolIdSelected()) 1 else 0,
                    team!!.pk_teamID, 0, 0)

            val dialog = AppUtils.showProgressDialog(activity, true)
            ApiClient.execute("add_player_registration",
                    NorviRex.apiService.addPlayerRegistration(AppUtils.getSessionToken(activity),
                            NorviRex.getApp().accessToken2,
                            request), object : ApiCallback {
                override fun onResponse(networkError: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)

                    if (networkError != null) {
                        Logger.e("err $networkError")
                        DialogUtils.showError(activity, networkError.message)
                    } else {
                        val json = response!!.data as JsonObject
                        Logger.d("JSON $json")
                        try {
                            val jsonObject = JSONObject(json.toString())
                            val player = Player(jsonObject, true)
                            NorviRex.getApp().cacheManager.insertAll(PlayerTable.TABLE_NAME, arrayOf(player.contentValue))

                            val teamPlayerMapping = TeamPlayerMapping(team?.pk_teamID!!, player.pkPlayerId, if (NorviRex.getApp().currentUser!!.userId == player.pkPlayerId) 1 else 0, player.playerSkill)

                            NorviRex.getApp().cacheManager.insertAll(TeamPlayerMappingTable.TABLE_NAME, arrayOf(teamPlayerMapping.contentValue))
                            if (imagePath != null) {
                                uploadPlayerPhoto(player)
                            } else {
                                returnPlayer(player, false)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }

    }

    /**
     * Uploads the file at imagePath as multipart under the new player's id, tagged "upload_media".
     * The access token is sent as null when isUserMissing.
     */
    private fun uploadPlayerPhoto(player: Player) {
        // Called only after the registration handlers have seen a non-null imagePath.
        val fileToUpload = File(imagePath!!)
        val fileBody = ProgressRequestBody.createMultipartBodyPart(fileToUpload, null)
        val dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.execute("upload_media",
                NorviRex.apiService.uploadMediaWithIds(AppUtils.getSessionToken(activity),
                        if (NorviRex.getApp().isUserMissing) null else NorviRex.getApp().accessToken2,
                        player.pkPlayerId, null,
                        null, null, null,
                        null, null, null, null, null, null, null, fileBody), object : ApiCallback {
            override fun onResponse(networkError: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)

                if (networkError != null) {
                    Logger.e("err $networkError")
                    DialogUtils.showError(activity, networkError.message)
                    // A failed upload still returns the player, just without a photo, since the
                    // player already exists on the server.
                    returnPlayer(player, false)
                } else {
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")

                    try {
                        val jsonObject = JSONObject(json.toString())
                        // optString gives an empty string when the response has no "url" key.
                        player.photo = jsonObject.optString("url")
                        returnPlayer(player, false)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Checks in order and stops at the first failure, setting an error on the layout and focusing
     * the field: empty name, then invalid trimmed name, then whichever identifier field is
     * visible. Emptiness is tested on untrimmed text, so a name of only spaces passes the first
     * check and reaches isValidName as "".
     */
    private fun isInputValid(): Boolean {
        if (requireView().findViewById<EditText>(R.id.etSearchName).text.toString().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.ilName).error = getString(R.string.error_please_enter_name)
            requireView().findViewById<EditText>(R.id.etSearchName).requestFocus()
            return false
        } else if (!AppUtils.isValidName(requireView().findViewById<EditText>(R.id.etSearchName).text.toString().trim())) {
            requireView().findViewById<TextInputLayout>(R.id.ilName).error = getString(R.string.error_please_valid_name)
            requireView().findViewById<EditText>(R.id.etSearchName).requestFocus()
            return false
        } else if ("com.norvirex.cau".equals("com.norvirex.ttcc", true)) {
            // The mobile and unique id checks both use the error_enter_unique_id message.
            if (llNumber.visibility == View.VISIBLE && edtMobileNumber.text.toString().isEmpty()) {
                requireView().findViewById<TextInputLayout>(R.id.tilMobile).error = getString((R.string.error_enter_unique_id))
                requireView().findViewById<EditText>(R.id.edtMobileNumber).requestFocus()
                return false
            } else if (requireView().findViewById<TextInputLayout>(R.id.tilUniqueId).visibility == View.VISIBLE &&
                    requireView().findViewById<EditText>(R.id.edtUniqueId).text.toString().isEmpty()) {
                requireView().findViewById<TextInputLayout>(R.id.tilUniqueId).error = getString((R.string.error_enter_unique_id))
                requireView().findViewById<EditText>(R.id.edtUniqueId).requestFocus()
                return false
            }
        } else if (requireView().findViewById<TextInputLayout>(R.id.tilNationalId).visibility == View.VISIBLE &&
                requireView().findViewById<EditText>(R.id.etNationalId).text.toString().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.tilNationalId).error = getString((R.string.error_enter_national_id))
            requireView().findViewById<EditText>(R.id.etNationalId).requestFocus()
            return false
        } else if (requireView().findViewById<TextInputLayout>(R.id.tilSchoolId).visibility == View.VISIBLE &&
                requireView().findViewById<EditText>(R.id.etSchoolId).text.toString().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.tilSchoolId).error = getString((R.string.error_enter_school_id))
            requireView().findViewById<EditText>(R.id.etSchoolId).requestFocus()
            return false
        }
        return true
    }

    /**
     * Wires picker to cropper to preview. The cropper is given a fixed 1:1 aspect ratio and at
     * most 800 by 800 output.
     */
    private fun initImagePicker() {
        imagePicker = ImagePicker(activity)
        imagePicker!!.setImagePickListener(object : ImagePickListener {
            override fun onImagePicked(file: String) {
                // An empty path from the picker is treated like a pick error.
                if (!TextUtils.isEmpty(file)) {
                    selectedFile = File(file)
                    Logger.d("mCurrentSelectFile ", "- $selectedFile")
                    imageCropper!!.setMaxOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixedAspectRatio(true)
                    imageCropper!!.startCrop(selectedFile)
                } else {
                    DialogUtils.showError(activity, "select image file error")
                }
            }

            override fun onImagePickError() {
                DialogUtils.showError(activity, "select image file error")
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper!!.setCropListener(object : ImageCropListener {
            // selectedFile is cleared whatever the result. A success with a null or empty uri
            // shows the placeholder and leaves imagePath null, so no upload follows. Result values
            // other than the three checked here show nothing.
            override fun onCropped(result: CropResult?, cropImageFile: File?, originalImageFile: File?, uri: Uri?) {
                selectedFile = null
                if (result == CropResult.success) {

                    if (null == uri || AppUtils.isEmptyUrl(uri.toString())) {
                        imgVPlayerProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                    } else {

                        // The uri's path becomes a plain file path, which uploadPlayerPhoto wraps
                        // in a File.
                        imagePath = uri?.path
                        Logger.d("imagePath", "= ${imagePath!!}")
                        imgVPlayerProfilePicture.visibility = View.VISIBLE
                        AppUtils.loadImage(activity, uri!!, imgVPlayerProfilePicture, true, true)
                    }
                } else if (result == CropResult.error_illegal_input_file) {
                    DialogUtils.showError(activity, "input file error")
                } else if (result == CropResult.error_illegal_out_file) {
                    DialogUtils.showError(activity, "output file error")
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestCameraPermission) {
            // The array must hold exactly one granted entry; an empty array from an interrupted
            // request counts as a denial.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                DialogUtils.showError(activity, "You need to grant camera permission to use camera")
            }
        } else {
            // Other codes belong to the picker, which initImagePicker must already have created.
            imagePicker!!.handlePermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onClick(v: View) {
        // Drops clicks that arrive after the fragment is detached, since the handlers below need
        // its view and activity.
        if (!isAdded) {
            return
        }
        when (v.id) {
            R.id.btnAdd -> {

                if (!isInputValid()) {
                    return
                }
                AppUtils.hideKeyboard(activity, v)
                addPlayer()
            }
            R.id.imgVPlayerProfilePicture -> {
                // Clearing first means a cancelled or failed crop leaves no photo to upload, even
                // if one was chosen earlier, while the earlier preview image stays on screen.
                imagePath = null
                pickImage()
            }


        }
    }

    override fun onStop() {
        // Cancels by the same tags used to start the upload and registration calls, before
        // super.onStop runs.
        ApiClient.cancel("upload_media")
        ApiClient.cancel("add_player_registration")
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These interface overrides are empty, so spinner selections and upload progress are ignored
     * here.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }

    override fun onProgressUpdate(percentage: Int) {
    }

    override fun onDismiss() {
    }
    override fun onRetry() {
    }

}
