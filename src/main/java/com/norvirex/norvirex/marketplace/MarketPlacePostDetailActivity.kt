/*
 * Hosts the post detail fragment for the intent's "market_place_id", and holds the adapter that
 * fragment uses for the post's cities.
 */
package com.norvirex.norvirex.marketplace

import android.os.Bundle
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City

/**
 * One marketplace post ("market_place_id") on its own screen: hosts MarketPlacePostDetailFragmentKt.
 */
class MarketPlacePostDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_place_post_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.market_post_detail_title)
        // On a restore the fragment manager brings back the existing fragment, so a fragment is
        // added only on a first start; otherwise two would stack.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.postDetailContainer,
                MarketPlacePostDetailFragmentKt.newInstance(intent.getIntExtra("market_place_id", -1))).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up always reports RESULT_OK to the caller before closing.
        setResult(RESULT_OK)
        AppUtils.closeActivity(this)
        return true
    }

    /** The cities of a post, one name a row. */
    class LocationsAdapterKt(layoutResId: Int, data: List<City>) : BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: City) {
            helper.setText(R.id.tvCityName, item.cityName)
        }
    }
}
