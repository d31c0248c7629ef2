/*
 * Shows the insights for one ground by hosting a TournamentInsightsFragment, with the ground id
 * and name read from intent extras. In onCreate, when there is no network, a no-internet view is
 * shown and its click listener runs loadInsights and then updateSampleNote; otherwise both run at
 * once. loadInsights swaps in a new fragment, passes it the ground data after a delay and logs a
 * visit event. Back and up both set RESULT_OK and finish through AppUtils.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View

import app.search.AnalyticsHelper
import app.insights.compare.TournamentInsightsFragment
import app.util.AppUtils

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

import kotlinx.android.synthetic.main.activity_ground_insights.*

class GroundInsightsActivityKt : BaseActivity() {

    // Set by each loadInsights call and read by its delayed callback, which uses a safe call, so a
    // null here skips the hand-over.
    var insightsFragment: TournamentInsightsFragment? = null
    // Stays 0 when the intent carries no ground id.
    var groundId: Int = 0
    var groundName: String? = ""
    private var sourceTag: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ground_insights)
        setSupportActionBar(toolbar)

        groundId = intent.getIntExtra("extra_ground_id", 0)

        if (intent.hasExtra("extra_ground_name")) {
            groundName = intent.getStringExtra("extra_ground_name")
            // The title changes only when the name extra is present; otherwise the default title
            // stays.
            title = groundName
        }

        // The `!!` relies on setSupportActionBar above having installed the toolbar.
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (!AppUtils.isNetworkAvailable(this)) {
            // The retry listener reruns the same two steps, in the same order as the online
            // branch.
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.rtlMainContainer, View.OnClickListener {
                loadInsights()
                updateSampleNote()
            })
        } else {
            layoutNoInternet.visibility = View.GONE
            loadInsights()
            updateSampleNote()
        }
    }

    // Shows the sample note and makes room for it when the screen is opened as a sample
    private fun updateSampleNote() {
        if (intent.hasExtra("isSample")) {
            if (intent.extras!!.getBoolean("isSample", false)) {
                intent.extras!!.getBoolean("isSample", false)
                invalidateOptionsMenu()
                lnrSampleNote.visibility = View.VISIBLE
                rtlMainContainer.setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
            } else {
                lnrSampleNote.visibility = View.GONE
                rtlMainContainer.setPadding(0, 0, 0, 0)
            }
        } else {
            lnrSampleNote.visibility = View.GONE
            rtlMainContainer.setPadding(0, 0, 0, 0)
        }
    }

    // Load Ground insights
    fun loadInsights() {
        layoutNoInternet.visibility = View.GONE
        insightsFragment = TournamentInsightsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, insightsFragment!!)
        // Each load adds a back stack entry, but onBackPressed finishes the activity instead of
        // popping it.
        transaction.addToBackStack(null)
        transaction.commit()
        // commit() runs asynchronously, so the data is handed to the fragment 800 ms later, with
        // -1 and an empty string as the first and third arguments.
        Handler().postDelayed({
            insightsFragment?.setGroundData(-1, groundId, "", groundName)
        }, 800)

        if (intent.hasExtra("pro_from_tag"))
            // Without the extra, sourceTag keeps its current value.
            sourceTag = intent.extras!!.getString("pro_from_tag")

        // Any exception from analytics is printed and swallowed, so logging cannot stop the
        // screen.
        try {
            AnalyticsHelper.getInstance(this).logEvent("pro_tournament_insights_visit", "source", sourceTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Does not call super, so a back press never pops the fragment stack.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    // Home finishes the activity like back, while super's result is still returned for every item.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
