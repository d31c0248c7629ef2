package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tooltip.ToolTipHelper
import app.ui.decoration.GridSpacingDecoration
import app.search.PositionListener
import com.norvirex.norvirex.R
import app.search.SpannedUpdateListener
import app.core.insights.charts.MatchIndexAxisFormatter
import com.norvirex.norvirex.chart.OverIndexAxisFormatter
import com.norvirex.norvirex.model.LastMatch
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener,
    ToolTipHelper.ToolTipListener {
    var insightsAdapter: InsightsAdapter? = null
    var gson: Gson? = null
    var currentFormTitle: String? = null
    var lastMatches: List<LastMatch>? = null
    var typeface: Typeface? = null
    fun setupCharts() {
        // Over chart
        chartOverCount!!.setDrawGridBackground(false)
        chartOverCount!!.description.isEnabled = false
        chartOverCount!!.setDrawBorders(false)
        chartOverCount!!.setTouchEnabled(true)
        chartOverCount!!.isDragEnabled = true

        // Scaling is off while dragging stays on, so the user can pan along the overs but the bar
        // width stays fixed.
        chartOverCount!!.setScaleEnabled(false)

        val overAxis = chartOverCount!!.xAxis
        styleXAxis(overAxis)
        val lineAxisOver = chartOverCount!!.axisLeft
        styleYAxis(lineAxisOver)

        // One formatter instance is shared by all three charts
        val overFormatter = OverIndexAxisFormatter()
        overAxis.valueFormatter = overFormatter

        chartOverCount!!.axisRight.isEnabled = false
        chartOverCount!!.legend.isEnabled = false

        chartOverCount!!.extraBottomOffset = 5f

        // Every chart gets the same tag of 1, so the tag cannot tell one chart from another.
        chartOverCount!!.tag = 1

        // The chart starts invisible and stays hidden until something else in the fragment sets it
        // visible again.
        chartOverCount!!.visibility = View.INVISIBLE

        // Run chart
        chartTotalRuns!!.setDrawGridBackground(false)
        chartTotalRuns!!.description.isEnabled = false
        chartTotalRuns!!.setDrawBorders(false)
        chartTotalRuns!!.setTouchEnabled(true)
        chartTotalRuns!!.isDragEnabled = true

        chartTotalRuns!!.setScaleEnabled(false)

        val runsAxis = chartTotalRuns!!.xAxis
        styleXAxis(runsAxis)
        runsAxis.valueFormatter = overFormatter
        val lineAxisRuns = chartTotalRuns!!.axisLeft
        styleYAxis(lineAxisRuns)

        chartTotalRuns!!.axisRight.isEnabled = false
        chartTotalRuns!!.legend.isEnabled = false

        chartTotalRuns!!.extraBottomOffset = 5f

        chartTotalRuns!!.tag = 1

        chartTotalRuns!!.visibility = View.INVISIBLE

        // Wicket chart
        chartTotalWickets!!.setDrawGridBackground(false)
        chartTotalWickets!!.description.isEnabled = false
        chartTotalWickets!!.setDrawBorders(false)
        chartTotalWickets!!.setTouchEnabled(true)
        chartTotalWickets!!.isDragEnabled = true

        chartTotalWickets!!.setScaleEnabled(false)

        val wicketsAxis = chartTotalWickets!!.xAxis
        styleXAxis(wicketsAxis)
        wicketsAxis.valueFormatter = overFormatter
        val lineAxisWickets = chartTotalWickets!!.axisLeft
        styleYAxis(lineAxisWickets)

        chartTotalWickets!!.axisRight.isEnabled = false
        chartTotalWickets!!.legend.isEnabled = false

        chartTotalWickets!!.extraBottomOffset = 5f

        chartTotalWickets!!.tag = 1

        chartTotalWickets!!.visibility = View.INVISIBLE

        // styleChart runs after each chart's own setup, so anything it sets overrides the values
        // above.
        styleChart(chartOverCount)
        styleChart(chartTotalRuns)
        styleChart(chartTotalWickets)

        // Selecting a bar in one chart highlights the same bar in the other two
        chartTotalRuns!!.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    // The x value and data set index are reused as they are, so all three charts
                    // must put the same over at the same x for the highlight to land on the
                    // matching bar.
                    chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
                    chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
                }

                // Clearing a selection here leaves the other two charts highlighted; only a new
                // selection is mirrored.
                override fun onNothingSelected() {

                }
            })

        // Each listener forwards the highlight with callListeners = false, so the other charts do
        // not fire their own listeners back and the three charts never loop on one tap.
        chartOverCount!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)

            }

            override fun onNothingSelected() {

            }
        })

        chartTotalWickets!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)

            }

            override fun onNothingSelected() {

            }
        })
    }

    fun setupRecyclerViews() {
        tvPositionWiseWickets.isSelected = true
        // The grid has 3 columns, and the spacing decoration below is given the same count so the
        // gaps line up with the columns.
        rvStates!!.layoutManager = GridLayoutManager(activity, 3)
        val spanCount = 3 // 3 columns
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        val includeEdge = true
        // With includeEdge true the 12dp spacing is also applied at the outer edges of the grid,
        // not only between cells.
        rvStates!!.addItemDecoration(GridSpacingDecoration(spanCount, spacing, includeEdge, 0))

        rvLastMatches!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // The two ball-wise lists scroll sideways, while the other lists stack vertically.
        rvBallWiseBoundaryPercentage.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        rvPerformanceAgainstBatsmen.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        rvBallWiseOutPercentage.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        rvStatsYearByYear.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        lnrInsightData!!.visibility = View.GONE
        // The divider is built from the last-matches layout manager's orientation, so that list
        // must be given its layout manager before this line.
        val dividerVertical = DividerItemDecoration(rvLastMatches!!.context, (rvLastMatches!!.layoutManager as LinearLayoutManager).orientation)
        dividerVertical.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider)!!)

        // Nested scrolling is off for these lists so they do not scroll on their own inside the
        // enclosing scroll view.
        rvStates!!.isNestedScrollingEnabled = false
        rvLastMatches!!.isNestedScrollingEnabled = false

        // The typeface is loaded here, so setupRecyclerViews must run before
        // setupMatchWicketChart; otherwise the match chart's x axis gets a null typeface.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

    }

    fun setupMatchWicketChart() {
        chartMatchWicket!!.setDrawGridBackground(false)
        chartMatchWicket!!.description.isEnabled = false
        chartMatchWicket!!.setDrawBorders(false)
        chartMatchWicket!!.setTouchEnabled(true)
        chartMatchWicket!!.isDragEnabled = true

        chartMatchWicket!!.setScaleEnabled(false)

        val overAxis = chartMatchWicket!!.xAxis
        styleXAxis(overAxis)
        // This chart labels its x axis by match, unlike the three over-based charts.
        overAxis.valueFormatter = MatchIndexAxisFormatter()
        overAxis.typeface = typeface
        val lineAxisOver = chartMatchWicket!!.axisLeft
        styleYAxis(lineAxisOver)


        chartMatchWicket!!.axisRight.isEnabled = false
        chartMatchWicket!!.legend.isEnabled = false

        chartMatchWicket!!.extraBottomOffset = 5f

        chartMatchWicket!!.tag = 1

        chartMatchWicket!!.visibility = View.INVISIBLE

        styleChart(chartMatchWicket)
    }

}
