/*
 * Builds or edits a tournament group. onCreate fills the name from the optional "group" extra,
 * then starts two independent requests. One fills the round spinner with the rounds whose hasGroup
 * is 1. The other fills the team list and checks the teams already in the edited group. Spinner
 * positions index rounds and the adapter shows the teams list itself, so saveGroup reads both back
 * by position. Saving sends the name, round, group id and checked team ids, and on success ends
 * with RESULT_OK.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import org.json.JSONArray

/**
 * Adds a group to a round of a tournament (extra "tournament_id"): pick a round that has
 * groups, name the group and check its teams. With extra "group" that group is edited.
 */
class AddGroupActivityKt : BaseActivity() {
    private var tournamentId = 0
    /**
     * Holds only the rounds shown in the spinner, in spinner order, so rounds[i] is the round at
     * spinner position i.
     */
    private val rounds = ArrayList<Round>()
    /**
     * Shared with teamAdapter; each entry's isCheck is what saveGroup sends.
     */
    private val teams = ArrayList<FilterModel>()
    private var teamAdapter: FilterAdapter? = null
    private var group: GroupsModelKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_group)
        title = getString(R.string.add_groups)
        tournamentId = intent.getIntExtra("tournament_id", 0)
        group = intent.getParcelableExtra("group")
        group?.let { findViewById<EditText>(R.id.etGroupName).setText(it.groupName) }
        val rvTeams = findViewById<RecyclerView>(R.id.rvTeams)
        rvTeams.layoutManager = LinearLayoutManager(this)
        teamAdapter = FilterAdapter(this, R.layout.raw_filter, teams, true)
        rvTeams.adapter = teamAdapter
        // Taps go to teamAdapter.toggleItem by position; saveGroup later reads the isCheck values
        // of the teams list.
        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                teamAdapter!!.toggleItem(position)
            }
        })
        findViewById<View>(R.id.btnSaveGroup).setOnClickListener { saveGroup() }
        loadRounds()
        loadTeams()
    }

    private fun loadRounds() {
        ApiClient.enqueue("get_rounds", NorviRex.apiService.getTournamentRounds(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    DialogUtils.showError(this@AddGroupActivityKt, err.message)
                    return
                }
                // The response data is parsed as a JSON array, one round object per entry.
                val array = JSONArray(response!!.data.toString())
                for (i in 0 until array.length()) {
                    val round = Round(array.getJSONObject(i))
                    // Rounds without groups are left out. A tournament with none leaves the
                    // spinner empty, and saving is then refused.
                    if (round.hasGroup == 1) {
                        rounds.add(round)
                    }
                }
                findViewById<Spinner>(R.id.spinRounds).adapter =
                    ArrayAdapter(this@AddGroupActivityKt, R.layout.raw_spinner_item_chart, rounds.map { it.roundName })
                // When editing, the spinner moves to the group's round, matched by roundId.
                group?.let { g -> findViewById<Spinner>(R.id.spinRounds).setSelection(rounds.indexOfFirst { it.roundId == g.roundId }) }
            }
        })
    }

    private fun loadTeams() {
        ApiClient.enqueue("get_tournament_teams", NorviRex.apiService.getTournamentTeams(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    DialogUtils.showError(this@AddGroupActivityKt, err.message)
                    return
                }
                val array = JSONArray(response!!.data.toString())
                for (i in 0 until array.length()) {
                    val team = array.getJSONObject(i)
                    // A team starts checked only when the edited group has a team whose pk_teamID
                    // equals this team_id. With no group the comparison gives null, and == true
                    // turns that into false.
                    teams.add(FilterModel(team.optString("team_id"), team.optString("team_name"), group?.teams?.any { it.pk_teamID == team.optInt("team_id") } == true))
                }
                teamAdapter!!.notifyDataSetChanged()
            }
        })
    }

    private fun saveGroup() {
        val name = findViewById<EditText>(R.id.etGroupName).text.toString().trim()
        // selectedItemPosition is negative when the spinner has no rows, for example before the
        // rounds arrive or when no round has groups.
        val roundPosition = findViewById<Spinner>(R.id.spinRounds).selectedItemPosition
        val checked = JsonArray()
        for (team in teams) {
            if (team.isCheck) {
                val json = JsonObject()
                json.addProperty("team_id", team.id)
                checked.add(json)
            }
        }
        // One message covers all three gaps: no round, a blank name (trimmed, so spaces alone
        // count as blank) or no checked team.
        if (roundPosition < 0 || name.isEmpty() || checked.size() == 0) {
            DialogUtils.showError(this, getString(R.string.add_groups_msg))
            return
        }
        val dialog = AppUtils.showProgressDialog(this, false)
        ApiClient.enqueue("add_group", NorviRex.apiService.addTournamentGroupAndTeams(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
            AddGroupToTournamentRequestKt(tournamentId, rounds[roundPosition].roundId, name, group?.groupId ?: "", checked)), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog closes on both outcomes. On error the screen stays open so
                // saving can be tried again.
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    DialogUtils.showError(this@AddGroupActivityKt, err.message)
                } else {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }
}
