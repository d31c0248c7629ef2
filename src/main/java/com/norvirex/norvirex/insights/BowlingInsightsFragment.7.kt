package com.norvirex.norvirex.insights

import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import app.search.SpannedUpdateListener
import app.insights.chart.ChartMarkerView
import app.base.util.chart.LabelValueFormatter
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.BowlingPositionGraphData
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {
    private var lastMatches: List<LastMatch>? = null
    private var helpImageView: SquaredImageView? = null
    private var gson: Gson? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var currentFormTitle: String? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    var bowlingInsights: BowlingInsights? = null
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketBarEntries: ArrayList<BarEntry>? = null
    private var overEntries: ArrayList<BarEntry>? = null
    private var extraFilterId: Int? = -1

    fun hasPositiveValue(entries: ArrayList<BarEntry>?): Boolean {
        // entries must not be null. An empty list gives false, and so does a list whose values are
        // all zero or negative.
        for (i in entries!!.indices.reversed()) {
            if (entries[i].y > 0f) {
                return true
            }
        }
        return false
    }

    override fun onToolTipClosed(toolTip: ToolTipHelper.ToolTipView?) {
        if (helpImageView != null) {
            helpImageView!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    // Shows a view tagged 1 once it is fully visible on screen and clears its tag
    fun revealIfFullyVisible(view: View?): Boolean {
        // The tag must be an Int when it is not null, or the cast throws. Resetting it to 0 makes
        // the reveal happen only once per view.
        if (view!!.tag != null) {
            val rect = Rect()
            if (view.getLocalVisibleRect(rect)) {
                // The view counts as fully visible only when its visible rect is as tall as the
                // whole view.
                if (view.tag as Int == 1 && rect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    fun setFilterIconColor(imageView: SquaredImageView, filterValue: Int?) {
        // A null value is not 0, so it also gets the orange tint. Only exactly 0 gives white.
        if (filterValue != 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setBarChartData(chart: BarChart?, entries: ArrayList<BarEntry>) {
        // The chart is cleared first, so an empty list leaves it blank rather than showing stale
        // bars.
        chart!!.clear()
        if (entries.size > 0) {
            val set = BarDataSet(entries, "")
            set.setDrawIcons(false)
            set.setColors(*getChartColors())
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            data.setValueTextColor(-1)
            chart.data = data
            chart.invalidate()
            chart.animateXY(1500, 1500)
        }
    }

    fun setupBarChart(entries: ArrayList<BarEntry>, valueXAxisdata: ArrayList<String>, color: Int, barChart: BarChart, ivArrow: SquaredImageView) {
        // With no entries the chart keeps whatever data it had before. Only the arrow is updated.
        if (entries.size > 0) {
            val set = BarDataSet(entries, "")
            set.setDrawIcons(false)
            set.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(-1)
            barChart.data = data
            // Setting the maximum and minimum to the same value fixes the window at 6.5 bars. The
            // half bar at the edge shows that the chart scrolls.
            barChart.setVisibleXRangeMaximum(6.5f)
            barChart.setVisibleXRangeMinimum(6.5f)
            barChart.xAxis.valueFormatter = LabelValueFormatter(valueXAxisdata)
            barChart.axisRight.valueFormatter = LabelValueFormatter(valueXAxisdata)
            barChart.invalidate()
            barChart.animateXY(2000, 2000)
        }
        // The scroll hint arrow only shows when there are more bars than fit in view
        ivArrow.visibility = if (entries.size <= 8) View.GONE else View.VISIBLE
    }

    // For example, 8dp on a screen with density 2.0 gives 16px.
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    fun updatePositionGraphs(bowlingPositionGraphData: BowlingPositionGraphData?) {
        // A null graph object or a null or empty all list takes this branch. tvBowlingPosition is
        // left as it is here.
        if (bowlingPositionGraphData?.all.isNullOrEmpty()) {
            chartOverCount.clear()
            chartTotalRuns.clear()
            chartTotalWickets.clear()
            tvBowlingPositionOverCount.visibility = View.GONE
            tvBowlingPositionRuns.visibility = View.GONE
            tvBowlingPositionWickets.visibility = View.GONE
            ivShareBowlingPosition.visibility = View.INVISIBLE
            ivFilterBowlingPosition.visibility = View.INVISIBLE
            ivArrowOverCount.visibility = View.INVISIBLE
            ivArrowTotalRuns.visibility = View.INVISIBLE
            ivArrowTotalWickets.visibility = View.INVISIBLE

        } else {
            // The scroll arrows are not set here because setupBarChart sets their visibility for
            // each chart.
            bowlingPositionGraphData?.all?.let {
                populateCharts(it)
            }
            tvBowlingPositionOverCount.visibility = View.VISIBLE
            tvBowlingPositionRuns.visibility = View.VISIBLE
            tvBowlingPositionWickets.visibility = View.VISIBLE
            tvBowlingPosition.visibility = View.VISIBLE
            ivShareBowlingPosition.visibility = View.VISIBLE
            ivFilterBowlingPosition.visibility = View.VISIBLE
        }
    }


    // The message is shown only in the empty state. The content view is shown otherwise, and the
    // message is ignored.
    fun setEmptyState(showEmpty: Boolean, message: String?) {
        if (!showEmpty) {
            lnrInsightData.visibility = View.VISIBLE
            viewEmpty!!.visibility = View.GONE
        } else {
            lnrInsightData.visibility = View.GONE
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.VISIBLE
            ivImage!!.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle!!.text = message
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail!!.visibility = View.GONE
        }
    }

    /**
     * Builds the innings filter options and their position graph data, once, from the loaded insights.
     */
    fun buildFilterList() {
        // The lists are built only while both are empty, so later calls keep the first result even
        // if the radio selection changes. Both lists must be cleared to rebuild them.
        if (filterModels.isNullOrEmpty() && bowlingPositionFilterData.isNullOrEmpty()) {
            filterModels = ArrayList()
            bowlingPositionFilterData = ArrayList()
            // Pick the position data set that matches the selected radio option
            val record = if (radioBowlingPositionAll.isChecked)
                bowlingInsights!!.bowlingPositionGraphData
            else
                bowlingInsights!!.bowlingPositionGraphDataSlotWise

            // A null record leaves both lists empty, so the next call tries again.
            if (record == null) return
            filterModels!!.add(FilterModel("All Innings", true))
            // All Innings is always the first option at index 0 and is added even when record.all
            // is empty. Each filter option sits at the same index as its data in
            // bowlingPositionFilterData, so the two lists must always be appended together.
            bowlingPositionFilterData!!.add(record.all)
            if (record.one.isNotEmpty()) {
                filterModels!!.add(FilterModel("1st Innings", false))
                bowlingPositionFilterData!!.add(record.one)
            }
            if (record.two.isNotEmpty()) {
                filterModels!!.add(FilterModel("2nd Innings", false))
                bowlingPositionFilterData!!.add(record.two)
            }
            if (record.three.isNotEmpty()) {
                filterModels!!.add(FilterModel("3rd Innings", false))
                bowlingPositionFilterData!!.add(record.three)
            }
            if (record.four.isNotEmpty()) {
                filterModels!!.add(FilterModel("4th Innings", false))
                bowlingPositionFilterData!!.add(record.four)
            }
        }
    }

    fun applyHandFilter() {
        // A null or unexpected id, including the initial -1, falls back to the all-batters data.
        when (extraFilterId) {
            0 -> setExtraAllData()
            1 -> setExtraLHBData()
            2 -> setExtraRHBData()
            else -> setExtraAllData()
        }
    }

    fun populateCharts(overRunsGraph: List<PlayerOverRunsGraph>) {
        val mv1 = ChartMarkerView(context)
        mv1.setChartView(chartOverCount)
        chartOverCount!!.marker = mv1
        val mv2 = ChartMarkerView(context)
        mv2.setChartView(chartTotalRuns)
        chartTotalRuns!!.marker = mv2
        val mv3 = ChartMarkerView(context)
        mv3.setChartView(chartTotalWickets)
        chartTotalWickets!!.marker = mv3

        barEntries = ArrayList()
        wicketBarEntries = ArrayList()
        overEntries = ArrayList()

        // x-axis labels, one per over or slot
        val xValuesData = ArrayList<String>()
        // Each bar's x equals its index in xValuesData, which is i. LabelValueFormatter maps that
        // x back to its label, so labels and entries must be added in step.
        for (i in 0 until overRunsGraph.size ) {
            xValuesData.add(if (radioBowlingPositionSlotWise.isChecked) overRunsGraph[i].slot else overRunsGraph[i].over.toString())

            // runs, economy and totalWickets must be non-null in every item, or the loop throws
            // part way through and the charts stay unset.
            barEntries!!.add(
                BarEntry(
                    (xValuesData.size - 1).toFloat(),
                    overRunsGraph[i].runs!!.toFloat(),
                    "Runs : ${overRunsGraph[i].runs!!}, Eco. : ${overRunsGraph[i].economy!!}"
                )
            )
            wicketBarEntries!!.add(
                BarEntry(
                    (xValuesData.size - 1).toFloat(),
                    overRunsGraph[i].totalWickets!!.toFloat(),
                    "Wickets : ${overRunsGraph[i].totalWickets!!}"
                )
            )
            overEntries!!.add(
                BarEntry(
                    (xValuesData.size - 1).toFloat(),
                    overRunsGraph[i].totover.toFloat(),
                    "Over Count : ${ overRunsGraph[i].totover}"
                )
            )
        }
        // All three charts share one label list. Over count, runs and wickets for an item always
        // land at the same x.
        setupBarChart(overEntries!!, xValuesData, ContextCompat.getColor(activity!!, R.color.color_1), chartOverCount, ivArrowOverCount)
        setupBarChart(barEntries!!, xValuesData, ContextCompat.getColor(activity!!, R.color.color_2), chartTotalRuns, ivArrowTotalRuns)
        setupBarChart(wicketBarEntries!!, xValuesData, ContextCompat.getColor(activity!!, R.color.color_3), chartTotalWickets, ivArrowTotalWickets)
    }

}
