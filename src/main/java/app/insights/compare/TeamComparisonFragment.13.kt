package app.insights.compare

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApiCallback
import app.logging.core.Logger
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Shows a side-by-side comparison of teamA and teamB. Both must be set before any load or bind
 * call, since every one of them dereferences them with !!.
 */
class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    lateinit var typeface: Typeface
    var teamA: Team? = null
    var teamB: Team? = null
    var statistics: Statistics? = null
    var bestBatsmanData: GraphDataBestBatsman? = null
    var bestBowlerData: GraphDataBestBowler? = null
    /**
     * Maps a view id to its view for the current layout. It must be emptied whenever the view is
     * destroyed, or views from the old layout would be returned after recreation.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view of the fragment's layout by id and caches the result until the view is destroyed.
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(viewId)
        // A cached null is treated as a miss, so an id that was absent is looked up again on the
        // next call.
        if (view == null) {
            // With no view (before onCreateView or after onDestroyView) this returns null and
            // caches nothing, so no stale entry is left behind.
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    var averageRunsA: AverageRunsModel? = null
    var averageRuns: AverageRunsModel? = null
    var givenGraphA: TypeOfRunsGraphModel? = null
    var statsAdapter: StatisticsAdapter? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var batsmanStatistics: Statistics? = null

    var bowlingTypesOfRunsA: BowlingCompareTypesOfRuns? = null
    var bowlingTypesOfRunsB: BowlingCompareTypesOfRuns? = null

    /**
     * Every view argument must be non-null. graphConfig.color needs at least two entries: index 0
     * colours team A and index 1 colours team B.
     */
    fun bindTeamHeader(
        nameA: TextView?,
        nameB: TextView?,
        colorA: SquaredImageView?,
        colorB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        nameA!!.setText(teamA!!.getName())
        nameB!!.setText(teamB!!.getName())
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // malformed hex value.
        colorA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        colorB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    fun setRunTypesB(typesOfRuns: BowlingCompareTypesOfRuns?) {
        bowlingTypesOfRunsB = typesOfRuns
    }

    /**
     * Requires the fragment to be attached, because activity!! is read both for the dialog and for
     * the token. The dialog is dismissed on the error path and on both result branches.
     */
    fun loadTeamStats() {
        val progressDialog = AppUtils.showProgressDialog(activity!!, true)
        app.analytics.ApiClient.enqueue("getTeamStatsComparison", NorviRex.apiService.getTeamCompareStats(
                AppUtils.getAccessToken(activity!!), NorviRex.getApp().getAccessToken2(),
                teamA!!.getPk_teamID(), teamB!!.getPk_teamID()), object : ApiCallback {

            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached. Returning here keeps
                // getCachedView and activity!! from being used without a live view.
                if (!isAdded) {
                    return
                }
                // On failure the whole stats card is hidden rather than left empty.
                if (error != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.log("getTeamStatsComparison err $error")
                    val cardStats: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardStats) as androidx.cardview.widget.CardView
                    cardStats.setVisibility(View.GONE)
                    return
                }

                gson = Gson()
                Logger.log("getTeamStatsComparison " + baseResponse!!.getData().toString())
                // The container is shown before the data is checked. Only cardStats hides or shows
                // depending on whether both sides are present.
                val lnrStats: LinearLayout = getCachedView(com.norvirex.norvirex.R.id.lnrStats) as LinearLayout
                lnrStats.setVisibility(View.VISIBLE)
                val responseObject = baseResponse.getData() as JsonObject
                statistics = gson!!.fromJson(baseResponse.getData().toString(), Statistics::class.java)
                // Rows are built only when both teams have data. A response with one side missing
                // hides the card rather than showing half a table.
                if (statistics!!.getTeamA() != null && statistics!!.getTeamB() != null) {
                    val rvStats: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvStats) as androidx.recyclerview.widget.RecyclerView
                    rvStats.setLayoutManager(LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false))
                    val rvStats2: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvStats) as androidx.recyclerview.widget.RecyclerView
                    rvStats2.setNestedScrollingEnabled(false)
                    // The false flag is passed through to StatisticsAdapter unchanged.
                    statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, statistics!!
                            .getTeamA(), statistics!!.getTeamB(), false)
                    val rvStats3: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvStats) as androidx.recyclerview.widget.RecyclerView
                    rvStats3.setAdapter(statisticsAdapter)
                    val tvStats: TextView = getCachedView(com.norvirex.norvirex.R.id.tvStats) as TextView
                    // getGraphConfig() is dereferenced with !!, so a response without a graph
                    // config throws here.
                    tvStats.setText(statistics!!.getGraphConfig()!!.name)
                    val cardStats2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardStats) as androidx.cardview.widget.CardView
                    cardStats2.setVisibility(View.VISIBLE)
                    val tvStatsTeamA: TextView = getCachedView(com.norvirex.norvirex.R.id.tvStatsTeamA) as TextView
                    tvStatsTeamA.setText(teamA!!.getName())
                    val tvStatsTeamB: TextView = getCachedView(com.norvirex.norvirex.R.id.tvStatsTeamB) as TextView
                    tvStatsTeamB.setText(teamB!!.getName())
                    AppUtils.dismissDialog(progressDialog)
                } else {
                    val cardStats3: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardStats) as androidx.cardview.widget.CardView
                    cardStats3.setVisibility(View.GONE)
                    AppUtils.dismissDialog(progressDialog)
                }
            }
        })
    }

    fun setRunTypesA(typesOfRuns: BowlingCompareTypesOfRuns?) {
        bowlingTypesOfRunsA = typesOfRuns
    }

    /**
     * No progress dialog is shown for this request. It has the same attachment and team
     * preconditions as loadTeamStats.
     */
    fun loadTopBatsmen() {
        app.analytics.ApiClient.enqueue("getTeamTopBatsmanComparison", NorviRex.apiService.getTeamCompareTopBatsman(
                AppUtils.getAccessToken(activity!!), NorviRex.getApp().getAccessToken2(),
                teamA!!.getPk_teamID(), teamB!!.getPk_teamID()), object : ApiCallback {

            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Same guard as in loadTeamStats: a late response after detaching does nothing.
                if (!isAdded) {
                    return
                }

                if (error != null) {
                    Logger.log("getTeamTopBatsmanComparison err $error")
                    val cardTopBatsman: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as androidx.cardview.widget.CardView
                    cardTopBatsman.setVisibility(View.GONE)
                    return
                }

                gson = Gson()
                Logger.log("getTeamTopBatsmanComparison " + baseResponse!!.getData().toString())
                val responseObject = baseResponse.getData() as JsonObject
                // Stores the parsed result through the setter. The code below reads
                // bestBatsmanData, so this must run first.
                setTopBatsmanData(gson!!.fromJson(baseResponse.getData().toString(), GraphDataBestBatsman::class.java))

                val lnrTopBatsman: LinearLayout = getCachedView(com.norvirex.norvirex.R.id.lnrTopBatsman) as LinearLayout
                lnrTopBatsman.setVisibility(View.VISIBLE)
                val tvTopBatsman: TextView = getCachedView(com.norvirex.norvirex.R.id.tvTopBatsman) as TextView
                // The section title comes from the graph config and is required (!!) even when
                // both team lists are empty.
                tvTopBatsman.setText(bestBatsmanData!!.getGraphConfig()!!.name)
                // Each team's sub-card is shown only for a non-null, non-empty list. For example,
                // A with 3 players and B with 0 shows A's card and hides B's.
                if (bestBatsmanData!!.getTeamA() != null && !bestBatsmanData!!.getTeamA()!!.isEmpty()) {
                    topBatsmenAdapterA = TopBatsManAdapter(activity!!, R.layout.raw_top_player, bestBatsmanData!!.getTeamA())
                    topBatsmenAdapterA!!.backgroundColorRes = R.color.dark_bold_text
                    topBatsmenAdapterA!!.hideDivider = true
                    val rvTeamATopBatsman: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamATopBatsman.setLayoutManager(LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false))
                    val rvTeamATopBatsman2: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamATopBatsman2.setNestedScrollingEnabled(false)
                    val rvTeamATopBatsman3: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamATopBatsman3.setAdapter(topBatsmenAdapterA)
                    val tvTopBatsmanTeamAName: TextView = getCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamAName) as TextView
                    tvTopBatsmanTeamAName.setText(teamA!!.getName())
                    val cardTeamATopBatsman: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as androidx.cardview.widget.CardView
                    cardTeamATopBatsman.setVisibility(View.VISIBLE)
                } else {
                    val cardTeamATopBatsman2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as androidx.cardview.widget.CardView
                    cardTeamATopBatsman2.setVisibility(View.GONE)
                }

                if (bestBatsmanData!!.getTeamB() != null && !bestBatsmanData!!.getTeamB()!!.isEmpty()) {
                    topBatsmenAdapterB = TopBatsManAdapter(activity!!, R.layout.raw_top_player, bestBatsmanData!!.getTeamB())
                    topBatsmenAdapterB!!.backgroundColorRes = R.color.dark_bold_text
                    topBatsmenAdapterB!!.hideDivider = true
                    val rvTeamBTopBatsman: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamBTopBatsman.setLayoutManager(LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false))
                    val rvTeamBTopBatsman2: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamBTopBatsman2.setNestedScrollingEnabled(false)
                    val rvTeamBTopBatsman3: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamBTopBatsman3.setAdapter(topBatsmenAdapterB)
                    val cardTeamBTopBatsman: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as androidx.cardview.widget.CardView
                    cardTeamBTopBatsman.setVisibility(View.VISIBLE)
                    val tvTopBatsmanTeamBName: TextView = getCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamBName) as TextView
                    tvTopBatsmanTeamBName.setText(teamB!!.getName())
                } else {
                    val cardTeamBTopBatsman2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as androidx.cardview.widget.CardView
                    cardTeamBTopBatsman2.setVisibility(View.GONE)
                }

                // The outer card stays visible if at least one side has players, and is hidden
                // only when both lists are null or empty.
                if ((bestBatsmanData!!.getTeamA() != null && !bestBatsmanData!!.getTeamA()!!.isEmpty()) || (bestBatsmanData!!.getTeamB() != null && !bestBatsmanData!!.getTeamB()!!.isEmpty())) {
                    val cardTopBatsman2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as androidx.cardview.widget.CardView
                    cardTopBatsman2.setVisibility(View.VISIBLE)
                } else {
                    val cardTopBatsman3: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as androidx.cardview.widget.CardView
                    cardTopBatsman3.setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * Plain setter. The caller owns the parsed object, and no copy is made.
     */
    fun setTopBatsmanData(data: GraphDataBestBatsman?) {
        this.bestBatsmanData = data
    }

    fun setTopBowlerData(data: GraphDataBestBowler?) {
        this.bestBowlerData = data
    }

    /**
     * ToolTipListener callbacks are deliberately no-ops for this screen.
     */
    override fun onStateChanged(toolTipView: ToolTipHelper.ToolTipView?, forward: Boolean, success: Boolean) {

    }

    override fun onItemClick(toolTipView: ToolTipHelper.ToolTipView?) {

    }

    fun onSwitchChanged(success: Boolean?) {
    }

    /**
     * Clearing after super keeps the cache from holding views of the destroyed layout into the
     * next onCreateView.
     */
    open override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Keeps the map instance and only removes entries, so getCachedView can refill it after the
     * view is recreated.
     */
    fun clearViewCache() {
        if (this.viewCache != null) {
            viewCache?.clear()
        }
    }
}
