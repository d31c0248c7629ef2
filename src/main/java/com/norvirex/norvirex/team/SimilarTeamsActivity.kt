/*
 * Shows a paged list of teams that the server reports as similar to a given team name and city,
 * and turns the user's tap into either a chosen team handed back to the caller or a
 * member-verification dialog. onCreate reads the intent extras before anything else, then
 * loadTeams fetches the first page. The adapter is built once, on the first successful response,
 * and later pages are appended through onLoadMoreRequested. Taps branch on isTournamentMatch,
 * isSelectOnly and teamId: owned teams finish with RESULT_OK carrying the team, while others go
 * through loadTeamPlayers, which either finishes or opens TeamVerificationFragment. isLoading,
 * isLoadComplete and baseResponse are shared between loadTeams and onLoadMoreRequested to gate
 * paging.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.DialogUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.search.TeamVerificationFragment
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.list_activity.*
import org.json.JSONArray
import org.json.JSONException

/**
 * Registers itself as the adapter's load-more listener, so the list's scroll-to-end callback lands
 * in onLoadMoreRequested below.
 */
class SimilarTeamsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    private var teamAdapter: SearchTeamAdapter? = null
    private var baseResponse: BaseResponse? = null
    /**
     * isLoading is true from the start of a page request until its response is handled;
     * isLoadComplete is false while a request is pending. onLoadMoreRequested reads both, so a
     * second page is never requested while one is in flight.
     */
    private var isLoading = false
    private var isLoadComplete = false

    /**
     * Zero means no teamId extra was given. A nonzero value is dropped from every result page and
     * routes taps through checkUserCreateMatch.
     */
    private var teamId: Int = 0
    private var tournamentId: Int = 0
    private var isTournamentMatch: Boolean = false
    /**
     * When true and not a tournament match, a tap returns the team at once, with no ownership or
     * membership check.
     */
    private var isSelectOnly: Boolean = false
    /**
     * Same list instance handed to SearchTeamAdapter on creation, so the adapter's data and this
     * list start out shared.
     */
    private val teams = ArrayList<Team>()
    private var selectedTeamIds: ArrayList<Int>? = ArrayList()

    private var teamName: String? = ""
    /**
     * The -1 default is replaced in readIntentExtras, where getInt yields 0 if city_id is absent.
     */
    private var cityId: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        title = getString(R.string.similar_team_exists)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must run before loadTeams, whose request is built from teamName and cityId.
        readIntentExtras()
        setupItemClicks()
        // Null page and datetime request the first page; false selects the append path once the
        // adapter exists.
        loadTeams(null, null, false)
    }

    fun setupItemClicks() {
        rvList.addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Tapping the members label opens the verification dialog in view mode: isAddTeam
                // false never takes the finish branch, so the dialog always gets the full player
                // list.
                if (view!!.id == R.id.tvMembers) {
                    val team = teamAdapter!!.data[position] as Team
                    loadTeamPlayers(team, false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Guards against taps on an empty list or a negative position before the cast
                // below.
                if (adapter != null && adapter.data.size > 0 && position >= 0) {
                    val team = teamAdapter!!.data[position] as Team
                    // Tournament mode is checked first, so isSelectOnly and teamId are ignored
                    // when it is set.
                    if (isTournamentMatch) {
                        showAddTeamConfirm(team)
                    } else if (isSelectOnly) {
                        val intent = Intent()
                        intent.putExtra(STR_SELECTED_TEAM, team)
                        intent.putExtra(FROM_SEARCH, true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        if (teamId != 0) {
                            checkUserCreateMatch(teamId, team, tournamentId)
                        } else {
                            // A team counts as selectable without verification when the user
                            // created and administers it or its id is already in selectedTeamIds;
                            // otherwise the member list decides.
                            if (isTeamOwnedByUser(team) || getSelectedTeamIds()!!.contains(team.pk_teamID)) {
                                //owned by me
                                val intent = Intent()
                                intent.putExtra(STR_SELECTED_TEAM, team)
                                intent.putExtra(FROM_SEARCH, true)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            } else {
                                //is not a owned by me
                                //load team members
                                loadTeamPlayers(team, true)
                            }
                        }
                    }
                }
            }
        })
    }

    fun showAddTeamConfirm(team: Team) {
        // Only the confirm button, btnAction, is handled; any other view id does nothing here.
        val result = View.OnClickListener { v ->
            when (v.id) {
                com.norvirex.cau.R.id.btnAction -> {
                    // Confirming an owned team returns it directly; for any other team the user's
                    // membership is checked first through loadTeamPlayers with isAddTeam true.
                    if (!isTeamOwnedByUser(team)) {
                        //if not owned by me then we need to check team members exists
                        //load team members
                        loadTeamPlayers(team, true)
                    } else {
                        val intent = Intent()
                        intent.putExtra(STR_SELECTED_TEAM, team)
                        intent.putExtra(FROM_SEARCH, true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
        AppUtils.showAlertDialog(this@SimilarTeamsActivity, getString(R.string.add_teams), getString(R.string.alert_msg_confirmed_add_team, team.name), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), result, false)
    }

    private fun checkUserCreateMatch(teamId: Int, team: Team, tournamentId: Int) {
        val progress = AppUtils.showProgressDialog(this@SimilarTeamsActivity, false)
        // Sends the current teamId and the tapped team's id, with 0 as the third argument.
        val request = CheckUserCreateMatchRequest(teamId, team.pk_teamID, 0)
        ApiClient.callApi("check_user_create_match", NorviRex.apiService.checkUserCanCreateMatch(AppUtils.getDeviceId(this@SimilarTeamsActivity), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progress)
                // On error without a tournament, the server message is shown and the screen stays
                // open. With a tournament the same ownership and selectedTeamIds test as the plain
                // tap path decides the next step.
                if (error != null) {
                    Logger.debug("err $error")
                    if (tournamentId == 0) {
                        AppUtils.showAlertDialog(this@SimilarTeamsActivity, getString(R.string.msg_team_selection), error.message, "", true, 3, getString(R.string.btn_another_team), "", null, false)
                    } else {
                        if (isTeamOwnedByUser(team) || getSelectedTeamIds()!!.contains(team.pk_teamID)) {
                            //owned by me
                            val intent = Intent()
                            intent.putExtra(STR_SELECTED_TEAM, team)
                            intent.putExtra(FROM_SEARCH, true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            //is not a owned by me
                            //load team members
                            loadTeamPlayers(team, true)
                        }
                    }
                } else {
                    // On success only ownership is checked; selectedTeamIds is not consulted on
                    // this branch.
                    Logger.debug("Response  ${response!!.data.toString()}")
                    if (isTeamOwnedByUser(team)) {
                        //owned by me
                        val intent = Intent()
                        intent.putExtra(STR_SELECTED_TEAM, team)
                        intent.putExtra(FROM_SEARCH, true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        //is not a owned by me
                        //load team members
                        loadTeamPlayers(team, true)
                    }
                }
            }
        })
    }

    private fun createTitleNoteView(): View {
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent because it is attached later as the adapter's header view.
        val header = inflater.inflate(R.layout.raw_title_note, null)
        val titleNote = header.findViewById<com.norvirex.android.view.TextView>(com.norvirex.cau.R.id.tvNote)
        titleNote.text = getString(R.string.similar_team_note)

        titleNote.visibility = View.VISIBLE
        return header
    }

    fun loadTeams(
        nextPage: Long?,
        datetime: Long?,
        isRefresh: Boolean
    ) {
        // The full-screen progress bar is shown only while no response has yet completed, so
        // load-more requests rely on the adapter's own footer instead.
        if (!isLoadComplete) {
            progressBar.visibility = View.VISIBLE
        }
        isLoadComplete = false
        isLoading = true

        // Requests 12 teams per page. The my_team tag is the one onDestroy cancels.
        ApiClient.callApi("my_team", NorviRex.apiService.getSimilarTeamsExists(AppUtils.getDeviceId(this@SimilarTeamsActivity), NorviRex.getApp().accessToken2, teamName, cityId!!, nextPage, datetime, 12), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                progressBar.visibility = View.GONE

                if (error != null) {
                    isLoadComplete = true
                    isLoading = false
                    if (teamAdapter != null) {
                        teamAdapter!!.loadMoreFail()
                    }

                    // If the first page fails and nothing has been loaded, the screen closes
                    // through onBackPressed, which returns RESULT_OK with no team.
                    if (teams.size == 0) {
                        onBackPressed()
                    }
                } else {
                    baseResponse = response
                    Logger.debug("JSON $response")
                    try {
                        val jsonArray = response!!.jsonArray
                        val teamArrayList = ArrayList<Team>()

                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val team = Team(jsonObject)
                                // The caller's own team is filtered out, so a page of 12 may show
                                // 11 entries. With teamId 0, a team whose id is 0 would also be
                                // dropped.
                                if (teamId != team.pk_teamID) {
                                    teamArrayList.add(team)
                                }
                            }
                        }
                        // First success: builds the layout manager, the adapter, the header note
                        // and the load-more hook in one pass; every later response goes to the
                        // else branch.
                        if (teamAdapter == null) {
                            teams.clear()
                            teams.addAll(teamArrayList)
                            val mLayoutManager = LinearLayoutManager(this@SimilarTeamsActivity, RecyclerView.VERTICAL, false)
                            rvList.layoutManager = mLayoutManager

                            teamAdapter = SearchTeamAdapter(R.layout.raw_team_search, teams, this@SimilarTeamsActivity, true)
                            teamAdapter!!.setEnableLoadMore(true)
                            rvList.adapter = teamAdapter

                            teamAdapter!!.addHeaderView(createTitleNoteView())

                            teamAdapter!!.setOnLoadMoreListener(this@SimilarTeamsActivity, rvList)
                            // On the first page, a response with no page info disables load more
                            // at once.
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                teamAdapter!!.loadMoreEnd(true)
                            }

                        } else {
                            // A refresh replaces both teams and the adapter's data and re-enables
                            // load more; otherwise the new page is appended and the footer reset.
                            if (isRefresh) {
                                teamAdapter!!.data.clear()
                                teams.clear()
                                teams.addAll(teamArrayList)
                                teamAdapter!!.setNewData(teamArrayList)
                                teamAdapter!!.setEnableLoadMore(true)
                            } else {
                                teamAdapter!!.addData(teamArrayList)
                                teamAdapter!!.loadMoreComplete()
                            }

                            // Paging ends when the server reports nextPage 0. For example, a page
                            // with nextPage 3 leaves load more on, and the next scroll requests
                            // page 3.
                            if (baseResponse != null && baseResponse!!.hasPage()) {
                                val page = baseResponse!!.page
                                if (page.nextPage == 0L)
                                    teamAdapter!!.loadMoreEnd(true)
                            }
                        }
                        // Both flags are reset only when parsing finishes. An exception caught
                        // below leaves isLoading true and isLoadComplete false, which makes
                        // onLoadMoreRequested skip any further request.
                        isLoadComplete = true
                        isLoading = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onLoadMoreRequested() {
        Logger.debug("onLoadMoreRequested")
        // A new page is fetched only when idle, after a completed load, with page info saying
        // another page exists. Otherwise, if the last load completed, the footer is switched to
        // its end state.
        if (isLoading || !isLoadComplete || baseResponse == null || !baseResponse!!.hasPage() || !baseResponse!!.page.hasNextPage()) {
            if (isLoadComplete && teamAdapter != null) {
                teamAdapter!!.loadMoreEnd(true)
            }
        } else {
            val page = baseResponse!!.page
            // Passes the server's datetime back with nextPage, so the next page is tied to the
            // same result set as the previous one.
            loadTeams(page.nextPage, baseResponse!!.page.datetime, false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home and skip both go through onBackPressed, which finishes with RESULT_OK and no team;
        // super is still called afterwards.
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.action_skip) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Uses a shared menu: the info item is hidden and the skip item is shown.
        menuInflater.inflate(R.menu.menu_bedge_info, menu)

        val itemInfo = menu.findItem(R.id.action_info)
        itemInfo.isVisible = false

        val skipItem = menu.findItem(R.id.action_skip)
        skipItem.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns the live list, not a copy, so callers that change it affect the ownership checks in
     * the tap handlers.
     */
    fun getSelectedTeamIds(): ArrayList<Int>? {
        return selectedTeamIds
    }

    private fun loadTeamPlayers(selectedTeam: Team, isAddTeam: Boolean) {
        // Asks for up to 100 players of the team. The getTeamPlayer tag matches the cancel in
        // onDestroy.
        ApiClient.callApi("getTeamPlayer", NorviRex.apiService.getTeamPlayers(AppUtils.getDeviceId(this@SimilarTeamsActivity), NorviRex.getApp().accessToken2, "" + selectedTeam.pk_teamID, 100), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.debug("getTeamPlayer err $error")
                    // The error text depends on why the members were requested: adding to a
                    // tournament, starting a match, or just viewing.
                    if (isAddTeam) {
                        if (isTournamentMatch) {
                            DialogUtils.showError(this@SimilarTeamsActivity, getString(R.string.not_team_player_add_tournament))
                        } else {
                            DialogUtils.showError(this@SimilarTeamsActivity, getString(R.string.not_team_player_start_match))
                        }
                    } else {
                        DialogUtils.showError(this@SimilarTeamsActivity, getString(R.string.no_team_players))
                    }
                } else {

                    // The Gson JsonArray from the response is turned into an org.json JSONArray
                    // through its string form, because Player is built from JSONObject.
                    val jsonArray = response!!.data as JsonArray
                    try {
                        Logger.debug("getTeamPlayer $jsonArray")
                        val players = ArrayList<Player>()
                        val jArray = JSONArray(jsonArray.toString())
                        val userId = NorviRex.getApp().currentUser!!.userId

                        var isRemove = false
                        // When adding, the scan stops at the first player whose id equals the current
                        // user's id. players then holds only the entries up to and including that player.
                        for (i in 0 until jArray.length()) {
                            val obj = jArray.getJSONObject(i)
                            val player = Player(obj, false)
                            players.add(player)
                            if (player.pkPlayerId == userId) {
                                isRemove = true
                                if (isAddTeam) break
                            }
                        }
                        // When adding a team the user already plays in, the team is returned
                        // directly. In every other case, including view mode, the verification
                        // dialog is shown with the players collected.
                        if (isAddTeam && isRemove) {
                            val intent = Intent()
                            intent.putExtra(STR_SELECTED_TEAM, selectedTeam)
                            intent.putExtra(FROM_SEARCH, true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            // Any dialog already showing under the verify tag is removed first, so
                            // only one is open. addToBackStack lets Back dismiss it without
                            // leaving the activity.
                            val ft = supportFragmentManager.beginTransaction()
                            val prev = supportFragmentManager.findFragmentByTag(getString(R.string.verify))
                            if (prev != null) {
                                ft.remove(prev)
                            }
                            ft.addToBackStack(null)

                            val dialogFragment = TeamVerificationFragment.newInstance(selectedTeam, players, isAddTeam)
                            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                            dialogFragment.show(ft, getString(R.string.verify))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onStop() {
        // Only these two tags are cancelled when the screen stops; the three calls this screen
        // makes are cancelled in onDestroy.
        ApiClient.cancelCall("search_player")
        ApiClient.cancelCall("search_team")
        super.onStop()
    }

    override fun onDestroy() {
        ApiClient.cancelCall("my_team")
        ApiClient.cancelCall("getTeamPlayer")
        ApiClient.cancelCall("check_user_create_match")
        super.onDestroy()
    }

    fun readIntentExtras() {
        if (intent != null) {
            // extras!! throws if the intent carries no extras bundle. team_name may come back null
            // and is passed to the request as is.
            teamName = intent.extras!!.getString("team_name")
            cityId = intent.extras!!.getInt("city_id")
            // The three optional flags keep their defaults (false, 0, 0) when the extra is
            // missing.
            if (intent.hasExtra("is_tournament_match")) {
                isTournamentMatch = intent.extras!!.getBoolean("is_tournament_match")
            }
            if (intent.hasExtra("teamId"))
                teamId = intent.extras!!.getInt("teamId")

            if (intent.hasExtra("tournament_id"))
                tournamentId = intent.extras!!.getInt("tournament_id")
        }
    }

    private fun isTeamOwnedByUser(currentTeam: Team): Boolean {
        var isTeamOwned = false
        // Ownership needs both isCreatorTeamAdmin equal to 1 and fk_createdBy equal to the current
        // user's id. A team the user created with the flag at 0 therefore counts as not owned.
        val isCreatedByMe = currentTeam.isCreatorTeamAdmin == 1 && currentTeam.fk_createdBy == NorviRex.getApp().currentUser!!.userId
        if (isCreatedByMe) {
            isTeamOwned = true
        }
        return isTeamOwned
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK, so a caller can tell "no team chosen" only by the absence
        // of the Selected Team extra.
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Result extra keys: the chosen team goes under STR_SELECTED_TEAM, and FROM_SEARCH is always
     * true in results that carry a team.
     */
    companion object {
        private const val STR_SELECTED_TEAM = "Selected Team"
        private const val FROM_SEARCH = "from_search"
    }
}
