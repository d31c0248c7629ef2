package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import app.ui.decoration.GridSpacingDecoration
import app.tooltip.ToolTipHelper
import app.logging.core.Logger
import app.search.PositionListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson
import com.google.gson.JsonObject

// Insights screen for a tournament.
class TournamentInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {

    val filterKey = "filterKey"

    var tournamentId: Int? = -1
    var filterType: String? = null

    var ballWiseBoundary: BallWiseBoundaryModel? = null
    var typeface: Typeface? = null
    var faceOffAdapter: FaceOffAdapter? = null
    var tournamentName: String? = null

    var selectedFilter: Int? = 0
    var contentView: View? = null

    var filterImageView: SquaredImageView? = null

    var gson: Gson? = null
    var groundId: Int? = -1
    var groundOnly = false

    /**
     * Only position changes from the filter picker are handled. Events with any other key are
     * ignored.
     */
    override fun onPositionChanged(position: Int?, key: String?) {
        if (key.equals(filterKey, ignoreCase = true)) {
            // The icon tint and the stored filter are updated before the reload, so
            // loadTypeOfWicketsData reads the new selection.
            this.tintImage(
                requireView().findViewById(R.id.ivFilterTypeOfWickets),
                position
            )
            this.selectedFilter = position
            loadTypeOfWicketsData()
        }
    }

    fun loadPerformanceAgainstBowling() {
        val call =
            NorviRex.apiService.getTournamentTypesOfWicketSpinPace(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2,
                this.tournamentId ?: -1, groundId.toString()
            )
        // On an error the card is hidden, so a failed load leaves no empty card behind.
        ApiClient.makeApiCall(
            "getPerformanceAgainstBowlingType",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, pArgs: BaseResponse?) {
                    // The callback can arrive after the fragment has been detached. Returning here
                    // keeps requireView from throwing on a fragment that has no view.
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.log("err $err")
                        requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin)
                            .visibility = View.GONE
                    } else {
                        gson = Gson()
                        // This cast assumes a successful response always carries a JsonObject in
                        // data. A null or differently shaped payload throws here rather than
                        // hiding the card.
                        val perfData = pArgs?.data as JsonObject
                        Logger.log("getTypeOfWicketsPaceVsSpin $perfData")
                        performanceAgainstBowling =
                            gson?.fromJson(perfData.toString(), PerformanceAgainstBowlingTypeModel::class.java)

                        requireView().findViewById<TextView>(R.id.tvTypeOfWicketsPaceVsSpin).text =
                            performanceAgainstBowling?.graphConfig?.name

                        // A missing list and an empty list are treated the same way: the whole
                        // card is hidden rather than shown with no rows.
                        if (performanceAgainstBowling?.performanceAgainstBowlingTypeData == null
                            || performanceAgainstBowling?.performanceAgainstBowlingTypeData!!.isEmpty()
                        ) {
                            requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin)
                                .visibility = View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin)
                                .isNestedScrollingEnabled = false

                            val mAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                                R.layout.raw_performance_against_bowling_type,
                                performanceAgainstBowling?.performanceAgainstBowlingTypeData,
                                PerformanceAgainstBowlingTypeAdapterKt.TYPE_LIST
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).adapter =
                                mAdapter
                        }
                    }
                }
            })
    }

    fun setupRecyclerViews() {
        if (requireActivity().intent.hasExtra("title")) {
            tournamentName = requireActivity().intent.getStringExtra("title")
        }
        requireView().findViewById<View>(R.id.lnrInsightData).visibility = View.GONE
        // This typeface is used by setupPieChart for the legend and entry labels, so this method
        // must run before any chart is set up.
        typeface = Typeface.createFromAsset(
            requireActivity().assets, this.getString(
                R.string.font_sourcesans_pro_regular
            )
        )
        // A single dp_12 gap is shared by the 2-column boundaries grid and the 3-column stats
        // grid.
        val pixelOffset = resources.getDimensionPixelSize(R.dimen.dp_12)

        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).layoutManager =
            GridLayoutManager(requireActivity(), 2)
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries)
            .addItemDecoration(GridSpacingDecoration(2, pixelOffset, true, 0));
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.rvHighlights).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvHighlights).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).layoutManager =
            LinearLayoutManager(requireActivity())

        requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager =
            GridLayoutManager(requireActivity(), 3)

        requireView().findViewById<RecyclerView>(R.id.rvStats)
            .addItemDecoration(GridSpacingDecoration(3, pixelOffset, true, 0))

        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).layoutManager =
            WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).isNestedScrollingEnabled =
            false

        // The team analysis section starts INVISIBLE with tag 1, so showViewIfVisible reveals it
        // the first time it is fully scrolled into view.
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).setTag(1)
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).visibility =
            View.INVISIBLE
    }

    fun setupPieChart(pieChart: PieChart) {
        val desc = pieChart.description
        desc.isEnabled = false
        pieChart.setDrawHoleEnabled(false)
        pieChart.rotationAngle = 0f

        pieChart.isHighlightPerTapEnabled = true

        val l = pieChart.legend

        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        // The legend is styled but then disabled, and entry labels are turned off further down.
        // The chart therefore shows slices only.
        l.isEnabled = false
        pieChart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typeface)
        pieChart.setEntryLabelTextSize(12f)
        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)
        // Pie charts start hidden and tagged 1, the same as the cards, so they appear only once
        // showViewIfVisible sees them fully on screen.
        pieChart.setTag(1)
        pieChart.visibility = View.INVISIBLE
        styleChartText(pieChart)
    }

    fun showViewIfVisible(
        view: View?,
    ): Boolean {

        if (view == null) {
            return false
        }
        val scrollBounds = Rect()
        // getLocalVisibleRect returns false when no part of the view is on screen, so a view that
        // is off screen is never revealed.
        if (view.getLocalVisibleRect(scrollBounds)) {
            // A tag of 1 marks a view as hidden and still waiting to be revealed. The cast assumes
            // every tag set on these views is an Int, as setupRecyclerViews, setupPieChart and
            // resetCardVisibility set them.
            if (view.tag != null && (view.tag as Int) == 1) {
                val totalvisibleheight = scrollBounds.height()
                // The view counts as shown only when its whole height is on screen. For example, a
                // 300 px card with 180 px visible returns false and stays INVISIBLE until it has
                // been scrolled fully into view.
                val soolHeightBalance = totalvisibleheight >= view.height

                if (soolHeightBalance) {
                    // Clearing the tag to 0 makes the reveal happen once. Later calls skip the
                    // view until resetCardVisibility or a setup method sets the tag back to 1.
                    view.setTag(0)
                    view.visibility = View.VISIBLE
                }

                return soolHeightBalance

            }

        }
        return false
    }

    fun openPlayerTypesOfWickets(
        highlightsPlayerData: HighlightsPlayerData,
        adapterType: String,
    ) {
        // Missing player, match or inning ids are sent as -1 and missing overs as "-1", so the
        // receiving screen always finds each extra present.
        var intent = Intent(requireActivity(), PlayerTypesOfWicketsActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        intent.putExtra(
            "playerId",
            highlightsPlayerData.playerId ?: -1
        )
        intent.putExtra("playerName", highlightsPlayerData.name)
        intent.putExtra(
            "match_id",
            highlightsPlayerData.matchId ?: -1
        )
        intent.putExtra(
            "match_inning",
            highlightsPlayerData.inning ?: -1
        )
        intent.putExtra(
            "match_overs",
            highlightsPlayerData.overs ?: "-1"
        )
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    fun openPlayerWagonWheel(
        highlightsPlayerData: HighlightsPlayerData,
        adapterType: String,
    ) {
        val intent = Intent(requireActivity(), PlayerWagonWheelActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        intent.putExtra(
            "playerId",
            highlightsPlayerData.playerId ?: -1
        )

        // Team-run cards carry a team rather than a player, so the team name is passed under the
        // "playerName" key in that case.
        if (adapterType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true))
            intent.putExtra("playerName", highlightsPlayerData.teamName)
        else
            intent.putExtra("playerName", highlightsPlayerData.name)

        intent.putExtra(
            "match_id",
            highlightsPlayerData.matchId ?: -1
        )
        intent.putExtra(
            "match_inning",
            highlightsPlayerData.inning ?: -1
        )
        intent.putExtra(
            "match_overs",
            highlightsPlayerData.overs ?: "-1"
        )
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    fun openTeamInsights(teamId: Int) {
        // The checks run in a fixed order: a logged-in user first, then a pro user, then a valid
        // device. Only when all three pass does the team insights screen open.
        if (NorviRex.getApp().isUserMissing) {
            DialogUtils.showMessage(
                activity,
                this.getString(R.string.please_login_msg)
            )
        } else {
            val currentUser = NorviRex.getApp().currentUser
            if (currentUser.isPro == 1) {
                if (currentUser.isValidDevice == 1) {
                    val intent = Intent(requireActivity(), TeamInsighsActivity::class.java)
                    // The team id is passed as a String extra, not an Int.
                    intent.putExtra("teamId", teamId.toString())
                    startActivity(intent)
                } else {
                    val ft = childFragmentManager
                    // A pro user on a device that is not valid is shown an alert instead of the
                    // insights screen.
                    val dialogFragment = AlertDialogFragment.newInstance()
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    dialogFragment.isCancelable = true
                    dialogFragment.show(ft, "fragment_alert")

                }
            } else {
                val intent = Intent(requireActivity(), GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "TOURNAMENT_PRO")
                intent.putExtra("isProFromType", "team")
                intent.putExtra("isProFromTypeId", teamId)
                startActivity(intent)
                AppUtils.applyTransition(
                    activity,
                    true
                )
            }

        }
    }

    fun resetCardVisibility() {
        // Each section's inner layout is re-hidden and re-tagged while its card is made visible
        // again. This lets the content be revealed again on the next full scroll into view.
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).setTag(1)
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).visibility =
            View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStats).setTag(1)
        requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility =
            View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardStats).visibility =
            View.VISIBLE
    }
}
