/*
 * Shows a read-only preview of pending scorecard changes before handing a publish decision back to
 * the caller. On create it turns the JSON change list from the intent into title/value rows for a
 * RecyclerView. It then loads the stored innings for the match and mounts one
 * FullScorecardFragment per innings into fixed containers. Publish finishes with RESULT_OK, while
 * Back and the home arrow finish without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.scorecard.FullScorecardFragment
import com.norvirex.cau.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.StatesModel
import kotlinx.android.synthetic.main.activity_preview_scoreboard.*
import org.json.JSONArray

class PreviewScoreboardActivity : BaseActivity() {
    /**
     * Read from the intent and passed to every innings fragment, so it must be set before
     * addInningsFragment runs.
     */
    private var matchId = 0
    lateinit var changeData: JSONArray
    var changes: ArrayList<StatesModel> = ArrayList<StatesModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_preview_scoreboard)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(com.norvirex.norvirex.R.string.title_preview_scorecard)

        val extras = intent.extras
        // Both extras are required: a missing bundle throws here, and the list must be a JSON
        // array of objects; absent title or detail keys become empty strings through optString.
        matchId = extras!!.getInt("match_id")
        val extraList = extras!!.getString("filter_data_list")
        changeData = JSONArray(extraList)
        for (k in 0 until changeData.length()) {
            val stat = StatesModel()
            stat.title = changeData.getJSONObject(k).optString("title")
            stat.value = changeData.getJSONObject(k).optString("detail")
            changes.add(stat)
        }

        recycleChanges.layoutManager = LinearLayoutManager(this)
        recycleChanges.isNestedScrollingEnabled = false
        val statesAdapter = StatesAdapter(this, com.norvirex.norvirex.R.layout.raw_post_match_edit_change, changes)
        recycleChanges.adapter = statesAdapter

        // Adds one fragment per stored innings row; two rows with the same inning number go to the
        // same container, and the later replace wins.
        val list = NorviRex.getApp().database.getMatchScores(matchId)
        for (innings in list) {
            addInningsFragment(innings.inning)
        }

        btnBack.setOnClickListener(View.OnClickListener {
            finish()
        })

        // The caller can tell publish apart from back only by this RESULT_OK.
        btnPublish.setOnClickListener(View.OnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    /**
     * Only innings 1 to 4 have a container; any other number builds the fragment and transaction
     * but never commits them, so nothing is shown.
     */
    fun addInningsFragment(innings: Int) {
        val inningsFragment: Fragment = FullScorecardFragment()
        val transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putInt("extra_match_innings", innings)
        bundle.putInt("match_id", matchId)
        inningsFragment.arguments = bundle
        when (innings) {
            1 -> {
                transaction.replace(R.id.lay1stInn, inningsFragment)
                transaction.commit()
            }
            2 -> {
                transaction.replace(R.id.lay2ndInn, inningsFragment)
                transaction.commit()
            }
            3 -> {
                transaction.replace(R.id.lay3rdInn, inningsFragment)
                transaction.commit()
            }
            4 -> {
                transaction.replace(R.id.lay4thInn, inningsFragment)
                transaction.commit()
            }
        }
    }

    /**
     * Home finishes the activity but still defers to the superclass for the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
