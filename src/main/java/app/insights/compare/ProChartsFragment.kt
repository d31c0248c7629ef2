/*
 * Shows one personalised insight chart, chosen by the fragment's chartType argument. It requests
 * the matching insight endpoint, parses the JSON with Gson into ProPersonaliseChartsData, and
 * draws either a pie chart with a hand-built TableLayout legend or a scrollable bar chart, plus a
 * statement line. onViewCreated styles both charts and then calls initCharts. initCharts loads the
 * font, reads the type id from the activity intent, sets the footer note and starts exactly one
 * load* request. Each callback overwrites proPersonalizedChartsData, which updateStatement and
 * drawTeamRunsBar read afterwards. onStop cancels all six request tags, and the host activity must
 * be a GoProPersonalizedActivityKt because it is cast to that type.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.core.common.utils.ChartColors
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.chart.ChartMarkerView
import app.core.main.chart.GapValueFormatter
import app.logging.core.Logger
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import org.json.JSONException

/**
 * Both charts live in one layout and are reused by every insight type. Each show/draw method
 * therefore clears or replaces what an earlier call drew, and toggles the containers and the
 * legend it needs.
 */
class ProChartsFragment : Fragment() {

    // --- Fields ---
    private var isProFromTypeId: Int = 7
    /**
     * This is read from the arguments Bundle on every access, not cached. It is null when there
     * are no arguments or no "chartType" key, and then initCharts starts no request.
     */
    val chartType: GoProPersonalizedActivityKt.InsightType?
        get() = arguments?.getSerializable("chartType") as GoProPersonalizedActivityKt.InsightType?
    var proPersonalizedChartsData: ProPersonaliseChartsData? = null
    /**
     * Loaded in initCharts, which onViewCreated calls only after stylePieChart and styleBarChart
     * have run. During that styling pass this field is still null. The dataset value typefaces set
     * later in the show methods get the loaded font.
     */
    private var typeface: Typeface? = null

    /**
     * The inflated layout holds the pie chart, its legend table, the bar chart, the statement text
     * and the footer note. The methods below find all of these by id through requireView().
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.raw_go_pro_personalised_charts, container, false)

    /**
     * The order matters. The charts are styled first, so the data set by the asynchronous
     * responses renders with that styling. initCharts and setNoteClickListener both need
     * requireView(), which is only valid from this callback onward.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stylePieChart(view.findViewById(R.id.pieChart))
        styleBarChart(view.findViewById(R.id.barChart))
        initCharts()
        setNoteClickListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The tags passed to ApiClient.cancel are the same strings the load* methods pass to
     * ApiClient.request. All six are cancelled whichever one was started, so no callback runs for
     * a fragment that is no longer visible.
     */
    override fun onStop() {
        // cancel API calls
        ApiClient.cancel("getBatsmanOutTypeInsights")
        ApiClient.cancel("getBatsmanOutBetweenRunsInsights")
        ApiClient.cancel("getBowlerTypesOfWicketInsights")
        ApiClient.cancel("getBowlerExtrasInsights")
        ApiClient.cancel("getTournamentWinRatioInsights")
        ApiClient.cancel("getTeamAvgRunsInsights")

        super.onStop()
    }

    /**
     * Scales by the screen density from the resources' DisplayMetrics. For example, 16dp at
     * density 2.0 gives 32px.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * API call for get players Out between Insights
     */
    fun loadOutBetweenInsights() {
        // The request is registered under a tag so onStop can cancel it. isProFromTypeId, set in
        // initCharts, is sent along with both access tokens.
        ApiClient.request("getBatsmanOutBetweenRunsInsights", NorviRex.apiService.getBatsmenOutBetweenRunsInsights(
                AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,
                isProFromTypeId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached. Returning here keeps
                    // requireView() and resources from being touched without a host.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("getBatsmanOutBetweenRunsInsights err $error")
                        return
                    }

                    // When error is null the response is assumed present; the !! throws if it is
                    // not.
                    val jsonObject = response!!.getJsonObject()
                    Logger.log("getBatsmanOutBetweenRunsInsights $jsonObject")
                    try {
                        val gson = Gson()
                        // This replaces the shared field. updateStatement, called just below,
                        // reads its statements list.
                        proPersonalizedChartsData = gson.fromJson(
                            jsonObject.toString(), ProPersonaliseChartsData::class.java
                        )

                        // With no rows, the previous pie and legend are removed and the legend is
                        // hidden. The statement is still refreshed so it matches the new response.
                        if (proPersonalizedChartsData!!.outBetweenGraphData != null && !proPersonalizedChartsData!!.outBetweenGraphData!!.isEmpty()) {
                            showOutBetweenPie(proPersonalizedChartsData!!.outBetweenGraphData)
                            updateStatement()
                        } else {
                            requireView().findViewById<PieChart>(R.id.pieChart).clear()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE
                            updateStatement()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * API call for get players Out Types Insights
     */
    fun loadOutTypeInsights() {
        ApiClient.request("getBatsmanOutTypeInsights", NorviRex.apiService.getBatsmenOutTypeInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    isProFromTypeId
                ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("getBatsmanOutTypeInsights err $error")
                        return
                    }
                    val jsonObject = response!!.getJsonObject()
                    Logger.log("getBatsmanOutTypeInsights JSON $jsonObject")
                    try {
                        val gson = Gson()

                        proPersonalizedChartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )

                        // The same flow as the out-between request, but it draws grouped dismissal
                        // types from outTypeGraphData.
                        if (proPersonalizedChartsData!!.outTypeGraphData != null && !proPersonalizedChartsData!!.outTypeGraphData!!.isEmpty()) {
                            showOutTypePie(proPersonalizedChartsData!!.outTypeGraphData)
                            updateStatement()
                        } else {
                            requireView().findViewById<PieChart>(R.id.pieChart).clear()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE
                            updateStatement()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * API call for get player bowler Extras Insights insights
     */
    fun loadBowlerExtrasInsights() {
        ApiClient.request("getBowlerExtrasInsights", NorviRex.apiService.getBowlerExtrasInsights(
                AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,
                isProFromTypeId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("getBowlerExtrasInsights err $error")
                        return
                    }
                    val jsonObject = response!!.getJsonObject()
                    Logger.log("getBowlerExtrasInsights JSON $jsonObject")
                    try {
                        val gson = Gson()

                        proPersonalizedChartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )
                        // Extras are judged present by a non-null all model, not by emptiness. If
                        // both wide and noball are zero, showExtrasPie passes an empty list, and
                        // populatePieChart hides the legend.
                        if (proPersonalizedChartsData!!.extrasGraphData != null && proPersonalizedChartsData!!.extrasGraphData!!.all != null) {
                            proPersonalizedChartsData!!.extrasGraphData?.let { showExtrasPie(it) }
                            updateStatement()
                        } else {
                            requireView().findViewById<PieChart>(R.id.pieChart).clear()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE
                            updateStatement()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * API call for get Wickets Type Insights insights
     */
    fun loadBowlerWicketTypesInsights() {
        ApiClient.request("getBowlerTypesOfWicketInsights",
            NorviRex.apiService.getBowlerTypesOfWicketsInsights(
                AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,
                isProFromTypeId
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("getBowlerTypesOfWicketInsights err $error")
                        return
                    }
                    val jsonObject = response!!.getJsonObject()
                    Logger.log("getBowlerTypesOfWicketInsights JSON $jsonObject")
                    try {
                        val gson = Gson()

                        proPersonalizedChartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )
                        // Wicket types come from the all list inside playerTypeOfWicketGraphData.
                        // The else branch covers a null container or an empty list.
                        if (proPersonalizedChartsData!!.playerTypeOfWicketGraphData != null && !proPersonalizedChartsData!!.playerTypeOfWicketGraphData!!.all.isEmpty()) {
                            showWicketTypePie(proPersonalizedChartsData!!.playerTypeOfWicketGraphData!!.all)
                            updateStatement()
                        } else {
                            requireView().findViewById<PieChart>(R.id.pieChart).clear()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE
                            updateStatement()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * API call for get Team Avg Runs Insights
     */
    fun loadTeamAvgRunsInsights() {
        ApiClient.request("getTeamAvgRunsInsights", NorviRex.apiService.getTeamAvgRunsInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    isProFromTypeId
                ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("getTeamAvgRunsInsights err $error")
                        return
                    }
                    val jsonObject = response!!.getJsonObject()
                    Logger.log("getTeamAvgRunsInsights JSON $jsonObject")
                    try {
                        val gson = Gson()
                        proPersonalizedChartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )

                        // This insight uses the bar chart only, so the pie container is hidden.
                        // The statement is not set through updateStatement here, because
                        // drawTeamRunsBar fills its placeholders itself.
                        requireView().findViewById<LinearLayout>(R.id.lnrPieChart).visibility = View.GONE

                        if (proPersonalizedChartsData!!.teamRunsGivenGraph != null && !proPersonalizedChartsData!!.teamRunsGivenGraph!!.isEmpty()) {
                            drawTeamRunsBar(
                                requireView().findViewById<BarChart>(R.id.barChart), proPersonalizedChartsData?.teamRunsGivenGraph,
                                requireView().findViewById<SquaredImageView>(R.id.ivArrowRunsGiven)
                            )
                        } else {
                            // No bucketed data, so the bar chart is cleared. The statement text
                            // and the scroll arrow keep their previous state.
                            requireView().findViewById<BarChart>(R.id.barChart).clear()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * API call for get Tournament Win Ratio Insights
     */
    fun loadWinRatioInsights() {
        ApiClient.request("getTournamentWinRatioInsights", NorviRex.apiService.getTournamentWinRatioInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    isProFromTypeId
                ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.log("getTournamentWinRatioInsights err $error")
                        return
                    }
                    val jsonObject = response!!.getJsonObject()
                    Logger.log("getTournamentWinRatioInsights JSON $jsonObject")
                    try {
                        val gson = Gson()

                        proPersonalizedChartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )

                        // The win-ratio view is a pie, so its container is made visible here. This
                        // undoes the hiding done by the team-runs insight if the same view was
                        // used for it earlier.
                        requireView().findViewById<LinearLayout>(R.id.lnrPieChart).visibility = View.VISIBLE
                        if (proPersonalizedChartsData!!.winRatioInsights != null) {
                            showWinRatioPie(proPersonalizedChartsData!!.winRatioInsights)
                        } else {
                            requireView().findViewById<BarChart>(R.id.barChart).clear()
                        }
                        // Called on both branches, so the statement reflects this response even
                        // when there is no win-ratio data.
                        updateStatement()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Get list of colors for bar chart
     */
    fun getChartColors(): IntArray {
        // Six colours in a fixed order. MPAndroidChart picks a bar's colour by entry index modulo
        // the list size, so the seventh bar reuses the first colour.
        val chartColors = IntArray(6)
        chartColors[0] = ContextCompat.getColor(activity!!, R.color.white)
        chartColors[1] = ContextCompat.getColor(activity!!, R.color.color_13)
        chartColors[2] = ContextCompat.getColor(activity!!, R.color.color_3)
        chartColors[3] = ContextCompat.getColor(activity!!, R.color.insights_3)
        chartColors[4] = ContextCompat.getColor(activity!!, R.color.color_6)
        chartColors[5] = ContextCompat.getColor(activity!!, R.color.color_11)

        return chartColors
    }

    /**
     * Style bar chart
     *
     * @param chart Bar chart
     */
    fun styleBarChart(chart: BarChart) {
        // Grid background, borders, description and legend are all switched off. Zoom and scale
        // are disabled, while tap highlighting and markers are enabled, so a tap on a bar shows
        // the marker assigned in drawTeamRunsBar.
        chart.setDrawGridBackground(false)

        // no description text
        val d = chart.getDescription()
        d.setEnabled(false)
        chart.setDrawBorders(false)
        // disable zooming and scaling
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)

        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)
        //Style x axis
        var xAxis: XAxis = chart.xAxis
        styleXAxis(xAxis)

        // Style y axis
        var leftAxis: YAxis = chart.axisLeft
        styleYAxis(leftAxis)

        // disable right axis
        var rightAxis: YAxis = chart.axisRight
        // Only the left axis carries values; the right axis is disabled so values are not labelled
        // on both sides.
        rightAxis.isEnabled = false

        var l: Legend = chart.legend
        l.isEnabled = false

        // offset
        chart.setExtraBottomOffset(5f)
        chart.tag = 1
        styleChartText(chart)
    }

    /**
     * Style Pie chart
     *
     * @param chartPie - pie chart to style
     */
    fun stylePieChart(chartPie: PieChart) {
        // Percent values are enabled, so slice labels show each slice's share of the total rather
        // than the raw count. The built-in legend is configured but disabled, because buildLegend
        // draws its own rows from the legend's computed colours and labels.
        val description = chartPie.description
        description.isEnabled = false
        chartPie.isDrawHoleEnabled = false
        chartPie.rotationAngle = 0f
        chartPie.isHighlightPerTapEnabled = true
        chartPie.setUsePercentValues(true)

        val legend = chartPie.getLegend()
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setTextColor(context!!.resources.getColor(R.color.white))
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false

        chartPie.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chartPie.setEntryLabelTypeface(typeface)
        chartPie.setEntryLabelTextSize(12f)
        chartPie.isRotationEnabled = false
        // Entry labels are not drawn inside slices; slice names appear only in the table legend
        // and in the markers.
        chartPie.setDrawEntryLabels(false)
        chartPie.setTag(1)
        styleChartText(chartPie)
    }

    /**
     * Round to 0 decimal places
     */
    fun roundFloat(a: Float): Float {
        // Goes through BigDecimal of the float's double value with HALF_UP at scale 0. For
        // example, 12.5 becomes 13.0, 12.49 becomes 12.0 and 0.5 becomes 1.0.
        return BigDecimal(a.toDouble()).setScale(0, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Populate bar chart
     *
     * @param chart Bar Chart.
     */
    private fun populateBarChart(chart: BarChart, values: ArrayList<BarEntry>) {
        // The chart is cleared first, so an empty list leaves a blank chart showing its no-data
        // text instead of stale bars.
        chart.clear()
        if (values.size > 0) {
            val set1: BarDataSet

            set1 = BarDataSet(values, "")
            set1.setDrawIcons(false)
            // The spread operator passes the six colours as varargs, and the bars cycle through
            // them by index.
            set1.setColors(*getChartColors())

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data: BarData = BarData(dataSets)
            // Bar values are not drawn on the bars; the numbers are shown only through the marker
            // text stored in each BarEntry.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            chart.setData(data)
            chart.invalidate()
            // The visible range is set after setData, because it depends on the data's x extent.
            // About six bars fit at once and the rest are reached by scrolling. This matches the
            // six-bar threshold drawTeamRunsBar uses for the arrow.
            chart.setVisibleXRangeMaximum(6.5f)
            chart.setVisibleXRangeMinimum(6f)
            chart.animateXY(1500, 1500)
        }
    }

    /**
     * Init charts
     */
    private fun initCharts() {
        // The font's asset path comes from a string resource. It is loaded here, after the charts
        // were styled, and used by the data drawn later.
        typeface = Typeface.createFromAsset(
            activity!!.getAssets(),
            getString(R.string.font_sourcesans_pro_regular)
        )

        // The default of 7 is replaced only when the intent carries the extra. The value then
        // comes from getInt with a fallback of -1.
        if (activity!!.intent.hasExtra("isProFromTypeId")) {
            val bundle = activity!!.intent.extras
            isProFromTypeId =
                bundle!!.getInt("isProFromTypeId", -1)
        }

        // The footer text comes from the host activity's model and may be null. styleHighlight is
        // given the "become pro" string and the win_team colour to mark within it.
        val textToHighlight: String? =
            (activity as GoProPersonalizedActivityKt).personalizedModel?.proPersonalizedCardData?.chartFooterText
        requireView().findViewById<TextView>(R.id.tvNote).text = AppUtils.styleHighlight(
            activity, textToHighlight,
            getString(R.string.become_pro),
            ContextCompat.getColor(activity!!, R.color.win_team), 1.0f
        )

        // Exactly one request is started per fragment, matching the argument set by newInstance. A
        // null or unlisted type falls to else, which starts nothing.
        when (chartType) {
            GoProPersonalizedActivityKt.InsightType.BATSMAN_OUT_TYPE_CHART -> loadOutTypeInsights()
            GoProPersonalizedActivityKt.InsightType.BATSMAN_OUT_BETWEEN_CHART -> loadOutBetweenInsights()
            GoProPersonalizedActivityKt.InsightType.BOWLER_TYPES_OF_WICKET -> loadBowlerWicketTypesInsights()
            GoProPersonalizedActivityKt.InsightType.BOWLER_EXTRAS -> loadBowlerExtrasInsights()
            GoProPersonalizedActivityKt.InsightType.TEAM_AVG_RUNS -> loadTeamAvgRunsInsights()
            GoProPersonalizedActivityKt.InsightType.TOURNAMENT_WIN_RATIO -> loadWinRatioInsights()
            else -> {

            }
        }

        // The swipe-hint animation is loaded from a remote JSON file. Any exception is swallowed,
        // so a failed load only leaves the animation empty.
        try {
            val animationView = requireView().findViewById<LottieAnimationView>(R.id.animationView)
            animationView.setAnimationFromUrl("https://media.example/android_resources/swipe_hand_right_to_left.json")
        } catch (_: Exception) {

        }
    }

    /**
     * Build legend
     *
     * @param pieChart Pie Chart.
     */
    fun buildLegend(layout: TableLayout, pieChart: PieChart) {
        // Must run after the chart's data is set, because setting data recomputes the Legend's
        // colours and labels that are read here.
        val legend: Legend = pieChart.legend
        layout.removeAllViews()
        layout.visibility = View.VISIBLE

        val colors: IntArray = legend.colors
        // The loop bound is the colour count minus one, so rows are inflated for every legend
        // entry except the last.
        val entries: Int = legend.colors.size - 1
        var i = 0
        while (i < entries) {
            val inflater = layoutInflater
            // The row is inflated with attachToRoot false and then added explicitly. Child 0 is
            // the colour swatch and child 1 is the label, so the row layout must keep that order.
            val composite = inflater.inflate(
                R.layout.table_row_legend,
                layout,
                false
            ) as TableRow
            layout.addView(composite)
            val shape = composite.getChildAt(0) as LinearLayout
            val label = composite.getChildAt(1) as TextView
            shape.setBackgroundColor(colors[i])
            label.text = legend.labels[i]
            label.isSelected = true
            i++
        }
    }

    /**
     * Show Extras Pie chart
     *
     * @param extrasGraphData extras graph data.
     */
    private fun showExtrasPie(extrasGraphData: ExtrasGraphData) {
        // A slice is added only for a positive count, and the !! throws if wide or noball is null.
        // The third PieEntry argument is the entry's data object, here a "Wides : n" style string.
        val valuesPie = ArrayList<PieEntry>()
        var graphedWicket: ExtraGraphModel = extrasGraphData.all

        if (graphedWicket.wide!! > 0) {
            valuesPie.add(
                PieEntry(
                    graphedWicket.wide!!.toFloat(),
                    "Wide ",
                    "Wides : " + graphedWicket.wide!!
                )
            )
        }

        if (graphedWicket.noball!! > 0) {
            valuesPie.add(
                PieEntry(
                    graphedWicket.noball!!.toFloat(),
                    "No Ball ",
                    "No Balls : " + graphedWicket.noball!!
                )
            )
        }

        // The marker is attached after the data is set; populatePieChart handles the legend and
        // the empty case.
        populatePieChart(
            requireView().findViewById<PieChart>(R.id.pieChart),
            valuesPie,
            requireView().findViewById<TableLayout>(R.id.pieChartLegend)
        )
        val chart = requireView().findViewById<PieChart>(R.id.pieChart)
        chart.setDrawMarkers(true)
        val mv: MarkerView = ChartMarkerView(context)
        mv.setChartView(chart)
        chart.setMarker(mv)

    }


    /**
     * style chart text
     *
     * @param chart Chart
     */
    fun styleChartText(chart: Chart<*>) {
        // PAINT_INFO is the paint the chart uses for its no-data message. Its size is given in
        // pixels, so 16dp is converted first.
        val labelPaint = chart.getPaint(Chart.PAINT_INFO)
        labelPaint.setTextSize(dpToPx(16f))
        labelPaint.setColor(context!!.resources.getColor(R.color.gray_sub_title))
        labelPaint.typeface = typeface
    }

    /**
     * Show out between runs pie chart.
     *
     * @param graphData out between graph data.
     */
    private fun showOutBetweenPie(graphData: List<OutBetweenGraph>?) {
        // Groups out counts by runs scored into pie slices. The method assumes graphData is sorted
        // by runs in ascending order and is not empty: the last row's runs chooses the bucket
        // width.
        var mv: MarkerView = ChartMarkerView(context)
        val chart = requireView().findViewById<PieChart>(R.id.pieChart)
        mv.setChartView(chart)
        chart.setMarker(mv)
        val valuesPie = ArrayList<PieEntry>()


        // innings stays 0, so in both loops the first branch is taken and every row counts
        // regardless of its inning.
        val innings = 0
        var range = 5

        // The width steps up with the highest score: 5 by default, 10 above 50, 15 above 100, 20
        // above 150. For example, a last score of 120 passes the first two checks and gives 15.
        if (graphData!![graphData!!.size - 1].runs!! > 50) {
            range = 10
        }
        if (graphData!![graphData!!.size - 1].runs!! > 100) {
            range = 15
        }
        if (graphData!![graphData!!.size - 1].runs!! > 150) {
            range = 20
        }

        val graphDataList: ArrayList<OutBetweenGraph> = ArrayList<OutBetweenGraph>()
        var outBetweenGraph = OutBetweenGraph()
        outBetweenGraph.outCount = 0
        outBetweenGraph.gap = "Ducks"
        var start = 0
        var end = 0
        var i = 0
        // Leading rows with zero runs are summed into a "Ducks" slice. The loop stops at the first
        // non-zero row, and the slice is added only if its total is positive.
        while (i < graphData!!.size){
            if (graphData!![i].runs != 0) {
                break
            } else {
                if (innings == 0) {
                    outBetweenGraph.outCount =
                        outBetweenGraph.outCount!! + graphData!![i].outCount!!
                } else if (graphData!![i].inning == innings || innings == 0) {
                    outBetweenGraph.outCount =
                        outBetweenGraph.outCount!! + graphData!![i].outCount!!
                }
            }
            i++
        }

        if (outBetweenGraph.outCount!! > 0) {
            graphDataList.add(outBetweenGraph)
        }
        outBetweenGraph = OutBetweenGraph()
        outBetweenGraph.outCount = 0
        // Numbered buckets start at 1..range. Zero-run rows fall outside them, so the second loop
        // does not count ducks twice.
        start = 1
        end = range

        i = 0
        while (i < graphData!!.size){
            // While a row lies past the current window, a non-empty bucket is labelled "start-end
            // Runs" and flushed, then the window slides by range. Empty windows are skipped
            // without a slice. Example with range 5 and rows at runs 3, 4 and 12: 3 and 4 fill
            // 1-5, then 12 flushes 1-5, passes over 6-10 and lands in 11-15.
            while (graphData!![i].runs!! > end) {
                if (outBetweenGraph.outCount!! > 0) {
                    outBetweenGraph.gap = start.toString() + "-" + end + " Runs"
                    graphDataList.add(outBetweenGraph)
                    outBetweenGraph = OutBetweenGraph()
                    outBetweenGraph.outCount = 0
                }
                start = end + 1
                end += range
            }
            if (graphData!![i].runs!! in start..end) {
                if (innings == 0) {
                    outBetweenGraph.outCount =
                        outBetweenGraph.outCount!! + graphData!![i].outCount!!
                } else if (graphData!![i].inning == innings || innings == 0) {
                    outBetweenGraph.outCount =
                        outBetweenGraph.outCount!! + graphData!![i].outCount!!
                }
            }
            i++
        }

        // The last open bucket is flushed here, because the loop only flushes when a later row
        // moves past it.
        if (outBetweenGraph.outCount!! > 0) {
            outBetweenGraph.gap = start.toString() + "-" + end + " Runs"
            graphDataList.add(outBetweenGraph)
            OutBetweenGraph().outCount = 0
        }


        var k = 0
        while (k < graphDataList.size){
            // Each slice value is the out count and its label is the bucket name. The entry's data
            // holds the marker text, for example "3 times in 6-10 Runs".
            valuesPie.add(
                PieEntry(
                    graphDataList[k].outCount!!.toFloat(),
                    graphDataList[k].gap,
                    graphDataList[k].outCount.toString() + " times in " + graphDataList[k].gap
                )
            )
            k++
        }

        // Uses the same dataset styling as populatePieChart, inlined with a 2000 ms animation.
        // PercentFormatter shows whole-number percentages because percent values are enabled on
        // the chart.
        if (valuesPie.size > 0) {
            val dataSetPie = PieDataSet(valuesPie, "")
            dataSetPie.sliceSpace = 0f
            dataSetPie.setDrawIcons(false)
            dataSetPie.iconsOffset = MPPointF(0F, 40F)
            dataSetPie.selectionShift = 2f
            dataSetPie.setColors(*ChartColors.getColors(activity))

            val dataPie = PieData(dataSetPie)

            dataPie.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            dataPie.setValueTextSize(12f)
            dataPie.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            dataPie.setValueTypeface(typeface)

            chart.data = dataPie
            chart.highlightValues(null)
            chart.invalidate()
            // Built after chart.data is assigned, so the Legend already holds this dataset's
            // colours and labels.
            buildLegend(requireView().findViewById<TableLayout>(R.id.pieChartLegend), chart)
            chart.animateXY(2000, 2000)
        } else {
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
            chart.clear()
        }
    }

    /**
     * Show out type pie chart
     */
    private fun showOutTypePie(graphData: List<OutTypeGraph>?) {
        // Merges runs of consecutive rows that share a dismissId and sums their totalCount. Only
        // adjacent rows merge, so the input must already be grouped by dismissId. The caller
        // guarantees the list is non-empty, which the seeding from row 0 needs.
        val mv: MarkerView = ChartMarkerView(activity)
        mv.setChartView(requireView().findViewById<PieChart>(R.id.pieChart))
        val chart = requireView().findViewById<PieChart>(R.id.pieChart)
        chart.setMarker(mv)
        val outTypeGraphList = ArrayList<OutTypeGraph>()
        val valuesPie = ArrayList<PieEntry>()
        val innings = 0
        var outTypeGraph = OutTypeGraph(
            graphData!![0].inning, graphData!![0].dismissId, graphData!![0].dismissType!!,
            0,
            graphData!![0].bowlingTypeId!!, graphData!![0].bowlingTypeName!!
        )

        for (i in graphData!!.indices) {
            // When the id changes, the finished group is kept only if its count is positive. A new
            // group is then seeded from this row with count 0. Example: ids [1, 1, 2] with counts
            // [3, 2, 4] give groups of 5 and 4.
            if (graphData!![i].dismissId != outTypeGraph.dismissId) {
                if (outTypeGraph.totalCount > 0) {
                    outTypeGraphList.add(outTypeGraph)
                }
                outTypeGraph = OutTypeGraph(
                    graphData!![i].inning, graphData!![i].dismissId, graphData!![i].dismissType!!, 0,
                    graphData!![i].bowlingTypeId!!, graphData!![i].bowlingTypeName!!
                )
            }
            // After the reset above, this comparison holds for every row, and innings is 0. Each
            // row's count is therefore added to the current group.
            if (graphData!![i].dismissId == outTypeGraph.dismissId) {
                if (innings == 0) {
                    outTypeGraph.totalCount += graphData!![i].totalCount
                } else if (graphData!![i].inning == innings || innings == 0) {
                    outTypeGraph.totalCount += graphData!![i].totalCount
                }
            }
        }

        // The last group is added here, because the loop only stores a group when a different id
        // follows it.
        if (outTypeGraph.totalCount > 0) {
            outTypeGraphList.add(outTypeGraph)
            outTypeGraph = OutTypeGraph()
            outTypeGraph.totalCount = 0
        }

        var i = 0
        while (i < outTypeGraphList.size) {
            // totalCount is non-null, so this let chain produces one PieEntry per group. Its data
            // is the text "n times <dismissType>".
            outTypeGraphList[i].totalCount?.let { outTypeGraphList[i].totalCount.toFloat() }
                ?.let {
                    PieEntry(
                        it,
                        outTypeGraphList[i].dismissType,
                        """${outTypeGraphList[i].totalCount} times ${outTypeGraphList[i].dismissType}"""
                    )
                }?.let {
                    valuesPie.add(
                        it
                    )
                }
            i++
        }

        if (valuesPie.size > 0) {
            val dataSetPie = PieDataSet(valuesPie, "")
            dataSetPie.sliceSpace = 0f
            dataSetPie.setDrawIcons(false)
            dataSetPie.iconsOffset = MPPointF(0F, 40F)
            dataSetPie.selectionShift = 2f
            dataSetPie.setColors(*ChartColors.getColors(activity))

            val dataPie = PieData(dataSetPie)

            dataPie.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            dataPie.setValueTextSize(12f)
            dataPie.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            dataPie.setValueTypeface(typeface)

            chart.data = dataPie
            chart.highlightValues(null)
            chart.invalidate()
            buildLegend(requireView().findViewById<TableLayout>(R.id.pieChartLegend), chart)
            chart.animateXY(2000, 2000)
        } else {
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
            chart.clear()
        }
    }

    /**
     * Populate Pie chart
     *
     * @param chart Pie Chart.
     */
    fun populatePieChart(chart: PieChart, values: ArrayList<PieEntry>, layout: TableLayout) {
        // The previous data is removed first so an empty list does not leave old slices behind.
        if (!chart.isEmpty) {
            chart.clear()
        }


        // When there are values, the legend is built after chart.data is set so it reads the new
        // colours. When there are none, the legend rows are removed and the table is hidden.
        if (values!!.size > 0) {
            val dataSetPie = PieDataSet(values, "")
            dataSetPie.sliceSpace = 0f
            dataSetPie.setDrawIcons(false)
            dataSetPie.iconsOffset = MPPointF(0F, 40F)
            dataSetPie.selectionShift = 2f
            // ChartColors supplies the palette used by all pie slices in this fragment. The slices
            // cycle through it by index.
            dataSetPie.setColors(*ChartColors.getColors(activity))

            val dataPie = PieData(dataSetPie)

            dataPie.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            dataPie.setValueTextSize(12f)
            dataPie.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            dataPie.setValueTypeface(typeface)

            chart.data = dataPie
            chart.highlightValues(null)
            chart.invalidate()
            chart.animateXY(1500, 1500)
            buildLegend(layout, chart)
        } else {
            layout.removeAllViews()
            layout.visibility = View.GONE
        }
    }

    /**
     * Show Team Avg Runs Bar chart
     *
     * @param chart Bar Chart.
     */
    private fun drawTeamRunsBar(chart: BarChart?, graphedData: List<TeamRunsGivenGraph>?, image: SquaredImageView?) {
        // Groups the team's per-over runs into over ranges and shows one bar per range. Like the
        // runs grouping in showOutBetweenPie, it assumes the rows are sorted by over, and takes
        // the range width from the last row.
        requireView().findViewById<LinearLayout>(R.id.lnrBarChart).visibility = View.VISIBLE
        val mv: MarkerView = ChartMarkerView(activity!!)
        mv.setChartView(chart) // For bounds control
        chart!!.setMarker(mv)

        val yvalsBar = ArrayList<BarEntry>()
        var range = 5
        // The first window is 0..range, so a range of 5 gives windows 0-5, 6-10, 11-15 and so on,
        // with both ends inclusive.
        var start = 0

        if (graphedData!![graphedData!!.size - 1].over!! > 50) {
            range = 10
        }
        if (graphedData!![graphedData!!.size - 1].over!! > 100) {
            range = 15
        }
        if (graphedData!![graphedData!!.size - 1].over!! > 150) {
            range = 20
        }

        val inningOverses: ArrayList<TeamRunsGivenGraph> = ArrayList<TeamRunsGivenGraph>()
        var runsGiven = TeamRunsGivenGraph()
        runsGiven.runs = 0f
        runsGiven.avgWickets = 0f


        var end = range

        for (i in graphedData.indices){
            // A row past the window flushes the current bucket if its run total is positive,
            // recording its label and end over. The do-while then slides the window until it
            // contains this row. For example, with windows of 5, an over of 17 after 0-5 jumps
            // straight to 16-20.
            if (graphedData!![i].over!! > end) {
                if (runsGiven.runs!! > 0) {
                    runsGiven.gap = "$start-$end Ov."
                    runsGiven.maximum = end.toString() + ""
                    inningOverses.add(runsGiven)
                    runsGiven = TeamRunsGivenGraph()
                    runsGiven.runs = 0f
                    runsGiven.avgWickets = 0f
                }
                do {
                    start = end + 1
                    end += range
                } while (graphedData[i].over!! > end)
            }
            // Both runs and avgWickets are summed across the rows in the window, and those sums
            // are what the bars and markers show.
            if (graphedData[i].over!! >= start && graphedData[i].over!! <= end) {
                val runs = runsGiven.runs
                runsGiven.runs = runs!!.plus(graphedData.get(i).runs!!)
                val avgWKts = runsGiven.avgWickets
                runsGiven.avgWickets = avgWKts!!.plus(graphedData.get(i).avgWickets!!)
            }
        }

        // The final window is flushed after the loop, under the same positive-runs rule.
        if (runsGiven.runs!! > 0) {
            runsGiven.gap = "$start-$end Ov."
            runsGiven.maximum = end.toString() + ""
            inningOverses.add(runsGiven)
            runsGiven = TeamRunsGivenGraph()
            runsGiven.runs = 0f
            runsGiven.avgWickets = 0f
        }

        for (j in inningOverses.indices){
            if (j == 0) {
                // Only the first bucket fills the statement. Its rounded runs replace {{avgRuns}}
                // and the window width replaces {{overs}}. For example, 33.6 runs with range 5
                // give "34" and "5".
                val statementArray =
                    proPersonalizedChartsData?.statements
                if (statementArray != null && statementArray.size > 0) {
                    val statement = statementArray[0].text.toString()
                    val textToShow = statement.replace("{{avgRuns}}", roundFloat(inningOverses.get(j).runs!!).toInt().toString())
                        .replace("{{overs}}", range.toString())
                    val statementTv = requireView().findViewById<TextView>(R.id.tvStatement)
                    statementTv.text = Html.fromHtml(textToShow)
                    statementTv.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.GONE
                }
            }
            // The x value is the bucket index, which GapValueFormatter receives alongside the same
            // list. The y value is the rounded run total, and the data holds a three-line marker
            // text.
            yvalsBar.add(
                BarEntry(
                    j.toFloat(),
                    roundFloat(inningOverses.get(j).runs!!),
                    inningOverses.get(j).gap.toString() + "\n" + "Avg. Runs : " + roundFloat(inningOverses.get(j).runs!!).toInt()
                        .toString() + "\n" + "Avg. Wickets : " + roundFloat(inningOverses.get(j).avgWickets!!).toInt().toString()
                )
            )
        }

        var xAxis = chart.xAxis
        xAxis.valueFormatter = GapValueFormatter(inningOverses)
        populateBarChart(chart, yvalsBar)
        // Six matches the visible x range set in populateBarChart. The arrow is hidden when every
        // bar already fits and shown when more bars are off screen.
        if (yvalsBar.size <= 6) {
            // When data to be shown is less than 6, set visibility of moving arrow to GONE
            image!!.visibility = View.GONE
        } else {
            // else show moving arrow
            image!!.visibility = View.VISIBLE
        }

    }

    /**
     * Update statement text
     */
    private fun updateStatement() {
        // Shows the first statement of the last parsed response, rendered as HTML. When there are
        // no statements the text view is hidden, so a stale statement from an earlier response
        // does not remain.
        val statementArray =
            proPersonalizedChartsData?.statements
        if (statementArray != null && statementArray.size > 0) {
            val statement = statementArray[0].text
            val statementTv = requireView().findViewById<TextView>(R.id.tvStatement)
            statementTv.text = Html.fromHtml(statement)
            statementTv.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.GONE
        }
    }

    /**
     * Show Wicket Type pie chart
     */
    private fun showWicketTypePie(graphedData: List<OutTypeGraph>?) {
        // A slice is added for each wicket type with a positive total. The entry data is "type :
        // n", and populatePieChart handles the legend and the empty case.
        var mv: MarkerView = ChartMarkerView(context)
        val chart = requireView().findViewById<PieChart>(R.id.pieChart)
        mv.setChartView(chart)
        chart.setMarker(mv)
        val valuesPie = ArrayList<PieEntry>()

        if (graphedData != null && !graphedData.isEmpty()) {
            for (i in graphedData.indices){
                if (graphedData!![i].totalWickets.toFloat() > 0) {
                    valuesPie.add(
                        PieEntry(
                            graphedData[i].totalWickets.toFloat(),
                            graphedData[i].dismisstypeType,
                            graphedData[i].dismisstypeType + " : " + graphedData[i].totalWickets
                        )
                    )
                }
            }

            populatePieChart(
                chart,
                valuesPie,
                requireView().findViewById<TableLayout>(R.id.pieChartLegend)
            )
        } else {
            if (!valuesPie.isEmpty()) {
                valuesPie.clear()
            }
        }
    }

    /**
     * Show Tournament Win Ratio Pie chart
     *
     * @param winRatioData
     */
    private fun showWinRatioPie(winRatioData: MatchInfo?) {
        // Builds at most two slices, for wins batting first and wins bowling first. A null or
        // non-positive count adds no slice.
        var mv: MarkerView = ChartMarkerView(context)
        val chart = requireView().findViewById<PieChart>(R.id.pieChart)
        mv.setChartView(chart) // For bounds control
        chart.setMarker(mv)
        val valuesPie = ArrayList<PieEntry>()

        winRatioData!!.wonCountBatFirst?.let {
            if (it > 0) {
                valuesPie.add(
                    PieEntry(
                        it.toFloat(), "Matches won batting 1st",
                        "Matches won batting 1st : " + it
                    )
                )
            }
        }

        winRatioData.wonCountBowlFirst?.let {
            if (it > 0) {
                valuesPie.add(
                    PieEntry(
                        it.toFloat(), "Matches won bowling 1st",
                        "Matches won bowling 1st : " + it
                    )
                )
            }
        }

        if (valuesPie.size > 0) {
            val dataSetPie = PieDataSet(valuesPie, "")
            dataSetPie.sliceSpace = 0f
            dataSetPie.setDrawIcons(false)
            dataSetPie.iconsOffset = MPPointF(0F, 40F)
            dataSetPie.selectionShift = 2f
            dataSetPie.setColors(*ChartColors.getColors(activity))

            val dataPie = PieData(dataSetPie)

            // Percent values are enabled on this pie, so the formatter receives each slice's
            // share. DefaultValueFormatter(0) prints it with no decimals and no percent sign. For
            // example, 3 and 1 wins print as 75 and 25.
            dataPie.setValueFormatter(DefaultValueFormatter(0))
            dataPie.setValueTextSize(12f)
            dataPie.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            dataPie.setValueTypeface(typeface)

            chart.data = dataPie
            chart.highlightValues(null)
            chart.animateXY(2000, 2000)
            chart.invalidate()

            // The table legend stays hidden for this chart even when there is data, so the two
            // outcomes are named only in the marker texts.
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE

        } else {
            if (!chart.isEmpty) {
                chart.clear() // clear chart
            }
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE
        }
    }

    /**
     * Style X axis for bar chart
     *
     * @param xAxis XAxis.
     */
    private fun styleXAxis(xAxis: XAxis) {
        // Granularity 1 keeps one x label per bar index, so GapValueFormatter is not asked for
        // in-between positions.
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * Style Y axis for bar chart
     *
     * @param leftAxis YAxis.
     */
    private fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // Eight labels are requested without forcing that count. The axis starts at 0 and adds 15
        // percent headroom above the tallest bar.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.granularity = 1f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.gray_sub_title)
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * Open the go pro content when the note is clicked
     */
    fun setNoteClickListener() {
        // A tap asks the host activity to fetch its go-pro content with "en" and then logs an
        // analytics event. A failure in logging is caught and printed, so the click still
        // completes.
        requireView().findViewById<TextView>(R.id.tvNote).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val goProActivity = activity as GoProPersonalizedActivityKt

                goProActivity.fetchGoProContent("en")
                try {
                    AnalyticsHelper.getInstance(activity).logEvent("go_pro_bottom_sheet_open")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    companion object {
        /**
         * chartType is kept in the arguments Bundle, so it is restored when the system recreates
         * the fragment.
         */
        fun newInstance(type: GoProPersonalizedActivityKt.InsightType?) =
            ProChartsFragment().apply {
                // A null type is still stored. chartType then reads back as null and initCharts
                // starts no request.
                arguments = Bundle().apply { putSerializable("chartType", type) }
            }
    }
}
