package app.insights.compare

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.chart.XAxisValueFormatter
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry

class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    private var tossCompareModel: TossCompareModel? = null
    private var averageRuns: AverageRunsModel? = null
    var statistics: Statistics? = null
    var statisticsAdapter: StatisticsAdapter? = null

    var bowlingTypesOfRunsA: BowlingCompareTypesOfRuns? = null
    private var bowlingTypesOfRunsB: BowlingCompareTypesOfRuns? = null
    var filterTypesOfRunsScoredCount : Int? = null
    var filterTypesOfRunsGivenCount : Int? = null

    private var bestBatsmanData: GraphDataBestBatsman? = null
    private var bestBowlerData: GraphDataBestBowler? = null

    var scoredGraphA : TypeOfRunsGraphModel? = null
    var runsGraphModel : TypeOfRunsGraphModel? = null

    var givenGraphA : TypeOfRunsGraphModel? = null
    var givenGraphB : TypeOfRunsGraphModel? = null

    private var shareContentName: String? = null
    var shareText: String? = null
    private var typeface: Typeface? = null


    private var filterModels: ArrayList<FilterModel>? = null
    private var arrowView: SquaredImageView? = null

    /**
     * A count of 0 means the default filter, shown with a white arrow; any other value, including
     * null, tints it orange to show a filter is active.
     */
    fun tintArrow(view: SquaredImageView, integer: Int?) {
        if(integer == 0){
            view.setColorFilter(ContextCompat.getColor(activity!!, com.paytm.pgsdk.R.color.white), PorterDuff.Mode.SRC_IN)
        }else{
            view.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }
    fun loadScoredGraphs() {
        // Index 0 and any unlisted value both select the combined "all" graphs, 1 selects the LHB
        // split and 2 the RHB split, for both teams at once so the two bar sets always describe
        // the same filter.
        when (filterTypesOfRunsScoredCount) {
            0 -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.all
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.all
            }
            1 -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.getLHB()
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.getLHB()
            }
            2 -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.getRHB()
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.getRHB()
            }
            else -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.all
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.all
            }
        }

        // filterTypesOfRunsScoredCount must be non-null and a valid index into filterModels here,
        // even though the when above maps any unknown value to the "all" graphs; an out-of-range
        // count that reaches the else branch still throws at this lookup.
        val type = filterModels!![filterTypesOfRunsScoredCount!!].name
        val runsChart: BarChart = requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored)
        val teamARuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamAName)
        val teamBRuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamBName)

        setupRunsChart(
            runsChart, teamARuns, teamBRuns,
           scoredGraphA,
            runsGraphModel,
            true, true,
            bowlingTypesOfRunsA!!.graphConfig
        )
    }

    /**
     * Builds up to six bars per team at x = 1..6 in the fixed order dots, 1s, 2s, 3s, 4s, 6s; a
     * null team model leaves its list empty, so that team simply draws no bars.
     */
    fun setupRunsChart(
        chart: BarChart,
        teamARuns: TextView,
        teamBRuns: TextView,
        teamADots: TypeOfRunsGraphModel?,
        teamBDots: TypeOfRunsGraphModel?,
        showRunsA: Boolean,
        showRunsB: Boolean,
        graphConfig: GraphConfig
    ) {
        chart.setDrawMarkers(true)
        val marker: MarkerView = ChartMarkerView(requireActivity())
        marker.chartView = chart
        chart.marker = marker
        val entriesA = ArrayList<BarEntry>()
        val entriesB = ArrayList<BarEntry>()

        if (showRunsA) {
            if (teamADots != null) {
                // An underlined team name marks a team whose bars are shown; a hidden team gets
                // its paint flags reset to 0 below, which also drops any other flags on that view.
                teamARuns.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Team A entries
                entriesA.add(
                    BarEntry(
                        1f,
                        teamADots.dotsPer?.toFloat() ?: 0f,
                        "${teamADots.dotsPer!!.toInt()}% Dot Balls"
                    )
                )
                entriesA.add(
                    BarEntry(
                        2f,
                        teamADots.get1sPer()!!.toFloat(),
                        "${teamADots.get1sPer()!!.toInt()}% 1s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        3f,
                        teamADots.get2sPer()!!.toFloat(),
                        "${teamADots.get2sPer()!!.toInt()}% 2s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        4f,
                        teamADots.get3sPer()!!.toFloat(),
                        "${teamADots.get3sPer()!!.toInt()}% 3s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        5f,
                        teamADots.get4sPer()!!.toFloat(),
                        "${teamADots.get4sPer()!!.toInt()}% 4s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        6f,
                        teamADots.get6sPer()!!.toFloat(),
                        "${teamADots.get6sPer()!!.toInt()}% 6s"
                    )
                )
            }
        }else{
            teamARuns.paintFlags = 0
        }
        if (showRunsB) {
            if (teamBDots != null) {
                // Team B entries
                teamBRuns.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                entriesB.add(
                    BarEntry(
                        1f,
                        teamBDots.dotsPer!!.toFloat(),
                        "${teamBDots.dotsPer!!.toInt()}% Dot Balls"
                    )
                )
                entriesB.add(
                    BarEntry(
                        2f,
                        teamBDots.get1sPer()!!.toFloat(),
                        "${teamBDots.get1sPer()!!.toInt()}% 1s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        3f,
                        teamBDots.get2sPer()!!.toFloat(),
                        "${teamBDots.get2sPer()!!.toInt()}% 2s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        4f,
                        teamBDots.get3sPer()!!.toFloat(),
                        "${teamBDots.get3sPer()!!.toInt()}% 3s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        5f,
                        teamBDots.get4sPer()!!.toFloat(),
                        "${teamBDots.get4sPer()!!.toInt()}% 4s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        6f,
                        teamBDots.get6sPer()!!.toFloat(),
                        "${teamBDots.get6sPer()!!.toInt()}% 6s"
                    )
                )
            }
        }else{
            teamBRuns.paintFlags = 0
        }

        // Centred labels pair with the grouped A/B bars so each label sits under its group of two
        // rather than under one bar.
        chart.xAxis.valueFormatter = XAxisValueFormatter()
        chart.xAxis.setCenterAxisLabels(true)
        // Both the scored and the given chart pass the given-chart arrow view, whichever chart is
        // being set up.
        val arrowView = requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowTypesOfRunsGiven)
        // The 1f, 6f, 6f arguments match the x range 1..6 and the six categories per team; adding
        // a category means changing them together with the entries above.
        configureBarChart(
            chart, arrowView,
            entriesA, entriesB,
            graphConfig.color,
            1f,
            6f,
            6f
        )
    }

    /**
     * Converts using the current display density, e.g. 8dp gives 16px on a 2.0 density screen.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            resources.displayMetrics
        )
    }

    fun loadGivenGraphs() {
        // Mirrors loadScoredGraphs but reads bowlingTypesOfRunsB, so the given chart only changes
        // when filterTypesOfRunsGivenCount changes.
        when (filterTypesOfRunsGivenCount) {
            0 -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.all
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.all
            }
            1 -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.getLHB()
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.getLHB()
            }
            2 -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.getRHB()
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.getRHB()
            }
            else -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.all
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.all
            }
        }

        // Same rule as the scored path: filterTypesOfRunsGivenCount must index filterModels, so
        // the else fallback above does not protect this line.
        val type = filterModels!![filterTypesOfRunsGivenCount!!].name
        val runsChart: BarChart = requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven)
        val teamARuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName)
        val teamBRuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName)

        setupRunsChart(
            runsChart, teamARuns, teamBRuns,
            givenGraphA,
            givenGraphB,
            true, true,
            bowlingTypesOfRunsB!!.graphConfig
        )
    }

    fun getScoredCompare(): BowlingCompareTypesOfRuns? {
        return bowlingTypesOfRunsA
    }

    fun getGivenCompare(): BowlingCompareTypesOfRuns? {
        return bowlingTypesOfRunsB
    }

    fun getAverageRuns(): AverageRunsModel? {
        return averageRuns
    }

    fun getTossCompare(): TossCompareModel? {
        return tossCompareModel
    }

    fun getBestBatsmanData(): GraphDataBestBatsman? {
        return bestBatsmanData
    }

    fun getBestBowlerData(): GraphDataBestBowler? {
        return bestBowlerData
    }

    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 keeps one label per whole x step, so the labels stay aligned with
        // categories 1..6.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // bottom axis
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray) // bottom axis color
        xAxis.setDrawAxisLine(true) // bottom axis
        xAxis.setDrawGridLines(false) // vertical grid line
    }

    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // Up to eight labels, not forced, so the chart may pick fewer to keep whole-number steps
        // given granularity 1.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // Leaves 15% headroom above the tallest bar so its marker label is not clipped.
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // Percentages are never negative, so the axis is pinned at 0 instead of letting the
        // library pad below the smallest bar.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * Icons are made visible again on both the success and failure path, so a failed bitmap or
     * sheet never leaves them hidden.
     */
    fun shareGraphAsImage() {
        try {
            val flag = true
            val resultBitmap = createShareBitmap()
            val bottomSheetDialogFragment =
                ShareBottomSheetFragment.newInstance(resultBitmap)
            val bundle = Bundle()
            // These keys are read by ShareBottomSheetFragment; renaming one here silently drops
            // that value on the sheet.
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", shareContentName)
            bottomSheetDialogFragment.arguments = bundle
            bottomSheetDialogFragment.show(
                activity!!.supportFragmentManager,
                bottomSheetDialogFragment.tag
            )
            setIconsVisible(flag)
        } catch (e: Exception) {
            e.printStackTrace()
            val flag = true
            setIconsVisible(flag)
        }
    }

    /**
     * Restores the help icon only once per tooltip and then forgets the view, so a later call with
     * no active arrow does nothing.
     */
    override fun clearArrowImage(toolTipView: ToolTipHelper.ToolTipView) {
        if (arrowView != null){
            arrowView!!.setImageResource(R.drawable.help_gray_18)
            arrowView = null
        }
    }


}
