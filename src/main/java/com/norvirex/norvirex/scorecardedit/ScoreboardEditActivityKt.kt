/*
 * Lets a played match be corrected ball by ball and player by player. Tabs for innings 1 to
 * currentInning each load their overs from get_post_match_over_commentary into the shared overs
 * list that the adapter shows. A tapped ball or player opens an editor, and its answer comes back
 * to onActivityResult. There, a ball edit replaces the ball in overs, is saved on the device and
 * triggers a rebuild of that innings' figures, and each accepted edit adds a title/detail entry to
 * changes. An OK from PreviewScoreboardActivity runs publish, which sends the match id, edited
 * balls and changes, and closes with RESULT_OK only on success.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.scorecard.MatchStatsWorker
import app.search.ContactActionListener
import app.util.AppUtils
import app.util.DialogUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.PlayerDetail
import org.json.JSONArray
import org.json.JSONObject

/**
 * Edits a scorecard ball by ball, live from the scoring screen ("extra_is_live") or
 * after the match: the overs of each innings come from the post-match-edit commentary; a ball
 * opens EditBallActivity, a batsman or bowler ChangesPlayerActivityKt. Every change is listed and
 * shown in PreviewScoreboardActivity; its "publish" sends the edited balls and the changes
 * (syncPostMatchEdit) and closes this screen with RESULT_OK.
 */
class ScoreboardEditActivityKt : BaseActivity(), ContactActionListener {

    /**
     * These codes tell onActivityResult which screen answered: a ball editor, the player change
     * screen or the preview.
     */
    private val ballRequestCode = 1
    private val playerRequestCode = 2
    private val previewRequestCode = 3

    private var matchId = 0
    private var teamIdA = 0
    private var teamIdB = 0
    private var matchInnings = 1
    private var currentInning = 1
    /**
     * The innings on screen. It is set before each request so that a late reply for another tab is
     * dropped, and it is used to tag and rebuild edits.
     */
    private var selectedInning = 1
    /**
     * The overs of the shown innings, refilled on every load; editors send back an index into this
     * list as "extra_parent_position".
     */
    private val overs: MutableList<OverCommentaryData> = ArrayList()
    /**
     * One title/detail entry per accepted edit across all innings; it is never cleared here and is
     * sent to the preview and in publish.
     */
    private val changes = JSONArray()
    /**
     * Each edited ball as Gson JSON, appended on every edit, so a ball edited twice appears twice.
     */
    private val editedBalls = JSONArray()
    private lateinit var rvOvers: RecyclerView
    private lateinit var tvError: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scoreboard_edit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_edit_scorecard)

        // The screen cannot start without extras; the !! throws when there are none.
        val extras = intent.extras!!
        matchId = extras.getInt("match_id")
        matchInnings = extras.getInt("match_inning", 1)
        // The default is two innings per matchInnings, so match_inning 2 with no current_inning
        // gives tabs for four innings.
        currentInning = extras.getInt("current_inning", matchInnings * 2)
        teamIdA = extras.getInt("teamId_A")
        teamIdB = extras.getInt("teamId_B")
        findViewById<TextView>(R.id.tvResult)!!.text = extras.getString("extra_match_result", "")

        rvOvers = findViewById(R.id.rvOvers)!!
        rvOvers.layoutManager = LinearLayoutManager(this)
        tvError = findViewById(R.id.tvError)!!

        // Innings alternate between the two teams: 1 and 3 are team A's, 2 and 4 team B's.
        val tabs = findViewById<TabLayout>(R.id.tabInnings)!!
        val names = arrayOf(extras.getString("team_A", ""), extras.getString("team_B", ""))
        // Tab labels use names[(inning - 1) % 2], so inning 3 takes names[0] and gets a label like
        // "Lions 3".
        for (inning in 1..currentInning) {
            tabs.addTab(tabs.newTab().setText(names[(inning - 1) % 2] + " " + inning))
        }
        // Tab positions are 0-based and innings are 1-based. The first added tab is selected
        // before this listener exists, so inning 1 is loaded directly at the end of onCreate.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                loadOvers(tab.position + 1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        findViewById<Button>(R.id.btnPreview)!!.setOnClickListener {
            val intent = Intent(this, PreviewScoreboardActivity::class.java)
            intent.putExtra("match_id", matchId)
            intent.putExtra("filter_data_list", changes.toString())
            startActivityForResult(intent, previewRequestCode)
        }
        loadOvers(1)
    }

    private fun teamOf(inning: Int): Int = if (inning % 2 == 1) teamIdA else teamIdB

    private fun loadOvers(inning: Int) {
        selectedInning = inning
        ApiClient.enqueue("get_post_match_over_commentary",
            NorviRex.apiService.getPostMatchOverCommentary(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2,
                matchId.toString(), teamOf(inning).toString(), inning.toString()),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Only the reply for the latest tab is used: tap 2 then 3, and when the reply
                    // for 2 lands, selectedInning is already 3, so it is dropped.
                    if (inning != selectedInning) return
                    // The list is cleared on error as well, so a failed load shows an empty list
                    // under the message.
                    overs.clear()
                    if (err != null) {
                        tvError.text = err.message
                        tvError.visibility = View.VISIBLE
                    } else {
                        tvError.visibility = View.GONE
                        // A missing body or array leaves the list empty without showing any error.
                        val data = response?.jsonArray
                        val gson = Gson()
                        if (data != null) {
                            for (j in 0 until data.length()) {
                                overs.add(gson.fromJson(data.get(j).toString(), OverCommentaryData::class.java))
                            }
                        }
                    }
                    // A fresh adapter, given this innings, is set after every handled reply,
                    // whether it failed or not.
                    rvOvers.adapter = OverEditScorecardAdapterKt(R.layout.raw_over_commentary, overs, this@ScoreboardEditActivityKt, inning)
                }
            })
    }

    override fun onOverBallAction(ball: OverBall, id: Int, pointerCount: Int, actionType: Int) {
        // A wicket ball is edited on the dismissal screen.
        val intent = Intent(this, if (ball.isOut == 1) EditBallOutActivity::class.java else EditBallActivity::class.java)
        intent.putExtra("match_id", matchId)
        // id and pointerCount go out as the ball's index within its over and the over's index in
        // overs; onActivityResult reads both back to place the edited ball.
        intent.putExtra("position", id)
        intent.putExtra("extra_parent_position", pointerCount)
        intent.putExtra("extra_ball_statistics", ball)
        startActivityForResult(intent, ballRequestCode)
    }

    override fun onPlayerAction(playerDetail: PlayerDetail, id: Int, pointerCount: Int, actionType: Int) {
        val intent = Intent(this, ChangesPlayerActivityKt::class.java)
        intent.putExtra("extra_is_bowler_change", false)
        intent.putExtra("extra_fielder_change", false)
        intent.putExtra("extra_player", playerDetail)
        // actionType is read as an innings number here: an odd value gives team A's id and an even
        // value gives team B's.
        intent.putExtra("teamId", teamOf(actionType))
        intent.putExtra("match_id", matchId)
        intent.putExtra("position", id)
        intent.putExtra("extra_parent_position", pointerCount)
        startActivityForResult(intent, playerRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results from any screen are ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == previewRequestCode) {
            publish()
            return
        }
        if (data == null) return
        // Missing positions read as -1. A bad over index drops the result entirely, while a bad
        // ball index only skips swapping the ball into the list; the ball is still saved, rebuilt
        // and recorded.
        val parent = data.getIntExtra("extra_parent_position", -1)
        val position = data.getIntExtra("position", -1)
        if (parent < 0 || parent >= overs.size) return
        val over = overs[parent]
        val change = JSONObject()
        if (requestCode == ballRequestCode) {
            val ball = data.getParcelableExtra<OverBall>("extra_ball_statistics") ?: return
            if (position >= 0 && position < (over.balls?.size ?: 0)) over.balls!![position] = ball
            // The ball is recorded for publish whether or not its list slot was replaced.
            editedBalls.put(JSONObject(Gson().toJson(ball)))
            // The phone's row takes the edit and the innings' figures are rebuilt from the rows,
            // which Preview and the next live sync read.
            NorviRex.getApp().cacheManager.saveBallStatistics(ball)
            // The ball rows hold no fielders: the edited dismissal goes to the out batsman's row, which the rebuild keeps.
            if (ball.isOut == 1) NorviRex.getApp().cacheManager.getLastBattingInfo(matchId, teamOf(selectedInning), ball.dismissPlayerId, selectedInning)?.let {
                // The row is looked up by the dismissed player and the selected innings; if none
                // comes back, nothing is updated and the rebuild still runs.
                it.fkDismissTypeId = ball.dismissTypeId
                it.fkDAP1PlayerId = ball.DAP1Player
                it.fkDAP2PlayerId = ball.DAP2Player
                NorviRex.getApp().cacheManager.updatePlayerBatting(it.pkPlayerBatId, it.contentValues)
            }
            // The rebuild steps run for selectedInning in this order, and the innings totals are
            // updated last.
            MatchStatsWorker(matchId, matchInnings, false, 0).apply {
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, selectedInning)
                calculateBattingInfo(matchId, selectedInning)
                calculateFallOfWickets(matchId, selectedInning)
                calculatePartnerships(matchId, selectedInning)
                calculateOverSummaries(matchId, selectedInning)
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, selectedInning, isFinal)
            }
            // Both titles name the innings and the over's number; which title is used depends only
            // on the request code.
            change.put("title", getString(R.string.edit_scorecard_ball_changed, selectedInning, over.over))
        } else {
            change.put("title", getString(R.string.edit_scorecard_player_changed, selectedInning, over.over))
        }
        // The detail is the over's commentary as it was loaded; an edit does not change it here.
        change.put("detail", over.commentary ?: "")
        changes.put(change)
        // Redraws the over by its index in overs, the same index the editor returned.
        rvOvers.adapter?.notifyItemChanged(parent)
    }

    private fun publish() {
        val body = JsonObject()
        body.addProperty("match_id", matchId)
        // The org.json arrays are reparsed into Gson trees; with no edits they go out as empty
        // arrays.
        body.add("balls", JsonParser.parseString(editedBalls.toString()))
        body.add("change", JsonParser.parseString(changes.toString()))
        val progress = AppUtils.showProgressDialog(this, false)
        ApiClient.enqueue("post_match_edit_sync",
            NorviRex.apiService.syncPostMatchEdit(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, body),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The progress dialog closes on either outcome. On error the screen stays open
                    // with both lists kept, so a later OK from the preview sends them again.
                    AppUtils.dismissProgressDialog(progress)
                    if (err != null) {
                        DialogUtils.showError(this@ScoreboardEditActivityKt, err.message)
                        return
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes the screen without publishing the collected changes.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
