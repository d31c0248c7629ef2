package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.MenuItem
import app.calvalix.CalvaLixFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * The daily top performers screen: hosts CalvaLixFragment.
 */
class CalvaLixActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calva_lix)
        title = getString(R.string.title_daily_top_performers)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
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
