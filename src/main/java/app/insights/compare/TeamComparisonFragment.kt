/*
 * Shows a side-by-side insight comparison of two cricket teams: team A, set by bindTeamA, and team
 * B, picked in a separate activity and bound by bindTeamB. Binding team B resets every section,
 * tags its layout with 1 and loads the face-off data at once. Each other section calls its own
 * endpoint only the first time the nested scroll view shows its whole height, which
 * isViewNewlyVisible detects by flipping the tag to 0. Every response is parsed with Gson into a
 * model field that later info, share, legend and filter taps read back, and an error or empty
 * result hides that section's card. Bar charts draw two grouped team series through
 * configureBarChart, pie charts draw each team's extras, and sharing renders the tapped card into
 * a branded bitmap after a storage permission check.
 */
package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import kotlinx.android.synthetic.main.fragment_team_compare.*
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.google.gson.Gson
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import java.util.ArrayList
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import app.util.AppUtils
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R as NorviRexR
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.insights.chart.ChartMarkerView
import app.chart.XAxisValueFormatter
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.GraphConfig
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.ImageView
import app.tooltip.ToolTipHelper.ToolTipAnimation
import app.tooltip.ToolTipHelper.ToolTipBuilder
import app.tooltip.ToolTipHelper.ToolTipListener
import app.tooltip.ToolTipHelper.ToolTipPosition
import app.logging.core.Logger
import com.norvirex.android.view.VerticalTextView
import android.view.ViewGroup
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import app.tooltip.ToolTipHelper.ToolTip
import android.graphics.Color
import android.widget.TableLayout
import android.widget.TableRow
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import app.base.util.chart.LabelValueFormatter
import android.os.Handler
import com.norvirex.norvirex.model.ExtraGraphModel
import com.github.mikephil.charting.data.PieEntry
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.LayoutInflater
import app.search.AnalyticsHelper
import app.core.common.utils.ChartColors
import app.util.DialogUtils
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.TitleValueModel

// Compares the insights of two teams.
class TeamComparisonFragment : Fragment(), ToolTipHelper.ToolTipListener ,PositionListener {

    /**
     * Team statistics adapters. bindTeamB empties them before a new comparison loads, and it skips
     * any that are still null through the safe call.
     */
    private var statisticsAdapterA: StatisticsAdapter? = null
    private var statisticsAdapterB: StatisticsAdapter? = null
    private var statsAdapter: StatisticsAdapter? = null

    /**
     * Not read by any method in this class. The fragment's view comes from getView() and
     * requireView() instead.
     */
    private var rootView: View? = null
    /**
     * Team A's series currently drawn in the runs-scored chart. loadTypesOfRunsComparison first
     * sets it to the "all" series, and loadScoredGraphs swaps it for the series of the chosen
     * filter.
     */
    private var scoredGraphA : TypeOfRunsGraphModel?=null
    /**
     * Team B's counterpart to scoredGraphA in the runs-scored chart, read back through
     * getRunsGraphModel. It is replaced together with scoredGraphA whenever the filter changes.
     */
    private var runsGraphModel: TypeOfRunsGraphModel? = null
    /**
     * Team A's series in the runs-given chart. The team-name taps redraw with this field, so
     * hiding or showing a team keeps the series of the filter last chosen rather than falling back
     * to all batsmen.
     */
    private var givenGraphA : TypeOfRunsGraphModel? =null
    /**
     * Text handed to the share sheet. Each share handler sets it to the section's help text, then
     * updateShareText appends the team link to that value.
     */
    private var shareText: String? = null
    private lateinit var ivArrowView: SquaredImageView
    /**
     * Filter choices used by both runs filters. Their order gives the indices 0, 1 and 2, which
     * loadScoredGraphs and loadGivenGraphs map to the all, left-handed and right-handed series.
     * initFilters creates and fills the list lazily on the first filter tap.
     */
    private lateinit var filterModels: ArrayList<FilterModel>
    /**
     * Set in initialize from the regular font asset. Axis labels, tooltips, pie values and the
     * no-data text all read it, so initialize must run before setupBarChart, setupPieChart or
     * showTooltip.
     */
    private lateinit var typeface: Typeface
    /**
     * Nullable and set by bindTeamA. Every load method reads its id with !!, so no section load
     * may start before bindTeamA has stored a team.
     */
    private var teamA: Team? = null
    /**
     * Late-initialised, first by bindTeamB and later from the picker result. bindTeamA checks
     * ::teamB.isInitialized before it rebinds team B, because reading the field earlier would
     * throw.
     */
    private lateinit var teamB: Team

    /**
     * Title passed along with a share. updateShareText overwrites whatever the share handler
     * assigned with the compare title string, so the per-section name never reaches the share
     * sheet.
     */
    private var shareContentName: String? = null
    /**
     * Holds the sample flag copied from the activity intent, and isSample() returns it to the team
     * picker. Every share handler sets it to false, so after any share the picker is started with
     * isSample false.
     */
    private var isLoaded: Boolean = false
    /**
     * Each response handler assigns a fresh Gson before it parses, and initialize also sets one.
     * The lateinit is therefore always set before any read.
     */
    private lateinit var gson: Gson

    /**
     * Written by loadTeamStats, loadOverAllComparison and setStatistics. Whichever of these runs
     * last supplies the help text and share title for both the stats card and the overall-insights
     * card.
     */
    private var statistics : Statistics? = null
    /**
     * Parsed current-form response. The current-form info and share taps read its graphConfig with
     * !!, so those taps need this section to have loaded.
     */
    private var lastMatches : LastMatches? = null
    /**
     * Toss data. loadTossComparison fills it, setTossCompareModel can replace it, and
     * getTossCompare returns it to the toss info and share taps.
     */
    private var tossCompareModel : TossCompareModel? = null
    /**
     * Top-batsman response, set through setTopBatsmanData. The top-batsman info and share taps
     * read its graphConfig.
     */
    private var bestBatsmanData : GraphDataBestBatsman? = null
    /**
     * Top-bowler response, assigned directly in loadTopBowlerComparison or through
     * setTopBowlerData.
     */
    private var bestBowlerData : GraphDataBestBowler? = null
    /**
     * Adapter of the last statistics list bound. loadTeamStats and loadOverAllComparison each
     * replace it when they draw.
     */
    private var statisticsAdapter : StatisticsAdapter? = null
    private var batsmanStatistics : Statistics? = null
    /**
     * Highest-partnership response. It gives the card title, both teams' lists and the config
     * passed to each partnership adapter.
     */
    private var highestPartnershipModel : HighestPartnershipModel? = null
    private var averageRunsA : AverageRunsModel? = null
    /**
     * Runs-given averages. loadAvgRunsGiven reads them through getAverageRuns, and the runs-given
     * info, share and legend taps read them directly.
     */
    private var averageRuns : AverageRunsModel? = null
    /**
     * Runs-scored breakdown for both teams. loadTypesOfRunsComparison writes it through
     * setRunTypesA, and it is read back through getScoredCompare and loadScoredGraphs.
     */
    private var bowlingTypesOfRunsA : BowlingCompareTypesOfRuns? = null
    /**
     * Runs-given breakdown. loadTypesOfRunsGivenComparison assigns it directly, or setRunTypesB
     * sets it, and it is read back through getGivenCompare and loadGivenGraphs.
     */
    private var bowlingTypesOfRunsB : BowlingCompareTypesOfRuns? = null
    /**
     * Extras response holding each team's extras list and statements. getExtras returns it and the
     * extras info and share taps read it.
     */
    private var extras : Extras? = null
    /**
     * Face-off response loaded by loadFaceOff as soon as team B is bound. The face-off info and
     * share taps read its graphConfig.
     */
    private var bowlerStatistics : Statistics? = null
    private var teamLastMatchesAdapterA : TeamLastMatchesAdapter? = null
    private var teamLastMatchesAdapterB : TeamLastMatchesAdapter? = null
    /**
     * Top-batsman adapters. The row-tap handlers read player id and name from these by adapter
     * position, so they must belong to the list that was tapped.
     */
    private var topBatsmanAdapterA : TopBatsManAdapter? = null
    private var topBatsmanAdapterB : TopBatsManAdapter? = null
    /**
     * Top-bowler adapters, read by position in the same way by the bowler row taps for wagon
     * wheel, types of wickets and the player profile.
     */
    private var topBowlerAdapterA : TopBowlerAdapter? = null
    private var topBowlerAdapterB : TopBowlerAdapter? = null
    /**
     * Partnership adapters. loadHighestPartnership creates them only for a team that has
     * partnerships.
     */
    private var partnershipAdapterA : HighlightPartnershipAdapter? = null
    private var partnershipAdapterB : HighlightPartnershipAdapter? = null
    private var runsGraphB : TypeOfRunsGraphModel?=null

    private val limit = 5

    /**
     * Key sent to the filter dialog as filterType for the runs-scored filter, and matched ignoring
     * case in onPositionChanged. Both uses read this one field, so the two stay the same string.
     */
    private val filterTypesOfRunsScoredKey = "filterTypesOfRunsScored"
    /**
     * Chosen runs-scored filter index, where 0 means all batsmen. It is nullable, so readers use
     * !!, and bindTeamB resets it to 0 for each new team B.
     */
    private var filterTypesOfRunsScoredCount : Int ?=  0

    /**
     * Runs-given key and index. They work like the runs-scored pair and are matched in
     * onPositionChanged's second branch.
     */
    private val filterTypesOfRunsGivenKey = "filterTypesOfRunsGiven"
    private var filterTypesOfRunsGivenCount : Int ?=  0

    private var filterType : String ?=  null

    // Appends the team insight deep link to the share text and sets the share title.
    private fun updateShareText() {
        // Appends to shareText rather than replacing it, so callers set shareText fresh before
        // each call. Spaces in team A's name become hyphens; a team with id 42 named Blue Hawks
        // ends the path with 42/Blue-Hawks. The link always names team A, whichever section is
        // shared.
        shareText = "$shareText ${getString(R.string.deep_link_common,"https://sports-app.example/team-insight/${teamA!!.pk_teamID}/${teamA!!.name.replace(" ", "-", false)}")}"
        // Replaces the per-section title that the share handler assigned just before this call.
        shareContentName = getString(R.string.title_compare)
    }

    /**
     * Lets a caller supply toss data in advance. getTossCompare, and through it the toss info and
     * share taps, return whatever was set last, either here or by loadTossComparison.
     */
    fun setTossCompareModel(tossCompareModel: TossCompareModel?) {
        this.tossCompareModel = tossCompareModel
    }
    /**
     * Help icon that clearArrowImage and onToolTipClosed restore when it is set. Only
     * clearArrowImage also drops the reference.
     */
    private var arrowView: SquaredImageView? = null
    /**
     * Adapters behind the two last-matches lists. Their row taps read the match id at the tapped
     * position from these fields.
     */
    private var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var topBatsmanAdapter: TopBatsManAdapter? = null
    private var highestPartnershipAdapterTeamA: HighlightPartnershipAdapter? = null
    private var highestPartnershipAdapterTeamB: HighlightPartnershipAdapter? = null

    var averageRunsScored: AverageRunsModel? = null
    /**
     * Keeps the scroll listener added in setupClickListeners so that onDestroyView can unregister
     * it.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Series that the runs-scored chart's team-name taps pass to setupRunsChart.
     */
    var scoredGraphModelA: TypeOfRunsGraphModel? = null
    var scoredGraphModelB: TypeOfRunsGraphModel? = null

    /**
     * Wires every tap and the lazy-loading scroll listener. onViewCreated calls it once after the
     * charts are styled. It relies on the synthetic view properties, which resolve against the
     * fragment's current view.
     */
    fun setupClickListeners() {
        // Opens the team picker. The chosen team comes back through onActivityResult under
        // filterRequestCode, which then binds it as team B.
        lnrSelectTeamB.setOnClickListener {
            val intent = Intent(activity, SelectPlayerActivity::class.java)

            // Team A's id is sent only when team A is bound; otherwise the picker starts without a
            // teamId extra.
            if (teamA != null) {
                intent.putExtra("teamId", teamA!!.pk_teamID)
            }
            intent.putExtra("isSelectTeam", true)
            intent.putExtra("isSample", isSample())
            intent.putExtra("isComapre", true)
            startActivityForResult(intent, filterRequestCode)
        }

        // Each scroll change checks every section in turn, and several loads can start from one
        // change. A section loads the first time its whole height is visible. After that its tag
        // is 0 and later scrolls skip it until bindTeamB tags it 1 again.
        val vto = nestedScrollView.viewTreeObserver
        vto.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView!!.getHitRect(scrollBounds)

            if (isViewNewlyVisible(lnrStats)) {
                loadTeamStats()
            }

            if (isViewNewlyVisible(lnrCurrentForm)) {
                loadCurrentFormComparison()
            }

            if (isViewNewlyVisible(lnrToss)) {
                loadTossComparison()
            }

            if (isViewNewlyVisible(lnrAvgRunScored)) {
                loadAvgRunsScored()
            }

            if (isViewNewlyVisible(lnrAvgRunsGiven)) {
                loadAvgRunsGiven()
            }

            if (isViewNewlyVisible(lnrTypesOfRunsScored)) {
                loadTypesOfRunsComparison()
            }

            if (isViewNewlyVisible(lnrTypesOfRunsGiven)) {
                loadTypesOfRunsGivenComparison()
            }

            if (isViewNewlyVisible(lnrExtras)) {
                loadExtrasComparison()
            }

            if (isViewNewlyVisible(lnrTopBatsman)) {
                loadTopBatsmen()
            }
            if (isViewNewlyVisible(lnrTopBowler)) {
                loadTopBowlerComparison()
            }
            if (isViewNewlyVisible(lnrOverAllInsights)) {
                loadOverAllComparison()
            }

            if (isViewNewlyVisible(lnrHighestPartnership)) {
                loadHighestPartnership()
            }
        }.also { scrollListener = it })

        // A tap on a team A last-matches row opens a confirmation dialog. Only the dialog's action
        // button then opens that match's full scoreboard.
        rvTeamALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Captures the row position for the dialog's button listener, which runs later
                // after the user answers.
                var pos = position

                val onheadingClickLisnter = View.OnClickListener { v ->
                    when (v.getId()) {
                        R.id.btnAction -> {
                            // The scoreboard opens with showHeroes and fromMatch set. Any other
                            // button id falls through the when and nothing opens.
                            val intentScoreboard = Intent(activity!!, ScoreBoardActivity::class.java)
                            intentScoreboard.putExtra("showHeroes", true)
                            intentScoreboard.putExtra("fromMatch", true)

                            // Reads the match at the captured position from team A's adapter.
                            // matchId is read with !!, so the row must carry an id.
                            val data = teamALastMatchesAdapter!!.data[pos] as TeamLastMatches
                            intentScoreboard.putExtra("match_id", data.matchId!!)
                            startActivity(intentScoreboard)
                        }
                    }
                }

                AppUtils.showAlertDialog(activity!!, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onheadingClickLisnter, false)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // The overs label shows a tooltip with 2000L as its timing value, where the info
                // icons pass 0L.
                if (view!!.getId() == R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000L)
                }
            }
        })

        // Same flow as team A's list, except the match is read from teamBLastMatchesAdapter.
        rvTeamBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var pos = position

                val onheadingClickLisnter = View.OnClickListener { v ->
                    when (v.getId()) {
                        R.id.btnAction -> {
                            val intentScoreboard = Intent(activity!!, ScoreBoardActivity::class.java)
                            intentScoreboard.putExtra("showHeroes", true)
                            intentScoreboard.putExtra("fromMatch", true)

                            val data = teamBLastMatchesAdapter!!.data[pos] as TeamLastMatches
                            intentScoreboard.putExtra("match_id", data.matchId!!)
                            startActivity(intentScoreboard)
                        }
                    }
                }

                AppUtils.showAlertDialog(activity!!, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onheadingClickLisnter, false)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.getId() == R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000L)
                }
            }
        })

        // A tap on the whole row does nothing for top batsmen. Only the child views handled below
        // react.
        rvTeamATopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The wagon-wheel image or label opens the wagon wheel for the batsman at this
                // position, with team A's id and isBatsman true.
                if (view!!.getId() == R.id.ivTopPlayerWagonWheel || view.getId() == R.id.tvTopPlayerWagonWheel) {
                    val wagonWheelIntent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    wagonWheelIntent.putExtra("playerId", topBatsmanAdapterA!!.data[position].playerId)
                    wagonWheelIntent.putExtra("playerName", topBatsmanAdapterA!!.data[position].playerName)
                    wagonWheelIntent.putExtra("teamId", teamA!!.pk_teamID)
                    wagonWheelIntent.putExtra("isBatsman", true)
                    startActivity(wagonWheelIntent)
                } else if (view.getId() == R.id.ivPlayer || view.getId() == R.id.tvPlayerName) {
                    // The player image or name opens the player's profile by id.
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBatsmanAdapterA!!.data[position].playerId!!, null, null)
                }
            }
        })

        // Mirrors team A's batsman handler using topBatsmanAdapterB and team B's id.
        rvTeamBTopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.getId() == R.id.ivTopPlayerWagonWheel || view.getId() == R.id.tvTopPlayerWagonWheel) {
                    val wagonWheelIntent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    wagonWheelIntent.putExtra("playerId", topBatsmanAdapterB!!.data[position].playerId!!)
                    wagonWheelIntent.putExtra("playerName", topBatsmanAdapterB!!.data[position].playerName)
                    wagonWheelIntent.putExtra("teamId", teamB!!.pk_teamID)
                    wagonWheelIntent.putExtra("isBatsman", true)
                    startActivity(wagonWheelIntent)
                } else if (view.getId() == R.id.ivPlayer || view.getId() == R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBatsmanAdapterB!!.data[position].playerId!!, null, null)
                }
            }
        })

        // Top-bowler rows add a types-of-wickets target. Both the wagon wheel and types of wickets
        // are opened with isBatsman false.
        rvTeamATopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.getId() == R.id.ivTopPlayerWagonWheel || view.getId() == R.id.tvTopPlayerWagonWheel) {
                    val wagonWheelIntent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    wagonWheelIntent.putExtra("playerId", topBowlerAdapterA!!.data[position].playerId!!)
                    wagonWheelIntent.putExtra("playerName", topBowlerAdapterA!!.data[position].playerName)
                    wagonWheelIntent.putExtra("teamId", teamA!!.pk_teamID)
                    wagonWheelIntent.putExtra("isBatsman", false)
                    startActivity(wagonWheelIntent)
                } else if (view.getId() == R.id.ivTopPlayerTypesOfWickets || view.getId() == R.id.tvTopPlayerTypesOfWickets) {
                    // The types-of-wickets screen gets the same player id, team id and name extras
                    // as the wagon wheel.
                    val typesOfWicketIntent = Intent(activity!!, PlayerTypesOfWicketsActivityKt::class.java)

                    typesOfWicketIntent.putExtra("playerId", topBowlerAdapterA!!.data[position].playerId!!)
                    typesOfWicketIntent.putExtra("teamId", teamA!!.pk_teamID)
                    typesOfWicketIntent.putExtra("playerName", topBowlerAdapterA!!.data[position].playerName)
                    typesOfWicketIntent.putExtra("isBatsman", false)

                    startActivity(typesOfWicketIntent)
                } else if (view.getId() == R.id.ivPlayer || view.getId() == R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBowlerAdapterA!!.data[position].playerId!!, null, null)
                }
            }
        })

        // Mirrors team A's bowler handler using topBowlerAdapterB and team B's id.
        rvTeamBTopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.getId() == R.id.ivTopPlayerWagonWheel || view.getId() == R.id.tvTopPlayerWagonWheel) {
                    val wagonWheelIntent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    wagonWheelIntent.putExtra("playerId", topBowlerAdapterB!!.data[position].playerId!!)
                    wagonWheelIntent.putExtra("playerName", topBowlerAdapterB!!.data[position].playerName)
                    wagonWheelIntent.putExtra("teamId", teamB!!.pk_teamID)
                    wagonWheelIntent.putExtra("isBatsman", false)
                    startActivity(wagonWheelIntent)
                } else if (view.getId() == R.id.ivTopPlayerTypesOfWickets || view.getId() == R.id.tvTopPlayerTypesOfWickets) {
                    val typesOfWicketIntent = Intent(activity!!, PlayerTypesOfWicketsActivityKt::class.java)

                    typesOfWicketIntent.putExtra("playerId", topBowlerAdapterB!!.data[position].playerId!!)
                    typesOfWicketIntent.putExtra("teamId", teamB!!.pk_teamID)
                    typesOfWicketIntent.putExtra("playerName", topBowlerAdapterB!!.data[position].playerName)
                    typesOfWicketIntent.putExtra("isBatsman", false)

                    startActivity(typesOfWicketIntent)
                } else if (view.getId() == R.id.ivPlayer || view.getId() == R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBowlerAdapterB!!.data[position].playerId, null, null)
                }
            }
        })

        // Info icons show the help text from their section's loaded model. Each model is read with
        // !!, so a tap works only once that section's response has arrived.
        ivInfoStats.setOnClickListener {
            showTooltip(ivInfoStats, statistics!!.graphConfig!!.helpText, 0L)
        }

        // Every share handler runs the same sequence. It calls onSwitchChanged(false) and resets
        // isLoaded, then sets the card, text and title before updateShareText() and checkPermissionAndShare(). The target view
        // and text must be set before saving so the captured card matches what gets shared.
        ivShareStats.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            // The whole stats card is captured later by createShareBitmap, so whatever shows on it
            // at tap time is what gets shared.
            shareView = cardStats!!
            shareText = statistics!!.graphConfig!!.helpText
            shareContentName = statistics!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        ivInfoCurrentForm.setOnClickListener {
            showTooltip(ivInfoCurrentForm, lastMatches!!.graphConfig!!.helpText, 0L)
        }

        ivShareCurrentForm.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardCurrentForm!!
            shareText = lastMatches!!.graphConfig!!.helpText
            shareContentName = lastMatches!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        ivInfoToss.setOnClickListener {
            // The toss help text comes through getTossCompare, so data set by setTossCompareModel
            // is used as well.
            showTooltip(ivInfoToss, getTossCompare()!!.graphConfig!!.helpText, 0L)
        }
        ivShareToss.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardToss!!
            shareText = getTossCompare()!!.graphConfig!!.helpText
            shareContentName = getTossCompare()!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        ivInfoAvgRunScored.setOnClickListener {
            // The runs-scored info text comes from averageRunsB, the field loadAvgRunsScored
            // fills.
            showTooltip(ivInfoAvgRunScored, averageRunsB!!.graphConfig!!.helpText, 0L)
        }
        ivShareAvgRunScored.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardAvgRunScored!!
            shareText = averageRunsB!!.graphConfig!!.helpText
            shareContentName = averageRunsB!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        // Tapping team A's name flips its series. paintFlags is 0 while team A is hidden, so the
        // tap passes true and redraws it. When the name is underlined it is shown, so the tap
        // passes false and hides it. Team B is always passed as shown, so at most one team is
        // hidden at a time.
        tvAvgRunScoredTeamAName.setOnClickListener {
            populateRunsChart(chartAvgRunScored, tvAvgRunScoredTeamAName, tvAvgRunScoredTeamBName, ivArrowAvgRunScored, averageRunsB!!, tvAvgRunScoredTeamAName.paintFlags == 0, true, R.string.avg_runs_marker)
        }

        // Mirror of the team A tap. Team B's own flag decides its state, and team A is always
        // forced back on.
        tvAvgRunScoredTeamBName.setOnClickListener {
            populateRunsChart(chartAvgRunScored, tvAvgRunScoredTeamAName, tvAvgRunScoredTeamBName, ivArrowAvgRunScored, averageRunsB!!, true, tvAvgRunScoredTeamBName.paintFlags == 0, R.string.avg_runs_marker)
        }

        ivInfoAvgRunGiven.setOnClickListener {
            showTooltip(ivInfoAvgRunGiven, averageRuns!!.graphConfig!!.helpText, 0L)
        }
        ivShareAvgRunGiven.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardAvgRunGiven!!
            shareText = averageRuns!!.graphConfig!!.helpText
            shareContentName = averageRuns!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        tvAvgRunGivenTeamAName.setOnClickListener {
            // Same toggle on the runs-given averages, drawn from averageRuns.
            populateRunsChart(chartAvgRunGiven, tvAvgRunGivenTeamAName, tvAvgRunGivenTeamBName, ivArrowAvgRunGiven, averageRuns!!, tvAvgRunGivenTeamAName.paintFlags == 0, true, R.string.avg_runs_marker)
        }

        tvAvgRunGivenTeamBName.setOnClickListener {
            populateRunsChart(chartAvgRunGiven, tvAvgRunGivenTeamAName, tvAvgRunGivenTeamBName, ivArrowAvgRunGiven, averageRuns!!, true, tvAvgRunGivenTeamBName.paintFlags == 0, R.string.avg_runs_marker)
        }

        ivInfoTypesOfRunsScored.setOnClickListener {
            showTooltip(ivInfoTypesOfRunsScored, getScoredCompare()!!.graphConfig!!.helpText, 0L)
        }
        ivShareTypesOfRunsScored.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardTypesOfRunsScored!!
            shareText = getScoredCompare()!!.graphConfig!!.helpText
            shareContentName = getScoredCompare()!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        // Opens the runs-scored filter dialog. initFilters runs first so filter_data is never
        // empty, and selectedFilter preselects the index chosen last.
        ivFilterTypesOfRunsScored.setOnClickListener {
            initFilters()
            val filterFragment: FilterDialogFragment = FilterDialogFragment.newInstance()
            filterFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            // getPageTitle returns filterTypesOfRunsScoredKey, the same string onPositionChanged
            // matches to route the chosen index back to this chart.
            args.putString("filterType", getPageTitle())
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", filterTypesOfRunsScoredCount!!)
            filterFragment.arguments = args
            filterFragment.isCancelable = true
            filterFragment.show(childFragmentManager, "fragment_alert")

        }

        // Toggles team A on the runs-scored chart with the same underline rule as the average
        // charts. Bar colours come from the scored config.
        tvTypesOfRunsScoredTeamAName.setOnClickListener {
            setupRunsChart(chartTypesOfRunsScored, tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, scoredGraphModelA, scoredGraphModelB, tvTypesOfRunsScoredTeamAName.paintFlags == 0, true, getScoredCompare()!!.graphConfig!!)
        }

        tvTypesOfRunsScoredTeamBName.setOnClickListener {
            setupRunsChart(chartTypesOfRunsScored, tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, scoredGraphModelA, scoredGraphModelB, true, tvTypesOfRunsScoredTeamBName.paintFlags == 0, getScoredCompare()!!.graphConfig!!)
        }

        ivInfoTypesOfRunsGiven.setOnClickListener {
            showTooltip(ivInfoTypesOfRunsGiven, getGivenCompare()!!.graphConfig!!.helpText, 0L)
        }
        ivShareTypesOfRunsGiven.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardTypesOfRunsGiven
            shareText = getGivenCompare()!!.graphConfig!!.helpText
            shareContentName = getGivenCompare()!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        // Same dialog for runs given. getPageSubtitle supplies the runs-given key and
        // selectedFilter the runs-given index.
        ivFilterTypesOfRunsGiven.setOnClickListener {
            initFilters()
            val filterFragment: FilterDialogFragment = FilterDialogFragment.newInstance()
            filterFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", getPageSubtitle())
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", filterTypesOfRunsGivenCount!!)
            filterFragment.arguments = args
            filterFragment.isCancelable = true
            filterFragment.show(childFragmentManager, "fragment_alert")
        }

        tvTypesOfRunsGivenTeamAName.setOnClickListener {
            // The runs-given chart toggles the same way but uses givenGraphA/givenGraphB and
            // getGivenCompare()'s config.
            setupRunsChart(chartTypesOfRunsGiven, tvTypesOfRunsGivenTeamAName, tvTypesOfRunsGivenTeamBName, givenGraphA, givenGraphB, tvTypesOfRunsGivenTeamAName.paintFlags == 0, true, getGivenCompare()!!.graphConfig!!)
        }

        tvTypesOfRunsGivenTeamBName.setOnClickListener {
            setupRunsChart(chartTypesOfRunsGiven, tvTypesOfRunsGivenTeamAName, tvTypesOfRunsGivenTeamBName, givenGraphA, givenGraphB, true, tvTypesOfRunsGivenTeamBName.paintFlags == 0, getGivenCompare()!!.graphConfig!!)
        }

        // The extras info icon shows extras' help text, which requires the extras response to have
        // loaded.
        ivInfoExtras.setOnClickListener {
            showTooltip(ivInfoExtras, extras!!.graphConfig!!.helpText, 0L)
        }
        ivShareExtras.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardExtras
            shareText = extras!!.graphConfig!!.helpText
            shareContentName = extras!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        ivInfoTopBatsman.setOnClickListener {
            showTooltip(ivInfoTopBatsman, bestBatsmanData!!.graphConfig!!.helpText, 0L)
        }
        ivShareTopBatsman.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardTopBatsman!!
            shareText = bestBatsmanData!!.graphConfig!!.helpText
            shareContentName = bestBatsmanData!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        ivInfoTopBowler.setOnClickListener {
            showTooltip(ivInfoTopBowler, bestBowlerData!!.graphConfig!!.helpText, 0L)
        }
        ivShareTopBowler.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardTopBowler!!
            shareText = bestBowlerData!!.graphConfig!!.helpText
            shareContentName = bestBowlerData!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        ivInfoOverAllInsights.setOnClickListener {
            showTooltip(ivInfoOverAllInsights, statistics!!.graphConfig!!.helpText, 0L)
        }

        // Overall insights shares its help text and title with the stats card, because both come
        // from statistics.
        ivShareOverAllInsights.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardOverAllInsights
            shareText = statistics!!.graphConfig!!.helpText
            shareContentName = statistics!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        ivInfoHighestPartnership.setOnClickListener {
            showTooltip(ivInfoHighestPartnership, highestPartnershipModel!!.graphConfig!!.helpText, 0L)
        }

        ivShareHighestPartnership.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardHighestPartnership
            shareText = highestPartnershipModel!!.graphConfig!!.helpText
            shareContentName = highestPartnershipModel!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }

        // The face-off help and share text come from bowlerStatistics, which loadFaceOff fills
        // right after team B is bound.
        ivInfoFaceOff.setOnClickListener {
            showTooltip(ivInfoFaceOff, bowlerStatistics!!.graphConfig!!.helpText, 0L)
        }
        ivShareFaceOff.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            shareView = cardFaceOff
            shareText = bowlerStatistics!!.graphConfig!!.helpText
            shareContentName = bowlerStatistics!!.graphConfig!!.name
            updateShareText()
            checkPermissionAndShare()
        }
    }

    var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null
    var textValue: String? = null
    var custTypeface: Typeface? = null
    var firstStatistics: Statistics? = null
    var secondStatistics: Statistics? = null
    var averageRunsModel: AverageRunsModel? = null

    // Loads the top bowlers of both teams and shows a card per team that has any.
    fun loadTopBowlerComparison() {
        // Both team ids must be bound here. The call is enqueued under a tag that onStop cancels.
        val call = NorviRex.apiService.getTeamCompareTopBowler(
            AppUtils.getDeviceId(activity!!),
            NorviRex.getApp().accessToken2,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiClient.enqueue("getTeamTopBowlerComparison", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                // A response that arrives after the fragment has left its activity is dropped
                // before any view is touched. The same guard opens every load callback below.
                if (!isAdded) {
                    return
                }

                if (error == null) {
                    gson = Gson()
                    AppLogger.log("getTeamTopBowlerComparison " + data!!.data.toString())

                    // The cast throws a ClassCastException if the payload is not a JSON object.
                    // The parse itself works from the string form of the payload.
                    var jsonObject = data!!.data as JsonObject
                    bestBowlerData = gson!!.fromJson(
                        data.data.toString(),
                        GraphDataBestBowler::class.java
                    )
                    (getCachedView(NorviRexR.id.lnrTopBowler) as LinearLayout).visibility = View.VISIBLE
                    (getCachedView(NorviRexR.id.tvTopBowler) as TextView).text = bestBowlerData!!.graphConfig!!.name

                    // Team A's card shows only when there is at least one bowler. The adapter gets
                    // the dark background and no row dividers.
                    if (bestBowlerData!!.teamA != null && bestBowlerData!!.teamA!!.isNotEmpty()) {
                        topBowlerAdapterA = TopBowlerAdapter(
                            activity!!,
                            R.layout.raw_top_player,
                            bestBowlerData!!.teamA
                        )
                        topBowlerAdapterA!!.backgroundColorRes = R.color.dark_bold_text
                        topBowlerAdapterA!!.hideDivider = true
                        (getCachedView(NorviRexR.id.rvTeamATopBowler) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(NorviRexR.id.rvTeamATopBowler) as RecyclerView?)!!.isNestedScrollingEnabled = false
                        (getCachedView(NorviRexR.id.rvTeamATopBowler) as RecyclerView?)!!.adapter = topBowlerAdapterA
                        (getCachedView(NorviRexR.id.tvTopBowlerTeamAName) as TextView).text = teamA!!.name
                        (getCachedView(NorviRexR.id.cardTeamATopBowler) as CardView?)!!.visibility = View.VISIBLE
                    } else {
                        (getCachedView(NorviRexR.id.cardTeamATopBowler) as CardView?)!!.visibility = View.GONE
                    }

                    if (bestBowlerData!!.teamB != null && bestBowlerData!!.teamB!!.isNotEmpty()) {
                        topBowlerAdapterB = TopBowlerAdapter(
                            activity!!,
                            R.layout.raw_top_player,
                            bestBowlerData!!.teamB
                        )
                        topBowlerAdapterB!!.backgroundColorRes = R.color.dark_bold_text
                        topBowlerAdapterB!!.hideDivider = true
                        (getCachedView(NorviRexR.id.rvTeamBTopBowler) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(NorviRexR.id.rvTeamBTopBowler) as RecyclerView?)!!.isNestedScrollingEnabled = false
                        (getCachedView(NorviRexR.id.rvTeamBTopBowler) as RecyclerView?)!!.adapter = topBowlerAdapterB
                        (getCachedView(NorviRexR.id.cardTeamBTopBowler) as CardView?)!!.visibility = View.VISIBLE
                        (getCachedView(NorviRexR.id.tvTopBowlerTeamBName) as TextView).text = teamB!!.name
                    } else {
                        (getCachedView(NorviRexR.id.cardTeamBTopBowler) as CardView?)!!.visibility = View.GONE
                    }

                    // The outer card hides only when both lists are null or empty. A single team
                    // with bowlers keeps it visible.
                    if ((bestBowlerData!!.teamA == null || bestBowlerData!!.teamA!!.isEmpty()) && (bestBowlerData!!.teamB == null || bestBowlerData!!.teamB!!.isEmpty())) {
                        (getCachedView(NorviRexR.id.cardTopBowler) as CardView?)!!.visibility = View.GONE
                    } else {
                        (getCachedView(NorviRexR.id.cardTopBowler) as CardView?)!!.visibility = View.VISIBLE
                    }

                } else {
                    // An error hides the whole top-bowler card.
                    AppLogger.log("getTeamTopBowlerComparison err $error")
                    (getCachedView(NorviRexR.id.cardTopBowler) as CardView?)!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Copies ten toss figures per team into the table: wins and losses of the toss, of matches,
     * batting first, fielding first, and the win and loss percentages. loadTossComparison passes
     * tossCompareModel here only after checking it for null.
     */
    fun showTossComparison(tossTeamA: TossCompareModel?) {
        (getCachedView(NorviRexR.id.tvWonTossTeamA) as TextView?)!!.text = tossTeamA!!.teamA?.wonToss
        (getCachedView(NorviRexR.id.tvWonMatchesTeamA) as TextView?)!!.text = tossTeamA.teamA?.wonMatches
        (getCachedView(NorviRexR.id.tvWonBatFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.wonBatFirst
        (getCachedView(NorviRexR.id.tvWonBallFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.wonFieldFirst
        (getCachedView(NorviRexR.id.tvWonPercTeamA) as TextView?)!!.text = tossTeamA.teamA!!.win
        (getCachedView(NorviRexR.id.tvLostTossTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostToss
        (getCachedView(NorviRexR.id.tvLostMatchesTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostMatches
        (getCachedView(NorviRexR.id.tvLostBatFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostBatFirst
        (getCachedView(NorviRexR.id.tvLostBallFirstTeamA) as TextView?)!!.text = tossTeamA.teamA!!.lostFieldFirst
        (getCachedView(NorviRexR.id.tvLostPercTeamA) as TextView?)!!.text = tossTeamA.teamA!!.loss

        (getCachedView(NorviRexR.id.tvWonTossTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonToss
        (getCachedView(NorviRexR.id.tvWonMatchesTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonMatches
        (getCachedView(NorviRexR.id.tvWonBatFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonBatFirst
        (getCachedView(NorviRexR.id.tvWonBallFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.wonFieldFirst
        (getCachedView(NorviRexR.id.tvWonPercTeamB) as TextView?)!!.text = tossTeamA.teamB!!.win
        (getCachedView(NorviRexR.id.tvLostTossTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostToss
        (getCachedView(NorviRexR.id.tvLostMatchesTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostMatches
        (getCachedView(NorviRexR.id.tvLostBatFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostBatFirst
        (getCachedView(NorviRexR.id.tvLostBallFirstTeamB) as TextView?)!!.text = tossTeamA.teamB!!.lostFieldFirst
        (getCachedView(NorviRexR.id.tvLostPercTeamB) as TextView?)!!.text = tossTeamA.teamB!!.loss

    }

    /**
     * Creates the list on first use and fills it only while it is empty, so repeated filter taps
     * never add duplicates. The list order fixes the indices 0, 1 and 2 that the filter handlers
     * map to series.
     */
    fun initFilters() {
        if (!::filterModels.isInitialized) {
            filterModels = ArrayList<FilterModel>()
        }

        filterModels?.let {
            if (filterModels!!.size == 0) {
                filterModels!!.add(FilterModel("All Batsmen", true))
                filterModels!!.add(FilterModel("Left Handed Batsmen", false))
                filterModels!!.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }
    /**
     * Team B's runs-given series, paired with givenGraphA and replaced with it on each filter
     * change.
     */
    var givenGraphB : TypeOfRunsGraphModel? = null

    /**
     * Tints a filter icon white at index 0, the all-batsmen default, and orange for any other
     * index, including null. A non-default filter therefore stands out.
     */
    fun tintArrow(view: SquaredImageView, integer: Int?) {
        if(integer == 0){
            view.setColorFilter(ContextCompat.getColor(activity!!, com.paytm.pgsdk.R.color.white), PorterDuff.Mode.SRC_IN)
        }else{
            view.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }
    /**
     * Picks the runs-scored series for the current filter index and redraws both teams. Index 1
     * uses getLHB and index 2 uses getRHB on each team's data, while 0 and any other index use
     * all. bowlingTypesOfRunsA is read with !!, so the runs-scored response must have loaded
     * first.
     */
    fun loadScoredGraphs() {
        when (filterTypesOfRunsScoredCount) {
            0 -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.all
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.all
            }
            1 -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.getLHB()
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.getLHB()
            }
            2 -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.getRHB()
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.getRHB()
            }
            else -> {
                scoredGraphA = bowlingTypesOfRunsA!!.teamA!!.all
                runsGraphModel = bowlingTypesOfRunsA!!.teamB!!.all
            }
        }

        val type = filterModels!![filterTypesOfRunsScoredCount!!].name
        val runsChart: BarChart = requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored)
        val teamARuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamAName)
        val teamBRuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamBName)

        // Both teams are passed as shown, so a filter change re-shows a team the user had hidden.
        // The scored config supplies the colours.
        setupRunsChart(
            runsChart, teamARuns, teamBRuns,
           scoredGraphA,
            runsGraphModel,
            true, true,
            bowlingTypesOfRunsA!!.graphConfig!!
        )
    }

    /**
     * Builds six bars for each shown team from its percentages, in the fixed order dot balls, 1s,
     * 2s, 3s, 4s and 6s at x 1 to 6. The bars go to configureBarChart starting at x 1 with six
     * groups visible. A team passed as hidden, or with a null model, adds no bars. Its name then
     * loses the underline, which is the state the name taps test with paintFlags == 0.
     */
    fun setupRunsChart(
        chart: BarChart,
        teamARuns: TextView,
        teamBRuns: TextView,
        teamADots: TypeOfRunsGraphModel?,
        teamBDots: TypeOfRunsGraphModel?,
        showRunsA: Boolean,
        showRunsB: Boolean,
        graphConfig: GraphConfig
    ) {
        // Each call attaches a new marker bound to this chart, replacing the previous one.
        chart.setDrawMarkers(true)
        val marker: MarkerView = ChartMarkerView(requireActivity())
        marker.chartView = chart
        chart.marker = marker
        val entriesA = ArrayList<BarEntry>()
        val entriesB = ArrayList<BarEntry>()

        if (showRunsA) {
            if (teamADots != null) {
                // Sets the flags to the underline flag alone rather than adding it to the existing
                // flags. A shown name therefore reads exactly 8 and a hidden one exactly 0.
                teamARuns.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Team A entries
                entriesA.add(
                    BarEntry(
                        1f,
                        teamADots.dotsPer?.toFloat() ?: 0f,
                        "${teamADots.dotsPer!!.toInt()}% Dot Balls"
                    )
                )
                // Each entry carries its label as data. toInt truncates, so a 1s share of 42.7
                // draws a bar of height 42.7 labelled 42% 1s.
                entriesA.add(
                    BarEntry(
                        2f,
                        teamADots.get1sPer()!!.toFloat(),
                        "${teamADots.get1sPer()!!.toInt()}% 1s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        3f,
                        teamADots.get2sPer()!!.toFloat(),
                        "${teamADots.get2sPer()!!.toInt()}% 2s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        4f,
                        teamADots.get3sPer()!!.toFloat(),
                        "${teamADots.get3sPer()!!.toInt()}% 3s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        5f,
                        teamADots.get4sPer()!!.toFloat(),
                        "${teamADots.get4sPer()!!.toInt()}% 4s"
                    )
                )
                entriesA.add(
                    BarEntry(
                        6f,
                        teamADots.get6sPer()!!.toFloat(),
                        "${teamADots.get6sPer()!!.toInt()}% 6s"
                    )
                )
            }
        }else{
            // Hidden team: the name is cleared of all flags and entriesA stays empty, which
            // configureBarChart still adds as an empty data set.
            teamARuns.paintFlags = 0
        }
        if (showRunsB) {
            if (teamBDots != null) {
                // Team B entries
                teamBRuns.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                entriesB.add(
                    BarEntry(
                        1f,
                        teamBDots.dotsPer!!.toFloat(),
                        "${teamBDots.dotsPer!!.toInt()}% Dot Balls"
                    )
                )
                entriesB.add(
                    BarEntry(
                        2f,
                        teamBDots.get1sPer()!!.toFloat(),
                        "${teamBDots.get1sPer()!!.toInt()}% 1s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        3f,
                        teamBDots.get2sPer()!!.toFloat(),
                        "${teamBDots.get2sPer()!!.toInt()}% 2s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        4f,
                        teamBDots.get3sPer()!!.toFloat(),
                        "${teamBDots.get3sPer()!!.toInt()}% 3s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        5f,
                        teamBDots.get4sPer()!!.toFloat(),
                        "${teamBDots.get4sPer()!!.toInt()}% 4s"
                    )
                )
                entriesB.add(
                    BarEntry(
                        6f,
                        teamBDots.get6sPer()!!.toFloat(),
                        "${teamBDots.get6sPer()!!.toInt()}% 6s"
                    )
                )
            }
        }else{
            teamBRuns.paintFlags = 0
        }

        chart.xAxis.valueFormatter = XAxisValueFormatter()
        chart.xAxis.setCenterAxisLabels(true)
        val arrowView = requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowTypesOfRunsGiven)
        // gMinimum 1 with a visible range of exactly 6 keeps all six categories on screen. Each
        // two-bar group is 1 unit wide, so the axis runs from 1 to 7.
        configureBarChart(
            chart, arrowView,
            entriesA, entriesB,
            graphConfig.color,
            1f,
            6f,
            6f
        )
    }

    /**
     * Converts with the display density; 16dp at density 2.0 gives 32px. styleChart uses it for
     * the no-data text size.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            resources.displayMetrics
        )
    }

    /**
     * Runs-given counterpart of loadScoredGraphs. It uses the same index mapping over
     * bowlingTypesOfRunsB and keeps the results in givenGraphA and givenGraphB, so the name taps
     * redraw the filtered series.
     */
    fun loadGivenGraphs() {
        when (filterTypesOfRunsGivenCount) {
            0 -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.all
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.all
            }
            1 -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.getLHB()
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.getLHB()
            }
            2 -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.getRHB()
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.getRHB()
            }
            else -> {
                givenGraphA = bowlingTypesOfRunsB!!.teamA!!.all
                givenGraphB = bowlingTypesOfRunsB!!.teamB!!.all
            }
        }

        val type = filterModels!![filterTypesOfRunsGivenCount!!].name
        val runsChart: BarChart = requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven)
        val teamARuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName)
        val teamBRuns: TextView = requireView().findViewById(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName)

        // Both teams are redrawn as shown, as in loadScoredGraphs.
        setupRunsChart(
            runsChart, teamARuns, teamBRuns,
            givenGraphA,
            givenGraphB,
            true, true,
            bowlingTypesOfRunsB!!.graphConfig!!
        )
    }

    /**
     * getScoredCompare and getGivenCompare expose the two types-of-runs models. The taps and load
     * callbacks read them back only after the matching load has stored them.
     */
    fun getScoredCompare(): BowlingCompareTypesOfRuns? {
        return bowlingTypesOfRunsA
    }

    fun getGivenCompare(): BowlingCompareTypesOfRuns? {
        return bowlingTypesOfRunsB
    }

    /**
     * Returns the runs-given averages. The runs-scored averages are held in averageRunsB instead.
     */
    fun getAverageRuns(): AverageRunsModel? {
        return averageRuns
    }

    fun getTossCompare(): TossCompareModel? {
        return tossCompareModel
    }

    fun getBestBatsmanData(): GraphDataBestBatsman? {
        return bestBatsmanData
    }

    fun getBestBowlerData(): GraphDataBestBowler? {
        return bestBowlerData
    }

    /**
     * Labels sit below the chart in subtitle gray. The axis line is drawn and the vertical grid
     * lines are off.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 stops labels from appearing at fractional positions such as 1.5.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // bottom axis
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray) // bottom axis color
        xAxis.setDrawAxisLine(true) // bottom axis
        xAxis.setDrawGridLines(false) // vertical grid line
    }

    /**
     * The y axis starts at 0, with whole-number steps, gray grid lines and 15 percent headroom
     * above the tallest bar. A tallest bar of 40 leaves room up to about 46.
     */
    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // Passing false lets the library use fewer than eight labels when whole steps would not
        // fill eight.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * Renders shareView into a bitmap and opens the share sheet with it and the prepared text and
     * title. The icons are restored whether or not this succeeds. The content type is fixed as
     * Player Compare Insights for every section.
     */
    fun shareGraphAsImage() {
        try {
            val flag = true
            val resultBitmap = createShareBitmap()
            val bottomSheetDialogFragment =
                ShareBottomSheetFragment.newInstance(resultBitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", shareContentName)
            bottomSheetDialogFragment.arguments = bundle
            bottomSheetDialogFragment.show(
                activity!!.supportFragmentManager,
                bottomSheetDialogFragment.tag
            )
            // The icons come back once the sheet is shown. The catch path below restores them the
            // same way.
            setIconsVisible(flag)
        } catch (e: Exception) {
            e.printStackTrace()
            val flag = true
            setIconsVisible(flag)
        }
    }

    /**
     * Tooltip callback that restores the gray help icon on arrowView, if one is set, and clears
     * the reference so it is not restored twice.
     */
    override fun clearArrowImage(toolTipView: ToolTipHelper.ToolTipView) {
        if (arrowView != null){
            arrowView!!.setImageResource(R.drawable.help_gray_18)
            arrowView = null
        }
    }
    var boundaries: AverageRunsModel? = null
    var scoredGraphB: TypeOfRunsGraphModel? = null
    var ivTooltip: SquaredImageView? = null

    /**
     * Loads toss results for both teams. On error the whole toss card hides. Otherwise the
     * section, both team cards and the figure table fill in, and each team's statement list is set
     * up.
     */
    fun loadTossComparison() {
        ApiClient.enqueue(
            "getTeamTossComparison",
            NorviRex.apiService.getTeamCompareToss(
                AppUtils.getAccessToken(activity!!),
                NorviRex.getInstance().accessToken2,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.log("getTeamTossComparison err $error")

                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardToss).visibility = View.GONE

                        return
                    }
                    gson = Gson()
                    Logger.log("getTeamTeamComparison " + response!!.data.toString())
                    val data = response.data as JsonObject
                    tossCompareModel = gson!!.fromJson(
                        response.data.toString(),
                        TossCompareModel::class.java
                    )

                    // The section becomes visible before the null check, so a null model still
                    // shows the section while its card stays hidden.
                    requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrToss).visibility = View.VISIBLE

                    if (tossCompareModel != null) {
                        var graphConfig: GraphConfig = tossCompareModel!!.graphConfig!!
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvToss).text = graphConfig.name

                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTossInsightsTeamAName).text =
                            teamA!!.name
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTossInsightsTeamBName).text =
                            teamB!!.name

                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardToss).visibility =
                            View.VISIBLE
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsightsTeamA).visibility =
                            View.VISIBLE
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsightsTeamB).visibility =
                            View.VISIBLE

                        //graph
                        showTossComparison(tossCompareModel!!)
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardToss).visibility = View.GONE
                    }

                    // The statement lists are set up after the table, one per team, each with its
                    // own divider.
                    setupStatements(
                        tossCompareModel!!.statementsTeamA,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTossInsightsTeamAStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTossInsightsTeamADivider),
                        0
                    )
                    setupStatements(
                        tossCompareModel!!.statementsTeamB,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTossInsightsTeamBStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTossInsightsTeamBDivider),
                        0
                    )
                }
            })
    }

    /**
     * Below Android M, storage permission is granted at install time, so the share runs at once.
     * From M on, it shares if WRITE_EXTERNAL_STORAGE is already granted. Otherwise an explanation
     * dialog appears; its action button requests the permission with code 102, answered in
     * onRequestPermissionsResult, and its cancel button just restores the icons.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareGraphAsImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                shareGraphAsImage()
            } else {
                val listener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )

                            R.id.btnCancel -> {
                                setIconsVisible(true)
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
                    listener,
                    false
                )
            }
        }
    }

    /**
     * Attaches an auto-hiding tooltip below v with no arrow, dismissed on touch. This fragment is
     * set as the listener, so it gets the tooltip callbacks. Only a SquaredImageView anchor is
     * remembered in ivTooltip.
     */
    fun showTooltip(v: View, message: String, delayTime: Long) {
        if (v is SquaredImageView) {
            ivTooltip = v
        }
        val fragmentActivity = activity!!
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.attachTo(v, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.FADE, delayTime)
        builder.setDismissOnTouch(true)
        builder.setMessage(message)
        builder.setShowArrow(false)
        builder.setListener(this@TeamComparisonFragment)
        builder.setAutoHide(true)
        // typeface must already be set by initialize, because the lateinit is read here.
        builder.setTypeface(typeface)
        builder.build()
        ToolTipHelper.show(fragmentActivity, builder).show()
    }

    /**
     * Loads the runs-given breakdown, draws its chart for both teams, fills the legend and axis
     * titles, and sets up each team's statements. An error hides the card.
     */
    fun loadTypesOfRunsGivenComparison() {
        ApiClient.enqueue(
            "getTeamTypesOfRunsGivenComparison",
            NorviRex.apiService.getTeamCompareTypesOfRunGiven(
                AppUtils.getAccessToken(activity!!),
                NorviRex.getInstance().accessToken2,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.log("getTeamTypesOfRunsGivenComparison err $error")

                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE

                        return
                    }
                    gson = Gson()
                    Logger.log("getTeamTypesOfRunsGivenComparison " + response!!.data.toString())
                    val data = response.data as JsonObject
                    bowlingTypesOfRunsB = gson!!.fromJson(
                        response.data.toString(),
                        BowlingCompareTypesOfRuns::class.java
                    )

                    requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTypesOfRunsGiven).visibility =
                        View.VISIBLE

                    // Starts from the all-batsmen series for both teams. bindTeamB resets the
                    // stored runs-given index to 0 for each new team B.
                    givenGraphA = getGivenCompare()!!.teamA!!.all
                    givenGraphB = getGivenCompare()!!.teamB!!.all

                    // The card hides only when neither team has data. One team's series alone
                    // still draws.
                    if (givenGraphA == null && givenGraphB == null) {
                        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven).clear()
                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivShareTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE
                    } else {
                        filterType = "All Batsmen"

                        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        setupRunsChart(
                            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven),
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName),
                            givenGraphA,
                            givenGraphB,
                            true,
                            true,
                            getGivenCompare()!!.graphConfig!!
                        )
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGiven).text =
                            getGivenCompare()!!.graphConfig!!.name
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXaxis).text =
                            getGivenCompare()!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis).text =
                            getGivenCompare()!!.graphConfig!!.yAxisText

                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivShareTypesOfRunsGiven).visibility =
                            View.VISIBLE

                        // Writes the team names and colours the legend swatches from config
                        // colours 0 and 1.
                        bindTeamHeader(
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName),
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivTypesOfRunsGivenLegendTeamA),
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivTypesOfRunsGivenLegendTeamB),
                            getGivenCompare()!!.graphConfig!!
                        )

                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTypesOfRunsGiven).visibility =
                            View.VISIBLE
                    }

                    // The statement lists are set up on both branches, even when the chart card is
                    // hidden.
                    setupStatements(
                        getGivenCompare()!!.statementsTeamA,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTypesOfRunsGivenTeamAStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTypesOfRunsGivenTeamADivider),
                        0
                    )
                    setupStatements(
                        getGivenCompare()!!.statementsTeamB,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTypesOfRunsGivenTeamBStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTypesOfRunsGivenTeamBDivider),
                        0
                    )
                }
            })
    }

    /**
     * Returns team B's current runs-scored series, paired with scoredGraphA.
     */
    fun getRunsGraphModel(): TypeOfRunsGraphModel? {
        return runsGraphModel
    }

    // Loads the average runs given by both teams and binds them to the chart card, hiding the card on error or missing graph data
    fun loadAvgRunsGiven() {
        ApiClient.enqueue("getAvgRunsGivenComparison",
                NorviRex.apiService.getTeamCompareAvgRunGiven(AppUtils.getDeviceId(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            AppLogger.w("getAvgRunsGivenComparison err $error")
                            requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility = View.GONE
                            return
                        }

                        gson = Gson()
                        AppLogger.w("getAvgRunsGivenComparison ${response!!.data.toString()}")
                        (response.data as JsonObject).let {
                            averageRuns = gson.fromJson<AverageRunsModel>(response.data.toString(), AverageRunsModel::class.java)
                            val lnrAvgRunsGiven: LinearLayout = requireView().findViewById(R.id.lnrAvgRunsGiven)
                            lnrAvgRunsGiven.visibility = View.VISIBLE
                            // A null graphData hides the card. An empty list passes this check, so
                            // the card shows with an empty chart.
                            if (getAverageRuns()!!.graphData != null) {
                                requireView().findViewById<ViewGroup>(R.id.chartAvgRunGiven).visibility = View.VISIBLE
                                populateRunsChart(requireView().findViewById(R.id.chartAvgRunGiven), requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunGivenTeamBName), requireView().findViewById(R.id.ivArrowAvgRunGiven), getAverageRuns()!!, true, true, com.norvirex.cau.R.string.avg_runs_marker)
                                requireView().findViewById<TextView>(R.id.tvAvgRunGiven).text = getAverageRuns()!!.graphConfig!!.name
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).text = getAverageRuns()!!.graphConfig!!.xAxisText
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).text = getAverageRuns()!!.graphConfig!!.yAxisText
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility = View.VISIBLE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunGiven).visibility = View.VISIBLE
                                bindTeamHeader(requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunGivenTeamBName), requireView().findViewById(R.id.ivAvgRunGivenLegendTeamA),
                                        requireView().findViewById(R.id.ivAvgRunGivenLegendTeamB), getAverageRuns()!!.graphConfig!!)
                                // Both names are underlined again because populateRunsChart sets
                                // the flags only inside its loop over slots. 8 is the underline
                                // flag that the name taps test against.
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamAName).paintFlags = 8//underline
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamBName).paintFlags = 8//underline
                                requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility = View.VISIBLE

                            } else {
                                // Clears the chart and hides the axis titles. The share icon goes
                                // INVISIBLE and keeps its space in the header.
                                requireView().findViewById<BarChart>(R.id.chartAvgRunGiven).clear()
                                requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility = View.GONE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility = View.GONE
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunGiven).visibility = View.INVISIBLE

                                requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility = View.GONE

                            }
                        }
                    }
                })
    }

    // Loads the average runs scored by both teams and binds them to the chart card, hiding the card on error or missing graph data
    fun loadAvgRunsScored() {
        ApiClient.enqueue("getAvgRunsScoredComparison",
                NorviRex.apiService.getTeamCompareAvgRunScored(AppUtils.getDeviceId(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            AppLogger.w("getAvgRunsScoredComparison err $error")
                            requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility = View.GONE
                            return
                        }

                        gson = Gson()
                        AppLogger.w("getAvgRunsScoredComparison ${response!!.data.toString()}")
                        (response.data as JsonObject).let {
                            // Scored results go through setAverageRunsB and are read back through
                            // averageRunsB, here and by the section's info, share and legend taps.
                            setAverageRunsB(gson.fromJson<AverageRunsModel>(response.data.toString(), AverageRunsModel::class.java))
                            val lnrAvgRunsScored: LinearLayout = requireView().findViewById(R.id.lnrAvgRunScored)
                            lnrAvgRunsScored.visibility = View.VISIBLE
                            if (averageRunsB!!.graphData != null) {
                                requireView().findViewById<ViewGroup>(R.id.chartAvgRunScored).visibility = View.VISIBLE
                                populateRunsChart(requireView().findViewById(R.id.chartAvgRunScored), requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunScoredTeamBName), requireView().findViewById(R.id.ivArrowAvgRunScored), averageRunsB!!, true, true, com.norvirex.cau.R.string.avg_runs_marker)
                                requireView().findViewById<TextView>(R.id.tvAvgRunScored).text = averageRunsB!!.graphConfig!!.name
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).text = averageRunsB!!.graphConfig!!.xAxisText
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).text = averageRunsB!!.graphConfig!!.yAxisText
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility = View.VISIBLE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunScored).visibility = View.VISIBLE
                                bindTeamHeader(requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                                        requireView().findViewById(R.id.tvAvgRunScoredTeamBName), requireView().findViewById(R.id.ivAvgRunScoredLegendTeamA),
                                        requireView().findViewById(R.id.ivAvgRunScoredLegendTeamB), averageRunsB!!.graphConfig!!)
                                // Same underline reset as in the runs-given section, so both name
                                // taps start from the shown state.
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName).paintFlags = 8//underline
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName).paintFlags = 8//underline
                                requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility = View.VISIBLE

                            } else {
                                requireView().findViewById<BarChart>(R.id.chartAvgRunScored).clear()
                                requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility = View.GONE
                                requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility = View.GONE
                                requireView().findViewById<ImageView>(R.id.ivShareAvgRunScored).visibility = View.INVISIBLE

                                requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility = View.GONE
                            }
                        }
                    }
                })
    }
    /**
     * Loaded once in initialize. The pie legend and entry labels use it directly.
     */
    private var typefaceRegular: Typeface? = null
    private var bestBowlerGraphData: GraphDataBestBowler? = null
    private var secondStatsAdapter: StatisticsAdapter? = null
    private var averageRunsB: AverageRunsModel? = null
    private var thirdStatistics: Statistics? = null

    /**
     * Runs-scored counterpart of loadTypesOfRunsGivenComparison. It reaches views through the
     * synthetic properties and sends the call with ApiClient.makeApiCall under the tag that onStop
     * cancels.
     */
    fun loadTypesOfRunsComparison() {

        val apiCallback = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (error != null) {
                    Logger.debug("getTeamTypesOfRunsScoredComparison err $error")
                    cardTypesOfRunsScored!!.visibility = View.GONE
                } else {
                    gson = Gson()
                    Logger.debug("getTeamTypesOfRunsScoredComparison ${data!!.data.toString()}")
                    val obj = data.data as JsonObject
                    // Stored through setRunTypesA, so getScoredCompare, the filter and the share
                    // tap all see the new data.
                    setRunTypesA(gson.fromJson(data.data.toString(), BowlingCompareTypesOfRuns::class.java))
                    lnrTypesOfRunsScored.visibility = View.VISIBLE
                    scoredGraphA = getScoredCompare()!!.teamA!!.all
                    runsGraphModel = getScoredCompare()!!.teamB!!.all

                    // Draws when either team has a series. Only when both are null are the card
                    // and its filter and share icons hidden.
                    if (scoredGraphA != null || getRunsGraphModel() != null) {

                        filterType = "All Batsmen"

                        chartTypesOfRunsScored.visibility = View.VISIBLE
                        setupRunsChart(chartTypesOfRunsScored, tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, scoredGraphA, getRunsGraphModel(), true, true, getScoredCompare()!!.graphConfig!!)

                        tvTypesOfRunsScored.text = getScoredCompare()!!.graphConfig!!.name
                        tvTypesOfRunsScoredXaxis.text = getScoredCompare()!!.graphConfig!!.xAxisText

                        tvTypesOfRunsScoredYAxis.text = getScoredCompare()!!.graphConfig!!.yAxisText

                        ivFilterTypesOfRunsScored!!.visibility = View.VISIBLE
                        ivShareTypesOfRunsScored!!.visibility = View.VISIBLE

                        bindTeamHeader(tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, ivTypesOfRunsScoredLegendTeamA, ivTypesOfRunsScoredLegendTeamB, getScoredCompare()!!.graphConfig!!)
                        cardTypesOfRunsScored!!.visibility = View.VISIBLE
                    } else {
                        chartTypesOfRunsScored!!.clear()

                        ivFilterTypesOfRunsScored!!.visibility = View.INVISIBLE
                        ivShareTypesOfRunsScored!!.visibility = View.INVISIBLE
                        cardTypesOfRunsScored!!.visibility = View.GONE
                    }

                    setupStatements(getScoredCompare()!!.statementsTeamA, rvTypesOfRunsScoredTeamAStatement, rawTypesOfRunsScoredTeamADivider, 0)
                    setupStatements(getScoredCompare()!!.statementsTeamB, rvTypesOfRunsScoredTeamBStatement, rawTypesOfRunsScoredTeamBDivider, 0)
                }
            }
        }
        ApiClient.makeApiCall("getTeamTypesOfRunsScoredComparison", NorviRex.apiService.getTeamTypesOfRunsScoredComparison(AppUtils.getDeviceId(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID,
                teamB!!.pk_teamID), apiCallback)
    }

    fun getExtras(): Extras? {
        return extras
    }

    /**
     * Gives every bar chart a fixed look. Zoom, pinch and double-tap are off, and a tap highlights
     * a full bar and shows the marker. There is no right axis and no built-in legend; the team
     * swatches from bindTeamHeader take its place. Each chart starts INVISIBLE with tag 1, and its
     * load method makes it visible once data arrives.
     */
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)

        // no description text
        chart.description.isEnabled = false

        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)

        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)

        // enable touch gestures
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val l: Legend = chart.legend
        l.isEnabled = false
        chart.extraBottomOffset = 5f

        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    /**
     * Tooltip callback that sets the green help icon on arrowView, if one is set. Unlike
     * clearArrowImage, it keeps the reference.
     */
    override fun onToolTipClosed(toolTip: ToolTip?) {
        if (arrowView != null) {
            arrowView!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    /**
     * Hides the comparison until team B is bound, copies the sample flag from the activity intent,
     * and loads the regular font that the charts and tooltips use.
     */
    fun initialize() {

        lnrInsightData.visibility = View.GONE

        // isLoaded is set true here only when the intent's isSample extra is true. Otherwise it
        // keeps its previous value.
        if (activity!!.intent.hasExtra("isSample")) {
            if (activity!!.intent.extras!!.getBoolean("isSample", false)) {
                isLoaded = activity!!.intent.extras!!.getBoolean("isSample", false)
            }
        }

        gson = Gson()
        typefaceRegular = Typeface.createFromAsset(activity!!.assets,
                getString(R.string.font_sourcesans_pro_regular))
        // The bar charts' axes (setupBarChart, after this) use the same regular face.
        typeface = typefaceRegular!!
    }

    /**
     * Returns the runs-given filter key. onPositionChanged matches it to route the chosen index to
     * loadGivenGraphs.
     */
    fun getPageSubtitle(): String {
        return filterTypesOfRunsGivenKey
    }

    /**
     * Pie charts show percentages, with no hole, no rotation and no slice labels drawn. The
     * library legend is disabled, and fillLegendTable builds a table from its colours and labels
     * instead. Like the bar charts, each starts INVISIBLE with tag 1.
     */
    fun setupPieChart(pieChart: PieChart?) {
        pieChart!!.description.isEnabled = false

        pieChart.setDrawHoleEnabled(false)
        pieChart.rotationAngle = 0f
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true

        pieChart.setUsePercentValues(true)
        val l: Legend = pieChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = resources.getColor(com.paytm.pgsdk.R.color.white)
        l.typeface = typefaceRegular
        l.textSize = 14f

        l.setDrawInside(false)
        l.isEnabled = false

        // entry label styling
        pieChart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typefaceRegular)
        pieChart.setEntryLabelTextSize(12f)
        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)

        pieChart.tag = 1
        pieChart.visibility = View.INVISIBLE
        styleChart(pieChart)
    }

    /**
     * Reports isLoaded, which the team picker receives as isSample.
     */
    fun isSample(): Boolean {
        return isLoaded
    }

    /**
     * Returns the runs-scored filter key, which the filter dialog gets as filterType.
     */
    fun getPageTitle(): String {
        return filterTypesOfRunsScoredKey
    }

    // True once when a chart tagged 1 is fully visible inside the scroll view; the tag is then reset to 0
    fun isViewNewlyVisible(view: View?): Boolean {
        if (view != null) {
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)
            // getLocalVisibleRect overwrites scrollBounds with the part of the view that is on
            // screen. The height check below therefore compares visible height with full height. A
            // 400px section with 250px showing fails, and it loads only once all 400px show.
            if (view.getLocalVisibleRect(scrollBounds) && view.tag != null && view.tag as Int == 1) {
                if (scrollBounds.height() >= view.height) {
                    // Resetting the tag makes this true only once per tagging. bindTeamB sets the
                    // tag back to 1 for a new team B.
                    view.tag = 0
                    return true
                }
            }
        }

        return false
    }

    /**
     * Stores the runs-scored averages. The scored info, share and legend taps read this field.
     */
    fun setAverageRunsB(averageRuns: AverageRunsModel?) {
        averageRunsB = averageRuns
    }

    fun getThirdStatistics(): Statistics? {
        return thirdStatistics
    }

    fun setAverageRunsA(averageRuns: AverageRunsModel?) {
        averageRunsA = averageRuns
    }

    fun getAdapter(): StatisticsAdapter? {
        return statsAdapter
    }

    /**
     * Draws the average-runs comparison with one bar group per slot in graphData. sequenceTeam
     * decides whether team A's bars are drawn and isTeamA decides team B's. Each drawn name is
     * underlined and a hidden one is cleared. Each bar carries as data the resId string formatted
     * with the slot, runs and wickets.
     */
    private fun populateRunsChart(
        chart: BarChart?,
        tvRunA: TextView,
        tvRunB: TextView,
        ivSortingKey: SquaredImageView,
        averageRuns: AverageRunsModel,
        sequenceTeam: Boolean,
        isTeamA: Boolean,
        resId: Int
    ) {

        val mv = ChartMarkerView(context)
        mv.setChartView(chart)
        chart!!.marker = mv

        val data = averageRuns.graphData
        val valuesA: ArrayList<BarEntry> = ArrayList()
        val valuesB: ArrayList<BarEntry> = ArrayList()
        var labels = ArrayList<String>()
        // x is the slot count after adding, so the third slot gets x 3. groupBars in
        // configureBarChart then repositions the groups starting at x 0.
        for (i in data!!.indices) {
            val run = data[i]
            labels.add(run.slot)
            // The flags are written inside the loop, so an empty graphData leaves both names as
            // they were.
            if (sequenceTeam) {
                tvRunA.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                val message =
                    getString(
                        resId,
                        run.slot,
                        run.teamARuns,
                        run.teamAWickets
                    )
                valuesA.add(BarEntry(labels.size.toFloat(), run.teamARuns.toFloat(), message))
            } else {
                tvRunA.paintFlags = 0
            }

            if (isTeamA) {
                tvRunB.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                val message =
                    getString(
                        resId,
                        run.slot,
                        run.teamBRuns,
                        run.teamBWickets
                    )
                valuesB.add(BarEntry(labels.size.toFloat(), run.teamBRuns.toFloat(), message))
            } else {
                tvRunB.paintFlags = 0
            }
        }

        // gMinimum 0 with a visible range of 6 shows six slots at a time. Further slots scroll
        // into view and make the sorting-key icon appear; 8 slots span x 0 to 8.
        configureBarChart(
            chart,
            ivSortingKey,
            valuesA,
            valuesB,
            averageRuns.graphConfig!!.color,
            0f,
            6f,
            6f
        )
        chart.xAxis.setCenterAxisLabels(true)
        // Maps each group position back to its slot name, using the labels collected in the loop.
        chart.xAxis.valueFormatter = LabelValueFormatter(labels)
        chart.axisRight.valueFormatter = LabelValueFormatter(labels)
    }

    /**
     * Replaces the chart's data with two grouped bar sets, labelled with the team names and
     * coloured from color[0] and color[1] when colours are given. If both lists are empty it only
     * clears the chart, which stays blank, and ivSortingKey keeps its previous visibility.
     */
    private fun configureBarChart(
        chart: BarChart?, ivSortingKey: SquaredImageView?,
        valuesA: ArrayList<BarEntry>,
        valuesB: ArrayList<BarEntry>,
        color: List<String>?,
        gMinimum: Float,
        gVisibleMin: Float,
        gVisibleMax: Float
    ) {

        // Clearing first drops the previous data and highlight, so a redraw after a toggle or
        // filter change starts clean.
        chart!!.clear()
        chart.xAxis.setCenterAxisLabels(true)

        if (valuesA.size > 0 || valuesB.size > 0) {

            val dataSetA = BarDataSet(valuesA, teamA!!.name)
            val dataSetB = BarDataSet(valuesB, teamB!!.name)

            dataSetA.setDrawIcons(true)
            dataSetB.setDrawIcons(true)

            dataSetA.setDrawValues(false)
            dataSetB.setDrawValues(false)

            //create object of barData to pass data set
            val barData = BarData()
            // A bar width of 0.4 with a bar space of 0.03 and a group space of 0.14 makes each
            // two-bar group exactly 1 unit: (0.4 + 0.03) × 2 + 0.14 = 1.0.
            barData.barWidth = 0.4f

            if (color != null && color.isNotEmpty()) {
                dataSetA.color = Color.parseColor(color[0])
                dataSetB.color = Color.parseColor(color[1])
            }

            barData.addDataSet(dataSetA)
            barData.addDataSet(dataSetB)

            //set data in chart object
            chart.data = barData
            chart.barData.barWidth = 0.4f
            chart.xAxis.axisMinimum = gMinimum

            // Two sets are always added here, so grouping always runs. The axis maximum is
            // gMinimum plus one unit per entry of the longer list: 1 + 1.0 × 6 = 7 for the
            // runs-type charts.
            if (barData.dataSets.size > 1) {
                chart.xAxis.axisMaximum = gMinimum + chart.barData.getGroupWidth(
                    0.14f,
                    0.03f
                ) * (if (valuesA.size > valuesB.size) valuesA.size else valuesB.size)
                chart.groupBars(gMinimum, 0.14f, 0.03f)
            }

            // Equal maximum and minimum fix the window at gVisibleMax units, so each chart shows
            // exactly six groups at a time.
            if (gVisibleMax > 0f) {
                chart.setVisibleXRangeMaximum(gVisibleMax)
            }

            if (gVisibleMin > 0f) {
                chart.setVisibleXRangeMinimum(gVisibleMin)
            }

            chart.invalidate()
            // Moves the view back to the start after new data, so a chart wider than the window
            // opens at its first group.
            chart.moveViewToX(0f)
            chart.animateXY(1500, 1500)

            // The sorting-key icon shows only when a team has more than six entries, more than the
            // six-unit window holds.
            ivSortingKey!!.visibility =
                if (valuesA.size > 6 || valuesB.size > 6) View.VISIBLE else View.GONE
        }

    }

    /**
     * Receives the chosen filter index with the key the dialog was opened with; an unknown key is
     * ignored. The matching branch tints the icon, stores the index and redraws. Position 1 for
     * runs scored tints the icon orange and draws both teams' getLHB series.
     */
    override fun onPositionChanged(position: Int?, key: String?) {
        when {
            key.equals(filterTypesOfRunsScoredKey, ignoreCase = true) -> {
                val ivFilterTypesOfRunsScored =
                    requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsScored)
                tintArrow(ivFilterTypesOfRunsScored, position)
                filterTypesOfRunsScoredCount = position
                loadScoredGraphs()
            }

            key.equals(filterTypesOfRunsGivenKey, ignoreCase = true) -> {
                val ivFilterTypesOfRunsGiven =
                    requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven)
                tintArrow(ivFilterTypesOfRunsGiven, position)
                filterTypesOfRunsGivenCount = position
                loadGivenGraphs()
            }
        }
    }

    /**
     * Rebuilds a table legend from the pie chart's legend, one inflated row per colour. The swatch
     * goes in the row's first child and the label in its second. The receiver must be non-null,
     * which the !! enforces.
     */
    fun TableLayout?.fillLegendTable(pieChart: PieChart) {
        val legend = pieChart.legend
        this!!.removeAllViews()
        this.visibility = View.VISIBLE
        val colorList = legend.colors
        for (i in 0 until legend.colors.size - 1) {
            layoutInflater.inflate(R.layout.table_row_legend, this, false).let { row ->
                this.addView(row as TableRow)
                (row.getChildAt(0) as LinearLayout).setBackgroundColor(colorList[i])
                (row.getChildAt(1) as TextView).let {
                    it.text = legend.labels[i]
                    it.isSelected = true
                }
            }
        }
    }

    /**
     * Resets the screen for a new team B. Filters return to index 0 with white icons, list
     * adapters are emptied, and every section is hidden as INVISIBLE with tag 1 so the scroll
     * listener loads it again. Then team B's logo or placeholder and name are shown, teamB is
     * assigned, and the face-off section loads at once. loadFaceOff reads teamB, so the assignment
     * must come first.
     */
    private fun bindTeamB(team: Team?) {
        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrInsightData).visibility = View.VISIBLE

        filterTypesOfRunsScoredCount = 0
        filterTypesOfRunsGivenCount = 0

        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsScored)
            .let {
                tintArrow(
                    it,
                    filterTypesOfRunsScoredCount
                )
            }

        requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven)
            .let {
                tintArrow(
                    it,
                    filterTypesOfRunsGivenCount
                )
            }

        // Adapters that have not been created yet are null and skipped by the safe calls.
        teamBLastMatchesAdapter?.clearData()
        teamALastMatchesAdapter?.clearData()
        statisticsAdapterA?.clearData()
        topBatsmanAdapter?.clearData()
        topBatsmanAdapterB?.clearData()
        topBowlerAdapterA?.clearData()
        topBowlerAdapterB?.clearData()
        highestPartnershipAdapterTeamA?.clearData()
        highestPartnershipAdapterTeamB?.clearData()
        statisticsAdapterB?.clearData()

        val lnrStats=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrStats)
        // INVISIBLE rather than GONE keeps the section's height in the layout, which the
        // full-visibility test in isViewNewlyVisible measures against.
        lnrStats.visibility = View.INVISIBLE
        lnrStats.tag = 1
        val lnrCurrentForm=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrCurrentForm)
        lnrCurrentForm.visibility = View.INVISIBLE
        lnrCurrentForm.tag = 1
        val lnrToss=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrToss)
        lnrToss.visibility = View.INVISIBLE
        lnrToss.tag = 1
        // The per-team toss and extras cards are hidden as well, because their load methods show
        // them only when there is data.
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsightsTeamA).visibility = View.GONE
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsightsTeamB).visibility = View.GONE
        val lnrAvgRunScored=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrAvgRunScored)
        lnrAvgRunScored.visibility = View.INVISIBLE
        lnrAvgRunScored.tag = 1
        val lnrAvgRunsGiven=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrAvgRunsGiven)
        lnrAvgRunsGiven.visibility = View.INVISIBLE
        lnrAvgRunsGiven.tag = 1
        val lnrTypesOfRunsScored=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTypesOfRunsScored)
        lnrTypesOfRunsScored.visibility = View.INVISIBLE
        lnrTypesOfRunsScored.tag = 1
        val lnrTypesOfRunsGiven=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTypesOfRunsGiven)
        lnrTypesOfRunsGiven.visibility = View.INVISIBLE
        lnrTypesOfRunsGiven.tag = 1
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardExtrasTeamA).visibility = View.GONE
        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardExtrasTeamB).visibility = View.GONE
        val lnrExtras=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrExtras)
        lnrExtras.visibility = View.INVISIBLE
        lnrExtras.tag = 1
        val lnrTopBatsman=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTopBatsman)
        lnrTopBatsman.visibility = View.INVISIBLE
        lnrTopBatsman.tag = 1
        val lnrTopBowler=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTopBowler)
        lnrTopBowler.visibility = View.INVISIBLE
        lnrTopBowler.tag = 1
        val lnrOverAllInsights=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrOverAllInsights)
        lnrOverAllInsights.visibility = View.INVISIBLE
        lnrOverAllInsights.tag = 1
        val lnrHighestPartnership=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrHighestPartnership)
        lnrHighestPartnership.visibility = View.INVISIBLE
        lnrHighestPartnership.tag = 1
        val lnrFaceOff=requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrFaceOff)
        lnrFaceOff.visibility = View.INVISIBLE
        lnrFaceOff.tag = 1

        // A blank logo URL falls back to the select-team placeholder drawable.
        if (AppUtils.isEmptyString(team!!.teamLogoUrl)) {
            AppUtils.loadBlurImage(
                activity, "", R.drawable.select_team,
                null, -1, -1,
                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.imgTeamB)
            )
        } else {
            AppUtils.loadImage(
                activity,
                team.teamLogoUrl,
                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.imgTeamB), false, false, -1,
                false,
                null,
                "m",
                "team_logo/"
            )
        }
        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTeamBName).text = team.name
        teamB = team
        loadFaceOff()

    }
    var topBatsManAdapter: TopBatsManAdapter? = null
    var compareStatisticsAdapter: StatisticsAdapter? = null
    var summaryStatisticsAdapter: StatisticsAdapter? = null
    var compareStatistics: Statistics? = null
    var summaryStatistics: Statistics? = null
    var graphDataBestBowler: GraphDataBestBowler? = null

    /**
     * Stores team A at once so that loads can use its id. Its logo and name are bound 400 ms
     * later, skipped if the team is null or the fragment has no activity by then. If team B was
     * already picked, it is rebound so every section reloads for the new pair.
     */
    fun bindTeamA(
        team: Team?,
        averageStrikeRateBatting: String,
        averageEcoBowling: String,
        averageScore40Over: String,
        average80ScoreChase: String,
        average120Scores1stInning: String,
    ) {
        this.teamA = team
        // Handler() without a looper uses the calling thread's looper, so this must run on a
        // thread that has one, normally the main thread.
        Handler().postDelayed(
            {
                if (team != null && activity != null) {
                    if (AppUtils.isEmptyUrl(team.teamLogoUrl)) {
                        AppUtils.loadBlurImage(
                            activity,
                            "",
                            R.drawable.ic_placeholder_player
                            , null, -1, -1, imgTeamA
                        )
                    } else {
                        AppUtils.loadImage(
                            activity,
                            team.teamLogoUrl,
                            imgTeamA,
                            false,
                            false,
                            -1,
                            false,
                            null, "m", "team_logo/"
                        )
                    }
                    tvTeamAName!!.text = team.name
                }
            }, 400
        )

        // Rebinding resets the sections and reloads the face-off section with the new team A id.
        if (::teamB.isInitialized && activity != null)
            bindTeamB(teamB)
    }

    /**
     * Shows each team's highest partnerships in its own card. An error hides the outer card, and
     * otherwise it hides only when both lists are null or empty.
     */
    fun loadHighestPartnership() {
        val responseCall = NorviRex.apiService.getTeamComparePartnership(
            AppUtils.getSessionToken(activity!!),
            NorviRex.getApp().getAccessToken2(),
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiClient.request(
            "getHighestPartnershipComparison",
            responseCall,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.error("getHighestPartnershipComparison err $error")
                        cardHighestPartnership!!.visibility = View.GONE
                    } else {
                        gson = Gson()
                        Logger.error("getHighestPartnershipComparison ${result!!.getData().toString()}")
                        val partnership = result.getData() as JsonObject
                        highestPartnershipModel = (
                            gson!!.fromJson(
                                result.getData().toString(),
                                HighestPartnershipModel::class.java
                            )
                        )
                        lnrHighestPartnership.visibility = View.VISIBLE
                        tvHighestPartnership.text = highestPartnershipModel!!.graphConfig!!.name
                        // A team's card is shown only for a non-empty list. The adapter receives
                        // the graph config along with the rows.
                        if (!highestPartnershipModel!!.teamA.isNullOrEmpty()) {
                            partnershipAdapterA = HighlightPartnershipAdapter(
                                R.layout.raw_highlights_best_duo,
                                highestPartnershipModel!!.teamA!!,
                                highestPartnershipModel!!.graphConfig!!
                            )
                            rvTeamAHighestPartnership!!.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            rvTeamAHighestPartnership!!.isNestedScrollingEnabled = false
                            rvTeamAHighestPartnership!!.adapter = partnershipAdapterA
                            tvHighestPartnershipTeamAName.text = teamA!!.name
                            cardTeamAHighestPartnership!!.visibility = View.VISIBLE
                        } else {
                            cardTeamAHighestPartnership!!.visibility = View.GONE
                        }

                        if (!highestPartnershipModel!!.teamB.isNullOrEmpty()) {
                            partnershipAdapterB = HighlightPartnershipAdapter(
                                R.layout.raw_highlights_best_duo,
                                highestPartnershipModel!!.teamB!!,
                                highestPartnershipModel!!.graphConfig!!
                            )
                            rvTeamBHighestPartnership!!.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            rvTeamBHighestPartnership!!.isNestedScrollingEnabled = false
                            rvTeamBHighestPartnership!!.adapter = partnershipAdapterB
                            cardTeamBHighestPartnership!!.visibility = View.VISIBLE
                            tvHighestPartnershipTeamBName.text = teamB!!.name
                        } else {
                            cardTeamBHighestPartnership!!.visibility = View.GONE
                        }

                        cardHighestPartnership!!.visibility =
                            if (!highestPartnershipModel!!.teamA.isNullOrEmpty() || !highestPartnershipModel!!.teamB.isNullOrEmpty()) View.VISIBLE else View.GONE

                    }
                }
            }
        )
    }

    /**
     * Builds one slice per extras entry, labelled by its type with "type : runs" as its data. It
     * writes the summed runs into extraNameValue, draws through showExtrasPieChart and attaches a
     * marker. Entries of 5 and 2 runs write 7. Each entry needs a non-null extraRuns and type.
     */
    fun showExtrasChart(
        pieChart: PieChart,
        extraGraphModel: List<ExtraGraphModel>,
        extraLayout: TableLayout,
        extraNameValue: TextView?
    ) {
        val entries = ArrayList<PieEntry>()
        var totalExtra = 0
        extraGraphModel.forEachIndexed { _, extraGraphModel ->
            totalExtra += extraGraphModel.extraRuns!!
            entries.add(
                PieEntry(
                    extraGraphModel.extraRuns!!.toFloat(),
                    extraGraphModel.type!!,
                    "${extraGraphModel.type!!} : ${extraGraphModel.extraRuns!!}"
                )
            )
        }
        extraNameValue!!.text = "$totalExtra"
        showExtrasPieChart(pieChart, entries, extraLayout)
        pieChart.setDrawMarkers(true)
        val mv = ChartMarkerView(activity!!)
        mv.chartView = pieChart  // For bounds control
        pieChart.marker = mv
    }
    /**
     * Card to capture, set by each share handler just before sharing. If it was never set,
     * createShareBitmap catches the resulting exception and returns null.
     */
    lateinit var shareView: View
    var teamStatistics: Statistics? = null
    var teamStatisticsAdapter: StatisticsAdapter? = null
    var highestPartnership: HighestPartnershipModel? = null
    /**
     * Request code for the team picker started from lnrSelectTeamB. onActivityResult binds team B
     * only for this code.
     */
    val filterRequestCode = 100

    /**
     * Cancels in-flight requests by the tags they were sent with. Each tag here matches the one
     * its load method passes to ApiClient, so the two must be renamed together.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("getTeamStatsComparison")
        ApiClient.cancel("getTeamCurrentFormComparison")
        ApiClient.cancel("getTeamTossComparison")
        ApiClient.cancel("getTeamTopBatsmanComparison")
        ApiClient.cancel("getTeamTopBowlerComparison")
        ApiClient.cancel("getTeamOverAllComparison")
        ApiClient.cancel("getHighestPartnershipComparison")
        ApiClient.cancel("getAvgRunsScoredComparison")
        ApiClient.cancel("getAvgRunsGivenComparison")
        ApiClient.cancel("getTeamTypesOfRunsScoredComparison")
        ApiClient.cancel("getTeamTypesOfRunsGivenComparison")
        ApiClient.cancel("getTeamExtrasComparison")
    }

    /**
     * Inflates the compare layout. The synthetic properties and getCachedView resolve views
     * against this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_compare, container, false)
    }

    /**
     * Fills the overall-insights list with paired team rows through StatisticsAdapter. Both the
     * teamA and teamB lists are needed, otherwise the card hides. The result overwrites statistics
     * and statisticsAdapter, the same fields loadTeamStats fills.
     */
    fun loadOverAllComparison() {
        ApiClient.request("getTeamOverAllComparison", NorviRex.apiService.getTeamOverAllComparison(AppUtils.getAccessToken(activity!!), NorviRex.getInstance().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {

                        Logger.error("getTeamOverAllComparison err $err")
                        requireView().findViewById<androidx.cardview.widget.CardView>(com.norvirex.norvirex.R.id.cardOverAllInsights).visibility=View.GONE
                    } else {
                        gson = Gson()
                        Logger.error("getTeamOverAllComparison " + baseResponse!!.data.toString())
                        val _response = baseResponse.data as JsonObject
                        statistics = gson!!.fromJson(baseResponse.data.toString(), Statistics::class.java)

                        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrOverAllInsights).visibility = View.VISIBLE

                        // Both lists must be non-null because the adapter pairs the rows of the
                        // two teams.
                        if(statistics!!.teamA!=null && statistics!!.teamB!=null) {
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.norvirex.norvirex.R.id.rvOverAllInsights).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)

                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.norvirex.norvirex.R.id.rvOverAllInsights).isNestedScrollingEnabled = false
                            statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, statistics!!.teamA, statistics!!.teamB,false)
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.norvirex.norvirex.R.id.rvOverAllInsights).adapter = statisticsAdapter

                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvOverAllInsights).text = statistics!!.graphConfig!!.name
                            requireView().findViewById<androidx.cardview.widget.CardView>(com.norvirex.norvirex.R.id.cardOverAllInsights).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvOverAllInsightsTeamA).text=teamA!!.name
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvOverAllInsightsTeamB).text=teamB!!.name

                        } else
                            requireView().findViewById<androidx.cardview.widget.CardView>(com.norvirex.norvirex.R.id.cardOverAllInsights).visibility=View.GONE
                    }
                }

            })
    }

    /**
     * Builds a centred text paint. color is a colour resource id resolved here, and the font is
     * loaded from assets on every call.
     */
    fun createTextPaint(color: Int, textSize: Float, fontName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, fontName)
        return Paint().apply {
            this@apply.color = ContextCompat.getColor(activity!!, color)
            textAlign = Paint.Align.CENTER
            this.typeface = typeface
            this.textSize = textSize
        }
    }

    /**
     * Stacks, top to bottom, the white logo, a title strip reading team A vs team B, the captured
     * card and a website footer, all over the dark background. Any failure restores the icons and
     * returns null; a card with zero width or height makes createBitmap throw, for example.
     */
    fun createShareBitmap(): Bitmap? {

        try {
            val bmOverlay = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmOverlay)
            val myLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The view is drawn at its current size into its own bitmap, which the later steps
            // place below the title strip.
            shareView.draw(canvas)

            val bitmapText = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasText = Canvas(bitmapText)

            // website
            val paintWebsiteText = createTextPaint(com.paytm.pgsdk.R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            // The centre-aligned paint makes x the midpoint of the strip. The y of 30 is the text
            // baseline inside the 80px footer.
            canvasText.drawText(
                getString(R.string.website_link),
                (canvasText.width / 2).toFloat(),
                30f,
                paintWebsiteText
            )

            // Creating a bitmap for the additional text
            val bitmapAdditionalText = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasAdditionalText = Canvas(bitmapAdditionalText)
            canvasAdditionalText.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            // Setting the paint properties to match the TextView
            val textSize = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentForm).textSize // Get the text size from TextView
            // Reads tvCurrentForm's pixel size so the title matches the on-screen section titles.
            val paintAdditionalText = createTextPaint(com.paytm.pgsdk.R.color.white, textSize, getString(R.string.font_sourcesans_pro_semibold))

            // Draw the text

            canvasAdditionalText.drawText("${teamA!!.name} vs ${teamB!!.name}",(canvasText.width / 2).toFloat(), 70f, paintAdditionalText)

            // The final image stacks four bitmaps and the 25px gap above the view, so its height is
            // their sum; e.g. a 1000px view, 120px title strip, 100px logo and 80px footer give
            // 1325px.
            val totalHeight = (bmOverlay.height + bitmapAdditionalText.height + myLogo.height + 25 + bitmapText.height)
            val finalImage = Bitmap.createBitmap(bmOverlay.width, totalHeight, Bitmap.Config.ARGB_8888)

            val canvasFinal = Canvas(finalImage)

            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

            // The logo is centred horizontally at y 10, so a 100px logo ends at 110 and the 25px
            // offset leaves 15px before the title strip at 125.
            canvasFinal.drawBitmap(myLogo, (bmOverlay.width / 2 - myLogo.width / 2).toFloat(), 10f, null)

            canvasFinal.drawBitmap(
                bitmapAdditionalText,
                0f,
                (myLogo.height + 25).toFloat(),
                null
            )

            // The title strip starts at logo height + 25 and the view right below it, at title +
            // logo + 25; change both offsets together.
            canvasFinal.drawBitmap(bmOverlay, 0f, (bitmapAdditionalText.height + myLogo.height + 25).toFloat(), null)
            // The footer starts at the view's bottom edge and ends at the bottom of the final
            // bitmap.
            canvasFinal.drawBitmap(bitmapText, 0f, (bitmapAdditionalText.height + myLogo.height + bmOverlay.height + 25).toFloat(), null)

            return finalImage

        }catch (e: Exception){
            e.printStackTrace()
            setIconsVisible(true)
            return null
        }
    }

    /**
     * Handles only request 102 from checkPermissionAndShare. It re-checks the permission instead
     * of reading grantResults. If granted it shares; otherwise it restores the icons and shows a
     * not-granted message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                    shareGraphAsImage()
                } else {
                    setIconsVisible(true)
                    activity?.let {
                        DialogUtils.showMessage(it, getString(R.string.permission_not_granted))
                    }
                }
                return

            }
        }
    }

    /**
     * Order matters here: initialize sets typeface before the chart setup reads it, and the charts
     * are styled before setupClickListeners registers the taps that draw into them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        // Initialize BarCharts
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartAvgRunScored))
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartAvgRunGiven))
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored))
        setupBarChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven))

        // Initialize Pie Charts
        setupPieChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartExtrasTeamA))
        setupPieChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartExtrasTeamB))

        // Click listeners
        setupClickListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Only a successful result from the team picker is handled. The picked team replaces teamB and
     * triggers a full rebind.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode) {
            if (data != null) {
                // The picked team comes back in the Selected Team parcelable extra.
                teamB = data.getParcelableExtra("Selected Team")
                if (teamB != null && activity != null) {

                    bindTeamB(teamB!!)
                    // Analytics errors are caught and printed, so they cannot undo the binding
                    // that already ran.
                    try {
                        AnalyticsHelper.getInstance(activity).logEvent(
                            "pro_team_insights_compare",
                            "compareTeamId",
                            teamB?.pk_teamID.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Styles the library's info paint, which draws the no-data message, at 16dp in subtitle gray
     * with the shared typeface.
     */
    fun styleChart(chart: Chart<*>) {

        val xAxis = chart.getPaint(Chart.PAINT_INFO)

        // Set the size
        xAxis?.setTextSize(dpToPx(16f))

        // Set the color

        xAxis?.color = context!!.resources.getColor(R.color.gray_sub_title)

        // Set the typeface
        xAxis.typeface = typeface
    }

    /*extra graphg*/
    fun showExtrasPieChart(mChart: PieChart?, entries: ArrayList<PieEntry>?, lnrLegendComparison: TableLayout?) {
        // Throws NullPointerException on a null chart or a null entry list. With entries it draws
        // slices in the app's chart colours, with whole-number percentages in dark gray, and
        // rebuilds the table legend. With no entries it clears and hides the legend table, and the
        // chart stays cleared.
        mChart ?: throw NullPointerException()
        if (!mChart.isEmpty) mChart.clear()
        entries ?: throw NullPointerException()
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            // add a lot of colors
            val pieChartColorList = ChartColors.getChartColors(activity!!)
            dataSet.setColors(*pieChartColorList)

            val data = PieData(dataSet)
            // The pattern has no decimal places, so a 33.3 percent slice prints as 33.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            mChart.data = data
            // Clears any highlight left over from the previous data.
            mChart.highlightValues(null)
            mChart.invalidate()
            mChart.animateXY(1500, 1500)
            lnrLegendComparison.fillLegendTable(mChart)
        } else {
            lnrLegendComparison ?: throw NullPointerException()
            lnrLegendComparison.removeAllViews()
            lnrLegendComparison.visibility = View.GONE
        }
    }

    /**
     * Draws one team's extras as a pie: a slice for wides, one for no balls and one for the other
     * extra runs, taken from the team's "all" entry (or its first one); the total extra runs go
     * into tvTotal.
     */
    fun PieChart.showExtrasPieChart(teamExtras: List<ExtraGraphModel>, legend: TableLayout?, tvTotal: TextView?) {
        // firstOrNull falls back to first, which throws NoSuchElementException on an empty list.
        // loadExtrasComparison calls this only for non-empty lists.
        val extra = teamExtras.firstOrNull { it.type.equals("all", ignoreCase = true) } ?: teamExtras.first()
        val wides = extra.wide ?: 0
        val noBalls = extra.noball ?: 0
        // Other extras are what remains after wides and no balls. 6 wides, 3 no balls and 14 extra
        // runs give slices of 6, 3 and 5 and a total of 14. With no extraRuns the total is wides
        // plus no balls, so no third slice appears.
        val total = extra.extraRuns ?: (wides + noBalls)
        val entries = ArrayList<PieEntry>()
        if (wides > 0) entries.add(PieEntry(wides.toFloat(), getString(NorviRexR.string.extras_wides)))
        if (noBalls > 0) entries.add(PieEntry(noBalls.toFloat(), getString(NorviRexR.string.extras_no_balls)))
        if (total - wides - noBalls > 0) entries.add(PieEntry((total - wides - noBalls).toFloat(), getString(NorviRexR.string.extras_others)))
        tvTotal?.text = getString(NorviRexR.string.extras_total_runs, total.toString())
        // This call resolves to the fragment's three-argument showExtrasPieChart, not to this
        // extension, whose first parameter is a list.
        showExtrasPieChart(this, entries, legend)
    }

    /**
     * Shows or hides every section's info, share and filter icons together. When hidden they are
     * GONE and take no layout space.
     */
    fun setIconsVisible(visible: Boolean) {
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStats).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareStats).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoToss).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareToss).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoAvgRunScored).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoAvgRunGiven).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunGiven).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsScored).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsScored).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsGiven).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopBatsman).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopBatsman).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopBowler).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopBowler).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoOverAllInsights).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareOverAllInsights).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestPartnership).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareHighestPartnership).visibility =
            if (visible) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoFaceOff).visibility =
            if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareFaceOff).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Lays the statements out in a two-column grid. A null or empty list hides both the list and
     * its divider. lastInningCount is passed through to the adapter, and every call here passes 0.
     */
    private fun setupStatements(
        statements: List<TitleValueModel>?,
        rvStatement: RecyclerView?,
        divider: View?,
        lastInningCount: Int
    ) {
        rvStatement!!.layoutManager = GridLayoutManager(activity!!, 2)
        rvStatement.isNestedScrollingEnabled = false
        if (statements != null && !statements.isEmpty()) {
            val statementAdapter = StatementAdapter(activity!!, statements)
            statementAdapter.setLastInningCount(lastInningCount)
            statementAdapter.setSpanSizeLookup(TitleValueSpanSizeLookupFour(statements))
            rvStatement.adapter = statementAdapter
            divider!!.visibility = View.VISIBLE
            rvStatement.visibility = View.VISIBLE
        } else {
            divider!!.visibility = View.GONE
            rvStatement.visibility = View.GONE
        }
    }

    /**
     * Shows each team's last matches in its own list card. The row-tap handlers read match ids
     * from the same adapters.
     */
    fun loadCurrentFormComparison() {
        var apiService = NorviRex.apiService
        ApiClient.enqueue(
            "getTeamCurrentFormComparison",
            apiService.getTeamCompareCurrentForm(
                AppUtils.getAccessToken(activity!!),
                NorviRex.getApp().accessToken2,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        AppLogger.e("getTeamCurrentFormComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    AppLogger.e("getTeamCurrentFormComparison ${baseResponse!!.data.toString()}")
                    val jsonObject = baseResponse.data as JsonObject
                    lastMatches = gson!!.fromJson(baseResponse.data.toString(), LastMatches::class.java)
                    requireView().findViewById<LinearLayout>(R.id.lnrCurrentForm).visibility =
                        View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvCurrentForm).text =
                        lastMatches!!.graphConfig!!.name

                    // A team's list card shows only for a non-empty list. The adapter also gets
                    // that team's id as a string.
                    if (lastMatches!!.teamA != null && !lastMatches!!.teamA!!.isEmpty()) {
                        teamALastMatchesAdapter = TeamLastMatchesAdapter(
                            teamA!!.pk_teamID.toString(),
                            com.norvirex.cau.R.layout.raw_last_matches,
                            lastMatches!!.teamA
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvTeamALastMatches).layoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rvTeamALastMatches).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.rvTeamALastMatches).adapter =
                            teamALastMatchesAdapter
                        requireView().findViewById<TextView>(R.id.tvCurrentFormTeamAName).text =
                            teamA!!.name
                        requireView().findViewById<CardView>(R.id.cardTeamACurrentForm).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardTeamACurrentForm).visibility =
                            View.GONE
                    }

                    if (lastMatches!!.teamB != null && !lastMatches!!.teamB!!.isEmpty()) {
                        teamBLastMatchesAdapter = TeamLastMatchesAdapter(
                            teamB!!.pk_teamID.toString(),
                            com.norvirex.cau.R.layout.raw_last_matches,
                            lastMatches!!.teamB
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBLastMatches).layoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBLastMatches).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBLastMatches).adapter =
                            teamBLastMatchesAdapter
                        requireView().findViewById<CardView>(R.id.cardTeamBCurrentForm).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCurrentFormTeamBName).text =
                            teamB!!.name
                    } else {
                        requireView().findViewById<CardView>(R.id.cardTeamBCurrentForm).visibility =
                            View.GONE
                    }

                    // The whole card is hidden only when neither team has recent matches
                    if ((lastMatches!!.teamA == null || (lastMatches!!.teamA != null && lastMatches!!.teamA!!.isEmpty())) &&
                        (lastMatches!!.teamB == null || (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isEmpty()))
                    ) {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                            View.VISIBLE
                    }

                    setupStatements(
                        lastMatches!!.statementsTeamA,
                        requireView().findViewById(R.id.rvCurrentFormTeamAStatement),
                        requireView().findViewById(R.id.rawCurrentFormTeamADivider),
                        0
                    )

                    setupStatements(
                        lastMatches!!.statementsTeamB,
                        requireView().findViewById(R.id.rvCurrentFormTeamBStatement),
                        requireView().findViewById(R.id.rawCurrentFormTeamBDivider),
                        0
                    )
                }

            }
        )

    }

    private var adapter: StatisticsAdapter? = null

    /**
     * Draws one extras pie per team that has data and hides the card of a team without. The whole
     * extras card hides when neither team has data or when the call fails. The isAdded check wraps
     * everything, so a late response does nothing.
     */
    fun loadExtrasComparison() {
        val call = NorviRex.apiClient.getTeamCompareExtras(AppUtils.getCurrentLocation(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID)
        ApiClient.enqueue("getTeamExtrasComparison", call, object : ApiCallback {
            override fun onResponse(apiError: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isAdded) {
                    if (apiError != null) {
                        AppLogger.log("getTeamExtrasComparison err $apiError")
                        requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    AppLogger.log("getTeamExtrasComparison ${baseResponse!!.data.toString()}")

                    val jsonObject = baseResponse.data as JsonObject
                    extras = gson!!.fromJson(baseResponse.data.toString(),Extras::class.java)

                    requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE

                    if (extras!!.teamA == null || extras!!.teamA!!.isEmpty()) {
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).clear()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamATotalRuns).text = ""
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility = View.GONE
                    } else {
                        // Uses the PieChart extension, which picks the team's "all" entry and
                        // fills the total-runs text.
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).showExtrasPieChart(extras!!.teamA!!, requireView().findViewById(R.id.chartExtrasTeamALegend), requireView().findViewById(R.id.tvExtrasTeamATotalRuns))
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamAName).text = teamA!!.name
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility = View.VISIBLE
                    }

                    if (extras!!.teamB == null || extras!!.teamB!!.isEmpty()) {
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).clear()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamBTotalRuns).text = ""
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility = View.GONE
                    } else {
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).showExtrasPieChart(extras!!.teamB!!, requireView().findViewById(R.id.chartExtrasTeamBLegend), requireView().findViewById(R.id.tvExtrasTeamBTotalRuns))
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvExtrasTeamBName).text = teamB!!.name
                        requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility = View.VISIBLE
                    }
                    if ((extras!!.teamA == null || extras!!.teamA!!.isEmpty()) && (extras!!.teamB == null || extras!!.teamB!!.isEmpty())) {
                        requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.VISIBLE
                    }
                    setupStatements(extras!!.statementsTeamA, requireView().findViewById(R.id.rvExtrasTeamAStatement), requireView().findViewById(R.id.rawExtrasTeamADivider), 0)
                    setupStatements(extras!!.statementsTeamB, requireView().findViewById(R.id.rvExtrasTeamBStatement), requireView().findViewById(R.id.rawExtrasTeamBDivider), 0)
                }
            }
        })
    }

    /**
     * Overwrites the shared statistics model that both the stats and overall-insights info and
     * share taps read.
     */
    fun setStatistics(h2hStatistics: Statistics) {
        statistics = h2hStatistics
    }

    /**
     * Loads the face-off rows right after team B is bound rather than on scroll. The rows pair
     * bowlerStatistics.faceOffData with its teamB list in StatisticsAdapter.
     */
    fun loadFaceOff() {
        val call = NorviRex.apiClient.getTeamCompareFaceoffData(AppUtils.getCurrentLocation(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID)
        ApiClient.enqueue("getTeamFaceOff", call, object : ApiCallback {
            override fun onResponse(apiError: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isAdded) {
                    if (apiError != null) {
                        AppLogger.log("getTeamFaceOff err $apiError")
                        requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    AppLogger.log("getTeamFaceOff ${baseResponse!!.data.toString()}")
                    val jsonObject = baseResponse.data as JsonObject
                    bowlerStatistics = gson!!.fromJson(baseResponse.data.toString(),Statistics::class.java)
                    requireView().findViewById<LinearLayout>(R.id.lnrFaceOff).visibility = View.VISIBLE
                    if (bowlerStatistics != null) {
                        requireView().findViewById<TextView>(R.id.tvFaceOff).text=bowlerStatistics!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvFaceOff).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rvFaceOff).isNestedScrollingEnabled = false
                        // Stored in adapter, separate from the stats adapters, so the face-off
                        // list keeps its own rows.
                        adapter = StatisticsAdapter(R.layout.raw_statistics, bowlerStatistics!!.faceOffData, bowlerStatistics!!.teamB, false)
                        requireView().findViewById<RecyclerView>(R.id.rvFaceOff).adapter = adapter
                        requireView().findViewById<TextView>(R.id.tvFaceOff).text=bowlerStatistics!!.graphConfig!!.name
                    } else {
                        requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                    }
                    setupStatements(bowlerStatistics!!.statements, requireView().findViewById(R.id.rvFaceOffStatement), requireView().findViewById(R.id.rawFaceOffDivider), 0)
                }
            }
        })
    }
    /**
     * Id-to-view cache for getCachedView. It is emptied in onDestroyView so a recreated view never
     * gets views from the old one.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view of the fragment's layout by id and caches the result until the view is destroyed.
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A null lookup is stored but reads back as null, so a missing id is looked up again on
        // every call.
        var view = viewCache!!.get(viewId)
        if (view == null) {
            // Returns null before the view exists or after it is destroyed, without caching
            // anything.
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Writes both team names and colours the legend swatches from graphConfig.color entries 0 and
     * 1, so the config must hold at least two parseable colours.
     */
    fun bindTeamHeader(
        nameA: TextView?,
        nameB: TextView?,
        colorA: SquaredImageView?,
        colorB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        nameA!!.setText(teamA!!.getName())
        nameB!!.setText(teamB!!.getName())
        colorA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        colorB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    /**
     * Stores the runs-given breakdown that getGivenCompare and loadGivenGraphs read.
     */
    fun setRunTypesB(typesOfRuns: BowlingCompareTypesOfRuns?) {
        bowlingTypesOfRunsB = typesOfRuns
    }

    /**
     * Shows a progress dialog, then loads the head-to-head stats table. The callback dismisses the
     * dialog first, before the isAdded check, so it closes even when the fragment has gone.
     */
    fun loadTeamStats() {
        val progressDialog = AppUtils.showProgressDialog(activity!!, true)
        app.analytics.ApiClient.enqueue("getTeamStatsComparison", NorviRex.apiService.getTeamCompareStats(
                AppUtils.getAccessToken(activity!!), NorviRex.getApp().getAccessToken2(),
                teamA!!.getPk_teamID(), teamB!!.getPk_teamID()), object : ApiCallback {

            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                if (!isAdded) {
                    return
                }
                if (error != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.log("getTeamStatsComparison err $error")
                    val cardStats: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardStats) as androidx.cardview.widget.CardView
                    cardStats.setVisibility(View.GONE)
                    return
                }

                gson = Gson()
                Logger.log("getTeamStatsComparison " + baseResponse!!.getData().toString())
                val lnrStats: LinearLayout = getCachedView(com.norvirex.norvirex.R.id.lnrStats) as LinearLayout
                lnrStats.setVisibility(View.VISIBLE)
                val responseObject = baseResponse.getData() as JsonObject
                statistics = gson!!.fromJson(baseResponse.getData().toString(), Statistics::class.java)
                // The table needs both teams' lists. Otherwise the stats card hides and the dialog
                // is dismissed.
                if (statistics!!.teamA != null && statistics!!.teamB != null) {
                    val rvStats: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvStats) as androidx.recyclerview.widget.RecyclerView
                    rvStats.setLayoutManager(LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false))
                    val rvStats2: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvStats) as androidx.recyclerview.widget.RecyclerView
                    rvStats2.setNestedScrollingEnabled(false)
                    statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, statistics!!
                            .teamA, statistics!!.teamB, false)
                    val rvStats3: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvStats) as androidx.recyclerview.widget.RecyclerView
                    rvStats3.setAdapter(statisticsAdapter)
                    val tvStats: TextView = getCachedView(com.norvirex.norvirex.R.id.tvStats) as TextView
                    tvStats.setText(statistics!!.graphConfig!!.name)
                    val cardStats2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardStats) as androidx.cardview.widget.CardView
                    cardStats2.setVisibility(View.VISIBLE)
                    val tvStatsTeamA: TextView = getCachedView(com.norvirex.norvirex.R.id.tvStatsTeamA) as TextView
                    tvStatsTeamA.setText(teamA!!.getName())
                    val tvStatsTeamB: TextView = getCachedView(com.norvirex.norvirex.R.id.tvStatsTeamB) as TextView
                    tvStatsTeamB.setText(teamB!!.getName())
                    AppUtils.dismissDialog(progressDialog)
                } else {
                    val cardStats3: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardStats) as androidx.cardview.widget.CardView
                    cardStats3.setVisibility(View.GONE)
                    AppUtils.dismissDialog(progressDialog)
                }
            }
        })
    }

    fun setRunTypesA(typesOfRuns: BowlingCompareTypesOfRuns?) {
        bowlingTypesOfRunsA = typesOfRuns
    }

    /**
     * Top-batsman counterpart of loadTopBowlerComparison. The result is stored through
     * setTopBatsmanData, and the info and share taps read it from bestBatsmanData.
     */
    fun loadTopBatsmen() {
        app.analytics.ApiClient.enqueue("getTeamTopBatsmanComparison", NorviRex.apiService.getTeamCompareTopBatsman(
                AppUtils.getAccessToken(activity!!), NorviRex.getApp().getAccessToken2(),
                teamA!!.getPk_teamID(), teamB!!.getPk_teamID()), object : ApiCallback {

            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                if (error != null) {
                    Logger.log("getTeamTopBatsmanComparison err $error")
                    val cardTopBatsman: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as androidx.cardview.widget.CardView
                    cardTopBatsman.setVisibility(View.GONE)
                    return
                }

                gson = Gson()
                Logger.log("getTeamTopBatsmanComparison " + baseResponse!!.getData().toString())
                val responseObject = baseResponse.getData() as JsonObject
                // Stored before the views are bound, so the info and share taps can read it as
                // soon as the section shows.
                setTopBatsmanData(gson!!.fromJson(baseResponse.getData().toString(), GraphDataBestBatsman::class.java))

                val lnrTopBatsman: LinearLayout = getCachedView(com.norvirex.norvirex.R.id.lnrTopBatsman) as LinearLayout
                lnrTopBatsman.setVisibility(View.VISIBLE)
                val tvTopBatsman: TextView = getCachedView(com.norvirex.norvirex.R.id.tvTopBatsman) as TextView
                tvTopBatsman.setText(bestBatsmanData!!.graphConfig!!.name)
                if (bestBatsmanData!!.teamA != null && !bestBatsmanData!!.teamA!!.isEmpty()) {
                    topBatsmanAdapterA = TopBatsManAdapter(activity!!, R.layout.raw_top_player, bestBatsmanData!!.teamA)
                    topBatsmanAdapterA!!.backgroundColorRes = R.color.dark_bold_text
                    topBatsmanAdapterA!!.hideDivider = true
                    val rvTeamATopBatsman: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamATopBatsman.setLayoutManager(LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false))
                    val rvTeamATopBatsman2: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamATopBatsman2.setNestedScrollingEnabled(false)
                    val rvTeamATopBatsman3: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamATopBatsman3.setAdapter(topBatsmanAdapterA)
                    val tvTopBatsmanTeamAName: TextView = getCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamAName) as TextView
                    tvTopBatsmanTeamAName.setText(teamA!!.getName())
                    val cardTeamATopBatsman: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as androidx.cardview.widget.CardView
                    cardTeamATopBatsman.setVisibility(View.VISIBLE)
                } else {
                    val cardTeamATopBatsman2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as androidx.cardview.widget.CardView
                    cardTeamATopBatsman2.setVisibility(View.GONE)
                }

                if (bestBatsmanData!!.teamB != null && !bestBatsmanData!!.teamB!!.isEmpty()) {
                    topBatsmanAdapterB = TopBatsManAdapter(activity!!, R.layout.raw_top_player, bestBatsmanData!!.teamB)
                    topBatsmanAdapterB!!.backgroundColorRes = R.color.dark_bold_text
                    topBatsmanAdapterB!!.hideDivider = true
                    val rvTeamBTopBatsman: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamBTopBatsman.setLayoutManager(LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false))
                    val rvTeamBTopBatsman2: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamBTopBatsman2.setNestedScrollingEnabled(false)
                    val rvTeamBTopBatsman3: androidx.recyclerview.widget.RecyclerView = getCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as androidx.recyclerview.widget.RecyclerView
                    rvTeamBTopBatsman3.setAdapter(topBatsmanAdapterB)
                    val cardTeamBTopBatsman: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as androidx.cardview.widget.CardView
                    cardTeamBTopBatsman.setVisibility(View.VISIBLE)
                    val tvTopBatsmanTeamBName: TextView = getCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamBName) as TextView
                    tvTopBatsmanTeamBName.setText(teamB!!.getName())
                } else {
                    val cardTeamBTopBatsman2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as androidx.cardview.widget.CardView
                    cardTeamBTopBatsman2.setVisibility(View.GONE)
                }

                // The outer card shows when either team has batsmen and hides only when both lists
                // are null or empty.
                if ((bestBatsmanData!!.teamA != null && !bestBatsmanData!!.teamA!!.isEmpty()) || (bestBatsmanData!!.teamB != null && !bestBatsmanData!!.teamB!!.isEmpty())) {
                    val cardTopBatsman2: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as androidx.cardview.widget.CardView
                    cardTopBatsman2.setVisibility(View.VISIBLE)
                } else {
                    val cardTopBatsman3: androidx.cardview.widget.CardView = getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as androidx.cardview.widget.CardView
                    cardTopBatsman3.setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * Stores the top-batsman response read by the info, share and row taps.
     */
    fun setTopBatsmanData(data: GraphDataBestBatsman?) {
        this.bestBatsmanData = data
    }

    fun setTopBowlerData(data: GraphDataBestBowler?) {
        this.bestBowlerData = data
    }

    override fun onStateChanged(toolTipView: ToolTipHelper.ToolTipView?, forward: Boolean, success: Boolean) {

    }

    override fun onItemClick(toolTipView: ToolTipHelper.ToolTipView?) {

    }

    fun onSwitchChanged(success: Boolean?) {
    }

    open override fun onDestroyView() {
        // The view is already detached from the window here, so the listener is removed from the
        // window's observer, which holds it since the view was attached.
        scrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollListener = null
        super.onDestroyView()
        // The cache is cleared after super, so the next view's lookups start fresh in
        // getCachedView.
        clearViewCache()
    }

    /**
     * Empties the view cache but keeps the map, so getCachedView can refill it for the next view.
     */
    fun clearViewCache() {
        if (this.viewCache != null) {
            viewCache?.clear()
        }
    }
}
