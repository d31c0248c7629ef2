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

/**
 * Compares batting insights for two players; several sections keep per-player data and a selected
 * filter index that picks which slice is shown.
 */
class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    private var rootView: View? = null
    private var labelL: String? = null
    private var opponentName: String? = null
    private var selectedIndex: Int = 0
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var filterOverType: String? = null
    private var bowlingStyle: String? = null
    private val battingPositionFilterKey: String = "filterBattingPosition"
    private val title: String = "filterTypesOfRuns"
    private val wagonWheelFilterKey: String = "filterWagonWheel"
    private var gson: Gson? = null
    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    var battingComparison: BattingComparison? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesCompareAdapterA: BadgesCompareAdapter? = null
    var badgesCompareAdapterB: BadgesCompareAdapter? = null
        private set
    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var lastMatchesAdapterA: LastMatchesAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var battingPositionsB: List<PlayingPositionGraph>? = null
    private var typesOfRunsDataPlayerA: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var typeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var batsmanRunsGraph: BatsmanTypeOfRunsGraph? = null
    private var playerBGraph: BatsmanTypeOfRunsGraph? = null
    private var ballWiseBoundaryMatch: BallWiseBoundaryMatchModel? = null
    private var wagonWheelDataA: ArrayList<WagonWheelDataItem>? = null
    private var wagonWheelDataB: ArrayList<WagonWheelDataItem>? = null
    /**
     * Filter selections are indexes into per-filter lists, starting at the first entry.
     */
    private var battingPositionFilter: Int? = 0
    private var typeOfRunsFilter: Int? = 0
    private var wagonWheelFilter: Int? = 0
    private var compareLabel: String = "All"
    private var typeface: Typeface? = null

    private var playerABattingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var playerBBattingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var filters: ArrayList<FilterModel>? = null
    private var filterModels: ArrayList<FilterModel>? = null

    private var filterSeries: String? = null
    private var dataLoaded = false

    private var battingPositionLabel: String? = null
    private var playerAId: String? = null

    private var helpIcon: SquaredImageView? = null


    /**
     * Requires the fragment view to exist and both per-filter position lists to be loaded;
     * otherwise the non-null assertions or requireView throw.
     */
    private fun updateBattingPositionGraphs() {
        // show chart only if both players have data
        playingPositionGraphs = playerABattingPositionGraphs!![battingPositionFilter!!]
        battingPositionsB = playerBBattingPositionGraphs!![battingPositionFilter!!]

        // Both players' lists for the selected filter must be non-null; if either is missing, the
        // three charts are cleared and their labels hidden rather than drawing one player alone.
        if (playingPositionGraphs != null && battingPositionsB != null) {
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.VISIBLE
            renderPlayingPositionCharts(playerAPosition = true, playerBPosition = true)
        } else {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()

            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
            // INVISIBLE rather than GONE keeps the heading's space in the layout while the axis
            // labels above collapse fully.
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.INVISIBLE
        }
    }

    // pick each player's runs breakdown for the selected bowling type filter
    private fun updateTypesOfRunsSelection() {
        // Both selections are reset first so a filter with no matching bowling type passes null to
        // the chart instead of the previous filter's data.
        batsmanRunsGraph = null
        playerBGraph = null

        val playerAList = typesOfRunsDataPlayerA!!
        for (i in playerAList.indices) {
            // Bowling type ids are compared ignoring case, so "ab" and "AB" count as the same
            // type; only the first match in the list is taken.
            if (filterModels!![typeOfRunsFilter!!].id.equals(playerAList[i].bowlingTypeId, ignoreCase = true)) {
                batsmanRunsGraph = playerAList[i]
                compareLabel = playerAList[i].bowlingTypeName
                break
            }
        }

        // Player B is searched after player A, so when both match, compareLabel ends up with
        // player B's bowling type name; if neither matches, the previous label is kept.
        for (i in typeOfRunsGraphs!!.indices) {
            if (filterModels!![typeOfRunsFilter!!].id.equals(typeOfRunsGraphs!![i].bowlingTypeId, ignoreCase = true)) {
                playerBGraph = typeOfRunsGraphs!![i]
                compareLabel = typeOfRunsGraphs!![i].bowlingTypeName
                break
            }
        }
        // Either graph may be null here when a player has no runs for the chosen bowling type; the
        // chart call receives that null as is.
        setupTypesOfRunsChart(batsmanRunsGraph, playerBGraph, true, true)
    }

}
