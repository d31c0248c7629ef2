/*
 * Shows one player's wagon wheel: launch extras pick one of several server endpoints, the response
 * is parsed with Gson into WagonWheelData, and filtered shot lists are handed to the
 * WagonWheelImageView. readIntentExtras must set the mode flags and ids before loadWagonWheelData
 * runs, because that method branches on them, and it checks tournament mode before match and
 * ball-type mode. The fetched items sit in wagonWheelDataItems, which updateEmptyState, legend
 * taps and the filter dialog callback all read and redraw through filterWagonItems. Inning or
 * batting/bowling choices come back from FilterDialogFragment through onPositionChanged, and
 * onStop and onRestart cancel and retry the one tagged request.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils
import app.search.AnalyticsHelper
import app.search.PositionListener
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.FilterDialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import org.json.JSONException
import retrofit2.Call

/**
 * Implements PositionListener so the filter dialog can report the chosen row back through
 * onPositionChanged.
 */
class PlayerWagonWheelActivityKt : BaseActivity(), PositionListener {

    /**
     * Set only when the is_tournament_match extra is true; it takes precedence over every other
     * mode in loadWagonWheelData and hides the filter menu item.
     */
    private var isTournamentMatch = false
    /**
     * True when a match_id extra is present; it switches the dialog rows to Batting/Bowling and
     * makes a filter change fetch from the server again instead of filtering locally.
     */
    var isMatchMode = false
    /**
     * Set by a ball_type extra; it matters only when neither tournament nor match mode applies.
     */
    private var isBallTypeMode = false

    // Core identifiers
    private var playerId = 0
    /**
     * Read from match_id in match mode and read again in tournament mode; stays 0 otherwise.
     */
    private var matchId = 0
    /**
     * Tournament-mode inning sent to the tournament and highlights endpoints; the ball-type
     * endpoints use matchInnings instead.
     */
    private var matchInning = 0
    private var teamId = 0
    /**
     * Null until the tournament block reads it; the tournament batting and bowling calls unwrap it
     * with !!, which holds because they run only after that block has also set isTournamentMatch.
     */
    private var tournamentId: Int? = null
    private var extraGroundId: Int? = null
    /**
     * Passed through to the tournament endpoints; unrelated to the filterType parameter of
     * onPositionChanged, which names the dialog.
     */
    private var filterType: String? = null

    /**
     * Match-mode side sent as the last argument of getMatchPlayerWagonWheel, either batting or
     * bowling.
     */
    private var filterValue: String? = null
    /**
     * Replaced on each load; the callback and onStop dismiss whichever dialog it holds at that
     * moment.
     */
    var progressDialog: Dialog? = null

    // Filter state
    private var inningFilter = 0     // 0 = All, 1-4 = specific inning
    /**
     * Also preselects the dialog row and feeds the badge when the menu is built in match mode.
     */
    private var matchFilter = 0      // match mode: 0 = Batting, 1 = Bowling

    /**
     * Whole parsed response; after parsing only its wagonWheelData list is read.
     */
    var wagonWheelData: WagonWheelData? = null
    /**
     * Null until a response is parsed, and onRestart uses exactly that null to decide whether to
     * fetch again; an empty list counts as loaded.
     */
    private var wagonWheelDataItems: ArrayList<WagonWheelDataItem>? = null

    /**
     * Assumed non-null once onCreateOptionsMenu has run.
     */
    private var filterMenuItem: MenuItem? = null
    /**
     * Badge inside the filter item's action view; null until onCreateOptionsMenu runs, so
     * updateFilterCount does nothing before the menu exists.
     */
    private var filterCountView: TextView? = null
    /**
     * Created on first dialog open and refilled on each open by populateFilterModels.
     */
    private var filterModels: ArrayList<FilterModel>? = null

    // Ball type mode params
    private var ballType = "TENNIS"
    /**
     * Sent to the ball-type endpoints; if ball_type is given without match_inning, getInt returns
     * 0 and replaces this default.
     */
    private var matchInnings = 1

    // Player params
    private var isBatsman: Boolean = true
    private var playerName = ""

    // Match overs
    private var matchOvers = ""

    // Card type, compared against the HighlightsData types
    private var cardType = ""

    /**
     * Extras are read before the load because loadWagonWheelData chooses its endpoint from the
     * fields readIntentExtras sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_player_wagon_wheel)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        readIntentExtras()
        loadWagonWheelData()
    }

    /**
     * Reads the launch extras that decide which wagon wheel data is loaded.
     */
    fun readIntentExtras() {
        // Always required
        playerId = intent.extras!!.getInt("playerId", 0)
        // extras!! throws when the activity starts with no extras at all; missing keys fall back
        // to 0, an empty name and batsman.
        playerName = intent.extras!!.getString("playerName", "")
        isBatsman = intent.extras!!.getBoolean("isBatsman", true)
        if (intent.hasExtra("cardType")) {
            cardType = intent.extras!!.getString("cardType", "")
        }
        if (getIntent().hasExtra("teamId")) {
            teamId = intent.extras!!.getInt("teamId", 0)
        }

        // Match overs
        if (getIntent().hasExtra("match_overs")) {
            matchOvers = intent.extras!!.getString("match_overs", "")
        }

        // Has match_id -> match mode
        if (getIntent().hasExtra("match_id")) {
            matchId = intent.extras!!.getInt("match_id", 0)
            isMatchMode = true
            // Match mode starts on the batting side, matching matchFilter 0 and the pre-checked
            // first dialog row.
            filterValue = "batting"

            // Rebuilds the menu so onCreateOptionsMenu reads the new mode for the badge and the
            // dialog contents.
            invalidateOptionsMenu()
        }

        // Has ball_type + match_inning -> ball type mode
        if (getIntent().hasExtra("ball_type")) {
            // The !! throws if ball_type is present but holds no string.
            ballType = intent.extras!!.getString("ball_type")!!
            matchInnings = intent.extras!!.getInt("match_inning")
            // If match_id and ball_type are both present, loadWagonWheelData still picks match
            // mode because it tests isMatchMode first.
            isBallTypeMode = true
            invalidateOptionsMenu()
        }

        setTitle(playerName)

        // This block runs last, so its matchId overwrites the one read above; it also fills
        // matchInning, which only the tournament and highlights calls use.
        if (getIntent().hasExtra("is_tournament_match") && getIntent().getBooleanExtra("is_tournament_match", false)) {
            isTournamentMatch = true
            // Missing ids become 0, not null, so the !! unwraps in loadWagonWheelData hold once
            // this block has run.
            tournamentId = intent.extras!!.getInt("tournament_id", 0)
            extraGroundId = intent.extras!!.getInt("extra_ground_id", 0)
            matchId = intent.extras!!.getInt("match_id", 0)
            matchInning = intent.extras!!.getInt("match_inning", 0)
            filterType = intent.extras!!.getString("filterType", "")
            invalidateOptionsMenu()
        }
    }

    /**
     * Load wagon wheel data using the appropriate API based on the mode.
     */
    fun loadWagonWheelData() {
        // Assigned on every branch below, so it is always set before enqueue.
        val call: Call<JsonObject>
        val apiService = NorviRex.apiService
        val accessToken = AppUtils.getAccessToken(this)
        val accessToken2 = NorviRex.getInstance().accessToken2
        // Example: a tournament launch whose cardType equals the batting type ignoring case calls
        // the tournament batting endpoint; any other cardType, including an empty one, falls
        // through to the highlights endpoint with matchOvers and cardType.
        if(isTournamentMatch){
            if(cardType.equals(HighlightsData.newInstance().TYPE_BATTING, true)){
                call = apiService.getTournamentGroundPlayerBattingWagonWheel(
                    accessToken, accessToken2, tournamentId!!, extraGroundId!!, playerId, matchId, matchInning, filterType
                )
            } else if(cardType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)){
                call = apiService.getTournamentGroundPlayerBowlingWagonWheel(
                    accessToken, accessToken2, tournamentId!!, extraGroundId!!, playerId, matchId, matchInning, filterType
                )
            }else{
                call = apiService.getHighlightsDataWagonWheel(
                    accessToken, accessToken2, matchId, playerId, matchOvers, matchInning, cardType
                )
            }

        }
        else if (isMatchMode) {
            // Match mode
            call = apiService.getMatchPlayerWagonWheel(
                accessToken, accessToken2,
                matchId, playerId, filterValue
            )
        } else if (isBallTypeMode) {
            // Ball type mode
            call = if (isBatsman) {
                apiService.getPlayerBattingWagonWheel(
                    accessToken, accessToken2,
                    playerId, ballType, matchInnings
                )
            } else {
                apiService.getPlayerBowlingWagonWheel(
                    accessToken, accessToken2,
                    playerId, ballType, matchInnings
                )
            }
        } else {
            // Default mode: player and team
            call = if (isBatsman) {
                // Default mode sends teamId, which stays 0 when no teamId extra was given.
                apiService.getTeamBestBatsmanWagonWheel(
                    accessToken,
                    accessToken2,
                    playerId,
                    teamId
                )
            } else {
                apiService.getTeamBestBowlerWagonWheel(
                    accessToken,
                    accessToken2,
                    playerId,
                    teamId
                )
            }
        }

        // Shown before enqueue; the callback dismisses it on the error return and after parsing.
        progressDialog = AppUtils.showProgressDialog(this@PlayerWagonWheelActivityKt, true)

        // This tag string must match the one onStop passes to ApiClient.cancel.
        ApiClient.enqueue("getBatsmanWagonWheelData", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, responseBody: BaseResponse?) {
                // On an error the data fields keep their previous values and nothing is redrawn,
                // so after a match-mode switch the previous drawing stays on screen.
                if (err != null) {
                    Logger.debug("err $err")
                    val message = err.message
                    DialogUtils.showMessage(this@PlayerWagonWheelActivityKt, message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                // When err is null, responseBody must be non-null and its data a JsonObject;
                // otherwise the !! or the cast throws.
                val jsonObject: JsonObject = responseBody!!.data as JsonObject
                Logger.debug("getBatsmanWagonWheelData $jsonObject")
                try {
                    val gson = Gson()
                    // The JsonObject is turned back into a string and parsed into WagonWheelData;
                    // the second !! throws if the response has no wagon wheel list.
                    wagonWheelData = gson.fromJson(jsonObject.toString(), WagonWheelData::class.java)
                    wagonWheelDataItems = wagonWheelData!!.wagonWheelData!!

                    // Runs on every successful load, including match-mode refetches, so any legend
                    // selection is replaced by the full inning list.
                    updateEmptyState()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                AppUtils.dismissDialog(progressDialog)
            }

        })
    }

    /**
     * Called when filter popup item is selected.
     * Match mode: 0 = Batting, 1 = Bowling (re-fetch API)
     * Non-match mode: 0 = All Inning, 1-4 = specific inning (local filter)
     */
    override fun onPositionChanged(selectedFilter: Int?, filterType: String?) {
        // Only the wagon wheel dialog's tag is handled, compared ignoring case; other filter types
        // are ignored.
        if ("filterWagonWheel".equals(filterType, ignoreCase = true)) {
            if (isMatchMode) {
                // Match mode: 0 = Batting, 1 = Bowling -> re-fetch API
                matchFilter = selectedFilter!!
                // Example: position 1 sets bowling and refetches; the redraw waits for the
                // response.
                filterValue = if (selectedFilter == 0) "batting" else "bowling"
                loadWagonWheelData()
            } else {
                // Non-match mode: 0 = All, 1-4 = Inning N -> local filter
                inningFilter = selectedFilter!!
                // -1 redraws every shot of the chosen inning from the data already held and drops
                // any legend selection.
                filterWagonItems(-1)
            }
            updateFilterCount(inningFilter)
            // Rebuilding the menu lets onCreateOptionsMenu set the badge again from matchFilter or
            // inningFilter.
            invalidateOptionsMenu()
        }
    }

    /**
     * Returns the display label for a batch value.
     * Only Out, 0, 1, 2, 4, 6 are supported.
     */
    fun getShotLabel(batch: Int): String {
        // Any other value, such as 3 or 5, returns an empty label, so the count line then reads
        // only ' : ' and the count.
        when (batch) {
            0 -> return getString(R.string.zeores)
            1 -> return getString(R.string.singles)
            2 -> return getString(R.string._2s)
            4 -> return getString(R.string.fours_label)
            6 -> return getString(R.string.sixes)
            7 -> return getString(R.string.outs)
        }
        return ""
    }

    /**
     * Build the 6 legend items for wagon wheel:
     * Out (7), Dots (0), 1's (1), 2's (2), 4's (4), 6's (6).
     */
    fun buildLegendItems(): List<WagonWheelLegendsModel> {
        // The second argument is the value string that the legend tap parses with toInt and passes
        // to filterWagonItems as batch; the two colour strings are handed to the model as they
        // are.
        val list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

    /**
     * Shows the fixed 6-item legend row below the wagon wheel.
     * Tapping a legend item filters the shots by that item's value.
     */
    fun setupLegendRecycler() {
        // updateEmptyState calls this after every load that has data, so a new adapter is set each
        // time.
        findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        // Horizontal row in container order Out, Dots, 1's, 2's, 4's, 6's
        findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val mAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, buildLegendItems())
        findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = mAdapter

        // Tapping a legend shows only the shots of that type
        findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position]
                if (item != null && item is WagonWheelLegendsModel) {
                    // A null value falls back to -1 and shows all shots of the inning; a
                    // non-numeric value makes toInt throw. Example: tapping the 4's item passes 4.
                    filterWagonItems(item.value?.toInt() ?: -1)
                }
            }
        })
    }

    /**
     * Filters wagon items by inning and then by batch.
     *
     *
     * Rules:
     * - -1 → show all items of the selected inning
     * - 0  → run == 0 && extraRun == 0
     * - 1  → run == 1 || extraRun == 1
     * - 4  → (run == 4 || extraRun == 4) && isBoundary == 1
     * - 6  → (run == 6 || extraRun == 6) && isBoundary == 1
     * - 2  → (run > 1 || extraRun > 1) && isBoundary == 0
     * - 7  → isOut == 1
     */
    private fun filterWagonItems(batch: Int) {
        // Declared nullable, but both branches assign a non-null list, so the !! uses below hold.
        val intermediateList: ArrayList<WagonWheelDataItem>?

        // STEP 1 → First filter by INNING
        if (inningFilter == 0) {
            // With no inning filter the held data list itself goes on, not a copy.
            intermediateList = wagonWheelDataItems ?: ArrayList()
        } else {
            intermediateList = ArrayList()

            // Keeps items whose inning equals inningFilter; null innings are dropped and a filter
            // above 4 keeps nothing. Example: filter 2 with items of innings 1, 2, 2 keeps the two
            // inning-2 items.
            for (item in wagonWheelDataItems.orEmpty()) {

                val inning = item.inning

                if (inningFilter == 1 && inning != null && inning == 1) {
                    intermediateList.add(item)
                } else if (inningFilter == 2 && inning != null && inning == 2) {
                    intermediateList.add(item)
                } else if (inningFilter == 3 && inning != null && inning == 3) {
                    intermediateList.add(item)
                } else if (inningFilter == 4 && inning != null && inning == 4) {
                    intermediateList.add(item)
                }
            }
        }

        // STEP 2 → Then filter by BATCH
        if (batch >= 0) {
            val filteredList = ArrayList<WagonWheelDataItem>()

            for (item in intermediateList!!) {

                // Skip invalid data (0-0%)
                if (item.wagonDegrees.equals("0", ignoreCase = true) && item.wagonPercentage.equals("0", ignoreCase = true)
                ) continue

                if (AppUtils.isEmptyString(item.wagonDegrees) && AppUtils.isEmptyString(item.wagonPercentage)) continue


                // One item can match several batches, such as an out on a single appearing under
                // both 7 and 1; a batch value not listed here, such as 3, yields an empty list.
                when (batch) {
                    7 -> { // Out
                        if (item.isOut != null && item.isOut == 1) {
                            filteredList.add(item)
                        }
                    }

                    0 -> { // Dot
                        // Both run and extraRun must be non-null and 0, so an item with a null
                        // extraRun never counts as a dot.
                        if (item.run != null && item.run == 0 && item.extraRun != null && item.extraRun == 0) {
                            filteredList.add(item)
                        }
                    }

                    1 -> { // Single
                        if (item.run != null && item.run == 1) {
                            filteredList.add(item)
                        } else if (item.extraRun != null && item.extraRun == 1) {
                            filteredList.add(item)
                        }
                    }

                    4 -> { // Four
                        val run = item.run
                        val extraRun = item.extraRun

                        // == on nullable Ints just fails for null. Example: run 0, extraRun 4,
                        // isBoundary 1 counts as a four; run 4 with isBoundary 0 does not.
                        if (run == 4 || extraRun == 4) {
                            if (item.isBoundary != null && item.isBoundary == 1) {
                                filteredList.add(item)
                            }
                        }
                    }

                    6 -> { // Six
                        val run = item.run
                        val extraRun = item.extraRun

                        if (run == 6 || extraRun == 6) {
                            if (item.isBoundary != null && item.isBoundary == 1) {
                                filteredList.add(item)
                            }
                        }
                    }

                    2 -> { // 2, 3
                        val run = item.run
                        val extraRun = item.extraRun

                        // A null run or extraRun counts as 0; when run is
                        // above 1 extraRun is not evaluated. Example: run 3, isBoundary 0 counts
                        // as a 2; run 4, isBoundary 1 does not.
                        if ((run ?: 0) > 1 || (extraRun ?: 0) > 1) {
                            if (item.isBoundary != null && item.isBoundary == 0) {
                                filteredList.add(item)
                            }
                        }
                    }
                }
            }

            // The filtered list replaces the drawing; the note row, underlined reset link and a
            // count line of label, ' : ' and match count are then shown.
            findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filteredList)
            findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // OR keeps the existing paint flags; adding the underline again on later calls changes
            // nothing.
            findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            findViewById<TextView>(R.id.tvShotsCount).text = getShotLabel(batch) + " : " + filteredList.size
        } else {
            // The note row becomes INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(intermediateList!!)
            findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Populate the filter dialog models based on source.
     */
    private fun populateFilterModels() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        // Cleared and refilled so the same list object serves every open; the first row is always
        // marked checked, while the current selection goes to the dialog separately as
        // selectedFilter.
        filterModels?.let { models ->
            models.clear()
            if (isMatchMode) {
                // Match mode: Batting / Bowling (re-fetch API)
                models.add(FilterModel("Batting", true))
                models.add(FilterModel("Bowling", false))
            } else {
                // Non-match mode: All Inning / 1st Innings / 2nd Innings / 3rd Innings / 4th Innings (local filter)
                models.add(FilterModel("All Innings", true))
                models.add(FilterModel("1st Innings", false))
                models.add(FilterModel("2nd Innings", false))
                models.add(FilterModel("3rd Innings", false))
                models.add(FilterModel("4th Innings", false))
            }
        }
    }

    /**
     * Shows or hides empty state + legend container + wagon wheel together.
     * Checks if data has valid entries (not all 0-0% or empty) to decide visibility.
     */
    private fun updateEmptyState() {
        // True when at least one item has a degree or percentage other than "0" and at least one
        // of the two non-empty. Example: items (0,0) and (35,12) give true; only (0,0) items give
        // false.
        val hasValidData = wagonWheelDataItems != null &&
                wagonWheelDataItems!!.isNotEmpty() &&
                wagonWheelDataItems!!.any {
                    (!it.wagonDegrees.equals("0", ignoreCase = true) || !it.wagonPercentage.equals("0", ignoreCase = true)) &&
                            (!AppUtils.isEmptyString(it.wagonDegrees) || !AppUtils.isEmptyString(it.wagonPercentage))
                }

        if (hasValidData) {
            findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
            setupLegendRecycler()
            filterWagonItems(-1)
            // Draws now and again 500 ms later on a Handler bound to the calling thread's looper;
            // the delayed call uses the inningFilter current at that moment and replaces any
            // legend selection made in between.
            Handler().postDelayed({
                filterWagonItems(-1)
            }, 500)

            // The reset link redraws all shots of the current inning; the listener is set again on
            // each load.
            findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener { v ->
                filterWagonItems(-1)
            }
        } else {
            // With no usable data the drawing and its run data are cleared and the legend and note
            // rows are hidden.
            findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
            findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            findViewById<WagonWheelImageView>(R.id.ivGround).clearRunData()
            findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
    }

    /**
     * Updates the filter icon badge count.
     */
    fun updateFilterCount(count: Int) {
        // runOnUiThread lets callers on any thread use this. Any non-zero count shows the text 1,
        // not the count: inningFilter 3 shows 1.
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = "1"
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Filter menu item is hidden for tournament matches
        menuInflater.inflate(R.menu.menu_search, menu)
        // These !! and lookups expect menu_search to hold action_filter with an action view that
        // contains txtCount.
        filterMenuItem = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem!!.isVisible = !isTournamentMatch

        // Manage filter action view
        val menuItem = menu.findItem(R.id.action_filter)
        val actionView = menuItem.actionView
        filterCountView = actionView.findViewById<TextView>(R.id.txtCount)

        // Each menu rebuild restores the badge from the filter of the current mode.
        updateFilterCount(if (isMatchMode) matchFilter else inningFilter)

        actionView.setOnClickListener {
            // Models are rebuilt just before each open, so the list passed below is freshly
            // filled.
            populateFilterModels()
            val newFragment = FilterDialogFragment.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val arguments = Bundle()
            arguments.putString("dialog_title", getString(R.string.title_wagon_wheel))
            arguments.putString("filterType", "filterWagonWheel")
            // The cast needs FilterModel to be Parcelable; the dialog also gets the tag that
            // onPositionChanged checks and the current selection.
            arguments.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            arguments.putInt("selectedFilter", if (isMatchMode) matchFilter else inningFilter)
            newFragment.arguments = arguments
            newFragment.isCancelable = true
            newFragment.show(this@PlayerWagonWheelActivityKt.supportFragmentManager, "fragment_alert")
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == android.R.id.home) {
            // RESULT_OK is set before closing, and super still runs afterwards.
            setResult(RESULT_OK)
            AppUtils.closeActivity(this@PlayerWagonWheelActivityKt)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Cancels the request by its tag so the callback cannot act on a stopped activity, with
        // its progress dialog; onRestart fetches the data again if none has arrived.
        ApiClient.cancel("getBatsmanWagonWheelData")
        AppUtils.dismissDialog(progressDialog)
    }

    override fun onRestart() {
        super.onRestart()
        // Only a null list triggers a new fetch; a loaded but empty list does not.
        if (wagonWheelDataItems == null) loadWagonWheelData()
    }
}
