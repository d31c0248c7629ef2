package app.insights.compare

import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.tooltip.ToolTipHelper.ToolTipView
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import java.math.BigDecimal

class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    private var playerInsights: PlayerInsights?=null
    private var player: Player?=null
    private val title = ""
    private var statisticsAdapter: StatisticsAdapter?=null
    private var badgesAdapter: BadgesCompareAdapter?=null
    private var badgesAdapterB: BadgesCompareAdapter?=null
    private var lastMatchesAdapter: LastMatchesAdapter?=null
    private var typeOfRunsGraphA: ArrayList<BatsmanTypeOfRunsGraph>?=null
    private var typeOfRunsGraphB: ArrayList<BatsmanTypeOfRunsGraph>?=null
    private var ballWiseBoundaryMatch: BallWiseBoundaryMatchModel?=null

    fun dpToPx(dp: Float): Float {
        val r = resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
    }

    fun roundToWhole(f: Float): Float {
        val bd = BigDecimal(f.toDouble())
        // Rounds half up, so 2.5 becomes 3 and -2.5 becomes -3; goes through BigDecimal of the
        // float's exact double value.
        return bd.setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    fun tintImageView(imageView: SquaredImageView, strikeRate: Int?) {
        // Only an exact zero gets white; null and every other value get orange.
        if (strikeRate == 0) {
            // Needs the fragment attached to an activity, or this throws.
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    fun setBadgesAdapter(badgesAdapter: BadgesCompareAdapter?) {
        this.badgesAdapter = badgesAdapter
    }

    fun setPlayerBadgesAdapter(badgesAdapterB: BadgesCompareAdapter?) {
        this.badgesAdapterB = badgesAdapterB
    }

    fun setupBarChart(
        chart: BarChart?,
        ivLegend: SquaredImageView?,
        runsEntriesA: ArrayList<BarEntry>,
        runsEntriesB: ArrayList<BarEntry>,
        colors: List<String>?,
        fromX:Float
    ) {
        chart!!.clear()
        chart.xAxis.setCenterAxisLabels(true)
        // With both lists empty the chart is left cleared and the legend visibility is not
        // touched.
        if (runsEntriesA.size > 0 || runsEntriesB.size > 0) {
            // Requires playerInsights and player to be set before any data is charted; the labels
            // name player A and player B.
            val set1 = BarDataSet(runsEntriesA, playerInsights!!.name)
            val set2 = BarDataSet(runsEntriesB, player!!.name)
            set1.setDrawIcons(true)
            set2.setDrawIcons(true)

            set1.setDrawValues(false)
            set2.setDrawValues(false)

            val data = BarData()
            data.barWidth = 0.4f
            if (!colors.isNullOrEmpty()) {
                set1.color = Color.parseColor(colors[0])
                // When colors is non-empty it must hold at least two parsable color strings, or
                // this index or Color.parseColor throws.
                set2.color = Color.parseColor(colors[1])
            }
            data.addDataSet(set1)
            data.addDataSet(set2)
            chart.data = data

            val barSpace = 0.03f
            val groupSpace = 0.14f

            chart.barData.barWidth = 0.4f
            chart.xAxis.axisMinimum = fromX
            if (data.dataSets.size>1) {
                // Bars are grouped only when both data sets exist, which is always the case here
                // since two sets are added. Each group spans 2 × (0.4 + 0.03) + 0.14 = 1.0, so the
                // axis maximum is fromX plus the longer list's size; eight entries from 0 give a
                // maximum of 8.
                chart.xAxis.axisMaximum = fromX + chart.barData.getGroupWidth(groupSpace, barSpace) * maxOf(runsEntriesA.size,runsEntriesB.size)
                chart.groupBars(fromX, groupSpace, barSpace)
            }
            // Limiting the visible range to about six groups makes longer series scroll; the
            // legend image below is shown only when either series has more than six entries.
            chart.setVisibleXRangeMaximum(6.5f)
            chart.setVisibleXRangeMinimum(6f)
            chart.invalidate()

            chart.animateXY(1500, 1500)
            ivLegend!!.visibility=if (runsEntriesA.size>6||runsEntriesB.size>6) View.VISIBLE else View.GONE
        }
    }

    fun setBallWiseBoundaryMatch(ballWiseBoundaryMatch: BallWiseBoundaryMatchModel?) {
        this.ballWiseBoundaryMatch = ballWiseBoundaryMatch
    }

    override fun onToolTipClicked(ttv: ToolTipView?) {

    }

    override fun onStatsUpdated(ttv: ToolTipView?, isOwn: Boolean, firstTime: Boolean) {

    }

    fun onFlagChanged(flag: Boolean?) {

    }

    fun showEmptyState(f:Boolean,msg: String?) {
        run {
            // Empty state and insight data are mutually exclusive: false shows the data, true
            // shows the message with a try-again action.
            if (!f) {
                findViewCached<View>(R.id.viewEmpty)!!.visibility = View.GONE
                findViewCached<LinearLayout>(R.id.lnrInsightData)!!.visibility = View.VISIBLE

            } else {
                findViewCached<View>(R.id.viewEmpty)!!.visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivImage)!!.visibility = View.VISIBLE
                findViewCached<ImageView>(R.id.ivImage)!!.setImageResource(R.drawable.player_stats_blank_state)
                findViewCached<TextView>(R.id.tvTitle)!!.text = msg
                findViewCached<Button>(R.id.btnAction)!!.text =
                    getText(R.string.try_again)
                findViewCached<Button>(R.id.btnAction)!!.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tvDetail)!!.visibility = View.GONE
                findViewCached<LinearLayout>(R.id.lnrInsightData)!!.visibility = View.GONE
            }
        }
    }

    private var cachedSelections: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing keeps them from being handed
        // out after the view is recreated.
        clearViewCache()
    }

    fun clearViewCache() {
        cachedSelections?.clear()
    }

    // Looks up a view by id once and keeps it until the cache is cleared.
    fun <T : View?> findViewCached(id: Int): T? {
        if (cachedSelections == null) {
            cachedSelections = HashMap()
        }
        // A cached null is treated as a miss, so ids absent from the layout are looked up again on
        // every call.
        var selection: T? = cachedSelections!![id] as T?
        if (selection == null) {
            // Before the view exists or after it is destroyed this returns null, and nothing is
            // cached.
            val root = view ?: return null
            selection = root.findViewById(id)
            cachedSelections!![id] = selection
        }
        return selection
    }

}
