package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.R as AppR
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import app.tooltip.ToolTipHelper
import app.search.PositionListener

class TournamentInsightsFragment : Fragment(), ToolTipHelper.ToolTipListener, PositionListener {
    private var groundOnly: Boolean = false
    private lateinit var filterImageView: SquaredImageView
    private var selectedFilter: Int? = null
    private lateinit var teamAdapter: TeamAdapter
    private lateinit var faceOffAdapter: FaceOffAdapter
    private lateinit var lastMatchesAdapter: TournamentLastMatchesAdapter
    private lateinit var highlightsAdapter: HighlightsMultiPartAdapter
    private lateinit var shareContentName: String
    /**
     * Card picked by the last share click. It is reassigned on every share click, so it always
     * refers to the most recent card.
     */
    lateinit var contentView: View // Card picked by the last share click.
    private var typeface: Typeface? = null
    private lateinit var gson: Gson
    private var filters: ArrayList<FilterModel>? = null
    private var bowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    private var highlightsPlayers: List<HighlightsPlayerData>? = null

    /**
     * Call this only after the view exists and tournamentInsights is loaded. Most info and share
     * handlers use !! on the graph configs, so a click before the data arrives throws.
     */
    fun setupListeners() {
        view!!.findViewById<Button>(AppR.id.btnAction).setOnClickListener {
            applyFilterValues(teamId!!, matchType!!, firstName)
        }

        // The scroll listener runs on every scroll change and looks each view up again each time.
        // Any chart or section that is inside the visible rect when the listener runs has its
        // animation or refresh triggered again, not just the first time it scrolls into view.
        view!!.findViewById<NestedScrollView>(AppR.id.focusAwareView).viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            view!!.findViewById<NestedScrollView>(AppR.id.focusAwareView)!!.getHitRect(scrollBounds)
            // Each pie chart animates over 2000 ms on both axes once isViewInRect reports it
            // visible.
            if (isViewInRect(view!!.findViewById<PieChart>(AppR.id.chartWinningCount))) {
                view!!.findViewById<PieChart>(AppR.id.chartWinningCount)!!.animateXY(2000, 2000)
            }
            if (isViewInRect(view!!.findViewById<PieChart>(AppR.id.chartTypeOfWickets))) {
                view!!.findViewById<PieChart>(AppR.id.chartTypeOfWickets)!!.animateXY(2000, 2000)
            }

            if (isViewInRect(view!!.findViewById<PieChart>(AppR.id.chartExtras))) {
                view!!.findViewById<PieChart>(AppR.id.chartExtras)!!.animateXY(2000, 2000)
            }

            if (isViewInRect(view!!.findViewById<LinearLayout>(AppR.id.lnrTypeOfWicketsPaceVsSpin))) {
                callRedrawWinning()
            }
            if (isViewInRect(view!!.findViewById<LinearLayout>(AppR.id.lnrStats))) {
                callRefresh()
            }

            // Passing null dates with false re-applies the team analysis state without a date
            // range.
            if (isViewInRect(view!!.findViewById<LinearLayout>(AppR.id.lnrTeamAnalysis))) {
                applyDateRange(null, null, false)
            }


        }

        view!!.findViewById<RecyclerView>(AppR.id.rvLastMatches).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            // Only a tap on tvOvers reacts here. It shows a fixed tooltip with a duration of 2000,
            // while the info icons below pass 0.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvOvers -> {
                        showHelpTooltip(view, "Test Match", 2000)
                    }
                }
            }
        })

        // The tapped row position is used as an index into teams. A null teams list or a null team
        // id skips the tab change, but an index past the end of teams throws.
        view!!.findViewById<RecyclerView>(AppR.id.rvTeamAnalysis).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                teams?.get(position)?.pk_teamID?.let {
                    applySelectedTab(it)
                }
            }
        })

        // The scorecard opens with showHeroes and fromMatch set to true.
        view!!.findViewById<RecyclerView>(AppR.id.rvScoreOnGround).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when (view!!.id) {
                    R.id.tvMatchScoreCard -> {
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        // match_id is only added when the adapter exists. Without it, the
                        // scorecard starts with no match id.
                        if (scoreOnGroundAdapter != null) {
                            // The adapter rows must be ScoreOnGroundData, otherwise the cast
                            // throws.
                            intent.putExtra("match_id", (scoreOnGroundAdapter!!.data[position] as ScoreOnGroundData).matchId)
                        }
                        startActivity(intent)
                    }
                }
            }
        })
        // The position indexes highlightsPlayers directly, so that list must stay in the same
        // order and size as the highlights adapter rows.
        view!!.findViewById<RecyclerView>(AppR.id.rvHighlights).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // The icon and its label open the same wagon wheel view for that player,
                    // passing the row's itemTypeName.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        openPlayerWagonWheel(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                    // The icon and its label open the same wickets breakdown view for that player.
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        openPlayerTypesOfWickets(highlightsPlayers!![position], highlightsPlayers!![position].itemTypeName)
                    }
                }
            }
        })
        //region listener for sharable graphs

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoScoreOnGround).setOnClickListener {
            // Help text comes from the section's graph config, which must already be loaded.
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoScoreOnGround), tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpText, 0)
        }

        // Every share handler follows the same order. It sets showEmpty, contentView, title and
        // subtitle first, then calls callReload and callHighlights, so those calls see the card
        // and texts of this click.
        view!!.findViewById<SquaredImageView>(AppR.id.ivShareScoreOnGround).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardScoreOnGround)
            title = tournamentInsights!!.scoreOnGround!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTotalBoundaries).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTotalBoundaries), tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTotalBoundaries).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardTotalBoundaries)
            title = tournamentInsights!!.totalBoundaries!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoWinningCount).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoWinningCount), tournamentInsights!!.winningCounts!!.graphConfig!!.helpText, 0)

        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareWinningCount).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardWinningCount)
            title = tournamentInsights!!.winningCounts!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.winningCounts!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoHighlights).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoHighlights), tournamentInsights!!.highlights!!.graphConfig!!.helpText, 0)

        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareHighlights).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardHighlights)
            title = tournamentInsights!!.highlights!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.highlights!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWickets).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWickets), tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTypeOfWickets).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardTypeOfWickets)
            title = tournamentInsights!!.typesOfWickets!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        // Pace vs spin reads bowlingTypeModel with safe calls and falls back to an empty help
        // text. This tooltip works before that model is set.
        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWicketsPaceVsSpin).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoTypeOfWicketsPaceVsSpin), bowlingTypeModel?.graphConfig?.helpText ?: "", 0)
        }


        // Title and subtitle may be null here when bowlingTypeModel has not been set yet.
        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTypeOfWicketsPaceVsSpin).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardTypeOfWicketsPaceVsSpin)
            title = bowlingTypeModel?.graphConfig?.shareText
            subtitle = bowlingTypeModel?.graphConfig?.name
            callReload()
            callHighlights()
        }

        // The dialog receives the current filter list and the selected tab index. selectedTab must
        // be non-null before this icon is tapped.
        view!!.findViewById<SquaredImageView>(AppR.id.ivFilterTypeOfWickets).setOnClickListener {

            callRedraw()

            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_wicket))
            args.putString("filterType", screenName)
            // The list is passed as parcelables, so every FilterModel in it must be Parcelable.
            args.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            // The selected index should point into the three entries built by initFilters.
            args.putInt("selectedFilter", selectedTab!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            fragment.arguments = args
            fragment.isCancelable = true
            fragment.show(childFragmentManager, "fragment_alert")
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoLastMatches).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoLastMatches), tournamentInsights!!.lastMatches!!.graphConfig!!.helpText, 0)
        }


        view!!.findViewById<SquaredImageView>(AppR.id.ivShareLastMatches).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardLastMatches)
            title = tournamentInsights!!.lastMatches!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.lastMatches!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoSpinVsPace).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoSpinVsPace), tournamentInsights!!.spinVsPace!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareSpinVsPace).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardSpinVsPace)
            title = tournamentInsights!!.spinVsPace!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.spinVsPace!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoExtras).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoExtras), tournamentInsights!!.extras!!.graphConfig!!.helpText, 0)
        }

        view!!.findViewById<SquaredImageView>(AppR.id.ivShareExtras).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardExtras)
            title = tournamentInsights!!.extras!!.graphConfig!!.shareText
            subtitle = tournamentInsights!!.extras!!.graphConfig!!.name
            callReload()
            callHighlights()
        }

        // Stats uses ballWiseBoundary with safe calls as well, giving an empty help text when it
        // is missing.
        view!!.findViewById<SquaredImageView>(AppR.id.ivInfoStats).setOnClickListener {
            showHelpTooltip(view!!.findViewById<SquaredImageView>(AppR.id.ivInfoStats), ballWiseBoundary?.graphConfig?.helpText ?: "", 0)
        }


        view!!.findViewById<SquaredImageView>(AppR.id.ivShareStats).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardStats)
            title = ballWiseBoundary?.graphConfig?.shareText
            subtitle = ballWiseBoundary?.graphConfig?.name
            callReload()
            callHighlights()
        }


        // Team analysis has no graph config here, so the shared card carries an empty title and
        // subtitle.
        view!!.findViewById<SquaredImageView>(AppR.id.ivShareTeamAnalysis).setOnClickListener {
            showEmpty = false
            contentView = view!!.findViewById<CardView>(AppR.id.cardTeamAnalysis)
            title = ""
            subtitle = ""
            callReload()
            callHighlights()
        }
        //endregion
    }

    /**
     * This builds the batsman-hand filters only when the list is empty, so calling it again never
     * adds duplicates. The first entry, "All Batsmen", starts selected and the others start
     * unselected.
     */
    fun initFilters() {
        // A null list is replaced with an empty one, so the size check below always runs on a real
        // list.
        if (filters == null) filters = arrayListOf()

        if (filters?.size == 0) {
            filters!!.add(FilterModel("All Batsmen", true))
            filters!!.add(FilterModel("Left Handed Batsmen", false))
            filters!!.add(FilterModel("Right Handed Batsmen", false))
        }
    }

    /**
     * Tooltip filter callbacks are required by ToolTipListener but do nothing on this screen.
     */
    override fun onFilterDismissed(view: ToolTipHelper.ToolTipView?) {}

    override fun onFilterApplied(view: ToolTipHelper.ToolTipView?, applied: Boolean, on: Boolean) {}


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
