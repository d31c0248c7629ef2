package app.insights.compare

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.PlayingPositionGraph
import app.tooltip.ToolTipHelper
import app.logging.core.Logger
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.PositionListener
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject

class BowlingComparisonFragment :Fragment(), PositionListener, ToolTipHelper.ToolTipListener {


  var bowlingPositionGraphs: List<PlayingPositionGraph>?=null
  var typeOfRunsModel: TypeOfRunsGraphModel?=null
  var typeOfRunsModelB: TypeOfRunsGraphModel?=null
  private var typeface: Typeface? = null

  private var lastMatchesAdapter: LastMatchesAdapter? = null
  private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

  private var shareView: View? = null
  private var viewCache: HashMap<Any, Any>? = null
  fun loadBowlingComparison(playerAId: Int, playerBId: Int) {
    val dialog = AppUtils.showProgressDialog(activity, true)

    val call = NorviRex.apiService.getPlayerCompareBowlingInsights(
      AppUtils.getSessionToken(
        activity
      ), NorviRex.getApp().strAccessToken2, playerAId, playerBId, playerAName,
      endDate, filterStatus, bowlingStyle, filterKey, playerBRole
    )

    ApiClient.execute("get_player_compare_bowling_insights", call, object : ApiCallback {
      override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {

        // The callback can arrive after the fragment is detached; requireView() below would throw
        // then, so the response is dropped instead.
        if (!isAdded) {
          return
        }
        // The progress bar is hidden on both paths, so it must go before the error branch returns.
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.GONE)
        System.gc()
        // On error the dialog is dismissed here because the success path only dismisses it near
        // the end; skipping this would leave the loading dialog up.
        if(err != null) {
          AppUtils.dismissDialog(dialog)
          Logger.log("err " + err)
          // The filter selection is updated with the error message so the screen reflects the
          // failed request; the success path passes false and an empty message instead.
          updateFilterSelection(true, err.message)
          return
        }

        gson = Gson()
        // The payload is assumed to be a JSON object; res is non-null whenever err is null,
        // otherwise this throws.
        val jsonObject = res!!.data as JsonObject
        Logger.log("get_player_compare_bowling_insights "+ jsonObject.toString())
        // The object is serialised back to a string and parsed into BowlingComparison, so every
        // section below reads from this one parsed result.
        bowlingComparison = gson!!.fromJson(jsonObject.toString(), BowlingComparison::class.java)

        // Stats are shown only when both players have data; with either side missing the whole
        // card is hidden rather than showing a one-sided table.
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
        // Only the "all" bucket of wicket types is bound on load.
        bindOutTypeGraph(typesOfWickets!!.all)

        //last matches
        if(bowlingComparison!!.lastMatches!!.playerA!=null && !bowlingComparison!!.lastMatches!!.playerA!!.isEmpty()){
          lastMatchesAdapter =
            LastMatchesAdapter(
              activity,
              com.norvirex.cau.R.layout.raw_last_matches_bowler,
              bowlingComparison!!.lastMatches!!.playerA,
              true
            )
          // Dates are shown in the recent-matches rows on this screen.
          lastMatchesAdapter!!.hideDate = false
          requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).adapter = lastMatchesAdapter
          requireView().findViewById<TextView>(R.id.tvCurrentForm).text = bowlingComparison!!.lastMatches!!.graphConfig!!.name
          requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.VISIBLE
          bindLastMatchesText(requireView().findViewById(R.id.tvCurrentFormATotalRun),
            bowlingComparison!!.lastMatches!!.playerA,
            bowlingComparison!!.lastMatches!!.playerAInningsCount)

        } else {
          requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.GONE
        }

        if (bowlingComparison!!.lastMatches!!.playerB != null && !bowlingComparison!!.lastMatches!!.playerB!!.isEmpty()) {
          lastMatchesAdapterB =
            LastMatchesAdapter(
              activity,
              com.norvirex.cau.R.layout.raw_last_matches_bowler,
              bowlingComparison!!.lastMatches!!.playerB,
              true
            )
          lastMatchesAdapterB!!.hideDate = false
          requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).adapter = lastMatchesAdapterB
          requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.VISIBLE
          bindLastMatchesText(requireView().findViewById(R.id.tvCurrentFormBTotalRun),
            bowlingComparison!!.lastMatches!!.playerB,
            bowlingComparison!!.lastMatches!!.playerBInningsCount)
        } else {
          requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.GONE
        }

        // The current form card is shown when at least one player has recent matches
        if((bowlingComparison!!.lastMatches!!.playerA==null || bowlingComparison!!.lastMatches!!.playerA!!.isEmpty())
          && (bowlingComparison!!.lastMatches!!.playerB==null || bowlingComparison!!.lastMatches!!.playerB!!.isEmpty()) ){
          requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
        } else {
          requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
        }

        // Badges need a non-empty list; the adapter also receives graphConfig so it can read
        // per-graph settings.
        if(bowlingComparison!!.badgesData!!.data!=null && !bowlingComparison!!.badgesData!!.data!!.isEmpty()){
          badgesCompareAdapter = BadgesCompareAdapter(
            com.norvirex.cau.R.layout.raw_compare_badge,
            bowlingComparison!!.badgesData!!.data!!, activity!!, true)
          badgesCompareAdapter!!.graphConfig = bowlingComparison!!.badgesData!!.graphConfig
          requireView().findViewById<RecyclerView>(R.id.rvBadges).adapter = badgesCompareAdapter
          requireView().findViewById<TextView>(R.id.tvBowlingBadges).text = bowlingComparison!!.badgesData!!.graphConfig!!.name
          requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.VISIBLE
          bindGraphViews(
            requireView().findViewById(R.id.tvBadgesPlayerAName),
            requireView().findViewById(R.id.tvBadgesPlayerBName),
            requireView().findViewById(R.id.ivBadgesLegendPlayerA),
            requireView().findViewById(R.id.ivBadgesLegendPlayerB),
            bowlingComparison!!.badgesData!!.graphConfig!!)
        } else {
          requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.GONE
        }

        // Only data is null-checked; graphConfig is dereferenced with !! inside, so a response
        // with data but no config throws here.
        if(bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data!=null ){
          // Both flags true draws both players' series on the wickets-in-matches chart.
          refreshPositionGraphs(true, true)

          requireView().findViewById<TextView>(R.id.tvWicketsInMatches).text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis).text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.xAxisText
          requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).text = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.yAxisText
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.VISIBLE
          requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.VISIBLE
          requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.VISIBLE
          bindGraphViews(
            requireView().findViewById(R.id.tvWicketsInMatchesPlayerAName),
            requireView().findViewById(R.id.tvWicketsInMatchesPlayerBName),
            requireView().findViewById(R.id.ivWicketsInMatchesLegendPlayerA),
            requireView().findViewById(R.id.ivWicketsInMatchesLegendPlayerB),
            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!)
          // setPaintFlags replaces all paint flags with only the underline flag rather than adding
          // to the existing ones.
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerAName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesPlayerBName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        } else {
          // Clearing the chart drops any series left from a previous load, so stale bars don't
          // stay under the hidden axis labels.
          requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).clear()
          requireView().findViewById<TextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.GONE
          requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.GONE
          // INVISIBLE, not GONE, keeps the share icon's space so the header layout doesn't shift.
          requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.INVISIBLE
        }

        // Both player sections are dereferenced with !!; only their "all" model may be null.
        typeOfRunsModel = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
        typeOfRunsModelB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
        // The graph is shown when either player has data, unlike the position graph which needs
        // both.
        if(typeOfRunsModel!=null || typeOfRunsModelB!=null){
          // The batsman filter is reset to "All Batsmen" because the "all" models are what get
          // bound; a leftover filter label would not match the data shown.
          setSelectedBatsmanFilter("All Batsmen")
          bindTypeOfRunsGraphs(typeOfRunsModel, typeOfRunsModelB, true, true)
          requireView().findViewById<TextView>(R.id.tvTypeOfRuns).text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
          requireView().findViewById<TextView>(R.id.tvTypesOfRunsXaxis).text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
          requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText

          requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
          bindGraphViews(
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

        // Extras follow the same rule as types of runs: shown if either player has data, with the
        // filter reset to "All Batsmen".
        extrasGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
        extrasGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.all
        if(extrasGraphA!=null || extrasGraphB!=null){
          setSelectedBatsmanFilter("All Batsmen")
          updateExtraGraphs(extrasGraphA, extrasGraphB, true, true)
          requireView().findViewById<TextView>(R.id.tvExtras).text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
          requireView().findViewById<TextView>(R.id.tvExtrasXaxis).text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.xAxisText
          requireView().findViewById<VerticalTextView>(R.id.tvExtrasYAxis).text = bowlingComparison!!.extrasGraphData!!.graphConfig!!.yAxisText

          requireView().findViewById<ImageView>(R.id.ivFilterExtras).visibility = View.VISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility = View.VISIBLE

          bindGraphViews(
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

        // The position graphs need data for both players; if either is missing, all three position
        // charts are cleared.
        if(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all!=null && bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all!=null){
          bowlingPositionGraphs = bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all
          bowlingPositionGraphs1 = bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all
          // Both flags true draws both players on the over-count, runs and wickets charts.
          updateGraphsWithFlags(true, true)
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
          bindGraphViews(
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
          // The title goes INVISIBLE while the axis labels go GONE, so the header keeps its
          // height.
          requireView().findViewById<TextView>(R.id.tvBowlingPosition).visibility = View.INVISIBLE
          requireView().findViewById<ImageView>(R.id.ivFilterBowlingPosition).visibility = View.INVISIBLE
          requireView().findViewById<ImageView>(R.id.ivShareBowlingPosition).visibility = View.INVISIBLE
        }

        val compareWagonWheel = bowlingComparison!!.compareWagonWheelData
        // The setters fill wagonWheelData and wagonWheelDataSecond, which the visibility check
        // below reads, so they must run first.
        setWagonWheelData(compareWagonWheel!!.playerA)
        setWagonWheelDataSecond(compareWagonWheel.playerB)
        // The wagon wheel card shows if either player has at least one item.
        if((wagonWheelData!=null && !wagonWheelData!!.isEmpty()) || (wagonWheelDataSecond!=null && !wagonWheelDataSecond!!.isEmpty())){
          requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
        } else {
          requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.GONE
        }

        // Each player's card is bound even when the outer card is hidden, so the per-player views
        // always match the latest response.
        bindWagonWheelCard(requireView().findViewById(R.id.rawWagonWheelPlayerA),
          wagonWheelData, requireView().findViewById(R.id.cardWagonWheelPlayerA))
        bindWagonWheelCard(requireView().findViewById(R.id.rawWagonWheelPlayerB),
          wagonWheelDataSecond, requireView().findViewById(R.id.cardWagonWheelPlayerB))
        // Player A's name comes from playerInsights and player B's from player; both must be set
        // before a load or this throws.
        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text = playerInsights!!.name
        requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text = player!!.name

        // The dialog is dismissed only after every section is bound, so the user never sees a
        // half-filled screen.
        AppUtils.dismissDialog(dialog)

        // false with an empty message marks the filter state as a successful load.
        updateFilterSelection(false, "")

      }

    })
  }

  var playerInsights: PlayerInsights? = null
  var player: Player? = null
  /**
   * The fields below are sent as request filters in loadBowlingComparison, so they must be set
   * before it is called.
   */
  private var filterIndex: Int = 0
  private var playerAName: String? = null
  private var endDate: String? = null
  private var filterStatus: String? = null
  private var bowlingStyle: String? = null
  private var filterKey: String? = null
  private var playerBRole: String? = null
}
