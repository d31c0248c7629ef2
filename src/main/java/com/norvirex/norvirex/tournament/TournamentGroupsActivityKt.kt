/*
 * Lists a tournament's groups from the server and lets each one be edited or deleted, with new
 * groups added on AddGroupActivityKt. onCreate gives GroupAdapterKt the shared groups list.
 * loadGroups then fetches by tournamentId, clears and refills that same list in place, and
 * notifies the adapter. Editing and adding both start AddGroupActivityKt for a result, and any
 * RESULT_OK return triggers a full reload. Deleting first asks for confirmation, then sends the
 * group's id and reloads once the server accepts it.
 */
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
import com.norvirex.norvirex.model.GroupsModelKt
import org.json.JSONArray

/**
 * The groups of a tournament (extra "tournament_id") with their teams: each can be edited (on
 * AddGroupActivityKt) or deleted, and more are added on AddGroupActivityKt.
 */
class TournamentGroupsActivityKt : BaseActivity() {
    private var tournamentId = 0
    /**
     * The adapter holds this exact list instance, so loadGroups must clear and add to it rather
     * than assign a new list, or the adapter would keep showing the old rows.
     */
    private val groups = ArrayList<GroupsModelKt>()
    private var adapter: GroupAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_rounds)
        title = getString(R.string.groups)
        // Defaults to 0 when the extra is absent, and that 0 is then sent to getGroups and to
        // AddGroupActivityKt.
        tournamentId = intent.getIntExtra("tournament_id", 0)
        val rvGroups = findViewById<RecyclerView>(R.id.rvRounds)
        rvGroups.layoutManager = LinearLayoutManager(this)
        // dpToPx turns 100 dp into pixels for this screen's density, for example 300 px at density
        // 3.
        adapter = GroupAdapterKt(R.layout.raw_tournament_group, groups, AppUtils.dpToPx(this, 100))
        rvGroups.adapter = adapter
        rvGroups.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            // Any child click other than ivEdit is treated as delete; only a tap on the dialog
            // view with id btnAction actually calls deleteGroup for the captured position.
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view!!.id == R.id.ivEdit) {
                    val intent = Intent(this@TournamentGroupsActivityKt, AddGroupActivityKt::class.java)
                    intent.putExtra("tournament_id", tournamentId)
                    // Unlike the add button, this also sends the clicked row's group model.
                    intent.putExtra("group", groups[position])
                    // Request code 0 is shared with the add button; onActivityResult ignores the
                    // code and reloads on any RESULT_OK.
                    startActivityForResult(intent, 0)
                } else {
                    AppUtils.showAlertDialog(this@TournamentGroupsActivityKt, getString(R.string.remove), getString(R.string.alert_msg_confirmed_delete_group), "", true, 1,
                        getString(R.string.btn_remove), getString(R.string.btn_cancel), View.OnClickListener { if (it.id == R.id.btnAction) deleteGroup(position) }, false)
                }
            }
        })
        val btnAdd = findViewById<Button>(R.id.btnAddRounds)
        btnAdd.text = getString(R.string.add_groups)
        btnAdd.setOnClickListener {
            val intent = Intent(this, AddGroupActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            startActivityForResult(intent, 0)
        }
        loadGroups()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadGroups()
        }
    }

    private fun deleteGroup(position: Int) {
        // The group id is read from groups at the clicked position; on error the server message is
        // shown and the list stays unchanged, and on success the whole list is fetched again
        // instead of removing one row locally.
        ApiClient.enqueue("delete_group", NorviRex.apiService.deleteGroupFromRound(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, groups[position].groupId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    DialogUtils.showError(this@TournamentGroupsActivityKt, err.message)
                } else {
                    loadGroups()
                }
            }
        })
    }

    private fun loadGroups() {
        ApiClient.enqueue("get_groups", NorviRex.apiService.getGroups(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Cleared before the error check, so a failed fetch shows no rows and the empty
                // message rather than stale groups.
                groups.clear()
                if (err != null) {
                    Logger.log("get_groups err $err")
                } else {
                    // The response data is turned into text and reparsed as a JSON array, and each
                    // element becomes one GroupsModelKt in server order.
                    val array = JSONArray(response!!.data.toString())
                    for (i in 0 until array.length()) {
                        groups.add(GroupsModelKt(array.getJSONObject(i)))
                    }
                }
                adapter!!.notifyDataSetChanged()
                val empty = findViewById<TextView>(R.id.tvRoundsEmpty)
                // The empty message shows only when the list ends up with no groups, whether the
                // tournament has none or the fetch failed.
                empty.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
                empty.text = getString(R.string.add_groups_msg)
            }
        })
    }
}
