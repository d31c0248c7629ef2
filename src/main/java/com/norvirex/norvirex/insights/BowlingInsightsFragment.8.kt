package com.norvirex.norvirex.insights

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import app.search.SpannedUpdateListener

/**
 * Receives filter picks from the filter pop-ups and tooltip callbacks. The selected index is kept
 * per chart, so each chart's filter icon and data change on their own.
 */
class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {
    private var extraFilterTypes: ArrayList<PieEntry>? = null
    private var wagonWheelFilter: Int = 0
    private var positionWiseWicketsFilter: Int = 0
    private var bowlingInsights: BowlingInsights? = null
    private var wicketsInMatchesFilterData: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var sellIns: InsightsAdapter? = null
    private var gson: Gson = Gson()
    private var ballType: String? = null
    private var team: String? = null
    private var teamTypeSelection: String? = null
    private var matchType: String? = null
    private var format: String? = null
    private var dateType: String? = null
    var titleValues: MutableList<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    private var playerId: Int? = null
    private val ballFilter: String
    private val battingInfoTypeFilterName: String
    private val onBallDistriBurstionClick: String
    private val onPositionTypeClickFilter: String
    private val onBoundaryTypeClickFilter: String
    private val onTypeOfWicketTypeClickFilter: String
    private val selectedScoreType: String
    private var typeOfRunsFilter: Int? = 0
    private var wicketsFilter: Int? = 0
    private var typeOfWicketsFilter: Int? = 0
    private var bowlingPositionFilter: Int? = 0
    private var extraFilter: Int? = 0
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null

    /**
     * The name picks which chart the filter applies to, compared without regard to case. The id is
     * the chosen option index. A null id reaches the branches that use !! and would throw there.
     */
    override fun onPositionChanged(id: Int?, name: String) {
        when {
            name.equals(ballFilter, true) -> {
                val filter1 = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                setIconTintForState(filter1, id)
                typeOfRunsFilter = id
                updateRunsData()
            }
            name.equals(battingInfoTypeFilterName, true) -> {
                val filter1 = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
                setIconTintForState(filter1, id)
                extraFilter = id
                applyHandFilter()
            }
            name.equals(onBallDistriBurstionClick, true) -> {
                val filter1 = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
                setIconTintForState(filter1, id)
                typeOfWicketsFilter = id
                updateTypeOfWickets()
            }
            name.equals(onTypeOfWicketTypeClickFilter, true) -> {
                val filter1 = requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
                setIconTintForState(filter1, id)
                wicketsFilter = id
                // The id indexes straight into the prepared per-filter lists. Those lists must be
                // filled before any pick arrives, and they must hold an entry for every offered
                // index, or this throws.
                setMatchWicketChart(wicketsInMatchesFilterData!![id!!])
            }
            name.equals(onPositionTypeClickFilter, true) -> {
                val filter1 = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                setIconTintForState(filter1, id)
                bowlingPositionFilter = id
                // This uses the same indexing rule as the wickets chart: bowlingPositionFilterData
                // needs one list per option index.
                populateCharts(bowlingPositionFilterData!![id!!])
            }
            name.equals(onBoundaryTypeClickFilter, true) -> {
                val filter1 = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                setIconTintForState(filter1, id)
                // The wagon wheel filter is a non-null Int, so a null id throws here instead of
                // being stored. Passing -1 redraws without singling out a shot.
                wagonWheelFilter = id!!
                filterWagonWheelByShot(-1)
            }
            name.equals(selectedScoreType, true) -> {
                val filter1 = requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
                setIconTintForState(filter1, id)
                positionWiseWicketsFilter = id!!
                updatePositionWiseWickets()
            }
        }
    }

    /**
     * The legend is rebuilt from the pie chart's own legend colours and labels, so the table
     * always matches what the chart drew.
     */
    private fun populateLegend(table: TableLayout?, pieChart: PieChart) {
        // Rows are cleared first so that repeated calls do not stack duplicate legend rows.
        table!!.removeAllViews()
        val legend = pieChart.legend
        table.visibility = View.VISIBLE
        val colors: IntArray = legend.colors
        // The last legend colour is never given a row. For example, with 4 colours, only rows 0 to
        // 2 are added.
        for (i in 0 until legend.colors.size - 1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, table, false) as TableRow
            table.addView(row)
            val color = row.getChildAt(0) as LinearLayout
            val label = row.getChildAt(1) as TextView
            color.setBackgroundColor(colors[i])
            label.text = legend.labels[i]
            label.isSelected = true
        }
    }

    private fun updatePositionWiseWickets() {
        // Indexes 0 to 4 map to the all, one, two, three and four buckets of
        // positionWiseWicketsData. Any other value falls back to drawing the type-of-wicket chart
        // with all data.
        when (positionWiseWicketsFilter) {
            0 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.all)
            }
            1 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.one)
            }
            2 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.two)
            }
            3 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.three)
            }
            4 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.four)
            }
            else -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }

    /**
     * Stores the new query parameters and puts every chart back into its loading state. The
     * refetch itself runs later, after 400 ms, on a Handler.
     */
    fun resetInsightsView(
        playerId: Int?,
        ballType: String?,
        team: String?,
        teamTypeSelection: String?,
        matchType: String?,
        format: String?,
        dateType: String?
    ) {
        this.playerId = playerId
        this.ballType = ballType
        this.team = team
        this.teamTypeSelection = teamTypeSelection
        this.matchType = matchType
        this.format = format
        this.dateType = dateType

        // Clear the previous stats and reload them after a short delay
        Handler().postDelayed({
            val sellInsAdapter = sellIns
            if (sellInsAdapter != null) {
                // The adapter is emptied and the recycled view pool is cleared before it is
                // dropped. This keeps old stat rows from being reused for the next player's data.
                sellInsAdapter.setNewData(ArrayList())
                sellInsAdapter.notifyDataSetChanged()
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvStates)
                recyclerView!!.recycledViewPool.clear()
            }

            // Setting the adapter to null means the next fetch builds a fresh adapter instead of
            // appending to the old one.
            sellIns = null
            titleValues?.clear()

            fetchPlayerMatches()
        }, 400)

        // Each chart and section is tagged 1. The same views are then hidden below with INVISIBLE,
        // not GONE, so the layout keeps its space while data reloads.
        requireView().findViewById<BarChart>(R.id.chartOverCount).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag = 1
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).tag = 1
        requireView().findViewById<PieChart>(R.id.chartExtras).tag = 1
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseOutPercentage).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).tag = 1
        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility =
            View.VISIBLE
        requireView().findViewById<BarChart>(R.id.chartOverCount).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartExtras).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseOutPercentage).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).visibility =
            View.INVISIBLE

        // Every filter goes back to 0, which is the "all" option in the update methods.
        // positionWiseWicketsFilter is not reset here.
        typeOfWicketsFilter = 0
        typeOfRunsFilter = 0
        bowlingPositionFilter = 0
        wagonWheelFilter = 0
        extraFilter = 0
        wicketsFilter = 0

        setIconTintForState(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets),typeOfWicketsFilter)
        // The wickets filter icon is tinted from typeOfWicketsFilter instead of wicketsFilter.
        // Both are 0 at this point, so the tint comes out the same.
        setIconTintForState(requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets),typeOfWicketsFilter)
        setIconTintForState(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns),typeOfRunsFilter)
        setIconTintForState(requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition),bowlingPositionFilter)
        setIconTintForState(requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra),extraFilter)
        setIconTintForState(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel),wagonWheelFilter)
    }

    private fun updateTypeOfWickets() {

        // Index 1 selects lhb and index 2 selects rhb. Index 0 and any unknown index show all.
        when (typeOfWicketsFilter) {
            0 -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
            1 -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.lhb)
            }
            2 -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.rhb)
            }
            else -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }


}
