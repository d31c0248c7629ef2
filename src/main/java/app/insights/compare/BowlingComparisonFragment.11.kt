package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.tooltip.ToolTipHelper
import app.search.PositionListener
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import java.util.ArrayList
import java.util.HashMap

class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    var filterModels: ArrayList<FilterModel>? = null

    var battingPositionLists = ArrayList<List<PlayingPositionGraph>>()

    var bowlingPositionLists = ArrayList<List<PlayingPositionGraph>>()

    var viewCache: HashMap<Int, View?>? = null

    var playerInsights: PlayerInsights? = null
    var bowlingComparison: BowlingComparison? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null
    var extraGraphModel: ExtraGraphModel? = null
    var typeface: Typeface? = null
    var title: String? = null

    /**
     * Rebuilds three parallel lists so that index i of filterModels matches index i of
     * battingPositionLists and bowlingPositionLists. "All Innings" is always first and is the only
     * selected entry. Throws if bowlingComparison, its position data or either player is null.
     */
    fun prepareInningsData() {
        // The first call creates the lists. Later calls reuse them and clear them below, so each
        // call starts from empty and repeated calls never duplicate entries.
        if (filterModels == null) {
            filterModels = ArrayList()
            battingPositionLists = ArrayList()
            bowlingPositionLists = ArrayList()
        }
        filterModels?.clear()
        battingPositionLists.clear()
        bowlingPositionLists.clear()

        filterModels?.add(FilterModel("All Innings", true))
        // battingPositionLists takes player A's data and bowlingPositionLists takes player B's, so
        // every filter index holds one list per player.
        battingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
        bowlingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)

        // The 1st innings filter is shown when either player has data for it
        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isNotEmpty() || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
            filterModels?.add(FilterModel("1st Innings", false))
            battingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
            bowlingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
        }

        // Only player A's list is checked here, so player B's list at this index may be empty.
        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two.isNotEmpty()) {
            filterModels?.add(FilterModel("2nd Innings", false))
            battingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two)
            bowlingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.two)
        }

        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three.isNotEmpty()) {
            filterModels?.add(FilterModel("3rd Innings", false))
            battingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three)
            bowlingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.three)
        }

        if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four.isNotEmpty()) {
            filterModels?.add(FilterModel("4th Innings", false))
            battingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four)
            bowlingPositionLists.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.four)
        }
    }

    fun onFilterChanged(isDateFilterApplied: Boolean?) {
    }

    override fun onToolTipShown(toolTip: ToolTipHelper.ToolTipView?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Clearing the cache stops a recreated
        // view from being served the old instances.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null when the fragment has no view and caches nothing then. A null lookup result is
     * stored, but it counts as a miss, so the next call searches again.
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
