/*
 * Pages three filter lists in tabs and returns them with their checks. onCreate reads the lists
 * and adds one MarketPlaceFilterFragment per FilterType, each with its type and index. The
 * fragments can reach the lists through the three getters and mark their tab through
 * updateTabIcon. Apply returns the same list objects. Reset asks each fragment the adapter still
 * caches to clear its own selection.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.search.RefreshListener
import app.standings.nrr.TabPagerAdapter
import app.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager

/**
 * The marketplace feed's filter: tabs Location, Services and Products (MarketPlaceFilterFragment
 * pages over the lists given as "location", "cricket_service", "cricket_product"). Apply returns
 * the lists with their checks ("extra_location", "cricket_service", "cricket_product"); Reset
 * clears every check. A tab with something checked shows a dot.
 */
class MarketPlaceFilterActivity : BaseActivity(), RefreshListener, View.OnClickListener {

    private var locations: ArrayList<FilterModel> = ArrayList()
    private var services: ArrayList<FilterModel> = ArrayList()
    private var products: ArrayList<FilterModel> = ArrayList()
    private var pagerAdapter: TabPagerAdapter? = null
    private lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the matches layout, so its start-match button is hidden below and the two filter
        // buttons are made visible.
        setContentView(R.layout.activity_matches)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.market_filter_title)
        intent.getParcelableArrayListExtra<FilterModel>("location")?.let { locations = it }
        intent.getParcelableArrayListExtra<FilterModel>("cricket_service")?.let { services = it }
        intent.getParcelableArrayListExtra<FilterModel>("cricket_product")?.let { products = it }

        val viewPager = findViewById<ViewPager>(R.id.pagerMatches)
        tabLayout = findViewById(R.id.tabLayoutMatches)
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
        val titles = arrayOf(R.string.market_filter_location, R.string.market_filter_services, R.string.market_filter_products)
        // Titles are paired with FilterType values by index, so the enum must have no more values
        // than there are titles.
        val types = MarketPlaceFilterFragment.FilterType.values()
        for (i in types.indices) {
            val bundle = Bundle()
            bundle.putSerializable("filterType", types[i])
            // Passes the same index the tab has, the one updateTabIcon takes.
            bundle.putInt("position", i)
            pagerAdapter!!.addFragmentWithArguments(MarketPlaceFilterFragment(), bundle, getString(titles[i]))
        }
        // Keeps every page alive at once; Reset only reaches fragments the adapter still holds.
        viewPager.offscreenPageLimit = types.size
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        findViewById<View>(R.id.btnApplyFilter).visibility = View.VISIBLE
        findViewById<View>(R.id.btnApplyFilter).setOnClickListener(this)
        findViewById<View>(R.id.btnResetFilter).visibility = View.VISIBLE
        findViewById<View>(R.id.btnResetFilter).setOnClickListener(this)
        findViewById<View>(R.id.fabStartMatch).visibility = View.GONE
    }

    /**
     * Returns the list itself, the same object Apply puts in the result.
     */
    fun getLocations(): ArrayList<FilterModel> = locations

    fun getServices(): ArrayList<FilterModel> = services

    fun getProducts(): ArrayList<FilterModel> = products

    /**
     * A position with no tab is ignored.
     */
    fun updateTabIcon(position: Int, selected: Boolean) {
        val tab = tabLayout.getTabAt(position) ?: return
        if (selected) tab.setIcon(R.drawable.ic_filter_selected_dot) else tab.icon = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnApplyFilter -> {
                AppUtils.hideKeyboard(this)
                val data = Intent()
                // Locations are read as "location" but returned as "extra_location".
                data.putParcelableArrayListExtra("extra_location", locations)
                data.putParcelableArrayListExtra("cricket_service", services)
                data.putParcelableArrayListExtra("cricket_product", products)
                setResult(RESULT_OK, data)
                finish()
            }
            R.id.btnResetFilter -> {
                // A fragment that is not cached is skipped by the null-safe cast, so its list
                // keeps its checks.
                for (i in 0 until pagerAdapter!!.count) {
                    (pagerAdapter!!.getCachedFragment(i) as MarketPlaceFilterFragment?)?.clearSelection()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onRefresh() {
    }
}
