package app.insights.compare

import android.graphics.Rect
import android.graphics.Typeface
import android.view.View

import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import app.search.PositionListener
import app.tooltip.ToolTip
import app.tooltip.ToolTipView
import app.util.AppUtils

/**
 * Compares two teams' insights in one scrolling screen. Chart setup and visibility checks share
 * one convention: a tag of 1 marks a chart whose first display is still pending.
 */
class TeamComparisonFragment : Fragment(), PositionListener, ToolTipView {

    private lateinit var filterTypesOfRunsScoredKey: String
    private lateinit var filterTypesOfRunsGivenKey: String
    private var statsAdapter: StatisticsAdapter? = null
    private var arrowView: SquaredImageView? = null
    private var typefaceRegular: Typeface? = null

    var teamA: Team? = null
    var teamB: Team? = null

    private var isLoaded = false
    private var gson: Gson? = null
    private var firstStatistics: Statistics? = null
    private var bestBowlerGraphData: GraphDataBestBowler? = null
    private var secondStatsAdapter: StatisticsAdapter? = null
    private var secondStatistics: Statistics? = null
    private var averageRunsA: AverageRunsModel? = null
    private var averageRunsB: AverageRunsModel? = null
    private var extras: Extras? = null
    private var thirdStatistics: Statistics? = null

    fun loadTypesOfRunsComparison() {

        val apiCallback = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                // The response can arrive after the fragment is detached, and touching views or
                // the activity then would fail, so late results are dropped.
                if (!isAdded) {
                    return
                }
                if (error != null) {
                    Logger.debug("getTeamTypesOfRunsScoredComparison err $error")
                    // On a failed call the whole scored-runs card is hidden, so no half-filled
                    // card is left on screen.
                    cardTypesOfRunsScored!!.visibility = View.GONE
                } else {
                    setGson(Gson())
                    Logger.debug("getTeamTypesOfRunsScoredComparison ${data!!.data.toString()}")
                    // The cast throws if the payload is not a JSON object. The parse on the next
                    // line reads the same data as a string.
                    val obj = data.data as JsonObject
                    setRunTypesA(getGson()!!.fromJson(data.data.toString(), BowlingCompareTypesOfRuns::class.java))
                    lnrTypesOfRunsScored.visibility = View.VISIBLE
                    setScoredGraphA(getScoredCompare()!!.teamA!!.all)
                    setScoredGraphB(getScoredCompare()!!.teamB!!.all)

                    // The chart is built when either side has data, so a team with no scored runs
                    // still shows next to the other.
                    if (getScoredGraphA() != null || getRunsGraphModel() != null) {

                        setFilterTitle("All Batsmen")

                        chartTypesOfRunsScored.visibility = View.VISIBLE
                        showTypesOfRunsChart(chartTypesOfRunsScored, tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, getScoredGraphA(), getRunsGraphModel(), true, true, getScoredCompare()!!.graphConfig)

                        tvTypesOfRunsScored.text = getScoredCompare()!!.graphConfig!!.name
                        tvTypesOfRunsScoredXaxis.text = getScoredCompare()!!.graphConfig!!.xAxisText

                        tvTypesOfRunsScoredYAxis.text = getScoredCompare()!!.graphConfig!!.yAxisText

                        ivFilterTypesOfRunsScored!!.visibility = View.VISIBLE
                        ivShareTypesOfRunsScored!!.visibility = View.VISIBLE

                        showGraphs(tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, ivTypesOfRunsScoredLegendTeamA, ivTypesOfRunsScoredLegendTeamB, getScoredCompare()!!.graphConfig!!)
                        cardTypesOfRunsScored!!.visibility = View.VISIBLE
                    } else {
                        // The chart is cleared before the card is hidden, so stale entries from an
                        // earlier load are not kept.
                        chartTypesOfRunsScored!!.clear()

                        ivFilterTypesOfRunsScored!!.visibility = View.INVISIBLE
                        ivShareTypesOfRunsScored!!.visibility = View.INVISIBLE
                        cardTypesOfRunsScored!!.visibility = View.GONE
                    }

                    // The statement lists are filled after the if-else, so they are shown both
                    // when the chart is drawn and when it is hidden.
                    showTitleValueList(getScoredCompare()!!.statementsTeamA, rvTypesOfRunsScoredTeamAStatement, rawTypesOfRunsScoredTeamADivider, 0)
                    showTitleValueList(getScoredCompare()!!.statementsTeamB, rvTypesOfRunsScoredTeamBStatement, rawTypesOfRunsScoredTeamADivider, 0)
                }
            }
        }
        // teamA and teamB must be set before this call, and the fragment must be attached because
        // of activity!!. Otherwise a null pointer exception is thrown.
        ApiClient.makeApiCall("getTeamTypesOfRunsScoredComparison", NorviRex.apiService.getTeamTypesOfRunsScoredComparison(AppUtils.getDeviceId(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID,
                teamB!!.pk_teamID), apiCallback)
    }

    fun getExtras(): Extras? {
        return extras
    }

    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)

        // no description text
        chart.description.isEnabled = false

        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)

        chart.setDoubleTapToZoomEnabled(false)
        // A tap highlights the whole stacked bar rather than a single segment, and the marker is
        // drawn for that highlight.
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)

        // enable touch gestures
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)


        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val l: Legend = chart.legend
        l.isEnabled = false
        // Extra bottom space keeps the x-axis labels from being clipped, since the legend is off
        // and adds no bottom space of its own.
        chart.extraBottomOffset = 5f

        // Tag 1 together with INVISIBLE means the chart waits until isViewNewlyVisible first sees
        // it fully on screen.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    override fun onToolTipClosed(toolTip: ToolTip?) {
        if (arrowView != null) {
            arrowView!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    fun initialize() {

        lnrInsightData.visibility = View.GONE

        if (activity!!.intent.hasExtra("isSample")) {
            if (activity!!.intent.extras!!.getBoolean("isSample", false)) {
                // isLoaded is only ever set to true here, and only when the extra is present and
                // true. A missing or false extra leaves it false.
                isLoaded = activity!!.intent.extras!!.getBoolean("isSample", false)
            }
        }

        gson = Gson()
        // This must run before setupPieChart, which reads typefaceRegular for the legend and entry
        // labels.
        typefaceRegular = Typeface.createFromAsset(activity!!.assets,
                getString(R.string.font_sourcesans_pro_regular))
    }

    fun getPageSubtitle(): String {
        return filterTypesOfRunsGivenKey
    }

    fun setupPieChart(pieChart: PieChart?) {
        pieChart!!.description.isEnabled = false

        pieChart.setDrawHoleEnabled(false)
        pieChart.rotationAngle = 0f
        // This is turned off again further down, so the pie ends up not rotatable. Only the later
        // setting takes effect.
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true

        // Slice values are drawn as percentages of the total rather than raw counts.
        pieChart.setUsePercentValues(true)
        val l: Legend = pieChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = resources.getColor(com.paytm.pgsdk.R.color.white)
        l.typeface = typefaceRegular
        l.textSize = 14f

        l.setDrawInside(false)
        l.isEnabled = false


        // entry label styling
        pieChart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typefaceRegular)
        pieChart.setEntryLabelTextSize(12f)
        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)

        // Same first-display convention as the bar chart: tag 1 and INVISIBLE until the chart is
        // first seen in full.
        pieChart.tag = 1
        pieChart.visibility = View.INVISIBLE
        styleChart(pieChart)
    }

    fun isSample(): Boolean {
        return isLoaded
    }

    fun getPageTitle(): String {
        return filterTypesOfRunsScoredKey
    }

    // True once when a chart tagged 1 is fully visible inside the scroll view; the tag is then reset to 0
    fun isViewNewlyVisible(view: View?): Boolean {
        if (view != null) {
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)
            // The tag check comes after the visibility test. A view whose tag is not an Int would
            // throw on the cast.
            if (view.getLocalVisibleRect(scrollBounds) && view.tag != null && view.tag as Int == 1) {
                // A chart only counts when it is seen in full. For example, a 300 px chart with
                // 200 px visible returns false and keeps tag 1.
                if (scrollBounds.height() >= view.height) {
                    view.tag = 0
                    return true
                }
            }
        }

        return false
    }

    fun setAverageRunsB(averageRuns: AverageRunsModel?) {
        averageRunsB = averageRuns
    }

    fun getThirdStatistics(): Statistics? {
        return thirdStatistics
    }

    fun setAverageRunsA(averageRuns: AverageRunsModel?) {
        averageRunsA = averageRuns
    }

    fun getAdapter(): StatisticsAdapter? {
        return statsAdapter
    }
}
