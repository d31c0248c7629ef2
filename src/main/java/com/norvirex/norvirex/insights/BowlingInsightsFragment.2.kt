package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.search.SpannedUpdateListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {

    var gson: Gson? = null
    private var typeface: Typeface? = null
    
    // Data
    private var insightsAdapter: InsightsAdapter? = null
    var lastMatches: List<LastMatch>? = null
    
    // Params
    private var playerId: Int? = null
    private var currentFormTitle: String? = null
    private var bowlingPositionTitle: String? = null
    private var ballTypeFilter: String? = null
    private var filterValue3: String? = null
    private var filterTeam: String? = null
    private var dateTo: String? = null

    // Charts Data
    private lateinit var barEntries: ArrayList<BarEntry>
    private lateinit var wicketBarEntries: ArrayList<BarEntry>
    private lateinit var extrasPieEntries: ArrayList<PieEntry>
    private lateinit var extraLhbEntries: ArrayList<PieEntry>
    private var wicketMatchGroups: ArrayList<List<WicketMatchInfoGraph>> = ArrayList()
    private lateinit var overEntries: ArrayList<BarEntry>
    private lateinit var ballWiseBoundary: BallWiseBoundaryModel
    private lateinit var ballWiseOutModel: BallWiseBoundaryModel


    

    // Fetches the player's bowling insights and binds every section of the screen
    fun loadBowlingInsights() {
        val mDialog = AppUtils.showProgressDialog(
            activity,
            true
        )
        ApiClient.enqueue("get_player_bowling_insights", NorviRex.apiService.getPlayerBowlingInsights(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,playerId!!,ballTypeFilter,filterTeam,filterValue3,currentFormTitle,bowlingPositionTitle,dateTo),
            object : ApiCallback {
                override fun onResponse(errorResp: ErrorResponse?, resp: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; returning here keeps
                    // requireView() and activity from being used without a host.
                    if (!isAdded) return
                    if (errorResp != null) {
                        // The progress dialog is dismissed on both paths, so a failed call never
                        // leaves it showing over the empty state.
                        AppUtils.dismissDialog(mDialog)
                        setEmptyState(true, errorResp.message)
                        AppLogger.log("err $errorResp")
                    } else {
                        // A new Gson is built on each successful response and kept in the field,
                        // replacing any earlier instance.
                        gson = Gson()
                        // A successful response is expected to carry a JSON object in data; any
                        // other shape fails this cast.
                        val data = resp!!.data as JsonObject
                        AppLogger.log("get_player_bowling_insights $data")
                        // The whole payload is re-serialized to a string and parsed into
                        // BowlingInsights, so fields missing from the JSON stay at their model
                        // defaults.
                        bowlingInsights = gson!!.fromJson(data.toString(), BowlingInsights::class.java)
                        
                        titleValues = bowlingInsights!!.bowling
                        
                        // Every section title comes from insightsGraphConfigKt, and each config is
                        // dereferenced with !!, so one missing config stops the rest of the
                        // binding, including the dialog dismissal at the end.
                        requireView().findViewById<TextView>(R.id.tvStats).setText(bowlingInsights!!.insightsGraphConfigKt.statsConfig!!.name)
                        requireView().findViewById<TextView>(R.id.tvCurrentForm).setText(bowlingInsights!!.insightsGraphConfigKt.currentFormConfig!!.name)
                                    requireView().findViewById<TextView>(R.id.tvBowlingPosition).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPositionConfig!!.name)
                        requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPositionConfig!!.xAxisText)

                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPositionConfig!!.yAxisTextThree)

                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPositionConfig!!.yAxisTextTwo)
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).setText(bowlingInsights!!.insightsGraphConfigKt.bowlingPositionConfig!!.yAxisTextOne)
                        requireView().findViewById<TextView>(R.id.tvTypesOfWickets).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfWicketConfig!!.name)

                        requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).setText(bowlingInsights!!.insightsGraphConfigKt.positionWiseWicketsConfig!!.name)
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.positionWiseWicketsConfig!!.xAxisText)

                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).setText(bowlingInsights!!.insightsGraphConfigKt.positionWiseWicketsConfig!!.yAxisText)

                        requireView().findViewById<TextView>(R.id.tvWicketsInMatches).setText(bowlingInsights!!.insightsGraphConfigKt.wicketsInMatchesConfig!!.name)
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.wicketsInMatchesConfig!!.xAxisText)
                        requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).setText(bowlingInsights!!.insightsGraphConfigKt.wicketsInMatchesConfig!!.yAxisText)

                        requireView().findViewById<TextView>(R.id.tvTypesOfRuns).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfRunsConfig!!.name)
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfRunsConfig!!.xAxisText)
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).setText(bowlingInsights!!.insightsGraphConfigKt.typesOfRunsConfig!!.yAxisText)

                        requireView().findViewById<TextView>(R.id.tvExtras).setText(bowlingInsights!!.insightsGraphConfigKt.extrasConfig!!.name)
                        requireView().findViewById<TextView>(R.id.tvWagonWheel).setText(bowlingInsights!!.insightsGraphConfigKt.wagonWheelConfig!!.name)

                        // Stats
                        if (titleValues != null && titleValues!!.size > 0) {
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                            // Three columns per row, so six stat entries fill two rows.
                            requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager = GridLayoutManager(activity, 3)
                            insightsAdapter = InsightsAdapter(activity, R.layout.raw_player_insights, titleValues)
                            requireView().findViewById<RecyclerView>(R.id.rvStates).adapter = insightsAdapter
                        } else {
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        }

                        // Matches
                        lastMatches = bowlingInsights!!.lastMatches
                        if (lastMatches != null && !lastMatches!!.isEmpty()) {
                            lastMatchesAdapter = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, lastMatches, true)
                            requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                            // View All is shown only from five matches upward; with four or fewer,
                            // every match is already listed.
                            if (lastMatches!!.size < 5) requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE
                            else requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        }
                        
                        var currentFormData = bowlingInsights!!.bowlingInsightsStatements?.currentForm
                        // Only the current form statements get a count, the number of last
                        // matches, with 0 when the list is null; the other sections always pass 0.
                        populateStatementList(currentFormData, requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement), requireView().findViewById(R.id.rawCurrentFormDivider),lastMatches?.size?:0)

                        var bowlingPositionData = bowlingInsights!!.bowlingInsightsStatements?.bowlingPosition
                        populateStatementList(bowlingPositionData, requireView().findViewById<RecyclerView>(R.id.rvBowlingPositionStatement), requireView().findViewById(R.id.rawBowlingPositionDivider),0)

                        var typesOfWicketData = bowlingInsights!!.bowlingInsightsStatements?.typesOfWicket
                        populateStatementList(typesOfWicketData, requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsStatement), requireView().findViewById(R.id.rawTypeOfWicketsDivider),0)

                        var wicketsInInningsData = bowlingInsights!!.bowlingInsightsStatements?.wicketsInInnings
                        populateStatementList(wicketsInInningsData, requireView().findViewById<RecyclerView>(R.id.rvWicketsStatement), requireView().findViewById(R.id.rawWicketsDivider),0)

                        var typesOfRunsData = bowlingInsights!!.bowlingInsightsStatements?.typesOfRuns
                        populateStatementList(typesOfRunsData, requireView().findViewById<RecyclerView>(R.id.rvTypeOfRunsStatement), requireView().findViewById(R.id.rawTypeOfRunsDivider),0)

                        var extrasData = bowlingInsights!!.bowlingInsightsStatements?.extras
                        populateStatementList(extrasData, requireView().findViewById<RecyclerView>(R.id.rvExtrasStatement), requireView().findViewById(R.id.rawExtrasDivider),0)

                        var positionWiseWicketData = bowlingInsights!!.bowlingInsightsStatements?.positionWiseWickets
                        populateStatementList(positionWiseWicketData, requireView().findViewById<RecyclerView>(R.id.rvPositionWiseWicketsStatement), requireView().findViewById(R.id.rawPositionWiseWicketsDivider),0)

                        // Bowling Position Graph
                        requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked = true
                        // This call passes the graph data with a safe call and no null check, so a
                        // null value is handed straight to setBowlingPositionGraph.
                        setBowlingPositionGraph(bowlingInsights?.bowlingPositionGraphData)

                        // Type Of Wicket Graph
                        if(bowlingInsights!!.playerTypeOfWicketGraphData != null && bowlingInsights!!.playerTypeOfWicketGraphData.all.isNotEmpty()){
                            setTypeOfWicketGraph(bowlingInsights!!.playerTypeOfWicketGraphData.all)
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketNote).setVisibility(View.GONE)
                            // The chart, its legend rows and note are cleared, so a reload with no
                            // data leaves nothing from the previous response behind.
                            requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).clear()
                            requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).clear()
                            requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend).setVisibility(View.GONE)
                            // INVISIBLE rather than GONE keeps the share and filter icons' space,
                            // so the header layout does not shift between loaded and empty states.
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.INVISIBLE
                        }

                        // WicketsInMatches Graph
                        if(bowlingInsights!!.wicketMatchInfoGraphData != null && bowlingInsights!!.wicketMatchInfoGraphData!!.all!!.isNotEmpty()){
                            setWicketMatchGraph(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
                            requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<BarChart>(R.id.chartMatchWicket).clear()
                            // The axis labels are hidden with the chart, so an empty bar chart
                            // shows no orphaned axis titles.
                            requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.INVISIBLE
                        }

                        // TypeOfRuns Graph
                        if(bowlingInsights!!.typesOfRunsGraphData != null && bowlingInsights!!.typesOfRunsGraphData.all != null){
                            setTypeOfRunsGraph(bowlingInsights!!.typesOfRunsGraphData.all)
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
                            setExtrasGraph(bowlingInsights!!.extrasGraphData)
                            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<PieChart>(R.id.chartExtras).clear()
                            requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartExtrasLegend).setVisibility(View.GONE)
                            // Unlike the other sections, the extras icons use GONE, so their space
                            // collapses when there is no data.
                            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE
                        }

                        // PositionWiseWickets Graph
                        if(bowlingInsights!!.positionWiseWicketsData != null && bowlingInsights!!.positionWiseWicketsData!!.all!!.isNotEmpty()){
                            setPositionWiseWicketsGraph(bowlingInsights!!.positionWiseWicketsData!!.all!!)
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

                        // The wagon wheel data is bound first and setupWagonWheel runs after it,
                        // with no null check on wagonWheelData.
                        setWagonWheel(bowlingInsights!!.wagonWheelData)
                        setupWagonWheel()

                        // The dialog is dismissed and the empty state cleared only after every
                        // section is bound, so an exception above leaves the dialog open.
                        AppUtils.dismissDialog(mDialog)
                        setEmptyState(false, "")
                    }
                }
            })
    }






}
