/*
 * Shows a player's bowling insights in one scrolling screen. loadBowlingInsights fetches the main
 * response into bowlingInsights and binds the stat grid, the current-form list, the statement
 * lists and seven chart sections: bowling position bars, type-of-wicket pie, wickets-in-innings
 * bars, types-of-runs bars, extras pie, position-wise wicket bars and the wagon wheel. Four extra
 * cards are fetched only when the scroll listener finds them fully on screen: ball-wise boundary,
 * ball-wise out, year-by-year and performance against batsmen. Filter dialogs report back through
 * onPositionChanged and onSpannedUpdate, which redraw a section from subsets cached in fields.
 * Sharing hides the icons, renders the chosen card into a bitmap and opens a share sheet after a
 * storage permission check.
 */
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
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TableLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.logging.core.AppLogger
import com.norvirex.android.view.VerticalTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.decoration.GridSpacingDecoration
import app.core.insights.charts.MatchIndexAxisFormatter
import com.norvirex.norvirex.chart.OverIndexAxisFormatter
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import app.chart.XAxisValueFormatter
import com.github.mikephil.charting.components.Legend
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import app.insights.compare.AnalysisFilterDialog
import app.insights.compare.FilterDialogFragment
import app.insights.compare.InsightType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import android.graphics.PorterDuff
import android.util.TypedValue
import app.insights.chart.ChartMarkerView
import app.base.util.chart.LabelValueFormatter
import com.norvirex.norvirex.model.BowlingPositionGraphData
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import android.os.Handler
import android.widget.TableRow
import android.annotation.SuppressLint
import android.graphics.Color
import app.core.common.utils.ChartColors
import com.norvirex.norvirex.model.ExtrasGraphData
import com.github.mikephil.charting.charts.Chart
import java.util.Collections
import android.view.LayoutInflater
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.util.ArrayList
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.text.SpannableString
import app.sketch.callback.ViewCallback
import app.util.DialogUtils
import butterknife.OnClick
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import android.widget.RelativeLayout
import android.os.Build
import androidx.core.os.bundleOf
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

/**
 * Implements PositionListener for index-based filter dialogs, SpannedUpdateListener for the wagon
 * wheel dialog, and ToolTipListener so help icons can change when their tooltip closes. Most
 * handlers dereference bowlingInsights with !!, so they assume loadBowlingInsights has already
 * succeeded once.
 */
class BowlingInsightsFragment : Fragment(), PositionListener,
    SpannedUpdateListener, ToolTipHelper.ToolTipListener {

    /**
     * Pie entries built from the rhb counts in populateExtrasData and drawn by setExtraRHBData.
     * Each load replaces the list.
     */
    private var extrasPieEntries: ArrayList<PieEntry>? = null
    /**
     * Pie entries built from the lhb counts in populateExtrasData and drawn by setExtraLHBData.
     */
    private var extraLhbEntries: ArrayList<PieEntry>? = null
    /**
     * Pie entries built from the all counts in populateExtrasData and drawn by setExtraAllData,
     * which is also the default tab after every load.
     */
    private var allExtrasEntries: ArrayList<PieEntry>? = null
    private var rootView: View? = null
    private var primaryFilterText: String? = null
    private var secondaryFilterText: String? = null
    private var primaryFilterPosition = 0
    private var secondaryFilterPosition = 0
    private var filterOptions: ArrayList<FilterModel>? = null
    private var subFilterOptions: ArrayList<FilterModel>? = null
    /**
     * The last parsed main response. It is replaced on each successful load, and filter, share and
     * info handlers read section configs and graph data from it with !!.
     */
    private var bowlingInsights: BowlingInsights? = null
    /**
     * Per-innings wicket lists built by populateInningsFilters2. The list is kept parallel to
     * filterModels2, so index i of the dialog's options selects wicketMatchGroups[i] in
     * onPositionChanged.
     */
    private var wicketMatchGroups: ArrayList<List<WicketMatchInfoGraph>>? = null
    /**
     * Adapter for the three-column stat grid. It is recreated on every successful load.
     */
    private var insightsAdapter: InsightsAdapter? = null
    private var otherFilterOptions: ArrayList<FilterModel>? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * The help icon whose tooltip is open. showHelpPopup stores it only when the anchor is a
     * SquaredImageView; onToolTipClosed and clearHelpIcon then change its image.
     */
    private var helpImageView: SquaredImageView? = null
    /**
     * Result of loadPerformanceAgainstBatsmen. Its graphConfig supplies the share text, the share
     * name and the help text for that card.
     */
    private var ballWiseBoundaryStats: BallWiseBoundaryModel? = null
    /**
     * Result of loadBallWiseBoundaryPercentage. The share and info buttons of the ball-wise
     * boundary card read it through safe calls, so before that card loads they get null text.
     */
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var ballWiseBoundaryExtra: BallWiseBoundaryModel? = null
    /**
     * Result of fetchYearByYearStats. The year-by-year share and info buttons read its
     * graphConfig.
     */
    private var yearByYearStats: YearByYearStatsModel? = null
    private var gson: Gson? = null
    /**
     * The seven query values, together with playerId, are sent with every API request in this
     * class. resetInsightsView sets them all at once, so every section is fetched with the same
     * filters.
     */
    private var ballTypeFilter: String? = null
    private var filterTeam: String? = null
    private var filterValue3: String? = null
    private var currentFormTitle: String? = null
    private var bowlingPositionTitle: String? = null
    private var dateTo: String? = null
    private var titleValueList: List<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Regular font loaded in setupRecyclerViews. Chart, axis and tooltip styling reads it, which
     * is why onViewCreated calls setupRecyclerViews before any chart setup.
     */
    private var typeface: Typeface? = null
    /**
     * The runs, wickets and over-count bar entries for the three bowling position charts.
     * populateCharts rebuilds all three on each call.
     */
    private var barEntries: ArrayList<BarEntry>? = null
    private var wicketBarEntries: ArrayList<BarEntry>? = null
    private var overEntries: ArrayList<BarEntry>? = null
    /**
     * Player id sent with every request. The !! at each call site only requires it to be non-null;
     * the default is 0 until resetInsightsView sets it.
     */
    private var playerId: Int? = 0
    /**
     * Keys sent to the filter dialogs as "filterType". A dialog returns its key with the chosen
     * index, and onPositionChanged or onSpannedUpdate compares it case-insensitively to decide
     * which section to redraw.
     */
    private val typesOfRunsFilterKey = "filterTypesOfRuns"
    private val extrasFilterKey = "filterExtras"
    private val typesOfWicketsFilterKey = "filterTypesOfWickets"
    private val bowlingPositionFilterKey = "filterBowlingPosition"
    private val wagonWheelFilterKey = "filterWagonWheel"
    private val wicketsInInningsFilterKey = "filterWicketsInInnings"
    private val positionWiseWicketsFilterKey = "filterPositionWiseWickets"
    /**
     * Indexes passed as "selectedFilter" when the extras and type-of-wicket dialogs open. They
     * start at 0, which preselects the first option.
     */
    private var extrasFilterIndex: Int? = 0
    private var positionFilterIndex: Int? = 0
    private var typeOfWicketFilterIndex: Int? = 0
    private var bowlingPositionFilterId: Int? = 0
    private var extraFilterId: Int? = 0
    /**
     * Hand filter for the wagon wheel. It takes "All", "RHB" or "LHB" from getHandLabel, and
     * filterWagonWheelByShot compares it with each item's battingHand.
     */
    private var battingHandFilter: String = "All"
    /**
     * Labels for the bowling position filter dialog. Index i here pairs with
     * bowlingPositionFilterData[i]. Both lists are cleared on each load and on each radio change,
     * so buildFilterList rebuilds them from the current data.
     */
    private var filterModels = arrayListOf<FilterModel>()
    /**
     * Over-wise data for each entry in filterModels, in the same order. onPositionChanged draws
     * bowlingPositionFilterData[id] for the index the dialog returns.
     */
    private var bowlingPositionFilterData = ArrayList<List<PlayerOverRunsGraph>>()

    /**
     * Shows a tooltip under the anchor with the given text. duration is the fade animation length:
     * handlers pass 0 for help texts and 2000 for match-row help. activity!! throws if the
     * fragment is detached.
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
        builder.setDismissOnClick(false)
        // Registering this fragment as listener lets onToolTipClosed switch the stored help icon
        // when the tooltip goes away.
        builder.setListener(this)
        builder.isClickable = true
        builder.setTypeface(typeface)
        builder.build()

        // The builder must be built before make, because make reads the finished configuration to
        // create the tooltip.
        ToolTipHelper.make(currentActivity, builder).show()
    }

    /**
     * Fetches the performance-against-batsmen card with the current filters. An error hides the
     * card. Otherwise the response is parsed, the title is set and either a vertical list is shown
     * or the card is hidden when graphData is null or empty. The request is tagged
     * "getBallWiseBoundaryPercentage", the same tag that loadBallWiseBoundaryPercentage uses.
     */
    private fun loadPerformanceAgainstBatsmen() {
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
                    // The response can arrive after the fragment was removed. requireView would
                    // then throw, so a detached fragment ignores the result.
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.e("err $error")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                            View.GONE
                        return
                    }

                    gson = Gson()
                    // The payload is cast to JsonObject and turned back into a string for Gson. A
                    // response whose data is null or not an object fails this cast.
                    val gsonObject: JsonObject = data?.data as JsonObject
                    Logger.d("getPerformanceAgainstBatsmen $gsonObject")

                    // The parsed model replaces any earlier result in ballWiseBoundaryStats, so only
                    // the latest response is kept.
                    ballWiseBoundaryStats =
                        gson?.fromJson(gsonObject.toString(), BallWiseBoundaryModel::class.java)

                    // The title is set before the empty check, so it is updated even when the card
                    // is hidden right after.
                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBatsmen).text =
                        ballWiseBoundaryStats?.graphConfig?.name

                    // The card is shown only when graphData is non-null and has at least one item.
                    // For example, an empty list hides the whole card, header included.
                    if (ballWiseBoundaryStats?.graphData != null && ballWiseBoundaryStats?.graphData?.isNotEmpty() == true) {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                            View.VISIBLE
                        requireView().findViewById<ViewGroup>(R.id.rvPerformanceAgainstBatsmen).visibility =
                            View.VISIBLE
                        // With nested scrolling off, the list moves with the outer
                        // NestedScrollView instead of scrolling on its own.
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).isNestedScrollingEnabled =
                            false
                        // A new adapter is built for each response with the typeOther mode, so an
                        // earlier result is fully replaced rather than merged.
                        val ballWiseBoundaryPercentageAdapter =
                            BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_performance_against_batsman,
                                ballWiseBoundaryStats?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.typeOther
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
    /**
     * Result of loadBallWiseOutPercentage. The ball-wise out share and info buttons read it.
     */
    private var ballWiseOutModel: BallWiseBoundaryModel? = null

    

    // Fetches the player's bowling insights and binds every section of the screen
    fun loadBowlingInsights() {
        // The blocking progress dialog is dismissed in both the error branch and the success
        // branch.
        val mDialog = AppUtils.showProgressDialog(
            activity,
            true
        )
        ApiClient.enqueue("get_player_bowling_insights", NorviRex.apiService.getPlayerBowlingInsights(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,playerId!!,ballTypeFilter,filterTeam,filterValue3,currentFormTitle,bowlingPositionTitle,dateTo),
            object : ApiCallback {
                override fun onResponse(errorResp: ErrorResponse?, resp: BaseResponse?) {
                    if (!isAdded) return
                    // On error the data container is hidden and the empty view shows the server
                    // message with a retry button. setupClickListeners wires that button back to
                    // this method.
                    if (errorResp != null) {
                        AppUtils.dismissDialog(mDialog)
                        setEmptyState(true, errorResp.message)
                        AppLogger.log("err $errorResp")
                    } else {
                        gson = Gson()
                        val data = resp!!.data as JsonObject
                        AppLogger.log("get_player_bowling_insights $data")
                        // Each successful response fully replaces bowlingInsights. Everything
                        // bound below reads the new object.
                        bowlingInsights = gson!!.fromJson(data.toString(), BowlingInsights::class.java)
                        // Clearing the bowling position filter lists here makes buildFilterList
                        // rebuild them from the new response the next time its dialog opens.
                        filterModels.clear()
                        bowlingPositionFilterData.clear()
                        
                        // The stat grid list is taken directly from the bowling list of the
                        // response.
                        titleValues = bowlingInsights!!.bowling
                        
                        // Each section heading and axis label comes from its entry in
                        // insightsGraphConfigKt. Every config is asserted non-null, so a response
                        // missing any section config throws here before any chart is drawn.
                        requireView().findViewById<TextView>(R.id.tvStats).setText(bowlingInsights!!.insightsGraphConfigKt.statistics!!.name)
                        requireView().findViewById<TextView>(R.id.tvCurrentForm).setText(bowlingInsights!!.insightsGraphConfigKt.currentForm!!.name)
                                    requireView().findViewById<TextView>(R.id.tvBowlingPosition).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name)
                        requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.xAxisText)

                        // The three bowling-position y-axis captions are filled in reverse order:
                        // yAxisTextThree goes to over count, yAxisTextTwo to runs and yAxisTextOne
                        // to wickets.
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextThree)

                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextTwo)
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.yAxisTextOne)
                        requireView().findViewById<TextView>(R.id.tvTypesOfWickets).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name)

                        requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).setText(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.name)
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.xAxisText)

                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).setText(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.yAxisText)

                        requireView().findViewById<TextView>(R.id.tvWicketsInMatches).setText(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name)
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.xAxisText)
                        requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).setText(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.yAxisText)

                        requireView().findViewById<TextView>(R.id.tvTypesOfRuns).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name)
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.xAxisText)
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.yAxisText)

                        requireView().findViewById<TextView>(R.id.tvExtras).setText(bowlingInsights!!.insightsGraphConfigKt.extras!!.name)
                        requireView().findViewById<TextView>(R.id.tvWagonWheel).setText(bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.name)

                        // Stats
                        if (titleValues != null && titleValues!!.size > 0) {
                            // The stat grid uses three columns. The spacing decoration was added
                            // once in setupRecyclerViews, so only the layout manager and adapter
                            // are replaced here.
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager = GridLayoutManager(activity, 3)
                            insightsAdapter = InsightsAdapter(activity, R.layout.raw_player_insights, titleValues)
                            requireView().findViewById<RecyclerView>(R.id.rvStates).adapter = insightsAdapter
                        } else {
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        }

                        // Matches
                        lastMatches = bowlingInsights!!.lastMatches
                        // The current form card is shown only with at least one match. "View all"
                        // appears from five matches up: 4 matches hides it, 5 shows it.
                        if (lastMatches != null && !lastMatches!!.isEmpty()) {
                            lastMatchesAdapter = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, lastMatches, true)
                            requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                            if (lastMatches!!.size < 5) requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE
                            else requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        }
                        
                        // Each section's statement list goes to setupStatementList, which hides
                        // the list and its divider when it is null or empty. Only the current form
                        // list gets the match count; the others pass 0.
                        var currentFormData = bowlingInsights!!.bowlingInsightsStatements?.currentForm
                        setupStatementList(currentFormData, requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement), requireView().findViewById(R.id.rawCurrentFormDivider),lastMatches?.size?:0)

                        var bowlingPositionData = bowlingInsights!!.bowlingInsightsStatements?.bowlingPosition
                        setupStatementList(bowlingPositionData, requireView().findViewById<RecyclerView>(R.id.rvBowlingPositionStatement), requireView().findViewById(R.id.rawBowlingPositionDivider),0)

                        var typesOfWicketData = bowlingInsights!!.bowlingInsightsStatements?.typesOfWicket
                        setupStatementList(typesOfWicketData, requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsStatement), requireView().findViewById(R.id.rawTypeOfWicketsDivider),0)

                        var wicketsInInningsData = bowlingInsights!!.bowlingInsightsStatements?.wicketsInInnings
                        setupStatementList(wicketsInInningsData, requireView().findViewById<RecyclerView>(R.id.rvWicketsStatement), requireView().findViewById(R.id.rawWicketsDivider),0)

                        var typesOfRunsData = bowlingInsights!!.bowlingInsightsStatements?.typesOfRuns
                        setupStatementList(typesOfRunsData, requireView().findViewById<RecyclerView>(R.id.rvTypeOfRunsStatement), requireView().findViewById(R.id.rawTypeOfRunsDivider),0)

                        var extrasData = bowlingInsights!!.bowlingInsightsStatements?.extras
                        setupStatementList(extrasData, requireView().findViewById<RecyclerView>(R.id.rvExtrasStatement), requireView().findViewById(R.id.rawExtrasDivider),0)

                        var positionWiseWicketData = bowlingInsights!!.bowlingInsightsStatements?.positionWiseWickets
                        setupStatementList(positionWiseWicketData, requireView().findViewById<RecyclerView>(R.id.rvPositionWiseWicketsStatement), requireView().findViewById(R.id.rawPositionWiseWicketsDivider),0)

                        // Bowling Position Graph
                        requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked = true
                        // The All radio is checked first, so populateCharts labels bars by over
                        // number, and then the all-slots data is drawn. Checking the radio can
                        // also fire the group listener, which clears the filter lists and draws
                        // the same data.
                        updatePositionGraphs(bowlingInsights?.bowlingPositionGraphData)

                        // Type Of Wicket Graph
                        if(bowlingInsights!!.playerTypeOfWicketGraphData != null && bowlingInsights!!.playerTypeOfWicketGraphData.all.isNotEmpty()){
                            // The pie is drawn only when the all list is non-empty. Otherwise the
                            // note, chart and legend are cleared, and the share and filter icons
                            // become INVISIBLE so the header keeps its layout.
                            showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketNote).setVisibility(View.GONE)
                            requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).clear()
                            requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).clear()
                            requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend).setVisibility(View.GONE)
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.INVISIBLE
                        }

                        // WicketsInMatches Graph
                        if(bowlingInsights!!.wicketMatchInfoGraphData != null && bowlingInsights!!.wicketMatchInfoGraphData!!.all!!.isNotEmpty()){
                            // The wicket chart is drawn only from a non-empty all list. Otherwise
                            // the chart is cleared, and both axis captions and both icons are
                            // hidden.
                            setMatchWicketChart(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
                            requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<BarChart>(R.id.chartMatchWicket).clear()
                            requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.INVISIBLE
                        }

                        // TypeOfRuns Graph
                        if(bowlingInsights!!.typesOfRunsGraphData != null && bowlingInsights!!.typesOfRunsGraphData.all != null){
                            // A non-null all model is enough to draw. populateTypesOfRunsChart
                            // itself hides the captions and note again when every percentage is
                            // zero or less.
                            populateTypesOfRunsChart(bowlingInsights!!.typesOfRunsGraphData.all)
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).setVisibility(View.GONE)
                        }

                        // Extras Graph
                        if(bowlingInsights!!.extrasGraphData != null){
                            // Extras are drawn whenever the extras object exists, with the All tab
                            // selected. Without it the share and filter icons are set to GONE,
                            // unlike the other sections, which use INVISIBLE.
                            populateExtrasData(bowlingInsights!!.extrasGraphData)
                            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                            requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).setVisibility(View.GONE)
                            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE
                        }

                        // PositionWiseWickets Graph
                        if(bowlingInsights!!.positionWiseWicketsData != null && bowlingInsights!!.positionWiseWicketsData!!.all!!.isNotEmpty()){
                            // Position-wise wickets need a non-empty all list. Otherwise the note
                            // and chart are cleared, the x caption is GONE and the y caption and
                            // icons are INVISIBLE.
                            showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData!!.all!!)
                            requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).setVisibility(View.GONE)
                            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
                            requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility = View.INVISIBLE
                        }

                        // The wagon wheel keeps its own reference to the items so that filtering
                        // by innings, hand and shot can be repeated without reading
                        // bowlingInsights again.
                        wagonWheelData = bowlingInsights!!.wagonWheelData
                        updateWagonWheelView()

                        // The data container is shown only after every section above has been
                        // bound.
                        AppUtils.dismissDialog(mDialog)
                        setEmptyState(false, "")
                    }
                }
            })
    }
    /**
     * The view captured by createShareBitmap. Each share click sets it before calling
     * shareWithPermissionCheck. Reading it before any assignment throws, and createShareBitmap's
     * catch block handles that.
     */
    private lateinit var shareView: View
    /**
     * Innings labels for the position-wise wickets and wagon wheel dialogs. populateInningsFilters
     * rebuilds the list each time one of them opens.
     */
    private var filterModels3 = ArrayList<FilterModel>()

    private var ballBoundaryModel: BallWiseBoundaryModel? = null
    /**
     * Stat grid items from the last load. The delayed block in resetInsightsView clears it before
     * reloading.
     */
    private var titleValues: MutableList<TitleValueModel> = arrayListOf()

    /**
     * Fetches year-by-year bowling stats with the current filters. An error or an empty graphData
     * hides the card. Otherwise a vertical list with the bowling layout is shown and the swipe
     * hint animation starts.
     */
    fun fetchYearByYearStats() {
        ApiClient.enqueue("getPlayerStatsYearByYearBowling", NorviRex.apiService.getPlayerStateYearByYearBowling(AppUtils.getAccessToken(activity), NorviRex.getApp().getAccessToken2(), playerId!!, ballTypeFilter,
            filterTeam, filterValue3, currentFormTitle, bowlingPositionTitle, dateTo),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return

                    // On error the card is hidden and the callback returns before anything is
                    // parsed.
                    err?.let {
                        AppLogger.log("err $it")
                        view!!.findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    val stats = response?.data as JsonObject
                    // This local copy shadows the field for the rest of the callback. It holds the
                    // Gson instance created just above.
                    val gson = gson

                    AppLogger.log("getPlayerStatsYearByYearBowling $stats")

                    yearByYearStats = gson?.fromJson(stats.toString(), YearByYearStatsModel::class.java)
                    view!!.findViewById<TextView>(R.id.tvStatsYearByYear).text = yearByYearStats?.graphConfig?.name

                    if (yearByYearStats?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).isNestedScrollingEnabled = false

                        val adapter = BattingYearByYearStatsAdapterKt(R.layout.raw_bowling_year_by_year_stats, yearByYearStats?.graphData, BattingYearByYearStatsAdapterKt.typeBowling)
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).adapter = adapter

                        // Loading the hint animation is guarded. A failure leaves the view without
                        // that animation, and playAnimation below still runs.
                        try {
                            requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).setAnimationFromUrl("https://media.example/android_resources/swipe_hand_right_to_left.json");
                        } catch (e: Exception) {
                        }

                        requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).playAnimation()
                    }
                }
            })
    }

    /**
     * Maps a wagon wheel shot code to the label shown in the shot count line. 7 is the code the
     * Out legend carries. Codes without a branch, such as 3 or -1, give an empty label, so
     * filterWagonWheelByShot(3) would show " : n".
     */
    fun getOutcomeLabel(runs: Int): String {
        return when (runs) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            2 -> getString(R.string._2s)
            else -> {
                ""
            }
        }
    }

    // Stacks the logo, the player's name, a capture of the share view and the website link into one image
    fun createShareBitmap(): Bitmap? {
        // Every step is inside the try. A view with zero size, a host activity of another type or
        // a missing shareView all end in the catch, which restores the icons and returns null.
        try {
            // The card is drawn at its current laid-out size. The share click hid the icons first,
            // so they are not in the capture.
            val resultBitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)
            val header = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // The footer is 80 px tall. The paint is centre-aligned, so x at half the width
            // centres the link text, with its baseline at y 30.
            val bottom = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val bottomCanvas = Canvas(bottom)

            val title = getString(R.string.website_link)
            val paintTitle = createTypefacePaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            bottomCanvas.drawText(title, (bottomCanvas.width / 2).toFloat(), 30f, paintTitle)

            // The 120 px middle band is filled dark gray and carries the player's name, centred
            // with its baseline at y 70. The name uses the same text size as the current form
            // heading.
            val middle = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val middleCanvas = Canvas(middle)

            middleCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The name comes from the host activity, so this works only inside
            // PlayerInsighsActivity. Any other host throws ClassCastException, which is caught
            // below.
            val playerName = (activity as PlayerInsighsActivity).playerInsights.name
            val paintPlayerName = createTypefacePaint(R.color.white, view!!.findViewById<TextView>(R.id.tvCurrentForm).textSize, getString(R.string.font_sourcesans_pro_semibold))
            middleCanvas.drawText(playerName, (bottomCanvas.width / 2).toFloat(), 70f, paintPlayerName)

            // Final height is screenshot plus middle plus header plus footer. With a 1000 px card,
            // a 60 px logo and the 120 px and 80 px bands, the canvas is 1260 px. The header is
            // drawn at y 10, the band at 85, the card at 190 and the footer at 1205.
            val finalBitmap = Bitmap.createBitmap(resultBitmap.width, resultBitmap.height + middle.height + header.height + bottom.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            finalCanvas.drawBitmap(header, (resultBitmap.width / 2 - header.width / 2).toFloat(), 10f, null) //header bitmap
            finalCanvas.drawBitmap(middle, 0f, (header.height + 25).toFloat(), null)
            finalCanvas.drawBitmap(resultBitmap, 0f, (middle.height + header.height + 10).toFloat(), null) //screenshot
            finalCanvas.drawBitmap(bottom, 0f, (middle.height + header.height + resultBitmap.height + 25).toFloat(), null) //bottom bitmap

            // On success the icons stay hidden here; shareBowlingInsights restores them after the
            // sheet is shown.
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setShareIconsVisible(true)
        return null
    }

    /**
     * Six colours, read again from resources on each access. BarDataSet cycles through its colour
     * list, so a seventh bar reuses the first colour. activity!! means it throws when detached.
     */
    val chartColors: IntArray
        get() {
            val colors = IntArray(6)
            colors[0] = ContextCompat.getColor(activity!!, R.color.white)
            colors[1] = ContextCompat.getColor(activity!!, R.color.color_13)
            colors[2] = ContextCompat.getColor(activity!!, R.color.color_3)
            colors[3] = ContextCompat.getColor(activity!!, R.color.insights_3)
            colors[4] = ContextCompat.getColor(activity!!, R.color.color_6)
            colors[5] = ContextCompat.getColor(activity!!, R.color.color_11)
            return colors
        }

    /**
     * Resets the stored help icon to the gray image and forgets it, so a later close callback has
     * nothing to change.
     */
    override fun clearHelpIcon(toolTip: ToolTipHelper.ToolTip?) {
        helpImageView?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpImageView = null
        }
    }

    /**
     * Legend items for the wagon wheel, in display order. The second field is the shot code that a
     * tap passes to filterWagonWheelByShot after toInt, for example "4" for fours and "7" for
     * outs. The two hex strings are the item colours.
     */
    val wagonWheelLegends: List<WagonWheelLegendsModel>
        get() {
            val wagonWheelLegends = ArrayList<WagonWheelLegendsModel>()
            wagonWheelLegends.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
            wagonWheelLegends.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
            wagonWheelLegends.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
            return wagonWheelLegends
        }

    /**
     * Generic bar chart styling, used for the position-wise wickets chart. Zoom is off and tap
     * highlighting is on. Tag 1 and INVISIBLE keep the chart hidden until revealIfFullyVisible
     * finds it fully on screen and shows it.
     */
    fun setupBarChart(barChart: BarChart?) {
        barChart!!.setDrawGridBackground(false)
        barChart.description.isEnabled = false

        barChart.setDrawBorders(false)

        barChart.setPinchZoom(false)
        barChart.setScaleEnabled(false)

        barChart.setDoubleTapToZoomEnabled(false)

        // With full-bar highlighting, a tap anywhere on a bar selects that bar, so the marker
        // opens for it.
        barChart.isHighlightFullBarEnabled = true

        barChart.setDrawMarkers(true)

        barChart.setHighlightPerTapEnabled(true)
        barChart.setTouchEnabled(true)
        val xAxis = barChart.xAxis
        styleXAxis(xAxis)

        val axisLeft = barChart.axisLeft
        styleYAxis(axisLeft)

        val axisRight = barChart.axisRight
        axisRight.isEnabled = false

        val l = barChart.legend
        l.isEnabled = false
        barChart.extraBottomOffset = 5f
        barChart.tag = 1

        barChart.visibility = View.INVISIBLE
        styleChart(barChart)
    }
    /**
     * Gives the three bowling position charts the same styling. Dragging is on and scaling is off,
     * so the fixed visible range set later in setupBarChart scrolls sideways instead of zooming.
     * Each starts tagged 1 and INVISIBLE for the scroll reveal.
     */
    fun setupCharts() {
        // Over chart
        chartOverCount!!.setDrawGridBackground(false)
        chartOverCount!!.description.isEnabled = false
        chartOverCount!!.setDrawBorders(false)
        chartOverCount!!.setTouchEnabled(true)
        chartOverCount!!.isDragEnabled = true

        chartOverCount!!.setScaleEnabled(false)

        val overAxis = chartOverCount!!.xAxis
        styleXAxis(overAxis)
        val lineAxisOver = chartOverCount!!.axisLeft
        styleYAxis(lineAxisOver)

        // One formatter instance is shared by all three charts
        val overFormatter = OverIndexAxisFormatter()
        overAxis.valueFormatter = overFormatter

        chartOverCount!!.axisRight.isEnabled = false
        chartOverCount!!.legend.isEnabled = false

        chartOverCount!!.extraBottomOffset = 5f

        chartOverCount!!.tag = 1

        chartOverCount!!.visibility = View.INVISIBLE

        // Run chart
        chartTotalRuns!!.setDrawGridBackground(false)
        chartTotalRuns!!.description.isEnabled = false
        chartTotalRuns!!.setDrawBorders(false)
        chartTotalRuns!!.setTouchEnabled(true)
        chartTotalRuns!!.isDragEnabled = true

        chartTotalRuns!!.setScaleEnabled(false)

        val runsAxis = chartTotalRuns!!.xAxis
        styleXAxis(runsAxis)
        runsAxis.valueFormatter = overFormatter
        val lineAxisRuns = chartTotalRuns!!.axisLeft
        styleYAxis(lineAxisRuns)

        chartTotalRuns!!.axisRight.isEnabled = false
        chartTotalRuns!!.legend.isEnabled = false

        chartTotalRuns!!.extraBottomOffset = 5f

        chartTotalRuns!!.tag = 1

        chartTotalRuns!!.visibility = View.INVISIBLE

        // Wicket chart
        chartTotalWickets!!.setDrawGridBackground(false)
        chartTotalWickets!!.description.isEnabled = false
        chartTotalWickets!!.setDrawBorders(false)
        chartTotalWickets!!.setTouchEnabled(true)
        chartTotalWickets!!.isDragEnabled = true

        chartTotalWickets!!.setScaleEnabled(false)

        val wicketsAxis = chartTotalWickets!!.xAxis
        styleXAxis(wicketsAxis)
        wicketsAxis.valueFormatter = overFormatter
        val lineAxisWickets = chartTotalWickets!!.axisLeft
        styleYAxis(lineAxisWickets)

        chartTotalWickets!!.axisRight.isEnabled = false
        chartTotalWickets!!.legend.isEnabled = false

        chartTotalWickets!!.extraBottomOffset = 5f

        chartTotalWickets!!.tag = 1

        chartTotalWickets!!.visibility = View.INVISIBLE

        styleChart(chartOverCount)
        styleChart(chartTotalRuns)
        styleChart(chartTotalWickets)

        // Selecting a bar in one chart highlights the same bar in the other two
        chartTotalRuns!!.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    // The third argument false stops highlightValue from calling the other charts'
                    // listeners. Without it, each chart would highlight the next and the three
                    // listeners would keep calling each other.
                    chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
                    chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() {

                }
            })

        chartOverCount!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)

            }

            override fun onNothingSelected() {

            }
        })

        chartTotalWickets!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)

            }

            override fun onNothingSelected() {

            }
        })
    }

    /**
     * Sets layout managers, decorations and nested scrolling for the lists, hides the data
     * container until the first load succeeds, and loads the typeface. The later setup calls
     * depend on that typeface.
     */
    fun setupRecyclerViews() {
        tvPositionWiseWickets.isSelected = true
        rvStates!!.layoutManager = GridLayoutManager(activity, 3)
        val spanCount = 3 // 3 columns
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        val includeEdge = true
        // Three columns with 12 dp spacing. includeEdge true also puts spacing on the outer edges
        // of the grid.
        rvStates!!.addItemDecoration(GridSpacingDecoration(spanCount, spacing, includeEdge, 0))

        rvLastMatches!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        rvBallWiseBoundaryPercentage.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        rvPerformanceAgainstBatsmen.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        rvBallWiseOutPercentage.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        rvStatsYearByYear.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The data container stays hidden until setEmptyState(false) runs at the end of a
        // successful load.
        lnrInsightData!!.visibility = View.GONE
        val dividerVertical = DividerItemDecoration(rvLastMatches!!.context, (rvLastMatches!!.layoutManager as LinearLayoutManager).orientation)
        dividerVertical.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider)!!)

        rvStates!!.isNestedScrollingEnabled = false
        rvLastMatches!!.isNestedScrollingEnabled = false

        // The typeface is loaded from assets by the path stored in a string resource. The charts
        // styled after this call receive it; before it, typeface is null.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

    }

    /**
     * Styles the wickets-in-innings chart. Its entries use the wicket count as x, and
     * MatchIndexAxisFormatter labels that axis. The chart starts hidden and tagged for the scroll
     * reveal.
     */
    fun setupMatchWicketChart() {
        chartMatchWicket!!.setDrawGridBackground(false)
        chartMatchWicket!!.description.isEnabled = false
        chartMatchWicket!!.setDrawBorders(false)
        chartMatchWicket!!.setTouchEnabled(true)
        chartMatchWicket!!.isDragEnabled = true

        chartMatchWicket!!.setScaleEnabled(false)

        val overAxis = chartMatchWicket!!.xAxis
        styleXAxis(overAxis)
        overAxis.valueFormatter = MatchIndexAxisFormatter()
        overAxis.typeface = typeface
        val lineAxisOver = chartMatchWicket!!.axisLeft
        styleYAxis(lineAxisOver)

        chartMatchWicket!!.axisRight.isEnabled = false
        chartMatchWicket!!.legend.isEnabled = false

        chartMatchWicket!!.extraBottomOffset = 5f

        chartMatchWicket!!.tag = 1

        chartMatchWicket!!.visibility = View.INVISIBLE

        styleChart(chartMatchWicket)
    }
    /**
     * Share text for the card being shared. Each share click sets it from the card's config,
     * buildDeepLink appends the player link, and shareBowlingInsights sends it as
     * extra_share_text.
     */
    var batsmanFilterType: String? = null

    /**
     * Pie styling for the type-of-wicket and extras charts. Values are shown as percentages, while
     * entry labels and the built-in legend are off because populateLegend fills a separate
     * TableLayout. Rotation is enabled and then turned off again further down, so the chart cannot
     * be spun.
     */
    fun setupPieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0F
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        chart.setUsePercentValues(true)

        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    // Appends the player's insight link to the share text
    fun buildDeepLink() {
        // The player's name goes into the link path with spaces replaced by hyphens: "A B" becomes
        // "A-B". The result overwrites batsmanFilterType, so each share handler sets the base text
        // again before calling this.
        batsmanFilterType = StringBuilder().append(batsmanFilterType).append(" ").append(getString(R.string.deep_link_common, "https://app.example/player-insight/$playerId/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))).toString()
    }

    /**
     * Styles the types-of-runs chart. XAxisValueFormatter labels its x positions, which
     * populateTypesOfRunsChart fills at 1 to 6. Dragging is on and scaling is off, and the chart
     * waits hidden for the scroll reveal.
     */
    fun setupBarChart() {
        chartTypesOfRuns!!.setDrawGridBackground(false)
        chartTypesOfRuns!!.description.isEnabled = false

        chartTypesOfRuns!!.setDrawBorders(false)

        chartTypesOfRuns!!.setTouchEnabled(true)
        chartTypesOfRuns!!.isDragEnabled = true
        chartTypesOfRuns!!.setScaleEnabled(false)

        val xAxis = chartTypesOfRuns!!.xAxis
        styleXAxis(xAxis)
        xAxis.typeface = typeface
        xAxis.valueFormatter = XAxisValueFormatter()

        val leftAxis = chartTypesOfRuns!!.axisLeft
        styleYAxis(leftAxis)
        chartTypesOfRuns!!.axisRight.isEnabled = false

        chartTypesOfRuns!!.legend.isEnabled = false
        chartTypesOfRuns!!.extraBottomOffset = 5f
        chartTypesOfRuns!!.tag = 1
        chartTypesOfRuns!!.visibility = View.INVISIBLE
        styleChart(chartTypesOfRuns)
    }
    /**
     * Card name sent as extra_share_content_name. Most share handlers set it from the card's
     * config name.
     */
    private var positionFilterType: String? = null

    /**
     * Wires every button and listener on the screen. It runs once from onViewCreated. Handlers
     * that read bowlingInsights!! throw if tapped before the first load succeeds.
     */
    fun setupClickListeners() {
        // The retry button on the empty view reloads the main insights with the current filters.
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            loadBowlingInsights()
        }

        // Tapping a recent match opens a confirmation dialog. Only the dialog's confirm button
        // opens the scoreboard for that match's id.
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            )
            {
                val onClickListener = View.OnClickListener { v ->
                    if (v.id == com.norvirex.cau.R.id.btnAction) {
                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        // position comes from the tap, and the adapter's item at that index is
                        // cast to LastMatch to read the match id.
                        val lastMatchModel = lastMatchesAdapter!!.data[position] as LastMatch
                        intent.putExtra("match_id", lastMatchModel.matchId)
                        startActivity(intent)
                    }
                }

                AppUtils.showAlertDialog(
                    activity,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    onClickListener,
                    false
                )
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Taps on the economy and overs cells show a fixed tooltip with a 2000 ms fade.
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.tvEconomy)
                    showHelpPopup(view, "Test Match", 2000)
                else if (view.id == com.norvirex.cau.R.id.tvOvers)
                    showHelpPopup(view, "Test Match", 2000)
            }
        })

        // "View all" opens the full current form list and passes the host activity's filter lists,
        // so that screen can use the same filters.
        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).setOnClickListener {
            val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
            intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
            intent.putExtra("extra_type", InsightType.BOWLING_INSIGHTS)
            intent.putExtra("Conntent Id", extrasFilterKey)
            intent.putExtra("tournaments", (activity as PlayerInsighsActivity).tournamentFilters)
            intent.putExtra("overs", (activity as PlayerInsighsActivity).oversFilters)
            intent.putExtra("teams", (activity as PlayerInsighsActivity).teamFilters)
            intent.putExtra("ball_type", (activity as PlayerInsighsActivity).ballTypeFilters)
            intent.putExtra("match_inning", (activity as PlayerInsighsActivity).inningsFilters)
            intent.putExtra("year", (activity as PlayerInsighsActivity).yearFilters)

            startActivity(intent)
        }

        // Animates charts and loads sections once they scroll into view
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        // The listener runs on every scroll change. revealIfFullyVisible returns true only the
        // first time a tagged view is fully visible, so each chart animates once and each lazy
        // card is requested once until resetInsightsView tags them again.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartOverCount)))
                requireView().findViewById<BarChart>(R.id.chartOverCount).animateXY(2000, 2000)
            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartTotalRuns)))
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartTotalWickets)))
                requireView().findViewById<BarChart>(R.id.chartTotalWickets).animateXY(2000, 2000)
            if (revealIfFullyVisible(requireView().findViewById<PieChart>(R.id.chartTypeOfWicket)))
                requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).animateXY(2000, 2000)
            if (revealIfFullyVisible(requireView().findViewById<PieChart>(R.id.chartExtras)))
                requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)))
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(2000, 2000)
            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartMatchWicket)))
                requireView().findViewById<BarChart>(R.id.chartMatchWicket).animateXY(2000, 2000)
            if (revealIfFullyVisible(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)))
                requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(2000, 2000)

            // The four extra cards are requested only from here, when their container first
            // scrolls fully into view.
            if (revealIfFullyVisible(requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage))) {
                loadBallWiseBoundaryPercentage()
            }

            if (revealIfFullyVisible(requireView().findViewById<LinearLayout>(R.id.lnrBallWiseOutPercentage))) {
                loadBallWiseOutPercentage()
            }

            if (revealIfFullyVisible(requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear)))
                fetchYearByYearStats()

            if (revealIfFullyVisible(requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen)))
                loadPerformanceAgainstBatsmen()
        }

        // Every share button follows the same order. It hides the icons so the capture excludes
        // them, picks the card, sets the share text and name, appends the player link, then shares
        // after the permission check. The icons come back after sharing, on failure, or when
        // permission is refused.
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardCurrentForm)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.shareText
            positionFilterType = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener {
            // Help buttons show the section's help text from the config. A duration of 0 makes the
            // tooltip appear without a fade.
            showHelpPopup(requireView().findViewById(R.id.ivInfoCurrentForm), bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardBowlingPosition)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.shareText
            positionFilterType = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoBowlingPosition), bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardTypeOfWickets)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.shareText
            positionFilterType = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoTypeOfWicket), bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardTypeOfRuns)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.shareText
            positionFilterType = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoTypeOfRuns), bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardExtras)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.extras!!.shareText
            positionFilterType = bowlingInsights!!.insightsGraphConfigKt.extras!!.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoExtras), bowlingInsights!!.insightsGraphConfigKt.extras!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardWickets)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.shareText
            positionFilterType = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoWickets), bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.helpText, 0)
        }
        // Rebuilds the innings options and their wicket lists before opening the dialog. The
        // current wicketsFilter is preselected, and setTargetFragment lets the dialog send the
        // choice back to onPositionChanged under wicketsInInningsFilterKey.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).setOnClickListener {
            populateInningsFilters2()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", wicketsInInningsFilterKey)
            args.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", wicketsFilter!!)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardPositionWiseWickets)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.shareText
            positionFilterType = bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoPositionWiseWickets), bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.helpText, 0)
        }
        // Position-wise wickets use the shared innings list from populateInningsFilters. The
        // returned index is 0 for all innings and 1 to 4 for each innings, matching the branches
        // in updatePositionWiseWickets.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).setOnClickListener {
            populateInningsFilters()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
            args.putString("filterType", positionWiseWicketsFilterKey)
            args.putParcelableArrayList("filter_data", filterModels3 as ArrayList<out Parcelable>)
            // positionWiseWicketsFilter is passed without an assertion, unlike the other
            // selected-filter indexes.
            args.putInt("selectedFilter", positionWiseWicketsFilter)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardStats)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.statistics!!.shareText
            buildDeepLink()
            shareWithPermissionCheck()
        }
        // The types-of-runs dialog uses the shared hand list from initFilterList: 0 all, 1
        // left-handed, 2 right-handed. updateRunsData maps those indexes to the all, lhb and rhb
        // data.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).setOnClickListener {
            initFilterList()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", typesOfRunsFilterKey)
            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", typeOfRunsFilter!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        // The extras dialog uses the same hand list. The returned index goes to extraFilter and
        // applyHandFilter.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).setOnClickListener {
            initFilterList()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.extras))
            args.putString("filterType", extrasFilterKey)
            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", extrasFilterIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        // The type-of-wicket dialog uses the same hand list. The returned index goes to
        // typeOfWicketsFilter and updateTypeOfWickets.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).setOnClickListener {
            initFilterList()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_wicket))
            args.putString("filterType", getTypeOfWicketKey())
            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", typeOfWicketFilterIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        // Builds the innings options from whichever data set the radio group selects, then opens
        // the dialog with the current bowlingPositionFilter preselected.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).setOnClickListener {
            buildFilterList()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.bowling_position))
            args.putString("filterType", bowlingPositionFilterKey)
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", bowlingPositionFilter!!)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        // Switching between all overs and slot-wise data clears the cached filter lists so
        // buildFilterList rebuilds them for the new mode. The filter resets to 0 and its icon
        // turns back to white.
        requireView().findViewById<RadioGroup>(R.id.radioGroupBowlingPosition).setOnCheckedChangeListener { radioGroup, i ->
            filterModels.clear()
            bowlingPositionFilterData.clear()

            if (radioGroup.checkedRadioButtonId == com.norvirex.cau.R.id.radioBowlingPositionAll) {
                updatePositionGraphs(bowlingInsights?.bowlingPositionGraphData)
                bowlingPositionFilter = 0
                setFilterIconColor(requireView().findViewById(R.id.ivFilterBowlingPosition), bowlingPositionFilter)
            } else if (radioGroup.checkedRadioButtonId == com.norvirex.cau.R.id.radioBowlingPositionSlotWise) {
                updatePositionGraphs(bowlingInsights?.bowlingPositionGraphDataSlotWise)
                bowlingPositionFilter = 0
                setFilterIconColor(requireView().findViewById(R.id.ivFilterBowlingPosition), bowlingPositionFilter)
            }
        }
        // The wagon wheel share captures only the ground view, not the whole card. It does not set
        // positionFilterType.
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
            batsmanFilterType = bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).setOnClickListener {
            showHelpPopup(
                requireView().findViewById(R.id.ivInfoWagonWheel),
                bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0)
        }
        // The wagon wheel uses AnalysisFilterDialog, which also receives the raw items. The
        // current innings index is passed as selectedFilterBatId. The choice returns through
        // onSpannedUpdate. The data is read with !!, and updateWagonWheelView hides this icon when
        // there is no data.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener {
            populateInningsFilters()
            val dialogFragment = AnalysisFilterDialog.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.title_wagon_wheel))
            args.putString("filterType", wagonWheelFilterKey)
            args.putParcelableArrayList("filter_data", filterModels3 as ArrayList<out Parcelable>)
            args.putParcelableArrayList("filter_data_list", bowlingInsights!!.wagonWheelData!!)
            args.putInt("selectedFilter", wagonWheelFilter)
            args.putInt("selectedFilterBatId", selectedFilterIndex)
            args.putBoolean("isBatsman", false)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        // The four lazily loaded cards read their config through safe calls, so sharing before a
        // card has loaded sends null text and name.
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseBoundaryPercentage).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardBallWiseBoundaryPercentage)
            batsmanFilterType = ballWiseBoundary?.graphConfig?.shareText
            positionFilterType = ballWiseBoundary?.graphConfig?.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseBoundaryPercentage).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoBallWiseBoundaryPercentage), ballWiseBoundary?.graphConfig?.helpText ?: "", 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBatsmen).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardPerformanceAgainstBatsmen)
            batsmanFilterType = ballWiseBoundaryStats?.graphConfig?.shareText
            positionFilterType = ballWiseBoundaryStats?.graphConfig?.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBatsmen).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoPerformanceAgainstBatsmen), ballWiseBoundaryStats?.graphConfig?.helpText ?: "", 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseOutPercentage).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardBallWiseOutPercentage)
            batsmanFilterType = ballWiseOutModel?.graphConfig?.shareText
            positionFilterType = ballWiseOutModel?.graphConfig?.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseOutPercentage).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoBallWiseOutPercentage), ballWiseOutModel?.graphConfig?.helpText ?: "", 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).setOnClickListener {
            onToggleChanged(false)
            setShareIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardStatsYearByYear)
            batsmanFilterType = yearByYearStats?.graphConfig?.shareText
            positionFilterType = yearByYearStats?.graphConfig?.name
            buildDeepLink()
            shareWithPermissionCheck()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoStatsYearByYear),
                yearByYearStats?.graphConfig?.helpText ?: "", 0)
        }
    }

    /**
     * Scans from the last entry backwards and returns true at the first y above zero. For example,
     * [0, 0, 12.5] returns true on the first check, while all zeros or an empty list return false.
     * A null list throws.
     */
    fun hasPositiveValue(entries: ArrayList<BarEntry>?): Boolean {
        for (i in entries!!.indices.reversed()) {
            if (entries[i].y > 0f) {
                return true
            }
        }
        return false
    }

    /**
     * After a tooltip closes, the stored help icon gets the green image. The reference is kept,
     * unlike clearHelpIcon.
     */
    override fun onToolTipClosed(toolTip: ToolTipHelper.ToolTipView?) {
        if (helpImageView != null) {
            helpImageView!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    // Shows a view tagged 1 once it is fully visible on screen and clears its tag
    fun revealIfFullyVisible(view: View?): Boolean {
        // Tag 1 marks a view waiting to be revealed. Any other non-null tag must still be an Int,
        // because the cast below throws otherwise.
        if (view!!.tag != null) {
            val rect = Rect()
            // getLocalVisibleRect returns false when no part of the view is on screen. The height
            // test then requires the whole view: a 300 px chart with 200 px visible returns false.
            if (view.getLocalVisibleRect(rect)) {
                if (view.tag as Int == 1 && rect.height() >= view.height) {
                    // Setting the tag to 0 makes this succeed once, so later scrolls neither
                    // replay the animation nor repeat the request.
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    /**
     * Any value other than 0 tints the icon orange, null included. 0 tints it white, so a white
     * icon means the section shows its unfiltered data.
     */
    fun setFilterIconColor(imageView: SquaredImageView, filterValue: Int?) {
        if (filterValue != 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * The chart is cleared first. An empty list therefore leaves the chart blank instead of
     * keeping old bars.
     */
    fun setBarChartData(chart: BarChart?, entries: ArrayList<BarEntry>) {
        chart!!.clear()
        if (entries.size > 0) {
            val set = BarDataSet(entries, "")
            set.setDrawIcons(false)
            set.setColors(*chartColors)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            chart.data = data
            chart.invalidate()
            chart.animateXY(1500, 1500)
        }
    }

    /**
     * Draws one position chart with a single colour and labels taken from valueXAxisdata by x
     * index. Visible range is fixed at 6.5 x units, so about six bars show at a time and the rest
     * scroll. An empty list leaves the chart's existing data in place.
     */
    fun setupBarChart(entries: ArrayList<BarEntry>, valueXAxisdata: ArrayList<String>, color: Int, barChart: BarChart, ivArrow: SquaredImageView) {
        if (entries.size > 0) {
            val set = BarDataSet(entries, "")
            set.setDrawIcons(false)
            set.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data
            barChart.setVisibleXRangeMaximum(6.5f)
            barChart.setVisibleXRangeMinimum(6.5f)
            barChart.xAxis.valueFormatter = LabelValueFormatter(valueXAxisdata)
            barChart.axisRight.valueFormatter = LabelValueFormatter(valueXAxisdata)
            barChart.invalidate()
            barChart.animateXY(2000, 2000)
        }
        // The scroll hint arrow only shows when there are more bars than fit in view
        ivArrow.visibility = if (entries.size <= 6) View.GONE else View.VISIBLE
    }

    /**
     * Converts dp to pixels for the current screen density; 16 dp at density 2.0 gives 32 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * Draws the three position charts from the data's all list. Innings subsets are drawn only
     * through the filter dialog. A null model or empty list clears all three charts and hides
     * their captions, scroll arrows and icons.
     */
    fun updatePositionGraphs(bowlingPositionGraphData: BowlingPositionGraphData?) {
        if (bowlingPositionGraphData?.all.isNullOrEmpty()) {
            chartOverCount.clear()
            chartTotalRuns.clear()
            chartTotalWickets.clear()
            tvBowlingPositionOverCount.visibility = View.GONE
            tvBowlingPositionRuns.visibility = View.GONE
            tvBowlingPositionWickets.visibility = View.GONE
            ivShareBowlingPosition.visibility = View.INVISIBLE
            ivFilterBowlingPosition.visibility = View.INVISIBLE
            ivArrowOverCount.visibility = View.INVISIBLE
            ivArrowTotalRuns.visibility = View.INVISIBLE
            ivArrowTotalWickets.visibility = View.INVISIBLE

        } else {
            bowlingPositionGraphData?.all?.let {
                populateCharts(it)
            }
            tvBowlingPositionOverCount.visibility = View.VISIBLE
            tvBowlingPositionRuns.visibility = View.VISIBLE
            tvBowlingPositionWickets.visibility = View.VISIBLE
            tvBowlingPosition.visibility = View.VISIBLE
            ivShareBowlingPosition.visibility = View.VISIBLE
            ivFilterBowlingPosition.visibility = View.VISIBLE
        }
    }

    /**
     * Switches between the data container and the empty view. The empty view shows the blank-state
     * image, the message and a "try again" button, which setupClickListeners wires to
     * loadBowlingInsights.
     */
    fun setEmptyState(showEmpty: Boolean, message: String?) {
        if (!showEmpty) {
            lnrInsightData.visibility = View.VISIBLE
            viewEmpty!!.visibility = View.GONE
        } else {
            lnrInsightData.visibility = View.GONE
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.VISIBLE
            ivImage!!.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle!!.text = message
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail!!.visibility = View.GONE
        }
    }

    /**
     * Builds the innings filter options and their position graph data, once, from the loaded insights.
     */
    fun buildFilterList() {
        // Builds only when both lists are empty, which loadBowlingInsights and the radio listener
        // ensure by clearing them. Options are added only for innings with data, so indexes shift:
        // if one is empty and two is not, "2nd Innings" sits at index 1 and maps to two.
        if (filterModels.isNullOrEmpty() && bowlingPositionFilterData.isNullOrEmpty()) {
            filterModels = ArrayList()
            bowlingPositionFilterData = ArrayList()
            // Pick the position data set that matches the selected radio option
            val record = if (radioBowlingPositionAll.isChecked)
                bowlingInsights!!.bowlingPositionGraphData
            else
                bowlingInsights!!.bowlingPositionGraphDataSlotWise

            // Without data for the selected mode, both lists stay empty and the dialog opens with
            // no options.
            if (record == null) return
            filterModels!!.add(FilterModel("All Innings", true))
            bowlingPositionFilterData!!.add(record.all)
            if (record.one.isNotEmpty()) {
                filterModels!!.add(FilterModel("1st Innings", false))
                bowlingPositionFilterData!!.add(record.one)
            }
            if (record.two.isNotEmpty()) {
                filterModels!!.add(FilterModel("2nd Innings", false))
                bowlingPositionFilterData!!.add(record.two)
            }
            if (record.three.isNotEmpty()) {
                filterModels!!.add(FilterModel("3rd Innings", false))
                bowlingPositionFilterData!!.add(record.three)
            }
            if (record.four.isNotEmpty()) {
                filterModels!!.add(FilterModel("4th Innings", false))
                bowlingPositionFilterData!!.add(record.four)
            }
        }
    }

    /**
     * Maps the extras hand filter to a tab: 0 all, 1 LHB, 2 RHB. null or any other value falls
     * back to all.
     */
    fun applyHandFilter() {
        when (extraFilter) {
            0 -> setExtraAllData()
            1 -> setExtraLHBData()
            2 -> setExtraRHBData()
            else -> setExtraAllData()
        }
    }

    /**
     * Rebuilds the three position charts from one list. Each row becomes a bar at x equal to its
     * index in all three charts, so a highlight links the same row across charts. Labels are slots
     * when the slot-wise radio is checked and over numbers otherwise: overs 1, 2 and 5 become x 0,
     * 1, 2 labelled "1", "2", "5". Null runs, economy or wickets throw.
     */
    fun populateCharts(overRunsGraph: List<PlayerOverRunsGraph>) {
        // New markers are created on every redraw so each one is bound to its own chart's bounds.
        val overCountMarker = ChartMarkerView(context)
        overCountMarker.setChartView(chartOverCount)
        chartOverCount!!.marker = overCountMarker
        val totalRunsMarker = ChartMarkerView(context)
        totalRunsMarker.setChartView(chartTotalRuns)
        chartTotalRuns!!.marker = totalRunsMarker
        val totalWicketsMarker = ChartMarkerView(context)
        totalWicketsMarker.setChartView(chartTotalWickets)
        chartTotalWickets!!.marker = totalWicketsMarker

        barEntries = ArrayList()
        wicketBarEntries = ArrayList()
        overEntries = ArrayList()

        // x-axis labels, one per over or slot
        val xValuesData = ArrayList<String>()
        for (i in 0 until overRunsGraph.size ) {
            xValuesData.add(if (radioBowlingPositionSlotWise.isChecked) overRunsGraph[i].slot else overRunsGraph[i].over.toString())

            barEntries!!.add(
                BarEntry(
                    (xValuesData.size - 1).toFloat(),
                    overRunsGraph[i].runs!!.toFloat(),
                    "Runs : ${overRunsGraph[i].runs!!}, Eco. : ${overRunsGraph[i].economy!!}"
                )
            )
            wicketBarEntries!!.add(
                BarEntry(
                    (xValuesData.size - 1).toFloat(),
                    overRunsGraph[i].totalWickets!!.toFloat(),
                    "Wickets : ${overRunsGraph[i].totalWickets!!}"
                )
            )
            overEntries!!.add(
                BarEntry(
                    (xValuesData.size - 1).toFloat(),
                    overRunsGraph[i].totover.toFloat(),
                    "Over Count : ${ overRunsGraph[i].totover}"
                )
            )
        }
        // The over-count, runs and wickets charts get different colours. Each also gets its own
        // scroll arrow, shown only when there are more than six bars.
        setupBarChart(overEntries!!, xValuesData, ContextCompat.getColor(activity!!, R.color.color_1), chartOverCount, ivArrowOverCount)
        setupBarChart(barEntries!!, xValuesData, ContextCompat.getColor(activity!!, R.color.color_2), chartTotalRuns, ivArrowTotalRuns)
        setupBarChart(wicketBarEntries!!, xValuesData, ContextCompat.getColor(activity!!, R.color.color_3), chartTotalWickets, ivArrowTotalWickets)
    }
    private var extraFilterTypes: ArrayList<PieEntry>? = null
    /**
     * Innings index from the wagon wheel filter dialog. It resets to 0 in resetInsightsView.
     */
    private var wagonWheelFilter: Int = 0
    /**
     * Index for position-wise wickets: 0 all, 1 to 4 for each innings. Any other value falls to
     * the else branch in updatePositionWiseWickets.
     */
    private var positionWiseWicketsFilter: Int = 0
    private var wicketsInMatchesFilterData: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var sellIns: InsightsAdapter? = null
    private var ballType: String? = null
    private var team: String? = null
    private var teamTypeSelection: String? = null
    private var matchType: String? = null
    private var format: String? = null
    private var dateType: String? = null
    /**
     * Copies of the filter keys used by onPositionChanged's case-insensitive comparisons.
     */
    private val typesOfRunsFilterName: String = typesOfRunsFilterKey
    private val extrasFilterName: String = extrasFilterKey
    private val typesOfWicketsFilterName: String = typesOfWicketsFilterKey
    private val bowlingPositionFilterName: String = bowlingPositionFilterKey
    private val wagonWheelFilterName: String = wagonWheelFilterKey
    private val wicketsInInningsFilterName: String = wicketsInInningsFilterKey
    private val positionWiseWicketsFilterName: String = positionWiseWicketsFilterKey
    /**
     * Selected indexes for each filterable section. resetInsightsView sets them back to 0 when the
     * player or query filters change.
     */
    private var typeOfRunsFilter: Int? = 0
    private var wicketsFilter: Int? = 0
    private var typeOfWicketsFilter: Int? = 0
    private var bowlingPositionFilter: Int? = 0
    private var extraFilter: Int? = 0

    /**
     * Called by a filter dialog with the chosen index and the key it was opened with. Each branch
     * tints the icon, stores the index and redraws that section. For the bowling position key, id
     * 2 draws bowlingPositionFilterData[2]. The wickets and bowling position branches index lists
     * built when their dialog opened, and a null id throws there.
     */
    override fun onPositionChanged(id: Int?, name: String) {
        when {
            name.equals(typesOfRunsFilterName, true) -> {
                val filterIcon = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                setFilterIconColor(filterIcon, id)
                typeOfRunsFilter = id
                updateRunsData()
            }
            name.equals(extrasFilterName, true) -> {
                val filterIcon = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
                setFilterIconColor(filterIcon, id)
                extraFilter = id
                applyHandFilter()
            }
            name.equals(typesOfWicketsFilterName, true) -> {
                val filterIcon = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
                setFilterIconColor(filterIcon, id)
                typeOfWicketsFilter = id
                updateTypeOfWickets()
            }
            name.equals(wicketsInInningsFilterName, true) -> {
                val filterIcon = requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
                setFilterIconColor(filterIcon, id)
                wicketsFilter = id
                setMatchWicketChart(wicketMatchGroups!![id!!])
            }
            name.equals(bowlingPositionFilterName, true) -> {
                val filterIcon = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                setFilterIconColor(filterIcon, id)
                bowlingPositionFilter = id
                populateCharts(bowlingPositionFilterData!![id!!])
            }
            name.equals(wagonWheelFilterName, true) -> {
                val filterIcon = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                setFilterIconColor(filterIcon, id)
                wagonWheelFilter = id!!
                // After the innings changes, the wheel is redrawn with shot -1, which drops any
                // legend shot selection.
                filterWagonWheelByShot(-1)
            }
            name.equals(positionWiseWicketsFilterName, true) -> {
                val filterIcon = requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
                setFilterIconColor(filterIcon, id)
                positionWiseWicketsFilter = id!!
                updatePositionWiseWickets()
            }
        }
    }

    /**
     * Rebuilds the custom legend from scratch. For each colour in the chart's computed legend it
     * inflates a row with a colour swatch and the matching label.
     */
    private fun populateLegend(table: TableLayout?, pieChart: PieChart) {
        table!!.removeAllViews()
        val legend = pieChart.legend
        table.visibility = View.VISIBLE
        val colors: IntArray = legend.colors
        for (i in 0 until legend.colors.size - 1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, table, false) as TableRow
            table.addView(row)
            val color = row.getChildAt(0) as LinearLayout
            val label = row.getChildAt(1) as TextView
            color.setBackgroundColor(colors[i])
            label.text = legend.labels[i]
            label.isSelected = true
        }
    }

    /**
     * Draws position-wise wickets for the selected innings subset: 0 all, 1 to 4 for each innings.
     */
    private fun updatePositionWiseWickets() {
        when (positionWiseWicketsFilter) {
            0 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.all)
            }
            1 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.one)
            }
            2 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.two)
            }
            3 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.three)
            }
            4 -> {
                showPositionWiseWickets(bowlingInsights!!.positionWiseWicketsData.four)
            }
            else -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }

    /**
     * Stores new query filters and reloads the screen. The main request is posted 400 ms later on
     * a Handler and first clears the stat grid. Meanwhile the code below tags every chart and lazy
     * container 1 again and hides them, so the scroll listener replays animations and refetches
     * the lazy cards. Filter indexes and their icons are reset.
     */
    fun resetInsightsView(
        playerId: Int?,
        ballType: String?,
        team: String?,
        teamTypeSelection: String?,
        matchType: String?,
        format: String?,
        dateType: String?
    ) {
        this.playerId = playerId
        this.ballTypeFilter = ballType
        this.filterTeam = team
        this.filterValue3 = teamTypeSelection
        this.currentFormTitle = matchType
        this.bowlingPositionTitle = format
        this.dateTo = dateType

        // Clear the previous stats and reload them after a short delay
        Handler().postDelayed({
            val sellInsAdapter = sellIns
            if (sellInsAdapter != null) {
                sellInsAdapter.setNewData(ArrayList())
                sellInsAdapter.notifyDataSetChanged()
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvStates)
                // Clearing the recycled view pool stops old stat cells from being reused for the
                // next response.
                recyclerView!!.recycledViewPool.clear()
            }

            sellIns = null
            titleValues?.clear()

            loadBowlingInsights()
        }, 400)

        // Tag 1 re-arms revealIfFullyVisible for each of these views.
        requireView().findViewById<BarChart>(R.id.chartOverCount).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag = 1
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).tag = 1
        requireView().findViewById<PieChart>(R.id.chartExtras).tag = 1
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseOutPercentage).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).tag = 1
        // The lazy cards are made visible again because an earlier error or empty response may
        // have hidden them. The next response decides again.
        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility =
            View.VISIBLE
        requireView().findViewById<BarChart>(R.id.chartOverCount).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartExtras).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseOutPercentage).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).visibility =
            View.INVISIBLE

        // Every stored filter goes back to 0 so the reloaded data is shown unfiltered and matches
        // the white icons set below.
        typeOfWicketsFilter = 0
        typeOfRunsFilter = 0
        bowlingPositionFilter = 0
        wagonWheelFilter = 0
        extraFilter = 0
        wicketsFilter = 0

        setFilterIconColor(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets),typeOfWicketsFilter)
        setFilterIconColor(requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets),typeOfWicketsFilter)
        setFilterIconColor(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns),typeOfRunsFilter)
        setFilterIconColor(requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition),bowlingPositionFilter)
        setFilterIconColor(requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra),extraFilter)
        setFilterIconColor(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel),wagonWheelFilter)
    }

    /**
     * Draws the type-of-wicket pie for the hand filter: 0 all, 1 lhb, 2 rhb. Other values fall
     * back to all.
     */
    private fun updateTypeOfWickets() {

        when (typeOfWicketsFilter) {
            0 -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
            1 -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.lhb)
            }
            2 -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.rhb)
            }
            else -> {
                showTypeOfWicketChart(bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }

    //=================== Extras Chart ===================
    /**
     * This method used to populate extras data
     * @param extraData ExtrasGraphData as input
     */
    @SuppressLint("SetTextI18n")
    fun populateExtrasData(extraData: ExtrasGraphData) {

        // All three lists are rebuilt on each call. A count of zero adds no slice: all wides 5 and
        // no-balls 0 gives one "Wide " slice at 100%.
        allExtrasEntries = ArrayList()
        extraLhbEntries = ArrayList()
        extrasPieEntries = ArrayList()

        // Wide
        if (extraData.all.wide > 0)
            allExtrasEntries!!.add(
                PieEntry(extraData.all.wide!!.toFloat(), "Wide ", "Wides : " + extraData.all.wide!!)
            )

        // No Ball
        if (extraData.all.noball > 0)
            allExtrasEntries!!.add(
                PieEntry(
                    extraData.all.noball!!.toFloat(), "No Ball ", "No Balls : " + extraData.all.noball!!
                )
            )

        //LHB
        // Wide
        if (extraData.lhb.wide > 0)
            extraLhbEntries!!.add(
                PieEntry(extraData.lhb.wide!!.toFloat(), "Wide ", "Wides : " + extraData.lhb.wide!!)
            )

        // No Ball
        if (extraData.lhb.noball > 0)
            extraLhbEntries!!.add(
                PieEntry(
                    extraData.lhb.noball!!.toFloat(), "No Ball ", "No Balls : " + extraData.lhb.noball!!
                )
            )

        //RHB
        // Wide
        if (extraData.rhb.wide > 0)
            extrasPieEntries!!.add(
                PieEntry(extraData.rhb.wide!!.toFloat(), "Wide ", "Wides : " + extraData.rhb.wide!!)
            )

        // No Ball
        if (extraData.rhb.noball > 0)
            extrasPieEntries!!.add(
                PieEntry(
                    extraData.rhb.noball!!.toFloat(), "No Ball ", "No Balls : " + extraData.rhb.noball!!
                )
            )

        // The All tab is drawn by default. The marker is attached afterwards, so the chart shows
        // the wide or no-ball count text when a slice is tapped.
        setExtraAllData()
        //setup the tooltip
        chartExtras!!.setDrawMarkers(true)

        val chartMarkerView = ChartMarkerView(context)
        //setup the reference to the chart view in the marker view
        chartMarkerView.setChartView(chartExtras)
        //setting up the marker view
        chartExtras!!.setMarker(chartMarkerView)

    }

    /**
     * Redraws types of runs for the hand filter: 0 all, 1 LHB, 2 RHB. Other values fall back to
     * all.
     */
    fun updateRunsData() {
        when(typeOfRunsFilter){
            0->{
                setRunsAllData()
            }
            1->{
                setRunsLHBData()
            }
            2->{
                setRunsRHBData()
            }
            else->{
                setRunsAllData()
            }
        }

    }

    private fun setGson(jsonObject: Gson){
        this.gson = jsonObject
    }

    /**
     * Fetches the ball-wise boundary card with the current filters. An error or empty graphData
     * hides the card. Otherwise a horizontal list using the typeBoundary adapter mode is shown.
     */
    private fun loadBallWiseBoundaryPercentage() {
        val apiCall = NorviRex.apiService.getPlayerBallWiseBoundaryBowling(
            AppUtils.getSessionToken(activity),
            NorviRex.getApp().accessToken2, playerId!!,ballTypeFilter,filterTeam,filterValue3,currentFormTitle,bowlingPositionTitle,dateTo
        )

        // Registered under "getBallWiseBoundaryPercentage", the same tag
        // loadPerformanceAgainstBatsmen uses, so cancelling that tag in onStop covers both
        // requests.
        ApiClient.execute("getBallWiseBoundaryPercentage", apiCall, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    AppLogger.log("err $errorResponse")
                    cardBallWiseBoundaryPercentage.visibility = View.GONE
                    return
                }
                setGson(Gson())

                val statsObject = response?.data as JsonObject
                AppLogger.log("getBallWiseBoundaryPercentage $statsObject")
                ballWiseBoundary = getGson()?.fromJson(
                    statsObject.toString(),
                    BallWiseBoundaryModel::class.java
                )
                tvBallWiseBoundaryPercentage.text = ballWiseBoundary?.graphConfig?.name
                if (ballWiseBoundary?.graphData == null || ballWiseBoundary?.graphData?.isEmpty() == true) {
                    cardBallWiseBoundaryPercentage.visibility = View.GONE
                } else {
                    cardBallWiseBoundaryPercentage.visibility = View.VISIBLE
                    rvBallWiseBoundaryPercentage.visibility = View.VISIBLE
                    rvBallWiseBoundaryPercentage.isNestedScrollingEnabled = false
                    val adapter = BallWiseBoundaryPercentageAdapterKt(
                        R.layout.raw_ball_wise_boundary,
                        ballWiseBoundary?.graphData,
                        BallWiseBoundaryPercentageAdapterKt.typeBoundary
                    )
                    rvBallWiseBoundaryPercentage.adapter = adapter
                }
            }
        })

    }

    /**
     * Replaces the stored recent matches. It does not rebind the list or the adapter.
     */
    fun setLastMatches(lastMatches: List<LastMatch>?) {
        this.lastMatches = lastMatches
    }

    /**
     * Fetches the ball-wise out card with the current filters. It follows the same flow as the
     * boundary card but uses the typeOut adapter mode and stores its result in ballWiseOutModel.
     */
    private fun loadBallWiseOutPercentage() {
        val apiCall = NorviRex.apiService.getBallWiseOutBowling(
            AppUtils.getSessionToken(activity),
            NorviRex.getApp().accessToken2, playerId!!,ballTypeFilter,filterTeam,filterValue3,currentFormTitle,bowlingPositionTitle,dateTo
        )

        ApiClient.execute("getBallWiseOutPercentage", apiCall, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    AppLogger.log("err $errorResponse")
                    cardBallWiseOutPercentage.visibility = View.GONE
                    return
                }
                setGson(Gson())

                val statsObject = response?.data as JsonObject
                AppLogger.log("getBallWiseOutPercentage $statsObject")
                ballWiseOutModel = getGson()?.fromJson(
                    statsObject.toString(),
                    BallWiseBoundaryModel::class.java
                )
                tvBallWiseOutPercentage.text = ballWiseOutModel?.graphConfig?.name
                if (ballWiseOutModel?.graphData == null || ballWiseOutModel?.graphData?.isEmpty() == true) {
                    cardBallWiseOutPercentage.visibility = View.GONE
                } else {
                    cardBallWiseOutPercentage.visibility = View.VISIBLE
                    rvBallWiseOutPercentage.visibility = View.VISIBLE
                    rvBallWiseOutPercentage.isNestedScrollingEnabled = false
                    val adapter = BallWiseBoundaryPercentageAdapterKt(
                        R.layout.raw_ball_wise_boundary,
                        ballWiseOutModel?.graphData,
                        BallWiseBoundaryPercentageAdapterKt.typeOut
                    )
                    rvBallWiseOutPercentage.adapter = adapter
                }
            }
        })

    }

    /**
     * This method used to Set data for wicket count vs matches played
     * @param wicketList List of WicketMatchInfoGraph
     */
    @SuppressLint("SetTextI18n")
    private fun setMatchWicketChart(wicketList: List<WicketMatchInfoGraph>) {
        // Collections.sort sorts the passed list in place, so the caller's list is reordered and
        // needs comparable elements. Each row becomes a bar at x = wickets with height = matches:
        // 3 wickets in 5 innings gives a bar at x 3, height 5, with the marker text "3 Wickets
        // in\n5 Innings".
        chartMatchWicket!!.setDrawMarkers(true)
        val chartMarkerView = ChartMarkerView(context)
        //setup the reference to the chart view in the marker view
        chartMarkerView.setChartView(chartMatchWicket)
        //setting up the marker view
        chartMatchWicket!!.setMarker(chartMarkerView)
        val barEntries: ArrayList<BarEntry> = ArrayList()
        Collections.sort(wicketList)
        for (i in wicketList.indices) {
            barEntries.add(
                BarEntry(
                    wicketList[i].wickets!!.toFloat(), wicketList[i].matches!!.toFloat(),
                    wicketList[i].wickets.toString() + " Wickets in\n" + wicketList[i].matches + " Innings"
                )
            )
        }
        // An empty list skips this block without clearing the chart, so any earlier bars stay
        // drawn.
        if (barEntries.size > 0) {
            val barDataSet = BarDataSet(barEntries, "")
            barDataSet.setDrawIcons(false)
            barDataSet.setColors(*ChartColors.getColors(activity))
            val dataSets: ArrayList<IBarDataSet> = ArrayList()
            dataSets.add(barDataSet) // add the data sets

            val data: BarData = BarData (dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            chartMatchWicket!!.setData(data)
            chartMatchWicket!!.invalidate()
            chartMatchWicket.animateXY(1500, 1500)

        }
    }

    /**
     * A method to convert hand string into human readable form
     * @param hand    Hand string
     * @return Hand label
     */
    private fun getHandLabel(hand: String): String {
        // Turns the dialog's hand value into the label filterWagonWheelByShot compares against:
        // "1" gives RHB, "2" gives LHB, and anything else, "-1" included, gives All.
        return when {
            hand.equals("1", ignoreCase = true) -> "RHB"
            hand.equals("2", ignoreCase = true) -> "LHB"
            else -> "All"
        }
    }

    /**
     * Helper to style a chart.
     *
     * @param chart The chart to style.
     */
    fun styleChart(chart: Chart<*>) {
        // Styles the chart's info paint, which draws the text shown when a chart has no data: 16
        // dp in the subtitle gray with the loaded typeface.
        chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            color = context!!.resources.getColor(R.color.gray_sub_title)
            typeface = this@BowlingInsightsFragment.typeface
        }
    }

    /**
     * A method for convert selected hand to number
     * @param hand String
     * @return  Integer for the selected hand type
     */
    private fun getHandCode(hand: String): Int {
        // The reverse of getHandLabel: RHB gives 1, LHB gives 2, and anything else gives -1.
        return when {
            hand.equals("RHB", ignoreCase = true) -> 1
            hand.equals("LHB", ignoreCase = true) -> 2
            else -> -1
        }
    }

    lateinit var insightsView: View

    /**
     * Draws a pie and its custom legend. A non-empty chart is cleared first. An empty list then
     * hides the legend and leaves the chart blank. The entry list is asserted non-null, so the
     * extras tabs need populateExtrasData to have run.
     */
    fun setupPieChart(pieChart: PieChart?, dataEntries: ArrayList<PieEntry>?, layout: TableLayout?) {

        if (!pieChart!!.isEmpty)
            pieChart.clear()

        if (dataEntries!!.size > 0) {

            val pieDataSet = PieDataSet(dataEntries, "")
            pieDataSet.sliceSpace = 0f
            pieDataSet.setDrawIcons(false)
            pieDataSet.iconsOffset = MPPointF(0f, 40f)
            pieDataSet.selectionShift = 2f
            pieDataSet.setColors(*ChartColors.getColors(activity))

            val pieData = PieData(pieDataSet)
            // Percent values are rounded to whole numbers by the pattern, for example 33.3 shows
            // as 33.
            pieData.setValueFormatter(
                PercentFormatter(
                    DecimalFormat("###,###,##0")
                )
            )
            pieData.setValueTextSize(12f)
            pieData.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            pieData.setValueTypeface(typeface)

            pieChart.data = pieData
            // Passing null clears any earlier slice selection before the new data animates in.
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)

            populateLegend(layout, pieChart)

        } else {
            layout!!.removeAllViews()
            layout.visibility = View.GONE
        }
    }

    /**
     * Sorts the positions in place, sums outCount into the total, and adds a bar at x = batting
     * position with height = outCountPer. Positions 1 (2 outs, 20%) and 3 (3 outs, 30%) give bars
     * at x 1 and x 3 and a total of " 5". An empty list hides the note and clears the chart.
     */
    fun showPositionWiseWickets(playingPositionGraphs: List<PlayingPositionGraph>) {

        chartPositionWiseWickets!!.setDrawMarkers(true)
        val mv: MarkerView = ChartMarkerView(context)
        mv.setChartView(chartPositionWiseWickets)
        chartPositionWiseWickets!!.marker = mv

        val dataEntries = ArrayList<BarEntry>()

        var totalWicket = 0

        if (playingPositionGraphs.isNotEmpty()) {
            Collections.sort(playingPositionGraphs)

            for (i in playingPositionGraphs.indices) {

                totalWicket += playingPositionGraphs[i].outCount!!

                dataEntries.add(
                    BarEntry(
                        playingPositionGraphs[i].position.toFloat(),
                        playingPositionGraphs[i].outCountPer!!.toFloat(),
                        "${playingPositionGraphs[i].outCountPer}%"
                    )
                )
            }

            lnrPositionWiseWicketsNote.visibility = View.VISIBLE

            tvPositionWiseWicketsCount.text = " $totalWicket"

            if (dataEntries.size > 0) {

                val barDataSet = BarDataSet(dataEntries, "")
                barDataSet.setDrawIcons(false)
                barDataSet.setColors(*ChartColors.getColors(activity))

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(barDataSet)

                val data = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)

                chartPositionWiseWickets!!.data = data
                // About ten positions fit at once; with more than ten bars the arrow hints at
                // scrolling.
                chartPositionWiseWickets.setVisibleXRangeMaximum(10.5f)
                chartPositionWiseWickets.setVisibleXRangeMinimum(10.5f)
                chartPositionWiseWickets!!.invalidate()
                chartPositionWiseWickets.animateXY(
                    1500,
                    1500
                )

                // The arrow hints that more positions can be scrolled into view
                ivArrowPositionWiseWickets.visibility =
                    if (dataEntries.size > 10)
                        View.VISIBLE
                    else
                        View.GONE
            }

        } else {
            lnrPositionWiseWicketsNote.visibility = View.GONE

            if (!chartPositionWiseWickets!!.isEmpty)
                chartPositionWiseWickets.clear()
        }
    }

    /**
     * Rebuilds the innings options on every call. 3rd and 4th innings are added only when
     * currentFormTitle is empty or contains "2": a value of "1" gives three options, "2" gives
     * five.
     */
    fun populateInningsFilters() {
        if (filterModels3 == null)
            filterModels3 = ArrayList()

        if (filterModels3 != null) {
            filterModels3!!.clear()
            filterModels3!!.add(FilterModel("All Innings", true))
            filterModels3!!.add(FilterModel("1st Innings", false))
            filterModels3!!.add(FilterModel("2nd Innings", false))

            if (AppUtils.isEmptyString(currentFormTitle) || currentFormTitle!!.contains("2")) {
                filterModels3!!.add(FilterModel("3rd Innings", false))
                filterModels3!!.add(FilterModel("4th Innings", false))
            }
        }
    }

    /**
     * Toggles the info, share and filter icons of every card together. Share handlers pass false
     * before capture; sharing, failure and refusal pass true.
     */
    fun setShareIconsVisible(isVisible: Boolean) {
        ivInfoBallWiseBoundaryPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivShareBallWiseBoundaryPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        ivInfoBallWiseOutPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivShareBallWiseOutPercentage.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        ivInfoPerformanceAgainstBatsmen.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivSharePerformanceAgainstBatsmen.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        ivInfoStatsYearByYear.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE
        ivShareStatsYearByYear.visibility =
            if (isVisible)
                View.VISIBLE
            else
                View.GONE

        if (isVisible) {
            ivInfoCurrentForm.visibility =
                View.VISIBLE
            ivShareCurrentForm.visibility =
                View.VISIBLE

            ivInfoBowlingPosition.visibility =
                View.VISIBLE
            ivShareBowlingPosition.visibility =
                View.VISIBLE

            ivInfoTypeOfWicket.visibility =
                View.VISIBLE
            ivShareTypeOfWicket.visibility =
                View.VISIBLE
            ivFilterTypeOfWickets.visibility =
                View.VISIBLE

            ivInfoTypeOfRuns.visibility =
                View.VISIBLE
            ivShareTypeOfRuns.visibility =
                View.VISIBLE
            ivFilterTypeOfRuns.visibility =
                View.VISIBLE

            ivInfoExtras.visibility =
                View.VISIBLE
            ivShareExtras.visibility =
                View.VISIBLE
            ivFilterExtra.visibility =
                View.VISIBLE

            ivInfoWickets.visibility =
                View.VISIBLE
            ivShareWickets.visibility =
                View.VISIBLE
            ivFilterWickets.visibility =
                View.VISIBLE

            ivShareStat.visibility =
                View.VISIBLE

            ivFilterWagonWheel.visibility =
                View.VISIBLE
            ivShareWagonWheel.visibility =
                View.VISIBLE

            ivInfoPositionWiseWickets.visibility =
                View.VISIBLE
            ivSharePositionWiseWickets.visibility =
                View.VISIBLE
            ivFilterPositionWiseWickets.visibility =
                View.VISIBLE
        } else {
            ivInfoCurrentForm.visibility =
                View.GONE
            ivShareCurrentForm.visibility =
                View.GONE

            ivInfoBowlingPosition.visibility =
                View.GONE
            ivShareBowlingPosition.visibility =
                View.GONE

            ivInfoTypeOfWicket.visibility =
                View.GONE
            ivShareTypeOfWicket.visibility =
                View.GONE
            ivFilterTypeOfWickets.visibility =
                View.GONE

            ivInfoTypeOfRuns.visibility =
                View.GONE
            ivShareTypeOfRuns.visibility =
                View.GONE
            ivFilterTypeOfRuns.visibility =
                View.GONE

            ivInfoExtras.visibility =
                View.GONE
            ivShareExtras.visibility =
                View.GONE
            ivFilterExtra.visibility =
                View.GONE

            ivInfoWickets.visibility =
                View.GONE
            ivShareWickets.visibility =
                View.GONE
            ivFilterWickets.visibility =
                View.GONE

            ivShareStat.visibility =
                View.GONE

            ivFilterWagonWheel.visibility =
                View.GONE
            ivShareWagonWheel.visibility =
                View.GONE

            ivInfoPositionWiseWickets.visibility =
                View.GONE
            ivSharePositionWiseWickets.visibility =
                View.GONE
            ivFilterPositionWiseWickets.visibility =
                View.GONE
        }
    }

    /**
     * Binds a statement list in a two-column grid whose span sizes come from ItemSpanSizeLookup.
     * lastInningCount is forwarded to the adapter. A null or empty list hides both the list and
     * its divider.
     */
    fun setupStatementList(
        titleValues: List<TitleValueModel>?,
        rcvStatementList: RecyclerView?,
        lnrStatementList: View?,
        lastInningCount: Int
    ) {
        rcvStatementList!!.layoutManager = GridLayoutManager(activity, 2)
        rcvStatementList.isNestedScrollingEnabled = false

        if (titleValues != null && titleValues.isNotEmpty()) {
            val adapterStatementList =
                StatementAdapter(activity!!, titleValues)
            adapterStatementList.setLastInningCount(lastInningCount)
            adapterStatementList.setSpanSizeLookup(ItemSpanSizeLookup(titleValues))
            rcvStatementList.adapter = adapterStatementList

            lnrStatementList!!.visibility = View.VISIBLE
            rcvStatementList.visibility = View.VISIBLE
        } else {
            lnrStatementList!!.visibility = View.GONE
            rcvStatementList.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is returned without binding. Setup runs in onViewCreated once the views exist.
        return inflater.inflate(R.layout.fragment_bowling_insights, container, false)
    }
    var titleText: String? = null
    var messageText: String? = null
    private val wagonWheelKey: String = ""

    /**
     * Handles request code 102, the one shareWithPermissionCheck sends. It checks the actual
     * permission state rather than grantResults: granted shares, refused restores the icons and
     * shows a message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (102 == requestCode) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBowlingInsights()
            } else {
                setShareIconsVisible(true)
                activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    /**
     * Cancels pending requests by tag when the fragment stops. A request is cancelled only if its
     * tag matches one of these strings exactly.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("get_player_bowling_insights")
        ApiClient.cancelRequest("getBallWiseBoundaryPercentage")
        ApiClient.cancelRequest("getBallWiseOutPercentage")
        ApiClient.cancelRequest("getPlayerStatsYearByYearBowling")
        ApiClient.cancelRequest("getPerformanceAgainstBatsman")
    }
    /**
     * Innings index from the wagon wheel dialog. With index 0 and hand All, the wheel shows every
     * item.
     */
    var selectedFilterIndex = 0
    /**
     * Order matters here. setupRecyclerViews loads the typeface before the charts are styled, and
     * the charts are configured before setupClickListeners attaches handlers that draw into them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The All/LHB/RHB tabs' @OnClick methods: nothing generates a ButterKnife binding for this class.
        view.findViewById<View>(R.id.tvExtraAll).setOnClickListener { setExtraAllData() }
        view.findViewById<View>(R.id.tvExtraLHB).setOnClickListener { setExtraLHBData() }
        view.findViewById<View>(R.id.tvExtraRHB).setOnClickListener { setExtraRHBData() }
        view.findViewById<View>(R.id.tvRunsAll).setOnClickListener { setRunsAllData() }
        view.findViewById<View>(R.id.tvRunsLHB).setOnClickListener { setRunsLHBData() }
        view.findViewById<View>(R.id.tvRunsRHB).setOnClickListener { setRunsRHBData() }

        setupRecyclerViews()
        setupMatchWicketChart()
        setupBarChart()
        setupCharts()
        setupPieChart(chartTypeOfWicket)
        setupPieChart(chartExtras)
        setupBarChart(chartPositionWiseWickets)
        setupClickListeners()
    }

    /**
     * Handles only the wagon wheel dialog. The icon stays white only for index 0 with value "-1".
     * Any other choice tints it, stores the innings index and hand label, and redraws without a
     * shot filter. For example, index 2 with "2" shows second-innings balls to left-handers. A
     * null index or value throws.
     */
    override fun onSpannedUpdate(
        selectedIndex: Int?,
        selectedValue: String?,
        selectedName: String?,
        filterKey: String?,
        spannedText: SpannableString?
    ) {
        if (filterKey.equals(wagonWheelFilterKey, ignoreCase = true)) {
            setFilterIconColor(
                ivFilterWagonWheel,
                if (selectedIndex != null && selectedIndex == 0 && selectedValue.equals("-1", ignoreCase = true)) 0 else 1
            )
            selectedFilterIndex = selectedIndex!!
            battingHandFilter = getHandLabel(selectedValue!!)
            filterWagonWheelByShot(-1)
        }
    }

    /**
     * Hand options shared by the types-of-runs, extras and type-of-wicket dialogs. initFilterList
     * fills it once.
     */
    var filterList: ArrayList<FilterModel>? = null
    fun getWagonWheelKey(): String {
        return wagonWheelKey
    }

    /**
     * Fills six bars at x 1 to 6 with the dot, 1s, 2s, 3s, 4s and 6s percentages, plus the total
     * runs. A dotsPer of 40 gives a bar at x 1, height 40, marked "40% Dot Balls". A null model or
     * all zero values clears the chart and hides its captions and note.
     */
    fun populateTypesOfRunsChart(statsResponsModel: TypeOfRunsGraphModel?) {
        val barChart = chartTypesOfRuns
        barChart.setDrawMarkers(true)
        val mv: MarkerView = ChartMarkerView(context)
        mv.setChartView(chartTypesOfRuns) // For bounds control
        chartTypesOfRuns.setMarker(mv)

        val barEntry = ArrayList<BarEntry>()
        statsResponsModel?.let {
            tvTypeOfRunsTotalRuns.text = it.totalRuns?.toString()
            barEntry.add(
                BarEntry(
                    1f,
                    it.dotsPer!!.toFloat(),
                    "${it.dotsPer}% Dot Balls"
                )
            )
            barEntry.add(
                BarEntry(
                    2f,
                    it.get1sPer()!!.toFloat(),
                    "${it.get1sPer()}% 1s"
                )
            )
            barEntry.add(
                BarEntry(
                    3f,
                    it.get2sPer()!!.toFloat(),
                    "${it.get2sPer()}% 2s"
                )
            )
            barEntry.add(
                BarEntry(
                    4f,
                    it.get3sPer()!!.toFloat(),
                    "${it.get3sPer()}% 3s"
                )
            )
            barEntry.add(
                BarEntry(
                    5f,
                    it.get4sPer()!!.toFloat(),
                    "${it.get4sPer()}% 4s"
                )
            )
            barEntry.add(
                BarEntry(
                    6f,
                    it.get6sPer()!!.toFloat(),
                    "${it.get6sPer()}% 6s"
                )
            )
        }
        // Data is drawn only when at least one percentage is above zero, so all zeros show the
        // no-data state rather than flat bars.
        if (hasPositiveValue(barEntry)) {
            setBarChartData(chartTypesOfRuns, barEntry)
            tvTypesOfRunsYAxis.visibility = View.VISIBLE
            tvTypesOfRunsXAxis.visibility = View.VISIBLE
            lnrTypeOfRunsNote.visibility = View.VISIBLE
        } else {
            chartTypesOfRuns.clear()
            tvTypesOfRunsYAxis.visibility = View.GONE
            tvTypesOfRunsXAxis.visibility = View.INVISIBLE
            lnrTypeOfRunsNote.visibility = View.GONE

        }
    }

    fun getTypeOfWicketKey(): String {
        return typesOfWicketsFilterKey
    }

    /**
     * Fills the hand options only while the list is empty, so repeated opens reuse the same three
     * items. The order, 0 all, 1 left, 2 right, matches the branches in updateRunsData,
     * applyHandFilter and updateTypeOfWickets.
     */
    fun initFilterList() {
        if (null == filterList) {
            filterList = ArrayList()
        }
        if (null != filterList && filterList?.size == 0) {
            filterList?.add(FilterModel("All Batsmen", true))
            filterList?.add(FilterModel("Left Handed Batsmen", false))
            filterList?.add(FilterModel("Right Handed Batsmen", false))
        }
    }

    /**
     * Adds every wicket type to the total but adds a slice only for types above zero. Bowled 3,
     * caught 5 and lbw 0 give two slices and a total of " 8". A null or empty list hides the note
     * without clearing the chart.
     */
    fun showTypeOfWicketChart(typeOfWicketModelResponse: MutableList<OutTypeGraph>?) {
        val mv: MarkerView = ChartMarkerView(context)
        mv.setChartView(chartTypeOfWicket) // For bounds control
        chartTypeOfWicket.setMarker(mv)
        val pieEntry = ArrayList<PieEntry>()

        if (typeOfWicketModelResponse.isNullOrEmpty()) {
            lnrTypeOfWicketNote.visibility = View.GONE
            if (pieEntry.isNotEmpty())
                pieEntry.clear()
        } else {
            var totalWickets = 0
            for (i in typeOfWicketModelResponse.indices) {
                totalWickets = totalWickets.plus(typeOfWicketModelResponse[i].totalWickets)
                if (typeOfWicketModelResponse[i].totalWickets.toFloat() > 0f) {
                    pieEntry.add(
                        PieEntry(
                            typeOfWicketModelResponse[i].totalWickets.toFloat(),
                            typeOfWicketModelResponse[i].dismisstypeType,
                            typeOfWicketModelResponse[i].dismisstypeType + " : " + typeOfWicketModelResponse[i].totalWickets
                        )
                    )
                }

            }

            lnrTypeOfWicketNote.visibility = View.VISIBLE
            tvTypeOfWicketTotalWickets.text = " $totalWickets"

            setupPieChart(chartTypeOfWicket, pieEntry, chartTypeOfWicketLegend)

        }

    }

    /**
     * Shows the horizontal legend under the wagon wheel. Tapping an item filters by its value
     * code; a null value gives -1, which shows all filtered balls.
     */
    fun setupWagonWheelLegend() {
        recycleWagonLegend.visibility = View.VISIBLE

        recycleWagonLegend.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleWagonLegend.isNestedScrollingEnabled = false
        val wagonWheelLegendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, wagonWheelLegends)

        recycleWagonLegend.adapter = wagonWheelLegendAdapter
        recycleWagonLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val wagonWheelLegendsModel = adapter.data[position]
                if (wagonWheelLegendsModel != null && wagonWheelLegendsModel is WagonWheelLegendsModel) {
                    filterWagonWheelByShot(wagonWheelLegendsModel.value?.toInt() ?: -1)
                }
            }
        })
    }

    /**
     * Marks the All extras tab with the highlight colour and underline, resets the other two tabs,
     * and draws allExtrasEntries.
     */
    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData() {
        tvExtraAll.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvExtraLHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraRHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraAll.paintFlags = tvExtraAll.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExtraLHB.paintFlags = Paint.DITHER_FLAG
        tvExtraRHB.paintFlags = Paint.DITHER_FLAG
        setupPieChart(chartExtras, allExtrasEntries, chartExtrasLegend)
    }

    /**
     * Same pattern for the LHB tab, drawing extraLhbEntries.
     */
    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData() {
        tvExtraAll.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvExtraRHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraAll.paintFlags = Paint.DITHER_FLAG
        tvExtraLHB.paintFlags = tvExtraAll.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvExtraRHB.paintFlags = Paint.DITHER_FLAG
        setupPieChart(chartExtras, extraLhbEntries, chartExtrasLegend)
    }

    /**
     * Same pattern for the RHB tab, drawing extrasPieEntries, which holds the rhb counts.
     */
    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData() {
        tvExtraAll.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraLHB.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvExtraRHB.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        tvExtraAll.paintFlags = Paint.DITHER_FLAG
        tvExtraLHB.paintFlags = Paint.DITHER_FLAG
        tvExtraRHB.paintFlags = tvExtraAll.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setupPieChart(chartExtras, extrasPieEntries, chartExtrasLegend)
    }
    private val allShotsTitle = ""
    private val shotssubtitle = ""

    /**
     * Marks the All runs tab and redraws types of runs from the all model. Views are found through
     * findCachedViewById and asserted, so this needs the view to exist and bowlingInsights to be
     * loaded.
     */
    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData() {
        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setPaintFlags((findCachedViewById(R.id.tvExtraAll) as TextView?)!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)

        bowlingInsights!!.let {
            populateTypesOfRunsChart(it.typesOfRunsGraphData.all)
        }
    }

    /**
     * Marks the LHB runs tab and redraws from the lhb model.
     */
    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData() {
        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setPaintFlags((findCachedViewById(R.id.tvExtraAll) as TextView?)!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)

        bowlingInsights!!.let {
            populateTypesOfRunsChart(it.typesOfRunsGraphData.lhb)
        }
    }

    /**
     * Marks the RHB runs tab and redraws from the rhb model.
     */
    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData() {
        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))

        (findCachedViewById(R.id.tvRunsAll) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsLHB) as TextView?)!!
            .setPaintFlags(Paint.DITHER_FLAG)
        (findCachedViewById(R.id.tvRunsRHB) as TextView?)!!
            .setPaintFlags((findCachedViewById(R.id.tvExtraAll) as TextView?)!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        bowlingInsights!!.let {
            populateTypesOfRunsChart(it.typesOfRunsGraphData.rhb)
        }
    }

    fun getShotsTitle(): String {
        return allShotsTitle
    }

    fun getShotsSubtitle(): String {
        return shotssubtitle
    }

    /**
     * Returns the Gson instance last created by one of the response callbacks. It is null before
     * any response arrives.
     */
    fun getGson(): Gson? {
        return gson
    }

    /**
     * Data counts as valid when at least one item is not "0" for both angle and percentage and has
     * at least one non-empty field. Items "0"/"0" and "45"/"" give valid data because of the
     * second. A null angle or percentage throws. The filter and share icons follow hasData even
     * when no item is valid.
     */
    fun updateWagonWheelView() {
        val hasData = wagonWheelData != null && !wagonWheelData.isNullOrEmpty()
        var hasValidData = hasData && wagonWheelData!!.any {
            !(it.wagonDegrees!!.equals("0", ignoreCase = true) && it.wagonPercentage!!.equals("0", ignoreCase = true)) &&
                    (!AppUtils.isEmptyString(it.wagonDegrees) || !AppUtils.isEmptyString(it.wagonPercentage))
        }

        if (hasValidData) {
            // Show the wagon wheel if data is valid
            if (isAdded) {
                (findCachedViewById(R.id.layEmptyView) as LinearLayout?)!!
                    .setVisibility(View.GONE)
                (findCachedViewById(R.id.cardWagonWheel) as CardView?)!!
                    .setVisibility(View.VISIBLE)
                setupWagonWheelLegend()
                // The wheel is drawn now and again 500 ms later through the Handler. The reset
                // link redraws it without a shot filter.
                filterWagonWheelByShot(-1)
                Handler().postDelayed({
                    this@BowlingInsightsFragment.filterWagonWheelByShot(-1)
                }, 500)

                (findCachedViewById(R.id.tvWagonWheelReset) as TextView?)!!
                    .setOnClickListener {
                        filterWagonWheelByShot(-1)
                    }
            }
        } else {
            // Show empty view if no valid data
            (findCachedViewById(R.id.layEmptyView) as LinearLayout?)!!
                .setVisibility(View.VISIBLE)
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!.setDrawDataAll(
                arrayListOf()
            )
            (findCachedViewById(R.id.recycleWagonLegend) as RecyclerView?)!!
                .setVisibility(View.GONE)
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!.clearRunData()
            (findCachedViewById(R.id.rtlWagonNote) as RelativeLayout?)!!.visibility =
                View.GONE
        }

        // Set visibility of filter and share buttons accordingly
        (findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView?)!!
            .setVisibility(if (hasData) View.VISIBLE else View.INVISIBLE)
        (findCachedViewById(R.id.ivShareWagonWheel) as SquaredImageView?)!!
            .setVisibility(if (hasData) View.VISIBLE else View.INVISIBLE)
        (findCachedViewById(R.id.ivFilterWagonWheel) as SquaredImageView?)!!
            .setVisibility(if (hasData) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * Filters the wagon wheel in two steps: innings and hand, then an optional shot code. Index 0
     * with All uses the full list itself. Index above 0 with All keeps that innings. Index above 0
     * with a hand keeps that innings and hand. Index 0 with a hand keeps that hand. For example,
     * index 2 with LHB keeps items with inning 2 and battingHand "LHB".
     */
    private fun filterWagonWheelByShot(shot: Int) {
        if (!isAdded) return
        val filteredData: ArrayList<WagonWheelDataItem>?

        if ((selectedFilterIndex == 0 && battingHandFilter.equals("All", ignoreCase = true))) {
            filteredData = wagonWheelData
        } else {
            filteredData = arrayListOf()
            wagonWheelData!!.forEach { item ->
                when {
                    (selectedFilterIndex == 0 && battingHandFilter.equals(
                        "All",
                        ignoreCase = true
                    )) -> {
                        filteredData.add(item)
                    }

                    selectedFilterIndex > 0 -> {
                        if (battingHandFilter.equals("All", ignoreCase = true)) {
                            if (item.inning == selectedFilterIndex) {
                                filteredData.add(item)
                            }
                        } else if (item.inning == selectedFilterIndex && item.battingHand.toString()
                                .equals(battingHandFilter, ignoreCase = true)
                        ) {
                            filteredData.add(item)
                        }
                    }

                    else -> {
                        if (item.battingHand.toString().equals(battingHandFilter, ignoreCase = true)) {
                            filteredData.add(item)
                        }
                    }
                }
            }
        }

        // Shot codes come from the legend. 7 is outs. 0 needs no runs and no extras. 1 is one run
        // or one extra. 4 and 6 also need isBoundary 1. 2 means more than one run without a
        // boundary, so a run-out four with isBoundary 0 is counted under 2. Items whose angle and
        // percentage are both "0" or both empty are skipped.
        if (shot >= 0) {
            // Create the filtered shots based on the provided `shot`
            var shots = arrayListOf<WagonWheelDataItem>()

            filteredData!!.forEach { item ->
                val wagonDegrees = item.wagonDegrees
                val wagonPercentage = item.wagonPercentage
                if ((wagonDegrees!!.equals(
                        "0",
                        ignoreCase = true
                    ) && wagonPercentage!!.equals("0", ignoreCase = true)) ||
                    (AppUtils.isEmptyString(wagonDegrees) && AppUtils.isEmptyString(wagonPercentage))
                ) return@forEach

                when {
                    shot == 7 && item.isOut == 1 -> shots.add(item)
                    shot == 0 && item.run == 0 && item.extraRun == 0 -> shots.add(item)
                    shot == 1 && (item.run == 1 || item.extraRun == 1) -> shots.add(item)
                    shot == 4 && (item.run == 4 || item.extraRun == 4) && item.isBoundary == 1 -> shots.add(
                        item
                    )

                    shot == 6 && (item.run == 6 || item.extraRun == 6) && item.isBoundary == 1 -> shots.add(
                        item
                    )

                    shot == 2 && (item.run!! > 1 || item.extraRun!! > 1) && item.isBoundary == 0 -> shots.add(item)
                }
            }

            // Pass the filtered shots to the wagon wheel view
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!
                .setDrawDataAll(shots)
            (findCachedViewById(R.id.rtlWagonNote) as RelativeLayout?)!!.visibility =
                View.VISIBLE
            (findCachedViewById(R.id.tvWagonWheelReset) as TextView?)!!.paintFlags =
                (findCachedViewById(R.id.tvWagonWheelReset) as TextView?)!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // The count line pairs the code's label with the number of matching balls, for example
            // "<sixes label> : 3".
            val shotCount = shots.size ?: 0
            val shotTitle = getOutcomeLabel(shot)
            (findCachedViewById(R.id.tvShotsCount) as TextView?)!!
                .setText("$shotTitle : $shotCount")
        } else {
            // If no shot is passed, show the default filtered data
            (findCachedViewById(R.id.ivGround) as WagonWheelImageView?)!!
                .setDrawDataAll(filteredData!!)
            (findCachedViewById(R.id.rtlWagonNote) as RelativeLayout?)!!.visibility = View.GONE
            (findCachedViewById(R.id.tvShotsCount) as TextView?)!!.setText("")
        }
    }

    fun onToggleChanged(boolean: Boolean?) {
    }

    /**
     * Builds a centre-aligned paint, so drawText's x is the centre of the text. The font is loaded
     * from assets on each call.
     */
    fun createTypefacePaint(colorResId: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, colorResId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = textSize
        return paint
    }

    /**
     * Renders the bitmap while the icons are still hidden, then opens the share sheet with the
     * text, the card name and the image type. The icons come back whether the sheet opens or an
     * exception is caught.
     */
    fun shareBowlingInsights() {
        try {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val bundle = bundleOf(
                "extra_share_type" to "image/*",
                "dialog_title" to "Share via",
                "extra_share_text" to batsmanFilterType,
                "extra_is_share" to true,
                "extra_share_content_type" to "Player Bowling Insights",
                "extra_share_content_name" to positionFilterType
            )
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(
                activity!!.supportFragmentManager, bottomSheetFragment.tag
            )
            setShareIconsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    /**
     * Below Android M there is no runtime permission, so sharing starts at once. Otherwise an
     * existing grant shares directly. If the permission is missing, an explanatory dialog comes
     * first: confirm requests it with code 102, and cancel restores the icons.
     */
    fun shareWithPermissionCheck() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBowlingInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBowlingInsights()
            } else {
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.cau.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        com.norvirex.cau.R.id.btnCancel -> setShareIconsVisible(true)
                    }
                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
            }
        }
    }

    override fun onStateChanged(
        toolTipView: ToolTipHelper.ToolTipView,
        dismissed: Boolean,
        byUser: Boolean
    ) {
    }

    override fun onDataUpdated(toolTipView: ToolTipHelper.ToolTipView) {
    }
    /**
     * Innings labels for the wickets-in-innings dialog, kept parallel to wicketMatchGroups.
     */
    private var filterModels2: ArrayList<FilterModel>? = null

    // Builds the innings filters and their wicket data for every innings that has bowling position data
    fun populateInningsFilters2() {
        // Both lists are created once and then cleared and refilled on every call. An innings
        // option appears when its bowling position subset is non-empty, and its wicket list is
        // then read with !!, so a missing wicket subset for that innings throws.
        if (filterModels2 == null) {
            filterModels2 = arrayListOf()
            wicketMatchGroups = arrayListOf()
        }

        filterModels2?.let { filterModels ->
            wicketMatchGroups?.let { wicketMatchgroups ->
                filterModels.clear()
                wicketMatchgroups.clear()

                filterModels.add(FilterModel("All Innings", true))
                wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)

                if (bowlingInsights!!.bowlingPositionGraphData.one != null && !bowlingInsights!!.bowlingPositionGraphData.one.isEmpty()) {
                    filterModels.add(FilterModel("1st Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.one!!)
                }

                if (bowlingInsights!!.bowlingPositionGraphData.two != null && !bowlingInsights!!.bowlingPositionGraphData.two.isEmpty()) {
                    filterModels.add(FilterModel("2nd Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.two!!)
                }

                if (bowlingInsights!!.bowlingPositionGraphData.three != null && !bowlingInsights!!.bowlingPositionGraphData.three.isEmpty()) {
                    filterModels.add(FilterModel("3rd Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.three!!)
                }

                if (bowlingInsights!!.bowlingPositionGraphData.four != null && !bowlingInsights!!.bowlingPositionGraphData.four.isEmpty()) {
                    filterModels.add(FilterModel("4th Innings", false))
                    wicketMatchgroups.add(bowlingInsights!!.wicketMatchInfoGraphData.four!!)
                }
            }
        }
    }

    /**
     * Granularity 1 gives at most one label per whole x value, so the index-based bars get one
     * label each. Labels sit below the chart and there are no vertical grid lines.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * The y axis starts at 0, asks for about 8 labels without forcing the count, and adds 15%
     * headroom above the highest value: a top value of 40 gives an axis near 46. Granularity 1
     * avoids fractional labels.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    /**
     * Returns the recent matches stored by the last load or by setLastMatches.
     */
    fun getLastMatches(): List<LastMatch>? {
        return lastMatches
    }

    /** A view of this fragment's layout by id, or null before the view exists. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
}
