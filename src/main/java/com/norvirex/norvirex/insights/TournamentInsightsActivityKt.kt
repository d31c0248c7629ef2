package com.norvirex.norvirex.insights

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.insights.compare.TournamentInsightsFragment
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.util.AppUtils
import com.google.android.material.tabs.TabLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.TournamentTeamFragment

/**
 * A tournament's insights (extra "tournament_id", title from "title"): the insights tab and the
 * tournament's teams, whose rows open each team's insights. Opened with "isSample" it is a sample
 * and says so in a note at the bottom.
 */
class TournamentInsightsActivityKt : BaseActivity() {

    var insightsFragment: TournamentInsightsFragment? = null
    var tournamentId: Int = 0
    private var sourceTag: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_insights_host)
        tournamentId = intent.getIntExtra("tournament_id", 0)
        title = intent.getStringExtra("title") ?: getString(R.string.app_name)
        supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        sourceTag = intent.getStringExtra("pro_from_tag") ?: ""

        val pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
        insightsFragment = supportFragmentManager.fragments.filterIsInstance<TournamentInsightsFragment>().firstOrNull()
            ?: TournamentInsightsFragment()
        pagerAdapter.addFragment(insightsFragment!!, getString(R.string.tab_insights))
        pagerAdapter.addFragment(TournamentTeamFragment(), getString(R.string.tab_teams))
        val viewPager = findViewById<ViewPager>(R.id.pager)
        viewPager.adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)

        val sample = intent.getBooleanExtra("isSample", false)
        findViewById<View>(R.id.lnrSampleNote).visibility = if (sample) View.VISIBLE else View.GONE

        // The fragment loads once the pager has attached it (the pager adds its pages on its first
        // layout, so the load waits for the pager rather than the next message).
        viewPager.post {
            if (insightsFragment!!.isAdded) {
                insightsFragment!!.setTournamentData(tournamentId, -1, "")
            }
        }
        try {
            AnalyticsHelper.getInstance(this).logEvent("pro_tournament_insights_visit", "source", sourceTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
