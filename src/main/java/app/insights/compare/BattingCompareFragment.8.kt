package app.insights.compare

import android.graphics.Paint
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.PositionListener
import app.insights.chart.ChartMarkerView
import app.chart.XAxisValueFormatter
import app.tooltip.ToolTipHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry

class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    private var player: Player? = null

    private lateinit var battingPositionFilterKey: String
    private lateinit var wagonWheelFilterKey: String
    private lateinit var title: String

    private var battingPositionFilter: Int? = null
    private var typeOfRunsFilter: Int? = null

    private var battingComparison: BattingComparison? = null

    var filterModels: ArrayList<FilterModel>? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var compareLabel: String? = null

    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var typesOfRunsDataPlayerA: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var typesOfRunsDataPlayerB: ArrayList<BatsmanTypeOfRunsGraph>? = null

    private var wagonWheelDataA: ArrayList<WagonWheelDataItem>? = null
    private var wagonWheelDataB: ArrayList<WagonWheelDataItem>? = null

    private var selectedIndex = R.id.rbTeam

    /**
     * Each player's bars are added only when that player's bar view is on and data is present.
     * With no data the note shows "0" runs and that player's series stays empty.
     */
    fun setupTypesOfRunsChart(playerA: BatsmanTypeOfRunsGraph?, playerB: BatsmanTypeOfRunsGraph?, isBarViewA: Boolean, isBarViewB: Boolean) {
        val chart = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        chart.setDrawMarkers(true)
        val mv = ChartMarkerView(requireActivity())
        mv.chartView = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        val chart1 = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        // The marker is attached so a tapped bar can show its label, such as "25% 4s".
        chart1.marker = mv

        val runsA = ArrayList<BarEntry>()
        val runsB = ArrayList<BarEntry>()

        if (isBarViewA) {
            if (playerA != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags =
                        Paint.UNDERLINE_TEXT_FLAG

                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text =
                        getString(com.norvirex.cau.R.string.types_of_runs_compare_note, playerA.totalRuns.toString(), compareLabel)

                // Throws if dotBallsPer is null even though playerA is not. Bars sit at x = 1 to 6
                // in a fixed order: dot balls, 1s, 2s, 3s, 4s, 6s. Each label shows the rounded
                // value as a whole number, e.g. 37.0 gives "37% Dot Balls".
                var value = roundToWhole(playerA.dotBallsPer!!)
                runsA.add(BarEntry(1f, value, "${value.toInt()}% Dot Balls"))
                value = roundToWhole(playerA.total1sPer)
                runsA.add(BarEntry(2f, value, "${value.toInt()}% 1s"))
                value = roundToWhole(playerA.total2sPer)
                runsA.add(BarEntry(3f, value, "${value.toInt()}% 2s"))
                value = roundToWhole(playerA.total3sPer)
                runsA.add(BarEntry(4f, value, "${value.toInt()}% 3s"))
                value = roundToWhole(playerA.total4sPer)
                runsA.add(BarEntry(5f, value, "${value.toInt()}% 4s"))
                value = roundToWhole(playerA.total6sPer)
                runsA.add(BarEntry(6f, value, "${value.toInt()}% 6s"))
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerA).text =
                        getString(com.norvirex.cau.R.string.types_of_runs_compare_note, "0", compareLabel)
            }
        } else {
            // With the bar view off, the name's underline is cleared. The note text and the bars
            // are left unchanged.
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = 0
        }

        if (isBarViewB) {
            if (playerB != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags =
                        Paint.UNDERLINE_TEXT_FLAG

                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text =
                        getString(
                                com.norvirex.cau.R.string.types_of_runs_compare_note,
                                playerB.totalRuns.toString(),
                                compareLabel
                        )

                // Player B's bars use the same x positions and order as player A's, so each pair
                // of bars lines up category by category.
                var value = roundToWhole(playerB.dotBallsPer!!)
                runsB.add(BarEntry(1f, value, "${value.toInt()}% Dot Balls"))
                value = roundToWhole(playerB.total1sPer)
                runsB.add(BarEntry(2f, value, "${value.toInt()}% 1s"))
                value = roundToWhole(playerB.total2sPer)
                runsB.add(BarEntry(3f, value, "${value.toInt()}% 2s"))
                value = roundToWhole(playerB.total3sPer)
                runsB.add(BarEntry(4f, value, "${value.toInt()}% 3s"))
                value = roundToWhole(playerB.total4sPer)
                runsB.add(BarEntry(5f, value, "${value.toInt()}% 4s"))
                value = roundToWhole(playerB.total6sPer)
                runsB.add(BarEntry(6f, value, "${value.toInt()}% 6s"))
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerB).text =
                        getString(com.norvirex.cau.R.string.types_of_runs_compare_note, "0", compareLabel)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = 0
        }
        // Axis labels are centred between the grouped A and B bars.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.valueFormatter = XAxisValueFormatter()
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).xAxis.setCenterAxisLabels(true)
        setupBarChart(
                requireView().findViewById<BarChart>(R.id.chartTypesOfRuns),
                requireView().findViewById<SquaredImageView>(R.id.ivArrowTypesOfRuns),
                runsA,
                runsB,
                battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.color,
                1f
        )
    }

    override fun onPositionChanged(value: Int?, key: String?) {
        // The key picks which section the new value applies to. The types-of-runs filter is
        // matched against title, not a key of its own. Keys compare without regard to case, and a
        // key that matches none of the three is ignored.
        if (key.equals(battingPositionFilterKey, ignoreCase = true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition), value)
            battingPositionFilter = value
            updateBattingPositionGraphs()
        } else if (key.equals(title, ignoreCase = true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns), value)
            typeOfRunsFilter = value
            updateTypesOfRunsSelection()
        } else if (key.equals(wagonWheelFilterKey, ignoreCase = true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel), value)
            // Throws if the wagon wheel filter reports a null value. The value is stored as
            // selectedIndex, which starts at R.id.rbTeam.
            selectedIndex = value!!
            // Redraw both wagon wheels with the new filter, showing all regions
            if (wagonWheelDataA != null && wagonWheelDataA!!.isNotEmpty()) {
                val selectedWagonWheel = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                // -1 draws every region, so changing the filter clears any region picked from the
                // legend.
                drawWagonWheel(-1, wagonWheelDataA, selectedWagonWheel)
            }
            if (wagonWheelDataB != null && wagonWheelDataB!!.isNotEmpty()) {
                val selectedWagonWheel = requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                drawWagonWheel(-1, wagonWheelDataB, selectedWagonWheel)
            }
        }
    }

    fun buildFilterModels() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        filterModels?.clear()
        // Throws if typesOfRunsDataPlayerA is still null, so this must run only after player A's
        // types-of-runs data is set. Any earlier filter entries are cleared first, so repeated
        // calls rebuild the list instead of appending to it.
        typesOfRunsDataPlayerA!!.forEach {
            // An entry is skipped when either its id or its name is empty, so incomplete bowling
            // types never become filter options.
            if (it.bowlingTypeName.isNotEmpty() && it.bowlingTypeId.isNotEmpty()) {
                filterModels!!.add(
                        FilterModel(
                                it.bowlingTypeId,
                                it.bowlingTypeName,
                                false
                        )
                )
            }
        }

        // Player B's bowling types are merged in only when an equal entry is not already present,
        // so a type both players share appears once. The contains check relies on FilterModel
        // equality, and the flag passed is false on both sides.
        typesOfRunsDataPlayerB!!.forEach {
            if (it.bowlingTypeName.isNotEmpty() && it.bowlingTypeId.isNotEmpty()) {
                if (!filterModels!!.contains(
                                FilterModel(
                                        it.bowlingTypeId,
                                        it.bowlingTypeName,
                                        false
                                )
                        )
                ) {
                    filterModels!!.add(
                            FilterModel(
                                    it.bowlingTypeId,
                                    it.bowlingTypeName,
                                    false
                            )
                    )
                }
            }
        }
        // Sorting uses FilterModel's natural ordering, so the combined list comes out in one order
        // whichever player supplied an entry.
        filterModels!!.sort()
    }

    fun getPlayer(): Player? = player

    /**
     * The legend list scrolls sideways, and nested scrolling is off so it does not take scroll
     * events from the parent.
     */
    fun setupWagonLegend(rawWagonWheel: View, wagonWheelItems: ArrayList<WagonWheelDataItem>) {
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).setNestedScrollingEnabled(false)

        val wagonWheelLegendsAdapter = WagonWheelLegendsAdapter(com.norvirex.cau.R.layout.raw_wagon_legends, getWagonWheelLegends())
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).setAdapter(wagonWheelLegendsAdapter)

        // A listener is added on every call, so setting up the same wheel more than once stacks
        // listeners and redraws it more than once per tap.
        rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val wagonWheelLegendsModel = adapter.data[position]
                if (wagonWheelLegendsModel is WagonWheelLegendsModel) {
                    // A legend without a value shows all regions
                    drawWagonWheel(wagonWheelLegendsModel.value?.toInt() ?: -1, wagonWheelItems, rawWagonWheel)
                }
            }
        })
    }
}
