/*
 * Fetches the plans for a post and seller, lets the user pick one and sends them to payment.
 * loadPlans fills plans and creates planAdapter, which holds the selected position. pay builds a
 * PaymentRequestDetails for that plan and opens MakePaymentActivityKt. onActivityResult reads the
 * adapter's selection again to return the plan id, so the id comes from the current selection when
 * the result arrives.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.norvirex.norvirex.model.PaymentRequestDetails

/**
 * The seller's plans for a post ("market_place_id", -1 for a new one) of a seller ("seller_id"),
 * from getPlanDetail. Continue pays for the chosen plan (MakePaymentActivityKt, paymentFor
 * market_place); only a paid plan returns RESULT_OK, with "extra_plan_id".
 */
class ActivityChooseMarketPlacePlan : BaseActivity() {

    private val plans = ArrayList<MarketPlacePlan>()
    private var planAdapter: MarketPlacePlanAdapter? = null
    /**
     * -1 when the caller gives none, standing for a new post; it is sent both to getPlanDetail and
     * to payment.
     */
    private var marketPlaceId = -1
    private var sellerId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_market_place_plan)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.market_choose_plan_title)
        marketPlaceId = intent.getIntExtra("market_place_id", -1)
        sellerId = intent.getIntExtra("seller_id", -1)
        val rvPlans = findViewById<RecyclerView>(R.id.rvPlans)
        rvPlans.layoutManager = LinearLayoutManager(this)
        // A tap moves the selection and redraws every row; before the plans load planAdapter is
        // null, so taps do nothing.
        rvPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                planAdapter?.setSelectedPosition(position)
                planAdapter?.notifyDataSetChanged()
            }
        })
        findViewById<TextView>(R.id.btnContinue).setOnClickListener { pay() }
        loadPlans()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun loadPlans() {
        // Falls back to country id "1" when no user is signed in.
        val countryId = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryId.toString() else "1"
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("get_plan_detail", NorviRex.apiService.getPlanDetail(AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken, marketPlaceId, sellerId, countryId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    DialogUtils.showError(this@ActivityChooseMarketPlacePlan, err.message)
                    return
                }
                // Accepts either a bare array or an object holding "plans"; with neither, nothing
                // is shown.
                val array = response?.jsonArray ?: response?.jsonObject?.optJSONArray("plans") ?: return
                plans.addAll(Gson().fromJson<ArrayList<MarketPlacePlan>>(array.toString(), object : TypeToken<ArrayList<MarketPlacePlan>>() {}.type))
                planAdapter = MarketPlacePlanAdapter(R.layout.raw_market_place_plan, this@ActivityChooseMarketPlacePlan, plans, true)
                findViewById<RecyclerView>(R.id.rvPlans).adapter = planAdapter
            }
        })
    }

    private fun pay() {
        // Nothing happens when no plan is selected or the position is out of range, e.g. a
        // selected position of -1.
        val plan = plans.getOrNull(planAdapter?.getSelectedPosition() ?: -1) ?: return
        val info = PaymentRequestDetails()
        info.title = getString(R.string.market_choose_plan_title)
        info.paymentFor = "market_place"
        info.planId = plan.planId
        info.price = plan.planPrice
        // No coupon is taken on this screen, so an empty code is sent.
        info.couponCode = ""
        info.marketPlaceId = marketPlaceId
        info.sellerId = sellerId
        info.tagForEvent = "MARKET_PLACE"
        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", info)
        startActivityForResult(intent, REQUEST_PAYMENT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PAYMENT && resultCode == RESULT_OK) {
            val result = Intent()
            // The plan id is looked up again from the adapter's current selection, not kept from
            // pay.
            result.putExtra("extra_plan_id", plans.getOrNull(planAdapter?.getSelectedPosition() ?: -1)?.planId)
            setResult(RESULT_OK, result)
            finish()
        }
    }

    companion object {
        private const val REQUEST_PAYMENT = 502
    }
}
