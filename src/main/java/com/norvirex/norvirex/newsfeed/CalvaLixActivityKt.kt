package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.calvalix.CalvaLixFragment
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * The daily top performers screen: hosts CalvaLixFragment and hands it the ball type
 * (LEATHER, the fragment's default) and the over slots, which start its first load.
 */
class CalvaLixActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calva_lix)
        title = getString(R.string.title_daily_top_performers)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val overSlots = resources.getStringArray(R.array.daily_top_performer_over_slots).toList()
        // The fragment's over spinner needs its view: the hand-over waits for it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is CalvaLixFragment) f.setBallType("LEATHER", overSlots)
            }
        }, false)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, CalvaLixFragment()).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        if (item.itemId == R.id.action_share) {
            // The shared picture: logo, title, the list and the link, in one image.
            val performers = supportFragmentManager.findFragmentById(R.id.container) as? CalvaLixFragment
            AppUtils.shareImage(this, performers?.captureDashboardBitmap(), "image/*", "Share via", "", true, "Daily Top Performers", "")
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
