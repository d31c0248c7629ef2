/*
 * Shows one team's insights in cards and charts. setMatchData stores the team id, name and end
 * date, resets charts and filters, and 400 ms later loadTeamInsights fetches and parses the
 * payload, filling or hiding each card. onViewCreated must run first: it creates Gson, sets up
 * lists and listeners, and styles each chart hidden with tag 1 so scrolling reveals and animates
 * it once it is fully in view. Views come through getCachedView's map, which onDestroyView
 * empties. Share clicks pick a card, hide the icons, check storage permission and share a composed
 * bitmap; filter dialogs report back through onPositionChanged.
 */
package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.util.AppUtils
import app.tooltip.ToolTipHelper
import com.norvirex.cau.R
import com.norvirex.norvirex.ShareBottomSheetFragment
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
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import com.norvirex.android.view.SquaredImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.DialogUtils
import app.logging.core.AppLogger
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.JsonObject
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.widget.TableRow
import com.norvirex.norvirex.model.ExtraGraphModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import app.tooltip.ToolTipHelper.ToolTipListener
import app.core.common.utils.ChartColors
import app.insights.chart.ChartMarkerView
import kotlinx.android.synthetic.main.fragment_team_insights.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.main.chart.GapValueFormatter
import app.ui.decoration.GridSpacingDecoration
import android.content.Intent
import android.os.Parcelable
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import android.graphics.PorterDuff
import android.util.TypedValue
import com.norvirex.norvirex.insights.StatementAdapter
import android.Manifest.permission
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.chart.XAxisValueFormatter
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.TossInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

/**
 * Presents the selected team's insights, including recent form, batting and bowling trends, team combination,
 * and player-of-the-match data.
 */
class TeamInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    /**
     * Content name handed to the share sheet as "extra_share_content_name". Each share click
     * overwrites it with the chosen section's configured name just before sharing.
     */
    @JvmField
    var matchType: String? = null

    /**
     * Passed as the fourth argument of getTeamStatInsights in loadTeamInsights; setMatchData sets
     * it before each reload.
     */
    @JvmField
    var firstTeamName: String? = null

    /**
     * Sent with the insights request, after the team id and firstTeamName; setMatchData replaces
     * it on each new selection.
     */
    @JvmField
    var endDate: String? = null

    /**
     * The selected team. Its name is drawn into the share image's name band and slugged into the
     * share link, so sharing needs it non-null. The "View all" screen receives it as its title.
     */
    @JvmField
    var team: Team? = null

    /**
     * Used as the view cache behind getCachedView: keys are view ids and values are the views
     * found for them. It is created lazily on first lookup and emptied by clearViewCache when the
     * view is destroyed.
     */
    @JvmField
    var filterParams: HashMap<Int, View?>? = null

    /**
     * Created in onViewCreated. loadTeamInsights dereferences it with !!, so a load must not run
     * before the view exists.
     */
    @JvmField
    var gson: Gson? = null

    /**
     * Applied to chart axes, pie labels and legend, the charts' no-data text and tooltip text
     * wherever the styling helpers run.
     */
    @JvmField
    var typeface: Typeface? = null

    /**
     * Last parsed payload. Share and info clicks, the filter redraws and showTossInsights all read
     * its config sections with !!, so they rely on a completed load.
     */
    @JvmField
    var teamInsights: TeamInsights? = null

    /**
     * Statistics list shown in rvStates. loadTeamInsights and setTitleValues assign it, and
     * getStatistics returns it.
     */
    @JvmField
    var titleValues: List<TitleValueModel>? = null

    /**
     * Recent matches shown in the current-form card. The "View all" link appears only when this
     * holds five or more entries.
     */
    @JvmField
    var lastMatches: List<TeamLastMatches>? = null

    /**
     * Adapter for the overall-insights two-column grid. The payload's overallInsights list feeds
     * it.
     */
    @JvmField
    var faceOffAdapter: FaceOffAdapter? = null

    /**
     * A second FaceOffAdapter with the same row layout, here fed from totalBoundaries for the
     * boundaries card.
     */
    @JvmField
    var faceOffAdapterTwo: FaceOffAdapter? = null

    /**
     * Statistics adapter. setMatchData empties it and sets it to null before each reload, so a
     * fresh one is built.
     */
    @JvmField
    var insightsAdapter: InsightsAdapter? = null

    /**
     * Current-form adapter. A row tap reads the match id from its data at the tapped position.
     */
    @JvmField
    var lastMatchesAdapter: TeamLastMatchesAdapter? = null

    /**
     * Team-combination adapter. Row taps open the profile of the player at the tapped position in
     * its data.
     */
    @JvmField
    var combinationAdapter: TeamCombinationAdapter? = null

    /**
     * Top-batsmen adapter. Its data gives the player id and name sent to the wagon-wheel screen
     * and to the profile screen.
     */
    @JvmField
    var topBatsManAdapter: TopBatsManAdapter? = null

    /**
     * Top-bowler adapter. Its data supplies the ids and names for the wagon-wheel,
     * types-of-wickets and profile screens.
     */
    @JvmField
    var topBowlerAdapter: TopBowlerAdapter? = null

    /**
     * Player-of-the-match adapter. A row tap reads the match id at that position to open the
     * scoreboard.
     */
    @JvmField
    var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null

    /**
     * Per-over runs-given points that were last plotted or set through the setters.
     * plotRunsGivenGraph groups them into buckets.
     */
    @JvmField
    var runsGivenGraphs: List<TeamRunsGivenGraph>? = null

    /**
     * Per-over runs-scored points, plotted with the same bucketing method as runs given.
     */
    @JvmField
    var runsScoredGraphs: List<TeamRunsGivenGraph>? = null

    /**
     * Filter choices shared by both types-of-runs dialogs. initFilters fills it on first use as
     * All, LHB and RHB, so their indices are 0, 1 and 2.
     */
    @JvmField
    var filterModels: ArrayList<FilterModel>? = null

    /**
     * The help icon now anchoring a tooltip. The tooltip callbacks turn it green when the tooltip
     * shows and gray when it hides.
     */
    @JvmField
    var filterIcon: SquaredImageView? = null

    @JvmField
    var rootView: View? = null

    /**
     * Text sent with a shared image. Each share click first sets it to the section's share text,
     * then appendShareLink adds the link, so repeated shares don't pile up links.
     */
    @JvmField
    var shareText: String? = null
    val insights: TeamInsights?
        /**
         * Exposes the currently loaded team insights payload.
         *
         * @return team insights model, or `null` if not loaded yet
         */
        get() = teamInsights

    /**
     * Tag given to the runs-given filter dialog. onPositionChanged compares incoming tags with it,
     * ignoring case, to route the choice.
     */
    @JvmField
    val givenFilterTag = "filterTypesOfRunsGiven"

    /**
     * Tag for the runs-scored filter dialog. getSubtitle also returns it.
     */
    @JvmField
    val fragmentTag = "filterTypesOfRunsScored"

    @JvmField
    var filterValue: String? = "0"

    /**
     * Chosen runs-given filter index: 0 All, 1 LHB, 2 RHB. It is sent to the dialog as the current
     * selection and reset to 0 by setMatchData.
     */
    @JvmField
    var givenFilterType: Int? = 0

    @JvmField
    var scoredFilterType: Int? = 0

    /**
     * Returns whichever runs-given list was assigned last, by a load or by either setter.
     */
    fun runsGivenGraphList(): List<TeamRunsGivenGraph>? {
        return runsGivenGraphs
    }

    /**
     * Returns the runs-scored list from the last load that had that graph.
     */
    fun runsScoredGraphList(): List<TeamRunsGivenGraph>? {
        return runsScoredGraphs
    }

    /**
     * Builds and opens share-bottom-sheet for generated team-insight bitmap.
     */
    fun shareInsightsSheet() {
        // Any failure while building the sheet is caught below, so the icons hidden by the share
        // click come back either way.
        try {
            // The card is captured here, while the share click has its info, share and filter
            // icons hidden, so they stay out of the image.
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap())
            // These arguments give the sheet the image MIME type, the dialog title, the share
            // text, and the content type and name labels.
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Team Insights")
            args.putString("extra_share_content_name", matchType)
            shareBottomSheet.setArguments(args)
            // Needs an attached activity. If there is none, activity!! throws and the catch below
            // restores the icons.
            shareBottomSheet.show(activity!!.getSupportFragmentManager(), shareBottomSheet.getTag())
            // The bitmap has already been captured at this point, so the icons can be shown again.
            setIconsVisible(true)
        } catch (e: Exception) {
            // A failure (for example no activity) is only logged. The icons are restored so the
            // cards keep their controls.
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Verifies storage permission and then shares the generated image.
     */
    fun checkSharePermission() {
        // Below API 23 storage permission is granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsightsSheet()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Permission is already held, so the share goes ahead at once.
            shareInsightsSheet()
        } else {
            // Shows an explanation dialog first. Its action button asks for permission, and
            // cancelling restores the icons because the share is abandoned. The false flag is
            // passed on to the dialog helper.
            AppUtils.showPermissionDialog(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), { view ->
                    when (view.id) {
                        // Uses request code 102, which matches SHARE_PERMISSION_REQUEST_CODE, so
                        // onRequestPermissionsResult resumes the share when the user answers.
                        R.id.btnAction -> requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )

                        // Declining ends the share flow, so the hidden icons come back.
                        R.id.btnCancel -> setIconsVisible(true)
                    }
                }, false
            )
        }
    }
    /**
     * Fetches the team's insights and fills each card. A card is shown only when its list is
     * non-null and non-empty, and otherwise set to GONE, so a reload with less data hides stale
     * cards. Card titles and axis labels come from the matching insightsGraphConfigKt section. The
     * progress dialog is dismissed on the error, null-data, detached and success paths.
     */
    fun loadTeamInsights() {
        // setMatchData calls this from a delayed post, and the fragment may have been detached by
        // then. Returning early avoids activity!! on a detached fragment.
        if (!isAdded) {
            return
        }
        // Progress dialog for the request. Each return path in the callback dismisses it.
        val progress = AppUtils.showProgressDialog(activity!!, true)
        // The call tag "get_team_profile_insights_stat" is the one onStop cancels. Both access
        // tokens, the team id, firstTeamName and endDate are sent.
        ApiClient.execute("get_team_profile_insights_stat", NorviRex.apiService.getTeamStatInsights(
                AppUtils.getAccessToken(activity!!), NorviRex.getApp().accessToken2, teamId, firstTeamName, endDate),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // The network reply can arrive after the user has left the screen.
                        // Returning here keeps every later getCachedView and activity!! call from
                        // running against a detached fragment. The progress dialog is dismissed
                        // first.
                        if (!isAdded) {
                            AppUtils.dismissProgressDialog(progress)
                            return
                        }
                        // An error reply shows its message and leaves the cards as they were.
                        if (error != null) {
                            AppUtils.dismissProgressDialog(progress)
                            AppLogger.log("err $error")
                            if (activity != null)
                                DialogUtils.showError(activity!!, error.message)
                            return
                        }
                        // The data container is hidden in onViewCreated and shown only once a
                        // non-error reply arrives.
                        val lnrInsightData = getCachedView(com.norvirex.norvirex.R.id.lnrInsightData) as LinearLayout
                        lnrInsightData.visibility = View.VISIBLE
                        // Without an error, response is taken as non-null (response!!). Its data
                        // is logged before being cast to a JSON object.
                        AppLogger.log("get_player_profile_insights " + response!!.data.toString())
                        // A null data object shows a retry message and stops before any card is
                        // touched.
                        val data = response.data as JsonObject?
                        if (data == null) {
                            AppUtils.dismissProgressDialog(progress)
                            if (activity != null)
                                DialogUtils.showError(activity!!, "Please try again.")
                            return
                        }
                        // The JSON object is turned back into text and parsed with Gson into the
                        // TeamInsights model that all the card code below reads.
                        teamInsights = gson!!.fromJson(data.toString(), TeamInsights::class.java)

                        // Statistics fill rvStates, the three-column grid set up in
                        // setupRecyclerViews.
                        titleValues = teamInsights!!.statistics!!
                        if (titleValues != null && !titleValues!!.isEmpty()) {
                            (getCachedView(com.norvirex.norvirex.R.id.rvStates) as RecyclerView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.cardStats) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvStats) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.statistics!!.name
                            // A new adapter is built on each load. setMatchData has already
                            // cleared and nulled the old one.
                            insightsAdapter = InsightsAdapter(activity!!, R.layout.raw_player_insights, titleValues)
                            (getCachedView(com.norvirex.norvirex.R.id.rvStates) as RecyclerView).adapter = insightsAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardStats) as CardView).visibility = View.GONE
                        }

                        // Recent matches fill the current-form list. The team id is passed to the
                        // adapter as its first argument.
                        lastMatches = teamInsights!!.lastMatches!!
                        if (lastMatches != null && !lastMatches!!.isEmpty()) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardCurrentForm) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvCurrentForm) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.currentForm!!.name
                            val filterTitle = teamId
                            lastMatchesAdapter = TeamLastMatchesAdapter(filterTitle, R.layout.raw_last_matches, lastMatches)
                            (getCachedView(com.norvirex.norvirex.R.id.rvLastMatches) as RecyclerView).adapter = lastMatchesAdapter
                            // Five is the threshold for "View all": with four matches the link is
                            // hidden, with five or more it is shown.
                            if (lastMatches!!.size < 5) {
                                (getCachedView(com.norvirex.norvirex.R.id.tvCurrentFormViewAll) as com.norvirex.android.view.TextView).visibility = View.GONE
                            } else {
                                (getCachedView(com.norvirex.norvirex.R.id.tvCurrentFormViewAll) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                            }
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardCurrentForm) as CardView).visibility = View.GONE
                        }

                        // The toss card is filled only when toss data is present. There is no else
                        // branch, so when it is absent the card keeps whatever visibility it had.
                        if (teamInsights!!.tossInsights != null) {
                            showTossInsights(teamInsights!!.tossInsights)
                        }

                        // Overall insights fill a two-column grid. Its title comes from the
                        // overallInsights config.
                        if (teamInsights!!.overallInsights != null && teamInsights!!.overallInsights.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamOverAllInsighs) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamOverAllInsights) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.overallInsights!!.name
                            faceOffAdapter = FaceOffAdapter(activity!!, R.layout.raw_player_states, teamInsights!!.overallInsights)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTeamOverAllInsights) as RecyclerView).adapter = faceOffAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamOverAllInsighs) as CardView).visibility = View.GONE
                        }
                        // Total boundaries use a second FaceOffAdapter in their own two-column
                        // grid. Only the card's visibility is set here.
                        if (teamInsights!!.totalBoundaries != null && teamInsights!!.totalBoundaries.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTotalBoundaries) as CardView).visibility = View.VISIBLE
                            faceOffAdapterTwo = FaceOffAdapter(activity!!, R.layout.raw_player_states, teamInsights!!.totalBoundaries)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTotalBoundaries) as RecyclerView).adapter = faceOffAdapterTwo
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTotalBoundaries) as CardView).visibility = View.GONE
                        }

                        // Players fill the three-column team-combination grid. Tapping a cell
                        // opens that player's profile.
                        if (teamInsights!!.players != null && teamInsights!!.players.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamCombination) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamCombination) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.players!!.name
                            combinationAdapter = TeamCombinationAdapter(activity!!, R.layout.raw_team_player_combination, teamInsights!!.players)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTeamCombination) as RecyclerView).adapter = combinationAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamCombination) as CardView).visibility = View.GONE
                        }
                        // Runs given: the axis labels come from config and the per-over list is
                        // kept in runsGivenGraphs. plotRunsGivenGraph then buckets it and decides
                        // whether the scroll arrow shows.
                        if (teamInsights!!.teamRunsGivenGraph != null && teamInsights!!.teamRunsGivenGraph.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsGiven) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsGiven) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.teamRunsGivenGraph!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsGivenXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.teamRunsGivenGraph!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsGivenYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.teamRunsGivenGraph!!.yAxisText
                            runsGivenGraphs = teamInsights!!.teamRunsGivenGraph
                            // plotRunsGivenGraph reads the last point's over, so it is only
                            // reached when the list is non-empty.
                            plotRunsGivenGraph(getCachedView(com.norvirex.norvirex.R.id.chartRunsGiven) as BarChart, runsGivenGraphs, getCachedView(com.norvirex.norvirex.R.id.ivArrowRunsGiven) as SquaredImageView)
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsGiven) as CardView).visibility = View.GONE
                        }

                        // Runs scored uses the same bucketing plot, its own chart and arrow views,
                        // and the teamRunsScoredGraph config labels.
                        if (teamInsights!!.teamRunsScoredGraph != null && teamInsights!!.teamRunsScoredGraph.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsScored) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsScored) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.teamRunsScoredGraph!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsScoredXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.teamRunsScoredGraph!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTeamRunsScoredYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.teamRunsScoredGraph!!.yAxisText
                            runsScoredGraphs = teamInsights!!.teamRunsScoredGraph
                            plotRunsGivenGraph(getCachedView(com.norvirex.norvirex.R.id.chartRunsScored) as BarChart, runsScoredGraphs, getCachedView(com.norvirex.norvirex.R.id.ivArrowRunsScored) as SquaredImageView)
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTeamRunsScored) as CardView).visibility = View.GONE
                        }

                        // topBatsmanList keeps the list as well as the adapter. Rows use
                        // raw_top_player, the same layout as the bowlers.
                        if (teamInsights!!.topBatsmans != null && teamInsights!!.topBatsmans.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTop3Bastmen) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.topBatsmans!!.name
                            topBatsmanList = teamInsights!!.topBatsmans
                            topBatsManAdapter = TopBatsManAdapter(activity!!, R.layout.raw_top_player, teamInsights!!.topBatsmans)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTopBatsman) as RecyclerView).adapter = topBatsManAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView).visibility = View.GONE
                        }

                        // Top bowlers share the row layout with batsmen. Their child clicks add a
                        // types-of-wickets screen.
                        if (teamInsights!!.topBowlers != null && teamInsights!!.topBowlers.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBowler) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTop3Bowler) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.topBowlers!!.name
                            topBowlerAdapter = TopBowlerAdapter(activity!!, R.layout.raw_top_player, teamInsights!!.topBowlers)
                            (getCachedView(com.norvirex.norvirex.R.id.rvTopBowler) as RecyclerView).adapter = topBowlerAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardTopBowler) as CardView).visibility = View.GONE
                        }

                        // Player-of-the-match rows open a confirmation dialog, then the match
                        // scoreboard.
                        if (teamInsights!!.playerOfTheMatch != null && teamInsights!!.playerOfTheMatch.size > 0) {
                            (getCachedView(com.norvirex.norvirex.R.id.cardPlayerOfTheMatch) as CardView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvManOfTheMatch) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.playerOfTheMatch!!.name
                            playerOfTheMatchAdapter = PlayerOfTheMatchAdapter(activity!!, R.layout.raw_player_of_match, teamInsights!!.playerOfTheMatch)
                            (getCachedView(com.norvirex.norvirex.R.id.rvPlayerOfTheMatch) as RecyclerView).adapter = playerOfTheMatchAdapter
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.cardPlayerOfTheMatch) as CardView).visibility = View.GONE
                        }

                        // The first draw always uses the "all" data. setMatchData resets both
                        // filter indices to 0 before a reload, so the chart matches the white
                        // "All" filter icon.
                        if (teamInsights!!.typesOfRunsGivenGraphData != null) {
                            populateTypeOfRunsChart(getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven) as BarChart, teamInsights!!.typesOfRunsGivenGraphData.all)
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGiven) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenGraphData!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenGraphData!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenGraphData!!.yAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXAxis) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis) as VerticalTextView).visibility = View.VISIBLE
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven) as BarChart).clear()
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXAxis) as com.norvirex.android.view.TextView).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis) as VerticalTextView).visibility = View.INVISIBLE
                        }

                        // Same as runs given. When there is no data, the chart is cleared, the X
                        // label is set to GONE and the Y label to INVISIBLE.
                        if (teamInsights!!.typesOfRunsScoredGraphData != null) {
                            populateTypeOfRunsChart(getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsScored) as BarChart, teamInsights!!.typesOfRunsScoredGraphData.all)
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScored) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredGraphData!!.name
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredXAxis) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredGraphData!!.xAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredYAxis) as VerticalTextView).text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredGraphData!!.yAxisText
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredXAxis) as com.norvirex.android.view.TextView).visibility = View.VISIBLE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredYAxis) as VerticalTextView).visibility = View.VISIBLE
                        } else {
                            (getCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsScored) as BarChart).clear()
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredXAxis) as com.norvirex.android.view.TextView).visibility = View.GONE
                            (getCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredYAxis) as VerticalTextView).visibility = View.INVISIBLE
                        }

                        // Extras fill the pie chart and legend table, and the share icon is shown.
                        // The extras filter icon stays hidden whether or not there is data.
                        if (teamInsights!!.extraGraphModelList != null && !teamInsights!!.extraGraphModelList.isEmpty()) {
                            setExtraGraphModels(teamInsights!!.extraGraphModelList)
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

                        (getCachedView(com.norvirex.norvirex.R.id.tvExtras) as com.norvirex.android.view.TextView).text = teamInsights!!.insightsGraphConfigKt.extras!!.name
                        // Extras statements fill a two-column list under the pie, with a
                        // last-inning count of 0. An empty list hides both the list and its
                        // divider.
                        setupStatementList(
                            teamInsights!!.statements!!.extras,
                            getCachedView(com.norvirex.norvirex.R.id.rvExtrasStatement) as RecyclerView,
                            getCachedView(com.norvirex.norvirex.R.id.rawExtrasDivider),
                            0
                        )

                        // Dismissed only after every card has been filled. An exception thrown
                        // earlier in this callback would leave the dialog open.
                        AppUtils.dismissProgressDialog(progress)
                    }
                })
    }

    var title: String? = null

    var filterList: ArrayList<FilterModel>? = null

    var imageView: SquaredImageView? = null

    var filterText: String? = null

    val key: String = ""

    /**
     * Selected team id. It goes into the request and the share link, and is turned into an Int for
     * the "View all", wagon-wheel and types-of-wickets screens, so those taps need a numeric id.
     */
    var teamId: String? = null

    private var selectedPosition: Int? = null

    // Filter of types of runs scored chart
    private var selectedFilterId: Int? = null

    /**
     * Called when a team is chosen; it needs the view, because the synthetic chart references are
     * dereferenced with !!. The chart and filter reset happens at once, while the load runs 400 ms
     * later. teamId must be non-null or the !! below throws.
     */
    fun setMatchData(
        teamId: String?,
        firstTeamName: String?,
        endDate: String?,
        team: Team?
    ) {
        this.teamId = teamId!!
        this.firstTeamName = firstTeamName
        this.endDate = endDate
        this.team = team

        // Runs on the Handler's thread looper after 400 ms. If the fragment has been detached by
        // then, loadTeamInsights returns early.
        Handler().postDelayed({
            // Clear the previous adapter data before reloading
            if (insightsAdapter != null) {
                // Empties the statistics list and its recycled view pool so old rows don't show
                // while the new load runs.
                insightsAdapter!!.setNewData(ArrayList())
                insightsAdapter!!.notifyDataSetChanged()
                rvStates!!.recycledViewPool.clear()
            }
            // Setting it to null means loadTeamInsights builds a new statistics adapter.
            insightsAdapter = null

            loadTeamInsights()
        }, 400)

        // Reset charts tag and visibility
        chartRunsGiven!!.tag = 1
        chartRunsScored!!.tag = 1
        chartTypesOfRunsGiven!!.tag = 1
        chartTypesOfRunsScored!!.tag = 1
        chartExtras!!.tag = 1

        // Tag 1 with INVISIBLE arms each chart again, so revealChartIfVisible shows and animates
        // it on the next scroll that brings it fully into view.
        chartRunsGiven!!.visibility = View.INVISIBLE
        chartRunsScored!!.visibility = View.INVISIBLE
        chartTypesOfRunsGiven!!.visibility = View.INVISIBLE
        chartTypesOfRunsScored!!.visibility = View.INVISIBLE
        chartExtras!!.visibility = View.INVISIBLE

        // Reset filter icons
        givenFilterType = 0
        // This is the runs-scored filter index that onPositionChanged and
        // updateTypesOfRunsScoredChart use. Both indices go back to 0, meaning All.
        selectedFilterId = 0
        // tintIcon with 0 paints both filter icons white, the "no filter" look.
        tintIcon(ivFilterTypeOfRunsGiven, givenFilterType)
        tintIcon(ivFilterTypeOfRunsScored, selectedFilterId)
    }

    fun getStatistics() = titleValues

    /**
     * Only replaces the field. The current-form list on screen keeps its adapter until the next
     * load.
     */
    fun setLastMatches(previousMatches: List<TeamLastMatches>?) {
        lastMatches = previousMatches
    }

    fun setPlayerOfTheMatchAdapter(playerOfTheMatchAdapter: PlayerOfTheMatchAdapter?) {
        this.playerOfTheMatchAdapter = playerOfTheMatchAdapter
    }

    /**
     * Builds one pie slice per extras type. Each slice's value is its run count, its label is the
     * type, and its data is "type : runs", which the marker shows. Each model needs non-null runs
     * and type. Example: two types with 12 and 5 runs give a total of 17 and slices of about 70.6%
     * and 29.4%, shown as 71 and 29 by the whole-number percent format.
     */
    fun setExtraGraphModels(extraGraphModels: List<ExtraGraphModel>) {
        val pieEntryList = ArrayList<PieEntry>()
        var totalExtraRuns = 0
        for (i in extraGraphModels.indices) {
            totalExtraRuns += extraGraphModels[i].extraRuns!!
            pieEntryList.add(
                PieEntry(extraGraphModels[i].extraRuns!!.toFloat(),
                    extraGraphModels[i].type!!, extraGraphModels[i].type!! + " : " + extraGraphModels[i].extraRuns!!)
            )
        }
        // The total of all extras runs, for example 17 in the case above, is shown beside the note
        // row made visible next.
        tvExtrasTotalRuns.text = totalExtraRuns.toString()
        lnrExtrasNote.visibility = View.VISIBLE
        // Replaces the chart data and rebuilds the legend table from the new entries.
        setPieChartData(chartExtras, pieEntryList, chartExtrasLegend)

        // Marker view
        chartExtras!!.setDrawMarkers(true)
        // The marker shows the tapped slice's "type : runs" data.
        val markerView = ChartMarkerView(activity!!)
        markerView.chartView = chartExtras
        chartExtras!!.marker = markerView
    }

    /**
     * Receives a filter-dialog choice. The tag, compared ignoring case, picks the chart. The icon
     * is tinted first, the index is stored, and then the chart is redrawn from the stored index.
     * Unknown tags are ignored. Example: givenFilterTag with 1 turns the runs-given icon orange
     * and redraws with LHB data.
     */
    override fun onPositionChanged(integer: Int?, tag: String?) {
        if (tag.equals(givenFilterTag, true)) {
            tintIcon(ivFilterTypeOfRunsGiven, integer)
            givenFilterType = integer
            updateTypesOfRunsGivenChart()
        } else if (tag.equals(fragmentTag, true)) {
            tintIcon(ivFilterTypeOfRunsScored, integer)
            selectedFilterId = integer
            updateTypesOfRunsScoredChart()
        }
    }

    /**
     * An image-view anchor is remembered so the tooltip callbacks can swap its help icon. The
     * tooltip sits below the anchor with an arrow, fits the screen and has no overlay. The info
     * icons pass a duration of 0; the overs label passes 2000.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            filterIcon = view
        }
        val toolTipBuilder = ToolTipHelper.ToolTipBuilder(101)
        toolTipBuilder.withStyleId(R.style.ToolTipLayout)
        toolTipBuilder.anchor(view, ToolTipHelper.ToolTipPosition.BOTTOM)
        toolTipBuilder.animation(ToolTipHelper.ToolTipAnimation.DEFAULT, duration)
        toolTipBuilder.withArrow(true)
        toolTipBuilder.text(msg)
        toolTipBuilder.withOverlay(false)
        toolTipBuilder.withCallback(this)
        toolTipBuilder.fitToScreen(true)
        toolTipBuilder.typeface(typeface)
        toolTipBuilder.build()
        ToolTipHelper.make(activity!!, toolTipBuilder).show()
    }

    // Tooltip
    override fun onToolTipShown(toolTipView: ToolTipHelper.ToolTipView?) {
        // Shown state: the remembered help icon turns green while its tooltip is open.
        filterIcon?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * On hide the icon goes back to gray and the reference is cleared, so a later hide cannot
     * recolor an icon that no longer owns a tooltip.
     */
    override fun onToolTipHidden(toolTipView: ToolTipHelper.ToolTipView?) {
        if (filterIcon != null) {
            filterIcon?.setImageResource(R.drawable.help_gray_18)
            filterIcon = null
        }
    }

    /**
     * Existing data is cleared before the new data goes in. An empty list hides the legend table
     * and leaves the chart with no data. Values are formatted as whole-number percentages, because
     * stylePieChart turns on percent values.
     */
    fun setPieChartData(chart: PieChart?, list: ArrayList<PieEntry>?, legend: TableLayout?) {
        if (!chart!!.isEmpty) {
            chart.clear()
        }
        if (list!!.size > 0) {
            val dataSet = PieDataSet(list, "")
            dataSet.sliceSpace = 0f

            // Slices color
            val chartColors = ChartColors.getColors(activity!!)
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*chartColors)

            val pieData = PieData(dataSet)

            // Data value
            pieData.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            pieData.setValueTextSize(12f)
            pieData.setValueTextColor(resources.getColor(R.color.dark_gray))
            pieData.setValueTypeface(typeface)
            chart.data = pieData
            // Passing null clears any slice left highlighted from the earlier data.
            chart.highlightValues(null)
            chart.invalidate()
            chart.animateXY(1500, 1500)
            // Runs after the data is set, so the chart's legend matches the new entries the table
            // copies.
            fillLegendTable(legend, chart)
        } else {
            legend!!.removeAllViews()
            legend.visibility = View.GONE
        }
    }

    /**
     * Copies the chart's own legend into a TableLayout. Each inflated row's first child is the
     * color swatch and its second child is the label. The chart's built-in legend is disabled in
     * stylePieChart, so this table is the legend the user sees.
     */
    fun fillLegendTable(legend: TableLayout?, pieChart: PieChart) {
        val pieLegend = pieChart.legend
        legend!!.removeAllViews()
        legend.visibility = View.VISIBLE
        val colors = pieLegend.colors
        for (i in 0 until pieLegend.colors.size - 1) {
            // Each row is inflated without attaching it (false) and then added, so its layout
            // params come from the table.
            val row = layoutInflater.inflate(R.layout.table_row_legend, legend, false) as TableRow
            legend.addView(row)

            val lnrColor = row.getChildAt(0) as LinearLayout
            val txtLbl = row.getChildAt(1) as TextView

            lnrColor.setBackgroundColor(colors[i])
            txtLbl.text = pieLegend.labels[i]
            txtLbl.isSelected = true
        }
    }

    // Styles the chart's no-data text with the app's font and color
    fun stylePaint(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        // 16 dp is turned into pixels for this screen, for example 32 px at a density of 2.
        paint.textSize = dpToPx(16f)
        paint.color = resources.getColor(R.color.gray_sub_title)
        paint.typeface = typeface
    }

    /**
     * Sets the extras pie's fixed look once, from onViewCreated. There is no description and no
     * hole, percent values are on, the built-in legend and entry labels are off, and the chart
     * starts hidden with tag 1 for the scroll reveal.
     */
    fun stylePieChart(chart: PieChart?) {
        // remove chart description text
        val description = chart!!.description
        description.isEnabled = false

        chart.isDrawHoleEnabled = false

        chart.rotationAngle = 0f

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        // Slice values become shares of the whole, which the percent formatter in setPieChartData
        // then prints.
        chart.setUsePercentValues(true)

        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setTextColor(resources.getColor(R.color.white))
        legend.typeface = typeface

        legend.textSize = 14f
        legend.setDrawInside(false)
        // The built-in legend is disabled because fillLegendTable draws it as a table. The colors
        // and labels are still computed and read from this legend object.
        legend.isEnabled = false

        chart.setEntryLabelColor(this.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)

        // This later call decides the final state: the chart does not rotate by touch.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)

        // Show chart when in viewport
        chart.tag = 1
        // Hidden until revealChartIfVisible sees it fully on screen and resets the tag to 0.
        chart.visibility = View.INVISIBLE

        // Style Paint to apply theme color
        stylePaint(chart)
    }

    /**
     * Gives each bar chart the same look. Zoom and scaling are off, taps highlight whole bars and
     * show the marker, the right axis and the legend are hidden, and the chart starts INVISIBLE
     * with tag 1 for the scroll reveal.
     */
    fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        // disable scaling
        chart.setScaleEnabled(false)
        // disable double tab zoom
        chart.isDoubleTapToZoomEnabled = false
        // highlight the full bar when selected
        chart.setHighlightFullBarEnabled(true)
        // Marker view
        chart.setDrawMarkers(true)
        // Highlight selected bar
        chart.isHighlightPerTapEnabled = true
        // Touch stays on even with zoom disabled, so taps reach the marker and highlight, and
        // horizontal drag still works within the limited visible range.
        chart.setTouchEnabled(true)

        // Style X and Y axis
        styleXAxis(chart.xAxis)
        // The X axis gets a label for each whole bar index, and the left Y axis starts at zero.
        styleYAxis(chart.axisLeft)

        // Hide the right axis
        chart.axisRight.isEnabled = false

        // Hide the legend
        val l = chart.legend
        // The bars have no legend. Each bar's meaning is in its marker text and X-axis label.
        l.isEnabled = false

        // Extra space below the X axis labels
        chart.extraBottomOffset = 5f

        // Show chart when in viewport
        chart.tag = 1
        // Like the pie chart, each bar chart waits hidden until the scroll listener reveals it.
        chart.visibility = View.INVISIBLE

        // Style Paint to apply theme color
        stylePaint(chart)
    }

    /**
     * Returns true just once after a chart has been armed with tag 1, and only when its whole
     * height is inside the visible area. Example: a 600 px chart with 450 px on screen stays
     * hidden. Once all 600 px show, the tag becomes 0, the chart becomes VISIBLE and the method
     * returns true. Later calls return false until setMatchData or the styling code sets the tag
     * to 1 again. The tag must be an Int.
     */
    fun revealChartIfVisible(mChart: View?): Boolean {
        if (mChart!!.tag != null) {
            val scrollBounds = Rect()
            // getLocalVisibleRect returns false when no part of the view is on screen, and
            // otherwise fills the visible part.
            if (mChart.getLocalVisibleRect(scrollBounds)) {
                if (mChart.tag as Int == 1 && scrollBounds.height() >= mChart.height) {
                    mChart.tag = 0
                    mChart.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    /**
     * Rounds half up to a whole number: 2.5 gives 3.0 and 2.49 gives 2.0. The bar heights and
     * marker texts in plotRunsGivenGraph use it.
     */
    fun roundToWhole(value: Float): Float = BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()

    // Colors of the bar chart entries
    fun getBarColors(): IntArray {
        // Colors cycle by entry index, so the six types-of-runs bars each get one. With more bars
        // the first color comes round again.
        return intArrayOf(
            ContextCompat.getColor(activity!!, R.color.white),
            ContextCompat.getColor(activity!!, R.color.color_13),
            ContextCompat.getColor(activity!!, R.color.color_3),
            ContextCompat.getColor(activity!!, R.color.insights_3),
            ContextCompat.getColor(activity!!, R.color.color_6),
            ContextCompat.getColor(activity!!, R.color.color_11)
        )
    }

    /**
     * Clears the chart first. An empty list therefore leaves it showing the no-data text styled by
     * stylePaint. Values aren't drawn on the bars; the marker shows each entry's data string.
     */
    fun setBarChartData(chart: BarChart?, list: ArrayList<BarEntry>) {
        chart!!.clear()
        if (list.size > 0) {
            val dataSet = BarDataSet(list, "")

            dataSet.setDrawIcons(false)

            // Bar colors
            dataSet.setColors(*getBarColors())

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            chart.data = data
            chart.invalidate()

            // Keeping the visible X range between 6 and 6.5 shows about six bars at a time. More
            // bars scroll sideways, which is why plotRunsGivenGraph shows an arrow past six.
            chart.setVisibleXRangeMaximum(6.5f)
            chart.setVisibleXRangeMinimum(6.0f)
            chart.animateXY(1500, 1500)
        }
    }
    /**
     * Sets the layouts and spacing of the card lists. It must run once per view, since each call
     * adds another item decoration. Nested scrolling is turned off so the lists move with the
     * outer scroll view.
     */
    fun setupRecyclerViews() {
        val linearLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)

        rvLastMatches!!.layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(rvLastMatches!!.context, linearLayoutManager.orientation)
        val drawable = ContextCompat.getDrawable(activity!!, R.drawable.divider)
        dividerItemDecoration.setDrawable(drawable!!)
        rvLastMatches!!.addItemDecoration(dividerItemDecoration)

        rvTeamOverAllInsights!!.layoutManager = GridLayoutManager(activity!!, 2)
        // One 12 dp spacing in pixels is shared by every grid decoration below.
        val px12 = resources.getDimensionPixelSize(R.dimen.dp_12)
        rvTeamOverAllInsights!!.addItemDecoration(GridSpacingDecoration(2, px12, true, 0))

        rvTotalBoundaries!!.layoutManager = GridLayoutManager(activity!!, 2)
        rvTotalBoundaries!!.addItemDecoration(GridSpacingDecoration(2, px12, true, 0))

        rvTeamCombination!!.layoutManager = GridLayoutManager(activity!!, 3)
        rvTeamCombination!!.addItemDecoration(GridSpacingDecoration(3, px12, true, 0))

        rvTopBatsman!!.layoutManager = GridLayoutManager(activity!!, 1)
        rvTopBatsman!!.addItemDecoration(GridSpacingDecoration(1, px12, true, 0))

        rvStates!!.layoutManager = GridLayoutManager(activity!!, 3)
        rvStates!!.addItemDecoration(GridSpacingDecoration(3, px12, true, 0))

        rvTopBowler!!.layoutManager = GridLayoutManager(activity!!, 1)
        rvTopBowler!!.addItemDecoration(GridSpacingDecoration(1, px12, true, 0))

        rvPlayerOfTheMatch!!.layoutManager = GridLayoutManager(activity!!, 1)
        rvPlayerOfTheMatch!!.addItemDecoration(
            GridSpacingDecoration(1, px12, true, 0)
        )

        // With nested scrolling off, every list here scrolls with the outer scroll view instead of
        // on its own.
        rvStates!!.isNestedScrollingEnabled = false
        rvLastMatches!!.isNestedScrollingEnabled = false
        rvTeamOverAllInsights!!.isNestedScrollingEnabled = false
        rvTotalBoundaries!!.isNestedScrollingEnabled = false
        rvTeamCombination!!.isNestedScrollingEnabled = false
        rvTopBatsman!!.isNestedScrollingEnabled = false
        rvTopBowler!!.isNestedScrollingEnabled = false
        rvPlayerOfTheMatch!!.isNestedScrollingEnabled = false
    }

    /**
     * Groups per-over points into over ranges and plots each range's runs as one bar. The list
     * must be non-empty and sorted by over, because the last point sets the range size and the
     * windows only move forward.
     */
    fun plotRunsGivenGraph(
        barChart: BarChart?,
        runsGivenGraphs: List<TeamRunsGivenGraph>?,
        ivTeamAvgOverView: SquaredImageView?
    ) {
        // The marker shows the tapped bar's data string, which holds the range and its rounded
        // runs and wickets.
        val chartMarkerView = ChartMarkerView(activity!!)
        chartMarkerView.setChartView(barChart)
        barChart!!.marker = chartMarkerView

        val values = ArrayList<BarEntry>()
        // Range size grows with the last over: up to 50 gives 5, up to 100 gives 10, up to 150
        // gives 15, and beyond that 20. Example: a last over of 120 gives ranges of 15.
        var overGap = 5
        if (runsGivenGraphs!![runsGivenGraphs.size - 1].over > 50)
            overGap = 10
        if (runsGivenGraphs[runsGivenGraphs.size - 1].over > 100)
            overGap = 15
        if (runsGivenGraphs[runsGivenGraphs.size - 1].over > 150)
            overGap = 20

        // Sum the per-over values into buckets of overGap overs
        val listRuns = ArrayList<TeamRunsGivenGraph>()
        // Accumulator for the current range. Runs and wickets start at 0 so sums can be added.
        var runsGivenGraph = TeamRunsGivenGraph()
        runsGivenGraph.runs = 0.0f
        runsGivenGraph.avgWickets = 0.0f
        // The first window is 0 to overGap, so it covers overGap + 1 over values. Later windows
        // start at end + 1 and each covers overGap values, for example 0–5, then 6–10 and 11–15.
        var start = 0
        var end = overGap
        for (i in runsGivenGraphs.indices) {
            // A point beyond the current window closes that window and moves the window forward.
            if (runsGivenGraphs[i].over > end) {
                // Ranges with no runs are not stored, even if wickets were added to them.
                if (runsGivenGraph.runs > 0) {
                    runsGivenGraph.gap = "$start-$end Ov."
                    runsGivenGraph.maximum = "$end"
                    listRuns.add(runsGivenGraph)
                    runsGivenGraph = TeamRunsGivenGraph()
                    runsGivenGraph.runs = 0.0f
                    runsGivenGraph.avgWickets = 0.0f
                }
                // Skips any empty ranges. Example with a range of 5: a jump from over 3 to over 17
                // closes 0–5, passes over 6–10 and 11–15, and stops at 16–20.
                do {
                    start = end + 1
                    end += overGap
                } while (runsGivenGraphs[i].over > end)

            }

            // After the window has moved, the point always falls inside it, so its runs and
            // wickets are added here.
            if ((start <= runsGivenGraphs[i].over) && (end >= (runsGivenGraphs[i].over))) {
                runsGivenGraph.runs = runsGivenGraph.runs!! + runsGivenGraphs[i].runs!!
                runsGivenGraph.avgWickets = runsGivenGraph.avgWickets!! + runsGivenGraphs[i].avgWickets!!

            }
        }
        // The last open range is flushed after the loop. Example: overs 1 to 12 with a range of 5
        // give 0-5 Ov., 6-10 Ov. and 11-12's range labelled 11-15 Ov.
        if (runsGivenGraph.runs > 0) {
            runsGivenGraph.gap = "$start-$end Ov."
            runsGivenGraph.maximum = "$end"
            listRuns.add(runsGivenGraph)

            runsGivenGraph = TeamRunsGivenGraph()
            runsGivenGraph.runs = 0.0f
            runsGivenGraph.avgWickets = 0.0f

        }

        // Bars sit at x 0, 1, 2 in range order, so GapValueFormatter can label index i from
        // listRuns[i]. Height and marker text use the half-up rounded runs; wickets are rounded
        // the same way.
        for (i in listRuns.indices) {
            values.add(
                BarEntry(
                    i.toFloat(),
                    roundToWhole(listRuns[i].runs!!),
                    listRuns[i].gap + "\nAvg. Runs : " + roundToWhole(listRuns[i].runs!!).toInt() + "\nAvg. Wickets : " + roundToWhole(
                        listRuns[i].avgWickets
                    ).toInt()
                )
            )
        }

        // The formatter receives the grouped ranges, so axis labels follow the same indices as the
        // bars.
        barChart.xAxis.valueFormatter = GapValueFormatter(listRuns)
        setBarChartData(barChart, values)
        // Because the visible range holds about six bars, the arrow hint shows only when a seventh
        // bar exists off screen.
        if (values.size > 6) {
            ivTeamAvgOverView!!.visibility = View.VISIBLE
        } else {
            ivTeamAvgOverView!!.visibility = View.GONE
        }
    }

    /**
     * Appends the team's deep-link text, formatted from deep_link_common, to shareText. The path
     * uses the team id and the team name with spaces turned into hyphens, so "Blue Star XI"
     * becomes "Blue-Star-XI". Callers set shareText just before this call, and team must be
     * non-null.
     */
    fun appendShareLink() {
        shareText = "$shareText ${
            getString(
                R.string.deep_link_common,
                "https://teamapp.example/team-insight/" + teamId + "/" + team!!.name.toString().replace(
                    " ",
                    "-"
                )
            )
        }"
    }
    private var selectedIndex: Int? = null

    private var teamLastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamCombinationAdapter: TeamCombinationAdapter? = null
    /**
     * Kept so onDestroyView can remove the scroll listener again.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Adds the scroll, list and click listeners. It must run once per view from onViewCreated,
     * since each call adds its listeners again.
     */
    fun setupListeners() {
        // On every scroll change each chart is checked. One that has just become fully visible is
        // shown and animated over 2000 ms, and each armed chart does this once.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)

                // Animate each chart once it is visible in the scroll area
                if (revealChartIfVisible(chartRunsGiven)) {
                    chartRunsGiven!!.animateXY(2000, 2000)
                }
                if (revealChartIfVisible(chartRunsScored)) {
                    chartRunsScored!!.animateXY(2000, 2000)
                }
                if (revealChartIfVisible(chartTypesOfRunsGiven)) {
                    chartTypesOfRunsGiven!!.animateXY(2000, 2000)
                }
                if (revealChartIfVisible(chartTypesOfRunsScored)) {
                    chartTypesOfRunsScored!!.animateXY(2000, 2000)
                }

                if (revealChartIfVisible(chartExtras)) {
                    chartExtras!!.animateXY(2000, 2000)
                }
            }
        }.also { scrollChangedListener = it })

        // Current-form rows: tapping the overs label shows a fixed "Test Match" tooltip for 2000
        // ms, and tapping the row asks for confirmation before opening the scoreboard.
        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

            // The position is captured in the dialog's click lambda and used later to read
            // lastMatchesAdapter's data.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val onClick = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        // Only the confirm button opens the scoreboard. The intent asks for heroes
                        // and marks the launch as coming from a match.
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra("match_id", lastMatchesAdapter!!.data[position].matchId)
                        startActivity(intent)
                    }
                }
                AppUtils.showAlertDialog(
                    activity!!, getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard), "", true, 3,
                    getString(R.string.btn_warning), getString(R.string.btn_cancel), onClick, false
                )
            }
        })

        // Opens the full current-form list. The team id must be numeric, and the host activity
        // must be TeamInsighsActivity, because its tournament, overs, team, ball-type and inning
        // filters are read from it and passed on.
        tvCurrentFormViewAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
                intent.putExtra("activity_title", team?.name)
                intent.putExtra("extra_type", InsightType.TEAM_INSIGHTS)
                intent.putExtra("Conntent Id", teamId!!.toInt())
                intent.putExtra("tournaments", (activity as TeamInsighsActivity).tournamentFilters)
                intent.putExtra("overs", (activity as TeamInsighsActivity).oversFilters)
                intent.putExtra("teams", (activity as TeamInsighsActivity).teamFilters)
                intent.putExtra("ball_type", (activity as TeamInsighsActivity).ballTypeFilters)
                intent.putExtra("match_inning", (activity as TeamInsighsActivity).matchInningFilters)

                startActivity(intent)
            }
        })

        rvTeamCombination.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row position indexes combinationAdapter's own data. It must be the
                // adapter attached to rvTeamCombination, or the wrong player profile opens.
                AppUtils.openPlayerProfile(activity as AppCompatActivity?, combinationAdapter!!.data[position].playerId, null, null)
            }
        })

        // Batsman rows do nothing on a plain tap. The wagon-wheel icon or label opens the wagon
        // wheel as a batsman, and the photo or name opens the profile.
        rvTopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", topBatsManAdapter!!.data[position].playerId)
                    intent.putExtra("playerName", topBatsManAdapter!!.data[position].playerName)
                    intent.putExtra("teamId", teamId!!.toInt())
                    intent.putExtra("isBatsman", true)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBatsManAdapter!!.data[position].playerId, null, null)
                }
            }
        })

        // Bowler rows do nothing on a plain tap. Child views open the wagon wheel or the
        // types-of-wickets screen (both with isBatsman false) or the player profile.
        rvTopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", topBowlerAdapter!!.data[position].playerId)
                    intent.putExtra("playerName", topBowlerAdapter!!.data[position].playerName)
                    intent.putExtra("teamId", teamId!!.toInt())
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(activity!!, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", topBowlerAdapter!!.data[position].playerId)
                    intent.putExtra("teamId", teamId!!.toInt())
                    intent.putExtra("playerName", topBowlerAdapter!!.data[position].playerName)
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBowlerAdapter!!.data[position].playerId, null, null)
                }
            }
        })

        // Like current-form rows, a confirmed tap opens the scoreboard for that player's match id.
        rvPlayerOfTheMatch.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val onClick = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra("match_id", playerOfTheMatchAdapter!!.data[position].matchId)
                        startActivity(intent)
                    }
                }
                AppUtils.showAlertDialog(
                    activity!!, getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard), "", true, 3,
                    getString(R.string.btn_warning), getString(R.string.btn_cancel), onClick, false
                )
            }
        })

        // Each share handler follows one order. It turns off isReLoadData, hides the icons so the
        // capture leaves them out, and sets shareView to the card. It then sets shareText and
        // matchType from the section config, adds the link, and checks permission, which leads to
        // shareInsightsSheet. shareView must be set before the capture reads it.
        ivShareCurrentForm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardCurrentForm
                shareText = teamInsights!!.insightsGraphConfigKt!!.lastMatches!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.lastMatches!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        // Each info icon shows its section's help text from the loaded config, so it needs a
        // finished load.
        ivInfoCurrentForm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoCurrentForm, (teamInsights!!.insightsGraphConfigKt!!.lastMatches!!.helpText), 0)
            }
        })

        // Shares the toss card with the tossInsights config's share text and name.
        ivShareTossInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTossInsights
                shareText = teamInsights!!.insightsGraphConfigKt!!.tossInsights!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.tossInsights!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTossInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTossInsights, (teamInsights!!.insightsGraphConfigKt!!.tossInsights!!.helpText), 0)
            }
        })

        // Shares the team-combination card with the players config section.
        ivShareTeamCombination.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTeamCombination
                shareText = teamInsights!!.insightsGraphConfigKt!!.players!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.players!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTeamCombination.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamCombination, (teamInsights!!.insightsGraphConfigKt!!.players!!.helpText), 0)
            }
        })

        ivInfoTeamOverAllInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamOverAllInsights, (teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.helpText), 0)
            }
        })

        // Shares the overall-insights grid card with its own config section.
        ivShareTeamOverAllInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTeamOverAllInsighs
                shareText = teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTotalBoundaries.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This tooltip reads the overallInsights section config, like the
                // total-boundaries share.
                showToolTip(ivInfoTotalBoundaries, (teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.helpText), 0)
            }
        })

        ivShareTotalBoundaries.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTotalBoundaries
                shareText = teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        // Shares the statistics card. The statistics section has a share icon but no info icon.
        ivShareStat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardStats
                shareText = teamInsights!!.insightsGraphConfigKt!!.statistics!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.statistics!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        // Shares the top-batsmen card using the topBatsmans config.
        ivShareTop3Batsmen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTopBatsman
                shareText = teamInsights!!.insightsGraphConfigKt!!.topBatsmans!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.topBatsmans!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTop3Batsmen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTop3Batsmen, (teamInsights!!.insightsGraphConfigKt!!.topBatsmans!!.helpText), 0)
            }
        })

        // Shares the top-bowlers card using the topBowlers config.
        ivShareTop3Bowler.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTopBowler
                shareText = teamInsights!!.insightsGraphConfigKt!!.topBowlers!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.topBowlers!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTop3Bowler.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTop3Bowler, (teamInsights!!.insightsGraphConfigKt!!.topBowlers!!.helpText), 0)
            }
        })

        ivShareManOfTheMatch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardPlayerOfTheMatch
                // The share text and content name come from the playerOfTheMatch config.
                shareText = teamInsights!!.insightsGraphConfigKt!!.playerOfTheMatch!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.playerOfTheMatch!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoManOfTheMatch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoManOfTheMatch, (teamInsights!!.insightsGraphConfigKt!!.playerOfTheMatch!!.helpText), 0)
            }
        })

        // Shares the runs-given bar chart card, as drawn at that moment.
        ivShareTeamRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTeamRunsGiven
                shareText = teamInsights!!.insightsGraphConfigKt!!.teamRunsGivenGraph!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.teamRunsGivenGraph!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTeamRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamRunsGiven, (teamInsights!!.insightsGraphConfigKt!!.teamRunsGivenGraph!!.helpText), 0)
            }
        })

        // Shares the runs-scored bar chart card with its config's share text and name.
        ivShareTeamRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTeamRunsScored
                shareText = teamInsights!!.insightsGraphConfigKt!!.teamRunsScoredGraph!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.teamRunsScoredGraph!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTeamRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamRunsScored, (teamInsights!!.insightsGraphConfigKt!!.teamRunsScoredGraph!!.helpText), 0)
            }
        })

        // Shares the types-of-runs-given card, whatever filter is applied.
        ivShareTypeOfRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTypeOfRunsGiven
                // As with player of the match, the content name is set before sharing this card.
                shareText = teamInsights!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTypeOfRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTypeOfRunsGiven, (teamInsights!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.helpText), 0)
            }
        })

        // Opens the filter dialog for runs given. initFilters runs first so the list holds All,
        // LHB and RHB. The current index is passed as the selection, and this fragment is the
        // target with request code 0.
        ivFilterTypeOfRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                initFilters()
                val filterDialogFragment = FilterDialogFragment.newInstance()
                filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val bundle = Bundle()
                bundle.putString("dialog_title", getString(R.string.type_of_runs_given))
                // givenFilterTag lets the dialog's result be told apart from the runs-scored
                // dialog, which shares the same target and request code 0.
                bundle.putString("filterType", givenFilterTag)
                // The same filterModels list is handed to both filter dialogs.
                bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
                bundle.putInt("selectedFilter", givenFilterType!!)
                bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                filterDialogFragment.arguments = bundle
                filterDialogFragment.isCancelable = true
                filterDialogFragment.setTargetFragment(this@TeamInsightsFragment, 0)
                // Both filter dialogs use the tag "fragment_alert" on the activity's fragment
                // manager.
                filterDialogFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            }
        })

        // Shares the types-of-runs-scored card with its config's text.
        ivShareTypeOfRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardTypeOfRunsScored
                shareText = teamInsights!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoTypeOfRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTypeOfRunsScored, (teamInsights!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.helpText), 0)
            }
        })

        // Same as the runs-given filter, but uses fragmentTag and selectedFilterId, so the choice
        // is routed to the runs-scored chart.
        ivFilterTypeOfRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                initFilters()
                val filterDialogFragment = FilterDialogFragment.newInstance()
                filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val bundle = Bundle()
                bundle.putString("dialog_title", getString(R.string.type_of_runs_scored))
                bundle.putString("filterType", fragmentTag)
                bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
                bundle.putInt("selectedFilter", selectedFilterId!!)
                bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                filterDialogFragment.arguments = bundle
                filterDialogFragment.isCancelable = true
                filterDialogFragment.setTargetFragment(this@TeamInsightsFragment, 0)
                filterDialogFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            }
        })

        // Shares the extras pie card. Its share icon shows only when extras data exists.
        ivShareExtras.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setIconsVisible(false)
                shareView = cardExtras
                shareText = teamInsights!!.insightsGraphConfigKt!!.extras!!.shareText
                matchType = teamInsights!!.insightsGraphConfigKt!!.extras!!.name
                appendShareLink()
                checkSharePermission()
            }
        })

        ivInfoExtras.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoExtras, (teamInsights!!.insightsGraphConfigKt!!.extras!!.helpText), 0)
            }
        })
    }

    /**
     * Shows or hides every info, share and filter icon listed here on the cards. Share clicks hide
     * them before capture, and share completion, failure or a declined permission shows them
     * again. It needs a live view, because requireView throws after destruction.
     */
    fun setIconsVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTossInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTossInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamCombination).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamCombination).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamOverAllInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamOverAllInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTop3Batsmen).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTop3Batsmen).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTop3Bowler).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTop3Bowler).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoManOfTheMatch).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareManOfTheMatch).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTotalBoundaries).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTotalBoundaries).visibility = View.VISIBLE

        } else {
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTossInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTossInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamCombination).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamCombination).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamOverAllInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamOverAllInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTop3Batsmen).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTop3Batsmen).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTop3Bowler).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTop3Bowler).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoManOfTheMatch).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareManOfTheMatch).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTeamRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTeamRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTotalBoundaries).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTotalBoundaries).visibility = View.GONE

        }
    }

    /**
     * A null or non-zero index (LHB or RHB) tints the icon orange to mark an active filter. Index
     * 0 (All) tints it white.
     */
    fun tintIcon(icon: SquaredImageView, filterId: Int?) {
        if (filterId == null || filterId != 0) {
            icon.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            icon.setColorFilter(ContextCompat.getColor(activity!!, com.paytm.pgsdk.R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Sets up a two-column statement grid whose span lookup comes from the list. An empty or null
     * list hides both the grid and its divider view. The layout manager is replaced on each call.
     */
    fun setupStatementList(list: List<TitleValueModel>?, recyclerView: RecyclerView?, emptyView: View?, lastInningCount: Int) {
        recyclerView!!.layoutManager = GridLayoutManager(activity!!, 2)
        recyclerView.isNestedScrollingEnabled = false
        if (list == null || list.isEmpty()) {
            emptyView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            val adapter = StatementAdapter(activity!!, list)
            adapter.setLastInningCount(lastInningCount)
            adapter.setSpanSizeLookup(TitleValueSpanSizeLookupTwo(list))

            recyclerView.adapter = adapter
            emptyView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }

    }

    /**
     * applyDimension multiplies dp by the display density. For example, 16 dp at density 3 gives
     * 48 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * Only replaces the field; nothing on screen is redrawn.
     */
    fun setTeamInsights(teamInsights: TeamInsights) {
        this.teamInsights = teamInsights
    }

    /**
     * Redraws the runs-given chart for the stored index: 0 all, 1 LHB, 2 RHB, and anything else,
     * including null, falls back to all. It needs loaded insights with runs-given type data.
     */
    fun updateTypesOfRunsGivenChart() {
        when (givenFilterType) {
            0 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.all)
            1 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.lhb)
            2 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.rhb)
            else -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.all)
        }
    }

    /**
     * Only replaces the list that runsGivenGraphList returns; the chart is not replotted.
     */
    fun setTeamRunsGivenGraphs(runsGivenGraphs: List<TeamRunsGivenGraph>) {
        this.runsGivenGraphs = runsGivenGraphs
    }

    /**
     * Same index mapping as runs given, using selectedFilterId and the runs-scored data.
     */
    fun updateTypesOfRunsScoredChart() {
        when (selectedFilterId) {
            0 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.all)
            1 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.lhb)
            2 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.rhb)
            else -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.all)
        }
    }

    /**
     * Removes the cached views so none from a destroyed view hierarchy is handed out later.
     */
    fun clearViewCache() {
        filterParams?.clear()
    }

    /**
     * Looks a view up once and then serves it from filterParams. Before the view exists, or after
     * it is destroyed, the lookup gives null, and the non-null casts at the call sites then throw.
     */
    fun getCachedView(viewId: Int): View? {
        if (filterParams == null) {
            filterParams = HashMap()
        }
        // getOrPut treats a stored null as missing, so a failed lookup is tried again on the next
        // call and not cached.
        return filterParams?.getOrPut(viewId) { view?.findViewById(viewId) }
    }

    /**
     * Only replaces runsGivenGraphs; the chart is not replotted here.
     */
    fun setRunsGivenFiltered(runsGivenGraphs: List<TeamRunsGivenGraph>?) {
        this.runsGivenGraphs = runsGivenGraphs
    }

    /**
     * Card to capture. A share click sets it before the capture runs. Reading it while unset
     * throws, which createShareBitmap catches.
     */
    private lateinit var shareView: View

    /** Cleared by each share click before the card is captured. */
    private var isReLoadData = false

    /** The request code of the storage permission asked before sharing (as checkSharePermission asks it). */
    private val SHARE_PERMISSION_REQUEST_CODE = 102

    /** The top batsmen of the loaded insights, as handed to their adapter. */
    var topBatsmanList: List<TopBatsman>? = null

    /**
     * Inflates the layout whose views the synthetic references and getCachedView resolve.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_team_insights, container, false)

    /**
     * Permission is checked again directly instead of reading grantResults. If granted, the
     * pending share goes on; if not, the icons return and a message is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == SHARE_PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(activity!!, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsightsSheet()
            } else {
                setIconsVisible(true)
                activity?.let { DialogUtils.showMessage(it, getString(R.string.permission_not_granted)) }
            }
        }

    }

    /**
     * Cancels pending insights calls when the screen stops. The second tag is the one
     * loadTeamInsights uses.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelCall("get_team_profile_insights")
        ApiClient.cancelCall("get_team_profile_insights_stat")
    }

    /**
     * Order matters: Gson must exist before any load, and the chart styling arms each chart hidden
     * with tag 1. The data container stays GONE until a load succeeds.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gson = Gson()

        setupRecyclerViews()
        setupListeners()
        styleBarChart(getCachedView(R.id.chartRunsGiven) as BarChart)
        styleBarChart(getCachedView(R.id.chartRunsScored) as BarChart)
        styleBarChart(getCachedView(R.id.chartTypesOfRunsGiven) as BarChart)
        styleBarChart(getCachedView(R.id.chartTypesOfRunsScored) as BarChart)
        stylePieChart(getCachedView(R.id.chartExtras) as PieChart)

        (getCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE
    }

    public fun setTitleValues(titleValues: List<TitleValueModel>?) {
        this.titleValues = titleValues
    }

    fun getSubtitle(): String = fragmentTag

    public fun getGson(): Gson? = gson

    public fun getLastMatches(): List<TeamLastMatches>? = lastMatches

    /**
     * Fills the toss card. The title highlights the bat-first win percentage in the win color at
     * 1.4 times the size. The won and lost rows copy their values straight from the model.
     */
    fun showTossInsights(tossInsights: TossInsights) {
        (getCachedView(R.id.cardTossInsights) as CardView).visibility = View.VISIBLE
        (getCachedView(R.id.tvTossInsights) as TextView).text = teamInsights!!.insightsGraphConfigKt.tossInsights!!.name
        (getCachedView(R.id.tvTossInsightsTitle) as TextView).text = AppUtils.getSpannableText(activity!!,
            getString(R.string.wins_batting_first, tossInsights.winningBatFirstPerc),
            tossInsights.winningBatFirstPerc,
            ContextCompat.getColor(activity!!, R.color.win_team), 1.4f)
        (getCachedView(R.id.tvWonToss) as TextView).text = tossInsights.wonToss
        (getCachedView(R.id.tvWonMatches) as TextView).text = tossInsights.wonMatches
        (getCachedView(R.id.tvWonBatFirst) as TextView).text = tossInsights.wonBatFirst
        (getCachedView(R.id.tvWonBallFirst) as TextView).text = tossInsights.wonFieldFirst
        (getCachedView(R.id.tvWonPerc) as TextView).text = tossInsights.win

        (getCachedView(R.id.tvLostToss) as TextView).text = tossInsights.lostToss
        (getCachedView(R.id.tvLostMatches) as TextView).text = tossInsights.lostMatches
        (getCachedView(R.id.tvLostBatFirst) as TextView).text = tossInsights.lostBatFirst
        (getCachedView(R.id.tvLostBallFirst) as TextView).text = tossInsights.lostFieldFirst
        (getCachedView(R.id.tvLostPerc) as TextView).text = tossInsights.loss
    }
    /**
     * Builds a centered text paint, so the x given to drawText is the text's midpoint. The color
     * is a resource id, and the typeface is loaded from the named asset path on each call.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val paint = Paint()
        val tf: Typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = textSize

        return paint
    }

    /**
     * Builds the share image as a stack. The logo is centered 10 px from the top, the 120 px dark
     * name band sits below it after a 25 px gap, then comes the captured card, and last the 80 px
     * link band. A zero-sized card makes bitmap creation throw, which is caught; the method then
     * returns null and restores the icons.
     */
    fun createShareBitmap(): Bitmap? {
        return try {
            val shareViewWidth = shareView.width
            val bitmap = Bitmap.createBitmap(shareViewWidth, shareView.height, Bitmap.Config.ARGB_8888)
            val viewBitmapCanvas = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // Draws the card as it is now laid out. The share click hid its icons beforehand.
            shareView.draw(viewBitmapCanvas)
            val link = Bitmap.createBitmap(viewBitmapCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val extendedCanvas = Canvas(link)
            val paint: Paint = createPaint(R.color.white, 40f,
                getString(R.string.font_sourcesans_pro_regular))
            // The link text is centered horizontally with its baseline 30 px down the 80 px band.
            extendedCanvas.drawText(getString(R.string.website_link), (extendedCanvas.width / 2).toFloat(), 30f, paint)

            val profileName = Bitmap.createBitmap(viewBitmapCanvas.width, 120, Bitmap.Config.ARGB_8888)
            val logoConsistencyCanvas = Canvas(profileName)
            logoConsistencyCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The name text takes tvCurrentForm's pixel text size, so it scales with that label.
            // The baseline is 70 px down the 120 px band.
            val paint1 = createPaint(R.color.white,
                (getCachedView(R.id.tvCurrentForm) as TextView).textSize,
                getString(R.string.font_sourcesans_pro_semibold))
            logoConsistencyCanvas.drawText(team!!.name.toString(),
                (extendedCanvas.width / 2).toFloat(), 70f, paint1)

            // Final image height stacks four bands and the 25 px gap above the name band: the
            // captured view, the 120 px name band, the logo and the 80 px link band. For example,
            // a 1000 px view, a 200 px logo, 120 and 80 give 1425 px.
            val completeBitmap = Bitmap.createBitmap(bitmap.width,
                bitmap.height + profileName.height + icon.height + 25 + link.height,
                Bitmap.Config.ARGB_8888)

            val completCanvas = Canvas(completeBitmap)
            // The background fill shows around the logo and in the 25 px gap.
            completCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // Centers the logo: a 1000 px wide card and a 200 px logo give x = 400.
            completCanvas.drawBitmap(icon,
                (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
            completCanvas.drawBitmap(profileName, 0f, (icon.height + 25).toFloat(), null)
            // The captured view starts right below the name band.
            completCanvas.drawBitmap(bitmap, 0f, (profileName.height + icon.height + 25).toFloat(), null)
            // The link band starts at the view's bottom edge and ends at the bottom of the bitmap.
            completCanvas.drawBitmap(link, 0f,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(), null)

            completeBitmap
        } catch (e: Exception) {
            // Any failure is logged, the icons are restored, and null is returned to the share
            // sheet.
            e.printStackTrace()
            setIconsVisible(true)
            null
        }
    }

    fun onDataLoaded(result: Boolean?) {

    }

    override fun onFilterItemChanged(toolTipView: ToolTipHelper.ToolTipView, isSelected: Boolean, isBack: Boolean) {

    }

    /**
     * Plots six bars at x 1 to 6 for dot balls, 1s, 2s, 3s, 4s and 6s, using each percentage as
     * the height and a "% label" string for the marker. A missing dot value becomes 0, but the
     * other five must be non-null. A null model gives no bars, so the chart is just cleared.
     * Example: a dot percentage of 42 gives a bar 42 high.
     */
    fun populateTypeOfRunsChart(
        barChart: BarChart?,
        typeOfRuns: TypeOfRunsGraphModel?
    ) {
        barChart!!.setDrawMarkers(true)
        // custom MarkerView for the bars
        var mv: ChartMarkerView? = ChartMarkerView(activity!!)

        // set the marker to the chart
        mv?.chartView = barChart
        barChart.marker = mv

        val values: ArrayList<BarEntry> = ArrayList()

        typeOfRuns?.let {
            values.add(
                BarEntry(1f,
                    it.dotsPer?.toFloat() ?: 0f,
                    it.dotsPer?.let { dots -> dots.toString() + "% Dot Balls" } ?: "0% Dot Balls"))
            values.add(
                BarEntry(2f,
                    it.get1sPer()!!.toFloat(),
                    it.get1sPer()!!.toString() + "% 1s"))
            values.add(
                BarEntry(3f,
                    it.get2sPer()!!.toFloat(),
                    it.get2sPer()!!.toString() + "% 2s"))
            values.add(
                BarEntry(4f,
                    it.get3sPer()!!.toFloat(),
                    it.get3sPer()!!.toString() + "% 3s"))
            values.add(
                BarEntry(5f,
                    it.get4sPer()!!.toFloat(),
                    it.get4sPer().toString() + "% 4s"))
            values.add(
                BarEntry(6f,
                    it.get6sPer()!!.toFloat(),
                    it.get6sPer().toString() + "% 6s"))
        }

        // The X formatter labels the bars by position, so the entry order above fixes the labels.
        barChart.xAxis.valueFormatter = XAxisValueFormatter()
        setBarChartData(barChart, values)
    }

    /**
     * Fills the shared filter list only when it is empty, so later calls keep it as is. The order
     * sets the indices the update methods switch on: All 0, LHB 1, RHB 2, with All selected first.
     */
    fun initFilters() {
        if (filterModels == null)
            filterModels = ArrayList()

        filterModels?.let {
            if (it.size == 0) {
                it.add(FilterModel("All", true))
                it.add(FilterModel("LHB", false))
                it.add(FilterModel("RHB", false))
            }
        }

    }

    public fun getPlayerOfTheMatchAdapter(): PlayerOfTheMatchAdapter? = playerOfTheMatchAdapter

    /**
     * Granularity 1 gives one label per whole bar index. The axis sits below the bars with no
     * vertical grid lines.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * Y values start at 0 with 15% headroom above the tallest bar. About eight labels are
     * requested without forcing the exact count, and granularity 1 keeps steps at whole numbers.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    override fun onFilterItemClick(toolTipView: ToolTipHelper.ToolTipView) {

    }

    override fun onDestroyView() {
        // The view is already detached from the window here, so the listener is removed from the
        // window's observer, which holds it since the view was attached.
        scrollChangedListener?.let { listener ->
            val observer = activity?.window?.decorView?.viewTreeObserver
            if (observer != null && observer.isAlive) observer.removeOnScrollChangedListener(listener)
        }
        // The reference is cleared so this listener isn't removed again.
        scrollChangedListener = null
        super.onDestroyView()
        // The cache is emptied after the view is destroyed, so the next view's ids are looked up
        // fresh.
        clearViewCache()
    }

    fun setTopBatsmen(list: List<TopBatsman>?) {

    }
}
