/*
 * Lets the scorer add penalty or bonus runs to one of two teams, then returns the run count, team
 * id and reason to the calling screen as an activity result. onCreate reads both teams' scores,
 * the match and a bonus flag from the launching intent. It then wires the team radio group, the
 * runs field, the reason list and the OK and Cancel buttons. Picking a team rebuilds the reason
 * list and refreshes a preview of the new total, and typing runs refreshes the same preview. OK
 * checks the inputs and opens a confirmation dialog, and only that dialog's action button sets
 * RESULT_OK and finishes. The bonus flag switches every branch: bonus runs go to the selected
 * team, while penalty runs go to the other team.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DialogUtils
import app.util.AppUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchScore
import kotlinx.android.synthetic.main.activity_panelty_run.*

class PenaltyRunActivityKt : BaseActivity() {

    // These three are assigned in onCreate from the launching intent and must not be read before
    // it runs.
    lateinit var battinTeamDetail: MatchScore
    lateinit var bowlingTeamDetail: MatchScore
    lateinit var match: Match
    // Also false when the intent carries no "extra_is_bonus" extra, so a missing flag means
    // penalty mode.
    var bonus: Boolean = false
    // Backing list handed to each new FilterAdapter; it is cleared and refilled every time a team
    // is picked in penalty mode.
    var reasons = ArrayList<FilterModel>()
    // Stays null until a team is picked in penalty mode and is never created in bonus mode; the OK
    // handler treats null as "no team chosen".
    var adapter: FilterAdapter? = null

    // In bonus mode this only shows the detail area and the free-text field, with no reason list.
    // Otherwise it fills reasons from the batting array with one-based ids (the first entry gets
    // "1"). It then builds a fresh adapter, so any choice made under the other team is dropped,
    // and hides the free-text field until the last reason is tapped.
    private fun setupBattingReasons() {

        if (bonus) {
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.VISIBLE
            return
        }

        reasons.clear()

        var reasonModel: FilterModel

        val mArrayReason = resources.getStringArray(R.array.penalty_reason_batting)
        for (i in mArrayReason.indices) {
            reasonModel = FilterModel()
            reasonModel.id = (i + 1).toString()
            reasonModel.name = mArrayReason[i].toString()
            reasonModel.isCheck = false

            reasons.add(reasonModel)
        }

        adapter = FilterAdapter(this@PenaltyRunActivityKt, R.layout.raw_filter_radio, reasons, false)
        // -1 means no reason is selected yet; the OK handler checks for exactly this value.
        adapter!!.selectedPosition = -1

        recyclerViewReasons.adapter = adapter

        layDetail.visibility = View.VISIBLE
        etOther.visibility = View.INVISIBLE
    }

    // Mirrors setupBattingReasons step for step, but reads the bowling reason array.
    private fun setupBowlingReasons() {

        if (bonus) {
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.VISIBLE
            return
        }
        reasons.clear()

        var reasonModel: FilterModel

        val mArrayReason = resources.getStringArray(R.array.penalty_reason_bowling)
        for (i in mArrayReason.indices) {
            reasonModel = FilterModel()
            reasonModel.id = (i + 1).toString()
            reasonModel.name = mArrayReason[i].toString()
            reasonModel.isCheck = false

            reasons.add(reasonModel)
        }

        adapter = FilterAdapter(this@PenaltyRunActivityKt, R.layout.raw_filter_radio, reasons, false)
        adapter!!.selectedPosition = -1

        recyclerViewReasons.adapter = adapter

        layDetail.visibility = View.VISIBLE
        etOther.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panelty_run)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0.0f
        // Each of the three parcelables is required: a missing extra throws at the !! before the
        // screen is usable.
        battinTeamDetail = intent.extras!!.getParcelable<Parcelable>("bat_match_detail")!! as MatchScore
        bowlingTeamDetail = intent.extras!!.getParcelable<Parcelable>("bowl_match_detail")!! as MatchScore
        match = intent.extras!!.getParcelable<Parcelable>("match")!! as Match
        bonus = intent.extras!!.getBoolean("extra_is_bonus")

        title = getString(if (bonus) R.string.title_bonus_runs else R.string.title_penalty_runs)

        recyclerViewReasons.layoutManager = LinearLayoutManager(this@PenaltyRunActivityKt, LinearLayoutManager.VERTICAL, false)
        recyclerViewReasons.isNestedScrollingEnabled = false

        // Each team change rebuilds the reason list first and then refreshes the preview, so the
        // preview already sees the newly checked button.
        rgTeams.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbTeamA) {
                setupBattingReasons()
                updateRunChanges()
            } else if (checkedId == R.id.rbTeamB) {
                setupBowlingReasons()
                updateRunChanges()
            }
        }
        rbTeamA.text = "${AppUtils.getTeamName(match, battinTeamDetail)}(Batting)"
        rbTeamB.text = "${AppUtils.getTeamName(match, bowlingTeamDetail)}(Bowling)"

        // Bonus mode has no reason list, so the free-text field is shown from the start.
        if (bonus) {
            tvTitle.text = getString(R.string.title_team_select_bonus_run)
            tvTitleRuns.text = getString(R.string.bonus_run)
            tvTitleReason.text = getString(R.string.reason_for_bonus)
            etOther.visibility = View.VISIBLE
        }
        // The preview refreshes after every edit; clearing the field hides it.
        etRuns.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateRunChanges()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        btnCancel.setOnClickListener {
            finish()
        }

        // Checks run in order: runs entered, then team chosen, then a reason. Any failure hides
        // the keyboard, shows an error and opens no dialog.
        btnOk.setOnClickListener {
            if (!AppUtils.isEmptyString(etRuns.text.toString())) {
                if (bonus && !rbTeamA.isChecked && !rbTeamB.isChecked) {
                    AppUtils.hideKeyboard(this, etRuns)
                    DialogUtils.showError(this, getString(R.string.error_select_team_for_penalty))
                } else if (bonus) {
                    val otherBonus = etOther.text.toString()
                    showConfirmDialog(otherBonus)
                } else {
                    // In penalty mode a null adapter means no team has been picked yet.
                    if (adapter != null) {
                        var reasonForPenaltyText = ""
                        // In penalty mode the free-text field is visible only after the last
                        // reason was tapped. An empty entry falls back to the other_reason string.
                        if (etOther.visibility == View.VISIBLE) {
                            reasonForPenaltyText = if (AppUtils.isEmptyString(etOther.text.toString()))
                                getString(R.string.other_reason)
                            else
                                etOther.text.toString()
                        } else {
                            // Leaves the reason empty, so the check below skips the dialog after
                            // the error is shown.
                            if (adapter!!.selectedPosition == -1) {
                                AppUtils.hideKeyboard(this, etRuns)
                                DialogUtils.showError(this, getString(R.string.error_select_reason))
                            } else
                                reasonForPenaltyText =
                                    adapter!!.data[adapter!!.selectedPosition].name
                        }
                        if (!AppUtils.isEmptyString(reasonForPenaltyText)) {
                            showConfirmDialog(reasonForPenaltyText)
                        }
                    } else {
                        AppUtils.hideKeyboard(this, etRuns)
                        DialogUtils.showError(this, getString(R.string.error_select_team_for_penalty))
                    }
                }
            } else {
                AppUtils.hideKeyboard(this, etRuns)
                DialogUtils.showError(this, getString(R.string.error_enter_penalty_run))
            }
        }

        // Selection is applied to this screen's adapter field rather than the adapter passed into
        // the callback.
        recyclerViewReasons.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adptr: BaseQuickAdapter<*, *>, view: View, i: Int) {

                // Whether one reason or several can be checked is decided by the adapter's
                // multiSelect flag.
                if (adapter!!.multiSelect)
                    adapter!!.toggleItem(i)
                else
                    adapter!!.selectSingle(i)

                // The last reason in the list is "other", which needs the free-text field
                if (i == adapter!!.data.size - 1)
                    etOther.visibility = View.VISIBLE
                else
                    etOther.visibility = View.INVISIBLE
            }
        })

    }

    // Picks the team that receives the runs and builds the new-total text. Bonus credits the
    // checked team; penalty credits the opposite one, so checking batting credits the bowling
    // side. The result is only sent from the dialog's action button.
    private fun showConfirmDialog(reason: String) {
        var runText = ""
        var teamName = ""
        var teamId = 0
        if (rbTeamA.isChecked) {

            if (bonus) {
                teamId = battinTeamDetail.fkTeamId
                teamName = AppUtils.getTeamName(match, battinTeamDetail)
                // Example: totalRun 120 and an entry of 6 give "126 (120+6)".
                runText = "${battinTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battinTeamDetail.totalRun}+${etRuns.text})"
            } else {
                // Penalty with the batting button checked credits the bowling team's id and total.
                teamId = bowlingTeamDetail.fkTeamId
                teamName = AppUtils.getTeamName(match, bowlingTeamDetail)
                runText = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
            }
        } else {
            // This branch is also taken when neither team button is checked.
            if (bonus) {
                teamId = bowlingTeamDetail.fkTeamId
                teamName = AppUtils.getTeamName(match, bowlingTeamDetail)
                runText = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
            } else {
                teamId = battinTeamDetail.fkTeamId
                teamName = AppUtils.getTeamName(match, battinTeamDetail)
                runText = "${battinTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battinTeamDetail.totalRun}+${etRuns.text})"
            }
        }

        // Only the button with id btnAction returns a result; a click from any other view does
        // nothing here.
        val onWarningClick = View.OnClickListener {
            if (it.id == R.id.btnAction) {

                AppUtils.hideKeyboard(this)
                val intent = Intent()
                // Runs are parsed again from the field when the action button is clicked,
                // alongside the team id chosen above and the reason passed in.
                intent.putExtra("run", etRuns.text.toString().toInt())//penalty
                intent.putExtra("teamId", teamId)
                intent.putExtra("extra_end_reason", reason)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // Substrings that getHighlightedText marks inside the preview message.
        val changes = ArrayList<String>()
        changes.add(teamName)
        changes.add(runText)
        AppUtils.showAlertDialog(this, getString(R.string.update_score), getString(R.string.update_penalty_run_msg, teamName, runText), "",
            false, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onWarningClick, false)
        // The preview under the form is updated to show the same team and total as the dialog.
        tvRunChanges.visibility = View.VISIBLE
        tvRunChanges.text = AppUtils.getHighlightedText(this, getString(R.string.update_penalty_run_msg_info, teamName, runText), changes)
    }

    // Uses the same team mapping as showConfirmDialog but only updates the preview. An empty runs
    // field hides the preview with GONE, so it takes no layout space.
    private fun updateRunChanges() {
        if (!AppUtils.isEmptyString(etRuns.text.toString())) {
            var runText = ""
            var teamName = ""
            // When no team is checked, the else branch runs: bonus previews the bowling team and
            // penalty previews the batting team.
            if (rbTeamA.isChecked) {

                if (bonus) {
                    teamName = AppUtils.getTeamName(match, battinTeamDetail)
                    runText = "${battinTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battinTeamDetail.totalRun}+${etRuns.text})"
                } else {
                    teamName = AppUtils.getTeamName(match, bowlingTeamDetail)
                    runText = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
                }

            } else {
                if (bonus) {
                    teamName = AppUtils.getTeamName(match, bowlingTeamDetail)
                    runText = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
                } else {
                    teamName = AppUtils.getTeamName(match, battinTeamDetail)
                    runText = "${battinTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battinTeamDetail.totalRun}+${etRuns.text})"
                }

            }

            val changes = ArrayList<String>()
            changes.add(teamName)
            changes.add(runText)
            tvRunChanges.visibility = View.VISIBLE
            tvRunChanges.text = AppUtils.getHighlightedText(this, getString(R.string.update_penalty_run_msg_info, teamName, runText), changes)
        } else {
            tvRunChanges.visibility = View.GONE
        }
    }

    // Home closes the screen without a result, and the item is still passed to the superclass,
    // whose return value is used.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                AppUtils.hideKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // The pause and resume hooks only log the lifecycle change.
    override fun onPause() {
        super.onPause()
        Logger.log("onPause")

    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume")
    }

}
