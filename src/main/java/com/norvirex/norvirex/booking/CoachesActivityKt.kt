/*
 * Lists the names of an academy's coaches and opens the coach form for adding or editing one.
 * coaches holds the loaded players and the ArrayAdapter holds their names in the same order, so
 * one row position indexes both. Each load replaces both lists. A save in the form comes back as
 * RESULT_OK under request code 301 and triggers a fresh load.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TeamPlayers

/**
 * The coaches of my academy ("extra_academy_id", "city_id"), from getCoachDetails. Add coach opens
 * AddCoachActivityKt for a new coach, a tap on a coach opens it to edit that coach; the list is
 * loaded again when one was saved. Done closes with RESULT_OK.
 */
class CoachesActivityKt : BaseActivity() {

    private val addCoachRequestCode = 301
    private var academyId = 0
    private var cityId = 0
    /**
     * Parsed coaches, kept in the same order as the adapter's names; the item click reads from
     * here by position.
     */
    private val coaches = ArrayList<TeamPlayers>()
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_academy_coaches)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.academy_coaches_title)
        academyId = intent.getIntExtra("extra_academy_id", 0)
        cityId = intent.getIntExtra("city_id", 0)

        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val list = findViewById<ListView>(R.id.lvCoaches)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> openCoach(coaches[position]) }
        findViewById<View>(R.id.btnAddCoach).setOnClickListener { openCoach(null) }
        findViewById<View>(R.id.btnDone).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        loadCoaches()
    }

    /**
     * With null the form opens blank for a new coach; otherwise the chosen coach goes along as
     * "extra_coaches" for editing. Academy and city ids are passed in both cases.
     */
    private fun openCoach(coach: TeamPlayers?) {
        val intent = Intent(this, AddCoachActivityKt::class.java)
        intent.putExtra("extra_academy_id", academyId)
        intent.putExtra("city_id", cityId)
        if (coach != null) intent.putExtra("extra_coaches", coach)
        startActivityForResult(intent, addCoachRequestCode)
    }

    private fun loadCoaches() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("get_coach_details", NorviRex.apiService.getCoachDetails(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, academyId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                // A reply that arrives after the screen started closing is dropped, so no error
                // dialog or view update runs on it.
                if (isFinishing) return
                if (err != null) {
                    DialogUtils.showError(this@CoachesActivityKt, err.message)
                    return
                }
                // The list is cleared before parsing, so a reply with no array leaves it empty and
                // shows the empty text; entries that are not objects are skipped.
                coaches.clear()
                val data = response?.jsonArray
                if (data != null) {
                    for (i in 0 until data.length()) {
                        data.optJSONObject(i)?.let { coaches.add(TeamPlayers(it)) }
                    }
                }
                adapter?.clear()
                // A coach without a name still gets a row, with empty text, which keeps positions
                // aligned with coaches.
                adapter?.addAll(coaches.map { it.name ?: "" })
                findViewById<View>(R.id.tvEmpty).visibility = if (coaches.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a saved form (RESULT_OK) reloads; a cancelled one leaves the list as it is.
        if (requestCode == addCoachRequestCode && resultCode == Activity.RESULT_OK) {
            loadCoaches()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
