/*
 * Shows the user's match insights history as a paged RecyclerView list, fetched through one of two
 * endpoints: loadMatches, or loadPastMatches, which also switches the fragment into a mode that
 * later refreshes, resumes and load-more requests follow. Each successful response is parsed into
 * MultipleMatchItem objects. The first one builds the adapter and its tap handler, and later ones
 * either replace the list (refresh) or append to it (load more). The flags isLoading and isLoaded
 * keep requests from overlapping, and lastResponse holds the paging cursor (nextPage, datetime)
 * used to ask for the next page. Both requests share one call tag, which onStop cancels.
 */
package app.insights.compare

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.boost.listener.MatchItemListener
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.NewsFeed
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException

class InsightsHistoryFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        MatchItemListener {


    /**
     * Stays null until the first successful response from either load method. While it is null, a
     * response creates it and attaches the click and load-more listeners; once it exists,
     * responses only replace or append data.
     */
    private var matchesAdapter: MyMatchesAdapter? = null
    /**
     * Created in onViewCreated, so no load may run before the view exists. Its size decides
     * whether an error replaces the list with the empty state and whether the empty state is shown
     * after a success.
     */
    private var matchList: ArrayList<MultipleMatchItem>? = null
    /**
     * Cleared when a request starts and set again when its response is handled. The progress bar
     * is shown only when a request starts while this is false, which is the case for the very
     * first load.
     */
    private var isLoaded = false
    /**
     * Set only by loadPastMatches and never cleared here, so once past-match mode is entered,
     * every refresh, resume reload and next page uses the trial-data endpoint.
     */
    private var usePastMatches = false
    /**
     * Only successful responses are stored here. After an error the old cursor stays, so the next
     * load-more asks for the same page again.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the start of a request until its response is handled. onRefresh, the delayed
     * reload in onResume and onLoadMoreRequested do nothing while it is set.
     */
    private var isLoading = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is attached here, but the adapter is attached only when the first
        // response arrives.
        rvMatches!!.layoutManager = LinearLayoutManager(activity)
        matchList = ArrayList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("My matches", "onActivityResult")
    }
    
    /**
     * Uses match when it is given and otherwise falls back to item. Types 1 and 3 go to
     * openScoreBoard, which reads the entry from the adapter at position rather than from the
     * passed object. Type 2 opens the upcoming-match screen with team ids and the tournament id.
     * Any other type, or two nulls, does nothing.
     */
    override fun onMatchItemClick(position: Int, match: NewsFeed.Match?, item: MultipleMatchItem?) {
        activity?.let { context ->
            if (match != null) {
                if (match.type == 1 || match.type == 3) {
                    openScoreBoard(position)
                } else if (match.type == 2) {
                    val intent = Intent(context, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", match.matchId)
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)
                    intent.putExtra("team_A", match.teamAId)
                    intent.putExtra("team_B", match.teamBId)
                    intent.putExtra("tournament_id", match.tournamentId)
                    startActivity(intent)
                    AppUtils.applyTransition(activity, true)
                }
            } else {
                item?.let {
                    if (it.type == 1 || it.type == 3) {
                        openScoreBoard(position)
                    } else if (it.type == 2) {
                        val intent = Intent(context, UpcomingMatchInfoActivityKt::class.java)
                        intent.putExtra("matchId", it.matchId)
                        intent.putExtra("team1", it.teamA)
                        intent.putExtra("team2", it.teamB)
                        intent.putExtra("team_A", it.teamAId)
                        intent.putExtra("team_B", it.teamBId)
                        intent.putExtra("tournament_id", it.tournamentId)
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    }
                }
            }
            Unit
        }
    }

    //show blank state
    private fun showEmptyState(show: Boolean, message: String) {
        // Makes the empty view fill its parent with zero margins and a white background, with 25
        // dp side padding on the detail text. It dereferences activity with !!, so callers must
        // run it only while the fragment is attached, as the isAdded checks in the callbacks
        // ensure.
        if (show) {
            val params: RelativeLayout.LayoutParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            tvDetail.setPadding(AppUtils.dpToPx(activity, 25), 0, AppUtils.dpToPx(activity, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = message
            tvTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            tvDetail.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            tvTitle.text = AppUtils.highlightText(activity, getString(R.string.no_insights_viewed).toUpperCase(), getString(R.string.no_insights_viewed).toUpperCase())
            ivImage.setImageResource(R.drawable.team_insights_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Pass null for nextPage and datetime to get the first page, or the cursor from lastResponse
     * to continue. isRefresh true replaces the existing rows, and false appends to them. This
     * endpoint is asked for 12 items per page.
     */
    fun loadMatches(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {

        if (!isLoaded) {
            progressBar!!.visibility = View.VISIBLE
        }
        isLoaded = false
        isLoading = true
        txt_error!!.visibility = View.GONE

        // The tag is the same one loadPastMatches uses and onStop cancels, so at most one of the
        // two calls can be targeted by that cancel.
        ApiClient.enqueue("get_match_insights_history",
                NorviRex.apiService.getMatchInsightsHistory(AppUtils.getDeviceId(activity),
                        NorviRex.getInstance().accessToken2,
                        nextPage,
                        datetime,
                        12),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The response can arrive after the fragment has been detached. Touching
                        // the synthetic views or calling getString then would fail, so the
                        // callback drops the result.
                        if (!isAdded) {
                            return
                        }
                        progressBar!!.visibility = View.GONE
                        rvMatches!!.visibility = View.VISIBLE
                        // Flags are reset before the early returns, so a later refresh or
                        // load-more can still start. When rows are already shown, they stay and
                        // only the adapter footer is told the load failed. The error text replaces
                        // the list only when nothing has been loaded.
                        if (error != null) {
                            isLoaded = true
                            isLoading = false
                            Logger.debug("get_match_insights_history " + error)
                            matchesAdapter?.loadMoreFail()
                            if (matchList!!.size > 0) {
                                return
                            }
                            txt_error.text = error.message
                            rvMatches!!.visibility = View.GONE
                            showEmptyState(true, error.message)
                            return
                        }
                        // Stored before parsing, so the paging cursor advances even if parsing
                        // then fails.
                        lastResponse = baseResponse
                        // The data must be a Gson JsonArray. It is turned into text and reparsed
                        // with org.json because the item constructor takes a JSONObject.
                        val teamMatchJsonObject = baseResponse!!.data as JsonArray

                        Logger.debug("get_match_insights_history " + baseResponse)
                        val tmpList = ArrayList<MultipleMatchItem>()
                        try {
                            // If any element is not an object, a JSONException leaves the loop.
                            // The whole page is then dropped, because tmpList has not yet been
                            // merged, but the flags below are still reset.
                            val jsonArr = JSONArray(teamMatchJsonObject.toString())
                            for (j in 0 until jsonArr.length()) {
                                val tmpdata = jsonArr.getJSONObject(j)
                                var sel = MultipleMatchItem(tmpdata)
                                tmpList.add(sel)
                            }
                            // This branch runs only on the first successful response. The click
                            // listener added here is the only one, so whichever load method ran
                            // first decides the tap behaviour for the rest of the fragment's life.
                            if (this@InsightsHistoryFragment.matchesAdapter == null) {
                                matchList!!.addAll(tmpList)
                                matchesAdapter = MyMatchesAdapter(activity, matchList, false)
                                matchesAdapter!!.setEnableLoadMore(true)
                                rvMatches!!.adapter = matchesAdapter
                                rvMatches!!.addOnItemTouchListener(object : OnItemClickListener() {
                                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                        adapter?.let { adapt ->
                                            if (adapt.data.size > 0) {
                                                // position indexes the adapter's current data, so a
                                                // tap is resolved against whatever list the last
                                                // refresh or append left there.
                                                val sel = (adapt.data as ArrayList<MultipleMatchItem>)[position]
                                                openMatch(sel)

                                            }
                                        }
                                    }
                                })
                                matchesAdapter!!.setOnLoadMoreListener(this@InsightsHistoryFragment, rvMatches)
                                // On the first page, a response with no page object ends load-more
                                // at once. For example, a response without paging shows the end
                                // footer immediately.
                                if (this@InsightsHistoryFragment.lastResponse != null) {
                                    if (!this@InsightsHistoryFragment.lastResponse?.hasPage()!!) {
                                        this@InsightsHistoryFragment.matchesAdapter!!.loadMoreEnd(true)
                                    }
                                }
                            } else {
                                // A refresh clears both lists and installs the new page, and
                                // re-enables load-more because an earlier loadMoreEnd may have
                                // turned it off. Otherwise the page is appended and the footer
                                // returns to its idle state.
                                if (isRefresh) {
                                    this@InsightsHistoryFragment.matchesAdapter!!.data.clear()
                                    matchList!!.clear()
                                    matchList!!.addAll(tmpList)
                                    this@InsightsHistoryFragment.matchesAdapter!!.setNewData(tmpList)
                                    this@InsightsHistoryFragment.matchesAdapter!!.setEnableLoadMore(true)
                                } else {
                                    this@InsightsHistoryFragment.matchesAdapter!!.addData(tmpList)
                                    this@InsightsHistoryFragment.matchesAdapter!!.loadMoreComplete()
                                }
                                // For later pages, the list is marked finished only when a page
                                // object exists and its nextPage is 0. A missing page object
                                // leaves the footer as it is.
                                if (this@InsightsHistoryFragment.lastResponse != null) {
                                    if (this@InsightsHistoryFragment.lastResponse!!.hasPage()) {
                                        if (this@InsightsHistoryFragment.lastResponse!!.page.nextPage == 0L) {
                                            this@InsightsHistoryFragment.matchesAdapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Reached after both a clean parse and a JSONException, so loading never
                        // stays locked after a malformed page.
                        isLoaded = true
                        isLoading = false
                        // The empty state follows matchList, not the response. An empty later page
                        // leaves a non-empty list visible.
                        if (matchList!!.size == 0) {
                            showEmptyState(true, getString(R.string.match_viewed_blank_state))
                        }
                        else{
                            showEmptyState(false, "")
                        }


                    }
                })
    }

    /**
     * Abandoned or walkover matches are detected by case-insensitive comparison with string
     * resources. With at least one innings for either team they open the non-live scoreboard with
     * heroes, and without innings they open the upcoming-match screen. Other matches go by type: 2
     * opens upcoming info, and every other type opens the scoreboard, marked live only for type 1.
     */
    private fun openMatch(it: MultipleMatchItem) {
        // abandoned or walkover match: show score board only if any innings exist
        if (it.matchResult.equals(getString(R.string.abandoned), true) || it.winby.equals(getString(R.string.walkover), true)) {
            if ((it.teamAInnings != null && it.teamAInnings.size > 0) || (it.teamBInnings != null && it.teamBInnings.size > 0)) {

                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("isLiveMatch", false)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                // The team that batted first is passed as team1/teamId_A with its logo. Any
                // batFirstTeamId other than teamAId, including an unset one, puts team B first.
                // For example, batFirstTeamId == teamBId sends teamB as team1.
                if (it.batFirstTeamId == it.teamAId) {
                    intent.putExtra("team1", it.teamA)
                    intent.putExtra("team2", it.teamB)
                    intent.putExtra("teamId_A", it.teamAId)
                    intent.putExtra("teamId_B", it.teamBId)
                    intent.putExtra("team_A_logo", it.teamALogo)
                    intent.putExtra("team_B_logo", it.teamBLogo)
                } else {
                    intent.putExtra("team1", it.teamB)
                    intent.putExtra("team2", it.teamA)
                    intent.putExtra("teamId_A", it.teamBId)
                    intent.putExtra("teamId_B", it.teamAId)
                    intent.putExtra("team_A_logo", it.teamBLogo)
                    intent.putExtra("team_B_logo", it.teamALogo)
                }
                intent.putExtra("groundName", it.groundName)
                intent.putExtra("match_id", it.matchId)
                startActivity(intent)
            } else {

                val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                intent.putExtra("matchId", it.matchId)
                intent.putExtra("team1", it.teamA)
                intent.putExtra("team2", it.teamB)
                intent.putExtra("team_A", it.teamAId)
                intent.putExtra("team_B", it.teamBId)
                intent.putExtra("tournament_id", it.tournamentId)
                startActivity(intent)
            }
        } else {
            if (it.type == 2) {
                val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                intent.putExtra("matchId", it.matchId)
                intent.putExtra("team1", it.teamA)
                intent.putExtra("team2", it.teamB)
                intent.putExtra("team_A", it.teamAId)
                intent.putExtra("team_B", it.teamBId)
                intent.putExtra("tournament_id", it.tournamentId)
                startActivity(intent)
            } else {
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                if (it.type == 1) {
                    intent.putExtra("isLiveMatch", true)
                    intent.putExtra("showHeroes", false)
                } else {
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                }
                intent.putExtra("fromMatch", true)
                if (it.batFirstTeamId == it.teamAId) {
                    intent.putExtra("team1", it.teamA)
                    intent.putExtra("team2", it.teamB)
                    intent.putExtra("teamId_A", it.teamAId)
                    intent.putExtra("teamId_B", it.teamBId)
                    intent.putExtra("team_A_logo", it.teamALogo)
                    intent.putExtra("team_B_logo", it.teamBLogo)
                } else {
                    intent.putExtra("team1", it.teamB)
                    intent.putExtra("team2", it.teamA)
                    intent.putExtra("teamId_A", it.teamBId)
                    intent.putExtra("teamId_B", it.teamAId)
                    intent.putExtra("team_A_logo", it.teamBLogo)
                    intent.putExtra("team_B_logo", it.teamALogo)
                }
                intent.putExtra("groundName", it.groundName)
                intent.putExtra("match_id", it.matchId)
                startActivity(intent)
            }
        }
        // Applied after whichever of the branches above started an activity.
        AppUtils.applyTransition(activity, true)
    }

    /**
     * Unlike openMatch, team A is always passed first whatever the batting order, and
     * is_match_player is sent as false. Positions past the end of the adapter data, or negative,
     * open nothing.
     */
    private fun openScoreBoard(position: Int) {
        if (position >= matchesAdapter!!.data.size) {
            return
        }
        if (matchesAdapter != null) {
            if (matchesAdapter!!.data.size > 0 && position >= 0) {
                val intent = Intent(activity, ScoreBoardActivity::class.java)

                val match = matchesAdapter!!.data[position] as MultipleMatchItem

                if (match.type == 1) {
                    intent.putExtra("isLiveMatch", true)
                    intent.putExtra("showHeroes", false)
                } else {
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                }
                intent.putExtra("fromMatch", true)
                intent.putExtra("team1", match.teamA)
                intent.putExtra("team2", match.teamB)
                intent.putExtra("teamId_A", match.teamAId)
                intent.putExtra("teamId_B", match.teamBId)
                intent.putExtra("team_A_logo", match.teamALogo)
                intent.putExtra("team_B_logo", match.teamBLogo)
                intent.putExtra("groundName", match.groundName)
                intent.putExtra("match_id", match.matchId)
                intent.putExtra("is_match_player", false)
                startActivity(intent)
            }
        }
    }


    /**
     * Does the same work as loadMatches against the trial-data endpoint, with the "MATCH" kind and
     * 10 items per page. It first sets usePastMatches, so all later reloads and paging use this
     * endpoint too.
     */
    fun loadPastMatches(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {

        this.usePastMatches = true
        if (!isLoaded) {
            progressBar!!.visibility = View.VISIBLE
        }
        isLoaded = false
        isLoading = true
        txt_error!!.visibility = View.GONE

        ApiClient.enqueue("get_match_insights_history",
                NorviRex.apiService.getTrialDataList(AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2,
                        "MATCH", nextPage, datetime, 10),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }

                        progressBar!!.visibility = View.GONE
                        rvMatches!!.visibility = View.VISIBLE

                        if (error != null) {
                            isLoaded = true
                            isLoading = false
                            Logger.debug("get_match_insights_history " + error)
                            matchesAdapter?.loadMoreFail()
                            if (matchList!!.size > 0) {
                                return
                            }
                            txt_error.text = error.message
                            rvMatches!!.visibility = View.GONE
                            showEmptyState(true, error.message)
                            return
                        }
                        lastResponse = baseResponse
                        val teamMatchJsonObject = baseResponse!!.data as JsonArray

                        Logger.debug("get_match_insights_history " + baseResponse)
                        val tmpList = ArrayList<MultipleMatchItem>()
                        try {
                            val jsonArr = JSONArray(teamMatchJsonObject.toString())
                            for (j in 0 until jsonArr.length()) {
                                val tmpdata = jsonArr.getJSONObject(j)
                                var sel = MultipleMatchItem(tmpdata)
                                tmpList.add(sel)
                            }
                            if (this@InsightsHistoryFragment.matchesAdapter == null) {
                                matchList!!.addAll(tmpList)
                                matchesAdapter = MyMatchesAdapter(activity, matchList, false)
                                matchesAdapter!!.setEnableLoadMore(true)
                                rvMatches!!.adapter = matchesAdapter
                                rvMatches!!.addOnItemTouchListener(object : OnItemClickListener() {
                                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                        adapter?.let { adapt ->
                                            if (adapt.data.size > 0) {
                                                val sel = (adapt.data as ArrayList<MultipleMatchItem>)[position]
                                                // In this mode only type 3 items lead anywhere. A
                                                // type 3 match opens the past-match insight screen,
                                                // except when it is abandoned or a walkover with no
                                                // innings, in which case it opens the upcoming-match
                                                // screen. Every other type shows a message dialog
                                                // instead.
                                                if (sel.type == 3) {
                                                    if (sel.matchResult.equals(getString(R.string.abandoned), true) || sel.winby.equals(getString(R.string.walkover), true)) {
                                                        if ((sel.teamAInnings != null && sel.teamAInnings.size > 0) || (sel.teamBInnings != null && sel.teamBInnings.size > 0)) {
                                                            // The innings check matches openMatch, but here the
                                                            // target is the insight screen rather than the
                                                            // scoreboard.
                                                            val intent = Intent(activity, PastMatchInsightActivityKT::class.java)
                                                            intent.putExtra("match_id", sel.matchId)
                                                            intent.putExtra("pro_from_tag", "InsightsHistory")
                                                            startActivity(intent)
                                                            AppUtils.applyTransition(activity, true)

                                                        } else {

                                                            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                                                            intent.putExtra("matchId", sel.matchId)
                                                            intent.putExtra("team1", sel.teamA)
                                                            intent.putExtra("team2", sel.teamB)
                                                            intent.putExtra("team_A", sel.teamAId)
                                                            intent.putExtra("team_B", sel.teamBId)
                                                            intent.putExtra("tournament_id", sel.tournamentId)
                                                            startActivity(intent)
                                                        }
                                                    } else {
                                                        val intent = Intent(activity, PastMatchInsightActivityKT::class.java)
                                                        intent.putExtra("match_id", sel.matchId)
                                                        intent.putExtra("pro_from_tag", "InsightsHistory")
                                                        startActivity(intent)
                                                        AppUtils.applyTransition(activity, true)
                                                    }
                                                } else {

                                                    // The dialog needs a live activity, so a tap after
                                                    // detachment shows nothing.
                                                    activity?.let {
                                                        DialogUtils.showMessage(it, getString(R.string.no_match_insight_for_live_match))

                                                    }
                                                }
                                            }
                                        }
                                    }

                                })
                                matchesAdapter!!.setOnLoadMoreListener(this@InsightsHistoryFragment, rvMatches)
                                if (this@InsightsHistoryFragment.lastResponse != null) {
                                    if (!this@InsightsHistoryFragment.lastResponse?.hasPage()!!) {
                                        this@InsightsHistoryFragment.matchesAdapter!!.loadMoreEnd(true)
                                    }
                                }
                            } else {
                                // The refresh and append handling, including the end-of-list
                                // checks, is the same as in loadMatches.
                                if (isRefresh) {
                                    this@InsightsHistoryFragment.matchesAdapter!!.data.clear()
                                    matchList!!.clear()
                                    matchList!!.addAll(tmpList)
                                    this@InsightsHistoryFragment.matchesAdapter!!.setNewData(tmpList)
                                    this@InsightsHistoryFragment.matchesAdapter!!.setEnableLoadMore(true)
                                } else {
                                    this@InsightsHistoryFragment.matchesAdapter!!.addData(tmpList)
                                    this@InsightsHistoryFragment.matchesAdapter!!.loadMoreComplete()
                                }
                                if (this@InsightsHistoryFragment.lastResponse != null) {
                                    if (this@InsightsHistoryFragment.lastResponse!!.hasPage()) {
                                        if (this@InsightsHistoryFragment.lastResponse!!.page.nextPage == 0L) {
                                            this@InsightsHistoryFragment.matchesAdapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Reset even after a JSONException, as in loadMatches.
                        isLoaded = true
                        isLoading = false
                        if (matchList!!.size == 0) {
                            showEmptyState(true, getString(R.string.match_viewed_blank_state))
                        }
                        else{
                            showEmptyState(false, "")
                        }
                    }
                })
    }


    /**
     * A pull-to-refresh is ignored while a request is in flight or when the application reports no
     * user. Otherwise it reloads the first page, with null cursor values, from the endpoint of the
     * current mode.
     */
    override fun onRefresh() {
        if (!isLoading) {
            if (!NorviRex.getInstance().isUserMissing()) {
                if (usePastMatches) {
                    loadPastMatches(null, null, true)
                } else {
                    loadMatches(null, null, true)

                }
            }
        }
    }


    /**
     * Cancels whichever list request is pending under the shared tag before the fragment stops.
     */
    override fun onStop() {
        ApiClient.cancelCall("get_match_insights_history")
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        // When a filter was applied elsewhere, the list is reloaded from the first page after 300
        // ms, using the endpoint of the mode that is active.
        if (MatchesActivity.filterApplied) {
            Handler().postDelayed({
                if (activity != null) {
                    // The 300 ms delay means the fragment may have been detached, or a load
                    // started, before this runs, so both are checked first.
                    if (!isLoading) {
                        println("Resume call")
                        if (usePastMatches) {
                            loadPastMatches(null, null, true)
                        } else {
                            loadMatches(null, null, true)
                        }
                    }
                }
            }, 300)
        }
    }

    /**
     * Asks for the next page only when no request is running, a previous one has finished, and
     * lastResponse reports a next page. For example, a cursor of nextPage 2 with datetime t calls
     * the active loader with (2, t, false), which appends.
     */
    override fun onLoadMoreRequested() {
        if (!isLoading) {
            if (isLoaded) {
                if (lastResponse != null) {
                    if (lastResponse!!.hasPage()) {
                        if (lastResponse!!.page.hasNextPage()) {

                            if (usePastMatches) {
                                loadPastMatches(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)

                            } else {
                                loadMatches(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)

                            }
                            // Returning here skips the delayed end-of-list check below, because a
                            // new page is on its way.
                            return
                        }
                    }
                }
            }
        }
        // Any request that cannot continue paging ends up here, and after 1500 ms the footer is
        // switched to its "no more data" state, but only if no load has started in the meantime
        // and the last response reports no next page.
        Handler().postDelayed({
            if (isLoaded && !(lastResponse?.hasPage() == true && lastResponse!!.page.hasNextPage())) {
                this@InsightsHistoryFragment.matchesAdapter!!.loadMoreEnd(true)
            }

        }, 1500)
    }
}
