package app.insights.compare

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.base.util.chart.LabelValueFormatter

// Runs charts, legend table and team B binding of the team comparison screen.
// Members used here and declared elsewhere in this class:
//   fun tintArrow(view: SquaredImageView, value: Int?)
//   fun loadGivenGraphs()
//   fun loadScoredGraphs()
//   fun loadFaceOff()
class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null
    var highestPartnershipAdapterTeamA: HighlightPartnershipAdapter? = null
    var highestPartnershipAdapterTeamB: HighlightPartnershipAdapter? = null
    var statisticsAdapterA: StatisticsAdapter? = null
    var statisticsAdapterB: StatisticsAdapter? = null
    var typeface: Typeface? = null
    var teamA: Team? = null
    var teamB: Team? = null
    var gson: Gson? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var topBatsmanAdapter: TopBatsManAdapter? = null
    var topBatsmanAdapterB: TopBatsManAdapter? = null
    var topBowlerAdapterA: TopBowlerAdapter? = null
    var topBowlerAdapterB: TopBowlerAdapter? = null
    var highestPartnershipModel: HighestPartnershipModel? = null
    var statistics: Statistics? = null
    var averageRuns: AverageRunsModel? = null
    lateinit var filterTypesOfRunsScoredKey: String
    var filterTypesOfRunsScoredCount: Int? = 0
    lateinit var filterTypesOfRunsGivenKey: String
    var filterTypesOfRunsGivenCount: Int? = 1

    private fun populateRunsChart(
        chart: BarChart?,
        tvRunA: TextView,
        tvRunB: TextView,
        ivSortingKey: SquaredImageView,
        averageRuns: AverageRunsModel,
        sequenceTeam: Boolean,
        isTeamA: Boolean,
        resId: Int
    ) {

        val mv = ChartMarkerView(context)
        mv.setChartView(chart)
        chart!!.marker = mv

        val data = averageRuns.graphData
        val valuesA: ArrayList<BarEntry> = ArrayList()
        val valuesB: ArrayList<BarEntry> = ArrayList()
        var labels = ArrayList<String>()
        for (i in data!!.indices) {
            val run = data[i]
            labels.add(run.slot)
            // The underline flag is set again on every slot; when the data is empty neither text
            // view is changed.
            if (sequenceTeam) {
                tvRunA.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                val message =
                    getString(
                        resId,
                        run.slot,
                        run.teamARuns,
                        run.teamAWickets
                    )
                // The x value is the 1-based slot index, taken after the label is added, so slot i
                // sits at x = i + 1 and lines up with the bar of team B in the same slot.
                valuesA.add(BarEntry(labels.size.toFloat(), run.teamARuns.toFloat(), message))
            } else {
                tvRunA.paintFlags = 0
            }

            if (isTeamA) {
                tvRunB.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                val message =
                    getString(
                        resId,
                        run.slot,
                        run.teamBRuns,
                        run.teamBWickets
                    )
                // Uses the same x as team A so the two bars of one slot fall into one group.
                valuesB.add(BarEntry(labels.size.toFloat(), run.teamBRuns.toFloat(), message))
            } else {
                tvRunB.paintFlags = 0
            }
        }

        // Minimum 0 and a visible range of exactly 6 bars on both ends, so a chart with more than
        // 6 slots scrolls and matches the 6-slot rule for the sorting key icon.
        configureBarChart(
            chart,
            ivSortingKey,
            valuesA,
            valuesB,
            averageRuns.graphConfig!!.color,
            0f,
            6f,
            6f
        )
        // Set again after configureBarChart because that call clears the chart first.
        chart.xAxis.isCenterAxisLabels = true
        chart.xAxis.valueFormatter = LabelValueFormatter(labels)
        chart.axisRight.valueFormatter = LabelValueFormatter(labels)
    }

    private fun configureBarChart(
        chart: BarChart?, ivSortingKey: SquaredImageView?,
        valuesA: ArrayList<BarEntry>,
        valuesB: ArrayList<BarEntry>,
        color: List<String>?,
        gMinimum: Float,
        gVisibleMin: Float,
        gVisibleMax: Float
    ) {

        chart!!.clear()
        chart.xAxis.isCenterAxisLabels = true

        // With both lists empty, the chart stays cleared and the sorting key icon keeps its last
        // visibility.
        if (valuesA.size > 0 || valuesB.size > 0) {

            // Both teams must be set before any chart is drawn, otherwise this throws.
            val dataSetA = BarDataSet(valuesA, teamA!!.name)
            val dataSetB = BarDataSet(valuesB, teamB!!.name)

            dataSetA.setDrawIcons(true)
            dataSetB.setDrawIcons(true)

            dataSetA.setDrawValues(false)
            dataSetB.setDrawValues(false)

            //create object of barData to pass data set
            val barData = BarData()
            barData.barWidth = 0.4f

            // Only the emptiness of the list is checked, so a list with one colour throws on
            // color[1]; both strings must be parseable by Color.parseColor.
            if (color != null && color.isNotEmpty()) {
                dataSetA.color = Color.parseColor(color[0])
                dataSetB.color = Color.parseColor(color[1])
            }

            barData.addDataSet(dataSetA)
            barData.addDataSet(dataSetB)

            //set data in chart object
            chart.data = barData
            // Set again on the chart's own data, since groupBars and getGroupWidth read the width
            // from it.
            chart.barData.barWidth = 0.4f
            chart.xAxis.axisMinimum = gMinimum

            if (barData.dataSets.size > 1) {
                // The axis spans one group per slot: group width is 2 × (0.4 bar + 0.03 space) +
                // 0.14 gap = 1.0, so 8 slots from a minimum of 0 give a maximum of 8.
                chart.xAxis.axisMaximum = gMinimum + chart.barData.getGroupWidth(
                    0.14f,
                    0.03f
                ) * (if (valuesA.size > valuesB.size) valuesA.size else valuesB.size)
                // Grouping moves each bar off its own x value, so the x of each BarEntry only
                // fixes its order; it needs at least two data sets, which the check above ensures.
                chart.groupBars(gMinimum, 0.14f, 0.03f)
            }

            if (gVisibleMax > 0f) {
                chart.setVisibleXRangeMaximum(gVisibleMax)
            }

            if (gVisibleMin > 0f) {
                chart.setVisibleXRangeMinimum(gVisibleMin)
            }

            chart.invalidate()
            // Scrolls back to the first slot, so a redraw after a filter change starts at the
            // left.
            chart.moveViewToX(0f)
            chart.animateXY(1500, 1500)

            // The key is shown only when a list holds more slots than the 6 that fit on screen.
            ivSortingKey!!.visibility =
                if (valuesA.size > 6 || valuesB.size > 6) View.VISIBLE else View.GONE
        }

    }

    override fun onPositionChanged(position: Int?, key: String?) {
        when {
            // Both keys are lateinit; a callback before they are set throws. Scored is checked
            // first, so if both keys are equal only the scored graphs reload.
            key.equals(filterTypesOfRunsScoredKey, ignoreCase = true) -> {
                val ivFilterTypesOfRunsScored =
                    requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsScored)
                tintArrow(ivFilterTypesOfRunsScored, position)
                // The stored position is what the scored graphs read when they reload below.
                filterTypesOfRunsScoredCount = position
                loadScoredGraphs()
            }

            key.equals(filterTypesOfRunsGivenKey, ignoreCase = true) -> {
                val ivFilterTypesOfRunsGiven =
                    requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven)
                tintArrow(ivFilterTypesOfRunsGiven, position)
                filterTypesOfRunsGivenCount = position
                loadGivenGraphs()
            }
        }
    }

    fun TableLayout?.fillLegendTable(pieChart: PieChart) {
        val legend = pieChart.legend
        this!!.removeAllViews()
        this.visibility = View.VISIBLE
        val colorList = legend.colors
        // The last legend colour is left out, so a pie with n entries gives n - 1 rows; a legend
        // with one colour gives an empty table.
        for (i in 0 until legend.colors.size - 1) {
            // The row is inflated without attaching, then added by hand, so the cast to TableRow
            // holds only if the layout root is a TableRow.
            layoutInflater.inflate(R.layout.table_row_legend, this, false).let { row ->
                this.addView(row as TableRow)
                (row.getChildAt(0) as LinearLayout).setBackgroundColor(colorList[i])
                (row.getChildAt(1) as TextView).let {
                    it.text = legend.labels[i]
                    it.isSelected = true
                }
            }
        }
    }


    private fun bindTeamB(team: Team?) {
        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrInsightData).visibility = View.VISIBLE

        // Both filters go back to the first choice for a new team B, though the given filter
        // starts at 1 on the fragment's first load.
        filterTypesOfRunsScoredCount = 0
        filterTypesOfRunsGivenCount = 0


        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsScored)
            .let {
                tintArrow(
                    it,
                    filterTypesOfRunsScoredCount
                )
            }


        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven)
            .let {
                tintArrow(
                    it,
                    filterTypesOfRunsGivenCount
                )
            }

        // All list data is dropped so nothing from the previous pair is shown while the new
        // comparison loads.
        teamBLastMatchesAdapter?.clearData()
        teamALastMatchesAdapter?.clearData()
        statisticsAdapterA?.clearData()
        topBatsmanAdapter?.clearData()
        topBatsmanAdapterB?.clearData()
        topBowlerAdapterA?.clearData()
        topBowlerAdapterB?.clearData()
        highestPartnershipAdapterTeamA?.clearData()
        highestPartnershipAdapterTeamB?.clearData()
        statisticsAdapterB?.clearData()

        // Each section is made invisible rather than gone, keeping its space, and tagged with 1 as
        // a mark for the code that fills it again.
        val lnrStats=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrStats)
        lnrStats.visibility = View.INVISIBLE
        lnrStats.tag = 1
        val lnrCurrentForm=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrCurrentForm)
        lnrCurrentForm.visibility = View.INVISIBLE
        lnrCurrentForm.tag = 1
        val lnrToss=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrToss)
        lnrToss.visibility = View.INVISIBLE
        lnrToss.tag = 1
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsightsTeamA).visibility = View.GONE
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsightsTeamB).visibility = View.GONE
        val lnrAvgRunScored=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrAvgRunScored)
        lnrAvgRunScored.visibility = View.INVISIBLE
        lnrAvgRunScored.tag = 1
        val lnrAvgRunsGiven=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrAvgRunsGiven)
        lnrAvgRunsGiven.visibility = View.INVISIBLE
        lnrAvgRunsGiven.tag = 1
        val lnrTypesOfRunsScored=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTypesOfRunsScored)
        lnrTypesOfRunsScored.visibility = View.INVISIBLE
        lnrTypesOfRunsScored.tag = 1
        val lnrTypesOfRunsGiven=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTypesOfRunsGiven)
        lnrTypesOfRunsGiven.visibility = View.INVISIBLE
        lnrTypesOfRunsGiven.tag = 1
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardExtrasTeamA).visibility = View.GONE
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardExtrasTeamB).visibility = View.GONE
        val lnrExtras=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrExtras)
        lnrExtras.visibility = View.INVISIBLE
        lnrExtras.tag = 1
        val lnrTopBatsman=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTopBatsman)
        lnrTopBatsman.visibility = View.INVISIBLE
        lnrTopBatsman.tag = 1
        val lnrTopBowler=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTopBowler)
        lnrTopBowler.visibility = View.INVISIBLE
        lnrTopBowler.tag = 1
        val lnrOverAllInsights=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrOverAllInsights)
        lnrOverAllInsights.visibility = View.INVISIBLE
        lnrOverAllInsights.tag = 1
        val lnrHighestPartnership=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrHighestPartnership)
        lnrHighestPartnership.visibility = View.INVISIBLE
        lnrHighestPartnership.tag = 1
        val lnrFaceOff=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrFaceOff)
        lnrFaceOff.visibility = View.INVISIBLE
        lnrFaceOff.tag = 1

        // An empty logo URL falls back to the local placeholder drawable.
        if (AppUtils.isEmptyString(team!!.teamLogoUrl)) {
            AppUtils.loadBlurImage(
                activity, "", R.drawable.select_team,
                null, -1, -1,
                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.imgTeamB)
            )
        } else {
            AppUtils.loadImage(
                activity,
                team.teamLogoUrl,
                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.imgTeamB), false, false, -1,
                false,
                null,
                "m",
                "team_logo/"
            )
        }
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTeamBName).text = team.name
        // teamB must be set before loadFaceOff, which runs the next load for the pair.
        teamB = team
        loadFaceOff()

    }

}
