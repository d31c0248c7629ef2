package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.PositionListener
import app.analytics.ApiClient
import app.tooltip.ToolTipHelper
import app.util.DialogUtils
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.PlayerInsights
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import kotlinx.android.synthetic.main.fragment_batting_comparison.*

class BattingCompareFragment : Fragment(), ToolTipHelper.ToolTipListener , PositionListener {
    lateinit var statisticsAdapter: StatisticsAdapter
    lateinit var lastMatchesAdapter: LastMatchesAdapter
    var typeface: Typeface? = null
    var playerAId: String? = null
    var opponentName: String? = null

    var selectedIndex: Int = 0
    var playerInsights: PlayerInsights? = null
    var typeOfRunsGraphs: java.util.ArrayList<BatsmanTypeOfRunsGraph>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_batting_comparison, container, false)

        return rootView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 102 must match the one used when the storage permission was asked for
        // share; other codes are ignored.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareCompareImage()
            }else{
                // On denial the share icons are shown again so the user can retry.
                setShareIconsVisible(true)
                activity?.let { DialogUtils.showMessage(it,getString(R.string.permission_not_granted)) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Call tags must match those used when the requests were made, or the calls keep running
        // after the fragment stops.
        ApiClient.cancelCall("get_player_compare_batting_insights")
        ApiClient.cancelCall("getPlayerBattingComparisonPerformanceAgainstBowlingType")

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recycler views are set up before the charts and listeners, which may fill or scroll
        // them.
        setupRecyclerViews()
        setupLineChart(chartPlayingStyle)
        setupBarChart(chartTotalMatches)
        setupBarChart(chartStrikeRate)
        setupBarChart(chartTotalRuns)
        setupBarChart(chartTypesOfRuns)
        setupBarChart(chartOutBetweenRuns)
        setupBarChart(chartOutBetweenBalls)
        setupClickListeners()
    }

    fun setupRecyclerViews() {
        lnrInsightData!!.visibility = View.GONE
        // The font is loaded before any adapter or chart can use it; activity!! throws if the
        // fragment is detached.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        rvBattingStats!!.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Nested scrolling is off so these lists scroll with the outer page rather than on their
        // own.
        rvBattingStats!!.isNestedScrollingEnabled = false

        rvPlayarALastMatches!!.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvPlayarBLastMatches!!.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvPlayarALastMatches!!.isNestedScrollingEnabled = false
        rvPlayarBLastMatches!!.isNestedScrollingEnabled = false

        // Awards are laid out three per row.
        rvAwards!!.layoutManager = GridLayoutManager(activity!!, 3)
        rvAwards!!.isNestedScrollingEnabled = false

        rvBadges.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                activity,
                RecyclerView.HORIZONTAL,
                false
            )
        rvBadges!!.isNestedScrollingEnabled = false

        //how they get out
        rvOutTypes!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvOutTypes!!.isNestedScrollingEnabled = false


        //Batting vs bowling performance
        recyclePlayerABatsmenVsBowling.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclePlayerBBatsmenVsBowling.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

    }

    fun setupLineChart(lineChart: LineChart?) {
        lineChart!!.setDrawGridBackground(false)
        lineChart.description.isEnabled = false
        lineChart.setDrawBorders(false)

        lineChart.setTouchEnabled(true)
        lineChart.isDragEnabled = true
        // Dragging stays on while scale, pinch and double-tap zoom are off, so the chart can pan
        // but never zoom.
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        lineChart.setDoubleTapToZoomEnabled(false)

        val xAxis = lineChart.xAxis
        styleXAxis(xAxis)

        val leftAxis = lineChart.axisLeft
        styleYAxis(leftAxis)

        val yAxis2 = lineChart.axisRight
        yAxis2.isEnabled = false

        val legend = lineChart.legend
        legend.isEnabled = false
        lineChart.extraBottomOffset = 5f
        styleLegend(legend)

        // Tag 1 with INVISIBLE marks the chart as not yet revealed; revealChartIfVisible shows it
        // later.
        lineChart.tag = 1
        lineChart.visibility = View.INVISIBLE
        styleChart(lineChart)
    }
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        // Tapping a bar highlights the whole stacked bar and shows its marker.
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)


        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val yAxis2 = chart.axisRight
        yAxis2.isEnabled = false

        val l = chart.legend
        l.isEnabled = false

        chart.extraBottomOffset = 5f
        // Starts hidden with tag 1, same as the line chart, so it appears only once scrolled fully
        // into view.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)

    }
    // Hides the charts again (tag 1 = not yet revealed) and resets the filters.
    fun resetCharts(){
        rvOutTypes.tag=1

        chartPlayingStyle.tag=1
        chartPlayingStyle.visibility=View.INVISIBLE

        chartTotalMatches.tag=1
        chartTotalMatches.visibility=View.INVISIBLE

        chartStrikeRate.tag=1
        chartStrikeRate.visibility=View.INVISIBLE

        chartTotalRuns.tag=1
        chartTotalRuns.visibility=View.INVISIBLE

        chartTypesOfRuns.tag=1
        chartTypesOfRuns.visibility=View.INVISIBLE

        chartOutBetweenRuns.tag=1
        chartOutBetweenRuns.visibility=View.INVISIBLE

        // The batting-vs-bowling block is hidden with tag 1 and both player lists are removed
        // until data is shown again.
        lnrBatsmenVsBowling.visibility=View.INVISIBLE
        cardBatsmenVsBowling.visibility=View.VISIBLE
        lnrBatsmenVsBowling.tag=1
        recyclePlayerABatsmenVsBowling.visibility=View.GONE
        recyclePlayerBBatsmenVsBowling.visibility=View.GONE
        // All three filters go back to index 0 and their icons are re-tinted to match, so the view
        // state and the values agree.
        battingPositionFilter = 0
        typeOfRunsFilter = 0
        selectedIndex = 0
        tintImageView(ivFilterBattingPosition, battingPositionFilter)
        tintImageView(ivFilterTypeOfRuns, typeOfRunsFilter)
        tintImageView(ivFilterWagonWheel, selectedIndex)

    }
    // Shows a view still tagged 1 once it is fully visible on screen.
    fun revealChartIfVisible(view:View?):Boolean{
        if( view !=null){
            val topBounds = Rect()
            // The tag check makes this one-shot: views not tagged 1, or with no tag, are never
            // revealed here, and the cast assumes any tag set is an Int.
            if (view.getLocalVisibleRect(topBounds)
                && view.tag != null && (view.tag as Int) == 1) {
                // Reveals only when the whole view is on screen: a view 400 px tall showing 250 px
                // of visible rect stays hidden until all 400 px fit.
                if (topBounds.height() >= view.height) {
                    // Clearing the tag to 0 stops later scroll passes from revealing the same view
                    // again; resetCharts sets it back to 1.
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }

            }
        }
        return false
    }
    var battingPositionFilter: Int? = 0
    var typeOfRunsFilter: Int? = 0
    var playerId: Int? = null

    fun updateShareText() {
        // This rewrites playerAId in place by appending to it, so each call grows the string
        // further; a null playerAId becomes the text "null" at the front.
        playerAId = playerAId + " - " + playerInsights!!.name + " vs " + opponentName
        playerAId = playerAId + " " + getString(
            R.string.deep_link_common, "https://scorebook.example/player-insight/" +
                    playerId.toString() + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")
        )
    }
}
