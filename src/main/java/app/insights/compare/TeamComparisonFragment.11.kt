package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.logging.core.AppLogger

class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    var topBatsmanAdapter: TopBatsManAdapter? = null

    var typeface: Typeface? = null

    var teamA:Team? = null

    var teamB:Team? = null

    private var teamALastMatchesAdapter:TeamLastMatchesAdapter? = null

    var statistics: Statistics? = null

    var bestBowlerData:GraphDataBestBowler? = null

    var statisticsAdapter:StatisticsAdapter? = null

    var batsmanStatistics:Statistics? = null

    var averageRuns:AverageRunsModel? = null

    /**
     * Shows or hides every info, share and filter icon on the comparison screen in one call. It
     * needs the fragment view to exist, since requireView() throws otherwise.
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
        // Only the two types-of-runs sections also have a filter icon, so it follows the same
        // visibility.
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
     * Fills a two-column statement grid, or hides it with its divider when there are no
     * statements. Both the list and the divider must be non-null; an empty list is handled the
     * same as null.
     */
    private fun setupStatements(
        statements: List<TitleValueModel>?,
        rvStatement: RecyclerView?,
        divider: View?,
        lastInningCount: Int
    ) {
        // The layout manager is set before the empty check, so even a hidden list keeps a grid
        // layout for later use.
        rvStatement!!.layoutManager = GridLayoutManager(activity!!, 2)
        rvStatement.isNestedScrollingEnabled = false
        if (statements != null && !statements.isEmpty()) {
            val statementAdapter = StatementAdapter(activity!!, statements)
            statementAdapter.setLastInningCount(lastInningCount)
            // The span lookup is built from the same list the adapter shows, so span sizes line up
            // with item positions.
            statementAdapter.setSpanSizeLookup(TitleValueSpanSizeLookupFour(statements))
            rvStatement.adapter = statementAdapter
            // The divider is shown only together with a non-empty statement list.
            divider!!.visibility = View.VISIBLE
            rvStatement.visibility = View.VISIBLE
        } else {
            divider!!.visibility = View.GONE
            rvStatement.visibility = View.GONE
        }
    }

    /**
     * Loads the recent-form comparison for the two teams. teamA and teamB must both be set before
     * this is called, since their ids are read with non-null assertions.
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
                    // The response can arrive after the fragment has been detached; without this
                    // check requireView() below would throw because there is no view to update.
                    if (!isAdded) {
                        return
                    }
                    // On any API error the whole current-form card is hidden rather than left
                    // showing stale or empty content.
                    if (err != null) {
                        AppLogger.e("getTeamCurrentFormComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    AppLogger.e("getTeamCurrentFormComparison ${baseResponse!!.data.toString()}")
                    val jsonObject = baseResponse.data as JsonObject
                    // The payload is parsed from its string form into LastMatches; the JsonObject
                    // cast above fails first if data is not a JSON object.
                    lastMatches = gson!!.fromJson(baseResponse.data.toString(), LastMatches::class.java)
                    requireView().findViewById<LinearLayout>(R.id.lnrCurrentForm).visibility =
                        View.VISIBLE

                    // The section title comes from the response's graph config, which must be
                    // present.
                    requireView().findViewById<TextView>(R.id.tvCurrentForm).text =
                        lastMatches!!.graphConfig!!.name

                    // A null or empty list for a team hides only that team's card, so one side can
                    // show while the other is hidden.
                    if (lastMatches!!.teamA != null && !lastMatches!!.teamA!!.isEmpty()) {
                        teamALastMatchesAdapter = TeamLastMatchesAdapter(
                            teamA!!.pk_teamID.toString(),
                            com.norvirex.cau.R.layout.raw_last_matches,
                            lastMatches!!.teamA
                        )
                        // Nested scrolling is turned off so these lists scroll with the outer
                        // screen instead of on their own.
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
                        // Both team lists are null or empty here, which matches the case where
                        // both per-team cards were hidden above.
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                            View.GONE
                    } else {
                        // At least one team has matches, so the card is shown even if it was
                        // hidden by an earlier error response.
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility =
                            View.VISIBLE
                    }

                    // The statements block runs whether or not the card was hidden, so each side's
                    // divider and list still get their visibility set. The last inning count is
                    // always 0 here.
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
}
