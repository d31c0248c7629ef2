/*
 * Shows the user's uploaded phone contacts that can be invited, with a debounced search that swaps
 * a second list in place of the main one. Main-list pages come from inviteUploadedContactPlayers
 * through fetchMainContacts, and search pages come from quickSearchUploadedContactInvitePlayer
 * through searchContacts. Both feed ContactsToInviteAdapter instances that are created on the
 * first response and reused afterwards. The shared flags isLoading, canLoadMore and isSearchActive
 * gate onLoadMoreRequested, which sends the adapter's load-more callback to whichever list is
 * showing, using the page cursor kept from that list's last response. Tapping a row's WhatsApp or
 * SMS control calls sendInvite. Every network and timer callback returns early once the fragment
 * is no longer added.
 */
package app.invite.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.EditText
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ContactInviteModel
import com.norvirex.norvirex.user.ContactsToInviteAdapter
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * Implements RequestLoadMoreListener so that both adapters can register this fragment as their
 * load-more listener; onLoadMoreRequested then decides which list to page.
 */
class ContactsInviteFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Stays null until the first main-list response arrives; fetchMainContacts creates it once and
     * later replaces or appends its data.
     */
    var mainAdapter: ContactsToInviteAdapter? = null
    /**
     * Stays null until the first search response arrives; later searches reuse it and replace its
     * data.
     */
    var searchAdapter: ContactsToInviteAdapter? = null
    /**
     * False while a request is in flight and true once its response has been handled, whether it
     * succeeded or failed. A fetch that starts with this false shows the full-screen progress bar.
     * The delayed loadMoreEnd in onLoadMoreRequested only runs when it is true.
     */
    private var canLoadMore = false
    /**
     * Last successful main-list response; its page.nextPage and page.datetime are the cursor for
     * the next main page, and its message feeds the note header.
     */
    private var mainResponse: BaseResponse? = null
    /**
     * Last successful search response, used as the paging cursor while isSearchActive is true.
     */
    private var searchResponse: BaseResponse? = null
    /**
     * True from the start of a list request until its response is handled, so load-more never
     * starts a second overlapping page request.
     */
    private var isLoading = false
    /**
     * Query captured when the debounce fires; searchContacts sends it for the first page and again
     * for every following page.
     */
    private var searchText: String? = null
    /**
     * Selects which list onLoadMoreRequested pages and which adapter an SMS invite redraws.
     */
    private var isSearchActive = false
    /**
     * Mirrors the watcher's current debounce timer so that onDestroyView can cancel a search still
     * waiting to run.
     */
    private var searchTimer: Timer? = null

    /**
     * Filled only from the first or a refreshed page (appended pages go straight to the adapter)
     * and read only to decide whether the empty view shows.
     */
    val mainList = ArrayList<ContactInviteModel>()
    /**
     * Same role for search: it holds the first or refreshed search page and drives the "no
     * results" empty state.
     */
    val searchList = ArrayList<ContactInviteModel>()


    /**
     * Only inflates the layout; every view is looked up later through requireView, which works
     * only after this returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.activity_suggested_players_follow, container, false)


    }

    /**
     * initViews must run before initListeners so that both lists have layout managers before
     * listeners and adapters are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }


    /**
     * Cancelling the pending debounce here keeps a queued search from touching a destroyed view;
     * the task also checks isAdded as a second guard.
     */
    override fun onDestroyView() {
        searchTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Hides the bottom bar and skip button, gives both lists vertical layout managers, and shows
     * the search card. It also reads a city id from the launching intent, or from the current user
     * when the intent has no new_user extra.
     */
    private fun initViews() {
        var newUser = false
        var userCity = 0
        if (activity!!.intent.hasExtra("new_user")) {
            newUser = activity!!.intent.getBooleanExtra("new_user", true)
            userCity = activity!!.intent.getIntExtra("cityId", 0)
        } else if (!NorviRex.getApp().isUserMissing) {
            val objUser = NorviRex.getApp().currentUser
            userCity = objUser.cityId
        }

        requireView().findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnSkip).visibility = View.GONE


        // recycle_news is the main contact list and rvSearchResult the search list; only one of
        // them is visible at a time.
        val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycle_news).layoutManager = layoutManager


        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).layoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)


        requireView().findViewById<CardView>(R.id.viewSearch).visibility = View.VISIBLE
    }

    /**
     * Wires child clicks on both lists, the debounced search box and the clear button; nothing
     * here loads data by itself.
     */
    private fun initListeners() {
        requireView().findViewById<RecyclerView>(R.id.recycle_news)
            .addOnItemTouchListener(object : OnItemClickListener() {

                // Tapping the row body does nothing; only the child controls handled below send
                // invites.
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                }

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildClick(adapter, view, position)
                    // The main list reads the row from mainAdapter, while the search listener
                    // below reads from the adapter it is given; both pass the same position on to
                    // sendInvite.
                    val objPlayer = mainAdapter!!.data[position]
                    // Only the WhatsApp icon and the SMS frame act; taps on any other child view
                    // are ignored.
                    if (view!!.id == R.id.ivWhatsApp) {
                        sendInvite(objPlayer, position, "whatsapp")
                    } else if (view.id == R.id.frmInviteSendSMS) {
                        sendInvite(objPlayer, position, "sms")
                    }
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rvSearchResult)
            .addOnItemTouchListener(object : OnItemClickListener() {

                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {

                }

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildClick(adapter, view, position)
                    // The adapter arrives star-projected, so the row has to be cast back to
                    // ContactInviteModel.
                    val objPlayer =
                        adapter!!.data[position] as ContactInviteModel
                    if (view!!.id == R.id.ivWhatsApp) {
                        sendInvite(objPlayer, position, "whatsapp")
                    } else if (view.id == R.id.frmInviteSendSMS) {
                        sendInvite(objPlayer, position, "sms")
                    }
                }
            })

        requireView().findViewById<EditText>(R.id.edtSearch)
            ?.addTextChangedListener(object : TextWatcher {
                // Restarted on every edit so the search only runs once typing pauses
                private var timer = Timer().also { searchTimer = it }
                private val delay: Long = 1500 // milliseconds
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Clearing the box restores the main list and hides the keyboard at once, without
                // waiting for the debounce delay.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isEmpty()) {
                        isSearchActive = false;
                        requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility =
                            View.GONE;
                        AppUtils.hideKeyboard(
                            activity, requireView().findViewById<EditText>(R.id.edtSearch)
                        )
                    }
                }


                // Runs on every edit. It restarts the 1500 ms timer, and the search only fires
                // once typing pauses. For example, typing "ann" quickly cancels the first two
                // schedules, so a single request for "ann" goes out 1500 ms after the last key.
                // The progress bar and search list appear immediately, with stale results cleared.
                override fun afterTextChanged(s: Editable) {
                    // A cancelled java.util.Timer discards its tasks and cannot schedule new ones,
                    // so a fresh Timer replaces it on every edit.
                    timer.cancel()
                    timer = Timer()
                    searchTimer = timer
                    if (s.toString().length > 0) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility =
                            View.VISIBLE
                        if (searchAdapter != null) {
                            // Clears the adapter's own data list in place so that old results
                            // vanish while the new query waits.
                            searchAdapter?.data?.clear()
                            searchAdapter?.notifyDataSetChanged()
                        }

                    } else {
                        updateEmptyState(false, "")
                        requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility =
                            View.GONE
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                    }
                    // Runs on the Timer's background thread after the delay; all view work is
                    // handed to the UI thread below.
                    timer.schedule(object : TimerTask() {
                        override fun run() {

                            // If the fragment was detached during the delay, the task drops out
                            // before touching activity or views.
                            if (!isAdded) return

                            // View changes and the search request must start on the main thread,
                            // so the whole block is posted there.
                            activity!!.runOnUiThread(object : Runnable {
                                override fun run() {
                                    // The text is checked again because it may have been cleared
                                    // while the delay ran; in that case the main list is restored
                                    // instead of searching.
                                    if (s.toString().length > 0) {
                                        isSearchActive = true
                                        searchText =
                                            requireView().findViewById<EditText>(R.id.edtSearch).text!!.toString()
                                        searchList.clear()
                                        searchAdapter?.notifyDataSetChanged();
                                        // Resetting both flags makes searchContacts show the full
                                        // progress bar. Passing isRefresh true replaces, rather
                                        // than appends to, any earlier results.
                                        isLoading =
                                            false
                                        canLoadMore =
                                            false
                                        searchContacts(null, null, true)
                                    } else {
                                        AppUtils.hideKeyboard(
                                            activity,
                                            requireView().findViewById<EditText>(R.id.edtSearch)
                                        )
                                        updateEmptyState(
                                            false,
                                            ""
                                        );
                                        isSearchActive =
                                            false;
                                        requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility =
                                            View.GONE
                                    }
                                }
                            })
                        }
                    }, delay)
                }


            })

        // Clear button: setText("") sends the watcher down its empty-text path, and the button
        // hides itself. searchContacts shows it again on the next search.
        requireView().findViewById<ImageView>(R.id.img_tool_cross).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {

                isSearchActive = false;
                requireView().findViewById<EditText>(R.id.edtSearch).setText("");
                requireView().findViewById<RecyclerView>(R.id.recycle_news).visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility =
                    View.GONE
                AppUtils.hideKeyboard(
                    activity,
                    requireView().findViewById<EditText>(R.id.edtSearch)
                )
                requireView().findViewById<ImageView>(R.id.img_tool_cross)
                    .visibility = View.GONE;
            }
        })

    }

    /**
     * Sends an invite for one contact, using the number made by joining countryCode and mobile
     * with no separator. An SMS invite marks the row as invited. A WhatsApp invite instead opens
     * WhatsApp with the server's message text.
     */
    private fun sendInvite(
        player: ContactInviteModel?,
        indexInAdapter: Int,
        type: String
    ) {
        if (player == null) return

        // Rows already marked as invited never trigger a second request.
        if (player.isInvite) return

        val call = NorviRex.apiService.inviteUploadedContactToPlayer(
            AppUtils.getDeviceId(activity!!),
            NorviRex.getApp().accessToken2, player.countryCode + player.mobile, type
        )

        ApiClient.enqueue(
            "inviteContact", call,
            object : ApiCallback {
                override fun onResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {

                    // A response that arrives after the fragment has left is ignored; errors are
                    // only logged, and the row stays unmarked.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.debug("inviteContact $error")
                        return
                    }
                    // The reply's data is treated as a JSON object; for WhatsApp its "message"
                    // field becomes the text to send.
                    val jsonObject = response!!.data as JsonObject
                    Logger.debug("inviteContact " + jsonObject.toString())

                    // For SMS the server does the sending, so only the row changes. The tapped
                    // model is the adapter's own list item, so setInvite changes it in place, and
                    // the visible adapter is then redrawn.
                    if ((type.equals("sms", ignoreCase = true))) {
                        if (isSearchActive) {
                            player.setInvite(
                                true
                            )
                            searchAdapter!!.notifyDataSetChanged()

                        } else {
                            player.setInvite(
                                true
                            )
                            mainAdapter!!.notifyDataSetChanged()
                        }

                    } else if ((type.equals(
                            "whatsapp",
                            ignoreCase = true
                        ))
                    ) {
                        // WhatsApp rows are not marked as invited here; only the SMS path sets the
                        // flag.
                        AppUtils.sendWhatsAppMessage(
                            activity!!, jsonObject.get("message").asString,
                            player.countryCode + player.mobile
                        )
                    }
                }
            })
    }

    /**
     * Fetches one page of search results, 12 per request. Null page and datetime ask for the first
     * page. With isRefresh true the results replace the current list; with false they are appended
     * as the next page.
     */
    private fun searchContacts(page: Long?, datetime: Long?, isRefresh: Boolean) {
        // The first search enters with canLoadMore false and shows the full progress bar.
        // Load-more calls only start when canLoadMore is true, so the bar stays hidden and the
        // adapter's footer shows progress instead.
        if (!canLoadMore)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        canLoadMore = false
        isLoading = true
        // Shows the clear button in its enabled look while a search is active.
        requireView().findViewById<ImageView>(R.id.img_tool_cross)
            .setImageResource(R.drawable.ic_clear_enabled);
        requireView().findViewById<ImageView>(R.id.img_tool_cross).visibility = View.VISIBLE

        var call = NorviRex.apiService.quickSearchUploadedContactInvitePlayer(
            AppUtils.getDeviceId(activity),
            NorviRex.getApp().accessToken2,
            searchText,
            page,
            datetime,
            12
        )

        ApiClient.enqueue(
            "getContactInviteSearch", call, object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                    if (!isAdded) return
                    // Both the progress bar and the keyboard are hidden whatever the outcome,
                    // before the error check.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    AppUtils.hideKeyboard(
                        activity,
                        requireView().findViewById<EditText>(R.id.edtSearch)
                    )

                    // On error the flags are released so that load-more can try again, and the
                    // server's message fills the empty view.
                    if (error != null) {
                        canLoadMore = true;
                        isLoading = false;
                        var message = error.message;
                        updateEmptyState(true, message)
                        return
                    }
                    searchResponse = response;
                    requireView().findViewById<RecyclerView>(R.id.rvSearchResult).visibility =
                        View.VISIBLE

                    Logger.debug("getContactInviteSearch JSON $response")

                    try {
                        val json = response?.jsonArray;
                        val players = ArrayList<ContactInviteModel>()
                        var obj: JSONObject;
                        var player: ContactInviteModel;
                        // Each array element becomes one model; for example, a length of 3 gives
                        // teamCount 2, and the loop reads indices 0, 1 and 2. A null or empty
                        // array yields an empty page.
                        if (json != null && json.length() > 0) {
                            val teamCount = json.length() - 1;
                            for (i in 0..teamCount) {
                                obj = json.getJSONObject(i)
                                player = ContactInviteModel(obj);
                                player?.let { players.add(it) }
                            }
                        }
                        // The first response builds the adapter around this page and registers
                        // load-more. A response without page info ends load-more straight away.
                        if (searchAdapter == null) {
                            searchList.clear()
                            searchList.addAll(players)
                            searchAdapter = ContactsToInviteAdapter(R.layout.raw_player_to_invite, players, activity!!);
                            requireView().findViewById<RecyclerView>(R.id.rvSearchResult).adapter =
                                searchAdapter
                            searchAdapter?.setEnableLoadMore(true)
                            searchAdapter?.setOnLoadMoreListener(this@ContactsInviteFragment,
                                requireView().findViewById<RecyclerView>(R.id.rvSearchResult))
                            if (searchResponse != null) {
                                if (!searchResponse!!.hasPage()) {
                                    searchAdapter?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            // A refresh replaces both searchList and the adapter data and
                            // re-enables load-more. A following page is appended, and the footer's
                            // loading state is finished.
                            if (isRefresh) {
                                searchAdapter?.data?.clear()
                                searchList.clear()
                                searchList.addAll(players)
                                searchAdapter?.setNewData(players)
                                searchAdapter?.setEnableLoadMore(true)
                            } else {
                                searchAdapter?.addData(players)
                                searchAdapter?.loadMoreComplete();
                            }
                            if (searchResponse != null) {
                                if (searchResponse!!.hasPage()) {
                                    // A nextPage of 0 marks the last page, so load-more ends with
                                    // its footer hidden.
                                    if (searchResponse!!.page.nextPage == 0L) {
                                        searchAdapter?.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                        canLoadMore =
                            true;
                        isLoading =
                            false;

                        if (isAdded) {
                            // searchList holds only the first or refreshed page, so "no results"
                            // shows when that page came back empty.
                            if (searchList.size == 0) {
                                var message = getString(R.string.no_team_found)
                                updateEmptyState(true, message);
                            } else {
                                updateEmptyState(false, "");
                            }
                        }
                    } catch (e: JSONException) {
                        // A parse failure releases the flags and puts the load-more footer into
                        // its failed state, so paging can be tried again.
                        e.printStackTrace()
                        canLoadMore = true
                        isLoading = false
                        searchAdapter?.loadMoreFail()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace();
                        canLoadMore = true
                        isLoading = false
                        searchAdapter?.loadMoreFail()
                    }
                }
            })
    }


    /**
     * Loads one page of the main list, 10 per request, with the same cursor and refresh rules as
     * searchContacts. It also adds the server's note header when the adapter is first built. It
     * returns at once if the fragment is not added.
     */
    fun fetchMainContacts(page: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!isAdded) return
        if (!canLoadMore)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        canLoadMore = false;
        isLoading = true
        var call = NorviRex.apiService.inviteUploadedContactPlayers(
            AppUtils.getDeviceId(
                activity!!
            ), NorviRex.getApp().accessToken2, page, datetime, 10
        )

        ApiClient.enqueue(
            "getContactsInvite", call, object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                    if (!isAdded) return

                    // Hiding the progress bar is wrapped so that a failure here cannot stop the
                    // response from being handled.
                    try {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Errors release the flags for a retry through load-more and show the server's
                    // message in the empty view.
                    if (error != null) {
                        canLoadMore = true;
                        isLoading = false
                        var message = error.message
                        updateEmptyState(true, message)
                        return
                    }
                    mainResponse = response
                    Logger.debug("getContactsInvite ${response}")

                    try {
                        var json = response?.jsonArray

                        Logger.debug("getContactsInvite$json")
                        val players = ArrayList<ContactInviteModel>();
                        var obj: JSONObject;
                        var player: ContactInviteModel;
                        if (json != null && json.length() > 0) {
                            val teamCount = json.length() - 1;
                            for (i in 0..teamCount) {
                                obj = json.getJSONObject(i)
                                player = ContactInviteModel(obj);
                                player?.let { players.add(it) }
                            }
                        }
                        // First response: mainList and the new adapter both start from this page,
                        // load-more is registered, and the header is attached.
                        if (mainAdapter == null) {
                            mainList.addAll(players);
                            mainAdapter = ContactsToInviteAdapter(
                                R.layout.raw_player_to_invite,
                                players,
                                activity!!
                            )
                            mainAdapter!!.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.recycle_news).adapter =
                                mainAdapter
                            mainAdapter!!.setOnLoadMoreListener(
                                this@ContactsInviteFragment,
                                requireView().findViewById<RecyclerView>(R.id.recycle_news)
                            );
                            if (mainResponse != null) {
                                if (!mainResponse!!.hasPage()) {
                                    mainAdapter!!.loadMoreEnd(true)
                                }
                            }
                            // The header is added only while the adapter is first being built, so
                            // later refreshes and pages do not stack further headers.
                            attachMainHeader()
                        } else {
                            // Refresh replaces the whole list; otherwise the page is appended to
                            // the adapter only, and mainList keeps its earlier contents.
                            if (isRefresh) {
                                mainAdapter!!.data.clear();
                                mainList.clear();
                                mainList.addAll(players)
                                mainAdapter!!.setNewData(players)
                                mainAdapter!!.setEnableLoadMore(true)
                            } else {
                                mainAdapter!!.addData(players)
                                mainAdapter!!.loadMoreComplete();
                            }
                            if (mainResponse != null) {
                                if (mainResponse!!.hasPage()) {
                                    if (mainResponse!!.page.nextPage == 0L) {
                                        mainAdapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                        canLoadMore = true;
                        isLoading = false
                        // The empty view uses R.string.error_book_ground when the first or
                        // refreshed page has no contacts.
                        if (mainList.size == 0) {
                            var message = getString(R.string.error_book_ground)
                            updateEmptyState(true, message);
                        } else {
                            updateEmptyState(false, "");
                        }

                        // Repeats the last-page check after the empty-state update, so it also
                        // covers the branch that just built the adapter.
                        if (mainResponse != null) {
                            if (mainResponse!!.hasPage()) {
                                if (mainResponse!!.page.nextPage == 0L) {
                                    mainAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        canLoadMore = true
                        isLoading = false
                        mainAdapter?.loadMoreFail()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace();
                        canLoadMore = true
                        isLoading = false
                        mainAdapter?.loadMoreFail()
                    }
                }
            })
    }

    /**
     * Asks ApiClient to cancel the requests enqueued under these two tags when the fragment stops.
     */
    override fun onStop() {
        ApiClient.cancel("getContactsInvite")
        ApiClient.cancel("inviteContact")
        super.onStop()
    }

    /**
     * Called by whichever adapter reached its end. When no request is running and the last
     * response reports a next page, that page is fetched with the saved cursor. For example, a
     * page with nextPage 3 and datetime T leads to a call with (3, T, false), which appends.
     * Otherwise load-more is ended after 1500 ms, unless a request has started by then.
     */
    override fun onLoadMoreRequested() {
        Logger.debug("onLoadMoreRequested")
        if (isSearchActive) {
            if (!isLoading && canLoadMore && searchResponse != null && searchResponse!!.hasPage() && searchResponse!!.page.hasNextPage()) {
                searchContacts(searchResponse!!.page.nextPage, searchResponse!!.page.datetime, false)
            } else {
                // A Handler created without a Looper uses the calling thread's looper; here that
                // is the main thread the adapter calls from.
                android.os.Handler().postDelayed({
                    if (canLoadMore) {
                        searchAdapter?.loadMoreEnd(true)
                    }
                }, 1500)
            }
        } else {
            if (!isLoading && canLoadMore && mainResponse != null && mainResponse!!.hasPage() && mainResponse!!.page.hasNextPage()) {
                fetchMainContacts(mainResponse!!.page.nextPage, mainResponse!!.page.datetime, false)
            } else {
                android.os.Handler().postDelayed({
                    if (canLoadMore) {
                        mainAdapter!!.loadMoreEnd(true)
                    }
                }, 1500)
            }
        }
    }

    /**
     * Swaps the data area for the empty view. When shown, the empty view has the invite image, the
     * given message as its title, and its detail line hidden; view lookups that fail are caught
     * and logged.
     */
    private fun updateEmptyState(isVisible: Boolean, message: String?) {
        try {
            if (!isAdded) return
            if (!isVisible) {
                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE

            } else {
                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivImage)
                    .setImageResource(R.drawable.invite_friends)
                requireView().findViewById<TextView>(R.id.tvTitle).text = message
                requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the note header from mainResponse.message; attachMainHeader only calls it after
     * checking that mainResponse is set and that the message is not empty.
     */
    private fun createNoteHeader(): View? {
        val view: View =
            LayoutInflater.from(activity!!).inflate(R.layout.raw_title_note, null)
        val tvNote = view.findViewById<TextView>(R.id.tvNote);
        tvNote.text = mainResponse!!.message;
        tvNote.visibility = View.VISIBLE
        return view;
    }

    /**
     * Adds the note header only when the latest main response carries a non-empty message; any
     * failure is caught and logged, so the list still shows without it.
     */
    private fun attachMainHeader() {
        try {
            mainResponse ?: return
            if (!AppUtils.isEmptyString(
                    mainResponse!!.message
                )
            ) {
                mainAdapter!!.addHeaderView(createNoteHeader())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
