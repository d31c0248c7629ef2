package app.insights.compare

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class BowlingComparisonFragment : Fragment(),
    ToolTipHelper.ToolTipListener, PositionListener {

    private var bowlingComparison: BowlingComparison? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var typeface: Typeface? = null

    private var player: Player? = null
    private var playerInsights: PlayerInsights? = null

    private var battingPositionLists: ArrayList<MutableList<PlayingPositionGraph>>? = null
    private var bowlingPositionLists: ArrayList<MutableList<PlayingPositionGraph>>? = null

    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null

    private var bowlingPositionFilter: Int? = 0

    private var battingPositionGraphs: List<PlayingPositionGraph>? = null
    private var bowlingPositionGraphs: List<PlayingPositionGraph>? = null

    /**
     * Needs the fragment attached to an activity, or activity!! throws.
     */
    fun tintIcon(view: SquaredImageView, state: Int?) {
        // State 0 tints the icon white; any other value, null included, tints it orange.
        if (state == 0) {
            view.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            view.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }

    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    fun setBadgesCompareAdapter(badgesCompareAdapter: BadgesCompareAdapter) {
        this.badgesCompareAdapter = badgesCompareAdapter
    }

    /**
     * show empty state
     *
     * @param show whether the empty view is shown instead of the insight data
     */
    fun showEmptyState(show: Boolean, msg: String) {

        // Exactly one of the empty view and the insight data is visible after either branch.
        if (!show) {
            viewEmpty!!.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.VISIBLE
            ivImage!!.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle!!.text = msg
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            // The empty state shows a retry button but no detail text.
            tvDetail!!.visibility = View.GONE

            lnrInsightData.visibility = View.GONE
        }
    }

    fun drawComparisonChart(
        chart: BarChart?, values: ArrayList<BarEntry>,
        values2: ArrayList<BarEntry>,
        playingRoles: List<String>?, speedScaleX: Float,
        granularity: Float, xVisibleRange: Float
    ) {

        chart!!.clear()

        val xAxis = chart.xAxis
        xAxis.setCenterAxisLabels(true)

        // With both lists empty the chart is left cleared and nothing is drawn or animated.
        if (values.size > 0 || values2.size > 0) {

            var set1: BarDataSet
            var set2: BarDataSet


            // The first set is labelled with the insights name and the second with the player
            // name; both must be set before drawing or the !! throws.
            set1 = BarDataSet(values, playerInsights!!.name)

            set2 = BarDataSet(values2, player!!.name)
            set1.setDrawIcons(true)
            set2.setDrawIcons(true)
            set1.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            val groupSpace = 0.14f
            val barSpace = 0.03f // x2 dataset
            val barWidth = 0.40f // x2 dataset
            // (0.40 + 0.03) * 2 + 0.14 = 1.00 -> interval per "group"

            data.barWidth = barWidth


            if (playingRoles != null && !playingRoles.isEmpty()) {
                // Only emptiness is checked, so a one-element list fails on the second index; each
                // entry must be a string Color.parseColor accepts or it throws.
                set1.color = Color.parseColor(playingRoles[0])
                set2.color = Color.parseColor(playingRoles[1])
            }
            data.addDataSet(set1)

            data.addDataSet(set2)

            chart.data = data
            chart.barData.barWidth = barWidth
            chart.xAxis.axisMinimum = granularity
            if (data.dataSets.size > 1) {
                // Group width is (barWidth + barSpace) * 2 + groupSpace = (0.40 + 0.03) * 2 + 0.14
                // = 1.00, so the axis spans one unit per group; with 5 and 3 entries the maximum
                // is granularity + 5.
                chart.xAxis.axisMaximum = granularity + chart.barData.getGroupWidth(
                    groupSpace,
                    barSpace
                ) * if (values.size > values2.size) values.size else values2.size
                // groupBars repositions the bars from granularity onward and needs both sets and a
                // bar width already on the data; the axis minimum and maximum set above must start
                // at that same x.
                chart.groupBars(granularity, groupSpace, barSpace)
            }

            // Zero or less means no limit on how much of the x axis is visible at once.
            if (xVisibleRange > 0f)

            // restrict the x-axis range
                chart.setVisibleXRangeMaximum(xVisibleRange)


            // Zero or less leaves the zoom minimum at the chart default.
            if (speedScaleX > 0f)
                chart.setVisibleXRangeMinimum(speedScaleX)

            chart.invalidate()
            chart.animateXY(1500, 1500)
        }
    }


    fun setBowlingComparison(bowlingComparison: BowlingComparison) {
        this.bowlingComparison = bowlingComparison
    }

    fun updatePositionGraphs() {
        // bowlingPositionFilter picks the same index in both lists, so both need at least filter +
        // 1 entries or the lookup throws.
        battingPositionGraphs = battingPositionLists!![bowlingPositionFilter!!]

        bowlingPositionGraphs = bowlingPositionLists!![bowlingPositionFilter!!]

        val playingRoles = battingPositionGraphs

        val batsmanPositions = bowlingPositionGraphs

        // Charts and the position labels are shown only when both graph lists exist; otherwise the
        // charts are cleared and the labels hidden.
        if (playingRoles != null && batsmanPositions != null) {

            tvBowlingPositionRuns!!.visibility = View.VISIBLE
            tvBowlingPositionOverCount!!.visibility = View.VISIBLE
            tvBowlingPositionWickets!!.visibility = View.VISIBLE


            tvBowlingPosition!!.visibility = View.VISIBLE
            populateCharts(true, true)
        } else {
            chartTotalRuns!!.clear()
            chartOverCount!!.clear()
            chartTotalWickets!!.clear()

            tvBowlingPositionRuns!!.visibility = View.GONE
            tvBowlingPositionOverCount!!.visibility = View.GONE
            tvBowlingPositionWickets!!.visibility = View.GONE


            // INVISIBLE rather than GONE keeps this label's space in the layout while the others
            // collapse.
            tvBowlingPosition!!.visibility = View.INVISIBLE


        }
    }

}
