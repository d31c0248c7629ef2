/*
 * Shows a paged three-column grid of player or team insight history, fetched from the API and
 * extended through the list adapter's load-more. A caller picks the insight type and mode with
 * startInsightLoad or startInsightLoadV2. After that, playerMode and alternateSource decide which
 * of four loaders onRefresh and onLoadMoreRequested call; the V2 loaders call getTrialDataList
 * instead of getInsightsHistory. Each loader sets loading and enqueues a request. Its callback
 * then either marks the load-more footer failed, or builds model rows, creates or updates the
 * adapter and resets the state flags. The last successful response is kept so its page cursor can
 * feed the next request, and setEmptyState shows the blank view whenever the backing list is
 * empty.
 */
package app.insights.compare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.PlayerViewedAdapter
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import org.json.JSONException
import java.util.Locale

/**
 * Acts as its own swipe-refresh listener and as the adapter's load-more listener. Both of those
 * entry points check the loading flag first, so neither starts a request while one of this
 * fragment's requests is still pending.
 */
class InsightHistoryFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created by the first non-empty player response and reused afterwards. It is null until then,
     * so footer updates and taps in player mode depend on at least one page having arrived.
     */
    var playerAdapter: PlayerViewedAdapter? = null
    /**
     * Team-mode counterpart of playerAdapter, created by the first non-empty team response.
     */
    var teamAdapter: TeamAdapter? = null
    /**
     * False before the first response and from the start of each load until its callback runs;
     * every handled response sets it true. It gates the progress bar and the delayed footer close
     * in onLoadMoreRequested, and it must be true before load-more fetches another page.
     */
    var dataLoaded: Boolean = false
    /**
     * Set true by startInsightLoadV2 and never cleared by this class. From then on, refresh and
     * load-more go to the getTrialDataList loaders.
     */
    var alternateSource: Boolean = false
    /**
     * Last successful response, whose page object supplies nextPage and datetime for load-more.
     * Error responses leave it unchanged, so a retry reuses the cursor of the last good page.
     */
    var baseResponse: BaseResponse? = null
    /**
     * True from the start of a load until its callback runs. While it is set, onRefresh and
     * onLoadMoreRequested start nothing new.
     */
    var loading: Boolean = false
    /**
     * Set only by onRefresh and cleared by every handled response. It tells the callback to
     * replace the adapter's rows rather than append to them.
     */
    var refreshing: Boolean = false
    /**
     * Request code that onActivityResult compares against.
     */
    val requestCode: Int = 7
    /**
     * Mirror of the player rows, used for the empty-state and error decisions. It is filled when
     * the adapter is created and replaced on refresh, while appended pages go only to the adapter.
     * Its size is therefore nonzero once any first page has arrived.
     */
    var players: ArrayList<Player> = ArrayList()
    /**
     * Team mirror with the same filling rules as players.
     */
    var teams: ArrayList<Team> = ArrayList()
    /**
     * Chooses the player or team loaders, which adapter a tap reads from, and the blank-state
     * image. It is set by the start methods.
     */
    var playerMode: Boolean = true
    /**
     * Sent as the type filter of every history request; it stays empty until a start method sets
     * it.
     */
    var insightType: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain progressBar, rvMatches, viewEmpty, tvTitle, tvDetail and
        // ivImage, because the rest of the class looks them up by id without null checks.
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Fetches one page of player history. A null nextPage and dateTime ask for the first page;
     * onLoadMoreRequested passes the cursor from the last response instead. For example, a first
     * call with nulls that returns 12 rows and a page with nextPage 2 creates the adapter, and the
     * next load-more call sends 2 together with that response's datetime.
     */
    fun loadPlayerHistory(nextPage: Long?, dateTime: Long?) {
        if (!dataLoaded) {
            // The spinner shows only when no response has arrived since the previous load began,
            // which is normally only the very first load; later refreshes and load-more calls do
            // not show it.
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        dataLoaded = false
        loading = true
        // Player requests use the getInsightHistory tag, which is the tag onStop cancels.
        ApiClient.enqueue( "getInsightHistory",
            NorviRex.apiService.getInsightsHistory(
                AppUtils.getAccessToken(activity),
                NorviRex.getInstance().getAccessToken2(),
                insightType,
                nextPage, dateTime, 12
            ),object :ApiCallback{
                override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // The callback can arrive after the fragment is detached, when view and
                    // getString would fail. In that case the response is dropped without touching
                    // any flags.
                    if (!isAdded) {
                        return
                    }
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // On error all three flags are reset, so the next refresh or load-more is
                    // allowed to start.
                    if (errorResponse != null) {
                        dataLoaded = true
                        loading = false
                        refreshing = false
                        if (playerAdapter != null) {

                                // Puts the load-more footer into its failed state, leaving the
                                // page available to be requested again.
                                playerAdapter!!.loadMoreFail()

                        }
                        // Rows already on screen are kept. Only an empty list switches to the
                        // blank view with the error text.
                        if (players.size > 0) {
                            return
                        }

                            // The server's message becomes the detail text under the no-insights
                            // title, and it is asserted non-null.
                            setEmptyState(true, errorResponse.message!!)


                    } else {
                        // Stored before parsing so that the next load-more uses this response's
                        // page cursor.
                        this@InsightHistoryFragment.baseResponse = baseResponse
                        AppLogger.log("getInsightHistory $baseResponse")
                        try {
                            var data = baseResponse!!.jsonArray
                            // A missing or empty array skips all adapter work. A refresh that
                            // returns no rows therefore leaves the current rows on screen.
                            if (data != null && data!!.length() > 0) {
                                var tempPlayers: ArrayList<Player> = ArrayList()
                                for (i in 0 until data.length()) {
                                    val dataObj = data.getJSONObject(i)
                                    tempPlayers.add(Player(dataObj))
                                }
                                // On the first non-empty page, the adapter is built from this
                                // page's rows and attached to rvMatches.
                                if (playerAdapter == null) {
                                    players.addAll(tempPlayers)
                                    playerAdapter = PlayerViewedAdapter(
                                        R.layout.raw_team_player_grid_activity,
                                        tempPlayers
                                    )
                                    playerAdapter!!.setEnableLoadMore(true)
                                    view!!.findViewById<RecyclerView>(R.id.rvMatches)
                                        .setAdapter(playerAdapter)
                                    // Registers this fragment so that reaching the end of
                                    // rvMatches calls onLoadMoreRequested.
                                    playerAdapter!!.setOnLoadMoreListener(
                                        this@InsightHistoryFragment, view!!.findViewById(R.id.rvMatches)
                                    )
                                    // Without page info there is no next page to ask for, so
                                    // load-more is ended with its end footer hidden.
                                    if (baseResponse != null && !baseResponse!!.hasPage()) {
                                        playerAdapter!!.loadMoreEnd(true)
                                    }
                                } else {
                                    // refreshing is set by onRefresh and reset below, so this
                                    // branch runs for a reload from the first page.
                                    if (refreshing) {
                                        // The adapter's old rows and the players mirror are both
                                        // replaced by the new first page. Load-more is then
                                        // re-enabled in case an earlier last page had ended it.
                                        playerAdapter!!.data.clear()
                                        players.clear()
                                        players.addAll(tempPlayers)
                                        playerAdapter!!.setNewData(tempPlayers)
                                        playerAdapter!!.setEnableLoadMore(true)
                                    } else {
                                        // For a load-more page, rows are appended and the footer
                                        // returns to idle, ready for the next request.
                                        playerAdapter!!.addData(tempPlayers)
                                        playerAdapter!!.loadMoreComplete()
                                    }
                                    // A nextPage of 0 marks the last page. For example, a third
                                    // page whose page.nextPage is 0 shows its rows and then ends
                                    // load-more.
                                    if (baseResponse != null && baseResponse!!
                                            .hasPage() && baseResponse!!.getPage().getNextPage() == 0L
                                    ) {
                                        playerAdapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                            // These flags are reset after every successful response, including
                            // one whose array was empty.
                            dataLoaded = true
                            loading = false
                            refreshing = false
                            // Runs even when the array was empty. An empty final page therefore
                            // still ends load-more; it is skipped when playerAdapter does not
                            // exist yet.
                            if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage()
                                    .getNextPage() == 0L
                            ) {
                                playerAdapter?.loadMoreEnd(true)
                            }
                            // Decided by the mirror list rather than the adapter, so the blank
                            // state appears only when no first page has ever delivered rows.
                            if (players.size == 0) {
                                setEmptyState(true, getString(R.string.player_viewed_blank_state))
                            } else {
                                setEmptyState(false, "")
                            }
                        } catch (e: JSONException) {
                            // Errors from reading the array or building Player models land here,
                            // and the printed stack trace is their only report.
                            e.printStackTrace()
                        }
                    }
                }
            }
            )
    }

    /**
     * Team counterpart of loadPlayerHistory. It sends the same request with the same paging, but
     * it builds Team models into teamAdapter and tags the request getAllQuizPollData.
     */
    fun loadTeamHistory(nextPage: Long?, dateTime: Long?) {
        if (!dataLoaded) {
            // As in the player loader, the spinner appears only if no response has arrived since
            // the previous load started.
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        dataLoaded = false
        loading = true
        ApiClient.enqueue( "getAllQuizPollData",NorviRex.apiService.getInsightsHistory(
            AppUtils.getAccessToken(activity),
            NorviRex.getInstance().getAccessToken2(),
            insightType,
            nextPage, dateTime, 12
        ),object :ApiCallback{
            override fun onResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                // Responses arriving after detach are dropped before any view lookup.
                if (!isAdded) {
                    return
                }
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // On failure the flags are reset, and the footer is marked failed if an adapter
                // exists.
                if (errorResponse != null) {
                    dataLoaded = true
                    loading = false
                    refreshing = false
                    if (teamAdapter != null) {
                        teamAdapter!!.loadMoreFail()
                    }
                    // Team rows already shown stay visible; the server message appears only when
                    // the team list is empty.
                    if (teams.size > 0) {
                        return
                    }
                    setEmptyState(true, errorResponse.message!!)
                } else {
                    // Stored first so that its page cursor drives the next team load-more.
                    this@InsightHistoryFragment.baseResponse = baseResponse
                    AppLogger.log("getAllQuizPollData $baseResponse")
                    try {
                        val data = baseResponse!!.jsonArray
                        // An empty array changes no rows, including during a refresh.
                        if (data != null && data.length() > 0) {
                            var tempTeams: ArrayList<Team> =
                                ArrayList<Team>()
                            for (i in 0 until data.length()) {
                                val dataObj = data.getJSONObject(i)
                                tempTeams.add(Team(dataObj))
                            }
                            if (teamAdapter == null) {
                                teams.addAll(tempTeams)
                                // TeamAdapter takes its own grid row layout, the hosting activity
                                // and a true flag, unlike the player adapter.
                                teamAdapter = TeamAdapter(
                                    R.layout.raw_team_data_grid_activity,
                                    tempTeams, activity, true
                                )
                                teamAdapter!!.setEnableLoadMore(true)
                                view!!.findViewById<RecyclerView>(R.id.rvMatches)
                                    .setAdapter(teamAdapter)
                                // Team mode uses this same fragment as the load-more listener, so
                                // onLoadMoreRequested routes by playerMode.
                                teamAdapter!!.setOnLoadMoreListener(
                                    this@InsightHistoryFragment, view!!.findViewById(R.id.rvMatches)
                                )
                                // No page info on the first response means nothing more can be
                                // loaded.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    teamAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // On refresh, the team adapter's list and teams are both replaced
                                // with the new rows.
                                if (refreshing) {
                                    teamAdapter!!.data.clear()
                                    teams.clear()
                                    teams.addAll(tempTeams)
                                    teamAdapter!!.setNewData(tempTeams)
                                    teamAdapter!!.setEnableLoadMore(true)
                                } else {
                                    // An appended team page returns the footer to idle.
                                    teamAdapter!!.addData(tempTeams)
                                    teamAdapter!!.loadMoreComplete()
                                }
                                // A nextPage of 0 ends team load-more after these rows are added.
                                if (baseResponse != null && baseResponse!!
                                        .hasPage() && baseResponse!!.getPage().getNextPage() == 0L
                                ) {
                                    teamAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                        dataLoaded = true
                        loading = false
                        refreshing = false
                        if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage()
                                .getNextPage() == 0L
                        ) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                        // The teams mirror decides between the team blank-state text and hiding
                        // the blank view.
                        if (teams.size == 0) {
                            setEmptyState(true, getString(R.string.team_viewed_blank_state))
                        } else {
                            setEmptyState(false, "")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        )
    }

    /**
     * Same flow as loadPlayerHistory but fetched with getTrialDataList. onRefresh and
     * onLoadMoreRequested choose it once alternateSource is true. It shares the getInsightHistory
     * tag, so onStop cancels it as well.
     */
    fun loadPlayerHistoryV2(nextPage: Long?, dateTime: Long?) {
        if (!dataLoaded) {
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        dataLoaded = false
        loading = true
        ApiClient.enqueue( "getInsightHistory",NorviRex.apiService.getTrialDataList(
            AppUtils.getAccessToken(activity),
            NorviRex.getInstance().getAccessToken2(),
            insightType,
            nextPage, dateTime, 12
        ),object :ApiCallback{
            override fun onResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                // Dropped when detached, because the view lookups below need an attached fragment.
                if (!isAdded) {
                    return
                }
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (errorResponse != null) {
                    dataLoaded = true
                    loading = false
                    refreshing = false
                    // Marks the footer failed so that the same page can be requested again.
                    if (playerAdapter != null) {
                        playerAdapter!!.loadMoreFail()
                    }
                    // Existing player rows hide the error; only an empty list shows it.
                    if (players.size > 0) {
                        return
                    }
                    setEmptyState(true, errorResponse.message!!)
                } else {
                    this@InsightHistoryFragment.baseResponse = baseResponse
                    AppLogger.log("getInsightHistory $baseResponse")
                    try {
                        val data = baseResponse!!.jsonArray
                        // An empty or missing array leaves the adapter untouched.
                        if (data != null && data.length() > 0) {
                            var tempPlayers: ArrayList<Player> = ArrayList();
                            for (i in 0 until data.length()) {
                                val dataObj = data.getJSONObject(i)
                                tempPlayers.add(Player(dataObj))
                            }
                            // The first rows from this source build the adapter and connect
                            // load-more.
                            if (playerAdapter == null) {
                                players.addAll(tempPlayers)
                                playerAdapter = PlayerViewedAdapter(
                                    R.layout.raw_team_player_grid_activity,
                                    tempPlayers
                                )
                                playerAdapter!!.setEnableLoadMore(true)
                                view!!.findViewById<RecyclerView>(R.id.rvMatches)
                                    .setAdapter(playerAdapter)
                                playerAdapter!!.setOnLoadMoreListener(
                                    this@InsightHistoryFragment,
                                    view!!.findViewById(R.id.rvMatches)
                                )
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    playerAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh from this source replaces both the adapter rows and
                                // the players mirror.
                                if (refreshing) {
                                    playerAdapter!!.data.clear()
                                    players.clear()
                                    players.addAll(tempPlayers)
                                    playerAdapter!!.setNewData(tempPlayers)
                                    playerAdapter!!.setEnableLoadMore(true)
                                } else {
                                    playerAdapter!!.addData(tempPlayers)
                                    playerAdapter!!.loadMoreComplete()
                                }
                                // A nextPage of 0 ends load-more for this source too.
                                if (baseResponse != null && baseResponse!!
                                        .hasPage() && baseResponse!!.getPage().getNextPage() == 0L
                                ) {
                                    playerAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                        dataLoaded = true
                        loading = false
                        refreshing = false
                        if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage()
                                .getNextPage() == 0L
                        ) {
                            playerAdapter?.loadMoreEnd(true)
                        }
                        // The blank state follows the players mirror, as in the first player
                        // loader.
                        if (players.size == 0) {
                            setEmptyState(true, getString(R.string.player_viewed_blank_state))
                        } else {
                            setEmptyState(false, "")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
        })
    }

    /**
     * Team version of loadPlayerHistoryV2. It calls getTrialDataList under the getAllQuizPollData
     * tag and builds Team rows into teamAdapter.
     */
    fun loadTeamHistoryV2(nextPage: Long?, dateTime: Long?) {
        if (!dataLoaded) {
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        dataLoaded = false
        loading = true
        ApiClient.enqueue( "getAllQuizPollData",NorviRex.apiService.getTrialDataList(
            AppUtils.getAccessToken(activity),
            NorviRex.getInstance().getAccessToken2(),
            insightType,
            nextPage, dateTime, 12
        ),object :ApiCallback{
            override fun onResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                // Late responses after detach are ignored.
                if (!isAdded) {
                    return
                }
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (errorResponse != null) {
                    dataLoaded = true
                    loading = false
                    refreshing = false
                    if (teamAdapter != null) {
                        teamAdapter!!.loadMoreFail()
                    }
                    // Existing team rows are kept on failure; an empty list shows the server
                    // message.
                    if (teams.size > 0) {
                        return
                    }
                    setEmptyState(true, errorResponse.message!!)
                } else {
                    this@InsightHistoryFragment.baseResponse = baseResponse
                    AppLogger.log("getAllQuizPollData $baseResponse")
                    try {
                        val data = baseResponse!!.jsonArray
                        if (data != null && data.length() > 0) {
                            var tempTeams: ArrayList<Team> =
                                ArrayList<Team>()
                            for (i in 0 until data.length()) {
                                val dataObj = data.getJSONObject(i)
                                tempTeams.add(Team(dataObj))
                            }
                            // The first non-empty page creates teamAdapter and attaches it to
                            // rvMatches.
                            if (teamAdapter == null) {
                                teams.addAll(tempTeams)
                                teamAdapter = TeamAdapter(
                                    R.layout.raw_team_data_grid_activity,
                                    tempTeams, activity, true
                                )
                                teamAdapter!!.setEnableLoadMore(true)
                                view!!.findViewById<RecyclerView>(R.id.rvMatches)
                                    .setAdapter(teamAdapter)
                                teamAdapter!!.setOnLoadMoreListener(
                                    this@InsightHistoryFragment,
                                    view!!.findViewById(R.id.rvMatches)
                                )
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    teamAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // On refresh, teamAdapter's rows and the teams mirror are replaced
                                // together.
                                if (refreshing) {
                                    teamAdapter!!.data.clear()
                                    teams.clear()
                                    teams.addAll(tempTeams)
                                    teamAdapter!!.setNewData(tempTeams)
                                    teamAdapter!!.setEnableLoadMore(true)
                                } else {
                                    teamAdapter!!.addData(tempTeams)
                                    teamAdapter!!.loadMoreComplete()
                                }
                                // A nextPage of 0 marks the final team page.
                                if (baseResponse != null && baseResponse!!
                                        .hasPage() && baseResponse!!.getPage().getNextPage() == 0L
                                ) {
                                    teamAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                        dataLoaded = true
                        loading = false
                        refreshing = false
                        if (baseResponse != null && baseResponse.hasPage() && baseResponse.getPage()
                                .getNextPage() == 0L
                        ) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                        // The team blank-state text appears only while the teams mirror is empty.
                        if (teams.size == 0) {
                            setEmptyState(true, getString(R.string.team_viewed_blank_state))
                        } else {
                            setEmptyState(false, "")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        )
    }

    /**
     * Sets up the grid and the tap handling. The adapter itself is attached later, by the first
     * loader response that has rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvMatches)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.background_color_old))
        // Three vertical staggered columns, using the wrap-content variant of the layout manager.
        requireView().findViewById<RecyclerView>(R.id.rvMatches)
            .setLayoutManager(WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL))
        //Recycle view Listeners
        requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val user = NorviRex.getInstance().currentUser
                // Only users whose isPro equals 1 get any response; taps from other users do
                // nothing. currentUser is asserted non-null here.
                if (user!!.isPro == 1) {
                    // A pro user whose isValidDevice is not 1 gets the alert dialog instead of an
                    // insight screen.
                    if (user.isValidDevice == 1) {
                        // position indexes the data of the current mode's adapter. That adapter
                        // exists once rows are on screen, because rows are only added through it.
                        if (playerMode) {
                            val intent = Intent(activity, PlayerInsighsActivity::class.java)
                            intent.putExtra(
                                "playerId",
                                (playerAdapter!!.data[position] as Player).pkPlayerId
                            )
                            intent.putExtra("pro_from_tag", "InsightsHistory")
                            startActivity(intent)
                        } else {
                            val intent = Intent(activity, TeamInsighsActivity::class.java)
                            intent.putExtra("pro_from_tag", "InsightsHistory")
                            // The team id is sent as a String, while the player id is sent as
                            // pkPlayerId's own type.
                            intent.putExtra("teamId", (teamAdapter!!.data[position] as Team).pk_teamID.toString())
                            startActivity(intent)
                        }
                    } else {
                        // Shown as a cancelable, untitled dialog in the child fragment manager
                        // under the tag fragment_alert.
                        var mAlertDialogFragment = AlertDialogFragment.newInstance()
                        mAlertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        mAlertDialogFragment.isCancelable = true
                        mAlertDialogFragment.show(childFragmentManager, "fragment_alert")
                    }
                }
            }
        })
    }

    /**
     * Shows or hides the blank view over the grid. Showing it restyles the view on every call:
     * zero margins, full height, white background, 25 dp side padding on the detail, dark gray
     * text and an uppercase title. detail carries either the server error or the mode's
     * blank-state string.
     */
    fun setEmptyState(show: Boolean, detail: String) {
        if (show) {
            val rlp = requireView().findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            rlp.setMargins(0, 0, 0, 0)
            rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT
            requireView().findViewById<View>(R.id.viewEmpty).layoutParams = rlp
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail)
                .setPadding(AppUtils.dpToPx(activity, 25), 0, AppUtils.dpToPx(activity, 25), 0)
            requireView().findViewById<View>(R.id.viewEmpty)
                .setBackgroundResource(R.color.white)
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).text = detail
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(
                    requireActivity(), R.color.dark_gray
                )
            )
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).setTextColor(
                ContextCompat.getColor(
                    requireActivity(), R.color.dark_gray
                )
            )
            // The same no-insights string, uppercased in the default locale, is passed as both
            // text arguments of getStyledTitle.
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle)
                .setText(AppUtils.getStyledTitle(activity, getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()), getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()), ))
            // The image is read from playerMode at call time, so it follows whichever mode was
            // last started.
            if (playerMode) {
                requireView().findViewById<ImageView>(R.id.ivImage)
                    .setImageResource(R.drawable.players_insights_blank_state)
            } else {
                requireView().findViewById<ImageView>(R.id.ivImage)
                    .setImageResource(R.drawable.team_insights_blank_state)
            }
        } else {
            // Hiding only changes visibility; the layout and style changes made while showing stay
            // in place.
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    override fun onActivityResult(code: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(code, resultCode, data)
        if (resultCode == Activity.RESULT_OK && code == requestCode && data != null) {
            if (!data.hasExtra("attempted")) return
        }
    }

    /**
     * A swipe reloads from the first page with a null cursor and sets refreshing, so the callback
     * replaces rows. While a request is loading, the swipe is ignored and no flag changes.
     */
    override fun onRefresh() {
        if (!loading) {
            refreshing = true
            if (alternateSource) {
                if (playerMode) loadPlayerHistoryV2(null, null) else loadTeamHistoryV2(
                    null,
                    null
                )
            } else {
                if (playerMode) loadPlayerHistory(null, null) else loadTeamHistory(null, null)
            }
        }
    }

    /**
     * Called by the adapter at the end of the list. A next page is fetched only when nothing is
     * loading, the last request has answered, and the stored response has page info with a next
     * page. The cursor sent is that page's nextPage and datetime.
     */
    override fun onLoadMoreRequested() {
        AppLogger.log("onLoadMoreRequested")
        if (!loading && dataLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            if (alternateSource) {
                if (playerMode) loadPlayerHistoryV2(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime
                ) else loadTeamHistoryV2(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime
                )
            } else {
                if (playerMode) loadPlayerHistory(
                    baseResponse!!.page.nextPage,
                    baseResponse!!.page.datetime
                ) else loadTeamHistory(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
            }
        } else {
            // When a load-more cannot start (a request is in flight, no page info, or no next
            // page), the footer is closed after 1.5 seconds, but only if the last request
            // finished. This path uses the adapter of the current mode.
            Handler().postDelayed(object : Runnable {
                // Reads playerMode and dataLoaded when it runs 1500 ms later, not when it was
                // posted. If a request started in between, dataLoaded is false and the footer is
                // left alone.
                override fun run() {
                    if (dataLoaded) {
                        if (playerMode) playerAdapter?.loadMoreEnd(true) else teamAdapter?.loadMoreEnd(true)
                    }
                }

            }, 1500)

        }
    }

    /**
     * Starts a first-page load from getInsightsHistory for the given type and mode. Without a
     * network nothing is requested and no blank state is shown. alternateSource is not cleared, so
     * later refreshes follow whatever source was last set.
     */
    fun startInsightLoad(type: String, playerMode: Boolean) {
        insightType = type
        this.playerMode = playerMode
        if (AppUtils.isNetworkAvailable(activity)) {
            if (playerMode) loadPlayerHistory(null, null) else loadTeamHistory(null, null)
        }
    }

    /**
     * Same as startInsightLoad but also sets alternateSource. That flag routes this load and every
     * later refresh and load-more through the getTrialDataList loaders.
     */
    fun startInsightLoadV2(type: String, playerMode: Boolean) {
        alternateSource = true
        insightType = type
        this.playerMode = playerMode
        if (AppUtils.isNetworkAvailable(activity)) {
            if (playerMode) loadPlayerHistoryV2(null, null) else loadTeamHistoryV2(
                null,
                null
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Cancels pending requests tagged getInsightHistory, which both player loaders use.
        // Callbacks that still arrive are filtered by the isAdded checks.
        ApiClient.cancel( "getInsightHistory")
    }

}
