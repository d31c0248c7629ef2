/*
 * Lets the user pick one player from a team's match squad, plus the team's other players marked as
 * substitutes, and optionally enter a runs value, then reports the choice to the host through
 * ActivityCallbacks. onCreate resolves the listener. onViewCreated reads the arguments, which fill
 * the shared players list and set filterType, then wires row taps and the buttons, and builds the
 * adapter and the search handling. Typing in the search box filters players by name into the
 * adapter. Done checks the selection and runs before calling onPlayerSelected and dismissing.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.norvirex.ActivityCallbacks
import app.analytics.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import app.util.AppUtils
import kotlinx.android.synthetic.main.dialog_dropped_catch_player_selection.*

class DroppedCatchPlayerDialog : DialogFragment() {
    // Filled only by loadArguments; it stays empty if the arguments lack dialog_title or
    // filterType, because that method returns early.
    private var players: ArrayList<Player>? = ArrayList<Player>()
    var adapter: PlayerSelectionAdapter? = null
    private var listener: ActivityCallbacks? = null
    private var teamId:Int? = 0
    private var matchId:Int? = 0
    // Replaced from the arguments and switched by the saved/missed radio group, then passed as the
    // first argument to onPlayerSelected.
    var filterType:String? = "dropped_catch"

    companion object Factory {
        fun create(): DroppedCatchPlayerDialog = DroppedCatchPlayerDialog()
    }

    /**
     * setup player list
     */
    private fun setupPlayerList() {
        adapter = PlayerSelectionAdapter(activity, R.layout.raw_verify_team_player, players, true)
        rvSelectedPlayer.layoutManager = LinearLayoutManager(activity)
        rvSelectedPlayer.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the Callback so we can send events to the host
            listener = (targetFragment ?: parentFragment ?: activity) as ActivityCallbacks? // Potential ClassCastException
        } catch (e: ClassCastException) {
            // The target Fragment doesn't implement the callback.
            // There's no reason to continue.
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent so only the inflated layout draws.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_dropped_catch_player_selection, container)
    }

    override fun onStop() {
        // Cancels any pending ApiClient calls registered under these names whenever the dialog
        // stops.
        ApiClient.cancelCall("getUserPaymentDetails")
        ApiClient.cancelCall("removeRegisteredDevice")

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupPlayerList, because the adapter is built from the players list that
        // this call fills.
        loadArguments()
        rvSelectedPlayer!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                this@DroppedCatchPlayerDialog.adapter?.toggleSelection(position)
                // A row tap reveals the runs section for the runs filter types only.
                if (filterType.equals("runs_saved_missed") || filterType.equals("runs_saved") || filterType.equals("runs_missed")) {
                    lnrRunsMissedSaved.visibility = View.VISIBLE
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                }
            }
        })

        btnCancel.setOnClickListener {dialog!!.dismiss()}

        btnDone.setOnClickListener {
            if (validateInput()) {
                if (listener != null) {
                    // The runs text becomes 0 when empty and goes through toIntOrNull otherwise,
                    // e.g. "12" gives 12, "" gives 0 and "1a" gives null.
                    listener?.onPlayerSelected(filterType, this@DroppedCatchPlayerDialog.adapter?.selectedPlayer, edtRun.text.toString().let { i-> if (i.isEmpty()) 0 else i.toIntOrNull()})
                }
                dialog!!.dismiss()
            }

        }

        setupPlayerList()
        setupListeners()
    }

    // Adds the dialog with a plain commit; any exception, such as committing after the state is
    // saved, is printed instead of thrown.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Search listener
     */
    private fun setupListeners() {
        ivCross.setOnClickListener {
            // Clearing the text fires the TextWatcher below, which restores the full list and
            // hides this cross.
            edSearch.setText("")
            if (AppUtils.isEmptyString(edSearch.text!!.toString())) {
                AppUtils.hideKeyboard(activity, edSearch)
            }
        }
        edSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (AppUtils.isEmptyString(edSearch.text?.toString())) {
                    AppUtils.hideKeyboard(activity, edSearch)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each text change refilters the list straight away.
                updateSearchResults()
            }
        })
    }

    /**
     * update search results
     */
    private fun updateSearchResults() {
        adapter?.apply {
            if (edSearch.text.toString().isNotEmpty()) {
                adapter?.setNewData(getFilteredPlayers())
                ivCross.visibility = View.VISIBLE
            } else {
                adapter?.setNewData(players)
                ivCross.visibility = View.GONE
            }
        }

    }

    /**
     * filter players
     */
    private fun getFilteredPlayers(): ArrayList<Player>? {
        // Matches by case-insensitive substring, e.g. "sh" matches "Rashid". The unfiltered
        // players list itself is returned when it is empty or when there is no adapter.
        return if (adapter != null) {
            if (players!!.size > 0) {
                val list: ArrayList<Player> = ArrayList()
                for (i in players!!.indices) {
                    val player = players!![i].name.toLowerCase()
                    val searchString = edSearch.text!!.toString().toLowerCase()
                    if (player.contains(searchString)) {
                        list.add(players!![i])
                    }
                }
                list
            } else {
                players
            }
        } else {
            players
        }
    }

    private fun loadArguments() {
        val args = arguments ?: return
        // Both keys are required; otherwise filterType keeps its default and no players are
        // loaded.
        if (!args.containsKey("dialog_title")) return
        if (!args.containsKey("filterType")) return

        filterType = args.getString("filterType")
        tvTitle!!.text = args.getString("dialog_title", "")

        // The three runs variants show the radio group, and checking a button rewrites filterType
        // to the concrete "runs_missed" or "runs_saved".
        if (filterType.equals("runs_saved_missed") || filterType.equals("runs_saved") || filterType.equals("runs_missed")) {
            rgSavedOrMissed.visibility = View.VISIBLE
            rgSavedOrMissed.setOnCheckedChangeListener { _, id ->
                when (id) {
                    R.id.rbMissed -> {
                        filterType = "runs_missed"
                    }
                    R.id.rbSaved -> {
                        filterType = "runs_saved"
                    }
                }
            }
            // These assignments fire the listener set just above, so "runs_saved_missed" becomes
            // "runs_missed" at once, and "runs_saved" stays "runs_saved".
            rbMissed.isChecked = filterType.equals("runs_missed") || filterType.equals("runs_saved_missed")
            rbSaved.isChecked = filterType.equals("runs_saved")
        } else {
            // For other types the runs section stays hidden, and the row-tap handler does not
            // reveal it either, because filterType is not a runs type.
            lnrRunsMissedSaved.visibility = View.GONE
            rbMissed.isChecked = true
            rbSaved.visibility = View.GONE
        }

        when {
            // teamId falls back to 0 when the key is missing.
            args.containsKey("teamId") -> teamId = args.getInt("teamId")
            else -> teamId = 0
        }
        // Bundle.getInt yields 0 when "match_id" is absent.
        matchId = args.getInt("match_id")
        players = NorviRex.getApp().getCacheManager().getSquadPlayers(teamId!!, matchId?:-1, "", false)
        // Joins the squad ids with commas and no trailing comma, e.g. ids 4, 7 and 9 give "4,7,9".
        var playerIds = ""
        for (i in players!!.indices) {
            playerIds = if (i == players!!.size - 1) playerIds + players?.get(i)?.pkPlayerId else playerIds + players?.get(i)?.pkPlayerId + ","
        }
        // Fetches the team's players not in that id list; each is flagged as a substitute and
        // appended after the squad.
        val subPlayers = NorviRex.getApp().getCacheManager().getTeamPlayersExcluding(teamId!!, playerIds)

        for (p in subPlayers) {
            p.isSubstitute = true
            players?.add(p)
        }
    }

    /**
     * validate input
     */
    private fun validateInput(): Boolean {
        // The selection is checked first, then the runs text for runs types only, and each failure
        // shows its own error toast.
        when {
            adapter?.selectedPlayer == null -> {
                AppUtils.showToast(activity, getString(R.string.select_player_face_off), AppUtils.TOAST_ERROR, false)
                return false
            }
            ((filterType.equals("runs_saved") || filterType.equals("runs_missed") || filterType.equals("runs_saved_missed")) && edtRun.text.isNullOrBlank()) -> {
                AppUtils.showToast(activity, getString(R.string.please_enter_runs_saved_missed), AppUtils.TOAST_ERROR, false)
                return false
            }
        }
        return true
    }

}
