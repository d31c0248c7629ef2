/*
 * Shows the list of changes made to one match's scorecard and offers a button into that match's
 * scorecard. onCreate reads the match id from the intent, sets up the list and then calls
 * fetchChangesLog, which sends that id, so the id must be read first. A successful reply fills the
 * note text and turns each "change" entry into a StatesModel in changes, which a StatesAdapter
 * displays. Back and the up button both open SplashActivity, but only for a logged-in user, and
 * then close this screen.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_edit_match_scorecard_notification.*
import org.json.JSONException
import org.json.JSONObject

class EditMatchScorecardNotification : BaseActivity() {
    /**
     * Set from the "match_id" extra in onCreate before fetchChangesLog runs. Both the request and
     * the scorecard button send this value.
     */
    var matchId = 0
    /**
     * Filled only by fetchChangesLog. Entries are appended and never cleared, so each fetch adds
     * to the rows already held.
     */
    val changes = arrayListOf<StatesModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_match_scorecard_notification)
        supportActionBar!!.elevation = 0.0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_review_changes)

        //Match Details
        matchId = intent.extras!!.getInt("match_id")
        recycleChanges.layoutManager = LinearLayoutManager(this)
        recycleChanges.isNestedScrollingEnabled = false
        // Opens the scorecard for the same match with its display flags and marks the notification
        // as shown. It then finishes this screen so that back does not return here.
        btnScorecard.setOnClickListener {
            val intent = Intent(this, ScoreBoardActivity::class.java)
            intent.putExtra("showHeroes", true)
            intent.putExtra("fromMatch", true)
            intent.putExtra("match_id", matchId)
            intent.putExtra("extra_from_notification", true)
            startActivity(intent)
            AppUtils.setNotificationShown(this, true)
            finish()
        }
        fetchChangesLog()
    }

    /**
     * super is not called, so the default back handling is replaced. The splash screen opens only
     * when logged in, but the screen finishes in both cases.
     */
    override fun onBackPressed() {
        if (AppUtils.isUserLoggedIn(this))
            startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Mirrors onBackPressed so that up and back lead to the same place. The super result
            // is still returned.
            android.R.id.home -> {
                if (AppUtils.isUserLoggedIn(this))
                    startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun fetchChangesLog() {
        // The dialog is dismissed first thing in the callback, so it closes on both success and
        // error.
        val progress = AppUtils.showProgressDialog(this, true)
        ApiClient.callApi("get_changes_log_data", NorviRex.apiService.getPostMatchEditChange(AppUtils.getAccessToken(this), NorviRex.getInstance().accessToken2, matchId),
            object : ApiCallback {
                override fun onResponse(msg: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgressDialog(progress)
                    if (msg == null) {
                        // The Gson JsonObject is converted through its string form so that
                        // org.json's optString and optJSONArray can read missing keys without
                        // throwing.
                        val data = response!!.data as JsonObject
                        Logger.log("get_changes_log_data $data")
                        try {
                            val jsonObject = JSONObject(data.toString())
                            // The message is rendered as HTML, so tags in it become styling and
                            // are not shown as text.
                            tvNote.text = Html.fromHtml(jsonObject.optString("message"))
                            val jsonArray = jsonObject.optJSONArray("change")
                            // If "change" is missing or empty, no adapter is set and only the note
                            // is shown.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    // Example: an entry {"title":"Runs","detail":"4 to 6"} becomes
                                    // a row whose title is "Runs" and whose value is "4 to 6".
                                    val state = StatesModel()
                                    state.title = jsonArray.getJSONObject(i).optString("title")
                                    state.value = jsonArray.getJSONObject(i).optString("detail")
                                    changes.add(state)
                                }
                                val adapter = StatesAdapter(this@EditMatchScorecardNotification, R.layout.raw_post_match_edit_change, changes)
                                recycleChanges.adapter = adapter
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Any error reply closes the screen after logging, so the user is not left
                        // on an empty page.
                        Logger.log("err $msg")
                        finish()
                    }
                }
            })
    }
}
