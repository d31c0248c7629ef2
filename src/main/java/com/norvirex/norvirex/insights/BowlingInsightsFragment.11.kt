package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.core.FragmentCallback
import app.sketch.callback.ViewCallback
import app.insights.chart.ChartMarkerView
import app.analytics.ApiClient
import app.util.DialogUtils
import app.tooltip.ToolTipHelper
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), FragmentCallback, ViewCallback, ToolTipHelper.ToolTipListener {


    var insightsAdapter: InsightsAdapter? = null
    var gson: Gson? = null
    var titleText: String? = null
    var messageText: String? = null
    var lastMatches: List<LastMatch>? = null
    private val wagonWheelKey: String = ""
    private val filterPrefix: String = ""
    private val wagonWheelFilterKey: String = ""
    var battingHandFilter: String? = null


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 102 must match the one used when storage permission is requested for
        // sharing. The permission is checked again here rather than read from grantResults.
        if (102 == requestCode) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBowlingInsights()
            } else {
                setShareIconsVisible(true)
                activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    override fun onStop() {
        // Pending insight requests are cancelled by tag when the fragment stops, so late responses
        // do not try to fill views that may no longer be shown.
        super.onStop()
        ApiClient.cancelRequest("get_player_bowling_insights")
        ApiClient.cancelRequest("getBallWiseBoundaryPercentage")
        ApiClient.cancelRequest("getBallWiseOutPercentage")
        ApiClient.cancelRequest("getPlayerStatsYearByYearBowling")
        ApiClient.cancelRequest("getPerformanceAgainstBatsman")
    }

    var allExtrasEntries: ArrayList<PieEntry>? = null
    var extraLhbEntries: ArrayList<PieEntry>? = null
    var extrasPieEntries: ArrayList<PieEntry>? = null
    var selectedFilterIndex = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setShareClickListener()
        setupJumpToSection()
        setupSparkLineChart()
        setupCharts()
        setupPieChart(chartTypeOfWicket)
        setupPieChart(chartExtras)
        setupBarChart(chartPositionWiseWickets)
        setupClickListeners()
    }

    override fun onSpannedUpdate(
        selectedIndex: Int?,
        selectedValue: String?,
        selectedName: String?,
        filterKey: String?,
        spannedText: SpannableString?
    ) {
        // Only the wagon wheel filter is handled here. Callbacks for other filter keys are
        // ignored.
        if (filterKey.equals(wagonWheelFilterKey, ignoreCase = true)) {
            setIconTintForState(
                ivFilterWagonWheel,
                if (selectedIndex != null && selectedIndex == 0 && selectedValue.equals("-1", ignoreCase = true)) 0 else 1
            )
            // For the wagon wheel key, selectedIndex and selectedValue are required to be
            // non-null. A null either throws here.
            selectedFilterIndex = selectedIndex!!
            battingHandFilter = getHandLabel(selectedValue!!)
            // The wheel is redrawn with -1, the same value used when a legend item carries no
            // value, so the new hand filter applies across all shots.
            filterWagonWheelByShot(-1)
        }
    }

    var filterList: ArrayList<FilterModel>? = null
    fun getWagonWheelKey(): String {
        return wagonWheelKey
    }


    fun populateTypesOfRunsChart(statsResponsModel: TypeOfRunsGraphModel?) {
        val barChart = chartTypesOfRuns
        barChart.setDrawMarkers(true)
        val mv: MarkerView = ChartMarkerView(context)
        mv.setChartView(chartTypesOfRuns) // For bounds control
        chartTypesOfRuns.setMarker(mv)


        val barEntry = ArrayList<BarEntry>()
        // A null model leaves barEntry empty, which falls through to the cleared-chart branch
        // below.
        statsResponsModel?.let {
            tvTypeOfRunsTotalRuns.text = it.totalRuns?.toString()
            // Every percentage must be non-null or the !! throws. The x positions 1 to 6 fix the
            // bar order: dots, 1s, 2s, 3s, 4s, 6s.
            barEntry.add(
                BarEntry(
                    1f,
                    it.dotsPer!!.toFloat(),
                    "${it.dotsPer}% Dot Balls"
                )
            )
            barEntry.add(
                BarEntry(
                    2f,
                    it.get1sPer()!!.toFloat(),
                    "${it.get1sPer()}% 1s"
                )
            )
            barEntry.add(
                BarEntry(
                    3f,
                    it.get2sPer()!!.toFloat(),
                    "${it.get2sPer()}% 2s"
                )
            )
            barEntry.add(
                BarEntry(
                    4f,
                    it.get3sPer()!!.toFloat(),
                    "${it.get3sPer()}% 3s"
                )
            )
            barEntry.add(
                BarEntry(
                    5f,
                    it.get4sPer()!!.toFloat(),
                    "${it.get4sPer()}% 4s"
                )
            )
            barEntry.add(
                BarEntry(
                    6f,
                    it.get6sPer()!!.toFloat(),
                    "${it.get6sPer()}% 6s"
                )
            )
        }
        // The chart is drawn only when at least one bar is non-zero. An all-zero response is
        // treated like no data.
        if (hasNonZeroValues(barEntry)) {
            renderBarChart(chartTypesOfRuns, barEntry)
            tvTypesOfRunsYAxis.visibility = View.VISIBLE
            tvTypesOfRunsXAxis.visibility = View.VISIBLE
            lnrTypeOfRunsNote.visibility = View.VISIBLE
        } else {
            chartTypesOfRuns.clear()
            tvTypesOfRunsYAxis.visibility = View.GONE
            // The x-axis label is INVISIBLE rather than GONE, so it still takes its space in the
            // layout while the other labels collapse.
            tvTypesOfRunsXAxis.visibility = View.INVISIBLE
            lnrTypeOfRunsNote.visibility = View.GONE

        }
    }


    fun getTypeOfWicketKey(): String {
        return filterPrefix
    }

    fun initFilterList() {
        // This is idempotent. The three options are added only when the list is empty, so repeated
        // calls never duplicate them. Index 0, "All Batsmen", starts selected.
        if (null == filterList) {
            filterList = ArrayList()
        }
        if (null != filterList && filterList?.size == 0) {
            filterList?.add(FilterModel("All Batsmen", true))
            filterList?.add(FilterModel("Left Handed Batsmen", false))
            filterList?.add(FilterModel("Right Handed Batsmen", false))
        }
    }


    fun showTypeOfWicketChart(typeOfWicketModelResponse: MutableList<OutTypeGraph>?) {
        val mv: MarkerView = ChartMarkerView(context)
        mv.setChartView(chartTypeOfWicket) // For bounds control
        chartTypeOfWicket.setMarker(mv)
        val pieEntry = ArrayList<PieEntry>()

        // A null or empty response hides the note and draws nothing. The chart keeps whatever it
        // last showed.
        if (typeOfWicketModelResponse.isNullOrEmpty()) {
            lnrTypeOfWicketNote.visibility = View.GONE
            if (pieEntry.isNotEmpty())
                pieEntry.clear()
        } else {
            var totalWickets = 0
            for (i in typeOfWicketModelResponse.indices) {
                // Every dismissal type counts toward the total, but only types with more than 0
                // wickets become slices. For example, 3 caught, 0 stumped and 2 bowled gives a
                // total of 5 and two slices.
                totalWickets = totalWickets.plus(typeOfWicketModelResponse[i].totalWickets)
                if (typeOfWicketModelResponse[i].totalWickets.toFloat() > 0f) {
                    pieEntry.add(
                        PieEntry(
                            typeOfWicketModelResponse[i].totalWickets.toFloat(),
                            typeOfWicketModelResponse[i].dismisstypeType,
                            typeOfWicketModelResponse[i].dismisstypeType + " : " + typeOfWicketModelResponse[i].totalWickets
                        )
                    )
                }

            }

            lnrTypeOfWicketNote.visibility = View.VISIBLE
            // The leading space separates the number from the label text before it.
            tvTypeOfWicketTotalWickets.text = " $totalWickets"

            showPieChartData(chartTypeOfWicket, pieEntry, chartTypeOfWicketLegend)

        }

    }

    fun setupWagonWheelLegend() {
        recycleWagonLegend.visibility = View.VISIBLE


        recycleWagonLegend.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleWagonLegend.isNestedScrollingEnabled = false
        val wagonWheelLegendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())

        recycleWagonLegend.adapter = wagonWheelLegendAdapter
        recycleWagonLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val wagonWheelLegendsModel = adapter.data[position]
                // The adapter data is untyped, so each item is type-checked before use. A null
                // legend value is passed on as -1.
                if (wagonWheelLegendsModel != null && wagonWheelLegendsModel is WagonWheelLegendsModel) {
                    onWagonWheelLegendSelected(wagonWheelLegendsModel.value?.toInt() ?: -1)
                }
            }
        })
    }

    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData() {
        tvExtraAll.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvExtraLHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraRHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        // OR keeps the view's existing flags and adds the underline. The other two tabs are reset
        // to DITHER_FLAG, which also removes their underline.
        tvExtraAll.paintFlags = tvExtraAll.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExtraLHB.paintFlags = Paint.DITHER_FLAG
        tvExtraRHB.paintFlags = Paint.DITHER_FLAG
        showPieChartData(chartExtras, allExtrasEntries, chartExtrasLegend)
    }

    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData() {
        tvExtraAll.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvExtraRHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraAll.paintFlags = Paint.DITHER_FLAG
        // tvExtraAll was just set to DITHER_FLAG, so this gives DITHER_FLAG with the underline
        // added, not tvExtraLHB's previous flags.
        tvExtraLHB.paintFlags = tvExtraAll.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExtraRHB.paintFlags = Paint.DITHER_FLAG
        showPieChartData(chartExtras, extraLhbEntries, chartExtrasLegend)
    }

    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData() {
        tvExtraAll.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraRHB.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvExtraAll.paintFlags = Paint.DITHER_FLAG
        tvExtraLHB.paintFlags = Paint.DITHER_FLAG
        // This works the same way as the LHB tab: DITHER_FLAG plus underline, taken from the
        // freshly reset tvExtraAll.
        tvExtraRHB.paintFlags = tvExtraAll.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        showPieChartData(chartExtras, extrasPieEntries, chartExtrasLegend)
    }
}
