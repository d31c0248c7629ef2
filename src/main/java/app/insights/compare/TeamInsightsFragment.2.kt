package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.AppLogger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * This fragment shows one team's insight cards, built from a single stats response, and also acts
 * as a tooltip listener and a position listener.
 */
class TeamInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    /**
     * Fetches the team's insight stats for teamId, firstTeamName and endDate, then shows or hides
     * each card based on which parts of the response are present.
     */
    fun loadTeamInsights() {
        // The fragment may be detached by the time this is called, and activity!! below would
        // throw, so loading only starts while the fragment is added.
        if (!isAdded) {
            return
        }
        val progress = AppUtils.showProgressDialog(activity!!, true)
        ApiClient.execute("get_team_profile_insights_stat", NorviRex.apiService.getTeamStatInsights(
                AppUtils.getAccessToken(activity!!), NorviRex.getApp().accessToken2, teamId, firstTeamName, endDate),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // The network reply can arrive after the user has left the screen.
                        // Returning here keeps every later getCachedView and activity!! call from
                        // running against a detached fragment. In that case the progress dialog is
                        // not dismissed by this callback.
                        if (!isAdded) {
                            return
                        }
                        // On failure the progress dialog is dismissed before the error is shown,
                        // and no card is touched, so whatever the screen held before stays
                        // visible.
                        if (error != null) {
                            AppUtils.dismissProgressDialog(progress)
                            AppLogger.log("err $error")
                            if (activity != null)
                                DialogUtils.showError(activity!!, error.message)
                            return
                        }
                        // The insight container is made visible before the payload is checked, so
                        // it is already shown when the null-data error below appears.
                        val lnrInsightData = getCachedView(com.norvirex.norvirex.R.id.lnrInsightData) as LinearLayout
                        lnrInsightData.visibility = View.VISIBLE
                        AppLogger.log("get_player_profile_insights " + response!!.data.toString())
                        val data = response.data as JsonObject
                        if (data == null) {
                            AppUtils.dismissProgressDialog(progress)
                            if (activity != null)
                                DialogUtils.showError(activity!!, "Please try again.")
                            return
                        }
                        // gson must be set before this method runs. If it is not, this line throws
                        // and the progress dialog stays open.
                        teamInsights = gson!!.fromJson(data.toString(), TeamInsights::class.java)

                        // The response must carry statistics and lastMatches. The !! here throws
                        // if either is missing, so the emptiness checks below only guard against
                        // an empty list.
                        statistics = teamInsights!!.statistics!!
                        if (statistics != null && !statistics!!.isEmpty()) {
                            (getCachedView(com.norvirex.norvirex.R.id.rvStates) as RecyclerView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.cardStats) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvStats) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.statisticsConfig()!!.name
                            insightsAdapter = InsightsAdapter(activity!!, R.layout.raw_player_insights, statistics)
                            (getCachedView(com.norvirex.norvirex.R.id.rvStates) as RecyclerView).adapter = insightsAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardStats) as CardView).visibility = View.GONE
                        }

                        lastMatches = teamInsights!!.lastMatches!!
                        if (lastMatches != null && !lastMatches!!.isEmpty()) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardCurrentForm) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvCurrentForm) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.currentFormConfig()!!.name
                            // The selected filter id is passed to the adapter as its title, so the
                            // current-form rows reflect whichever filter was active when the load
                            // ran.
                            val filterTitle = selectedFilterId
                            lastMatchesAdapter = TeamLastMatchesAdapter(filterTitle, R.layout.raw_last_matches, lastMatches)
                            (getCachedView(com.norvirex.norvirex.R.id.rvLastMatches) as RecyclerView).adapter = lastMatchesAdapter
                            // "View all" appears only when there are at least five recent matches.
                            // For example, four matches hide it and five or more show it.
                            if (lastMatches!!.size < 5) {
                                (getCachedView(com.norvirex.norvirex.R.id.tvCurrentFormViewAll) as com.norvirex.android.view.TextView).visibility = View.GONE
                            } else {
                                (getCachedView(com.norvirex.norvirex.R.id.tvCurrentFormViewAll) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                            }
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardCurrentForm) as CardView).visibility = View.GONE
                        }

                        // Toss insights have no else branch. When they are absent, the toss
                        // section keeps whatever it showed before instead of being hidden.
                        if (teamInsights!!.tossInsights != null) {
                            showTossInsights(teamInsights!!.tossInsights)
                        }

                        // Each section below follows the same rule. A non-empty list shows its
                        // card, sets the title from the matching graph config, and binds a fresh
                        // adapter. A null or empty list hides the card. The config lookups use !!,
                        // so a shown section needs its config present.
                        if (teamInsights!!.overallInsights != null && teamInsights!!.overallInsights.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamOverAllInsighs) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamOverAllInsights) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.overallInsightsConfig()!!.name
                            faceOffAdapter = FaceOffAdapter(activity!!, R.layout.raw_player_states, teamInsights!!.overallInsights)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTeamOverAllInsights) as RecyclerView).adapter = faceOffAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamOverAllInsighs) as CardView).visibility = View.GONE
                        }
                        // This card gets no title from the config, unlike the other list cards,
                        // and keeps the title from its layout.
                        if (teamInsights!!.totalBoundaries != null && teamInsights!!.totalBoundaries.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTotalBoundaries) as CardView).visibility = View.VISIBLE
                            // This is a second FaceOffAdapter held in its own field, so it does
                            // not replace the overall-insights adapter.
                            faceOffAdapterTwo = FaceOffAdapter(activity!!, R.layout.raw_player_states, teamInsights!!.totalBoundaries)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTotalBoundaries) as RecyclerView).adapter = faceOffAdapterTwo
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTotalBoundaries) as CardView).visibility = View.GONE
                        }

                        if (teamInsights!!.players != null && teamInsights!!.players.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamCombination) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamCombination) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.combinationConfig()!!.name
                            combinationAdapter = TeamCombinationAdapter(activity!!, R.layout.raw_team_player_combination, teamInsights!!.players)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTeamCombination) as RecyclerView).adapter = combinationAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamCombination) as CardView).visibility = View.GONE
                        }
                        if (teamInsights!!.teamRunsGivenGraph != null && teamInsights!!.teamRunsGivenGraph.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsGiven) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsGiven) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsGivenXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsGivenYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.yAxisText
                            // The list is kept in a field as well as drawn, so later code can
                            // reach the same data the chart was built from.
                            runsGivenGraphs = teamInsights!!.teamRunsGivenGraph
                            // The arrow image is passed along with the chart so drawBarChart can
                            // use it together with the bar chart.
                            drawBarChart(getCachedView(com.norvirex.norvirex.R.id.chartRunsGiven) as BarChart, runsGivenGraphs, getCachedView(com.norvirex.norvirex.R.id.ivArrowRunsGiven) as SquaredImageView)
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsGiven) as CardView).visibility = View.GONE
                        }

                        if (teamInsights!!.teamRunsScoredGraph != null && teamInsights!!.teamRunsScoredGraph.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsScored) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsScored) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsScoredXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsScoredYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.yAxisText
                            // Runs scored reuses the TeamRunsGivenGraph type and drawBarChart, so
                            // both charts share one data shape and drawing path.
                            runsScoredGraphs = teamInsights!!.teamRunsScoredGraph
                            drawBarChart(getCachedView(com.norvirex.norvirex.R.id.chartRunsScored) as BarChart, runsScoredGraphs, getCachedView(com.norvirex.norvirex.R.id.ivArrowRunsScored) as SquaredImageView)
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsScored) as CardView).visibility = View.GONE
                        }

                        if (teamInsights!!.topBatsmans != null && teamInsights!!.topBatsmans.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTop3Bastmen) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.topBatsmenConfig()!!.name
                            // The batsmen list is stored in a field as well as handed to the
                            // adapter.
                            topBatsmanList = teamInsights!!.topBatsmans
                            topBatsManAdapter = TopBatsManAdapter(activity!!, R.layout.raw_top_player, teamInsights!!.topBatsmans)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTopBatsman) as RecyclerView).adapter = topBatsManAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView).visibility = View.GONE
                        }

                        if (teamInsights!!.topBowlers != null && teamInsights!!.topBowlers.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBowler) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTop3Bowler) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.topBowlersConfig()!!.name
                            topBowlerAdapter = TopBowlerAdapter(activity!!, R.layout.raw_top_player, teamInsights!!.topBowlers)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTopBowler) as RecyclerView).adapter = topBowlerAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBowler) as CardView).visibility = View.GONE
                        }

                        if (teamInsights!!.playerOfTheMatch != null && teamInsights!!.playerOfTheMatch.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardPlayerOfTheMatch) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvManOfTheMatch) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.playerOfTheMatchConfig()!!.name
                            playerOfTheMatchAdapter = PlayerOfTheMatchAdapter(activity!!, R.layout.raw_player_of_match, teamInsights!!.playerOfTheMatch)
                            (getCachedView(com.norvirex.norvirex.R.id.rvPlayerOfTheMatch) as RecyclerView).adapter = playerOfTheMatchAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardPlayerOfTheMatch) as CardView).visibility = View.GONE
                        }


                        // When the data is present the chart is drawn from its "all" series and
                        // both axis labels are shown. When it is absent the chart is cleared
                        // rather than hidden. The X label is removed from the layout, while the Y
                        // label is only made invisible, so it still takes up its space.
                        if (teamInsights!!.typesOfRunsGivenGraphData != null) {
                            drawRunsGivenChart(getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven) as BarChart, teamInsights!!.typesOfRunsGivenGraphData.all)
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGiven) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.yAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXAxis) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis) as VerticalTextView).visibility = View.VISIBLE
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven) as BarChart).clear()
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXAxis) as com.norvirex.android.view.TextView).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis) as VerticalTextView).visibility = View.INVISIBLE
                        }

                        if (teamInsights!!.typesOfRunsScoredGraphData != null) {
                            // Runs scored is drawn with the same routine as runs given, so both
                            // charts share one data shape.
                            drawRunsGivenChart(getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsScored) as BarChart, teamInsights!!.typesOfRunsScoredGraphData.all)
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScored) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.yAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredXAxis) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredYAxis) as VerticalTextView).visibility = View.VISIBLE
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsScored) as BarChart).clear()
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredXAxis) as com.norvirex.android.view.TextView).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredYAxis) as VerticalTextView).visibility = View.INVISIBLE
                        }

                        // With extras present, the share icon is shown and the filter icon stays
                        // hidden. The filter icon is hidden in both branches.
                        if (teamInsights!!.extraGraphModelList != null && !teamInsights!!.extraGraphModelList.isEmpty()) {
                            bindExtraGraph(teamInsights!!.extraGraphModelList)
                            (getCachedView(com.norvirex.norvirex.R.id.ivShareExtras) as SquaredImageView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.ivFilterExtra) as SquaredImageView).visibility = View.GONE
                        } else {
                            // No extras: reset the pie chart, its legend and the related controls
                            (getCachedView(com.norvirex.norvirex.R.id.chartExtras) as PieChart).clear()
                            (getCachedView(com.norvirex.norvirex.R.id.chartExtrasLegend) as TableLayout).removeAllViews()
                            (getCachedView(com.norvirex.norvirex.R.id.chartExtrasLegend) as TableLayout).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.ivShareExtras) as SquaredImageView).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.ivFilterExtra) as SquaredImageView).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.lnrExtrasNote) as LinearLayout).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.tvExtrasTotalRuns) as com.norvirex.android.view.TextView).text = ""
                        }

                        (getCachedView(com.norvirex.norvirex.R.id.tvExtras) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.extrasConfig()!!.name
                        // The extras title and statement list are bound whether or not extra graph
                        // data came back. statements!! throws if the response has no statements,
                        // and the progress dialog then stays open.
                        bindRecyclerView(
                            teamInsights!!.statements!!.extras,
                            getCachedView(com.norvirex.norvirex.R.id.rvExtrasStatement) as RecyclerView,
                            getCachedView(com.norvirex.norvirex.R.id.rawExtrasDivider),
                            0
                        )

                        // The progress dialog is dismissed only after every section has been bound
                        // on the success path.
                        AppUtils.dismissProgressDialog(progress)
                    }
                })
    }

    /**
     * The title string is kept as a plain nullable field.
     */
    var title: String? = null

    var firstTeamName: String? = null

    var endDate: String? = null

    var team: Team? = null

    var gson: Gson? = null

    var typeface: Typeface? = null

    /**
     * This holds the last parsed response. Each successful load replaces it, and every card is
     * rebound from it.
     */
    var teamInsights: TeamInsights? = null

    var lastMatches: List<TeamLastMatches>? = null

    private var insightsAdapter: InsightsAdapter? = null

    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null

    private var combinationAdapter: TeamCombinationAdapter? = null

    private var topBatsManAdapter: TopBatsManAdapter? = null

    private var topBowlerAdapter: TopBowlerAdapter? = null

    var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null

    /**
     * These are kept alongside the charts that draw them, and are replaced on each load that
     * carries data.
     */
    var runsGivenGraphs: List<TeamRunsGivenGraph>? = null

    var runsScoredGraphs: List<TeamRunsGivenGraph>? = null

    var filterList: ArrayList<FilterModel>? = null

    var imageView: SquaredImageView? = null

    var filterText: String? = null

    val key: String

    /**
     * teamId is sent as the team identifier in the insights request.
     */
    var teamId: String? = null

    private var selectedPosition: Int? = null

}
