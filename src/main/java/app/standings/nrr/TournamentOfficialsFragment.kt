/*
 * Shows the tournament officials of one type in a three-column staggered grid, and lets the user
 * add or remove them or pick one to hand back to the host activity. onViewCreated runs
 * readIntentExtras, then loadTournamentOfficials, then setupClickListeners, so the tournament id
 * and official type are set before the first request. Fetch, add and remove results all edit the
 * shared officials list and then rebuild or refresh the adapter. When the user is present and the
 * list is not empty, setupOfficialsAdapter puts an "ADD" placeholder at index 0, so adapter
 * positions count that entry.
 */
package app.standings.nrr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import app.util.DialogUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity
import com.norvirex.norvirex.tournament.TournamentOfficialAdapterKt
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONException

/**
 * The official type picks the labels and artwork: 3 uses the commentator resources, 2 the scorer
 * ones, 1 the umpire ones, and any other value falls back to a plain "Add" label.
 */
class TournamentOfficialsFragment : Fragment() {
    /**
     * Stays null until setupOfficialsAdapter sees a non-empty list; callbacks check it to choose
     * between building the adapter and refreshing it.
     */
    var officialsAdapter: TournamentOfficialAdapterKt? = null
        private set
    private var tournamentId = 0
    /**
     * Read from the host intent's "scorerId" extra and passed to the adapter as the creator id.
     */
    private var scorerId = 0
    /**
     * When true, tapping an official finishes the host activity with that official as the result
     * instead of opening the search screen.
     */
    var selectTournament = false
        private set
    /**
     * Backing list for the grid; index 0 holds the "ADD" placeholder whenever
     * setupOfficialsAdapter has inserted it.
     */
    private val officials = ArrayList<MatchOfficials>()
    /**
     * Starts at -1 and is set from the "official_type" argument that newInstance stores.
     */
    var officialType = -1
        private set

    /**
     * Request code for the search screen; onActivityResult ignores results that carry any other
     * code.
     */
    companion object OfficialsFragmentFactory {
        private val SELECT_OFFICIAL_REQUEST = 2

        /**
         * Stores the type under "official_type", the same key readIntentExtras reads, so the type
         * survives fragment re-creation through the arguments bundle.
         */
        fun newInstance(officialType: Int): TournamentOfficialsFragment {
            val fragment = TournamentOfficialsFragment()
            val args = Bundle()
            args.putInt("official_type", officialType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(com.norvirex.cau.R.layout.fragment_reviews, container, false)
        // Reset here and filled from the host intent in readIntentExtras, which runs after the
        // view exists.
        tournamentId = 0

        return view
    }



    /**
     * To update view as empty state
     * @param isEmpty
     * @param message
     */
    fun updateEmptyState(isEmpty: Boolean, message: String) {
        // Network callbacks can arrive after the fragment is detached, and requireView or
        // getString would then throw, so such calls do nothing.
        if (!isAdded) {
            return
        }

        // Showing data hides the empty view; the empty branch does the reverse and also sets up
        // its own add button, image and message.
        if (!isEmpty) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.viewData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.viewData).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).visibility = View.VISIBLE
            // The empty state offers only btnAction; its click is routed to btnWriteReview in
            // setupClickListeners.
            requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnWriteReview).visibility = View.GONE
            requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).text = when (officialType) {
                3 -> getString(com.norvirex.cau.R.string.title_add_commentator)
                2 -> getString(com.norvirex.cau.R.string.add_scorer)
                1 -> getString(com.norvirex.cau.R.string.title_add_umpire)
                else -> "Add"
            }

            when (officialType) {
                3 -> {
                    requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(com.norvirex.cau.R.drawable.ic_commentator_blank_stat)
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(com.norvirex.cau.R.drawable.rating_blankstate)
                }
                1 -> {
                    requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(com.norvirex.cau.R.drawable.ic_umpire_blank_stat)
                }
                else -> {
                    requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(com.norvirex.cau.R.drawable.rating_blankstate)
                }
            }

            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).text = getString(com.norvirex.cau.R.string.its_empty_in_here)
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).text = message
        }
    }

    /**
     * Tournament officials list
     */
    fun loadTournamentOfficials() {
        // The progress dialog is dismissed on both the error path and the success path of the
        // callback.
        val dialog = AppUtils.showProgressDialog(activity, true)

        ApiClient.execute("getTournamentOfficials", NorviRex.apiService.getTournamentOfficials(AppUtils.getAuthToken(activity),
            NorviRex.getInstance().accessToken2,tournamentId ,officialType), object :
            ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.dismissProgressDialog(dialog)
                    Logger.log("err $errorResponse")
                    // A failed fetch shows the server's error message as the empty-state detail
                    // text.
                    updateEmptyState(true, errorResponse.message)
                    return
                }
                AppUtils.dismissProgressDialog(dialog)
                baseResponse ?: throw NullPointerException()
                val jsonArray = baseResponse.jsonArray
                Logger.log("getTournamentOfficials ${baseResponse.jsonArray.toString()}")
                try {
                    // The list is rebuilt from scratch on every load, so repeat loads do not pile
                    // up duplicate rows.
                    officials.clear()

                    // Re-parses the response's array text into an org.json array so each entry can
                    // be read with optJSONObject.
                    val jsonArray = JSONArray(jsonArray.toString())

                    if (jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val officials = MatchOfficials(jsonArray.optJSONObject(i))
                            this@TournamentOfficialsFragment.officials.add(officials)
                        }
                    }
                    // Builds a new adapter from the fresh list, which also adds the placeholder
                    // and picks the empty or data view.
                    setupOfficialsAdapter()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * To read intent values
     */
    fun readIntentExtras() {
        // Each host extra is read only when present, so fields keep their defaults (0, 0, false)
        // otherwise.
        if (activity!!.intent.hasExtra("tournament_id")) {
            tournamentId = activity!!.intent.extras!!.getInt("tournament_id")
        }
        if (activity!!.intent.hasExtra("scorerId")) {
            // The value is cast straight to Int, so the host must store this extra as an integer.
            scorerId = activity!!.intent.extras!!["scorerId"] as Int
        }
        if (arguments != null) {
            arguments?.let {
                if (it.containsKey("official_type")) {
                    officialType = it.getInt("official_type")
                }
            }
        }
        if (activity!!.intent.hasExtra("extra_select_tournament")) {
            selectTournament = activity!!.intent.getBooleanExtra("extra_select_tournament", false)
        }

        // Three columns, scrolling vertically.
        val layoutManager = StaggeredGridLayoutManager(
            3,
            StaggeredGridLayoutManager.VERTICAL
        )

        requireView().findViewById<RecyclerView>(R.id.rvReviews).layoutManager = layoutManager
        // Labels the hidden add button with the same type-based text the empty state uses.
        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnWriteReview).text = when (officialType) {
            3 -> getString(com.norvirex.cau.R.string.title_add_commentator)
            2 -> getString(com.norvirex.cau.R.string.add_scorer)
            1 -> getString(com.norvirex.cau.R.string.title_add_umpire)
            else -> "Add"
        }
    }

    /**
     * Remove official method
     * @param official
     * @param position
     */
    fun removeOfficial(official: MatchOfficials?, position: Int) {
        // A null official means no request is sent and no dialog is shown.
        if (official == null) {
            return
        }
        val call = NorviRex.apiService.removeTournamentOfficial(AppUtils.getAuthToken(activity),
            NorviRex.getInstance().accessToken2,official.tournamentOfficialId)
        val dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.execute("removeOfficialFromTournament", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.log("err $errorResponse")
                    val activity = activity
                    activity?.let { DialogUtils.showMessage(it, errorResponse.message) }
                    AppUtils.dismissProgressDialog(dialog)
                    return
                }

                Logger.log("removeOfficialFromTournament " + baseResponse?.jsonObject)
                // The position comes from the adapter, so it counts the placeholder; the size
                // check skips removal if the list has shrunk since the tap.
                if (officialsAdapter != null && officials.size > position) {
                    officials.removeAt(position)
                    officialsAdapter!!.notifyDataSetChanged()
                }

                // The list counts as empty when nothing is left, or when the only item left is the
                // "ADD" placeholder shown to a present user; for example, removing the last real
                // official from [ADD, A] leaves size 1.
                if (officials.size == 0 || (officials.size == 1 && !NorviRex.getInstance().isUserMissing())) {
                    updateEmptyState(true, getString(com.norvirex.cau.R.string.no_data))
                }

                // The dialog is dismissed only after the list and empty state are updated.
                AppUtils.dismissProgressDialog(dialog)
            }
        })
    }

    /**
     * Add new official
     */
    fun addOfficial(newOfficial: MatchOfficials, officialType: Int, position: Int, matchOfficialId: Int) {
        // A non-zero match official id makes the call return at once, so only values of 0 reach
        // the server; onActivityResult passes 0 when the extra is missing.
        if (matchOfficialId != 0) {
            return
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("tournament_id", tournamentId)
        // The request type is taken from the fragment's own field.
        jsonObject.addProperty("type", this.officialType)
        jsonObject.addProperty("service_user_id",newOfficial.serviceId)
        //Record id should be -1 for add
        jsonObject.addProperty("tournament_official_id", -1)
        val dialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.execute("create_official", NorviRex.apiService.setTournamentOfficials(AppUtils.getAuthToken(
            activity),NorviRex.getInstance().accessToken2,jsonObject), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // Dismissed before the error check, so both paths close it.
                AppUtils.dismissProgressDialog(dialog)
                if (errorResponse != null) {
                    Logger.log("err $errorResponse")
                    val activity = activity
                    activity?.let { DialogUtils.showMessage(it, errorResponse.message) }
                    return
                }
                // The added rows are dropped if the fragment has left its activity, because the
                // view and resources are no longer available.
                if (!isAdded) {
                    return
                }
                val jsonArray = baseResponse?.jsonArray
                Logger.log("JSON SET OFFICIAL $jsonArray")
                try {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val officials = MatchOfficials(jsonArray.optJSONObject(i))
                            // New records are appended after any existing rows and the
                            // placeholder.
                            this@TournamentOfficialsFragment.officials.add(officials)
                        }
                    }

                    // If no adapter exists yet (the list was empty), one is built now, which also
                    // inserts the placeholder at index 0.
                    if (officialsAdapter == null) {
                        setupOfficialsAdapter()
                    } else {
                        officialsAdapter?.notifyDataSetChanged()
                        updateEmptyState(false, "")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun setupOfficialsAdapter() {
      // The placeholder is inserted only for a present user and a non-empty list, so an empty list
      // goes to the empty state and gets no lone "ADD" tile.
      if (!NorviRex.getInstance().isUserMissing() && officials.size > 0) {
            val addOfficials = MatchOfficials()
            addOfficials.name = getString(com.norvirex.cau.R.string.add).toUpperCase()
            addOfficials.profilePhoto = ""
            officials.add(0, addOfficials)
        }
        if (officials.size == 0) {
            updateEmptyState(true, getString(com.norvirex.cau.R.string.no_data))
        } else {
            updateEmptyState(false, "")
            // Each call creates a new adapter bound to the officials list and attaches it to the
            // grid, replacing any earlier one.
            officialsAdapter = TournamentOfficialAdapterKt(com.norvirex.cau.R.layout.raw_team_data_grid_activity, officials, activity!!, true)
            officialsAdapter!!.setCreatorId(scorerId.toString())
            // Passes the signed-in user's id along with the creator id.
            officialsAdapter!!.setCurrentUserId(NorviRex.getInstance().currentUser.userId.toString())
            requireView().findViewById<RecyclerView>(R.id.rvReviews).adapter = officialsAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readIntentExtras()
        loadTournamentOfficials()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Cancels the pending fetch and remove requests by the same tags used when they were
        // started.
        ApiClient.cancelRequest("getTournamentOfficials")
        ApiClient.cancelRequest("removeOfficialFromTournament")
    }

    /**
     * To setup click listeners
     */
    fun setupClickListeners() {
        // This button stays hidden; it serves as the single add entry point, reached through
        // callOnClick from the empty-state button and the placeholder tile.
        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnWriteReview).visibility = View.GONE
        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnWriteReview).setOnClickListener {
                val i = Intent(activity, SearchMatchOfficialsActivity::class.java)
                i.putExtra("official_type",officialType)
                i.putExtra("tournament_id",tournamentId)
                // The search screen gets the type and tournament id and reports back through
                // onActivityResult with SELECT_OFFICIAL_REQUEST.
                startActivityForResult(i, SELECT_OFFICIAL_REQUEST)
                AppUtils.setActivityTransition(activity, true)
        }

        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).setOnClickListener {
            requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnWriteReview).callOnClick()
        }

        requireView().findViewById<RecyclerView>(R.id.rvReviews).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // For a present user, position 0 is the placeholder, so tapping it opens the
                // search screen instead of selecting an official.
                if (position == 0 && !NorviRex.getInstance().isUserMissing()) {
                    requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnWriteReview).callOnClick()
                } else if (selectTournament) {
                    val intent = Intent()
                    // The returned official is flagged as not coming from add, matching the
                    // "from_add" check in onActivityResult.
                    intent.putExtra("selected_official", adapter.data[position] as MatchOfficials)
                    intent.putExtra("from_add", false)
                    intent.putExtra("official_type", officialType)

                    // The host's position and match official id are passed through to its caller
                    // only when the host received them.
                    if (activity!!.intent.hasExtra("position")) {
                        intent.putExtra("position", activity?.intent?.getIntExtra("position", 0))
                    }
                    if (activity!!.intent.hasExtra("match_official_id")) {
                        intent.putExtra("match_official_id", activity?.intent?.getIntExtra("match_official_id", 0))
                    }
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                    AppUtils.setActivityTransition(activity, false)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only the delete button inside an item triggers removal; other child views are
                // ignored.
                if (view!!.id == com.norvirex.cau.R.id.btnDelete) {
                    val official = adapter!!.data[position] as MatchOfficials
                    confirmRemoveOfficial(official, position)
                }
            }
        })
    }

    /**
     * show dialog to confirm removing official
     * @param official
     * @param position
     */
    fun confirmRemoveOfficial(official: MatchOfficials?, position: Int) {
        AppUtils.showAlertDialog(activity, getString(com.norvirex.cau.R.string.remove), getString(com.norvirex.cau.R.string.remove_city_confirmation,official?.name), "", true, 1, getString(
            com.norvirex.cau.R.string.btn_remove), getString(com.norvirex.cau.R.string.btn_cancel), View.OnClickListener { view ->
            if (view.id == com.norvirex.cau.R.id.btnAction) {
                removeOfficial(official, position)
            }
        }, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results from other requests fall through without changes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_OFFICIAL_REQUEST) {
                if (data!!.hasExtra("selected_official")) {
                    val selectOfficial = data.extras!!.getParcelable<MatchOfficials>("selected_official")

                    // Defaults used when extras are missing: position 1, match official id 0, type
                    // 1.
                    val position = data.getIntExtra("position", 1)
                    val matchOfficialsId = data.getIntExtra("match_official_id", 0)

                    val selectedOfficialType =
                        data.getIntExtra("official_type", 1)
                    // An official flagged "from_add" is only added to the list on this device,
                    // with no server call, and is skipped if the list already contains an equal
                    // entry.
                    if (data.getBooleanExtra("from_add", false)) {
                        if (!officials.contains(selectOfficial)) {
                            officials.add(selectOfficial!!)
                        }

                        if (officialsAdapter == null) {
                            setupOfficialsAdapter()
                        } else {
                            officialsAdapter?.notifyDataSetChanged()
                            updateEmptyState(false, "")
                        }
                    } else {
                        // Otherwise the selection goes to addOfficial, which saves it on the
                        // server and appends the returned records.
                        addOfficial(selectOfficial!!, selectedOfficialType, position, matchOfficialsId)
                    }
                }
            }
        }
    }

}
