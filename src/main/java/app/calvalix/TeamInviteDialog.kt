/*
 * Shows a team the user has been invited to and lets them join it. initView reads teamId and the
 * link timestamp from the arguments, sets up a horizontal member list, wires the join button and
 * starts loading the team. The load response is parsed into team, players and captain, and
 * bindTeamDetails then fills the views. joinTeam posts team_id and link_datetime to the server. On
 * success, and only when hosted in NewsFeedActivity, it opens the team profile, closes the sheet
 * and logs an event. On error it shows the message and closes. Both network calls depend on teamId
 * and timeStamp having been read from the arguments first.
 */
package app.calvalix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.team_invitaion_bottom_sheet_dialog.*
import org.json.JSONException

class TeamInviteDialog : BottomSheetDialogFragment() {
    /**
     * Stays 0 until initView reads the arguments, and Bundle.getInt also yields 0 when the key is
     * absent.
     */
    private var teamId: Int = 0
    /**
     * Stays null if there are no arguments. Otherwise it holds getLong's value, which is 0 when
     * the key is missing.
     */
    private var timeStamp: Long? = null

    /**
     * Holds the last player in the response flagged is_captain == 1, or null when none is flagged.
     */
    private var captain: Player? = null
    private var team: Team? = null

    /**
     * Replaced with a fresh list on each load rather than appended to, and the adapter is built
     * over this same list.
     */
    private var players = ArrayList<Player>()
    private var adapter: PlayerSelectionAdapter? = null

    fun setTeam(team: Team?) {
        this.team = team
    }

    private fun loadTeamPlayers() {
        // Every response path dismisses the progress dialog first, whether the call succeeded or
        // failed.
        val pd = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiClient.getTeamWithPlayers(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2,teamId.toString(), 100)
        ApiClient.enqueue("get_team_player", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(pd)
                if (errorResponse != null) {
                    Logger.debug("err " + errorResponse.toString())
                } else {
                    val json = baseResponse!!.jsonObject
                    Logger.debug("JSON $json")
                    try {
                        // The team is rebuilt from the whole response object, and the players
                        // array comes from that same object.
                        setTeam(Team(json))
                        val jsonArray = json.optJSONArray("players")
                        players = ArrayList()
                        val len = jsonArray.length()
                        for (i in 0 until len) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val p = Player(jsonObject, false)
                            // If two players are flagged, for example at index 1 and index 3,
                            // captain ends up as the one at index 3.
                            if (jsonObject.optInt("is_captain") == 1) {
                                captain = p
                            }
                            players.add(p)
                        }

                        // The views are bound only after team, players and captain are all set,
                        // because bindTeamDetails reads all three.
                        bindTeamDetails()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    private fun bindTeamDetails() {
        // The response can arrive after the sheet is closed. This check stops the method from
        // touching views that no longer exist.
        if (!isAdded || view == null) {
            return
        }
        if (captain != null) {
            tvCaptainName.text = getString(R.string.team_captain_name, captain?.name)
        } else {
            // With no captain flagged, the text is set to empty so that no layout placeholder is
            // left showing.
            tvCaptainName.text = ""
        }

        tvTeamName.text = team?.name
        AppUtils.loadImage(
            context,
            team?.teamLogoUrl,
            imgTeam,
            true,
            true,
            -1,
            false,
            null,
            "m",
            "team_logo/"
        )

        // For 5 players the title is formatted with "5" and the list is filled. For 0 players a
        // no-member message is shown and the list is hidden.
        if (players.size > 0) {
            tvMemberTitle.text =
                getString(R.string.team_member_title, players.size.toString())
            adapter = PlayerSelectionAdapter(activity, R.layout.raw_invite_team_player, players, false)
            recycleMembers.adapter = adapter

        } else {
            tvMemberTitle.text = getString(R.string.no_team_member)
            recycleMembers.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.team_invitaion_bottom_sheet_dialog,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun joinTeam() {
        val request = JsonObject()
        // The timestamp and team id come from the arguments read in initView, so joinTeam relies
        // on initView having run first.
        request.addProperty("link_datetime", timeStamp)
        request.addProperty("team_id",teamId)
        Logger.debug("Add player in team request $request")

        val pd = AppUtils.showProgressDialog(activity, true)
        val joinCall = NorviRex.apiClient.joinPlayerToTeam(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2,request)
        ApiClient.enqueue("add_player_to_team", joinCall, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(pd)
                if (errorResponse != null) {
                    Logger.debug("err " + errorResponse.toString())
                    // On failure the server's message is shown and the sheet closes, so the user
                    // cannot tap join again from it.
                    DialogUtils.showError(activity, errorResponse.message)
                    dialog?.dismiss()
                } else {
                    // The success payload is only logged. The screen that opens next uses the team
                    // loaded earlier, not this response.
                    val json = baseResponse!!.data as JsonObject
                    Logger.debug("JSON $json")
                    try {
                        // Only the news feed screen opens the joined team and logs the event
                        if (activity != null && activity is NewsFeedActivity) {
                            (activity as NewsFeedActivity).openTeamProfile(getTeam())
                            // The sheet closes only in the NewsFeedActivity branch, so in any
                            // other host a successful join leaves it open.
                            dialog?.dismiss()
                            try {
                                AnalyticsHelper.getInstance(activity)
                                    .logEvent("join_team_via_link")
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    private fun initView() {
        arguments?.let {
            teamId = it.getInt("teamId")
            // getLong returns 0 for a missing key, so timeStamp is non-null whenever arguments are
            // present.
            timeStamp = it.getLong("extra_time_stamp")
        }
        // The members scroll horizontally in a single row.
        recycleMembers.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        btnJoinTeam.setOnClickListener{
           joinTeam()
        }
        // Loading starts as soon as the view is set up, while the join button is already active.
        loadTeamPlayers()
    }

    /**
     * Returns null until loadTeamPlayers has set the team, unless setTeam was called beforehand.
     */
    fun getTeam(): Team? {
        return team
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
