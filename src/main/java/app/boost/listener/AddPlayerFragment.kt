/*
 * Lets the user add players or scorers to a team by phone number, found through manual entry, a
 * picked contact, a barcode scan, or an invite link. A number found by searchPlayerByMobileNumber
 * goes straight into selectedPlayers; an unknown number becomes a row in newPlayersList, where the
 * user types a name and may attach a cropped photo. That row's Add button runs
 * requestPlayerExistCheck, then createPlayer or createUser, and optionally uploadPlayerPhoto, and
 * finally moves the player into selectedPlayers. Async callbacks share selectedPosition,
 * newPlayerPhotoPath and the country fields. Add-all returns selectedPlayers to the calling
 * activity only after every pending row is resolved.
 */
package app.boost.listener

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.db.scoring.PlayerTable
import app.db.scoring.TeamPlayerMappingTable
import app.search.TournamentActionListener
import butterknife.ButterKnife
import app.tooltip.ToolTipHelper
import app.core.common.utils.AESUtils
import app.util.AppUtils
import app.util.DialogUtils
import app.core.imaging.ImageCropper
import app.core.imaging.ImagePicker
import app.logging.core.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.EditText
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest
import com.norvirex.norvirex.api.request.CreatePlayerRequest
import com.norvirex.norvirex.api.request.CreateUserRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.AddNewPlayerAdapter
import com.norvirex.norvirex.matches.AddPlayerAdapter
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_add_player.*
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * A [Fragment] subclass that implements add player screen
 */
class AddPlayerFragment : Fragment(), AdapterView.OnItemSelectedListener,
    View.OnClickListener,
    ProgressRequestBody.UploadCallbacks, TournamentActionListener, ToolTipHelper.ToolTipListener {
    /**
     * Created on the first call to appendSelectedPlayer and null until then, so callers check it
     * before notifying. It wraps selectedPlayers itself, so changes to that list show after a
     * notify.
     */
    private var playerAdapter: AddPlayerAdapter? = null
    /**
     * Created on the first call to appendNewPlayer over newPlayersList. While it is null,
     * validateNewPlayerRow returns true and removeNewPlayerAt does nothing.
     */
    private var newPlayerAdapter: AddNewPlayerAdapter? = null
    /**
     * Read from the "team_name" intent extra in player mode and again when scanning. Its pk_teamID
     * feeds the create request, the local team mapping rows and the invite link.
     */
    private var team: Team? = null
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked image only until the crop result arrives, which clears it.
     */
    private var selectedImageFile: File? = null
    /**
     * Taken from the "isAddScorer" intent extra. It decides between createUser and createPlayer,
     * whether local tables are written, and the singular or plural texts.
     */
    private var isAddScorer = false
    /**
     * Used only by createUser. A value of 0 or less falls back to the current user's city.
     */
    private var cityId = 0
    /**
     * Starts from the current user's country in initViews. normalizePhoneNumber replaces both
     * values when a picked contact number has a known prefix, and later searches and creates use
     * whatever was set last.
     */
    private var countryId = 1
    private var countryCode = ""
    /**
     * Index into newPlayersList of the row being processed, or -1 for none. It is set before async
     * work starts, and the callbacks remove whatever index it holds when they finish.
     */
    private var selectedPosition = -1
    /**
     * Path of the cropped photo for the row being added. Null or empty means createPlayer and
     * createUser skip the upload and move the player at once.
     */
    private var newPlayerPhotoPath: String? = ""
    private var typeface: Typeface? = null
    /**
     * The result list, handed back as "player_list"; appendSelectedPlayer keeps it free of equal
     * entries.
     */
    private val selectedPlayers = ArrayList<Player>()
    /**
     * Numbers with no existing profile, each waiting for a name before it can be created.
     */
    private val newPlayersList = ArrayList<Player>()
    private var countries: ArrayList<Country>? = ArrayList()
    private var countryNames: ArrayList<String>? = ArrayList()
    /**
     * Defaults that bound the digits typed in edtNumber, replaced from the country table in
     * initViews and by normalizePhoneNumber.
     */
    private var mobileMinLength = 10
    private var mobileMaxLength = 10

    /**
     * The fragment is passed in as the dialog's listener; in this class onRefreshRequested opens
     * the gallery and onScrollToTop starts the camera permission path.
     */
    private fun showPhotoPicker() {
        AppUtils.showImagePickerDialog(
            activity,
            this,
            false,
            getString(R.string.title_select_photo)
        )
    }

    /**
     * Set the add-all button text for players or scorers
     */
    private fun updateAddAllButtonText() {
        // Zero or one selected entry gives the singular text and two or more the plural. For
        // example, one selected scorer shows add_scorer_title and three selected players show
        // add_them_in_team.
        if (isAddScorer) {
            if (selectedPlayers.size < 2) {
                btnAddAll.text = getString(R.string.add_scorer_title)
            } else {
                btnAddAll.text = getString(R.string.add_scorers_title)
            }
        } else {
            if (selectedPlayers.size < 2) {
                btnAddAll.text = getString(R.string.add_in_team)
            } else {
                btnAddAll.text = getString(R.string.add_them_in_team)
            }
        }
    }

    /**
     * Show a tooltip below the given view
     */
    fun showTooltip(view: View, msg: String, delay: Long) {
        // Throws if the fragment is detached, because the tooltip is attached to the host
        // activity.
        val fragmentActivity = activity!!
        val builder: ToolTipHelper.ToolTipBuilder
        builder = ToolTipHelper.ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.anchorTo(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.animate(ToolTipHelper.ToolTipAnimation.FADE, delay)
        builder.setCancelable(true)
        builder.setText(msg)
        // This fragment receives the tooltip callbacks, all of which have empty bodies below.
        builder.setListener(this)
        builder.setArrowVisible(false)
        builder.setFitToScreen(true)
        builder.setTypeface(typeface)
        builder.build()
        val toolTipView = ToolTipHelper.attach(fragmentActivity, builder)
        toolTipView.show()
    }

    private fun showWhyPhoneNumberDialog() {
        // Only an OK button is given, since the second button text is empty, and clicks go to the
        // shared DismissClickListener.
        AppUtils.showConfirmDialog(
            activity, "Why phone number?",
            getString(R.string.why_need_user_number), "OK", "",
            DismissClickListener.instance, true
        )
    }

    /**
     * The private constructor and companion instance mean every dialog shares one listener object.
     */
    private class DismissClickListener private constructor() :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btnAction -> {
                }
            }
        }

        companion object {
            val instance = DismissClickListener()
        }
    }

    /**
     * The size is set before each capture so camera output is requested at 1000 by 1000. When the
     * picker is null nothing happens; it is normally created in onViewCreated.
     */
    private fun launchCameraCapture() {
        if (imagePicker != null) {
            imagePicker!!.setSize(1000, 1000)
        }
        if (imagePicker != null) {
            imagePicker!!.capture(this@AddPlayerFragment)
        }
    }

    /**
     * Gallery counterpart of launchCameraCapture with the same size request.
     */
    override fun onRefreshRequested() {
        if (imagePicker != null) {
            imagePicker!!.setSize(1000, 1000)
        }
        if (imagePicker != null) {
            imagePicker!!.pickFromGallery(this@AddPlayerFragment)
        }
    }

    /**
     * Sends the file at newPlayerPhotoPath as the only media part, keyed by the new player's id,
     * with every other id slot null. On error it only shows the message, so the row stays in
     * newPlayersList for another try. On success the row at selectedPosition is removed and the
     * player is selected.
     */
    private fun uploadPlayerPhoto(player: Player) {
        val photoFile = File(newPlayerPhotoPath)
        val mainImagePart = ProgressRequestBody.createMultipartBodyPart(photoFile, null)
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiService.uploadMediaWithIds(
            AppUtils.getAuthToken(activity), if (NorviRex.getApp().isUserMissing) null else NorviRex.getApp().accessToken2,
            player.pkPlayerId, null, null, null, null, null, null, null, null, null, null, null,
            mainImagePart
        )
        ApiClient.enqueue("upload_media", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (err != null) {
                    AppLogger.debug("err " + err)
                    DialogUtils.showMessage(
                        activity,
                        err.message
                    )
                    return
                }
                val jsonObject = response?.data as JsonObject
                AppLogger.debug("JSON $jsonObject")
                try {
                    // Converted to an org.json object so optString can be used; it yields an empty
                    // string when "url" is absent, and the player is still moved to the selected
                    // list.
                    val `object` = JSONObject(jsonObject.toString())
                    player.photo = `object`.optString("url")
                    removeNewPlayerAt(selectedPosition)
                    appendSelectedPlayer(player)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Validate name of player, which player adding on multiple player screen
     */
    private fun validateNewPlayerRow(position: Int): Boolean {
        // Reads the name straight from the row's view rather than from the Player model. An empty
        // name and a name that fails AppUtils.isValidName set different errors on the row's
        // TextInputLayout and focus the field.
        AppUtils.hideKeyboard(activity)
        if (newPlayerAdapter != null) {
            val et = newPlayerAdapter!!.getViewByPosition(rvNewPlayerList, position,
                R.id.etPlayerName
            ) as EditText
            val ilName = newPlayerAdapter!!.getViewByPosition(rvNewPlayerList, position,
                R.id.ilName
            ) as TextInputLayout
            // The predicate strips spaces and control characters at both ends, so "  abc \t"
            // becomes "abc", and a name of only spaces counts as empty.
            val playerName = et.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(playerName)) {
                ilName.error = getString(R.string.error_please_enter_name)
                et.requestFocus()
                return false
            }
            val name = et.text.toString().trim { it <= ' ' }
            if (!AppUtils.isValidName(name)) {
                ilName.error = getString(R.string.error_please_valid_name)
                et.requestFocus()
                return false
            }
            return true
        }
        return true
    }

    /**
     * Guards the Find button. The field must first pass AppUtils.isValidPhoneNumber, and then its
     * trimmed length must fall within the current country's bounds. For example, with both bounds
     * at 10, a 9-digit entry fails the second check.
     */
    private fun validatePhoneNumberField(): Boolean {
        AppUtils.showKeyboard(activity, edtNumber)
        if (!AppUtils.isValidPhoneNumber(edtNumber)) {
            DialogUtils.showMessage(
                activity,
                getString(R.string.error_enter_full_phone_number)
            )
            return false
        }
        val value = edtNumber!!.text.toString().trim { it <= ' ' }
        if (value.length > mobileMaxLength || value.length < mobileMinLength) {
            edtNumber!!.requestFocus()
            DialogUtils.showMessage(
                activity,
                getString(R.string.error_enter_valid__phone_number)
            )
            return false
        }
        return true
    }

    /**
     * Check phone number for validation
     *
     * @param phoneNumber mobile number
     */
    private fun isPhoneValidForCountry(phoneNumber: String): Boolean {
        // The country table is loaded lazily when the list is missing or empty.
        if (countries == null || countries != null && countries!!.size == 0) {
            countries =
                NorviRex.getApp().database.countries
        }
        // Countries are tried in list order and the first code that prefixes the number decides,
        // so a shorter code listed before a longer one starting the same way wins. A number
        // matching no code is accepted. For example, "+911234567890" against "+91" with bounds 10
        // and 10 leaves 10 digits and passes.
        for (i in countries!!.indices) {
            val countryCode = countries!![i].countryCode
            if (phoneNumber.startsWith(countryCode)) {
                //remove country code from phone number
                val mobileNumber = phoneNumber.replace(countryCode, "").trim { it <= ' ' }
                return mobileNumber.length <= countries!![i].mobileMaxLength
                        && mobileNumber.trim { it <= ' ' }.length >= countries!![i].mobileMinLength
            }
        }
        return true
    }

    /**
     * Null is ignored. There is no duplicate check here, so searching the same unknown number
     * twice gives two rows. The adapter is built with isAddScorer so rows can show mode-specific
     * content.
     */
    private fun appendNewPlayer(player: Player?) {
        if (player == null) return
        newPlayersList.add(player)
        rvNewPlayerList.visibility = View.VISIBLE
        if (newPlayerAdapter == null) {
            newPlayerAdapter =
                AddNewPlayerAdapter(R.layout.raw_add_new_player_list_item, newPlayersList, isAddScorer)
            rvNewPlayerList!!.adapter = newPlayerAdapter
        } else {
            newPlayerAdapter!!.notifyDataSetChanged()
        }
        // The number field is cleared so the next number can be entered.
        edtNumber!!.setText("")
    }

    /**
     * Returns early when the fragment has lost its activity, since this also runs from network
     * callbacks. The list's contains check keeps a player equal to one already present from being
     * added twice.
     */
    private fun appendSelectedPlayer(player: Player?) {
        if (player == null || activity == null) return
        if (!selectedPlayers.contains(player)) {
            selectedPlayers.add(player)
        }
        lnrPlayerListView.visibility = View.VISIBLE
        if (playerAdapter == null) {
            playerAdapter =
                AddPlayerAdapter(R.layout.raw_add_player_list_item, selectedPlayers)
            rvPlayerList.visibility = View.VISIBLE
            rvPlayerList!!.adapter = playerAdapter
        } else {
            playerAdapter!!.notifyDataSetChanged()
        }
        edtNumber!!.setText("")
        // Keeps the button wording in step with the new count.
        updateAddAllButtonText()
    }

    /**
     * From API 23 on, a rationale dialog comes first and its OK button requests READ_CONTACTS,
     * with the answer handled in onRequestPermissionsResult. Below that, permissions are granted
     * at install time, so the picker opens directly.
     */
    private fun checkContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            // A dialog click can arrive after the fragment is detached, and
                            // requestPermissions on a detached fragment throws.
                            if (!isAdded) return@OnClickListener
                            requestPermissions(
                                arrayOf(Manifest.permission.READ_CONTACTS),
                                CONTACTS_PERMISSION_REQUEST_CODE
                            )
                        }
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.contact_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.contact_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), listener, false
                )
            } else {
                pickContact()
            }
        } else {
            pickContact()
        }
    }

    private fun setupClickListeners() {
        btnInviteViaLink!!.setOnClickListener(this)
        txt_why_phone!!.setOnClickListener(this)
        btnAddFromContact!!.setOnClickListener(this)
        btnScanCode!!.setOnClickListener(this)
        // Search only runs when validatePhoneNumberField passes; it uses the current countryCode
        // with the field text.
        btnFind!!.setOnClickListener { v -> if (validatePhoneNumberField()) searchPlayerByMobileNumber() }
        // Handles the tvRemove child view in the selected-players list.
        rvPlayerList!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view != null && view.id == R.id.tvRemove) {
                    if (playerAdapter != null) {
                        selectedPlayers.removeAt(position)
                        // When the list empties, the whole container is hidden instead of
                        // animating a removal. The adapter still wraps the same list, so the next
                        // append shows correctly after notifyDataSetChanged.
                        if (selectedPlayers.size == 0) {
                            lnrPlayerListView.visibility = View.GONE
                        } else {
                            playerAdapter!!.notifyItemRemoved(position)
                        }
                        updateAddAllButtonText()
                    }
                }
            }
        })
        // Row actions for unknown numbers: btnClose drops the row, btnAdd resolves it through the
        // server, and the photo view starts the image flow for that row.
        rvNewPlayerList!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view != null && view.id == R.id.btnClose) {
                    removeNewPlayerAt(position)
                } else if (view != null && view.id == R.id.btnAdd) {
                    if (validateNewPlayerRow(position)) {
                        val et = (if (newPlayerAdapter != null) newPlayerAdapter!!.getViewByPosition(
                            rvNewPlayerList, position, R.id.etPlayerName
                        ) else null) as EditText
                        // Set before the async check because every later callback removes the row
                        // at this index.
                        selectedPosition = position
                        // The row's imageUri is set only by a successful crop. Without it the path
                        // is null, so creation skips the upload.
                        if (newPlayersList[position].imageUri != null && !AppUtils.isEmptyString(
                                newPlayersList[position].imageUri.toString()
                            )
                        ) newPlayerPhotoPath = newPlayersList[position].imageUri.path else newPlayerPhotoPath = null
                        // Sends the country code and mobile stored on the row when it was created,
                        // together with the name typed now.
                        requestPlayerExistCheck(
                            newPlayersList[position].countryCode,
                            newPlayersList[position].mobile, et.text.toString()
                        )
                        // The name field is cleared at once, but the row itself stays until a
                        // response removes it.
                        et.setText("")
                    }
                } else if (view != null && view.id == R.id.imgVPlayerProfilePicture) {
                    // The path is reset and selectedPosition is set here, so the later crop result
                    // writes its image onto this row.
                    newPlayerPhotoPath = null
                    showPhotoPicker()
                    selectedPosition = position
                }
            }
        })
        // If any unknown-number rows remain, it scrolls to them and points at the first row's Add
        // button instead of finishing. For example, two selected players plus one pending row only
        // shows the tooltip. With no pending rows, selectedPlayers is returned with RESULT_OK and
        // the activity closes.
        btnAddAll!!.setOnClickListener { v ->
            if (!newPlayersList.isNullOrEmpty()) {
                scrollView.smoothScrollTo(0, rvNewPlayerList.top)
                val baseView = if (newPlayerAdapter != null) newPlayerAdapter!!.getViewByPosition(
                    rvNewPlayerList, 0, R.id.btnAdd
                ) else null
                // When no view comes back for row 0, no tooltip is shown.
                if (baseView != null) {
                    showTooltip(
                        baseView,
                        getString(R.string.add_new_player_first, if (isAddScorer) "scorer" else "player"),
                        0
                    )
                }
            } else {
                val resultIntent = Intent()
                resultIntent.putParcelableArrayListExtra("player_list", selectedPlayers)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
            }
        }
    }

    /**
     * The permission check in the support library reports granted on old API levels, so no SDK
     * check is needed here. When it is denied, the rationale dialog leads to the request.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraPermissionRationale()
        } else {
            launchCameraCapture()
        }
    }

    /**
     * Any error response is taken to mean no such player exists, and creation follows in the
     * current mode. A found player produces a confirm dialog; confirming moves the row into the
     * selected list, and in player mode it also saves the player and a team mapping locally. A
     * success without a JSON body does nothing, so the row stays.
     */
    private fun requestPlayerExistCheck(countryCode: String, countryNumber: String, name: String) {
        val request = CheckPlayerExistRequest(countryCode, countryNumber, name)
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiService.checkPlayerExists(
            AppUtils.getAuthToken(activity),
            NorviRex.getApp().accessToken2, request
        )
        ApiClient.enqueue("check_player_exist", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (err != null) {
                    AppLogger.debug("err " + err)
                    if (isAddScorer) createUser(
                        countryCode,
                        countryNumber,
                        name
                    ) else createPlayer(
                        countryCode,
                        countryNumber,
                        name
                    )
                    return
                }
                // Both branches give response.jsonObject, or null when the response itself is
                // null.
                val jsonObject = if (response?.jsonObject != null) response.jsonObject else null
                AppLogger.debug("JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        val player = Player(jsonObject, true)
                        var title: String
                        var msg: String
                        if (isAddScorer) {
                            msg = getString(
                                R.string.already_exists_scorer_msg, player.mobile,
                                player.name, player.name
                            )
                            title = getString(R.string.already_exists_scorer_title)
                        } else {
                            msg = getString(
                                R.string.already_exists_player_msg, player.name,
                                player.mobile
                            )
                            title = getString(R.string.already_exists_player_title)
                        }
                        val listener: View.OnClickListener = View.OnClickListener { v: View ->
                            if (v.id == R.id.btnAction) {
                                if (!isAddScorer) {
                                    NorviRex.getApp().database.insertAll(
                                        PlayerTable.TABLE_NAME,
                                        arrayOf(player.contentValue)
                                    )

                                    // The team id falls back to 0 when there is no team. The third
                                    // value is 1 only when the player's id equals the current
                                    // user's id.
                                    val teamPlayer = TeamPlayerMapping(
                                        if (team != null) team!!.pk_teamID else 0,
                                        player.pkPlayerId, if (NorviRex.getApp().currentUser
                                            .userId == player.pkPlayerId) 1 else 0, player.playerSkill
                                    )
                                    NorviRex.getApp().database.insertAll(
                                        TeamPlayerMappingTable.TABLE_NAME,
                                        arrayOf(teamPlayer.contentValue)
                                    )
                                }
                                removeNewPlayerAt(selectedPosition)
                                appendSelectedPlayer(player)
                            }
                        }
                        AppUtils.showAlertDialog(
                            activity, title, msg, "", true, 3,
                            getString(R.string.btn_warning),
                            getString(R.string.btn_cancel), listener, false
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * When team is null, the safe call gives null and toString turns it into the text "null" for
     * the team field.
     */
    private fun createPlayer(countryCode: String, countryNumber: String, name: String) {
        val request = CreatePlayerRequest(countryCode, countryId.toString(), countryNumber,
            name, team?.pk_teamID.toString())
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiService.createPlayer(
            AppUtils.getAuthToken(activity),
            NorviRex.getApp().accessToken2, request
        )
        ApiClient.enqueue("create_player", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (err != null) {
                    AppLogger.debug("err " + err)
                    DialogUtils.showMessage(activity, err.message)
                    return
                }
                val jsonObject = if (response?.jsonObject != null) response.jsonObject else null
                AppLogger.debug("JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        val player = Player(jsonObject, true)
                        // The player and its team mapping are written locally before any photo
                        // upload, so they remain even if the upload fails.
                        NorviRex.getApp().database.insertAll(
                            PlayerTable.TABLE_NAME,
                            arrayOf(player.contentValue)
                        )

                        val teamPlayer = TeamPlayerMapping(
                            if (team != null) team!!.pk_teamID else 0,
                            player.pkPlayerId, if (NorviRex.getApp().currentUser
                                .userId == player.pkPlayerId) 1 else 0, player.playerSkill
                        )
                        NorviRex.getApp().database.insertAll(
                            TeamPlayerMappingTable.TABLE_NAME,
                            arrayOf(teamPlayer.contentValue)
                        )

                        // With a photo, moving the row to the selected list happens inside
                        // uploadPlayerPhoto's success branch; without one it happens here.
                        if (!AppUtils.isEmptyString(newPlayerPhotoPath)) {
                            uploadPlayerPhoto(player)
                        } else {
                            removeNewPlayerAt(selectedPosition)
                            appendSelectedPlayer(player)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Scorer counterpart of createPlayer. It sends a city instead of a team and writes nothing to
     * the local tables.
     */
    private fun createUser(countryCode: String, countryNumber: String, name: String) {
        if (cityId <= 0) {
            // The cityId passed in the intent is used when positive; otherwise the current user's
            // city is used.
            cityId = NorviRex.getApp().currentUser.cityId
        }

        val request = CreateUserRequest(countryCode, countryId.toString(), countryNumber, name, cityId.toString())
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiService.createUser(
            AppUtils.getAuthToken(activity),
            NorviRex.getApp().accessToken2, request
        )
        ApiClient.enqueue("create_user", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)
                if (err != null) {
                    AppLogger.debug("err " + err)
                    DialogUtils.showMessage(activity, err.message)
                    return
                }
                val jsonObject = if (response?.jsonObject != null) response.jsonObject else null
                AppLogger.debug("JSON $jsonObject")
                if (jsonObject != null) {
                    try {
                        val player = Player(jsonObject, true)

                        if (!AppUtils.isEmptyString(newPlayerPhotoPath)) {
                            uploadPlayerPhoto(player)
                        } else {
                            removeNewPlayerAt(selectedPosition)
                            appendSelectedPlayer(player)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Accessor used by the crop callback to refresh the new-player rows.
     */
    fun getNewPlayerAdapter(): AddNewPlayerAdapter? {
        return newPlayerAdapter
    }

    fun getPlayerAdapter(): AddPlayerAdapter? {
        return playerAdapter
    }

    /**
     * Opens the system picker on phone data rows so the chosen row carries a number. The result
     * arrives in onActivityResult under PICK_CONTACT_REQUEST_CODE. Failures such as no activity
     * handling the intent are only logged.
     */
    private fun pickContact() {
        try {
            val intent: Intent
            val contactData = Uri.parse("content://contacts")
            intent = Intent(Intent.ACTION_PICK, contactData)
            // Intent.setType clears any data set before it, so the intent resolves on the phone
            // MIME type alone.
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(intent, PICK_CONTACT_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the first matching country code prefix and any single leading zero. It also switches
     * countryCode, countryId and the length limits to the matched country, so later requests use
     * that country.
     * For example, with a country "+91", the input "+919876543210" gives "9876543210".
     */
    fun normalizePhoneNumber(number: String): String {
        var number = number
        // The country table is loaded lazily, as in isPhoneValidForCountry.
        if (countries == null || countries != null && countries!!.size == 0) {
            countries =
                NorviRex.getApp().database.countries
        }
        for (i in countries!!.indices) {
            val countryCode = countries!![i].countryCode
            if (number.startsWith(countryCode)) {
                number = number.replace(countryCode, "")
                this.countryCode = countryCode
                countryId = countries!![i].pk_CountryId
                mobileMaxLength = countries!![i].mobileMaxLength
                mobileMinLength = countries!![i].mobileMinLength
                // Only the first matching country is applied, and its values persist until a later
                // number matches another country.
                break
            }
        }

        if (number.startsWith("0")) {
            number = number.substring(1)
        }
        return number
    }

    /**
     * Search player using phone number
     */
    private fun searchPlayerByMobileNumber() {
        // Uses countryCode as it stands, whether set in initViews or by normalizePhoneNumber from
        // a picked contact.
        val dialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiService.getPlayerProfileByMobile(
            AppUtils.getAuthToken(activity),
            NorviRex.getApp().accessToken2,
            countryCode,
            edtNumber.text.toString().trim { it <= ' ' })
        ApiClient.enqueue(
            "getPlayerProfileByMobile", call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // This tag is not cancelled in onStop, so responses can arrive after detach.
                    // Returning here avoids touching views that no longer exist.
                    if (!isAdded) return
                    AppUtils.dismissProgressDialog(dialog)
                    // An error is treated as "no profile". The number becomes a new row holding
                    // the field's untrimmed text and the current country code.
                    if (err != null) {
                        AppLogger.debug("getPlayerProfileByMobile err $err")
                        val player = Player()
                        player.mobile = edtNumber!!.text.toString()
                        player.countryCode = countryCode
                        appendNewPlayer(player)
                        return
                    }
                    val jsonObject = if (response?.jsonObject != null) response.jsonObject else null
                    AppLogger.debug("getPlayerProfileByMobile JSON $jsonObject")
                    if (jsonObject != null) {
                        try {
                            val player = Player(jsonObject, true)
                            appendSelectedPlayer(player)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers and scans leave the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BARCODE_SCAN_REQUEST_CODE) {
                // A scanned player is passed on unchanged, with "from_search" added, as this
                // activity's own result. The activity then closes without the add-all step.
                if (data != null && data.hasExtra("Selected Player")
                    && data.extras!!.getParcelable<Player>("Selected Player") != null
                ) {
                    data.putExtra("from_search", true)
                    activity?.setResult(Activity.RESULT_OK, data)
                    activity?.finish()
                }
            } else if (requestCode == PICK_CONTACT_REQUEST_CODE) {
                val uri = data?.data
                AppLogger.debug("Uri " + uri)
                val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID
                )
                var cursor = activity?.contentResolver?.query(uri!!, projection, null, null, null)
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    var number =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // Formatting characters are stripped, so "+91 (123) 456-7890" becomes
                    // "+911234567890".
                    number = number.trim { it <= ' ' }.replace(" ", "").replace("-", "").replace("(", "")
                        .replace(")", "")

                    // An invalid number is rejected before normalizePhoneNumber can switch the
                    // country fields.
                    if (!isPhoneValidForCountry(number)) {
                        DialogUtils.showMessage(activity, getString(R.string.error_phone_number_not_valid))
                        cursor.close()
                        return
                    }

                    // Strips the prefix and may switch countryCode and the length bounds used by
                    // the search that follows.
                    val normalizedNumber = normalizePhoneNumber(number)
                    val name =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))!!
                            .trim { it <= ' ' }
                    val contactId = cursor.getString(
                        cursor.getColumnIndex(
                            ContactsContract.Contacts._ID
                        )
                    )
                    AppLogger.debug("contactId $contactId")
                    cursor.close()
                    // Runs through the same path as a manual Find, so field validation applies to
                    // the contact's number too.
                    fillNumberAndSearch(name, normalizedNumber)
                } else {
                    cursor?.close()
                    return
                }
            } else {
                // Any other request code is taken to belong to the image picker or cropper.
                AppLogger.i("call ", "on ac")
                if (imagePicker != null) {
                    imagePicker!!.handleActivityResult(requestCode, resultCode, data)
                    if (imageCropper != null) {
                        imageCropper!!.handleActivityResult(requestCode, resultCode, data)
                    }
                } else {
                    // If the picker was lost, for example after recreation, the helpers are
                    // rebuilt, but this particular result is not handled.
                    initImageHelpers()
                }
            }
        }
    }

    /**
     * Fails fast when the host activity does not implement the empty marker interface
     * OnFragmentInteractionListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            context as OnFragmentInteractionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                (context.toString()
                        + " must implement OnFragmentInteractionListener")
            )
        }
    }

    override fun onClick(v: View) {
        // Clicks arriving after detach are ignored, since each branch needs the activity.
        if (!isAdded) return
        when (v.id) {
            R.id.btnScanCode -> {
                val i = Intent(activity, BarcodeScannerActivityKt::class.java)
                i.putExtra("barcodeScanType", "addPlayer")
                // team is refreshed from the intent here, so the scanner also gets it in scorer
                // mode.
                if (activity?.intent != null && activity!!.intent.hasExtra("team_name")) {
                    team = activity!!.intent.getParcelableExtra("team_name")
                    i.putExtra("team_name", team)
                }
                startActivityForResult(i, BARCODE_SCAN_REQUEST_CODE)
                activity?.overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            }
            R.id.btnInviteViaLink -> {
                val encryptStr: String
                // The team id is encrypted for the link path. With no team id the text "null" is
                // encrypted, and any encryption failure leaves an empty segment.
                encryptStr = try {
                    AESUtils.encrypt(if (team?.pk_teamID != null) team?.pk_teamID.toString() else "null")
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // The time zone does not affect the result, because Date.time is milliseconds
                // since the epoch.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                val currentLocalTime = calendar.time
                val timeStamp = currentLocalTime.time
                AppLogger.debug("encypt str $encryptStr")
                AppLogger.debug("timeStamp str $timeStamp")
                val text = getString(
                    R.string.invite_in_team_msg, team?.name,
                    "https://invite.example/invite-team/$encryptStr/$timeStamp"
                )
                // The bottom sheet reads its share settings from these bundle keys.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "text/plain")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", text)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Team Invitation")
                bundle.putString("extra_share_content_name", team?.name)
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            }
            R.id.btnAddFromContact -> checkContactsPermission()
            R.id.txt_why_phone -> showWhyPhoneNumberDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_add_player, container, false)
        // ButterKnife binds annotated fields; the views are also reached through the synthetic
        // layout properties.
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera request must return exactly one granted result, while the contacts request
        // only checks the first one. Other codes are handed to the image picker's own handling.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCameraCapture()
            } else {
                DialogUtils.showMessage(
                    activity,
                    "You need to grant camera permission to use camera"
                )
            }
        } else if (requestCode == CONTACTS_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact()
            } else {
                DialogUtils.showMessage(
                    activity,
                    "You need to grant contacts permission to pick contacts"
                )
            }
        } else if (imagePicker != null) {
            imagePicker!!.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Picker state is saved so a capture or pick in progress survives recreation; cropper state is
     * saved only when the picker exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (imagePicker != null) {
            imagePicker!!.saveState(outState)
            if (imageCropper != null) {
                imageCropper!!.saveState(outState)
            }
        }
    }

    /**
     * Cancels the calls tagged for upload and creation when the screen stops; the profile search
     * is not among them.
     */
    override fun onStop() {
        ApiClient.cancel("upload_media")
        ApiClient.cancel("check_player_exist")
        ApiClient.cancel("create_player")
        ApiClient.cancel("create_user")
        super.onStop()
    }

    /**
     * initViews must run first because it sets isAddScorer, the country fields and the layout
     * managers that the listeners and adapters depend on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initImageHelpers()

        setupClickListeners()
    }

    /**
     * Restores the helpers' saved state; a missing picker is rebuilt instead, and the cropper is
     * then restored if present.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (imagePicker != null) {
            imagePicker!!.restoreState(savedInstanceState)
        } else {
            initImageHelpers()
        }
        if (imageCropper != null) {
            imageCropper!!.restoreState(savedInstanceState)
        }
    }

    private fun initViews() {
        // Without a current user, the code falls back to "+91" and country id 1.
        countryCode = if (NorviRex.getApp()
                .currentUser != null
        ) NorviRex.getApp().currentUser.countryCode else "+91"
        countryId =
            if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryId else 1
        isAddScorer = activity?.intent?.extras != null && activity!!.intent.getBooleanExtra(
            "isAddScorer",
            false)
        typeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )

        // Player mode reads the team and shows the invite button; scorer mode reads city_id and
        // shows the SMS note instead.
        if (!isAddScorer) {
            tvAddContactNote.text = getString(R.string.add_player_from_contacts_or_link)
            tvNoteOne.text = getString(R.string.add_player_note, "player")
            tvNoteTwo.text = getString(R.string.add_more_player_note, "players")
            team =
                if (activity?.intent != null) activity!!.intent.getParcelableExtra("team_name") else null
            btnInviteViaLink.visibility = View.VISIBLE
        } else {
            tvAddContactNote.text = getString(R.string.note_add_player_from_contacts, "scorer")
            cityId =
                if (activity?.intent != null) activity!!.intent.getIntExtra("city_id", 0) else 0
            tvNoteOne.text = getString(R.string.add_player_note, "scorer")
            tvNoteTwo.text = getString(R.string.add_more_player_note, "scorers")
            tvWeWillSendSms.text = getString(R.string.sms_msg)
        }

        countries = NorviRex.getApp().database.countries
        countryNames = ArrayList()
        for (i in countries!!.indices) {
            countryNames?.add(countries!![i].countryName)
        }

        val country = NorviRex.getApp().database
            .getCountry(countryId)
        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }
        // The filter caps typing at the current country's maximum. It is set once here, so later
        // changes to mobileMaxLength from normalizePhoneNumber do not update it.
        val filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))
        edtNumber.filters = filters

        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvPlayerList!!.layoutManager = layoutManager

        val newPlayerLayoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvNewPlayerList!!.layoutManager = newPlayerLayoutManager

        // The selected-players container stays hidden until appendSelectedPlayer shows it.
        lnrPlayerListView.visibility = View.GONE
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {}
    override fun onNothingSelected(adapterView: AdapterView<*>) {}
    override fun onProgressUpdate(percentage: Int) {}
    /**
     * Entry point to the camera path from the photo picker dialog, which was given this fragment
     * as its listener.
     */
    override fun onScrollToTop() {
        checkCameraPermission()
    }

    override fun onDismiss() {}
    /**
     * The picker hands a file path to the cropper, which produces an 800 by 800 square. A
     * successful crop stores its URI on the row at selectedPosition, which the Add action later
     * reads.
     */
    private fun initImageHelpers() {
        imagePicker = ImagePicker(activity)
        imagePicker!!.setListener(object : ImagePicker.ImagePickListener {
            override fun onImagePicked(imagePath: String) {
                if (!TextUtils.isEmpty(imagePath)) {
                    selectedImageFile = File(imagePath)
                    AppLogger.i("mCurrentSelectFile ", "- $selectedImageFile")
                    imageCropper?.setOutputSize(800, 800)
                    imageCropper?.setAspectRatio(1, 1)
                    imageCropper?.setGuidelines(true)
                    imageCropper?.cropImage(selectedImageFile)
                } else {
                    DialogUtils.showMessage(
                        activity,
                        "select image file error"
                    )
                }
            }

            override fun onImagePickError() {
                DialogUtils.showMessage(
                    activity,
                    "select image file error"
                )
            }
        })
        imageCropper = ImageCropper(this)
        imageCropper?.setListener(object : ImageCropper.ImageCropListener {
            override fun onCropResult(
                result: ImageCropper.CropResult,
                srcImage: File?,
                tempFile: File?,
                fileUri: Uri?
            ) {
                // Cleared on every crop result, whatever its outcome.
                selectedImageFile = null
                if (result == ImageCropper.CropResult.success) {
                    if (fileUri != null && !AppUtils.isEmptyString(fileUri.toString())) {
                        // The image is written only when selectedPosition is below the list size,
                        // so a row removed in the meantime is not updated.
                        if (newPlayersList != null && selectedPosition < newPlayersList.size) {
                            newPlayersList[selectedPosition].imageUri = fileUri
                            if (getNewPlayerAdapter() != null)
                                getNewPlayerAdapter()!!.notifyDataSetChanged()
                        }
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    DialogUtils.showMessage(
                        activity,
                        "input file error"
                    )
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    DialogUtils.showMessage(
                        activity,
                        "output file error"
                    )
                }
            }
        })
    }

    /**
     * Marker type checked in onAttach.
     */
    interface OnFragmentInteractionListener

    companion object {

        /**
         * Request codes keep the scanner, contact picker and permission results apart; any other
         * code goes to the image helpers.
         */
        private const val BARCODE_SCAN_REQUEST_CODE = 5
        private const val PICK_CONTACT_REQUEST_CODE = 15
        private const val CONTACTS_PERMISSION_REQUEST_CODE = 12
        private const val CAMERA_PERMISSION_REQUEST_CODE = 23
    }

    override fun onTooltipShown(view: ToolTipHelper.ToolTipView) {}
    override fun onTooltipHidden(view: ToolTipHelper.ToolTipView) {}
    override fun onTooltipClicked(view: ToolTipHelper.ToolTipView) {}
    override fun onRetry() {}
    override fun onTooltipAttached(view: ToolTipHelper.ToolTipView, userAction: Boolean, touched: Boolean) {}

    /**
     * Fill edit text using number and search player as number exists or not
     */
    fun fillNumberAndSearch(name: String, number: String) {
        edtNumber!!.setText(number)
        btnFind!!.visibility = View.VISIBLE
        btnFind!!.callOnClick()
    }

    private fun focusNumberField(data: Intent?) {
        edtNumber!!.requestFocus()
    }

    /**
     * A negative index, such as the initial -1, is ignored. Nothing is removed while the adapter
     * is null, and the list is hidden once it becomes empty.
     */
    private fun removeNewPlayerAt(adapter_position: Int) {
        if (adapter_position < 0) {
            return
        }
        if (newPlayerAdapter != null) {
            newPlayersList.removeAt(adapter_position)
            if (newPlayersList.size == 0) {
                rvNewPlayerList.visibility = View.GONE
            } else {
                newPlayerAdapter!!.notifyItemRemoved(adapter_position)
            }
        }
    }

    /**
     * Shows the rationale before the system prompt; the OK button requests CAMERA, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private fun showCameraPermissionRationale() {
        val listener: View.OnClickListener =
            View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnAction -> requestPermissions(
                        arrayOf(
                            Manifest.permission.CAMERA
                        ),
                        CAMERA_PERMISSION_REQUEST_CODE
                    )
                }
            }
        AppUtils.showPermissionDialog(
            activity,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok), getString(R.string.not_now), listener, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
