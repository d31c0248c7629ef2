package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiClient
import app.insights.chart.ChartMarkerView
import app.logging.core.AppLogger
import app.search.AnalyticsHelper
import app.search.PositionListener
import app.tooltip.ToolTipHelper.ToolTipListener
import app.core.common.utils.ChartColors
import app.util.DialogUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_tournament_insigts.*
import java.text.DecimalFormat

// Part of the tournament insights fragment. It covers the team, ground and extras
// charts, the legend and statement grid, and the share and visibility helpers.
// Members declared in other parts that this part uses:
// fun tintImage(imageView: SquaredImageView, integer: Int?)
// fun dpToPx(f1: Float): Float
// fun shareTournamentInsights()
// fun setupRecyclerViews()
// fun setupPieChart(chart: PieChart)
// fun resetCardVisibility()
// fun loadInsights(integer: Int?, integer1: Int?, s1: String?)
// fun setupListeners()
class TournamentInsightsFragment : Fragment(), ToolTipListener, PositionListener {

    private var faceOffAdapter: FaceOffAdapter? = null
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var filterType: String? = null
    lateinit var contentView: View
    private var selectedFilter: Int? = null
    private var filterImageView: SquaredImageView? = null
    private var typeface: Typeface? = null
    var gson: Gson? = null
    private var groundOnly: Boolean = false
    private var groundName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tournament_insigts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupPieChart(chartWinningCount)
        setupPieChart(chartTypeOfWickets)
        setupPieChart(chartExtras)
        setupListeners()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 102 is handled here; the grant is re-checked with checkSelfPermission
        // instead of trusting grantResults, so sharing starts only if write access is actually
        // held now.
        if (requestCode == 102) {
            if ((ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
                shareTournamentInsights()
            } else {
                // On denial the share and info icons come back, so the cards can be shared again
                // after the message is shown.
                setShareIconsVisible(true)
                activity?.let {
                    DialogUtils.showMessage(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * Every info, share and filter icon on the cards is switched together, so any icon added to a
     * card must be added here too or it stays out of step.
     */
    fun setShareIconsVisible(visible: Boolean) {
        ivInfoScoreOnGround.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareScoreOnGround.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoTotalBoundaries.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTotalBoundaries.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoWinningCount.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareWinningCount.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoHighlights.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareHighlights.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoTypeOfWickets.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTypeOfWickets.visibility = if (visible) View.VISIBLE else View.GONE
        ivFilterTypeOfWickets.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoLastMatches.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareLastMatches.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoSpinVsPace.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareSpinVsPace.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoTypeOfWicketsPaceVsSpin.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTypeOfWicketsPaceVsSpin.visibility = if (visible) View.VISIBLE else View.GONE

        ivInfoStats.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareStats.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onStop() {
        super.onStop()
        // These tags must match the ones the requests were started with, or those requests keep
        // running after the fragment stops.
        ApiClient.cancelRequest("get-tournament-ground-insights-data")
        ApiClient.cancelRequest("getTournamentTypesOfWicketSpinPace")
        ApiClient.cancelRequest("getTournamentOverallStat")
        ApiClient.cancelRequest("getTournamentTeams")
    }

    fun setTournamentData(tournamentId: Int?, groundId: Int?, filterType: String?) {
        AppLogger.log("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        // Both ids are forced non-null here, so a null tournament or ground id throws before any
        // view is touched.
        loadInsights(tournamentId!!, groundId!!, filterType)
        cardTeamAnalysis.visibility = View.VISIBLE

        resetCardVisibility()
        // The wickets filter goes back to the first option on each new load, and the filter icon
        // tint is refreshed to match.
        selectedFilter = 0

        tintImage(ivFilterTypeOfWickets, selectedFilter)
        // A tournament id of -1 with no filter type is logged as a ground insights event, not a
        // tournament one.
        if (tournamentId == -1 && filterType.isNullOrBlank()) {
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("pro_tournament_insights_activity", "tabName", "Ground - $filterType", "tournamentId", tournamentId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun setGroundData(tournamentId: Int?, groundId: Int?, filterType: String?, groundName: String?) {
        AppLogger.log("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        this.groundName = groundName
        // Once set, this flag is never cleared in this part, so a later setTournamentData call
        // leaves it true.
        groundOnly = true
        loadInsights(tournamentId!!, groundId!!, filterType)
        // The team analysis card is hidden in ground-only mode and shown by setTournamentData.
        cardTeamAnalysis.visibility = View.GONE

        resetCardVisibility()
        selectedFilter = 0

        tintImage(ivFilterTypeOfWickets, selectedFilter)
        try {
            AnalyticsHelper.getInstance(activity)
                .logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every entry must have non-null extraRuns and type, or this throws. For example, wides 12 and
     * byes 4 give a total of 16, with labels "wides : 12" and "byes : 4".
     */
    fun showExtrasGraph(extras: List<ExtraGraphModel>) {
        val extrasEntries = ArrayList<PieEntry>()
        var total = 0
        for (i in extras.indices) {
            total += extras[i].extraRuns!!
            extrasEntries.add(PieEntry(extras[i].extraRuns!!.toFloat(), extras[i].type!!, extras[i].type!! + " : " + extras[i].extraRuns!!))
        }
        tvExtrasTotalRuns.text = total.toString()
        lnrExtrasNote.visibility = View.VISIBLE
        // The chart is switched to percent values so that PercentFormatter in drawPieChart shows
        // each slice's share of the total rather than its raw runs.
        chartExtras!!.setUsePercentValues(true)

        drawPieChart(chartExtras, extrasEntries, chartExtrasLegend)

        // The marker is set after drawPieChart, because drawPieChart clears the chart first.
        chartExtras!!.setDrawMarkers(true)
        chartExtras!!.marker = ChartMarkerView(activity!!).apply {
            setChartView(chartExtras)
        }

    }

    fun styleChartText(chart: Chart<*>) {
        chart.getPaint(Chart.PAINT_INFO).apply {
            // The qualified this is needed inside apply, where an unqualified typeface would mean
            // the Paint's own typeface, not the fragment's.
            textSize = this@TournamentInsightsFragment.dpToPx(16f)
            color = this@TournamentInsightsFragment.context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@TournamentInsightsFragment.typeface
        }
    }

    /**
     * The chart and legend table must not be null. An empty entry list hides the legend and leaves
     * the chart cleared, with no data drawn.
     */
    fun drawPieChart(
        pieChart: PieChart?,
        pieEntries: ArrayList<PieEntry>?,

        chartLayout: TableLayout?
    ) {
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }
        if (pieEntries!!.size > 0) {

            val dataSet = PieDataSet(pieEntries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(activity))


            val data: PieData = PieData(dataSet)
            // The pattern has no fraction digits, so slice percentages are rounded to whole
            // numbers, for example 33.3 shows as 33.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            // update pie chart
            pieChart.setData(data)
            // Clearing the highlight stops a slice selected in the previous data from staying
            // marked.
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)

            // The legend is built after setData, because the chart's legend colors and labels only
            // exist once data is set.
            populateLegend(chartLayout, pieChart)
        } else {
            chartLayout!!.removeAllViews()
            chartLayout.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    fun populateLegend(mLegendTable: TableLayout?, pieChart: PieChart) {
        var mColorRow: android.view.View;
        var layInflater: LayoutInflater
        var colorLayout: LinearLayout;
        var labelView: com.norvirex.android.view.TextView;

        mLegendTable!!.visibility = View.VISIBLE
        mLegendTable.removeAllViews()

        val legend = pieChart.legend
        val colors = legend.colors
        // The last legend entry is the data set's own (empty) label, so it is skipped
        for (i in 0 until (legend.colors.size - 1)) {
            layInflater = layoutInflater
            mColorRow = layInflater.inflate(R.layout.table_row_legend, mLegendTable, false)
            colorLayout = (mColorRow as TableRow).getChildAt(0) as LinearLayout
            labelView = mColorRow.getChildAt(1) as com.norvirex.android.view.TextView
            labelView.textSize = 12f
            colorLayout.setBackgroundColor(colors[i])
            labelView.text = legend.labels[i]

            mLegendTable.addView(mColorRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setStatementData(list: List<TitleValueModel>?, recyclerView: RecyclerView?, titleView: View?, type: Int) {
        // The layout manager is set before the empty check, so an empty list still leaves a
        // two-column grid attached.
        recyclerView!!.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.isNestedScrollingEnabled = false
        if (list != null && list.isNotEmpty()) {
            val adapter = StatementAdapter(activity!!, list)
            adapter.setType(type)
            // The span lookup is built from the same list the adapter shows, so its positions line
            // up with the adapter's items.
            adapter.setSpanSizeLookup(TitleValueSpanSizeLookupThree(list))
            recyclerView.adapter = adapter
            titleView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        } else {
            titleView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
    }

}
