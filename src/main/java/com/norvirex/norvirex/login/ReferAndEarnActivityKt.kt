/*
 * Loads the refer and earn steps for the stored user and shows them in rvSteps; any child-view
 * click in a row opens the system share sheet. onCreate sets up the toolbar, the list and its
 * touch listener, then calls loadSteps once. A reply fills steps and sets a fresh
 * ReferAndEarnAdapterKt. onStop cancels the refer_and_earn request so no reply lands after the
 * screen stops.
 */
package com.norvirex.norvirex.login

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ReferEarnStep

/**
 * Refer and earn: the steps of the signed-in user (referandearn/refer-and-earn-page), each with
 * what it unlocked; a step's action shares the invite.
 */
class ReferAndEarnActivityKt : BaseActivity() {
    private val steps = ArrayList<ReferEarnStep>()
    private var adapter: ReferAndEarnAdapterKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_and_earn)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.rvSteps).layoutManager = LinearLayoutManager(this)
        // The listener sits on the RecyclerView rather than the adapter, so it keeps working when
        // the adapter is replaced on each load. Whole-row taps do nothing; only clicks on a row's
        // child views reach onItemChildClick.
        findViewById<RecyclerView>(R.id.rvSteps).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Every child-view click shares the same invite, whatever the row or position.
                shareInvite()
            }
        })
        loadSteps()
    }

    private fun loadSteps() {
        // With no signed-in user nothing is requested and the list stays empty.
        val user = NorviRex.getInstance().currentUser ?: return
        ApiClient.enqueue("refer_and_earn", NorviRex.apiService.getReferAndEarnPage(AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, user.userId), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // An error reply shows its message and leaves any earlier steps in place.
                val tvError = findViewById<TextView>(R.id.txt_error)
                if (errorResponse != null) {
                    tvError.visibility = View.VISIBLE
                    tvError.text = errorResponse.message
                    return
                }
                // Data is accepted either as the array itself or as an object holding a steps
                // array. For example, {"steps":[{...},{...}]} gives two rows. Any other shape, or
                // no data, gives an empty list.
                val data = baseResponse!!.data
                val array: JsonArray? = if (data is JsonArray) data else (data as? JsonObject)?.getAsJsonArray("steps")
                steps.clear()
                array?.forEach { steps.add(Gson().fromJson(it, ReferEarnStep::class.java)) }
                // A new adapter is built on each reply instead of updating the old one.
                adapter = ReferAndEarnAdapterKt(R.layout.raw_refer_and_earn, steps)
                findViewById<RecyclerView>(R.id.rvSteps).adapter = adapter
            }
        })
    }

    private fun shareInvite() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
        // The same string is used as the shared text and as the chooser title.
        startActivity(Intent.createChooser(share, getString(R.string.share_app_text)))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiClient.cancel("refer_and_earn")
        super.onStop()
    }
}
