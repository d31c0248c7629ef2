/*
 * Screen that pages horizontally through marketplace posts, one detail fragment per id passed in
 * the intent, opening at a requested index. onCreate must set the layout before setupPager,
 * because the synthetic view properties used there and in the hint overlay resolve against it. A
 * one-time swipe hint overlay appears after a short delay and is remembered in preferences;
 * tapping the overlay hides it. Back and the home button both finish with RESULT_OK.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import app.analytics.ApiClient
import app.standings.nrr.TabPagerAdapter
import app.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_market_multiple_post.*

class MarketMultiplePostActivityKt : BaseActivity() {

    private var pagerAdapter: TabPagerAdapter? = null
    // Index of the page to open at; it stays 0 unless the position extra is given.
    var position = 0
    private var marketPlaceIds: ArrayList<Int>? = arrayListOf()

    private fun initOnBoarding() {
        rtlOnBoarding.setOnClickListener {
            rtlOnBoarding.visibility = View.GONE
        }
    }

    private fun showSwipeHelp() {
        val ps = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)!!
        // The flag is written inside the delayed block when the overlay is shown, so on later
        // visits this returns immediately.
        if (ps.getBoolean("pref_kay_post_swipe_help", false)) return
        try {
            Handler().postDelayed({

                rtlOnBoarding.visibility = View.VISIBLE
                // Failures while loading the animation are ignored; the overlay stays visible and
                // the flag is still saved.
                try {
                    animationView.setAnimationFromUrl("https://cdn.example/android_resources/swipe_hand_right_to_left.json")
                } catch (e: Exception) {
                }

                val ps2 = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)!!
                ps2.putBoolean("pref_kay_post_swipe_help", true)

            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupPager() {
        if (intent.hasExtra("market_place_ids")) {
            // A missing extra keeps the empty list, which gives a pager with no pages. An extra
            // that is present but null makes the !! below throw.
            marketPlaceIds = intent.extras!!.get("market_place_ids") as ArrayList<Int>?
        }
        if (intent.hasExtra("position")) {
            position = intent.extras!!.getInt("position", 0)
        }
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
        for (i in 0 until marketPlaceIds!!.size) {
            pagerAdapter?.addFragment(MarketPlacePostDetailFragmentKt.newInstance(marketPlaceIds!![i]), "")
        }
        viewPager.adapter = pagerAdapter
        // The jump runs 500 ms after the adapter is set, with no scroll animation. ViewPager
        // clamps an index past the last page to the last page.
        Handler().postDelayed({
            viewPager.setCurrentItem(position, false)
        }, 500)

        showSwipeHelp()


    }

    private fun addPageChangeListener() {
        viewPager.addOnPageChangeListener(PageChangeListener())
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Reports RESULT_OK to the caller before AppUtils.finishWithAnimation closes the screen; the
    // home button also routes here.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)

        AppUtils.finishWithAnimation(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_multiple_post)


        setupPager()
        addPageChangeListener()
        initOnBoarding()

    }

    override fun onStop() {
        // Logs an ApiClient event every time the screen stops, including when it goes to the
        // background, before the superclass handles onStop.
        ApiClient.logEvent("getMatchQuickInsights")
        super.onStop()
    }
}
