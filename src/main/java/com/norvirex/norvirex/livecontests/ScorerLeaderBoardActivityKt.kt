/*
 * Shows a paged monthly scorer leaderboard, lets the user pick another month through a filter
 * screen, and shares a composed image of the top rows. onCreate runs setupToolbar, which starts
 * the first load, and then wires list and header clicks. loadLeaderBoard fetches one page and
 * builds the adapter, replaces its rows on a refresh, or appends them on load-more.
 * onLoadMoreRequested asks for later pages using the page info kept in baseResponse. A chosen
 * month goes from the filter activity into monthNumber, year and currentMonth, which the next load
 * reads. isLoading, isLoaded, loadCancelled and pendingLoad are shared by the load, onStop and
 * onResume so that an interrupted request is replayed.
 */
package com.norvirex.norvirex.livecontests

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.orhanobut.logger.Logger
import app.util.AppUtils
import app.util.DialogUtils
import app.analytics.ApiCallback
import app.analytics.ApiClient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.ScoreLeaderBoardModel
import com.google.gson.Gson

import kotlinx.android.synthetic.main.list_activity.*

import org.json.JSONException

class ScorerLeaderBoardActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created on the first successful response and reused after that; leaderBoardList is its
     * backing data.
     */
    private var adapter: ScorerLeaderBoardAdapter? = null
    /**
     * Last successful leaderboard response; its page info decides whether onLoadMoreRequested asks
     * for another page.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of a leaderboard request until its callback finishes, so a load-more
     * cannot overlap it.
     */
    private var isLoading: Boolean = false
    /**
     * Starts false, so only the first load (or one replayed after an interruption) shows the
     * full-screen progress bar.
     */
    private var isLoaded: Boolean = false
    /**
     * monthNumber and year stay null until a filter is applied, and they are passed to the API as
     * they are, so the first load sends null for both.
     */
    private var monthNumber: String? = null
    private var year: String? = null
    /**
     * Display name in "MMMM yyyy" form, matched case-insensitively against filter names to
     * pre-check the shown month.
     */
    private var currentMonth: String? = null
    internal var shareView: View? = null
    private var linkText: String? = null
    /**
     * Set in onStop when a load was still running, so onResume can start it again.
     */
    private var loadCancelled = false
    /**
     * Arguments of the most recent loadLeaderBoard call (nextPage, nextPageDateTime,
     * swippedToRefresh), kept for replay.
     */
    private var pendingLoad: Triple<Long?, Long?, Boolean>? = null

    /**
     * onActivityResult acts only on this request code together with RESULT_OK.
     */
    private val filterRequestCode = 454
    private val leaderBoardList = ArrayList<ScoreLeaderBoardModel>()
    /**
     * Empty until loadFilters fills it; afterwards it is replaced by the list that the filter
     * activity returns.
     */
    var filterList: ArrayList<FilterModel> = arrayListOf()


    /**
     * A row tap on a row with detail entries expands the details only when they are hidden and the
     * row belongs to the signed-in user; every other tap on such a row collapses them. Rows
     * without details open the profile screen for their scoreId.
     */
    private fun setupListeners() {
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (this@ScorerLeaderBoardActivityKt.adapter != null) {

                    // model.detail is asserted non-null, so a row whose detail is null throws
                    // here.
                    val model = this@ScorerLeaderBoardActivityKt.adapter?.getData()?.get(position)
                    if (model?.detail!!.size > 0) {
                        // expand layout
                        val moreDetailsView = this@ScorerLeaderBoardActivityKt.adapter?.getViewByPosition(rvList, position, R.id.lnrMoreDetailsRaw)
                        // A missing view or an already visible one falls through to the collapse
                        // below, so a second tap on an expanded row closes it.
                        if (moreDetailsView != null && moreDetailsView.visibility == View.GONE) {

                            val userId = leaderBoardList[position].userId
                            if (userId == NorviRex.getApp().currentUser?.userId) {
                                AppUtils.expandView(adapter.getViewByPosition(rvList, position, R.id.lnrMoreDetailsRaw))
                                val size = this@ScorerLeaderBoardActivityKt.adapter?.getData()?.size

                                // Only the last row is scrolled to, after 500 ms, so the scroll
                                // happens after the expansion has started and the grown row can
                                // come into view.
                                if (size!!-1 == position) {
                                    Handler().postDelayed(object : Runnable {
                                        override fun run() {
                                            rvList.smoothScrollToPosition(position)
                                        }
                                    }, 500)
                                }
                                // Returning here skips the collapse call below.
                                return
                            }

                        }
                        AppUtils.collapseView(adapter.getViewByPosition(rvList, position, R.id.lnrMoreDetailsRaw))
                    } else {
                        val sqId = this@ScorerLeaderBoardActivityKt.adapter?.getData()?.get(position)
                        // A null or zero scoreId opens nothing.
                        if ((sqId?.scoreId ?: 0) > 0) {
                            val intent = Intent(this@ScorerLeaderBoardActivityKt, ServicesProfileActivity::class.java)
                            intent.putExtra("ecosystemId", sqId?.scoreId)
                            startActivity(intent)
                        }
                    }
                }
            }

            // Only the player image is handled; it shows that row's profilePhoto full screen.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.imgPlayer -> {
                        if (this@ScorerLeaderBoardActivityKt.adapter != null) {
                            val model = this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)
                            AppUtils.showFullImage(this@ScorerLeaderBoardActivityKt, model?.profilePhoto)
                        }
                    }
                }
            }
        })

        // Tapping the month header opens the month filter.
        tvHeaderTitle.setOnClickListener {
            onFilterClicked()
        }

    }

    /**
     * true hides the list and the last-update text and shows the blank-state image with msg as the
     * title; false restores the list and the last-update text.
     */
    private fun showEmptyState(showEmptyState: Boolean, msg: String?) {

        if (!showEmptyState) {
            viewEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
            tvlastUpdate.visibility = View.VISIBLE

        } else {
            viewEmpty.visibility = View.VISIBLE
            rvList.visibility = View.GONE
            tvlastUpdate.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.scorer_leaderboard_blank_state_image)
            btnAction.visibility = View.GONE
            tvTitle.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvTitle.text = msg
        }
    }

    /**
     * Fetches the available months once, turns each entry into a FilterModel and then opens the
     * filter screen. On an error, only the message dialog is shown.
     */
    private fun loadFilters() {
        // The dialog is dismissed at the start of the callback, so both the error path and the
        // success path close it.
        val progressDialog = AppUtils.showProgressDialog(this, true)
        // A missing user sends a null access token.
        ApiClient.request("getSqsFilter", NorviRex.apiService.getSqsFilter(AppUtils.getDeviceId(this),
            if (NorviRex.getApp().isUserMissing) null else NorviRex.getApp().currentUser!!.accessToken), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("getSqsFilter err $err")
                    DialogUtils.showError(this@ScorerLeaderBoardActivityKt, err.message)
                    return
                }

                try {

                    if (result != null) {
                        val obj = result.jsonArray
                        Logger.d("getSqsFilter" + obj)
                        if (obj != null) {

                            for (i in 0 until obj.length()) {
                                val model = FilterModel()
                                // The id joins month_number and year with a comma; applyFilters
                                // splits it back into those two values.
                                model.id = obj.getJSONObject(i).optString("month_number") + "," + obj.getJSONObject(i).optString("year")
                                model.name = obj.getJSONObject(i).optString("month") + " " + obj.getJSONObject(i).optString("year")
                                // The name uses the same "month year" form as currentMonth, so the
                                // month on screen starts checked.
                                model.isCheck = model.name.equals(currentMonth, true)
                                filterList.add(model)
                            }
                            // Opens only after the whole array is parsed; a null array opens
                            // nothing.
                            openFilterActivity()
                        }
                    } else {
                        throw NullPointerException()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Every checked filter whose id splits into at least two parts overwrites monthNumber, year,
     * currentMonth and the header. If several are checked, the last one wins, and an id without a
     * comma is skipped.
     */
    private fun applyFilters(filerList: ArrayList<FilterModel>?) {
        if (filerList != null && filerList.size > 0) {
            for (filter in filerList) {
                if (filter.isCheck) {
                    val monthAndYear = filter.id.split(",")
                    if (monthAndYear.size > 1) {
                        monthNumber = monthAndYear[0]
                        year = monthAndYear[1]
                        currentMonth = filter.name
                        // The month name inside the header text is coloured with win_team.
                        tvHeaderTitle.text = AppUtils.getSpannableText(this, getString(R.string.scorer_leader_board_header, currentMonth),
                            currentMonth, ContextCompat.getColor(this, R.color.win_team), 1.0f)
                    }
                }

            }
        }
    }

    /**
     * textColor is a colour resource id and typefaceName an asset path. Center alignment makes the
     * x passed to drawText the text's horizontal centre, which is why callers pass half the canvas
     * width.
     */
    fun createTextPaint(textColor: Int, textSize: Float, typefaceName: String): Paint {
        val text = Typeface.createFromAsset(assets, typefaceName)
        val drawTextPaint = Paint()
        drawTextPaint.color = ContextCompat.getColor(this, textColor)
        drawTextPaint.textAlign = Paint.Align.CENTER
        drawTextPaint.typeface = text
        drawTextPaint.textSize = textSize
        return drawTextPaint
    }

    /**
     * nextPage and nextPageDateTime are null for a first-page load. swippedToRefresh selects
     * replace-all rather than append, and it also selects clearing the list when an error comes
     * back.
     */
    private fun loadLeaderBoard(nextPage: Long?, nextPageDateTime: Long?, swippedToRefresh: Boolean) {

        if (!isLoaded) {
            progressBar.visibility = View.VISIBLE
        }
        // isLoaded is reset only after the progress-bar check above, so that check sees the result
        // of the previous load.
        isLoaded = false
        isLoading = true
        // Recorded before the request starts so that onResume can repeat exactly this call after
        // onStop cancels it.
        pendingLoad = Triple(nextPage, nextPageDateTime, swippedToRefresh)
        loadCancelled = false
        ApiClient.request("getScorerLeaderBoard", NorviRex.apiService.getSqsLeaderboard(AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, monthNumber, year, nextPage, nextPageDateTime, 18), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {

                progressBar.visibility = View.GONE
                // On a refresh, an error empties the list and shows the error message as the empty
                // state. When rows remain, as after a failed load-more, the adapter shows its
                // failure footer so the user can retry.
                if (err != null) {
                    isLoaded = true
                    isLoading = false
                    if (swippedToRefresh) {
                        showEmptyState(true, err.message)
                        leaderBoardList.clear()
                        adapter?.notifyDataSetChanged()
                    }

                    if (leaderBoardList.size > 0) {
                        adapter?.loadMoreFail()
                    }
                    return
                }
                // Stored before parsing, so page info from this response is used even if parsing
                // later throws.
                baseResponse = result

                Logger.d("getScorerLeaderBoard JSON $result")
                try {
                    // The empty state is cleared first and shown again below when the page has no
                    // rows.
                    showEmptyState(false, "")
                    if (result != null) {
                        val obj = result.jsonArray
                        val tempList = ArrayList<ScoreLeaderBoardModel>()
                        val mGson = Gson()
                        // The response message is HTML and becomes the last-update line.
                        tvlastUpdate.text = Html.fromHtml(result.message)
                        // An empty array shows the empty state but continues with an empty
                        // tempList, so a refresh leaves the list empty and a load-more adds
                        // nothing.
                        if (obj != null && obj.length() > 0) {
                            for (i in 0 until obj.length()) {
                                val model = mGson.fromJson<ScoreLeaderBoardModel>(obj.getJSONObject(i).toString(), ScoreLeaderBoardModel::class.java)
                                tempList.add(model)
                            }
                        } else {
                            showEmptyState(true, getString(R.string.scorer_leaderboard_empty_state_msg))
                        }

                        // The first success creates the adapter and attaches the load-more
                        // listener. Load-more is ended at once only when the response carries no
                        // page info at all.
                        if (adapter == null) {
                            leaderBoardList.clear()
                            leaderBoardList.addAll(tempList)
                            adapter = ScorerLeaderBoardAdapter(R.layout.raw_scorer_leaderboard, leaderBoardList)
                            adapter!!.setEnableLoadMore(true)
                            rvList.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@ScorerLeaderBoardActivityKt, rvList)
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                        } else {

                            // A refresh replaces every row and turns load-more back on; any other
                            // load appends the page and closes the loading footer.
                            if (swippedToRefresh) {
                                // adapter.data is the same list as leaderBoardList, so both calls
                                // clear the same list. setNewData keeps leaderBoardList as its data.
                                adapter!!.data.clear()
                                leaderBoardList.clear()
                                leaderBoardList.addAll(tempList)
                                adapter!!.setNewData(leaderBoardList)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(tempList)
                                adapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page, so the footer shows its end
                            // state.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }
                        // The flags are reset only after the rows are in place, so
                        // onLoadMoreRequested cannot request the next page earlier.
                        isLoaded = true
                        isLoading = false
                    } else {
                        // This NPE is caught by the generic Exception handler below, which resets
                        // the loading flags so that load-more can be retried.
                        throw NullPointerException()
                    }

                } catch (e: JSONException) {
                    // Both handlers reset the flags and mark load-more as failed, so a later
                    // scroll can try again.
                    e.printStackTrace()
                    isLoaded = true
                    isLoading = false
                    adapter?.loadMoreFail()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    isLoaded = true
                    isLoading = false
                    adapter?.loadMoreFail()
                }

            }
        })
    }

    /**
     * Builds one image from top to bottom: the logo at y=10, a 120 px header strip, the list
     * snapshot and an 80 px link strip. For example, a 100 px logo and 150 px rows with 8 rows
     * visible give 750 + 120 + 100 + 80 + 25 = 1075 px. Returns null when the list has no children
     * or drawing throws.
     */
    private fun captureListBitmap(): Bitmap? {
        try {
            if (rvList.childCount > 0) {
                // Snapshot of at most the first five visible rows
                val firstRow = rvList.getChildAt(0)
                // The height is the first row's height times the visible row count capped at five,
                // so it assumes equal row heights; 3 children of 150 px give 450 px.
                val bitmap = createBitmapFromView(rvList, rvList.width, firstRow.height * if (rvList.childCount > 5) 5 else rvList.childCount)
                val canvas = Canvas(bitmap)
                rvList.draw(canvas)

                var icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
                // The link strip has no background fill; its text is centred with a baseline at
                // y=30.
                var bitmapText = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
                val canvasText = Canvas(bitmapText)

                var drawTextPaint = createTextPaint(R.color.dark_black_text, 40.0f, getString(R.string.font_sourcesans_pro_regular))
                canvasText.drawText(getString(R.string.website_link), (canvasText.width / 2).toFloat(), 30f, drawTextPaint)


                // The header strip is filled with background_color, and its title is centred with
                // a baseline at y=70.
                val bitmapHeader = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
                val canvasHeader = Canvas(bitmapHeader)
                canvasHeader.drawColor(ContextCompat.getColor(this, R.color.background_color))

                drawTextPaint = createTextPaint(R.color.dark_black_text, AppUtils.spToPx(resources, 16f), getString(R.string.font_sourcesans_pro_semibold))
                canvasHeader.drawText("" + getString(R.string.title_monthly_scorer_contest) + ": " + currentMonth, (canvasText.width / 2).toFloat(), 70f, drawTextPaint)


                // Stack logo, header, list snapshot and link into one image
                val bmOverlay = Bitmap.createBitmap(bitmap.width, bitmap.height + bitmapHeader.height + icon.height + bitmapText.height + 25, Bitmap.Config.ARGB_8888)
                val overlayCanvas = Canvas(bmOverlay)
                overlayCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color))

                // The logo is centred horizontally over the list width.
                overlayCanvas.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
                overlayCanvas.drawBitmap(bitmapHeader, 0f, 25f + icon.height, null)
                // The list is placed at 25 px plus the header and logo heights, right at the
                // header's bottom edge.
                overlayCanvas.drawBitmap(bitmap, 0f, 25f + bitmapHeader.height + icon.height, null)
                // The link strip goes directly below the list snapshot.
                overlayCanvas.drawBitmap(bitmapText, 0f, 25f + bitmapHeader.height + icon.height + bitmap.height, null)
                return bmOverlay
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }

    /**
     * Besides the action bar, sets up the list layout and the default month header, then starts
     * the first load as a refresh, which creates the adapter.
     */
    private fun setupToolbar() {

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_scorer_leaderboard)

        tvHeaderTitle.visibility = View.VISIBLE
        tvlastUpdate.visibility = View.VISIBLE
        Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.setPadding(AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 12))
        // Same "MMMM yyyy" form as the filter names, so the two can be compared.
        currentMonth = AppUtils.formatCurrentDate("MMMM yyyy")
        tvHeaderTitle.text = AppUtils.getSpannableText(this, getString(R.string.scorer_leader_board_header, currentMonth),
            currentMonth, ContextCompat.getColor(this, R.color.win_team), 1.0f)
        loadLeaderBoard(null, null, true)
    }

    /**
     * Fills the bitmap with the view's background, or with white when it has none, then draws the
     * view. Content taller than height is clipped.
     */
    fun createBitmapFromView(v: View, width: Int, height: Int): Bitmap {

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val c = Canvas(bitmap)
        v.layout(v.left, v.top, v.right, v.bottom)
        val bgDraw = v.background
        if (bgDraw != null)
            bgDraw.draw(c)
        else
            c.drawColor(Color.WHITE)
        v.draw(c)
        return bitmap
    }

    /**
     * Filters are fetched only while filterList is empty; later taps reuse it, including the
     * user's last selection.
     */
    private fun onFilterClicked() {
        if (filterList.size == 0) {
            loadFilters()
        } else {
            openFilterActivity()
        }
    }

    private fun handleFilterResult(data: Intent?) {
        if (data != null) {

            // The returned list carries the checked state chosen on the filter screen; a missing
            // extra throws because of the !! assertion.
            filterList = data.getParcelableArrayListExtra<FilterModel>("filter_data")!!
            applyFilters(filterList)
        }
    }

    private fun openFilterActivity() {
        val intent = Intent(this, ScorerLeaderBoardFilterActivity::class.java)
        intent.putExtra("filter_data", filterList)
        startActivityForResult(intent, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * After the filter is applied, the leaderboard reloads from the first page as a refresh, so
     * the old month's rows are replaced.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == filterRequestCode) {
            Logger.d("onActivityResult")
            if (data != null) {
                handleFilterResult(data)
                loadLeaderBoard(null, null, true)
            }
        }
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK to the caller.
        setResult(RESULT_OK)
        AppUtils.finishWithAnimation(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        setupToolbar()
        setupListeners()

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    /**
     * Requests the next page only when no load is running, the previous one finished and the last
     * response says another page exists. Otherwise, once a load has finished, the footer is ended;
     * while a load is running, nothing happens.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && isLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            // nextPage and datetime from the last page act as the cursor for the next request.
            loadLeaderBoard(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
        } else if (isLoaded) {
            adapter?.loadMoreEnd(true)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // Builds the link text and goes through the storage-permission check before sharing.
            R.id.action_share -> {
                linkText = "https://sports-app.example/scorer-leader-board"
                linkText = linkText!!.replace(" ", "-")
                checkPermissionAndShare()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 102 is the request code that checkPermissionAndShare uses; the permission is checked
        // again rather than read from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareLeaderBoard()
            } else {
                DialogUtils.showError(this, getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onStop() {
        // Both in-flight requests are cancelled by tag when the activity stops, so that their
        // callbacks do not touch views once the screen is no longer visible. A cancelled
        // leaderboard load is started again in onResume, unless a new load (a filter result)
        // has started by then.
        loadCancelled = isLoading
        ApiClient.cancelRequest("getScorerLeaderBoard")
        ApiClient.cancelRequest("getSqsFilter")
        super.onStop()
    }

    /**
     * Replays the load recorded in pendingLoad when onStop cancelled it midway.
     */
    override fun onResume() {
        super.onResume()
        if (loadCancelled) {
            loadCancelled = false
            pendingLoad?.let { loadLeaderBoard(it.first, it.second, it.third) }
        }
    }

    /**
     * Scrolls to the top and waits 200 ms before capturing, so the snapshot starts at the first
     * row. The bitmap can be null when the list is empty.
     */
    private fun shareLeaderBoard() {
        try {
            val strShareMsg = getString(R.string.share_scorer_leader_board, currentMonth, linkText)
            rvList.smoothScrollToPosition(0)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    val frg = ShareBottomSheetFragment.newInstance(captureListBitmap())
                    val bundle = Bundle()
                    bundle.putString("extra_share_type", "image/*")
                    bundle.putString("dialog_title", "Share via")
                    bundle.putString("extra_share_text", strShareMsg)
                    bundle.putBoolean("extra_is_share", true)
                    bundle.putString("extra_share_content_type", getString(R.string.title_scorer_leaderboard))
                    bundle.putString("extra_share_content_name", getString(R.string.title_scorer_leaderboard))

                    frg.arguments = bundle
                    frg.show(supportFragmentManager, frg.tag)
                }
            }, 200)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Below API 23 there are no runtime permissions, so sharing starts at once. With the
     * permission already granted it also shares directly; otherwise an explanation dialog is shown
     * first, and its action button requests the permission, which onRequestPermissionsResult
     * handles under code 102.
     */
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareLeaderBoard()
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareLeaderBoard()
        } else {
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg), getString(R.string.im_ok),
                getString(R.string.not_now), object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (v.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 102)
                    }
                }
            }, false)
        }
    }

}
