/*
 * Shows a paged list of recent matches for one player (batting or bowling current form) or one
 * team, fetched from the API and filtered by the ids the user has checked on a separate filter
 * screen. initViews reads the type, content id and filter lists from the intent. syncFilterIds
 * turns the checked filters into comma-joined id strings and a badge count, and then one of the
 * two loaders makes the first request. Each response is parsed with Gson into the list that backs
 * the adapter. Later pages come from onLoadMoreRequested, which uses the page data in baseResponse
 * and the isLoading/isLoaded flags that every loader sets and clears. The filter menu item fetches
 * the filter options when none are held yet and opens the filter screen; onActivityResult reads
 * the returned selections, recomputes the ids and reloads the list from the first page.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.InsightType
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.list_activity.*
import org.json.JSONArray
import org.json.JSONException

/**
 * Serves as the adapter's load-more listener and as the tooltip listener, so the same instance is
 * registered with both.
 */
class CurrentFormViewAllActivity : BaseActivity(),
        BaseQuickAdapter.RequestLoadMoreListener, ToolTipHelper.ToolTipListener {
    /**
     * Request code for the filter screen; onActivityResult handles only results that carry this
     * code.
     */
    private val filterRequestCode = 501
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    /**
     * Badge count of checked filters. joinCheckedIds, getBallTypeFilterNames and
     * parseFilterResponse only ever add to it; onActivityResult is the one place that resets it to
     * zero, just before the returned selections are counted again.
     */
    private var filterCount = 0
    /**
     * Filter rows built by parseFilterResponse. For player insights, a non-empty list means the
     * options were already fetched, so the menu opens the filter screen without another request.
     */
    private val filterData = arrayListOf<FilterPlayerProfile>()
    /**
     * Only one of the two adapters is used, depending on insightsType. Each is created on the
     * first successful response. Whether it is null decides if a later response builds a new
     * adapter or updates the existing one.
     */
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var teamMatchesAdapter: TeamLastMatchesAdapter? = null
    /**
     * Last successful response. Its page supplies nextPage and datetime, which onLoadMoreRequested
     * sends as the offset and datetime of the next request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * isLoading is true while a request is in flight. isLoaded is false from the start of a
     * request until its callback runs. Together they keep onLoadMoreRequested from issuing
     * overlapping requests.
     */
    private var isLoading = false
    private var isLoaded = false
    /**
     * Set in onStop when a request was still in flight, so that onResume can reissue the request
     * that onStop cancelled.
     */
    private var reloadOnStart = false
    /**
     * Taken from the "Conntent Id" extra, with -1 when the extra is absent. It is sent as the id
     * in every list and filter request.
     */
    private var contentId = 0
    /**
     * Tooltip anchor, kept only when it is a SquaredImageView, so that the tooltip callbacks can
     * swap its icon and then drop it.
     */
    private var helpIcon: SquaredImageView? = null
    private var typeface: Typeface? = null
    /**
     * Decides the endpoint, header layout, adapter and filter lists. initViews replaces the
     * default with the "extra_type" extra.
     */
    var insightsType: InsightType? = InsightType.BATTING_INSIGHTS
    private var matchInningFilters = arrayListOf<FilterModel>()
    /**
     * Nullable because it takes the value of getParcelableArrayListExtra directly.
     */
    private var ballTypeFilters: ArrayList<FilterModel>? = arrayListOf()
    private var teamFilters = arrayListOf<FilterModel>()
    var tournamentFilters = arrayListOf<FilterModel>()
    private var oversFilters = arrayListOf<FilterModel>()
    var yearFilters = arrayListOf<FilterModel>()
    /**
     * Passed to the filter screen unchanged under "filterMap".
     */
    private val filterMap = HashMap<Int, String>()
    /**
     * Compared case-insensitively with each row's association fields in parseFilterResponse. While
     * both are null, every row is kept.
     */
    private var associationYearId: String? = null
    private var associationId: String? = null
    /**
     * Backing lists handed to the adapters. A refresh clears and refills them; the next page is
     * appended through the adapter instead.
     */
    private val lastMatches = arrayListOf<LastMatch>()
    private val teamLastMatches = arrayListOf<TeamLastMatches>()

    /**
     * Comma-joined checked values written by syncFilterIds, or null when nothing is checked. The
     * loaders send them as request parameters, so they must be in sync before a load starts.
     */
    private var tournamentIds: String? = null
    private var teamIds: String? = null
    private var matchInningIds: String? = null
    private var ballTypeIds: String? = null
    private var oversIds: String? = null
    private var yearIds: String? = null

    /**
     * Requests the next page only when no request is in flight, the last one has finished, and
     * baseResponse reports a page with a next page. If the last load finished but no next page
     * exists, the footer is marked as ended. If a request is still in flight, nothing happens and
     * the footer keeps loading.
     */
    override fun onLoadMoreRequested() {
        Logger.debug("onLoadMoreRequested")
        if (insightsType!! == InsightType.TEAM_INSIGHTS) {
            if (!isLoading && isLoaded) {
                if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                    val page = baseResponse!!.page
                    // The return skips the loadMoreEnd below, so the footer stays in its loading
                    // state until the response arrives.
                    loadTeamInsights(page.nextPage, page.datetime, false)
                    return
                }
            }

            // When isLoaded is false a request is pending, so the footer is left alone rather than
            // being marked as ended.
            if (isLoaded) {
                teamMatchesAdapter?.loadMoreEnd(true)
            }
        }else {
            if (!isLoading && isLoaded) {
                if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                    val page = baseResponse!!.page
                    loadBattingInsights(page.nextPage, page.datetime, false)
                    return
                }
            }

            if (isLoaded) {
                lastMatchesAdapter?.loadMoreEnd(true)
            }
        }
    }

    /**
     * The layout has to be set before initViews touches rvList and starts the first load. The item
     * listener is attached afterwards to that same list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
        setupItemClickListener()
    }

    /**
     * Hides search and shows the filter item with its count badge. It runs again after each
     * invalidateOptionsMenu, which rebinds the badge and applies the current filterCount.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = false
        filterMenuItem = menu.findItem(R.id.action_filter)
        filterMenuItem?.isVisible = true

        val menuItem = menu.findItem(R.id.action_filter)
        val actionView = menuItem.actionView
        // The badge view must be bound before updateFilterCount, which does nothing while
        // filterCountView is null.
        filterCountView = actionView.findViewById<TextView>(R.id.txtCount)
        updateFilterCount(filterCount)
        // The filter item uses a custom action view, so taps are handled by this listener rather
        // than by onOptionsItemSelected.
        actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (insightsType!! == InsightType.TEAM_INSIGHTS) {
                    // Team mode fetches the options only when both tournament and year lists are
                    // empty. Otherwise it reopens the screen with the current selections.
                    if (tournamentFilters.size <= 0 && yearFilters.size <= 0) {
                        loadPlayerFilters()
                    } else {
                        openFilterScreen() //display without update
                    }
                }else {
                    if (filterData.size > 0) {
                        openFilterScreen() //display without update
                    } else {
                        //load
                        loadPlayerFilters()
                    }
                }

            }
        })
        return true
    }
    /**
     * Remembers whether a load was in flight, then cancels by the tag that both loaders share.
     */
    override fun onStop() {
        reloadOnStart = isLoading
        ApiClient.cancelRequest("getBattingInsightsAllCurrentForm")
        super.onStop()
    }
    /**
     * Reloads from the first page. isRefresh is true when an adapter already exists, so the list
     * is replaced instead of appended to.
     */
    override fun onResume() {
        super.onResume()
        if (reloadOnStart) {
            if (insightsType == InsightType.TEAM_INSIGHTS)
                loadTeamInsights(null, null, teamMatchesAdapter != null)
            else
                loadBattingInsights(null, null, lastMatchesAdapter != null)
        }
    }
    /**
     * The home (up) button behaves like the back button. The item is then still passed to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId

        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Bowling insights and any other non-batting type get the bowling header.
     */
    private fun createBattingHeaderView(): View {
        val inflater = LayoutInflater.from(this)
        return inflater.inflate(if (insightsType!! == InsightType.BATTING_INSIGHTS) R.layout.raw_batting_current_form_header else R.layout.raw_bowling_current_form_header, null)
    }
    private fun createTeamHeaderView(): View {
        val inflater = LayoutInflater.from(this)
        return inflater.inflate(R.layout.raw_team_current_form_header, null)
    }
    /**
     * Reads the title, content id and type from the intent. It then loads the filter lists for
     * that type and starts the first request.
     */
    fun initViews() {
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.setPadding(0, 0, 0, 0)

        if (intent != null) {
            if (intent.hasExtra("activity_title")) {
                title = intent.extras!!.getString("activity_title", "")
            }
            contentId = intent.extras!!.getInt("Conntent Id", -1)
            // The type comes in as a serialized extra. A missing or different type leaves no
            // branch below to run, so no request is made.
            insightsType = intent.extras!!.get("extra_type") as InsightType?
        }

        when (insightsType) {
            InsightType.BATTING_INSIGHTS ->{
                // Batting and bowling read all six filter lists. The team branch reads only
                // tournaments, so its other lists stay empty.
                tournamentFilters = intent.getParcelableArrayListExtra("tournaments")
                teamFilters = intent.getParcelableArrayListExtra("teams")
                oversFilters = intent.getParcelableArrayListExtra("overs")
                ballTypeFilters = intent.getParcelableArrayListExtra("ball_type")
                matchInningFilters = intent.getParcelableArrayListExtra("match_inning")
                yearFilters = intent.getParcelableArrayListExtra("year")
                // Must run before the load, because the loaders read the id strings that this call
                // computes.
                syncFilterIds()
                loadBattingInsights(null, null, false)

            }
            InsightType.BOWLING_INSIGHTS ->{
                tournamentFilters = intent.getParcelableArrayListExtra("tournaments")
                teamFilters = intent.getParcelableArrayListExtra("teams")
                oversFilters = intent.getParcelableArrayListExtra("overs")
                ballTypeFilters = intent.getParcelableArrayListExtra("ball_type")
                matchInningFilters = intent.getParcelableArrayListExtra("match_inning")
                yearFilters = intent.getParcelableArrayListExtra("year")
                syncFilterIds()
                // Bowling also goes through loadBattingInsights, which picks the bowling endpoint
                // from insightsType.
                loadBattingInsights(null, null, false)

            }
            InsightType.TEAM_INSIGHTS ->{
                tournamentFilters = intent.getParcelableArrayListExtra("tournaments")
                syncFilterIds()
                loadTeamInsights(null, null, false)

            }
            else -> {}
        }

    }

    /**
     * Joins the names, not the ids, of checked ball types, and adds one to filterCount for each of
     * them. For example, checked X and Y give "X,Y" and add 2; nothing checked returns null.
     */
    fun getBallTypeFilterNames(): String? {
        var name: String? = null
        if (ballTypeFilters != null && ballTypeFilters!!.size > 0) {
            for (i in ballTypeFilters!!.indices) {
                val innings = ballTypeFilters!![i]
                if (innings.isCheck) {
                    filterCount++
                    name = if (AppUtils.isEmptyString(name)) innings.name else name + "," + innings.name
                }
            }
        }
        return name
    }

    /**
     * A null offset and datetime request the first page. isRefresh true means the result replaces
     * the current list; false means it is appended as the next page.
     */
    fun loadBattingInsights(offset: Long?, datetime: Long?, isRefresh: Boolean) {
        // The spinner appears only while nothing has finished loading. That covers the first load,
        // and a reload after onStop cancelled a request before its callback ran.
        if (!isLoaded)
            progressBar.visibility = View.VISIBLE
        isLoaded = false
        isLoading = true
        reloadOnStart = false
        // Batting and bowling endpoints take the same parameters, including the same trailing
        // constant; only the endpoint differs.
        val call =
            if (insightsType!! == InsightType.BATTING_INSIGHTS)
                NorviRex.apiService.getPlayerBattingCurrentForm(
                    AppUtils.getAccessToken(
                        this
                    ),NorviRex.getApp().accessToken2, contentId, teamIds, tournamentIds, ballTypeIds,
                    matchInningIds, oversIds,  yearIds, offset, datetime, 18) else
                NorviRex.apiService.getPlayerBowlingCurrentForm(
                    AppUtils.getAccessToken(
                        this
                    ),NorviRex.getApp().accessToken2, contentId, teamIds, tournamentIds, ballTypeIds,
                    matchInningIds, oversIds,  yearIds, offset, datetime, 18)
        // The tag is what onStop cancels. loadTeamInsights uses the same tag.
        ApiClient.enqueue(
            "getBattingInsightsAllCurrentForm",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    // The flags are cleared first so that load-more can be retried. A refresh
                    // error empties the list behind the empty state. A paging error fails the
                    // footer. An error before any adapter exists shows the empty state.
                    if (error != null) {
                        isLoaded = true
                        isLoading = false
                        if (isRefresh) {
                            setEmptyState(
                                true,
                                error.message
                            )

                            lastMatches.clear()
                            lastMatchesAdapter?.notifyDataSetChanged()
                        } else if (lastMatchesAdapter != null) {
                            lastMatchesAdapter!!.loadMoreFail()
                        } else {
                            setEmptyState(true, error.message)
                        }
                        if (lastMatches.size > 0)
                            return

                    } else {
                        // Saved before parsing, so onLoadMoreRequested sees the new page data even
                        // if parsing below throws.
                        baseResponse = response
                        Logger.debug("getBattingInsightsAllCurrentForm JSON $response")
                        try {
                            // Any successful response hides the empty state, even one whose array
                            // is empty.
                            setEmptyState(false, "")
                            val data = response!!.jsonArray
                            val lastMatchesList =
                                arrayListOf<LastMatch>()
                            val gson = Gson()

                            // A null or empty array gives an empty page, which still creates or
                            // updates the adapter.
                            if (data != null && data.length() > 0) {
                                for (i in 0 until data.length()) {
                                    val lastMatch = gson.fromJson<LastMatch>(
                                        data.getJSONObject(i).toString(),
                                        LastMatch::class.java
                                    )
                                    lastMatchesList.add(lastMatch)

                                }
                            }
                            // The first success builds the adapter over lastMatches. Batting uses
                            // raw_last_matches with false; bowling uses raw_last_matches_bowler
                            // with true.
                            if (lastMatchesAdapter == null) {
                                lastMatches.clear()
                                lastMatches.addAll(
                                    lastMatchesList
                                )
                                lastMatchesAdapter =
                                    if (insightsType!! == InsightType.BATTING_INSIGHTS) LastMatchesAdapter(
                                        this@CurrentFormViewAllActivity,
                                        R.layout.raw_last_matches,
                                        lastMatches, false
                                    ) else LastMatchesAdapter(
                                        this@CurrentFormViewAllActivity,
                                        R.layout.raw_last_matches_bowler,
                                        lastMatches, true
                                    )
                                lastMatchesAdapter!!.addHeaderView(createBattingHeaderView())
                                lastMatchesAdapter!!.startAtZero =true
                                // Load-more is enabled and its listener bound to rvList only after
                                // the adapter is set on the list.
                                lastMatchesAdapter!!.setEnableLoadMore(true)
                                rvList.adapter = lastMatchesAdapter
                                lastMatchesAdapter!!.setOnLoadMoreListener(
                                    this@CurrentFormViewAllActivity,
                                    rvList
                                )
                                // A response with no page data ends paging at once, so no
                                // follow-up request is made.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    lastMatchesAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh clears both the adapter data and the backing list,
                                // refills from this response, and re-enables load-more, which an
                                // earlier loadMoreEnd may have switched off.
                                if (isRefresh) {
                                    lastMatchesAdapter!!.data.clear()
                                    lastMatches.clear()
                                    lastMatches.addAll(
                                        lastMatchesList
                                    )
                                    lastMatchesAdapter!!.setNewData(lastMatches)
                                    lastMatchesAdapter!!.setEnableLoadMore(true)
                                } else {
                                    // Appends the page and hides the loading footer.
                                    lastMatchesAdapter!!.addData(lastMatchesList)
                                    lastMatchesAdapter!!.loadMoreComplete()
                                }
                                // nextPage equal to 0 marks the last page. For example, a page
                                // that reports nextPage 0 after appending its rows ends load-more.
                                if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                    lastMatchesAdapter!!.loadMoreEnd(true)
                                }
                            }
                            // The flags are cleared only after the data is in place. If parsing
                            // throws, the catch blocks clear them and mark the footer as failed.
                            isLoaded = true
                            isLoading = false

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            isLoaded = true
                            isLoading = false
                            lastMatchesAdapter?.loadMoreFail()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isLoaded = true
                            isLoading = false
                            lastMatchesAdapter?.loadMoreFail()
                        }
                    }
                }
            })
    }


    /**
     * Follows the same flow as loadBattingInsights. It calls the team endpoint with only
     * tournament and year ids, parses TeamLastMatches, and drives teamMatchesAdapter and
     * teamLastMatches.
     */
    fun loadTeamInsights(offset: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!isLoaded)
            progressBar.visibility = View.VISIBLE
        isLoaded = false
        isLoading = true
        reloadOnStart = false
        ApiClient.enqueue(
            "getBattingInsightsAllCurrentForm",
            NorviRex.apiService.getTeamCurrentForm(
                AppUtils.getAccessToken(
                    this
                ),NorviRex.getApp().accessToken2, contentId, tournamentIds, yearIds,  offset, datetime, 18),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    // Error handling mirrors the batting loader: a refresh error clears the list,
                    // a paging error fails the footer, and a first-load error shows the empty
                    // state.
                    if (error != null) {
                        isLoaded = true
                        isLoading = false
                        if (isRefresh) {
                            setEmptyState(
                                true,
                                error.message
                            )

                            // On a refresh error this clears teamLastMatches and its adapter.
                            teamLastMatches.clear()
                            teamMatchesAdapter?.notifyDataSetChanged()
                        } else if (teamMatchesAdapter != null) {
                            teamMatchesAdapter!!.loadMoreFail()
                        } else {
                            setEmptyState(true, error.message)
                        }
                        if (teamLastMatches.size > 0)
                            return

                    } else {
                        baseResponse = response
                        Logger.debug("getBattingInsightsAllCurrentForm JSON $response")
                        try {
                            setEmptyState(false, "")
                            val data = response!!.jsonArray
                            val lastMatchesList =
                                    arrayListOf<TeamLastMatches>()
                            val gson = Gson()

                            if (data != null && data.length() > 0) {
                                for (i in 0 until data.length()) {
                                    val lastMatch = gson.fromJson<TeamLastMatches>(
                                            data.getJSONObject(i).toString(),
                                            TeamLastMatches::class.java
                                    )
                                    lastMatchesList.add(lastMatch)

                                }
                            }
                            if (teamMatchesAdapter == null) {
                                teamLastMatches.clear()
                                teamLastMatches.addAll(
                                        lastMatchesList
                                )
                                // The team adapter receives the content id as a string and uses
                                // the raw_last_matches row layout.
                                teamMatchesAdapter = TeamLastMatchesAdapter(contentId.toString(), R.layout.raw_last_matches, teamLastMatches)
                                teamMatchesAdapter!!.startFromZero =true
                                teamMatchesAdapter!!.addHeaderView(createTeamHeaderView())
                                teamMatchesAdapter!!.setEnableLoadMore(true)
                                rvList.adapter = teamMatchesAdapter
                                teamMatchesAdapter!!.setOnLoadMoreListener(
                                        this@CurrentFormViewAllActivity,
                                        rvList
                                )
                                // No page data ends paging immediately, as in the batting loader.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    teamMatchesAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh replaces the list and re-enables load-more. A next
                                // page is appended and the footer completed.
                                if (isRefresh) {
                                    teamMatchesAdapter!!.data.clear()
                                    teamLastMatches.clear()
                                    teamLastMatches.addAll(
                                            lastMatchesList
                                    )
                                    teamMatchesAdapter!!.setNewData(teamLastMatches)
                                    teamMatchesAdapter!!.setEnableLoadMore(true)
                                } else {
                                    teamMatchesAdapter!!.addData(lastMatchesList)
                                    teamMatchesAdapter!!.loadMoreComplete()
                                }
                                // nextPage equal to 0 marks the last team page.
                                if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                    teamMatchesAdapter!!.loadMoreEnd(true)
                                }
                            }
                            // The flags are cleared only after the data is in place. A parse
                            // failure clears them in the catch blocks instead.
                            isLoaded = true
                            isLoading = false

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            isLoaded = true
                            isLoading = false
                            teamMatchesAdapter?.loadMoreFail()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isLoaded = true
                            isLoading = false
                            teamMatchesAdapter?.loadMoreFail()
                        }
                    }
                }
            })
    }

    /**
     * Switches between the data container and the empty view. When shown, the empty view has a
     * fixed image and title, the given message as detail, and no action button.
     */
    private fun setEmptyState(isVisible: Boolean, message: String) {
        if (!isVisible) {
            viewEmpty.visibility = View.GONE
            lnrViewData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            lnrViewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.insights_filter_blankstate)
            btnAction.visibility = View.GONE
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = message
        }
    }

    /**
     * Only delegates to the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Only an OK result for the filter request that carries data is handled. All six lists are
     * read back whatever the type, the ids and badge are recomputed, and the list reloads from the
     * first page as a refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == RESULT_OK -> {
                when (requestCode) {
                    filterRequestCode -> {
                        data?.let {
                            // Reset here because the counting helpers called by syncFilterIds only
                            // add. Without it, the badge would include the previous selection too.
                            filterCount = 0
                            tournamentFilters =
                                data.getParcelableArrayListExtra("tournaments")
                            teamFilters = data.getParcelableArrayListExtra("teams")
                            oversFilters = data.getParcelableArrayListExtra("overs")
                            ballTypeFilters = data.getParcelableArrayListExtra("ball_type")
                            matchInningFilters = data.getParcelableArrayListExtra("match_inning")
                            yearFilters = data.getParcelableArrayListExtra("year")

                            syncFilterIds()
                            // Rebuilds the menu, so onCreateOptionsMenu rebinds the badge view and
                            // reapplies filterCount.
                            invalidateOptionsMenu()

                            when (insightsType) {
                                InsightType.BATTING_INSIGHTS ->{
                                    loadBattingInsights(null, null, true)
                                }
                                InsightType.BOWLING_INSIGHTS ->{
                                    loadBattingInsights(null, null, true)
                                }
                                InsightType.TEAM_INSIGHTS ->{
                                    loadTeamInsights(null, null, true)
                                }
                                else -> {}

                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Fetches the filter options from the team or the player endpoint while a progress dialog is
     * shown. Team responses go to loadTeamFilters; player responses go to parseFilterResponse.
     * Both of those end by opening the filter screen.
     */
    fun loadPlayerFilters() {
        val dialog = AppUtils.showProgressDialog(
            this,
            true
        )

        val call  = if (insightsType!! == InsightType.TEAM_INSIGHTS) {
            NorviRex.apiService.getTeamFilterNew(
                AppUtils.getAccessToken(
                    this
                ),NorviRex.getApp().accessToken2, contentId
            )
        } else {
            NorviRex.apiService.getPlayerFilterInsights(
                AppUtils.getAccessToken(
                    this
                ),NorviRex.getApp().accessToken2, contentId
            )
        }
        ApiClient.enqueue(
            "get-player-filter-insights",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is dismissed before the outcome is examined, so it closes on
                    // success and on error alike.
                    AppUtils.dismissDialog(
                        dialog
                    )
                    if (error == null) {
                        try {
                            if (insightsType!! == InsightType.TEAM_INSIGHTS) {
                                loadTeamFilters(response!!)
                                // Returns so the player parsing below does not run for team
                                // responses.
                                return
                            }
                            Logger.debug("get-player-filter-insights " + response?.data)
                            val data = response?.jsonArray
                            parseFilterResponse(data)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else {
                        // On error, a dialog shows the message and the filter screen stays closed.
                        Logger.debug("err $error")
                        DialogUtils.showError(
                            this@CurrentFormViewAllActivity,
                            error.message
                        )
                    }
                }
            })
    }
    /**
     * Rebuilds the tournament and year lists from the response object with nothing checked, which
     * drops any earlier selection. It opens the filter screen only when the object is present.
     */
    private fun loadTeamFilters(response: BaseResponse) {
        try {
            val jsonObject = response.jsonObject
            Logger.debug("getTeamFilter response: " + jsonObject)
            tournamentFilters.clear()
            yearFilters.clear()
            if (jsonObject != null) {
                val jsonArrayFilter = jsonObject.optJSONArray("tournaments")
                if (jsonArrayFilter != null) {
                    for (i in 0 until jsonArrayFilter.length()) {
                        val innings = FilterModel()
                        innings.id = jsonArrayFilter.optJSONObject(i).optString("tournament_id")
                        innings.name = jsonArrayFilter.optJSONObject(i).optString("tournament_name")
                        innings.isCheck = false
                        tournamentFilters.add(innings)
                    }
                }

                val years = jsonObject.optJSONArray("years")
                if (years != null) {
                    for (j in 0 until years.length()) {
                        val innings = FilterModel()
                        // Years arrive as plain values, so the same string serves as both id and
                        // name.
                        innings.id = years.optString(j)
                        innings.name = years.optString(j)
                        innings.isCheck = false
                        yearFilters.add(innings)
                    }
                }
                openFilterScreen()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds filterData from the rows. While both stored association fields are null, every row
     * is kept. Otherwise only rows whose association id and year id match are kept, and each of
     * those adds its tournament id to tournamentIds and counts it once.
     */
    private fun parseFilterResponse(data: JSONArray?) {
        filterData.clear()
        if (data != null) {
            for (i in 0 until data.length()) {
                val associationId = data.getJSONObject(i).optString("association_id")
                val associationYearId = data.getJSONObject(i).optString("association_year_id")

                if ((this.associationYearId == null && this.associationId == null)
                    || (associationId == null && associationYearId == null)
                ) {
                    val filterPlayerProfile = FilterPlayerProfile(data.getJSONObject(i))
                    filterData.add(filterPlayerProfile)
                } else {
                    if (associationId.equals(this.associationId, ignoreCase = true)) {
                        if (associationYearId.equals(this.associationYearId, ignoreCase = true)) {
                            val filterPlayerProfile = FilterPlayerProfile(data.getJSONObject(i))
                            // An empty tournamentIds takes the first id. A later id is appended
                            // after a comma only when the string does not already contain it.
                            if (AppUtils.isEmptyString(tournamentIds)) {
                                filterCount++
                                tournamentIds = filterPlayerProfile.tournamentId
                            } else if (!tournamentIds!!.contains(filterPlayerProfile.tournamentId)) {
                                filterCount++
                                tournamentIds += "," + filterPlayerProfile.tournamentId
                            }

                            filterData.add(filterPlayerProfile)
                        }
                    }
                }
            }

            // Runs only while filterCount is zero or less. It builds tournamentFilters from the
            // kept rows that have a non-empty tournament id.
            if (filterCount <= 0 && "1".equals("1", ignoreCase = true)) {
                tournamentFilters = ArrayList()

                //load filter all tournament
                for (i in filterData.indices) {
                    val filterPlayerProfile = filterData[i]
                    if (!AppUtils.isEmptyString(filterPlayerProfile.tournamentId)) {
                        val innings = FilterModel()
                        // A row is checked only when its id equals the whole tournamentIds string,
                        // which happens when that string holds exactly one id.
                        if ("1".equals("1", ignoreCase = true) && filterPlayerProfile.tournamentId.equals(tournamentIds, ignoreCase = true)) {
                            innings.isCheck = true
                        } else {
                            innings.isCheck = false
                        }
                        innings.id = filterPlayerProfile.tournamentId
                        innings.name = filterPlayerProfile.tournamentName
                        tournamentFilters.add(innings)

                    }
                }

                //remove duplicate
                val unique: MutableMap<Int, FilterModel> = LinkedHashMap()
                // The ids are parsed as Int keys. A later duplicate replaces the earlier value but
                // keeps the first position; for example, ids 5, 7, 5 give two entries in the order
                // 5, 7.
                tournamentFilters.forEach { p ->
                    unique[p.id.toInt()] = p
                }
                tournamentFilters.clear()
                tournamentFilters.addAll(unique.values)

                // Counts the checked tournaments that remain after de-duplication, so the badge
                // reflects them.
                for (i in tournamentFilters.indices) {
                    val innings = tournamentFilters[i]
                    if (innings.isCheck) {
                        filterCount++
                    }
                }
            }
        }

        // Redraws the badge, then opens the screen with the rebuilt lists.
        invalidateOptionsMenu()
        openFilterScreen()

    }


    /**
     * Packs the current selections and filter rows into the intent for the filter screen. playerId
     * is 0 in team mode and the content id otherwise. The screen's result comes back to
     * onActivityResult under filterRequestCode, with the same list keys.
     */
    fun openFilterScreen() {
        val intent =
            Intent(this@CurrentFormViewAllActivity, FilterPlayerProfileActivity::class.java)
        intent.putExtra("filterMap", filterMap)
        intent.putExtra("playerId",if (insightsType!! == InsightType.TEAM_INSIGHTS) 0 else contentId)
        intent.putExtra("title", "Stats")
        intent.putExtra("tournaments", tournamentFilters)
        intent.putExtra("overs", oversFilters)
        intent.putExtra("teams", teamFilters)
        intent.putExtra("ball_type", ballTypeFilters)
        intent.putExtra("match_inning", matchInningFilters)
        intent.putExtra("year", yearFilters)

        intent.putParcelableArrayListExtra("filter_data", filterData)

        startActivityForResult(
            intent,
            filterRequestCode
        )
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

    }

    /**
     * Does nothing until the menu has bound the badge view. It posts to the UI thread, hides the
     * badge for 0 and shows the number otherwise.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    if (count == 0) {
                        filterCountView?.visibility = View.GONE
                    } else {
                        filterCountView?.visibility = View.VISIBLE
                        filterCountView?.text = Integer.toString(count)
                    }
                }
            })
        }

    }

    /**
     * Joins the ids of checked models with commas and adds one to filterCount for each of them.
     * For example, ids 3 (checked), 4 (unchecked) and 9 (checked) give "3,9" and add 2. A null or
     * empty list, or one with nothing checked, returns null.
     */
    fun joinCheckedIds(filters: ArrayList<FilterModel>?): String? {
        var joined: String? = null
        if (filters != null && filters.size > 0) {
            for (model in filters) {
                if (model.isCheck) {
                    filterCount++
                    joined = if (AppUtils.isEmptyString(joined)) model.id else "$joined,${model.id}"
                }
            }
        }
        return joined
    }

    /**
     * Recomputes every id string from the current lists and pushes the count to the badge. Because
     * filterCount only grows here, callers that recount must reset it first, as onActivityResult
     * does.
     */
    fun syncFilterIds() {
        tournamentIds = joinCheckedIds(tournamentFilters)
        teamIds = joinCheckedIds(teamFilters)
        ballTypeIds = getBallTypeFilterNames()
        matchInningIds = joinCheckedIds(matchInningFilters)
        oversIds = joinCheckedIds(oversFilters)
        yearIds = joinCheckedIds(yearFilters)
        if (filterCount > 0) {
            updateFilterCount(filterCount)
        } else {
            updateFilterCount(0)
        }
    }

    /**
     * Child taps on the economy or overs views show a tooltip. A row tap asks for confirmation and
     * then opens the scoreboard. In team mode lastMatchesAdapter is never created, so row taps do
     * nothing there.
     */
    fun setupItemClickListener() {
        rvList.addOnItemTouchListener(object: OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view.id == R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }else if (view.id == com.norvirex.cau.R.id.tvOvers) {
                    showToolTip(view, "Test Match", 2000)
                }
            }
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (lastMatchesAdapter != null) {
                    AppUtils.showAlertDialog(this@CurrentFormViewAllActivity,
                        getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard),
                        "", true, 3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel),
                        View.OnClickListener { v ->
                            if (v.id == com.norvirex.cau.R.id.btnAction) {
                                val intent = Intent(
                                    this@CurrentFormViewAllActivity,
                                    ScoreBoardActivity::class.java
                                )
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)
                                // The match id is read from the adapter's current data at the
                                // tapped position.
                                intent.putExtra("match_id", lastMatchesAdapter!!.data[position].matchId)
                                startActivity(intent)
                            }
                        }, false)

                }
            }
        })
    }

    /**
     * Builds a fade-in tooltip below the anchor that is dismissed on touch, with this activity as
     * its listener. A SquaredImageView anchor is remembered so the shown and dismissed callbacks
     * can swap its icon.
     */
    fun showToolTip(v: View, msg: String, delay: Long) {
        if (v is SquaredImageView) {
            helpIcon = v
        }
        val builder: ToolTipHelper.ToolTipBuilder = ToolTipHelper.ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.anchorTo(v, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.setAnimation(
            ToolTipHelper.ToolTipAnimation.FADE,
            delay
        )
        builder.setDismissOnTouch(true)
        builder.setText(msg)
        builder.setShowArrow(false)
        builder.setListener(this)
        builder.setFocusable(true)
        builder.setTypeface(typeface)
        builder.build()
        ToolTipHelper.create(
            this, builder
        ).show()
    }

    /**
     * Tooltip taps need no handling.
     */
    override fun onToolTipClicked(toolTipView: ToolTipHelper.ToolTipView) {
    }

    /**
     * Restores the gray icon on the remembered anchor and forgets it, so a later tooltip on a
     * plain view leaves it alone.
     */
    override fun onToolTipDismissed(toolTipView: ToolTipHelper.ToolTipView) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    /**
     * Switches the remembered anchor to the green icon while its tooltip is visible.
     */
    override fun onToolTipShown(toolTipView: ToolTipHelper.ToolTipView) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    /**
     * Visibility changes need no handling beyond the shown and dismissed callbacks.
     */
    override fun onToolTipStateChanged(
        toolTipView: ToolTipHelper.ToolTipView,
        isVisible: Boolean,
        delayed: Boolean
    ) {
    }
}
