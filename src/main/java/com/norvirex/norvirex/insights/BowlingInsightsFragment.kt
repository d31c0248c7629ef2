package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.search.SpannedUpdateListener
import app.analytics.ApiCallback
import app.analytics.ApiClient

/**
 * Shows bowling insights for one player. Each section loads on its own and hides its card when its
 * request fails or returns nothing.
 */
class BowlingInsightsFragment : Fragment(), PositionListener,
    SpannedUpdateListener, ToolTipHelper.ToolTipListener {

    private var extrasPieEntries: ArrayList<PieEntry>? = null
    private var extraLhbEntries: ArrayList<PieEntry>? = null
    private var allExtrasEntries: ArrayList<PieEntry>? = null
    private var rootView: View? = null
    private var primaryFilterText: String? = null
    private var secondaryFilterText: String? = null
    private var primaryFilterPosition = 0
    private var secondaryFilterPosition = 0
    private var filterOptions: ArrayList<FilterModel>? = null
    private var subFilterOptions: ArrayList<FilterModel>? = null
    private var bowlingInsights: BowlingInsights? = null
    private var wicketMatchGroups: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var otherFilterOptions: ArrayList<FilterModel>? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var helpImageView: SquaredImageView? = null
    private var ballWiseBoundaryStats: BallWiseBoundaryModel? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var ballWiseBoundaryExtra: BallWiseBoundaryModel? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    var gson: Gson? = null
    private var ballTypeFilter: String? = null
    private var filterTeam: String? = null
    private var filterValue3: String? = null
    private var currentFormTitle: String? = null
    private var bowlingPositionTitle: String? = null
    private var dateTo: String? = null
    private var titleValueList: List<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typeface: Typeface? = null
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketBarEntries: ArrayList<BarEntry>? = null
    private var overEntries: ArrayList<BarEntry>? = null
    private var playerId: Int? = 0
    private val sharePrefix = "filterTypesOfRuns"
    private val contentId = "filterExtras"
    private val filterPrefix = "filterTypesOfWickets"
    private val bowlingPositionFilterKey = "filterBowlingPosition"
    private val wagonWheelFilterKey = "filterWagonWheel"
    private val shotsSubtitle = "filterWicketsInInnings"
    private val inningsTag = "filterPositionWiseWickets"
    private var extrasFilterIndex: Int? = 0
    private var positionFilterIndex: Int? = 0
    private var typeOfWicketFilterIndex: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var extraFilterId: Int? = 0
    private var battingHandFilter: String = "All"
    private var filterModels = arrayListOf<FilterModel>()
    private var bowlingPositionFilterData = ArrayList<List<PlayerOverRunsGraph>>()

    /**
     * Shows a tooltip under the given view. A SquaredImageView anchor is kept in helpImageView so
     * it can be referred to later. The fragment must be attached, since activity!! throws
     * otherwise.
     */
    fun showHelpPopup(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) helpImageView = view
        val currentActivity = activity!!
        val builder = ToolTipHelper.ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchor(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipHelper.ToolTipAnimation.FADE, duration)
        builder.setCancelable(true)
        builder.setText(msg)
        // Taps on the tooltip do not dismiss it; cancelable is set to true above and the fragment
        // receives the events as the listener.
        builder.setDismissOnClick(false)
        builder.setListener(this)
        builder.isClickable = true
        builder.setTypeface(typeface)
        builder.build()

        ToolTipHelper.make(currentActivity, builder).show()
    }

    private fun loadPerformanceAgainstBatsmen() {
        // Requests the performance against batsmen data using the current filter fields. playerId
        // must be set before this runs, or the !! throws. The request is named
        // "getBallWiseBoundaryPercentage", which differs from the endpoint it calls.
        ApiClient.enqueue(
            "getBallWiseBoundaryPercentage",
            NorviRex.apiService.getPerformanceAgainstBatsman(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                playerId!!,
                ballTypeFilter,
                filterTeam,
                filterValue3,
                currentFormTitle,
                bowlingPositionTitle,
                dateTo
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                    // The response can arrive after the fragment is detached, and requireView()
                    // would then throw, so late callbacks are dropped here.
                    if (!isAdded) {
                        return
                    }
                    // On any error the whole card is hidden, so a failed request leaves no stale
                    // or half-filled section on screen.
                    if (error != null) {
                        Logger.e("err $error")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                            View.GONE
                        return
                    }

                    // A fresh Gson instance is created on every response and kept in the public
                    // gson field.
                    gson = Gson()
                    // This cast throws if the response body is null or is not a JSON object; only
                    // the error branch above is handled.
                    val gsonObject: JsonObject = data?.data as JsonObject
                    Logger.d("getPerformanceAgainstBatsmen $gsonObject")

                    // The parsed model replaces any earlier result in ballWiseBoundary, so only
                    // the latest response is kept.
                    ballWiseBoundary =
                        gson?.fromJson(gsonObject.toString(), BallWiseBoundaryModel::class.java)

                    // The title is set before the data check, so it is updated even when the card
                    // ends up hidden.
                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBatsmen).text =
                        ballWiseBoundary?.graphConfig?.name

                    // The card is shown only when graphData is non-null and has at least one item;
                    // an empty list hides it like an error.
                    if (ballWiseBoundary?.graphData != null && ballWiseBoundary?.graphData?.isNotEmpty() == true) {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                            View.VISIBLE
                        requireView().findViewById<ViewGroup>(R.id.rvPerformanceAgainstBatsmen).visibility =
                            View.VISIBLE
                        // Nested scrolling is turned off so the list scrolls with the surrounding
                        // page rather than on its own.
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).isNestedScrollingEnabled =
                            false
                        // A new adapter is built for each response, so the list always reflects
                        // the current filter values sent in the request.
                        val ballWiseBoundaryPercentageAdapter =
                            BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_performance_against_batsman,
                                ballWiseBoundary?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.typeBowler
                            )
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).adapter =
                            ballWiseBoundaryPercentageAdapter
                    } else {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                            View.GONE
                    }
                }
            }
        )
    }

}
