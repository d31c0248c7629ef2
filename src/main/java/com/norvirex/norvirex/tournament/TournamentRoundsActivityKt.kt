package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Round
import org.json.JSONArray

/**
 * The rounds of a tournament (extra "tournament_id"): each can be deleted, and more are added on
 * AddRoundsActivityKt.
 */
class TournamentRoundsActivityKt : BaseActivity() {
    private var tournamentId = 0
    private val rounds = ArrayList<Round>()
    private var adapter: AddRoundAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_rounds)
        title = getString(R.string.rounds)
        tournamentId = intent.getIntExtra("tournament_id", 0)
        val rvRounds = findViewById<RecyclerView>(R.id.rvRounds)
        rvRounds.layoutManager = LinearLayoutManager(this)
        adapter = AddRoundAdapterKt(R.layout.raw_add_rounds, rounds, this, false, false)
        rvRounds.adapter = adapter
        rvRounds.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                deleteRound(position)
            }
        })
        val btnAddRounds = findViewById<Button>(R.id.btnAddRounds)
        btnAddRounds.text = getString(R.string.add_rounds_title)
        btnAddRounds.setOnClickListener {
            val intent = Intent(this, AddRoundsActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            intent.putExtra("extra_tournament_rounds", rounds)
            startActivityForResult(intent, 0)
        }
        loadRounds()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadRounds()
        }
    }

    private fun loadRounds() {
        ApiClient.enqueue("get_rounds", NorviRex.apiService.getTournamentRounds(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                rounds.clear()
                if (err != null) {
                    Logger.log("get_rounds err $err")
                } else {
                    val array = JSONArray(response!!.data.toString())
                    for (i in 0 until array.length()) {
                        rounds.add(Round(array.getJSONObject(i)))
                    }
                }
                adapter!!.notifyDataSetChanged()
                findViewById<TextView>(R.id.tvRoundsEmpty).visibility = if (rounds.isEmpty()) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvRoundsEmpty).text = getString(R.string.add_Rounds_msg)
            }
        })
    }

    private fun deleteRound(position: Int) {
        val roundId = rounds[position].roundId
        ApiClient.enqueue("delete_round", NorviRex.apiService.deleteTournamentRound(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, roundId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    DialogUtils.showError(this@TournamentRoundsActivityKt, err.message)
                } else {
                    val index = rounds.indexOfFirst { it.roundId == roundId }
                    if (index >= 0) {
                        rounds.removeAt(index)
                        adapter!!.notifyItemRemoved(index)
                    }
                }
            }
        })
    }
}
