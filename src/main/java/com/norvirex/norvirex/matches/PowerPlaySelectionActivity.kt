/*
 * Lets the user mark which overs of one innings are power play overs on a four-column grid, then
 * hands the choice back or saves it. onCreate wires touch handling first and then reads the match
 * extras. These either load saved flags from the server or start with every over unmarked, and
 * both paths refill the shared overs list under a new adapter. Taps and long-press selection both
 * write an item's isPowerPlay flag, so the adapter data holds the whole selection. Done collects
 * the flagged overs into JSON.
 */
package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.util.AppUtils
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PowerPlayOver
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.logging.core.AppLogger
import com.selection.core.ItemSelectionListener
import com.selection.core.SelectionManager
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_power_play_selection.*
import org.json.JSONArray
import org.json.JSONException

class PowerPlaySelectionActivity : BaseActivity() {


    /**
     * A value of 0 or less skips the fetch, and the result goes back through the calling Intent
     * instead of the server.
     */
    private var matchId: Int = 0
    private var currentInning: Int = 1
    private var matchOvers: Int = 0
    private var adapter: PowerPlayOversAdapter? = null
    /**
     * Backs every adapter this screen builds; it is cleared and refilled, never replaced, so all
     * paths share one list.
     */
    val overs = ArrayList<PowerPlayOver>()
    var selectionManager: SelectionManager? = null


    private fun initListeners() {
        btnDone.setOnClickListener { v ->
            submitPowerPlayData()
        }

        // The listeners read the adapter field only when touched, because it is created later by
        // loadIntentExtras or the fetch callback.
        recycleOvers.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemLongClick(adapter, view, position)
                AppLogger.log("on long click ")
                // Hands the long-pressed position to the SelectionManager, whose changes come back
                // through ItemSelectionHandler.
                selectionManager!!.setItemSelected(true, position)
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                AppLogger.log(" simple click")

                // toggle the power play flag of the tapped over
                this@PowerPlaySelectionActivity.adapter!!.getItem(position)?.isPowerPlay = if (this@PowerPlaySelectionActivity.adapter!!.getItem(position)?.isPowerPlay == 1) {
                    0
                } else {
                    1
                }
                this@PowerPlaySelectionActivity.adapter!!.notifyItemChanged(position)
            }
        })


        selectionListener = ItemSelectionHandler()
        selectionManager = SelectionManager.create(this, selectionListener!!)
        recycleOvers.addOnItemTouchListener(selectionManager!!)
    }

    var selectionListener: ItemSelectionListener? = null

    private inner class ItemSelectionHandler : ItemSelectionListener {
        override fun onSelectionChanged(position: Int, selected: Boolean) {
            AppLogger.log(" sel ind $position is selc $selected")
            // Selection is stored as the flag itself: selected writes 1, deselected writes 0.
            adapter!!.getItem(position)?.isPowerPlay = if (selected) 1 else 0
            adapter!!.notifyItemChanged(position)
        }

        override fun isSelectable(position: Int): Boolean {
            return true
        }

        override fun isSelected(position: Int): Boolean {
            AppLogger.log(" isSelected $position")
            // Reads back the same flag, so overs loaded as power play count as already selected.
            return adapter?.getItem(position)?.isPowerPlay == 1
        }
    }

    private fun fetchPowerPlayDetail() {
        val progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.request("getPowerPlayDetail",
            NorviRex.apiService.getMatchPowerPlay(AppUtils.getUserToken(this), NorviRex.getApp().getAccessToken2(), matchId,currentInning),
            ApiCallback { err, response ->
                if (isFinishing)
                    // A finishing activity returns here at once, before the dialog is dismissed
                    // and before any list or adapter is built.
                    return@ApiCallback
                AppUtils.dismissProgressDialog(progressDialog)

                // A failed load is only logged. The user gets matchOvers unmarked overs, for
                // example PowerPlayOver(1, 0) to PowerPlayOver(20, 0) for 20 overs, and 0 overs
                // gives an empty grid.
                if (err != null) {
                    AppLogger.log("getPowerPlayDetail err " + err.toString())

                    //loop for overs
                    overs.clear()
                    for (i in 1..matchOvers) {
                        val power = PowerPlayOver(i, 0)
                        overs.add(power)
                    }

                    setupAdapter()

                    return@ApiCallback
                }

                AppLogger.log("getPowerPlayDetail JSON " + response + "!!.data")
                val result = response!!.data as JsonArray
                try {
                    val jsonArray = JSONArray(result.toString())
                    val gson = Gson()


                    overs.clear()
                    //loop for overs
                    for (i in 1..matchOvers) {
                        val power = PowerPlayOver(i, 0)

                        // take the saved power play flag of this over, if the server has one
                        for (jsonIndex in 0 until jsonArray.length()) {
                            // For each over the whole array is scanned and reparsed, and the first
                            // entry with the same over number wins. For example, with 20 overs and
                            // a saved entry for over 3 flagged 1, only over 3 starts green.
                            // Entries for overs above matchOvers are ignored.
                            val jsonObject = jsonArray.get(jsonIndex)
                            val locOver = gson.fromJson(jsonObject.toString(), PowerPlayOver::class.java)
                            if (power.over == locOver.over) {
                                power.isPowerPlay = locOver.isPowerPlay
                                break
                            }
                        }

                        overs.add(power)
                    }

                    // If parsing throws, every over starts unmarked, as on a load failure.
                    setupAdapter()

                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Falls back to every over unmarked, the same list the error branch builds.
                    setupDefaultOvers()
                } catch (e: Exception) {
                    e.printStackTrace()
                    setupDefaultOvers()
                }
            })
    }

    private fun loadIntentExtras() {
        // extras!! requires the caller to pass a Bundle. A missing key reads as 0, so
        // currentInning becomes 0 rather than its field default of 1.
        matchId = intent.extras!!.getInt("match_id")
        currentInning = intent.extras!!.getInt("current_inning")
        matchOvers = intent.extras!!.getInt("match_overs")


        // Four overs per row, so a 20 over match fills five rows.
        recycleOvers.layoutManager = GridLayoutManager(this, 4)
        if (matchId > 0) {
            fetchPowerPlayDetail()
        } else {
            overs.clear()
            //loop for overs
            for (i in 1..matchOvers) {
                val power = PowerPlayOver(i, 0)
                overs.add(power)
            }

            setupAdapter()
        }
    }

    private fun setupAdapter() {
        // A new adapter over the same list is set each time, so the overs just refilled are shown.
        adapter = PowerPlayOversAdapter(this, R.layout.raw_power_play_over, overs)
        recycleOvers.adapter = adapter
    }

    private fun setupDefaultOvers() {
        overs.clear()
        for (i in 1..matchOvers) {
            overs.add(PowerPlayOver(i, 0))
        }
        setupAdapter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        // The layout must be set before initListeners, which reaches btnDone and recycleOvers
        // through synthetic view lookups.
        setContentView(R.layout.activity_power_play_selection)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_power_play)
        initListeners()
        loadIntentExtras()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                // Back leaves without calling setResult, so the caller gets the default canceled
                // result.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun submitPowerPlayData() {
        val jsonObject = JsonObject()
        val array = JsonArray()
        // Nothing is sent before an adapter exists, for example while the first fetch is still
        // running.
        if (adapter == null)
            return
        // Collects over numbers in grid order. With overs 1, 2 and 6 flagged, the body starts as
        // {"overs":[1,2,6]}.
        for (index in 0 until adapter!!.data.size) {
            if (adapter?.getItem(index)?.isPowerPlay == 1)
                array.add(adapter?.getItem(index)?.over)
        }

        jsonObject.add("overs", array)
        AppLogger.log("Submit data $jsonObject")
        // An unsaved match returns the JSON string to the caller under extra_power_play_data and
        // sends nothing to the server.
        if (matchId <= 0) {
            val intent = Intent()
            intent.putExtra("extra_power_play_data", jsonObject.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        jsonObject.addProperty("match_id", matchId)
        jsonObject.addProperty("inning", currentInning)
        //call api to submit data
        val progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.request("submitPowerPlayDetail",
            NorviRex.apiService.setMatchPowerPlay(AppUtils.getUserToken(this), NorviRex.getApp().accessToken2, jsonObject),
            ApiCallback { err, response ->
                if (isFinishing)
                    return@ApiCallback
                AppUtils.dismissProgressDialog(progressDialog)

                if (err != null) {
                    AppLogger.log("submitPowerPlayDetail err " + err.toString())
                    // On failure the screen stays open with the user's marks intact, so Done can
                    // be tapped again.
                    AppUtils.showToast(this@PowerPlaySelectionActivity, err.message, AppUtils.TOAST_ERROR, false)
                    return@ApiCallback
                }

                AppLogger.log("submitPowerPlayDetail JSON " + response + "!!.data")
                // Success just closes the screen, and this path sets no result Intent.
                finish()
            })
    }
}
