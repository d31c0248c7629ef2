package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.tooltip.ToolTipHelper
import app.util.AppUtils
import app.search.PositionListener
import app.search.SpannedUpdateListener
import app.insights.compare.AnalysisFilterDialog
import app.insights.compare.FilterDialogFragment
import app.insights.compare.InsightType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson

class BowlingInsightsFragment : Fragment(), PositionListener, SpannedUpdateListener, ToolTipHelper.ToolTipListener {

    private var contentId: String? = null
    private val inningsTag: String = ""
    private var extrasFilterIndex: Int? = null
    private var positionFilterIndex: Int? = null
    private var typeOfWicketFilterIndex: Int? = null
    private val currentFormTitle: String = ""
    private val bowlingPositionTitle: String = ""
    private val dateTo: String = ""
    private lateinit var titleValues: List<TitleValueModel>
    private lateinit var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>
    private var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var wicketMatchGroups: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var insightsAdapter: InsightsAdapter? = null
    private val battingHandFilter: String = "Right"
    private var extraFilterId: Int? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var barEntries            = ArrayList<BarEntry>()
    private var wicketBarEntries      = ArrayList<BarEntry>()
    private var overEntries          = ArrayList<BarEntry>()
    private var extrasPieEntries      = ArrayList<PieEntry>()
    private var filterModels3: ArrayList<FilterModel>? = ArrayList()
    private var allExtrasEntries      = ArrayList<PieEntry>()
    private lateinit var helpImageView: SquaredImageView
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var ballWiseOutModel: BallWiseBoundaryModel? = null
    private lateinit var gson: Gson
    private lateinit var filterTeam: String
    private lateinit var sharePrefix: String
    private lateinit var bowlingPositionFilterKey: String
    private lateinit var filterPrefix: String
    private lateinit var positionFilterType: String
    private lateinit var batsmanFilterType: String
    private lateinit var typeface: Typeface

    fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            fetchLastMatches()
        }

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            )
            {
                // The confirm dialog only opens the scoreboard when its positive button
                // (btnAction) is tapped; the match is read from the adapter at the tapped position
                // when that button is clicked, not when the row is tapped, so the data must not be
                // replaced while the dialog is open.
                val onClickListener = View.OnClickListener { v ->
                    if (v.id == com.norvirex.cau.R.id.btnAction) {
                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        // The cast to LastMatch requires every item in lastMatchesAdapter to be a
                        // LastMatch; the non-null assertion throws if the adapter was never set
                        // before a row is tapped.
                        val lastMatchModel = lastMatchesAdapter!!.data[position] as LastMatch
                        intent.putExtra("match_id", lastMatchModel.matchId)
                        startActivity(intent)
                    }
                }

                AppUtils.showAlertDialog(
                    activity,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    onClickListener,
                    false
                )
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)

                // view is asserted non-null; tvEconomy and tvOvers both show the same "Test Match"
                // popup with 2000 as the last argument.
                if (view!!.id == R.id.tvEconomy)
                    showHelpPopup(view, "Test Match", 2000)
                else if (view.id == com.norvirex.cau.R.id.tvOvers)
                    showHelpPopup(view, "Test Match", 2000)
            }
        })

        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).setOnClickListener {
            val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
            intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
            intent.putExtra("extra_type", InsightType.BOWLING_INSIGHTS)
            // The extras below copy the current tournament, overs, team, ball type, innings and
            // year filters from the host activity, so the view-all screen opens with the same
            // filters; the host activity must be PlayerInsighsActivity or the casts throw.
            intent.putExtra("Conntent Id", contentId)
            intent.putExtra("tournaments", (activity as PlayerInsighsActivity).tournamentFilters)
            intent.putExtra("overs", (activity as PlayerInsighsActivity).oversFilters)
            intent.putExtra("teams", (activity as PlayerInsighsActivity).teamFilters)
            intent.putExtra("ball_type", (activity as PlayerInsighsActivity).ballTypeFilters)
            intent.putExtra("match_inning", (activity as PlayerInsighsActivity).inningsFilters)
            intent.putExtra("year", (activity as PlayerInsighsActivity).yearFilters)

            startActivity(intent)
        }

        // Animates charts and loads sections once they scroll into view
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        // This listener runs on every scroll change, so each visible chart restarts its two-second
        // animation and each visible section's setup method runs again on every scroll step while
        // it stays in view; any setup method called here must tolerate being called repeatedly.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            // scrollBounds is filled with the scroll view's hit rectangle but is not passed to
            // isViewVisible, so visibility is decided by isViewVisible alone.
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

            if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartOverCount)))
                requireView().findViewById<BarChart>(R.id.chartOverCount).animateXY(2000, 2000)
            if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTotalRuns)))
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).animateXY(2000, 2000)
            if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTotalWickets)))
                requireView().findViewById<BarChart>(R.id.chartTotalWickets).animateXY(2000, 2000)
            if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartTypeOfWicket)))
                requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).animateXY(2000, 2000)
            if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartExtras)))
                requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
            if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)))
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(2000, 2000)
            if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartMatchWicket)))
                requireView().findViewById<BarChart>(R.id.chartMatchWicket).animateXY(2000, 2000)
            if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)))
                requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(2000, 2000)

            // The ball-wise boundary, ball-wise out, year-by-year and batsmen sections are filled
            // in only once their containers are visible, so their data is not built until the user
            // scrolls to them.
            if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage))) {
                setBallWiseBoundaryPercentageData()
            }

            if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrBallWiseOutPercentage))) {
                setBallWiseOutPercentageData()
            }

            if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear)))
                setStatsYearByYearGraph()

            if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen)))
                setupPerformanceAgainstBatsmen()
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener {
            // Every share handler follows the same order: hide the share button, capture the card
            // with share(), set shareText and contentName for that card, then cleanup() and
            // open(). Keeping this order keeps the share button out of the captured image.
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardCurrentForm))
            // These non-null assertions throw if bowlingInsights, its insightsGraphConfigKt or the
            // lastMatches config is null when the share icon is tapped.
            shareText = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.shareText
            contentName = bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener {
            // Help popups from the info icons pass 0 as the last argument, while the economy and
            // overs child clicks pass 2000.
            showHelpPopup(requireView().findViewById(R.id.ivInfoCurrentForm), bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardBowlingPosition))
            shareText = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.shareText
            contentName = bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoBowlingPosition), bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardTypeOfWickets))
            shareText = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.shareText
            contentName = bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoTypeOfWicket), bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardTypeOfRuns))
            shareText = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.shareText
            contentName = bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoTypeOfRuns), bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardExtras))
            shareText = bowlingInsights!!.insightsGraphConfigKt.extras!!.shareText
            contentName = bowlingInsights!!.insightsGraphConfigKt.extras!!.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoExtras), bowlingInsights!!.insightsGraphConfigKt.extras!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareWickets).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardWickets))
            shareText = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.shareText
            contentName = bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWickets).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoWickets), bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets).setOnClickListener {
            // initWicketsFilter runs before the dialog is built so wicketsFilterModels and
            // wicketsFilterIndex are ready; wicketsFilterIndex is asserted non-null and throws if
            // it is still null.
            initWicketsFilter()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", getShotsSubtitle())
            // The filter list is cast to ArrayList of Parcelable for the bundle, so every
            // FilterModel it holds must be Parcelable.
            args.putParcelableArrayList("filter_data", wicketsFilterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", wicketsFilterIndex!!)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            // The dialog gets this fragment as its target so the chosen filter can be sent back to
            // it; every filter dialog here is shown under the same "fragment_alert" tag.
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardPositionWiseWickets))
            shareText = bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.shareText
            contentName = bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoPositionWiseWickets), bowlingInsights!!.insightsGraphConfigKt.positionWicketsWise!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).setOnClickListener {
            // The position-wise wickets filter and the wagon wheel filter both use filterModels3,
            // built by initBatsmenFilter, so changing that list affects both dialogs.
            initBatsmenFilter()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
            args.putString("filterType", getWagonWheelFilterString())
            args.putParcelableArrayList("filter_data", filterModels3 as ArrayList<out Parcelable>)
            // positionWiseWicketsFilterIndex is passed without an assertion, unlike the other
            // selected-filter indexes.
            args.putInt("selectedFilter", positionWiseWicketsFilterIndex)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardStats))
            shareText = bowlingInsights!!.insightsGraphConfigKt.stats!!.shareText
            // The stats and wagon wheel share handlers set only shareText; contentName keeps
            // whatever value the last share handler set.
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).setOnClickListener {
            // The type of runs, extras and type of wickets filters all use filterModels from
            // initHandFilter and show the same left and right hand note; they differ only in the
            // title, the key and the selected index.
            initHandFilter()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs))
            args.putString("filterType", getHandedFilterKey())
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            // typeOfRunsFilterIndex, extrasFilterIndex and typeOfWicketFilterIndex are nullable
            // and asserted here, so each must be set before its filter icon is tapped or the click
            // throws.
            args.putInt("selectedFilter", typeOfRunsFilterIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra).setOnClickListener {
            initHandFilter()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.extras))
            args.putString("filterType", getExtraFilterKey())
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", extrasFilterIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).setOnClickListener {
            initHandFilter()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_wicket))
            args.putString("filterType", getWicketFilterKey())
            args.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", typeOfWicketFilterIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).setOnClickListener {
            initBowlingPositionFilter()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.bowling_position))
            args.putString("filterType", getBowlingPositionFilterKey())
            args.putParcelableArrayList("filter_data", bowlingPositionFilterModels as ArrayList<out Parcelable>)
            args.putInt("selectedFilter", bowlingPositionFilterIndex!!)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<RadioGroup>(R.id.radioGroupBowlingPosition).setOnCheckedChangeListener { radioGroup, i ->
            bowlingPositionFilterModels?.clear()
            bowlingPositionGraphList?.clear()

            if (radioGroup.checkedRadioButtonId == com.norvirex.cau.R.id.radioBowlingPositionAll) {
                setupBowlingPositionGraph(bowlingInsights?.bowlingPositionGraphData)
                bowlingPositionFilterIndex = 0
                setIconTintForState(requireView().findViewById(R.id.ivFilterBowlingPosition), bowlingPositionFilterIndex)
            } else if (radioGroup.checkedRadioButtonId == com.norvirex.cau.R.id.radioBowlingPositionSlotWise) {
                setupBowlingPositionGraph(bowlingInsights?.bowlingPositionGraphDataSlotWise)
                bowlingPositionFilterIndex = 0
                setIconTintForState(requireView().findViewById(R.id.ivFilterBowlingPosition), bowlingPositionFilterIndex)
            }
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById<WagonWheelImageView>(R.id.ivGround))
            shareText = bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).setOnClickListener {
            showHelpPopup(
                requireView().findViewById(R.id.ivInfoWagonWheel),
                bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener {
            initBatsmenFilter()
            // The wagon wheel uses AnalysisFilterDialog, which also receives the full wagon wheel
            // data list and the index of the selected batsman; isBatsman is false because this
            // screen shows bowling insights.
            val dialogFragment = AnalysisFilterDialog.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.title_wagon_wheel))
            args.putString("filterType", getWagonWheelKey())
            args.putParcelableArrayList("filter_data", filterModels3 as ArrayList<out Parcelable>)
            // Asserts that bowlingInsights and its wagonWheelData are non-null; the filter icon
            // throws if wagon wheel data was not loaded.
            args.putParcelableArrayList("filter_data_list", bowlingInsights!!.wagonWheelData!!)
            args.putInt("selectedFilter", wagonWheelSelectedFilterIndex)
            // The selected batsman id is converted to a position in the batsmen list before it is
            // passed to the dialog, which expects an index.
            args.putInt("selectedFilterBatId", getMatchIdIndexInBatsmen(selectedBatsmanId))
            args.putBoolean("isBatsman", false)
            dialogFragment.arguments = args
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            val fm = activity!!.supportFragmentManager
            dialogFragment.show(fm, "fragment_alert")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseBoundaryPercentage).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardBallWiseBoundaryPercentage))
            // The ball-wise, batsmen and year-by-year cards use safe calls, so a missing model
            // leaves the share text and name null and the help popup falls back to an empty string
            // instead of throwing.
            shareText = ballWiseBoundary?.graphConfig?.shareText
            contentName = ballWiseBoundary?.graphConfig?.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseBoundaryPercentage).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoBallWiseBoundaryPercentage), ballWiseBoundary?.graphConfig?.helpText ?: "", 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBatsmen).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardPerformanceAgainstBatsmen))
            shareText = performanceAgainstBatsmen?.graphConfig?.shareText
            contentName = performanceAgainstBatsmen?.graphConfig?.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBatsmen).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoPerformanceAgainstBatsmen), performanceAgainstBatsmen?.graphConfig?.helpText ?: "", 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseOutPercentage).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardBallWiseOutPercentage))
            shareText = ballWiseOutModel?.graphConfig?.shareText
            contentName = ballWiseOutModel?.graphConfig?.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseOutPercentage).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoBallWiseOutPercentage), ballWiseOutModel?.graphConfig?.helpText ?: "", 0)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).setOnClickListener {
            onToggleChanged(displayShareButton = false)
            showShareButton = false
            share(requireView().findViewById(R.id.cardStatsYearByYear))
            shareText = yearByYearStatsModel?.graphConfig?.shareText
            contentName = yearByYearStatsModel?.graphConfig?.name
            cleanup()
            open()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).setOnClickListener {
            showHelpPopup(requireView().findViewById(R.id.ivInfoStatsYearByYear),
                yearByYearStatsModel?.graphConfig?.helpText ?: "", 0)
        }
    }

}
