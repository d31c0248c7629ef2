/*
 * Shows quizzes or polls in two tabs: one for items not yet attempted and one for attempted items.
 * Each tab is a QuizPollFragment held by a TabPagerAdapter. onCreate picks the mode from an intent
 * extra or the data URI, sets a styled title, then calls setupTabs to build the tabs and the
 * pager. The first time a tab is loaded, its fragment is fetched from the adapter's cache and told
 * which list to show. The two cached fragment references are shared state that reloadTabs clears.
 * Selecting a tab moves the pager, and swiping the pager moves the tab strip.
 */
package com.norvirex.norvirex.quiz

import androidx.core.content.res.ResourcesCompat
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import app.standings.nrr.TabPagerAdapter
import app.quiz.poll.QuizPollFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

@Suppress("DEPRECATION")
class AllQuizPollActivityKt : AppCompatActivity(), TabLayout.OnTabSelectedListener {

    private var pagerAdapter: TabPagerAdapter? = null
    // Set on the first successful lookup in loadTabFragment. Null means the tab has not been
    // initialised yet, or reloadTabs discarded it.
    private var nonAttemptedFragment: QuizPollFragment? = null
    private var attemptedFragment: QuizPollFragment? = null
    // Starts as true, but onCreate always overwrites it before any fragment is given a list type.
    private var isQuiz = true

    // Position 0 maps to the non-attempted list and position 1 to the attempted list; any other
    // position does nothing. A fragment receives switchListType only while its field is null, so
    // reselecting a tab does not reload it. If the cached lookup yields null, the field stays null
    // and a later call tries again.
    private fun loadTabFragment(pos: Int) {
        when (pos) {
            0 -> {
                if (nonAttemptedFragment == null) {
                    nonAttemptedFragment = pagerAdapter!!.getCachedFragment(pos) as QuizPollFragment?
                    nonAttemptedFragment?.switchListType("nonattempted", isQuiz)
                }
            }
            1 -> {
                if (attemptedFragment == null) {
                    attemptedFragment = pagerAdapter!!.getCachedFragment(pos) as QuizPollFragment?
                    attemptedFragment?.switchListType("attempted", isQuiz)
                }
            }
        }
    }


    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_on_going)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_attempted)))

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        // The page count comes from tabCount, which is 2 here because both tabs were added just
        // above.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter!!.addFragment(QuizPollFragment(), getString(R.string.title_on_going))
        pagerAdapter!!.addFragment(QuizPollFragment(), getString(R.string.title_attempted))
        // Keeps the tab strip in step with swipes; onTabSelected handles the other direction.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)

        // Load the first tab once the pager has had time to create its fragments
        Handler().postDelayed({
            loadTabFragment(0)
        }, 500)
    }

    // Drops both fragment references and swaps in an adapter with new fragments, so each list is
    // told its type again. The current page is read before the swap, used by the delayed load, and
    // restored afterwards.
    fun reloadTabs() {
        nonAttemptedFragment = null
        attemptedFragment = null
        val pos: Int = pager.currentItem
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter!!.addFragment(QuizPollFragment(), getString(R.string.title_on_going))
        pagerAdapter!!.addFragment(QuizPollFragment(), getString(R.string.title_attempted))
        pager.adapter = pagerAdapter
        Handler().postDelayed({
            loadTabFragment(pos)
        }, 500)
        pager.currentItem = pos
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    // Moves the pager, then initialises that tab's fragment if that has not happened yet. A null
    // tab makes the !! throw.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.getPosition()
        loadTabFragment(tab.getPosition())
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }


    // When this is the last activity in the task, SplashActivity is started before this one
    // finishes with RESULT_OK.
    override fun onBackPressed() {
        if (AppUtils.isLastActivityInStack(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        // An explicit extra takes priority. Otherwise only a URI whose last path segment is
        // exactly "quiz" selects quizzes, and a missing URI or any other segment selects polls.
        if (intent.hasExtra("extra_is_quiz")) {
            val bundle = intent.extras
            isQuiz = bundle!!.get("extra_is_quiz") as Boolean
        } else {
            val uri = intent.data
            val id = uri?.lastPathSegment
            isQuiz = id == "quiz"
        }
        if (isQuiz)
            title = getString(R.string.title_quizzes_activity)
        else
            title = getString(R.string.title_polls_activity)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupTabs()
    }

    // The home arrow reuses the back logic, and the call still falls through to super afterwards.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    // Assigning title, as onCreate does, lands here. With an action bar, a span carrying the
    // Roboto Slab font covers the whole text, and the plain string is also handed to
    // AppUtils.setActionBarTitle. Without an action bar, the default behaviour applies.
    @Suppress("DEPRECATION")
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val span = SpannableString(title)
            span.setSpan(
                    ResourcesCompat.getFont(
                            applicationContext,
                            R.font.roboto_slab_regular
                    ), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.setTitle(span)
            AppUtils.setActionBarTitle(span.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }


    }
}
