/*
 * Splits the match's stream list from the launching intent into official and unofficial entries,
 * and shows each non-empty group as a MatchVideoListFragment page in a ViewPager with tabs. All
 * setup happens in onCreate, in this order: layout and toolbar, splitting the list, building the
 * adapter, wiring the tabs and pager, then the network check. The three lists are filled only
 * there. The other methods handle refresh and back or up navigation.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import app.live.streaming.MatchVideoListFragment
import app.standings.nrr.TabPagerAdapter
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StreamDetails
import com.google.android.material.tabs.TabLayout

/***
 * Use for show youtube videos of match
 */
class MatchYoutubeVideosActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * onRefresh dereferences this with !!, so it must be non-null whenever a refresh callback
     * arrives.
     */
    var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Assigned in exactly one of the three branches in onCreate, then read for the page count and
     * the pager.
     */
    lateinit var commonPagerAdapter: TabPagerAdapter
    /**
     * Replaced by the intent's list in onCreate. The two lists below partition it, so each entry
     * lands in exactly one of them.
     */
    var videoIds = ArrayList<StreamDetails>()
    var officialVideos = ArrayList<StreamDetails>()
    var unofficialVideos = ArrayList<StreamDetails>()

    /**
     * Only stops the spinner; no data is reloaded.
     */
    override fun onRefresh() {
        refreshLayout!!.isRefreshing = false
    }


    /**
     * Back goes through AppUtils.finishActivity, the same path the toolbar up arrow takes in
     * onOptionsItemSelected.
     */
    override fun onBackPressed() {
        AppUtils.finishActivity(this@MatchYoutubeVideosActivity)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_listing)
        ButterKnife.bind(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.title_match_video_streams)

        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        // The caller must pass "extra_video_ids"; a missing extras bundle or a missing list throws
        // here.
        videoIds = intent.extras!!.getParcelableArrayList<StreamDetails>("extra_video_ids")!!
        for (i in 0 until videoIds.size) {
            // Only isOfficial == 1 counts as official, and any other value goes to unofficial. For
            // example, flags [1, 0, 2] give one official and two unofficial entries.
            if (videoIds[i].isOfficial == 1) officialVideos.add(videoIds[i]) else unofficialVideos.add(videoIds[i])
        }
        //set viewpager
        if (unofficialVideos.size > 0 && officialVideos.size > 0) {
            commonPagerAdapter = TabPagerAdapter(supportFragmentManager, 2)

            //for official
            var args = Bundle()
            // Each page gets its own Bundle under the same key the activity read, so each fragment
            // sees only its own group.
            args.putParcelableArrayList("extra_video_ids", officialVideos)
            commonPagerAdapter.addFragmentWithArguments(MatchVideoListFragment(), args, getString(R.string.official))

            //for unofficial
            args = Bundle()
            args.putParcelableArrayList("extra_video_ids", unofficialVideos)
            commonPagerAdapter.addFragmentWithArguments(MatchVideoListFragment(), args, getString(R.string.unofficial))
        } else if (officialVideos.size > 0) {
            commonPagerAdapter = TabPagerAdapter(supportFragmentManager, 1)

            //for official
            val args = Bundle()
            args.putParcelableArrayList("extra_video_ids", officialVideos)
            commonPagerAdapter.addFragmentWithArguments(MatchVideoListFragment(), args, getString(R.string.official))
        } else {
            commonPagerAdapter = TabPagerAdapter(supportFragmentManager, 1)

            //for unofficial
            val args = Bundle()
            args.putParcelableArrayList("extra_video_ids", unofficialVideos)
            commonPagerAdapter.addFragmentWithArguments(MatchVideoListFragment(), args, getString(R.string.unofficial))
        }


        val tab = findViewById<TabLayout>(R.id.tabLayoutTournament)
        // The tab strip is hidden when there is only one list, since a single tab adds nothing. If
        // both lists are empty, the last branch above shows a single, empty unofficial list.
        tab.visibility = if (commonPagerAdapter.count == 1) View.GONE else View.VISIBLE
        tab.tabGravity = TabLayout.GRAVITY_FILL
        tab.tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tabLayoutTournament).setupWithViewPager(findViewById<ViewPager>(R.id.pagerNews))

        val pager = findViewById<ViewPager>(R.id.pagerNews)
        // Keeps every page (at most two) alive while swiping, so neither list fragment is
        // destroyed and rebuilt.
        pager.offscreenPageLimit = commonPagerAdapter.count
        pager.adapter = commonPagerAdapter

        // Network is checked once at creation; when offline, the no-internet view replaces the tab
        // content.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.mainLayoutForTab)
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        }
        // Retry only restores visibility once the network is back; it does not rebuild the pager
        // or refetch anything.
        findViewById<Button>(R.id.btnRetry).setOnClickListener {
            if (AppUtils.isNetworkAvailable(this@MatchYoutubeVideosActivity)) {
                findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            }
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar up arrow finishes the activity; every item still falls through to super.
            android.R.id.home -> {
                AppUtils.finishActivity(this@MatchYoutubeVideosActivity)
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
