package com.norvirex.norvirex.team

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.login.TeamFragment

/**
 * Arrange a match: the teams around the user's city (TeamFragment in finder mode), a tap opens the
 * team's profile to challenge it; the history button opens the challenges sent and received.
 */
class ArrangeMatchActivityKt : BaseActivity() {
    private var teamFragment: TeamFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arrange_match)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.menu_arrange_match)
        findViewById<View>(R.id.btnHistory).setOnClickListener {
            startActivity(Intent(this, ArrangeMatchHistoryActivityKt::class.java))
            AppUtils.applyTransition(this, true)
        }
        teamFragment = TeamFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, teamFragment!!).commitNow()
    }

    /**
     * The teams load once the fragment has its view: during onCreate it is only created, its view
     * comes with the activity's start.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val user = NorviRex.getInstance().currentUser
        val cityName = if (user != null) NorviRex.cacheManager.getCityName(user.cityId) else ""
        teamFragment!!.loadArrangeMatchTeams(true, cityName)
    }

    /**
     * The step after the team list's guide: points at the challenges history.
     */
    fun showNextTourStep() {
        val builder = ToolTipHelper.ToolTipBuilder(R.id.btnHistory)
        builder.anchorTo(findViewById(R.id.btnHistory), ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.text(getString(R.string.fr_challenges_received))
        builder.build()
        ToolTipHelper.make(this, builder).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
