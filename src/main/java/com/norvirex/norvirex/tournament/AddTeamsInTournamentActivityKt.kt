/*
 * Team picker for a tournament with two tabs, search and add, held in a TabPagerAdapter. A search
 * query reported through OnSearchQueryListener switches the pager to the add tab and passes the
 * query text to that tab's AddTeamFragment. onCreate starts Crashlytics, inflates the shared
 * team-selection layout and then builds the tabs.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.standings.nrr.TabPagerAdapter
import app.standings.nrr.TeamSelectFragment
import app.boost.listener.AddTeamFragment
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.matches.AddOrSearchTeamFragment
import com.google.android.material.tabs.TabLayout
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_team_selection.*

class AddTeamsInTournamentActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, AddOrSearchTeamFragment.OnSearchQueryListener {
    private var pagerAdapter: TabPagerAdapter? = null

    private fun setupViewPager() {
        val layoutNoInternet = findViewById<View>(R.id.layoutNoInternet)
        // Hides the layout's no-internet panel on this screen.
        layoutNoInternet.visibility = View.GONE

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)

        // Always false, so the my-teams tab is not added
        if ("1".equals("0", ignoreCase = true)) {
            pagerAdapter!!.addFragment(TeamSelectFragment(), getString(R.string.fr_my_teams))
        }
        pagerAdapter!!.addFragment(AddOrSearchTeamFragment(), getString(R.string.search))
        pagerAdapter!!.addFragment(AddTeamFragment(), getString(R.string.btn_title_add))
        // Keeps every page alive so getCachedFragment returns the live instance.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(pager)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
    }

    // Does nothing until setupViewPager has created the adapter.
    override fun onSearchQuery(query: String?) {
        if (pagerAdapter != null) {
            // The add tab is index 1, because the my-teams tab is not added.
            val addTeamFragment: AddTeamFragment? = pagerAdapter!!.getCachedFragment(1) as AddTeamFragment
            if (addTeamFragment != null) {
                // The page is switched before the text is set, so the add tab is visible when it
                // receives the query.
                pager.currentItem = 1
                addTeamFragment.setSearchText(query)
            }
        }
    }

    // Keeps the pager in step with tab taps; the page change listener handles the other direction.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashlytics is registered before any layout work, so failures later in onCreate are
        // reported.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0.0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Select Teams"

        setupViewPager()
    }

    // The up arrow closes the screen; every item, including home, still reaches the superclass.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
