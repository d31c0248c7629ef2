package app.insights.compare

import android.view.View
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.chart.XAxisValueFormatter
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.github.mikephil.charting.charts.BarChart

class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener{
    private lateinit var statisticsAdapter: StatisticsAdapter
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var typesOfRunsDataPlayerA: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var typesOfRunsDataPlayerB: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var batsmanRunsGraph: BatsmanTypeOfRunsGraph? = null
    private var playerBGraph: BatsmanTypeOfRunsGraph? = null
    private var compareLabel: String? = null


    fun setupTypesOfRunsChart() {
        // The label matches the name of the aggregate row built below.
        compareLabel = "All Bowlers"
        val chart = findViewCached(R.id.chartTypesOfRuns) as BarChart
        // Markers must be enabled on the chart for the marker view attached below to be drawn.
        chart.setDrawMarkers(true)

        val markerView = ChartMarkerView(context)
        markerView.chartView = findViewCached(R.id.chartTypesOfRuns) as BarChart?
        val chart1 = findViewCached(R.id.chartTypesOfRuns) as BarChart
        chart1.marker = markerView

        // This is reset first so that a previous call's aggregate is never passed to the chart
        // when player A now has no data.
        batsmanRunsGraph = null
        // Player A's rows are summed across every bowler type into one aggregate row with id "-1".
        // An empty or null list leaves batsmanRunsGraph null.
        if (typesOfRunsDataPlayerA != null && !typesOfRunsDataPlayerA!!.isEmpty()) {//if player A has type of runs data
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
            // Each run share is weighted by its run value and divided by total runs. For example,
            // 10 fours out of 100 runs gives 10 * 4 / 100 * 100 = 40%. A zero count short-circuits
            // to 0 before the division.
            batsmanRunsGraph!!.setTotal1sPer(if (batsmanRunsGraph!!.total1s == 0) 0F else batsmanRunsGraph!!.total1s.toFloat() / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal2sPer(if (batsmanRunsGraph!!.total2s == 0) 0F else batsmanRunsGraph!!.total2s.toFloat() * 2 / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal3sPer(if (batsmanRunsGraph!!.total3s == 0) 0F else batsmanRunsGraph!!.total3s.toFloat() * 3 / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal4sPer(if (batsmanRunsGraph!!.total4s == 0) 0F else batsmanRunsGraph!!.total4s.toFloat() * 4 / batsmanRunsGraph!!.totalRuns * 100)
            batsmanRunsGraph!!.setTotal6sPer(if (batsmanRunsGraph!!.total6s == 0) 0F else batsmanRunsGraph!!.total6s.toFloat() * 6 / batsmanRunsGraph!!.totalRuns * 100)
            // Inserting at index 0 mutates the list itself, so the summed "All Bowlers" row
            // becomes the first entry. Calling this method again on the same list would fold that
            // row into the next sum and double the totals.
            typesOfRunsDataPlayerA!!.add(0, batsmanRunsGraph!!)
        }
        // The same reset as for player A, so a stale aggregate for player B is never charted.
        playerBGraph = null
        // Player B is aggregated exactly like player A. The percentage formulas must stay in step
        // with A's, or the two bars stop being comparable.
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
            // Same weighting as player A: the count times the run value, divided by total runs.
            playerBGraph!!.setTotal1sPer(if (playerBGraph!!.total1s == 0) 0F else playerBGraph!!.total1s.toFloat() / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal2sPer(if (playerBGraph!!.total2s == 0) 0F else playerBGraph!!.total2s.toFloat() * 2 / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal3sPer(if (playerBGraph!!.total3s == 0) 0F else playerBGraph!!.total3s.toFloat() * 3 / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal4sPer(if (playerBGraph!!.total4s == 0) 0F else playerBGraph!!.total4s.toFloat() * 4 / playerBGraph!!.totalRuns * 100)
            playerBGraph!!.setTotal6sPer(if (playerBGraph!!.total6s == 0) 0F else playerBGraph!!.total6s.toFloat() * 6 / playerBGraph!!.totalRuns * 100)
            typesOfRunsDataPlayerB!!.add(0, playerBGraph!!)
        }

        // The filter icon is shown when either player has rows. INVISIBLE rather than GONE keeps
        // the icon's space in the layout when neither has data.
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

        // Either aggregate may be null here when that player has no rows.
        setTypesOfRunsChartData(batsmanRunsGraph, playerBGraph, true, true)

        val chart2 = findViewCached(R.id.chartTypesOfRuns) as BarChart
        val xAxis = chart2.xAxis
        xAxis.valueFormatter = XAxisValueFormatter()
    }
}
