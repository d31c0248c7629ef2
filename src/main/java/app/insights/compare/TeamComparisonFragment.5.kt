package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.tooltip.ToolTipHelper.ToolTipAnimation
import app.tooltip.ToolTipHelper.ToolTipBuilder
import app.tooltip.ToolTipHelper.ToolTipListener
import app.tooltip.ToolTipHelper.ToolTipPosition
import app.util.AppUtils
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Shows a side-by-side comparison of teamA and teamB. Each section loads its data asynchronously
 * and shows or hides its own card based on the response.
 */
class TeamComparisonFragment : Fragment(), PositionListener, ToolTipListener {
    var averageRuns: AverageRunsModel? = null
    var boundaries: AverageRunsModel? = null
    var givenGraphA: TypeOfRunsGraphModel? = null
    var givenGraphB: TypeOfRunsGraphModel? = null
    var scoredGraphB: TypeOfRunsGraphModel? = null
    var ivTooltip: SquaredImageView? = null
    var teamA: Team? = null
    var teamB: Team? = null
    var statistics: Statistics? = null
    var lastMatches: LastMatches? = null
    var bestBowlerData: GraphDataBestBowler? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var batsmanStatistics: Statistics? = null
    var typeface: Typeface? = null

    /**
     * Requires teamA and teamB to be set and the fragment to be attached to an activity when
     * called; otherwise the !! accesses throw.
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
                    // The callback can arrive after the fragment has been detached. In that case
                    // requireView() would throw, so the response is dropped.
                    if (!isAdded) {
                        return
                    }
                    // On any API error the whole toss card is removed from layout (GONE rather
                    // than INVISIBLE), so no empty section remains.
                    if (error != null) {
                        Logger.log("getTeamTossComparison err $error")

                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardToss).visibility = View.GONE

                        return
                    }
                    // A fresh Gson instance is assigned to the shared field on every response
                    // before parsing.
                    gson = Gson()
                    Logger.log("getTeamTeamComparison " + response!!.data.toString())
                    val data = response.data as JsonObject
                    // The full data payload is re-serialised to a string and parsed into the toss
                    // model.
                    tossCompareModel = gson!!.fromJson(
                        response.data.toString(),
                        TossCompareModel::class.java
                    )

                    requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrToss).visibility = View.VISIBLE

                    // The card and its two per-team sub-cards become visible only when the body
                    // parsed into a model. Otherwise the toss card stays hidden.
                    if (tossCompareModel != null) {
                        var graphConfig: GraphConfig = tossCompareModel!!.graphConfig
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
                        showTossGraph(tossCompareModel!!)
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardToss).visibility = View.GONE
                    }

                    showTitleValueList(
                        tossCompareModel!!.statementsTeamA,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTossInsightsTeamAStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTossInsightsTeamADivider),
                        0
                    )
                    showTitleValueList(
                        tossCompareModel!!.statementsTeamB,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTossInsightsTeamBStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTossInsightsTeamBDivider),
                        0
                    )
                }
            })
    }

    fun checkPermissionAndShare() {
        // Below Android 6.0, storage permission is granted at install time, so sharing can proceed
        // without a runtime check.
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
                // This listener serves both dialog buttons. Confirm asks the system for write
                // access; cancel goes to the denied path without prompting.
                val listener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            // Request code 102 is the value the permission result must be matched
                            // against when the system answers this request.
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )

                            R.id.btnCancel -> {
                                onPermissionDenied(true)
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

    fun showTooltip(v: View, message: String, delayTime: Long) {
        // Only a SquaredImageView is remembered as the tooltip anchor. Any other view type leaves
        // the previously stored anchor unchanged.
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
        // The tooltip hides itself automatically and also on touch, so no caller has to dismiss
        // it.
        builder.setAutoHide(true)
        builder.setTypeface(typeface)
        builder.build()
        // The builder must be fully configured and built before it is handed to the helper to
        // display.
        ToolTipHelper.show(fragmentActivity, builder).show()
    }

    /**
     * Requires teamA and teamB to be set and the fragment to be attached when called.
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

                        // On error the whole types-of-runs card is removed from layout (GONE), so
                        // no blank chart area is left.
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE

                        return
                    }
                    gson = Gson()
                    // The raw response body is logged before parsing, so a malformed payload can
                    // still be seen in the log.
                    Logger.log("getTeamTypesOfRunsGivenComparison " + response!!.data.toString())
                    val data = response.data as JsonObject
                    givenCompare = gson!!.fromJson(
                        response.data.toString(),
                        BowlingCompareTypesOfRuns::class.java
                    )

                    // The section container is shown before the chart branch runs. Its outer card
                    // still decides final visibility below.
                    requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrTypesOfRunsGiven).visibility =
                        View.VISIBLE

                    // Both team entries in the parsed body must be present; a missing teamA or
                    // teamB throws a NullPointerException here. Only their "all" graphs may be
                    // null.
                    givenGraphA = givenCompare!!.teamA!!.all
                    givenGraphB = givenCompare!!.teamB!!.all

                    // The card is hidden only when both teams lack data. If just one side is null,
                    // the chart is still drawn, with the other team alone.
                    if (givenGraphA == null && givenGraphB == null) {
                        // Clearing the chart drops any data left from an earlier load before the
                        // card is hidden. Filter and share icons stay INVISIBLE so they keep their
                        // layout space.
                        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven).clear()
                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivShareTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE
                    } else {
                        // Each fresh load resets the filter label to the unfiltered "All Batsmen"
                        // view, matching the "all" graphs selected above.
                        setFilterTitle("All Batsmen")

                        requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        // Both team name views, both graphs and the server graph config feed the
                        // chart; the two true flags are passed through unchanged.
                        showTypesOfRunsChart(
                            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven),
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName),
                            givenGraphA,
                            givenGraphB,
                            true,
                            true,
                            givenCompare!!.graphConfig
                        )
                        // The title and both axis labels come from the server graph config, so
                        // their text follows the response rather than fixed strings.
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGiven).text =
                            givenCompare!!.graphConfig.name
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenXaxis).text =
                            givenCompare!!.graphConfig.xAxisText
                        requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenYAxis).text =
                            givenCompare!!.graphConfig.yAxisText

                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(com.norvirex.norvirex.R.id.ivShareTypesOfRunsGiven).visibility =
                            View.VISIBLE

                        // Legend icons and team name labels are set up from the same graph config
                        // that drives the chart colours.
                        showGraphs(
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName),
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivTypesOfRunsGivenLegendTeamA),
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivTypesOfRunsGivenLegendTeamB),
                            givenCompare!!.graphConfig!!
                        )

                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTypesOfRunsGiven).visibility =
                            View.VISIBLE
                    }

                    // Statement lists are filled after the if/else on both paths, so they are
                    // rendered even when the chart card has just been hidden.
                    showTitleValueList(
                        givenCompare!!.statementsTeamA,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTypesOfRunsGivenTeamAStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTypesOfRunsGivenTeamADivider),
                        0
                    )
                    showTitleValueList(
                        givenCompare!!.statementsTeamB,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvTypesOfRunsGivenTeamBStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawTypesOfRunsGivenTeamADivider),
                        0
                    )
                }
            })
    }
}
