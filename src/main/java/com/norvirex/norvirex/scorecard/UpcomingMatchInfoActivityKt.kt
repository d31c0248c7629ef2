/*
 * Shows one match that has not been played yet. The ids and team names arrive as intent extras.
 * Each onCreate then requests get_upcoming_scorecard_info once and passes any JSON body to
 * bindMatchInfo, which fills the views and keeps the body in matchInfo. submitBonusPoints and
 * setMatchDelayReason are public methods not called in this class: the first reports through a
 * toast and the second through the delay label. For tournament matches only, the menu opens the
 * round/group mapping screen, and an OK from that screen becomes this activity's own result before
 * it closes.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import com.google.gson.JsonParser
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt
import org.json.JSONObject

/**
 * A match that has not started yet: its teams, tournament, ground, time and overs from
 * get-upcoming-scorecard-info. The bonus point dialog and the delay dialog hand their results here.
 * A tournament match can be mapped to a round and group (MapRoundsGroupsActivityKt); what that
 * screen returns goes on to the caller, which opens the tournament when asked to.
 */
class UpcomingMatchInfoActivityKt : BaseActivity() {

    /**
     * Each id falls back to 0 when its extra is absent; a tournamentId of 0 keeps the round/group
     * menu item hidden.
     */
    var matchId = 0
    var teamAId = 0
    var teamBId = 0
    var tournamentId = 0
    var tournamentRoundId = 0
    var delayReason = ""
    var delayDescription = ""
    /**
     * The last body bound by bindMatchInfo; it is null before the first successful load and is
     * left unchanged after a failed one.
     */
    var matchInfo: JSONObject? = null
    /**
     * Tags the mapping screen's request so that onActivityResult acts only on that screen's
     * answer.
     */
    private val roundRequestCode = 31

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_info)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The "matchId" extra wins and "match_id" serves only as its default, so either key works:
        // {match_id=42} gives 42, and {matchId=7, match_id=42} gives 7.
        matchId = intent.getIntExtra("matchId", intent.getIntExtra("match_id", 0))
        teamAId = intent.getIntExtra("team_A", 0)
        teamBId = intent.getIntExtra("team_B", 0)
        tournamentId = intent.getIntExtra("tournament_id", 0)
        tournamentRoundId = intent.getIntExtra("tournament_round_id", 0)
        // Names from the extras show at once; bindMatchInfo replaces each one only when the
        // response carries that team's object.
        val teamA = intent.getStringExtra("team1") ?: ""
        val teamB = intent.getStringExtra("team2") ?: ""
        findViewById<TextView>(R.id.tvTeamAName).text = teamA
        findViewById<TextView>(R.id.tvTeamBName).text = teamB
        // The title changes only when both names are non-empty; otherwise the default title stays.
        if (!AppUtils.isEmptyString(teamA) && !AppUtils.isEmptyString(teamB)) {
            title = getString(R.string.team_vs_team, teamA, teamB)
        }
        loadMatchInfo()
    }

    private fun loadMatchInfo() {
        ApiClient.enqueue("get_upcoming_scorecard_info", NorviRex.apiService.getUpcomingScorecardInfo(
            AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The reply arrives later; once the activity is finishing, its views are left
                // alone.
                if (isFinishing) {
                    return
                }
                // On failure only the detail label changes, showing the error message or going
                // blank when there is none.
                if (err != null || response == null) {
                    findViewById<TextView>(R.id.tvMatchDetail).text = err?.message ?: ""
                    return
                }
                // A reply without a JSON object body leaves the screen unchanged.
                val json = response.jsonObject ?: return
                bindMatchInfo(json)
            }
        })
    }

    fun bindMatchInfo(json: JSONObject) {
        matchInfo = json
        json.optJSONObject("team_a")?.let { findViewById<TextView>(R.id.tvTeamAName).text = it.optString("name") }
        json.optJSONObject("team_b")?.let { findViewById<TextView>(R.id.tvTeamBName).text = it.optString("name") }
        val tournament = findViewById<TextView>(R.id.tvTournamentName)
        // An empty tournament name marks an individual match; otherwise the round name, if
        // present, follows a comma, so "Summer Cup" with round "Final" gives "Summer Cup, Final".
        if (AppUtils.isEmptyString(json.optString("tournament_name"))) {
            tournament.text = getString(R.string.individual_match)
        } else {
            tournament.text = json.optString("tournament_name") +
                    if (AppUtils.isEmptyString(json.optString("tournament_round_name"))) "" else ", " + json.optString("tournament_round_name")
        }
        // Start time, ground and city each take a line in that order, and empty values are
        // skipped, so a match with no ground shows the time and then the city.
        val lines = ArrayList<String>()
        for (key in arrayOf("start_datetime", "ground_name", "city_name")) {
            if (!AppUtils.isEmptyString(json.optString(key))) {
                lines.add(json.optString(key))
            }
        }
        // The overs line is added only when overs is non-empty, formatted with overs and
        // ball_type; trim strips any whitespace left at either end.
        if (!AppUtils.isEmptyString(json.optString("overs"))) {
            lines.add(getString(R.string.upcoming_overs, json.optString("overs"), json.optString("ball_type")).trim())
        }
        // This replaces any earlier error text; when every key is empty the label ends up blank.
        findViewById<TextView>(R.id.tvMatchDetail).text = lines.joinToString("\n")
    }

    /** From BonusPointDialog: the teams' bonus points sent for this match. */
    fun submitBonusPoints(jsonObject: JSONObject) {
        // The org.json object goes through its string form to become the Gson JsonObject that
        // addBonusPointInMatch is given.
        val body = JsonParser.parseString(jsonObject.toString()).asJsonObject
        ApiClient.enqueue("add_bonus_point_in_match", NorviRex.apiService.addBonusPointInMatch(
            AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, body), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing) {
                    return
                }
                // Either outcome only shows the server's message as a toast; a null response with
                // no error shows nothing.
                if (err != null) {
                    AppUtils.showToast(this@UpcomingMatchInfoActivityKt, err.message, AppUtils.TOAST_ERROR, false)
                } else if (response != null) {
                    AppUtils.showToast(this@UpcomingMatchInfoActivityKt, response.message, AppUtils.TOAST_SUCCESS, false)
                }
            }
        })
    }

    /** From MatchDelayDialogFragment: why the match starts late, shown under the match details. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_upcoming_match, menu)
        // The item is shown only for a positive tournamentId, so a match read with no tournament
        // never offers the mapping screen.
        menu.findItem(R.id.action_round_group).isVisible = tournamentId > 0
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_round_group) {
            val intent = Intent(this, MapRoundsGroupsActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            intent.putExtra("matchId", matchId)
            intent.putExtra("tournament_round_id", tournamentRoundId)
            startActivityForResult(intent, roundRequestCode)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK from the mapping screen counts: its data Intent, possibly null, is passed on
        // unchanged as this activity's result and the screen closes. A cancel leaves the screen
        // open.
        if (requestCode == roundRequestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    fun setMatchDelayReason(reason: String, description: String) {
        delayReason = reason
        delayDescription = description
        // The label is made visible on every call. An empty description shows the reason alone,
        // while reason "Rain" with description "wet outfield" shows "Rain: wet outfield".
        val tvDelay = findViewById<TextView>(R.id.tvDelayReason)
        tvDelay.visibility = View.VISIBLE
        tvDelay.text = if (AppUtils.isEmptyString(description)) reason else "$reason: $description"
    }
}
