/*
 * Shows a tabbed pager of TournamentOfficialsFragment pages, one per official type code, and in
 * select mode narrows it to the single requested type with its own title. onCreate sets up the
 * toolbar, then runs readIntentExtras, then setupTabs. That order matters because setupTabs reads
 * the flags the extras fill. Tab taps reach the pager through onTabSelected, and pager swipes
 * reach the tabs through a page-change listener.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import app.standings.nrr.TabPagerAdapter
import app.standings.nrr.TournamentOfficialsFragment

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.google.android.material.tabs.TabLayout

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_team_selection.*

class TournamentOfficialsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    // These are the type codes passed to newInstance: 1 for umpire and 3 for commentator, while 2
    // is used literally for scorer.
    private val umpireType = 1
    var pagerAdapter: TabPagerAdapter? = null
    var selectTournament = false
    private val commentatorType = 3
    // Stays -1 when the extra is absent, which matches no type code.
    private var officialType = -1


    private fun readIntentExtras() {
        // The hasExtra checks keep the defaults when the caller omits an extra.
        if (intent.hasExtra("extra_select_tournament")) {
            selectTournament = intent.getBooleanExtra("extra_select_tournament", false)
        }
        if (intent.hasExtra("official_type")) {
            officialType = intent.getIntExtra("official_type", -1)
        }

    }

    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        val fm = supportFragmentManager
        pagerAdapter = TabPagerAdapter(fm, tabLayout.tabCount)

        // Outside select mode both tabs are added; in select mode only the tab whose type equals
        // officialType. Type 2 (scorer) adds its own tab in select mode only.
        if (!selectTournament || (selectTournament && officialType == umpireType)) {
            pagerAdapter!!.addFragment(TournamentOfficialsFragment.newInstance(umpireType), getString(R.string.umpire))
        }

        if (!selectTournament || (selectTournament && officialType == commentatorType)) {
            pagerAdapter!!.addFragment(TournamentOfficialsFragment.newInstance(commentatorType), getString(R.string.commentator))
        }

        if (selectTournament && officialType == 2) {
            pagerAdapter!!.addFragment(TournamentOfficialsFragment.newInstance(2), getString(R.string.select_scorer))
        }

        // Sets the retention limit to the page count so every page stays alive while swiping.
        // Outside select mode that count is 2.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(pager)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // Registers this activity so a tapped tab moves the pager through onTabSelected.
        tabLayout.addOnTabSelectedListener(this)

        if (selectTournament) {
            tabLayout.visibility = View.GONE
            // Select mode hides the tab strip because it has at most one page. An unknown type
            // such as -1 adds no page and falls back to the plain "Select" title.
            title = when (officialType) {
                1 -> getString(R.string.title_select_umpire)
                3 -> getString(R.string.title_select_commentator)
                2 -> getString(R.string.select_scorer)
                else -> "Select"
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab throws here because of the non-null assertion.
        pager.currentItem = tab!!.position
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // This is the default title, which setupTabs replaces only in select mode.
        title = getString(R.string.title_activity_add_tournament_officials)

        readIntentExtras()
        setupTabs()

    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {

        // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Home closes the activity, and the call still falls through to super and returns
                // its result.
                finish()
            }

        }
        return super.onOptionsItemSelected(item)
    }

}
