package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import app.search.PositionListener
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import java.util.ArrayList

class TeamComparisonFragment : Fragment(), PositionListener, ToolTipHelper.ToolTipListener {

    private lateinit var rootView: View

    private var typeface: Typeface? = null
    private var arrowView: SquaredImageView? = null
    private var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null


    var extras: Extras? = null
    var bestBatsmanData: GraphDataBestBatsman? = null
    private var topBatsmanAdapter: TopBatsManAdapter? = null
    private var topBowlerAdapterB: TopBowlerAdapter? = null
    private var highestPartnershipAdapterTeamA: HighlightPartnershipAdapter? = null
    private var highestPartnershipAdapterTeamB: HighlightPartnershipAdapter? = null
    private var statisticsAdapterA: StatisticsAdapter? = null
    private var statisticsAdapterB: StatisticsAdapter? = null
    private var bowlingTypesOfRunsA: BowlingCompareTypesOfRuns? = null
    private var bowlingTypesOfRunsB: BowlingCompareTypesOfRuns? = null
    var bowlerStatistics: Statistics? = null
    var statistics: Statistics? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var batsmanStatistics: Statistics? = null
    private var statsAdapter: StatisticsAdapter? = null

    var averageRunsScored: AverageRunsModel? = null

    var scoredGraphModelA: TypeOfRunsGraphModel? = null
    var scoredGraphModelB: TypeOfRunsGraphModel? = null

    private var filterType: String? = null
    private var filterModels: ArrayList<FilterModel>? = null

    private var filterTypesOfRunsScoredCount: Int? = 0

    fun setupClickListeners() {
        lnrSelectTeamB.setOnClickListener {
            val intent = Intent(activity, SelectPlayerActivity::class.java)

            if (teamA != null) {
                intent.putExtra("teamId", teamA!!.pk_teamID)
            }
            intent.putExtra("isSelectTeam", true)
            intent.putExtra("isSample", sample)
            intent.putExtra("isComapre", true)
            startActivityForResult(intent, teamPickerRequestCode)
        }

        // Every scroll re-runs each selected section's loader, so a load*() method can be called
        // many times while the user scrolls and has to be cheap or idempotent on repeated calls.
        val vto = nestedScrollView.viewTreeObserver
        vto.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            // scrollBounds is filled with the scroll view's hit rectangle but is not passed to any
            // of the checks below, which rely only on isViewSelected().
            val scrollBounds = Rect()
            nestedScrollView!!.getHitRect(scrollBounds)

            // The checks are independent ifs rather than else-ifs, so every section that passes
            // its check is loaded in the same scroll event.
            if (lnrStats.isViewSelected()) {
                loadStatsChart()
            }

            if (lnrCurrentForm.isViewSelected()) {
                loadCurrentFormPerformance()
            }

            if (lnrToss.isViewSelected()) {
                loadTossReport()
            }

            if (lnrAvgRunScored.isViewSelected()) {
                loadAvgRunScored()
            }

            if (lnrAvgRunsGiven.isViewSelected()) {
                loadAvgRunsGiven()
            }

            if (lnrTypesOfRunsScored.isViewSelected()) {
                loadTypesOfRunsScored()
            }

            if (lnrTypesOfRunsGiven.isViewSelected()) {
                loadTypesOfRunsGiven()
            }

            if (lnrExtras.isViewSelected()) {
                loadExtrasChart()
            }

            if (lnrTopBatsman.isViewSelected()) {
                loadTopBatsmanChart()
            }
            if (lnrTopBowler.isViewSelected()) {
                loadTopBowlerChart()
            }
            if (lnrOverAllInsights.isViewSelected()) {
                loadBatStatsChart()
            }

            if (lnrHighestPartnership.isViewSelected()) {
                loadHighestPartnership()
            }
        })

        rvTeamALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The clicked position is captured here because the dialog button fires later. By
                // then the adapter data may have changed, and data[pos] can then point at a
                // different match or be out of range.
                var pos = position

                val onheadingClickLisnter = View.OnClickListener { v ->
                    when (v.getId()) {
                        R.id.btnAction -> {
                            val intentScoreboard = Intent(activity!!, ScoreBoardActivity::class.java)
                            intentScoreboard.putExtra("showHeroes", true)
                            intentScoreboard.putExtra("fromMatch", true)

                            // The match is read from teamALastMatchesAdapter, not from the adapter
                            // passed to this callback. Both must refer to the same list for the
                            // row to map to the right match.
                            val data = teamALastMatchesAdapter!!.data[pos] as TeamLastMatches
                            // matchId is force-unwrapped, so a match row without an id throws when
                            // its scoreboard is opened.
                            intentScoreboard.putExtra("match_id", data.matchId!!)
                            startActivity(intentScoreboard)
                        }
                    }
                }

                // The scoreboard opens only when the dialog's btnAction is pressed. Any other
                // button in the dialog falls through the when and does nothing.
                AppUtils.showAlertDialog(activity!!, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onheadingClickLisnter, false)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Only the overs field reacts to a child click, and it shows a fixed tooltip for
                // two seconds.
                if (view!!.getId() == R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000L)
                }
            }
        })

        rvTeamBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var pos = position

                val onheadingClickLisnter = View.OnClickListener { v ->
                    when (v.getId()) {
                        R.id.btnAction -> {
                            val intentScoreboard = Intent(activity!!, ScoreBoardActivity::class.java)
                            intentScoreboard.putExtra("showHeroes", true)
                            intentScoreboard.putExtra("fromMatch", true)

                            // Same as the team A list, but indexed into teamBLastMatchesAdapter,
                            // so the team B recycler view must be backed by that adapter.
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

        rvTeamATopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            // Row taps are ignored on purpose. Navigation only happens through the child views
            // handled in onItemChildClick.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.getId() == R.id.ivTopPlayerWagonWheel || view.getId() == R.id.tvTopPlayerWagonWheel) {
                    val wagonWheelIntent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    // playerId is passed here without !!, while the team B list and the profile
                    // call force-unwrap it. A null id therefore reaches the wagon wheel screen as
                    // a null extra.
                    wagonWheelIntent.putExtra("playerId", topBatsmanAdapter!!.data[position].playerId)
                    wagonWheelIntent.putExtra("playerName", topBatsmanAdapter!!.data[position].playerName)
                    // The wagon wheel is scoped to team A, so teamA must be set before this list
                    // can be tapped.
                    wagonWheelIntent.putExtra("teamId", teamA!!.pk_teamID)
                    // isBatsman=true tells the wagon wheel screen to show batting data. The bowler
                    // lists below pass false.
                    wagonWheelIntent.putExtra("isBatsman", true)
                    startActivity(wagonWheelIntent)
                } else if (view.getId() == R.id.ivPlayer || view.getId() == R.id.tvPlayerName) {
                    // The profile lookup force-unwraps playerId, so a row without a player id
                    // throws here.
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBatsmanAdapter!!.data[position].playerId!!, null, null)
                }
            }
        })

        rvTeamBTopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.getId() == R.id.ivTopPlayerWagonWheel || view.getId() == R.id.tvTopPlayerWagonWheel) {
                    val wagonWheelIntent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    // Team B batsmen come from topBatsmanAdapterB, and the team id comes from
                    // teamB. Position indexes must line up with that adapter's data.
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

        rvTeamATopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.getId() == R.id.ivTopPlayerWagonWheel || view.getId() == R.id.tvTopPlayerWagonWheel) {
                    val wagonWheelIntent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    // Bowler rows reuse the wagon wheel screen with isBatsman=false, so it shows
                    // runs conceded instead of runs scored.
                    wagonWheelIntent.putExtra("playerId", topBowlerAdapterA!!.data[position].playerId!!)
                    wagonWheelIntent.putExtra("playerName", topBowlerAdapterA!!.data[position].playerName)
                    wagonWheelIntent.putExtra("teamId", teamA!!.pk_teamID)
                    wagonWheelIntent.putExtra("isBatsman", false)
                    startActivity(wagonWheelIntent)
                } else if (view.getId() == R.id.ivTopPlayerTypesOfWickets || view.getId() == R.id.tvTopPlayerTypesOfWickets) {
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
                    // Unlike the other profile calls, playerId is not force-unwrapped here, so a
                    // null id is passed on to openPlayerProfile instead of throwing.
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBowlerAdapterB!!.data[position].playerId, null, null)
                }
            }
        })

        ivInfoStats.setOnClickListener {
            // Each info and share button force-unwraps its model and graphConfig. Tapping one
            // before that section's data has loaded throws.
            showTooltip(ivInfoStats, statistics2!!.graphConfig!!.helpText, 0L)
        }

        // Every share handler runs the same sequence. It calls onSwitchChanged(false) and resets
        // isLoaded, then sets the card, text and title before sava() and share(). The target view
        // and text must be set before saving so the captured card matches what gets shared.
        ivShareStats.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardStats!!)
            setShareText(statistics2!!.graphConfig!!.helpText)
            setTitle(statistics2!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoCurrentForm.setOnClickListener {
            showTooltip(ivInfoCurrentForm, lastMatches!!.graphConfig!!.helpText, 0L)
        }

        ivShareCurrentForm.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardCurrentForm!!)
            setShareText(lastMatches!!.graphConfig!!.helpText)
            setTitle(lastMatches!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoToss.setOnClickListener {
            showTooltip(ivInfoToss, tossCompare!!.graphConfig!!.helpText, 0L)
        }
        ivShareToss.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardToss!!)
            setShareText(tossCompare!!.graphConfig!!.helpText)
            setTitle(tossCompare!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoAvgRunScored.setOnClickListener {
            showTooltip(ivInfoAvgRunScored, averageRunsScored!!.graphConfig!!.helpText, 0L)
        }
        ivShareAvgRunScored.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardAvgRunScored!!)
            setShareText(averageRunsScored!!.graphConfig!!.helpText)
            setTitle(averageRunsScored!!.graphConfig!!.name)
            sava()
            share()
        }


        tvAvgRunScoredTeamAName.setOnClickListener {
            // A team name's paintFlags being 0 is read as that team currently being hidden. The
            // tapped team's flag toggles while the other team is kept visible by passing true.
            showAverageRunsChart(chartAvgRunScored, tvAvgRunScoredTeamAName, tvAvgRunScoredTeamBName, ivArrowAvgRunScored, averageRunsScored!!, tvAvgRunScoredTeamAName.paintFlags == 0, true, R.string.avg_runs_marker)
        }

        tvAvgRunScoredTeamBName.setOnClickListener {
            // Mirror of the team A handler: team A is forced visible and team B's visibility
            // follows its own paintFlags.
            showAverageRunsChart(chartAvgRunScored, tvAvgRunScoredTeamAName, tvAvgRunScoredTeamBName, ivArrowAvgRunScored, averageRunsScored!!, true, tvAvgRunScoredTeamBName.paintFlags == 0, R.string.avg_runs_marker)
        }

        ivInfoAvgRunGiven.setOnClickListener {
            showTooltip(ivInfoAvgRunGiven, averageRuns!!.graphConfig!!.helpText, 0L)
        }
        ivShareAvgRunGiven.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardAvgRunGiven!!)
            setShareText(averageRuns!!.graphConfig!!.helpText)
            setTitle(averageRuns!!.graphConfig!!.name)
            sava()
            share()
        }

        tvAvgRunGivenTeamAName.setOnClickListener {
            showAverageRunsChart(chartAvgRunGiven, tvAvgRunGivenTeamAName, tvAvgRunGivenTeamBName, ivArrowAvgRunGiven, averageRuns!!, tvAvgRunGivenTeamAName.paintFlags == 0, true, R.string.avg_runs_marker)
        }

        tvAvgRunGivenTeamBName.setOnClickListener {
            showAverageRunsChart(chartAvgRunGiven, tvAvgRunGivenTeamAName, tvAvgRunGivenTeamBName, ivArrowAvgRunGiven, averageRuns!!, true, tvAvgRunGivenTeamBName.paintFlags == 0, R.string.avg_runs_marker)
        }

        ivInfoTypesOfRunsScored.setOnClickListener {
            showTooltip(ivInfoTypesOfRunsScored, scoredCompare!!.graphConfig!!.helpText, 0L)
        }
        ivShareTypesOfRunsScored.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardTypesOfRunsScored!!)
            setShareText(scoredCompare!!.graphConfig!!.helpText)
            setTitle(scoredCompare!!.graphConfig!!.name)
            sava()
            share()
        }

        ivFilterTypesOfRunsScored.setOnClickListener {
            // The filter list passed to the dialog is whatever filterModels holds when the tap
            // happens. The cast to ArrayList<out Parcelable> requires FilterModel to be
            // Parcelable.
            onFilterClick()
            val filterFragment: FilterDialogFragment = FilterDialogFragment.newInstance()
            filterFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            // The dialog receives pageTitle as its filterType, while the runs-given filter passes
            // pageSubtitle. The result handler can tell the two charts apart by this value.
            args.putString("filterType", pageTitle)
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            // filterTypesOfRunsScoredCount starts at 0, so the first opening preselects index 0.
            // Setting it to null would make this !! throw.
            args.putInt("selectedFilter", filterTypesOfRunsScoredCount!!)
            filterFragment.arguments = args
            filterFragment.isCancelable = true
            // Both filter dialogs share the "fragment_alert" tag in childFragmentManager.
            filterFragment.show(childFragmentManager, "fragment_alert")

        }

        tvTypesOfRunsScoredTeamAName.setOnClickListener {
            // Same paintFlags toggle as the average-runs charts, applied to the scored graph
            // models for A and B. These models may still be null and are passed through unchecked.
            showTypesOfRunsChart(chartTypesOfRunsScored, tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, scoredGraphModelA, scoredGraphModelB, tvTypesOfRunsScoredTeamAName.paintFlags == 0, true, scoredCompare!!.graphConfig!!)
        }

        tvTypesOfRunsScoredTeamBName.setOnClickListener {
            showTypesOfRunsChart(chartTypesOfRunsScored, tvTypesOfRunsScoredTeamAName, tvTypesOfRunsScoredTeamBName, scoredGraphModelA, scoredGraphModelB, true, tvTypesOfRunsScoredTeamBName.paintFlags == 0, scoredCompare!!.graphConfig!!)
        }

        ivInfoTypesOfRunsGiven.setOnClickListener {
            showTooltip(ivInfoTypesOfRunsGiven, givenCompare!!.graphConfig!!.helpText, 0L)
        }
        ivShareTypesOfRunsGiven.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardTypesOfRunsGiven)
            setShareText(givenCompare!!.graphConfig!!.helpText)
            setTitle(givenCompare!!.graphConfig!!.name)
            sava()
            share()
        }

        ivFilterTypesOfRunsGiven.setOnClickListener {
            onFilterClick()
            val filterFragment: FilterDialogFragment = FilterDialogFragment.newInstance()
            filterFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", pageSubtitle)
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", filterTypesOfRunsGivenCount!!)
            filterFragment.arguments = args
            filterFragment.isCancelable = true
            filterFragment.show(childFragmentManager, "fragment_alert")
        }

        tvTypesOfRunsGivenTeamAName.setOnClickListener {
            // The runs-given chart toggles the same way but uses givenGraphA/givenGraphB and
            // givenCompare's config.
            showTypesOfRunsChart(chartTypesOfRunsGiven, tvTypesOfRunsGivenTeamAName, tvTypesOfRunsGivenTeamBName, givenGraphA, givenGraphB, tvTypesOfRunsGivenTeamAName.paintFlags == 0, true, givenCompare!!.graphConfig!!)
        }

        tvTypesOfRunsGivenTeamBName.setOnClickListener {
            showTypesOfRunsChart(chartTypesOfRunsGiven, tvTypesOfRunsGivenTeamAName, tvTypesOfRunsGivenTeamBName, givenGraphA, givenGraphB, true, tvTypesOfRunsGivenTeamBName.paintFlags == 0, givenCompare!!.graphConfig!!)
        }

        ivInfoExtras.setOnClickListener {
            showTooltip(ivInfoExtras, extras!!.graphConfig!!.helpText, 0L)
        }
        ivShareExtras.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardExtras)
            setShareText(extras!!.graphConfig!!.helpText)
            setTitle(extras!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoTopBatsman.setOnClickListener {
            showTooltip(ivInfoTopBatsman, bestBatsmanData!!.graphConfig!!.helpText, 0L)
        }
        ivShareTopBatsman.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardTopBatsman!!)
            setShareText(bestBatsmanData!!.graphConfig!!.helpText)
            setTitle(bestBatsmanData!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoTopBowler.setOnClickListener {
            showTooltip(ivInfoTopBowler, bestBowlerData!!.graphConfig!!.helpText, 0L)
        }
        ivShareTopBowler.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardTopBowler!!)
            setShareText(bestBowlerData!!.graphConfig!!.helpText)
            setTitle(bestBowlerData!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoOverAllInsights.setOnClickListener {
            showTooltip(ivInfoOverAllInsights, statistics!!.graphConfig!!.helpText, 0L)
        }

        ivShareOverAllInsights.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardOverAllInsights)
            setShareText(statistics!!.graphConfig!!.helpText)
            setTitle(statistics!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoHighestPartnership.setOnClickListener {
            showTooltip(ivInfoHighestPartnership, highestPartnershipModel!!.graphConfig!!.helpText, 0L)
        }

        ivShareHighestPartnership.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardHighestPartnership)
            setShareText(highestPartnershipModel!!.graphConfig!!.helpText)
            setTitle(highestPartnershipModel!!.graphConfig!!.name)
            sava()
            share()
        }

        ivInfoFaceOff.setOnClickListener {
            // The face-off card's help text and title come from bowlerStatistics, so that model
            // has to be loaded before either button is tapped.
            showTooltip(ivInfoFaceOff, bowlerStatistics!!.graphConfig!!.helpText, 0L)
        }
        ivShareFaceOff.setOnClickListener {
            onSwitchChanged(false)
            isLoaded = false
            setShareView(cardFaceOff)
            setShareText(bowlerStatistics!!.graphConfig!!.helpText)
            setTitle(bowlerStatistics!!.graphConfig!!.name)
            sava()
            share()
        }
    }
}
