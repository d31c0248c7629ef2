/*
 * Lists the active cities from the app database as checkable rows and posts the ad to the cities
 * checked. onCreate takes the request built in the earlier steps and pre-checks any cities already
 * in its cityIds. post writes the checked ids back into the request and picks the add or the
 * update call. On success it finishes with the post's id.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel

/**
 * Last step of posting an ad: the cities it is shown in. Post sends the request ("add_post_request")
 * as a new ad (addMarketPlace) or, with "is_tournament_edit", as the changed ad (updateMarketPlace)
 * and returns RESULT_OK with "market_place_id". Post is refused without a city.
 */
class ActivityChooseLocationKt : BaseActivity() {

    private val cities = ArrayList<FilterModel>()
    private var adapter: FilterAdapter? = null
    /**
     * Null when the extra is missing; post then refuses with the same error as when no city is
     * checked.
     */
    private var request: AddMarketPlaceDateRequestKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_market_location)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.market_choose_location_title)
        request = intent.getParcelableExtra("add_post_request")
        // Cities are matched by their id as a string, e.g. cityIds "3,7" pre-checks the cities
        // with ids 3 and 7; a null cityIds checks none.
        val chosen = request?.cityIds?.split(",") ?: emptyList()
        for (city in NorviRex.getApp().database.activeCities) {
            cities.add(FilterModel(city.pkCityId.toString(), city.cityName, chosen.contains(city.pkCityId.toString())))
        }
        val recycler = findViewById<RecyclerView>(R.id.rvLocations)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = FilterAdapter(this, R.layout.raw_filter, cities, true)
        recycler.adapter = adapter
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                adapter?.toggleItem(position)
            }
        })
        findViewById<TextView>(R.id.btnPost).setOnClickListener { post() }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun post() {
        // FilterModel ids are the city ids, so two checked cities give for example "3,7", and none
        // checked gives an empty string.
        val cityIds = cities.filter { it.isCheck }.joinToString(",") { it.id }
        if (cityIds.isEmpty() || request == null) {
            DialogUtils.showError(this, getString(R.string.market_error_choose_location))
            return
        }
        // The caller's request object is changed in place before it is sent.
        request!!.cityIds = cityIds
        // The edit flag chooses updateMarketPlace; the same request goes to either call.
        val edit = intent.getBooleanExtra("is_tournament_edit", false)
        val call = if (edit) NorviRex.apiService.updateMarketPlace(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, request)
        else NorviRex.apiService.addMarketPlace(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, request)
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("add_market_place", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    DialogUtils.showError(this@ActivityChooseLocationKt, err.message)
                    return
                }
                val data = Intent()
                // Uses the response's "market_place_id" when that key is present, otherwise the
                // request's own marketPlaceId.
                data.putExtra("market_place_id", response?.jsonObject?.takeIf { it.has("market_place_id") }?.optInt("market_place_id") ?: request!!.marketPlaceId)
                setResult(RESULT_OK, data)
                finish()
            }
        })
    }
}
