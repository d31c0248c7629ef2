package app.insights.compare

import android.graphics.Paint
import android.os.Handler
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_batting_compare.*
import kotlinx.android.synthetic.main.raw_wagon_wheel.view.*

/**
 * Compare of batting statistics.
 */
class BattingCompareFragment : Fragment(), PositionListener,
        ToolTipHelper.ToolTipListener {
    var selectedIndex: Int = 0
    val title :String=""

    var filterStartDate: String? = null
    var filterEndDate: String? = null
    var battingPositionLabel: String? = null
    var filterOverType: String? = null
    var bowlingStyle: String? = null
    var filterSeries: String? = null
    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    var playerId: Int? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    var playerALastMatchesAdapter: LastMatchesAdapter? = null
    var playerBLastMatchesAdapter: LastMatchesAdapter? = null
    var playingPositionGraphs: List<PlayingPositionGraph>? = null
    var typeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    var typeOfRunsGraph: BatsmanTypeOfRunsGraph? = null

    fun loadBattingVsBowlingTypes() {
        ApiClient.enqueue("getPlayerBattingComparisonPerformanceAgainstBowlingType",
                NorviRex.apiService.getPlayerComparePerformanceAgainstBowlingTypes(
                        AppUtils.getUserToken(activity), NorviRex.getApp().accessToken2, playerId
                        ?: -1, player?.pkPlayerId ?: -1, filterStartDate, filterEndDate, battingPositionLabel, filterOverType, bowlingStyle, filterSeries),
                object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // The callback can arrive after the fragment is detached. Touching the
                        // synthetic views then would fail, so the result is dropped.
                        if (!isAdded) return
                        if (err != null) {
                            AppLogger.log("err $err")
                            cardBatsmenVsBowling.visibility = View.GONE
                            return
                        }
                        gson = Gson()
                        // The cast throws if data is null or not a JSON object, because only the
                        // err case returns early.
                        val jsonObject = response?.data as JsonObject
                        AppLogger.log("getBallWiseBoundaryPastMatchBowling $jsonObject")
                        ballWiseBoundaryMatch = gson?.fromJson(jsonObject.toString(), BallWiseBoundaryMatchModel::class.java)

                        tvBatsmenVsBowlingTitle.text = ballWiseBoundaryMatch?.graphConfig?.name
                        lnrBatsmenVsBowling.visibility = View.VISIBLE
                        // plot player A graph details
                        if (ballWiseBoundaryMatch?.graphData?.playerAData.isNullOrEmpty()) {
                            cardPlayerABatsmenVsBowling.visibility = View.GONE
                        } else {
                            tvBatsmenVsBowlingPlayerAName.text = playerInsights?.name
                            cardPlayerABatsmenVsBowling.visibility = View.VISIBLE
                            recyclePlayerABatsmenVsBowling.visibility = View.VISIBLE
                            // Nested scrolling is turned off so the list scrolls with its parent
                            // instead of scrolling on its own.
                            recyclePlayerABatsmenVsBowling.isNestedScrollingEnabled = false
                            val statisticsAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                                    R.layout.raw_performance_against_bowling_type, ballWiseBoundaryMatch?.graphData?.playerAData, PerformanceAgainstBowlingTypeAdapterKt.battingType)
                            recyclePlayerABatsmenVsBowling.adapter = statisticsAdapter
                        }
                        if (ballWiseBoundaryMatch?.graphData?.playerBData.isNullOrEmpty()) {
                            cardPlayerBBatsmenVsBowling.visibility = View.GONE
                        } else {
                            tvBatsmenVsBowlingPlayerBName.text = player?.name
                            cardPlayerBBatsmenVsBowling.visibility = View.VISIBLE
                            recyclePlayerBBatsmenVsBowling.visibility = View.VISIBLE
                            recyclePlayerBBatsmenVsBowling.isNestedScrollingEnabled = false
                            val statisticsAdapter = PerformanceAgainstBowlingTypeAdapterKt(R.layout.raw_performance_against_bowling_type, ballWiseBoundaryMatch?.graphData?.playerBData, PerformanceAgainstBowlingTypeAdapterKt.battingType)
                            recyclePlayerBBatsmenVsBowling.adapter = statisticsAdapter
                        }
                    }
                })
    }


    fun drawWagonWheel(runType: Int, wagonWheelData: ArrayList<WagonWheelDataItem>?, rawWagonWheel: View) {
        // This throws when wagonWheelData is null. showWagonWheelCard returns early on null, so it
        // only calls this with a non-null list.
        var tempWagonWheelData: ArrayList<WagonWheelDataItem> = wagonWheelData!!
        val selectedIngsData = ArrayList<WagonWheelDataItem>()
        // A selectedIndex of 1 to 4 keeps only the shots from that inning. 0 keeps every inning,
        // and any other value gives an empty list.
        if (selectedIndex != 0) {
            wagonWheelData.forEach {
                if (selectedIndex == 1 && it.inning == 1) {
                    selectedIngsData.add(it)
                } else if (selectedIndex == 2 && it.inning == 2) {
                    selectedIngsData.add(it)
                } else if (selectedIndex == 3 && it.inning == 3) {
                    selectedIngsData.add(it)
                } else if (selectedIndex == 4 && it.inning == 4) {
                    selectedIngsData.add(it)
                }
            }
            tempWagonWheelData = selectedIngsData
        }

        // A negative runType means no shot-type filter. The whole inning-filtered set is drawn,
        // and the note and count are cleared.
        if (runType >= 0) {
            val wagonWheelDataSelectedType = ArrayList<WagonWheelDataItem>()
            tempWagonWheelData.forEach {
                // shots without a wagon wheel position are skipped
                if ((it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true))) {
                } else if (AppUtils.isEmptyString(it.wagonDegrees) && AppUtils.isEmptyString(it.wagonPercentage)) {
                } else {
                    // Branches are tried in order and the first match wins, so a shot is added at
                    // most once. An out counts only when runType is 7. Under runType 0 the same
                    // ball is added only if both run and extraRun are 0.
                    if (runType == 7 && it.isOut != null && it.isOut == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 0 && it.run != null && it.run == 0 && it.extraRun != null && it.extraRun == 0) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 1 && it.run != null && it.run == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 1 && it.extraRun != null && it.extraRun == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 4 && ((it.run != null && it.run == 4) ||
                                    (it.extraRun != null && it.extraRun == 4)) && it.isBoundary != null && it.isBoundary == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 6 && ((it.run != null && it.run == 6) ||
                                    (it.extraRun != null && it.extraRun == 6)) && it.isBoundary != null && it.isBoundary == 1) {
                        wagonWheelDataSelectedType.add(it)
                    } else if (runType == 2 && ((it.run!! > 1) ||
                                    (it.extraRun!! > 1)) && it.isBoundary != null && it.isBoundary == 0) {
                        wagonWheelDataSelectedType.add(it)
                    }
                }
            }
            rawWagonWheel.ivGround.setDrawDataAll(wagonWheelDataSelectedType)
            rawWagonWheel.rtlWagonNote.visibility = View.VISIBLE
            rawWagonWheel.tvWagonWheelReset.paintFlags = rawWagonWheel.tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            rawWagonWheel.tvShotsCount.text = getShotLabel(runType) + " : " + wagonWheelDataSelectedType.size
        } else {
            rawWagonWheel.ivGround.setDrawDataAll(tempWagonWheelData)
            rawWagonWheel.rtlWagonNote.visibility = View.GONE
            rawWagonWheel.tvShotsCount.text = ""
        }
    }

    // This maps the runType codes used by drawWagonWheel to labels. Any unknown code yields an
    // empty label.
    fun getShotLabel(runType: Int): String {
        return when (runType) {
            7 -> getString(R.string.outs)
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            else -> ""
        }
    }
    fun showWagonWheelCard(rawWagonWheel:View,wagonWheelData: ArrayList<WagonWheelDataItem>?,cardView:CardView){
        // The card shows the empty state when there is no data or when no item has a usable wagon
        // position. The same skip rule as drawWagonWheel is used, so an all-skipped list never
        // draws an empty wheel.
        if (wagonWheelData == null || wagonWheelData.isEmpty() || wagonWheelData.all { (it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true))
                || AppUtils.isEmptyString(it.wagonDegrees) && AppUtils.isEmptyString(it.wagonPercentage) }) {
            rawWagonWheel.layEmptyView.visibility = View.VISIBLE
            rawWagonWheel.ivGround.setDrawDataAll(arrayListOf())
            rawWagonWheel.recycleWagonLegend.visibility = View.GONE
            rawWagonWheel.ivGround.clearRunData()
            rawWagonWheel.rtlWagonNote.visibility = View.GONE
            return
        }
        // View and resource access below requires the fragment to be attached. The empty-state
        // branch above runs without this check.
        if(isAdded) {
            cardView.visibility = View.VISIBLE
            setupWagonLegend(rawWagonWheel, wagonWheelData)
            drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
            // The item update is repeated after 500 ms on the main thread. The Runnable holds
            // wagonWheelData and the view, and it is not cancelled if the fragment detaches.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    updateWagonWheelItems(-1, wagonWheelData, rawWagonWheel)
                }
            }, 500)
            // Reset reapplies the unfiltered state by passing -1, the same value used on first
            // display.
            rawWagonWheel.tvWagonWheelReset.setOnClickListener {
                updateWagonWheelItems(-1, wagonWheelData, rawWagonWheel)
            }
        }
    }

}
