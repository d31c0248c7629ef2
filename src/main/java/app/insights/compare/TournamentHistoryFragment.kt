/*
 * Shows a paged list of tournaments, fetched from either the insight history endpoint or the trial
 * data endpoint, and lets the user open a tournament's insights or follow it. Both loaders share
 * one flow: set the busy flags, enqueue a request, and in the callback either build the adapter on
 * the first successful reply or replace or append rows on later ones. The flags loadComplete and
 * isLoading, together with lastResponse, control when a refresh or next-page request may start and
 * when the load-more footer is ended. useTrialData decides which endpoint onRefresh and
 * onLoadMoreRequested call again. The first load is not started in this class: one of the two
 * public load methods has to be called after onViewCreated, because every step uses requireView.
 */
package app.insights.compare

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.AppLogger
import app.search.AnalyticsHelper
import app.util.AppUtils
import app.util.DialogUtils

/**
 * Implements both the adapter's load-more callback and the swipe refresh callback. Both route back
 * into the same two loaders, and useTrialData picks which one.
 */
class TournamentHistoryFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built lazily by the first successful reply of either loader. While it is null, a reply knows
     * it must build the list, attach click handling and register load-more, rather than replace or
     * append rows.
     */
    private var tournamentAdapter: TournamentAdapter? = null
    /**
     * The list handed to the adapter when it is built. The error path and the end of each reply
     * read its size: a non-empty list keeps the rows visible after a failed page, and an empty one
     * brings up the empty panel.
     */
    private var tournaments = ArrayList<TournamentModel>()
    /**
     * False from the start of a request until its reply is handled. The loaders show the
     * full-screen spinner only when it is false on entry, so only the very first load gets the
     * spinner. onLoadMoreRequested also requires it to be true.
     */
    private var loadComplete = false
    /**
     * Set by loadTrialData and never reset here. Once a trial load has run, every later refresh
     * and page request goes to the trial endpoint.
     */
    private var useTrialData = false
    /**
     * Reply of the most recent successful load. Its page info decides whether the footer is ended,
     * and supplies the nextPage and datetime for the next page request. Failed replies leave it
     * unchanged.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Guards onRefresh and onLoadMoreRequested, so that a second request is not started while one
     * is pending.
     */
    private var isLoading = false

    /**
     * With show true, turns the shared empty view into a full-height white panel with a fixed
     * uppercased title, the given detail text in dark gray and an empty-card image. With show
     * false it only hides the panel and ignores the message.
     */
    private fun showEmptyState(show: Boolean, message: String) {
        if (show) {
            // Margins are zeroed and the height is forced to MATCH_PARENT, so the panel fills the
            // whole fragment area instead of keeping its size from the layout.
            val params = requireView().findViewById<View>(R.id.viewEmpty)
                .layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            requireView().findViewById<View>(R.id.viewEmpty).layoutParams = params
            requireView().findViewById<TextView>(R.id.tvDetail).setPadding(
                AppUtils.dpToPx(activity, 25),
                0, AppUtils.dpToPx(activity, 25), 0
            )
            requireView().findViewById<View>(R.id.viewEmpty).setBackgroundResource(R.color.white)

            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvDetail).text = message

            requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            requireView().findViewById<TextView>(R.id.tvDetail).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            // The title is uppercased with the device's default locale before it is styled.
            requireView().findViewById<TextView>(R.id.tvTitle).text = AppUtils.getStyledText(
                activity, getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()),
                getString(R.string.no_insights_viewed).uppercase(Locale.getDefault())
            )
            requireView().findViewById<ImageView>(R.id.ivImage)
                .setImageResource(R.drawable.tournament_match_empty_card)
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Requests one page of 12 history items and merges it into the list. nextPage and datetime
     * come from the previous reply's page when loading more; they are null for the first page or a
     * refresh. clearList true replaces the rows, false appends them.
     */
    fun loadInsightHistory(nextPage: Long?, datetime: Long?, clearList: Boolean) {
        // Example: on the first call loadComplete is false, so the spinner shows. After any reply
        // sets it to true, refreshes and page loads leave the spinner hidden.
        if (!loadComplete) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        // Both flags are set before the request is enqueued, so refresh and load-more gestures are
        // ignored until the callback resets them.
        loadComplete = false
        isLoading = true

        // Any error text from an earlier attempt is hidden at the start of each attempt.
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        // The tag is the same one onStop passes to ApiClient.cancelRequest.
        ApiClient.enqueue(
            "getTournamentInsightHistory",
            NorviRex.apiService
                .getTournamentInsightsHistory(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().getAccessToken2(),
                    nextPage,
                    datetime,
                    12
                ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                    // A reply that arrives after the fragment was detached is dropped here, before
                    // the requireView calls below, which throw when there is no view.
                    if (!isAdded) {
                        return
                    }

                    // The spinner is hidden and the list is shown on both success and failure. The
                    // failure branch may hide the list again.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility =
                        View.VISIBLE

                    // On failure the flags are reset so that a later refresh or page request can
                    // run, and the adapter's footer is switched to its failed state.
                    if (err != null) {
                        loadComplete = true
                        isLoading = false
                        AppLogger.log("getTournamentInsightHistory $err")
                        tournamentAdapter?.loadMoreFail()
                        // When rows are already loaded, the error only affects the footer. The
                        // full-screen error replaces the list only when nothing has been loaded
                        // yet.
                        if (tournaments.size > 0) {
                            return
                        }
                        requireView().findViewById<TextView>(R.id.txt_error).text = err.message
                        requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility =
                            View.GONE
                        showEmptyState(true, err.message)
                        return
                    }

                    // Stored before parsing, so the page checks below and the next
                    // onLoadMoreRequested both see this reply.
                    lastResponse = result

                    // The data field is cast to a Gson array here. It is then converted to text
                    // and re-parsed with org.json, because TournamentModel is built from a
                    // JSONObject.
                    val jsonArray = result!!.data as JsonArray
                    AppLogger.log("getTournamentInsightHistory $result")
                    val list: ArrayList<TournamentModel> = ArrayList()
                    // The empty panel is hidden up front. The size check at the end of the
                    // callback shows it again if the list is still empty.
                    showEmptyState(false, "")

                    if (jsonArray != null) {

                        try {
                            // A JSONException on any element stops parsing and skips the merge
                            // below, so the existing rows stay as they were. The flags are still
                            // reset after the try block.
                            val array = JSONArray(jsonArray.toString())
                            for (i in 0 until array.length()) {
                                val obj = array.getJSONObject(i)
                                list.add(TournamentModel(obj))
                            }

                            // First successful reply: build the adapter over tournaments, attach
                            // it, and register row clicks and load-more. Later replies only change
                            // the data.
                            if (tournamentAdapter == null) {
                                tournaments.addAll(list)
                                tournamentAdapter = TournamentAdapter(
                                    activity,
                                    R.layout.raw_tournament,
                                    tournaments
                                )

                                tournamentAdapter!!.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter =
                                    tournamentAdapter
                                // The touch listener is registered only in this branch, so it is
                                // added once, when the adapter is created.
                                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                                    .addOnItemTouchListener(object :
                                    OnItemClickListener() {
                                    override fun onSimpleItemClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View,
                                        position: Int
                                    ) {
                                        // Ignores taps that arrive while the data is empty or that
                                        // carry a negative position.
                                        if (adapter != null && adapter.data.size > 0 && position >= 0) {
                                            // Logged-out users get a login prompt instead. The
                                            // activity check prevents a dialog from being shown
                                            // when the fragment has no host.
                                            if (NorviRex.getApp().isUserMissing()) {
                                                if (activity != null) {
                                                    DialogUtils.showMessage(
                                                        activity!!,
                                                        getString(R.string.please_login_msg)
                                                    )
                                                }
                                            } else {
                                                // Routes the tap by account. isPro 1 with
                                                // isValidDevice 1 opens the insights screen for the
                                                // row. isPro 1 with any other isValidDevice shows
                                                // the alert dialog. Any other isPro opens the go-pro
                                                // screen with the row's tournament id. The !! relies
                                                // on the isUserMissing check above.
                                                val user: User = NorviRex.getApp().getCurrentUser()!!
                                                if (user.isPro == 1) {
                                                    if (user.isValidDevice == 1) {
                                                        val intent =
                                                            Intent(
                                                                activity,
                                                                TournamentInsightsActivityKt::class.java
                                                            )
                                                        // The row is read from the adapter's data, not from
                                                        // tournaments, so it is the item the adapter is
                                                        // displaying at that position.
                                                        intent.putExtra(
                                                            "tournament_id",
                                                            tournamentAdapter!!.data[position]!!.tournamentId
                                                        )
                                                        intent.putExtra(
                                                            "title",
                                                            tournamentAdapter!!.data[position]!!.name
                                                        )
                                                        intent.putExtra(
                                                            "pro_from_tag",
                                                            "InsightsHistory"
                                                        )
                                                        startActivity(intent)
                                                    } else {
                                                        // Pro accounts whose device is not valid get this
                                                        // cancelable, untitled alert instead of the insights
                                                        // screen.
                                                        val fragment = AlertDialogFragment.newInstance()
                                                        fragment.setStyle(
                                                            DialogFragment.STYLE_NO_TITLE,
                                                            0
                                                        )
                                                        fragment.isCancelable = true
                                                        fragment.show(childFragmentManager, "fragment_alert")
                                                    }

                                                } else {
                                                    val intent = Intent(
                                                        activity,
                                                        GoProActivityKt::class.java
                                                    )
                                                    intent.putExtra(
                                                        "pro_from_tag",
                                                        "TOURNAMENT_DETAILS_PRO"
                                                    )
                                                    intent.putExtra(
                                                        "isProFromType",
                                                        "tournament"
                                                    )
                                                    intent.putExtra(
                                                        "isProFromTypeId",
                                                        tournamentAdapter!!.data[position]!!.tournamentId
                                                    )
                                                    startActivity(intent)
                                                    // Records that the pro screen was shown, right after
                                                    // starting it.
                                                    AppUtils.markProShown(activity, true)
                                                }
                                            }

                                        }
                                    }

                                    // A click on a child view inside a row toggles that
                                    // tournament's follow state. Logged-out users only get the
                                    // login prompt.
                                    override fun onItemChildClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View?,
                                        position: Int
                                    ) {
                                        if (NorviRex.getApp().isUserMissing()) {
                                            if (activity != null) {
                                                DialogUtils.showMessage(
                                                    activity!!,
                                                    getString(R.string.please_login_msg)
                                                )
                                            }
                                        } else {
                                            toggleFavourite(position)
                                        }
                                    }
                                })

                                // Load-more is bound to the same RecyclerView, so scrolling to the
                                // end of the list calls onLoadMoreRequested on this fragment.
                                tournamentAdapter!!.setOnLoadMoreListener(
                                    this@TournamentHistoryFragment,
                                    requireView().findViewById<RecyclerView>(R.id.rvMatches)
                                )
                                // A first reply with no page info is treated as the only page, so
                                // the footer is ended at once and hidden.
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // Refresh path: the adapter data and tournaments are both emptied,
                                // then the new page is put in. Load-more is re-enabled in case an
                                // earlier reply had ended it.
                                if (clearList) {
                                    tournamentAdapter!!.data.clear()
                                    tournaments.clear()

                                    tournaments.addAll(list)
                                    tournamentAdapter!!.setNewData(list)
                                    tournamentAdapter!!.setEnableLoadMore(true)
                                } else {
                                    // Page path: rows are appended and the footer's loading state
                                    // is finished, so the next scroll can trigger another page.
                                    tournamentAdapter!!.addData(list)
                                    tournamentAdapter!!.loadMoreComplete()
                                }

                                // For a later reply, loading ends when its page reports nextPage
                                // 0. Example: nextPage 3 keeps the footer open, while nextPage 0
                                // ends and hides it.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Reached only when the reply carries no array. The panel shows the
                        // no-tournament message.
                        showEmptyState(true, getString(R.string.error_no_tournament))
                    }

                    // Reached after both success and a parse error, so a malformed page does not
                    // leave the guards stuck in the loading state.
                    loadComplete = true
                    isLoading = false
                    // Covers a successful reply with zero items when no earlier rows exist.
                    if (tournaments.size == 0) {
                        showEmptyState(true, getString(R.string.error_no_tournament))
                    }
                }
            })
    }

    /**
     * Sends the opposite of the row's current isFavourite: 1 becomes 0, and any other value
     * becomes 1. The row changes only after a reply without error, so on failure it keeps its old
     * state.
     */
    private fun toggleFavourite(position: Int) {
        val request = SetTournametAsFavoriteRequest(
            tournamentAdapter!!.data[position]!!.tournamentId,
            if (tournamentAdapter!!.data[position]!!.isFavourite == 1) 0 else 1
        )

        // Enqueued under its own tag, which onStop does not cancel. The isAdded check below
        // handles replies that arrive after detach.
        ApiClient.enqueue(
            "endorse-player",
            NorviRex.apiService
                .setTournamentsAsFavourite(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().getAccessToken2(), request
                ), object : ApiCallback {
                override fun onResponse(
                    err: ErrorResponse?,
                    result: BaseResponse?
                ) {
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        AppLogger.log("err $err")
                        return
                    }
                    // The data field is cast to a Gson object, then re-parsed with org.json so its
                    // message field can be read.
                    val jsonObject = result!!.data as JsonObject
                    if (jsonObject != null) {
                        AppLogger.log("jsonObject $jsonObject")

                        try {
                            val obj = JSONObject(jsonObject.toString())
                            // Message and analytics only when the tournament gets followed
                            if (request.isFavourite == 1) {
                                if (activity != null) {
                                    // The server's message is shown as-is, in a dialog with an
                                    // empty title.
                                    val message = obj.optString("message")
                                    DialogUtils.showMessageWithTitle(
                                        activity!!,
                                        "", message
                                    )
                                }
                                // Analytics errors are caught separately, so they cannot prevent
                                // the row update below.
                                try {
                                    AnalyticsHelper.getInstance(activity)
                                        .logEvent(
                                            "global_follow_click",
                                            "destination",
                                            "tournament",
                                            "destinationId",
                                            "${request.tournamentId}"
                                        )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Example: a row with isFavourite 0 sends 1, shows the message, logs
                            // the follow event and is then set to 1. A row with 1 sends 0, and the
                            // row is only updated. The whole list is redrawn afterwards.
                            val tournament = tournamentAdapter!!.data[position]
                            tournament!!.isFavourite = request.isFavourite
                            tournamentAdapter!!.notifyDataSetChanged()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Same flow as loadInsightHistory, against the trial endpoint with type TOURNAMENT and 10
     * items per page. It also switches the fragment to trial mode for later refreshes and pages.
     */
    fun loadTrialData(nextPage: Long?, datetime: Long?, clearList: Boolean) {
        // Set before the request, so even a failed trial load makes later refreshes and pages use
        // this endpoint.
        useTrialData = true
        if (!loadComplete) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        loadComplete = false
        isLoading = true

        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        // onStop cancels this tag as well.
        ApiClient.enqueue(
            "getInsightTrialData",
            NorviRex.apiService
                .getTrialDataList(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().getAccessToken2(),
                    "TOURNAMENT",
                    nextPage,
                    datetime,
                    10
                ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                    // As in the history loader, late replies are dropped before any view access.
                    if (!isAdded) {
                        return
                    }

                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility =
                        View.VISIBLE

                    if (err != null) {
                        loadComplete = true
                        isLoading = false
                        AppLogger.log("getInsightTrialData $err")
                        // Failure handling matches the history loader: reset the flags, fail the
                        // footer, and show the full-screen error only when there are no rows yet.
                        tournamentAdapter?.loadMoreFail()
                        if (tournaments.size > 0) {
                            return
                        }
                        requireView().findViewById<TextView>(R.id.txt_error).text = err.message
                        requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility =
                            View.GONE
                        showEmptyState(true, err.message)
                        return
                    }

                    // Kept for the page checks and for the next onLoadMoreRequested call.
                    lastResponse = result

                    val jsonArray = result!!.data as JsonArray
                    AppLogger.log("getInsightTrialData $result")
                    val list: ArrayList<TournamentModel> = ArrayList()
                    showEmptyState(false, "")

                    if (jsonArray != null) {

                        try {
                            // Items are re-parsed with org.json into TournamentModel, exactly as
                            // in the history loader.
                            val array = JSONArray(jsonArray.toString())
                            for (i in 0 until array.length()) {
                                val obj = array.getJSONObject(i)
                                list.add(TournamentModel(obj))
                            }

                            // Whichever loader replies first builds the adapter. The setup below
                            // registers the same click routing and load-more binding as the
                            // history loader.
                            if (tournamentAdapter == null) {
                                tournaments.addAll(list)
                                tournamentAdapter = TournamentAdapter(
                                    activity,
                                    R.layout.raw_tournament,
                                    tournaments
                                )

                                tournamentAdapter!!.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter =
                                    tournamentAdapter
                                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                                    .addOnItemTouchListener(object :
                                    OnItemClickListener() {
                                    override fun onSimpleItemClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View,
                                        position: Int
                                    ) {
                                        if (adapter != null && adapter.data.size > 0 && position >= 0) {
                                            if (NorviRex.getApp().isUserMissing()) {
                                                if (activity != null) {
                                                    DialogUtils.showMessage(
                                                        activity!!,
                                                        getString(R.string.please_login_msg)
                                                    )
                                                }
                                            } else {
                                                val user: User = NorviRex.getApp().getCurrentUser()!!
                                                if (user.isPro == 1) {
                                                    if (user.isValidDevice == 1) {
                                                        val intent =
                                                            Intent(
                                                                activity,
                                                                TournamentInsightsActivityKt::class.java
                                                            )
                                                        intent.putExtra(
                                                            "tournament_id",
                                                            tournamentAdapter!!.data[position]!!.tournamentId
                                                        )
                                                        intent.putExtra(
                                                            "title",
                                                            tournamentAdapter!!.data[position]!!.name
                                                        )
                                                        intent.putExtra(
                                                            "pro_from_tag",
                                                            "InsightsHistory"
                                                        )
                                                        startActivity(intent)
                                                    } else {
                                                        val fragment = AlertDialogFragment.newInstance()
                                                        fragment.setStyle(
                                                            DialogFragment.STYLE_NO_TITLE,
                                                            0
                                                        )
                                                        fragment.isCancelable = true
                                                        fragment.show(childFragmentManager, "fragment_alert")
                                                    }

                                                } else {
                                                    val intent = Intent(
                                                        activity,
                                                        GoProActivityKt::class.java
                                                    )
                                                    intent.putExtra(
                                                        "pro_from_tag",
                                                        "TOURNAMENT_DETAILS_PRO"
                                                    )
                                                    intent.putExtra(
                                                        "isProFromType",
                                                        "tournament"
                                                    )
                                                    intent.putExtra(
                                                        "isProFromTypeId",
                                                        tournamentAdapter!!.data[position]!!.tournamentId
                                                    )
                                                    startActivity(intent)
                                                    AppUtils.markProShown(activity, true)
                                                }
                                            }

                                        }
                                    }

                                    override fun onItemChildClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View?,
                                        position: Int
                                    ) {
                                        if (NorviRex.getApp().isUserMissing()) {
                                            if (activity != null) {
                                                DialogUtils.showMessage(
                                                    activity!!,
                                                    getString(R.string.please_login_msg)
                                                )
                                            }
                                        } else {
                                            toggleFavourite(position)
                                        }
                                    }
                                })

                                tournamentAdapter!!.setOnLoadMoreListener(
                                    this@TournamentHistoryFragment,
                                    requireView().findViewById<RecyclerView>(R.id.rvMatches)
                                )
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh replaces all rows and re-enables load-more; a page
                                // request appends rows and finishes the footer.
                                if (clearList) {
                                    tournamentAdapter!!.data.clear()
                                    tournaments.clear()

                                    tournaments.addAll(list)
                                    tournamentAdapter!!.setNewData(list)
                                    tournamentAdapter!!.setEnableLoadMore(true)
                                } else {
                                    tournamentAdapter!!.addData(list)
                                    tournamentAdapter!!.loadMoreComplete()
                                }

                                // A later page reporting nextPage 0 ends and hides the footer.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                    tournamentAdapter!!.loadMoreEnd(true)
                                }
                            }
                            loadComplete = true
                            isLoading = false
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        showEmptyState(true, getString(R.string.error_no_tournament))
                    }

                    // Also covers the parse-error path, where the try block exits early.
                    loadComplete = true
                    isLoading = false

                    // Shows the empty panel when the list is still empty after this reply.
                    if (tournaments.size == 0) {
                        showEmptyState(true, getString(R.string.error_no_tournament))
                    }
                }
            })
    }

    /**
     * Ignored while a load is pending or when no user is signed in. Otherwise it reloads the first
     * page, with null nextPage and datetime and clearList true, on whichever endpoint the fragment
     * last used.
     */
    override fun onRefresh() {
        if (isLoading) {
            return
        }

        if (!NorviRex.getApp().isUserMissing()) {
            if (useTrialData) {
                loadTrialData(null, null, true)
            } else {
                loadInsightHistory(null, null, true)
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Only logs the result. Nothing in the list is changed here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logWithTag("My matches", "onActivityResult")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The ids looked up throughout this class (rvMatches, progressBar, txt_error and the empty
        // panel views) are read from this inflated view through requireView.
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Fetches the next page only when no request is pending, the last load has finished, and the
     * stored reply has a page with a next page. It passes that page's nextPage and datetime with
     * clearList false. Example: a reply with page nextPage 2 and a datetime leads to a request for
     * page 2 with the same datetime.
     */
    override fun onLoadMoreRequested() {
        if (!isLoading && loadComplete && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            val page = lastResponse!!.page
            if (useTrialData) {
                loadTrialData(page.nextPage, page.datetime, false)
            } else {
                loadInsightHistory(page.nextPage, page.datetime, false)
            }
        } else {
            // Otherwise the footer is ended after 1.5 s, but only if no load is running then and
            // the last reply reports no next page. This avoids ending it while a request is still
            // in flight, or after one that brought more pages.
            Handler().postDelayed({
                if (loadComplete && !(lastResponse?.hasPage() == true && lastResponse!!.page.hasNextPage())) {
                    tournamentAdapter!!.loadMoreEnd(true)
                }
            }, 1500L)

        }
    }

    /**
     * Cancels both list requests by their tags before calling the base method. The favourite
     * request is left to its own isAdded check.
     */
    override fun onStop() {
        ApiClient.cancelRequest("getTournamentInsightHistory")
        ApiClient.cancelRequest("getInsightTrialData")
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set as soon as the view exists, before any loader attaches an
        // adapter.
        requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager =
            LinearLayoutManager(activity)
        // tournaments is replaced with a fresh empty list each time the view is created.
        tournaments = ArrayList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
