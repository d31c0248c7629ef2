package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.core.common.utils.ChartColors
import app.search.SpannedUpdateListener
import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.chart.ChartMarkerView
import app.logging.core.AppLogger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import java.util.Collections

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener,
    ToolTipHelper.ToolTipListener {

    var insightsAdapter: InsightsAdapter? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var gson: Gson? = null
    private var ballTypeFilter: String? = null
    private var filterTeam: String? = null
    private var filterValue3: String? = null
    private var currentFormTitle: String? = null
    private var bowlingPositionTitle: String? = null
    private var dateTo: String? = null
    private var lastMatches: List<LastMatch>? = null
    private var typeface: Typeface? = null
    var barEntries: ArrayList<BarEntry>? = null
    var extrasPieEntries: ArrayList<PieEntry>? = null
    var extraLhbEntries: ArrayList<PieEntry>? = null
    var allExtrasEntries: ArrayList<PieEntry>? = null
    var wicketMatchGroups: ArrayList<MutableList<WicketMatchInfoGraph>?>? = null
    private var playerId: Int? = null
    private var extrasFilterIndex:Int? = null




    //=================== Extras Chart ===================
    /**
     * This method used to populate extras data
     * @param extraData ExtrasGraphData as input
     */
    @SuppressLint("SetTextI18n")
    fun populateExtrasData(extraData: ExtrasGraphData) {

        // All three lists are recreated on every call, so data from an earlier filter never
        // carries over into this one.
        allExtrasEntries = ArrayList()
        extraLhbEntries = ArrayList()
        extrasPieEntries = ArrayList()

        // Wide
        if (extraData.all.wide > 0)
            allExtrasEntries!!.add(
                PieEntry(extraData.all.wide!!.toFloat(), "Wide ", "Wides : " + extraData.all.wide!!)
            )

        // No Ball
        if (extraData.all.noball > 0)
            allExtrasEntries!!.add(
                PieEntry(
                    extraData.all.noball!!.toFloat(), "No Ball ", "No Balls : " + extraData.all.noball!!
                )
            )

        //LHB
        // Wide
        if (extraData.lhb.wide > 0)
            extraLhbEntries!!.add(
                PieEntry(extraData.lhb.wide!!.toFloat(), "Wide ", "Wides : " + extraData.lhb.wide!!)
            )

        // No Ball
        if (extraData.lhb.noball > 0)
            extraLhbEntries!!.add(
                PieEntry(
                    extraData.lhb.noball!!.toFloat(), "No Ball ", "No Balls : " + extraData.lhb.noball!!
                )
            )

        //RHB
        // Wide
        if (extraData.rhb.wide > 0)
            extrasPieEntries!!.add(
                PieEntry(extraData.rhb.wide!!.toFloat(), "Wide ", "Wides : " + extraData.rhb.wide!!)
            )

        // No Ball
        if (extraData.rhb.noball > 0)
            extrasPieEntries!!.add(
                PieEntry(
                    extraData.rhb.noball!!.toFloat(), "No Ball ", "No Balls : " + extraData.rhb.noball!!
                )
            )

        // The combined bucket is drawn first, whatever filter was chosen before.
        setExtraAllData()
        //setup the tooltip
        chartExtras!!.setDrawMarkers(true)

        // A marker view must be linked to its chart before it is attached, so that it can position
        // itself against that chart's bounds.
        val chartMarkerView = ChartMarkerView(context)
        //setup the reference to the chart view in the marker view
        chartMarkerView.setChartView(chartExtras)
        //setting up the marker view
        chartExtras!!.setMarker(chartMarkerView)

    }



    fun updateRunsData() {
        // Index 0 or any unknown or null value falls back to the combined data, 1 selects
        // left-handed batters, and 2 selects right-handed batters.
        when(extrasFilterIndex){
            0->{
                setRunsAllData()
            }
            1->{
                setRunsLHBData()
            }
            2->{
                setRunsRHBData()
            }
            else->{
                setRunsAllData()
            }
        }




    }



    private fun setGson(jsonObject: Gson){
        this.gson = jsonObject
    }

    private fun loadBallWiseBoundaryPercentage() {
        val apiCall = NorviRex.apiService.getPlayerBallWiseBoundaryBowling(
            AppUtils.getSessionToken(activity),
            NorviRex.getApp().accessToken2, playerId!!,ballTypeFilter,filterTeam,filterValue3,currentFormTitle,bowlingPositionTitle,dateTo
        )

        ApiClient.execute("getBallWiseBoundaryPercentage", apiCall, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment has been detached, and the synthetic
                // view lookups below would then fail, so the result is dropped.
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    AppLogger.log("err $errorResponse")
                    cardBallWiseBoundaryPercentage.visibility = View.GONE
                    return
                }
                setGson(Gson())

                // This cast throws if the response or its data is null, or if the data is not a
                // JsonObject. Only errorResponse is checked above.
                val statsObject = response?.data as JsonObject
                AppLogger.log("getBallWiseBoundaryPercentage $statsObject")
                ballWiseBoundary = getGson()?.fromJson(
                    statsObject.toString(),
                    BallWiseBoundaryModel::class.java
                )
                tvBallWiseBoundaryPercentage.text = ballWiseBoundary?.graphConfig?.name
                // The card stays hidden both when graphData is missing and when it is an empty
                // list, so an empty card is never shown.
                if (ballWiseBoundary?.graphData == null || ballWiseBoundary?.graphData?.isEmpty() == true) {
                    cardBallWiseBoundaryPercentage.visibility = View.GONE
                } else {
                    cardBallWiseBoundaryPercentage.visibility = View.VISIBLE
                    rvBallWiseBoundaryPercentage.visibility = View.VISIBLE
                    // Nested scrolling is turned off so this list scrolls together with the outer
                    // page and does not compete with it.
                    rvBallWiseBoundaryPercentage.isNestedScrollingEnabled = false
                    val adapter = BallWiseBoundaryPercentageAdapterKt(
                        R.layout.raw_ball_wise_boundary,
                        ballWiseBoundary?.graphData,
                        BallWiseBoundaryPercentageAdapterKt.typeBoundary
                    )
                    rvBallWiseBoundaryPercentage.adapter = adapter
                }
            }
        })

    }


    fun setLastMatches(lastMatches: List<LastMatch>?) {
        this.lastMatches = lastMatches
    }

    private fun loadBallWiseOutPercentage() {
        val apiCall = NorviRex.apiService.getBallWiseOutBowling(
            AppUtils.getSessionToken(activity),
            NorviRex.getApp().accessToken2, playerId!!,ballTypeFilter,filterTeam,filterValue3,currentFormTitle,bowlingPositionTitle,dateTo
        )

        ApiClient.execute("getBallWiseOutPercentage", apiCall, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // The same detachment guard as in the boundary request is needed, because the
                // views below are touched through synthetic lookups.
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    AppLogger.log("err $errorResponse")
                    cardBallWiseOutPercentage.visibility = View.GONE
                    return
                }
                setGson(Gson())

                // This throws if the data is absent or not a JsonObject, in the same way as the
                // boundary response.
                val statsObject = response?.data as JsonObject
                AppLogger.log("getBallWiseOutPercentage $statsObject")
                ballWiseOut = getGson()?.fromJson(
                    statsObject.toString(),
                    BallWiseBoundaryModel::class.java
                )
                tvBallWiseOutPercentage.text = ballWiseOut?.graphConfig?.name
                // A null or empty graphData hides the whole card rather than showing an empty
                // list.
                if (ballWiseOut?.graphData == null || ballWiseOut?.graphData?.isEmpty() == true) {
                    cardBallWiseOutPercentage.visibility = View.GONE
                } else {
                    cardBallWiseOutPercentage.visibility = View.VISIBLE
                    rvBallWiseOutPercentage.visibility = View.VISIBLE
                    rvBallWiseOutPercentage.isNestedScrollingEnabled = false
                    val adapter = BallWiseBoundaryPercentageAdapterKt(
                        R.layout.raw_ball_wise_boundary,
                        ballWiseOut?.graphData,
                        BallWiseBoundaryPercentageAdapterKt.typeOut
                    )
                    rvBallWiseOutPercentage.adapter = adapter
                }
            }
        })

    }



    /**
     * This method used to Set data for wicket count vs matches played
     * @param wicketList List of WicketMatchInfoGraph
     */
    @SuppressLint("SetTextI18n")
    private fun setMatchWicketChart(wicketList: List<WicketMatchInfoGraph>) {
        chartMatchWicket!!.setDrawMarkers(true)
        val chartMarkerView = ChartMarkerView(context)
        //setup the reference to the chart view in the marker view
        chartMarkerView.setChartView(chartMatchWicket)
        //setting up the marker view
        chartMatchWicket!!.setMarker(chartMarkerView)
        val barEntries: ArrayList<BarEntry> = ArrayList()
        // Collections.sort orders wicketList in place using WicketMatchInfoGraph's own comparison,
        // so the caller's list is reordered as well; the bars are then added in that sorted order.
        Collections.sort(wicketList)
        for (i in wicketList.indices) {
            barEntries.add(
                BarEntry(
                    wicketList[i].wickets!!.toFloat(), wicketList[i].matches!!.toFloat(),
                    wicketList[i].wickets.toString() + " Wickets in\n" + wicketList[i].matches + " Innings"
                )
            )
        }
        // An empty list leaves the chart's earlier data and markers in place, because only the
        // marker setup above has run.
        if (barEntries.size > 0) {
            val barDataSet1 = BarDataSet(barEntries, "")
            barDataSet1.setDrawIcons(false)
            barDataSet1.setColors(*ChartColors.getColors(activity))
            val dataSets: ArrayList<IBarDataSet> = ArrayList()
            dataSets.add(barDataSet1) // add the data sets

            val data: BarData = BarData (dataSets)
            // Bar values are hidden, so the white value text colour only takes effect if value
            // drawing is switched back on.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            chartMatchWicket!!.setData(data)
            chartMatchWicket!!.invalidate()
            chartMatchWicket.animateXY(1500, 1500)

        }
    }

    /**
     * A method to convert hand string into human readable form
     * @param hand    Hand string
     * @return Hand label
     */
    private fun getHandLabel(hand: String): String {
        return when {
            // The code "1" maps to "RHB", "2" maps to "LHB", and anything else maps to "All". This
            // is the reverse of getHandCode.
            hand.equals("1", ignoreCase = true) -> "RHB"
            hand.equals("2", ignoreCase = true) -> "LHB"
            else -> "All"
        }
    }

    /**
     * Helper to style a chart.
     *
     * @param chart The chart to style.
     */
    fun styleChart(chart: Chart<*>) {
        chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            // Here context!! throws if the fragment is not attached to a context.
            color = context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@BowlingInsightsFragment.typeface
        }
    }

    /**
     * A method for convert selected hand to number
     * @param hand String
     * @return  Integer for the selected hand type
     */
    private fun getHandCode(hand: String): Int {
        return when {
            // Matching ignores case, so "rhb" also gives 1. Any unmatched label, including "All",
            // gives -1, which getHandLabel turns back into "All".
            hand.equals("RHB", ignoreCase = true) -> 1
            hand.equals("LHB", ignoreCase = true) -> 2
            else -> -1
        }
    }
}
