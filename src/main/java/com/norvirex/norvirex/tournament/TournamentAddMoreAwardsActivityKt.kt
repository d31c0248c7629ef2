/*
 * Lets the user attach an award to a tournament player, either as a new award handed back to the
 * calling screen or as an edit of an existing award that is saved through the API. onCreate reads
 * the tournament id and an optional player for editing, then loads the award types into a spinner.
 * Typing in the player field starts a delayed, paged player search, and tapping a result sets the
 * chosen player. The add button checks the input. It then either returns the player through the
 * activity result or sends an update request and returns the player when the response arrives. The
 * shared fields playerId, selectedAwardId and selectedPlayer hold the current choices that all of
 * these paths read.
 */
package com.norvirex.norvirex.tournament

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.DialogUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AwardListModel
import com.norvirex.norvirex.model.Player
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_add_more_awards_in_tournament.*
import org.json.JSONArray
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * The activity handles its own clear and add button clicks and acts as the load-more listener for
 * the paged search adapter.
 */
class TournamentAddMoreAwardsActivityKt : BaseActivity(), View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds the awards in response order, so spinner row i shows awardArrayList[i]. It is only
     * appended to and never cleared.
     */
    var awardArrayList: ArrayList<AwardListModel> = arrayListOf()
    /**
     * Used as a scratch object while the award list is parsed, so afterwards it holds the last
     * parsed award.
     */
    var selectedAward: AwardListModel? = null
    /**
     * Defaults to the first award, is set to the edited award in edit mode, and is then updated by
     * each spinner selection.
     */
    var selectedAwardId = 0
    var tournamentId = 0
    /**
     * A value of 0 means no player is chosen; validateInput rejects it and the clear button resets
     * it to 0.
     */
    var playerId = 0
    var selectedPlayer: Player? = null
    /**
     * True only when the "filter_data_list" extra was passed in, which also fills editPlayer.
     */
    var editMode: Boolean = false
    private var editPlayer: Player? = null

    /*Search related*/
    private var baseResponse: BaseResponse? = null
    private var searchAdapter: TournamentAddMoreAwardsAdapterKt? = null
    /**
     * False while a search request is in flight, which stops onLoadMoreRequested from starting
     * another page until the response arrives.
     */
    private var searchReady = false
    private var isLoadingMore: Boolean = false
    private var searchText: String? = null
    val searchResults: ArrayList<Player> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_add_more_awards_in_tournament)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_add_awards)
        // Falls back to 0 when the extra has no "tournament_id" int; this id goes into every
        // search and update.
        tournamentId = intent.extras!!.getInt("tournament_id", 0)

        // editPlayer must be read before fetchAwardList runs, because setupAwardSpinner uses it to
        // prefill the form once the awards arrive.
        if (intent.hasExtra("filter_data_list")) {
            editPlayer = intent.extras!!.getParcelable("filter_data_list")
            Logger.debug("Id Is:" + editPlayer?.awardText)
            editMode = true
        }

        setupListeners()
        fetchAwardList()
    }

    fun setupListeners() {
        ivClear.setOnClickListener(this)
        btnAddAward.setOnClickListener(this)


        // The watcher shows the clear icon for non-empty text and debounces the player search in
        // afterTextChanged.
        etPlayerName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.debug("OnTextChanged --> " + s.toString().length)
                if (s.toString().isNotEmpty()) {
                    ivClear.visibility = View.VISIBLE
                } else {
                    ivClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // A cancelled java.util.Timer cannot schedule new tasks, so afterTextChanged replaces
            // it with a fresh Timer after each cancel.
            private var timer = Timer()
            private val delay = 1500L

            override fun afterTextChanged(editable: Editable) {
                // Each keystroke cancels the pending search. For example, typing "ab" and then "c"
                // within 1500 ms runs only one search, for "abc", 1500 ms after the last key.
                timer.cancel()
                timer = Timer()
                // A search needs at least two characters; with one or none the spinner is hidden
                // and the scheduled task does nothing.
                if (editable.toString().length > 1){
                    progressBar.visibility = View.VISIBLE
                    rvSearchResult.visibility = View.GONE
                }
                else
                    progressBar.visibility = View.GONE

                // Search only after the user has stopped typing for the delay
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's own thread, so the view and adapter work
                        // is posted to the UI thread.
                        this@TournamentAddMoreAwardsActivityKt.runOnUiThread {
                            // editable is the live text, so this checks the length at the time the
                            // delay ends, not when the key was typed.
                            if (editable.toString().length > 1) {
                                searchText = etPlayerName.text.toString()
                                searchAdapter?.notifyDataSetChanged()
                                isLoadingMore = false
                                searchReady = false
                                // Dropping the adapter makes the next response build a new list
                                // instead of appending to the old search's results.
                                searchAdapter = null
                                // Null page and datetime request the first page of results.
                                searchPlayers(null,null)
                            }
                        }
                    }
                }, delay)
            }

        })
        rvSearchResult.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Ignores taps when the adapter has no rows or reports a negative position.
                if ((adapter?.data?.size ?: 0) > 0 && position >= 0) {
                    searchAdapter?.setSelectedPosition(position)
                    selectedPlayer = searchAdapter?.data!![position] as Player
                    Logger.debug("Player ID is:" + selectedPlayer!!.pkPlayerId)
                    // The chosen player's id becomes playerId, which validateInput and updateAward
                    // rely on.
                    playerId = selectedPlayer!!.pkPlayerId!!
                    btnAddAward.visibility = View.VISIBLE
                    btnAddAward.setBackgroundColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.win_team))
                    btnAddAward.setTextColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.white))
                }

            }
        })
    }

    /**
     * Clear resets the player choice, and add validates the form before either updating or
     * returning the award.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {

            // Clearing resets the chosen player to 0, so the add button is hidden and validation
            // fails until another player is picked. The loaded award list is kept for the spinner.
            R.id.ivClear -> {
                etPlayerName.setText("")
                ivClear.setVisibility(View.GONE)
                playerId = 0
                selectedPlayer = null
                btnAddAward.setVisibility(View.GONE)
                rvSearchResult.setVisibility(View.GONE)
                btnAddAward.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_sub_title))
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.white_60_opacity))
                Logger.debug("array list size:" + awardArrayList.size)
            }
            R.id.btnAddAward -> {
                if (!validateInput())
                    return

                AppUtils.hideKeyboard(this)

                // The Elvis operator binds tighter than >, so this reads (mappingId ?: 0) > 0. An
                // update request is sent only in edit mode with a positive mapping id; otherwise
                // the award goes back to the caller with no request sent from here.
                if (editMode && editPlayer?.tournamentAwardMappingId ?: 0 > 0) {
                    updateAward(editPlayer?.tournamentAwardMappingId!!)
                } else {
                    submitAward()
                }
            }
        }
    }

    /**
     * Loads the award types with a blocking progress dialog. An error shows a dialog, and success
     * fills awardArrayList and builds the spinner.
     */
    fun fetchAwardList() {
        val builder = AppUtils.showProgressDialog(this,true)
        ApiClient.enqueue("get-award-list",NorviRex.apiService.getAwardList(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2), object :
            ApiCallback {
            override fun onResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                AppUtils.dismissProgressDialog(builder)
                if (error != null) {
                    Logger.debug("err $error")
                    DialogUtils.showError(this@TournamentAddMoreAwardsActivityKt, error.message)
                    return
                }
                try {
                    // The response data is expected to be a JSON array of award objects. Missing
                    // fields become 0 or empty strings through optInt and optString.
                    val jsonArray = JSONArray(responseData!!.data.toString())
                    Logger.debug("JSON DATA:$jsonArray")
                    for (i in 0 until jsonArray.length()) {
                        selectedAward = AwardListModel()
                        selectedAward?.apply {
                            tournamentAwardId = jsonArray.optJSONObject(i).optInt("tournament_award_id")
                            awardType = jsonArray.optJSONObject(i).optString("award_type")
                            awardText = jsonArray.optJSONObject(i).optString("award_text")
                            description = jsonArray.optJSONObject(i).optString("description")
                        }
                        awardArrayList.add(selectedAward!!)
                    }
                    // The spinner is built only after a successful parse. A parse exception skips
                    // it and leaves the spinner empty.
                    setupAwardSpinner()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fills the spinner with award texts and, in edit mode, prefills the form from editPlayer.
     */
    private fun setupAwardSpinner() {
        val data = ArrayList<String>()
        for (i in 0 until awardArrayList.size) {
            data.add(awardArrayList[i].awardText)
            Logger.debug("Data is:" + awardArrayList[i].awardText)
        }
        val adapter = ArrayAdapter(this,
            R.layout.raw_spinner_item_chart, data)
        adapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerAwardType.adapter = adapter

        if (awardArrayList.size > 0){
            // Keeps a valid award id before the user touches the spinner, assuming the list is not
            // empty.
            selectedAwardId = awardArrayList[0].tournamentAwardId
        }
        if (editMode){
            // The row of the award being edited is found by its id.
            spinnerAwardType.setSelection(awardArrayList.indexOfFirst { it.tournamentAwardId == editPlayer!!.tournamentAwardId })
            // In edit mode the form takes the existing award id, name, player name and player id,
            // so validation passes without a new search.
            selectedAwardId = editPlayer?.tournamentAwardId!!
            etAwardName.setText(editPlayer?.awardText)
            etPlayerName.setText(editPlayer?.playerName)
            playerId = editPlayer?.pkPlayerId!!
            btnAddAward.text = getString(R.string.title_update)
            btnAddAward.setBackgroundColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.win_team))
            btnAddAward.setTextColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.white))
        }
        // The selected row is matched back to an award by case-insensitive text, and the loop does
        // not stop at the first match. If two awards share a text, the later one's id wins.
        spinnerAwardType.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                for (i in 0 until awardArrayList.size){
                    if (spinnerAwardType.selectedItem.toString().equals(awardArrayList[i].awardText, true)){
                        selectedAwardId = awardArrayList[i].tournamentAwardId

                        // This comparison is case-sensitive. For "Other" the name field is marked
                        // with an error for free text and cleared, except in edit mode, where the
                        // existing custom name is kept.
                        if (spinnerAwardType.selectedItem.toString() == "Other"){
                            AppUtils.showError(tilAwardName)
                            if (!editMode)
                                etAwardName.setText("")
                        }else{
                            AppUtils.hideError(tilAwardName)
                            // Any other award copies its text into the name field, so that text is
                            // what gets submitted.
                            etAwardName.setText(awardArrayList[i].awardText)
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
    }

    /**
     * The award name is checked before the player, so only the first missing item is reported.
     */
    fun validateInput(): Boolean {
        if (AppUtils.isEmptyString(etAwardName.text.toString())){
            DialogUtils.showError(this, getString(R.string.error_select_award_name))
            return false
        }else if (playerId == 0){
            DialogUtils.showError(this, getString(R.string.error_select_player))
            return false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            AppUtils.navigateUp(this)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels the requests queued under the three tags this screen uses, so work started here is
     * not left pending after the screen stops.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("search-tournament-players")
        ApiClient.cancel("get-award-list")
        ApiClient.cancel("set-tournament-award")
    }

    /**
     * Sends no request. It writes the tournament, award id and name onto the player and returns it
     * as "extra_player" with RESULT_OK. In edit mode without a new pick, the player passed in is
     * returned instead.
     */
    fun submitAward() {
        val player = if (editMode) selectedPlayer ?: editPlayer else selectedPlayer
        player!!.tournamentId = tournamentId
        player.tournamentAwardId = selectedAwardId
        player.awardText = etAwardName.text.toString()
        val intent = Intent()
        intent.putExtra("extra_player", player)
        setResult(RESULT_OK, intent)
        finish()
    }

    // api code for edit award
    fun updateAward(tournamentAwardMappingId: Int) {
        // The request carries the current tournament, mapping, award and player ids together with
        // the typed award name.
        val builder = AppUtils.showProgressDialog(this,true)
        val updateTournamentAwardRequestKt = UpdateTournamentAwardRequestKt(
            tournamentId,
            tournamentAwardMappingId,
            selectedAwardId,
            playerId,
            etAwardName.text.toString()
        )
        ApiClient.enqueue("set-tournament-award",NorviRex.apiService.editTournamentAward(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, updateTournamentAwardRequestKt), object :
            ApiCallback {
            override fun onResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                AppUtils.dismissProgressDialog(builder)
                if (error != null) {
                    Logger.debug("err $error")
                    DialogUtils.showError(this@TournamentAddMoreAwardsActivityKt,error.message)
                    return
                }
                try {
                    val json = responseData!!.jsonObject
                    Logger.debug("JSON DATA:$json")
                    // A player picked from the search list is updated and returned; if none was
                    // picked, the player passed in for editing is.
                    val player = selectedPlayer ?: editPlayer
                    // The returned player is given the same ids and name that were sent, so the
                    // caller sees the saved values without reloading.
                    player?.apply {
                        tournamentId = this@TournamentAddMoreAwardsActivityKt.tournamentId
                        tournamentAwardId = this@TournamentAddMoreAwardsActivityKt.selectedAwardId
                        this.tournamentAwardMappingId = tournamentAwardMappingId
                        this.pkPlayerId = this@TournamentAddMoreAwardsActivityKt.playerId
                        this.awardText = etAwardName.text.toString()
                    }
                    // The server's "message" is shown, and the result is set before finish so the
                    // caller receives the edited player.
                    DialogUtils.showSuccessMessage(this@TournamentAddMoreAwardsActivityKt, json.optString("message"))
                    val intent = Intent()
                    intent.putExtra("extra_player", player)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /* Search Players data is start here*/
    private fun searchPlayers(s:Long?,dateTime: Long?){
        // A new search has searchReady set to false by the text watcher, so the spinner shows.
        // Load-more calls start with searchReady true, so they leave the spinner hidden.
        if (!searchReady) {
            progressBar.visibility = View.VISIBLE
        }
        // Blocks further load-more requests until this response is handled.
        searchReady = false
        ApiClient.enqueue("search-tournament-players", NorviRex.apiService.searchTournamentPlayers(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2, tournamentId,
            etPlayerName.text.toString(),s,dateTime
        ), object :
            ApiCallback {
            override fun onResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                // The spinner is hidden and the list shown for both success and error; on error
                // the list is hidden again below.
                progressBar.visibility = View.GONE
                rvSearchResult.visibility = View.VISIBLE
                if (error != null) {
                    searchReady = true
                    Logger.error("searchTournamentPlayer Error:$error")
                    DialogUtils.showError(this@TournamentAddMoreAwardsActivityKt,error.message)
                    rvSearchResult.visibility = View.GONE
                    return
                }
                baseResponse = responseData
                try {
                    val jsonArray = JSONArray(responseData!!.data.toString())
                    Logger.debug("searchPlayer:$jsonArray")
                    val searchPlayersList: ArrayList<Player> = arrayListOf()

                    for (i in 0 until jsonArray.length()) {
                        val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                        // Each array entry becomes one Player built from its JSON, with 0 as the
                        // second argument.
                        val player = Player(jsonObject, 0)
                        searchPlayersList.add(player)
                    }
                    // A null adapter marks the first page, which creates and attaches a new
                    // adapter. Later pages are appended to it and end the load-more footer.
                    if (searchAdapter == null) {
                        searchResults.addAll(searchPlayersList)
                        rvSearchResult.layoutManager =
                            LinearLayoutManager(this@TournamentAddMoreAwardsActivityKt, RecyclerView.VERTICAL, false)
                        searchAdapter = TournamentAddMoreAwardsAdapterKt(R.layout.raw_select_player_for_award, searchPlayersList,this@TournamentAddMoreAwardsActivityKt)
                        rvSearchResult.adapter = searchAdapter
                        searchAdapter?.setOnLoadMoreListener(this@TournamentAddMoreAwardsActivityKt, rvSearchResult)

                        // A response with no page data is treated as complete, so no load-more is
                        // offered.
                        if (baseResponse != null && !baseResponse!!.hasPage()) {
                            searchAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        searchAdapter?.addData(searchPlayersList)
                        searchAdapter?.loadMoreComplete()
                        if (baseResponse != null && !baseResponse!!.hasPage()) {
                            searchAdapter?.loadMoreEnd(true)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after both success and a parse failure, so a bad page does not block later
                // load-more requests.
                isLoadingMore = false
                searchReady = true

            }
        })
    }

    /**
     * Fetches the next page only when no request is pending and the last response reports a next
     * page. Its nextPage and datetime are passed back as s and dateTime.
     */
    override fun onLoadMoreRequested() {
        if (searchReady && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            searchPlayers(baseResponse!!.page.nextPage,baseResponse!!.page.datetime)
        } else {
            // Otherwise the load-more footer is ended after 1500 ms, but only if by then no
            // request is pending and an adapter exists.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (searchReady && searchAdapter != null) {
                        searchAdapter?.loadMoreEnd(true)
                    }
                }
            }, 1500L)
        }
    }
    /* Search Players data is end here*/

    override fun setTitle(title: CharSequence?) {
        // The title is set in the Roboto Slab font across its whole length when an action bar
        // exists; without one the plain title is used. onCreate reaches this through the title
        // assignment.
        if (supportActionBar != null) {
            val titl = SpannableString(title)
        titl.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, titl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar!!.setTitle(titl)
        AppUtils.setupTitle(titl.toString(), supportActionBar, this)
    }else {
        super.setTitle(title)
    }
}

}
