/*
 * Shows a profile's ratings and reviews: a header with the average, a per-score breakdown and the
 * viewer's own reviews, above a paged list of everyone's reviews. loadReviews stores the profile's
 * identity and calls fetchRatingInformation, which fills the header and, on a first load, chains
 * into loadRatingDetails for page one. Later pages come from onLoadMoreRequested, which reads the
 * page cursor kept in lastResponse. Write, reply, edit and delete actions either open
 * WriteReviewFragment with this fragment as its target or send a delete call that reloads one of
 * the two parts. Every request is enqueued under a tag so that onStop can cancel it.
 */
package app.dialog.call

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.search.RefreshableFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.booking.CoachDetailActivity
import com.norvirex.norvirex.booking.CricketShopDetailActivity
import com.norvirex.norvirex.booking.RatingReviewAdapterKt
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt
import com.norvirex.norvirex.booking.WriteReviewFragment
import com.norvirex.norvirex.model.RatingReviewModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonObject

import app.logging.core.AppLogger
import app.util.DialogUtils
import app.util.AppUtils

import kotlinx.android.synthetic.main.fragment_reviews.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the load-more listener for the review list and implements the refresh contract of
 * RefreshableFragment. Until the host calls loadReviews, ecosystemId is 0 and ecosystemType is
 * empty, so refresh would send those values.
 */
class RatingReviewFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, RefreshableFragment {

    /**
     * Header views cached by createHeaderView. They stay null until onViewCreated has built the
     * header, and the header handler dereferences several of them with !!, so a header response
     * must not be handled before the view exists.
     */
    var ratingsRecycler: RecyclerView? = null
    /**
     * Per-score rows parsed from rating_data. The list is cleared and refilled on each header
     * response and bound to a newly built adapter.
     */
    val ratingList = ArrayList<RatingReviewModel>()
    /**
     * Backing list given to reviewAdapter. A first page is appended to it, and a replacing load
     * clears it before the new items are set.
     */
    val reviewList = ArrayList<RatingReviewModel>()
    /**
     * The viewer's own reviews, parsed from comment_list. ratingAdapter is built on this list once
     * and afterwards is only notified, so the list must be refilled in place rather than replaced.
     */
    val myCommentList = ArrayList<RatingReviewModel>()
    /**
     * Adapter of the main review list. It holds the header view and the load-more state.
     */
    var reviewAdapter: RatingReviewAdapterKt? = null
    /**
     * Adapter of the viewer's own reviews inside the header, not of the per-score rows. It is set
     * to null when comment_list is empty, so the next non-empty response builds it again.
     */
    var ratingAdapter: RatingReviewAdapterKt? = null
    /**
     * loading and dataLoaded gate onLoadMoreRequested. loadRatingDetails sets dataLoaded false and
     * loading true, and clears both again when the response is handled.
     */
    private var loading: Boolean = false
    private var dataLoaded: Boolean = false
    // The match whose type lookup is in flight; onStop cancels it and onStart sends it again.
    private var matchTypeLookupId: Int? = null
    /**
     * Most recent page response. Its page cursor (nextPage, datetime) feeds the next load-more and
     * decides whether the list has ended. It survives view recreation, so onViewCreated can end
     * load-more at once.
     */
    private var lastResponse: BaseResponse? = null
    var ratingText: TextView? = null
    /**
     * Identity of the profile being rated. loadReviews is the only method that sets these four
     * fields, and they are sent in every request and in every WriteReviewFragment bundle.
     */
    private var ecosystemId: Int = 0
    private var categoryName: String = ""
    private var ecosystemType: String = ""
    var ratingBar: AppCompatRatingBar? = null
    var totalRatingText: TextView? = null
    /**
     * Progress dialog shown only by a first, non-scrolled header load. Whichever handler finishes
     * the chain dismisses it.
     */
    var loadingDialog: Dialog? = null
    private var headerView: View? = null
    var myReviewLayout: LinearLayout? = null
    private var ownerId: Int? = 0 // user id of the profile's owner
    var myReviewRecycler: RecyclerView? = null
    /**
     * Hidden together with the own-review list when the response has no comment_list entries.
     */
    var replyDateText: TextView? = null
    var replyLayout: RelativeLayout? = null


    /**
     * Reloads only the review list from page one, replacing its items. The header is not fetched
     * again.
     */
    override fun refresh() {
        loadRatingDetails(null, null, true)
    }

    /**
     * Fetches the header again with the stored profile identity. Because isScrolled is true, no
     * progress dialog is shown and the review list is not reloaded.
     */
    override fun reloadReviews() {
        loadReviews(ecosystemId, ownerId, categoryName, ecosystemType, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_reviews, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rvReviews comes from the synthetic view binding, so it can only be used while the
        // fragment's view exists.
        rvReviews.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // A new adapter is built on every view creation over the same reviewList, so reviews
        // loaded before a view recreation appear again without a new request.
        reviewAdapter = RatingReviewAdapterKt(R.layout.raw_reviews, reviewList).apply {
            userId = ownerId
        }

        // The header is added before the adapter is attached. createHeaderView also fills the
        // header fields that fetchRatingInformation writes to, so it must run before any header
        // response is handled.
        reviewAdapter!!.addHeaderView(createHeaderView())
        reviewAdapter!!.setEnableLoadMore(true)
        rvReviews.adapter = reviewAdapter
        // Registering with rvReviews lets the adapter call onLoadMoreRequested when the end of the
        // list is reached.
        reviewAdapter!!.setOnLoadMoreListener(this, rvReviews)

        // If a response kept from an earlier view had no page object, there is nothing more to
        // load, so load-more is ended straight away.
        if (lastResponse != null) {
            if (!lastResponse!!.hasPage()) {
                reviewAdapter!!.loadMoreEnd(true)
            }
        }
        setupClickListeners()

    }

    /**
     * Wires the write button, the empty-state action button and the child views of review rows.
     * Every path that opens the write form first requires a signed-in user; without one, the app's
     * login message is shown.
     */
    private fun setupClickListeners() {
        btnWriteReview.setOnClickListener {
            if (!NorviRex.getInstance().isUserMissing) {
                openWriteReview()
            } else {
                activity?.let {
                    DialogUtils.showMessage(it, resources.getString(R.string.please_login_msg))
                }
            }
        }
        // btnAction also serves as Share. showEmptyState sets its text to share only when the
        // signed-in owner is viewing from a tournament organiser screen, and this text comparison
        // picks out that case.
        btnAction.setOnClickListener {
            if (!NorviRex.getInstance().isUserMissing) {
                if (btnAction.text == getString(R.string.share) && activity is TournamentOrganizersDetailsActivityKt) {
                    (activity as TournamentOrganizersDetailsActivityKt).shareProfile()
                } else {
                    openWriteReview()
                }
            } else {
                activity?.let {
                    DialogUtils.showMessage(it, resources.getString(R.string.please_login_msg))
                }
            }
        }
        // Only child views inside a row are handled; a plain tap on a row does nothing.
        rvReviews.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val obj = reviewAdapter?.data!![position] as RatingReviewModel
                // tvReply opens WriteReviewFragment in reply mode for this review's ratingId. If
                // the review has no ratingId, -1 is sent.
                if (view!!.id == R.id.tvReply) {
                    if (!NorviRex.getInstance().isUserMissing) {
                        val writeReviewFragment = WriteReviewFragment.newInstance("")
                        val bundle = Bundle()
                        bundle.putInt("ecosystemId", ecosystemId)
                        bundle.putInt("ratingId", obj.ratingId ?: -1)
                        bundle.putString("categoryName", categoryName)
                        bundle.putString("ecosystemType", ecosystemType)
                        bundle.putString("dialog_title", getString(R.string.title_reply))
                        bundle.putBoolean("is_tournament_edit", false)
                        bundle.putBoolean("is_reply", true)
                        writeReviewFragment.arguments = bundle
                        writeReviewFragment.isCancelable = false
                        writeReviewFragment.setTargetFragment(this@RatingReviewFragment, 0)
                        writeReviewFragment.show(
                            activity!!.supportFragmentManager,
                            "fragment_alert"
                        )
                    } else {
                        activity?.let { DialogUtils.showMessage(it, resources.getString(R.string.please_login_msg)) }
                    }
                } else if (view.id == R.id.ivReplyEdit) {
                    val writeReviewFragment = WriteReviewFragment.newInstance("")
                    val bundle = Bundle()
                    bundle.putInt("ecosystemId", ecosystemId)
                    bundle.putInt("ratingId", obj.replyComment?.ratingId ?: -1)
                    bundle.putString("categoryName", categoryName)
                    bundle.putString("dialog_title", getString(R.string.title_reply))
                    bundle.putString("ecosystemType", ecosystemType)
                    bundle.putBoolean("is_tournament_edit", true)
                    bundle.putBoolean("is_reply", true)
                    bundle.putParcelable("extra_popup_data", obj.replyComment)
                    writeReviewFragment.arguments = bundle
                    writeReviewFragment.isCancelable = false
                    writeReviewFragment.setTargetFragment(this@RatingReviewFragment, 0)
                    writeReviewFragment.show(
                        activity!!.supportFragmentManager,
                        "fragment_alert"
                    )
                } else if (view.id == R.id.ivReplyDelete) {
                    // A missing reply id becomes -1, and confirmDelete sends nothing for -1.
                    showDeleteConfirmation(obj.replyComment?.ratingId ?: -1, true)
                } else if (view.id == R.id.tvViewMatch) {
                    // matchId is converted to Int before the type lookup.
                    obj.matchId?.let { openMatchScreen(it.toInt()) }
                }
            }
        })
    }

    /**
     * For umpire, scorer, commentator and ground profiles, the server is first asked whether this
     * user may rate; any other type opens the form directly. Each contains check ignores case, so
     * a type such as bookGround matches GROUND.
     */
    private fun openWriteReview() {
        if (ecosystemType.toUpperCase().contains("UMPIRE", true) || ecosystemType.toUpperCase()
                .contains("SCORER", true) || ecosystemType.toUpperCase()
                .contains("COMMENTATOR", true) || ecosystemType.toUpperCase()
                .contains("GROUND", true)
        ) {
            val dialog = AppUtils.showProgressDialog(activity, true)
            // The check is tagged checkUserCanGiveRating so that onStop can cancel it, and the
            // progress dialog stays up while it runs.
            ApiClient.enqueue(
                "checkUserCanGiveRating",
                NorviRex.apiService.checkUserCanGiveRating(
                    AppUtils.getUserToken(activity),
                    NorviRex.getInstance().accessToken2,
                    -1,
                    ecosystemId,
                    ecosystemType
                ), object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // A reply that arrives after the fragment has been detached is dropped, so
                        // no UI is touched.
                        if (isAdded) {
                            AppUtils.dismissDialog(dialog)
                            // Any error means the rating is refused, and the server's message is
                            // shown in an alert.
                            if (err != null) {
                                AppLogger.debug("checkUserCanGiveRating err $err")
                                AppUtils.showAlertDialog(
                                    activity,
                                    "No matches",
                                    err.message,
                                    "",
                                    true,
                                    4,
                                    getString(
                                        R.string.btn_ok
                                    ),
                                    "", null, false
                                )
                            } else {
                                // No data from a successful reply is read; any reply without an
                                // error opens the form.
                                try {
                                    val writeReviewFragment = WriteReviewFragment.newInstance("")
                                    val bundle = Bundle()
                                    bundle.putInt("ecosystemId", ecosystemId)
                                    bundle.putString("categoryName", categoryName)
                                    bundle.putString("ecosystemType", ecosystemType)
                                    bundle.putString("dialog_title", getString(R.string.rate_and_review))
                                    bundle.putBoolean("is_tournament_edit", false)
                                    // Unlike the edit paths, this bundle has no ratingId or
                                    // extra_popup_data.
                                    writeReviewFragment.arguments = bundle
                                    writeReviewFragment.isCancelable = false
                                    // The form reports back to this fragment as its target, with
                                    // request code 0.
                                    writeReviewFragment.setTargetFragment(this@RatingReviewFragment, 0)
                                    writeReviewFragment.show(
                                        activity!!.supportFragmentManager,
                                        "fragment_alert"
                                    )
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                })
        } else {
            // Profile types that need no server check build the same bundle as the success path
            // above and open the form at once.
            val writeReviewFragment = WriteReviewFragment.newInstance("")
            val bundle = Bundle()
            bundle.putInt("ecosystemId", ecosystemId)
            bundle.putString("categoryName", categoryName)
            bundle.putString("ecosystemType", ecosystemType)
            bundle.putString("dialog_title", getString(R.string.rate_and_review))
            bundle.putBoolean("is_tournament_edit", false)
            writeReviewFragment.arguments = bundle
            writeReviewFragment.isCancelable = false
            writeReviewFragment.setTargetFragment(this@RatingReviewFragment, 0)
            writeReviewFragment.show(
                activity!!.supportFragmentManager,
                "fragment_alert"
            )
        }
    }

    /**
     * Requests the next page only when no load is running, the previous load has finished, and
     * lastResponse holds a page that has a next page. The request sends that page's nextPage and
     * datetime. In every other case, load-more is ended after 1.5 s, but only if a load has
     * completed by then.
     */
    override fun onLoadMoreRequested() {
        AppLogger.debug("onLoadMoreRequested")
        if (!loading && dataLoaded) {
            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.hasNextPage()) {
                    loadRatingDetails(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
                } else {
                    // Ending is delayed by 1500 ms and dataLoaded is checked again, so a load
                    // started in the meantime is not cut off.
                    Handler().postDelayed({
                        if (dataLoaded) {
                            reviewAdapter!!.loadMoreEnd(true)
                        }
                    }, 1500)
                }
            } else {
                Handler().postDelayed({
                    if (dataLoaded) {
                        reviewAdapter!!.loadMoreEnd(true)
                    }
                }, 1500)
            }
        } else {
            // Reached while a load is still in flight. If that load has not finished 1500 ms
            // later, load-more is not ended.
            Handler().postDelayed({
                if (dataLoaded) {
                    reviewAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Sends the delete only for an id of 0 or more, so -1 from a missing ratingId does nothing. On
     * success, deleting a reply reloads the review list from page one. Deleting one of the
     * viewer's own reviews fetches the header again, because those reviews live in the header.
     */
    private fun confirmDelete(ratingId: Int?, isReply: Boolean) {
        if (ratingId != null && ratingId >= 0) {


            val apiCallback = object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On error, the server's message is shown and nothing is reloaded.
                    if (err != null) {
                        AppLogger.debug("err $err")
                        activity?.let { DialogUtils.showError(it, err.message) }
                    } else {
                        AppLogger.debug("deleteRating $response")
                        try {
                            // Parsing the data object acts as a check: if data is not a JSON
                            // object, the cast or the parse throws, the catch takes over and no
                            // reload happens.
                            JSONObject((response!!.data as JsonObject).toString())
                            if (isReply) {
                                loadRatingDetails(null, null, true)
                            } else {
                                loadReviews(ecosystemId, ownerId, categoryName, ecosystemType, true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            ApiClient.enqueue(
                "deleteRating",
                NorviRex.apiService.removeRatingDetail(
                    AppUtils.getUserToken(activity),
                    NorviRex.getInstance().accessToken2, ratingId,
                    ecosystemType
                ), apiCallback
            )
        }
    }

    /**
     * Entry point the host calls with the profile's identity. Every argument is asserted non-null
     * with !!, so a null argument throws. The values replace the stored ones that refresh,
     * reloadReviews and the write form use. With isScrolled false, this is a full first load with
     * a progress dialog and page one of the reviews; with true, only the header is fetched.
     */
    fun loadReviews(familyId: Int?, userId: Int?, categoryName: String?, ecosystemType: String?, isScrolled: Boolean) {
        this.ecosystemId = familyId!!
        this.ownerId = userId!!
        this.categoryName = categoryName!!
        this.ecosystemType = ecosystemType!!
        fetchRatingInformation(isScrolled)
    }

    /**
     * Inflates the header against rvReviews' parent, which supplies layout params without
     * attaching the view. Its views are cached in fields for the header response handler.
     */
    private fun createHeaderView(): View {
        val layoutInflater: LayoutInflater = layoutInflater
        val view: View = layoutInflater.inflate(R.layout.raw_review_header, rvReviews.parent as ViewGroup, false)
        headerView = view
        ratingsRecycler = view.findViewById(R.id.rvRatings)
        ratingText = view.findViewById(R.id.tvRatings)
        totalRatingText = view.findViewById(R.id.tvTotalRating)
        ratingBar = view.findViewById(R.id.ratingBarMain)
        myReviewLayout = view.findViewById(R.id.viewMyReview)
        replyLayout = view.findViewById(R.id.rtlReply)
        replyDateText = view.findViewById<TextView>(R.id.tvReplyDate)
        myReviewRecycler = view.findViewById(R.id.rvMyReview)
        myReviewRecycler?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        ratingsRecycler?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Child clicks on the user's own reviews shown inside the header
        myReviewRecycler?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            // These clicks come from myReviewRecycler, whose adapter is ratingAdapter, so position
            // indexes myCommentList.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val ratingReviewModelObj = ratingAdapter?.data!![position] as RatingReviewModel
                // ivEdit edits the viewer's own review and passes the model so the form can be
                // pre-filled. Unlike the reply paths, is_reply is not set here.
                if (view != null && view.id == R.id.ivEdit) {
                    val writeReviewFragment = WriteReviewFragment.newInstance("")
                    val bundle = Bundle()
                    bundle.putInt("ecosystemId", ecosystemId)
                    bundle.putInt("ratingId", ratingReviewModelObj.ratingId ?: -1)
                    bundle.putString("categoryName", categoryName)
                    bundle.putString("dialog_title", getString(R.string.rate_and_review))
                    bundle.putString("ecosystemType", ecosystemType)
                    bundle.putBoolean("is_tournament_edit", true)
                    bundle.putParcelable("extra_popup_data", ratingReviewModelObj)
                    writeReviewFragment.arguments = bundle
                    writeReviewFragment.isCancelable = false
                    writeReviewFragment.setTargetFragment(this@RatingReviewFragment, 0)
                    writeReviewFragment.show(
                        activity!!.supportFragmentManager,
                        "fragment_alert"
                    )
                } else if (view != null && view.id == R.id.ivDelete) {
                    // A missing id becomes -1, and confirmDelete ignores -1.
                    showDeleteConfirmation(ratingReviewModelObj.ratingId ?: -1, false)
                } else if (view != null && view.id == R.id.tvViewMatch) {
                    ratingReviewModelObj.matchId?.let { openMatchScreen(it.toInt()) }
                }
            }
        })
        return view
    }

    /**
     * Fetches the header data. On success it sets the average, the count and the stars, rebuilds
     * the per-score rows and the viewer's own reviews, and hides the empty state. On a first load
     * it then chains into loadRatingDetails for page one, which dismisses the dialog; with
     * isScrolled true it dismisses the dialog itself. On error it shows the empty state with the
     * server's message.
     */
    private fun fetchRatingInformation(isScrolled: Boolean) {
        val apiCallback = object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (isAdded) {
                    if (err != null) {
                        AppLogger.debug("err $err")
                        AppUtils.dismissDialog(loadingDialog)
                        showEmptyState(true, err.message)
                        // The host activity receives null in place of the response object.
                        updateActivityRating(null)
                    } else {
                        AppLogger.debug("getRatingInformation ${response!!.data as JsonObject}")
                        try {
                            val mainObject = JSONObject((response.data as JsonObject).toString())
                            // rating is shown as received and is also parsed as a double for the
                            // stars. A missing rating gives empty text and a NaN value.
                            ratingText!!.text = mainObject.optString("rating")
                            // For example, a total_rating of 12 is displayed as (12).
                            totalRatingText!!.text = "(" + mainObject.optString("total_rating") + ")"
                            ratingBar!!.rating = mainObject.optDouble("rating").toFloat()

                            updateActivityRating(mainObject)

                            // A missing rating_data is treated as an empty array.
                            val ratingsArray = mainObject.optJSONArray("rating_data") ?: JSONArray()
                            ratingList.clear()
                            for (o in 0 until ratingsArray.length()) {
                                val obj = ratingsArray.getJSONObject(o)
                                val ratingReviewModel = RatingReviewModel(obj)
                                ratingList.add(ratingReviewModel)
                            }
                            if (ratingList.isNotEmpty()) {
                                val ratingsAdapter = RatingReviewAdapterKt(R.layout.raw_ratings, ratingList).apply {
                                    // maxRating comes from total_rating, which is the count of all
                                    // ratings, not the highest score.
                                    maxRating = mainObject.optInt("total_rating").toFloat()
                                }
                                ratingsRecycler!!.adapter = ratingsAdapter
                            }

                            // myReviewLayout is hidden on every response, even when own reviews
                            // exist; those reviews are shown through myReviewRecycler instead.
                            myReviewLayout?.visibility = View.GONE
                            val commentListArray = mainObject.optJSONArray("comment_list")
                            myCommentList.clear()

                            // If the viewer has any review here, the write button is hidden. Edit
                            // and delete are then offered on that review itself, because
                            // ratingAdapter is marked editable.
                            if (commentListArray != null && commentListArray.length() > 0) {
                                for (o in 0 until commentListArray.length()) {
                                    val obj = commentListArray.optJSONObject(o)
                                    val ratingReviewModel = RatingReviewModel(obj, true)
                                    myCommentList.add(ratingReviewModel)
                                }

                                btnWriteReview.visibility = View.GONE
                                // The adapter is built only once and afterwards only notified,
                                // because myCommentList is refilled in place.
                                if (ratingAdapter == null) {
                                    myReviewRecycler!!.visibility = View.VISIBLE
                                    ratingAdapter = RatingReviewAdapterKt(R.layout.raw_reviews, myCommentList)
                                    ratingAdapter?.userId = ownerId
                                    ratingAdapter?.editable = true
                                    myReviewRecycler?.adapter = ratingAdapter
                                } else {
                                    ratingAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                // Without own reviews, the adapter is dropped and the write button
                                // is shown, except to the signed-in owner of the profile, for whom
                                // it stays hidden.
                                ratingAdapter = null
                                myReviewRecycler!!.visibility = View.GONE
                                replyLayout?.visibility = View.GONE
                                replyDateText?.visibility = View.GONE
                                btnWriteReview.visibility = View.VISIBLE
                                if (!NorviRex.getInstance().isUserMissing) {
                                    if (NorviRex.getInstance().currentUser.userId == ownerId) {
                                        btnWriteReview.visibility = View.GONE
                                    }
                                }
                            }

                            showEmptyState(false, "")
                            // A first load continues with page one of the reviews and leaves the
                            // dialog for that handler to dismiss.
                            if (!isScrolled) {
                                loadRatingDetails(null, null, false)
                            } else {
                                AppUtils.dismissDialog(loadingDialog)
                                if (reviewAdapter == null) {
                                    rvReviews.visibility = View.GONE
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        val call = NorviRex.apiService.getRatingInformationByType(AppUtils.getUserToken(activity), NorviRex.getInstance().accessToken2, ecosystemId, ecosystemType)

        // Only a first load shows the dialog; a refresh with isScrolled true runs without one.
        if (!isScrolled) {
            loadingDialog = AppUtils.showProgressDialog(activity, true)
        }
        ApiClient.enqueue("getRatingInformation", call, apiCallback)
    }

    /**
     * Loads one page of reviews. Passing null for both page and datetime requests the first page.
     * With isScrolled true the current items are replaced by the page; with false the page is
     * appended, which is used by load-more and by the first chained load.
     */
    private fun loadRatingDetails(page: Long?, datetime: Long?, isScrolled: Boolean) {
        dataLoaded = false
        loading = true
        val apiCallback = object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error both flags are released, so the next load-more call can send a request
                // again.
                if (err != null) {
                    dataLoaded = true
                    loading = false
                    AppLogger.debug("err $err")
                    AppUtils.dismissDialog(loadingDialog)
                } else {
                    // lastResponse is updated before parsing, so the cursor moves forward even if
                    // parsing later fails.
                    lastResponse = response
                    AppLogger.debug("getRatingDetailsInformation JSON $response")
                    try {
                        rvReviews.visibility = View.VISIBLE
                        val jsonArray = response!!.jsonArray
                        // An empty page adds nothing; on a replacing load it clears the current
                        // items.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val tempList = ArrayList<RatingReviewModel>()
                            for (o in 0 until jsonArray.length()) {
                                val obj = jsonArray.optJSONObject(o)
                                tempList.add(RatingReviewModel(obj, true))
                            }

                            // Runs only if no adapter exists yet, which onViewCreated normally
                            // prevents. It builds an adapter the way onViewCreated does, but
                            // without adding the header.
                            if (reviewAdapter == null) {
                                reviewList.addAll(tempList)
                                reviewAdapter = RatingReviewAdapterKt(R.layout.raw_reviews, reviewList)
                                reviewAdapter?.userId = ownerId
                                reviewAdapter!!.setEnableLoadMore(true)
                                rvReviews.adapter = reviewAdapter
                                reviewAdapter!!.setOnLoadMoreListener(
                                    this@RatingReviewFragment,
                                    rvReviews
                                )

                                if (lastResponse != null) {
                                    if (!lastResponse!!.hasPage()) {
                                        reviewAdapter!!.loadMoreEnd(true)
                                    }
                                }
                            } else {
                                // Replacing load: both the adapter's data and reviewList are
                                // cleared before the new page is set, and load-more is enabled
                                // again.
                                if (isScrolled) {
                                    reviewAdapter!!.data.clear()
                                    reviewList.clear()
                                    reviewList.addAll(tempList)
                                    reviewAdapter!!.setNewData(tempList)
                                    reviewAdapter!!.setEnableLoadMore(true)
                                } else {
                                    // Appending load: the page is added after the current rows,
                                    // and the adapter's loading state is marked complete.
                                    reviewAdapter!!.addData(tempList)
                                    reviewAdapter!!.loadMoreComplete()
                                }
                                reviewAdapter?.userId = ownerId
                            }

                        } else if (isScrolled && reviewAdapter != null) {
                            reviewAdapter!!.data.clear()
                            reviewList.clear()
                            reviewAdapter!!.notifyDataSetChanged()
                        }
                        dataLoaded = true
                        loading = false
                        // A response whose page.nextPage is 0 is the last page, so load-more is
                        // ended; a nextPage of 3, for example, leaves the list open for
                        // onLoadMoreRequested.
                        if (lastResponse != null) {
                            if (lastResponse!!.hasPage()) {
                                if (lastResponse!!.page.nextPage == 0L) {
                                    reviewAdapter!!.loadMoreEnd(true)
                                    reviewAdapter!!.loadMoreComplete()
                                }
                            }
                        }
                        // Whichever of fetchRatingInformation and this handler finishes a first
                        // load dismisses the dialog, and errors and parse failures dismiss it too.
                        AppUtils.dismissDialog(loadingDialog)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        AppUtils.dismissDialog(loadingDialog)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.dismissDialog(loadingDialog)
                    }
                }
            }
        }

        val call = NorviRex.apiService.getRatingDetailsByType(
            AppUtils.getUserToken(activity),
            NorviRex.getInstance().accessToken2,
            ecosystemId,
            ecosystemType,
            page,
            datetime,
            10
        )

        ApiClient.enqueue("getRatingDetailsInformation", call, apiCallback)
    }

    /**
     * Switches between the data view and the empty view. The empty view normally offers Write a
     * review, but the signed-in owner sees an owner message instead: a Share action on a
     * tournament organiser screen, and no action anywhere else. The early return keeps the owner's
     * title and text from being overwritten by the generic ones.
     */
    private fun showEmptyState(display: Boolean, message: String?) {
        if (!display) {
            viewEmpty.visibility = View.GONE
            viewData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            viewData.visibility = View.GONE

            ivImage.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            // In the empty view, btnAction takes the place of the write button.
            btnWriteReview.visibility = View.GONE
            btnAction.text = getString(R.string.write_a_review)
            ivImage.setImageResource(R.drawable.rating_blankstate)
            if (!NorviRex.getInstance().isUserMissing) {
                if (NorviRex.getInstance().currentUser.userId == ownerId) {
                    if (activity is TournamentOrganizersDetailsActivityKt) {
                        btnAction.text = getString(R.string.share)
                        tvDetail.text = getString(R.string.owner_review_organiser_message)
                    } else {
                        btnAction.visibility = View.GONE
                        tvDetail.text = getString(R.string.owner_review_message)
                    }
                    tvTitle.text = getString(R.string.owner_review_title)
                    return
                }
            }
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = message
        }
    }

    /**
     * Looks up the match's type and opens the matching screen. Type 1 opens the scoreboard without
     * heroes, type 2 the upcoming match info and type 3 the scoreboard with heroes; any other type
     * does nothing. Each screen that opens also finishes the host activity with a transition.
     */
    private fun openMatchScreen(matchId: Int) {
        matchTypeLookupId = matchId
        ApiClient.enqueue(
            "get_match_type", NorviRex.apiService.getMatchType(
                AppUtils.getUserToken(activity),
                NorviRex.getInstance().accessToken2, matchId
            ), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Cleared on any reply, including an error, so onStart will not send the
                    // lookup again.
                    matchTypeLookupId = null
                    if (isAdded) {
                        if (err != null) {
                            AppLogger.debug("err $err")
                        } else {
                            AppLogger.debug("JSON match Type" + (response!!.data as JsonObject))
                            try {
                                val jsonObject = JSONObject((response.data as JsonObject).toString())
                                // getInt throws if type is missing, and the catch then means no
                                // screen is opened.
                                val matchType = jsonObject.getInt("type")
                                val user = NorviRex.getInstance().currentUser
                                when (matchType) {
                                    1 -> {
                                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                                        intent.putExtra("showHeroes", false)
                                        intent.putExtra("fromMatch", true)
                                        intent.putExtra("match_id", matchId)
                                        intent.putExtra("extra_from_notification", true)
                                        startActivity(intent)
                                        AppUtils.finishWithTransition(activity, true)
                                    }
                                    2 -> {
                                        val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                                        intent.putExtra("matchId", matchId)
                                        intent.putExtra("from_notification", true)
                                        startActivity(intent)
                                        AppUtils.finishWithTransition(activity, true)
                                    }
                                    3 -> {
                                        val intent = Intent(activity, ScoreBoardActivity::class.java)
                                        intent.putExtra("showHeroes", true)
                                        intent.putExtra("fromMatch", true)
                                        intent.putExtra("match_id", matchId)
                                        intent.putExtra("extra_from_notification", true)
                                        startActivity(intent)
                                        AppUtils.finishWithTransition(activity, true)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Cancels by the same tags used to enqueue.
     */
    override fun onStart() {
        super.onStart()
        // Only the match-type lookup is sent again; the other requests cancelled in onStop are not
        // resumed here.
        matchTypeLookupId?.let { openMatchScreen(it) }
    }

    override fun onStop() {
        ApiClient.cancel("getRatingDetailsInformation")
        ApiClient.cancel("getRatingInformation")
        ApiClient.cancel("deleteRating")
        ApiClient.cancel("get_match_type")
        ApiClient.cancel("checkUserCanGiveRating")
        super.onStop()
    }

    /**
     * Shows a delete/cancel alert with wording for either a reply or a review. Only a click whose
     * view id is btnAction calls confirmDelete.
     */
    private fun showDeleteConfirmation(ratingId: Int, isReply: Boolean) {
        val alertClick = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                confirmDelete(ratingId, isReply)
            }
        }

        AppUtils.showAlertDialog(
            activity,
            getString(if (isReply) R.string.delete else R.string.delete_review),
            getString(if (isReply) R.string.alert_msg_confirmed_delete_reply else R.string.alert_msg_confirmed_delete_review),
            "",
            false,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            alertClick,
            false
        )
    }


    /**
     * Passes the header JSON, or null on error, to the host activity if it is one of the four
     * detail screens checked here. Any other host receives nothing.
     */
    private fun updateActivityRating(json: JSONObject?) {
        if (activity is CoachDetailActivity) (activity as CoachDetailActivity).showRatingInfo(json)
        else if (activity is BookGroundDetailActivity) (activity as BookGroundDetailActivity).bindRatings(
            json
        )
        else if (activity is CricketShopDetailActivity) (activity as CricketShopDetailActivity).updateRatings(
            json
        )
        else if (activity is ServicesProfileActivity) (activity as ServicesProfileActivity).updateServiceRating(json)
    }


}
