package app.insights.compare

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.fragment_batting_compare.*

// Compares the batting insights of two players.
class BattingCompareFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {
    private var typeface: Typeface? = null
    private var filterTypes: ArrayList<FilterModel>? = null
    private var playingPositionGraphs: ArrayList<List<PlayingPositionGraph>>? = null
    private var squaredImageView: SquaredImageView? = null
    private var position = 0
    private var label: String? = null
    private var playerInsights: PlayerInsights? = null

    private var insightsAdapter: StatisticsAdapter? = null
    private var playInsAdapter: OutTypeCompareAdapter? = null
    private var lastMatchAdapter: LastMatchesAdapter? = null

    private var playingPositionList: List<PlayingPositionGraph>? = null
    private var typeOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var typeOfRunsGraph: BatsmanTypeOfRunsGraph? = null
    private var ballWiseBoundaryMatchModel: BallWiseBoundaryMatchModel? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private val firstTag: String
    private val secondTag: String
    private var selectedPositionFilter: Int? = null
    private var selectedRunsFilter: Int? = null
    private var selectedPlayerId: Int? = null

    // Setup click listeners for UI components
    fun setupClickListeners() {
        // Both `!!` throw a NullPointerException if no wagon wheel entry is selected or no player
        // is loaded when the button is tapped. The selected wagon wheel index is passed as the
        // first argument.
        btnAction.setOnClickListener {
            val playerId = getSelectedWagonWheelIndex()!!
            updateBattingPosition(playerId, getPlayer()!!.pkPlayerId)
        }

        // Whole-row taps are ignored. Only a tap on the tvEconomy child view reacts, by showing a
        // fixed tooltip for 2000.
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // `view!!` relies on the adapter always passing the tapped child view. The id is
                // taken from the cau R class, not the app R class imported above.
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }
        })

        // This listener matches the one on player A's list, so a change to one usually needs the
        // same change here.
        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == com.norvirex.cau.R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                }
            }
        })

        // Keep the selection of the three bar charts in sync
        chartTotalRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Each of the three charts mirrors its highlight onto the other two. The false
            // argument is callListener in MPAndroidChart. It stops the mirrored highlight from
            // firing the other charts' listeners, which would otherwise call back into each other
            // without end.
            override fun onValueSelected(e: Entry, h: Highlight) {
                // The same x and data set index are used on every chart. This assumes all three
                // charts share one x layout and keep player A and player B at the same data set
                // positions.
                chartStrikeRate.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches.highlightValue(h.x, h.dataSetIndex, false)
            }

            // Clearing a highlight on one chart leaves the other two highlighted.
            override fun onNothingSelected() {
            }
        })

        // This is the same sync as on chartTotalRuns, started from chartTotalMatches.
        chartTotalMatches.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartStrikeRate.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        // This is the same sync as on chartTotalRuns, started from chartStrikeRate.
        chartStrikeRate.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalMatches.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        // Set the scroll change listener
        focusAwareView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            focusAwareView.getHitRect(scrollBounds)

            // This listener runs on every scroll change, so each chart that counts as selected
            // starts its animation again each time the view scrolls, not only when it first comes
            // into view.
            if (isViewSelected(chartPlayingStyle)) {
                chartPlayingStyle.animateX(2000)
            }


            if (isViewSelected(chartOutBetweenRuns)) {
                chartOutBetweenRuns.animateXY(2000, 2000)
            }

            if (isViewSelected(chartOutBetweenBalls)) {
                chartOutBetweenBalls.animateXY(2000, 2000)
            }


            if (isViewSelected(chartTotalRuns)) {
                chartTotalRuns.animateXY(2000, 2000)
            }

            if (isViewSelected(chartTotalMatches)) {
                chartTotalMatches.animateXY(2000, 2000)
            }

            if (isViewSelected(chartStrikeRate)) {
                chartStrikeRate.animateXY(2000, 2000)
            }

            if (isViewSelected(chartTypesOfRuns)) {
                chartTypesOfRuns.animateXY(2000, 2000)
            }

            // The out type list is refreshed only while it is selected and its adapter exists. The
            // null check keeps early scroll events from failing before the adapter is set.
            if (isViewSelected(rvOutTypes) && outTypeAdapter != null) {
                outTypeAdapter!!.notifyDataSetChanged()
            }

            // Stats are reset every time the batsmen vs bowling block counts as selected during a
            // scroll.
            if (isViewSelected(lnrBatsmenVsBowling)) {
                resetStats()
            }
        }


        //ivInfoBattingStats
        ivInfoBattingStats.setOnClickListener {
            // Every info button uses `!!` down to graphConfig. Tapping one before the comparison
            // data for that section is loaded throws.
            showToolTip(ivInfoBattingStats, battingComparison!!.statistics!!.graphConfig!!.helpText, 0)
        }

        ivShareBattingStats.setOnClickListener {
            // Every share button uses the same order of steps. It clears the flag, hides the
            // filters, picks the card to capture, sets the two name lines, then runs initViews and
            // initAdapters. Keep this order consistent across all sections.
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardBattingStats)
            setRootView(rootView)

            // The graph's helpText goes into the player A slot and its name goes into the player B
            // slot. Every share button except wagon wheel passes these two values the same way.
            setPlayerAName(battingComparison!!.statistics!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.statistics!!.graphConfig!!.name)

            initViews()

            initAdapters()
        }


        ivInfoOutType.setOnClickListener {
            showToolTip(ivInfoOutType, battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareOutType
        ivShareOutType.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardOutType)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.outTypeGraphData!!.graphConfig!!.name)

            initViews()

            initAdapters()
        }

        ivInfoPlayingStyle.setOnClickListener {
            showToolTip(ivInfoPlayingStyle, battingComparison!!.playingStyleGraphData!!.graphConfig!!.helpText, 0)
        }


        // ivSharePlayingStyle
        ivSharePlayingStyle.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardplayingStyle)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.playingStyleGraphData!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.playingStyleGraphData!!.graphConfig!!.name)

            initViews()

            initAdapters()
        }

        tvPlayingStylePlayerAName.setOnClickListener {
            // `paintFlags == 0` is the whole toggle state. Any flag on the text, not only the
            // underline, makes the name count as not visible.
            val isPlayerAVisible = tvPlayingStylePlayerAName.paintFlags == 0
            // Only the tapped player's state changes. The other player is always passed as
            // visible.
            setTypesOfRunsVisibility(isPlayerAVisible, true)
        }

        tvPlayingStylePlayerBName.setOnClickListener {
            // This mirrors player A: player A is always passed as visible.
            val isPlayerBVisible = tvPlayingStylePlayerBName.paintFlags == 0
            setTypesOfRunsVisibility(true, isPlayerBVisible)
        }

        // ivInfoCurrentForm
        ivInfoCurrentForm.setOnClickListener {
            showToolTip(ivInfoCurrentForm, battingComparison!!.lastMatches!!.graphConfig!!.helpText, 0)
        }

        // ivShareCurrentForm
        ivShareCurrentForm.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardCurrentForm)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.lastMatches!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.lastMatches!!.graphConfig!!.name)

            initViews()

            initAdapters()
        }

        // ivInfoBattingPosition
        ivInfoBattingPosition.setOnClickListener {
            showToolTip(ivInfoBattingPosition, battingComparison!!.playingPositionGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareBattingPosition
        ivShareBattingPosition.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardBattingPosition)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.playingPositionGraphData!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.playingPositionGraphData!!.graphConfig!!.name)

            initViews()

            initAdapters()
        }

        tvBattingPositionPlayerAName.setOnClickListener {
            // This uses the same `paintFlags == 0` toggle as the other legend names.
            val isPlayerAVisible = tvBattingPositionPlayerAName.paintFlags == 0
            setBattingPositionVisibility(isPlayerAVisible, true)
        }

        // Set up the click listener for Player B's name
        tvBattingPositionPlayerBName.setOnClickListener {
            val isPlayerBVisible = tvBattingPositionPlayerBName.paintFlags == 0
            setBattingPositionVisibility(true, isPlayerBVisible)
        }

        ivFilterBattingPosition.setOnClickListener {
            // resetFilters runs before the dialog opens. Type of runs calls refreshAllCharts at
            // this point instead.
            resetFilters()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // Pass data to the newFragment as needed

            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.playing_position))
            // tagA tells the dialog which filter it serves, so its result can be routed back to
            // the batting position filter.
            args.putString("filterType", tagA)

            val filterList = getBattingPositionFilterTypes()

            // The unchecked cast throws if getBattingPositionFilterTypes does not return an
            // ArrayList.
            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)

            args.putInt(
                "selectedFilter",
                getSelectedBattingPositionIndex()!!
            )  // Pass selected index here
            newFragment.arguments = args

            newFragment.isCancelable = true
            // All three filter dialogs use the tag "fragment_alert" on childFragmentManager. Only
            // the "filterType" argument tells them apart.
            newFragment.show(
                childFragmentManager,
                "fragment_alert"
            )
        }

        ivInfoBattingBadges.setOnClickListener {
            showToolTip(ivInfoBattingBadges, battingComparison!!.badgesData!!.graphConfig!!.helpText, 0)
        }

        // ivShareBattingBadges
        ivShareBattingBadges.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardBattingBadges)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.badgesData!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.badgesData!!.graphConfig!!.name)

            initViews()

            initAdapters()
        }

        ivInfoAwards.setOnClickListener {
            showToolTip(ivInfoAwards, battingComparison!!.awardsDetails!!.graphConfig!!.helpText, 0)
        }

        // ivShareAwards
        ivShareAwards.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout you're going to share) and set it
            val rootView = requireView().findViewById<CardView>(R.id.cardAwards)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.awardsDetails!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.awardsDetails!!.graphConfig!!.name)

            initViews()

            initAdapters()
        }


        // ivInfoTypeOfRuns
        ivInfoTypeOfRuns.setOnClickListener {
            // Show tooltip with the help text for the type of runs graph configuration
            showToolTip(ivInfoTypeOfRuns, battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareTypeOfRuns
        ivShareTypeOfRuns.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Set the root view (the layout you are going to share)
            val rootView = requireView().findViewById<CardView>(R.id.cardTypeOfRuns)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name)

            initViews()
            initAdapters()
        }


        // tvTypesOfRunsPlayerAName
        tvTypesOfRunsPlayerAName.setOnClickListener {
            // Both graphs are read on every tap, so the chart is rebuilt from current data rather
            // than a cached pair.
            val player1Graph = getPlayerAGraph()
            val player2Graph = getPlayerBGraph()

            // The same `paintFlags == 0` toggle decides player 1's state. Player 2 is always
            // passed as visible.
            val isPlayer1Visible = tvTypesOfRunsPlayerAName.paintFlags == 0

            setSelectedRunsGraphs(player1Graph, player2Graph, isPlayer1Visible, true)
        }

        // tvTypesOfRunsPlayerBName
        tvTypesOfRunsPlayerBName.setOnClickListener {
            val player1Graph = getPlayerAGraph()
            val player2Graph = getPlayerBGraph()

            // This mirrors player A: player 1 is always passed as visible.
            val isPlayer2Visible = tvTypesOfRunsPlayerBName.paintFlags == 0

            setSelectedRunsGraphs(player1Graph, player2Graph, true, isPlayer2Visible)
        }

        ivFilterTypeOfRuns.setOnClickListener {
            // refreshAllCharts runs before the dialog opens, unlike the other two filters, which
            // call resetFilters.
            refreshAllCharts()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // Pass data to the newFragment as needed

            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.type_of_runs))
            // tagB routes the dialog result back to the type of runs filter.
            args.putString("filterType", tagB)

            val filterList = getTypeOfRunsFilterTypes()

            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)


            args.putInt(
                "selectedFilter",
                getSelectedTypeOfRunsIndex()!!
            )  // Pass selected index here
            newFragment.arguments = args

            newFragment.isCancelable = true
            newFragment.show(
                childFragmentManager,
                "fragment_alert"
            )
        }

        // ivInfoOutBetweenRuns
        ivInfoOutBetweenRuns.setOnClickListener {
            // Show tooltip with the help text for out between runs graph configuration
            showToolTip(ivInfoOutBetweenRuns, battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareOutBetweenRuns
        ivShareOutBetweenRuns.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Set the root view (the layout you are going to share)
            val rootView = requireView().findViewById<CardView>(R.id.cardOutBetweenRuns)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.outBetweenGraphData!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.outBetweenGraphData!!.graphConfig!!.name)

            initViews()
            initAdapters()
        }


        tvOutBetweenRunsPlayerAName.setOnClickListener {
            // A name with no paint flags redraws the chart with both players and gains an
            // underline. An underlined name redraws it with that player hidden and clears all
            // flags. Successive taps therefore alternate between both players and one player.
            val isPlayerAVisible = tvOutBetweenRunsPlayerAName.paintFlags == 0

            if (isPlayerAVisible) {
                // The chart and arrow are looked up again by id in requireView(), which throws if
                // the fragment has no view at tap time.
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart with both players' data
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenGraphData!!.data,
                    playerA = true,
                    playerB = true,
                    markerMsg = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Enable the underline for Player A text
                tvOutBetweenRunsPlayerAName.paintFlags = tvOutBetweenRunsPlayerAName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart, but hide Player A
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenGraphData!!.data,
                    playerA = false,
                    playerB = true,
                    markerMsg = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Clear the paint flags of Player A text
                tvOutBetweenRunsPlayerAName.paintFlags = 0
            }
        }

        tvOutBetweenRunsPlayerBName.setOnClickListener {
            // This works the same way as player A, with player B as the one hidden on the second
            // tap.
            val isPlayerBVisible = tvOutBetweenRunsPlayerBName.paintFlags == 0

            if (isPlayerBVisible) {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart with both players' data
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenGraphData!!.data,
                    playerA = true,
                    playerB = true,
                    markerMsg = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Enable the underline for Player B text
                tvOutBetweenRunsPlayerBName.paintFlags = tvOutBetweenRunsPlayerBName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenRuns)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenRuns)

                // Setup bar chart, but hide Player B
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenGraphData!!.data,
                    playerA = true,
                    playerB = false,
                    markerMsg = com.norvirex.cau.R.string.out_between_runs_marker
                )

                // Clear the paint flags of Player B text
                tvOutBetweenRunsPlayerBName.paintFlags = 0
            }
        }


        ivInfoOutBetweenBalls.setOnClickListener {
            // Display tooltip with help text for out in between balls graph configuration
            showToolTip(ivInfoOutBetweenBalls, battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText, 0)
        }

        // ivShareOutBetweenBalls
        ivShareOutBetweenBalls.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout to be shared)
            val rootView = requireView().findViewById<CardView>(R.id.cardOutBetweenBalls)
            setRootView(rootView)

            setPlayerAName(battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText)

            setPlayerBName(battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name)

            initViews()
            initAdapters()
        }


        // tvOutBetweenBallsPlayerAName
        tvOutBetweenBallsPlayerAName.setOnClickListener {
            // This uses the same both-or-hide toggle as out between runs, driven by the balls data
            // and its own marker text.
            val isPlayerAVisible = tvOutBetweenBallsPlayerAName.paintFlags == 0

            if (isPlayerAVisible) {
                // The local names say Runs, but these look up the balls chart and arrow.
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Display data for both players
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenBallsGraphData!!.data,
                    playerA = true,
                    playerB = true,
                    markerMsg = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Enable underline for Player A text
                tvOutBetweenBallsPlayerAName.paintFlags = tvOutBetweenBallsPlayerAName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Hide Player A data
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenBallsGraphData!!.data,
                    playerA = false,
                    playerB = true,
                    markerMsg = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Clear the paint flags of Player A text
                tvOutBetweenBallsPlayerAName.paintFlags = 0
            }
        }

        // tvOutBetweenBallsPlayerBName
        tvOutBetweenBallsPlayerBName.setOnClickListener {
            // This mirrors player A, with player B as the one hidden.
            val isPlayerBVisible = tvOutBetweenBallsPlayerBName.paintFlags == 0

            if (isPlayerBVisible) {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Display data for both players
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenBallsGraphData!!.data,
                    playerA = true,
                    playerB = true,
                    markerMsg = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Enable underline for Player B text
                tvOutBetweenBallsPlayerBName.paintFlags = tvOutBetweenBallsPlayerBName.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                val chartOutBetweenRuns = requireView().findViewById<BarChart>(R.id.chartOutBetweenBalls)
                val ivArrowOutBetweenRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowOutBetweenBalls)

                // Hide Player B data
                setupBarChart(
                    chart = chartOutBetweenRuns,
                    ivArrow = ivArrowOutBetweenRuns,
                    dataList = battingComparison!!.outBetweenBallsGraphData!!.data,
                    playerA = true,
                    playerB = false,
                    markerMsg = com.norvirex.cau.R.string.out_between_balls_marker
                )

                // Clear the paint flags of Player B text
                tvOutBetweenBallsPlayerBName.paintFlags = 0
            }
        }






        ivShareWagonWheel.setOnClickListener {
            onFlagChanged(false)

            // Set flag indicating wagon wheel is shared
            shareWagonWheel = true

            // Update the visibility of filter controls
            updateFilterVisibility(false)

            // Set rootView to the WagonWheelImageView in the shared layout
            val rootView = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA).findViewById<WagonWheelImageView>(R.id.ivGround)

            setRootView(rootView)

            setPlayerAName(
                getString(
                    com.norvirex.cau.R.string.share_batting_wagon_wheel,
                    getPlayerADetails()!!.name + " and " + getSelectedFilterId().toString()
                )
            )

            initViews()
            initAdapters()
        }

        ivInfoWagonWheel.setOnClickListener {
            val norviRex = NorviRex.getApp()
            // When no user is signed in, the tooltip uses the text for another player. The
            // activity is cast to PlayerInsighsActivity, and that cast throws if the fragment sits
            // in another activity.
            if (norviRex.isUserMissing) {
                val appMessage = getString(
                    com.norvirex.cau.R.string.help_playing_style_other,
                    (activity as PlayerInsighsActivity).playerInsights.name,
                    (activity as PlayerInsighsActivity).playerInsights.name
                )
                showToolTip(ivInfoWagonWheel, appMessage, 0)
            } else {
                val currentUserId = NorviRex.getApp().currentUser.userId
                // The self help text is shown only when the selected wagon wheel index equals the
                // signed-in user's id. A null index falls back to the other-player text.
                if (getSelectedWagonWheelIndex() == null || currentUserId != getSelectedWagonWheelIndex()!!) {

                    val appMessage = getString(
                        com.norvirex.cau.R.string.help_playing_style_other,
                        (activity as PlayerInsighsActivity).playerInsights.name,
                        (activity as PlayerInsighsActivity).playerInsights.name
                    )
                    showToolTip(ivInfoWagonWheel, appMessage, 0)
                } else {
                    val appMessage = getString(com.norvirex.cau.R.string.help_playing_style_self)
                    showToolTip(ivInfoWagonWheel, appMessage, 0)
                }
            }
        }

        ivFilterWagonWheel.setOnClickListener {

            resetFilters()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // Pass data to the newFragment as needed

            val args = Bundle()
            args.putString("dialog_title", getString(com.norvirex.cau.R.string.title_wagon_wheel))
            // tagC routes the result to the wagon wheel filter. The filter list comes from the
            // batting position filter types.
            args.putString("filterType", tagC)

            val filterList = getBattingPositionFilterTypes()

            args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)


            // Unlike the other two filters, this index comes from getSelectedIndex() without `!!`.
            args.putInt("selectedFilter", getSelectedIndex())  // Pass selected index here
            newFragment.arguments = args

            newFragment.isCancelable = true
            newFragment.show(
                childFragmentManager,
                "fragment_alert"
            )

        }

        ivInfoBatsmenVsBowling.setOnClickListener {
            // Only this info button uses safe calls, so missing data shows an empty tooltip
            // instead of throwing.
            showToolTip(ivInfoBatsmenVsBowling, ballWiseBoundaryMatch?.graphConfig?.helpText ?: "", 0)
        }

        ivShareBatsmenVsBowling.setOnClickListener {
            onFlagChanged(false)

            updateFilterVisibility(false)

            // Get the root view (the layout to be shared)
            val rootView = requireView().findViewById<CardView>(R.id.cardBatsmenVsBowling)
            setRootView(rootView)

            // Here the names may be null, since safe calls replace the `!!` chains used by the
            // other share buttons.
            setPlayerAName(ballWiseBoundaryMatch?.graphConfig?.helpText)

            setPlayerBName(ballWiseBoundaryMatch?.graphConfig?.name)

            initViews()
            initAdapters()
        }

    }

}
