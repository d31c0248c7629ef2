/*
 * Hosts a two-tab screen, market place and looking, each backed by its own ChatUserListFragment in
 * a ViewPager. setupTabs links pager and tabs both ways: swiping selects the tab, and selecting a
 * tab calls showPage. The first page shown comes from an optional "position" intent extra and is
 * applied after a 500 ms delay. showPage starts each fragment's chat observation once, under the
 * "market" or "looking" key. setTitle is overridden so the title set in onCreate gets a custom
 * font.
 */
package com.norvirex.norvirex.chat

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import com.norvirex.norvirex.R
import app.chat.userlist.ChatUserListFragment
import app.standings.nrr.TabPagerAdapter
import com.google.android.material.tabs.TabLayout

class ChatUserModulesActivity : AppCompatActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Initial page index; it stays 0 unless the launching intent has a "position" extra.
     */
    private var position: Int = 0
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Fragment for each tab, filled the first time that tab is shown; while it is null, showPage
     * looks it up again.
     */
    private var marketFragment: ChatUserListFragment?=null
    private var lookingFragment: ChatUserListFragment?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Runs through the overridden setTitle, and because the toolbar was set on the line above,
        // the font branch is taken.
        title = getString(R.string.title_messages)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupTabs()

        AppUtils.setupActivity(this)

    }

    private fun setupTabs() {
        val linearLayout = findViewById<View>(R.id.layoutNoInternet)
        linearLayout.visibility = View.GONE
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addTab(tabLayout.newTab().also { it.text = getString(R.string.market_place) })
        tabLayout.addTab(tabLayout.newTab().also { it.text = getString(R.string.looking) })
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        val tabCount = tabLayout.tabCount
        // tabCount is 2 here, matching the two fragments added next in the same order as the tabs.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabCount)
        pagerAdapter!!.fragments.add(ChatUserListFragment())
        pagerAdapter!!.fragments.add(ChatUserListFragment())
        val viewPager = findViewById<ViewPager>(R.id.pager)
        // Pager swipes select the matching tab, and the listener added below turns tab selection
        // into showPage.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)


        if (intent.hasExtra("position")) {
            // getInt returns 0 when the key holds no int.
            position = intent.extras!!.getInt("position")
        }

        // show the initial tab after a short delay
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                showPage(position)
            }
        }, 500)
    }

    private fun showPage(page: Int) {
        val viewPager = findViewById<ViewPager>(R.id.pager)
        // Setting currentItem can re-select the tab and call showPage again; the null checks below
        // keep observeChats from running twice. A page outside 0 and 1 only moves the pager.
        viewPager.currentItem = page
        when (page) {
            0 -> {
                if(marketFragment==null) {
                    // A null cached fragment leaves the field null, so the lookup and observeChats
                    // are retried on the next showPage for this page.
                    marketFragment = this.pagerAdapter!!.getCachedFragment(page) as ChatUserListFragment?
                    marketFragment?.observeChats("market")
                }
            }
            1 -> {
                if(lookingFragment==null) {
                    lookingFragment = this.pagerAdapter!!.getCachedFragment(page) as ChatUserListFragment?
                    lookingFragment?.observeChats("looking")
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * This sets custom Action bar Font
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The title gets a roboto_slab_regular span over its whole length before the string
            // also goes to setActionBarTitleFont; with no action bar, the default behaviour is
            // used.
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            AppUtils.setActionBarTitleFont(s.toString(), supportActionBar, this@ChatUserModulesActivity)
        } else {
            super.setTitle(title)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // tab is asserted non-null; its position is 0 or 1, matching the fragment order.
        showPage(tab!!.position)

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
