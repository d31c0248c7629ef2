/*
 * Shows a side-by-side batting comparison of two players. loadBattingComparison decodes one
 * response into battingComparison and fills the statistics, current form, batting position,
 * playing style, badges, awards, out type, out-between, types-of-runs and wagon wheel cards. A
 * second request, started from the scroll listener, fills the performance-against-bowling-type
 * card. Filter dialogs report back through onPositionChanged, which redraws the batting position,
 * types-of-runs or wagon wheel view from lists kept in fields, and tapping a player's name toggles
 * that player's series in the matching chart. Charts start hidden with tag 1 and are revealed and
 * animated once they are fully on screen. Share buttons capture a card into a bitmap framed by a
 * logo, a title strip and a website strip, asking for storage permission first on API 23 and
 * later.
 */
package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import android.graphics.Paint
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import android.graphics.Color
import app.insights.chart.ChartMarkerView
import app.base.util.chart.LabelValueFormatter
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutBetweenGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import java.util.Collections
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import app.chart.XAxisValueFormatter
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import android.os.Handler
import app.logging.core.AppLogger
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import java.util.ArrayList
import kotlinx.android.synthetic.main.raw_wagon_wheel.view.*
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.util.DialogUtils
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import kotlinx.android.synthetic.main.fragment_batting_comparison.*
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.graphics.PorterDuff
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import app.tooltip.ToolTipHelper.ToolTipView
import com.norvirex.android.view.Button
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import java.math.BigDecimal

/**
 * onPositionChanged receives a chosen index and a key, and the key is matched against the three
 * filter keys declared below. The ToolTipListener callbacks recolour the help icon that
 * showToolTip remembered.
 */
class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    private var rootView: View? = null
    private var labelL: String? = null
    /**
     * Player B's name, copied in setData. It is used in the single-card share title and in the
     * text appended by updateShareText.
     */
    private var opponentName: String? = null
    /**
     * Index of the wagon wheel innings filter, where 0 keeps every inning. It indexes the same
     * filters list that the batting position dialog uses, and drawWagonWheel reads the first
     * character of that entry's name.
     */
    private var selectedIndex: Int = 0
    /**
     * The filter values given to setData are passed unchanged as arguments to both the main
     * comparison request and the bowling-type request.
     */
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var filterOverType: String? = null
    private var bowlingStyle: String? = null
    /**
     * The filter dialogs receive these keys as filterType, and onPositionChanged compares them
     * ignoring case to decide which view to redraw. getTagA, getTagB and getTagC return them.
     */
    private val battingPositionFilterKey: String = "filterBattingPosition"
    /**
     * Key of the types-of-runs filter. getTagB returns it and onPositionChanged matches it.
     */
    private val title: String = "filterTypesOfRuns"
    private val wagonWheelFilterKey: String = "filterWagonWheel"
    /**
     * Replaced with a new Gson instance each time a response is decoded.
     */
    private var gson: Gson? = null
    /**
     * Player A. Its name labels A's series, legends and share titles, and its playerId is sent as
     * the first player argument of both requests.
     */
    private var playerInsights: PlayerInsights? = null
    /**
     * Player B. Its pkPlayerId is sent as the second player argument of both requests, and its
     * name labels B's series and legends.
     */
    private var player: Player? = null
    /**
     * The whole decoded response of the main request. Every card, tooltip and share handler reads
     * its sections and graphConfig, many through !!, so those handlers can run only after a
     * successful load.
     */
    private var battingComparison: BattingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesCompareAdapterA: BadgesCompareAdapter? = null
    var badgesCompareAdapterB: BadgesCompareAdapter? = null
        private set
    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var lastMatchesAdapterA: LastMatchesAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * The batting position rows currently drawn for player A. renderPlayingPositionCharts sorts
     * this list in place.
     */
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    /**
     * Player B's counterpart to playingPositionGraphs. It is also sorted in place before drawing.
     */
    private var battingPositionsB: List<PlayingPositionGraph>? = null
    /**
     * Player A's types-of-runs rows, one per bowling type. setupTypesOfRunsChart inserts an 'All
     * Bowlers' aggregate at index 0, and buildFilterModels reads the list that results.
     */
    private var typesOfRunsDataPlayerA: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var typeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    /**
     * The rows currently drawn in the types-of-runs chart, one per player. Each is null when that
     * player has no row for the selected filter, and the name toggles redraw from these fields.
     */
    private var batsmanRunsGraph: BatsmanTypeOfRunsGraph? = null
    private var playerBGraph: BatsmanTypeOfRunsGraph? = null
    /**
     * The decoded response of the bowling-type request. Until that request succeeds, it is null.
     */
    private var ballWiseBoundaryMatch: BallWiseBoundaryMatchModel? = null
    /**
     * Each player's wagon wheel shots from the latest response, kept so the wagon wheel filter can
     * redraw both wheels.
     */
    private var wagonWheelDataA: ArrayList<WagonWheelDataItem>? = null
    private var wagonWheelDataB: ArrayList<WagonWheelDataItem>? = null
    /**
     * Selected indices of the batting position and types-of-runs filters. 0 is the first entry,
     * and tintImageView shows white for 0 and orange for anything else.
     */
    private var battingPositionFilter: Int? = 0
    private var typeOfRunsFilter: Int? = 0
    private var wagonWheelFilter: Int? = 0
    /**
     * The bowling type named in the types-of-runs notes. It is reset to 'All Bowlers' whenever the
     * aggregate chart is rebuilt.
     */
    private var compareLabel: String = "All"
    /**
     * Loaded in setupRecyclerViews, which onViewCreated runs before any chart styling reads it.
     */
    private var typeface: Typeface? = null

    /**
     * Kept parallel to filters: entry i holds player A's (and in the next field player B's)
     * position rows for filter i, so one index selects from all three lists.
     */
    private var playerABattingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var playerBBattingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    /**
     * The innings filter entries built by populateFilters. Both the batting position dialog and
     * the wagon wheel dialog show them.
     */
    private var filters: ArrayList<FilterModel>? = null
    /**
     * The bowling type filter entries built by buildFilterModels. typeOfRunsFilter indexes this
     * list.
     */
    private var filterModels: ArrayList<FilterModel>? = null

    private var filterSeries: String? = null
    /**
     * True when the next share should build the two-wheel wagon wheel image. setShareWagonWheel
     * sets it, and createWagonWheelShareImage clears it.
     */
    private var dataLoaded = false

    /**
     * The batting filter value from setData, passed to both requests.
     */
    private var battingPositionLabel: String? = null
    /**
     * The share text is built in steps. A share handler sets it to the card's help text,
     * updateShareText appends the players and a link, and shareCompareImage sends it as
     * extra_share_text.
     */
    private var playerAId: String? = null

    /**
     * The info icon whose tooltip is open. onHelpClick turns it green, and resetHelpIcon turns it
     * gray and clears it.
     */
    private var helpIcon: SquaredImageView? = null

    /**
     * Picks both players' rows for battingPositionFilter from the lists that populateFilters
     * built. It then either redraws the three bar charts or clears them and hides their labels.
     * populateFilters must have run first, because the lists are asserted and indexed directly.
     * Example: with filters [All Innings, 1st Innings, 2nd Innings] and battingPositionFilter 2,
     * both players' 'two' lists are drawn.
     */
    private fun updateBattingPositionGraphs() {
        // show chart only if both players have data
        playingPositionGraphs = playerABattingPositionGraphs!![battingPositionFilter!!]
        battingPositionsB = playerBBattingPositionGraphs!![battingPositionFilter!!]

        if (playingPositionGraphs != null && battingPositionsB != null) {
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.VISIBLE
            renderPlayingPositionCharts(showPlayerA = true, showPlayerB = true)
        } else {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()

            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.INVISIBLE
        }
    }

    // pick each player's runs breakdown for the selected bowling type filter
    private fun updateTypesOfRunsSelection() {
        // Both rows are cleared first. A player with no row for the chosen id therefore stays
        // null, and setupTypesOfRunsChart writes a 0-run note for them instead of keeping the
        // previous bars.
        batsmanRunsGraph = null
        playerBGraph = null

        val playerAList = typesOfRunsDataPlayerA!!
        for (i in playerAList.indices) {
            // The row taken is the first one whose bowlingTypeId equals the selected filter's id,
            // ignoring case. The loop stops at that first match.
            if (filterModels!![typeOfRunsFilter!!].id.equals(playerAList[i].bowlingTypeId, ignoreCase = true)) {
                batsmanRunsGraph = playerAList[i]
                // When both players have a matching row, player B's type name overwrites A's here.
                // Both come from the same filter id.
                compareLabel = playerAList[i].bowlingTypeName
                break
            }
        }

        // Player B's list may be null, so it is read through orEmpty(), whereas player A's list is
        // asserted non-null.
        val playerBList = typesOfRunsDataPlayerB.orEmpty()
        for (i in playerBList.indices) {
            if (filterModels!![typeOfRunsFilter!!].id.equals(playerBList[i].bowlingTypeId, ignoreCase = true)) {
                playerBGraph = playerBList[i]
                compareLabel = playerBList[i].bowlingTypeName
                break
            }
        }
        setupTypesOfRunsChart(batsmanRunsGraph, playerBGraph, true, true)
    }
    private var badgesAdapter: BadgesCompareAdapter? = null

    // An innings filter is listed only when at least one of the players has position data for it.
    fun populateFilters() {
        // The three lists are created together on the first call, then cleared and refilled on
        // every call. Because they are filled together, index i always refers to the same innings
        // in filters and in both players' lists.
        if (filters == null) {
            filters = ArrayList()
            playerABattingPositionGraphs = ArrayList()
            playerBBattingPositionGraphs = ArrayList()
        }

        if (filters == null || playerABattingPositionGraphs == null || playerBBattingPositionGraphs == null)
            return

        filters!!.clear()
        playerABattingPositionGraphs!!.clear()
        playerBBattingPositionGraphs!!.clear()

        // 'All Innings' is added first and marked selected, so index 0 is the unfiltered view. The
        // innings entries follow in 1st to 4th order. Example: if the only innings with data is
        // the 3rd, filters becomes [All Innings, 3rd Innings] and index 1 selects both players'
        // 'three' lists.
        filters!!.add(FilterModel("All Innings", true))
        // Both players' playingPositionGraphData is asserted non-null here, so this method must
        // run after a successful load.
        playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.all)
        playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.all)

        // An innings is listed when either player has rows for it. The other player's list for
        // that innings may be empty and is still added, so the indices stay aligned.
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.one.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
            filters!!.add(FilterModel("1st Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.one)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.one)
        }
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.two.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.two.isNotEmpty()) {
            filters!!.add(FilterModel("2nd Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.two)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.two)
        }
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.three.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.three.isNotEmpty()) {
            filters!!.add(FilterModel("3rd Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.three)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.three)
        }
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.four.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.four.isNotEmpty()) {
            filters!!.add(FilterModel("4th Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.four)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.four)
        }
    }

    fun getBadgesAdapter(): BadgesCompareAdapter? {
        return badgesAdapter
    }

    fun getBallWiseBoundaryMatch(): BallWiseBoundaryMatchModel? {
        return ballWiseBoundaryMatch
    }

    /**
     * Sums the runs of every row and writes the total together with the given innings name into
     * the note. Example: rows with 40 and 25 runs put '65' into the format string. The list and
     * the view are both asserted non-null.
     */
    fun showTotalRuns(tvNote: TextView?, playerA: List<PlayingPositionGraph>?, playerName: String?) {
        var totalRuns = 0
        for (j in playerA!!.indices) {
            totalRuns += playerA[j].runs
        }
        tvNote!!.text = getString(com.norvirex.cau.R.string.batting_position_compare_note, totalRuns.toString(), playerName)
    }
    /**
     * Maps view ids to the views found by findViewCached. onDestroyView clears it, so views from a
     * destroyed layout are not handed out later.
     */
    private var cachedSelections = HashMap<Any, Any?>()
    private var lastMatchesAdapterB: LastMatchesAdapter? = null

    /**
     * Builds a section's tooltip from its graphConfig as 'x-axis name: x tooltip', a blank line,
     * then 'y-axis name: y tooltip'. The first value falls back to an empty string, but
     * StringBuilder.append writes 'null' for any later part that is missing. An unknown tag
     * returns an empty string.
     */
    override fun getToolTipText(tag: String?): String {
        if (tag == "graph") {
            val graphConfig = battingComparison?.statistics?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        // The playerACF and playerBCF tags both read the current form section's config, so they
        // produce the same text.
        if (tag == "playerACF") {
            val lastMatches = battingComparison?.lastMatches
            val graphConfig = lastMatches?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        if (tag == "playerBCF") {
            val lastMatches = battingComparison?.lastMatches
            val graphConfig = lastMatches?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        // The batting position card has three y-axes. The text lists them in the order Two, One,
        // Three, which the loader assigns to the runs, strike rate and matches labels.
        if (tag == "battingPosition") {
            val graphConfig = battingComparison?.playingPositionGraphData?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisTextTwo).append(": ")
                .append(graphConfig?.yAxisTooltipTwo).append("\n\n").append(graphConfig?.yAxisTextOne).append(": ").append(graphConfig?.yAxisTooltipOne)
                .append("\n\n").append(graphConfig?.yAxisTextThree).append(": ").append(graphConfig?.yAxisTooltipThree).toString()
        }

        if (tag == "playingStyle") {
            val graphConfig = battingComparison?.playingStyleGraphData?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        if (tag == "badges") {
            val graphConfig = battingComparison?.badgesData?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        if (tag == "awards") {
            val graphConfig = battingComparison?.awardsDetails?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        if (tag == "outType") {
            val graphConfig = battingComparison?.outTypeGraphData?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        if (tag == "outBetweenRuns") {
            val graphConfig = battingComparison?.outBetweenGraphData?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        if (tag == "outBetweenBalls") {
            val graphConfig = battingComparison?.outBetweenBallsGraphData?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        return ""
    }

    // Requests the batting comparison of both players and fills every card from the response.
    fun loadBattingComparison(filterBy: Int, selectedSeason: Int) {
        // The progress dialog is dismissed on both paths of the callback: right away on error, or
        // after every card has been filled.
        val pd = AppUtils.showProgressDialog(activity, true)
        // filterBy is player A's id and selectedSeason is player B's pkPlayerId, which is how
        // setData and the retry button pass them. The remaining arguments are the filters stored
        // by setData.
        val call = NorviRex.apiService.getPlayerCompareBattingInsights(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                filterBy,
                selectedSeason,
                filterStartDate,
                filterEndDate,
                battingPositionLabel,
                filterOverType,
                bowlingStyle,
                filterSeries
        )

        // The call is queued under this name so that onStop can cancel it by the same name.
        ApiClient.enqueue(
                "get_player_compare_batting_insights",
                call,
                object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                        // The response can arrive after the fragment has been detached. Returning
                        // here keeps the callback from touching views, resources or the activity.
                        if (!isAdded) {
                            return
                        }

                        (findViewCached(R.id.progressBar) as ProgressBar).visibility = View.GONE

                        // On error the existing cards are left as they are. The empty state shows
                        // the error message and a retry button, and setupClickListeners wires that
                        // button to repeat this request.
                        if (err != null) {
                            AppUtils.dismissDialog(pd)
                            Logger.log("err $err")
                            showEmptyState(true, err.message)
                            return
                        }
                        gson = Gson()

                        // When err is null, result and its data are asserted present. data must be
                        // a JSON object, and it is turned back into a string for Gson to decode
                        // into BattingComparison.
                        val getData = result!!.data as JsonObject
                        Logger.log("get_player_compare_batting_insights $getData")
                        battingComparison =
                                gson!!.fromJson(
                                        getData.toString(),
                                        BattingComparison::class.java
                                )

                        // Each section below is filled or hidden independently, so one empty
                        // section does not hide the others. The statistics card needs both
                        // players' statistics.
                        if (battingComparison!!.statistics!!.playerA != null && battingComparison!!.statistics!!.playerB != null
                        ) {
                            statisticsAdapter =
                                    StatisticsAdapter(
                                            com.norvirex.cau.R.layout.raw_statistics,
                                            battingComparison!!.statistics!!.playerA,
                                            battingComparison!!.statistics!!.playerB,
                                            false
                                    )
                            (findViewCached(R.id.rvBattingStats) as RecyclerView).adapter = statisticsAdapter
                            (findViewCached(R.id.tvBattingStats) as TextView).text = battingComparison!!.statistics!!.graphConfig!!.name
                            (findViewCached(R.id.cardBattingStats) as CardView).visibility = View.VISIBLE
                        } else {
                            (findViewCached(R.id.cardBattingStats) as CardView).visibility = View.GONE
                        }

                        // The playing style chart needs both players' lists. Otherwise the chart
                        // is cleared and its axis labels and share icon are hidden.
                        if (battingComparison!!.playingStyleGraphData!!.playerA != null && battingComparison!!.playingStyleGraphData!!.playerB != null) {
                            updatePlayingStyleChart(isPlayerAShown = true, isPlayerBShown = true)
                            (findViewCached(R.id.tvPlayingStyleXAxis) as TextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvPlayingStyleYAxis) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivSharePlayingStyle) as SquaredImageView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvPlayingStyle) as TextView).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvPlayingStyleXAxis) as TextView).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvPlayingStyleYAxis) as VerticalTextView).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.yAxisText
                            // Each card's legend gets the two player names and colour swatches
                            // from that section's own graphConfig colours.
                            bindPlayerViews(findViewCached(R.id.tvPlayingStylePlayerAName) as TextView?, findViewCached(R.id.tvPlayingStylePlayerBName) as TextView?, findViewCached(R.id.ivPlayingStyleLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivPlayingStyleLegendPlayerB) as SquaredImageView?, battingComparison!!.playingStyleGraphData!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.chartPlayingStyle) as LineChart).clear()
                            (findViewCached(R.id.tvPlayingStyleXAxis) as TextView).visibility = View.GONE
                            (findViewCached(R.id.tvPlayingStyleYAxis) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.ivSharePlayingStyle) as SquaredImageView).visibility = View.INVISIBLE
                        }

                        // Each player's current form list is shown only when that player has at
                        // least one match.
                        if (battingComparison!!.lastMatches!!.playerA != null && battingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) {
                            lastMatchesAdapterA =
                                    LastMatchesAdapter(
                                            activity,
                                            com.norvirex.cau.R.layout.raw_last_matches,
                                            battingComparison!!.lastMatches!!.playerA,
                                            false
                                    )
                            lastMatchesAdapterA!!.hideDate = false
                            (findViewCached(R.id.rvPlayarALastMatches) as RecyclerView).adapter = lastMatchesAdapterA
                            (findViewCached(R.id.tvCurrentForm) as TextView).text = battingComparison!!.lastMatches!!.graphConfig!!.name
                            (findViewCached(R.id.cardPlayerACurrentForm) as CardView).visibility = View.VISIBLE
                            // The note shows the sum of runs over the listed matches.
                            // playerAInningsCount is passed as the second format argument.
                            setTotalRunsText(findViewCached(R.id.tvCurrentFormATotalRun) as TextView?,
                                    battingComparison!!.lastMatches!!.playerA, battingComparison!!.lastMatches!!.playerAInningsCount)
                        } else {
                            (findViewCached(R.id.cardPlayerACurrentForm) as CardView).visibility = View.GONE
                        }

                        if (battingComparison!!.lastMatches!!.playerB != null && battingComparison!!.lastMatches!!.playerB!!.isNotEmpty()) {
                            lastMatchesAdapterB =
                                    LastMatchesAdapter(
                                            activity,
                                            com.norvirex.cau.R.layout.raw_last_matches,
                                            battingComparison!!.lastMatches!!.playerB,
                                            false
                                    )
                            lastMatchesAdapterB!!.hideDate = false
                            (findViewCached(R.id.rvPlayarBLastMatches) as RecyclerView).adapter = lastMatchesAdapterB
                            (findViewCached(R.id.cardPlayerBCurrentForm) as CardView).visibility = View.VISIBLE
                            setTotalRunsText(findViewCached(R.id.tvCurrentFormBTotalRun) as TextView?,
                                    battingComparison!!.lastMatches!!.playerB, battingComparison!!.lastMatches!!.playerBInningsCount)
                        } else {
                            (findViewCached(R.id.cardPlayerBCurrentForm) as CardView).visibility = View.GONE
                        }

                        // The outer current form card is hidden only when neither player has any
                        // matches.
                        if ((battingComparison!!.lastMatches!!.playerA == null || battingComparison!!.lastMatches!!.playerA!!.isEmpty()) &&
                                (battingComparison!!.lastMatches!!.playerB == null || battingComparison!!.lastMatches!!.playerB!!.isEmpty())
                        ) {
                            (findViewCached(R.id.cardCurrentForm) as CardView).visibility = View.GONE
                        } else {
                            (findViewCached(R.id.cardCurrentForm) as CardView).visibility = View.VISIBLE
                        }

                        // The batting position charts open on both players' 'all' lists. The
                        // filter dialog later switches to other lists through populateFilters and
                        // updateBattingPositionGraphs.
                        if (battingComparison!!.playingPositionGraphData!!.playerA!!.all != null && battingComparison!!.playingPositionGraphData!!.playerB!!.all != null) {
                            // These fields must be set before renderPlayingPositionCharts, which
                            // reads and sorts them.
                            setPlayerAGraphs(battingComparison!!.playingPositionGraphData!!.playerA!!.all)
                            setPlayerBGraphs(battingComparison!!.playingPositionGraphData!!.playerB!!.all)
                            renderPlayingPositionCharts(showPlayerA = true, showPlayerB = true)
                            (findViewCached(R.id.tvBattingPosition) as TextView).text = battingComparison!!.playingPositionGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvBattingPositionRuns) as VerticalTextView).text = battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextTwo
                            (findViewCached(R.id.tvBattingPositionMatches) as VerticalTextView).text = battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextThree
                            (findViewCached(R.id.tvBattingPositionStrikeRate) as VerticalTextView).text = battingComparison!!.playingPositionGraphData!!.graphConfig!!.yAxisTextOne
                            (findViewCached(R.id.tvBattingPositionRuns) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvBattingPositionMatches) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvBattingPositionStrikeRate) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvBattingPosition) as TextView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivFilterBattingPosition) as SquaredImageView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivShareBattingPosition) as SquaredImageView).visibility = View.VISIBLE
                            bindPlayerViews(findViewCached(R.id.tvBattingPositionPlayerAName) as TextView?, findViewCached(R.id.tvBattingPositionPlayerBName) as TextView?, findViewCached(R.id.ivBattingPositionLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivBattingPositionLegendPlayerB) as SquaredImageView?, battingComparison!!.playingPositionGraphData!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.chartTotalRuns) as BarChart).clear()
                            (findViewCached(R.id.chartTotalMatches) as BarChart).clear()
                            (findViewCached(R.id.chartStrikeRate) as BarChart).clear()
                            (findViewCached(R.id.tvBattingPositionRuns) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.tvBattingPositionMatches) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.tvBattingPositionStrikeRate) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.tvBattingPosition) as TextView).visibility = View.INVISIBLE
                            (findViewCached(R.id.ivFilterBattingPosition) as SquaredImageView).visibility = View.INVISIBLE
                            (findViewCached(R.id.ivShareBattingPosition) as SquaredImageView).visibility = View.INVISIBLE
                        }

                        // The badges card is shown only when the badges list has at least one
                        // entry.
                        if (battingComparison!!.badgesData!!.data != null && battingComparison!!.badgesData!!.data!!.isNotEmpty()) {
                            badgesAdapter =
                                    BadgesCompareAdapter(
                                            com.norvirex.cau.R.layout.raw_compare_badge,
                                            battingComparison!!.badgesData!!.data!!,
                                            activity!!,
                                            true
                                    )
                            // The adapter gets the section's graphConfig as well as the rows.
                            badgesAdapter!!.graphConfig = battingComparison!!.badgesData!!.graphConfig
                            (findViewCached(R.id.rvBadges) as RecyclerView).adapter = badgesAdapter
                            (findViewCached(R.id.tvBattingBadges) as TextView).text = battingComparison!!.badgesData!!.graphConfig!!.name
                            (findViewCached(R.id.cardBattingBadges) as CardView).visibility = View.VISIBLE
                            bindPlayerViews(findViewCached(R.id.tvBadgesPlayerAName) as TextView?, findViewCached(R.id.tvBadgesPlayerBName) as TextView?, findViewCached(R.id.ivBadgesLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivBadgesLegendPlayerB) as SquaredImageView?, battingComparison!!.badgesData!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.cardBattingBadges) as CardView).visibility = View.GONE
                        }

                        // Awards use the same adapter class as badges, with the last flag false.
                        // The adapter is kept in badgesAdapterB.
                        if (battingComparison!!.awardsDetails!!.data != null && battingComparison!!.awardsDetails!!.data!!.isNotEmpty()) {
                            badgesAdapterB =
                                    BadgesCompareAdapter(
                                            com.norvirex.cau.R.layout.raw_compare_badge,
                                            battingComparison!!.awardsDetails!!.data!!,
                                            activity!!,
                                            false
                                    )
                            badgesAdapterB!!.graphConfig = battingComparison!!.awardsDetails!!.graphConfig
                            (findViewCached(R.id.rvAwards) as RecyclerView).adapter = badgesAdapterB
                            (findViewCached(R.id.tvAwards) as TextView).text = battingComparison!!.awardsDetails!!.graphConfig!!.name
                            (findViewCached(R.id.cardAwards) as CardView).visibility = View.VISIBLE
                            bindPlayerViews(findViewCached(R.id.tvAwardsPlayerAName) as TextView?, findViewCached(R.id.tvAwardsPlayerBName) as TextView?, findViewCached(R.id.ivAwardsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivAwardsLegendPlayerB) as SquaredImageView?, battingComparison!!.awardsDetails!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.cardAwards) as CardView).visibility = View.GONE
                        }

                        // The out-type card is shown only when there is at least one out type.
                        if (battingComparison!!.outTypeGraphData!!.data != null && battingComparison!!.outTypeGraphData!!.data!!.isNotEmpty()) {
                            outTypeCompareAdapter =
                                    OutTypeCompareAdapter(
                                            com.norvirex.cau.R.layout.raw_out_type_compare,
                                            battingComparison!!.outTypeGraphData!!.data!!,
                                            false
                                    )

                            outTypeCompareAdapter!!.graphConfig = battingComparison!!.outTypeGraphData!!.graphConfig
                            // The out-type rows take their maximum progress from
                            // getMaxOutTypeCount(), so all bars in that list share one scale.
                            outTypeCompareAdapter!!.maxProgress = getMaxOutTypeCount()
                            (findViewCached(R.id.rvOutTypes) as RecyclerView).adapter = outTypeCompareAdapter
                            (findViewCached(R.id.tvOutType) as TextView).text = battingComparison!!.outTypeGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.cardOutType) as CardView).visibility = View.VISIBLE
                            bindPlayerViews(findViewCached(R.id.tvOutTypePlayerAName) as TextView?, findViewCached(R.id.tvOutTypePlayerBName) as TextView?, findViewCached(R.id.ivOutTypeLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivOutTypeLegendPlayerB) as SquaredImageView?, battingComparison!!.outTypeGraphData!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.cardOutType) as CardView).visibility = View.GONE
                        }

                        // The out-between-runs chart is drawn whenever its list is present, even
                        // if it is empty. With no entries, setupBarChart leaves the chart cleared.
                        if (battingComparison!!.outBetweenGraphData!!.data != null) {
                            populateBarChart(
                                    findViewCached(R.id.chartOutBetweenRuns) as BarChart?,
                                    findViewCached(R.id.ivArrowOutBetweenRuns) as SquaredImageView,
                                    battingComparison!!.outBetweenGraphData!!.data,
                                    isPlayerAAvailable = true,
                                    isPlayerBAvailable = true,
                                    resourceId = com.norvirex.cau.R.string.out_between_runs_marker
                            )
                            (findViewCached(R.id.tvOutBetweenRuns) as TextView).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvOutBetweenRunsXaxis) as TextView).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvOutBetweenRunsYAxis) as VerticalTextView).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.yAxisText
                            (findViewCached(R.id.tvOutBetweenRunsXaxis) as TextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvOutBetweenRunsYAxis) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivShareOutBetweenRuns) as SquaredImageView).visibility = View.VISIBLE
                            bindPlayerViews(findViewCached(R.id.tvOutBetweenRunsPlayerAName) as TextView?, findViewCached(R.id.tvOutBetweenRunsPlayerBName) as TextView?, findViewCached(R.id.ivOutBetweenRunsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivOutBetweenRunsLegendPlayerB) as SquaredImageView?, battingComparison!!.outBetweenGraphData!!.graphConfig!!)
                            (findViewCached(R.id.tvOutBetweenRunsPlayerAName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            (findViewCached(R.id.tvOutBetweenRunsPlayerBName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        } else {
                            (findViewCached(R.id.chartOutBetweenRuns) as BarChart).clear()
                            (findViewCached(R.id.tvOutBetweenRunsXaxis) as TextView).visibility = View.GONE
                            (findViewCached(R.id.tvOutBetweenRunsYAxis) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.ivShareOutBetweenRuns) as SquaredImageView).visibility = View.INVISIBLE
                        }

                        // The out-between-balls chart follows the same rules as the runs chart,
                        // with its own data, labels and marker string.
                        if (battingComparison!!.outBetweenBallsGraphData!!.data != null) {
                            populateBarChart(
                                    findViewCached(R.id.chartOutBetweenBalls) as BarChart?,
                                    findViewCached(R.id.ivArrowOutBetweenBalls) as SquaredImageView,
                                    battingComparison!!.outBetweenBallsGraphData!!.data,
                                    isPlayerAAvailable = true,
                                    isPlayerBAvailable = true,
                                    resourceId = com.norvirex.cau.R.string.out_between_balls_marker
                            )
                            (findViewCached(R.id.tvOutBetweenBalls) as TextView).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvOutBetweenBallsXaxis) as TextView).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvOutBetweenBallsYAxis) as VerticalTextView).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.yAxisText
                            (findViewCached(R.id.tvOutBetweenBallsXaxis) as TextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvOutBetweenBallsYAxis) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivShareOutBetweenBalls) as SquaredImageView).visibility = View.VISIBLE
                            bindPlayerViews(findViewCached(R.id.tvOutBetweenBallsPlayerAName) as TextView?, findViewCached(R.id.tvOutBetweenBallsPlayerBName) as TextView?, findViewCached(R.id.ivOutBetweenBallsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivOutBetweenBallsLegendPlayerB) as SquaredImageView?, battingComparison!!.outBetweenGraphData!!.graphConfig!!)
                            (findViewCached(R.id.tvOutBetweenBallsPlayerAName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            (findViewCached(R.id.tvOutBetweenBallsPlayerBName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        } else {
                            (findViewCached(R.id.chartOutBetweenBalls) as BarChart).clear()
                            (findViewCached(R.id.tvOutBetweenBallsXaxis) as TextView).visibility = View.GONE
                            (findViewCached(R.id.tvOutBetweenBallsYAxis) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.ivShareOutBetweenBalls) as SquaredImageView).visibility = View.INVISIBLE
                        }

                        val playerATypesOfRunsGraphs = battingComparison!!.typesOfRunsGraphData!!.playerA
                        val playerBTypesOfRunsGraphs = battingComparison!!.typesOfRunsGraphData!!.playerB

                        // Both lists are kept in fields so setupTypesOfRunsChart() can redraw from
                        // them later, for example after a toggle, without another request. They
                        // have to be set before that call.
                        typesOfRunsDataPlayerA = playerATypesOfRunsGraphs
                        typesOfRunsDataPlayerB = playerBTypesOfRunsGraphs
                        // The chart is built when at least one player has a list.
                        // setupTypesOfRunsChart copes with the other player's list being null or
                        // empty.
                        if (typesOfRunsDataPlayerA == null && typesOfRunsDataPlayerB == null) {
                            (findViewCached(R.id.chartTypesOfRuns) as BarChart).clear()
                            (findViewCached(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility = View.INVISIBLE
                        } else {
                            // This overload sums each player's rows into an 'All Bowlers' row and
                            // draws those rows, so the chart opens on the unfiltered totals.
                            setupTypesOfRunsChart()
                            (findViewCached(R.id.tvTypesOfRuns) as TextView).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvTypesOfRunsXaxis) as TextView).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvTypesOfRunsYAxis) as VerticalTextView).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                            (findViewCached(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility = View.VISIBLE
                            bindPlayerViews(findViewCached(R.id.tvTypesOfRunsPlayerAName) as TextView?, findViewCached(R.id.tvTypesOfRunsPlayerBName) as TextView?, findViewCached(R.id.ivTypesOfRunsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivTypesOfRunsLegendPlayerB) as SquaredImageView?, battingComparison!!.typesOfRunsGraphData!!.graphConfig!!)
                        }

                        val playerAWagonWheel = battingComparison!!.compareWagonWheelData!!.playerA
                        val playerBWagonWheel = battingComparison!!.compareWagonWheelData!!.playerB

                        wagonWheelDataA = playerAWagonWheel
                        wagonWheelDataB = playerBWagonWheel
                        // The outer wagon wheel card is shown when either player has shots. Each
                        // player's own card is then handled by showWagonWheelCard.
                        if (wagonWheelDataA != null && wagonWheelDataA!!.isNotEmpty()) {
                            (findViewCached(R.id.cardWagonWheel) as CardView).visibility = View.VISIBLE
                        } else if (wagonWheelDataB != null && wagonWheelDataB!!.isNotEmpty()) {
                            (findViewCached(R.id.cardWagonWheel) as CardView).visibility = View.VISIBLE
                        } else {
                            (findViewCached(R.id.cardWagonWheel) as CardView).visibility = View.GONE
                        }

                        // showWagonWheelCard shows the empty view when a player has no shot with a
                        // position. Otherwise it sets up the legend and draws the wheel.
                        showWagonWheelCard(findViewCached(R.id.rawWagonWheelPlayerA)!!,
                                wagonWheelDataA,
                                findViewCached(R.id.cardWagonWheelPlayerA) as CardView)
                        showWagonWheelCard(findViewCached<View>(R.id.rawWagonWheelPlayerB)!!,
                                wagonWheelDataB,
                                findViewCached(R.id.cardWagonWheelPlayerB) as CardView)

                        (findViewCached(R.id.tvWagonWheelPlayerA) as TextView).text =
                                playerInsights!!.name + if (AppUtils.isEmptyString(
                                                playerInsights!!.battingHand).not()
                                ) " (${playerInsights!!.battingHand})" else ""
                        (findViewCached(R.id.tvWagonWheelPlayerB) as TextView).text =
                                player!!.name + if (AppUtils.isEmptyString(player!!.battingHand).not()
                                ) " (${player!!.battingHand})" else ""

                        // The dialog is dismissed only after every card has been filled.
                        // showEmptyState(false, "") then marks the load as successful.
                        AppUtils.dismissDialog(pd)
                        showEmptyState(false, "")
                    }
                }
        )
    }

    /**
     * Player A's id, copied from playerInsights in setData. It is used by both requests, the retry
     * button, the share link and the wagon wheel help check.
     */
    private var playerId: Int? = null
     /**
      * Set only through setOutTypeAdapter. The scroll listener refreshes it when the out-type list
      * first comes fully into view.
      */
     private var outTypeAdapter: OutTypeCompareAdapter? = null

     /**
      * Starts a new comparison. It stores the filters and both players, hides and re-tags the
      * charts and resets the filter indices through resetCharts, then starts the main request. It
      * uses requireView and synthetic view properties, so it must be called after the view exists.
      * playerInsights, player and player's name are all asserted non-null.
      */
     fun setData(
         playerInsights: PlayerInsights?,
         player: Player?,
         filterStartDate: String?,
         filterEndDate: String?,
         filterBatting: String?,
         filterOverType: String?,
         filterBowlingStyle: String?,
         filterSeries: String?
     ) {
         Logger.log("setData", "call")
         this.filterStartDate = filterStartDate
         this.filterEndDate = filterEndDate
         this.battingPositionLabel = filterBatting
         this.filterOverType = filterOverType
         this.bowlingStyle = filterBowlingStyle
         this.filterSeries = filterSeries
         this.playerInsights = playerInsights
         this.player = player
         this.playerId = playerInsights!!.playerId
         this.opponentName = player!!.name!!
         // resetCharts runs before the request so that the charts of any previous comparison are
         // hidden and can be revealed again once new data is drawn.
         resetCharts()
         loadBattingComparison(playerId!!, player.pkPlayerId)
         requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsights.name
         requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player.name
         requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text = playerInsights.name
         requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player.name
     }

    /**
     * Applies the shared legend style: square forms of size 9, gray text of size 12, horizontal
     * entries 12 apart, placed top-left outside the chart.
     */
    fun styleLegend(legend: Legend) {
        legend.form = Legend.LegendForm.SQUARE
        legend.formSize = 9f
        legend.textSize = 12f
        legend.textColor = context!!.resources.getColor(com.norvirex.cau.R.color.gray_sub_title)
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.stackSpace = 8f
        legend.setDrawInside(false)
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    // typeface is loaded in setupRecyclerViews, which onViewCreated calls before the chart setup
    // that leads here.
    legend.typeface = typeface
    }

    /**
     * Styles the chart's info paint, which MPAndroidChart uses for its no-data text. The paint is
     * gray, in the loaded typeface, at 16 dp converted to pixels.
     */
    fun styleChart(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.color = context!!.resources.getColor(com.norvirex.cau.R.color.gray_sub_title)
        paint.textSize = dpToPx(16f)
        paint.typeface = typeface
    }
    
     /**
      * Labels a card's legend rows with A's and B's names and fills each swatch with
      * config.color[0] and config.color[1]. The config must hold at least two colours in a format
      * Color.parseColor accepts.
      */
     fun bindPlayerViews(
         tvPlayerA: TextView?,
         tvPlayerB: TextView?,
         imgPlayerA: SquaredImageView?,
         imgPlayerB: SquaredImageView?,
         config: GraphConfig
     ) {
         tvPlayerA!!.text = playerInsights!!.name
         tvPlayerB!!.text = player!!.name
         imgPlayerA!!.setBackgroundColor(Color.parseColor(config.color[0]))
         imgPlayerB!!.setBackgroundColor(Color.parseColor(config.color[1]))
     }

     /**
      * Builds one bar per slot for each shown player from that slot's percentage, with a marker
      * message formatted from resourceId. It hands both series to setupBarChart grouped from x 0,
      * then labels the x axis with the slot names. Bar colours come from outBetweenGraphData's
      * config.
      */
     fun populateBarChart(
         chart: BarChart?,
         noRecordImg: SquaredImageView,
         data: List<OutBetweenGraph>?,
         isPlayerAAvailable: Boolean,
         isPlayerBAvailable: Boolean,
         resourceId: Int
     ) {

         val markerView = ChartMarkerView(context)
        markerView.setChartView(chart)
         chart!!.marker = markerView
         val entriesA = ArrayList<BarEntry>()
         val entriesB = ArrayList<BarEntry>()
         val labels = ArrayList<String>()

         // Bars are placed at 1-based x positions matching the label count
         for (i in data!!.indices) {
             // The label is added before the entries, so labels.size is this slot's 1-based x.
             // Example: the third slot gives both players' bars x = 3 before grouping repositions
             // them.
             labels.add(data[i].slot)
             if (isPlayerAAvailable) {
                 val value = data[i].percentagePlayerA.toFloat()
                 var message = getString(resourceId, data[i].percentagePlayerA, "%", data[i].slot)
                 // For the 'ducks' slot, every 'runs' in the formatted message is removed,
                 // ignoring case.
                 if (data[i].slot.equals("ducks", ignoreCase = true)) {
                     message = getString(resourceId, data[i].percentagePlayerA, "%", data[i].slot).replace("runs", "", ignoreCase = true)
                 }
                 // For the '0' slot, '0 balls' in the message is replaced. The replacement has an
                 // effect only when the formatted string contains that exact text.
                 if (data[i].slot.equals("0", ignoreCase = true)){
                     message = message.replace("0 balls","Diamond Ducks!")
                 }
                 entriesA.add(BarEntry(labels.size.toFloat(), value, message))
             }
             // A hidden player's list stays empty, and setupBarChart still creates that player's
             // data set, so each player keeps its colour.
             if (isPlayerBAvailable) {
                 val value = data[i].percentagePlayerB.toFloat()
                 var message = getString(resourceId, data[i].percentagePlayerB, "%", data[i].slot)
                 if (data[i].slot.equals("ducks", ignoreCase = true)) {
                     message = getString(resourceId, data[i].percentagePlayerB, "%", data[i].slot).replace("runs", "", ignoreCase = true)
                 }
                 if (data[i].slot.equals("0", ignoreCase = true)){
                     message = message.replace("0 balls","Diamond Ducks!")
                 }
                 entriesB.add(BarEntry(labels.size.toFloat(), value, message))
             }
         }

         setupBarChart(
             chart,
             noRecordImg,
             entriesA,
             entriesB,
             battingComparison!!.outBetweenGraphData!!.graphConfig!!.color,
             0f
         )
        // Labels are centred within each group and mapped to slot names through
        // LabelValueFormatter.
        chart.xAxis.setCenterAxisLabels(true)
        chart.xAxis.valueFormatter = LabelValueFormatter(labels)
        chart.axisRight.valueFormatter = LabelValueFormatter(labels)
     }

     /**
      * Tooltip callback. It restores the gray icon on the anchor that showToolTip remembered and
      * forgets it, so a later onHelpClick does nothing until another info icon opens a tooltip.
      */
     override fun resetHelpIcon(toolTipView: ToolTipHelper.ToolTipView?) {
         helpIcon?.let {
             it.setImageResource(com.norvirex.cau.R.drawable.help_gray_18)
             helpIcon = null
         }
     }

     fun getBattingComparison(): BattingComparison? = battingComparison

     fun setGson(gson: Gson) {
         this.gson = gson
     }

     fun setOutTypeAdapter(adapter: OutTypeCompareAdapter) {
         outTypeAdapter = adapter
     }

     /**
      * The filter dialogs receive these keys as filterType. onPositionChanged compares incoming
      * keys against the same fields.
      */
     fun getTagA(): String = battingPositionFilterKey
     fun getTagB(): String = title
     fun getTagC(): String = wagonWheelFilterKey
    private var batsmanTypeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null

    /**
     * Draws the runs, innings and strike rate bar charts for batting positions from
     * playingPositionGraphs and battingPositionsB, leaving a hidden player's series empty. It then
     * writes each player's total-runs note. Both lists must be non-null even when a player is
     * hidden, because both are sorted. A shown player's name is underlined, and the name click
     * handlers read that underline as the toggle state.
     */
    fun renderPlayingPositionCharts(showPlayerA: Boolean, showPlayerB: Boolean) {
        val mv = ChartMarkerView(context)
        mv.chartView = findViewCached(R.id.chartTotalRuns) as BarChart? // For bounds control
        (findViewCached(R.id.chartTotalRuns) as BarChart?)!!.marker = mv

        val mvTotalMatches = ChartMarkerView(context)
        mvTotalMatches.chartView = findViewCached(R.id.chartTotalMatches) as BarChart? // For bounds control
        (findViewCached(R.id.chartTotalMatches) as BarChart?)!!.marker = mvTotalMatches

        val mvStrikeRate = ChartMarkerView(context)
        mvStrikeRate.chartView = findViewCached(R.id.chartStrikeRate) as BarChart?
        (findViewCached(R.id.chartStrikeRate) as BarChart?)!!.marker = mvStrikeRate

        // The lists are sorted in place by PlayingPositionGraph's natural order. The gap filling
        // below expects rows in ascending position.
        Collections.sort(playingPositionGraphs!!)
        Collections.sort(battingPositionsB!!)

        val valueSetRuns1: ArrayList<BarEntry> = arrayListOf()
        val valueSetInnings1: ArrayList<BarEntry> = arrayListOf()
        val valueSetStrikeRate1: ArrayList<BarEntry> = arrayListOf()
        // player B
        val valueSetRuns2: ArrayList<BarEntry> = arrayListOf()
        val valueSetInnings2: ArrayList<BarEntry> = arrayListOf()
        val valueSetStrikeRate2: ArrayList<BarEntry> = arrayListOf()

        //player A
        if (showPlayerA) {
            (findViewCached(R.id.tvBattingPositionPlayerAName) as TextView).paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            // Worked example: for rows at positions 1 and 4, the first row makes valueSetRuns1
            // hold 1 entry. For the second row the loop adds zero bars until it holds 3 entries
            // (position - 1), so the real bar becomes the fourth entry. The innings and strike
            // rate lists grow in step because the loop condition checks only valueSetRuns1's size.
            for (i in playingPositionGraphs!!.indices) {
                // Fill empty positions before this one with zero bars
                while (valueSetRuns1.size != (playingPositionGraphs!![i].position - 1).toInt()) {
                    valueSetRuns1.add(
                        BarEntry(
                            valueSetRuns1.size + 1f,
                            0f,
                            "Runs : 0 (0%),  Avg. : 0"
                        )
                    )
                    valueSetInnings1.add(BarEntry(valueSetRuns1.size + 1f, 0f, "Innings : 0"))
                    valueSetStrikeRate1.add(BarEntry(valueSetRuns1.size + 1f, 0f, "Strike Rate : 0"))
                }
                // position doubles as the x value. runs and totalMatch fall back to 0 for the bar
                // height, but the marker text asserts runs, runsPer, avg and totalMatch non-null.
                valueSetRuns1.add(
                    BarEntry(
                        playingPositionGraphs!![i].position,
                        playingPositionGraphs!![i].runs?.toFloat() ?: 0f,
                        "Runs : ${playingPositionGraphs!![i].runs!!.toInt()} (${playingPositionGraphs!![i].runsPer!!.toInt()}%),  Avg. : ${playingPositionGraphs!![i].avg!!}"
                    )
                )
                valueSetInnings1.add(
                    BarEntry(
                        playingPositionGraphs!![i].position,
                        playingPositionGraphs!![i].totalMatch?.toFloat() ?: 0f,
                        "Innings : ${playingPositionGraphs!![i].totalMatch!!.toInt()}"
                    )
                )
                valueSetStrikeRate1.add(
                    BarEntry(
                        playingPositionGraphs!![i].position,
                        playingPositionGraphs!![i].sr.toFloat(),
                        "Strike Rate : ${playingPositionGraphs!![i].sr}"
                    )
                )
            }
        } else {
            (findViewCached(R.id.tvBattingPositionPlayerAName) as TextView).paintFlags = 0
        }

        // player B
        if (showPlayerB) {
            (findViewCached(R.id.tvBattingPositionPlayerBName) as TextView).paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            // Player B's series is built the same way as A's, from battingPositionsB, with zero
            // bars for any missing positions.
            for (i in battingPositionsB!!.indices) {
                // Fill empty positions before this one with zero bars
                while (valueSetRuns2.size != (battingPositionsB!![i].position - 1).toInt()) {
                    valueSetRuns2.add(BarEntry(valueSetRuns2.size + 1f, 0f, "Runs : 0,  Avg. : 0"))
                    valueSetInnings2.add(BarEntry(valueSetRuns2.size + 1f, 0f, "Innings : 0"))
                    valueSetStrikeRate2.add(
                        BarEntry(
                            valueSetRuns2.size + 1f,
                            0f,
                            "Strike Rate : 0"
                        )
                    )
                }
                valueSetRuns2.add(
                    BarEntry(
                        battingPositionsB!![i].position,
                        battingPositionsB!![i].runs?.toFloat() ?: 0f,
                        "Runs : ${battingPositionsB!![i].runs!!.toInt()} (${battingPositionsB!![i].runsPer!!.toInt()}%),  Avg. : ${battingPositionsB!![i].avg!!}"
                    )
                )
                valueSetInnings2.add(
                    BarEntry(
                        battingPositionsB!![i].position,
                        battingPositionsB!![i].totalMatch?.toFloat() ?: 0f,
                        "Innings : ${battingPositionsB!![i].totalMatch!!.toInt()}"
                    )
                )
                valueSetStrikeRate2.add(
                    BarEntry(
                        battingPositionsB!![i].position,
                        battingPositionsB!![i].sr.toFloat(),
                        "Strike Rate : ${battingPositionsB!![i].sr}"
                    )
                )
            }
        } else {
            (findViewCached(R.id.tvBattingPositionPlayerBName) as TextView).paintFlags = 0
        }
        // All three charts use the batting position section's colours and group from x 1.0.
        setupBarChart(
            findViewCached(R.id.chartTotalRuns) as BarChart?,
            findViewCached(R.id.ivArrowTotalRuns) as SquaredImageView?,
            valueSetRuns1, valueSetRuns2,
            battingComparison!!.playingPositionGraphData!!.graphConfig!!.color, 1.0f
        )
        setupBarChart(
            findViewCached(R.id.chartTotalMatches) as BarChart?,
            findViewCached(R.id.ivArrowTotalMatches) as SquaredImageView?,
            valueSetInnings1, valueSetInnings2,
            battingComparison!!.playingPositionGraphData!!.graphConfig!!.color, 1.0f
        )
        setupBarChart(
            findViewCached(R.id.chartStrikeRate) as BarChart?,
            findViewCached(R.id.ivArrowStrikeRate) as SquaredImageView?,
            valueSetStrikeRate1, valueSetStrikeRate2,
            battingComparison!!.playingPositionGraphData!!.graphConfig!!.color, 1.0f
        )
        // Index 0 is 'All Innings' and uses that literal, so the note works before populateFilters
        // has ever built filters. Any other index takes the innings name from filters. Example:
        // filter 1 with filters [All Innings, 1st Innings] writes notes naming '1st Innings'.
        if (battingPositionFilter == null || battingPositionFilter != 0) {
            showTotalRuns(
                findViewCached(R.id.tvBattingPositionPlayerANote) as TextView?,
                playingPositionGraphs,
                filters!![battingPositionFilter!!].name
            )
            showTotalRuns(
                findViewCached(R.id.tvBattingPositionPlayerBNote) as TextView?,
                battingPositionsB,
                filters!![battingPositionFilter!!].name
            )
        } else {
            showTotalRuns(
                findViewCached(R.id.tvBattingPositionPlayerANote) as TextView?,
                playingPositionGraphs,
                "All Innings"
            )
            showTotalRuns(
                findViewCached(R.id.tvBattingPositionPlayerBNote) as TextView?,
                battingPositionsB,
                "All Innings"
            )
        }

    }

    fun getGson(): Gson? {
        return gson
    }

    /**
     * Sets the list renderPlayingPositionCharts draws for player A. The loader sets it to the
     * 'all' rows before the first draw.
     */
    fun setPlayerAGraphs(graphs: List<PlayingPositionGraph>?) {
        playingPositionGraphs = graphs
    }

    fun setPlayerBGraphs(graphs: List<PlayingPositionGraph>?) {
        battingPositionsB = graphs
    }

    /**
     * Creates a line with value labels off, width 2 and black circles of radius 3 at each point,
     * in the given colour.
     */
    fun createLineDataSet(
        entries: ArrayList<Entry>,
        label: String,
        color: Int
    ): LineDataSet {
        val lineDataSet = LineDataSet(entries, label)
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }

    /**
     * Tooltip callback that turns the icon remembered by showToolTip green. resetHelpIcon turns it
     * gray again.
     */
    override fun onHelpClick(toolTipsView: app.tooltip.ToolTipHelper.ToolTipView) {
        helpIcon?.setImageResource(com.norvirex.cau.R.drawable.ic_help_green_18)

    }

    /**
     * Rebuilds the playing style line chart with one line per shown player, taking x from ball and
     * y from cruns. Each point's marker text lists both players' values at the same index, so a
     * single tap compares them. Both lists are asserted non-null whenever they are read; the
     * loader calls this only when both exist.
     */
    fun updatePlayingStyleChart(isPlayerAShown: Boolean, isPlayerBShown: Boolean) {
        val player1Form: List<PlayingStyleGraph>? =
            battingComparison!!.playingStyleGraphData!!.playerA
        val player2Form: List<PlayingStyleGraph>? =
            battingComparison!!.playingStyleGraphData!!.playerB

        (findViewCached(R.id.chartPlayingStyle) as LineChart).clear()

        val mv = ChartMarkerView(context)
        mv.chartView = findViewCached(R.id.chartPlayingStyle) as LineChart?
        (findViewCached(R.id.chartPlayingStyle) as LineChart).marker = mv

        val dataSets = ArrayList<ILineDataSet>()

        val lineEntriesP1 = ArrayList<Entry>()
        val lineEntriesP2 = ArrayList<Entry>()
        // Player A show hide
        if (isPlayerAShown) {
            (findViewCached(R.id.tvPlayingStylePlayerAName) as TextView).paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            for (i in 0 until player1Form!!.size) {
                // Marker label lists the runs(balls) of both players at this point
                var label = playerInsights!!.name +
                        " : ${
                            Math.round(
                                player1Form[i].cruns
                            ).toString()
                        }(${Math.round(player1Form[i].ball)})"
                // Player B's values are appended only while index i exists in B's list. Example:
                // if A has 5 points and B has 3, A's fourth and fifth points list only A.
                if (i < player2Form!!.size) {
                    label += "\n${player!!.name} : ${
                        Math.round(player2Form[i].cruns).toString()
                    }(${Math.round(player2Form[i].ball)})"
                }

                // Each point carries the chart_dots drawable as its icon and the label as its data
                // object.
                lineEntriesP1.add(
                    Entry(
                        player1Form[i].ball.toFloat(), player1Form[i].cruns,
                        resources.getDrawable(com.norvirex.cau.R.drawable.chart_dots), label
                    )
                )
            }

            // A line is added only when it has points, so a shown player with an empty list adds
            // no data set.
            if (lineEntriesP1.size > 0) {
                dataSets.add(createLineDataSet(
                    lineEntriesP1,
                    playerInsights!!.name,
                    Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color[0])
                ))
            }
        } else {
            (findViewCached(R.id.tvPlayingStylePlayerAName) as TextView).paintFlags = 0
        }

        // Player B show hide
        if (isPlayerBShown) {
            (findViewCached(R.id.tvPlayingStylePlayerBName) as TextView).paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            for (i in 0 until player2Form!!.size) {
                // Mirrors A's label: A's values come first when A has a point at this index, then
                // a line break, then B's values. Example: with A at 3 points and B at 5, B's
                // fourth and fifth points list only B, with no leading line break.
                val startLabel = if (i < player1Form!!.size) {
                    playerInsights!!.name + " : ${
                        Math.round(
                            player1Form[i].cruns
                        ).toString()
                    }(${Math.round(player1Form[i].ball)})"
                } else {
                    ""
                }

                val label = "$startLabel${if (AppUtils.isEmptyString(startLabel)) "" else "\n"}${player!!.name} : ${
                    Math.round(
                        player2Form[i].cruns
                    ).toString()
                }(${Math.round(player2Form[i].ball)})"
                lineEntriesP2.add(
                    Entry(
                        player2Form[i].ball.toFloat(),
                        player2Form[i].cruns,
                        resources.getDrawable(com.norvirex.cau.R.drawable.chart_dots),
                        label
                    )
                )
            }

            if (lineEntriesP2.size > 0) {
                dataSets.add(
                    createLineDataSet(
                        lineEntriesP2,
                        player!!.name,
                        Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color[1])
                    )
                )
            }
        } else {
            (findViewCached(R.id.tvPlayingStylePlayerBName) as TextView).paintFlags = 0
        }

        // With no line added, the chart is cleared and shows its no-data text. Otherwise it gets
        // the new data, allows highlighting and animates over 2000 ms on both axes.
        if (dataSets.size > 0) {
            val set = LineData(dataSets)
            (findViewCached(R.id.chartPlayingStyle) as LineChart).data = set

            (findViewCached(R.id.chartPlayingStyle) as LineChart).invalidate()
            ((findViewCached(R.id.chartPlayingStyle) as LineChart).data as LineData).setHighlightEnabled(true)
            (findViewCached(R.id.chartPlayingStyle) as LineChart).animateXY(2000, 2000)
        } else {
            (findViewCached(R.id.chartPlayingStyle) as LineChart).clear()
        }
    }

    // Also shows each player's total count of outs
    fun getMaxOutTypeCount(): Float {
        // Returns the largest single count across both players and all out types. That value
        // becomes the shared maximum for every out-type bar. Each player's counts are also summed
        // for the totals. Example: A with 3 and 5 and B with 4 and 1 give max 5 and totals 8 and
        // 5. An empty list returns 0.
        val data: List<OutTypeGraph> = battingComparison!!.outTypeGraphData!!.data!!
        var max = 0f
        var totalPlayer1 = 0
        var totalPlayer2 = 0
        for (i in 0 until data.size) {
            totalPlayer1 += data[i].totalCountPlayerA
            totalPlayer2 += data[i].totalCountPlayerB
            if (data[i].totalCountPlayerA > max)
                max = data[i].totalCountPlayerA.toFloat()
            if (data[i].totalCountPlayerB > max)
                max = data[i].totalCountPlayerB.toFloat()
        }

        (findViewCached(R.id.tvOutTypePlayerATotal) as TextView).text = "Total: $totalPlayer1"
        (findViewCached(R.id.tvOutTypePlayerBTotal) as TextView).text = "Total: $totalPlayer2"
        return max
    }
    /**
     * Hides the info, share and filter icons (using GONE) while a card is captured, so they do not
     * appear in the image, and shows them again afterwards. Share handlers call this with false
     * before capturing, and the completion, cancel, denial and failure paths call it with true.
     */
    fun setShareIconsVisible(visible: Boolean) {
        //1
        (findViewCached(R.id.ivInfoBattingStats) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findViewCached(R.id.ivShareBattingStats) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //2
        (findViewCached(R.id.ivInfoOutType) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findViewCached(R.id.ivShareOutType) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //3
        (findViewCached(R.id.ivInfoPlayingStyle) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findViewCached(R.id.ivSharePlayingStyle) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //4
        (findViewCached(R.id.ivInfoCurrentForm) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findViewCached(R.id.ivShareCurrentForm) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //5
        (findViewCached(R.id.ivInfoBattingPosition) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findViewCached(R.id.ivShareBattingPosition) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        (findViewCached(R.id.ivFilterBattingPosition) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //6
        (findViewCached(R.id.ivInfoOutBetweenRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ivShareOutBetweenRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //7
        (findViewCached(R.id.ivInfoOutBetweenBalls) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ivShareOutBetweenBalls) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //8
        (findViewCached(R.id.ivInfoBattingBadges) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ivShareBattingBadges) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //9
        (findViewCached(R.id.ivInfoAwards) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ivShareAwards) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //10
        (findViewCached(R.id.ivInfoTypeOfRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //11
        (findViewCached(R.id.ivFilterWagonWheel) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ivShareWagonWheel) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE

        //12
        (findViewCached(R.id.ivInfoBatsmenVsBowling) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ivShareBatsmenVsBowling) as SquaredImageView).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Creates the paint for text on share images. Text is centred on the x passed to drawText,
     * drawn in the colour resource and the font asset named by the string, at textSize pixels. The
     * font is loaded from assets on every call.
     */
    fun createTypefacePaint(
        textColor: Int,
        textSize: Float,
        typefaceName: String
    ): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, textColor)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    /**
     * Sums runs over the listed matches and writes the total together with the third argument into
     * the current form note. Example: matches of 12, 0 and 45 runs put '57' into the note. Both
     * the list and the view are asserted non-null.
     */
    fun setTotalRunsText(
        tvLabel: TextView?,
        matches: List<LastMatch>?,
        league: String?
    ) {
        var total = 0
        for (i in matches!!.indices) {
            total += matches[i].runs
        }
        tvLabel!!.text = getString(
            com.norvirex.cau.R.string.current_form_total_runs,
            total.toString(),
            league
        )
    }
    /**
     * Player B's types-of-runs rows. This may be null, which updateTypesOfRunsSelection handles
     * with orEmpty and buildFilterModels handles with a safe call.
     */
    private var typesOfRunsDataPlayerB: ArrayList<BatsmanTypeOfRunsGraph>? = null

    /**
     * For each player, builds an 'All Bowlers' row by summing every bowling-type row, makes it
     * that player's drawn row and inserts it at the front of the player's list, then draws both.
     * Dot balls are a share of total balls; every other type is a share of total runs counted in
     * runs, so n twos count as 2n. Example: 30 dots in 100 balls gives 30%, and 10 fours in 200
     * runs gives 10 × 4 / 200 × 100 = 20%.
     */
    fun setupTypesOfRunsChart() {
        // The label is reset so the notes drawn below name 'All Bowlers'.
        // updateTypesOfRunsSelection replaces it with the chosen bowling type.
        compareLabel = "All Bowlers"
        val chart = findViewCached(R.id.chartTypesOfRuns) as BarChart
        chart.setDrawMarkers(true)

        val markerView = ChartMarkerView(context)
        markerView.chartView = findViewCached(R.id.chartTypesOfRuns) as BarChart?
        val chart1 = findViewCached(R.id.chartTypesOfRuns) as BarChart
        chart1.marker = markerView

        batsmanRunsGraph = null
        if (typesOfRunsDataPlayerA != null && !typesOfRunsDataPlayerA!!.isEmpty()) {//if player A has type of runs data
            // The aggregate row starts with every count at 0, and the loop adds each bowling
            // type's counts to it.
            batsmanRunsGraph =
                BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)
            //summing the data of all bowler types
            for (i in typesOfRunsDataPlayerA!!.indices) {
                batsmanRunsGraph!!.dotBalls = batsmanRunsGraph!!.dotBalls + typesOfRunsDataPlayerA!![i].dotBalls
                batsmanRunsGraph!!.total1s = batsmanRunsGraph!!.total1s + typesOfRunsDataPlayerA!![i].total1s
                batsmanRunsGraph!!.total2s = batsmanRunsGraph!!.total2s + typesOfRunsDataPlayerA!![i].total2s
                batsmanRunsGraph!!.total3s = batsmanRunsGraph!!.total3s + typesOfRunsDataPlayerA!![i].total3s
                batsmanRunsGraph!!.total4s = batsmanRunsGraph!!.total4s + typesOfRunsDataPlayerA!![i].total4s
                batsmanRunsGraph!!.total6s = batsmanRunsGraph!!.total6s + typesOfRunsDataPlayerA!![i].total6s
                batsmanRunsGraph!!.totalRuns = batsmanRunsGraph!!.totalRuns + typesOfRunsDataPlayerA!![i].totalRuns
                batsmanRunsGraph!!.totalBalls = batsmanRunsGraph!!.totalBalls + typesOfRunsDataPlayerA!![i].totalBalls
            }
            //calculating % of each types of runs (dot balls of all balls, the rest as runs of all runs)
            batsmanRunsGraph!!.setDotBallsPer(if (batsmanRunsGraph!!.dotBalls == 0) 0F else batsmanRunsGraph!!.dotBalls.toFloat() / batsmanRunsGraph!!.totalBalls * 100)
            // A count of zero short-circuits to 0% without any division, so types a player never
            // scored still show as 0.
            batsmanRunsGraph!!.setTotal1sPer(if (batsmanRunsGraph!!.total1s == 0) 0F else batsmanRunsGraph!!.total1s.toFloat() / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal2sPer(if (batsmanRunsGraph!!.total2s == 0) 0F else batsmanRunsGraph!!.total2s.toFloat() * 2 / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal3sPer(if (batsmanRunsGraph!!.total3s == 0) 0F else batsmanRunsGraph!!.total3s.toFloat() * 3 / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal4sPer(if (batsmanRunsGraph!!.total4s == 0) 0F else batsmanRunsGraph!!.total4s.toFloat() * 4 / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal6sPer(if (batsmanRunsGraph!!.total6s == 0) 0F else batsmanRunsGraph!!.total6s.toFloat() * 6 / batsmanRunsGraph!!.totalRuns * 100)
            // The aggregate is placed at index 0 of the stored list, so it becomes part of the
            // list that buildFilterModels later reads.
            typesOfRunsDataPlayerA!!.add(0, batsmanRunsGraph!!)
        }
        playerBGraph = null
        // Player B's aggregate is built exactly like A's.
        if (typesOfRunsDataPlayerB != null && !typesOfRunsDataPlayerB!!.isEmpty()) {//if player B has type of runs data
            playerBGraph =
                BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)
            //summing the data of all bowler types
            for (i in typesOfRunsDataPlayerB!!.indices) {
                playerBGraph!!.dotBalls = playerBGraph!!.dotBalls + typesOfRunsDataPlayerB!![i].dotBalls
                playerBGraph!!.total1s = playerBGraph!!.total1s + typesOfRunsDataPlayerB!![i].total1s
                playerBGraph!!.total2s = playerBGraph!!.total2s + typesOfRunsDataPlayerB!![i].total2s
                playerBGraph!!.total3s = playerBGraph!!.total3s + typesOfRunsDataPlayerB!![i].total3s
                playerBGraph!!.total4s = playerBGraph!!.total4s + typesOfRunsDataPlayerB!![i].total4s
                playerBGraph!!.total6s = playerBGraph!!.total6s + typesOfRunsDataPlayerB!![i].total6s
                playerBGraph!!.totalRuns = playerBGraph!!.totalRuns + typesOfRunsDataPlayerB!![i].totalRuns
                playerBGraph!!.totalBalls = playerBGraph!!.totalBalls + typesOfRunsDataPlayerB!![i].totalBalls
            }
            //calculating % of each types of runs (dot balls of all balls, the rest as runs of all runs)
            playerBGraph!!.setDotBallsPer(if (playerBGraph!!.dotBalls == 0) 0F else playerBGraph!!.dotBalls.toFloat() / playerBGraph!!.totalBalls * 100)
            playerBGraph!!.setTotal1sPer(if (playerBGraph!!.total1s == 0) 0F else playerBGraph!!.total1s.toFloat() / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal2sPer(if (playerBGraph!!.total2s == 0) 0F else playerBGraph!!.total2s.toFloat() * 2 / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal3sPer(if (playerBGraph!!.total3s == 0) 0F else playerBGraph!!.total3s.toFloat() * 3 / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal4sPer(if (playerBGraph!!.total4s == 0) 0F else playerBGraph!!.total4s.toFloat() * 4 / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal6sPer(if (playerBGraph!!.total6s == 0) 0F else playerBGraph!!.total6s.toFloat() * 6 / playerBGraph!!.totalRuns * 100)
            typesOfRunsDataPlayerB!!.add(0, playerBGraph!!)
        }

        // The filter icon is shown when either player has rows. INVISIBLE keeps its space in the
        // header when neither does.
        if (typesOfRunsDataPlayerA != null && !typesOfRunsDataPlayerA!!.isEmpty()) {
            //show filter icon
            val ivFilterTypeOfRuns = findViewCached(R.id.ivFilterTypeOfRuns) as SquaredImageView
            ivFilterTypeOfRuns.visibility = View.VISIBLE
        } else if (typesOfRunsDataPlayerB != null && !typesOfRunsDataPlayerB!!.isEmpty()) {
            //show filter icon
            val ivFilterTypeOfRuns = findViewCached(R.id.ivFilterTypeOfRuns) as SquaredImageView
            ivFilterTypeOfRuns.visibility = View.VISIBLE
        } else {
            //hide filter icon
            val ivFilterTypeOfRuns = findViewCached(R.id.ivFilterTypeOfRuns) as SquaredImageView
            ivFilterTypeOfRuns.visibility = View.INVISIBLE
        }

        // Both aggregates are drawn, with both players shown.
        setupTypesOfRunsChart(batsmanRunsGraph, playerBGraph, true, true)

        val chart2 = findViewCached(R.id.chartTypesOfRuns) as BarChart
        val xAxis = chart2.xAxis
        xAxis.valueFormatter = XAxisValueFormatter()
    }

    /**
     * Redraws the types-of-runs chart from the given rows: one bar each for dot balls, 1s, 2s, 3s,
     * 4s and 6s at x 1 to 6, with percentages rounded half up to whole numbers. A hidden player
     * loses the underline and gets no bars. A shown player without a row gets a 0-run note and no
     * bars. The notes use compareLabel, which the callers set first.
     */
    fun setupTypesOfRunsChart(playerA: BatsmanTypeOfRunsGraph?, playerB: BatsmanTypeOfRunsGraph?, isBarViewA: Boolean, isBarViewB: Boolean) {
        val chart = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        chart.setDrawMarkers(true)
        val mv = ChartMarkerView(requireActivity())
        mv.chartView = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        val chart1 = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        chart1.marker = mv

        val runsA = ArrayList<BarEntry>()
        val runsB = ArrayList<BarEntry>()

        if (isBarViewA) {
            if (playerA != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags =
                        Paint.UNDERLINE_TEXT_FLAG

                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text =
                        getString(com.norvirex.cau.R.string.types_of_runs_compare_note, playerA.totalRuns.toString(), compareLabel)

                // Example: 12.5 rounds to 13 and shows '13% Dot Balls', while 12.49 rounds to 12.
                var value = roundToWhole(playerA.dotBallsPer!!)
                runsA.add(BarEntry(1f, value, "${value.toInt()}% Dot Balls"))
                value = roundToWhole(playerA.total1sPer)
                runsA.add(BarEntry(2f, value, "${value.toInt()}% 1s"))
                value = roundToWhole(playerA.total2sPer)
                runsA.add(BarEntry(3f, value, "${value.toInt()}% 2s"))
                value = roundToWhole(playerA.total3sPer)
                runsA.add(BarEntry(4f, value, "${value.toInt()}% 3s"))
                value = roundToWhole(playerA.total4sPer)
                runsA.add(BarEntry(5f, value, "${value.toInt()}% 4s"))
                value = roundToWhole(playerA.total6sPer)
                runsA.add(BarEntry(6f, value, "${value.toInt()}% 6s"))
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text =
                        getString(com.norvirex.cau.R.string.types_of_runs_compare_note, "0", compareLabel)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = 0
        }

        if (isBarViewB) {
            if (playerB != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags =
                        Paint.UNDERLINE_TEXT_FLAG

                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text =
                        getString(
                                com.norvirex.cau.R.string.types_of_runs_compare_note,
                                playerB.totalRuns.toString(),
                                compareLabel
                        )

                // Player B's six bars use the same x positions, 1 to 6, so grouping places each
                // type's pair side by side.
                var value = roundToWhole(playerB.dotBallsPer!!)
                runsB.add(BarEntry(1f, value, "${value.toInt()}% Dot Balls"))
                value = roundToWhole(playerB.total1sPer)
                runsB.add(BarEntry(2f, value, "${value.toInt()}% 1s"))
                value = roundToWhole(playerB.total2sPer)
                runsB.add(BarEntry(3f, value, "${value.toInt()}% 2s"))
                value = roundToWhole(playerB.total3sPer)
                runsB.add(BarEntry(4f, value, "${value.toInt()}% 3s"))
                value = roundToWhole(playerB.total4sPer)
                runsB.add(BarEntry(5f, value, "${value.toInt()}% 4s"))
                value = roundToWhole(playerB.total6sPer)
                runsB.add(BarEntry(6f, value, "${value.toInt()}% 6s"))
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text =
                        getString(com.norvirex.cau.R.string.types_of_runs_compare_note, "0", compareLabel)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = 0
        }
        // The formatter and label centring are set before setupBarChart. setupBarChart clears the
        // data, not these axis settings.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.valueFormatter = XAxisValueFormatter()
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.setCenterAxisLabels(true)
        // The bars are grouped from x 1.
        setupBarChart(
                requireView().findViewById<BarChart>(R.id.chartTypesOfRuns),
                requireView().findViewById<SquaredImageView>(R.id.ivArrowTypesOfRuns),
                runsA,
                runsB,
                battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.color,
                1f
        )
    }

    /**
     * Callback from the filter dialogs. The key selects which filter changed, the chosen index
     * tints that filter's icon and is stored, and the matching view is redrawn. Keys are matched
     * ignoring case, and an unknown key does nothing.
     */
    override fun onPositionChanged(value: Int?, key: String?) {
        if (key.equals(battingPositionFilterKey, ignoreCase = true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition), value)
            // The index is stored before updateBattingPositionGraphs runs, because that method
            // reads this field to pick the lists.
            battingPositionFilter = value
            updateBattingPositionGraphs()
        } else if (key.equals(title, ignoreCase = true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns), value)
            // Stored before updateTypesOfRunsSelection, which uses it to index filterModels.
            typeOfRunsFilter = value
            updateTypesOfRunsSelection()
        } else if (key.equals(wagonWheelFilterKey, ignoreCase = true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel), value)
            // The wagon wheel value is asserted non-null, while the other two filters store it as
            // a nullable Int.
            selectedIndex = value!!
            // Redraw both wagon wheels with the new filter, showing all regions
            if (wagonWheelDataA != null && wagonWheelDataA!!.isNotEmpty()) {
                val selectedWagonWheel = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                drawWagonWheel(-1, wagonWheelDataA, selectedWagonWheel)
            }
            if (wagonWheelDataB != null && wagonWheelDataB!!.isNotEmpty()) {
                val selectedWagonWheel = requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                drawWagonWheel(-1, wagonWheelDataB, selectedWagonWheel)
            }
        }
    }

    /**
     * Builds the types-of-runs filter list from player A's rows that have a non-empty bowling type
     * id and name. It then adds player B's types that are not already present, using FilterModel
     * equality, and sorts the list by FilterModel's natural order. The list is rebuilt on every
     * filter tap, so typeOfRunsFilter refers to the latest build. Player A's list is asserted
     * non-null.
     */
    fun buildFilterModels() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        filterModels?.clear()
        typesOfRunsDataPlayerA!!.forEach {
            if (it.bowlingTypeName.isNotEmpty() && it.bowlingTypeId.isNotEmpty()) {
                filterModels!!.add(
                        FilterModel(
                                it.bowlingTypeId,
                                it.bowlingTypeName,
                                false
                        )
                )
            }
        }

        // Player B's list may be null, and then only A's types are listed.
        typesOfRunsDataPlayerB?.forEach {
            if (it.bowlingTypeName.isNotEmpty() && it.bowlingTypeId.isNotEmpty()) {
                if (!filterModels!!.contains(
                                FilterModel(
                                        it.bowlingTypeId,
                                        it.bowlingTypeName,
                                        false
                                )
                        )
                ) {
                    filterModels!!.add(
                            FilterModel(
                                    it.bowlingTypeId,
                                    it.bowlingTypeName,
                                    false
                            )
                    )
                }
            }
        }
        filterModels!!.sort()
    }

    fun getPlayer(): Player? = player

    /**
     * Shows the legend row under one wagon wheel and makes tapping an entry redraw that wheel with
     * only the matching shots.
     */
    fun setupWagonLegend(rawWagonWheel: View, wagonWheelItems: ArrayList<WagonWheelDataItem>) {
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).setNestedScrollingEnabled(false)

        // Tapping an entry passes its value, converted to an Int, to drawWagonWheel. The codes
        // that drawWagonWheel filters on are 0, 1, 2, 4, 6 and 7.
        val wagonWheelLegendsAdapter = WagonWheelLegendsAdapter(com.norvirex.cau.R.layout.raw_wagon_legends, getWagonWheelLegends())
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).setAdapter(wagonWheelLegendsAdapter)

        // The listener from an earlier call is removed before the new one is added, so each
        // wheel keeps a single listener holding the current data.
        val legendList = rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend)
        (legendList.getTag(R.id.recycleWagonLegend) as? RecyclerView.OnItemTouchListener)?.let { legendList.removeOnItemTouchListener(it) }
        val legendClickListener = object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val wagonWheelLegendsModel = adapter.data[position]
                // Taps on entries of any other type are ignored.
                if (wagonWheelLegendsModel is WagonWheelLegendsModel) {
                    // A legend without a value shows all regions
                    drawWagonWheel(wagonWheelLegendsModel.value?.toInt() ?: -1, wagonWheelItems, rawWagonWheel)
                }
            }
        }
        legendList.addOnItemTouchListener(legendClickListener)
        // The listener is stored in the RecyclerView's tag under its own id, so the next call can
        // find and remove it.
        legendList.setTag(R.id.recycleWagonLegend, legendClickListener)
    }
    var playerALastMatchesAdapter: LastMatchesAdapter? = null
    var playerBLastMatchesAdapter: LastMatchesAdapter? = null
    var typeOfRunsGraph: BatsmanTypeOfRunsGraph? = null

    /**
     * Requests each player's performance against bowling types with the same filters as the main
     * request, then fills one list per player in average mode. The scroll listener starts it when
     * the section first comes fully into view. Because the section is re-tagged only in
     * resetCharts, this runs once per comparison. A missing id is sent as -1.
     */
    fun loadBattingVsBowlingTypes() {
        // The request is queued under this name so that onStop can cancel it.
        ApiClient.enqueue("getPlayerBattingComparisonPerformanceAgainstBowlingType",
                NorviRex.apiService.getPlayerComparePerformanceAgainstBowlingTypes(
                        AppUtils.getUserToken(activity), NorviRex.getApp().accessToken2, playerId
                        ?: -1, player?.pkPlayerId ?: -1, filterStartDate, filterEndDate, battingPositionLabel, filterOverType, bowlingStyle, filterSeries),
                object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) return
                        // On error the whole card is hidden. resetCharts shows it again for the
                        // next comparison.
                        if (err != null) {
                            AppLogger.log("err $err")
                            cardBatsmenVsBowling.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        AppLogger.log("getBallWiseBoundaryPastMatchBowling $jsonObject")
                        // The response is decoded with a new Gson instance and kept so its help
                        // text and name can feed the tooltip and share buttons.
                        ballWiseBoundaryMatch = gson?.fromJson(jsonObject.toString(), BallWiseBoundaryMatchModel::class.java)

                        tvBatsmenVsBowlingTitle.text = ballWiseBoundaryMatch?.graphConfig?.name
                        // The section is made visible here as well. Each player's card is then
                        // shown only when that player has rows.
                        lnrBatsmenVsBowling.visibility = View.VISIBLE
                        // plot player A graph details
                        if (ballWiseBoundaryMatch?.graphData?.playerAData.isNullOrEmpty()) {
                            cardPlayerABatsmenVsBowling.visibility = View.GONE
                        } else {
                            tvBatsmenVsBowlingPlayerAName.text = playerInsights?.name
                            cardPlayerABatsmenVsBowling.visibility = View.VISIBLE
                            recyclePlayerABatsmenVsBowling.visibility = View.VISIBLE
                            recyclePlayerABatsmenVsBowling.isNestedScrollingEnabled = false
                            val statisticsAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                                    R.layout.raw_performance_against_bowling_type, ballWiseBoundaryMatch?.graphData?.playerAData, PerformanceAgainstBowlingTypeAdapterKt.MODE_AVERAGE)
                            recyclePlayerABatsmenVsBowling.adapter = statisticsAdapter
                        }
                        if (ballWiseBoundaryMatch?.graphData?.playerBData.isNullOrEmpty()) {
                            cardPlayerBBatsmenVsBowling.visibility = View.GONE
                        } else {
                            tvBatsmenVsBowlingPlayerBName.text = player?.name
                            cardPlayerBBatsmenVsBowling.visibility = View.VISIBLE
                            recyclePlayerBBatsmenVsBowling.visibility = View.VISIBLE
                            recyclePlayerBBatsmenVsBowling.isNestedScrollingEnabled = false
                            val statisticsAdapter = PerformanceAgainstBowlingTypeAdapterKt(R.layout.raw_performance_against_bowling_type, ballWiseBoundaryMatch?.graphData?.playerBData, PerformanceAgainstBowlingTypeAdapterKt.MODE_AVERAGE)
                            recyclePlayerBBatsmenVsBowling.adapter = statisticsAdapter
                        }
                    }
                })
    }

    /**
     * Draws one wagon wheel. First it narrows the shots to the innings chosen by selectedIndex.
     * For a runType of 0 or more it keeps only shots of that type and shows a count note with a
     * reset link; a negative runType draws every shot of the chosen innings and hides the note.
     * wagonWheelData is asserted non-null.
     */
    fun drawWagonWheel(runType: Int, wagonWheelData: ArrayList<WagonWheelDataItem>?, rawWagonWheel: View) {
        var tempWagonWheelData: ArrayList<WagonWheelDataItem> = wagonWheelData!!
        val selectedIngsData = ArrayList<WagonWheelDataItem>()
        // A selectedIndex other than 0 keeps only the shots from the inning named by that filter
        // entry. 0 keeps every inning.
        if (selectedIndex != 0) {
            // The innings number is the first character of the filter name, so '2nd Innings' gives
            // 2. An index outside filters, or a name that does not start with a digit, gives null,
            // and then no shot is kept.
            val selectedInning = filters?.getOrNull(selectedIndex)?.name?.take(1)?.toIntOrNull()
            wagonWheelData.forEach {
                // Only inning values 1 to 4 can match, and each shot is compared with the selected
                // number.
                if (selectedInning == 1 && it.inning == 1) {
                    selectedIngsData.add(it)
                } else if (selectedInning == 2 && it.inning == 2) {
                    selectedIngsData.add(it)
                } else if (selectedInning == 3 && it.inning == 3) {
                    selectedIngsData.add(it)
                } else if (selectedInning == 4 && it.inning == 4) {
                    selectedIngsData.add(it)
                }
            }
            tempWagonWheelData = selectedIngsData
        }

        if (runType >= 0) {
            val wagonWheelDataSelectedType = ArrayList<WagonWheelDataItem>()
            tempWagonWheelData.forEach {
                // shots without a wagon wheel position are skipped
                if ((it.wagonDegrees.equals("0", true) && it.wagonPercentage.equals("0", true))) {
                } else if (AppUtils.isEmptyString(it.wagonDegrees) && AppUtils.isEmptyString(it.wagonPercentage)) {
                } else {
                    // Type codes: 7 keeps outs (isOut 1). 0 keeps shots with run 0 and extraRun 0.
                    // 1 keeps run 1 or extraRun 1. 4 and 6 keep boundaries (isBoundary 1) whose
                    // run or extra equals the code. 2 keeps non-boundaries with run or extra above
                    // 1, so 2s and 3s both count. Each shot is added at most once, and null fields
                    // never match except in code 2, where they count as 0.
                    if (runType == 7 && it.isOut != null && it.isOut == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 0 && it.run != null && it.run == 0 && it.extraRun != null && it.extraRun == 0) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 1 && it.run != null && it.run == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 1 && it.extraRun != null && it.extraRun == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 4 && ((it.run != null && it.run == 4) ||
                                    (it.extraRun != null && it.extraRun == 4)) && it.isBoundary != null && it.isBoundary == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 6 && ((it.run != null && it.run == 6) ||
                                    (it.extraRun != null && it.extraRun == 6)) && it.isBoundary != null && it.isBoundary == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 2 && (((it.run ?: 0) > 1) ||
                                    ((it.extraRun ?: 0) > 1)) && it.isBoundary != null && it.isBoundary == 0) {
                        wagonWheelDataSelectedType.add(it)
                    }
                }
            }
            // The filtered list replaces the wheel's drawn data. The note shows getShotLabel's
            // text, ' : ' and the number of matching shots.
            rawWagonWheel.ivGround.setDrawDataAll(wagonWheelDataSelectedType)
            rawWagonWheel.rtlWagonNote.visibility = View.VISIBLE
            // The underline is added with OR, so the link keeps its other paint flags.
            rawWagonWheel.tvWagonWheelReset.paintFlags = rawWagonWheel.tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            rawWagonWheel.tvShotsCount.text = getShotLabel(runType) + " : " + wagonWheelDataSelectedType.size
        } else {
            rawWagonWheel.ivGround.setDrawDataAll(tempWagonWheelData)
            rawWagonWheel.rtlWagonNote.visibility = View.GONE
            rawWagonWheel.tvShotsCount.text = ""
        }
    }

    /**
     * Maps the same codes that drawWagonWheel filters on to their string resources. Any other code
     * gives an empty label.
     */
    fun getShotLabel(runType: Int): String {
        return when (runType) {
            7 -> getString(R.string.outs)
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            else -> ""
        }
    }
    /**
     * Shows one player's wagon wheel, or the empty view when the list is null, empty, or every
     * shot lacks a position (both fields '0' or both empty). With data it makes the card visible,
     * sets up the legend, draws all shots for the current innings filter, draws again 500 ms
     * later, and makes the reset link redraw everything.
     */
    fun showWagonWheelCard(rawWagonWheel:View,wagonWheelData: ArrayList<WagonWheelDataItem>?,cardView:CardView){
        if (wagonWheelData == null || wagonWheelData.isEmpty() || wagonWheelData.all { (it.wagonDegrees.equals("0", true) && it.wagonPercentage.equals("0", true))
                || AppUtils.isEmptyString(it.wagonDegrees) && AppUtils.isEmptyString(it.wagonPercentage) }) {
            // The empty path clears the wheel's data and run data and hides the legend and note.
            // It does not change the card's own visibility.
            rawWagonWheel.layEmptyView.visibility = View.VISIBLE
            rawWagonWheel.ivGround.setDrawDataAll(arrayListOf())
            rawWagonWheel.recycleWagonLegend.visibility = View.GONE
            rawWagonWheel.ivGround.clearRunData()
            rawWagonWheel.rtlWagonNote.visibility = View.GONE
            return
        }
        if(isAdded) {
            cardView.visibility = View.VISIBLE
            setupWagonLegend(rawWagonWheel, wagonWheelData)
            drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                }
            }, 500)
            rawWagonWheel.tvWagonWheelReset.setOnClickListener {
                drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
            }
        }
    }

    /**
     * The view the next share captures. Every share button sets it first. Because it is lateinit,
     * reading it earlier throws, and the image builders' catch blocks absorb that exception.
     */
    private lateinit var shareView: View
    /**
     * Sent as extra_share_content_name. Share handlers set it to the card's graphConfig name.
     */
    private var shareContentName: String? = null

    /**
     * Draws shareView at its current size into a bitmap and stacks it into a taller image framed
     * by the logo, the title strip and the website strip. On any exception it prints the trace,
     * shows the icons again and returns null, which shareCompareImage treats as nothing to share.
     */
    fun createShareImage(): Bitmap? {
        try {
            val bitmap =
                Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            // bind a canvas to it
            val canvas = Canvas(bitmap)
            val logoImg = BitmapFactory.decodeResource(
                resources,
                com.norvirex.norvirex.R.drawable.norvirex_logo_white
            )

            // draw the view on the canvas
            shareView.draw(canvas)

            // This 80 px strip has no background colour, so the dark fill of the combined canvas
            // shows through. The text baseline is at y 30.
            val extraBitmapHeader = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val bitmapDrawableHeader = Canvas(extraBitmapHeader)
            val paint = createTypefacePaint(
                R.color.white, 40f,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular)
            )
            // The paint centres text horizontally, so drawing at half the width centres the line.
            bitmapDrawableHeader.drawText(
                getString(R.string.website_link),
                (bitmapDrawableHeader.width / 2).toFloat(), 30f, paint
            )

            val extraBitmap2 = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val bitmapDrawable2 = Canvas(extraBitmap2)
            bitmapDrawable2.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The title uses the pixel text size of the batting position heading.
            val paint1 = createTypefacePaint(
                R.color.white,
                (findViewCached(R.id.tvBattingPosition) as TextView).textSize,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold)
            )
            bitmapDrawable2.drawText(
                "${playerInsights!!.name} vs $opponentName", (bitmapDrawableHeader.width / 2).toFloat(),
                70f, paint1
            )

            // create the new blank bitmap
            val newBitmap = Bitmap.createBitmap(
                bitmap!!.width,
                bitmap.height + extraBitmap2.height + logoImg.height + extraBitmapHeader.height + 25,
                Bitmap.Config.ARGB_8888
            )
            // Canvas for the combined share image, stacked top to bottom as logo, title strip,
            // captured view, website strip. Its height is the sum of those four parts plus the
            // 25px of spacing used below.
            val newCanvas = Canvas(newBitmap)

            newCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            newCanvas.drawBitmap(
                logoImg,
                (bitmap.width / 2 - (logoImg.width / 2)).toFloat(), 10f, null
            )
            // Worked offsets, assuming a 100 px logo and a 600 px card: the title strip starts at
            // 100 + 25 = 125, the card at 120 + 100 + 25 = 245, and the website strip at 120 + 100
            // + 600 + 25 = 845, ending at 925, which is the allocated height.
            newCanvas.drawBitmap(
                extraBitmap2,
                0f,
                (logoImg.height + 25).toFloat(),
                null
            )

            // draw source bitmap into new one
            newCanvas.drawBitmap(
                bitmap,
                0f,
                (extraBitmap2.height + logoImg.height + 25).toFloat(),
                null
            )
            // draw extra bitmap into new one
            newCanvas.drawBitmap(
                extraBitmapHeader,
                0f,
                (extraBitmap2.height + logoImg.height + bitmap.height + 25).toFloat(),
                null
            )

            return newBitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }

        return null
    }

    /**
     * Shared x-axis style: labels at the bottom, a step of at least 1 between labels, an axis
     * line, and no vertical grid lines.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)

    }

    /**
     * Shared left-axis style: starts at 0, steps of at least 1, up to 8 labels without forcing the
     * count, 15% headroom above the top value, and horizontal grid lines.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.granularity = 1f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)

    }
    /**
     * Chooses the two-wheel image when setShareWagonWheel(true) was called before this share,
     * otherwise the single-card image. It then opens the share sheet with the image, the text in
     * playerAId and the content name. The icons are shown again after the sheet is shown or after
     * a failure.
     */
    fun shareCompareImage() {
        try {
            var bitmap: Bitmap? = null
            bitmap = if (dataLoaded)
                createWagonWheelShareImage()
            else
                createShareImage()

            // bitmap is null here when image creation failed, and then no share sheet is opened.
            if (bitmap == null) return
            // The sheet receives the bitmap through newInstance and the share details through this
            // bundle.
            val bs = ShareBottomSheetFragment.newInstance(bitmap)
            var dataBundle = Bundle()
            dataBundle.putString("extra_share_type", "image/*")
            dataBundle.putString("dialog_title", "Share via")
            dataBundle.putString("extra_share_text", playerAId)
            dataBundle.putBoolean("extra_is_share", true)
            dataBundle.putString("extra_share_content_type", "Player Compare Insights")
            dataBundle.putString("extra_share_content_name", shareContentName)
            bs.arguments = dataBundle
            bs.show(activity!!.supportFragmentManager, bs.tag)
            setShareIconsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }

    }

    /**
     * Builds a share image holding both wagon wheels. shareView, which the wagon wheel share
     * handler sets to player A's ground view, and player B's ground view are drawn separately,
     * each below a 120 px strip with that player's label, between the logo and the website strip.
     * dataLoaded is cleared first, so a later share from another card gets the single-card image
     * even if this one fails.
     */
    fun createWagonWheelShareImage(): Bitmap? {
        dataLoaded = false
        try {
            val bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            shareView.draw(Canvas(bitmap))

            // player B's wagon wheel is captured separately from the main view
            val ivBattingGroundBatsman1 = Bitmap.createBitmap(
                findViewCached<View>(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).width,
                findViewCached<View>(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).height,
                Bitmap.Config.ARGB_8888
            )
            findViewCached<View>(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround)
                .draw(Canvas(ivBattingGroundBatsman1))
            val logoImg = BitmapFactory.decodeResource(
                resources,
                com.norvirex.norvirex.R.drawable.norvirex_logo_white
            )
            val extraBitmapHeader = Bitmap.createBitmap(
                bitmap.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            val bitmapDrawableHeader =
                Canvas(extraBitmapHeader)
            val paint = createTypefacePaint(
                R.color.white, 40f,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular)
            )
            bitmapDrawableHeader.drawText(
                getString(R.string.website_link),
                (bitmapDrawableHeader.width / 2).toFloat(), 30f,
                paint
            )

            val paint1 = createTypefacePaint(
                R.color.white,
                (findViewCached(R.id.tvBattingPosition) as TextView).textSize,
                getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold)
            )

            val extraBitmap2 =
                Bitmap.createBitmap(bitmap.width, 120, Bitmap.Config.ARGB_8888)
            val bitmapDrawable2 = Canvas(extraBitmap2)
            bitmapDrawable2.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // Each strip's label is the text already shown above that player's wheel: the name
            // plus batting hand when present.
            bitmapDrawable2.drawText(
                (findViewCached(R.id.tvWagonWheelPlayerA) as TextView).text.toString(), (bitmapDrawableHeader.width / 2).toFloat(),
                70f, paint1
            )

            val extraBitmap3 =
                Bitmap.createBitmap(bitmap.width, 120, Bitmap.Config.ARGB_8888)
            val bitmapDrawable3 = Canvas(extraBitmap3)
            bitmapDrawable3.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            bitmapDrawable3.drawText(
                (findViewCached(R.id.tvWagonWheelPlayerB) as TextView).text.toString(), (bitmapDrawableHeader.width / 2).toFloat(),
                70f, paint1
            )

            // The added 60 covers the largest offset used below (offsets of 10, 25, 35, 40,
            // 50 and 60), so the website strip, which ends at the sum of all parts plus 60, fits.
            val newBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + extraBitmap2.height + extraBitmap3.height + logoImg.height + ivBattingGroundBatsman1.height + extraBitmapHeader.height + 60,
                Bitmap.Config.ARGB_8888
            )
            val newCanvas = Canvas(newBitmap)

            newCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            newCanvas.drawBitmap(
                logoImg,
                (bitmap.width / 2 - (logoImg.width / 2)).toFloat(), 10f, null
            )

            newCanvas.drawBitmap(
                extraBitmap2,
                0f,
                (logoImg.height + 25).toFloat(),
                null
            )

            // draw source bitmap into new one
            newCanvas.drawBitmap(
                bitmap,
                0f,
                (logoImg.height + extraBitmap2.height + 35).toFloat(),
                null
            )

            newCanvas.drawBitmap(
                extraBitmap3,
                0f,
                (logoImg.height + extraBitmap2.height + bitmap.height + 40).toFloat(),
                null
            )
            // Worked layout, assuming a 100 px logo and both wheels 500 px: title A at 125, wheel
            // A at 255, title B at 760, wheel B at 890, and the website strip at 1400, ending at
            // 1480, which is the allocated height.
            newCanvas.drawBitmap(
                ivBattingGroundBatsman1,
                0f,
                (logoImg.height + extraBitmap2.height + bitmap.height + extraBitmap3.height + 50).toFloat(),
                null
            )

            newCanvas.drawBitmap(
                extraBitmapHeader,
                0f,
                (logoImg.height + extraBitmap2.height + bitmap.height + extraBitmap3.height + ivBattingGroundBatsman1.height + 60).toFloat(),
                null
            )

            return newBitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }

        return null
    }

    /**
     * The fixed legend entries, in display order. Their code strings are the run-type values that
     * drawWagonWheel and getShotLabel handle.
     */
    fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        var list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

    /**
     * The wagon wheel share button sets this to true just before requesting the share.
     * createWagonWheelShareImage clears it.
     */
    fun setShareWagonWheel(shareWagonWheel: Boolean) {
        dataLoaded = shareWagonWheel
    }

    fun getPlayerAGraph(): BatsmanTypeOfRunsGraph? {
        return batsmanRunsGraph
    }

    fun getPlayerBGraph(): BatsmanTypeOfRunsGraph? {
        return playerBGraph

    }

    fun getStatisticsAdapter(): StatisticsAdapter? {
        return statisticsAdapter
    }

    /**
     * Below API 23 storage permission is granted at install, so the share starts directly. From
     * API 23, if the permission is missing, an explanation dialog appears first; its action button
     * requests the permission with code 102, and onRequestPermissionsResult continues the share.
     */
    fun requestStorageAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCompareImage()

        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {

                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        // Cancelling the dialog ends the share attempt, so the hidden icons are
                        // shown again.
                        R.id.btnCancel -> setShareIconsVisible(true)
                    }
                }

                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
            } else {
                shareCompareImage()
            }
        }

    }

    /**
     * Shows a tooltip below the anchor, with an overlay and no arrow, and this fragment as its
     * callback. When the anchor is an info icon it is remembered so that onHelpClick and
     * resetHelpIcon can recolour it. The duration goes to the animation: info buttons pass 0 and
     * the last-match rows pass 2000.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView)
            helpIcon = view
        val toolTipBuilder = ToolTipHelper.ToolTipBuilder(101)
        toolTipBuilder.withStyleId(R.style.ToolTipLayout)
        toolTipBuilder.anchor(
            view,
            ToolTipHelper.ToolTipPosition.BOTTOM
        )
        toolTipBuilder.animation(
            ToolTipHelper.ToolTipAnimation.DEFAULT,
            duration
        )
        toolTipBuilder.fitToScreen(true)
        toolTipBuilder.text(msg)
        toolTipBuilder.withArrow(false)
        toolTipBuilder.withCallback(this)
        toolTipBuilder.withOverlay(true)
        toolTipBuilder.typeface(typeface)

        toolTipBuilder.build()
        val toolTipHelper =
            ToolTipHelper.make(activity!!, toolTipBuilder)
        toolTipHelper.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_batting_comparison, container, false)

        return rootView
    }

    /**
     * Checks the permission state again instead of reading grantResults. If it is granted the
     * share continues; otherwise the icons come back and a message is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareCompareImage()
            }else{
                setShareIconsVisible(true)
                activity?.let { DialogUtils.showMessage(it,getString(R.string.permission_not_granted)) }
            }
        }
    }

    /**
     * Both requests are cancelled by the names used when they were queued.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelCall("get_player_compare_batting_insights")
        ApiClient.cancelCall("getPlayerBattingComparisonPerformanceAgainstBowlingType")

    }

    /**
     * setupRecyclerViews runs first because it loads the typeface that the chart styling reads.
     * Every chart is then configured to start invisible with tag 1.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupLineChart(chartPlayingStyle)
        setupBarChart(chartTotalMatches)
        setupBarChart(chartStrikeRate)
        setupBarChart(chartTotalRuns)
        setupBarChart(chartTypesOfRuns)
        setupBarChart(chartOutBetweenRuns)
        setupBarChart(chartOutBetweenBalls)
        setupClickListeners()
    }

    /**
     * Hides the data area until a load succeeds, when showEmptyState shows it. It also loads the
     * typeface and gives each list its layout manager, with nested scrolling turned off so the
     * lists scroll with the page.
     */
    fun setupRecyclerViews() {
        lnrInsightData!!.visibility = View.GONE
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        rvBattingStats!!.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvBattingStats!!.isNestedScrollingEnabled = false

        rvPlayarALastMatches!!.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvPlayarBLastMatches!!.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvPlayarALastMatches!!.isNestedScrollingEnabled = false
        rvPlayarBLastMatches!!.isNestedScrollingEnabled = false

        // Awards are laid out in a three-column grid, and badges in a horizontal row.
        rvAwards!!.layoutManager = GridLayoutManager(activity!!, 3)
        rvAwards!!.isNestedScrollingEnabled = false

        rvBadges.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                activity,
                RecyclerView.HORIZONTAL,
                false
            )
        rvBadges!!.isNestedScrollingEnabled = false

        //how they get out
        rvOutTypes!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvOutTypes!!.isNestedScrollingEnabled = false

        //Batting vs bowling performance
        recyclePlayerABatsmenVsBowling.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclePlayerBBatsmenVsBowling.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

    }

    /**
     * Configures the playing style chart: touch and drag on, every zoom off, only the left axis,
     * legend off. It starts invisible with tag 1 so the scroll listener can reveal and animate it.
     */
    fun setupLineChart(lineChart: LineChart?) {
        lineChart!!.setDrawGridBackground(false)
        lineChart.description.isEnabled = false
        lineChart.setDrawBorders(false)

        lineChart.setTouchEnabled(true)
        lineChart.isDragEnabled = true
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        lineChart.setDoubleTapToZoomEnabled(false)

        val xAxis = lineChart.xAxis
        styleXAxis(xAxis)

        val leftAxis = lineChart.axisLeft
        styleYAxis(leftAxis)

        val yAxis2 = lineChart.axisRight
        yAxis2.isEnabled = false

        val legend = lineChart.legend
        legend.isEnabled = false
        lineChart.extraBottomOffset = 5f
        styleLegend(legend)

        lineChart.tag = 1
        lineChart.visibility = View.INVISIBLE
        styleChart(lineChart)
    }
    /**
     * Base setup shared by every bar chart: zoom off, full-bar highlighting and markers on, only
     * the left axis, legend off. Each chart starts invisible with tag 1 so the scroll listener can
     * reveal it.
     */
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val yAxis2 = chart.axisRight
        yAxis2.isEnabled = false

        val l = chart.legend
        l.isEnabled = false

        chart.extraBottomOffset = 5f
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)

    }
    // Hides the charts again (tag 1 = not yet revealed) and resets the filters.
    fun resetCharts(){
        // The out-type list is only tagged, not hidden. Revealing it refreshes outTypeAdapter.
        rvOutTypes.tag=1

        chartPlayingStyle.tag=1
        chartPlayingStyle.visibility=View.INVISIBLE

        chartTotalMatches.tag=1
        chartTotalMatches.visibility=View.INVISIBLE

        chartStrikeRate.tag=1
        chartStrikeRate.visibility=View.INVISIBLE

        chartTotalRuns.tag=1
        chartTotalRuns.visibility=View.INVISIBLE

        chartTypesOfRuns.tag=1
        chartTypesOfRuns.visibility=View.INVISIBLE

        chartOutBetweenRuns.tag=1
        chartOutBetweenRuns.visibility=View.INVISIBLE

        chartOutBetweenBalls.tag=1
        chartOutBetweenBalls.visibility=View.INVISIBLE

        // The bowling-type section is hidden and tagged so the scroll listener loads it again. Its
        // card is made visible in case an earlier error hid it.
        lnrBatsmenVsBowling.visibility=View.INVISIBLE
        cardBatsmenVsBowling.visibility=View.VISIBLE
        lnrBatsmenVsBowling.tag=1
        recyclePlayerABatsmenVsBowling.visibility=View.GONE
        recyclePlayerBBatsmenVsBowling.visibility=View.GONE
        // All three filter indices return to 0, and their icons return to white.
        battingPositionFilter = 0
        typeOfRunsFilter = 0
        selectedIndex = 0
        tintImageView(ivFilterBattingPosition, battingPositionFilter)
        tintImageView(ivFilterTypeOfRuns, typeOfRunsFilter)
        tintImageView(ivFilterWagonWheel, selectedIndex)

    }
    // Shows a view still tagged 1 once it is fully visible on screen.
    fun revealChartIfVisible(view:View?):Boolean{
        if( view !=null){
            val topBounds = Rect()
            // getLocalVisibleRect returns false when no part of the view is on screen. The visible
            // height must reach the full height, so a chart that is partly scrolled in stays
            // hidden. Example: a 300 px chart with 250 px showing is not revealed; at 300 px it is
            // revealed, its tag becomes 0, and later calls return false.
            if (view.getLocalVisibleRect(topBounds)
                && view.tag != null && (view.tag as Int) == 1) {
                if (topBounds.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }

            }
        }
        return false
    }

    /**
     * Appends ' - A vs B' and a deep-link sentence to playerAId, which the share handler has just
     * set, producing the text sent with the image. The link uses player A's id and the host
     * activity's player name with spaces replaced by hyphens. The cast requires the host activity
     * to be a PlayerInsighsActivity.
     */
    fun updateShareText() {
        playerAId = playerAId + " - " + playerInsights!!.name + " vs " + opponentName
        playerAId = playerAId + " " + getString(
            R.string.deep_link_common, "https://scorebook.example/player-insight/" +
                    playerId.toString() + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")
        )
    }
    private var filterTypes: ArrayList<FilterModel>? = null
    private var squaredImageView: SquaredImageView? = null
    private var position = 0
    private var label: String? = null

    private var insightsAdapter: StatisticsAdapter? = null
    private var playInsAdapter: OutTypeCompareAdapter? = null
    private var lastMatchAdapter: LastMatchesAdapter? = null

    private var playingPositionList: List<PlayingPositionGraph>? = null
    private var ballWiseBoundaryMatchModel: BallWiseBoundaryMatchModel? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private val firstTag: String = battingPositionFilterKey
    private val secondTag: String = title
    private var selectedPositionFilter: Int? = null
    private var selectedRunsFilter: Int? = null
    private var selectedPlayerId: Int? = null

    // Setup click listeners for UI components
    fun setupClickListeners() {
        btnAction.setOnClickListener {
            // The retry button reuses the stored player A id and player B. Both are asserted, so
            // it works only after setData.
            val playerId = this@BattingCompareFragment.playerId!!
            loadBattingComparison(playerId, getPlayer()!!.pkPlayerId)
        }

        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // In a last-match row, a tap on the tvEconomy child shows fixed text for 2000 ms.
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }
        })

        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }
        })

        // Keep the selection of the three bar charts in sync
        chartTotalRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Passing false for callListener keeps the other charts from firing their own
                // listeners, which would otherwise echo the selection back and forth.
                chartStrikeRate.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        chartTotalMatches.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartStrikeRate.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        chartStrikeRate.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        // Set the scroll change listener
        focusAwareView.viewTreeObserver.addOnScrollChangedListener {
            // Runs on every scroll change of the page. Each reveal fires once per comparison,
            // because revealChartIfVisible sets the view's tag to 0 when it returns true.
            val scrollBounds = Rect()
            focusAwareView.getHitRect(scrollBounds)

            if (revealChartIfVisible(chartPlayingStyle)) {
                chartPlayingStyle.animateX(2000)
            }

            if (revealChartIfVisible(chartOutBetweenRuns)) {
                chartOutBetweenRuns.animateXY(2000, 2000)
            }

            if (revealChartIfVisible(chartOutBetweenBalls)) {
                chartOutBetweenBalls.animateXY(2000, 2000)
            }

            if (revealChartIfVisible(chartTotalRuns)) {
                chartTotalRuns.animateXY(2000, 2000)
            }

            if (revealChartIfVisible(chartTotalMatches)) {
                chartTotalMatches.animateXY(2000, 2000)
            }

            if (revealChartIfVisible(chartStrikeRate)) {
                chartStrikeRate.animateXY(2000, 2000)
            }

            if (revealChartIfVisible(chartTypesOfRuns)) {
                chartTypesOfRuns.animateXY(2000, 2000)
            }

            // The out-type list is refreshed only if outTypeAdapter was set through
            // setOutTypeAdapter.
            if (revealChartIfVisible(rvOutTypes) && outTypeAdapter != null) {
                outTypeAdapter!!.notifyDataSetChanged()
            }

            // The bowling-type request starts the first time its section is fully visible.
            if (revealChartIfVisible(lnrBatsmenVsBowling)) {
                loadBattingVsBowlingTypes()
            }
        }

        //ivInfoBattingStats
        ivInfoBattingStats.setOnClickListener {
            // The tooltip reads the loaded section's help text, so tapping before a load succeeds
            // throws on the asserted values.
            showToolTip(ivInfoBattingStats, battingComparison!!.statistics!!.graphConfig!!.helpText, 0)
        }

        ivShareBattingStats.setOnClickListener {
            onFlagChanged(false)

            // Icons are hidden before the card is captured. The share, cancel, denial and failure
            // paths show them again.
            setShareIconsVisible(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardBattingStats)
            shareView = rootView

            // playerAId starts as the help text, and updateShareText then appends the names and
            // link, so this assignment must come first.
            playerAId = battingComparison!!.statistics!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.statistics!!.graphConfig!!.name

            updateShareText()

            requestStorageAndShare()
        }

        ivInfoOutType.setOnClickListener {
            showToolTip(ivInfoOutType, battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareOutType
        ivShareOutType.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardOutType)
            shareView = rootView

            playerAId = battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.outTypeGraphData!!.graphConfig!!.name

            updateShareText()

            requestStorageAndShare()
        }

        ivInfoPlayingStyle.setOnClickListener {
            showToolTip(ivInfoPlayingStyle, battingComparison!!.playingStyleGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivSharePlayingStyle
        ivSharePlayingStyle.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardplayingStyle)
            shareView = rootView

            playerAId = battingComparison!!.playingStyleGraphData!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.playingStyleGraphData!!.graphConfig!!.name

            updateShareText()

            requestStorageAndShare()
        }

        tvPlayingStylePlayerAName.setOnClickListener {
            // An underline means the player is shown, so flags of 0 mean hidden and a tap shows
            // the player again. The other player is passed as shown, so the tap also restores that
            // player's series and underline.
            val isPlayerAVisible = tvPlayingStylePlayerAName.paintFlags == 0
            updatePlayingStyleChart(isPlayerAVisible, true)
        }

        tvPlayingStylePlayerBName.setOnClickListener {
            val isPlayerBVisible = tvPlayingStylePlayerBName.paintFlags == 0
            updatePlayingStyleChart(true, isPlayerBVisible)
        }

        // ivInfoCurrentForm
        ivInfoCurrentForm.setOnClickListener {
            showToolTip(ivInfoCurrentForm, battingComparison!!.lastMatches!!.graphConfig!!.helpText, 0)
        }

        // ivShareCurrentForm
        ivShareCurrentForm.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardCurrentForm)
            shareView = rootView

            playerAId = battingComparison!!.lastMatches!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.lastMatches!!.graphConfig!!.name

            updateShareText()

            requestStorageAndShare()
        }

        // ivInfoBattingPosition
        ivInfoBattingPosition.setOnClickListener {
            showToolTip(ivInfoBattingPosition, battingComparison!!.playingPositionGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareBattingPosition
        ivShareBattingPosition.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardBattingPosition)
            shareView = rootView

            playerAId = battingComparison!!.playingPositionGraphData!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.playingPositionGraphData!!.graphConfig!!.name

            updateShareText()

            requestStorageAndShare()
        }

        tvBattingPositionPlayerAName.setOnClickListener {
            val isPlayerAVisible = tvBattingPositionPlayerAName.paintFlags == 0
            // Same toggle rule for the batting position charts: the tapped player is flipped, and
            // the other player is drawn as shown.
            renderPlayingPositionCharts(isPlayerAVisible, true)
        }

        // Set up the click listener for Player B's name
        tvBattingPositionPlayerBName.setOnClickListener {
            val isPlayerBVisible = tvBattingPositionPlayerBName.paintFlags == 0
            renderPlayingPositionCharts(true, isPlayerBVisible)
        }

        ivFilterBattingPosition.setOnClickListener {
            // populateFilters rebuilds the innings list from the loaded data before the dialog
            // opens. The current index is passed as selectedFilter.
            populateFilters()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // Pass data to the newFragment as needed

            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.playing_position))
            // onPositionChanged matches getTagA's key to redraw the batting position charts.
            args.putString("filterType", getTagA())

            val filterList = filters

            // The cast relies on FilterModel being Parcelable.
            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)

            args.putInt(
                "selectedFilter",
                battingPositionFilter!!
            )  // Pass selected index here
            newFragment.arguments = args

            newFragment.isCancelable = true
            newFragment.show(
                childFragmentManager,
                "fragment_alert"
            )
        }

        ivInfoBattingBadges.setOnClickListener {
            showToolTip(ivInfoBattingBadges, battingComparison!!.badgesData!!.graphConfig!!.helpText, 0)
        }

        // ivShareBattingBadges
        ivShareBattingBadges.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardBattingBadges)
            shareView = rootView

            playerAId = battingComparison!!.badgesData!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.badgesData!!.graphConfig!!.name

            updateShareText()

            requestStorageAndShare()
        }

        ivInfoAwards.setOnClickListener {
            showToolTip(ivInfoAwards, battingComparison!!.awardsDetails!!.graphConfig!!.helpText, 0)
        }

        // ivShareAwards
        ivShareAwards.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardAwards)
            shareView = rootView

            playerAId = battingComparison!!.awardsDetails!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.awardsDetails!!.graphConfig!!.name

            updateShareText()

            requestStorageAndShare()
        }

        // ivInfoTypeOfRuns
        ivInfoTypeOfRuns.setOnClickListener {
            // Show tooltip with the help text for the type of runs graph configuration
            showToolTip(ivInfoTypeOfRuns, battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareTypeOfRuns
        ivShareTypeOfRuns.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Set the root view (the layout you are going to share)
            val rootView = requireView().findViewById<CardView>(R.id.cardTypeOfRuns)
            shareView = rootView

            playerAId = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name

            updateShareText()
            requestStorageAndShare()
        }

        // tvTypesOfRunsPlayerAName
        tvTypesOfRunsPlayerAName.setOnClickListener {
            // Both toggles redraw from the rows currently chosen by the types-of-runs filter, not
            // from the aggregates.
            val player1Graph = getPlayerAGraph()
            val player2Graph = getPlayerBGraph()

            val isPlayer1Visible = tvTypesOfRunsPlayerAName.paintFlags == 0

            setupTypesOfRunsChart(player1Graph, player2Graph, isPlayer1Visible, true)
        }

        // tvTypesOfRunsPlayerBName
        tvTypesOfRunsPlayerBName.setOnClickListener {
            val player1Graph = getPlayerAGraph()
            val player2Graph = getPlayerBGraph()

            val isPlayer2Visible = tvTypesOfRunsPlayerBName.paintFlags == 0

            setupTypesOfRunsChart(player1Graph, player2Graph, true, isPlayer2Visible)
        }

        ivFilterTypeOfRuns.setOnClickListener {
            // The bowling type list is rebuilt from the loaded rows before the dialog opens, and
            // typeOfRunsFilter is passed as the current choice.
            buildFilterModels()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // Pass data to the newFragment as needed

            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.type_of_runs))
            args.putString("filterType", getTagB())

            val filterList = filterModels

            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)

            args.putInt(
                "selectedFilter",
                typeOfRunsFilter!!
            )  // Pass selected index here
            newFragment.arguments = args

            newFragment.isCancelable = true
            newFragment.show(
                childFragmentManager,
                "fragment_alert"
            )
        }

        // ivInfoOutBetweenRuns
        ivInfoOutBetweenRuns.setOnClickListener {
            // Show tooltip with the help text for out between runs graph configuration
            showToolTip(ivInfoOutBetweenRuns, battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareOutBetweenRuns
        ivShareOutBetweenRuns.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Set the root view (the layout you are going to share)
            val rootView = requireView().findViewById<CardView>(R.id.cardOutBetweenRuns)
            shareView = rootView

            playerAId = battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.outBetweenGraphData!!.graphConfig!!.name

            updateShareText()
            requestStorageAndShare()
        }

        tvOutBetweenRunsPlayerAName.setOnClickListener {
            // Tapping a name without an underline redraws both series and underlines it. Tapping
            // an underlined name redraws without player A and clears the underline.
            val isPlayerAVisible = tvOutBetweenRunsPlayerAName.paintFlags == 0

            if (isPlayerAVisible) {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart with both players' data
                populateBarChart(
                    chart = chartOutBetweenRuns,
                    noRecordImg = ivArrowOutBetweenRuns,
                    data = battingComparison!!.outBetweenGraphData!!.data,
                    isPlayerAAvailable = true,
                    isPlayerBAvailable = true,
                    resourceId = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Enable the underline for Player A text
                tvOutBetweenRunsPlayerAName.paintFlags = tvOutBetweenRunsPlayerAName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart, but hide Player A
                populateBarChart(
                    chart = chartOutBetweenRuns,
                    noRecordImg = ivArrowOutBetweenRuns,
                    data = battingComparison!!.outBetweenGraphData!!.data,
                    isPlayerAAvailable = false,
                    isPlayerBAvailable = true,
                    resourceId = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Clear the paint flags of Player A text
                tvOutBetweenRunsPlayerAName.paintFlags = 0
            }
        }

        tvOutBetweenRunsPlayerBName.setOnClickListener {
            // Mirrors player A's toggle: player B's series is hidden when the name was underlined
            // and restored when it was not.
            val isPlayerBVisible = tvOutBetweenRunsPlayerBName.paintFlags == 0

            if (isPlayerBVisible) {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart with both players' data
                populateBarChart(
                    chart = chartOutBetweenRuns,
                    noRecordImg = ivArrowOutBetweenRuns,
                    data = battingComparison!!.outBetweenGraphData!!.data,
                    isPlayerAAvailable = true,
                    isPlayerBAvailable = true,
                    resourceId = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Enable the underline for Player B text
                tvOutBetweenRunsPlayerBName.paintFlags = tvOutBetweenRunsPlayerBName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart, but hide Player B
                populateBarChart(
                    chart = chartOutBetweenRuns,
                    noRecordImg = ivArrowOutBetweenRuns,
                    data = battingComparison!!.outBetweenGraphData!!.data,
                    isPlayerAAvailable = true,
                    isPlayerBAvailable = false,
                    resourceId = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Clear the paint flags of Player B text
                tvOutBetweenRunsPlayerBName.paintFlags = 0
            }
        }

        ivInfoOutBetweenBalls.setOnClickListener {
            // Display tooltip with help text for out in between balls graph configuration
            showToolTip(ivInfoOutBetweenBalls, battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareOutBetweenBalls
        ivShareOutBetweenBalls.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout to be shared)
            val rootView = requireView().findViewById<CardView>(R.id.cardOutBetweenBalls)
            shareView = rootView

            playerAId = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText

            shareContentName = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name

            updateShareText()
            requestStorageAndShare()
        }

        // tvOutBetweenBallsPlayerAName
        tvOutBetweenBallsPlayerAName.setOnClickListener {
            // Same toggle rule as the out-between-runs names, applied to the balls chart with its
            // own marker string.
            val isPlayerAVisible = tvOutBetweenBallsPlayerAName.paintFlags == 0

            if (isPlayerAVisible) {
                val chartOutBetweenBalls = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenBalls = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Display data for both players
                populateBarChart(
                    chart = chartOutBetweenBalls,
                    noRecordImg = ivArrowOutBetweenBalls,
                    data = battingComparison!!.outBetweenBallsGraphData!!.data,
                    isPlayerAAvailable = true,
                    isPlayerBAvailable = true,
                    resourceId = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Enable underline for Player A text
                tvOutBetweenBallsPlayerAName.paintFlags = tvOutBetweenBallsPlayerAName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenBalls = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenBalls = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Hide Player A data
                populateBarChart(
                    chart = chartOutBetweenBalls,
                    noRecordImg = ivArrowOutBetweenBalls,
                    data = battingComparison!!.outBetweenBallsGraphData!!.data,
                    isPlayerAAvailable = false,
                    isPlayerBAvailable = true,
                    resourceId = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Clear the paint flags of Player A text
                tvOutBetweenBallsPlayerAName.paintFlags = 0
            }
        }

        // tvOutBetweenBallsPlayerBName
        tvOutBetweenBallsPlayerBName.setOnClickListener {
            // Player B's toggle for the balls chart, mirroring player A's.
            val isPlayerBVisible = tvOutBetweenBallsPlayerBName.paintFlags == 0

            if (isPlayerBVisible) {
                val chartOutBetweenBalls = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenBalls = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Display data for both players
                populateBarChart(
                    chart = chartOutBetweenBalls,
                    noRecordImg = ivArrowOutBetweenBalls,
                    data = battingComparison!!.outBetweenBallsGraphData!!.data,
                    isPlayerAAvailable = true,
                    isPlayerBAvailable = true,
                    resourceId = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Enable underline for Player B text
                tvOutBetweenBallsPlayerBName.paintFlags = tvOutBetweenBallsPlayerBName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenBalls = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenBalls = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Hide Player B data
                populateBarChart(
                    chart = chartOutBetweenBalls,
                    noRecordImg = ivArrowOutBetweenBalls,
                    data = battingComparison!!.outBetweenBallsGraphData!!.data,
                    isPlayerAAvailable = true,
                    isPlayerBAvailable = false,
                    resourceId = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Clear the paint flags of Player B text
                tvOutBetweenBallsPlayerBName.paintFlags = 0
            }
        }

        // setShareWagonWheel(true) makes shareCompareImage build the two-wheel image. shareView is
        // player A's ground view, and createWagonWheelShareImage reads player B's ground view
        // itself.
        ivShareWagonWheel.setOnClickListener {
            onFlagChanged(false)

            // Set flag indicating wagon wheel is shared
            setShareWagonWheel(true)

            // Update the visibility of filter controls
            setShareIconsVisible(false)

            // Set rootView to the WagonWheelImageView in the shared layout
            val rootView = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA).findViewById<WagonWheelImageView>(R.id.ivGround)

            shareView = rootView

            // The share text starts from a string naming both players, and updateShareText appends
            // the link.
            playerAId = getString(
                    com.norvirex.cau.R.string.share_batting_wagon_wheel,
                    playerInsights!!.name + " and " + player?.name
                )

            updateShareText()
            requestStorageAndShare()
        }

        ivInfoWagonWheel.setOnClickListener {
            // When isUserMissing is true, or the current user's id differs from playerId, the
            // 'other' help text, which names the activity's player, is shown. Only when the ids
            // are equal is the 'self' text shown.
            val norviRex = NorviRex.getApp()
            if (norviRex.isUserMissing) {
                val appMessage = getString(
                    com.norvirex.cau.R.string.help_playing_style_other,
                    (activity as PlayerInsighsActivity).playerInsights.name,
                    (activity as PlayerInsighsActivity).playerInsights.name
                )
                showToolTip(ivInfoWagonWheel, appMessage, 0)
            } else {
                val currentUserId = NorviRex.getApp().currentUser.userId
                if (playerId == null || currentUserId != playerId!!) {

                    val appMessage = getString(
                        com.norvirex.cau.R.string.help_playing_style_other,
                        (activity as PlayerInsighsActivity).playerInsights.name,
                        (activity as PlayerInsighsActivity).playerInsights.name
                    )
                    showToolTip(ivInfoWagonWheel, appMessage, 0)
                } else {
                    val appMessage = getString(com.norvirex.cau.R.string.help_playing_style_self)
                    showToolTip(ivInfoWagonWheel, appMessage, 0)
                }
            }
        }

        ivFilterWagonWheel.setOnClickListener {

            // The wagon wheel uses the same innings filters as batting position, so selectedIndex
            // refers to entries of filters.
            populateFilters()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // Pass data to the newFragment as needed

            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.title_wagon_wheel))
            args.putString("filterType", getTagC())

            val filterList = filters

            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)

            args.putInt("selectedFilter", selectedIndex)  // Pass selected index here
            newFragment.arguments = args

            newFragment.isCancelable = true
            newFragment.show(
                childFragmentManager,
                "fragment_alert"
            )

        }

        ivInfoBatsmenVsBowling.setOnClickListener {
            // The help text falls back to empty until the bowling-type response has loaded.
            showToolTip(ivInfoBatsmenVsBowling, ballWiseBoundaryMatch?.graphConfig?.helpText ?: "", 0)
        }

        ivShareBatsmenVsBowling.setOnClickListener {
            onFlagChanged(false)

            setShareIconsVisible(false)

            // Get the root view (the layout to be shared)
            val rootView = requireView().findViewById<CardView>(R.id.cardBatsmenVsBowling)
            shareView = rootView

            playerAId = ballWiseBoundaryMatch?.graphConfig?.helpText

            shareContentName = ballWiseBoundaryMatch?.graphConfig?.name

            updateShareText()
            requestStorageAndShare()
        }

    }
    private var badgesAdapterB: BadgesCompareAdapter?=null
    private var typeOfRunsGraphA: ArrayList<BatsmanTypeOfRunsGraph>?=null
    private var typeOfRunsGraphB: ArrayList<BatsmanTypeOfRunsGraph>?=null

    /**
     * Converts density-independent pixels to pixels for this display. Example: 16 dp at a density
     * of 2.0 gives 32 px.
     */
    fun dpToPx(dp: Float): Float {
        val r = resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
    }

    /**
     * Rounds half up through BigDecimal: 2.5 gives 3.0 and 2.4 gives 2.0, and halves round away
     * from zero, so -2.5 gives -3.0.
     */
    fun roundToWhole(f: Float): Float {
        val bd = BigDecimal(f.toDouble())
        return bd.setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * Index 0, the default entry, tints the icon white. Any other value, including null, tints it
     * orange to mark a non-default filter.
     */
    fun tintImageView(imageView: SquaredImageView, strikeRate: Int?) {
        if (strikeRate == 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    fun setBadgesAdapter(badgesAdapter: BadgesCompareAdapter?) {
        this.badgesAdapter = badgesAdapter
    }

    fun setPlayerBadgesAdapter(badgesAdapterB: BadgesCompareAdapter?) {
        this.badgesAdapterB = badgesAdapterB
    }

    /**
     * Replaces a chart's data with two grouped bar sets, A first and B second, named after the
     * players. With barWidth 0.4, barSpace 0.03 and groupSpace 0.14, each group is 2 × (0.4 +
     * 0.03) + 0.14 = 1.0 wide, so groups start at fromX, fromX + 1 and so on, and the axis ends at
     * fromX plus the longer series' size. Example: six types-of-runs bars from 1 end the axis at
     * 7. When both lists are empty the chart is only cleared.
     */
    fun setupBarChart(
        chart: BarChart?,
        ivLegend: SquaredImageView?,
        runsEntriesA: ArrayList<BarEntry>,
        runsEntriesB: ArrayList<BarEntry>,
        colors: List<String>?,
        fromX:Float
    ) {
        chart!!.clear()
        chart.xAxis.setCenterAxisLabels(true)
        if (runsEntriesA.size > 0 || runsEntriesB.size > 0) {
            val set1 = BarDataSet(runsEntriesA, playerInsights!!.name)
            val set2 = BarDataSet(runsEntriesB, player!!.name)
            set1.setDrawIcons(true)
            set2.setDrawIcons(true)

            set1.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            data.barWidth = 0.4f
            // When colours are given, the list must hold at least two parseable entries: index 0
            // for player A and index 1 for player B.
            if (!colors.isNullOrEmpty()) {
                set1.color = Color.parseColor(colors[0])
                set2.color = Color.parseColor(colors[1])
            }
            data.addDataSet(set1)
            data.addDataSet(set2)
            chart.data = data

            val barSpace = 0.03f
            val groupSpace = 0.14f

            chart.barData.barWidth = 0.4f
            chart.xAxis.axisMinimum = fromX
            if (data.dataSets.size>1) {
                chart.xAxis.axisMaximum = fromX + chart.barData.getGroupWidth(groupSpace, barSpace) * maxOf(runsEntriesA.size,runsEntriesB.size)
                chart.groupBars(fromX, groupSpace, barSpace)
            }
            // Between 6 and 6.5 x units are visible, so about six groups fit and longer series
            // scroll. The arrow icon appears when either series has more than six entries.
            chart.setVisibleXRangeMaximum(6.5f)
            chart.setVisibleXRangeMinimum(6f)
            chart.invalidate()

            chart.animateXY(1500, 1500)
            ivLegend!!.visibility=if (runsEntriesA.size>6||runsEntriesB.size>6) View.VISIBLE else View.GONE
        }
    }

    fun setBallWiseBoundaryMatch(ballWiseBoundaryMatch: BallWiseBoundaryMatchModel?) {
        this.ballWiseBoundaryMatch = ballWiseBoundaryMatch
    }

    override fun onToolTipClicked(ttv: ToolTipView?) {

    }

    override fun onStatsUpdated(ttv: ToolTipView?, isOwn: Boolean, firstTime: Boolean) {

    }

    fun onFlagChanged(flag: Boolean?) {

    }

    /**
     * With false, hides the empty view and shows the data area. With true, shows the empty view
     * with the message, a blank-state image and a try-again button, and hides the data area.
     */
    fun showEmptyState(f:Boolean,msg: String?) {
        run {
            if (!f) {
                findViewCached<View>(R.id.viewEmpty)!!.visibility = View.GONE
                findViewCached<LinearLayout>(R.id.lnrInsightData)!!.visibility = View.VISIBLE

            } else {
                findViewCached<View>(R.id.viewEmpty)!!.visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivImage)!!.visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivImage)!!.setImageResource(R.drawable.player_stats_blank_state)
                findViewCached<TextView>(R.id.tvTitle)!!.text = msg
                findViewCached<Button>(R.id.btnAction)!!.text =
                    getText(R.string.try_again)
                findViewCached<Button>(R.id.btnAction)!!.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvDetail)!!.visibility = View.GONE
                findViewCached<LinearLayout>(R.id.lnrInsightData)!!.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Called from onDestroyView so the next view hierarchy is looked up afresh.
     */
    fun clearViewCache() {
        cachedSelections?.clear()
    }

    // Looks up a view by id once and keeps it until the cache is cleared.
    fun <T : View?> findViewCached(id: Int): T {
        if (cachedSelections == null) {
            cachedSelections = HashMap()
        }
        // The cast is unchecked, so a wrong type parameter fails only where the caller uses the
        // view as that type. An id whose cached value is null is looked up again on every call.
        var selection: T? = cachedSelections!![id] as T?
        if (selection == null) {
            // Without a view, null is returned as T, so callers that assert with !! or cast to a
            // non-null type throw.
            val root = view ?: return null as T
            selection = root.findViewById(id)
            cachedSelections!![id] = selection
        }
        return selection as T
    }
}
