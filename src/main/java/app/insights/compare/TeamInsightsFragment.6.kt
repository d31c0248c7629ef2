package app.insights.compare

import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.PositionListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import app.tooltip.ToolTipHelper

class TeamInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {

    private val fragmentTag = "TEAM_INSIGHT"

    private var teamInsights: TeamInsights? = null
    private var lastMatches: List<TeamLastMatches>? = null
    private var combinationAdapter: TeamCombinationAdapter? = null
    /**
     * Filter for the runs-scored chart. Null is treated as "all".
     */
    private var selectedFilterId: Int? = null
    /**
     * Filter for the runs-given chart. Null is treated as "all".
     */
    private var givenFilterType: Int? = null
    private var runsGivenGraphs: List<TeamRunsGivenGraph>? = null

    /**
     * requireView throws IllegalStateException when no view exists, so call this only between view
     * creation and destruction. GONE removes the icons from layout rather than leaving blank
     * space.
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

    fun tintIcon(icon: SquaredImageView, filterId: Int?) {
        // A null filter is tinted orange like any non-zero filter, so only an explicit 0 gets the
        // white tint.
        if (filterId == null || filterId != 0) {
            // activity!! throws if the fragment is detached, so tint only while attached.
            icon.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            icon.setColorFilter(ContextCompat.getColor(activity!!, com.paytm.pgsdk.R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setupStatementList(list: List<TitleValueModel>?, recyclerView: RecyclerView?, emptyView: View?, lastInningCount: Int) {
        // The layout manager is set before the empty check, so the RecyclerView always has one
        // even when it ends up hidden. recyclerView must be non-null or this throws.
        recyclerView!!.layoutManager = GridLayoutManager(activity!!, 2)
        // Disabling nested scrolling lets the grid scroll with its parent container instead of on
        // its own.
        recyclerView.isNestedScrollingEnabled = false
        // Null and empty lists are handled the same way: no adapter is attached and both views are
        // hidden.
        if (list == null || list.isEmpty()) {
            emptyView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            // Each call builds a fresh adapter from the given list.
            val adapter = StatementAdapter(activity!!, list)
            adapter.setLastInningCount(lastInningCount)
            // The span lookup is built from the same list the adapter shows. Items then fill one
            // or both of the two grid columns, so the lookup must match that list.
            adapter.setSpanSizeLookup(TitleValueSpanSizeLookupTwo(list))

            recyclerView.adapter = adapter
            // emptyView must be non-null whenever the list has items, since it is force-unwrapped
            // here as well.
            emptyView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }

    }

    /**
     * Converts density-independent pixels to raw pixels using the current display density. For
     * example, at a density of 2.0, 8dp becomes 16px, and at 3.0 it becomes 24px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }


    /**
     * Stores the data that the chart update methods read. Nothing is redrawn here; call an update
     * method afterwards to refresh a chart.
     */
    fun setTeamInsights(teamInsights: TeamInsights) {
        this.teamInsights = teamInsights
    }


    fun updateTypesOfRunsGivenChart() {
        // givenFilterType picks the slice: 0 is all, 1 is lhb, 2 is rhb, and null or any other
        // value falls back to all. Call setTeamInsights first, because teamInsights is
        // force-unwrapped and throws if still null.
        when (givenFilterType) {
            0 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.all)
            1 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.lhb)
            2 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.rhb)
            else -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven), teamInsights!!.typesOfRunsGivenGraphData.all)
        }
    }

    /**
     * Only stores the list. Nothing is drawn from it here.
     */
    fun setTeamRunsGivenGraphs(runsGivenGraphs: List<TeamRunsGivenGraph>) {
        this.runsGivenGraphs = runsGivenGraphs
    }

    fun updateTypesOfRunsScoredChart() {
        // Same mapping as the runs-given chart but keyed on selectedFilterId: 0 is all, 1 is lhb,
        // 2 is rhb, and null or anything else shows all. It also requires teamInsights to have
        // been set.
        when (selectedFilterId) {
            0 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.all)
            1 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.lhb)
            2 -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.rhb)
            else -> populateTypeOfRunsChart(requireView().findViewById(com.norvirex.norvirex.R.id.chartTypesOfRunsScored), teamInsights!!.typesOfRunsScoredGraphData.all)
        }
    }

}
