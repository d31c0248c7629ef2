package app.insights.compare

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.insights.chart.ChartMarkerView
import app.base.util.chart.LabelValueFormatter
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    private var playerInsights: PlayerInsights? = null

    private var player: Player? = null
    private var opponentName: String? = null

    private var playerId: Int? = null
    private var filterStartDate: String? = null
    private var filterEndDate: String? = null
    private var battingPositionLabel: String? = null
    private var filterOverType: String? = null
    private var bowlingStyle: String? = null
    private var filterSeries: String? = null
    private var battingComparison: BattingComparison? = null
    private var gson: Gson? = null
    private var statisticsAdapter: StatisticsAdapter? = null
     private var outTypeAdapter: OutTypeCompareAdapter? = null
     private var lastMatchesAdapter: LastMatchesAdapter? = null
     private val battingPositionFilterKey: String
     private val title: String
     private val wagonWheelFilterKey: String
     private var typeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
     private var typeface: Typeface? = null
     private var labelL: String? = null
     private var helpIcon: SquaredImageView? = null

     fun setData(
         playerInsights: PlayerInsights?,
         player: Player?,
         filterStartDate: String?,
         filterEndDate: String?,
         filterBatting: String?,
         filterOverType: String?,
         filterBowlingStyle: String?,
         filterSeries: String?
     ) {
         Logger.log("setData", "call")
         this.filterStartDate = filterStartDate
         this.filterEndDate = filterEndDate
         this.battingPositionLabel = filterBatting
         this.filterOverType = filterOverType
         this.bowlingStyle = filterBowlingStyle
         this.filterSeries = filterSeries
         this.playerInsights = playerInsights
         this.player = player
         // Both arguments are dereferenced with !!, so a null playerInsights, player or player
         // name throws here after the filter fields are already stored.
         this.playerId = playerInsights!!.playerId
         this.opponentName = player!!.name!!
         // Charts are cleared before the new comparison is requested, so stale data from the
         // previous opponent is not shown while loading.
         resetCharts()
         loadBattingComparison(playerId!!, player.pkPlayerId)
         // requireView() throws if the fragment has no view yet, so setData must only be called
         // after the view is created.
         requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsights.name
         requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player.name
         requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text = playerInsights.name
         requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player.name
     }

    fun styleLegend(legend: Legend) {
        legend.form = Legend.LegendForm.SQUARE
        legend.formSize = 9f
        legend.textSize = 12f
        legend.textColor = context!!.resources.getColor(com.norvirex.cau.R.color.gray_sub_title)
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.stackSpace = 8f
        legend.setDrawInside(false)
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    legend.typeface = typeface
    }

    fun styleChart(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.color = context!!.resources.getColor(com.norvirex.cau.R.color.gray_sub_title)
        // Info text size is given in dp and converted to pixels so it scales with screen density.
        paint.textSize = dpToPx(16f)
        paint.typeface = typeface
    }
    
     fun bindPlayerViews(
         tvPlayerA: TextView?,
         tvPlayerB: TextView?,
         imgPlayerA: SquaredImageView?,
         imgPlayerB: SquaredImageView?,
         config: GraphConfig
     ) {
         tvPlayerA!!.text = playerInsights!!.name
         tvPlayerB!!.text = player!!.name
         // Player A takes colour index 0 and player B index 1; config.color needs at least two
         // parseable colour strings or parseColor and indexing throw.
         imgPlayerA!!.setBackgroundColor(Color.parseColor(config.color[0]))
         imgPlayerB!!.setBackgroundColor(Color.parseColor(config.color[1]))
     }

     fun populateBarChart(
         chart: BarChart?,
         noRecordImg: SquaredImageView,
         data: List<OutBetweenGraph>?,
         isPlayerAAvailable: Boolean,
         isPlayerBAvailable: Boolean,
         resourceId: Int
     ) {

         val markerView = ChartMarkerView(context)
        markerView.setChartView(chart)
         chart!!.marker = markerView
         val entriesA = ArrayList<BarEntry>()
         val entriesB = ArrayList<BarEntry>()
         val labels = ArrayList<String>()

         // Bars are placed at 1-based x positions matching the label count
         for (i in data!!.indices) {
             labels.add(data[i].slot)
             // Entries are added only for available players, so a missing player leaves that list
             // empty while labels still get one entry per slot.
             if (isPlayerAAvailable) {
                 val value = data[i].percentagePlayerA.toFloat()
                 var message = getString(resourceId, data[i].percentagePlayerA, "%", data[i].slot)
                 // For the "ducks" slot the word "runs" is removed from the formatted tooltip,
                 // case-insensitively, so the text does not read as a run count.
                 if (data[i].slot.equals("ducks", ignoreCase = true)) {
                     message = getString(resourceId, data[i].percentagePlayerA, "%", data[i].slot).replace("runs", "", ignoreCase = true)
                 }
                 // A "0" slot has "0 balls" in its tooltip replaced with "Diamond Ducks!"; this
                 // runs after the ducks check, so both rewrites would apply to the same message if
                 // a slot matched both.
                 if (data[i].slot.equals("0", ignoreCase = true)){
                     message = message.replace("0 balls","Diamond Ducks!")
                 }
                 // The x value is read after the label is added, so bars for slot i sit at x = i +
                 // 1; with three slots, A and B bars land at 1, 2 and 3, matching the labels list
                 // that LabelValueFormatter reads.
                 entriesA.add(BarEntry(labels.size.toFloat(), value, message))
             }
             if (isPlayerBAvailable) {
                 val value = data[i].percentagePlayerB.toFloat()
                 var message = getString(resourceId, data[i].percentagePlayerB, "%", data[i].slot)
                 if (data[i].slot.equals("ducks", ignoreCase = true)) {
                     message = getString(resourceId, data[i].percentagePlayerB, "%", data[i].slot).replace("runs", "", ignoreCase = true)
                 }
                 if (data[i].slot.equals("0", ignoreCase = true)){
                     message = message.replace("0 balls","Diamond Ducks!")
                 }
                 entriesB.add(BarEntry(labels.size.toFloat(), value, message))
             }
         }

         // Bar colours come from the comparison's out-between config rather than from the data
         // argument, so battingComparison and its nested graph config must already be loaded or
         // this throws.
         setupBarChart(
             chart,
             noRecordImg,
             entriesA,
             entriesB,
             battingComparison!!.outBetweenGraphData!!.graphConfig!!.color,
             0f
         )
        // Axis labels are centred and formatted from the same labels list built above, so they
        // stay in step with the 1-based bar positions.
        chart.xAxis.setCenterAxisLabels(true)
        chart.xAxis.valueFormatter = LabelValueFormatter(labels)
        chart.axisRight.valueFormatter = LabelValueFormatter(labels)
     }

     /**
      * The help icon is reset and then released only if one is held, so a second call does
      * nothing.
      */
     override fun resetHelpIcon(toolTipView: ToolTipHelper.ToolTipView?) {
         helpIcon?.let {
             it.setImageResource(com.norvirex.cau.R.drawable.help_gray_18)
             helpIcon = null
         }
     }

     fun getBattingComparison(): BattingComparison? = battingComparison

     fun setGson(gson: Gson) {
         this.gson = gson
     }

     fun setOutTypeAdapter(adapter: OutTypeCompareAdapter) {
         outTypeAdapter = adapter
     }

     fun getTagA(): String = battingPositionFilterKey
     fun getTagB(): String = title
     fun getTagC(): String = wagonWheelFilterKey

 }
