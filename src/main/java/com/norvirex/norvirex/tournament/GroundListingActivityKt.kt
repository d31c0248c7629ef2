/*
 * Shows one association's grounds in a paged RecyclerView with a name search, and opens a detail
 * screen when a row is tapped. onCreate loads the first page through fetchAwardList. Scrolling to
 * the end calls onLoadMoreRequested, which asks for the next page from either the plain list or
 * the name search, depending on the length of the search text. Both fetch methods build the
 * adapter on a first response and append later pages, sharing groundAdapter, baseResponse and the
 * dataLoaded and loadingMore flags. Typing three or more characters and pausing resets the adapter
 * and starts a search; clearing the field reloads the plain list.
 */
package com.norvirex.norvirex.tournament

import androidx.appcompat.app.AppCompatActivity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.analytics.ApiConstants

import app.util.AppUtils
import app.util.DialogUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.model.BookGroundModel

import app.logging.core.Logger

import kotlinx.android.synthetic.main.fragment_player_matches.*

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray

/**
 * Implements RequestLoadMoreListener so the adapter calls onLoadMoreRequested when the list
 * reaches its end.
 */
class GroundListingActivityKt : AppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Null means the next response rebuilds the list and adapter instead of appending to it.
     */
    private var groundAdapter: GroundListingAdapterKt? = null
    /**
     * Last response handled; its page supplies the nextPage and datetime sent with the following
     * request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Set once a response has been handled; onLoadMoreRequested asks for another page only while
     * this is true.
     */
    private var dataLoaded = false
    private var loadingMore = false
    private var searchText: String? = null
    /**
     * Backing list given to the adapter by fetchAwardList; the click handler reads rows from it by
     * position.
     */
    private val groundList = ArrayList<BookGroundModel>()
    /**
     * Guards against adding the row touch listener more than once across responses.
     */
    private var itemClickAdded = false
    /**
     * Holds the latest debounce timer so onDestroy can cancel a pending search.
     */
    private var searchTimer: Timer? = null

    override
    /**
     * Reuses the player matches layout, shows its search bar, hides its own back icon in favour of
     * the action bar up arrow, and requests the first page with null page and datetime.
     */
    fun onCreate(bd: Bundle?) {
        super.onCreate(bd)
        setContentView(R.layout.fragment_player_matches)
        viewSearch.visibility = View.VISIBLE
        img_tool_back.visibility = View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.grounds)
        setupSearchListener()
        fetchAwardList(null, null)
    }

    /**
     * When shown, the empty state gets a 10 px top margin, the blank-state image, the given
     * message and a reset-filter button, with the detail text hidden. The cast assumes viewEmpty
     * sits in a RelativeLayout and throws otherwise.
     */
    private fun showEmptyView(visible: Boolean, message: String) {
        if (!visible) {
            viewEmpty.visibility = View.GONE
        } else {
            var param = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            param.setMargins(0, 10, 0, 0)
            viewEmpty.layoutParams = param

            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.ecosystem_blank_state)
            tvTitle.text = message
            tvDetail.visibility = View.GONE
            btnAction.visibility = View.VISIBLE
            btnAction.text = getString(R.string.reset_filter)
        }
    }

    /**
     * Null page and datetime ask for the first page; later calls pass the values from the previous
     * response's page.
     */
    private fun fetchAwardList(page: Long?, datetime: Long?) {
        val pb = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get-award-list",
                NorviRex.apiService.getAssociationGrounds(AppUtils.getAccessToken(this),
                        NorviRex.getApp().accessToken2, ApiConstants.ASSOCIATION_ID, page, datetime),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                        // The progress dialog opened above is dismissed first, so it closes on
                        // both error and success.
                        AppUtils.dismissDialog(pb)
                        // On error only a message is shown; the flags keep their values, so
                        // dataLoaded stays false if nothing has loaded yet.
                        if (error != null) {
                            Logger.debug("err $error")
                            DialogUtils.showMessage(this@GroundListingActivityKt, error.message)
                            return
                        }

                        try {
                            // A data value that is not a JSON array throws here and falls to the
                            // catch, which only prints; the flag updates after the try still run.
                            val data = JSONArray(response!!.data.toString())
                            baseResponse = response
                            val bookGroundModel = ArrayList<BookGroundModel>()
                            Logger.debug("JSON DATA:$data")
                            if (data.length() > 0) {
                                for (i in 0 until data.length()) {
                                    val groundJson = data.getJSONObject(i)
                                    val book = BookGroundModel(groundJson, true)
                                    bookGroundModel.add(book)
                                }

                                // First page: groundList is cleared and refilled in place, so the
                                // adapter and the click handler share the same list instance.
                                if (groundAdapter == null) {
                                    if (groundList.size > 0) {
                                        groundList.clear()
                                    }
                                    groundList.addAll(bookGroundModel)
                                    rvMatches.layoutManager = LinearLayoutManager(this@GroundListingActivityKt, RecyclerView.VERTICAL, false)
                                    groundAdapter = GroundListingAdapterKt(this@GroundListingActivityKt, R.layout.raw_book_ground, groundList)
                                    rvMatches!!.adapter = groundAdapter
                                    if (groundAdapter != null) {
                                        groundAdapter!!.setOnLoadMoreListener(this@GroundListingActivityKt, rvMatches)
                                    }

                                    // A response without paging info holds the whole list, so
                                    // load-more is ended at once.
                                    if (baseResponse != null && !baseResponse!!.hasPage()) {
                                        groundAdapter!!.loadMoreEnd(true)
                                    }
                                } else {
                                    // Later pages are appended, then checked for the end of paging;
                                    // a nextPage of 0 marks the last page.
                                    groundAdapter!!.addData(bookGroundModel)
                                    // Clears the loading footer so a later scroll can request the
                                    // next page again.
                                    groundAdapter!!.loadMoreComplete()
                                    if (baseResponse != null && baseResponse!!.hasPage()) {
                                        if (baseResponse!!.page.nextPage == 0L) {
                                            groundAdapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }

                            } else if (baseResponse != null && baseResponse!!.hasPage()) {
                                if (baseResponse!!.page.nextPage == 0L) {
                                    Handler().postDelayed({
                                        groundAdapter?.loadMoreEnd(true)
                                    }, 1000)
                                }
                            }
                            // A touch listener is added once, on the first successful response. Clicks
                            // index both groundList and the adapter's data with the same position.
                            if (!itemClickAdded) rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
                                override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                    val groundData = groundList[position]
                                    Logger.debug("Data is:" + groundData.groundId)

                                    // Opens the detail screen only when the adapter has rows and
                                    // the position is non-negative, passing the row's groundId and
                                    // name, with 0.0 for both coordinates.
                                    if (baseQuickAdapter != null && baseQuickAdapter.data.size > 0 && position >= 0) {

                                        val intent = Intent(this@GroundListingActivityKt, BookGroundDetailActivity::class.java)
                                        intent.putExtra("groundId", (groundAdapter!!.data[position] as BookGroundModel).groundId)
                                        intent.putExtra("title", (groundAdapter!!.data[position] as BookGroundModel).name)
                                        intent.putExtra("key_eco_latitude", 0.0)
                                        intent.putExtra("key_eco_longitude", 0.0)
                                        startActivity(intent)
                                    }
                                }
                            })
                            itemClickAdded = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        dataLoaded = true
                        // After a handled response the empty view appears only when an adapter
                        // exists with no rows. A first response with an empty array never creates
                        // an adapter, so in that case the empty view is hidden.
                        if (groundAdapter != null && groundAdapter!!.data.size == 0) {
                            showEmptyView(true, getString(R.string.error_book_ground))
                        } else {
                            showEmptyView(false, "")
                        }
                        loadingMore = false
                    }
                })
    }

    /**
     * Debounces typing: each change cancels the pending timer and schedules a fresh one 1500 ms
     * ahead, so only the last pause in typing triggers a search.
     */
    private fun setupSearchListener() {
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            private val delay: Long = 1500 // 1.5 seconds after user stops typing
            private var timer: Timer = Timer()

            override fun afterTextChanged(s: Editable) {

                timer.cancel()
                timer = Timer()
                searchTimer = timer

                // For text longer than two characters the spinner replaces the list at once,
                // before the delayed search runs.
                if (s.toString().length > 2) {
                    progressBar.visibility = View.VISIBLE
                    rvMatches.visibility = View.GONE
                } else {
                    rvMatches.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }

                timer.schedule(
                        object : TimerTask() {
                            override fun run() {
                                // TimerTask runs on a background thread, so the view and adapter
                                // work is moved to the UI thread.
                                runOnUiThread {
                                    // The search fires only for three or more characters, the
                                    // same length at which the spinner above shows.
                                    if (s.toString().length > 2) {
                                        searchText = edt_tool_search.text.toString()
                                        // Dropping the adapter and clearing dataLoaded makes
                                        // searchGrounds build a fresh list and show its progress
                                        // bar.
                                        groundAdapter?.notifyDataSetChanged()
                                        loadingMore = false
                                        dataLoaded = false
                                        groundAdapter = null
                                        searchGrounds(null, null)
                                    }
                                }
                            }
                        },
                        delay
                )
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // When the field becomes empty, the adapter is dropped and the plain list reloads from
            // its first page. The timer scheduled in afterTextChanged still fires, but its length
            // check fails, so no search follows.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.debug("OnTextChanged --> " + s.toString().length)
                if (AppUtils.isEmptyString(s.toString())) {
                    groundAdapter = null
                    if (AppUtils.isEmptyString(s.toString())) {
                        fetchAwardList(null, null)
                    }
                }
            }
        })
    }

    /**
     * Searches by the current text of the field. The progress bar shows only when nothing has
     * loaded yet. Clearing dataLoaded then makes onLoadMoreRequested ignore calls until this
     * response arrives.
     */
    private fun searchGrounds(page: Long?, datetime: Long?) {

        if (!dataLoaded) {
            progressBar.visibility = View.VISIBLE
        }
        dataLoaded = false
        ApiClient.enqueue("get-association-grounds",
                NorviRex.apiService.getAssociationGroundsByName(AppUtils.getAccessToken(this),
                        NorviRex.getApp().accessToken2, ApiConstants.ASSOCIATION_ID, edt_tool_search.text.toString(), page, datetime),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        progressBar.visibility = View.GONE
                        rvMatches.visibility = View.VISIBLE

                        // On error the flag is set so paging can resume, and the list is hidden
                        // behind the message.
                        if (error != null) {
                            dataLoaded = true
                            Logger.error("searchGroundListing Error:" + error)
                            DialogUtils.showMessage(this@GroundListingActivityKt, error.message)
                            rvMatches.visibility = View.GONE
                            return
                        }
                        baseResponse = response
                        try {
                            val data = JSONArray(response!!.data.toString())
                            Logger.debug("searchGround:$data")
                            val bookGroundModel = ArrayList<BookGroundModel>()
                            for (i in 0 until data.length()) {
                                val groundJson = data.getJSONObject(i)
                                val book = BookGroundModel(groundJson, true)
                                bookGroundModel.add(book)
                            }
                            if (groundAdapter == null) {
                                groundList.addAll(bookGroundModel)
                                rvMatches.layoutManager = LinearLayoutManager(this@GroundListingActivityKt, RecyclerView.VERTICAL, false)
                                // A first search page builds a new adapter over this page's own
                                // list.
                                groundAdapter = GroundListingAdapterKt(this@GroundListingActivityKt, R.layout.raw_book_ground, bookGroundModel)
                                rvMatches!!.adapter = groundAdapter

                                if (groundAdapter != null) {
                                    groundAdapter!!.setOnLoadMoreListener(this@GroundListingActivityKt, rvMatches)
                                }

                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    if (groundAdapter != null)
                                        groundAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                if (groundAdapter != null)
                                    groundAdapter!!.addData(bookGroundModel)
                                if (groundAdapter != null)
                                    groundAdapter!!.loadMoreComplete()
                                // Later search pages end load-more only when the response carries
                                // no paging info.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    if (groundAdapter != null)
                                        groundAdapter!!.loadMoreEnd(true)
                                }
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                            DialogUtils.showMessage(this@GroundListingActivityKt, getString(R.string.search_error))
                        }
                        // Both flags are reset after any non-error response, including one that
                        // failed to parse.
                        loadingMore = false
                        dataLoaded = true
                    }
                })
    }

    /**
     * Called by the adapter at the list's end. A next page is requested only when the previous
     * response was handled, carries paging info and has a next page. For example, with nextPage 3
     * and search text "ab", length 2 picks fetchAwardList(3, datetime); text "abc" would pick
     * searchGrounds instead.
     */
    override fun onLoadMoreRequested() {

        if (!loadingMore && dataLoaded) {
            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                if (edt_tool_search.text.toString().length <= 2)
                    fetchAwardList(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
                else
                    searchGrounds(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
                return
            }
        }
        // Otherwise load-more is ended after 1500 ms, but only if a response has been handled by
        // then.
        Handler().postDelayed({
            if (dataLoaded)
                groundAdapter?.loadMoreEnd(true)
        }, 1500)
    }

    /**
     * Cancels a pending debounced search so it cannot run after the activity is gone.
     */
    override fun onDestroy() {
        searchTimer?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // Handle item selection
        when (item!!.itemId) {
            // The up arrow goes back through AppUtils, and the item is still passed on to the
            // superclass.
            android.R.id.home -> {

                AppUtils.goBack(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
