/*
 * Shows past insights in a ViewPager with tabs, choosing the pages from the intent and the current
 * user. A trial launch, or a user with isPro == 1, gets four pages (players, teams, matches,
 * tournaments); anyone else gets only matches and tournaments, with the tab strip hidden.
 * setupTabs builds the adapter and wires the pager, then initTabFragment starts each page's data
 * load once, choosing the trial or regular load method by trialMode.
 */
package com.norvirex.norvirex.insights

import androidx.core.content.res.ResourcesCompat
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import app.insights.compare.InsightHistoryFragment
import app.insights.compare.InsightsHistoryFragment
import app.insights.compare.TournamentHistoryFragment
import app.standings.nrr.TabPagerAdapter
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPopUps
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class InsightsHistoryActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // Built in setupTabs, and initTabFragment reads its cached fragments, so no tab callback
    // should run before it is set.
    private var pagerAdapter: TabPagerAdapter? = null

    //Trial
    private var trialMode: Boolean = false
    // Each fragment field stays null until its page's load has started, and a non-null value stops
    // later tab selections from loading that page again.
    private var playerFragment: InsightHistoryFragment? = null
    private var teamFragment: InsightHistoryFragment? = null
    private var matchesFragment: InsightsHistoryFragment? = null
    private var tournamentFragment: TournamentHistoryFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)

        title = getString(R.string.profile_explored_past)
        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Offline, the app bar collapses and the no-internet view is shown; its click expands the
        // bar and builds the tabs, so setupTabs can run well after onCreate.
        if (!AppUtils.isNetworkAvailable(this)) {
            app_bar_layout.setExpanded(false)
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.mainLayoutForTab, View.OnClickListener {
                app_bar_layout.setExpanded(true)
                setupTabs()

            })
        } else {
            layoutNoInternet!!.visibility = View.GONE
            setupTabs()
        }
    }


    // Hides the no-internet view, fills the adapter, connects pager and tab strip, then after 500
    // ms loads the first page.
    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = 0

        pagerAdapter = TabPagerAdapter(supportFragmentManager,
            tabLayout.tabCount)
        val norviRex = NorviRex.getApp()
        val me = norviRex.currentUser
        // Trial needs the extra present and true; a missing extra counts as non-trial.
        if (intent.hasExtra("extra_is_trial") && intent.getBooleanExtra("extra_is_trial", false)) {
            title = getString(R.string.explore_cric_insights)
            //Trial Mode
            tabLayout.tabMode = 0
            trialMode = true
            tabLayout.visibility = View.VISIBLE
            var cTitle = getString(R.string.fr_association_players)
            pagerAdapter!!.addFragment(InsightHistoryFragment(), cTitle)

            cTitle = getString(R.string.fr_association_teams)
            pagerAdapter!!.addFragment(InsightHistoryFragment(), cTitle)

            cTitle = getString(R.string.matches)
            pagerAdapter!!.addFragment(InsightsHistoryFragment(), cTitle)

            cTitle = getString(R.string.tournament)
            pagerAdapter!!.addFragment(TournamentHistoryFragment(), cTitle)

        } else {
            //Non-trial mode
            tabLayout.tabMode = 0
            trialMode = false
            // A null user or any isPro other than 1 gets two pages, so matches sits at index 0 and
            // tournaments at index 1.
            if (me != null && me.isPro == 1) {

                tabLayout.visibility = View.VISIBLE
                var cTitle = getString(R.string.fr_association_players)
                pagerAdapter!!.addFragment(InsightHistoryFragment(), cTitle)

                cTitle = getString(R.string.fr_association_teams)
                pagerAdapter!!.addFragment(InsightHistoryFragment(), cTitle)
            } else {
                tabLayout.visibility = View.GONE
            }

            val cTitle = getString(R.string.matches)
            pagerAdapter!!.addFragment(InsightsHistoryFragment(), cTitle)

            val tournamentTitle = getString(R.string.tournament)
            pagerAdapter!!.addFragment(TournamentHistoryFragment(), tournamentTitle)
        }

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // The limit equals the page count, so no page is destroyed while off screen.
        pager.offscreenPageLimit = pagerAdapter!!.getCount()
        tabLayout.addOnTabSelectedListener(this)

        tabLayout.setupWithViewPager(pager)

        // The delay gives the pager time to create its fragments before page 0 is looked up; if
        // none is found yet, page 0 loads only when its tab is selected later.
        Handler().postDelayed({
            initTabFragment(0)

            if (isTrial()) {
                if (intent.hasExtra("extra_popup_data")) {
                    showProPopup()
                }
            } else {
                if (tabLayout.visibility == View.VISIBLE) {
                    if (intent.hasExtra("fromMatch") && intent.getBooleanExtra("fromMatch", false)) {
                        // Index 2 is the matches page only in the four-page layout, which is why
                        // this needs a visible tab strip.
                        pager.currentItem = 2
                    }
                }
            }
        }, 500)
    }

    // Dispatches on the fragment's type, not position alone: in the two-page layout position 0 is
    // a matches page and takes the InsightsHistoryFragment branch.
    private fun initTabFragment(position: Int) {
        val fragment = pagerAdapter!!.getCachedFragment(position)
        if (fragment is InsightHistoryFragment) {
            when (position) {
                0 -> if (playerFragment == null) {
                    playerFragment = pagerAdapter!!.getCachedFragment(position) as InsightHistoryFragment?
                    if (playerFragment != null) {
                        // The player page loads the "player" type with true and the team page
                        // "team" with false; trial mode uses startInsightLoadV2 instead of
                        // startInsightLoad.
                        if (trialMode) {
                            playerFragment!!.startInsightLoadV2("PLAYER".toLowerCase(), true)
                        } else {
                            playerFragment!!.startInsightLoad("PLAYER".toLowerCase(), true)
                        }
                    }
                }

                1 -> if (teamFragment == null) {
                    teamFragment = pagerAdapter!!.getCachedFragment(position) as InsightHistoryFragment?
                    if (teamFragment != null) {
                        if (trialMode) {
                            teamFragment!!.startInsightLoadV2("TEAM".toLowerCase(), false)
                        } else {
                            teamFragment!!.startInsightLoad("TEAM".toLowerCase(), false)
                        }
                    }
                }
            }

        } else if (fragment is InsightsHistoryFragment) {
            if (matchesFragment == null) {
                matchesFragment = pagerAdapter!!.getCachedFragment(position) as InsightsHistoryFragment?
                if (matchesFragment != null) {
                    // Trial mode loads past matches; both calls pass null, null, false.
                    if (trialMode) {
                        matchesFragment!!.loadPastMatches(null, null, false)
                    } else {
                        matchesFragment!!.loadMatches(null, null, false)
                    }
                }
            }
        } else if (fragment is TournamentHistoryFragment) {
            if (tournamentFragment == null) {
                tournamentFragment = pagerAdapter!!.getCachedFragment(position) as TournamentHistoryFragment?
                if (tournamentFragment != null) {
                    if (trialMode) {
                        tournamentFragment!!.loadTrialData(null, null, false)
                    } else {
                        tournamentFragment!!.loadInsightHistory(null, null, false)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow closes the activity, and the item still goes to the superclass.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Moves the pager to the chosen tab and starts that page's one-time load.
        pager.currentItem = tab!!.getPosition()
        initTabFragment(tab.getPosition())
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    fun isTrial(): Boolean {
        return trialMode
    }

    private fun showProPopup() {
        // Called only when extra_popup_data exists; the dialog's buttons use NoOpClickListener, so
        // they run no action of their own.
        val popUps = intent.getParcelableExtra<ProPopUps>("extra_popup_data")

        AppUtils.showAlertDialog(this,
            popUps.title,
            popUps.description,
            popUps.positiveButton,
            popUps.negativeButton,
            false,
            NoOpClickListener, true)
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // Apply the title font
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}
