package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.search.SpannedUpdateListener
import app.chart.XAxisValueFormatter
import app.tooltip.ToolTipHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {

    private var typeface: Typeface? = null
    private var currentFormTitle: String? = null
    private var gson = Gson()
    private var playerId: Int? = null
    private var lastMatches: List<LastMatch>? = null
    var batsmanFilterType: String? = null

    fun setupPieChart(chart: PieChart?) {
        // Throws if the chart is null, so call this only with an inflated chart.
        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0F
        // Rotation is switched off again further down, and that later setting is the one that
        // holds.
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // Slices are shown as percentages of the total, not as raw values.
        chart.setUsePercentValues(true)

        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        // Needs the fragment attached to a context, or it throws.
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        // The legend is styled but hidden.
        l.isEnabled = false
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        // Slice labels are hidden, so the label color, typeface and size set above are not drawn.
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        // The chart starts hidden and must be made visible elsewhere.
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    // Appends the player's insight link to the share text
    fun buildDeepLink() {
        // Spaces in the player name become hyphens, so "A B" gives ".../A-B". Throws if the host
        // activity is not a PlayerInsighsActivity.
        batsmanFilterType = StringBuilder().append(batsmanFilterType).append(" ").append(getString(R.string.deep_link_common, "https://app.example/player-insight/$playerId/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))).toString()
    }

    fun setupBarChart() {
        // The synthetic view is only available after the fragment's view exists.
        chartTypesOfRuns!!.setDrawGridBackground(false)
        chartTypesOfRuns!!.description.isEnabled = false

        chartTypesOfRuns!!.setDrawBorders(false)

        chartTypesOfRuns!!.setTouchEnabled(true)
        chartTypesOfRuns!!.isDragEnabled = true
        // Dragging stays on while pinch and zoom are off.
        chartTypesOfRuns!!.setScaleEnabled(false)

        val xAxis = chartTypesOfRuns!!.xAxis
        styleXAxis(xAxis)
        xAxis.typeface = typeface
        xAxis.valueFormatter = XAxisValueFormatter()

        val leftAxis = chartTypesOfRuns!!.axisLeft
        styleYAxis(leftAxis)
        chartTypesOfRuns!!.axisRight.isEnabled = false

        chartTypesOfRuns!!.legend.isEnabled = false
        chartTypesOfRuns!!.extraBottomOffset = 5f
        chartTypesOfRuns!!.tag = 1
        chartTypesOfRuns!!.visibility = View.INVISIBLE
        styleChart(chartTypesOfRuns)
    }

}
