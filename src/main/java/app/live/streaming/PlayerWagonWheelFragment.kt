/*
 * Shows a player's wagon wheel: a top stats grid, an off-side and on-side area breakdown, a
 * run-type legend and the ground drawing fed with per-ball items. setPlayerParams stores the
 * player and the initial data, builds the filter list and hands off to bindWagonWheelData, which
 * fills the lists, caches items and area, and calls updateEmptyView to draw. A filter chosen in
 * FilterDialogFragment comes back through onPositionChanged: index 0 rebinds the initial data, and
 * any other index fetches data for that filter id and binds it. Legend taps and the side radio
 * buttons redraw from the cached wagonDataItems and wagonWheelArea without any request. The view
 * must exist before setPlayerParams is called, since it writes to the layout's lists.
 */
package app.live.streaming

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.util.AppUtils
import app.util.DialogUtils
import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.AlertDialogFragment
import app.insights.compare.FilterDialogFragment
import app.logging.core.Logger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.model.WagonWheelArea
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.RunTypeAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.fragment_player_wagon_wheel.*

import retrofit2.Call

class PlayerWagonWheelFragment : Fragment(), PositionListener {

    /*
    * Data
    * */
    val filterType = "filterWagonWheel"

    //menu
    var filterList = ArrayList<FilterModel?>()

    /**
     * Chooses the dialog title, the note label for the "All" case and which of the two insights
     * calls fetchWagonWheelData builds.
     */
    var isBowler: Boolean = true
    /**
     * Initial data from setPlayerParams; it is rebound whenever the filter returns to index 0, so
     * that choice needs no request.
     */
    var wagonWheelPlayerData: PlayerWagonWheelData? = null
    var selectedFilter: Int = 0
    /**
     * Filter index before the latest change, restored by fetchWagonWheelData when parsing or
     * binding its response throws.
     */
    private var previousFilter: Int = 0
    var playerId: Int = 0
    var teamId: Int = 0
    var matchId: Int = 0
    /**
     * 0 keeps items from every inning; 1 to 4 keep only items of that inning in applyRunFilter;
     * any other value keeps none.
     */
    var inningsFilter = 0
    var playerName = ""
    var gson: Gson? = null
    /**
     * Last data parsed from a filtered request; fetchWagonWheelData binds it at once through
     * selectedWagonData.
     */
    var currentWagonWheelData: PlayerWagonWheelData? = null
    /**
     * Area of the data most recently bound, read by the side radio buttons; it stays null until
     * the first bind, and while it is null their listeners do nothing.
     */
    var wagonWheelArea: WagonWheelArea? = null
    /**
     * Per-ball items of the data most recently bound; the source of every drawing made by
     * applyRunFilter and of the check in updateEmptyView.
     */
    var wagonDataItems: List<WagonWheelDataItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_player_wagon_wheel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Both stats grids use three columns and the legend scrolls sideways; nested scrolling is
     * turned off on all three lists so the outer nested_scroll does the scrolling.
     */
    private fun setupViews() {
        nested_scroll.isNestedScrollingEnabled = true
        val gridLayoutManager =
            GridLayoutManager(activity, 3)
        recycleTop.layoutManager = gridLayoutManager
        recycleTop.isNestedScrollingEnabled = false

        val gridLayoutManagerBottom =
            GridLayoutManager(activity, 3)
        recycleBottom.layoutManager = gridLayoutManagerBottom
        recycleBottom.isNestedScrollingEnabled = false

        val horizontalLayoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recycleLegend.layoutManager = horizontalLayoutManager
        recycleLegend.isNestedScrollingEnabled = false

        // Legend positions map to applyRunFilter codes. Position 0 is the "All" entry that
        // bindWagonWheelData prepends, and it gives -1. Other entries are matched by title, "dots"
        // ignoring case and the rest exactly; for example, a "4's" entry gives 4. A title that
        // matches none of these does nothing.
        recycleLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (position == 0) {
                    applyRunFilter(-1)
                }else if ((adapter.data[position] as StatesModel).title.equals("dots", true)) {
                    applyRunFilter(0)

                }else if ((adapter.data[position] as StatesModel).title.equals("1's")) {
                    applyRunFilter(1)

                }else if ((adapter.data[position] as StatesModel).title.equals("2's")) {
                    applyRunFilter(2)

                }else if ((adapter.data[position] as StatesModel).title.equals("3's")) {
                    applyRunFilter(3)

                }else if ((adapter.data[position] as StatesModel).title.equals("4's")) {
                    applyRunFilter(4)

                }else if ((adapter.data[position] as StatesModel).title.equals("6's")) {
                    applyRunFilter(6)

                }
            }
        })

        ivFilterWagonWheel.setOnClickListener {
            // activity!! throws if the fragment is detached when the icon is tapped.
            val fm = activity!!.supportFragmentManager
            val ScorecardFilterDialog = FilterDialogFragment.newInstance()

            ScorecardFilterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString("dialog_title", if (isBowler) getString(R.string.bowlers) else getString(R.string.batsmen))
            args.putString("filterType", filterTypeName())
            args.putParcelableArrayList("filter_data", filterList)
            args.putInt("selectedFilter", selectedFilter)
            ScorecardFilterDialog.arguments = args
            ScorecardFilterDialog.isCancelable = true
            // The dialog gets this fragment as its target; this fragment handles filter choices in
            // onPositionChanged.
            ScorecardFilterDialog.setTargetFragment(this@PlayerWagonWheelFragment, 0)
            ScorecardFilterDialog.show(fm, "fragment_alert")
        }

        // Only the newly checked button acts, and only once wagonWheelArea exists. It shows that
        // side's runs and swaps the bottom grid to that side's areas; the on-side listener below
        // mirrors this.
        rbOffSide.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if(isChecked && selectedWagonArea() != null){
                    //wagon wheel
                    tvRun.text =
                        getString(R.string.side_run, selectedWagonArea()!!.offSide!!.runs.toString())

                    val playerDataAdapter =
                        StatesAdapter(activity, R.layout.raw_player_states, selectedWagonArea()!!.offSide!!.area)
                    recycleBottom.adapter = playerDataAdapter
                }
            }
        })

        rbOnSide.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                if(isChecked && selectedWagonArea() != null){
                    //wagon wheel
                    tvRun.text =
                        getString(R.string.side_run, selectedWagonArea()!!.onSide!!.runs.toString())

                    val playerDataAdapter =
                        StatesAdapter(activity, R.layout.raw_player_states, selectedWagonArea()!!.onSide!!.area)
                    recycleBottom.adapter = playerDataAdapter
                }
            }
        })

        if ("0".equals("1",true)) {
            btnViewInsights.visibility = View.VISIBLE
        }else{
            btnViewInsights.visibility = View.GONE
        }
        btnViewProfile.setOnClickListener {
            openPlayerProfile()
        }
        btnViewInsights.setOnClickListener {
            openInsights()
        }
    }

    /**
     * A null argument leaves every view and cached value as it was. The bottom grid and run text
     * start on the off side, which matches the radio state the callers set after binding.
     */
    fun bindWagonWheelData(playerWagonWheelData: PlayerWagonWheelData?) {
        if (playerWagonWheelData == null) return

        // The note depends only on selectedFilter, playerName and filterList, not on the data
        // passed in here.
        updateNote()

        val playerDataAdapter =
            StatesAdapter(activity, R.layout.raw_player_states, playerWagonWheelData.wagonWheelArea!!.offSide!!.area)
        recycleBottom.adapter = playerDataAdapter

        //wagon legends
        val legendsList = ArrayList<StatesModel?>()
        // The "All" entry sits at index 0, so the legend listener's position 0 check means all
        // runs.
        legendsList.add(StatesModel("All"))
        legendsList.addAll(playerWagonWheelData.wagonWheelStatistics)
        val wagonLegendAdapter =
            RunTypeAdapter(activity, R.layout.raw_wagon_legends, legendsList , true)
        recycleLegend.adapter = wagonLegendAdapter

        // Caches items and area for the legend and radio listeners, which later redraw from these
        // alone.
        wagonDataItems = playerWagonWheelData.wagonWheelData
        wagonWheelArea = playerWagonWheelData.wagonWheelArea!!
        tvRun.text =
            getString(R.string.side_run, wagonWheelArea!!.offSide!!.runs.toString())

        // Draws the ground, or shows the empty view, from the items just cached.
        updateEmptyView()
    }

    /**
     * Both branches build the same sentence from R.string.player_wagon_title and highlight the
     * player name and the filter label. With selectedFilter 0 and isBowler true the label is "All
     * Bowlers"; with selectedFilter 2 it is the name of filterList[2].
     */
    private fun updateNote() {
        if (selectedFilter == 0) {
            var listFormatedValue = java.util.ArrayList<String>()
            listFormatedValue.add(playerName)
            listFormatedValue.add(if (isBowler) "All Bowlers" else "All Batsmen")
            tvWagonWheelNote.text =
                AppUtils.getHighlightedText(
                    activity,
                    getString(R.string.player_wagon_title, playerName, listFormatedValue[1]),
                    listFormatedValue
                )
        } else {
            var listFormatedValue = java.util.ArrayList<String>()
            listFormatedValue.add(playerName)
            listFormatedValue.add(filterList[selectedFilter]!!.name)
            tvWagonWheelNote.text = AppUtils.getHighlightedText(
                activity,
                getString(
                    R.string.player_wagon_title,
                    playerName,
                    filterList[selectedFilter]!!.name
                ),
                listFormatedValue
            )

        }
    }

    /**
     * The data must be non-null, since the !! below throws otherwise. The top grid shows this
     * data's overall statistics, and filtered responses never replace it.
     */
    fun setPlayerParams(
        playerName: String,
        matchId: Int,
        teamId: Int,
        playerId: Int,
        playerWagonWheelData: PlayerWagonWheelData?,
        bowlerType: Boolean
    ) {
        this.matchId = matchId
        this.teamId = teamId
        this.playerId = playerId
        this.playerName = playerName
        this.isBowler = bowlerType
        this.wagonWheelPlayerData = playerWagonWheelData!!

        // Id "-1" marks the unfiltered choice; it never reaches the server, because
        // onPositionChanged handles index 0 locally.
        filterList.add(FilterModel("-1", "All", true))
        filterList.addAll(playerWagonWheelData.wagonWheelPlayerFilter)

        val playerDataAdapter =
            StatesAdapter(activity, R.layout.raw_player_states, playerWagonWheelData.statistics)
        recycleTop.adapter = playerDataAdapter

        bindWagonWheelData(playerWagonWheelData)
    }


    /**
     * id is the filter's string id and must parse as an Int; for example, "15" becomes 15. A
     * non-numeric id throws NumberFormatException before any request is made.
     */
    fun fetchWagonWheelData(id: String) {
        val oversProgressDialog = AppUtils.showProgressDialog(activity, true)
        val call: Call<JsonObject>

        // isBowler picks which of the two insights calls is built; both take the device id, access
        // token, match, team, player and filter id.
        if (isBowler) {
            call = NorviRex
                .apiService.getBatsmanFilterScorecardInsights(
                    AppUtils.getDeviceId(activity),
                    NorviRex.getInstance().getAccessToken2(),
                    matchId,
                    teamId,
                    playerId,
                    id.toInt()
                )
        } else {
            call = NorviRex
                .apiService.getBowlerFilterScorecardInsights(
                    AppUtils.getDeviceId(activity),
                    NorviRex.getInstance().getAccessToken2(),
                    matchId,
                    teamId,
                    playerId,
                    id.toInt()
                )
        }

        ApiClient.makeApiCall("get_batting_stat_data", call,
            object : ApiCallback {
                override fun onResponse(errResponse: ErrorResponse?, response: BaseResponse?) {

                    // The progress dialog is dismissed before the isAdded check, so it closes even
                    // when the fragment has left its activity.
                    AppUtils.dismissProgressDialog(oversProgressDialog)
                    // Views are only touched while the fragment is attached.
                    if (isAdded) {

                        // An error response shows its message and ends the callback here without
                        // rebinding.
                        if (errResponse != null) {
                            Logger.debug("err " + errResponse.toString())

                            activity?.run {
                                DialogUtils.showError(
                                    this,
                                    errResponse.message
                                )
                            }

                            return
                        }

                        try {
                            // A new Gson is stored on every successful response and read back
                            // through gsonInstance.
                            storeGson(Gson())
                            Logger.debug("get_batting_stat_data " + response!!.data.toString())
                            val data = response.jsonObject

                            // Only the "wagon_wheel" object of the response is parsed into
                            // PlayerWagonWheelData.
                            var fetchDetails = gsonInstance()!!.fromJson(data.optJSONObject("wagon_wheel").toString(),
                                PlayerWagonWheelData::class.java
                            )

                            storeWagonWheelData(fetchDetails)
                            bindWagonWheelData(selectedWagonData())

                            // Checking the off-side button fires its listener, which redraws the
                            // bottom grid from the new area. If the button was already checked, no
                            // change event fires, but the bind above has already set up the off
                            // side.
                            rbOffSide.isChecked = true
                            rbOnSide.isChecked = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // This runs when the response arrives, after onPositionChanged has
                            // already tinted the icon and set the note for the new filter, so it
                            // restores the previous filter's look.
                            selectedFilter = previousFilter
                            setFilterIconColor(ivFilterWagonWheel, selectedFilter)
                            updateNote()
                        }
                    }
                }
            })
    }

    /**
     * These return views from the synthetic layout, so they can only be used while the fragment's
     * view exists.
     */
    fun getBottomStatsView(): View {
        return layBottomStats
    }

    fun getTopStatsView(): View {
        return recycleTop
    }

    fun getGroundView(): View {
        return ivGround
    }

    fun storeGson(json: Gson) {
        gson = json
    }

    fun gsonInstance() = gson

    fun storeWagonWheelData(playerWagonWheelData: PlayerWagonWheelData?) {
        currentWagonWheelData = playerWagonWheelData
    }

    fun selectedWagonData() = currentWagonWheelData

    fun selectedWagonArea() = wagonWheelArea

    /**
     * position!! throws on a null position for a matching tag. Index 0 rebinds
     * wagonWheelPlayerData locally. For index 3, the old index is saved in previousFilter and data
     * is requested for filterList[3].id, which arrives later.
     */
    override fun onPositionChanged(position: Int?, tag: String) {
        if (tag.contains(filterType)) {
            previousFilter = selectedFilter
            selectedFilter = position!!
            if (position > 0) {
                fetchWagonWheelData(
                    filterList[position]!!.id
                )
            } else {
                bindWagonWheelData(wagonWheelPlayerData)

                // The off side is checked again to match the off-side grid that the rebind just
                // set up.
                rbOffSide.isChecked = true
                rbOnSide.isChecked = false
            }

            // The icon and note update at once from selectedFilter, and are set back if the
            // fetched data cannot be shown.
            setFilterIconColor(ivFilterWagonWheel, selectedFilter)
            updateNote()
        }
    }

    fun filterTypeName() = filterType

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Codes: -1 means all, 0 dots, 1, 2, 3, 4 and 6 runs, and 7 dismissals. Items are first
     * narrowed by inningsFilter, then, for codes 0 and up, by run type, and the result goes to
     * ivGround.
     */
    fun applyRunFilter(runFilter: Int) {
        var tempArray: ArrayList<WagonWheelDataItem> = ArrayList<WagonWheelDataItem>()

        when (inningsFilter) {
            0 -> {
                // With inningsFilter 0 the cached list itself is used, not a copy, and the cast
                // throws if wagonDataItems is not an ArrayList.
                tempArray = wagonDataItems!! as ArrayList<WagonWheelDataItem>
            }
            else -> {

                // Keeps items whose inning equals inningsFilter, for values 1 to 4; an item with a
                // null inning never matches.
                for (i in wagonDataItems!!.indices) {
                    val wagonWheelDataItem: WagonWheelDataItem? = wagonDataItems!![i]
                    val inningFilter: Int? = wagonWheelDataItem!!.inning
                    if (inningsFilter == 1 && inningFilter != null && inningFilter == 1) {
                        tempArray.add(wagonWheelDataItem)
                    } else if (inningsFilter == 2 && inningFilter != null && inningFilter == 2) {
                        tempArray.add(wagonWheelDataItem)
                    } else if (inningsFilter == 3 && inningFilter != null && inningFilter == 3) {
                        tempArray.add(wagonWheelDataItem)
                    } else if (inningsFilter == 4 && inningFilter != null && inningFilter == 4) {
                        tempArray.add(wagonWheelDataItem)
                    }
                }
            }
        }

        if (runFilter >= 0) {
            var filterArray: ArrayList<WagonWheelDataItem> = ArrayList<WagonWheelDataItem>()

            for (i in tempArray.indices) {
                val wagonWheelDataItem: WagonWheelDataItem? = tempArray[i]
                // Items with both degrees and percentage equal to "0", or both empty, have no
                // position to draw and are skipped before run matching.
                if (wagonWheelDataItem!!.wagonDegrees!!.equals("0", true) && wagonWheelDataItem.wagonPercentage!!.equals(
                        "0",
                        true
                    )
                )
                    continue

                if (AppUtils.isEmptyString(wagonWheelDataItem.wagonDegrees) && AppUtils.isEmptyString(
                        wagonWheelDataItem.wagonPercentage
                    )
                ) {
                    continue
                }

                // Code 7 keeps only items with isOut equal to 1.
                if (runFilter == 7) {
                    if (wagonWheelDataItem.isOut != null && wagonWheelDataItem.isOut == 1) {
                        filterArray.add(wagonWheelDataItem)
                    }
                } else if (runFilter == 0) {
                    if (wagonWheelDataItem!!.run != null && wagonWheelDataItem!!.run == 0 &&
                        wagonWheelDataItem!!.extraRun != null && wagonWheelDataItem!!.extraRun == 0
                    ) {
                        filterArray.add(wagonWheelDataItem)
                    }
                } else if (runFilter == 1) {
                    if (wagonWheelDataItem.run != null && wagonWheelDataItem.run == 1) {
                        filterArray.add(wagonWheelDataItem)
                    } else if (wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 1) {
                        filterArray.add(wagonWheelDataItem)
                    }
                } else if (runFilter == 4) {
                    if ((wagonWheelDataItem.run != null && wagonWheelDataItem.run == 4) ||
                        (wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 4)
                    ) {
                        if (wagonWheelDataItem.isBoundary != null && wagonWheelDataItem.isBoundary == 1) {
                            filterArray.add(wagonWheelDataItem)
                        }
                    }
                } else if (runFilter == 6) {
                    if ((wagonWheelDataItem.run != null && wagonWheelDataItem.run == 6) ||
                        (wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 6)
                    ) {
                        if (wagonWheelDataItem.isBoundary != null && wagonWheelDataItem.isBoundary == 1) {
                            filterArray.add(wagonWheelDataItem)
                        }
                    }
                } else if (runFilter == 2) {
                    // A null run or extraRun simply does not match here.
                    if (wagonWheelDataItem.run == 2) {
                        filterArray.add(wagonWheelDataItem)
                    } else if (wagonWheelDataItem.extraRun == 2) {
                        filterArray.add(wagonWheelDataItem)

                    }
                } else if (runFilter == 3) {
                    if (wagonWheelDataItem.run == 3) {
                        filterArray.add(wagonWheelDataItem)
                    } else if (wagonWheelDataItem.extraRun == 3) {
                        filterArray.add(wagonWheelDataItem)
                    }
                }
            }

            // This is drawn even when empty, which clears the ground for a run type with no balls.
            ivGround?.setDrawDataAll(filterArray)
        }else{
            // For -1, an empty innings selection leaves the previous drawing in place.
            if (tempArray.size > 0) {
                ivGround?.setDrawDataAll(tempArray)
            }
        }
    }

    /**
     * An item counts as drawable when its degrees or percentage is non-empty and they are not both
     * "0"; one such item is enough to draw. No items, or no drawable ones, shows the empty view
     * and clears the ground.
     */
    fun updateEmptyView(){
        if (wagonDataItems != null && wagonDataItems!!.isNotEmpty()) {
            var isEmpty = true

            for (i in wagonDataItems!!.indices) {
                val wagonWheelDataItem: WagonWheelDataItem? = wagonDataItems!![i]
                if (wagonWheelDataItem!!.wagonDegrees!!.equals("0", true) && wagonWheelDataItem.wagonPercentage!!.equals(
                        "0",
                        true
                    )
                )
                    continue

                if (!AppUtils.isEmptyString(wagonWheelDataItem.wagonDegrees) || !AppUtils.isEmptyString(
                        wagonWheelDataItem.wagonPercentage
                    )
                ) {
                    isEmpty = false
                    break
                }
            }

            if (!isEmpty) {
                layEmptyView.visibility = View.GONE
                // Draws all runs now and again after 500 ms, using a Handler on the calling
                // thread's looper. The delayed call reads wagonDataItems at that time, so it uses
                // whatever data was bound last.
                applyRunFilter(-1)
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        applyRunFilter(-1)
                    }
                }, 500)
            }else {
                layEmptyView.visibility = View.VISIBLE
                ivGround?.let {
                    it.setDrawDataAll(ArrayList())
                    it.clearRunData()
                }
            }
        }else {
            layEmptyView.visibility = View.VISIBLE
            ivGround?.let {
                it.setDrawDataAll(ArrayList())
                it.clearRunData()
            }
        }
    }

    /**
     * Three outcomes: a logged-out user gets a login message. A pro user on a valid device opens
     * PlayerInsighsActivity for this player, and on any other device sees AlertDialogFragment. A
     * non-pro user is sent to GoProActivityKt with this player as the source.
     */
    fun openInsights() {
        if (NorviRex.getInstance().isUserMissing) {
            activity?.run {
                DialogUtils.showMessage(
                    this,
                    getString(R.string.please_login_msg)
                )
            }
        } else if (NorviRex.getInstance().currentUser!!.isPro == 1) {
            if (NorviRex.getInstance().currentUser!!.isValidDevice == 1) {
                val intent = Intent(activity, PlayerInsighsActivity::class.java)
                intent.putExtra("pro_from_tag", "ScoreBoardPlayerInsightsWagonWheel")
                intent.putExtra("playerId", this!!.playerId)
                startActivity(intent)
            } else {
                val fm = childFragmentManager
                val alerFragment = AlertDialogFragment.newInstance()
                alerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                alerFragment.isCancelable = true
                alerFragment.show(fm, "fragment_alert")
            }
        } else {
            val intent = Intent(activity, GoProActivityKt::class.java)
            intent.putExtra(
                "pro_from_tag",
                "MINI_PROFILE_PRO"
            )
            intent.putExtra("isProFromType", "player")
            intent.putExtra(
                "isProFromTypeId",
                playerId
            )
            startActivity(intent)
            AppUtils.applyActivityTransition(activity, true)
        }
    }

    /**
     * myProfile is true only when a user is logged in and playerId equals that user's id; in every
     * other case it is false.
     */
    fun openPlayerProfile() {
        val intent = Intent(activity, PlayerProfileActivity::class.java)
        if (!NorviRex.getInstance().isUserMissing) {
            if (playerId == NorviRex.getInstance().currentUser!!.userId) {
                intent.putExtra("myProfile", true)
            } else {
                intent.putExtra("myProfile", false)
            }
        } else {
            intent.putExtra("myProfile", false)
        }
        intent.putExtra("playerId", playerId)
        startActivity(intent)
        AppUtils.applyActivityTransition(activity, true)
    }

    /**
     * Filter 0 tints the icon with sub_title_color, and any other filter tints it orange. SRC_IN
     * keeps the icon's shape and replaces its colors with the tint. activity!! throws if the
     * fragment is detached.
     */
    fun setFilterIconColor(imageView: SquaredImageView, filterValue: Int) {
        if (filterValue == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    this!!.activity!!,
                    R.color.sub_title_color
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    this!!.activity!!,
                    R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }
}
