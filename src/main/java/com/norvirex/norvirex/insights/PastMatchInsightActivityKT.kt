/*
 * Shows insights for a past match as three tabs (batting, bowling, fielding), each backed by a
 * fragment in a view pager. onCreate sets the layout, analytics, crash reporting and toolbar, then
 * calls setupTabs. setupTabs reads the intent extras, builds the adapter and links tabs and pager
 * both ways. It also switches sample mode on or off and logs a view event. Selecting a tab moves
 * the pager and logs the tab. The first time the bowling tab is selected while its fragment is
 * cached, it also refreshes that fragment. passMatchScore and onTabSelected both find the bowling
 * fragment at adapter position 1, so they depend on the order of addFragment calls.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.util.AppUtils
import app.search.AnalyticsHelper
import app.standings.nrr.TabPagerAdapter
import app.core.feature.insights.MatchBattingInsightFragment
import app.core.feature.insights.MatchBowlingInsightFragment
import app.insights.compare.MatchFieldingInsightsFragment
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchScoreModel
import com.google.android.material.tabs.TabLayout
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_news_listing.*

class PastMatchInsightActivityKT : BaseActivity(), TabLayout.OnTabSelectedListener {
    // Read from the "match_id" extra, 0 when absent; here it is only sent with analytics events.
    private var matchId: Int = 0


    // Assigned only on the first bowling-tab selection that finds a cached fragment; once
    // non-null, refreshData is not called again from onTabSelected.
    private var bowlingFragment: MatchBowlingInsightFragment? = null

    // Source label from the "pro_from_tag" extra, empty when the extra is missing; logged as
    // "source" with the view event.
    private var proFromTag = ""

    private var pagerAdapter: TabPagerAdapter? = null

    // Needs setupTabs to have run, because pagerAdapter is dereferenced with !! and position 1
    // holds the bowling fragment only because it is added second.
    fun passMatchScore(score: MatchScoreModel) {
        val fragment = pagerAdapter!!.getCachedFragment(1) as MatchBowlingInsightFragment
        fragment.setMatchScore(score)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_listing)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        setSupportActionBar(toolbar)

        title = getString(R.string.title_match_insight, "(Past)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupTabs()
    }

    private fun setupTabs() {
        // getIntExtra yields 0 when "match_id" is missing, so analytics would report matchId "0".
        matchId = intent.getIntExtra("match_id", 0)

        layoutNoInternet.visibility = View.GONE
        tabLayoutTournament.addTab(
            tabLayoutTournament.newTab().setText(getString(R.string.batting))
        )
        tabLayoutTournament.addTab(
            tabLayoutTournament.newTab().setText(getString(R.string.bowling))
        )
        tabLayoutTournament.addTab(
            tabLayoutTournament.newTab().setText(getString(R.string.fielding))
        )
        tabLayoutTournament.tabGravity = TabLayout.GRAVITY_FILL
        tabLayoutTournament.tabMode = TabLayout.MODE_FIXED
        // tabCount is 3 here, since exactly three tabs were added just above.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayoutTournament.tabCount)
        pagerAdapter!!.addFragment(MatchBattingInsightFragment(), "")
        pagerAdapter!!.addFragment(MatchBowlingInsightFragment(), "")
        pagerAdapter!!.addFragment(MatchFieldingInsightsFragment(), "")

        // Page swipes update the selected tab here, and tab taps move the pager through
        // onTabSelected, registered below; both are needed to keep them in step.
        pagerNews.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tabLayoutTournament
            )
        )
        // The limit equals the page count (3), so all three fragments stay alive and
        // getCachedFragment can find the bowling fragment without it being visible.
        pagerNews.offscreenPageLimit = pagerAdapter!!.count
        pagerNews.adapter = pagerAdapter
        tabLayoutTournament.addOnTabSelectedListener(this)

        // Sample mode shows the sample note and adds 36dp of bottom padding so the note does not
        // cover the tab content; invalidateOptionsMenu rebuilds the menu after isSample changes.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            lnrSampleNote.visibility = View.VISIBLE
            mainLayoutForTab.setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
        } else {
            lnrSampleNote.visibility = View.GONE
            mainLayoutForTab.setPadding(0, 0, 0, 0)
        }
        // Tapping the sample note closes the screen, whether or not it is visible.
        lnrSampleNote.setOnClickListener { finish() }
        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")
        }

        // Analytics errors are caught and printed so they cannot abort tab setup.
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                "pro_past_match_insights_activity",
                "matchId",
                matchId.toString(),
                "source",
                proFromTag
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var isSample = false
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tab taps drive the pager; tab is assumed non-null.
        pagerNews.currentItem = tab!!.position
        // Position 1 is the bowling tab. If no fragment is cached yet, bowlingFragment stays null
        // and the check runs again on the next selection.
        if (tab.position == 1 && bowlingFragment == null) {
            if (pagerAdapter!!.getCachedFragment(tab.position) != null) {
                bowlingFragment =
                    pagerAdapter!!.getCachedFragment(tab.position) as MatchBowlingInsightFragment
                bowlingFragment!!.refreshData()

            }
        }
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                "pro_past_match_insights_activity",
                "tabName",
                tab.text!!.toString().toUpperCase(),
                "matchId",
                matchId.toString()
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }


    // Back and toolbar home both report RESULT_OK before finishing through AppUtils.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }
        }
        // The super result is returned even after home is handled above.
        return super.onOptionsItemSelected(item)

    }

    fun setProFromTag(proFromTag: String) {

    }
}
