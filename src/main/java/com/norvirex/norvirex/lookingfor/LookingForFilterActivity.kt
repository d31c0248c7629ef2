/*
 * Shows three checkable lists handed in by the caller and hands the same lists back with their
 * checks. onCreate swaps each list in from the intent, and showList gives each one its own
 * FilterAdapter and tap handling. Both buttons go through onClick. The very list objects given to
 * the adapters are the ones Apply returns and Reset clears, and Reset then refreshes every adapter
 * kept in adapters.
 */
package com.norvirex.norvirex.lookingfor

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel

/**
 * The "looking for" feed's filter: the cities ("location"), card types ("cardType") and ball types
 * ("ball_type") the feed gave, each a list of checks. Apply returns the three lists with their checks
 * ("extra_location", "cardType", "ball_type"); Reset clears every check.
 */
class LookingForFilterActivity : BaseActivity(), View.OnClickListener {

    /**
     * Empty until onCreate swaps in the intent's list; a missing extra leaves it empty, so Apply
     * returns an empty list under that key.
     */
    private var locations: ArrayList<FilterModel> = ArrayList()
    private var cardTypes: ArrayList<FilterModel> = ArrayList()
    private var ballTypes: ArrayList<FilterModel> = ArrayList()
    /**
     * One adapter per showList call, in call order, so Reset can redraw all three lists.
     */
    private val adapters = ArrayList<FilterAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_for_filter)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.market_filter_title)
        // Read under "location" but returned under "extra_location" in onClick; the other two
        // lists keep their keys.
        intent.getParcelableArrayListExtra<FilterModel>("location")?.let { locations = it }
        intent.getParcelableArrayListExtra<FilterModel>("cardType")?.let { cardTypes = it }
        intent.getParcelableArrayListExtra<FilterModel>("ball_type")?.let { ballTypes = it }
        showList(R.id.rvLocation, locations)
        showList(R.id.rvCardType, cardTypes)
        showList(R.id.rvBallType, ballTypes)
        findViewById<View>(R.id.btnApplyFilter).setOnClickListener(this)
        findViewById<View>(R.id.btnResetFilter).setOnClickListener(this)
    }

    private fun showList(id: Int, list: ArrayList<FilterModel>) {
        val recycler = findViewById<RecyclerView>(id)
        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is given this very list object, the same one onClick later returns or
        // clears.
        val adapter = FilterAdapter(this, R.layout.raw_filter, list, true)
        adapters.add(adapter)
        recycler.adapter = adapter
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                adapter.toggleItem(position)
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnApplyFilter -> {
                val data = Intent()
                data.putParcelableArrayListExtra("extra_location", locations)
                data.putParcelableArrayListExtra("cardType", cardTypes)
                data.putParcelableArrayListExtra("ball_type", ballTypes)
                setResult(RESULT_OK, data)
                finish()
            }
            R.id.btnResetFilter -> {
                // Clears the models themselves, so a following Apply returns everything unchecked;
                // the adapters are only told to redraw afterwards.
                for (list in listOf(locations, cardTypes, ballTypes)) {
                    for (model in list) model.isCheck = false
                }
                for (adapter in adapters) adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
