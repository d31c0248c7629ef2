package app.insights.compare

import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingPositionGraph

// Compares the batting statistics of two players.
class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    private var filters: ArrayList<FilterModel>? = null

    private var playerABattingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var playerBBattingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null

    private var battingComparison: BattingComparison? = null

    private var statisticsAdapter: StatisticsAdapter? = null
    private var badgesAdapter: BadgesCompareAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var ballWiseBoundaryMatch: BallWiseBoundaryMatchModel? = null

    // An innings filter is listed only when at least one of the players has position data for it.
    fun populateFilters() {
        // The lists are created together on first use, so later calls reuse and clear the same
        // instances instead of replacing them.
        if (filters == null) {
            filters = ArrayList()
            playerABattingPositionGraphs = ArrayList()
            playerBBattingPositionGraphs = ArrayList()
        }

        // A filter's index is not its innings number: with only 1st and 3rd innings data, "3rd
        // Innings" is at index 2.
        if (filters == null || playerABattingPositionGraphs == null || playerBBattingPositionGraphs == null)
            return

        // The three lists are rebuilt together so that index i in filters matches index i in both
        // graph lists.
        filters!!.clear()
        playerABattingPositionGraphs!!.clear()
        playerBBattingPositionGraphs!!.clear()

        // "All Innings" is always first and the only filter created selected, so index 0 is the
        // default view.
        filters!!.add(FilterModel("All Innings", true))
        // Throws if battingComparison or its position graph data for either player is null;
        // callers must load the comparison first.
        playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.all)
        playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.all)

        // An innings filter appears if either player has data for it, so one player's list at that
        // index may be empty.
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.one.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
            filters!!.add(FilterModel("1st Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.one)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.one)
        }
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.two.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.two.isNotEmpty()) {
            filters!!.add(FilterModel("2nd Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.two)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.two)
        }
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.three.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.three.isNotEmpty()) {
            filters!!.add(FilterModel("3rd Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.three)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.three)
        }
        if (battingComparison!!.playingPositionGraphData!!.playerA!!.four.isNotEmpty() || battingComparison!!.playingPositionGraphData!!.playerB!!.four.isNotEmpty()) {
            filters!!.add(FilterModel("4th Innings", false))
            playerABattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerA!!.four)
            playerBBattingPositionGraphs!!.add(battingComparison!!.playingPositionGraphData!!.playerB!!.four)
        }
    }

    fun getBadgesAdapter(): BadgesCompareAdapter? {
        return badgesAdapter
    }

    fun getBallWiseBoundaryMatch(): BallWiseBoundaryMatchModel? {
        return ballWiseBoundaryMatch
    }

    /**
     * Sums runs over every position entry of the given list, for example 12 + 30 + 5 gives 47,
     * then shows the total with the player's name in the note.
     */
    fun showTotalRuns(tvNote: TextView?, playerA: List<PlayingPositionGraph>?, playerName: String?) {
        var totalRuns = 0
        // Throws if the list or the note view is null; an empty list shows 0 runs.
        for (j in playerA!!.indices) {
            totalRuns += playerA[j].runs
        }
        tvNote!!.text = getString(com.norvirex.cau.R.string.batting_position_compare_note, totalRuns.toString(), playerName)
    }
}
