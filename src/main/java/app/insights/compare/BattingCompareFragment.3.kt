package app.insights.compare

import android.graphics.Paint
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BattingComparison
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.google.gson.JsonObject

class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    var gson: Gson? = null
    /**
     * Keys and values are untyped, so callers must cast what they read back.
     */
    private var cachedSelections = HashMap<Any, Any?>()

    var battingComparison: BattingComparison? = null
    var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapterA: LastMatchesAdapter? = null
    private var lastMatchesAdapterB: LastMatchesAdapter? = null
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var battingPositionLabel: String? = null
    private var filterOverType: String? = null
    private var bowlingStyle: String? = null
    private var filterSeries: String? = null

    /**
     * Builds the tooltip for a chart tag from that section's graphConfig, as "xAxisText:
     * xAxisTooltip", a blank line, then "yAxisText: yAxisTooltip". Missing configs or fields
     * appear as the text "null", except a missing xAxisText, which becomes an empty string.
     * Unknown tags return "".
     */
    override fun getToolTipText(tag: String?): String {
        if (tag == "graph") {
            val graphConfig = battingComparison?.statistics?.graphConfig
            return StringBuilder(graphConfig?.xAxisText ?: "").append(": ").append(graphConfig?.xAxisTooltip).append("\n\n").append(graphConfig?.yAxisText).append(": ").append(graphConfig?.yAxisTooltip).toString()
        }

        // The tags playerACF and playerBCF both read the shared lastMatches config, so the two
        // players show the same tooltip.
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

        // The batting-position tooltip lists three y axes in the order two, one, three, matching
        // the runs, strike-rate and matches labels that are set when the response loads.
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
        // The dialog is created before the request starts. Both the error path and the success
        // path must dismiss it.
        val pd = AppUtils.showProgressDialog(activity, true)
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

        // The first argument is the name for this call, and it matches the tag used in the log
        // line below.
        ApiClient.enqueue(
                "get_player_compare_batting_insights",
                call,
                object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                        // The response can arrive after the fragment has been detached, so it
                        // returns before any view lookup or dialog handling. Touching views or the
                        // activity at that point would fail, and this early return also leaves the
                        // progress dialog open.
                        if (!isAdded) {
                            return
                        }

                        (findViewCached(R.id.progressBar) as ProgressBar).visibility = View.GONE

                        // On error the dialog is dismissed here because the success path dismisses
                        // it only at the very end. The title is switched to its error state with
                        // the server message, and every card keeps whatever it showed before.
                        if (err != null) {
                            AppUtils.dismissDialog(pd)
                            Logger.log("err $err")
                            updateTitle(true, err.message)
                            return
                        }
                        // A new Gson is created on every response, and this public field is
                        // overwritten each time.
                        gson = Gson()

                        // The payload must be a JsonObject. Each graph section read below is
                        // dereferenced with !!, so the response has to include statistics,
                        // playingStyleGraphData, lastMatches, playingPositionGraphData,
                        // badgesData, awardsDetails, outTypeGraphData, both outBetween sections,
                        // typesOfRunsGraphData and compareWagonWheelData, even when their player
                        // data is null.
                        val getData = result!!.data as JsonObject
                        Logger.log("get_player_compare_batting_insights $getData")
                        // The object is parsed again from the JSON text, not converted from the
                        // tree directly. Every later step reads from this field, so it must be
                        // assigned before any card is filled.
                        battingComparison =
                                gson!!.fromJson(
                                        getData.toString(),
                                        BattingComparison::class.java
                                )

                        // The statistics card needs both players present. If either is missing,
                        // the whole card is hidden rather than showing only one side.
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

                        // The playing-style chart is cleared when either player is missing, and
                        // the share icon is made INVISIBLE rather than GONE so it still takes up
                        // its space in the layout.
                        if (battingComparison!!.playingStyleGraphData!!.playerA != null && battingComparison!!.playingStyleGraphData!!.playerB != null) {
                            setTypesOfRunsVisibility(isPlayerAVisible = true, isPlayerBVisible = true)
                            (findViewCached(R.id.tvPlayingStyleXAxis) as TextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvPlayingStyleYAxis) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivSharePlayingStyle) as SquaredImageView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvPlayingStyle) as TextView).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvPlayingStyleXAxis) as TextView).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvPlayingStyleYAxis) as VerticalTextView).text = battingComparison!!.playingStyleGraphData!!.graphConfig!!.yAxisText
                            setupGraphConfig(findViewCached(R.id.tvPlayingStylePlayerAName) as TextView?, findViewCached(R.id.tvPlayingStylePlayerBName) as TextView?, findViewCached(R.id.ivPlayingStyleLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivPlayingStyleLegendPlayerB) as SquaredImageView?, battingComparison!!.playingStyleGraphData!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.chartPlayingStyle) as LineChart).clear()
                            (findViewCached(R.id.tvPlayingStyleXAxis) as TextView).visibility = View.GONE
                            (findViewCached(R.id.tvPlayingStyleYAxis) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.ivSharePlayingStyle) as SquaredImageView).visibility = View.INVISIBLE
                        }

                        // A list that is present but empty counts as no data, so this player's
                        // current-form card is hidden.
                        if (battingComparison!!.lastMatches!!.playerA != null && battingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) {
                            lastMatchesAdapterA =
                                    LastMatchesAdapter(
                                            activity,
                                            com.norvirex.cau.R.layout.raw_last_matches,
                                            battingComparison!!.lastMatches!!.playerA,
                                            false
                                    )
                            // The date is shown in these rows because hideDate is set to false
                            // after the adapter is built.
                            lastMatchesAdapterA!!.hideDate = false
                            (findViewCached(R.id.rvPlayarALastMatches) as RecyclerView).adapter = lastMatchesAdapterA
                            (findViewCached(R.id.tvCurrentForm) as TextView).text = battingComparison!!.lastMatches!!.graphConfig!!.name
                            (findViewCached(R.id.cardPlayerACurrentForm) as CardView).visibility = View.VISIBLE
                            // The label takes both this player's match list and their innings
                            // count from the response.
                            setPlayerFilterLabel(findViewCached(R.id.tvCurrentFormATotalRun) as TextView?,
                                    battingComparison!!.lastMatches!!.playerA, battingComparison!!.lastMatches!!.playerAInningsCount)
                        } else {
                            (findViewCached(R.id.cardPlayerACurrentForm) as CardView).visibility = View.GONE
                        }

                        // Player B's current-form card follows the same rule as player A's: a
                        // missing or empty list hides it.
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
                            // Player B's label is built the same way, from player B's list and
                            // innings count.
                            setPlayerFilterLabel(findViewCached(R.id.tvCurrentFormBTotalRun) as TextView?,
                                    battingComparison!!.lastMatches!!.playerB, battingComparison!!.lastMatches!!.playerBInningsCount)
                        } else {
                            (findViewCached(R.id.cardPlayerBCurrentForm) as CardView).visibility = View.GONE
                        }

                        // The outer current-form card is hidden only when both players have no
                        // matches. A single player with data keeps it visible, and only the other
                        // player's inner card stays hidden.
                        if ((battingComparison!!.lastMatches!!.playerA == null || battingComparison!!.lastMatches!!.playerA!!.isEmpty()) &&
                                (battingComparison!!.lastMatches!!.playerB == null || battingComparison!!.lastMatches!!.playerB!!.isEmpty())
                        ) {
                            (findViewCached(R.id.cardCurrentForm) as CardView).visibility = View.GONE
                        } else {
                            (findViewCached(R.id.cardCurrentForm) as CardView).visibility = View.VISIBLE
                        }

                        // Both players' "all" lists must be present; one of them alone is not
                        // enough to show the section. In that case the three position charts are
                        // cleared so bars from an earlier load do not stay on screen.
                        if (battingComparison!!.playingPositionGraphData!!.playerA!!.all != null && battingComparison!!.playingPositionGraphData!!.playerB!!.all != null) {
                            // These lists are stored in fields rather than passed along, so the
                            // visibility helper on the next line can read them. The assignment
                            // must therefore come first.
                            playerAGraphs = battingComparison!!.playingPositionGraphData!!.playerA!!.all
                            playerBGraphs = battingComparison!!.playingPositionGraphData!!.playerB!!.all
                            setBattingPositionVisibility(isPlayerAVisible = true, isPlayerBVisible = true)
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
                            setupGraphConfig(findViewCached(R.id.tvBattingPositionPlayerAName) as TextView?, findViewCached(R.id.tvBattingPositionPlayerBName) as TextView?, findViewCached(R.id.ivBattingPositionLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivBattingPositionLegendPlayerB) as SquaredImageView?, battingComparison!!.playingPositionGraphData!!.graphConfig!!)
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

                        // An empty badges list hides the card just as a missing one does. Badges
                        // use the adapter flag true, while awards below use false.
                        if (battingComparison!!.badgesData!!.data != null && battingComparison!!.badgesData!!.data!!.isNotEmpty()) {
                            badgesAdapter =
                                    BadgesCompareAdapter(
                                            com.norvirex.cau.R.layout.raw_compare_badge,
                                            battingComparison!!.badgesData!!.data!!,
                                            activity!!,
                                            true
                                    )
                            // The graph config is handed to the adapter after construction, so
                            // rows can read it when they bind.
                            badgesAdapter!!.graphConfig = battingComparison!!.badgesData!!.graphConfig
                            (findViewCached(R.id.rvBadges) as RecyclerView).adapter = badgesAdapter
                            (findViewCached(R.id.tvBattingBadges) as TextView).text = battingComparison!!.badgesData!!.graphConfig!!.name
                            (findViewCached(R.id.cardBattingBadges) as CardView).visibility = View.VISIBLE
                            setupGraphConfig(findViewCached(R.id.tvBadgesPlayerAName) as TextView?, findViewCached(R.id.tvBadgesPlayerBName) as TextView?, findViewCached(R.id.ivBadgesLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivBadgesLegendPlayerB) as SquaredImageView?, battingComparison!!.badgesData!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.cardBattingBadges) as CardView).visibility = View.GONE
                        }

                        // An empty awards list hides the card just as a missing one does.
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
                            setupGraphConfig(findViewCached(R.id.tvAwardsPlayerAName) as TextView?, findViewCached(R.id.tvAwardsPlayerBName) as TextView?, findViewCached(R.id.ivAwardsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivAwardsLegendPlayerB) as SquaredImageView?, battingComparison!!.awardsDetails!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.cardAwards) as CardView).visibility = View.GONE
                        }

                        // An empty out-type list hides the card just as a missing one does.
                        if (battingComparison!!.outTypeGraphData!!.data != null && battingComparison!!.outTypeGraphData!!.data!!.isNotEmpty()) {
                            outTypeCompareAdapter =
                                    OutTypeCompareAdapter(
                                            com.norvirex.cau.R.layout.raw_out_type_compare,
                                            battingComparison!!.outTypeGraphData!!.data!!,
                                            false
                                    )

                            outTypeCompareAdapter!!.graphConfig = battingComparison!!.outTypeGraphData!!.graphConfig
                            // The out-type rows take their maximum progress from
                            // getGraphSpacing(), so all bars in that list share one scale.
                            outTypeCompareAdapter!!.maxProgress = getGraphSpacing()
                            (findViewCached(R.id.rvOutTypes) as RecyclerView).adapter = outTypeCompareAdapter
                            (findViewCached(R.id.tvOutType) as TextView).text = battingComparison!!.outTypeGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.cardOutType) as CardView).visibility = View.VISIBLE
                            setupGraphConfig(findViewCached(R.id.tvOutTypePlayerAName) as TextView?, findViewCached(R.id.tvOutTypePlayerBName) as TextView?, findViewCached(R.id.ivOutTypeLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivOutTypeLegendPlayerB) as SquaredImageView?, battingComparison!!.outTypeGraphData!!.graphConfig!!)
                        } else {
                            (findViewCached(R.id.cardOutType) as CardView).visibility = View.GONE
                        }

                        // Only a null data list hides this chart. An empty list still goes to
                        // setupBarChart, and the card then shows its axis labels and share icon.
                        if (battingComparison!!.outBetweenGraphData!!.data != null) {
                            setupBarChart(
                                    findViewCached(R.id.chartOutBetweenRuns) as BarChart?,
                                    findViewCached(R.id.ivArrowOutBetweenRuns) as SquaredImageView?,
                                    battingComparison!!.outBetweenGraphData!!.data,
                                    isPlayerAVisible = true,
                                    isPlayerBVisible = true,
                                    markerText = com.norvirex.cau.R.string.out_between_runs_marker
                            )
                            (findViewCached(R.id.tvOutBetweenRuns) as TextView).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvOutBetweenRunsXaxis) as TextView).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvOutBetweenRunsYAxis) as VerticalTextView).text = battingComparison!!.outBetweenGraphData!!.graphConfig!!.yAxisText
                            (findViewCached(R.id.tvOutBetweenRunsXaxis) as TextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvOutBetweenRunsYAxis) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivShareOutBetweenRuns) as SquaredImageView).visibility = View.VISIBLE
                            // The player names in this chart are underlined after setupGraphConfig
                            // runs. Assigning paintFlags replaces any flags set earlier on those
                            // views.
                            setupGraphConfig(findViewCached(R.id.tvOutBetweenRunsPlayerAName) as TextView?, findViewCached(R.id.tvOutBetweenRunsPlayerBName) as TextView?, findViewCached(R.id.ivOutBetweenRunsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivOutBetweenRunsLegendPlayerB) as SquaredImageView?, battingComparison!!.outBetweenGraphData!!.graphConfig!!)
                            (findViewCached(R.id.tvOutBetweenRunsPlayerAName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            (findViewCached(R.id.tvOutBetweenRunsPlayerBName) as TextView).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        } else {
                            (findViewCached(R.id.chartOutBetweenRuns) as BarChart).clear()
                            (findViewCached(R.id.tvOutBetweenRunsXaxis) as TextView).visibility = View.GONE
                            (findViewCached(R.id.tvOutBetweenRunsYAxis) as VerticalTextView).visibility = View.GONE
                            (findViewCached(R.id.ivShareOutBetweenRuns) as SquaredImageView).visibility = View.INVISIBLE
                        }

                        // The same rule applies as for the runs chart: only a null list hides the
                        // chart, and an empty list is still drawn.
                        if (battingComparison!!.outBetweenBallsGraphData!!.data != null) {
                            setupBarChart(
                                    findViewCached(R.id.chartOutBetweenBalls) as BarChart?,
                                    findViewCached(R.id.ivArrowOutBetweenBalls) as SquaredImageView?,
                                    battingComparison!!.outBetweenBallsGraphData!!.data,
                                    isPlayerAVisible = true,
                                    isPlayerBVisible = true,
                                    markerText = com.norvirex.cau.R.string.out_between_balls_marker
                            )
                            (findViewCached(R.id.tvOutBetweenBalls) as TextView).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvOutBetweenBallsXaxis) as TextView).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvOutBetweenBallsYAxis) as VerticalTextView).text = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.yAxisText
                            (findViewCached(R.id.tvOutBetweenBallsXaxis) as TextView).visibility = View.VISIBLE
                            (findViewCached(R.id.tvOutBetweenBallsYAxis) as VerticalTextView).visibility = View.VISIBLE
                            (findViewCached(R.id.ivShareOutBetweenBalls) as SquaredImageView).visibility = View.VISIBLE
                            setupGraphConfig(findViewCached(R.id.tvOutBetweenBallsPlayerAName) as TextView?, findViewCached(R.id.tvOutBetweenBallsPlayerBName) as TextView?, findViewCached(R.id.ivOutBetweenBallsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivOutBetweenBallsLegendPlayerB) as SquaredImageView?, battingComparison!!.outBetweenGraphData!!.graphConfig!!)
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

                        // Both lists are kept in fields so refreshTypesOfRuns() can redraw from
                        // them later, for example after a toggle, without another request. They
                        // have to be set before that call.
                        typesOfRunsDataPlayerA = playerATypesOfRunsGraphs
                        typesOfRunsDataPlayerB = playerBTypesOfRunsGraphs
                        // The chart is hidden only when both players lack data. With one player
                        // present, it is still drawn and labelled.
                        if (typesOfRunsDataPlayerA == null && typesOfRunsDataPlayerB == null) {
                            (findViewCached(R.id.chartTypesOfRuns) as BarChart).clear()
                            (findViewCached(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility = View.INVISIBLE
                        } else {
                            // The chart is rebuilt before the labels are set, and it reads the
                            // fields assigned just above.
                            refreshTypesOfRuns()
                            (findViewCached(R.id.tvTypesOfRuns) as TextView).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                            (findViewCached(R.id.tvTypesOfRunsXaxis) as TextView).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                            (findViewCached(R.id.tvTypesOfRunsYAxis) as VerticalTextView).text = battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                            (findViewCached(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility = View.VISIBLE
                            setupGraphConfig(findViewCached(R.id.tvTypesOfRunsPlayerAName) as TextView?, findViewCached(R.id.tvTypesOfRunsPlayerBName) as TextView?, findViewCached(R.id.ivTypesOfRunsLegendPlayerA) as SquaredImageView?, findViewCached(R.id.ivTypesOfRunsLegendPlayerB) as SquaredImageView?, battingComparison!!.typesOfRunsGraphData!!.graphConfig!!)
                        }

                        val playerAWagonWheel = battingComparison!!.compareWagonWheelData!!.playerA
                        val playerBWagonWheel = battingComparison!!.compareWagonWheelData!!.playerB

                        // These fields keep the wagon-wheel data for later use. The card is shown
                        // when either player has at least one entry.
                        wagonWheelDataA = playerAWagonWheel
                        wagonWheelDataB = playerBWagonWheel
                        if (wagonWheelDataA != null && wagonWheelDataA!!.isNotEmpty()) {
                            (findViewCached(R.id.cardWagonWheel) as CardView).visibility = View.VISIBLE
                        } else if (wagonWheelDataB != null && wagonWheelDataB!!.isNotEmpty()) {
                            (findViewCached(R.id.cardWagonWheel) as CardView).visibility = View.VISIBLE
                        } else {
                            (findViewCached(R.id.cardWagonWheel) as CardView).visibility = View.GONE
                        }

                        // Each player's wagon-wheel view is set up even when the outer card has
                        // just been hidden, so null or empty lists are passed straight to
                        // setupWagonWheelView.
                        setupWagonWheelView(findViewCached(R.id.rawWagonWheelPlayerA)!!,
                                wagonWheelDataA,
                                findViewCached(R.id.cardWagonWheelPlayerA) as CardView)
                        setupWagonWheelView(findViewCached(R.id.rawWagonWheelPlayerB)!!,
                                wagonWheelDataB,
                                findViewCached(R.id.cardWagonWheelPlayerB) as CardView)

                        (findViewCached(R.id.tvWagonWheelPlayerA) as TextView).text =
                                playerADetails!!.name + if (AppUtils.isEmptyString(
                                                playerADetails!!.battingHand).not()
                                ) " (${playerADetails!!.battingHand})" else ""
                        (findViewCached(R.id.tvWagonWheelPlayerB) as TextView).text =
                                player!!.name + if (AppUtils.isEmptyString(player!!.battingHand).not()
                                ) " (${player!!.battingHand})" else ""

                        // The dialog is dismissed only after every card has been filled.
                        // updateTitle(false, "") then marks the load as successful.
                        AppUtils.dismissDialog(pd)
                        updateTitle(false, "")
                    }
                }
        )
    }
}
