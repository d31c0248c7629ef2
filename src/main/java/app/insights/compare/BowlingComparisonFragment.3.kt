package app.insights.compare

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.ui.insights.charts.ExtrasAxisFormatter
import app.logging.core.AppLogger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_bowling_comparison.*

class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    private var playerAName: String? = null
    private var playerBRole: String? = null
    private var bowlingStyle: String? = null
    private var endDate: String? = null
    private var status: String? = null
    private var filterKey: String? = null

    var player: Player? = null
    var playerInsights: PlayerInsights? = null
    var gson: Gson? = null
    private var helpIcon: SquaredImageView? = null
    var bowlingComparison: BowlingComparison? = null
    var statistics: Statistics? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    var playingPositionsPlayerA: List<PlayingPositionGraph>? = null
    var playingPositionsPlayerB: List<PlayingPositionGraph>? = null
    private var typeOfRuns: TypeOfRunsGraphModel? = null
    var extrasPlayerA: ExtraGraphModel? = null
    var extrasPlayerB: ExtraGraphModel? = null
    private var typeface: Typeface? = null
    lateinit var rootLayout: View
    private var opponentName: String? = null
    private var playerId: Int? = null
    val matchTypeKey: String
    val ballTypeKey: String
    val inningKey: String
    val tournamentKey: String
    private var filterName: String? = null

    fun setPlayerData(playerInsights: PlayerInsights?, player: Player?, playerAName: String?, endDate: String?, validation: String?, bowlingStyle: String?, filterKey: String?, playerBRole: String?) {
        AppLogger.log("setData", "call")
        this.playerAName = playerAName
        this.endDate = endDate
        this.status = validation
        this.bowlingStyle = bowlingStyle
        this.filterKey = filterKey
        this.playerBRole = playerBRole
        this.playerInsights = playerInsights
        this.player = player
        // Both inputs are required despite the nullable types; a null playerInsights, player or
        // player name throws here before any view is touched.
        playerId = playerInsights!!.playerId
        opponentName = player!!.name!!
        // The load starts before the header labels are set, so it only needs the two ids; the
        // labels below come from the objects just stored.
        loadBowlingComparison(playerId!!, player.pkPlayerId)

        tvStatsPlayerA.text = this.playerInsights?.name
        tvStatsPlayerB.text = this.player?.name
        //bowling comparison
        tvComparisionPlayerA.text = this.playerInsights?.name
        tvComparisionPlayerB.text = this.player?.name
        //current form
        tvCurrentFormPlayarAName.text = this.playerInsights?.name
        tvCurrentFormPlayarBName.text = this.player?.name
        // Runs last so the filters start from their defaults for the newly stored pair of players.
        resetFilters()
    }

    // isPlayerA and isPlayerB choose which bowler's bars are drawn; a selected player with no data
    // still gets a note, showing "0" overs and no bars.
    fun setupExtrasChart(playerA: ExtraGraphModel?, playerB: ExtraGraphModel?, isPlayerA: Boolean, isPlayerB: Boolean) {
        chartExtras!!.setDrawMarkers(true)
        val mv: MarkerView
        // activity must be attached; calling this on a detached fragment throws.
        mv = ChartMarkerView(activity!!)
        mv.setChartView(chartExtras)
        chartExtras.marker = mv
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        if (isPlayerA) {
            if (playerA != null) {
                //show note
                val overs = playerA.totalOvers.toFloat().toString()
                tvExtrasPlayerANote.text = getString(R.string.extra_given_compare_note, overs, filterName)
                tvExtrasPlayerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Bar x positions are fixed: 1 is wides and 2 is no balls for both players, so the
                // two series line up slot by slot under the centred labels.
                yVals1.add(BarEntry(1f, playerA.wide.toFloat(), playerA.wide.toString() + " wides; 1 wide in " + playerA.widePer + " Overs"))
                yVals1.add(BarEntry(2f, playerA.noball.toFloat(), playerA.noball.toString() + " no balls; 1 no ball in " + playerA.noballPer + " Overs"))
            } else {
                tvExtrasPlayerANote.text = getString(R.string.extra_given_compare_note, "0", filterName)
            }
        } else {
            // Clearing the flags also removes the underline set when this player was last shown.
            tvExtrasPlayerAName.paintFlags = 0
        }
        if (isPlayerB) {
            if (playerB != null) {
                val overs = playerB.totalOvers.toFloat().toString()
                tvExtrasPlayerBNote.text = getString(R.string.extra_given_compare_note, overs, filterName)
                tvExtrasPlayerBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                yVals2.add(BarEntry(1f, playerB.wide.toFloat(), playerB.wide.toString() + " wides; 1 wide in " + playerB.widePer + " Overs"))
                yVals2.add(BarEntry(2f, playerB.noball.toFloat(), playerB.noball.toString() + " no balls; 1 no ball in " + playerB.noballPer + " Overs"))
            } else {
                tvExtrasPlayerBNote.text = getString(R.string.extra_given_compare_note, "0", filterName)
            }
        } else {
            tvExtrasPlayerBName.paintFlags = 0
        }
        // axis value formatter
        val xAxisFormatter = ExtrasAxisFormatter()
        chartExtras.xAxis.valueFormatter = xAxisFormatter
        // Labels are centred because the two players' bars are drawn side by side within each x
        // slot.
        chartExtras.xAxis.setCenterAxisLabels(true)
        // The colours always come from bowlingComparison's extras config, so that object and its
        // graph config must already be loaded or this throws.
        drawComparisonChart(chartExtras, yVals1, yVals2, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 0f, 0f)
    }

    override fun resetHelpIcon(toolTipView: ToolTipHelper.ToolTipView) {
        // The helpIcon reference is dropped after resetting its image, so a later highlight does
        // nothing until another icon is assigned.
        helpIcon?.let { it.setImageResource(R.drawable.help_gray_18);helpIcon = null }
    }


    fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        // Needs an attached context; it throws when the fragment is detached.
        legend.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f // set the size of the legend forms/shapes
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    fun styleChart(chart: Chart<*>) {
        // PAINT_INFO is the paint the chart uses for its own info text, such as the no-data
        // message, so this styles that text rather than the data.
        val p = chart.getPaint(Chart.PAINT_INFO)
        // dpToPx keeps the 16 size consistent across screen densities.
        p.textSize = dpToPx(16f)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    // graphConfig.color must hold at least two parseable colour strings: index 0 is player A
    // (playerInsights) and index 1 is player B (player). A bad colour string makes
    // Color.parseColor throw.
    fun bindPlayerViews(textA: TextView?, textB: TextView?, imageA: SquaredImageView?, imageB: SquaredImageView?, graphConfig: GraphConfig) {
        textA!!.text = playerInsights!!.name
        textB!!.text = player!!.name
        imageA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        imageB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    // Hides the icons with GONE rather than INVISIBLE, so they free their layout space.
    fun setInfoIconsVisible(visible: Boolean) {
        ivInfoCurrentForm.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareCurrentForm.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoBowlingPosition.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareBowlingPosition.visibility = if (visible) View.VISIBLE else View.GONE
        ivFilterBowlingPosition.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoTypeOfWicket.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTypeOfWicket.visibility = if (visible) View.VISIBLE else View.GONE
        ivFilterTypeOfWicket.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoTypeOfRuns.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareTypeOfRuns.visibility = if (visible) View.VISIBLE else View.GONE
        ivFilterTypeOfRuns.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoExtras.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareExtras.visibility = if (visible) View.VISIBLE else View.GONE
        ivFilterExtras.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoWicketsInMatches.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareWicketsInMatches.visibility = if (visible) View.VISIBLE else View.GONE

        ivFilterWagonWheel.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareWagonWheel.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoBowlingComparision.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareBowlingComparision.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun highlightHelpIcon(toolTipView: ToolTipHelper.ToolTipView) {
        // Only changes the icon if one is currently stored; the reference is kept so resetHelpIcon
        // can restore it.
        helpIcon?.let { it.setImageResource(R.drawable.ic_help_green_18) }
    }



}
