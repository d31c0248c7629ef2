/*
 * Shows a paged, swipeable list of "looking for" posts fetched for the post type, city and ground
 * passed in the launching intent, and lets the viewer share a post, open the poster's profile or
 * contact the poster. Requests go out through loadFeed, whose callback parses each page into
 * LookingFor items, builds the adapter on the first non-empty page and later appends to or
 * replaces the shared lookingForList. The flags dataLoaded, loadingMore, refreshRequested and
 * feedInFlight are shared by loadFeed, its callback, onLoadMoreRequested and the lifecycle
 * methods; onStop cancels a running request and onStart replays it with the same page arguments.
 * Contacting by chat may first sign in to Firebase with a custom token from the API, and a
 * one-time showcase tip points at the first card.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.logging.core.Logger

import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore

import app.analytics.ApiCallback
import app.analytics.ApiClient

import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.api.response.Page
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.xenione.libs.swipemaker.SwipeLayout

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

/**
 * Receives load-more requests from the list adapter and share and profile taps from
 * LookingForAdapter rows; contact actions arrive through the RecyclerView touch listener instead.
 */
class RelevantLookingForPostListActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    LookingForAdapter.ItemActionListener {
    /**
     * Stays null until the first response that carries items, so every user of it checks for null
     * or uses a safe call.
     */
    var adapter: LookingForAdapter? = null
    /**
     * False from the start of each loadFeed until its response is handled. While false,
     * onLoadMoreRequested refuses to page, and the next loadFeed shows the full-screen progress
     * bar.
     */
    private var dataLoaded: Boolean = false
    /**
     * The last successful response; its page supplies the nextPage and datetime for the following
     * request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Set when a request starts and cleared when one is handled, so a second page is not requested
     * while one is pending.
     */
    private var loadingMore: Boolean = false
    /**
     * When set, the next response replaces the list instead of appending to it; it is cleared
     * after a refresh is applied.
     */
    var refreshRequested: Boolean = false
    /**
     * True only between enqueueing the feed call and its callback; onStop reads it to decide
     * whether a load must be replayed.
     */
    private var feedInFlight: Boolean = false
    /**
     * Set in onStop when a load was cut off, and consumed by onStart.
     */
    private var feedCancelled: Boolean = false
    /**
     * Arguments of the most recent loadFeed call, kept so onStart can repeat exactly that request.
     */
    private var pendingNextPage: Long? = null
    private var pendingDatetime: Long? = null

    /**
     * Backing list handed to the adapter when it is created; the empty-state and help-tip checks
     * read its size.
     */
    val lookingForList = arrayListOf<LookingFor>()
    /**
     * Filled from the intent in onCreate and sent unchanged with every feed request.
     */
    private var postType: String? = ""
    private var cityId: String? = ""
    private var groundId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.relevent_posts)

        // The extras must be present, or the !! throws. They are read before initViews because
        // initViews may start the first request, which needs them.
        postType = intent.extras!!.getString("extra_post_type")
        cityId = intent.extras!!.getString("city_id")
        groundId = intent.extras!!.getString("extra_ground_id")

        initViews()
        setupClickListeners()
    }

    /**
     * Only child clicks do any work; a plain row click returns after the null check.
     */
    fun setupClickListeners() {
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (adapter == null)
                    return
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                if (adapter == null)
                    return

                // Picks the post at the clicked adapter position.
                val lf = if (adapter != null && adapter!!.data != null) adapter!!.data[i] as LookingFor else null

                // Closed posts cannot be contacted, so taps on them are ignored.
                if (lf?.isClosed!!)
                    return

                if (view!!.id == R.id.foregroundView) {
                    // A signed-in user cannot contact their own post; a viewer with no user always
                    // can.
                    if (NorviRex.getApp().isUserMissing || lf?.userId!! != NorviRex.getApp().currentUser.userId)
                        contactLookingFor(lf)
                }
            }
        })
    }

    /**
     * Offers the card tip only once: the preference is written true by showHelpShowcase, after
     * which this returns at once.
     */
    fun scheduleHelpTip() {
        val preferenceStore = PreferenceStore.getInstance(this, PrefKeys.preferenceName)
        val showCase = preferenceStore!!.getBoolean("pref_kay_looking_post_card_help", false)
        if (showCase) {
            return
        }

        try {
            // Row 0 is looked up 100 ms later on this thread's Handler. If it is not laid out by
            // then, findViewByPosition returns null and showHelpShowcase only records the
            // preference, so the tip is never offered again.
            Handler().postDelayed(Runnable {
                if (rvDashboard == null)
                    return@Runnable

                val view = rvCategory.layoutManager!!.findViewByPosition(0)
                showHelpShowcase(view?.findViewById<View>(R.id.view_background))
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays the swipe animation on the first card's SwipeLayout after the showcase target is
     * tapped.
     */
    fun closeFirstSwipe() {
        try {
            if (adapter == null || lookingForList.isEmpty() || rvDashboard == null)
                return

            val firstVisibleItemPosition =
                rvCategory.layoutManager!!.findViewByPosition(0)

            // Throws when row 0 is not on screen; the catch below prints the stack trace and
            // nothing is animated.
            val container = firstVisibleItemPosition!!.findViewById<SwipeLayout>(R.id.foregroundView)
            adapter!!.startSwipeAnimation(container)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reuses the category layout, so its header and bottom bar are hidden and the list gets 6 dp
     * side padding and 4 dp bottom padding.
     */
    fun initViews() {
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvCategory.setPadding(AppUtils.convertDpToPixel(this, 6), 0, AppUtils.convertDpToPixel(this, 6), AppUtils.convertDpToPixel(this, 4))

        // Offline, the first load waits for the retry click on the no-internet view; that click
        // starts the first page with null arguments, as the online branch does.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(
                com.norvirex.cau.R.id.layoutNoInternet,
                com.norvirex.cau.R.id.layMain,
                View.OnClickListener { loadFeed(null, null) })
        } else {
            loadFeed(null, null)
        }

        layMain.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light))
    }

    /**
     * With true, the empty view is stretched to fill its parent with no margins, given a white
     * background and shown with msgText and the blank-state image, its title hidden. With false it
     * is hidden and msgText is ignored.
     */
    private fun showEmptyState(showEmptyState: Boolean, msgText: String) {
        if (showEmptyState) {
            val layoutParams =
                viewEmpty.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = layoutParams
            tvDetail.setPadding(
                AppUtils.convertDpToPixel(
                    this,
                    25
                ), AppUtils.convertDpToPixel(this, 25), AppUtils.convertDpToPixel(this, 25), 0
            )
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = msgText
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            ivImage.setImageResource(R.drawable.relevant_post_blank_stat)
        } else
            viewEmpty.visibility = View.GONE
    }

    /**
     * Refuses while a load runs, before any response was handled, or when the last response has no
     * page or no next page. For example, a response whose page has nextPage 2 leads to loadFeed(2,
     * that page's datetime).
     */
    override fun onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested");
        if (loadingMore || !dataLoaded || baseResponse == null || !baseResponse!!.hasPage() || !baseResponse!!.page.hasNextPage()) {
            // On refusal, load-more is ended 1.5 s later, but only if the list has finished
            // loading by then.
            Handler().postDelayed(Runnable {
                if (dataLoaded)
                    adapter!!.loadMoreEnd(true)
            }, 1500)

            return
        }

        val nextPage = baseResponse!!.page.nextPage
        loadFeed(nextPage, baseResponse!!.page.datetime)
    }

    /**
     * Null nextPage and datetime request the first page; every request asks for 12 items.
     */
    private fun loadFeed(nextPage: Long?, datetime: Long?) {
        if (!dataLoaded) {
            // The full-screen spinner is shown only when no response has been handled since the
            // last request began, so paging does not cover the list.
            progressBar!!.visibility = View.VISIBLE
        }
        dataLoaded = false
        loadingMore = true
        feedInFlight = true
        // Stored so that onStart can resend this exact request if onStop cancels it.
        pendingNextPage = nextPage
        pendingDatetime = datetime

        // The tag must match the one passed to ApiClient.cancelCall in onStop, or the cancel would
        // miss this call.
        ApiClient.enqueue(
            "getReleventLookingForFeed",
            NorviRex.apiService.getRelevantLookingForFeed(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken,
                nextPage,
                datetime,
                12,
                postType,
                cityId.toString(),
                groundId
            ),
            object : ApiCallback {
                // Handles every outcome of the feed request: errors, pages with items, empty pages
                // and refreshes.
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                    feedInFlight = false
                    progressBar!!.visibility = View.GONE

                    // On error the flags are reset and load-more ended. Items already shown stay
                    // on screen; only an empty list is replaced by the error message.
                    if (error != null) {
                        dataLoaded = true
                        loadingMore = false
                        if (adapter != null)
                            adapter!!.loadMoreEnd(true)
                        if (lookingForList.size > 0)
                            return

                        showEmptyState(true, error.message)
                        return
                    }

                    // Stored before parsing, so paging uses this response's page even if item
                    // parsing fails.
                    this@RelevantLookingForPostListActivityKt.baseResponse = baseResponse
                    Logger.log("getReleventLookingForFeed $baseResponse")
                    try {
                        if (baseResponse!!.jsonArray != null && baseResponse.jsonArray.length() > 0) {
                            val jsonArray = baseResponse.jsonArray
                            val noticeList = ArrayList<LookingFor>()

                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val notice = LookingFor(jsonObject)
                                // Items with itemType 0 are dropped. For example, 12 objects with
                                // two of type 0 add 10 rows.
                                if(notice.itemType != 0)
                                    noticeList.add(notice)
                            }

                            // The first page with items creates the adapter over lookingForList
                            // and registers the load-more listener. A response without a page ends
                            // load-more at once, since no next page can be asked for.
                            if (adapter == null) {
                                lookingForList.addAll(noticeList)

                                adapter = LookingForAdapter(R.layout.item_both_side_swipe, lookingForList)
                                adapter!!.setEnableLoadMore(true)
                                adapter?.setItemActionListener(this@RelevantLookingForPostListActivityKt)
                                rvCategory.adapter = adapter

                                adapter!!.setOnLoadMoreListener(
                                    this@RelevantLookingForPostListActivityKt,
                                    rvCategory
                                )

                                if (baseResponse != null && !baseResponse.hasPage()) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh empties the adapter and the backing list and installs
                                // the new page; otherwise the page is appended and the load-more
                                // spinner finished.
                                if (refreshRequested) {
                                    adapter!!.getData().clear()
                                    lookingForList.clear()
                                    lookingForList.addAll(noticeList)
                                    adapter!!.setNewData(lookingForList)
                                    adapter!!.setEnableLoadMore(true)

                                } else {
                                    adapter!!.addData(noticeList)
                                    adapter!!.loadMoreComplete()
                                }

                                if (baseResponse != null) {
                                    if (baseResponse!!.hasPage()) {
                                        val page: Page = baseResponse!!.page
                                        // A nextPage of 0 means the server has no further page, so
                                        // load-more is ended.
                                        if (page.nextPage == 0L) {
                                            adapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }
                            }

                            // The flags are reset here when the page had items, or below for an
                            // empty refresh. Any other empty page leaves dataLoaded false and
                            // loadingMore true, so onLoadMoreRequested keeps refusing further pages.
                            dataLoaded = true
                            loadingMore = false
                            refreshRequested = false
                        } else if (refreshRequested) {
                            adapter?.getData()?.clear()
                            lookingForList.clear()
                            adapter?.notifyDataSetChanged()
                            dataLoaded = true
                            loadingMore = false
                            refreshRequested = false
                        }

                        // Runs for every successful response, including empty pages, so a final
                        // page of 0 also ends load-more when nothing was added; the safe call
                        // covers a null adapter.
                        if (baseResponse != null) {
                            if (baseResponse.hasPage()) {
                                val page = baseResponse.page
                                if (page.nextPage == 0L) {
                                    adapter?.loadMoreEnd(true)
                                }
                            }
                        }

                        // The blank-state message appears whenever nothing is listed after this
                        // response, including an empty first page, where the adapter is still
                        // null.
                        if (lookingForList.size == 0) {
                            val msg = getString(R.string.relevant_blank_stat_msg)
                            showEmptyState(true, msg)
                        } else {
                            showEmptyState(false, "")
                        }

                        // The help tip needs a card to point at.
                        if (!lookingForList.isEmpty())
                            scheduleHelpTip()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Shares plain text built from the post's share text and a fixed link, passing the post's type
     * and id on to AppUtils.shareContent.
     */
    override fun onShareClicked(item: LookingFor, position: Int) {
        AppUtils.shareContent(
            this,
            null,
            "text/plain",
            "Share via",
            getString(
                R.string.share_text_looking_post,
                item.shareText,
                "https://sports-app.example/looking-for"
            ),
            true,
            item.type,
            item.lookingForId
        )
    }

    override fun onProfileClicked(item: LookingFor, position: Int) {
        // userId must be non-null here. The row is rebound afterwards through notifyItemChanged.
        AppUtils.openPlayerProfile(this, item.userId!!, null, null)
        adapter?.notifyItemChanged(position)
    }

    /**
     * Only an OK result for refreshRequestCode triggers this. It reloads the first page as a
     * refresh and marks that this screen's result must report a change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == refreshRequestCode) {
            refreshRequested = true
            loadFeed(null, null)
            hasResultChanged = true
        }
    }

    /**
     * Reports RESULT_OK to the caller only after a refresh was triggered by a returning screen;
     * finishing is left to AppUtils.finishActivity instead of super.
     */
    override fun onBackPressed() {
        if (hasResultChanged)
            setResult(Activity.RESULT_OK)

        AppUtils.finishActivity(this)
    }

    override fun onStop() {
        super.onStop()
        // The feed request is cancelled when the screen stops so its callback does not touch views
        // after the user leaves. An in-flight load is dropped here and started again in onStart.
        feedCancelled = feedInFlight
        // Uses the same tag as loadFeed. For example, stopping during a page 2 load leaves
        // pendingNextPage at 2, and onStart resends page 2.
        ApiClient.cancelCall("getReleventLookingForFeed")
    }

    override fun onStart() {
        super.onStart()
        // Only a load that was in flight at onStop is replayed; a finished one is not fetched
        // again.
        if (feedCancelled) {
            feedCancelled = false
            loadFeed(pendingNextPage, pendingDatetime)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home button goes through onBackPressed, so it reports the same result as the
        // back key.
        if(item!!.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Without a Firebase user, signing in comes first, and chatType must then be non-null. A
     * positive playerId opens a one-to-one chat with the contact text prefilled, 0 opens the group
     * chat list, and a negative id does nothing.
     */
    fun openChat(playerId: Int, chatType: String?) {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null) {
            Logger.log("Firebase User null")
            signInAndStartChat(playerId, chatType!!, auth)
        } else {
            Logger.log("Firebase User not null")

            if (playerId > 0) {
                //start single chat
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("playerId", playerId)
                intent.putExtra("extra_chat_type", chatType)
                intent.putExtra("extra_chat_msg", getString(R.string.looking_for_contact_text))

                startActivity(intent)
            } else if (playerId == 0) {
                //start group chat
                val intent = Intent(this, ChatUserModulesActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Fetches a custom token from the API under the tag "get-custom-token" and signs in to
     * Firebase with it. An API error, a missing JSON object or an empty token ends the flow
     * silently, after at most a log line.
     */
    fun signInAndStartChat(playerId: Int, chatType: String, firebaseAuth: FirebaseAuth) {
        ApiClient.enqueue(
            "get-custom-token",
            NorviRex.apiService.getCustomToken(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.log("get-custom-token err $error")
                        return
                    }

                    try {
                        val jsonObject = baseResponse!!.getJsonObject()
                        if (jsonObject != null) {
                            Logger.log(jsonObject.toString())
                            val firebaseToken = jsonObject.optString("firebase_token")
                            if (AppUtils.isEmptyString(firebaseToken)) {
                                return
                            }
                            //signin with firebase token
                            firebaseAuth.signInWithCustomToken(firebaseToken).addOnCompleteListener(OnCompleteListener<AuthResult> { task ->
                                Logger.log("Firebase signInWithCredential:onComplete:" + task.isSuccessful)

                                // The token stays empty if getToken throws.
                                var token = ""
                                try {
                                    token = FirebaseInstanceId.getInstance().getToken()
                                    Log.d("token >> ", "is $token")
                                } catch (ignore: Exception) {
                                }

                                // After sign-in succeeds, this user's record is written under
                                // users/<uid> and a one-to-one chat opens for a positive playerId.
                                // A group-chat request (playerId 0) opens nothing on this path.
                                if (task.isSuccessful) {
                                    // Sign in success, update UI with the signed-in user's information
                                    val user = task.result!!.user
                                    Logger.log("Firebase user " + user?.displayName)

                                    val reference = FirebaseDatabase.getInstance().reference
                                    val currentUser = ChatUserModel(
                                        user?.displayName,
                                        user?.phoneNumber,
                                        user?.photoUrl.toString(),
                                        user?.getUid(),
                                        token
                                    )
                                    // setValue replaces any record already stored for this user
                                    // id.
                                    reference.child("users").child(currentUser.userId).setValue(currentUser)

                                    if (playerId > 0) {
                                        val intent = Intent(this@RelevantLookingForPostListActivityKt, ChatActivity::class.java)
                                        intent.putExtra("playerId", playerId)
                                        intent.putExtra("extra_chat_type", chatType)
                                        intent.putExtra(
                                            "extra_chat_msg",
                                            getString(R.string.looking_for_contact_text)
                                        )
                                        this@RelevantLookingForPostListActivityKt.startActivity(intent)
                                    }
                                } else {
                                    // A failed sign-in is only logged; no chat screen opens.
                                    Logger.log("Firebase aulth failed" + task.exception!!.message)
                                    return@OnCompleteListener
                                }
                            })//end firebase signin
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * At most one showcase is kept; showHelpShowcase dismisses the previous one before creating
     * the next.
     */
    private var showcaseView: ShowcaseView? = null
    private fun showHelpShowcase(swipe: View?) {
        val preferenceStore = PreferenceStore.getInstance(this, PrefKeys.preferenceName)
        // The preference is written before the null check, so the tip counts as shown even when
        // there is no card view to highlight.
        preferenceStore!!.putBoolean("pref_kay_looking_post_card_help", true)

        if(swipe == null)
            return

        // Tapping the language control switches the guide language and rebuilds the same showcase
        // with the new strings. Tapping the highlighted card dismisses the showcase and plays the
        // swipe animation.
        val listener = ViewActionListener { id, view ->
            if (id == R.id.tvShowCaseLanguage) {
                AppUtils.changeGuideLanguage(this@RelevantLookingForPostListActivityKt)
                dismissShowcase()
                showHelpShowcase(swipe)
            } else if (id == swipe.id) {
                dismissShowcase()
                closeFirstSwipe()
            }
        }

        if (showcaseView != null) {
            showcaseView!!.dismiss()
        }

        showcaseView = ShowcaseView(this, swipe)
        showcaseView!!.setShape(1)
        showcaseView!!.setTitle(AppUtils.getLocalizedString(this, R.string.looking_post_card_title))
        showcaseView!!.setDescription(AppUtils.getLocalizedString(this, R.string.looking_post_card_help))
        showcaseView!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
        showcaseView!!.addClickListener(R.id.tvShowCaseLanguage, listener)
        showcaseView!!.addClickListener(swipe.id, listener)
        showcaseView!!.setHighlightPadding(AppUtils.convertDpToPixel(this, -4))

        showcaseView!!.show()
    }

    fun dismissShowcase() {
        if (showcaseView != null)
            showcaseView!!.dismiss()
    }

    /**
     * Picks the channel from howToContact, ignoring case; lf and its howToContact must be
     * non-null, or the !! throws. A value other than call, whatsapp or chat does nothing.
     */
    private fun contactLookingFor(lf: LookingFor?) {
        if (lf?.howToContact!!.equals("call", ignoreCase = true)) {
            try {
                // The number is the country code and mobile joined as text, so code 44 and mobile
                // 123 give tel:44123. ACTION_DIAL only opens the dialer with the number filled in.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + lf.countryCode + lf.mobile)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.showError(this@RelevantLookingForPostListActivityKt, getString(R.string.error_device_not_supported))
            }
        } else if (lf.howToContact!!.equals("whatsapp", ignoreCase = true)) {
            // Opens WhatsApp with the contact text prefilled for the same concatenated number.
            AppUtils.openWhatsApp(this, getString(R.string.looking_for_contact_text), lf.countryCode + lf.mobile)
        } else if (lf.howToContact!!.equals("chat", ignoreCase = true)) {
            // Open chat
            lf.userId?.let { openChat(it, "looking") }

        }
    }

    /**
     * Request code whose OK result makes onActivityResult refresh the list.
     */
    private val refreshRequestCode: Int = 3
    /**
     * Set by onActivityResult after a refresh; onBackPressed then returns RESULT_OK.
     */
    private var hasResultChanged: Boolean = false
}
