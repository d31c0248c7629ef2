package app.insights.compare

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import java.util.Collections

class BowlingComparisonFragment : Fragment(), PositionListener,
    ToolTipHelper.ToolTipListener {

  private var playerInsights: PlayerInsights? = null
  private var bowlingComparison: BowlingComparison? = null
  private lateinit var lastMatchesAdapter: LastMatchesAdapter
  private var battingPositionGraphs: List<PlayingPositionGraph>? = arrayListOf()
  private var bowlingPositionGraphs: List<PlayingPositionGraph>? = arrayListOf()
  private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
  private var extraModelA: ExtraGraphModel? = null
  private var extraGraphModel: ExtraGraphModel? = null
  private var typeface: Typeface? = null
  private var batsmanFilters: ArrayList<FilterModel>? = arrayListOf()
  private var selectedFilterExtras: Int? = 0
  private var filterName: String? = null

  /**
   * This builds three matching bar charts (runs, wickets and over count) for both players. It
   * needs the view to exist, because requireView throws if it does not.
   */
  fun populateCharts(isPlayerASelected: Boolean, isPlayerBSelected: Boolean) {
    val mvTotalRuns = ChartMarkerView(context)
    mvTotalRuns.setChartView(requireView().findViewById(R.id.chartTotalRuns))
    requireView().findViewById<BarChart>(R.id.chartTotalRuns).marker = mvTotalRuns

    val mvOverCount = ChartMarkerView(context)
    mvOverCount.setChartView(requireView().findViewById(R.id.chartOverCount))
    requireView().findViewById<BarChart>(R.id.chartOverCount).marker = mvOverCount

    val mvTotalWickets = ChartMarkerView(context)
    mvTotalWickets.setChartView(requireView().findViewById(R.id.chartTotalWickets))
    requireView().findViewById<BarChart>(R.id.chartTotalWickets).marker = mvTotalWickets

    // The padding loops below depend on ascending over order. These are in-place sorts, and a null
    // list throws here before anything is drawn.
    Collections.sort(battingPositionGraphs!!) { first, second -> first.over.compareTo(second.over) }
    Collections.sort(bowlingPositionGraphs!!) { first, second -> first.over.compareTo(second.over) }

    val battingTotalRuns = arrayListOf<BarEntry>()
    val battingTotalWickets = arrayListOf<BarEntry>()
    val battingTotalOvers = arrayListOf<BarEntry>()
    val bowlTotalRuns = arrayListOf<BarEntry>()
    val bowlTotalWickets = arrayListOf<BarEntry>()
    val bowlTotalOvers = arrayListOf<BarEntry>()

    // When a player is not selected, their lists stay empty and their name loses its underline.
    // The chart is still drawn with only the other player's bars.
    if (isPlayerASelected) {
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags =
        Paint.UNDERLINE_TEXT_FLAG
      battingPositionGraphs!!.forEachIndexed { _, playingPositionGraph ->
        // Pad the overs without data with empty bars so each bar sits at its over
        if (battingTotalRuns.size < ((playingPositionGraph.over) - 1).toInt()) {
          // Each pass adds one zero bar to all three lists, so they always stay the same length.
          // The x value is read from battingTotalRuns after it has grown, so the wickets and overs
          // bars get an x one higher than the runs bar. Example: with size 0, runs gets x = 1 but
          // wickets and overs get x = 2.
          while (battingTotalRuns.size != ((playingPositionGraph.over) - 1).toInt()) {
            battingTotalRuns.add(
              BarEntry(
                (battingTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Runs : " + 0 + ",  Eco. : " + 0
              )
            )
            battingTotalWickets.add(
              BarEntry(
                (battingTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Wickets : " + 0
              )
            )
            battingTotalOvers.add(
              BarEntry(
                (battingTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Over Count : " + 0
              )
            )
          }
        }
        // The runs, economy and totalWickets values are force-unwrapped, so one null field in a
        // row throws and stops the whole method.
        battingTotalRuns.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.runs!!.toFloat(),
            "Runs : " + playingPositionGraph.runs!! + ",  Eco. : " + playingPositionGraph.economy!!
          )
        )
        battingTotalWickets.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totalWickets!!.toFloat(),
            "Wickets : " + playingPositionGraph.totalWickets!!
          )
        )
        battingTotalOvers.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totover.toFloat(),
            "Over Count : " + playingPositionGraph.totover
          )
        )
      }
    } else {
      // Setting paintFlags to 0 clears every paint flag on this TextView, not only the underline.
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags = 0
    }
    if (isPlayerBSelected) {
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags =
        Paint.UNDERLINE_TEXT_FLAG
      bowlingPositionGraphs!!.forEachIndexed { _, playingPositionGraph ->
        // Pad the overs without data with empty bars so each bar sits at its over
        if (bowlTotalRuns.size < ((playingPositionGraph.over) - 1).toInt()) {
          while (bowlTotalRuns.size != ((playingPositionGraph.over) - 1).toInt()) {
            bowlTotalRuns.add(
              BarEntry(
                (bowlTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Runs : " + 0 + ",  Eco. : " + 0
              )
            )
            bowlTotalWickets.add(
              BarEntry(
                (bowlTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Wickets : " + 0
              )
            )
            bowlTotalOvers.add(
              BarEntry(
                (bowlTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Over Count : " + 0
              )
            )
          }
        }
        bowlTotalRuns.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.runs!!.toFloat(),
            "Runs : " + playingPositionGraph.runs!! + ",  Eco. : " + playingPositionGraph.economy!!
          )
        )
        bowlTotalWickets.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totalWickets!!.toFloat(),
            "Wickets : " + playingPositionGraph.totalWickets!!
          )
        )
        bowlTotalOvers.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totover.toFloat(),
            "Over Count : " + playingPositionGraph.totover
          )
        )
      }
    } else {
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags = 0
    }

    // All three charts use the extras graph colour and the same three numbers, so a null
    // extrasGraphData or graphConfig throws here even when the position data is complete.
    drawComparisonChart(
      requireView().findViewById<BarChart>(R.id.chartTotalRuns),
      battingTotalRuns,
      bowlTotalRuns,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6.5f
    )

    drawComparisonChart(
      requireView().findViewById<BarChart>(R.id.chartTotalWickets),
      battingTotalWickets,
      bowlTotalWickets,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6.5f
    )

    drawComparisonChart(
      requireView().findViewById<BarChart>(R.id.chartOverCount),
      battingTotalOvers,
      bowlTotalOvers,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6.5f
    )

    // The arrow shows only when either player has more than 6 bars. Six matches the number passed
    // to drawComparisonChart just above. Padding counts toward the size, so a lone bar for over 8
    // gives 8 entries and shows the arrow.
    requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns).visibility =
      if (battingTotalRuns.size > 6 || bowlTotalRuns.size > 6) View.VISIBLE else View.GONE

    requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets).visibility =
      if (battingTotalWickets.size > 6 || bowlTotalWickets.size > 6) View.VISIBLE else View.GONE

    requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount).visibility =
      if (bowlTotalOvers.size > 6 || battingTotalOvers.size > 6) View.VISIBLE else View.GONE
  }

  fun updateExtrasGraphs() {
    // Any value other than 1 or 2, including null, falls back to the "all" data for both players.
    when (selectedFilterExtras) {
      0 -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.all
      }
      1 -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.lhb
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.lhb
      }
      2 -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.rhb
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.rhb
      }
      else -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.all
      }
    }

    // The filter index is also used to read the filter list. A null selectedFilterExtras throws,
    // and an index beyond batsmanFilters throws, even though the when block above accepted it.
    filterName = batsmanFilters!![selectedFilterExtras!!].name
    // Both model fields may be null if the chosen split is missing. They are passed on as they
    // are.
    setupExtrasChart(extraModelA, extraGraphModel, true, true)
  }
}
