/*
 * Lets a user create a team from a name and a city, optionally with a logo, and then sends them to
 * a next screen chosen by how the host activity started it. The add button validates the form,
 * then either asks the server for similar teams first or goes straight to createTeam. A created
 * team is cached locally and its logo uploaded if one was picked; when cbAddMySelf is checked, the
 * current user is added as a player before navigateAfterTeamAdded runs. Results of started screens
 * return through onActivityResult, keyed by the companion request codes, and mostly end by passing
 * a selected team back to the caller or opening the playing squad screen. City suggestions come
 * from the local cache; when it is empty, a metadata sync starts and a broadcast receiver,
 * registered until onPause, rebuilds them.
 */
package app.boost.listener

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.common.utils.AESUtils
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.core.view.SnackbarStyle
import app.core.imaging.ImageCropper
import app.core.imaging.ImagePicker
import app.search.TournamentActionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.db.scoring.TeamMasterTable
import app.db.scoring.TeamPlayerMappingTable
import app.logging.core.Logger
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest
import com.norvirex.norvirex.api.request.AddTeamRequest
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MyMatchTeamSelection
import com.norvirex.norvirex.matches.PlayingSquadActivityNew
import com.norvirex.norvirex.matches.TeamProfileActivity
import com.norvirex.norvirex.matches.TeamSelectionActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.norvirex.team.SimilarTeamsActivity
import com.norvirex.norvirex.tournament.AddTeamsInTournamentActivityKt
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import kotlinx.android.synthetic.main.fragment_add_team.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen to add a new team
 */

class AddTeamFragment : Fragment(), View.OnClickListener,
    TournamentActionListener {

    /**
     * Progress dialog shared by checkUserCloneMatch and createTeam, so the second can reuse the
     * one the first opened; the other network calls use local dialogs.
     */
    var dialog: Dialog? = null
    /**
     * Created or returned team. It must be set before players are added, because addPlayersToTeam
     * and insertTeamPlayers read its id with a non-null assertion.
     */
    private var team: Team? = null
    /**
     * When true, a chosen or created team is handed back to the calling activity with RESULT_OK
     * and that activity finishes, instead of further screens opening.
     */
    internal var tournamentMatch = false
    var imagePicker: ImagePicker? = null
    internal var imageCropper: ImageCropper? = null
    /**
     * File picked before cropping; cleared as soon as any crop result arrives.
     */
    internal var selectedFile: File? = null
    var tournamentName: String? = null
    /**
     * Local path of the logo to upload. It is set by a successful crop or by the in-app gallery's
     * result, and createTeam uploads it only when it is non-empty and logoSelected is true.
     */
    internal var logoPath: String? = null

    /**
     * The request codes tell onActivityResult and onRequestPermissionsResult which started screen
     * or permission request a result belongs to. REQUEST_CAMERA_IMAGE is used for the in-app
     * gallery screen.
     */
    companion object {
        private val REQUEST_SEARCH = 4
        private val REQUEST_PLAYER_LIST = 10
        internal val REQUEST_PLAYING_SQUAD = 12
        private val REQUEST_TEAM_SELECTION = 15
        internal val REQUEST_SIMILAR_TEAMS = 16
        private val REQUEST_TEAM_PROFILE = 1001
        internal val REQUEST_CAMERA_IMAGE = 3
        internal val PERMISSION_CAMERA = 23

        /**
         * Held in the companion, so one value is shared by every instance of this fragment. It is
         * the team sent to the playing squad screen and added back to the REQUEST_PLAYING_SQUAD
         * result.
         */
        internal var selectedTeam: Team? = null
    }

    /**
     * Tournament for the new team. It is sent with the create request, encrypted into the invite
     * link and passed to the similar-teams and create-match checks. It stays 0 when neither the
     * extra nor a MyMatchTeamSelection host provides it.
     */
    internal var tournamentId: Int = 0
    /**
     * Starts from the user's or stored city and is replaced by a city_id extra. It is recomputed
     * from the typed city name before any server call, and 0 means the name matched no cached
     * city.
     */
    internal var cityId = 0
    /**
     * Set from the MainActivity extra; it changes the title and the screen opened after a team is
     * created.
     */
    private var fromMainActivity = false
    /**
     * Team id passed in by the caller. A non-zero value makes a team chosen through
     * REQUEST_TEAM_SELECTION go through checkUserCreateMatch first.
     */
    internal var teamId = 0
    /**
     * Checked together with logoPath before a logo is uploaded.
     */
    internal var logoSelected = true
    /**
     * Non-cancelable dialog shown while city metadata syncs; it is dismissed by the receiver or by
     * onResume.
     */
    internal var progressDialog: ProgressDialog? = null
    /**
     * Non-null only while registered. onPause unregisters and clears it, and onResume uses its
     * absence to retry a sync that may have finished during the pause.
     */
    var syncReceiver: MetadataSyncReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_team, container, false)
    }

    /**
     * Intent extras are read before the image picker is set up; readIntentExtras also wires the
     * click listeners and builds the city suggestions.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readIntentExtras()
        setupImagePicker()
        // Done on the city field's keyboard hides the keyboard and returns true to consume the
        // action; any other action returns false, so default handling continues.
        atCityTown.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(activity!!)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Reads the host intent into the fields, picks the starting city and builds the city
     * suggestions. A tournament_id extra wins over a MyMatchTeamSelection host's value, and a
     * city_id extra wins over the user's or stored city.
     */
    private fun readIntentExtras() {
        // The checkbox is hidden on this screen, but its checked state still decides later whether
        // the current user is added as a player.
        cbAddMySelf.visibility = View.GONE
        if (activity!!.intent != null && activity!!.intent.hasExtra("teamId")) {
            teamId = activity!!.intent.extras!!.getInt("teamId")
        }
        if (activity!!.intent != null && activity!!.intent.hasExtra("tournament_id")) {
            tournamentId = activity!!.intent.extras!!.getInt("tournament_id")
        } else if (activity is MyMatchTeamSelection) {
            tournamentId = (activity as MyMatchTeamSelection).tournamentId
        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("is_tournament_match")) {
            tournamentMatch = activity!!.intent.extras!!.getBoolean("is_tournament_match")
        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("extra_tournament_name")) {
            tournamentName = activity!!.intent.extras!!.getString("extra_tournament_name")
        }

        imgVTeamProfilePicture.setOnClickListener(this)
        fromMainActivity = activity!!.intent.getBooleanExtra("MainActivity", false)
        if (fromMainActivity) {
            this.activity!!.title = getString(R.string.create_your_team)
        }
        btnAdd.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        btnInviteViaLink.setOnClickListener(this)
        // A logged-in user's city is the default; without a user, the city saved in preferences is
        // used.
        if (!NorviRex.getInstance().isUserMissing)
            cityId = NorviRex.getInstance().currentUser.cityId
        else
            cityId = PreferenceStore.getInstance(activity, PrefKeys.PREFS_NAME).getInt("pref_city_id")

        // Only a passed city id fills the city field, using the name the cache holds for that id.
        if (activity!!.intent.hasExtra("city_id")) {
            cityId = activity!!.intent.extras!!.getInt("city_id")
            loadCityName()
        }
        // Runs last, so suggestions exist, or a metadata sync has started, before the user types a
        // city.
        setupCityAdapter()
    }

    /**
     * Chains picking and cropping: a picked file goes straight to the cropper, and the crop
     * listener stores the result as the logo. A failure at either step shows an error dialog while
     * the fragment still has an activity.
     */
    private fun setupImagePicker() {
        imagePicker = ImagePicker(activity)
        imagePicker?.setListener(object : ImagePicker.ImagePickListener {
            override fun onImagePicked(filePath: String) {
                if (!TextUtils.isEmpty(filePath) && activity != null) {
                    selectedFile = File(filePath)
                    Logger.info("mCurrentSelectFile ", "- $selectedFile")
                    // Crop settings are applied on every pick: a square 1:1 crop at an output size
                    // of 800 by 800, with scaling enabled.
                    imageCropper?.setOutputSize(800, 800)
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setScaleEnabled(true)
                    imageCropper?.crop(selectedFile)
                } else {
                    if (activity != null) {
                        activity?.let { DialogUtils.showError(it, "select image file error") }
                    }
                }
            }

            override fun onImagePickFailed() {
                if (activity != null) {
                    activity?.let { DialogUtils.showError(it, "select image file error") }
                }
            }
        })
        // Built with the fragment itself; its activity results reach it through the last branch of
        // onActivityResult.
        imageCropper = ImageCropper(this)
        imageCropper?.setListener(object : ImageCropper.ImageCropListener {
            override fun onCropResult(cropResult: ImageCropper.CropResult, scFile: File?, hrFile: File?,  result: Uri?) {
                // Cleared whatever the outcome, since the source file is only needed until the
                // crop finishes.
                selectedFile = null

                if (cropResult == ImageCropper.CropResult.success) {

                    // A successful crop with a non-empty result URI becomes the logo, shown in the
                    // profile image with the overlay text switched to edit. Otherwise the
                    // placeholder background is set, and logoPath keeps any earlier value.
                    if (result != null && !AppUtils.isEmptyString(result.toString())) {

                        logoPath = result.path
                        logoSelected = true
                        Logger.info("logoImagePath", "= $logoPath")
                        imgVTeamProfilePicture.visibility = View.VISIBLE
                        tvCircleOverlayButton.text = getString(R.string.btn_edit)
                        AppUtils.loadImageFromUri(activity, result, imgVTeamProfilePicture, true, true)
                    } else {
                        imgVTeamProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                    }
                } else if (cropResult == ImageCropper.CropResult.error_illegal_input_file) {
                    activity?.let { DialogUtils.showError(it, "input file error") }
                } else if (cropResult == ImageCropper.CropResult.error_illegal_out_file) {
                    activity?.let { DialogUtils.showError(it, "output file error") }
                }
            }

        })
    }

    /**
     * Populate value, which is passed from previous screen
     *
     * @param name
     */
    fun setSearchText(name: String?) {
        // Returns early for null text or when the fragment is not attached, since the views may
        // not be usable then.
        if (name == null || !isAdded) {
            return
        }

        etSearchName.setText(name)
        etSearchName.requestFocus()
        // Puts the cursor at the end of the text before showing the keyboard.
        etSearchName.setSelection(etSearchName.text!!.length)
        AppUtils.showKeyboard(activity, etSearchName)
    }

    /**
     * Dispatches clicks by view id; the add button is the only path here that creates a team.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCancel -> {
                // Cancel only hides both buttons; a REQUEST_SEARCH result without a selected team
                // shows them again.
                btnCancel.visibility = View.GONE
                btnAdd.visibility = View.GONE
            }

            R.id.btnAdd -> {
                if (!validateForm()) {
                    return
                }
                Logger.log(fromMainActivity)
                // Sets the flag on a MyMatchTeamSelection host before any request is sent.
                if (activity is MyMatchTeamSelection) {
                    (activity as MyMatchTeamSelection).appUpdateAvailable = true
                }
                // Hosts that add teams to a tournament or select teams first ask the server for
                // similar teams; every other host creates the team at once.
                if (activity is AddTeamsInTournamentActivityKt || activity is TeamSelectionActivity) {
                    checkUserCloneMatch()
                } else
                    createTeam()
            }

            R.id.btnInviteViaLink -> {
                // The tournament id is encrypted for the invite link. An encryption exception is
                // only printed, and the message is still built.
                var encrypted = ""
                try {
                    encrypted = AESUtils.encrypt(tournamentId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // timeStamp is the current instant in epoch milliseconds; choosing the GMT zone
                // does not change that value.
                val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                val currentLocalTime = cal.time
                val timeStamp = currentLocalTime.time
                Logger.debug("encypt str $encrypted")
                Logger.debug("timeStamp str $timeStamp")
                Logger.debug("encypt str $encrypted")

                // The message combines the tournament name with a link carrying the encrypted id
                // and the timestamp. It is shared as plain text through the share bottom sheet.
                val message = getString(
                    R.string.invite_team_in_tournament_msg,
                    tournamentName,
                    "https://sports-app.example/invite-tournament/$encrypted/$timeStamp"
                )

                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "text/plain")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", message)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Team Invitation")
                bundle.putString("extra_share_content_name", tournamentName)
                shareBottomSheetFragment.arguments = bundle

                // Shown on the activity's fragment manager, so an attached activity is required
                // here.
                shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            }

            R.id.imgVTeamProfilePicture -> {
                showImageSourceDialog(getString(R.string.add_team_logo))
            }
        }
    }

    /**
     * Validate form for mandatory fields for team add
     *
     * @return
     */
    fun validateForm(): Boolean {
        // Checks run in order and stop at the first failure, which sets the error on its input
        // layout and focuses that field. The trim removes spaces and control characters at both
        // ends, so a name of only spaces counts as empty.
        if (etSearchName.text!!.toString().trim { it <= ' ' }.isEmpty()) {
            ilName.error = getString(R.string.error_please_enter_name)
            etSearchName.requestFocus()
            return false
        }

        // The trimmed name must also pass AppUtils.isValidName.
        if (!AppUtils.isValidName(etSearchName.text!!.toString().trim { it <= ' ' }))
        {
            ilName.error = getString(R.string.error_please_valid_name)
            etSearchName.requestFocus()
            return false
        }

        // Only emptiness is checked for the city. Whether it matches a cached city is decided
        // later, in createTeam or checkUserCloneMatch.
        if (atCityTown.text.toString().trim { it <= ' ' }.isEmpty()) {
            ilLocation.error = getString(R.string.error_please_enter_location)
            atCityTown.requestFocus()
            return false
        }
        return true
    }

    /**
     * Display city which is passed to add team from previous screen
     */
    private fun loadCityName() {
        // Looks the id up in the local cache; an empty name leaves the field unchanged.
        val city = NorviRex.getInstance().cacheManager.getCityName(cityId)
        if (!AppUtils.isEmptyString(city)) {
            atCityTown.setText(city)
        }
    }

    /**
     * Create team by accessing server api
     */
    internal fun createTeam() {
        // The city id is taken from the text in the field through the cache, overriding any id set
        // earlier. A result of 0 shows an error and sends no request.
        cityId = NorviRex.getInstance().cacheManager.getCityIdByName(atCityTown.text.toString())
        if (cityId == 0) {
            activity?.let { DialogUtils.showError(it, getString(R.string.city_no_available)) }
            return
        }
        // The request carries the trimmed name, with the city and tournament ids as strings.
        val addTeams = AddTeamRequest(
            etSearchName.text.toString().trim { it <= ' ' }, cityId.toString(),
            tournamentId.toString()
        )
        // The dialog is reused if one is still showing. checkUserCloneMatch can create it, and its
        // error path falls through to here without dismissing it.
        if (dialog?.isShowing != true) {
            dialog = AppUtils.showProgressDialog(activity, true)
        }

        // The add_team tag lets onStop cancel this request.
        ApiClient.enqueue("add_team", NorviRex.apiService.addTeam(
            AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2,
            addTeams
        ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // A reply that arrives after the fragment is detached is dropped before any
                    // view is touched.
                    if (!isAdded) {
                        return
                    }
                    AppUtils.dismissProgressDialog(dialog)
                    if (error != null) {
                        Logger.debug("err $error")
                        // Server errors are shown as a tip snackbar built from the message text.
                        showTip(error.message)
                        return
                    }
                    Logger.debug("SearchActivity", "response: $baseResponse")
                    val jsonObject = baseResponse?.jsonObject
                    Logger.debug("JSON $jsonObject")
                    if (jsonObject != null) {
                        try {
                            // The team is parsed from the response JSON and marked as created by
                            // the current user; a JSONException is printed and ends the flow.
                            val teamToUpload = Team(jsonObject)
                            teamToUpload.fk_createdBy = NorviRex.getInstance().currentUser.userId
                            // If a logo was picked, it is uploaded first and the team cached
                            // afterwards; without one, the team is cached at once. Both paths end
                            // in navigateAfterTeamAdded, either directly or after the current user
                            // is added as a player.
                            if (!TextUtils.isEmpty(logoPath) && logoSelected)
                                uploadTeamLogo(teamToUpload)
                            else
                                cacheTeamWithoutLogo(teamToUpload)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    /**
     * Chooses the next screen for a created team, and only while attached. A tournament match
     * returns RESULT_OK with an empty intent and finishes. A MainActivity launch clears the form,
     * stores the team, opens the team profile under REQUEST_PLAYER_LIST and then calls
     * onBackPressed on the host. Any other launch passes FromStartMatch on and opens the profile
     * under REQUEST_TEAM_PROFILE.
     */
    internal fun navigateAfterTeamAdded(teamToUpload: Team) {
        if (isAdded) {
            if (tournamentMatch) {
                val intent = Intent()
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            } else if (fromMainActivity) {
                val intent = Intent(activity, TeamProfileActivity::class.java)
                clearForm()
                team = teamToUpload
                intent.putExtra("team_name", teamToUpload)
                intent.putExtra("new_team_added", true)
                intent.putExtra("player_ids", "")
                startActivityForResult(intent, REQUEST_PLAYER_LIST)
                activity?.onBackPressed()
            } else {
                val intent = Intent(activity, TeamProfileActivity::class.java)
                intent.putExtra(
                    "FromStartMatch",
                    activity!!.intent.getBooleanExtra("FromStartMatch", false)
                )
                clearForm()
                intent.putExtra("team_name", teamToUpload)
                startActivityForResult(intent, REQUEST_TEAM_PROFILE)
            }
        }
    }

    /**
     * Check camera permission at runtime and request permission
     */
    fun checkCameraPermission() {
        // Opens the camera directly when permission is already granted. Otherwise an explanation
        // dialog leads to the system request, whose answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission()
        } else {
            openCamera()
        }
    }

    /**
     * Check if same team is available
     */
    private fun checkUserCloneMatch() {
        // Uses the same city lookup as createTeam; the trimmed name and the city id are sent to
        // the similar-teams check.
        cityId = NorviRex.getInstance().cacheManager.getCityIdByName(atCityTown.text.toString())
        if (cityId == 0) {
            activity?.let { DialogUtils.showError(it, getString(R.string.city_no_available)) }
            return
        }
        // Stored in the shared dialog field, so createTeam can keep it showing when the error path
        // continues there.
        dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue(
            "check_user_clone_match",
            NorviRex.apiService.checkSimilarTeamsExist(
                AppUtils.getDeviceId(activity),
                NorviRex.getInstance().accessToken2,
                etSearchName.text.toString().trim { it <= ' ' },
                cityId
            ),
            object : ApiCallback {
                override fun onResponse(
                    error: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (!isAdded) {
                        return
                    }
                    // An error reply goes on to createTeam. Any other reply opens the
                    // similar-teams screen with the form values and ids, and its result returns
                    // under REQUEST_SIMILAR_TEAMS.
                    if (error != null) {
                        Logger.debug("err $error")
                        createTeam()
                        return
                    }
                    AppUtils.dismissProgressDialog(dialog)
                    val intent = Intent(activity, SimilarTeamsActivity::class.java)
                    intent.putExtra("team_name", etSearchName.text.toString().trim { it <= ' ' })
                    intent.putExtra("city_id", cityId)
                    intent.putExtra("teamId", teamId)
                    intent.putExtra("tournament_id", tournamentId)
                    intent.putExtra("is_tournament_match", tournamentMatch)
                    startActivityForResult(intent, REQUEST_SIMILAR_TEAMS)
                }
            })
    }

    /**
     * Check on server whether a match can be created with the selected team
     */
    fun checkUserCreateMatch(teamId: Int, selectedTeamId: Int, tournamentId: Int) {
        // Local dialog, dismissed before the attachment check so it closes even after the fragment
        // has left.
        val dialog = AppUtils.showProgressDialog(activity, true)
        val request = CheckUserCreateMatchRequest(teamId, selectedTeamId, tournamentId)
        ApiClient.enqueue("check_user_create_match", NorviRex.apiService.checkUserCanCreateMatch(
            AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2,
            request
        ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissProgressDialog(dialog)
                    if (!isAdded) {
                        return
                    }
                    // A refusal from the server is shown as an alert with the server's message and
                    // a button to pick another team.
                    if (error != null) {
                        Logger.debug("err $error")
                        AppUtils.showAlertDialog(
                            activity, getString(R.string.msg_team_selection),
                            error.message, "", true, 3,
                            getString(R.string.btn_another_team), "", null, false
                        )
                        return
                    }
                    Logger.debug("Response  ${baseResponse?.data}")
                    // On success, the companion's selectedTeam goes to the playing squad screen;
                    // without a selected team, nothing happens.
                    if (selectedTeam == null) {
                        return
                    }
                    val matchPlayingSquad = Intent(activity, PlayingSquadActivityNew::class.java)
                    matchPlayingSquad.putExtra("selected_team_name", selectedTeam)
                    matchPlayingSquad.putExtra("from_search", true)
                    startActivityForResult(matchPlayingSquad, REQUEST_PLAYING_SQUAD)
                    AppUtils.startActivityAnimation(activity, true)
                }
            })
    }

    /**
     * Only RESULT_OK results are handled. The request code then picks the branch, and codes not
     * listed fall through to the image picker and cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TEAM_PROFILE) {
                // From MainActivity, the profile screen's OK result only finishes the host.
                // Otherwise the returned team becomes the selected team and the playing squad
                // screen opens.
                if (!fromMainActivity) {
                    val extras = data!!.extras
                    if (extras != null) {
                        team = extras.getParcelable("team_name")
                    }
                    selectedTeam = team
                    if (selectedTeam == null) {
                        return
                    }
                    val matchPlayingSquad = Intent(activity, PlayingSquadActivityNew::class.java)
                    matchPlayingSquad.putExtra("selected_team_name", selectedTeam)
                    startActivityForResult(matchPlayingSquad, REQUEST_PLAYING_SQUAD)
                } else {
                    activity?.finish()
                }
            } else if (requestCode == REQUEST_SEARCH) {
                if (resultCode == Activity.RESULT_OK) {
                    // A team chosen in search is returned directly for tournament matches, and
                    // otherwise sent to the playing squad screen. Without a team, any returned
                    // search text is copied into the name field and the add and cancel buttons
                    // reappear.
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (tournamentMatch && activity !=null){
                            activity?.setResult(Activity.RESULT_OK, data)
                            activity?.finish()
                        } else {
                            val matchPlayingSquad =
                                Intent(activity, PlayingSquadActivityNew::class.java)
                            selectedTeam = data.extras!!.getParcelable("Selected Team")
                            matchPlayingSquad.putExtra("selected_team_name", selectedTeam)
                            matchPlayingSquad.putExtra("from_search", true)
                            startActivityForResult(matchPlayingSquad, REQUEST_PLAYING_SQUAD)
                        }
                    } else {
                        if ((data != null) && (data.hasExtra("search"))) {
                            etSearchName.setText(data.extras?.getString("search"))
                            etSearchName.requestFocus()
                            etSearchName.setSelection(etSearchName.text!!.length)
                            AppUtils.showKeyboard(activity, etSearchName)
                        }
                        btnAdd.visibility = View.VISIBLE
                        btnCancel.visibility = View.VISIBLE

                    }
                }

            } else if (requestCode == REQUEST_PLAYER_LIST) {
                // The host's back action runs first. The returned players are then added to team,
                // which navigateAfterTeamAdded stored before opening the profile.
                if (activity != null) {
                    activity!!.onBackPressed()
                }
                if (data != null && data.hasExtra("player_list")) {
                    val playerList =
                        data.getParcelableArrayListExtra<Player>("player_list")!!
                    addPlayersToTeam(playerList)
                }
            } else if (requestCode == REQUEST_TEAM_SELECTION) {

                if (data != null && data.hasExtra("Selected Team")) {
                    if (tournamentMatch && activity !=null){
                        activity?.setResult(Activity.RESULT_OK,data)
                        activity?.finish()
                    }
                    else {
                        // Only the first team of the returned list is used. With a non-zero
                        // teamId, the server is asked whether a match can be created; otherwise
                        // the playing squad screen opens directly.
                        val teamList = data.extras!!.getParcelableArrayList<Team>("Selected Team")
                        if (teamList != null && teamList.size > 0) {
                            selectedTeam = teamList[0]
                            if (selectedTeam == null) {
                                return
                            } else {
                                if (teamId != 0)
                                    checkUserCreateMatch(
                                        teamId,
                                        selectedTeam!!.pk_teamID,
                                        tournamentId
                                    )
                                else {
                                    val matchPlayingSquad = Intent(
                                        activity,
                                        PlayingSquadActivityNew::class.java
                                    )
                                    matchPlayingSquad.putExtra(
                                        "selected_team_name",
                                        selectedTeam
                                    )
                                    matchPlayingSquad.putExtra("from_search", true)
                                    startActivityForResult(
                                        matchPlayingSquad,
                                        REQUEST_PLAYING_SQUAD
                                    )
                                    AppUtils.startActivityAnimation(activity, true)
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_PLAYING_SQUAD) {
                // The playing squad result is passed back to the caller with the selected team
                // added under Selected Team, and then the host finishes.
                data!!.putExtra("Selected Team", selectedTeam)
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            } else if (requestCode == REQUEST_CAMERA_IMAGE) {
                // The in-app gallery returns the chosen logo path, which is read with non-null
                // assertions and shown in the profile image from a File.
                if (data!!.hasExtra(PrefKeys.EXTRA_IMAGE_PATH)){
                    logoSelected = true
                }
                logoPath =  data!!.extras!!.getString(PrefKeys.EXTRA_IMAGE_PATH)
                tvCircleOverlayButton.text = getString(R.string.btn_edit)
                AppUtils.loadImage(
                    activity,
                    "",
                    imgVTeamProfilePicture,
                    true,
                    true,
                    -1,
                    true,
                    File(logoPath!!),
                    "",
                    ""
                )
            } else if (requestCode == REQUEST_SIMILAR_TEAMS) {
                // A team chosen from the similar list is handled like a search result; an OK
                // result without a team goes on to createTeam.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (tournamentMatch && activity !=null){
                            activity?.setResult(Activity.RESULT_OK, data)
                            activity?.finish()
                        } else {
                            val matchPlayingSquad =
                                Intent(activity, PlayingSquadActivityNew::class.java)
                            selectedTeam = data.extras!!.getParcelable("Selected Team")
                            matchPlayingSquad.putExtra("selected_team_name", selectedTeam)
                            matchPlayingSquad.putExtra("from_search", true)
                            startActivityForResult(matchPlayingSquad, REQUEST_PLAYING_SQUAD)
                        }
                    } else {
                        createTeam()
                    }
                }

            } else {
                // Any other request code is forwarded to both the picker and the cropper.
                imagePicker?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * add player to team on server
     * @param playerList list of player
     */
    internal fun addPlayersToTeam(playerList: ArrayList<Player>) {
        // Sends the players' ids as a JSON array for the team held in team, which must be set
        // before this call.
        val ids = JsonArray()
        for (t in 0 until playerList.size) {
            ids.add(playerList[t].pkPlayerId)
        }
        Logger.debug("PLAYER IDS $ids")
        ApiClient.enqueue("add_player_to_team", NorviRex.apiService.addPlayersToTeam(
            AppUtils.getDeviceId(activity),
            NorviRex.getInstance().accessToken2,
            AddPlayerToTeamRequest(ids, team!!.pk_teamID.toString())
        ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    // On error, a checked add-myself box still navigates with the stored team, and
                    // the error dialog is then shown.
                    if (error != null) {
                        Logger.debug("err ${error}")
                        if (cbAddMySelf.isChecked) {
                            navigateAfterTeamAdded(getTeam()!!)

                        }
                        activity?.let { DialogUtils.showError(it, error.message) }
                        return
                    }
                    val obj = baseResponse!!.data as JsonObject
                    Logger.debug("JSON $obj")
                    try {
                        // The response data is parsed again with org.json to read the message and
                        // the two id arrays.
                        val json = JSONObject(obj.toString())
                        activity?.let { DialogUtils.showMessage(it, "", json.optString("message")) }
                        val notAddedArray = json.optJSONArray("not_added_players")
                        val alreadyAddedPlayers = json.optJSONArray("already_added_players")
                        val temp =
                            java.util.ArrayList<Player>()
                        // When either list has entries, keep every player whose id is not in
                        // "not_added_players". With players [5, 7, 9] and not_added [7], temp
                        // becomes [5, 9].
                        if (notAddedArray.length() > 0 || alreadyAddedPlayers.length() > 0) {
                            for (i in 0 until playerList.size) {
                                var isFound = false
                                for (j in 0 until notAddedArray.length()) {
                                    if (notAddedArray.optInt(j) == playerList[i].pkPlayerId) {
                                        isFound = true
                                        break
                                    }
                                }
                                if (isFound)
                                    continue

                                temp.add(playerList[i])
                            }
                        }
                        // Players the server reports as already in the team are added to temp
                        // unless the kept set above already holds them.
                        if (alreadyAddedPlayers.length() > 0) {
                            for (i in 0 until playerList.size) {
                                var isFound = false
                                for (j in 0 until alreadyAddedPlayers.length()) {
                                    if (alreadyAddedPlayers.optInt(j) == playerList[i].pkPlayerId) {
                                        isFound = true
                                        break
                                    }
                                }
                                // With players [5, 7, 9], not_added [7] and already_added [7], the
                                // first pass keeps [5, 9] and this pass appends 7, giving [5, 9,
                                // 7].
                                if (isFound && !temp.contains(playerList[i]))
                                    temp.add(playerList[i])
                            }
                        }
                        // When the server reports neither list, every player that was sent is
                        // mapped locally.
                        if (alreadyAddedPlayers.length() == 0 && notAddedArray.length() == 0)
                            temp.addAll(playerList)
                        // Only the players kept in temp are written to the local mapping table.
                        insertTeamPlayers(temp)

                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }
            })

    }

    /**
     * insert data in player mapping table
     *
     * @param playerList list of player
     */
    internal fun insertTeamPlayers(playerList: ArrayList<Player>) {
        // Builds one row per player for the team in team. The third value is 1 only for the player
        // whose id equals the current user's id: with user 42 and players [42, 57], the rows carry
        // 1 and 0.
        val teamPlayer = arrayOfNulls<ContentValues>(playerList.size)
        for (i in playerList.indices) {
            teamPlayer[i] = TeamPlayerMapping(
                team!!.pk_teamID, playerList[i].pkPlayerId,
                if (NorviRex.getInstance().currentUser!!.userId == playerList[i].pkPlayerId) 1 else 0,
                playerList[i].playerSkill
            ).contentValue
        }
        // All rows go to the cache in a single insertAll call.
        NorviRex.getInstance().cacheManager.insertAll(
            TeamPlayerMappingTable.TABLE_NAME,
            teamPlayer
        )
        // Navigation here happens only when add-myself is checked. Players returned through
        // REQUEST_PLAYER_LIST arrive after navigateAfterTeamAdded has already run.
        if (cbAddMySelf.isChecked) {
            navigateAfterTeamAdded(team!!)
        }
    }

    /**
     * Only the camera request code is handled here, and it needs exactly one granted result; every
     * other code goes to the image picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                activity?.let { DialogUtils.showError(it, "You need to grant camera permission to use camera") }
            }
        } else {
            imagePicker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Show dialog to choose the source of the team logo
     *
     * @param title
     */
    private fun showImageSourceDialog(title: String) {
        // Builds a dialog without a title that offers two choices. The first row, labelled as a
        // device upload, dismisses the dialog and picks from the device gallery through
        // onRefreshRequested. The second opens the in-app gallery for a team logo, whose path
        // returns under REQUEST_CAMERA_IMAGE.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)
        val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
        val tvCamera = dialog.findViewById<TextView>(R.id.tvCamera)
        val imgPhoto = dialog.findViewById<ImageView>(R.id.imgPhoto)
        imgPhoto.setImageResource(R.drawable.upload_icon)
        val tvGallery = dialog.findViewById<TextView>(R.id.tvGallery)
        tvCamera.text = getString(R.string.upload_from_your_device)
        tvGallery.text = getString(R.string.select_from_our_gallery)
        txtTitle.text = title

        val openCamera = dialog.findViewById<RelativeLayout>(R.id.rel_camera)
        openCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                onRefreshRequested()
            }
        })

        var openGallery = dialog.findViewById<RelativeLayout>(R.id.rel_gallery)
        openGallery.setOnClickListener {
            dialog.dismiss()

            val intent = Intent(activity, SelectTournamentGalleryKt::class.java)
            intent.putExtra("galleryType", "logo")
            intent.putExtra("galleryFor", "team")
            startActivityForResult(intent, REQUEST_CAMERA_IMAGE)
        }

        dialog.show()
    }

    /**
     * open default camera to capture photo
     */
    private fun openCamera() {
        // Sets the requested image size to 1000 by 1000 before starting capture from the camera.
        imagePicker!!.setImageSize(1000, 1000)
        imagePicker!!.captureFromCamera(this)
    }

    /**
     * request camera permission when user allow access camera permission if not access
     */
    private fun requestCameraPermission() {
        // The system permission request is made only when the dialog's action button is pressed.
        val listener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.CAMERA),
                    PERMISSION_CAMERA
                )
            }
        }
        AppUtils.showPermissionDialog(activity, R.drawable.camera_graphic,
                getString(R.string.permission_title),
                getString(R.string.camera_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), listener, false)
    }

    /**
     * Show a tip snackbar at the bottom with OK button and the tip part of the message
     *
     * @param message Display message with snackbar
     */
    internal fun showTip(message: String?) {
        // Shows the whole message in a bottom snackbar, passing the text after the last Tip: as
        // the part to style. For "Name taken. Tip: try another", that part is "Tip: try another".
        // A message without Tip: gets Tip: plus the whole message, and a null message is not
        // allowed.
        val tfBold = Typeface.createFromAsset(
            activity?.assets, getString(R.string.font_sourcesans_pro_regular)
        )

        val tipDialogBuilder =
            SnackbarStyle.TipDialogBuilder(this.activity!!)
        tipDialogBuilder.setPosition(SnackbarStyle.Position.BOTTOM)

        tipDialogBuilder.setText(
            AppUtils.getStyledText(
                this.activity!!, message!!,
                "Tip:" + message.split("Tip:").last()
            )
        )
        tipDialogBuilder.setTypeface(tfBold)
        tipDialogBuilder.setTextSize(AppUtils.convertDpToPixel(this.activity!!, 16).toFloat())
        tipDialogBuilder.setColor(R.color.black_text)
        tipDialogBuilder.setActionText("OK")
        tipDialogBuilder.setActionListener(BarListener())
        val dialog = tipDialogBuilder.build()
        dialog.show()
    }

    /**
     * If onPause removed the receiver while the metadata dialog was still up, the sync broadcast
     * may have been missed. The dialog is therefore dismissed and the adapter setup retried, which
     * restarts the sync if the cache is still empty.
     */
    override fun onResume() {
        super.onResume()
        if (syncReceiver == null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            setupCityAdapter()
        }
    }

    /**
     * Unregisters and clears the receiver, so it is never registered twice; setupCityAdapter
     * registers a new one when needed.
     */
    override fun onPause() {
        super.onPause()
        if (syncReceiver != null) {
            activity?.unregisterReceiver(syncReceiver)
            syncReceiver = null
        }
    }

    /**
     * Hands the bundle to the picker and cropper for their own state, paired with the restore in
     * onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        imagePicker?.onRestoreInstanceState(savedInstanceState)
        imageCropper?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Cancels the pending requests enqueued under these tags before the fragment stops.
     */
    override fun onStop() {
        ApiClient.cancel("add_player_to_team")
        ApiClient.cancel("add_team")
        ApiClient.cancel("upload_media")
        ApiClient.cancel("get-tournaments-by-scorer")
        ApiClient.cancel("check_user_create_match")
        super.onStop()
    }

    /**
     * Clear add team fields
     */
    private fun clearForm() {
        // Empties both fields after a team is created, before the profile screen opens.
        atCityTown.setText("")
        etSearchName.setText("")
    }

    fun getTeam(): Team? {
        return team
    }

    fun setTeam(team: Team?) {
        this.team = team
    }

    /**
     * Writes the team to the local team table. While the fragment has an activity, it then either
     * adds the current user as the only player or navigates at once. uploadTeamLogo also calls it
     * after a failed upload.
     */
    private fun cacheTeamWithoutLogo(teamToUpload: Team) {
        NorviRex.getInstance().cacheManager.insertAll(
            TeamMasterTable.TABLE_NAME,
            arrayOf(teamToUpload.contentValue)
        )
        if (activity != null) {
            if (cbAddMySelf.isChecked) {
                setTeam(teamToUpload)
                // The team is stored first because addPlayersToTeam reads its id.
                addPlayersToTeam(
                    arrayListOf(
                        Player(
                            NorviRex.getInstance().currentUser.userId,
                            NorviRex.getInstance().currentUser.name
                        )
                    )
                )
            } else {
                navigateAfterTeamAdded(teamToUpload)
            }
        }
    }

    /**
     * Load city in autocomplete city field
     */
    internal fun setupCityAdapter() {
        // An empty city cache resets the stored sync time to 0, starts the metadata service, shows
        // a non-cancelable progress dialog and registers the sync receiver once. The receiver
        // calls this method again when the broadcast arrives.
        val cityLists = NorviRex.getInstance().cacheManager.activeCities
        if (cityLists.size == 0) {
            PreferenceStore.getInstance(activity, PrefKeys.PREFS_NAME).putLong("sync_date_time", 0L)
            val intent = Intent(activity, MetaDataIntentService::class.java)
            // From Android O onward, the service is started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity?.startForegroundService(intent)
            } else {
                activity?.startService(intent)
            }
            progressDialog = AppUtils.showProgressDialog(activity, getString(R.string.loadin_meta_data), false)
            if (syncReceiver == null) {
                syncReceiver = MetadataSyncReceiver()
                activity?.registerReceiver(syncReceiver, IntentFilter("intent_action_metadata_sync"))
            }
            return
        }

        // City names are copied into an array in cache order for the adapter.
        val cityArray = arrayOfNulls<String>(cityLists.size)
        for (i in cityLists.indices) {
            cityArray[i] = cityLists[i].cityName
        }

        val adapter = ArrayAdapter<String>(activity!!, R.layout.raw_autocomplete_city_item, cityArray)
        // Suggestions appear after two typed characters.
        atCityTown.threshold = 2
        atCityTown.setAdapter(adapter)
        // A tapped suggestion is mapped back to its id by a case-insensitive name match, and the
        // last matching city wins. createTeam and checkUserCloneMatch later recompute the id from
        // the text.
        atCityTown.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            for (city in cityLists) {
                if ((adapter.getItem(position) as String).equals(city.cityName, ignoreCase = true))
                    cityId = city.pkCityId
            }
        }
    }

    /**
     * Listener callback used here to pick the logo from the device gallery at 1000 by 1000.
     */
    override fun onRefreshRequested() {
        imagePicker!!.setImageSize(1000, 1000)
        imagePicker!!.pickFromGallery(this@AddTeamFragment)
    }

    /**
     * Handles the metadata sync broadcast only while attached: it closes the progress dialog and
     * rebuilds the suggestions, which restarts the sync if the cache is still empty.
     */
    inner class MetadataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isAdded) {
                if (progressDialog != null){
                    progressDialog?.dismiss()
                }
                setupCityAdapter()
            }
        }
    }

    /**
     * This callback and onRetry have no action on this screen.
     */
    override fun onDismiss() {
    }

    /**
     * Listener callback used here to start the camera flow through the permission check.
     */
    override fun onScrollToTop() {
        checkCameraPermission()
    }

    override fun onRetry() {
    }

    /**
     * Uploads the file at logoPath as multipart media tied to the new team's id. A failure shows
     * the error and still caches the team without a logo. A success stores the returned url on the
     * team, caches it, and then follows the same add-myself or navigate branch as
     * cacheTeamWithoutLogo.
     */
    internal fun uploadTeamLogo(teamToUpload: Team){
        val file = File(logoPath!!)
        val mediaFile = ProgressRequestBody.createMultipartBodyPart(file, null)

        val dialog = AppUtils.showProgressDialog(activity, true)
        // This request sends the current user's accessToken, or null when there is no user, rather
        // than accessToken2 as the other requests do.
        val authKey = if (NorviRex.getInstance().isUserMissing) null else NorviRex.getInstance().currentUser.accessToken
        ApiClient.enqueue("upload_media", NorviRex.apiService.uploadMediaWithIds(
            AppUtils.getDeviceId(activity),
            authKey,
            null, teamToUpload.pk_teamID,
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
            mediaFile
        ), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (error != null) {
                    Logger.debug("err $error")
                    activity?.let { DialogUtils.showError(it, error.message) }
                    cacheTeamWithoutLogo(teamToUpload)
                    return
                }

                val jsonObject = baseResponse?.jsonObject
                if (jsonObject != null){

                    try {
                        Logger.debug("JSON $jsonObject")
                        teamToUpload.teamLogoUrl = jsonObject.optString("url")
                        NorviRex.getInstance().cacheManager.insertAll(
                            TeamMasterTable.TABLE_NAME,
                            arrayOf(teamToUpload.contentValue)
                        )
                        if (activity != null) {
                            if (cbAddMySelf.isChecked) {
                                setTeam(teamToUpload)
                                addPlayersToTeam(
                                    arrayListOf(
                                        Player(
                                            NorviRex.getInstance().currentUser.userId,
                                            NorviRex.getInstance().currentUser.name
                                        )
                                    )
                                )
                            } else {
                                navigateAfterTeamAdded(teamToUpload)

                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
