/*
 * Shows the given filters as a single-choice list and returns them with the tapped one marked.
 * onCreate reads the FilterModel list from the filter_data extra and pre-checks each row whose
 * isCheck is set. Each tap rewrites isCheck so that only the tapped position stays true. Apply
 * puts the same list back under filter_data with RESULT_OK and closes. Leaving by back sets no
 * result data.
 */
package com.norvirex.norvirex.livecontests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel

/**
 * Picks the month of the scorer leaderboard: one of the given filters (extra filter_data) is
 * checked, and Apply hands the list back under the same extra.
 */
class ScorerLeaderBoardFilterActivity : BaseActivity() {

    private var filters: ArrayList<FilterModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scorer_leader_board_filter)
        title = getString(R.string.filter)
        // A missing extra gives an empty list, so the screen shows no rows and Apply returns an
        // empty list.
        filters = intent.getParcelableArrayListExtra<FilterModel>("filter_data") ?: arrayListOf()
        val listView = findViewById<ListView>(R.id.listFilter)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, filters.map { it.name })
        // In single-choice mode each setItemChecked clears the previous row, so if several arrive
        // checked only the last is shown. Their isCheck flags stay as they came until a row is
        // tapped.
        filters.forEachIndexed { i, filter -> if (filter.isCheck) listView.setItemChecked(i, true) }
        listView.setOnItemClickListener { _, _, position, _ ->
            filters.forEachIndexed { i, filter -> filter.isCheck = i == position }
        }
        findViewById<Button>(R.id.btnApply).setOnClickListener {
            val data = Intent()
            data.putExtra("filter_data", filters)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
