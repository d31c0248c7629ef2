/*
 * Lets the user pick a tournament round and, for a round that has groups, one of its groups, then
 * assigns the current match to that round and group on the server. setupViews reads the ids from
 * the intent before loadRounds fetches the rounds and preselects the round whose id matches
 * tournament_round_id. Choosing a round with hasGroup == 1 calls loadGroups, which fills the group
 * panel. Done reads both adapters' selectedPosition and calls updateMatch, which on success
 * returns RESULT_OK with the chosen ids. The two loaders share loadingDialog, and onStop cancels
 * the three requests by their tags.
 */
package com.norvirex.norvirex.tournament

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.ApiCallback
import app.analytics.ApiClient

import app.util.AppUtils
import app.util.DialogUtils

import app.logging.core.AppLogger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_add_rounds.*

import org.json.JSONArray
import org.json.JSONException

class MapRoundsGroupsActivityKt : AppCompatActivity(), View.OnClickListener {
    /**
     * Progress dialog shared by loadRounds and loadGroups; each callback dismisses whatever dialog
     * the field holds when it runs.
     */
    var loadingDialog: Dialog? = null
    /**
     * Stays null until a rounds response has at least one item, and onClick checks for that null
     * before reading a selection.
     */
    var roundsAdapter: AddRoundAdapterKt? = null
    /**
     * Rebuilt on every non-empty group response and set back to null when a round returns no
     * groups, so readers must null-check it.
     */
    var groupsAdapter: RoundWiseGroupsAdapterKt? = null
    /**
     * Filled in setupViews from required intent extras and sent with every request.
     */
    private var tournamentId: Int = 0
    private var matchId: Int = 0
    /**
     * Stays 0 unless the caller passes tournament_round_id; loadRounds uses it to preselect the
     * matching round.
     */
    var roundId = 0
    /**
     * onActivityResult compares incoming results against this value.
     */
    val requestCode = 561
    /**
     * Cleared and refilled on each rounds response and passed to roundsAdapter as its data.
     */
    var roundsList: ArrayList<Round> = ArrayList()
    /**
     * Duplicates are skipped with contains, so equality of GroupsModelKt decides what counts as
     * the same group.
     */
    val groupsList = ArrayList<GroupsModelKt>()
    /**
     * setupViews shows Done at start only when this list has entries; otherwise Done appears once
     * a round or group is tapped.
     */
    var pendingRounds: ArrayList<Round> = ArrayList()

    /**
     * setupViews must run before loadRounds, because loadRounds sends the tournamentId that
     * setupViews reads from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_add_rounds)
        // The theme must supply an action bar, or this non-null assertion throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Assigning title goes through the setTitle override below, which applies the font span.
        title = getString(R.string.title_activity_map_rounds_groups)
        setupViews()
        loadRounds()
    }


    /**
     * Fetches all rounds of the tournament under the tag getAllRounds, parses them into roundsList
     * and attaches roundsAdapter, then reselects the round passed in by the caller.
     */
    private fun loadRounds() {
        val call = NorviRex.apiService.getTournamentRounds(AppUtils.getUserId(this), NorviRex.getApp().accessToken2, tournamentId)
        loadingDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue("getAllRounds", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // On any error the empty state is shown with a button that sends the user back
                // toward tournament settings.
                if (error != null) {
                    AppLogger.log("err $error")
                    AppUtils.dismissDialog(loadingDialog)
                    showEmptyState(true, getString(R.string.add_Rounds_msg))
                    return
                }

                // The Gson array is turned into org.json by a string round trip because Round is
                // built from a JSONObject.
                val data = baseResponse!!.data as JsonArray
                AppLogger.log("getAllRounds $data")

                // Remains -1 unless a round's id equals roundId; for ids [4, 7, 9] and roundId 7
                // it becomes 1.
                var selctedIndex = -1
                try {
                    roundsList.clear()
                    val array = JSONArray(data.toString())
                    for (i in 0 until array.length()) {
                        val roundJsonObj = array.getJSONObject(i)
                        val round = Round(roundJsonObj)
                        roundsList.add(round)
                        if (round.roundId == roundId) {
                            selctedIndex = i
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // With zero rounds no adapter is attached, so roundsAdapter stays null and Done
                // only shows a message.
                if (roundsList.size > 0) {
                    btnDone.text = getString(R.string.btn_title_done)
                    roundsAdapter = AddRoundAdapterKt(R.layout.raw_add_rounds, roundsList, this@MapRoundsGroupsActivityKt, true, false)
                    // Set before the adapter is attached, so the first render already marks the
                    // preselected row.
                    roundsAdapter!!.selectedPosition = selctedIndex
                    rvRoundRobin.adapter = roundsAdapter
                    showEmptyState(false, "")
                    if (selctedIndex > -1) {
                        // Passes false so loadGroups opens no second progress dialog while the
                        // rounds dialog is still showing.
                        selectRound(selctedIndex, false)
                    }

                }

                AppUtils.dismissDialog(loadingDialog)
            }
        })

    }

    /**
     * Measures the view at its parent's current width with unspecified height to get its natural
     * height, then grows it from 1 pixel to that height over 200 ms.
     */
    private fun expandView(v: View) {
        v.measure(
            View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = v.measuredHeight

        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation = ExpandAnimation(v, targetHeight)
        animation.duration = 200
        v.startAnimation(animation)
    }

    /**
     * Starts the collapse from the last measured height and shrinks it over 200 ms.
     */
    fun collapseView(v: View) {
        val initialHeight = v.measuredHeight

        val animation = CollapseAnimation(v, initialHeight)
        animation.duration = 200
        v.startAnimation(animation)
    }

    /**
     * Expanded style for a panel header: white text on dark gray with an up arrow; resetTab below
     * restores the collapsed style.
     */
    private fun highlightTab(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(this, R.color.white))
        tv.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray))
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
    }

    private fun resetTab(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
        tv.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down_gray, 0)
    }

    /**
     * Stretches the empty view to full height with no margins and wires btnAction to onClick,
     * whose btnAction branch finishes with isFinishActivity.
     */
    private fun showEmptyState(isShow: Boolean, message: String) {
        if (isShow) {
            val layoutParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = layoutParams
            tvDetail.setPadding(AppUtils.dpToPx(this, 25), 0, AppUtils.dpToPx(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = message
            btnAction.text = getString(R.string.go_to_tournament_settings)
            btnAction.visibility = View.VISIBLE
            btnAction.setOnClickListener(this)
            tvTitle.text = AppUtils.formatTitle(this, getString(R.string.title_activity_add_rounds), getString(R.string.title_activity_add_rounds))
            ivImage.setImageResource(R.drawable.rounds_groups_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    fun setupViews() {
        // extras and both keys must be present and hold Int values; otherwise the non-null
        // assertion or the cast throws.
        tournamentId = intent.extras!!.get("tournament_id") as Int
        matchId = intent.extras!!.get("matchId") as Int
        if (intent.hasExtra("tournament_round_id")) {
            roundId = intent.extras!!.get("tournament_round_id") as Int
        }
        if (pendingRounds.size > 0) {
            btnDone.visibility = View.VISIBLE
        } else {
            btnDone.visibility = View.GONE
        }
        rvRoundRobin.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvRoundRobin.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A tapped round is selected with the loading dialog shown for any group fetch it starts.
        rvRoundRobin.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                selectRound(position, true)
            }

        })

        rvKnockOut.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvKnockOut.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A tapped group toggles its selection in groupsAdapter, and Done becomes available.
        rvKnockOut.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                groupsAdapter!!.toggleRoundSelection(position, groupsAdapter!!.data[position] as GroupsModelKt)
                btnDone.visibility = View.VISIBLE
            }

        })
        // Nested scrolling is off on both lists.
        rvRoundRobin.isNestedScrollingEnabled = false
        rvKnockOut.isNestedScrollingEnabled = false
        btnDone.setOnClickListener(this)
        tvRoundRobin.setOnClickListener(this)
        tvKnockOut.setOnClickListener(this)
        tvRoundRobin.text = getString(R.string.rounds)
        tvKnockOut.text = getString(R.string.groups)

        // The rounds panel starts expanded; the group panel stays hidden until a round with groups
        // loads some.
        highlightTab(tvRoundRobin)
        expandView(rvRoundRobin)
        layKnockOut.visibility = View.GONE

    }

    /**
     * Update match against the selected  group
     */
    private fun updateMatch(selectedRoundId: Int, groupId: Int) {
        // Request body linking the match to the chosen round and group within the tournament.
        val jsonObject = JsonObject()
        jsonObject.addProperty("match_id", matchId)
        jsonObject.addProperty("round_id", selectedRoundId)
        jsonObject.addProperty("group_id", groupId)
        jsonObject.addProperty("tournament_id", tournamentId)
        AppLogger.log("request " + jsonObject.toString())
        val progressDialog = AppUtils.showProgressDialog(this, true)
        // The tag update_match is the one onStop cancels.
        ApiClient.enqueue("update_match", NorviRex.apiService.mapMatchToTournamentGroup(AppUtils.getUserId(this), NorviRex.getApp().accessToken2, jsonObject),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, resObj: BaseResponse?) {
                        if (error != null) {
                            AppUtils.dismissDialog(progressDialog)
                            AppLogger.log("err $error")
                            // For error code 20031 the dialog is closed first, AppUtils.resetState
                            // runs, and the same request is sent again with the same ids, opening
                            // its own dialog.
                            if (error.code == 20031) {
                                AppUtils.resetState()
                                updateMatch(selectedRoundId, groupId)
                                return
                            }
                            DialogUtils.showMessage(this@MapRoundsGroupsActivityKt, error.message)
                            return
                        }
                        AppUtils.showToast(this@MapRoundsGroupsActivityKt, getString(R.string.rounds_groups_map_successfully), AppUtils.TOAST_SUCCESS, false)
                        AppUtils.dismissDialog(progressDialog)
                        val intent = Intent()
                        // The returned ids are read from the adapters' current selection, not from
                        // the arguments passed in.
                        intent.putExtra("tournament_round_id", roundsAdapter!!.data[roundsAdapter!!.selectedPosition].roundId)
                        if (roundsAdapter!!.data[roundsAdapter!!.selectedPosition].hasGroup == 1 && groupsAdapter != null) {
                            intent.putExtra("tournament_group_id", groupsAdapter!!.data[groupsAdapter!!.selectedPosition].groupId)
                        } else {
                            // Group ids are Strings (onClick parses them), so the no-group case
                            // also returns the String "0".
                            intent.putExtra("tournament_group_id", "0")
                        }
                        // Static flag on MatchesActivity, set before the result is delivered.
                        MatchesActivity.filterApplied = true
                        setResult(Activity.RESULT_OK, intent)
                        AppUtils.goBack(this@MapRoundsGroupsActivityKt)
                    }
                })

    }

    /**
     * Cancels each request by the tag it was enqueued under.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("getAllRounds")
        ApiClient.cancel("update_match")
        ApiClient.cancel("getTournamentGroups")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for requestCode 561 closes this screen, passing RESULT_OK on without
        // data.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Toggles the round at position in roundsAdapter and then checks the adapter's selection to
     * decide whether groups are fetched.
     */
    private fun selectRound(position: Int, isAutoSelect: Boolean) {
        roundsAdapter!!.toggleSelection(position, roundsAdapter!!.data[position] as Round)
        btnDone.visibility = View.VISIBLE
        // A round without groups hides the group panel, and Done then maps the match with group 0.
        // A round tapped again is deselected, which hides the group panel too.
        if (roundsAdapter!!.selectedPosition == position && roundsAdapter!!.data[position].hasGroup == 1) {
            loadGroups(isAutoSelect)
        } else {
            layKnockOut.visibility = View.GONE
        }
    }

    /**
     * Fetches the groups of the currently selected round for this match and tournament under the
     * tag getTournamentGroups, then fills and shows the group panel.
     */
    private fun loadGroups(showLoading: Boolean) {
        val call = NorviRex.apiService.getTournamentGroups(AppUtils.getUserId(this), NorviRex.getApp().accessToken2, roundsAdapter!!.data[roundsAdapter!!.selectedPosition].roundId, matchId, tournamentId)
        // Only user taps open a dialog here; the automatic preselection relies on the rounds
        // dialog still being open.
        if (showLoading) loadingDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("getTournamentGroups", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    AppLogger.log("err $error")
                    AppUtils.dismissDialog(loadingDialog)
                    layKnockOut.visibility = View.GONE
                    // Only error codes 23011 and 23044 raise an alert, whose buttons go to
                    // clickListener; other errors just hide the group panel.
                    if (error.code == 23011 || error.code == 23044) {
                        AppUtils.showAlertDialog(this@MapRoundsGroupsActivityKt, getString(R.string.groups), error.message, "", false, 3,
                                getString(R.string.btn_yes_sure), getString(R.string.btn_cancel), clickListener, false)
                    }
                } else {
                    val data = baseResponse!!.data as JsonArray
                    AppLogger.log("getTournamentGroups $data")
                    groupsList.clear()
                    try {
                        val array = JSONArray(data.toString())
                        for (i in 0 until array.length()) {
                            val groupJsonObj = array.optJSONObject(i)
                            val group = GroupsModelKt(groupJsonObj)
                            // Keeps the first of any equal groups in the response.
                            if (!groupsList.contains(group)) {
                                groupsList.add(group)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // A non-empty result gets a fresh adapter and an expanded, highlighted group
                    // panel.
                    if (groupsList.size > 0) {
                        groupsAdapter = RoundWiseGroupsAdapterKt(R.layout.raw_add_rounds, groupsList, this@MapRoundsGroupsActivityKt, true, false)
                        rvKnockOut.adapter = groupsAdapter
                        highlightTab(tvKnockOut)
                        expandView(rvKnockOut)
                        layKnockOut.visibility = View.VISIBLE

                    } else {
                        // Clearing the adapter makes onClick and updateMatch fall back to group 0.
                        groupsAdapter = null
                        layKnockOut.visibility = View.GONE
                    }
                    AppUtils.dismissDialog(loadingDialog)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up button goes back through AppUtils.goBack, and the item is still passed to the
        // superclass.
        if (item!!.itemId == android.R.id.home) {
            AppUtils.goBack(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Dispatches Done, both panel headers and the empty-state button by view id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            com.norvirex.cau.R.id.btnDone -> {
                if (roundsAdapter != null) {

                    if (roundsAdapter!!.selectedPosition > -1) {
                        // A group id is sent only when the round has groups and the group panel is
                        // visible; a round with hasGroup 1 but no groups returned hides the panel,
                        // so 0 is sent.
                        if (roundsAdapter!!.data[roundsAdapter!!.selectedPosition].hasGroup == 1 && layKnockOut.visibility == View.VISIBLE) {
                            // Parses the groupId String at groupsAdapter's selectedPosition, or
                            // uses 0 if no group adapter exists.
                            val id = if (groupsAdapter != null) Integer.parseInt(groupsAdapter!!.data[groupsAdapter!!.selectedPosition].groupId) else 0
                            updateMatch(roundsAdapter!!.data[roundsAdapter!!.selectedPosition].roundId, id)
                        } else {
                            updateMatch(roundsAdapter!!.data[roundsAdapter!!.selectedPosition].roundId, 0)
                        }

                    } else {
                        // Reached when rounds exist but none is selected.
                        DialogUtils.showMessage(this, this.getString(R.string.msg_add_rounds))
                    }
                } else {
                    DialogUtils.showMessage(this, this.getString(R.string.msg_add_rounds))
                }

            }

            // Each header toggles its list on its visibility: gone lists expand with the
            // highlighted style, visible ones collapse with the reset style.
            com.norvirex.cau.R.id.tvRoundRobin -> {
                if (rvRoundRobin.visibility == View.GONE) {
                    highlightTab(tvRoundRobin)
                    expandView(rvRoundRobin)
                } else {
                    resetTab(tvRoundRobin)
                    collapseView(rvRoundRobin)
                }
            }
            com.norvirex.cau.R.id.tvKnockOut -> {
                if (rvKnockOut.visibility == View.GONE) {
                    highlightTab(tvKnockOut)
                    expandView(rvKnockOut)
                } else {
                    resetTab(tvKnockOut)
                    collapseView(rvKnockOut)
                }
            }
            // Finishes with RESULT_OK and isFinishActivity set to true.
            com.norvirex.cau.R.id.btnAction -> {
                val intent = Intent()
                intent.putExtra("isFinishActivity", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Passed to the alert in loadGroups; it reacts only to btnAction, with the same result as
     * onClick.
     */
    val clickListener = View.OnClickListener { v ->
        when (v.id) {
            com.norvirex.cau.R.id.btnAction -> {
                val intent = Intent()
                intent.putExtra("isFinishActivity", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    /**
     * Wraps the title in a SpannableString carrying the roboto_slab_regular font across its full
     * length and hands it to the action bar and AppUtils.setActionBarTitle; without an action bar
     * the platform setTitle is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)

        } else super.setTitle(title)
    }
}
