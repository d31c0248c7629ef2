package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.core.common.utils.ChartColors
import app.search.PositionListener
import app.search.SpannedUpdateListener
import app.insights.chart.ChartMarkerView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

class BowlingInsightsFragment : Fragment(), PositionListener,
    SpannedUpdateListener, ToolTipHelper.ToolTipListener {

    lateinit var insightsView: View
    var bowlingInsights: BowlingInsights? = null
    var filterModels3: ArrayList<FilterModel>? = null
    lateinit var gson: Gson
    var currentFormTitle: String? = null
    var titleValues: List<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null
    var typeface: Typeface? = null
    val bowlingPositionFilterKey = "bowling_position_filter"
    val inningsTag = "innings_filter"
    val contentId = "70"

    fun setupPieChart(pieChart: PieChart?, dataEntries: ArrayList<PieEntry>?, layout: TableLayout?) {

        // Clearing first drops data from a previous call, so an empty result never leaves stale
        // slices on screen.
        if (!pieChart!!.isEmpty)
            pieChart.clear()

        // dataEntries and pieChart are force-unwrapped, so null arguments throw instead of hiding
        // the chart.
        if (dataEntries!!.size > 0) {

            val pieDataSet = PieDataSet(dataEntries, "")
            pieDataSet.sliceSpace = 0f
            pieDataSet.setDrawIcons(false)
            pieDataSet.iconsOffset = MPPointF(0f, 40f)
            pieDataSet.selectionShift = 2f
            pieDataSet.setColors(*ChartColors.getColors(activity))

            val pieData = PieData(pieDataSet)
            // Slice values go through PercentFormatter, rounded to whole numbers with grouping
            // separators, for example 33.3 shows as "33 %".
            pieData.setValueFormatter(
                PercentFormatter(
                    DecimalFormat("###,###,##0")
                )
            )
            pieData.setValueTextSize(12f)
            pieData.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            pieData.setValueTypeface(typeface)

            pieChart.data = pieData
            // Any slice still highlighted from earlier data is cleared before redrawing.
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)

            // The legend is built from the chart after its data is set, so it matches the slices
            // just drawn.
            populateLegend(layout, pieChart)

        } else {
            // With no entries the legend table is emptied and hidden. The chart itself is only
            // cleared by the step at the top.
            layout!!.removeAllViews()
            layout.visibility = View.GONE
        }
    }

    fun showPositionWiseWickets(playingPositionGraphs: List<PlayingPositionGraph>) {

        // A new marker is created and attached on every call, replacing any marker set before.
        chartPositionWiseWickets!!.setDrawMarkers(true)
        val mv: MarkerView = ChartMarkerView(context)
        mv.setChartView(chartPositionWiseWickets)
        chartPositionWiseWickets!!.marker = mv

        val dataEntries = ArrayList<BarEntry>()

        var totalWicket = 0

        if (playingPositionGraphs.isNotEmpty()) {
            // Sorts the caller's list in place by the element type's natural ordering, so bars are
            // added in that order and the caller sees the reordered list.
            Collections.sort(playingPositionGraphs)

            for (i in playingPositionGraphs.indices) {

                // outCount is force-unwrapped, so any entry with a null count throws here. The
                // total sums raw wicket counts, while the bars plot outCountPer.
                totalWicket += playingPositionGraphs[i].outCount!!

                // X is the batting position and Y is the percentage of wickets at that position.
                // The percentage text is stored as entry data, e.g. outCountPer 25 gives "25%", so
                // the marker view can show it.
                dataEntries.add(
                    BarEntry(
                        playingPositionGraphs[i].position.toFloat(),
                        playingPositionGraphs[i].outCountPer!!.toFloat(),
                        "${playingPositionGraphs[i].outCountPer}%"
                    )
                )
            }

            // The note and its total are shown whenever there are graph entries, before the chart
            // data is built.
            lnrPositionWiseWicketsNote.visibility = View.VISIBLE

            tvPositionWiseWicketsCount.text = " $totalWicket"

            if (dataEntries.size > 0) {

                val barDataSet = BarDataSet(dataEntries, "")
                barDataSet.setDrawIcons(false)
                barDataSet.setColors(*ChartColors.getColors(activity))

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(barDataSet)

                val data = BarData(dataSets)
                // Values are not drawn on the bars, so the percentage is seen only through the
                // marker.
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)

                chartPositionWiseWickets!!.data = data
                // Fixing both the minimum and maximum visible X range to 10.5 keeps about ten and
                // a half positions on screen at any zoom, so more than ten entries need horizontal
                // scrolling.
                chartPositionWiseWickets.setVisibleXRangeMaximum(10.5f)
                chartPositionWiseWickets.setVisibleXRangeMinimum(10.5f)
                chartPositionWiseWickets!!.invalidate()
                chartPositionWiseWickets.animateXY(
                    1500,
                    1500
                )

                // The arrow hints that more positions can be scrolled into view
                ivArrowPositionWiseWickets.visibility =
                    if (dataEntries.size > 10)
                        View.VISIBLE
                    else
                        View.GONE
            }


        } else {
            // With no positions the note is hidden and the chart is cleared only if it holds data,
            // because clearing an empty chart is skipped.
            lnrPositionWiseWicketsNote.visibility = View.GONE

            if (!chartPositionWiseWickets!!.isEmpty)
                chartPositionWiseWickets.clear()
        }
    }

    fun populateInningsFilters() {
        // A fresh list is created on first use, so the null check below always passes.
        if (filterModels3 == null)
            filterModels3 = ArrayList()

        if (filterModels3 != null) {
            // The list is cleared before refilling, so repeated calls rebuild the same choices
            // instead of appending duplicates. "All Innings" is the only entry created as
            // selected.
            filterModels3!!.clear()
            filterModels3!!.add(FilterModel("All Innings", true))
            filterModels3!!.add(FilterModel("1st Innings", false))
            filterModels3!!.add(FilterModel("2nd Innings", false))

            // Third and fourth innings are offered when no format title is set or when the title
            // contains the character "2"; every other title gets only three choices.
            if (AppUtils.isEmptyString(currentFormTitle) || currentFormTitle!!.contains("2")) {
                filterModels3!!.add(FilterModel("3rd Innings", false))
                filterModels3!!.add(FilterModel("4th Innings", false))
            }
        }
    }

    fun setShareIconsVisible(isVisible: Boolean) {
        // The ball-wise, batsmen-performance and year-by-year icons are each toggled directly. The
        // other sections are set as a group in the if/else below, and both paths apply the same
        // visibility to every icon.
        ivInfoBallWiseBoundaryPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivShareBallWiseBoundaryPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        ivInfoBallWiseOutPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivShareBallWiseOutPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        ivInfoPerformanceAgainstBatsmen.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivSharePerformanceAgainstBatsmen.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        ivInfoStatsYearByYear.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivShareStatsYearByYear.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        // Only these sections also have filter icons, so their filter buttons follow the same
        // visibility as their info and share icons.
        if (isVisible) {
            ivInfoCurrentForm.visibility =
                View.VISIBLE
            ivShareCurrentForm.visibility =
                View.VISIBLE

            ivInfoBowlingPosition.visibility =
                View.VISIBLE
            ivShareBowlingPosition.visibility =
                View.VISIBLE

            ivInfoTypeOfWicket.visibility =
                View.VISIBLE
            ivShareTypeOfWicket.visibility =
                View.VISIBLE
            ivFilterTypeOfWickets.visibility =
                View.VISIBLE

            ivInfoTypeOfRuns.visibility =
                View.VISIBLE
            ivShareTypeOfRuns.visibility =
                View.VISIBLE
            ivFilterTypeOfRuns.visibility =
                View.VISIBLE

            ivInfoExtras.visibility =
                View.VISIBLE
            ivShareExtras.visibility =
                View.VISIBLE
            ivFilterExtra.visibility =
                View.VISIBLE

            ivInfoWickets.visibility =
                View.VISIBLE
            ivShareWickets.visibility =
                View.VISIBLE
            ivFilterWickets.visibility =
                View.VISIBLE

            ivShareStat.visibility =
                View.VISIBLE

            ivFilterWagonWheel.visibility =
                View.VISIBLE
            ivShareWagonWheel.visibility =
                View.VISIBLE

            ivInfoPositionWiseWickets.visibility =
                View.VISIBLE
            ivSharePositionWiseWickets.visibility =
                View.VISIBLE
            ivFilterPositionWiseWickets.visibility =
                View.VISIBLE
        } else {
            ivInfoCurrentForm.visibility =
                View.GONE
            ivShareCurrentForm.visibility =
                View.GONE

            ivInfoBowlingPosition.visibility =
                View.GONE
            ivShareBowlingPosition.visibility =
                View.GONE

            ivInfoTypeOfWicket.visibility =
                View.GONE
            ivShareTypeOfWicket.visibility =
                View.GONE
            ivFilterTypeOfWickets.visibility =
                View.GONE

            ivInfoTypeOfRuns.visibility =
                View.GONE
            ivShareTypeOfRuns.visibility =
                View.GONE
            ivFilterTypeOfRuns.visibility =
                View.GONE

            ivInfoExtras.visibility =
                View.GONE
            ivShareExtras.visibility =
                View.GONE
            ivFilterExtra.visibility =
                View.GONE

            ivInfoWickets.visibility =
                View.GONE
            ivShareWickets.visibility =
                View.GONE
            ivFilterWickets.visibility =
                View.GONE

            ivShareStat.visibility =
                View.GONE

            ivFilterWagonWheel.visibility =
                View.GONE
            ivShareWagonWheel.visibility =
                View.GONE

            ivInfoPositionWiseWickets.visibility =
                View.GONE
            ivSharePositionWiseWickets.visibility =
                View.GONE
            ivFilterPositionWiseWickets.visibility =
                View.GONE
        }
    }

    fun setupStatementList(
        titleValues: List<TitleValueModel>?,
        rcvStatementList: RecyclerView?,
        lnrStatementList: View?,
        lastInningCount: Int
    ) {
        // A two-column grid is used. Per-item span widths come from ItemSpanSizeLookup over the
        // same titleValues given to the adapter.
        rcvStatementList!!.layoutManager = GridLayoutManager(activity, 2)
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        rcvStatementList.isNestedScrollingEnabled = false

        // A null or empty list hides both the list and its container. Only a non-empty list gets
        // an adapter.
        if (titleValues != null && titleValues.isNotEmpty()) {
            val adapterStatementList =
                StatementAdapter(activity!!, titleValues)
            // lastInningCount is handed to the adapter before it is attached to the list.
            adapterStatementList.setLastInningCount(lastInningCount)
            adapterStatementList.setSpanSizeLookup(ItemSpanSizeLookup(titleValues))
            rcvStatementList.adapter = adapterStatementList

            lnrStatementList!!.visibility = View.VISIBLE
            rcvStatementList.visibility = View.VISIBLE
        } else {
            lnrStatementList!!.visibility = View.GONE
            rcvStatementList.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is not attached to the container here; the fragment host adds the returned
        // view.
        return inflater.inflate(R.layout.fragment_bowling_insights, container, false)
    }

}
