package app.insights.compare

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF

import app.tooltip.ToolTipHelper
import app.tooltip.ToolTipHelper.ToolTipListener
import app.core.common.utils.ChartColors
import app.search.PositionListener
import app.insights.chart.ChartMarkerView

import kotlinx.android.synthetic.main.fragment_team_insights.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList

class TeamInsightsFragment : Fragment(), ToolTipListener, PositionListener {

    private val givenFilterTag = "given"
    private val fragmentTag = "scored"

    var teamId: String? = null
    var firstTeamName: String? = null
    var endDate: String? = null
    var team:Team ?=null

    var typeface: Typeface? = null

    private var lastMatches: List<TeamLastMatches> ?= null

    private var combinationAdapter: TeamCombinationAdapter? = null
    private var topBatsManAdapter: TopBatsManAdapter? = null
    private var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null
    private var runsGivenGraphs: List<TeamRunsGivenGraph>? = null
    private var filterIcon: SquaredImageView? = null

    // Filter of types of runs scored chart
    private var selectedFilterId: Int? = null

    // Filter of types of runs given chart
    private var givenFilterType: Int? = null

    private var titleValues:List<TitleValueModel> ?= null

    fun setMatchData(
        teamId: String?,
        firstTeamName: String?,
        endDate: String?,
        team: Team?
    ) {
        // Throws if teamId is null, so callers must always pass a team id even though the
        // parameter is nullable.
        this.teamId = teamId!!
        this.firstTeamName = firstTeamName
        this.endDate = endDate
        this.team = team

        // The reload runs 400 ms later on the main thread; the chart resets below happen first, so
        // charts are hidden and re-armed before refreshData repopulates them.
        Handler().postDelayed({
            // Clear the previous adapter data before reloading
            if (insightsAdapter != null) {
                insightsAdapter!!.setNewData(ArrayList())
                insightsAdapter!!.notifyDataSetChanged()
                // Clearing the recycled pool drops view holders bound to the old adapter so they
                // are not reused for the new data.
                rvStates!!.recycledViewPool.clear()
            }
            // Nulled even when it was already null, so refreshData always starts from a fresh
            // adapter.
            insightsAdapter = null

            refreshData()
        }, 400)

        // Reset charts tag and visibility
        chartRunsGiven!!.tag = 1
        // Tag 1 marks a chart as not yet revealed; revealChartIfVisible only shows charts whose
        // tag is 1.
        chartRunsScored!!.tag = 1
        chartTypesOfRunsGiven!!.tag = 1
        chartTypesOfRunsScored!!.tag = 1
        chartExtras!!.tag = 1

        chartRunsGiven!!.visibility = View.INVISIBLE
        chartRunsScored!!.visibility = View.INVISIBLE
        chartTypesOfRunsGiven!!.visibility = View.INVISIBLE
        chartTypesOfRunsScored!!.visibility = View.INVISIBLE
        chartExtras!!.visibility = View.INVISIBLE

        // Reset filter icons
        givenFilterType = 0
        // Zero is the reset filter for both runs charts; the icons are re-tinted to match so icon
        // and filter state stay in sync.
        selectedFilterId = 0
        tintIcon(ivFilterTypeOfRunsGiven, givenFilterType)
        tintIcon(ivFilterTypeOfRunsScored, selectedFilterId)
    }

    fun getStatistics() = titleValues

    fun setLastMatches(previousMatches: List<TeamLastMatches>?) {
        lastMatches = previousMatches
    }

    fun setPlayerOfTheMatchAdapter(playerOfTheMatchAdapter: PlayerOfTheMatchAdapter?) {
        this.playerOfTheMatchAdapter = playerOfTheMatchAdapter
    }

    fun setExtraGraphModels(extraGraphModels: List<ExtraGraphModel>) {
        val pieEntryList = ArrayList<PieEntry>()
        // Sum of all extra runs shown as the total; each extraRuns must be non-null or the loop
        // throws.
        var totalExtraRuns = 0
        for (i in extraGraphModels.indices) {
            totalExtraRuns += extraGraphModels[i].extraRuns!!
            pieEntryList.add(
                PieEntry(extraGraphModels[i].extraRuns!!.toFloat(),
                    extraGraphModels[i].type!!, extraGraphModels[i].type!! + " : " + extraGraphModels[i].extraRuns!!)
            )
        }
        tvExtrasTotalRuns.text = totalExtraRuns.toString()
        lnrExtrasNote.visibility = View.VISIBLE
        setPieChartData(chartExtras, pieEntryList, chartExtrasLegend)

        // Marker view
        chartExtras!!.setDrawMarkers(true)
        // Marker is attached after the data is set; activity must be attached here or this throws.
        val markerView = ChartMarkerView(activity!!)
        markerView.chartView = chartExtras
        chartExtras!!.marker = markerView
    }

    override fun onPositionChanged(integer: Int?, tag: String?) {
        // The tag decides which chart the picked filter applies to; comparison ignores case and
        // any other tag is ignored.
        if (tag.equals(givenFilterTag, true)) {
            tintIcon(ivFilterTypeOfRunsGiven, integer)
            givenFilterType = integer
            updateTypesOfRunsGivenChart()
        } else if (tag.equals(fragmentTag, true)) {
            tintIcon(ivFilterTypeOfRunsScored, integer)
            selectedFilterId = integer
            updateTypesOfRunsScoredChart()
        }
    }

    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            // Only an image icon is remembered, so the tooltip callbacks recolour just filter/help
            // icons, not other anchors.
            filterIcon = view
        }
        val toolTipBuilder = ToolTipHelper.ToolTipBuilder(101)
        toolTipBuilder.withStyleId(R.style.ToolTipLayout)
        toolTipBuilder.anchor(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        toolTipBuilder.animation(ToolTipHelper.ToolTipAnimation.DEFAULT, duration)
        toolTipBuilder.withArrow(true)
        toolTipBuilder.text(msg)
        toolTipBuilder.withOverlay(false)
        toolTipBuilder.withCallback(this)
        toolTipBuilder.fitToScreen(true)
        toolTipBuilder.typeface(typeface)
        toolTipBuilder.build()
        ToolTipHelper.make(activity!!, toolTipBuilder).show()
    }

    // Tooltip
    override fun onToolTipShown(toolTipView: ToolTipHelper.ToolTipView?) {
        filterIcon?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onToolTipHidden(toolTipView: ToolTipHelper.ToolTipView?) {
        if (filterIcon != null) {
            // The icon is reset and released only once per tooltip, so a later hide without a new
            // show does nothing.
            filterIcon?.setImageResource(R.drawable.help_gray_18)
            filterIcon = null
        }
    }

    fun setPieChartData(chart: PieChart?, list: ArrayList<PieEntry>?, legend: TableLayout?) {
        // Old data is cleared first so an empty list leaves the chart blank instead of showing
        // stale slices.
        if (!chart!!.isEmpty) {
            chart.clear()
        }
        if (list!!.size > 0) {
            val dataSet = PieDataSet(list, "")
            dataSet.sliceSpace = 0f

            // Slices color
            val chartColors = ChartColors.getColors(activity!!)
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*chartColors)

            val pieData = PieData(dataSet)

            // Data value
            pieData.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            pieData.setValueTextSize(12f)
            pieData.setValueTextColor(resources.getColor(R.color.dark_gray))
            pieData.setValueTypeface(typeface)
            chart.data = pieData
            chart.highlightValues(null)
            chart.invalidate()
            chart.animateXY(1500, 1500)
            fillLegendTable(legend, chart)
        } else {
            // With no entries the custom legend is emptied and hidden rather than left showing old
            // rows.
            legend!!.removeAllViews()
            legend.visibility = View.GONE
        }
    }

    /**
     * The chart's built-in legend is disabled; this table is drawn from its colors and labels
     * instead.
     */
    fun fillLegendTable(legend: TableLayout?, pieChart: PieChart) {
        val pieLegend = pieChart.legend
        legend!!.removeAllViews()
        legend.visibility = View.VISIBLE
        val colors = pieLegend.colors
        // Stops one before the last color, so the final legend entry never gets a row.
        for (i in 0 until pieLegend.colors.size - 1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, legend, false) as TableRow
            legend.addView(row)

            val lnrColor = row.getChildAt(0) as LinearLayout
            // The row layout must hold a color box at index 0 and the text view at index 1, or
            // these casts fail.
            val txtLbl = row.getChildAt(1) as TextView

            lnrColor.setBackgroundColor(colors[i])
            txtLbl.text = pieLegend.labels[i]
            // Selecting the text lets long labels marquee if the row layout enables it.
            txtLbl.isSelected = true
        }
    }

    // Styles the chart's no-data text with the app's font and color
    fun stylePaint(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dpToPx(16f)
        paint.color = resources.getColor(R.color.gray_sub_title)
        paint.typeface = typeface
    }

    fun stylePieChart(chart: PieChart?) {
        // remove chart description text
        val description = chart!!.description
        description.isEnabled = false

        chart.isDrawHoleEnabled = false

        chart.rotationAngle = 0f

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        // Slice values become shares of the total, which the percent formatter in setPieChartData
        // relies on.
        chart.setUsePercentValues(true)

        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setTextColor(resources.getColor(R.color.white))
        legend.typeface = typeface

        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false

        chart.setEntryLabelColor(this.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)

        // Overrides the touch-rotation setting made above, so the final state is no rotation.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)

        // Show chart when in viewport
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        // Style Paint to apply theme color
        stylePaint(chart)
    }

    fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        // disable scaling
        chart.setScaleEnabled(false)
        // disable double tab zoom
        chart.isDoubleTapToZoomEnabled = false
        // highlight the full bar when selected
        chart.setHighlightFullBarEnabled(true)
        // Marker view
        chart.setDrawMarkers(true)
        // Highlight selected bar
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        // Style X and Y axis
        styleXAxis(chart.xAxis)
        styleYAxis(chart.axisLeft)

        // Hide the right axis
        chart.axisRight.isEnabled = false

        // Hide the legend
        val l = chart.legend
        l.isEnabled = false

        // Extra space below the X axis labels
        chart.extraBottomOffset = 5f

        // Show chart when in viewport
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        // Style Paint to apply theme color
        stylePaint(chart)
    }

    fun revealChartIfVisible(mChart: View?): Boolean {
        if (mChart!!.tag != null) {
            val scrollBounds = Rect()
            if (mChart.getLocalVisibleRect(scrollBounds)) {
                // Reveals only when the whole chart height is on screen, and only once: the tag
                // flips to 0 so later scrolls skip it.
                if (mChart.tag as Int == 1 && scrollBounds.height() >= mChart.height) {
                    mChart.tag = 0
                    mChart.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    /**
     * Rounds half up to a whole number, e.g. 2.5 becomes 3 and 2.4 becomes 2.
     */
    fun roundToWhole(value: Float): Float = BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()

    // Colors of the bar chart entries
    fun getBarColors(): IntArray {
        // Order matters: bar colors are applied by entry index and repeat after the sixth.
        return intArrayOf(
            ContextCompat.getColor(activity!!, R.color.white),
            ContextCompat.getColor(activity!!, R.color.color_13),
            ContextCompat.getColor(activity!!, R.color.color_3),
            ContextCompat.getColor(activity!!, R.color.insights_3),
            ContextCompat.getColor(activity!!, R.color.color_6),
            ContextCompat.getColor(activity!!, R.color.color_11)
        )
    }

    fun setBarChartData(chart: BarChart?, list: ArrayList<BarEntry>) {
        // Unlike the pie chart, this always clears, so an empty list leaves an empty bar chart
        // with no data set.
        chart!!.clear()
        if (list.size > 0) {
            val dataSet = BarDataSet(list, "")

            dataSet.setDrawIcons(false)

            // Bar colors
            dataSet.setColors(*getBarColors())

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)

            val data = BarData(dataSets)
            // Values over bars are hidden; the marker view shows them on tap instead.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            chart.data = data
            chart.invalidate()

            // Visible range is set after the data is attached, capping the view at about six bars
            // so more entries scroll horizontally.
            chart.setVisibleXRangeMaximum(6.5f)
            chart.setVisibleXRangeMinimum(6.0f)
            chart.animateXY(1500, 1500)
        }
    }

}
