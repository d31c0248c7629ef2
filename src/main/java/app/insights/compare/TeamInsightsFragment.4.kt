package app.insights.compare

import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.core.main.chart.GapValueFormatter
import app.tooltip.ToolTipHelper
import app.ui.decoration.GridSpacingDecoration
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import kotlinx.android.synthetic.main.fragment_team_insights.*

class TeamInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    private var team: Team? = null
    private var lastMatches: List<TeamLastMatches>? = null
    private var combinationAdapter: TeamCombinationAdapter? = null
    private var runsGivenGraphs: List<TeamRunsGivenGraph>? = null
    lateinit var rootView: View
    private var shareText: String? = null

    private val fragmentTag = "TeamInsightsFragment"

    private var teamId: String? = null
    fun setupRecyclerViews() {
        val linearLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)

        rvLastMatches!!.layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(rvLastMatches!!.context, linearLayoutManager.orientation)
        val drawable = ContextCompat.getDrawable(activity!!, R.drawable.divider)
        dividerItemDecoration.setDrawable(drawable!!)
        rvLastMatches!!.addItemDecoration(dividerItemDecoration)

        // The spacing decoration's column count matches each grid's span count, here 2.
        rvTeamOverAllInsights!!.layoutManager = GridLayoutManager(activity!!, 2)
        val px12 = resources.getDimensionPixelSize(R.dimen.dp_12)
        rvTeamOverAllInsights!!.addItemDecoration(GridSpacingDecoration(2, px12, true, 0))

        rvTotalBoundaries!!.layoutManager = GridLayoutManager(activity!!, 2)
        rvTotalBoundaries!!.addItemDecoration(GridSpacingDecoration(2, px12, true, 0))

        rvTeamCombination!!.layoutManager = GridLayoutManager(activity!!, 3)
        rvTeamCombination!!.addItemDecoration(GridSpacingDecoration(3, px12, true, 0))

        rvTopBatsman!!.layoutManager = GridLayoutManager(activity!!, 1)
        rvTopBatsman!!.addItemDecoration(GridSpacingDecoration(1, px12, true, 0))

        rvStates!!.layoutManager = GridLayoutManager(activity!!, 3)
        rvStates!!.addItemDecoration(GridSpacingDecoration(3, px12, true, 0))

        rvTopBowler!!.layoutManager = GridLayoutManager(activity!!, 1)
        rvTopBowler!!.addItemDecoration(GridSpacingDecoration(1, px12, true, 0))

        rvPlayerOfTheMatch!!.layoutManager = GridLayoutManager(activity!!, 1)
        rvPlayerOfTheMatch!!.addItemDecoration(
            GridSpacingDecoration(1, px12, true, 0)
        )

        // Nested scrolling is turned off so these lists scroll with their parent instead of on
        // their own.
        rvStates!!.isNestedScrollingEnabled = false
        rvLastMatches!!.isNestedScrollingEnabled = false
        rvTeamOverAllInsights!!.isNestedScrollingEnabled = false
        rvTotalBoundaries!!.isNestedScrollingEnabled = false
        rvTeamCombination!!.isNestedScrollingEnabled = false
        rvTopBatsman!!.isNestedScrollingEnabled = false
        rvTopBowler!!.isNestedScrollingEnabled = false
        rvPlayerOfTheMatch!!.isNestedScrollingEnabled = false
    }


    fun plotRunsGivenGraph(
        barChart: BarChart?,
        runsGivenGraphs: List<TeamRunsGivenGraph>?,
        ivTeamAvgOverView: SquaredImageView?
    ) {
        val chartMarkerView = ChartMarkerView(activity!!)
        chartMarkerView.setChartView(barChart)
        barChart!!.marker = chartMarkerView

        val values = ArrayList<BarEntry>()
        var overGap = 5
        // The last entry's over sets the bucket width, so the list must be non-empty and sorted by
        // ascending over. Up to 50 overs the width is 5, above 50 it is 10, above 100 it is 15,
        // and above 150 it is 20.
        if (runsGivenGraphs!![runsGivenGraphs.size - 1].over > 50)
            overGap = 10
        if (runsGivenGraphs[runsGivenGraphs.size - 1].over > 100)
            overGap = 15
        if (runsGivenGraphs[runsGivenGraphs.size - 1].over > 150)
            overGap = 20

        // Sum the per-over values into buckets of overGap overs
        val listRuns = ArrayList<TeamRunsGivenGraph>()
        var runsGivenGraph = TeamRunsGivenGraph()
        runsGivenGraph.runs = 0.0f
        runsGivenGraph.avgWickets = 0.0f
        var start = 0
        var end = overGap
        // With a width of 5 and overs 1 to 12, the buckets are "0-5 Ov.", "6-10 Ov." and "11-15
        // Ov.". Each bucket sums the runs and average wickets of the overs that fall in it.
        for (i in runsGivenGraphs.indices) {
            // An over past the current end closes the open bucket. The bucket is added only if its
            // runs are above zero, so buckets with no runs produce no bar.
            if (runsGivenGraphs[i].over > end) {
                if (runsGivenGraph.runs > 0) {
                    runsGivenGraph.gap = "$start-$end Ov."
                    runsGivenGraph.maximum = "$end"
                    listRuns.add(runsGivenGraph)
                    runsGivenGraph = TeamRunsGivenGraph()
                    runsGivenGraph.runs = 0.0f
                    runsGivenGraph.avgWickets = 0.0f
                }
                // This loop skips over empty ranges until the bucket contains this over. Each new
                // bucket starts one past the previous end, so bucket edges never overlap.
                do {
                    start = end + 1
                    end += overGap
                } while (runsGivenGraphs[i].over > end)

            }

            // Only an over inside the current bucket is added. In ascending input every over
            // reaches this point inside the range.
            if ((start <= runsGivenGraphs[i].over) && (end >= (runsGivenGraphs[i].over))) {
                runsGivenGraph.runs = runsGivenGraph.runs!! + runsGivenGraphs[i].runs!!
                runsGivenGraph.avgWickets = runsGivenGraph.avgWickets!! + runsGivenGraphs[i].avgWickets!!

            }
        }
        // The loop never closes the last open bucket, so it is flushed here under the same rule
        // that runs must be above zero.
        if (runsGivenGraph.runs > 0) {
            runsGivenGraph.gap = "$start-$end Ov."
            runsGivenGraph.maximum = "$end"
            listRuns.add(runsGivenGraph)

            runsGivenGraph = TeamRunsGivenGraph()
            runsGivenGraph.runs = 0.0f
            runsGivenGraph.avgWickets = 0.0f

        }

        // Each bar's x value is its bucket index, and GapValueFormatter uses that index to look up
        // the bucket's label in listRuns. Runs and wickets are rounded for the marker text.
        for (i in listRuns.indices) {
            values.add(
                BarEntry(
                    i.toFloat(),
                    roundToWhole(listRuns[i].runs!!),
                    listRuns[i].gap + "\nAvg. Runs : " + roundToWhole(listRuns[i].runs!!).toInt() + "\nAvg. Wickets : " + roundToWhole(
                        listRuns[i].avgWickets
                    ).toInt()
                )
            )
        }

        barChart.xAxis.valueFormatter = GapValueFormatter(listRuns)
        setBarChartData(barChart, values)
        // The image view is shown only when there are more than 6 buckets.
        if (values.size > 6) {
            ivTeamAvgOverView!!.visibility = View.VISIBLE
        } else {
            ivTeamAvgOverView!!.visibility = View.GONE
        }
    }

    fun appendShareLink() {
        // Spaces in the team name become hyphens in the link's last path segment.
        shareText = "$shareText ${
            getString(
                R.string.deep_link_common,
                "https://teamapp.example/team-insight/" + teamId + "/" + team!!.name.toString().replace(
                    " ",
                    "-"
                )
            )
        }"
    }
}
