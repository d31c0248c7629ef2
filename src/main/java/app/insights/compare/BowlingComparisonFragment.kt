package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson

class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {


    private var helpIcon: SquaredImageView? = null
    var playerAName: String? = null
    var playerBName: String? = null
    var opponentName: String? = null
    var endDate: String? = null

    private var gson: Gson? = null

    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    var bowlingComparison: BowlingComparison? = null

    private lateinit var statistics: Statistics
    lateinit var statisticsAdapter: StatisticsAdapter

    lateinit var lastMatchesAdapterA: LastMatchesAdapter
    lateinit var lastMatchesAdapter: LastMatchesAdapter
    lateinit var badgesCompareAdapter: BadgesCompareAdapter
    lateinit var outTypeAdapter: OutTypeCompareAdapter

    var battingPositionLists: ArrayList<List<PlayingPositionGraph>>? = null
    var bowlingPositionLists: ArrayList<List<PlayingPositionGraph>>? = null
    lateinit var battingPositionGraphs: List<PlayingPositionGraph>
    lateinit var bowlingPositionGraphs: List<PlayingPositionGraph>

    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var typeOfRunsModelB: TypeOfRunsGraphModel? = null
    private var extraGraphModel: ExtraGraphModel? = null
    private var extraModelA: ExtraGraphModel? = null

    val keyBowling = "filterTypesOfRuns"
    val extrasFilterKey = "filterExtras"
    val keyWickets = "filterTypesOfWickets"
    val bowlingPositionFilterKey = "filterBowlingPosition"

    /**
     * Stored as 0 = all batsmen, 1 = left-handed, 2 = right-handed, matching the branches below
     * and the batsmanFilters order.
     */
    private var filterTypeOfRuns: Int? = 0
    private var filterTypeOfWicket: Int? = 0
    private var bowlingPositionFilter: Int? = 0
    private var bowlingPositionFilter2: Int? = 0


    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    var wagonWheelDataSecond: ArrayList<WagonWheelDataItem>? = null

    var filterModels: ArrayList<FilterModel>? = null

    /**
     * Starts as "All Batsmen" to match the default filter value of 0.
     */
    private var noteSuffix: String = "All Batsmen"

    private var filterIndex: Int = 0
    private var viewCache: HashMap<*, *>? = null

    var batsmanFilters: ArrayList<FilterModel>? = null
    var typeface: Typeface? = null

    var isSharing = false
    var shareView: View? = null
    var shareText: String? = null
    private var filterName: String = "All Batsmen"
    private var filterStatus: String? = null
    private var bowlingStyle: String? = null
    var playerId: Int? = 0
    private var playerBRole: String? = null
    private var filterKey: String? = null

    // Filter index: 0 = all batsmen, 1 = left-handed, 2 = right-handed
    private fun loadWicketsGraph() {
        when (filterTypeOfWicket) {
            0 -> {
                // Every !! here throws if the comparison or its wickets data has not loaded, so
                // this must only run after bowlingComparison is set.
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
            1 -> {
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.lhb)
            }
            2 -> {
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.rhb)
            }
            else -> {
                // Any filter value other than 0, 1 or 2 shows all wickets, so an unexpected stored
                // filter still draws a graph instead of leaving it empty.
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
        }
    }

    /**
     * Picks player A's and player B's runs breakdown for the same batsman filter, so both sides of
     * the chart always compare like with like. For example, filter 1 loads the lhb data for both
     * players.
     */
    private fun loadTypesOfRunsGraph() {
        when (filterTypeOfRuns) {
            0 -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
            1 -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.lhb
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.lhb
            }
            2 -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.rhb
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.rhb
            }
            else -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
        }


        // Indexes batsmanFilters directly by filterTypeOfRuns, so an unknown value that the when
        // falls back to "all" for still indexes the list and throws if it is out of range. The
        // list must be ordered to match the 0/1/2 filter codes so the note names the filter
        // actually shown.
        noteSuffix = batsmanFilters!![filterTypeOfRuns!!].name

        // Both models are assigned above before this call, so the chart never mixes a new player A
        // filter with an old player B one.
        updateTypesOfRunsChart(
            typeOfRunsGraph,
            typeOfRunsModelB, true, true
        )

    }

}
