/*
 * Shows a side-by-side bowling comparison of two players. setPlayerData stores the request
 * parameters and calls loadBowlingComparison, whose callback parses the response with Gson into a
 * BowlingComparison and fills the statistics, current form, badges, wicket types, wickets per
 * innings, types of runs, extras, bowling position and wagon wheel cards. Player A is always read
 * from playerInsights and player B from player, and every grouped bar chart is drawn by
 * drawComparisonChart with player A as the first data set. Filter icons open FilterDialogFragment
 * with a key string, and onPositionChanged matches that key to re-slice the stored data and redraw
 * one chart. Charts start hidden with tag 1, and a scroll listener reveals, animates or lazily
 * loads each one the first time it is fully on screen, with resetFilters re-arming that. Share
 * buttons hide the card icons, pick a view to capture, and build a bitmap with logo, name strip
 * and link strip before handing it to ShareBottomSheetFragment.
 */
package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Paint
import android.widget.ImageView
import android.widget.ProgressBar
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.logging.core.Logger
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.JsonObject
import android.graphics.Color
import app.insights.chart.ChartMarkerView
import app.ui.insights.charts.ExtrasAxisFormatter
import app.logging.core.AppLogger
import com.norvirex.norvirex.model.GraphConfig
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import kotlinx.android.synthetic.main.fragment_bowling_comparison.*
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.chart.XAxisValueFormatter
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import android.os.Handler
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.insights.BowlingStatisticsAdapter
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import java.util.ArrayList
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import app.core.insights.charts.MatchIndexAxisFormatter
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import java.util.Collections
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import app.util.DialogUtils
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import android.os.Parcelable
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import android.util.TypedValue
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import androidx.annotation.IdRes
import java.util.HashMap

/**
 * Implements PositionListener so filter dialog selections can be applied through
 * onPositionChanged, and ToolTipListener so the help icon can be recoloured while its tooltip is
 * open.
 */
class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    /**
     * Help icon anchoring the tooltip currently shown; showToolTip sets it only when the anchor is
     * a SquaredImageView, highlightHelpIcon turns it green, and resetHelpIcon turns it gray again
     * and clears the reference.
     */
    private var helpIcon: SquaredImageView? = null
    /**
     * Sent as a parameter with both comparison requests; setPlayerData fills it.
     */
    var playerAName: String? = null
    /**
     * Read by createShareImage, where it follows player A's name in the 'A vs B' name strip.
     */
    var playerBName: String? = null
    /**
     * Player B's name, copied from player in setPlayerData; used as the share content name and in
     * the appended share text.
     */
    var opponentName: String? = null
    /**
     * End-date parameter forwarded unchanged to both comparison requests.
     */
    var endDate: String? = null

    /**
     * Gson instance, recreated in each response callback right before parsing.
     */
    private var gson: Gson? = null

    /**
     * Player A: its playerId is the first id sent to the API, and its name labels the first data
     * set, the first legend colour and every player A name view.
     */
    var playerInsights: PlayerInsights? = null
    /**
     * Player B: its pkPlayerId is the second id sent to the API, and its name labels the second
     * data set and second legend colour.
     */
    var player: Player? = null
    /**
     * Parsed response of the main comparison request; every card, filter and chart redraw reads
     * from it, so those paths need loadBowlingComparison to have succeeded first.
     */
    private var bowlingComparison: BowlingComparison? = null

    /**
     * Result of the lazily loaded performance comparison request; its graph config supplies that
     * card's title, help text and share text.
     */
    private var statistics: Statistics? = null
    /**
     * Adapter of the main statistics card; replaced on each successful load and also settable and
     * readable from outside through the accessors below.
     */
    private var statisticsAdapter: StatisticsAdapter? = null

    /**
     * Bound to rvPlayarBLastMatches and holding player B's recent matches, despite the A suffix;
     * lateinit, so reading it before the first load that has player B matches throws.
     */
    lateinit var lastMatchesAdapterA: LastMatchesAdapter
    /**
     * Bound to rvPlayarALastMatches and holding player A's recent matches; lateinit like its
     * partner.
     */
    lateinit var lastMatchesAdapter: LastMatchesAdapter
    /**
     * Assigned only when the response has at least one badge.
     */
    private lateinit var badgesCompareAdapter: BadgesCompareAdapter
    /**
     * Rebuilt by updateTypeOfWicketsGraph for every non-empty wicket-type list.
     */
    private lateinit var outTypeAdapter: OutTypeCompareAdapter

    /**
     * Player A's bowling-position lists, one per entry of filterModels and in the same order;
     * built by prepareInningsData and indexed by bowlingPositionFilter.
     */
    var battingPositionLists: ArrayList<List<PlayingPositionGraph>>? = null
    /**
     * Player B's bowling-position lists, parallel to battingPositionLists and filterModels.
     */
    var bowlingPositionLists: ArrayList<List<PlayingPositionGraph>>? = null
    /**
     * Player A's currently shown bowling-position list (the batting prefix is only a name);
     * populateCharts sorts it in place by over.
     */
    lateinit var battingPositionGraphs: List<PlayingPositionGraph>
    /**
     * Player B's currently shown bowling-position list, sorted in place by populateCharts.
     */
    lateinit var bowlingPositionGraphs: List<PlayingPositionGraph>

    /**
     * Player A's types-of-runs model for the current batsman filter; the name toggle handlers read
     * it back through getTypeOfRunsModel.
     */
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    /**
     * Player B's types-of-runs model for the current batsman filter, read through
     * getSecondTypeOfRunsModel.
     */
    private var typeOfRunsModelB: TypeOfRunsGraphModel? = null
    /**
     * Player B's extras model for the current batsman filter; extraModelA holds player A's.
     */
    private var extraGraphModel: ExtraGraphModel? = null
    /**
     * Player A's extras model; both extras fields are reused when a name click toggles a player's
     * bars.
     */
    private var extraModelA: ExtraGraphModel? = null

    /**
     * Filter-type strings written into the dialog arguments and matched case-insensitively in
     * onPositionChanged, each routing a selection to one chart.
     */
    val keyBowling = "filterTypesOfRuns"
    val extrasFilterKey = "filterExtras"
    val keyWickets = "filterTypesOfWickets"
    val bowlingPositionFilterKey = "filterBowlingPosition"

    /**
     * Batsman filter index for types of runs: 0 all, 1 left-handed, 2 right-handed, the order
     * built in initBatsmanFilters.
     */
    private var filterTypeOfRuns: Int? = 0
    /**
     * Batsman filter index for the wicket-type card, with the same 0, 1, 2 meaning.
     */
    private var filterTypeOfWicket: Int? = 0
    /**
     * Extras filter index from the dialog; updateExtrasGraphs reads selectedFilterExtras, which
     * onPositionChanged sets to the same value.
     */
    private var extrasFilter: Int? = 0
    /**
     * Index into filterModels and both bowling-position list arrays.
     */
    private var bowlingPositionFilter: Int? = 0

    /**
     * Player A's wagon-wheel shots; the innings filter and the legend clicks redraw from this
     * list.
     */
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Player B's wagon-wheel shots.
     */
    var wagonWheelDataSecond: ArrayList<WagonWheelDataItem>? = null

    /**
     * Labels for the innings filter dialog, rebuilt by prepareInningsData together with the two
     * position list arrays.
     */
    var filterModels: ArrayList<FilterModel>? = null

    /**
     * Batsman filter name appended to the types-of-runs notes, e.g. 'Left Handed Batsmen' after
     * selecting index 1.
     */
    private var noteSuffix: String = "All Batsmen"

    /**
     * Wagon-wheel innings filter: 0 keeps every shot, 1 to 4 keep only shots whose inning equals
     * that number.
     */
    private var filterIndex: Int = 0
    /**
     * Lazy id-to-view cache behind findCachedView, emptied in onDestroyView so cached views do not
     * outlive their layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The three batsman filter options built once by initBatsmanFilters; their order fixes what
     * indices 0, 1 and 2 mean for runs, wickets and extras.
     */
    var batsmanFilters: ArrayList<FilterModel>? = null
    /**
     * Regular font loaded in setupRecyclerViews; axes, legends, chart info text and tooltips use
     * it, so it must be set before setupChart runs.
     */
    var typeface: Typeface? = null

    /**
     * When true the next share uses createShareBitmap with both wagon wheels; createShareBitmap
     * clears it, so other share buttons fall back to createShareImage.
     */
    var isSharing = false
    /**
     * View captured into the share bitmap, set by whichever share button was clicked.
     */
    var shareView: View? = null
    /**
     * Share message: starts as the card's help text, then updateShareText appends the players and
     * a link.
     */
    var shareText: String? = null
    /**
     * Batsman filter name written into the extras notes; updateExtrasGraphs sets it from
     * batsmanFilters.
     */
    private var filterName: String = "All Batsmen"
    /**
     * Forwarded as a request parameter to both comparison calls.
     */
    private var filterStatus: String? = null
    /**
     * Bowling style sent with both requests; set by setPlayerData.
     */
    private var bowlingStyle: String? = null
    /**
     * Player A's id, copied from playerInsights in setPlayerData; also compared with the signed-in
     * user id to choose the wagon-wheel help text.
     */
    var playerId: Int? = 0
    /**
     * Player B's role, sent with both requests.
     */
    private var playerBRole: String? = null
    /**
     * Filter key sent with both requests.
     */
    private var filterKey: String? = null

    // Filter index: 0 = all batsmen, 1 = left-handed, 2 = right-handed
    private fun loadWicketsGraph() {
        // Any index other than 1 or 2 falls back to the all-batsmen list, so a null filter value
        // also shows all wickets.
        when (filterTypeOfWicket) {
            0 -> {
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
            1 -> {
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.lhb)
            }
            2 -> {
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.rhb)
            }
            else -> {
                updateTypeOfWicketsGraph(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
        }
    }

    /**
     * Picks both players' types-of-runs models for the selected batsman filter, updates the note
     * suffix and redraws with both players on. Unknown indices fall back to the all-batsmen
     * models, while the suffix lookup indexes batsmanFilters directly, so the index must be 0, 1
     * or 2 and initBatsmanFilters must already have run.
     */
    private fun loadTypesOfRunsGraph() {
        when (filterTypeOfRuns) {
            0 -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
            1 -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.lhb
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.lhb
            }
            2 -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.rhb
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.rhb
            }
            else -> {
                typeOfRunsGraph =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsModelB =
                    bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
        }

        // Set after the switch so the notes drawn by updateTypesOfRunsChart carry the new filter
        // name, e.g. index 2 gives 'Right Handed Batsmen'.
        noteSuffix = batsmanFilters!![filterTypeOfRuns!!].name

        // Passing true for both players re-underlines both names, undoing any earlier name toggle.
        updateTypesOfRunsChart(
            typeOfRunsGraph,
            typeOfRunsModelB, true, true
        )

    }
  /**
   * Player A's all-batsmen types-of-runs model from the last load; loadBowlingComparison also
   * copies it into typeOfRunsGraph.
   */
  private var typeOfRunsModel: TypeOfRunsGraphModel?=null
  /**
   * Requests the full comparison for the two ids and, in the callback, binds every eagerly loaded
   * card; the statistics-against-batsmen card is fetched later by loadPerformanceComparison. The
   * other parameters come from fields set by setPlayerData, so that must run first; the empty
   * state's Try Again button calls this again with the same fields.
   */
  fun loadBowlingComparison(playerAId: Int, playerBId: Int) {
    // Closed on the error path and at the end of the success path.
    val dialog = AppUtils.showProgressDialog(activity, true)

    val call = NorviRex.apiService.getPlayerCompareBowlingInsights(
      AppUtils.getSessionToken(
        activity
      ), NorviRex.getApp().strAccessToken2, playerAId, playerBId, playerAName,
      endDate, filterStatus, bowlingStyle, filterKey, playerBRole
    )

    // This tag is the one onStop cancels.
    ApiClient.execute("get_player_compare_bowling_insights", call, object : ApiCallback {
      override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {

        // The callback can arrive after the fragment is detached, when requireView would throw, so
        // it returns before touching any view.
        if (!isAdded) {
          return
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.GONE)
        System.gc()
        // On error the dialog closes and the empty state shows the server message with a Try Again
        // button; no card is touched.
        if(err != null) {
          AppUtils.dismissDialog(dialog)
          Logger.log("err " + err)
          showEmptyState(true, err.message)
          return
        }

        gson = Gson()
        // The payload is cast to a JSON object and re-serialised to text so Gson can map it onto
        // BowlingComparison.
        val jsonObject = res!!.data as JsonObject
        Logger.log("get_player_compare_bowling_insights "+ jsonObject.toString())
        bowlingComparison = gson!!.fromJson(jsonObject.toString(), BowlingComparison::class.java)

        // The statistics card needs both players; if either side is missing the whole card is
        // hidden rather than showing one column.
        if(bowlingComparison!!.statistics!!.playerA!=null && bowlingComparison!!.statistics!!.playerB!=null){
          statisticsAdapter = StatisticsAdapter(
            com.norvirex.cau.R.layout.raw_statistics, bowlingComparison!!.statistics!!.playerA,
            bowlingComparison!!.statistics!!.playerB, false
          )
          requireView().findViewById<RecyclerView>(R.id.rvBowlingStats).adapter = statisticsAdapter
          requireView().findViewById<TextView>(R.id.tvBowlingStats).text = bowlingComparison!!.statistics!!.graphConfig!!.name

          requireView().findViewById<CardView>(R.id.cardBowlingStats).visibility = View.VISIBLE
        } else {
          requireView().findViewById<CardView>(R.id.cardBowlingStats).visibility = View.GONE
        }
        // Types of Wickets
        val typesOfWickets = bowlingComparison!!.typesOfWickets!!.data
        // The first wicket-type draw always uses the all-batsmen list, matching the filter index
        // that resetFilters sets to 0.
        updateTypeOfWicketsGraph(typesOfWickets!!.all)

        //last matches
        if(bowlingComparison!!.lastMatches!!.playerA!=null && !bowlingComparison!!.lastMatches!!.playerA!!.isEmpty()){
          // Built only when player A has at least one recent match; otherwise player A's form card
          // is hidden.
          lastMatchesAdapter =
            LastMatchesAdapter(
              activity,
              com.norvirex.cau.R.layout.raw_last_matches_bowler,
              bowlingComparison!!.lastMatches!!.playerA,
              true
            )
          lastMatchesAdapter!!.hideDate = false
          requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).adapter = lastMatchesAdapter
          requireView().findViewById<TextView>(R.id.tvCurrentForm).text = bowlingComparison!!.lastMatches!!.graphConfig!!.name
          requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.VISIBLE
          // Sums player A's wickets over the listed matches and shows the total with
          // playerAInningsCount.
          showCurrentFormTotalWickets(requireView().findViewById(R.id.tvCurrentFormATotalRun),
            bowlingComparison!!.lastMatches!!.playerA,
            bowlingComparison!!.lastMatches!!.playerAInningsCount)

        } else {
          requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.GONE
        }

        // Same handling for player B, bound to rvPlayarBLastMatches through lastMatchesAdapterA.
        if (bowlingComparison!!.lastMatches!!.playerB != null && !bowlingComparison!!.lastMatches!!.playerB!!.isEmpty()) {
          lastMatchesAdapterA =
            LastMatchesAdapter(
              activity,
              com.norvirex.cau.R.layout.raw_last_matches_bowler,
              bowlingComparison!!.lastMatches!!.playerB,
              true
            )
          lastMatchesAdapterA!!.hideDate = false
          requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).adapter = lastMatchesAdapterA
          requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.VISIBLE
          showCurrentFormTotalWickets(requireView().findViewById(R.id.tvCurrentFormBTotalRun),
            bowlingComparison!!.lastMatches!!.playerB,
            bowlingComparison!!.lastMatches!!.playerBInningsCount)
        } else {
          requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.GONE
        }

        // The current form card is shown when at least one player has recent matches
        if((bowlingComparison!!.lastMatches!!.playerA==null || bowlingComparison!!.lastMatches!!.playerA!!.isEmpty())
          && (bowlingComparison!!.lastMatches!!.playerB==null || bowlingComparison!!.lastMatches!!.playerB!!.isEmpty()) ){
          // The outer form card is hidden only when both players lack recent matches; with one
          // player present only that player's inner card shows.
          requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
        } else {
          requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
        }

        // Badges show only when at least one is returned; the adapter also gets the graph config,
        // and the legend squares take its first two colours.
        if(bowlingComparison!!.badgesData!!.data!=null && !bowlingComparison!!.badgesData!!.data!!.isEmpty()){
          badgesCompareAdapter = BadgesCompareAdapter(
            com.norvirex.cau.R.layout.raw_compare_badge,
            bowlingComparison!!.badgesData!!.data!!, activity!!, true)
          badgesCompareAdapter!!.graphConfig = bowlingComparison!!.badgesData!!.graphConfig
          requireView().findViewById<RecyclerView>(R.id.rvBadges).adapter = badgesCompareAdapter
          requireView().findViewById<TextView>(R.id.tvBowlingBadges).text = bowlingComparison!!.badgesData!!.graphConfig!!.name
          requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.VISIBLE
          bindPlayerViews(
            requireView().findViewById(R.id.tvBadgesPlayerAName),
            requireView().findViewById(R.id.tvBadgesPlayerBName),
            requireView().findViewById(R.id.ivBadgesLegendPlayerA),
            requireView().findViewById(R.id.ivBadgesLegendPlayerB),
            bowlingComparison!!.badgesData!!.graphConfig!!)
        } else {
          requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.GONE
        }

        // Drawn whenever data is non-null; an empty list leaves the chart blank because
        // drawComparisonChart clears it and adds nothing.
        if(bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data!=null ){
          setupWicketsInMatchesChart(true, true)

          requireView().findViewById<TextView>(R.id.tvWicketsInMatches).text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis).text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.xAxisText
          requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.yAxisText
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.VISIBLE
          requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.VISIBLE
          requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.VISIBLE
          bindPlayerViews(
            requireView().findViewById(R.id.tvWicketsInMatchesPlayerAName),
            requireView().findViewById(R.id.tvWicketsInMatchesPlayerBName),
            requireView().findViewById(R.id.ivWicketsInMatchesLegendPlayerA),
            requireView().findViewById(R.id.ivWicketsInMatchesLegendPlayerB),
            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!)
          // Both names start underlined, which the name toggle handlers read as both players being
          // on.
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        } else {
          requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).clear()
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.GONE
          requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.GONE
          requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.INVISIBLE
        }

        // The card is drawn when either player has a model; the missing side gets a zero note and
        // no bars.
        typeOfRunsModel = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
        typeOfRunsGraph = typeOfRunsModel
        typeOfRunsModelB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
        if(typeOfRunsModel!=null || typeOfRunsModelB!=null){
          // A fresh load always starts from the all-batsmen filter, so the note suffix is reset to
          // match.
          noteSuffix = "All Batsmen"
          updateTypesOfRunsChart(typeOfRunsModel, typeOfRunsModelB, true, true)
          requireView().findViewById<TextView>(R.id.tvTypeOfRuns).text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
          requireView().findViewById<TextView>(R.id.tvTypesOfRunsXaxis).text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
          requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText

          requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
          bindPlayerViews(
            requireView().findViewById(R.id.tvTypesOfRunsPlayerAName),
            requireView().findViewById(R.id.tvTypesOfRunsPlayerBName),
            requireView().findViewById(R.id.ivTypesOfRunsLegendPlayerA),
            requireView().findViewById(R.id.ivTypesOfRunsLegendPlayerB),
            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!)
        } else {
          requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
          requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
        }

        // extraModelA is player A and extraGraphModel is player B; as with runs, one present model
        // is enough to draw the card.
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.all
        if(extraModelA!=null || extraGraphModel!=null){
          // Reset for the same reason as noteSuffix: a fresh load starts from the all-batsmen
          // filter.
          filterName = "All Batsmen"
          setupExtrasChart(extraModelA, extraGraphModel, true, true)
          requireView().findViewById<TextView>(R.id.tvExtras).text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
          requireView().findViewById<TextView>(R.id.tvExtrasXaxis).text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.xAxisText
          requireView().findViewById<VerticalTextView>(R.id.tvExtrasYAxis).text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.yAxisText

          requireView().findViewById<ImageView>(R.id.ivFilterExtras).visibility = View.VISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility = View.VISIBLE

          bindPlayerViews(
            requireView().findViewById(R.id.tvExtrasPlayerAName),
            requireView().findViewById(R.id.tvExtrasPlayerBName),
            requireView().findViewById(R.id.ivExtrasLegendPlayerA),
            requireView().findViewById(R.id.ivExtrasLegendPlayerB),
            bowlingComparison!!.extrasGraphData!!.graphConfig!!)
        } else {
          requireView().findViewById<BarChart>(R.id.chartExtras).clear()
          requireView().findViewById<ImageView>(R.id.ivFilterExtras).visibility = View.INVISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility = View.INVISIBLE
        }

        // The position charts need both players' all-innings lists; they go into the fields
        // populateCharts reads before it is called.
        if(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all!=null && bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all!=null){
          battingPositionGraphs = bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all
          bowlingPositionGraphs = bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all
          // Draws runs, over count and wickets per over position for both players with both on.
          populateCharts(true, true)
          requireView().findViewById<TextView>(R.id.tvBowlingPosition).text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextOne
          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextTwo
          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).text = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextThree

          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.VISIBLE
          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.VISIBLE
          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.VISIBLE
          requireView().findViewById<TextView>(R.id.tvBowlingPosition).visibility = View.VISIBLE
          requireView().findViewById<ImageView>(R.id.ivFilterBowlingPosition).visibility = View.VISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareBowlingPosition).visibility = View.VISIBLE
          bindPlayerViews(
            requireView().findViewById(R.id.tvBowlingPositionPlayerAName),
            requireView().findViewById(R.id.tvBowlingPositionPlayerBName),
            requireView().findViewById(R.id.ivBowlingPositionLegendPlayerA),
            requireView().findViewById(R.id.ivBowlingPositionLegendPlayerB),
            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!)
        } else {
          requireView().findViewById<BarChart>(R.id.chartOverCount).clear()
          requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
          requireView().findViewById<BarChart>(R.id.chartTotalWickets).clear()

          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.GONE
          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.GONE
          requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.GONE
          requireView().findViewById<TextView>(R.id.tvBowlingPosition).visibility = View.INVISIBLE
          requireView().findViewById<ImageView>(R.id.ivFilterBowlingPosition).visibility = View.INVISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareBowlingPosition).visibility = View.INVISIBLE
        }

        // The outer wagon-wheel card shows if either player has shots; each player's inner card
        // then decides for itself whether there is plottable data.
        val compareWagonWheel = bowlingComparison!!.compareWagonWheelData
        wagonWheelData = compareWagonWheel!!.playerA
        wagonWheelDataSecond = compareWagonWheel!!.playerB
        if((wagonWheelData!=null && !wagonWheelData!!.isEmpty()) || (wagonWheelDataSecond!=null && !wagonWheelDataSecond!!.isEmpty())){
          requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
        } else {
          requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.GONE
        }

        // Each wheel lives in its own included layout, so the shared ids inside it (ivGround,
        // recycleWagonLegend, rtlWagonNote) resolve to that player's copy.
        showWagonWheel(requireView().findViewById(R.id.rawWagonWheelPlayerA),
          wagonWheelData, requireView().findViewById(R.id.cardWagonWheelPlayerA))
        showWagonWheel(requireView().findViewById(R.id.rawWagonWheelPlayerB),
          wagonWheelDataSecond, requireView().findViewById(R.id.cardWagonWheelPlayerB))
        // Names come from playerInsights and player, which setPlayerData assigns before starting
        // the request.
        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text = playerInsights!!.name
        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text = player!!.name

        // Closed only after all cards are bound; clearing the empty state then reveals the data
        // layout.
        AppUtils.dismissDialog(dialog)

        showEmptyState(false, "")

      }

    })
  }
    private var status: String? = null
    var playingPositionsPlayerA: List<PlayingPositionGraph>? = null
    var playingPositionsPlayerB: List<PlayingPositionGraph>? = null
    private var typeOfRuns: TypeOfRunsGraphModel? = null
    var extrasPlayerA: ExtraGraphModel? = null
    var extrasPlayerB: ExtraGraphModel? = null
    lateinit var rootLayout: View
    val matchTypeKey: String = "filterMatchType"
    val ballTypeKey: String = "filterBallType"
    val inningKey: String = "filterInning"
    val tournamentKey: String = "filterTournament"

    /**
     * Entry point from the host: stores request parameters and both players, starts
     * loadBowlingComparison, writes the player names and resets the filters. It touches views
     * through synthetic properties and requireView, so it must be called after onViewCreated;
     * playerInsights, player and player's name must be non-null or it throws before any request.
     */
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
        // Cached so reloads, the share link and the wagon-wheel help check can use player A's id
        // later.
        playerId = playerInsights!!.playerId
        opponentName = player!!.name!!
        // Player B is identified by pkPlayerId rather than a playerId field.
        loadBowlingComparison(playerId!!, player.pkPlayerId)

        tvStatsPlayerA.text = this.playerInsights?.name
        tvStatsPlayerB.text = this.player?.name
        //bowling comparison
        tvComparisionPlayerA.text = this.playerInsights?.name
        tvComparisionPlayerB.text = this.player?.name
        //current form
        tvCurrentFormPlayarAName.text = this.playerInsights?.name
        tvCurrentFormPlayarBName.text = this.player?.name
        // Sets every filter back to index 0, hides the lazily revealed charts again and re-arms
        // the performance comparison so it loads when scrolled into view.
        resetFilters()
    }

    /**
     * Draws the extras chart: group 1 holds wides and group 2 no-balls, one bar per enabled
     * player. A false flag leaves that player's list empty and removes the name underline. The
     * note shows total overs as a float string, e.g. 12 becomes '12.0', and an enabled player with
     * no model gets a note with 0.
     */
    fun setupExtrasChart(playerA: ExtraGraphModel?, playerB: ExtraGraphModel?, isPlayerA: Boolean, isPlayerB: Boolean) {
        // A new marker view is built and bound to this chart on every redraw.
        chartExtras!!.setDrawMarkers(true)
        val mv: MarkerView
        mv = ChartMarkerView(activity!!)
        mv.setChartView(chartExtras)
        chartExtras.marker = mv
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        // When a player is enabled but has no model the underline is left as it was and only the
        // zero note is written.
        if (isPlayerA) {
            if (playerA != null) {
                //show note
                val overs = playerA.totalOvers.toFloat().toString()
                tvExtrasPlayerANote.text = getString(R.string.extra_given_compare_note, overs, filterName)
                tvExtrasPlayerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // The third BarEntry argument is the entry's data object, here a ready-made text
                // built from the count and the per-overs rate in the model.
                yVals1.add(BarEntry(1f, playerA.wide.toFloat(), playerA.wide.toString() + " wides; 1 wide in " + playerA.widePer + " Overs"))
                yVals1.add(BarEntry(2f, playerA.noball.toFloat(), playerA.noball.toString() + " no balls; 1 no ball in " + playerA.noballPer + " Overs"))
            } else {
                tvExtrasPlayerANote.text = getString(R.string.extra_given_compare_note, "0", filterName)
            }
        } else {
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
        // Labels are centred because drawComparisonChart groups the bars, placing each label under
        // a pair of bars.
        chartExtras.xAxis.valueFormatter = xAxisFormatter
        chartExtras.xAxis.setCenterAxisLabels(true)
        // Called with granularity and xVisibleRange 0: axis and grouping start at 0, only a
        // minimum visible range of 1 is set, and with two groups the axis ends at 0 + 1.00 × 2 =
        // 2.
        drawComparisonChart(chartExtras, yVals1, yVals2, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 0f, 0f)
    }

    /**
     * Tooltip listener callback: restores the gray icon and drops the reference so the next
     * tooltip starts clean.
     */
    override fun resetHelpIcon(toolTipView: ToolTipHelper.ToolTipView) {
        helpIcon?.let { it.setImageResource(R.drawable.help_gray_18);helpIcon = null }
    }

    /**
     * Legend layout shared by every chart; setupChart applies it after turning the legend off.
     */
    fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f // set the size of the legend forms/shapes
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    /**
     * Styles the chart's info paint with the shared font; its size is 16 dp in pixels, so 32 px on
     * a density-2 screen.
     */
    fun styleChart(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dpToPx(16f)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    /**
     * Writes both player names and fills each legend square with the config's first and second
     * colour. Color.parseColor throws on an unparsable string, and the colour list needs at least
     * two entries.
     */
    fun bindPlayerViews(textA: TextView?, textB: TextView?, imageA: SquaredImageView?, imageB: SquaredImageView?, graphConfig: GraphConfig) {
        textA!!.text = playerInsights!!.name
        textB!!.text = player!!.name
        imageA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        imageB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    /**
     * Hides or shows every info, share and filter icon on the cards; share flows hide them so they
     * are not captured in the bitmap, and the share, cancel, denial and failure paths below show
     * them again.
     */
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

    /**
     * Marks the anchor icon green while its tooltip is shown.
     */
    override fun highlightHelpIcon(toolTipView: ToolTipHelper.ToolTipView) {
        helpIcon?.let { it.setImageResource(R.drawable.ic_help_green_18) }
    }

  /**
   * Rebuilds the wicket-type list from one batsman filter slice. A null or empty slice hides the
   * whole card; otherwise the adapter gets the graph config and a progress maximum equal to the
   * largest single count for either player, which its bars are scaled against.
   */
  private fun updateTypeOfWicketsGraph(typesOfWicket: List<OutTypeGraph>?) {
    if (!typesOfWicket.isNullOrEmpty()) {
      outTypeAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, typesOfWicket, false).apply {
        graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
        // Computing the maximum also writes both players' totals into the card header as a side
        // effect.
        maxProgress = computeMaxOutTypeCount(typesOfWicket)
      }

      rvTypeOfWickets!!.adapter = outTypeAdapter

      tvTypeOfWicket.text = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
      cardTypeOfWicket!!.visibility = View.VISIBLE

      // Setup legends
      bindPlayerViews(
        tvTypeOfWicketPlayerAName,
        tvTypeOfWicketPlayerBName,
        ivTypeOfWicketLegendPlayerA,
        ivTypeOfWicketLegendPlayerB,
        bowlingComparison!!.typesOfWickets!!.graphConfig!!
      )
    } else {
      cardTypeOfWicket!!.visibility = View.GONE
    }
  }

  /**
   * Builds the three batsman filter options on first use; later calls find a non-empty list and
   * leave it unchanged.
   */
  private fun initBatsmanFilters() {
    if (batsmanFilters == null) {
      batsmanFilters = ArrayList()
    }
    batsmanFilters?.apply {
      if (this.size == 0) {
        batsmanFilters!!.add(FilterModel("All Batsmen", true))
        batsmanFilters!!.add(FilterModel("Left Handed Batsmen", false))
        batsmanFilters!!.add(FilterModel("Right Handed Batsmen", false))
      }
    }
  }

  /**
   * Applies a selection from the filter dialog: the key picks the chart, the filter icon turns
   * orange for any non-zero index, and the matching data is re-sliced and redrawn. A key that
   * matches no branch does nothing.
   */
  override fun onPositionChanged(position: Int?, key: String?) {
    when {
      key.equals(keyBowling, true) -> {
        tintIcon(ivFilterTypeOfRuns, position)
        filterTypeOfRuns = position
        loadTypesOfRunsGraph()
      }

      key.equals(extrasFilterKey, true) -> {
        tintIcon(ivFilterExtras, position)
        extrasFilter = position
        // Both extras fields are kept equal because updateExtrasGraphs reads selectedFilterExtras.
        selectedFilterExtras = position
        updateExtrasGraphs()
      }

      key.equals(keyWickets, true) -> {
        tintIcon(ivFilterTypeOfWicket, position)
        filterTypeOfWicket = position
        loadWicketsGraph()
      }

      key.equals(bowlingPositionFilterKey, true) -> {
        tintIcon(ivFilterBowlingPosition, position)
        bowlingPositionFilter = position
        updatePositionGraphs()
      }

      // The wagon-wheel key is a literal here and in the filter click handler rather than a field.
      key.equals("filterWagonWheel", true) -> {
        tintIcon(ivFilterWagonWheel, position)
        // Stored before redrawing because drawWagonWheel reads filterIndex; a null position throws
        // here.
        filterIndex = position!!
        // Both wheels redraw with position -1, so any shot-type selection from the legend is
        // cleared when the innings filter changes.
        if (wagonWheelData != null && !wagonWheelData.isNullOrEmpty()) {
          drawWagonWheel(-1, wagonWheelData, rawWagonWheelPlayerA)
        }
        if (wagonWheelDataSecond != null && !wagonWheelDataSecond.isNullOrEmpty()) {
          drawWagonWheel(-1, wagonWheelDataSecond, rawWagonWheelPlayerB)
        }
      }
    }
  }

  /**
   * Draws the types-of-runs chart with six groups at x 1 to 6: dot balls, 1s, 2s, 3s, 4s and 6s,
   * each bar's height being a percentage. A false flag leaves that player's list empty and clears
   * the name underline; the name click handlers pass paintFlags == 0 to flip the state. A null
   * percentage is drawn at height 0.
   */
  private fun updateTypesOfRunsChart(
    typeOfRunsModelA: TypeOfRunsGraphModel?,
    typeOfRunsModelB: TypeOfRunsGraphModel?,
    runsEnabledPlayerA: Boolean,
    runsEnabledPlayerB: Boolean
  ) {
    chartTypesOfRuns!!.setDrawMarkers(true)

    val mv: MarkerView = ChartMarkerView(activity!!)
    mv.chartView = chartTypesOfRuns
    chartTypesOfRuns.marker = mv

    // Collect data based on toggle state
    val dataPlayerA = ArrayList<BarEntry>()
    val dataPlayerB = ArrayList<BarEntry>()

    // Player A - only load data if toggled on
    if (runsEnabledPlayerA) {
      // An enabled player with no model gets the zero-runs note and no bars.
      typeOfRunsModelA?.let { model ->
        tvTypesOfRunsPlayerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        tvTypesOfRunsPlayerANote.text = getString(
          R.string.types_of_runs_bowling_compare_note,
          model.totalRuns.toString(),
          noteSuffix
        )

        // Data for Bowling: Dots, 1s, 2s, 3s, 4s, 6s
        dataPlayerA.add(BarEntry(1f, (model.dotsPer?.toFloat() ?: 0f), "${model.dotsPer.toString()}% Dot Balls"))
        // Each entry carries its tooltip text as data, e.g. a 1s percentage of 32.5 is drawn at
        // height 32.5 with the text '32.5% 1s'.
        dataPlayerA.add(BarEntry(2f, (model.get1sPer()?.toFloat() ?: 0f), "${model.get1sPer().toString()}% 1s"))
        dataPlayerA.add(BarEntry(3f, (model.get2sPer()?.toFloat() ?: 0f), "${model.get2sPer().toString()}% 2s"))
        dataPlayerA.add(BarEntry(4f, (model.get3sPer()?.toFloat() ?: 0f), "${model.get3sPer().toString()}% 3s"))
        dataPlayerA.add(BarEntry(5f, (model.get4sPer()?.toFloat() ?: 0f), "${model.get4sPer().toString()}% 4s"))
        dataPlayerA.add(BarEntry(6f, (model.get6sPer()?.toFloat() ?: 0f), "${model.get6sPer().toString()}% 6s"))
      } ?: run {
        tvTypesOfRunsPlayerANote.text =
          getString(R.string.types_of_runs_bowling_compare_note, "0",noteSuffix)
      }
    } else {
      tvTypesOfRunsPlayerAName.paintFlags = 0
    }

    // Player B - only load data if toggled on
    if (runsEnabledPlayerB) {
      typeOfRunsModelB?.let { model ->
        tvTypesOfRunsPlayerBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        tvTypesOfRunsPlayerBNote.text = getString(
          R.string.types_of_runs_bowling_compare_note,
          model.totalRuns.toString(),noteSuffix
        )

        dataPlayerB.add(BarEntry(1f, (model.dotsPer?.toFloat() ?: 0f), "${model.dotsPer.toString()}% Dot Balls"))
        dataPlayerB.add(BarEntry(2f, (model.get1sPer()?.toFloat() ?: 0f), "${model.get1sPer().toString()}% 1s"))
        dataPlayerB.add(BarEntry(3f, (model.get2sPer()?.toFloat() ?: 0f), "${model.get2sPer().toString()}% 2s"))
        dataPlayerB.add(BarEntry(4f, (model.get3sPer()?.toFloat() ?: 0f), "${model.get3sPer().toString()}% 3s"))
        dataPlayerB.add(BarEntry(5f, (model.get4sPer()?.toFloat() ?: 0f), "${model.get4sPer().toString()}% 4s"))
        dataPlayerB.add(BarEntry(6f, (model.get6sPer()?.toFloat() ?: 0f), "${model.get6sPer().toString()}% 6s"))
      } ?: run{
        tvTypesOfRunsPlayerBNote.text =
          getString(R.string.types_of_runs_bowling_compare_note, "0",noteSuffix)
      }
    } else {
      tvTypesOfRunsPlayerBName.paintFlags = 0
    }

    // Configure X-axis labels for 6 bar groups (1-6)
    chartTypesOfRuns.xAxis.valueFormatter = XAxisValueFormatter()
    chartTypesOfRuns.xAxis.setCenterAxisLabels(true)

    // Starting at 6 with a six-group window means all six groups fit; each group is 1.00 wide, so
    // they span x 6 to 12.
    drawComparisonChart(
      chartTypesOfRuns,
      dataPlayerA,
      dataPlayerB,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6f
    )
  }

  /**
   * The accessors below let other code read or replace the adapters and models this fragment
   * keeps.
   */
  fun setStatisticsAdapter(adapter: StatisticsAdapter?) {
    statisticsAdapter = adapter
  }

  fun setTypeOfRunsModelA(model: TypeOfRunsGraphModel?) {
    typeOfRunsGraph = model
  }

  fun setTypeOfRunsModelB(model: TypeOfRunsGraphModel?) {
    typeOfRunsModelB = model
  }

  /**
   * Returns the largest single wicket-type count across both players and writes each player's
   * total. Example: items (A 3, B 1) and (A 2, B 5) give totals 5 and 6 and a maximum of 5.0; an
   * empty list gives 0.
   */
  private fun computeMaxOutTypeCount(list: List<OutTypeGraph>): Float {
    var totalPlayerA=0
    var totalPlayerB=0
    var max = 0f
    for (item in list) {
      totalPlayerA+=item.totalCountPlayerA
      totalPlayerB+=item.totalCountPlayerB
      if (item.totalCountPlayerA > max) max = item.totalCountPlayerA.toFloat()
      if (item.totalCountPlayerB > max) max = item.totalCountPlayerB.toFloat()
    }
    tvTypeOfWicketPlayerATotal.text = "Total: $totalPlayerA"
    tvTypeOfWicketPlayerBTotal.text = "Total: $totalPlayerB"
    return max
  }

  /**
   * Sums wickets over the listed matches, e.g. 2, 0 and 3 give 5, and formats the total with the
   * third argument, which both call sites fill with an innings count. A null list throws.
   */
  private fun showCurrentFormTotalWickets(tvTotal: TextView?, lastMatches: List<LastMatch>?, playerName: String?) {
    var total = 0
    for (i in lastMatches!!.indices) {
      val single: Int = lastMatches[i].wickets
      total += single
    }
    tvTotal!!.text = getString(R.string.current_form_total_wickets, total.toString(), playerName)
  }

  /**
   * Builds a centred text paint; with textAlign CENTER the x given to drawText is the middle of
   * the text, which the share builders set to half the canvas width. The typeface is loaded from
   * assets on every call.
   */
  fun createTextPaint(
    @ColorRes colorId: Int,
    textSize: Float,
    typefaceName: String
  ): Paint {
    val tf = Typeface.createFromAsset(activity!!.assets, typefaceName)
    return Paint().apply {
      color = ContextCompat.getColor(activity!!, colorId)
      textAlign = Paint.Align.CENTER
      typeface = tf
      this.textSize = textSize
    }
  }
    private var tf: Typeface? = null
    /**
     * Shows the horizontal shot-type legend under one wheel and wires item clicks to redraw that
     * wheel with only the chosen shot type. The legend's value string becomes the position, e.g.
     * '4' filters to boundary fours; a null value gives -1, which redraws every shot.
     */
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

    /**
     * Fetches the statistics-against-batsmen comparison; the scroll listener starts it when
     * lnrBowlingComparision is first fully visible, and again after resetFilters re-arms it. An
     * error or an empty graphData list hides the card; otherwise the list is bound to a
     * BowlingStatisticsAdapter.
     */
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
                    // Same detached-fragment guard as the main request.
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.log("err $error")
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    val data = response?.data as JsonObject
                    Logger.log("getPlayerBowlingComparisonPerformanceAgainstBatsman " + data.toString())
                    statistics =
                        gson?.fromJson(data.toString(), Statistics::class.java)
                    requireView().findViewById<TextView>(R.id.tvBowlingComparision).text =
                        statistics?.graphConfig?.name
                    requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).visibility =
                        View.VISIBLE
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
                        // This local adapter is separate from the statisticsAdapter field, which
                        // belongs to the main statistics card.
                        val statisticsAdapter =
                            BowlingStatisticsAdapter(com.norvirex.cau.R.layout.raw_statistics, statistics!!.graphData)
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).adapter =
                            statisticsAdapter
                    }
                }
            })
    }

    /**
     * Redraws one wheel. Shots are first narrowed to the innings in filterIndex, then, when
     * position is 0 or more, to one shot type: 0 dots, 1 singles, 2 non-boundary runs above one, 4
     * boundary fours, 6 boundary sixes, 7 outs. Position -1 draws every innings-filtered shot and
     * hides the note.
     */
    private fun drawWagonWheel(
        position: Int,
        wagonWheelData: ArrayList<WagonWheelDataItem>?,
        view: View
    ) {
        var wagonData: ArrayList<WagonWheelDataItem>? = wagonWheelData

        //All(0) or one of the innings 1 to 4
        if (filterIndex != 0) {
            // A new list is built, so the stored wagon data is never filtered in place.
            val inningWise = ArrayList<WagonWheelDataItem>()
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

        // Example: with position 2 a shot with run 3 and isBoundary 0 is kept, and so is a
        // non-boundary run of 4; a boundary 4 is kept only under position 4.
        if (position >= 0) {

            val filterList = ArrayList<WagonWheelDataItem>()
            wagonData!!.forEach {

                // Shots with both coordinates '0' have no placement and are skipped; both string
                // fields must be non-null here.
                if (it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) {
                    return@forEach
                }

                // A shot needs at least one of degrees or percentage to be non-empty to be
                // plotted.
                if (!AppUtils.isEmptyString(it.wagonDegrees) || !AppUtils.isEmptyString(it.wagonPercentage)) {

                    // The out test sits outside the run chain, so an out is kept under position 7
                    // whatever its run value.
                    if (position == 7 && it.isOut == 1) {
                        filterList.add(it)
                    }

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

            // The filtered list replaces what the ground view was drawing, and the note shows a
            // reset link and a count such as 'Singles : 12'.
            view.findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(filterList)
            view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags =
                view.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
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
     * Maps a legend position to its label; any value without a case, such as 3 or 5, gives an
     * empty string.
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
            // Set when at least one shot has coordinates that are not both '0' and not both empty;
            // the loop stops at the first such shot.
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

            // With data the card is shown, the legend is set up, the wheel is drawn unfiltered at
            // once and again after 500 ms, and the reset link redraws unfiltered.
            if (isDataSet) {

                if (isAdded) {
                    cardView.visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                    setupWagonLegend(view, wagonWheelData)

                    drawWagonWheel(-1, wagonWheelData, view)
                    // The no-argument Handler posts to the current thread's looper; the runnable
                    // keeps references to view and data until it runs.
                    Handler().postDelayed(object : Runnable {
                        public override fun run() {
                            drawWagonWheel(-1, wagonWheelData, view)
                        }
                    }, 500)

                    // Reset draws every innings-filtered shot again and hides the shot-type note.
                    view.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                        drawWagonWheel(-1, wagonWheelData, view)
                    }
                }
            } else {
                // Without plottable data the empty view shows, and the ground gets an empty list
                // and its run data cleared so no earlier shots stay drawn.
                view.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                view.findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(ArrayList())
                view.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
                view.findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
                view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            }

        } else {
            // A null or empty list gets the same reset as data with no plottable shots.
            view.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            view.findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(ArrayList())
            view.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            view.findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
            view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }

    }
    private var badgesAdapter: BadgesCompareAdapter? = null

    /**
     * Builds the share image for a single card: captures shareView, adds the logo, an 'A vs B'
     * name strip and a link strip. Any exception, such as a null shareView or a zero-sized view,
     * is printed, the icons come back and null is returned.
     */
    fun createShareImage(): Bitmap? {
        try {
            val width = shareView!!.width
            var bmp = Bitmap.createBitmap(width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            var bitmapLogo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The view is captured as currently drawn, which is why the share handlers hide the
            // icons before calling this.
            shareView!!.draw(c)

            // The 80 px link strip has its text baseline at 30 px, centred horizontally.
            var bitmapLinks = Bitmap.createBitmap(c.width, 80, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(bitmapLinks)
            val paintLink =
                createTextPaint(
                    R.color.white,
                    40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            canvas.drawText(
                getString(R.string.website_link),
                (canvas.width / 2).toFloat(),
                30f,
                paintLink
            )

            // The 120 px name strip is filled dark gray with its text baseline at 70 px; the text
            // size copies tvCurrentForm's so it matches the card titles.
            var bitmapName = Bitmap.createBitmap(c.width, 120, Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmapName)
            canvas.drawColor((ContextCompat.getColor(activity!!, R.color.dark_gray)))
            val paint =
                createTextPaint(
                    R.color.white,
                    requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize,
                    getString(R.string.font_sourcesans_pro_semibold)
                )
            // Player A's name is converted with toString, so this line needs a non-null
            // playerInsights.
            canvas.drawText(
                playerInsights!!.name.toString() + " vs " + playerBName,
                (canvas.width / 2).toFloat(),
                70f,
                paint
            )
            // Final image stacks, top to bottom: logo at y=10, name strip at logo height + 25, the
            // captured view, then the link strip. The height is the sum of the four parts plus a
            // 25px gap, so changing a strip's height also moves every offset below it.
            val shareBitmap = Bitmap.createBitmap(
                bmp.width,
                bmp.height + bitmapName.height + bitmapLogo.height + bitmapLinks.height + 25,
                Bitmap.Config.ARGB_8888
            )
            // Example: a 60 px logo and a 400 px captured view give a height of 400 + 120 + 60 +
            // 80 + 25 = 685; the logo sits at 10, the name strip at 85, the view at 205 and the
            // links at 605, ending at 685.
            val shareCanvas = Canvas(shareBitmap)
            shareCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // Centred horizontally, e.g. a 200 px logo on a 1080 px wide view starts at x 440.
            shareCanvas.drawBitmap(
                bitmapLogo,
                (bmp.width / 2 - bitmapLogo.width / 2).toFloat(),
                10f,
                null
            );
            shareCanvas.drawBitmap(
                bitmapName,
                0.0f,
                (bitmapLogo.height + 25).toFloat(),
                null
            )

            // The view is drawn at name + logo + 25, right below the name strip, and the link
            // strip right below the view.
            shareCanvas.drawBitmap(bmp, 0f, (bitmapName.height + bitmapLogo.height + 25).toFloat(), null)
            shareCanvas.drawBitmap(
                bitmapLinks,
                0f,
                (bitmapName.height + bitmapLogo.height + bmp.height + 25).toFloat(),
                null
            )

            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
        }
        return null
    }
    /**
     * Set by the wagon-wheel share button so shareImage picks the two-wheel layout.
     */
    fun setUseAltShare(useAltShare: Boolean) {
        this.isSharing = useAltShare
    }

    fun getStatistics(): Statistics? {
        return statistics
    }

    /**
     * Builds the wickets-per-innings chart: each data item becomes one group whose x is its wicket
     * count and whose bars are how many innings each player took that many wickets in. The flags
     * work as in the other charts, with paintFlags 0 meaning that player is off. Data is sorted
     * first, so the first item supplies the minimum visible range.
     */
    fun setupWicketsInMatchesChart(playerA: Boolean, playerB: Boolean) {
        val mv = ChartMarkerView(context)
        mv.setChartView(requireView().findViewById<BarChart>(R.id.chartWicketsInMatches))
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).setMarker(mv)
        // The list is read from bowlingComparison on every call, so toggles redraw from the same
        // sorted data.
        val data = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data
        val entriesA = ArrayList<BarEntry>()
        val entriesB = ArrayList<BarEntry>()

        // Sorted in place by the items' natural order, so they must be Comparable.
        Collections.sort(data)

        for (i in 0 until data!!.size) {
            if (playerA) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                    // The marker text uses the integer wicket count, e.g. 3.0 wickets and 5
                    // innings read '3 Wickets in\n5 Innings'.
                    entriesA.add(
                        BarEntry(
                            data[i]!!.wickets!!.toFloat(),
                            data[i]!!.matchesPlayerA!!.toFloat(),
                            data[i]!!.wickets!!.toInt().toString() + " Wickets in\n" + data[i]!!.matchesPlayerA + " Innings"
                        )
                    )
                }else{
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).paintFlags =
                        0
            }
            if (playerB) {
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                    entriesB.add(
                        BarEntry(
                            data[i]!!.wickets!!.toFloat(),
                            data[i]!!.matchesPlayerB!!.toFloat(),
                            data[i]!!.wickets!!.toInt().toString() + " Wickets in\n" + data[i]!!.matchesPlayerB + " Innings"
                        )
                    )
                }else{
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).paintFlags =
                        0
            }
        }

        // Axis and grouping start at 6 with at most six groups visible; the minimum visible range
        // is the first sorted item's wicket value, or 0 for no data, which skips that limit.
        drawComparisonChart(
            requireView().findViewById<BarChart>(R.id.chartWicketsInMatches),
            entriesA,
            entriesB,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            if (data.isNotEmpty()) (data[0]!!.wickets!!.toFloat()) else 0f,
            6f,
            6f
        );
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).xAxis.setCenterAxisLabels(
            true
        )
        // The match-index formatter replaces the numeric x labels once the data is in place.
        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).xAxis.valueFormatter = MatchIndexAxisFormatter()
    }

    fun getStatisticsAdapter(): StatisticsAdapter? {
        return statisticsAdapter
    }

    /**
     * Shared x-axis style: granularity 1 keeps one label per whole step, with labels under the
     * chart and no vertical grid.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getOutTypeAdapter(): OutTypeCompareAdapter? {
        return outTypeAdapter
    }

    /**
     * Shared left-axis style: starts at 0 with whole-number steps, up to eight labels, and 15
     * percent headroom above the tallest bar.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.granularity = 1f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)

    }

    fun getTypeOfRunsModel(): TypeOfRunsGraphModel? {
        return typeOfRunsGraph;
    }

    /**
     * Builds the image with the layout chosen by isSharing, then opens the share sheet with the
     * image and the share text; a null image is passed on as is. The icons come back right after
     * the sheet opens, and any exception also restores them.
     */
    fun shareImage() {
        try {
            val shareImage: Bitmap? = if (isSharing) {
                createShareBitmap()
            } else {
                createShareImage()
            }
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(shareImage)
            // These argument keys are what the share sheet is given for type, title, text and
            // content labels.
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Player Compare Insights")
            args.putString("extra_share_content_name", opponentName)
            shareBottomSheetFragment.arguments = args
            shareBottomSheetFragment.show(
                activity!!.supportFragmentManager,
                shareBottomSheetFragment.tag
            )
            setInfoIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
        }
    }
    fun getSecondTypeOfRunsModel(): TypeOfRunsGraphModel? {
        return typeOfRunsModelB;
    }

    /**
     * Shares only once storage writing is allowed. Below API 23 permissions are granted at
     * install, so it shares at once; otherwise a granted permission shares directly, and a missing
     * one shows an explanation dialog whose action button asks the system with request code 102.
     */
    fun checkStoragePermissionAndShare() {

        // No runtime permission check below Marshmallow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
            return
        }

        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareImage()
            return
        }

        //Ask permission for marshmallow
        val clickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.btnAction -> {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                    // Declining shares nothing, so the hidden icons come back.
                    R.id.btnCancel -> {
                        setInfoIconsVisible(true)
                    }
                }
            }
        }
        AppUtils.showPermissionDialog(
            activity,
            R.drawable.files_graphic,
            getString(R.string.permission_title),
            getString(R.string.file_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            clickListener,
            false
        )

    }
    /**
     * Legend items in display order; the second value is the shot-type position that
     * setupWagonLegend passes to drawWagonWheel, matching its cases and getShotTypeLabel.
     */
    fun buildWagonWheelLegends(): List<WagonWheelLegendsModel>? {
        val list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

    /**
     * Shows a help tooltip under the anchor; the info buttons pass 0 and the economy cell taps
     * pass 2000 as autoCloseAfter. Keeping the anchor as helpIcon lets the listener callbacks
     * recolour it.
     */
    fun showToolTip(view: View, msg: String, autoCloseAfter: Long) {
        if (view is SquaredImageView) {
            helpIcon = view;
        }
        val toolTipActivity = activity!!
        val builder = ToolTipHelper.ToolTipBuilder(101)
        builder.style(R.style.ToolTipLayout)
        builder.anchor(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        builder.animate(ToolTipHelper.ToolTipAnimation.FADE, autoCloseAfter)
        builder.dismissOnOutsideTouch(true)
        builder.text(msg)
        builder.withOverlay(false)
        // This fragment is the listener, so highlightHelpIcon and resetHelpIcon run for this
        // tooltip.
        builder.withListener(this)
        builder.arrow(true)
        builder.typeface(typeface)
        builder.build()
        val toolTipView = ToolTipHelper.create(toolTipActivity, builder)
        toolTipView.show();
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Only inflates the layout; all view setup happens in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bowling_comparision, container, false)
    }

    /**
     * Handles the storage request started from the permission dialog; the granted state is re-read
     * rather than taken from grantResults. Denial restores the icons and shows a message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Storage permission request
            102 ->
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareImage()
                } else {
                    setInfoIconsVisible(true)
                    activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
                }
            else -> {
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels in-flight requests by tag when the fragment stops.
        ApiClient.cancel("get_player_compare_bowling_insights")
        ApiClient.cancel("getPlayerBowlingComparisonPerformanceAgainstBatsman")
    }

    /**
     * setupRecyclerViews runs first because it loads the typeface that setupChart's axis, legend
     * and info styling reads; each chart then starts hidden with tag 1.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupClickListeners()
        setupChart(requireView().findViewById(R.id.chartTypesOfRuns))
        setupChart(requireView().findViewById(R.id.chartWicketsInMatches))
        setupChart(requireView().findViewById(R.id.chartExtras))
        setupChart(requireView().findViewById(R.id.chartOverCount))
        setupChart(requireView().findViewById(R.id.chartTotalRuns))
        setupChart(requireView().findViewById(R.id.chartTotalWickets))
    }

    /**
     * Builds the wagon-wheel share image, stacked logo, player A's name, shareView (player A's
     * ground view), player B's name, player B's ground view and a link strip. isSharing is cleared
     * first so the next share returns to the single-card layout. Failures print, restore the icons
     * and return null.
     */
    fun createShareBitmap(): Bitmap? {
        isSharing = false

        // Create a bitmap of the view
        return try {
            // A. Bitmap of the screen to be shared
            val wagonPlayerA = Bitmap.createBitmap(shareView!!.width, shareView!!.height, Bitmap.Config.ARGB_8888)
            val screenCanvas = Canvas(wagonPlayerA)
            shareView!!.draw(screenCanvas)

            // Player B's ground is found inside its included layout because both layouts share the
            // ivGround id.
            val bitmapWagonWheelPlayerB = Bitmap.createBitmap(
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB).findViewById<WagonWheelImageView>(R.id.ivGround).width,
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB).findViewById<WagonWheelImageView>(R.id.ivGround).height, Bitmap.Config.ARGB_8888
            )

            val canvasWagonWheelPlayerB = Canvas(bitmapWagonWheelPlayerB)
            requireView().findViewById<View>(R.id.rawWagonWheelPlayerB).findViewById<WagonWheelImageView>(R.id.ivGround).draw(canvasWagonWheelPlayerB)

            // Logo bitmap
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            //string bitmap
            val link = Bitmap.createBitmap(wagonPlayerA.width, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(link)
            val paint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 30f, paint)

            //string bitmap
            val playerAName = Bitmap.createBitmap(wagonPlayerA.width, 120, Bitmap.Config.ARGB_8888)
            val canvasStrWagonWheelPlayerA = Canvas(playerAName)
            canvasStrWagonWheelPlayerA.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val textSize = requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize
            val paint1 = createTextPaint(
                R.color.white, textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // Names come from the wagon-wheel name views, so they match the card; the x uses the
            // link canvas width, which equals the strip width.
            canvasStrWagonWheelPlayerA.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text.toString(),
                (canvas.width / 2).toFloat(), 70f, paint1
            )

            val playerBName = Bitmap.createBitmap(wagonPlayerA.width, 120, Bitmap.Config.ARGB_8888)
            val canvasStrWagonWheelPlayerB = Canvas(playerBName)
            canvasStrWagonWheelPlayerB.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            canvasStrWagonWheelPlayerB.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text.toString(),
                (canvas.width / 2).toFloat(), 70f, paint1
            )

            // B. final Bitmap to be shared
            val result = Bitmap.createBitmap(
                wagonPlayerA.width,
                icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + bitmapWagonWheelPlayerB.height + link.height + 25, Bitmap.Config.ARGB_8888
            )
            // The total height adds the six parts plus 25 px.
            val combineCanvas = Canvas(result)
            combineCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // Logo
            combineCanvas.drawBitmap(icon, (wagonPlayerA.width / 2 - icon.width / 2).toFloat(), 10f, null)
            // Each later part sits below the earlier ones plus a fixed gap of 35, 40, 50 or 60 px.
            // Example: with a 60 px logo, 120 px strips, a 400 px view and a 300 px wheel, A's
            // name starts at 85, A's wheel at 215, B's name at 620 and B's wheel at 750.
            combineCanvas.drawBitmap(playerAName, 0F, (icon.height + 25).toFloat(), null)
            combineCanvas.drawBitmap(wagonPlayerA, 0f, (icon.height + playerAName.height + 35).toFloat(), null)
            combineCanvas.drawBitmap(playerBName, 0F, (icon.height + playerAName.height + wagonPlayerA.height + 40).toFloat(), null)
            combineCanvas.drawBitmap(bitmapWagonWheelPlayerB, 0F, (icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + 50).toFloat(), null)
            combineCanvas.drawBitmap(link, 0f, (icon.height + playerAName.height + wagonPlayerA.height + playerBName.height + bitmapWagonWheelPlayerB.height + 60).toFloat(), null)
            result
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
            null
        }
    }

    /**
     * Common chart setup: no zoom or scaling, whole-bar highlighting on tap, markers on, right
     * axis and legend off. It ends with tag 1 and INVISIBLE, which showIfVisible later uses to
     * reveal and animate the chart once.
     */
    fun setupChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val legend = chart.legend
        legend.isEnabled = false
        chart.extraBottomOffset = 5f
        styleLegend(legend)

        chart.extraBottomOffset = 5f

        // Charts start hidden and are revealed once scrolled fully into view
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    /**
     * Appends ' - A vs B' and a deep-link string to shareText; the link uses playerId and the host
     * activity's player name with spaces turned into hyphens, e.g. 'First Last' becomes
     * 'First-Last'. The host must be a PlayerInsighsActivity or the cast throws.
     */
    fun updateShareText() {
        shareText += " - " + playerInsights!!.name + " vs " + opponentName
        shareText += " " + getString(R.string.deep_link_common, "https://sports-app.example/player-insight/" + playerId + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))
    }

    /**
     * Hides the data layout until a successful load, loads the shared typeface and gives every
     * list a linear layout manager with nested scrolling off, so the outer scroll view handles the
     * scrolling.
     */
    fun setupRecyclerViews() {
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        requireView().findViewById<RecyclerView>(R.id.rvBowlingStats).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBowlingStats).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).isNestedScrollingEnabled = false

        // Badges scroll horizontally; every other list is vertical.
        requireView().findViewById<RecyclerView>(R.id.rvBadges).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBadges).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).isNestedScrollingEnabled = false
    }

    /**
     * Re-arms lazy reveal on the wicket list, the runs charts and the performance comparison (tag
     * 1, hidden) and sets every filter index back to 0, which turns each filter icon it tints
     * white.
     */
    fun resetFilters() {
        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).visibility = View.INVISIBLE
        // The card stays visible while its inner layout is hidden with tag 1 until the scroll
        // listener reveals it and starts loadPerformanceComparison.
        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).tag = 1
        filterTypeOfWicket = 0
        extrasFilter = 0
        filterIndex = 0

        filterTypeOfRuns = 0
        bowlingPositionFilter = 0

        tintIcon(requireView().findViewById(R.id.ivFilterTypeOfWicket), filterTypeOfWicket)
        tintIcon( requireView().findViewById(R.id.ivFilterBowlingPosition), extrasFilter)
        tintIcon( requireView().findViewById(R.id.ivFilterWagonWheel), filterIndex)

        tintIcon( requireView().findViewById(R.id.ivFilterTypeOfRuns), filterTypeOfRuns)
        tintIcon( requireView().findViewById(R.id.ivFilterExtras), bowlingPositionFilter)
    }

    /**
     * Reveals a view once: it needs tag 1 and a visible rect at least as tall as the view itself.
     * It then clears the tag, shows the view and returns true; later calls return false until the
     * tag is set to 1 again.
     */
    fun showIfVisible(v: View?): Boolean {
        val rect = Rect()
        if (v?.getLocalVisibleRect(rect) == true) {
            if (v.tag != null && v.tag as Int == 1 && rect.height() >= v.height) {
                v.tag = 0
                v.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }
    private var graphPosition: Int = 0
    private val TAG = BowlingComparisonFragment::class.java.simpleName

    /**
     * Wires every click, scroll and chart listener; called once from onViewCreated. Each share
     * handler follows the same order: hide icons, choose shareView, set shareText and title,
     * append players and link, then go through the permission check.
     */
    fun setupClickListeners(){
        // Try Again on the empty state repeats the request with the stored ids, so player must be
        // set.
        btnAction.setOnClickListener { loadBowlingComparison(playerId!!, player!!.pkPlayerId) }
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only taps on a match row's economy cell show a tooltip; other row taps do
                // nothing.
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })

        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })

        // Animate each graph once it scrolls into view
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)
            // Checked on every scroll step; each target reveals and animates only once per arming
            // because showIfVisible clears its tag.
            if (showIfVisible(chartTypesOfRuns)) {
                chartTypesOfRuns.animateXY(2000, 2000)
            }

            // The wicket list has no chart animation, so revealing it refreshes the adapter
            // instead.
            if (showIfVisible(rvTypeOfWickets)) {
                if (getOutTypeAdapter() != null)
                    getOutTypeAdapter()!!.notifyDataSetChanged()
            }

            if (showIfVisible(chartWicketsInMatches)) {
                chartWicketsInMatches.animateXY(2000, 2000)
            }

            if (showIfVisible(chartTotalRuns)) {
                chartTotalRuns.animateXY(2000, 2000)
            }

            if (showIfVisible(chartOverCount)) {
                chartOverCount.animateXY(2000, 2000)
            }

            if (showIfVisible(chartTotalWickets)) {
                chartTotalWickets.animateXY(2000, 2000)
            }

            if (showIfVisible(chartExtras)) {
                chartExtras.animateXY(2000, 2000)
            }

            // Revealing the performance container starts its request, so that data is fetched only
            // when the user scrolls to it.
            if (showIfVisible(lnrBowlingComparision)) {
                loadPerformanceComparison()
            }

        })

        // Bowling Stats help button click
        ivInfoBowlingStats.setOnClickListener {
            showToolTip(ivInfoBowlingStats, bowlingComparison!!.statistics!!.graphConfig.helpText, 0)
        }

        // Bowling Stats Share button click
        ivShareBowlingStats.setOnClickListener {
            // Icons are hidden before shareView is chosen because the card is captured as
            // currently drawn.
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardBowlingStats
            shareText = bowlingComparison!!.statistics!!.graphConfig.helpText
            title = bowlingComparison!!.statistics!!.graphConfig.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // Current Form help button click
        ivInfoCurrentForm.setOnClickListener {
            showToolTip(ivInfoCurrentForm, bowlingComparison!!.lastMatches!!.graphConfig!!.helpText, 0L)
        }

        // Current Form Share button click
        ivShareCurrentForm.setOnClickListener {
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardCurrentForm
            shareText = bowlingComparison!!.lastMatches!!.graphConfig!!.helpText
            title = bowlingComparison!!.lastMatches!!.graphConfig!!.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // Bowling Badges help button click
        ivInfoBowlingBadges.setOnClickListener {
            showToolTip(ivInfoBowlingBadges, bowlingComparison!!.badgesData!!.graphConfig!!.helpText, 0L)
        }

        // Bowling Badges Share button click
        ivShareBowlingBadges.setOnClickListener {
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardBowlingBadges
            shareText = bowlingComparison!!.badgesData!!.graphConfig!!.helpText
            title = bowlingComparison!!.badgesData!!.graphConfig!!.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // Wicket Out Type of help button click
        ivInfoTypeOfWicket.setOnClickListener {
            showToolTip(ivInfoTypeOfWicket, bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText, 0L)
        }

        // Wicket Out Type Share button click
        ivShareTypeOfWicket.setOnClickListener {
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardTypeOfWicket
            shareText = bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText
            title = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // Opens the batsman filter dialog for wicket types with the current index preselected; the
        // choice comes back under keyWickets.
        ivFilterTypeOfWicket.setOnClickListener {
            initBatsmanFilters()
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
            args.putString("filterType", keyWickets)
            val types = batsmanFilters
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", filterTypeOfWicket!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Wicket In Matches help button click
        ivInfoWicketsInMatches.setOnClickListener {
            showToolTip(ivInfoWicketsInMatches,
                bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText, 0
            )
        }

        // Wicket In Matches Share button click
        ivShareWicketsInMatches.setOnClickListener {
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardWicketsInMatches
            shareText = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText
            title = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // Toggles player A: an underlined name means on, so paintFlags == 0 turns it on and any
        // other value turns it off; player B is always passed as on.
        tvWicketsInMatchesPlayerAName.setOnClickListener {
            setupWicketsInMatchesChart(
                tvWicketsInMatchesPlayerAName.paintFlags == 0, true)
        }

        tvWicketsInMatchesPlayerBName.setOnClickListener {
            setupWicketsInMatchesChart( true,
                tvWicketsInMatchesPlayerBName.paintFlags == 0
            )
        }

        // Type Of Runs help button click
        ivInfoTypeOfRuns.setOnClickListener {
            showToolTip(ivInfoTypeOfRuns,
                bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0
            )
        }

        // Type Of Runs Share button click
        ivShareTypeOfRuns.setOnClickListener {
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardTypeOfRuns
            shareText = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
            title = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // Type Of Runs filter button click
        ivFilterTypeOfRuns.setOnClickListener {
            initBatsmanFilters()
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.type_of_runs))
            args.putString("filterType", keyBowling)
            val types = batsmanFilters
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", filterTypeOfRuns!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Same toggle for the types-of-runs chart, redrawing from the models of the current
        // batsman filter.
        tvTypesOfRunsPlayerAName.setOnClickListener {
            updateTypesOfRunsChart(getTypeOfRunsModel(), getSecondTypeOfRunsModel(),
                tvTypesOfRunsPlayerAName.paintFlags == 0, true)
        }

        tvTypesOfRunsPlayerBName.setOnClickListener {
            updateTypesOfRunsChart(getTypeOfRunsModel(), getSecondTypeOfRunsModel(),
                true, tvTypesOfRunsPlayerBName.paintFlags == 0)
        }

        // Extras Help Button Click
        ivInfoExtras.setOnClickListener { v ->
            showToolTip(ivInfoExtras,
                bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText, 0
            )
        }

        // Extras  Share Button Click
        ivShareExtras.setOnClickListener {
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardExtras
            shareText = bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText
            title = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        ivFilterExtras.setOnClickListener {
            initBatsmanFilters()
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.extras))
            args.putString("filterType", extrasFilterKey)
            val types = batsmanFilters
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", extrasFilter!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Same toggle for extras, using the models chosen by the last extras filter.
        tvExtrasPlayerAName.setOnClickListener {
            setupExtrasChart(extraModelA, extraGraphModel,
                tvExtrasPlayerAName.paintFlags == 0, true)
        }

        tvExtrasPlayerBName.setOnClickListener {
            setupExtrasChart(extraModelA, extraGraphModel,
                true, tvExtrasPlayerBName.paintFlags == 0)
        }

        // Bowling Position help button click
        ivInfoBowlingPosition.setOnClickListener { v ->
            showToolTip(ivInfoBowlingPosition, bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText, 0)
        }

        // Bowling Position Share button click
        ivShareBowlingPosition.setOnClickListener {
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardBowlingPosition
            shareText = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText
            title = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // Bowling Position player name clicks
        tvBowlingPositionPlayerAName.setOnClickListener { populateCharts(tvBowlingPositionPlayerAName.paintFlags==0, true) }
        // Name clicks toggle players on the three bowling-position charts with the same paintFlags
        // test.
        tvBowlingPositionPlayerBName.setOnClickListener { populateCharts(true, tvBowlingPositionPlayerBName.paintFlags==0 ) }

        // Bowling Position filter button click
        ivFilterBowlingPosition.setOnClickListener {
            // Rebuilds the innings options right before opening, so dialog indices line up with
            // battingPositionLists and bowlingPositionLists.
            prepareInningsData()
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.bowling_position))
            args.putString("filterType", bowlingPositionFilterKey)
            val types = filterModels
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", bowlingPositionFilter!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Keep the selected value highlighted on the other two charts
        chartTotalRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Mirrors the selection onto the two other position charts by x and data set; passing
            // false stops them from firing their own listeners and bouncing the highlight back.
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartOverCount.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartTotalWickets.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        // Wagon Wheel Share button click
        ivShareWagonWheel.setOnClickListener {
            onFilterChanged(false)
            // Switches the next share to the two-wheel layout; shareView is player A's ground
            // view, the first wheel in that image.
            this@BowlingComparisonFragment.setUseAltShare(true)
            setInfoIconsVisible(false)
            shareView = rawWagonWheelPlayerA!!.findViewById<WagonWheelImageView>(R.id.ivGround)
            shareText = getString(com.norvirex.cau.R.string.share_bowling_wagon_wheel, playerInsights!!.name + " and " + player!!.name)
            title = getString(com.norvirex.cau.R.string.title_wagon_wheel)
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // When player A is the signed-in user the self help text is shown; a missing user, a null
        // playerId or any other id gets the text naming the host activity's player.
        ivInfoWagonWheel.setOnClickListener {
            if (NorviRex.getApp().isUserMissing) {
                showToolTip(ivInfoWagonWheel,
                    getString(com.norvirex.cau.R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
            } else {
                val userId = NorviRex.getApp().currentUser.userId
                if (playerId == null || userId != playerId) {
                    showToolTip(ivInfoWagonWheel,
                        getString(com.norvirex.cau.R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
                } else {
                    showToolTip(ivInfoWagonWheel, getString(com.norvirex.cau.R.string.help_playing_style_self), 0)
                }
            }
        }

        // Uses the same innings options as bowling position, and drawWagonWheel applies the chosen
        // index as an inning number.
        ivFilterWagonWheel.setOnClickListener {
            prepareInningsData()
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.title_wagon_wheel))
            args.putString("filterType", "filterWagonWheel")
            val types = filterModels
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", filterIndex)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Bowling Comparison help button click
        ivInfoBowlingComparision.setOnClickListener { v -> showToolTip(ivInfoBowlingComparision, statistics?.graphConfig?.helpText.orEmpty(), 0) }

        // Bowling Comparison Share button click
        ivShareBowlingComparision.setOnClickListener {
            // Reads from statistics, so before the performance request succeeds the share text and
            // title are null.
            onFilterChanged(false)
            setInfoIconsVisible(false)
            shareView = cardBowlingComparision
            shareText = statistics?.graphConfig?.helpText
            title = statistics?.graphConfig?.name
            updateShareText()
            checkStoragePermissionAndShare()
        }
    }

    /**
     * White for index 0 and orange for any other value, including null, so a coloured icon marks
     * an active filter.
     */
    fun tintIcon(view: SquaredImageView, state: Int?) {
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

    /**
     * Converts dp to pixels with the display density, e.g. 16 dp on a density-2 screen returns 32.
     */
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

        // Hiding the empty view reveals the data layout; showing it replaces the data with the
        // blank-state image, the message as title and a Try Again button wired in
        // setupClickListeners.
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
            tvDetail!!.visibility = View.GONE

            lnrInsightData.visibility = View.GONE
        }
    }

    /**
     * Draws two grouped bar sets, player A first and player B second. Bars are 0.40 wide with 0.03
     * between them and 0.14 between groups, so each group is exactly 1.00 wide. The parameter
     * named granularity is the x where axis and grouping start, xVisibleRange caps how many groups
     * fit on screen and speedScaleX sets the minimum visible range; a value of 0 or less skips
     * either limit.
     */
    fun drawComparisonChart(
        chart: BarChart?, values: ArrayList<BarEntry>,
        values2: ArrayList<BarEntry>,
        playingRoles: List<String>?, speedScaleX: Float,
        granularity: Float, xVisibleRange: Float
    ) {

        // Clearing first means two empty lists leave a blank chart instead of the previous bars.
        chart!!.clear()

        val xAxis = chart.xAxis
        xAxis.setCenterAxisLabels(true)

        if (values.size > 0 || values2.size > 0) {

            var set1: BarDataSet
            var set2: BarDataSet

            // Data set labels are the two player names.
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

            // Bar colours come from the first two strings in the list; a null or empty list keeps
            // the library's default data set colours.
            if (playingRoles != null && !playingRoles.isEmpty()) {
                set1.color = Color.parseColor(playingRoles[0])
                set2.color = Color.parseColor(playingRoles[1])
            }
            data.addDataSet(set1)

            data.addDataSet(set2)

            chart.data = data
            chart.barData.barWidth = barWidth
            chart.xAxis.axisMinimum = granularity
            if (data.dataSets.size > 1) {
                // groupBars moves each bar into its group's slot by index, so after grouping only
                // the entry order matters. Example: sizes 6 and 4 starting at 6 give an axis
                // maximum of 6 + 1.00 × 6 = 12.
                chart.xAxis.axisMaximum = granularity + chart.barData.getGroupWidth(
                    groupSpace,
                    barSpace
                ) * if (values.size > values2.size) values.size else values2.size
                chart.groupBars(granularity, groupSpace, barSpace)
            }

            if (xVisibleRange > 0f)

            // restrict the x-axis range
                chart.setVisibleXRangeMaximum(xVisibleRange)

            if (speedScaleX > 0f)
                chart.setVisibleXRangeMinimum(speedScaleX)

            chart.invalidate()
            // Every redraw animates both axes over 1.5 s, including name toggles and filter
            // changes.
            chart.animateXY(1500, 1500)
        }
    }

    fun setBowlingComparison(bowlingComparison: BowlingComparison) {
        this.bowlingComparison = bowlingComparison
    }

    /**
     * Picks the innings slice chosen in the dialog for both players and redraws the three charts
     * with both on; the index must fall inside the lists prepareInningsData built.
     */
    fun updatePositionGraphs() {
        battingPositionGraphs = battingPositionLists!![bowlingPositionFilter!!]

        bowlingPositionGraphs = bowlingPositionLists!![bowlingPositionFilter!!]

        val playingRoles = battingPositionGraphs

        val batsmanPositions = bowlingPositionGraphs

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

            tvBowlingPosition!!.visibility = View.INVISIBLE

        }
    }
  private var selectedFilterExtras: Int? = 0

  /**
   * Builds the three bowling-position charts: runs with economy, wickets and over count, one bar
   * per over for each enabled player. Both lists are sorted by over in place, and gaps are padded
   * with zero bars so each over keeps a slot. Each chart starts at 6 with a 6.5-group window.
   */
  fun populateCharts(isPlayerASelected: Boolean, isPlayerBSelected: Boolean) {
    val mvTotalRuns = ChartMarkerView(context)
    mvTotalRuns.setChartView(requireView().findViewById(R.id.chartTotalRuns))
    requireView().findViewById<BarChart>(R.id.chartTotalRuns).marker = mvTotalRuns

    val mvOverCount = ChartMarkerView(context)
    mvOverCount.setChartView(requireView().findViewById(R.id.chartOverCount))
    requireView().findViewById<BarChart>(R.id.chartOverCount).marker = mvOverCount

    val mvTotalWickets = ChartMarkerView(context)
    mvTotalWickets.setChartView(requireView().findViewById(R.id.chartTotalWickets))
    requireView().findViewById<BarChart>(R.id.chartTotalWickets).marker = mvTotalWickets

    // Sorting in place also reorders the lists inside bowlingComparison, since they are the same
    // objects.
    Collections.sort(battingPositionGraphs!!) { first, second -> first.over.compareTo(second.over) }
    Collections.sort(bowlingPositionGraphs!!) { first, second -> first.over.compareTo(second.over) }

    val battingTotalRuns = arrayListOf<BarEntry>()
    val battingTotalWickets = arrayListOf<BarEntry>()
    val battingTotalOvers = arrayListOf<BarEntry>()
    val bowlTotalRuns = arrayListOf<BarEntry>()
    val bowlTotalWickets = arrayListOf<BarEntry>()
    val bowlTotalOvers = arrayListOf<BarEntry>()

    if (isPlayerASelected) {
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags =
        Paint.UNDERLINE_TEXT_FLAG
      // Example: overs 1 and 4 give runs entries at x 1, 2, 3 and 4, the middle two being zero
      // padding added before over 4.
      battingPositionGraphs!!.forEachIndexed { _, playingPositionGraph ->
        // Pad the overs without data with empty bars so each bar sits at its over
        if (battingTotalRuns.size < ((playingPositionGraph.over) - 1).toInt()) {
          while (battingTotalRuns.size != ((playingPositionGraph.over) - 1).toInt()) {
            battingTotalRuns.add(
              BarEntry(
                (battingTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Runs : " + 0 + ",  Eco. : " + 0
              )
            )
            battingTotalWickets.add(
              BarEntry(
                (battingTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Wickets : " + 0
              )
            )
            battingTotalOvers.add(
              BarEntry(
                (battingTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Over Count : " + 0
              )
            )
          }
        }
        battingTotalRuns.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.runs!!.toFloat(),
            "Runs : " + playingPositionGraph.runs!! + ",  Eco. : " + playingPositionGraph.economy!!
          )
        )
        battingTotalWickets.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totalWickets!!.toFloat(),
            "Wickets : " + playingPositionGraph.totalWickets!!
          )
        )
        battingTotalOvers.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totover.toFloat(),
            "Over Count : " + playingPositionGraph.totover
          )
        )
      }
    } else {
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags = 0
    }
    // Player B's lists are padded and filled the same way.
    if (isPlayerBSelected) {
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags =
        Paint.UNDERLINE_TEXT_FLAG
      bowlingPositionGraphs!!.forEachIndexed { _, playingPositionGraph ->
        // Pad the overs without data with empty bars so each bar sits at its over
        if (bowlTotalRuns.size < ((playingPositionGraph.over) - 1).toInt()) {
          while (bowlTotalRuns.size != ((playingPositionGraph.over) - 1).toInt()) {
            bowlTotalRuns.add(
              BarEntry(
                (bowlTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Runs : " + 0 + ",  Eco. : " + 0
              )
            )
            bowlTotalWickets.add(
              BarEntry(
                (bowlTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Wickets : " + 0
              )
            )
            bowlTotalOvers.add(
              BarEntry(
                (bowlTotalRuns.size + 1.toFloat()),
                0.toFloat(), "Over Count : " + 0
              )
            )
          }
        }
        bowlTotalRuns.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.runs!!.toFloat(),
            "Runs : " + playingPositionGraph.runs!! + ",  Eco. : " + playingPositionGraph.economy!!
          )
        )
        bowlTotalWickets.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totalWickets!!.toFloat(),
            "Wickets : " + playingPositionGraph.totalWickets!!
          )
        )
        bowlTotalOvers.add(
          BarEntry(
            playingPositionGraph.over, playingPositionGraph.totover.toFloat(),
            "Over Count : " + playingPositionGraph.totover
          )
        )
      }
    } else {
      requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags = 0
    }

    drawComparisonChart(
      requireView().findViewById<BarChart>(R.id.chartTotalRuns),
      battingTotalRuns,
      bowlTotalRuns,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6.5f
    )

    drawComparisonChart(
      requireView().findViewById<BarChart>(R.id.chartTotalWickets),
      battingTotalWickets,
      bowlTotalWickets,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6.5f
    )

    drawComparisonChart(
      requireView().findViewById<BarChart>(R.id.chartOverCount),
      battingTotalOvers,
      bowlTotalOvers,
      bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
      1f,
      6f,
      6.5f
    )

    // More than six bars for either player do not fit the 6.5-wide window, so the arrow is shown
    // when bars lie beyond it.
    requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns).visibility =
      if (battingTotalRuns.size > 6 || bowlTotalRuns.size > 6) View.VISIBLE else View.GONE

    requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets).visibility =
      if (battingTotalWickets.size > 6 || bowlTotalWickets.size > 6) View.VISIBLE else View.GONE

    requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount).visibility =
      if (bowlTotalOvers.size > 6 || battingTotalOvers.size > 6) View.VISIBLE else View.GONE
  }

  /**
   * Applies the extras filter: both players' models for the index (0 all, 1 left-handed, 2
   * right-handed, anything else all), the note name from batsmanFilters, then a redraw with both
   * players on.
   */
  fun updateExtrasGraphs() {
    when (selectedFilterExtras) {
      0 -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.all
      }
      1 -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.lhb
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.lhb
      }
      2 -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.rhb
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.rhb
      }
      else -> {
        extraModelA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
        extraGraphModel = bowlingComparison!!.extrasGraphData!!.playerB!!.all
      }
    }

    filterName = batsmanFilters!![selectedFilterExtras!!].name
    setupExtrasChart(extraModelA, extraGraphModel, true, true)
  }
    var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null
    /**
     * Title of the card being shared, set by each share handler.
     */
    var title: String? = null

    /**
     * Rebuilds three parallel lists, option labels and both players' position lists, so one dialog
     * index selects a label and both lists together. 'All Innings' is always first, first innings
     * is added when either player has data, and later innings when player A has data. Example: if
     * player A has first and third innings data, options are All, 1st and 3rd, and index 2 selects
     * both players' third-innings lists.
     */
    fun prepareInningsData() {
        // Both position arrays are created together with filterModels, so they are non-null
        // whenever filterModels is.
        if (filterModels == null) {
            filterModels = ArrayList()
            battingPositionLists = ArrayList()
            bowlingPositionLists = ArrayList()
        }
        // Cleared before refilling so repeated dialog openings do not append duplicate options.
        filterModels?.clear()
        battingPositionLists!!.clear()
        bowlingPositionLists!!.clear()

        filterModels?.add(FilterModel("All Innings", true))
        battingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
        bowlingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)

        // The 1st innings filter is shown when either player has data for it
        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isNotEmpty() || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
            filterModels?.add(FilterModel("1st Innings", false))
            battingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
            bowlingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
        }

        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two.isNotEmpty()) {
            filterModels?.add(FilterModel("2nd Innings", false))
            battingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two)
            bowlingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.two)
        }

        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three.isNotEmpty()) {
            filterModels?.add(FilterModel("3rd Innings", false))
            battingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three)
            bowlingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.three)
        }

        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four.isNotEmpty()) {
            filterModels?.add(FilterModel("4th Innings", false))
            battingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four)
            bowlingPositionLists!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.four)
        }
    }

    /**
     * Share handlers call this with false before capturing.
     */
    fun onFilterChanged(isDateFilterApplied: Boolean?) {
    }

    override fun onToolTipShown(toolTip: ToolTipHelper.ToolTipView?) {
    }

    /**
     * Drops cached views when the view hierarchy goes away so a recreated view is looked up
     * afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns a view by id from the cache, or looks it up in the current root view and caches it.
     * With no root view it returns null without caching; a null lookup is stored but retried next
     * time because a null entry counts as a miss.
     */
    fun findCachedView(@IdRes idRes: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![idRes]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(idRes)
            viewCache!![idRes] = view
        }

        return view
    }

    override fun onToolTipClose(toolTip: ToolTipHelper.ToolTipView?, fromUser: Boolean, containsTouch: Boolean) {
    }
}
