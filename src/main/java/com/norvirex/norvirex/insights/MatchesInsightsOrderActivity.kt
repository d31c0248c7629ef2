/*
 * Shows a paged list of match-insight purchases loaded through ApiClient under the tag
 * get_match_insights_history, with load-more paging, pull-to-refresh and an empty state. onCreate
 * starts the first loadMatches call. Its callback parses the rows into MultipleMatchItem objects
 * and creates MyMatchesAdapter with its listeners on the first success; later responses either
 * replace or append data. The fields canLoadMore, loading and baseResponse are shared by
 * loadMatches, onLoadMoreRequested, onRefresh and onResume to keep requests from overlapping and
 * to carry the server's page cursor into the next request. Tapping a row opens a scoreboard or
 * upcoming-match screen chosen by the item's type, and tapping its info icon shows a tooltip with
 * the unlock date.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.logging.core.Logger
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException

/**
 * Implements the load-more, swipe-refresh and tooltip listener interfaces so the adapter, refresh
 * layout and ToolTipHelper can call back into this activity.
 */
class MatchesInsightsOrderActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, ToolTipHelper.ToolTipListener {
    /**
     * Backing list handed to the adapter when it is first created; a refresh clears and refills
     * it, and its size decides whether the empty state shows.
     */
    var matchList: ArrayList<MultipleMatchItem>? = null
    var matchesAdapter: MyMatchesAdapter? = null
    /**
     * Becomes true once a response has been handled. While it is false, loadMatches shows the
     * full-screen progress bar and onLoadMoreRequested will not fetch; it starts false, so the
     * first load shows the spinner.
     */
    var canLoadMore = false
    /**
     * Last successful response. Its page info (hasPage, nextPage, datetime) is the cursor for the
     * next load-more request and decides when paging ends.
     */
    var baseResponse: BaseResponse? = null
    /**
     * True while a request is in flight; onRefresh, onResume and onLoadMoreRequested skip new
     * loads while it is set.
     */
    var loading = false
    /**
     * Passed to each tooltip builder; this class never assigns it, so the builder receives
     * whatever value it holds.
     */
    var typeface: Typeface? = null
    /**
     * Info icon that opened the current tooltip; it shows the green help icon while the tooltip is
     * up and reverts to gray when the tooltip hides.
     */
    var tooltipAnchor: SquaredImageView? =null
    /**
     * Sets up the list and starts the first load with no page cursor; matchList must exist before
     * loadMatches runs because the callback dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        Fabric.with(this, Crashlytics())
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_past_orders)
        rvMatches!!.layoutManager = LinearLayoutManager(this)
        matchList = ArrayList()
        // Null nextPage and dtTime request the first page, and isRefresh false means this result
        // goes through the adapter-creation branch.
        loadMatches(null, null,false)
    }


    /**
     * Called because showTooltip registers this activity as the tooltip listener; it does nothing
     * when the tooltip was not anchored on a SquaredImageView.
     */
    override fun onTooltipShown(tooltipView: ToolTipHelper.ToolTipView?) {
        tooltipAnchor?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipHidden(tooltipView: ToolTipHelper.ToolTipView?) {

            // Restores the gray icon, then drops the anchor so a later tooltip from another view
            // cannot recolour this stale one.
            tooltipAnchor?.setImageResource(R.drawable.help_gray_18)
            tooltipAnchor=null

    }

    /**
     * Required by ToolTipHelper.ToolTipListener; state changes are ignored.
     */
    override fun onTooltipStateChanged(tooltipView: ToolTipHelper.ToolTipView?, fromUser: Boolean, containsTouch: Boolean) {

    }

    /**
     * Required by the listener interface; taps on the tooltip itself are ignored.
     */
    override fun onTooltipClicked(tooltipView: ToolTipHelper.ToolTipView?) {

    }

    /**
     * Requests one page; nextPage and dtTime come from the previous response's page, or are null
     * for the first page or a refresh. isRefresh true replaces the list instead of appending to
     * it. The whole UI update happens in the callback, so callers check loading before calling to
     * avoid overlapping requests.
     */
    fun loadMatches(nextPage: Long?, dtTime: Long?,isRefresh:Boolean) {
        // Only a load made before any response has been handled shows the centered progress bar;
        // later page loads rely on the adapter's load-more footer instead.
        if (!canLoadMore)
            progressBar!!.visibility = View.VISIBLE
        // Kept false until the callback finishes, so onLoadMoreRequested cannot start a second
        // page in the meantime.
        canLoadMore = false
        loading = true
        txt_error!!.visibility = View.GONE
        // The tag here matches the one onStop cancels, so leaving the screen drops the pending
        // call.
        ApiClient.enqueue(
            "get_match_insights_history",

            NorviRex.apiService.getBuyMatchInsightsHistory(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                nextPage,
                dtTime,
                12
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResp: BaseResponse?) {
                    // Both outcomes hide the spinner and show the list before the branches below
                    // decide what else to show.
                    progressBar!!.visibility = View.GONE
                    rvMatches!!.visibility = View.VISIBLE
                    // On failure the flags are reset so load-more can retry, and the footer shows
                    // its failed state. Only an empty list is swapped for the error empty state;
                    // rows already shown stay visible.
                    if (error != null) {
                        canLoadMore = true
                        loading = false
                        Logger.debug("get_match_insights_history $error")
                        matchesAdapter?.loadMoreFail()
                        if (matchList!!.size <= 0) {
                            txt_error.text = error.getMessage()
                            rvMatches!!.visibility = View.GONE
                            showEmptyState(true,error.getMessage())
                        }
                        return
                    }
                    // Stored before parsing so the paging checks below and onLoadMoreRequested
                    // read this response's page info.
                    baseResponse = baseResp
                    // Casts data to a Gson JsonArray, then re-parses it with org.json because
                    // MultipleMatchItem is built from a JSONObject.
                    val jsonArray: JsonArray = baseResp!!.data as JsonArray
                    Logger.debug("get_match_insights_history $baseResp")
                    val matchesList = ArrayList<MultipleMatchItem>()
                    // A JSONException skips the rest of the block, so neither matchList nor the
                    // adapter changes. The flags after the catch are still reset, so loading never
                    // stays stuck.
                    try {
                        val jsonArr = JSONArray(jsonArray.toString())
                        for (i in 0 until jsonArr.length()) {
                            val jsonObject = jsonArr.getJSONObject(i)
                            matchesList.add(MultipleMatchItem(jsonObject))

                        }

                        // Taken on the first successful response, whatever isRefresh is. It
                        // creates the adapter around matchList and attaches the click, child-click
                        // and load-more listeners once, so later responses only change data.
                        if (matchesAdapter == null) {
                            matchList!!.addAll(matchesList)

                            matchesAdapter = MyMatchesAdapter(this@MatchesInsightsOrderActivity, matchList, false)
                            matchesAdapter!!.setEnableLoadMore(true)
                            matchesAdapter!!.showInfoIcon=true
                            rvMatches!!.adapter = matchesAdapter
                            // One touch listener on the RecyclerView handles both whole-row taps
                            // and taps on a row's info icon.
                            rvMatches!!.addOnItemTouchListener(object : OnItemClickListener() {
                                override fun onSimpleItemClick(
                                    adapter: BaseQuickAdapter<*, *>?,
                                    view: View?,
                                    position: Int
                                ) {
                                    // Ignores taps while the adapter has no data; position indexes
                                    // adapter.data, which after a refresh is the new page list.
                                    if (adapter!=null && adapter.data.size > 0) {
                                        val objects: ArrayList<Any?> = adapter.data as ArrayList<Any?>
                                        val `object`: Any? = objects[position]
                                        val matchesItem: MultipleMatchItem =
                                            `object` as MultipleMatchItem
                                        // Rows of type 3 open the non-live scoreboard with heroes
                                        // shown. The exception is abandoned or walkover matches:
                                        // they go to the scoreboard only when either team has
                                        // innings, and otherwise open the upcoming-match info
                                        // screen.
                                        if (matchesItem.type == 3) {
                                            // Compares, ignoring case, against localized string
                                            // resources, so the server's matchResult and winby
                                            // text must equal the app's resource text to match.
                                            if (matchesItem.matchResult.equals(
                                                    getString(R.string.abandoned), true
                                                ) || matchesItem.winby.equals(
                                                    getString(R.string.walkover), true
                                                )
                                            ) {
                                                // Example: teamAInnings holding one entry and
                                                // teamBInnings null passes this check, while both
                                                // null or both empty fall to the upcoming-match
                                                // screen.
                                                if ((matchesItem.teamAInnings!=null && matchesItem.teamAInnings.size >0)||(matchesItem.teamBInnings!=null && matchesItem.teamBInnings.size >0)){
                                                    val scoreBoardIntent = Intent(
                                                        this@MatchesInsightsOrderActivity,
                                                        ScoreBoardActivity::class.java
                                                    )
                                                    // These keys must match what ScoreBoardActivity
                                                    // reads; is_match_player is put only on the type 3
                                                    // paths.
                                                    scoreBoardIntent.putExtra("isLiveMatch", false)
                                                    scoreBoardIntent.putExtra("fromMatch", true)
                                                    scoreBoardIntent.putExtra("showHeroes", true)
                                                    scoreBoardIntent.putExtra(
                                                        "team1", matchesItem.teamA
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "team2", matchesItem.teamB
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "teamId_A", matchesItem.teamAId
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "teamId_B", matchesItem.teamBId
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "team_A_logo", matchesItem.teamALogo
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "team_B_logo", matchesItem.teamBLogo
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "groundName",
                                                        matchesItem.groundName
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "match_id",
                                                        matchesItem.matchId
                                                    )
                                                    scoreBoardIntent.putExtra(
                                                        "is_match_player",
                                                        true
                                                    )
                                                    startActivity(scoreBoardIntent)
                                                    // Applies the app's transition after starting the
                                                    // scoreboard; the upcoming-match launches in this
                                                    // listener start without it.
                                                    AppUtils.setActivityTransition(
                                                        this@MatchesInsightsOrderActivity,
                                                        true
                                                    )

                                                } else {
                                                    // Unlike the scoreboard extras, the upcoming-match
                                                    // screen receives matchId, team_A and team_B keys
                                                    // plus tournament_id.
                                                    val intent = Intent(
                                                        this@MatchesInsightsOrderActivity,
                                                        UpcomingMatchInfoActivityKt::class.java
                                                    )
                                                    intent.putExtra("matchId", matchesItem.matchId)
                                                    intent.putExtra("team1", matchesItem.teamA)
                                                    intent.putExtra("team2", matchesItem.teamB)
                                                    intent.putExtra("team_A", matchesItem.teamAId)
                                                    intent.putExtra("team_B", matchesItem.teamBId)
                                                    intent.putExtra(
                                                        "tournament_id",
                                                        matchesItem.tournamentId
                                                    )
                                                    startActivity(intent)
                                                }
                                            } else {
                                                // A type 3 row whose result is not abandoned and
                                                // whose winby is not walkover always opens the
                                                // scoreboard, innings or not.
                                                val scoreBoardIntent = Intent(
                                                    this@MatchesInsightsOrderActivity,
                                                    ScoreBoardActivity::class.java
                                                )
                                                scoreBoardIntent.putExtra("isLiveMatch", false)
                                                scoreBoardIntent.putExtra("fromMatch", true)
                                                scoreBoardIntent.putExtra("showHeroes", true)
                                                scoreBoardIntent.putExtra(
                                                    "team1", matchesItem.teamA
                                                )
                                                scoreBoardIntent.putExtra(
                                                    "team2", matchesItem.teamB
                                                )
                                                scoreBoardIntent.putExtra(
                                                    "teamId_A", matchesItem.teamAId
                                                )
                                                scoreBoardIntent.putExtra(
                                                    "teamId_B", matchesItem.teamBId
                                                )
                                                scoreBoardIntent.putExtra(
                                                    "team_A_logo", matchesItem.teamALogo
                                                )
                                                scoreBoardIntent.putExtra(
                                                    "team_B_logo", matchesItem.teamBLogo
                                                )
                                                scoreBoardIntent.putExtra(
                                                    "groundName",
                                                    matchesItem.groundName
                                                )
                                                scoreBoardIntent.putExtra("match_id", matchesItem.matchId)
                                                scoreBoardIntent.putExtra(
                                                    "is_match_player",
                                                    true
                                                )
                                                startActivity(scoreBoardIntent)
                                                AppUtils.setActivityTransition(
                                                    this@MatchesInsightsOrderActivity,
                                                    true
                                                )
                                            }
                                        } else if (matchesItem.type == 1) {
                                            // Rows of type 1 open the scoreboard as live with
                                            // heroes hidden and no is_match_player extra.
                                            val scoreBoardIntent = Intent(
                                                this@MatchesInsightsOrderActivity,
                                                ScoreBoardActivity::class.java
                                            )
                                            scoreBoardIntent.putExtra("isLiveMatch", true)
                                            scoreBoardIntent.putExtra("fromMatch", true)
                                            scoreBoardIntent.putExtra("showHeroes", false)
                                            scoreBoardIntent.putExtra(
                                                "team1", matchesItem.teamA
                                            )
                                            scoreBoardIntent.putExtra(
                                                "team2", matchesItem.teamB
                                            )
                                            scoreBoardIntent.putExtra(
                                                "teamId_A", matchesItem.teamAId
                                            )
                                            scoreBoardIntent.putExtra(
                                                "teamId_B", matchesItem.teamBId
                                            )
                                            scoreBoardIntent.putExtra(
                                                "team_A_logo", matchesItem.teamALogo
                                            )
                                            scoreBoardIntent.putExtra(
                                                "team_B_logo", matchesItem.teamBLogo
                                            )
                                            scoreBoardIntent.putExtra("groundName", matchesItem.groundName)
                                            scoreBoardIntent.putExtra("match_id", matchesItem.matchId)
                                            startActivity(scoreBoardIntent)
                                            AppUtils.setActivityTransition(
                                                this@MatchesInsightsOrderActivity,
                                                true
                                            )
                                        } else if (matchesItem.type == 2) {
                                            // Rows of type 2 open the upcoming-match info screen;
                                            // a row of any other type does nothing on tap.
                                            val intent = Intent(
                                                this@MatchesInsightsOrderActivity,
                                                UpcomingMatchInfoActivityKt::class.java
                                            )
                                            intent.putExtra("matchId", matchesItem.matchId)
                                            intent.putExtra("team1", matchesItem.teamA)
                                            intent.putExtra("team2", matchesItem.teamB)
                                            intent.putExtra("team_A", matchesItem.teamAId)
                                            intent.putExtra("team_B", matchesItem.teamBId)
                                            intent.putExtra("tournament_id", matchesItem.tournamentId)
                                            startActivity(intent)
                                        }
                                    }
                                }

                                // Shows the tapped row's unlock date as a tooltip when the child
                                // view is ivInfo; other child views are ignored after the super
                                // call.
                                override fun onItemChildClick(
                                    adapter: BaseQuickAdapter<*, *>?,
                                    view: View?,
                                    position: Int
                                ) {
                                    super.onItemChildClick(adapter, view, position)
                                    if (view!!.id == R.id.ivInfo){
                                        // buyOn is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss
                                        // and reformatted as dd/MM/yyyy before being appended to
                                        // the message.
                                        var msg="Match Insights unlocked on: "+AppUtils.formatDate(((adapter!!.data as ArrayList<MultipleMatchItem>)[position])
                                            .buyOn, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                                        // The 2000 reaches setAnimation as the animation duration,
                                        // not as a display time.
                                        showTooltip(view,msg,2000)
                                    }
                                }
                            })
                            // Binds load-more to rvMatches, so scrolling to the end of the list
                            // calls onLoadMoreRequested.
                            matchesAdapter!!.setOnLoadMoreListener(
                                this@MatchesInsightsOrderActivity,
                                rvMatches
                            )
                            // On the first response only a missing page object ends load-more;
                            // unlike the later branch, a nextPage of 0 is not checked here.
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                matchesAdapter!!.loadMoreEnd(true)
                            }

                        } else {

                            // A refresh clears both the adapter's data and matchList, refills
                            // matchList with the new page, and gives the adapter matchesList as
                            // its new data. Load-more is re-enabled because an earlier loadMoreEnd
                            // may have stopped it.
                            if (isRefresh) {
                                matchesAdapter!!.data.clear()
                                matchList!!.clear()
                                matchList!!.addAll(matchesList)
                                matchesAdapter!!.setNewData(matchesList)
                                matchesAdapter!!.setEnableLoadMore(true)
                            } else {
                                // Paging appends the new rows and marks the footer's load as done
                                // so it can fire again.
                                matchesAdapter!!.addData(matchesList)
                                matchesAdapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page. Example: nextPage 0 calls
                            // loadMoreEnd(true), while nextPage 3 leaves load-more active for
                            // onLoadMoreRequested.
                            if (baseResponse != null && baseResponse!!.hasPage()) {
                                val page = baseResponse!!.page

                                if (page.nextPage == 0.toLong()) {
                                    matchesAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Reset after both success and parse failure, so the next refresh or page
                    // request can start.
                    canLoadMore = true
                    loading = false
                    // If the list is still empty after this response, the no-insights blank state
                    // shows; otherwise any earlier empty state is hidden.
                    if (matchList!!.size == 0){
                        val errorString=getString(R.string.match_viewed_blank_state)
                        showEmptyState(true,errorString)
                    } else
                     showEmptyState(false,"")
                }
            })

    }


    /**
     * Builds and shows an auto-hiding, cancelable tooltip below v. Only a SquaredImageView becomes
     * tooltipAnchor, so only that kind of view gets the icon colour swap in the listener
     * callbacks.
     */
    fun showTooltip(v:View,msg:String,duration:Long) {
        if (v is com.norvirex.android.view.SquaredImageView) {
            tooltipAnchor=v
        }
        val builder = ToolTipHelper.ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchor(v, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipHelper.ToolTipAnimation.DEFAULT, duration)
        builder.setCancelable(true)
        builder.setText(msg)
        builder.setShowArrow(false)
        // With this activity as listener, onTooltipShown and onTooltipHidden recolour
        // tooltipAnchor.
        builder.setListener(this)
        builder.setAutoHide(true)
        builder.setTypeface(typeface)
        builder.build()
        ToolTipHelper.show(this, builder).show()
    }

    /**
     * Fetches the next page only when no request is running, a response has been handled and the
     * last response reports a next page, using its nextPage and datetime as the cursor. Otherwise
     * it ends load-more 1.5 seconds later, and only if canLoadMore is true by then, so a request
     * still in flight is not cut off.
     */
    override fun onLoadMoreRequested() {
        if (!loading && canLoadMore) {
            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                val page = baseResponse!!.page
                loadMatches(page.nextPage, baseResponse!!.page.datetime, false)
                return
            }
        }

        // Handler() binds to the calling thread's looper, so the end-of-list check runs 1500 ms
        // later on that thread.
        Handler().postDelayed({
            if (canLoadMore) {
                matchesAdapter!!.loadMoreEnd(true)
            }
        }, 1500)
    }

    /**
     * Up navigation returns RESULT_OK and finishes with the app's transition; the event still
     * passes on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            AppUtils.finishWithTransitionUpToParent(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only logs the call; no request code is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("My matches", "onActivityResult")
    }

    /**
     * Reloads from the first page with isRefresh true unless a request is running or isUserMissing
     * is set; in those cases the call does nothing.
     */
    override fun onRefresh() {
        if (!loading && !NorviRex.getApp().isUserMissing)
        loadMatches(null, null, true)
    }

    /**
     * With show true, expands viewEmpty to fill its parent with no margins and shows the padded
     * detail text in gray, with the no-insights title and image; show false just hides it.
     * errorMessage goes into tvDetail, for example the API error or the blank-state string. The
     * layoutParams cast needs viewEmpty's parent to be a RelativeLayout.
     */
    fun showEmptyState(show:Boolean,errorMessage:String) {
        if (show){
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0,0,0,0)
            params.height=ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            tvDetail.setPadding(AppUtils.dpToPx(this,25),0,AppUtils.dpToPx(this,25),0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility=View.VISIBLE
            tvDetail.text=errorMessage
            tvTitle.setTextColor(ContextCompat.getColor(this,R.color.dark_gray))
            tvDetail.setTextColor(ContextCompat.getColor(this,R.color.dark_gray))
            tvTitle.text=AppUtils.highlightText(this,getString(R.string.no_insights_viewed).toUpperCase(),getString(R.string.no_insights_viewed).toUpperCase())
            ivImage.setImageResource(R.drawable.team_insights_blank_state)
        } else
            viewEmpty.visibility=View.GONE
    }

    /**
     * Cancels any pending request by the tag used in loadMatches before the activity stops.
     */
    override fun onStop() {
        ApiClient.cancelRequest("get_match_insights_history")
        super.onStop()
    }

    /**
     * When MatchesActivity.filterApplied is set, reloads from the first page 300 ms after
     * resuming, provided no request is running then; the flag is read but never cleared here, so
     * every resume reloads while it stays true.
     */
    override fun onResume() {
        super.onResume()
        if (MatchesActivity.filterApplied) {
            Handler().postDelayed(Runnable {
                if (!loading) {
                    println("Resume call")
                    loadMatches(null, null, true)
                }
            }, 300)
        }
    }
}
