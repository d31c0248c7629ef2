/*
 * Adds the news fragment only on a fresh start and lets the fragment manager restore it
 * afterwards. openLink is public and not called in this class, and the Up button simply finishes
 * the activity.
 */
package com.norvirex.norvirex.sidemenu

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.news.NewsFragment2
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.WebViewActivity

/**
 * Emerging cricket news: hosts NewsFragment2 with the RSS feed given as "extra_url"; an article
 * opens in WebViewActivity.
 */
class EmergingCricketActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calva_lix)
        title = getString(R.string.title_emerging_cricket)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // On recreation the restored fragment is already in the container, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // A missing extra is passed on as an empty URL.
            val feedUrl = intent.getStringExtra("extra_url") ?: ""
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, NewsFragment2.newInstance(true, feedUrl)).commit()
        }
    }

    fun openLink(link: String?) {
        // Null or empty links open nothing.
        if (link.isNullOrEmpty()) {
            return
        }
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("extra_url", link)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
