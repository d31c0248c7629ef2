package app.insights.compare

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.chart.XAxisValueFormatter
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry

class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
  private var bowlingPositionFilter2: Int? = null
  var player: Player? = null
  var playerInsights: PlayerInsights? = null
  private var filterIndex: Int = 0
  var bowlingComparison: BowlingComparison? = null
  private var statisticsAdapter: StatisticsAdapter? = null
  private var lastMatchesAdapter: LastMatchesAdapter? = null
  private var outTypeAdapter: OutTypeCompareAdapter? = null
  private var bowlingPositionFilter: Int? = null
  private var filterTypeOfRuns: Int? = null
  private var filterTypeOfWicket: Int? = null
  private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
  private var wagonWheelDataSecond: ArrayList<WagonWheelDataItem>? = null
  private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
  private var typeOfRunsModelB: TypeOfRunsGraphModel? = null
  var batsmanFilters: ArrayList<FilterModel>? = null
  private var typeface: Typeface? = null
  private val keyBowling: String
  private val bowlingPositionFilterKey: String
  private val keyWickets: String
  private val extrasFilterKey: String
  private var noteSuffix: String? = null


  /**
   * Shows the wicket card only for a non-empty list and hides it otherwise. When shown,
   * bowlingComparison, its typesOfWickets and graphConfig must all be non-null or this throws.
   */
  private fun updateTypeOfWicketsGraph(typesOfWicket: List<OutTypeGraph>?) {
    if (!typesOfWicket.isNullOrEmpty()) {
      outTypeAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, typesOfWicket, false).apply {
        graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
        // Computing the maximum also fills in both players' total labels.
        maxProgress = computeMaxOutTypeCount(typesOfWicket)
      }

      rvTypeOfWickets!!.adapter = outTypeAdapter

      tvTypeOfWicket.text = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
      cardTypeOfWicket!!.visibility = View.VISIBLE

      // Setup legends
      bindPlayerViews(
        tvTypeOfWicketPlayerAName,
        tvTypeOfWicketPlayerBName,
        ivTypeOfWicketLegendPlayerA,
        ivTypeOfWicketLegendPlayerB,
        bowlingComparison!!.typesOfWickets!!.graphConfig!!
      )
    } else {
      cardTypeOfWicket!!.visibility = View.GONE
    }
  }

  /**
   * Seeds the three batsman filters only when the list is missing or empty, so repeated calls
   * never add duplicates; "All Batsmen" is the one selected by default.
   */
  private fun initBatsmanFilters() {
    if (batsmanFilters == null) {
      batsmanFilters = ArrayList()
    }
    batsmanFilters?.apply {
      if (this.size == 0) {
        batsmanFilters!!.add(FilterModel("All Batsmen", true))
        batsmanFilters!!.add(FilterModel("Left Handed Batsmen", false))
        batsmanFilters!!.add(FilterModel("Right Handed Batsmen", false))
      }
    }
  }

  /**
   * Each key stores the chosen position in its own field before the matching graph is reloaded, so
   * the reload reads the new filter. Keys are compared ignoring case; an unknown key does nothing.
   */
  override fun onPositionChanged(position: Int?, key: String?) {
    when {
      key.equals(keyBowling, true) -> {
        tintIcon(ivFilterTypeOfRuns, position)
        filterTypeOfRuns = position
        loadTypesOfRunsGraph()
      }

      key.equals(extrasFilterKey, true) -> {
        tintIcon(ivFilterExtras, position)
        // The extras filter is stored in bowlingPositionFilter, while the bowling position filter
        // uses bowlingPositionFilter2.
        bowlingPositionFilter = position
        updateExtrasGraphs()
      }

      key.equals(keyWickets, true) -> {
        tintIcon(ivFilterTypeOfWicket, position)
        filterTypeOfWicket = position
        loadWicketsGraph()
      }

      key.equals(bowlingPositionFilterKey, true) -> {
        tintIcon(ivFilterBowlingPosition, position)
        bowlingPositionFilter2 = position
        updatePositionGraphs()
      }

      key.equals("filterWagonWheel", true) -> {
        tintIcon(ivFilterWagonWheel, position)
        // This branch throws if a null position arrives for the wagon wheel key.
        filterIndex = position!!
        // Redraws only the players with data; the -1 first argument is the same for both calls.
        if (wagonWheelData != null && !wagonWheelData.isNullOrEmpty()) {
          drawWagonWheel(-1, wagonWheelData, rawWagonWheelPlayerA)
        }
        if (wagonWheelDataSecond != null && !wagonWheelDataSecond.isNullOrEmpty()) {
          drawWagonWheel(-1, wagonWheelDataSecond, rawWagonWheelPlayerB)
        }
      }
    }
  }

  private fun updateTypesOfRunsChart(
    typeOfRunsModelA: TypeOfRunsGraphModel?,
    typeOfRunsModelB: TypeOfRunsGraphModel?,
    runsEnabledPlayerA: Boolean,
    runsEnabledPlayerB: Boolean
  ) {
    chartTypesOfRuns!!.setDrawMarkers(true)

    // A marker is attached on every call so tapping a bar shows its label text, such as "40% Dot
    // Balls".
    val mv: MarkerView = ChartMarkerView(activity!!)
    mv.chartView = chartTypesOfRuns
    chartTypesOfRuns.marker = mv

    // Collect data based on toggle state
    val dataPlayerA = ArrayList<BarEntry>()
    val dataPlayerB = ArrayList<BarEntry>()

    // Player A - only load data if toggled on
    if (runsEnabledPlayerA) {
      typeOfRunsModelA?.let { model ->
        tvTypesOfRunsPlayerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        tvTypesOfRunsPlayerANote.text = getString(
          R.string.types_of_runs_bowling_compare_note,
          model.totalRuns.toString(),
          noteSuffix
        )

        // Data for Bowling: Dots, 1s, 2s, 3s, 4s, 6s
        dataPlayerA.add(BarEntry(1f, (model.dotsPer?.toFloat() ?: 0f), "${model.dotsPer.toString()}% Dot Balls"))
        dataPlayerA.add(BarEntry(2f, (model.get1sPer()?.toFloat() ?: 0f), "${model.get1sPer().toString()}% 1s"))
        dataPlayerA.add(BarEntry(3f, (model.get2sPer()?.toFloat() ?: 0f), "${model.get2sPer().toString()}% 2s"))
        dataPlayerA.add(BarEntry(4f, (model.get3sPer()?.toFloat() ?: 0f), "${model.get3sPer().toString()}% 3s"))
        dataPlayerA.add(BarEntry(5f, (model.get4sPer()?.toFloat() ?: 0f), "${model.get4sPer().toString()}% 4s"))
        dataPlayerA.add(BarEntry(6f, (model.get6sPer()?.toFloat() ?: 0f), "${model.get6sPer().toString()}% 6s"))
      } ?: run {
        tvTypesOfRunsPlayerANote.text =
          getString(R.string.types_of_runs_bowling_compare_note, "0",noteSuffix)
      }
    } else {
      // Clearing the flags removes the underline that marks a player as toggled on.
      tvTypesOfRunsPlayerAName.paintFlags = 0
    }

    // Player B - only load data if toggled on
    if (runsEnabledPlayerB) {
      typeOfRunsModelB?.let { model ->
        tvTypesOfRunsPlayerBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        tvTypesOfRunsPlayerBNote.text = getString(
          R.string.types_of_runs_bowling_compare_note,
          model.totalRuns.toString(),noteSuffix
        )

        dataPlayerB.add(BarEntry(1f, (model.dotsPer?.toFloat() ?: 0f), "${model.dotsPer.toString()}% Dot Balls"))
        dataPlayerB.add(BarEntry(2f, (model.get1sPer()?.toFloat() ?: 0f), "${model.get1sPer().toString()}% 1s"))
        dataPlayerB.add(BarEntry(3f, (model.get2sPer()?.toFloat() ?: 0f), "${model.get2sPer().toString()}% 2s"))
        dataPlayerB.add(BarEntry(4f, (model.get3sPer()?.toFloat() ?: 0f), "${model.get3sPer().toString()}% 3s"))
        dataPlayerB.add(BarEntry(5f, (model.get4sPer()?.toFloat() ?: 0f), "${model.get4sPer().toString()}% 4s"))
        dataPlayerB.add(BarEntry(6f, (model.get6sPer()?.toFloat() ?: 0f), "${model.get6sPer().toString()}% 6s"))
      } ?: run{
        tvTypesOfRunsPlayerBNote.text =
          getString(R.string.types_of_runs_bowling_compare_note, "0",noteSuffix)
      }
    } else {
      tvTypesOfRunsPlayerBName.paintFlags = 0
    }

    // Configure X-axis labels for 6 bar groups (1-6)
    chartTypesOfRuns.xAxis.valueFormatter = XAxisValueFormatter()
    chartTypesOfRuns.xAxis.setCenterAxisLabels(true)

    // Both series always span x positions 1 to 6; an empty list is passed for a player who is
    // toggled off or has no model.
    drawComparisonChart(
      chartTypesOfRuns,
      dataPlayerA,
      dataPlayerB,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6f
    )
  }

  fun setStatisticsAdapter(adapter: StatisticsAdapter?) {
    statisticsAdapter = adapter
  }

  fun setTypeOfRunsModelA(model: TypeOfRunsGraphModel?) {
    typeOfRunsGraph = model
  }

  fun setTypeOfRunsModelB(model: TypeOfRunsGraphModel?) {
    typeOfRunsModelB = model
  }

  /**
   * Returns the largest single count across both players, used as the shared progress maximum so
   * bars for A and B scale alike; the totals are written to the views as a side effect. Example:
   * counts A=[3,1], B=[2,5] gives totals 4 and 7 and max 5.
   */
  private fun computeMaxOutTypeCount(list: List<OutTypeGraph>): Float {
    var totalPlayerA=0
    var totalPlayerB=0
    var max = 0f
    for (item in list) {
      totalPlayerA+=item.totalCountPlayerA
      totalPlayerB+=item.totalCountPlayerB
      if (item.totalCountPlayerA > max) max = item.totalCountPlayerA.toFloat()
      if (item.totalCountPlayerB > max) max = item.totalCountPlayerB.toFloat()
    }
    tvTypeOfWicketPlayerATotal.text = "Total: $totalPlayerA"
    tvTypeOfWicketPlayerBTotal.text = "Total: $totalPlayerB"
    return max
  }

  /**
   * Sums wickets over the given matches; an empty list gives a total of 0, while a null list or
   * text view throws.
   */
  private fun showCurrentFormTotalWickets(tvTotal: TextView?, lastMatches: List<LastMatch>?, playerName: String?) {
    var total = 0
    for (i in lastMatches!!.indices) {
      val single: Int = lastMatches[i].wickets
      total += single
    }
    tvTotal!!.text = getString(R.string.current_form_total_wickets, total.toString(), playerName)
  }



  /**
   * Builds a centred text paint from an asset font; this needs an attached activity, and loading
   * fails if the asset name is not found.
   */
  fun createTextPaint(
    @ColorRes colorId: Int,
    textSize: Float,
    typefaceName: String
  ): Paint {
    val tf = Typeface.createFromAsset(activity!!.assets, typefaceName)
    return Paint().apply {
      color = ContextCompat.getColor(activity!!, colorId)
      textAlign = Paint.Align.CENTER
      typeface = tf
      this.textSize = textSize
    }
  }

}
