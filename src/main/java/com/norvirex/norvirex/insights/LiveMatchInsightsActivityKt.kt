/*
 * Loads two sections of a live match side by side, the attacking batsmen and the wicket-taking
 * bowlers, each through its own tagged call. Both are bound by bindSection into a title and two
 * per-team lists. A failed call hides only its own section, and a result with no players for
 * either team hides that section too. The parsed results stay in fields, so after onStop has
 * cancelled the calls, onRestart reloads only the sections that still have no data.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.search.AnalyticsHelper
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TopThreeBatsman

/**
 * Insights of a live match (extra "match_id"): each team's most attacking batsmen and its
 * wicket-taking bowlers so far.
 */
class LiveMatchInsightsActivityKt : BaseActivity() {
    /**
     * 0 when the extra is missing, and 0 is still sent to both calls.
     */
    var matchId: Int = 0
    var attackingBatsmen: TopThreeBatsman? = null
    var wicketTakingBowlers: TopThreeBatsman? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match_insights)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_match_insight, "(Live)")
        matchId = intent.getIntExtra("match_id", 0)
        // Each of the four lists needs a layout manager before bindSection sets its adapter.
        for (id in intArrayOf(R.id.rvTeamABatsmen, R.id.rvTeamBBatsmen, R.id.rvTeamABowlers, R.id.rvTeamBBowlers)) {
            findViewById<RecyclerView>(id).layoutManager = LinearLayoutManager(this)
        }
        loadAttackingBatsmen()
        loadWicketTakingBowlers()
        try {
            AnalyticsHelper.getInstance(this).logEvent("pro_live_match_insights_visit", "source", intent.getStringExtra("pro_from_tag") ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAttackingBatsmen() {
        val call = NorviRex.apiService.getLiveAttackingBatsmenInsights(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, matchId)
        ApiClient.enqueue("get_attacking_batsman", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A reply that arrives while the activity is finishing is ignored, so its views
                // are not touched.
                if (isFinishing) return
                if (err != null) {
                    AppLogger.log("err $err")
                    findViewById<View>(R.id.layAttackingBatsman).visibility = View.GONE
                    return
                }
                // Both sections parse into TopThreeBatsman, and the bowlers are read from the same
                // graphDataBestBatsman fields as the batsmen.
                attackingBatsmen = Gson().fromJson((response!!.data as JsonObject).toString(), TopThreeBatsman::class.java)
                // true marks these rows for the adapter as batting; the bowlers section passes
                // false.
                bindSection(attackingBatsmen, true, R.id.layAttackingBatsman, R.id.tvAttackingBatsmanTitle,
                    R.id.tvTeamABatsmenTitle, R.id.rvTeamABatsmen, R.id.tvTeamBBatsmenTitle, R.id.rvTeamBBatsmen)
            }
        })
    }

    private fun loadWicketTakingBowlers() {
        val call = NorviRex.apiService.getWicketTakingBowlersInsights(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, matchId)
        // onStop cancels by this exact tag string, so the two must stay identical.
        ApiClient.enqueue("get_wicket_tacking_bowlers", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isFinishing) return
                if (err != null) {
                    AppLogger.log("err $err")
                    findViewById<View>(R.id.layWicketTakingBowlers).visibility = View.GONE
                    return
                }
                wicketTakingBowlers = Gson().fromJson((response!!.data as JsonObject).toString(), TopThreeBatsman::class.java)
                bindSection(wicketTakingBowlers, false, R.id.layWicketTakingBowlers, R.id.tvWicketTakingBowlersTitle,
                    R.id.tvTeamABowlersTitle, R.id.rvTeamABowlers, R.id.tvTeamBBowlersTitle, R.id.rvTeamBBowlers)
            }
        })
    }

    private fun bindSection(data: TopThreeBatsman?, batting: Boolean, layoutId: Int, titleId: Int,
                            teamATitleId: Int, teamAListId: Int, teamBTitleId: Int, teamBListId: Int) {
        // Missing data at any level gives an empty list, so the adapters always get a non-null
        // list.
        val teamA = data?.graphDataBestBatsman?.teamA ?: emptyList()
        val teamB = data?.graphDataBestBatsman?.teamB ?: emptyList()
        // Hidden only when both teams are empty; if just one team is empty, the section shows with
        // that team's list empty.
        findViewById<View>(layoutId).visibility = if (teamA.isEmpty() && teamB.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(titleId).text = data?.graphConfig?.name
        findViewById<TextView>(teamATitleId).text = data?.matchInfo?.teamAName
        findViewById<TextView>(teamBTitleId).text = data?.matchInfo?.teamBName
        // Fresh adapters on every bind, so a reload replaces the rows rather than adding to them.
        findViewById<RecyclerView>(teamAListId).adapter = AttackingPlayerAdapter(this, R.layout.go_pro_raw_attacking_player, teamA, batting)
        findViewById<RecyclerView>(teamBListId).adapter = AttackingPlayerAdapter(this, R.layout.go_pro_raw_attacking_player, teamB, batting)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            AppUtils.finishActivity(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()
        // Each field is still null if its call failed or was cancelled in onStop, so failed
        // sections are retried as well.
        if (attackingBatsmen == null) loadAttackingBatsmen()
        if (wicketTakingBowlers == null) loadWicketTakingBowlers()
    }

    override fun onStop() {
        ApiClient.cancel("get_attacking_batsman")
        ApiClient.cancel("get_wicket_tacking_bowlers")
        super.onStop()
    }
}
