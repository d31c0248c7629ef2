package app.insights.compare

import android.graphics.Color
import android.graphics.Paint
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import java.util.Collections

// This file shows part of the class BattingCompareFragment. This part deals with
// drawing the playing-position charts, building a line data set and the help icon.
// Used here, declared in other parts:
//   fun showTotalRuns(view: TextView?, list: List<PlayingPositionGraph>?, name: String)
//   fun setupBarChart(chart: BarChart?, view: SquaredImageView?, list: ArrayList<BarEntry>, list1: ArrayList<BarEntry>, list2: List<String>, value: Float)
//   fun findViewCached(id: Int): View?
class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    private var helpIcon: SquaredImageView? = null

    private var filters: ArrayList<FilterModel>? = null
    private var gson: Gson? = null
    private var battingComparison: BattingComparison? = null
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var lastMatchesAdapter: LastMatchesAdapter
    private var playingPositionGraphs: List<PlayingPositionGraph>? = mutableListOf()
    private var battingPositionsB: List<PlayingPositionGraph>? = mutableListOf()
    private var batsmanTypeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null


    fun renderPlayingPositionCharts(showPlayerA: Boolean, showPlayerB: Boolean) {
        val mv = ChartMarkerView(context)
        // The marker gets a reference to its chart so it can keep its popup inside the chart
        // bounds. The marker is then attached to that same chart.
        mv.chartView = findViewCached(R.id.chartTotalRuns) as BarChart? // For bounds control
        (findViewCached(R.id.chartTotalRuns) as BarChart?)!!.marker = mv

        val mvTotalMatches = ChartMarkerView(context)
        mvTotalMatches.chartView = findViewCached(R.id.chartTotalMatches) as BarChart? // For bounds control
        (findViewCached(R.id.chartTotalMatches) as BarChart?)!!.marker = mvTotalMatches

        val mvStrikeRate = ChartMarkerView(context)
        mvStrikeRate.chartView = findViewCached(R.id.chartStrikeRate) as BarChart?
        (findViewCached(R.id.chartStrikeRate) as BarChart?)!!.marker = mvStrikeRate

        // Both lists are sorted in place before the bars are built, because the padding loops
        // below need the positions in ascending order.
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
            // When showPlayerA is false, player A's lists stay empty and setupBarChart still draws
            // the charts, with only player B's bars.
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
                    // These use valueSetRuns1.size + 1f after the runs bar has been added, so they
                    // get the next x. That x matches the runs bar only by luck. Example: with
                    // three runs bars, the innings and strike-rate zero bars land at x = 4 while
                    // the runs zero bar sits at x = 3.
                    valueSetInnings1.add(BarEntry(valueSetRuns1.size + 1f, 0f, "Innings : 0"))
                    valueSetStrikeRate1.add(BarEntry(valueSetRuns1.size + 1f, 0f, "Strike Rate : 0"))
                }
                // The bar height falls back to 0 when runs is null, but the label then calls !! on
                // runs, runsPer and avg. A null in any of them throws here.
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
                // sr is read with no null check, unlike runs and totalMatch.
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
            for (i in battingPositionsB!!.indices) {
                // Fill empty positions before this one with zero bars
                while (valueSetRuns2.size != (battingPositionsB!![i].position - 1).toInt()) {
                    // Fills gaps for player B the same way as for player A. It pads only
                    // valueSetRuns2's size, so all three lists have to grow together.
                    valueSetRuns2.add(BarEntry(valueSetRuns2.size + 1f, 0f, "Runs : 0,  Avg. : 0"))
                    // Same x drift as for player A: the runs zero bar has already been added, so
                    // these get the next x, and the runs placeholder text here also leaves out the
                    // percentage.
                    valueSetInnings2.add(BarEntry(valueSetRuns2.size + 1f, 0f, "Innings : 0"))
                    valueSetStrikeRate2.add(
                        BarEntry(
                            valueSetRuns2.size + 1f,
                            0f,
                            "Strike Rate : 0"
                        )
                    )
                }
                // Same null rules as for player A: the height allows a null runs value, but the
                // label does not.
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
        // All three charts take the same colour from graphConfig, and any null along
        // battingComparison.playingPositionGraphData.graphConfig throws.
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
        // A null filter counts as "not 0", and the next line then calls !! on it and throws. Only
        // a filter index other than 0 reaches a safe lookup into filters. Index 0 shows "All
        // Innings".
        if (battingPositionFilter == null || battingPositionFilter != 0) {
            // Both notes use the label of the selected filter, looked up by index in filters.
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
     * Stores the caller's list as it is. renderPlayingPositionCharts later sorts it in place, so
     * the list must be mutable.
     */
    fun setPlayerAGraphs(graphs: List<PlayingPositionGraph>?) {
        playingPositionGraphs = graphs
    }

    /**
     * Same as for player A: the list passed in will be sorted in place.
     */
    fun setPlayerBGraphs(graphs: List<PlayingPositionGraph>?) {
        battingPositionsB = graphs
    }

    fun createLineDataSet(
        entries: ArrayList<Entry>,
        label: String,
        color: Int
    ): LineDataSet {
        // Values are hidden, and each point is drawn as a black circle of radius 3 on a line 2
        // wide in the given colour.
        val lineDataSet = LineDataSet(entries, label)
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }

    private var battingPositionFilter: Int? = null

    override fun onHelpClick(toolTipsView: app.tooltip.ToolTipHelper.ToolTipView) {
        // Changes the help icon image when a tooltip's help is clicked. Does nothing if helpIcon
        // is null.
        helpIcon?.setImageResource(com.norvirex.cau.R.drawable.ic_help_green_18)

    }
}
