/*
 * Shows a paged list of either quizzes or polls from one API endpoint in a single RecyclerView,
 * with switchListType choosing the kind and filter. loadQuizzes and loadPolls share the loaded,
 * loading and refreshing flags and the last baseResponse. onRefresh and onLoadMoreRequested read
 * that state to start either a replacing first-page load or the next page. Row taps open
 * QuizActivity for signed-in users. The poll button either submits the selected answer through
 * submitVote or, once voted, renders the card into a bitmap and opens a share sheet after a
 * storage permission check.
 */
package app.quiz.poll

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.analytics.ApiConstants
import app.logging.core.Logger
import app.util.AppUtils
import app.util.DialogUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.QuizAnswer
import com.norvirex.norvirex.model.QuizModel
import com.norvirex.norvirex.model.QuizQuestion
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt
import com.norvirex.norvirex.quiz.PollAnswersAdapter
import com.norvirex.norvirex.quiz.QuizActivity
import com.norvirex.norvirex.quiz.QuizPollListAdapterKt
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own refresh and load-more listener, so every reload path ends in loadQuizzes or
 * loadPolls depending on quizMode.
 */
class QuizPollFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * While null, the next successful load builds the adapter around dataSet and attaches it to
     * rvMatches; switchListType sets it back to null to force that rebuild.
     */
    var adapter: QuizPollListAdapterKt? = null
    /**
     * False until a load finishes with data, an error or an empty page. The central progress bar
     * shows only while it is false, and load-more proceeds only when it is true.
     */
    private var loaded = false
    /**
     * Last page response; its page supplies the nextPage and datetime passed as offset and
     * dateTime for the following request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a list request is in flight; onRefresh and onLoadMoreRequested check it so
     * requests do not overlap.
     */
    private var loading = false
    /**
     * Set by onRefresh so the next response replaces the rows instead of appending them; every
     * finished load resets it.
     */
    var refreshing = false
    /**
     * The share fields are kept on the fragment because the share can finish later, in
     * onRequestPermissionsResult, after the click handler has returned.
     */
    private var shareLink: String? = null
    private var questionText: String? = null
    private var shareView: View? = null
    /**
     * Used both when starting QuizActivity and when matching the result in onActivityResult.
     */
    val requestCode = 7
    /**
     * Backing list for the adapter, indexed by the click position in the item listeners; loads and
     * refreshes change it together with the adapter.
     */
    val dataSet = ArrayList<QuizModel>()
    /**
     * Chooses which loader runs on refresh or load-more, whether a row tap opens a quiz, and which
     * empty-state image is shown.
     */
    private var quizMode = true
    /**
     * Sent as a filter to the list request; stays empty until switchListType sets it.
     */
    private var listType = ""
    /**
     * The layout supplies rvMatches, progressBar and the viewEmpty overlay used throughout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerViewList = view.findViewById<RecyclerView>(R.id.rvMatches)
        // activity!! throws if the fragment is not attached when the view is created.
        recyclerViewList.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        recyclerViewList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // With no item animator, a row replaced after a vote through notifyItemChanged redraws at
        // once.
        recyclerViewList.itemAnimator = null
        // The adapter library's touch listener sends both whole-row taps and taps on child views,
        // with the adapter position used as the index into dataSet.
        recyclerViewList.addOnItemTouchListener(object : OnItemClickListener() {
            public override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // When isUserMissing is true, a row tap only shows the login message.
                if (!NorviRex.getApp().isUserMissing) {
                    // A row tap does nothing in poll mode; polls are handled through the
                    // child-button callback below.
                    if (quizMode) {
                        val startQuizIntent = Intent(activity, QuizActivity::class.java)
                        startQuizIntent.putExtra("extra_quiz_id", dataSet[position].typeId)
                        startQuizIntent.putExtra("activity_title", dataSet[position].title)
                        startQuizIntent.putExtra("extra_news_feed_id", "")
                        // The result comes back to onActivityResult under requestCode, which can
                        // reload the host's tabs.
                        startActivityForResult(startQuizIntent, requestCode)
                        AppUtils.applyActivityTransition(activity, true)
                    }
                } else {
                    if (activity != null) {
                        DialogUtils.showInfoMessage(activity, getString(R.string.please_login_msg))
                    }
                }
            }

            public override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Child clicks are told apart by view id: btnStartQuiz opens a quiz, btnVoteShare
                // votes or shares.
                if (view!!.id == R.id.btnStartQuiz) {
                    if (!NorviRex.getApp().isUserMissing) {
                        val startQuizIntent = Intent(activity, QuizActivity::class.java)
                        startQuizIntent.putExtra("extra_quiz_id", dataSet[position].typeId)
                        startQuizIntent.putExtra("activity_title", dataSet[position].title)
                        startQuizIntent.putExtra("extra_news_feed_id", "")
                        startActivityForResult(startQuizIntent, requestCode)
                        AppUtils.applyActivityTransition(activity, true)
                    } else {
                        if (activity != null) {
                            DialogUtils.showInfoMessage(activity, getString(R.string.please_login_msg))
                        }
                    }
                } else if (view.id == R.id.btnVoteShare) {
                    if (!NorviRex.getApp().isUserMissing) {
                        val quizModel: QuizModel = dataSet[position]
                        // A poll with isApplied equal to 1 takes the share path; any other value
                        // takes the vote path.
                        if (quizModel.isApplied == 1) {
                            // The link appends feedId to a fixed prefix; a few lines down, spaces
                            // are replaced by hyphens.
                            shareLink = "https://polls.example/association-poll" + quizModel.feedId
                            // Only the first question of a poll is used, both here and in
                            // submitVote.
                            val quizQuestion: QuizQuestion = quizModel.listQuestions[0] as QuizQuestion
                            questionText = quizQuestion.question
                            shareLink = shareLink?.replace(" ", "-")
                            // shareView is the card container at this position. It is stored for
                            // the capture, for the permission callback and for toggling the share
                            // button.
                            shareView = adapter!!.getViewByPosition(requireView().findViewById(R.id.rvMatches), position, R.id.layCenterCard)
                            // Hiding the share button first keeps it out of the captured image;
                            // every share path shows it again with updateShareButton(true).
                            updateShareButton(false)
                            shareView?.let { checkStoragePermissionAndShare(it) }
                            try {
                                AnalyticsHelper.getInstance(activity).logEvent("poll_share_button")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // The nested answers list holds the selection in its
                            // PollAnswersAdapter.
                            val rvAnswers: RecyclerView? = adapter?.getViewByPosition(requireView().findViewById(R.id.rvMatches), position, R.id.recycleAnswersResult) as RecyclerView?
                            val pollAdapter: PollAnswersAdapter? = rvAnswers!!.adapter as PollAnswersAdapter?
                            if (pollAdapter?.selectedPosition == -1) {
                                if (activity != null) {
                                    DialogUtils.showError(activity, getString(R.string.error_select_answer_poll))
                                }
                                return
                            }
                            if (pollAdapter != null) {
                                val quizQuestion: QuizQuestion = quizModel.listQuestions[0] as QuizQuestion
                                // The chosen answer is flagged with isAnswered 1 before
                                // submitting; submitVote reads this flag to set answer_id, and
                                // resets every flag to 0 if the request fails.
                                val answer: QuizAnswer = quizQuestion.listAnswers!![pollAdapter.selectedPosition] as QuizAnswer
                                answer.setIsAnswered(1)
                                submitVote(quizModel, position)
                            }
                        }
                    } else {
                        if (activity != null) {
                            DialogUtils.showInfoMessage(activity, getString(R.string.please_login_msg))
                        }
                    }
                }
            }
        })
    }

    /**
     * Pass null for both arguments to get the first page, as refresh and switchListType do. Pass
     * the previous page's nextPage and datetime to continue, as onLoadMoreRequested does.
     */
    fun loadQuizzes(offset: Long?, dateTime: Long?) {
        // Only a load made while loaded is still false, such as the very first one, shows the
        // central spinner. Later loads start with loaded true and show no spinner here.
        if (!loaded) {
            view?.findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
        }

        loaded = false
        loading = true
        // Requests up to 12 "quiz" items for listType. The tag is shared with loadPolls, so onStop
        // cancels either request.
        ApiClient.enqueue("getAllQuizPollData", NorviRex.apiService.getPollQuizData(AppUtils.getApiHeader(activity), NorviRex.getApp().getAccessToken2(), "quiz", listType, ApiConstants.ASSOCIATION_ID, offset, dateTime, 12), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // The callback can arrive after the fragment is detached, when getString and
                // requireView would throw.
                if (!isAdded) {
                    return
                }

                try {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // On error the flags are reset so the user can retry.
                if (err != null) {
                    loaded = true
                    loading = false
                    refreshing = false
                    showEmptyState(true, err.message)
                    return
                }
                // Stored for onLoadMoreRequested, which reads its page info to choose the next
                // offset.
                this@QuizPollFragment.baseResponse = baseResponse
                Logger.debug("getAllQuizPollData $baseResponse")

                try {
                    if (baseResponse != null) {
                        val jarrLive = baseResponse.jsonArray
                        if (jarrLive != null && jarrLive.length() > 0) {
                            val listIncomingMatches = ArrayList<QuizModel>()
                            var i = 0
                            val I = jarrLive.length()
                            while (i < I) {
                                val joLiveMatches = jarrLive.getJSONObject(i)
                                // Quiz rows are built with the false flag and item type 1, polls
                                // with true and 2, so the adapter can tell the two row kinds
                                // apart.
                                listIncomingMatches.add(QuizModel(joLiveMatches, false, activity).apply {
                                    this.setItemType(1)
                                })
                                i++
                            }
                            // The first page with rows creates the adapter and registers this
                            // fragment for load-more. A response without page info ends paging at
                            // once.
                            if (adapter == null) {
                                dataSet.addAll(listIncomingMatches)
                                adapter = QuizPollListAdapterKt(dataSet, quizMode, activity!!)
                                adapter?.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvMatches)?.adapter = adapter
                                adapter?.setOnLoadMoreListener(this@QuizPollFragment, requireView().findViewById(R.id.rvMatches))

                                if ((baseResponse != null) && !baseResponse.hasPage()) {
                                    adapter?.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh drops all old rows before the new first page is shown,
                                // and turns load-more back on in case an earlier page had ended
                                // it.
                                if (refreshing) {
                                    adapter!!.data.clear()
                                    dataSet.clear()
                                    dataSet.addAll(listIncomingMatches)
                                    adapter?.setNewData(dataSet)
                                    adapter?.setEnableLoadMore(true)
                                } else {
                                    // A further page is appended, and loadMoreComplete lets the
                                    // adapter ask for the next one.
                                    adapter?.addData(listIncomingMatches)
                                    adapter?.loadMoreComplete()
                                }

                                if ((baseResponse != null) && baseResponse.hasPage()) {
                                    // A nextPage of 0 marks the last page. For example, a page
                                    // with nextPage 0 calls loadMoreEnd(true), so no further
                                    // onLoadMoreRequested fetch follows.
                                    if (baseResponse.page.nextPage == 0L) {
                                        adapter?.loadMoreEnd(true)
                                    }
                                }
                            }

                            loaded = true
                            loading = false
                            refreshing = false
                            // Shows the empty overlay when the list is still empty after the
                            // merge; otherwise hides it.
                            if (dataSet.size == 0) {
                                showEmptyState(true, getString(R.string.error_book_ground))
                            } else {
                                showEmptyState(false, "")
                            }
                        } else {
                            onEmptyPage()
                        }

                        // The same last-page check runs again here, so it also applies when the
                        // page came back empty through onEmptyPage.
                        if ((baseResponse != null) && baseResponse.hasPage()) {
                            if (baseResponse.page.nextPage == 0L) {
                                adapter?.loadMoreEnd(true)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Same flow as loadQuizzes, but it requests "poll" items and builds rows with the true flag
     * and item type 2.
     */
    fun loadPolls(offset: Long?, dateTime: Long?) {
        // As in loadQuizzes, the central spinner shows only while loaded is false.
        if (!loaded) {
            view?.findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
        }

        loaded = false
        loading = true
        ApiClient.enqueue("getAllQuizPollData", NorviRex.apiService.getPollQuizData(AppUtils.getApiHeader(activity), NorviRex.getApp().getAccessToken2(), "poll", listType, ApiConstants.ASSOCIATION_ID, offset, dateTime, 12), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // Skips all view and resource access once the fragment is detached.
                if (!isAdded) {
                    return
                }

                try {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // On an error, the flags are cleared and the message is shown in the empty-state
                // overlay.
                if (err != null) {
                    loaded = true
                    loading = false
                    refreshing = false
                    showEmptyState(true, err.message)
                    return
                }
                this@QuizPollFragment.baseResponse = baseResponse
                Logger.debug("getAllQuizPollData $baseResponse")

                try {
                    if (baseResponse != null) {
                        val jarrLive = baseResponse.jsonArray
                        if (jarrLive != null && jarrLive.length() > 0) {
                            val listIncomingMatches = ArrayList<QuizModel>()
                            var i = 0
                            val I = jarrLive.length()
                            while (i < I) {
                                val joLiveMatches = jarrLive.getJSONObject(i)
                                // Item type 2 is also the type submitVote gives the updated row it
                                // receives after voting.
                                listIncomingMatches.add(QuizModel(joLiveMatches, true, activity).apply {
                                    this.setItemType(2)
                                })
                                i++
                            }
                            // The first poll page creates the adapter with the current quizMode.
                            if (adapter == null) {
                                dataSet.addAll(listIncomingMatches)
                                adapter = QuizPollListAdapterKt(dataSet, quizMode, activity!!)
                                adapter?.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvMatches)?.adapter = adapter
                                adapter?.setOnLoadMoreListener(this@QuizPollFragment, requireView().findViewById(R.id.rvMatches))

                                if ((baseResponse != null) && !baseResponse.hasPage()) {
                                    adapter?.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh replaces all rows; otherwise the page is appended and
                                // load-more continues.
                                if (refreshing) {
                                    adapter!!.data.clear()
                                    dataSet.clear()
                                    dataSet.addAll(listIncomingMatches)
                                    adapter?.setNewData(dataSet)
                                    adapter?.setEnableLoadMore(true)
                                } else {
                                    adapter?.addData(listIncomingMatches)
                                    adapter?.loadMoreComplete()
                                }

                                if ((baseResponse != null) && baseResponse.hasPage()) {
                                    // A nextPage of 0 means this was the last page, so load-more
                                    // ends.
                                    if (baseResponse.page.nextPage == 0L) {
                                        adapter?.loadMoreEnd(true)
                                    }
                                }
                            }

                            // All three flags are reset only after the rows are merged, so a
                            // refresh or load-more started later reads consistent state.
                            loaded = true
                            loading = false
                            refreshing = false
                            if (dataSet.size == 0) {
                                showEmptyState(true, getString(R.string.error_book_ground))
                            } else {
                                showEmptyState(false, "")
                            }
                        } else {
                            onEmptyPage()
                        }

                        // Ends paging for the empty-page branch as well.
                        if ((baseResponse != null) && baseResponse.hasPage()) {
                            if (baseResponse.page.nextPage == 0L) {
                                adapter?.loadMoreEnd(true)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    /** An answer without rows: a replacing load empties the list, and the empty state shows. */
    private fun onEmptyPage() {
        // Only a replacing load clears the old rows; an empty further page leaves the list as it
        // was.
        if (refreshing) {
            dataSet.clear()
            adapter?.notifyDataSetChanged()
        }
        // Stops the adapter's load-more indicator for the empty page.
        adapter?.loadMoreComplete()
        loaded = true
        loading = false
        refreshing = false
        if (dataSet.size == 0) {
            showEmptyState(true, getString(R.string.error_book_ground))
        }
    }

    /**
     * Turns the viewEmpty overlay on or off. When on, it picks the quiz or poll image from
     * quizMode, puts errorMsg in the title and always hides the detail line.
     */
    private fun showEmptyState(showError: Boolean, errorMsg: String) {
        try {
            // Returns early when detached, because requireView would throw.
            if (!isAdded) {
                return
            }

            if (showError) {
                requireView()?.findViewById<View>(R.id.viewEmpty)?.visibility = View.VISIBLE
                if (quizMode) {
                    requireView()?.findViewById<ImageView>(R.id.ivImage)?.setImageResource(R.drawable.quiz_blank_state)
                } else {
                    requireView()?.findViewById<ImageView>(R.id.ivImage)?.setImageResource(R.drawable.poll_blank_state)
                }
                requireView()?.findViewById<TextView>(R.id.tvTitle)?.text = errorMsg
                requireView()?.findViewById<TextView>(R.id.tvDetail)?.visibility = View.GONE
            } else {
                requireView()?.findViewById<View>(R.id.viewEmpty)?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Changes the filter and kind, then reloads from the first page. When no network is available,
     * only the two fields change and the old rows stay until the next load.
     */
    fun switchListType(type: String, isQuiz: Boolean) {
        listType = type
        quizMode = isQuiz
        if (AppUtils.isNetworkAvailable(activity)) {
            dataSet.clear()
            adapter?.notifyDataSetChanged()
            // Nulling the adapter makes the next response take the create branch, which builds an
            // adapter with the new quizMode.
            adapter = null
            if (isQuiz)
                loadQuizzes(null, null)
            else
                loadPolls(null, null)
        }
    }

    /**
     * Ignored while a request is in flight. Otherwise refreshing makes the response replace the
     * current rows.
     */
    override fun onRefresh() {
        if (!loading) {
            refreshing = true
            if (quizMode)
                loadQuizzes(null, null)
            else
                loadPolls(null, null)
        }
    }

    /**
     * Fetches the next page only when idle, after a finished load, and when the stored page
     * reports hasNextPage. For example, a page with nextPage 24 and datetime T leads to
     * loadQuizzes(24, T) in quiz mode.
     */
    override fun onLoadMoreRequested() {
        Logger.debug("onLoadMoreRequested")
        if (!loading && loaded) {
            if ((baseResponse != null) && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                if (quizMode)
                    loadQuizzes(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
                else
                    loadPolls(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
            } else {
                // When there is no next page, or a request is busy, load-more is ended after 1500
                // ms, and only if loaded is true when the delay runs.
                Handler().postDelayed({
                    if (loaded) {
                        adapter?.loadMoreEnd(true)
                    }
                }, 1500)
            }
        } else {
            Handler().postDelayed({
                if (loaded) {
                    adapter?.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Opens the share sheet with the composite bitmap, which is null if the capture failed, and
     * the poll's text and link. The share button is restored on success and in the catch.
     */
    private fun shareViewAsImage(view: View) {
        try {
            val shareSheetFragment = ShareBottomSheetFragment.newInstance(captureShareImage(view))
            var bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            // The share text is the formatted poll message containing questionText, followed by
            // the link on a new line.
            bundle.putString("extra_share_text", getString(R.string.poll_share_msg, questionText) + "\n" + shareLink)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Poll share")
            bundle.putString("extra_share_content_name", questionText)
            shareSheetFragment.arguments = bundle
            shareSheetFragment.show(activity!!.supportFragmentManager, shareSheetFragment.tag)
            updateShareButton(true)
        } catch (e: Exception) {
            e.printStackTrace()
            updateShareButton(true)
        }
    }

    // Stacks the logo, a title banner, the captured view and a link footer into one bitmap.
    fun captureShareImage(view: View): Bitmap? {
        try {
            val viewBitmap: Bitmap
            val logoBitmap: Bitmap
            val bannerBitmap: Bitmap
            val footerBitmap: Bitmap
            // The card bitmap matches the view's current size. A view with zero width or height
            // makes createBitmap throw, which the catch turns into a null result.
            viewBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(viewBitmap)
            logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            view.draw(canvas)

            // The title banner spans the full width and is 65 dp tall. Its 36 dp title is centred
            // horizontally with the baseline at 45 dp.
            val watermarkImageHeight: Int = AppUtils.convertDpToPixel(activity, 65)
            val watermarkImageWidth: Int = canvas.width
            bannerBitmap = Bitmap.createBitmap(watermarkImageWidth, watermarkImageHeight, Bitmap.Config.ARGB_8888)
            val watermarkImageCanvas = Canvas(bannerBitmap)
            val face = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_pacifico_regular))
            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.dark_bold_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = face
            paint.textSize = AppUtils.convertDpToPixel(activity, 36).toFloat()
            watermarkImageCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.background_color))
            watermarkImageCanvas.drawText(getString(R.string.cric_poll), watermarkImageCanvas.width.toFloat() / 2, AppUtils.convertDpToPixel(activity, 45).toFloat(), paint)

            val watermarkWidth: Int = viewBitmap.width
            // The footer is 30 dp tall, with 14 dp link text whose baseline is at 15 dp.
            val watermarkHeight: Int = AppUtils.convertDpToPixel(activity, 30)
            footerBitmap = Bitmap.createBitmap(watermarkWidth, watermarkHeight, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val footerTypeface = Typeface.createFromAsset(activity?.assets, getString(R.string.font_sourcesans_pro_regular))
            val footerPaint = Paint()
            footerPaint.color = ContextCompat.getColor(activity!!, R.color.gray_sub_title)
            footerPaint.textAlign = Paint.Align.CENTER
            footerPaint.typeface = footerTypeface
            footerPaint.textSize = AppUtils.convertDpToPixel(activity, 14).toFloat()
            footerCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
            footerCanvas.drawText(getString(R.string.website_link), footerCanvas.width.toFloat() / 2, AppUtils.convertDpToPixel(activity, 15).toFloat(), footerPaint)

            val resultBitmapWidth = viewBitmap.width
            // The extra 20 px is a 10 px margin above the logo and a 10 px gap below it. For
            // example, logo 100, banner 195, view 600 and footer 90 px give 1005 px; the parts
            // start at y 10, 120, 315 and 915.
            val resultBitmapHeight = bannerBitmap.height + footerBitmap.height + viewBitmap.height + logoBitmap.height + 20
            val resultBitmap = Bitmap.createBitmap(resultBitmapWidth, resultBitmapHeight, Bitmap.Config.ARGB_8888)
            val resultCanvas = Canvas(resultBitmap)
            resultCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.white))
            // Centres the logo horizontally on the card width.
            resultCanvas.drawBitmap(logoBitmap, ((viewBitmap.width/2) - (logoBitmap.width/2)).toFloat(), 10f, null)
            // Each later part is offset by the heights drawn above it plus the 20 px of margins.
            resultCanvas.drawBitmap(bannerBitmap, 0f, logoBitmap.height.toFloat() + 20, null)
            resultCanvas.drawBitmap(viewBitmap, 0f, (logoBitmap.height + bannerBitmap.height).toFloat() + 20, null)
            resultCanvas.drawBitmap(footerBitmap, 0f, (logoBitmap.height + bannerBitmap.height + viewBitmap.height).toFloat() + 20, null)
            return resultBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The storage permission is checked before sharing. Below API 23 it is granted at install, so
     * sharing starts at once.
     */
    private fun checkStoragePermissionAndShare(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(view)
        } else {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(activity!!, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // In the permission dialog, Cancel restores the share button and the action button
                // requests the permission with code 102, which is handled in
                // onRequestPermissionsResult.
                val clickListener = View.OnClickListener {
                    when (it.id) {
                        R.id.btnCancel -> updateShareButton(true)

                        R.id.btnAction -> requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), clickListener, false)
            } else {
                shareViewAsImage(view)
            }
        }
    }

    /**
     * Handles only code 102. It checks the permission again instead of reading grantResults, then
     * shares the card stored in shareView or shows an error and restores the button.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareViewAsImage(shareView!!)
            } else {
                activity?.let { DialogUtils.showError(it, getString(R.string.permission_not_granted)) }
                updateShareButton(true)
            }
        }
    }

    /**
     * Requires shareView to be set, as it is before any share path runs.
     */
    private fun updateShareButton(enable: Boolean) {
        if (enable) {
            shareView!!.findViewById<View>(R.id.btnVoteShare).visibility = View.VISIBLE
        } else {
            shareView!!.findViewById<View>(R.id.btnVoteShare).visibility = View.GONE
        }
    }

    /**
     * Sends the vote for the first question and, on success, swaps in the row returned by the
     * server. The spinner shows until the reply arrives.
     */
    private fun submitVote(quizModel: QuizModel, position: Int) {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        val quizSurveyData = JSONObject()
        val data: JSONArray = JSONArray()
        try {
            var selectedAnswerId = 0

            // The payload nests one question object holding every answer with its isCorrect and
            // isAnswered values.
            val quizQuestion: QuizQuestion = quizModel.listQuestions?.get(0) as QuizQuestion
            val questionData: JSONObject = JSONObject()
            questionData.put("question_id", quizQuestion.questionId)
            questionData.put("question", quizQuestion.question)
            questionData.put("photo", quizQuestion.photo)

            val answerData: JSONArray = JSONArray()
            var i = 0
            // The answer count is read once; a null answers list throws here.
            val I: Int = quizQuestion.listAnswers?.size!!
            while (i < I) {
                var quizAnswer = quizQuestion.listAnswers!![i] as QuizAnswer
                var selectedAnswerJson = JSONObject()
                selectedAnswerJson.put("question_id", quizQuestion.questionId)
                selectedAnswerJson.put("question", quizQuestion.question)
                selectedAnswerJson.put("photo", quizQuestion.photo)
                selectedAnswerJson.put("answer", quizAnswer.answer)
                selectedAnswerJson.put("answer_id", quizAnswer.answerId)
                selectedAnswerJson.put("isCorrect", quizAnswer.isCorrect)
                selectedAnswerJson.put("isAnswered", quizAnswer.isAnswered)

                // answer_id stays 0 when no answer is flagged. If several were flagged, the last
                // one in the list wins.
                if (quizAnswer.isAnswered == 1) {
                    selectedAnswerId = quizAnswer.answerId
                }

                answerData.put(selectedAnswerJson)
                i++
            }
            questionData.put("answers", answerData)
            data.put(questionData)

            // Top-level fields: the engagement id as user_survey_id, type POLL, the chosen
            // answer_id, the question id and the nested answers array.
            quizSurveyData.put("user_survey_id", quizModel.userEngagementId)
            quizSurveyData.put("type", "POLL")
            quizSurveyData.put("answer_id", selectedAnswerId)
            quizSurveyData.put("question_id", quizQuestion.questionId)
            quizSurveyData.put("answers", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.json(quizSurveyData.toString())
        // The org.json object is re-parsed into a Gson JsonObject, the body type the submit call
        // takes.
        val jsonParser = GsonBuilder().create().fromJson(quizSurveyData.toString(), JsonObject::class.java)

        // Its own tag lets onStop cancel the vote separately from the list requests.
        ApiClient.enqueue("submit-quiz_data", NorviRex.apiService.completeSurveyFactorData(AppUtils.getApiHeader(activity), NorviRex.getApp().getAccessToken2(), jsonParser), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                // On failure every answer's isAnswered goes back to 0, so a later vote sends only
                // the new choice.
                if (err != null) {
                    Logger.debug("err $err")
                    (quizModel.listQuestions?.get(0) as QuizQuestion).listAnswers?.forEach { (it as QuizAnswer).setIsAnswered(0) }
                    activity?.let { DialogUtils.showError(it, err.message) }
                    return
                }

                try {
                    val jobj = baseResponse!!.jsonObject
                    Logger.debug("jsonObject $jobj")
                    if (jobj != null) {
                        // The reply describes the updated poll. It replaces the row at the
                        // position captured when the button was tapped, as item type 2, and only
                        // that row is redrawn.
                        val quizModel: QuizModel = QuizModel(jobj, true, activity)
                        quizModel.setItemType(2)
                        adapter!!.data.set(position, quizModel)
                        adapter!!.notifyItemChanged(position)

                        try {
                            AnalyticsHelper.getInstance(activity).logEvent("poll_vote_button")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Cancels both request tags, so no list or vote callback runs after the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("submit-quiz_data")
        ApiClient.cancel("getAllQuizPollData")
    }

    /**
     * Reloads the host's tabs only when QuizActivity returns RESULT_OK with attempted set to true
     * for this requestCode. The cast requires the host to be AllQuizPollActivityKt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode && data != null && data.hasExtra("attempted") && data.getBooleanExtra("attempted", false)){
                (activity as AllQuizPollActivityKt).reloadTabs()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
