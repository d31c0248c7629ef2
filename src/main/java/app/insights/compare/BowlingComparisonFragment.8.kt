package app.insights.compare

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.util.ArrayList

import app.search.PositionListener
import app.tooltip.ToolTipHelper

/**
 * Hosts the bowling comparison between two players. It registers itself as the PositionListener
 * and the ToolTipListener, so filter-dialog results and tooltip events come back to this instance.
 */
class BowlingComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var typeOfRunsModelB: TypeOfRunsGraphModel? = null
    var statistics: Statistics? = null
    private var battingPositionGraphs: List<PlayingPositionGraph>? = null
    private var battingPositionLists: ArrayList<List<PlayingPositionGraph>>? = null
    private var bowlingPositionLists: ArrayList<List<PlayingPositionGraph>>? = null
    private var helpIcon: SquaredImageView? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var graphPosition: Int = 0
    private var filterKey: String? = null
    private var typeface: Typeface? = null
    private val TAG = BowlingComparisonFragment::class.java.simpleName
    private var noteSuffix: String? = null
    private var isSharing: Boolean = false
    private var shareText: String? = null
    private var playerBName: String? = null
    private var opponentName: String? = null
    private var playerId: Int? = null
    private var filterTypeOfRuns: Int? = null
    private var filterTypeOfWicket: Int? = null
    private var bowlingPositionFilter: Int? = null
    private var bowlingPositionFilter2: Int? = null


    /**
     * Wires every card's help, share, filter and player-name controls. Each listener is added once
     * per call, so calling this twice would fire each scroll check and chart sync twice.
     */
    fun setupClickListeners(){
        // Both !! operators throw if the wickets filter index or player is still null when the
        // button is tapped. player must be assigned before the user can reach this button.
        btnAction.setOnClickListener { updateSelection(this, getWicketsFilterIndex(this)!!, player!!.pkPlayerId) }
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only taps on the tvEconomy child open a tooltip. view is force-unwrapped, so a
                // null child view throws here.
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })

        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // This mirrors the player A list, so both last-match lists react the same way to a
                // tap on tvEconomy.
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })



        // Animate each graph once it scrolls into view
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            // This rect is filled on every scroll event but is never read below. Visibility is
            // decided by isViewSelected alone.
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)
            // This check runs on every scroll tick, so a chart can restart its 2000 ms animation
            // repeatedly while it stays selected.
            if (isViewSelected(this, chartTypesOfRuns)) {
                chartTypesOfRuns.animateXY(2000, 2000)
            }

            if (isViewSelected(this, rvTypeOfWickets)) {
                // The wicket-type list has no chart animation. It is redrawn through its adapter,
                // and only when that adapter exists.
                if (getOutTypeAdapter() != null)
                    getOutTypeAdapter()!!.notifyDataSetChanged()
            }

            if (isViewSelected(this, chartWicketsInMatches)) {
                chartWicketsInMatches.animateXY(2000, 2000)
            }

            if (isViewSelected(this, chartTotalRuns)) {
                chartTotalRuns.animateXY(2000, 2000)
            }

            if (isViewSelected(this, chartOverCount)) {
                chartOverCount.animateXY(2000, 2000)
            }

            if (isViewSelected(this, chartTotalWickets)) {
                chartTotalWickets.animateXY(2000, 2000)
            }

            if (isViewSelected(this, chartExtras)) {
                chartExtras.animateXY(2000, 2000)
            }

            // Reaching the comparison card refreshes the filters rather than animating anything.
            if (isViewSelected(this, lnrBowlingComparision)) {
                refreshFilters(this@BowlingComparisonFragment)
            }

        })

        // Bowling Stats help button click
        ivInfoBowlingStats.setOnClickListener {
            // Every bowlingComparison!! in these handlers throws if the comparison data has not
            // loaded before a tap.
            showToolTip(ivInfoBowlingStats, bowlingComparison!!.statistics.graphConfig.helpText, 0)
        }

        // Bowling Stats Share button click
        ivShareBowlingStats.setOnClickListener {
            // Every share handler runs the same sequence. It clears the filter-change flag, hides
            // graphs, sets the card as the root view to capture, and sets the two text lines. Only
            // then does it refresh and reload. Keep this order so the capture uses this card and
            // its labels.
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardBowlingStats)
            // For sharing, player A's label takes the card's help text and player B's label takes
            // the card's name.
            setSelectedPlayerA(this, bowlingComparison!!.statistics.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.statistics.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        // Current Form help button click
        ivInfoCurrentForm.setOnClickListener {
            // The delay is passed as 0L here, while other cards pass Int 0, so showToolTip accepts
            // both forms.
            showToolTip(ivInfoCurrentForm, bowlingComparison!!.lastMatches.graphConfig.helpText, 0L)
        }

        // Current Form Share button click
        ivShareCurrentForm.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardCurrentForm)
            setSelectedPlayerA(this, bowlingComparison!!.lastMatches.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.lastMatches.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        // Bowling Badges help button click
        ivInfoBowlingBadges.setOnClickListener {
            showToolTip(ivInfoBowlingBadges, bowlingComparison!!.badgesData.graphConfig.helpText, 0L)
        }

        // Bowling Badges Share button click
        ivShareBowlingBadges.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardBowlingBadges)
            setSelectedPlayerA(this, bowlingComparison!!.badgesData.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.badgesData.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        // Wicket Out Type of help button click
        ivInfoTypeOfWicket.setOnClickListener {
            showToolTip(ivInfoTypeOfWicket, bowlingComparison!!.typesOfWickets.graphConfig.helpText, 0L)
        }

        // Wicket Out Type Share button click
        ivShareTypeOfWicket.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardTypeOfWicket)
            setSelectedPlayerA(this, bowlingComparison!!.typesOfWickets.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.typesOfWickets.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        ivFilterTypeOfWicket.setOnClickListener {
            // Graphs are updated before the dialog opens. The choice made in the dialog returns
            // later through the listener.
            updateAllGraphs(this)
            val filterDailogFragment = FilterDialogFragment.newInstance()
            // All filter dialogs share the tag "fragment_alert" on the child FragmentManager.
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", bowlingComparison!!.typesOfWickets.graphConfig.name)
            args.putString("filterType", getKeyWickets())
            val types = getTypesOfRunsFilters(this)
            // This is an unchecked cast. It throws at runtime if the filter list is not an
            // ArrayList of Parcelable items.
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            // The !! throws if no wickets filter type has been set yet.
            args.putInt("selectedFilter", getWicketsFilterType(this)!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Wicket In Matches help button click
        ivInfoWicketsInMatches.setOnClickListener {
            showToolTip(ivInfoWicketsInMatches,
                bowlingComparison!!.wicketMatchInfoGraphGraphData.graphConfig.helpText, 0
            )
        }

        // Wicket In Matches Share button click
        ivShareWicketsInMatches.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardWicketsInMatches)
            setSelectedPlayerA(this, bowlingComparison!!.wicketMatchInfoGraphGraphData.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.wicketMatchInfoGraphGraphData.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        tvWicketsInMatchesPlayerAName.setOnClickListener {
            // A name with paintFlags == 0 is treated as unselected. Tapping it passes true for
            // that player, while the other player is always passed as true.
            refreshPositionGraphs(this,
                tvWicketsInMatchesPlayerAName.paintFlags == 0, true)
        }

        tvWicketsInMatchesPlayerBName.setOnClickListener {
            refreshPositionGraphs(this, true,
                tvWicketsInMatchesPlayerBName.paintFlags == 0
            )
        }

        // Type Of Runs help button click
        ivInfoTypeOfRuns.setOnClickListener {
            showToolTip(ivInfoTypeOfRuns,
                bowlingComparison!!.typesOfRunsGraphData.graphConfig.helpText, 0
            )
        }

        // Type Of Runs Share button click
        ivShareTypeOfRuns.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardTypeOfRuns)
            setSelectedPlayerA(this, bowlingComparison!!.typesOfRunsGraphData.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.typesOfRunsGraphData.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        // Type Of Runs filter button click
        ivFilterTypeOfRuns.setOnClickListener {
            updateAllGraphs(this)
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.type_of_runs))
            args.putString("filterType", getKeyRuns())
            val types = getTypesOfRunsFilters(this)
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            // The Type Of Runs dialog reuses the same filter list as the wicket dialog, but it
            // preselects the runs filter type.
            args.putInt("selectedFilter", getRunsFilterType(this)!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        tvTypesOfRunsPlayerAName.setOnClickListener {
            // The graphs are rebuilt from both models on each tap. Only the tapped player's flag
            // depends on its current paint state.
            bindTypeOfRunsGraphs(this, getTypeOfRunsModel(), getSecondTypeOfRunsModel(),
                tvTypesOfRunsPlayerAName.paintFlags == 0, true)
        }

        tvTypesOfRunsPlayerBName.setOnClickListener {
            bindTypeOfRunsGraphs(this, getTypeOfRunsModel(), getSecondTypeOfRunsModel(),
                true, tvTypesOfRunsPlayerBName.paintFlags == 0)
        }


        // Extras Help Button Click
        ivInfoExtras.setOnClickListener { v ->
            showToolTip(ivInfoExtras,
                bowlingComparison!!.extrasGraphData.graphConfig.helpText, 0
            )
        }

        // Extras  Share Button Click
        ivShareExtras.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardExtras)
            setSelectedPlayerA(this, bowlingComparison!!.extrasGraphData.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.extrasGraphData.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        ivFilterExtras.setOnClickListener {
            updateAllGraphs(this)
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.extras))
            args.putString("filterType", getKeyExtras())
            val types = getTypesOfRunsFilters(this)
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            // The Extras dialog preselects from the bowling position filter, not from a separate
            // extras filter.
            args.putInt("selectedFilter", getBowlingPositionFilter(this)!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        tvExtrasPlayerAName.setOnClickListener {
            updateExtraGraphs(this, getExtrasGraphA(), getExtrasGraphB(),
                tvExtrasPlayerAName.paintFlags == 0, true)
        }

        tvExtrasPlayerBName.setOnClickListener {
            updateExtraGraphs(this, getExtrasGraphA(), getExtrasGraphB(),
                true, tvExtrasPlayerBName.paintFlags == 0)
        }



        // Bowling Position help button click
        ivInfoBowlingPosition.setOnClickListener { v ->
            showToolTip(ivInfoBowlingPosition, bowlingComparison!!.bowlingPositionGraphData.graphConfig.helpText, 0)
        }

        // Bowling Position Share button click
        ivShareBowlingPosition.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardBowlingPosition)
            setSelectedPlayerA(this, bowlingComparison!!.bowlingPositionGraphData.graphConfig.helpText)
            setSelectedPlayerB(this, bowlingComparison!!.bowlingPositionGraphData.graphConfig.name)
            refreshStatistics(this)
            loadGraphs(this)
        }

        // Bowling Position player name clicks
        tvBowlingPositionPlayerAName.setOnClickListener { updateGraphsWithFlags(this,tvBowlingPositionPlayerAName.paintFlags==0, true) }
        tvBowlingPositionPlayerBName.setOnClickListener { updateGraphsWithFlags(this,true, tvBowlingPositionPlayerBName.paintFlags==0 ) }

        // Bowling Position filter button click
        ivFilterBowlingPosition.setOnClickListener {
            // The bowling position and wagon wheel dialogs call reloadGraphs instead of
            // updateAllGraphs, and they take their list from getFilterModels.
            reloadGraphs(this)
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.bowling_position))
            args.putString("filterType", getKeyBowling())
            val types = getFilterModels(this)
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            // The !! throws if the runs filter index is null.
            args.putInt("selectedFilter", getRunsFilterIndex(this)!!)
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Keep the selected value highlighted on the other two charts
        chartTotalRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Highlights are applied with callListeners = false. This stops the three charts
                // from re-triggering each other's listeners in an endless loop.
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartOverCount.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // This is the same mirroring as for the total-runs chart, with the opposite pair of
            // charts.
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        chartTotalWickets.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Together with the two listeners above, this keeps all three charts on the same x
            // index and data set.
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        // Wagon Wheel Share button click
        ivShareWagonWheel.setOnClickListener {
            onFilterChanged(false)
            // Only the wagon wheel share switches to the alternate share path. The capture root is
            // the ground image inside player A's wagon wheel, not the whole card.
            this@BowlingComparisonFragment.setUseAltShare(true)
            setGraphVisible(this, false)
            setRootView(rawWagonWheelPlayerA!!.findViewById<WagonWheelImageView>(R.id.ivGround))
            // The !! throws if playerInsights is null. The title joins the player's name with the
            // selected team.
            setSelectedPlayerA(this, getString(com.norvirex.cau.R.string.share_bowling_wagon_wheel, playerInsights!!.name + " and " + getSelectedTeam(this)))
            setSelectedPlayerB(this, getString(com.norvirex.cau.R.string.title_wagon_wheel))
            refreshStatistics(this)
            loadGraphs(this)
        }

        ivInfoWagonWheel.setOnClickListener {
            // With no user present, the tooltip always shows the "other" help text. The activity
            // cast throws if this fragment is hosted by a different activity.
            if (NorviRex.getApp().isUserMissing) {
                showToolTip(ivInfoWagonWheel,
                    getString(com.norvirex.cau.R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
            } else {
                val userId = NorviRex.getApp().currentUser.userId
                // The "self" text is shown only when the current user's id equals the wickets
                // filter index. A null index falls through to the "other" text.
                if (getWicketsFilterIndex(this) == null || userId != getWicketsFilterIndex(this)) {
                    showToolTip(ivInfoWagonWheel,
                        getString(com.norvirex.cau.R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
                } else {
                    showToolTip(ivInfoWagonWheel, getString(com.norvirex.cau.R.string.help_playing_style_self), 0)
                }
            }
        }

        ivFilterWagonWheel.setOnClickListener {
            reloadGraphs(this)
            val filterDailogFragment = FilterDialogFragment.newInstance()
            filterDailogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.title_wagon_wheel))
            // This filter type key is a literal string, while the other cards take their key from
            // a getter.
            args.putString("filterType", "filterWagonWheel")
            val types = getFilterModels(this)
            args.putParcelableArrayList("filter_data", types as ArrayList<out Parcelable>)
            // The dialog preselects from getSelectedPosition, which returns a non-null Int, so no
            // !! is needed here.
            args.putInt("selectedFilter", getSelectedPosition(this))
            filterDailogFragment.arguments = args
            filterDailogFragment.isCancelable = true
            filterDailogFragment.show(childFragmentManager, "fragment_alert")
        }

        // Bowling Comparison help button click
        ivInfoBowlingComparision.setOnClickListener { v -> showToolTip(ivInfoBowlingComparision, statistics?.graphConfig?.helpText.orEmpty(), 0) }

        // Bowling Comparison Share button click
        ivShareBowlingComparision.setOnClickListener {
            onFilterChanged(false)
            setGraphVisible(this, false)
            setRootView(cardBowlingComparision)
            // Unlike the other cards, these labels can be null when statistics or its config is
            // missing.
            setSelectedPlayerA(this, statistics?.graphConfig?.helpText)
            setSelectedPlayerB(this, statistics?.graphConfig?.name)
            refreshStatistics(this)
            loadGraphs(this)
        }
    }
}
