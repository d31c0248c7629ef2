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
import com.norvirex.cau.R
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import app.search.PositionListener
import app.util.AppUtils
import app.tooltip.ToolTipHelper.ToolTipListener
import kotlinx.android.synthetic.main.fragment_team_insights.*

class TeamInsightsFragment : Fragment(), PositionListener, ToolTipListener {
    private lateinit var rootView: View
    private var selectedIndex: Int? = null

    private var teamLastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var topBatsManAdapter: TopBatsManAdapter? = null
    private var topBowlerAdapter: TopBowlerAdapter? = null
    var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null
    private var teamCombinationAdapter: TeamCombinationAdapter? = null

    var teamInsights: TeamInsights? = null

    private var lastMatches: List<TeamLastMatches>? = null
    private var runsGivenGraphs: List<TeamRunsGivenGraph>? = null
    private var runsScoredGraphs: List<TeamRunsGivenGraph>? = null

    private var filterModels: ArrayList<FilterModel>? = ArrayList()

    var endDate: String? = null
    var matchType: String? = null

    private var shareText: String? = null
    private lateinit var fragmentTag: String

    private var typeface: Typeface? = null

    private var insightsAdapter: InsightsAdapter? = null

    fun setupListeners() {
        // Registered on the scroll view's ViewTreeObserver, so this runs on every scroll change
        // rather than once. Each chart is checked separately on each event. Every chart that
        // passes gets a 2000 ms X and Y animation.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)

                // Animate each chart once it is visible in the scroll area
                if (handleViewClick(chartRunsGiven)) {
                    chartRunsGiven!!.animateXY(2000, 2000)
                }
                if (handleViewClick(chartRunsScored)) {
                    chartRunsScored!!.animateXY(2000, 2000)
                }
                if (handleViewClick(chartTypesOfRunsGiven)) {
                    chartTypesOfRunsGiven!!.animateXY(2000, 2000)
                }
                if (handleViewClick(chartTypesOfRunsScored)) {
                    chartTypesOfRunsScored!!.animateXY(2000, 2000)
                }

                if (handleViewClick(chartExtras)) {
                    chartExtras!!.animateXY(2000, 2000)
                }
            }
        })


        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvOvers -> {
                        // The overs tooltip passes 2000 as the last argument, while the info icons
                        // below pass 0.
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val onClick = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        // The activity!! calls throw if the fragment has detached by the time the
                        // dialog button is pressed.
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        // The position is captured when the row is tapped, but the list is indexed
                        // only when the dialog's action button is pressed. If the adapter data
                        // changes in between, this reads whatever item is now at that index.
                        intent.putExtra("match_id", teamLastMatchesAdapter!!.data[position].matchId)
                        startActivity(intent)
                    }
                }
                // The dialog routes its button taps through onClick. Only R.id.btnAction opens the
                // scoreboard, and any other button leaves this screen as it is.
                AppUtils.showAlertDialog(
                    activity!!, getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard), "", true, 3,
                    getString(R.string.btn_warning), getString(R.string.btn_cancel), onClick, false
                )
            }
        })


        tvCurrentFormViewAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
                // The extra keys in this intent are read by CurrentFormViewAllActivity by name, so
                // each string must match the receiver exactly.
                intent.putExtra("activity_title", team?.name)
                intent.putExtra("extra_type", InsightType.TEAM_INSIGHTS)
                // selectedFilterId is converted to Int here and again for the wagon-wheel and
                // types-of-wickets screens. Those screens receive it under different keys
                // ("Conntent Id" here, "teamId" there).
                intent.putExtra("Conntent Id", selectedFilterId.toInt())
                // Each of these reads casts the host to TeamInsighsActivity. Hosting this fragment
                // in any other activity throws ClassCastException on this tap. The filter values
                // are taken from the host at tap time, not cached in the fragment.
                intent.putExtra("tournaments", (activity as TeamInsighsActivity).tournaments)
                intent.putExtra("overs", (activity as TeamInsighsActivity).overs)
                intent.putExtra("teams", (activity as TeamInsighsActivity).teams)
                intent.putExtra("ball_type", (activity as TeamInsighsActivity).ballType)
                intent.putExtra("match_inning", (activity as TeamInsighsActivity).matchInning)

                startActivity(intent)
            }
        })

        rvTeamCombination.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row position indexes teamCombinationAdapter's own data. It must be the
                // adapter attached to rvTeamCombination, or the wrong player profile opens.
                AppUtils.openPlayerProfile(activity as AppCompatActivity?, teamCombinationAdapter!!.data[position].playerId, null, null)
            }
        })

        rvTopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            // Row taps are deliberately ignored. Only the child views handled in onItemChildClick
            // react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // The icon and its label open the same wagon-wheel screen, so either child view
                // can be the tap target.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", topBatsManAdapter!!.data[position].playerId)
                    intent.putExtra("playerName", topBatsManAdapter!!.data[position].playerName)
                    intent.putExtra("teamId", selectedFilterId.toInt())
                    // isBatsman is true for this list and false for the bowler list. The
                    // wagon-wheel screen is opened from both with the same keys.
                    intent.putExtra("isBatsman", true)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBatsManAdapter!!.data[position].playerId, null, null)
                }
            }
        })

        rvTopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Bowler rows support three child targets: wagon wheel, types of wickets, and the
                // player profile via the photo or name.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", topBowlerAdapter!!.data[position].playerId)
                    intent.putExtra("playerName", topBowlerAdapter!!.data[position].playerName)
                    intent.putExtra("teamId", selectedFilterId.toInt())
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(activity!!, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", topBowlerAdapter!!.data[position].playerId)
                    intent.putExtra("teamId", selectedFilterId.toInt())
                    intent.putExtra("playerName", topBowlerAdapter!!.data[position].playerName)
                    // Here "playerName" is put after "teamId". Extra order does not matter, only
                    // the keys do.
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, topBowlerAdapter!!.data[position].playerId, null, null)
                }
            }
        })

        rvPlayerOfTheMatch.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // This is the same confirm-then-open flow as the last-matches list, but it reads
                // matchId from playerOfTheMatchAdapter at the same position.
                val onClick = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra("match_id", playerOfTheMatchAdapter!!.data[position].matchId)
                        startActivity(intent)
                    }
                }
                AppUtils.showAlertDialog(
                    activity!!, getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard), "", true, 3,
                    getString(R.string.btn_warning), getString(R.string.btn_cancel), onClick, false
                )
            }
        })

        ivShareCurrentForm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every share handler follows the same order. It clears isReLoadData, hides the
                // share icons, then sets the card view, text and name before calling retryShare.
                // refreshViews runs last.
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                // The card passed here decides which section is shared. It must be the card that
                // contains the tapped share icon.
                setRootView(cardCurrentForm)
                // Each !! in this chain throws if teamInsights, its insightsGraphConfigKt or the
                // section config is still null. That happens if the icon is tapped before the
                // insights have loaded.
                setShareText(teamInsights!!.insightsGraphConfigKt!!.lastMatches!!.helpText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.lastMatches!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoCurrentForm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The info tooltips read from the same per-section config object as the share
                // buttons. They carry the same requirement that teamInsights be loaded first.
                showToolTip(ivInfoCurrentForm, (teamInsights!!.insightsGraphConfigKt!!.lastMatches!!.shareText), 0)
            }
        })

        ivShareTossInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTossInsights)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.tossInsights!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.tossInsights!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTossInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTossInsights, (teamInsights!!.insightsGraphConfigKt!!.tossInsights!!.helpText), 0)
            }
        })

        ivShareTeamCombination.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTeamCombination)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.players!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.players!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTeamCombination.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamCombination, (teamInsights!!.insightsGraphConfigKt!!.players!!.helpText), 0)
            }
        })

        ivInfoTeamOverAllInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamOverAllInsights, (teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.helpText), 0)
            }
        })

        ivShareTeamOverAllInsights.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTeamOverAllInsighs)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTotalBoundaries.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This tooltip reads the lastMatches section config, so its text follows that
                // section.
                showToolTip(ivInfoTotalBoundaries, (teamInsights!!.insightsGraphConfigKt!!.lastMatches!!.helpText), 0)
            }
        })

        ivShareTotalBoundaries.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTotalBoundaries)
                // The total-boundaries card takes its share text and name from overallInsights,
                // the same config as the overall-insights card.
                setShareText(teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.overallInsights!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivShareStat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardStats)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.statistics!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.statistics!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivShareTop3Batsmen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTopBatsman)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.topBatsmans!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.topBatsmans!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTop3Batsmen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTop3Batsmen, (teamInsights!!.insightsGraphConfigKt!!.topBatsmans!!.helpText), 0)
            }
        })

        ivShareTop3Bowler.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTopBowler)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.topBowlers!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.topBowlers!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTop3Bowler.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTop3Bowler, (teamInsights!!.insightsGraphConfigKt!!.topBowlers!!.helpText), 0)
            }
        })

        ivShareManOfTheMatch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardPlayerOfTheMatch)
                // Only the share text is set here. The content name keeps whatever value was last
                // set by another share handler.
                setShareText(teamInsights!!.insightsGraphConfigKt!!.playerOfTheMatch!!.shareText)
                retryShare()
                refreshViews()
            }
        })

        ivInfoManOfTheMatch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoManOfTheMatch, (teamInsights!!.insightsGraphConfigKt!!.playerOfTheMatch!!.helpText), 0)
            }
        })

        ivShareTeamRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTeamRunsGiven)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.teamRunsGivenGraph!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.teamRunsGivenGraph!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTeamRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamRunsGiven, (teamInsights!!.insightsGraphConfigKt!!.teamRunsGivenGraph!!.helpText), 0)
            }
        })

        ivShareTeamRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTeamRunsScored)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.teamRunsScoredGraph!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.teamRunsScoredGraph!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTeamRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTeamRunsScored, (teamInsights!!.insightsGraphConfigKt!!.teamRunsScoredGraph!!.helpText), 0)
            }
        })

        ivShareTypeOfRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTypeOfRunsGiven)
                // As with player of the match, no content name is set before sharing this card.
                setShareText(teamInsights!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.shareText)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTypeOfRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTypeOfRunsGiven, (teamInsights!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.helpText), 0)
            }
        })

        ivFilterTypeOfRunsGiven.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // prepareFilterDialog runs first so filterModels is filled before it is copied
                // into the bundle below.
                prepareFilterDialog()
                val filterDialogFragment = FilterDialogFragment.newInstance()
                filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val bundle = Bundle()
                bundle.putString("dialog_title", getString(R.string.type_of_runs_given))
                // runsGivenFilterType lets the dialog's result be told apart from the runs-scored
                // dialog, which shares the same target and request code 0.
                bundle.putString("filterType", runsGivenFilterType)
                // The cast needs filterModels to be non-null and its items to be Parcelable. A
                // null list throws here before the dialog is shown.
                bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
                // selectedIndex!! throws if no selection has been stored yet. The runs-given
                // dialog uses selectedIndex and the runs-scored dialog uses selectedIndexTwo, so
                // the two charts keep separate filter choices.
                bundle.putInt("selectedFilter", selectedIndex!!)
                bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                filterDialogFragment.arguments = bundle
                filterDialogFragment.isCancelable = true
                // The target fragment is how the dialog hands the chosen filter back to this
                // fragment. Request code 0 is the same for both filter dialogs.
                filterDialogFragment.setTargetFragment(this@TeamInsightsFragment, 0)
                // Both filter dialogs are shown with the tag "fragment_alert" on the activity's
                // supportFragmentManager, not the child manager.
                filterDialogFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            }
        })

        ivShareTypeOfRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardTypeOfRunsScored)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoTypeOfRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoTypeOfRunsScored, (teamInsights!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.helpText), 0)
            }
        })

        ivFilterTypeOfRunsScored.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                prepareFilterDialog()
                val filterDialogFragment = FilterDialogFragment.newInstance()
                filterDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val bundle = Bundle()
                bundle.putString("dialog_title", getString(R.string.type_of_runs_scored))
                bundle.putString("filterType", runsScoredFilterType)
                bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
                // This is the runs-scored selection. It must be set before this icon is tapped, or
                // the !! throws.
                bundle.putInt("selectedFilter", selectedIndexTwo!!)
                bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                filterDialogFragment.arguments = bundle
                filterDialogFragment.isCancelable = true
                filterDialogFragment.setTargetFragment(this@TeamInsightsFragment, 0)
                filterDialogFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            }
        })

        // This follows the same share order as the other cards, using the extras section config
        // for text and name.
        ivShareExtras.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isReLoadData = false
                setShareIconsVisibleStatic(false)
                setRootView(cardExtras)
                setShareText(teamInsights!!.insightsGraphConfigKt!!.extras!!.shareText)
                setShareContentName(teamInsights!!.insightsGraphConfigKt!!.extras!!.name)
                retryShare()
                refreshViews()
            }
        })

        ivInfoExtras.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(ivInfoExtras, (teamInsights!!.insightsGraphConfigKt!!.extras!!.helpText), 0)
            }
        })
    }


}
