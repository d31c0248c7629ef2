package app.insights.compare

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.PositionListener
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BowlingStatisticsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.ArrayList

// Builds the wagon-wheel legend, draws the wheel for a chosen shot filter, loads the
// batting-against-bowling comparison and gives the label for each shot type.
// Declared in the rest of the fragment:
//   var gson: Gson?
//   var statistics: Statistics?
//   fun buildWagonWheelLegends(): List<WagonWheelLegendsModel>
class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    private var filterIndex = 0 // 0 = All, 1 = inning-1, 2=>inning-2, 3=>inning-3, 4=>inning-4
    private var playerId: Int? = null
    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var playerBRole: String? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var battingPositionGraphs: List<PlayingPositionGraph>? = null
    private var bowlingPositionGraphs: List<PlayingPositionGraph>? = null
    private var endDate: String? = null
    private var filterKey: String? = null
    private var filterStatus: String? = null
    private var bowlingStyle: String? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var typeOfRunsModelB: TypeOfRunsGraphModel? = null
    private var tf: Typeface? = null
    private var playerAName: String? = null
    private var isSharing = false
    private var shareText: String? = null
    private fun setupWagonLegend(view: View, wagonWheelData: ArrayList<WagonWheelDataItem>) {
        view.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        view.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val wagonLegendsAdapter =
            WagonWheelLegendsAdapter(com.norvirex.cau.R.layout.raw_wagon_legends, buildWagonWheelLegends())
        view.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = wagonLegendsAdapter
        view.findViewById<RecyclerView>(R.id.recycleWagonLegend)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
                    val it = adapter.data[position]
                    if (it is WagonWheelLegendsModel) {
                        drawWagonWheel(
                            it.value?.toInt() ?: -1,
                            wagonWheelData,
                            view
                        )
                    }
                }
            })
    }

    private fun loadPerformanceComparison() {
        val service = NorviRex.apiService
        ApiClient.callApi(
            "getPlayerBattingComparisonPerformanceAgainstBowlingType",
            service.getPlayerComparePerformanceAgainstBatsman(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                playerId
                    ?: -1,
                player?.pkPlayerId ?: -1,
                playerAName,
                endDate,
                filterStatus,
                bowlingStyle,
                filterKey,
                playerBRole
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The response may arrive after the fragment is detached; requireView below
                    // would throw then.
                    if (!isAdded) {
                        return
                    }
                    // On error the comparison card is hidden, so no stale statistics stay on
                    // screen.
                    if (error != null) {
                        Logger.log("err $error")
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    // A response with no data throws here, because the cast is not a safe one.
                    val data = response?.data as JsonObject
                    Logger.log("getPlayerBowlingComparisonPerformanceAgainstBatsman " + data.toString())
                    statistics =
                        gson?.fromJson(data.toString(), Statistics::class.java)
                    requireView().findViewById<TextView>(R.id.tvBowlingComparision).text =
                        statistics?.graphConfig?.name
                    requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).visibility =
                        View.VISIBLE
                    // The heading row is shown even when there is no graph data; only the card is
                    // hidden.
                    if (statistics?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).isNestedScrollingEnabled =
                            false
                        val statisticsAdapter =
                            BowlingStatisticsAdapter(com.norvirex.cau.R.layout.raw_statistics, statistics!!.graphData)
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).adapter =
                            statisticsAdapter
                    }
                }
            })
    }

    private fun drawWagonWheel(
        position: Int,
        wagonWheelData: ArrayList<WagonWheelDataItem>?,
        view: View
    ) {
        var wagonData: ArrayList<WagonWheelDataItem>? = wagonWheelData

        //All(0) or one of the innings 1 to 4
        if (filterIndex != 0) {
            val inningWise = ArrayList<WagonWheelDataItem>()
            // Items with a null inning never match, so they appear only under All.
            for (item in wagonWheelData!!) {
                if (filterIndex == 1 && item.inning?.equals(1) == true) {
                    inningWise.add(item)
                } else if (filterIndex == 2 && item.inning?.equals(2) == true) {
                    inningWise.add(item)
                } else if (filterIndex == 3 && item.inning?.equals(3) == true) {
                    inningWise.add(item)
                } else if (filterIndex == 4 && item.inning?.equals(4) == true) {
                    inningWise.add(item)
                }
            }

            wagonData = inningWise
        }

        // A negative position means no shot filter, and the wheel shows every shot of the innings
        // selection with the note hidden.
        if (position >= 0) {

            val filterList = ArrayList<WagonWheelDataItem>()
            wagonData!!.forEach {

                // An entry whose degrees and percentage are both "0" is skipped before any filter;
                // a null in either field throws here.
                if (it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) {
                    return@forEach
                }

                if (!AppUtils.isEmptyString(it.wagonDegrees) || !AppUtils.isEmptyString(it.wagonPercentage)) {

                    // Outs are checked separately from the run filters below, so an out can also
                    // satisfy the run-based branch; with position 7 it is added only once because
                    // no run branch matches 7.
                    if (position == 7 && it.isOut == 1) {
                        filterList.add(it)
                    }

                    // Legend value maps to the shot filter: 0 dots, 1 singles, 2 non-boundary runs
                    // above one, 4 boundary fours, 6 boundary sixes, 7 outs. Any other
                    // non-negative value draws an empty wheel with a blank label.
                    if (position == 0 && it.run == 0 && it.extraRun == 0) {
                        filterList.add(it)
                    } else if (position == 1 && (it.run == 1 || it.extraRun == 1)) {
                        filterList.add(it)
                    } else if (position == 4 && (it.run == 4 || it.extraRun == 4) && it.isBoundary == 1) {
                        filterList.add(it)
                    } else if (position == 6 && (it.run == 6 || it.extraRun == 6) && it.isBoundary == 1) {
                        filterList.add(it)
                    } else if (position == 2 && ((it.run!! > 1 || it.extraRun!! > 1) && it.isBoundary == 0)) {
                        filterList.add(it)
                    }
                }
            }

            view.findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(filterList)
            view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags =
                view.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // For example, six boundary fours under position 4 read as the fours label followed by
            // ": 6".
            view.findViewById<TextView>(R.id.tvShotsCount).text =
                "${getShotTypeLabel(position)} : ${filterList.size}"
        } else {
            view.findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(wagonData!!)
            view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Values 3 and 5 have no label; they return an empty string.
     */
    private fun getShotTypeLabel(position: Int): String {
        return when (position) {
            0 -> getString(com.norvirex.cau.R.string.zeores)
            1 -> getString(com.norvirex.cau.R.string.singles)
            2 -> getString(com.norvirex.cau.R.string._2s)
            4 -> getString(com.norvirex.cau.R.string.fours_label)
            6 -> getString(com.norvirex.cau.R.string.sixes)
            7 -> getString(com.norvirex.cau.R.string.outs)
            else -> ""
        }
    }

    /**
     * wagon wheel
     *
     */
    private fun showWagonWheel(
        view: View,
        wagonWheelData: ArrayList<WagonWheelDataItem>?,
        cardView: CardView
    ) {
        if (!wagonWheelData.isNullOrEmpty()) {
            var isDataSet = false
            // Data is set once any shot has a degree or percentage that is not both "0"
            for (item in wagonWheelData!!) {
                if (item.wagonDegrees!!.equals("0", true) && item.wagonPercentage!!.equals("0", true)) {
                    continue
                }

                if (!AppUtils.isEmptyString(item.wagonDegrees) || !AppUtils.isEmptyString(
                        item.wagonPercentage
                    )
                ) {
                    isDataSet = true
                    break
                }
            }

            if (isDataSet) {

                // The card and legend are set up only while the fragment is attached.
                if (isAdded) {
                    cardView.visibility = View.VISIBLE
                    setupWagonLegend(view, wagonWheelData)

                    // The wheel is drawn now and again 500 ms later, so it shows up even if the
                    // image view had no size yet on the first pass. The delayed call keeps a
                    // reference to the view.
                    drawWagonWheel(-1, wagonWheelData, view)
                    Handler().postDelayed(object : Runnable {
                        public override fun run() {
                            drawWagonWheel(-1, wagonWheelData, view)
                        }
                    }, 500)

                    // Reset clears any legend filter by redrawing with position -1.
                    view.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                        drawWagonWheel(-1, wagonWheelData, view)
                    }
                }
            } else {
                // Both empty paths set an empty list and clear run data, so no earlier wheel
                // remains visible.
                view.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                view.findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(ArrayList())
                view.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
                view.findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
                view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            }

        } else {
            view.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            view.findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(ArrayList())
            view.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            view.findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
            view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }

    }
}
