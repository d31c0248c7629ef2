/*
 * Lets the user pick one of a tournament's teams, loads that team's standings, then sends a chosen
 * group position, opponent, batting order, runs and overs to the server. The server's NRR
 * statement is shown in a dialog, and when the server allows it, the dialog's content can be
 * shared as an image. Data flows from the intent's team JSON or the paged team fetch into teams,
 * then into the autocomplete. A team pick fills myTeamId and myTeamName and triggers
 * fetchStandings, which fills standingList and builds the position and opponent spinners. The
 * generate button then runs validateInputs, which sets opponentTeamId, before generateNrr. Sharing
 * goes through checkStoragePermissionAndShare, which relies on shareLayout having been set first.
 */
package com.norvirex.norvirex.tournament

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger

import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.view.Button
import app.search.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import app.widgets.ToolbarSpinnerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.norvirex.norvirex.api.request.GenerateNrrRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StandingTeamModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import app.standings.nrr.StandingTeamAdapter
import com.google.gson.Gson
import com.google.gson.JsonArray

import kotlinx.android.synthetic.main.activity_calculate_nrr.*

import org.json.JSONArray
import org.json.JSONException

/**
 * Fields below hold the selection state shared by the listeners and the three network callbacks;
 * they are reset together in onActivityResult when a different tournament comes back.
 */
class CalculateNRRActivityKt : BaseActivity() {
    var tournament: TournamentModel? = null
    /**
     * Assigned only inside the fetchStandings callback, so reading it before the first standings
     * response would throw.
     */
    lateinit var gson: Gson
    /**
     * Set by the share button in showConfirmDialog before checkStoragePermissionAndShare runs;
     * read again in onRequestPermissionsResult after the permission prompt returns.
     */
    internal lateinit var shareLayout: View
    /**
     * Matched against the request code in onActivityResult to accept a returned tournament.
     */
    private val  tournamentRequestCode = 2
    var teamsJson: String = ""
    /**
     * Filled either from the intent's JSON in onCreate or page by page in fetchMyTeams; its names
     * feed the autocomplete and are matched back to ids on selection.
     */
    internal val teams = arrayListOf<Team>()
    /**
     * Stays 0 until a team is picked from the autocomplete; validateInputs compares it with
     * opponentTeamId.
     */
    internal var myTeamId = 0
    internal var myTeamName = ""
    /**
     * Written by validateInputs from the spinner selection and sent in the request by generateNrr.
     */
    var opponentTeamId = 0
    /**
     * Replaced on each standings response; it sizes the position spinner and supplies the opponent
     * names and ids.
     */
    internal val standingList = arrayListOf<StandingTeamModel>()
    /**
     * Shared by all requests so each callback can dismiss whichever progress dialog was shown
     * last.
     */
    var loadingDialog:Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculate_nrr)
        setTitle(getString(R.string.title_nrr_calculate))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val nestedLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recyclePoints.layoutManager = nestedLayoutManager

        // The tournament and the teams JSON come from the launching intent under the keys
        // "tournaments" and "teams".
        tournament = intent.getParcelableExtra("tournaments")
        teamsJson = intent.getStringExtra("teams")

        // The two radio buttons only swap the target heading text; generateNrr reads
        // rbBatFirst.isChecked directly when building the request.
        rbBatFirst.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Uses myTeamName as it is at click time, so before any team is picked the name
                // slot is filled with an empty string.
                tvTargetTitle.text = getString(R.string.set_the_target, myTeamName)
            }
        }
        rbBowlFirst.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tvTargetTitle.text = getString(R.string.what_is_the_target)
            }
        }
        btnGenerateNRR.setOnClickListener {
            // validateInputs must run first because it also sets opponentTeamId, which generateNrr
            // sends.
            if (validateInputs()) {
                AppUtils.hideKeyboard(this)
                generateNrr()
            }
        }

        // Each array element is read with opt getters, so missing keys give 0 or an empty string
        // instead of failing; a JSONException for one element is caught and that element is
        // skipped.
        if (!AppUtils.isEmptyString(teamsJson)) {
            val teamsArray = JSONArray(teamsJson)
            teamsArray.let {
                for (i in 0 until it.length()) {
                    try {
                        val team = Team()
                        val teamJson = it.getJSONObject(i)
                        team.pk_teamID = teamJson.optInt("team_id")
                        team.name = teamJson.optString("team_name")
                        team.teamLogoUrl = teamJson.optString("logo")
                        team.fk_cityID = teamJson.optInt("city_id")

                        teams.add(team)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // With a tournament from the intent, the autocomplete is built straight from the intent
        // teams without a network fetch.
        tournament?.let {
            etTournamentName.setText(it.name)
            setupTeamAutoComplete()
        }

        etTournamentName.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus)
                AppUtils.isEmptyString(etTournamentName.text.toString())
        }

        etTournamentName.setOnClickListener {
            AppUtils.isEmptyString(etTournamentName.text.toString())
        }

        etTournamentName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                AppUtils.isEmptyString(etTournamentName.text.toString())
            }

        })

        // Analytics errors are caught and printed so they cannot stop the screen from opening.
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                "nrr_calcualtor_visit",
                "tournamentId",
                tournament?.tournamentId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies team names into a plain array in the same order as teams; the adapter works on names
     * only, so a pick is mapped back to a Team by name.
     */
    internal fun setupTeamAutoComplete() {
        val teamArray = Array(teams.count()) { "" }
        for (i in teams.indices) {
            teamArray[i] = teams[i].name
        }

        val adapter =
            ArrayAdapter(this, R.layout.raw_autocomplete_city_item, teamArray)
        // A threshold of 1 shows suggestions after the first typed character.
        etTeamName.threshold = 1
        etTeamName.setAdapter(adapter)

        etTeamName.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                run {
                    // Picks the first team whose name equals the chosen suggestion ignoring case;
                    // if two teams share a name, the earlier one wins.
                    for (team in teams) {
                        if (adapter.getItem(position)!!.equals(team.name, ignoreCase = true)) {
                            myTeamId = team.pk_teamID
                            myTeamName = team.name
                            tvTargetTitle.text =
                                getString(R.string.set_the_target, myTeamName)
                            // Standings depend on myTeamId, so the request is only made after the
                            // id is set here.
                            fetchStandings()
                            break
                        }
                    }
                }
            }
    }

    /**
     * Index 0 is the "Select Team" placeholder and index i maps to standingList[i - 1];
     * validateInputs treats position 0 as no choice. With an empty standingList the spinner keeps
     * its previous adapter.
     */
    private fun setupOpponentSpinner() {
        if (standingList.size > 0) {

            val arrayTeamNameB =
                Array(standingList.size + 1) { i -> if (i == 0) "Select Team" else standingList[i - 1].teamName }
            val teamAdapterB = ToolbarSpinnerAdapter(this, arrayTeamNameB)
            spinTeamNameB.adapter = teamAdapterB

        }

    }

    /**
     * Offers positions 1 to size - 1; for example size 8 gives "1".."7", and the value 5 passed
     * for small groups gives "1".."4".
     */
    internal fun setupPositionSpinner(size: Int) {
        tvPositionTitle.text =
            getString(R.string.select_group_position_title, myTeamName)

        val arrayTeamPosition =
            Array(size - 1) { i -> (i + 1).toString() }
        val teamAdapter = ToolbarSpinnerAdapter(this, arrayTeamPosition)
        spinPosition.adapter = teamAdapter

        tvOtherTeamSelectionTitle.text = getString(R.string.other_team_selection_title, myTeamName)
        // From API 24 on, Html.fromHtml needs a mode flag; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rbBatFirst.text = Html.fromHtml(
                getString(R.string.team_bat_1st, myTeamName),
                Html.FROM_HTML_MODE_LEGACY
            )
            rbBowlFirst.text = Html.fromHtml(
                getString(R.string.team_bowl_1st, myTeamName),
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            rbBatFirst.text =
                Html.fromHtml(getString(R.string.team_bat_1st, myTeamName))
            rbBowlFirst.text =
                Html.fromHtml(getString(R.string.team_bowl_1st, myTeamName))
        }

        // The generate button only appears once standings have loaded and the spinners are filled.
        btnGenerateNRR.visibility = View.VISIBLE
        setupOpponentSpinner()
        AppUtils.hideKeyboard(this)
    }

    /**
     * Checks run in order and the first failure shows its error and returns false; the runs and
     * overs checks only reject blank or whitespace-only text.
     */
    internal fun validateInputs(): Boolean {
        if (spinTeamNameB.selectedItemPosition == 0) {
            DialogUtils.showError(this, getString(R.string.error_msg_please_select_any_team))
            return false
        }

        if (TextUtils.isEmpty(edtRuns.text.toString().trim { it <= ' ' })) {
            DialogUtils.showError(this, getString(R.string.error_enter_run))
            edtRuns.requestFocus()
            return false
        }

        if (TextUtils.isEmpty(edtOvers.text.toString().trim { it <= ' ' })) {
            DialogUtils.showError(this, getString(R.string.error_Please_enter_overs))
            edtOvers.requestFocus()
            return false
        }

        // Finds the standing entry whose teamName equals the spinner label and takes its teamId;
        // when nothing matches, opponentTeamId keeps its earlier value.
        for (i in 0 until standingList.size) {
            if (standingList[i].teamName!! == spinTeamNameB.selectedItem.toString()) {
                opponentTeamId = standingList[i].teamId
                break
            }
        }

        // Picking your own team as opponent is rejected by comparing ids, not names.
        if (myTeamId == opponentTeamId) {
            DialogUtils.showError(this, getString(R.string.error_opp_team_shouild_diff))
            return false
        }

        return true
    }

    /**
     * page and datetime are both null on the first call; that call shows the progress dialog and
     * clears teams. Later calls pass the cursor from the previous response and append. Pages hold
     * 20 teams, so 45 teams take three requests, and only the last one dismisses the dialog and
     * rebuilds the autocomplete.
     */
    internal fun fetchMyTeams(page: Long?, datetime: Long?) {
        if (page == null) loadingDialog = AppUtils.showProgressDialog(this@CalculateNRRActivityKt, true)

        val apiInterface = NorviRex.apiService
        val call = apiInterface.getTournamentTeams(
            AppUtils.getDeviceId(this@CalculateNRRActivityKt),
            NorviRex.getInstance().accessToken2,
            tournament!!.tournamentId, page,
            datetime, 20
        )
        ApiClient.enqueue("my_team", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    AppUtils.dismissProgressDialog(loadingDialog)
                    Logger.e("generate_nrr err: %s", error)
                    DialogUtils.showError(this@CalculateNRRActivityKt, error.message)
                } else {
                    Logger.d("JSON $response")
                    try {
                        if (response != null) {
                            val responseArray = response!!.jsonArray
                            // Clearing only on the first page keeps earlier pages' teams while the
                            // recursion walks later pages.
                            if (page == null) {
                                teams.clear()
                            }

                            if (responseArray != null && responseArray.length() > 0) {
                                for (i in 0 until responseArray.length()) {
                                    val team = responseArray.getJSONObject(i)
                                    val teamModel = Team(team)
                                    teams.add(teamModel)
                                }
                            }

                            // Recursion continues while the response reports a next page; the
                            // progress dialog stays up across all pages.
                            if (response.hasPage() && response.page.hasNextPage()) {
                                fetchMyTeams(response.page.getNextPage(), response.page.getDatetime())
                            } else {
                                AppUtils.dismissProgressDialog(loadingDialog)
                                setupTeamAutoComplete()
                            }
                        } else {
                            // A null response is turned into an exception so the generic catch
                            // below dismisses the dialog.
                            throw NullPointerException()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        AppUtils.dismissProgressDialog(loadingDialog)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.dismissProgressDialog(loadingDialog)
                    }
                }
            }
        })
    }

    /**
     * Builds the request from current UI state: the chosen group position parsed from
     * spinPosition, opponentTeamId from validateInputs, and the integer runs and overs text.
     */
    internal fun generateNrr() {
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                "show_me_prediction_click",
                "tournamentId",
                tournament?.tournamentId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadingDialog = AppUtils.showProgressDialog(this@CalculateNRRActivityKt, true)

        // runs is 1 when rbBatFirst is checked and 2 otherwise; it goes in the request right after
        // opponentTeamId.
        val runs = if (rbBatFirst.isChecked) 1 else 2
        val nrrRequest = GenerateNrrRequest(
            tournament!!.tournamentId,
            myTeamId, spinPosition.selectedItem.toString().toInt(), opponentTeamId,
            runs, edtRuns.text.toString().toInt(), edtOvers.text.toString().toInt()
        )
        val apiInterface = NorviRex.apiService
        val call = apiInterface.generateNrr(
            AppUtils.getDeviceId(this@CalculateNRRActivityKt),
            NorviRex.getInstance().accessToken2, nrrRequest
        )
        ApiClient.enqueue("generate_nrr", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The dialog is dismissed before the error check, so it closes on both success and
                // failure.
                AppUtils.dismissProgressDialog(loadingDialog)
                if (error != null) {
                    Logger.e("generate_nrr err: %s", error)
                    DialogUtils.showError(this@CalculateNRRActivityKt, error.message)
                } else {
                    if (response != null) {
                        Logger.json(response.data.toString())
                        val jsonObject = response.jsonObject
                        if (jsonObject != null) {
                            // is_share from the response decides in showConfirmDialog whether the
                            // positive button shares or only closes.
                            val isShare = jsonObject.optInt("is_share")
                            showConfirmDialog(
                                this@CalculateNRRActivityKt,
                                getString(R.string.smart_nrr_calulator),
                                jsonObject.optString("statement"),
                                getString(R.string.share),
                                getString(R.string.btn_cancel),
                                false,
                                isShare
                            )
                        }
                    } else {
                        throw NullPointerException()
                    }
                }
            }
        })
    }

    /**
     * Does nothing if the activity is finishing, since showing a dialog on a finishing activity
     * can fail. Any exception while building or showing the dialog is caught and printed.
     */
    internal fun showConfirmDialog(
        activity: Activity,
        title: String,
        msg: String,
        positiveTxt: String,
        negativeTxt: String,
        isCancelable: Boolean,
        isShare: Int
    ) {
        if (activity.isFinishing) {
            return
        }
        try {

            val builder = AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle)
            // Get the layout inflater.
            val inflater = activity.layoutInflater
            // Inflate and set the layout for the dialog.
            // Pass null as the parent view because its going in the dialog layout.
            val view = inflater.inflate(R.layout.raw_confirm_dialog_custom, null)
            builder.setView(view)

            val dialog = builder.create()
            dialog.setCancelable(isCancelable)

            val tvTitle =
                view.findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle)
            val tvMsg = view.findViewById<com.norvirex.android.view.TextView>(R.id.tvMsg)
            val btnPositive = view.findViewById<Button>(R.id.btnPositive)
            val btnNegative = view.findViewById<Button>(R.id.btnNegative)
            val layDetail = view.findViewById<LinearLayout>(R.id.layDetail)

            tvTitle.text = title
            // The statement is rendered as HTML, and ScrollingMovementMethod lets long statements
            // scroll inside tvMsg.
            tvMsg.text = Html.fromHtml(msg)

            tvMsg.movementMethod = ScrollingMovementMethod()

            if (AppUtils.isEmptyString(positiveTxt)) {
                btnPositive.visibility = View.GONE
            } else {
                btnPositive.visibility = View.VISIBLE
                // When isShare is not 1 the button is relabelled with try_again and its click only
                // dismisses the dialog.
                if (isShare == 1) {
                    btnPositive.text = positiveTxt
                } else {
                    btnPositive.text = getString(R.string.try_again)
                }
            }

            if (AppUtils.isEmptyString(negativeTxt))
                btnNegative.visibility = View.GONE
            else {
                btnNegative.visibility = View.VISIBLE
                btnNegative.text = negativeTxt
            }

            btnPositive.setOnClickListener {
                dialog.dismiss()
                if (isShare == 1) {
                    // layDetail here is the view found in the dialog's inflated layout, not the
                    // activity's layDetail; storing it in shareLayout lets the permission flow
                    // render it later.
                    shareLayout = layDetail
                    checkStoragePermissionAndShare()
                }
            }

            btnNegative.setOnClickListener(DismissClickListener(dialog))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the view at its current width and height into an ARGB_8888 bitmap; a view with zero
     * width or height makes createBitmap throw, which the catch below absorbs. A null view passes
     * a null bitmap to the share sheet.
     */
    fun shareImage(layDetail: View?) {
        try {
            var bitmap: Bitmap? = null
            if (layDetail != null) {
                bitmap = Bitmap.createBitmap(
                    layDetail.width, layDetail.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap!!)
                layDetail.draw(canvas)
            }

            val shareText = getString(R.string.share_msg_smart_nrr, myTeamName)

            val dialog = ShareBottomSheetFragment.newInstance(bitmap)
            // The bundle keys set the share MIME type, sheet title, message text and the content
            // type and name; the content name is the tournament name.
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Smart NRR share")
            b.putString("extra_share_content_name", tournament!!.name)
            dialog.arguments = b
            dialog.show(supportFragmentManager, dialog.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only an OK result for tournamentRequestCode is handled; a new tournament clears the team,
     * opponent, runs and overs, hides the results, and reloads teams from page one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == tournamentRequestCode) {
            tournament = data!!.getParcelableExtra("tournaments")
            tournament?.let {
                etTournamentName.setText(it.name)
                layDetail.visibility = View.GONE
                btnGenerateNRR.visibility = View.GONE

                myTeamId = 0
                myTeamName = ""
                opponentTeamId = 0
                etTeamName.setText("")
                spinTeamNameB.setSelection(0)
                edtRuns.setText("")
                edtOvers.setText("")
                fetchMyTeams(null, null)
            }
        }
    }


    /**
     * The home arrow hides the keyboard and finishes; every item still reaches the superclass
     * handler.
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
     * Needs tournament and myTeamId to be set; the response data is cast to a Gson JsonArray and
     * each element is parsed into a StandingTeamModel.
     */
    internal fun fetchStandings() {
        val apiInterface = NorviRex.apiService
        val call = apiInterface.getTeamStandings(
            AppUtils.getDeviceId(this@CalculateNRRActivityKt),
            NorviRex.getInstance().accessToken2, tournament!!.tournamentId, myTeamId
        )
        ApiClient.enqueue("get_standing", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.e("standings err: %s", error)
                    DialogUtils.showError(this@CalculateNRRActivityKt, error.message)
                } else {
                    if (response != null) {
                        Logger.json(response.data.toString())
                        // Cleared before parsing so picking another team replaces rather than
                        // appends the standings.
                        standingList.clear()
                        val arrStandings = response.data as JsonArray
                        gson = Gson()
                        for (i in arrStandings) {

                            val entity = gson.fromJson(
                                i.toString(),
                                StandingTeamModel::class.java
                            )
                            standingList.add(entity)
                        }
                        Logger.d("Standings: %s", standingList.toString())
                        val adapter = StandingTeamAdapter(
                            this@CalculateNRRActivityKt,
                            R.layout.raw_team_standings,
                            standingList,
                            myTeamName
                        )
                        recyclePoints.adapter = adapter
                        layDetail.visibility = View.VISIBLE
                        // With more than three teams the position choices follow the team count;
                        // with three or fewer the spinner is sized as if there were five, giving
                        // positions 1 to 4.
                        if (standingList.size > 3) {
                            setupPositionSpinner(standingList.size)
                        } else {
                            setupPositionSpinner(5)
                        }
                    } else {
                        throw NullPointerException()
                    }


                }


            }

        })

    }

    /**
     * Request code 102 matches the call in checkStoragePermissionAndShare; the result is read by
     * re-checking the permission, not from grantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Logger.d("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage(shareLayout)
            } else {
                val permissionNotGranted =
                    getString(R.string.permission_not_granted)
                DialogUtils.showError(this, permissionNotGranted)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Below API 23 permissions are granted at install, so it shares at once. Otherwise, without
     * the permission, it shows an explanation dialog whose btnAction button starts the request,
     * and sharing resumes in onRequestPermissionsResult.
     */
    internal fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage(shareLayout)
            return
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val norviRexClickListener = View.OnClickListener { v ->
                if (v.id == R.id.btnAction) {
                    this@CalculateNRRActivityKt.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                    )
                }
            }
            AppUtils.showPermissionDialog(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                norviRexClickListener,
                false
            )

            return
        } else {
            shareImage(shareLayout)
        }
    }
}
