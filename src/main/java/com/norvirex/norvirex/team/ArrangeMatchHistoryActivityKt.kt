/*
 * Hosts a two-tab pager of PlayerMatchesFragment pages, titled challenges received and challenges
 * sent, and opens it on the tab given by the intent's "position" extra. onCreate reads that extra
 * before setupViewPager, whose delayed task depends on it. Tab changes go through onTabSelected,
 * which moves the pager and sets up that page's fragment the first time its tab is visited. The
 * two fragment fields keep those set-up instances so each one is configured only once.
 */
package com.norvirex.norvirex.team

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import app.util.AppUtils
import app.player.matches.PlayerMatchesFragment
import app.standings.nrr.TabPagerAdapter
import com.norvirex.norvirex.R
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class ArrangeMatchHistoryActivityKt : AppCompatActivity(), TabLayout.OnTabSelectedListener {
    // Tab shown after setup; it stays 0 unless the intent carries a "position" extra.
    var initialPosition=0
    private var pagerAdapter: TabPagerAdapter? = null
    private var sentFragment: PlayerMatchesFragment? = null
    private var challengesFragment: PlayerMatchesFragment? = null

    /////////////////////////////////////////////// Dynamic Tab Functions ////////////////////////////////////////////////
    internal fun updateFragmentVisibility(tabIndex: Int) {
        when (tabIndex) {
            0 -> {
                if (challengesFragment == null) {
                    challengesFragment = pagerAdapter!!.getCachedFragment(tabIndex) as PlayerMatchesFragment?
                    challengesFragment?.setYourChallenges(false)
                }
            }
            1 -> {
                if (sentFragment == null) {
                    sentFragment = pagerAdapter!!.getCachedFragment(tabIndex) as PlayerMatchesFragment?
                    sentFragment?.setYourChallenges(true)
                }
            }
        }
    }

    private fun setupViewPager() {
        val manager = supportFragmentManager
        pagerAdapter = TabPagerAdapter(manager, tabLayout.tabCount)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        pagerAdapter!!.addFragment(PlayerMatchesFragment(), getString(R.string.fr_challenges_received))
        pagerAdapter!!.addFragment(PlayerMatchesFragment(), getString(R.string.fr_challenges_sent))

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // With two pages, a limit of two keeps both fragments created while the other page is
        // shown.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
        // Runs on this thread's looper 500 ms later: it sets up the initial tab's fragment, then
        // switches to that page, which through the page change listener also selects the matching
        // tab.
        val handlerAddTeam = Handler()
        handlerAddTeam.postDelayed({
            invalidateOptionsMenu()
            updateFragmentVisibility(initialPosition)
            pager.currentItem = initialPosition
        },500)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
        updateFragmentVisibility(tab.position);
        invalidateOptionsMenu()

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
    ////////////////////////////////////////////// END Dynamic Tab Functions  ////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        title = getString(R.string.menu_arrange_match)
        supportActionBar!!.elevation = 0.0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.history)

        if (intent.hasExtra("position")) {
            val bundle = intent.extras
            initialPosition = bundle!!.getInt("position")
        }

        setupViewPager()
    }

    // The up arrow finishes the activity; every item, including home, still reaches the
    // superclass.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Title assignments, including those in onCreate, land here. Once the support action bar
    // exists, the text is wrapped in a SpannableString with the roboto_slab_regular font spanning
    // its whole length and is passed both to the action bar and to AppUtils.setActionBarTitle;
    // before that, the framework title is set.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val newTitle = SpannableString(title)
            val face = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            newTitle.setSpan(face, 0, newTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = newTitle
            AppUtils.setActionBarTitle(newTitle.toString(),supportActionBar,this)
        } else {
            super.setTitle(title)
        }
    }
}
