package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.calvalix.CalvaLixFragment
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
