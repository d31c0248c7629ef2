/*
 * Collects new rounds locally before any request. Each Add appends a Round to newRounds, with the
 * typed name and a hasGroup of 1 or 0 from the checkbox; the adapter shows this list. A click on a
 * row's child view removes that round. Done sends the whole list in one request, and only after
 * success returns RESULT_OK with the "hasGroups" extra.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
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
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Round

/**
 * Adds rounds to a tournament (extra "tournament_id"): each typed name, with or without groups,
 * goes to the list; Done sends them and answers RESULT_OK with "hasGroups" when any has groups.
 */
class AddRoundsActivityKt : BaseActivity() {
    private var tournamentId = 0
    /**
     * The list the adapter shows. Rows are added and removed here, and the adapter is then told.
     */
    private val newRounds = ArrayList<Round>()
    private var adapter: AddRoundAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_tournament_rounds)
        title = getString(R.string.add_rounds_title)
        tournamentId = intent.getIntExtra("tournament_id", 0)
        val rvRounds = findViewById<RecyclerView>(R.id.rvRounds)
        rvRounds.layoutManager = LinearLayoutManager(this)
        adapter = AddRoundAdapterKt(R.layout.raw_add_rounds, newRounds, this, false, false)
        rvRounds.adapter = adapter
        rvRounds.addOnItemTouchListener(object : OnItemClickListener() {
            // A plain row tap does nothing; only the child click below acts.
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // position indexes newRounds directly, because the adapter shows this list.
                newRounds.removeAt(position)
                adapter!!.notifyDataSetChanged()
            }
        })
        findViewById<View>(R.id.btnAddRound).setOnClickListener { addRound() }
        findViewById<View>(R.id.btnSaveRounds).setOnClickListener { saveRounds() }
    }

    private fun addRound() {
        val etRoundName = findViewById<EditText>(R.id.etRoundName)
        val name = etRoundName.text.toString().trim()
        // Names are trimmed first, so a name of only spaces is refused.
        if (name.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.round_name_hint))
            return
        }
        val round = Round()
        round.roundName = name
        round.hasGroup = if (findViewById<CheckBox>(R.id.cbHasGroups).isChecked) 1 else 0
        newRounds.add(round)
        adapter!!.notifyDataSetChanged()
        // The field is cleared for the next round; the checkbox keeps its state.
        etRoundName.setText("")
    }

    private fun saveRounds() {
        if (newRounds.isEmpty()) {
            DialogUtils.showError(this, getString(R.string.add_Rounds_msg))
            return
        }
        val rounds = JsonArray()
        for (round in newRounds) {
            val json = JsonObject()
            json.addProperty("round_name", round.roundName)
            // has_group is sent as the number 1 or 0 taken from the checkbox.
            json.addProperty("has_group", round.hasGroup)
            rounds.add(json)
        }
        val dialog = AppUtils.showProgressDialog(this, false)
        ApiClient.enqueue("add_rounds", NorviRex.apiService.addTournamentRound(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
            AddRoundsToTournamentRequestKt(rounds, tournamentId.toString())), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog closes on both outcomes. On error the list stays, so it can be sent
                // again.
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    DialogUtils.showError(this@AddRoundsActivityKt, err.message)
                } else {
                    val data = Intent()
                    // True when any new round has groups. For example, rounds with hasGroup 0 and
                    // 1 give true; it is false only when all are 0.
                    data.putExtra("hasGroups", newRounds.any { it.hasGroup == 1 })
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        })
    }
}
