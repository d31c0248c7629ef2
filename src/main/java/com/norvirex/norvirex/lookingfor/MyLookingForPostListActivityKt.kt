/*
 * Shows the signed-in user's own "looking for" posts as a paged list, lets them share, edit, close
 * or delete each one, and walks them through it with one-time showcase hints. onCreate builds the
 * views and starts loadFeed. The loadFeed callback creates the MyLookingForAdapter on the first
 * page, appends later pages, or replaces the rows when refreshing is set. onLoadMoreRequested
 * pages forward using lastResponse, guarded by the shared loaded and loadingMore flags. Close and
 * delete go through confirm dialogs to API calls, and dataChanged and onActivityResult decide
 * whether RESULT_OK reaches the caller.
 */
package com.norvirex.norvirex.lookingfor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.events.ShowcaseView
import app.ui.events.ViewActionListener

import app.util.DialogUtils
import app.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore

import com.orhanobut.logger.Logger

import app.analytics.ApiCallback
import app.analytics.ApiClient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.adapter.MyLookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

class MyLookingForPostListActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Backing list given to the adapter when it is created; the refresh branch of loadFeed clears
     * and refills it, and the empty-state check reads its size.
     */
    val lookingForList = ArrayList<LookingFor>()
    var adapter: MyLookingForAdapter? = null
    /**
     * Set true after an error or a non-empty page; loadFeed shows the progress bar only while it
     * is false, and onLoadMoreRequested pages only while it is true.
     */
    private var loaded = false
    private var lastResponse: BaseResponse? = null
    /**
     * True from the moment a feed request is sent, so onLoadMoreRequested will not start a second
     * one; it is cleared on error or after a non-empty page.
     */
    private var loadingMore = false
    /**
     * Progress dialog for close and delete calls, dismissed in their callbacks.
     */
    var dialog: Dialog? = null
    /**
     * When true, the next non-empty page replaces the rows instead of being appended; set by the
     * close callback and onActivityResult.
     */
    var refreshing = false
    /**
     * Kept in a field so the text built when Share is chosen is still there after the permission
     * request returns.
     */
    private var shareText = ""
    /**
     * Set after a close, a delete or a result from the post screen; onBackPressed then reports
     * RESULT_OK.
     */
    var dataChanged = false
    /**
     * The hint overlay on screen, if any; each hint method dismisses it before making a new one.
     */
    var showCase: ShowcaseView? = null
    /**
     * Same code for the create and edit screens, so onActivityResult handles both results alike.
     */
    private val requestCode = 3
    /**
     * Joins the ids into a comma-separated string.
     */
    fun joinIds(values: ArrayList<Int>): String {
        var ids = ""
        for (k in 0 until values.size) {
            // The first value starts the string and each later one is added after a comma: [4, 9,
            // 12] gives "4", then "4,9", then "4,9,12". An empty list never enters the loop.
            ids = if (k == 0) {
                "${values[k]}"
            } else {
                "$ids,${values[k]}"
            }

        }
        return ids
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashlytics is set up before the layout so crashes from the rest of onCreate are
        // reported.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_choose_category)
        // The !! throws if the theme gives this activity no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.my_active_posts)
        // setupViews already sends the first feed request; the listeners are attached right after
        // in the same call.
        setupViews()
        setupListeners()
    }

    fun dismissShowCase() {
        showCase?.dismiss()
    }

    private fun showCaseHelp(view: View?) {
        // The seen flag is stored before the null check, so the hint counts as shown even with no
        // view to anchor it, and showListHelp goes straight to showMenuHelp next time.
        val store = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
        store.putBoolean("pref_kay_looking_my_post_help", true)
        if (view == null) {
            return
        }
        val targetView: View = view
        // A language tap switches language and shows this hint again on the same target so its
        // text is reloaded; a tap on the highlighted card dismisses it and chains to the menu
        // hint; Next and Skip only dismiss.
        val viewActionListener: ViewActionListener? = object : ViewActionListener {
            override fun onViewAction(viewId: Int, actionView: View) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(this@MyLookingForPostListActivityKt)
                    showCase!!.dismiss()
                    showCaseHelp(targetView)
                } else if (viewId == targetView.id) {
                    dismissShowCase()
                    showMenuHelp()
                } else if (viewId == com.norvirex.cau.R.id.btnNext) {
                    dismissShowCase()
                } else if (viewId == com.norvirex.cau.R.id.btnSkip) {
                    dismissShowCase()
                }
            }
        }

        // Any earlier overlay is closed so only one hint is on screen at a time.
        showCase?.dismiss()
        showCase = ShowcaseView(this, view)
        showCase!!.setShape(1)
        showCase!!.setTitle(AppUtils.getLocalizedString(this, R.string.my_looking_post))
        showCase!!.setTitle(AppUtils.getLocalizedString(this, R.string.my_looking_post_help))
        showCase!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
        showCase!!.addClickListener(R.id.tvShowCaseLanguage, viewActionListener)
        showCase!!.addClickListener(view.id, viewActionListener)
        showCase!!.setDismissOnTouch(true)
        showCase!!.setDismissOnTouch(true)
        // The card is highlighted with 4 dp of padding around it.
        showCase!!.setHighlightPadding(AppUtils.dpToPx(this, 4))
        showCase!!.show()
    }


    private fun showTournamentMenu(view: View, lookingFor: LookingFor?, position: Int) {
        val popup = PopupMenu(this, view)
        // The popup is built before the null check; a null post returns without showing it.
        lookingFor ?: return
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.draft_post_menu,
                popup.menu)

        val share = popup.menu.findItem(R.id.action_share)
        val edit = popup.menu.findItem(R.id.action_edit)
        val delete = popup.menu.findItem(R.id.action_delete)
        val close = popup.menu.findItem(R.id.action_close)

        // All four items are forced visible, whatever the draft_post_menu resource hides by
        // default.
        share.isVisible = true
        edit.isVisible = true
        close.isVisible = true
        delete.isVisible = true

        share.title = getString(R.string.share)
        edit.title = getString(R.string.edit)
        delete.title = getString(R.string.delete)

        // Every item returns true, so each click counts as handled.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_share -> {
                    shareText = getString(R.string.share_text_looking_post, lookingFor.shareText, "https://sports-app.example/looking-for")
                    // Sharing needs write-storage permission; without it request 102 is sent and
                    // onRequestPermissionsResult opens the sheet with the stored shareText.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        showShareSheet()
                    else
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
                R.id.action_close -> {
                    showCloseConfirm(lookingFor, position)
                }
                R.id.action_edit -> {
                    // Edit reopens the post screen with this post's id and the edit flag under
                    // requestCode; a RESULT_OK from it finishes this screen in onActivityResult.
                    val intent = Intent(this, LookingForPostActivity::class.java)
                    intent.putExtra("extra_post_feed_id", lookingFor.lookingForId)
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, requestCode)
                    AppUtils.setTransition(this, true)
                }

                R.id.action_delete -> {
                    showDeleteConfirm(lookingFor, position)
                }
            }
            true
        }
        popup.show()
    }

    private fun closePost(lookingFor: LookingFor?, position: Int) {
        lookingFor ?: return
        // Both the user token and the app's second access token are sent with the post id.
        val call = NorviRex.apiService.closeLookingFor(AppUtils.getUserToken(this), NorviRex.getInstance().accessToken2, lookingFor.lookingForId)
        dialog = AppUtils.showProgressDialog(this@MyLookingForPostListActivityKt, true)

        ApiClient.enqueue("removeMarketPlacePost", call, object : ApiCallback {
            override fun onResponse(errResp: ErrorResponse? , resp: BaseResponse?) {
                // The dialog is dismissed at the start of the callback, so it closes on both the
                // error and the success path.
                AppUtils.dismissDialog(dialog)
                if (errResp != null) {
                    Logger.d("err $errResp")
                    DialogUtils.showMessage(this@MyLookingForPostListActivityKt, errResp.message)
                    AppUtils.dismissDialog(dialog)
                    return
                }

                Logger.d("removeMarketPlacePost ${resp!!.data}")
                // Instead of changing one row, refreshing is set and the first page (null page and
                // time) is fetched again, so the whole list is rebuilt from the server.
                refreshing = true
                loadFeed(null, null)
                dataChanged = true
            }
        })
    }

    private fun deletePost(lookingFor: LookingFor?, position: Int) {
        lookingFor ?: return
        val call = NorviRex.apiService.removeLookingFor(AppUtils.getUserToken(this), NorviRex.getInstance().accessToken2, lookingFor.lookingForId)
        dialog = AppUtils.showProgressDialog(this@MyLookingForPostListActivityKt, true)

        ApiClient.enqueue("removeMarketPlacePost", call, object : ApiCallback {
            override fun onResponse(errResp: ErrorResponse? , resp: BaseResponse?) {
                if (errResp != null) {
                    Logger.d("err $errResp")
                    DialogUtils.showMessage(this@MyLookingForPostListActivityKt, errResp.message)
                    AppUtils.dismissDialog(dialog)
                    return
                }

                Logger.d("removeMarketPlacePost ${resp!!.data}")
                // Removes the row at the position captured when the menu opened; that position
                // must still match the post that was deleted.
                adapter!!.data.removeAt(position)
                // A single removal is animated while rows remain; once the last row goes, the
                // whole adapter is redrawn instead.
                if (adapter!!.data.size > 0)
                    adapter!!.notifyItemRemoved(position)
                else
                    adapter!!.notifyDataSetChanged()

                // With no rows left, the first page is fetched again and its callback chooses
                // between the list and the empty state.
                if(adapter!!.data.size == 0)
                    loadFeed(null,null)

                AppUtils.dismissDialog(dialog)
                resp.jsonObject
                dataChanged = true
            }

        })

    }

    private fun showDeleteConfirm(lookingFor: LookingFor?, position: Int) {
        // Only the confirm button (btnAction) deletes; any other click on the dialog does nothing
        // here.
        val clickListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.cau.R.id.btnAction) {
                deletePost(lookingFor, position)
            }
        }
        AppUtils.showAlertDialog(this, getString(R.string.delete), getString(R.string.delete_looking_for_post_msg), "", true, 1
                , getString(R.string.btn_delete), getString(R.string.btn_cancel), clickListener, false)
    }

    private fun showCloseConfirm(lookingFor: LookingFor?, position: Int) {
        // As with delete, only btnAction runs the close call.
        val clickListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.cau.R.id.btnAction) {
                closePost(lookingFor, position)
            }
        }
        AppUtils.showAlertDialog(this, getString(R.string.close_post), getString(R.string.close_looking_for_post_msg), "", true, 3
                , getString(R.string.btn_close), getString(R.string.btn_cancel), clickListener, false)
    }

    fun setupViews() {
        // The shared category layout is reused, so its header and bottom bar are hidden for this
        // list.
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvCategory.setPadding(AppUtils.dpToPx(this, 6), 0, AppUtils.dpToPx(this, 6), AppUtils.dpToPx(this, 4))
        // Offline, a no-internet view is shown whose retry runs the first load; online, the first
        // page is requested at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(com.norvirex.cau.R.id.layoutNoInternet, com.norvirex.cau.R.id.layMain, View.OnClickListener {
                loadFeed(null, null)
            })
        } else {
            loadFeed(null, null)
        }

        layMain.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light))

    }

    private fun loadFeed(page: Long?, time: Long?) {
        // The spinner shows only while loaded is false, so the first load shows it but a refresh
        // after a completed load does not.
        if (!loaded) {
            progressBar.visibility = View.VISIBLE
        }
        loaded = false
        loadingMore = true
        // Pages hold 12 rows; null page and time ask for the first page.
        val call = NorviRex.apiService.getMyLookingForFeed(AppUtils.getUserToken(this), NorviRex.getInstance().accessToken2, page, time, 12)


        ApiClient.enqueue("getMyLookingForFeed", call, object : ApiCallback {
            override fun onResponse(errResp: ErrorResponse? , resp: BaseResponse?) {
                // The spinner is hidden on every reply before errors are checked.
                progressBar.visibility = View.GONE
                if (errResp != null) {
                    loaded = true
                    loadingMore = false
                    // On error paging stops; rows already shown are kept, and only an empty list
                    // turns into the empty state with the server message.
                    adapter?.loadMoreEnd(true)
                    if (lookingForList.size > 0)
                        return

                    showEmptyState(true, errResp.message)
                    return
                }
                lastResponse = resp
                Logger.d("getMyLookingForFeed $resp")

                try {
                    val feedList = resp!!.jsonArray
                    // An empty or missing array skips the build, leaving loaded, loadingMore and
                    // refreshing with the values set before the request.
                    if (feedList != null && feedList.length() > 0) {

                        val list = ArrayList<LookingFor>()
                        for (i in 0 until feedList.length()) {
                            val row = feedList.getJSONObject(i)
                            val feed = LookingFor(row)

                            // Rows whose itemType is 0 are dropped and never reach the adapter.
                            if (feed.itemType != 0) {
                                list.add(feed)
                            }

                        }

                        // The first page creates the adapter, attaches it and registers load-more;
                        // if the reply carries no page data at all, paging ends at once.
                        if (adapter == null) {
                            lookingForList.addAll(list)
                            adapter = MyLookingForAdapter(R.layout.raw_my_looking_for, lookingForList)
                            adapter!!.setEnableLoadMore(true)
                            rvCategory.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@MyLookingForPostListActivityKt, rvCategory)

                            if (lastResponse != null && !lastResponse!!.hasPage())
                                adapter!!.loadMoreEnd(true)

                        } else {
                            // A refresh replaces the rows and turns load-more back on; otherwise
                            // the page is appended and loadMoreComplete lets the adapter ask for
                            // the next one.
                            if (refreshing) {
                                adapter!!.data.clear()
                                lookingForList.clear()
                                lookingForList.addAll(list)
                                adapter!!.setNewData(lookingForList)
                                adapter!!.setEnableLoadMore(true)
                            } else {

                                adapter!!.addData(list)
                                adapter!!.loadMoreComplete()
                            }
                            if (lastResponse != null && lastResponse!!.hasPage()) {

                                val page = lastResponse!!.page

                                // A nextPage of 0 means the server has no further page.
                                if (page.nextPage == 0L) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                        loaded = true
                        loadingMore = false
                        refreshing = false
                    }

                    // Runs even when the page was empty, so an existing adapter still stops paging
                    // when nextPage is 0.
                    if (lastResponse != null && lastResponse!!.hasPage()) {
                        val page = lastResponse!!.page
                        if (page.nextPage == 0L) {
                            adapter?.loadMoreEnd(true)
                        }
                    }

                    // The empty state follows the list size after this reply: zero rows show the
                    // no-data message, any rows hide it.
                    if (lookingForList.size == 0) {
                        showEmptyState(true, getString(R.string.no_data))
                    } else {
                        showEmptyState(false, "")
                    }

                    // The hints anchor to the first row, so they start only once rows exist.
                    if (lookingForList.isNotEmpty()) {
                        showListHelp()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun showListHelp() {
        val store = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
        // If the card hint was seen, go straight to the menu hint, which checks its own flag.
        if (store.getBoolean("pref_kay_looking_my_post_help", false))
            showMenuHelp()
        else {
            try {
                // The 100 ms delay gives the RecyclerView time to lay out row 0; if that row is
                // still not attached, no hint is shown and no flag is stored, so the next load
                // tries again.
                Handler().postDelayed({
                    if (rvCategory.layoutManager == null || rvCategory.layoutManager!!.findViewByPosition(0) == null)
                        return@postDelayed

                    val v = rvCategory.layoutManager!!.findViewByPosition(0)
                    showCaseHelp(v!!.findViewById(R.id.card_view))
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showMenuHelp() {
        val store = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
        // Once the menu hint has been seen it never shows again.
        if (store.getBoolean("pref_kay_looking_my_post_edit_close_help", false))
            return
        else {
            try {
                Handler().postDelayed({
                    if (rvCategory.layoutManager == null || rvCategory.layoutManager!!.findViewByPosition(0) == null)
                        return@postDelayed

                    val v = rvCategory.layoutManager!!.findViewByPosition(0)

                    // The menu hint anchors to the menu icon inside the first row.
                    showEditCloseHelp(v!!.findViewById(R.id.imgMenu))
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun showEditCloseHelp(view: View?) {
        val store = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
        // As with the card hint, the flag is stored before the null check.
        store.putBoolean("pref_kay_looking_my_post_edit_close_help", true)
        if (view == null) {
            return
        }
        val targetView: View = view
        // A language tap shows this hint again in the new language; every other handled tap just
        // dismisses it, and nothing chains after it.
        val viewActionListener: ViewActionListener? = object : ViewActionListener {
            override fun onViewAction(viewId: Int, actionView: View) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(this@MyLookingForPostListActivityKt)
                    dismissShowCase()
                    showEditCloseHelp(targetView)
                } else if (viewId == targetView.id) {
                    dismissShowCase()
                } else if (viewId == com.norvirex.cau.R.id.btnNext) {
                    dismissShowCase()
                } else if (viewId == com.norvirex.cau.R.id.btnSkip) {
                    dismissShowCase()
                }
            }
        }

        showCase?.dismiss()
        showCase = ShowcaseView(this, view)
        showCase!!.setShape(1)
        showCase!!.setTitle(AppUtils.getLocalizedString(this, R.string.edit_post_title))
        showCase!!.setTitle(AppUtils.getLocalizedString(this, R.string.edit_post_title_help))
        showCase!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))
        showCase!!.addClickListener(R.id.tvShowCaseLanguage, viewActionListener)
        showCase!!.addClickListener(view.id, viewActionListener)
        // The menu icon is highlighted with no extra padding.
        showCase!!.setHighlightPadding(AppUtils.dpToPx(this, 0))
        showCase!!.show()
    }

    private fun onPostClick(lookingFor: LookingFor) {
        // Team, player and match posts, matched without case, open the related-posts list filtered
        // by all city ids and the first ground id, or an empty ground id when there is none.
        if (lookingFor.typeDisplay.equals("team", true) || lookingFor.typeDisplay.equals("player", true) || lookingFor.typeDisplay.equals("match", true)) {
            val intent = Intent(this, RelevantLookingForPostListActivityKt::class.java)
            intent.putExtra("city_id", joinIds(lookingFor.cityIds))
            if (lookingFor.groundIds.isEmpty())
                intent.putExtra("extra_ground_id", "")
            else
                intent.putExtra("extra_ground_id", "${lookingFor.groundIds[0]}")


            intent.putExtra("extra_post_type", lookingFor.typeDisplay)
            startActivity(intent)
        } else {
            // Other types finish this screen with RESULT_OK and a numeric type: tournament 1,
            // ground 2, umpire 3, scorer 4, commentator 5. An unmatched type still returns
            // RESULT_OK, just without the extra.
            val intent = Intent()

            if (lookingFor.typeDisplay.equals("tournament", true))
                intent.putExtra("extra_post_type", 1)
            else if (lookingFor.typeDisplay.equals("ground", true))
                intent.putExtra("extra_post_type", 2)
            else if (lookingFor.typeDisplay.equals("umpire", true))
                intent.putExtra("extra_post_type", 3)
            else if (lookingFor.typeDisplay.equals("scorer", true))
                intent.putExtra("extra_post_type", 4)
            else if (lookingFor.typeDisplay.equals("commentator", true))
                intent.putExtra("extra_post_type", 5)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun setupListeners() {

        // The touch listener reports taps on whole rows and on child views, keyed by adapter
        // position.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only the menu icon opens the menu, and closed posts get no menu.
                if (view!!.id == R.id.imgMenu) {
                    val lookingFor = this@MyLookingForPostListActivityKt.adapter!!.data[position] as LookingFor

                    if (lookingFor.isClosed)
                        return


                    showTournamentMenu(view, lookingFor, position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row is read from the adapter's data at the tapped position; closed posts
                // ignore the tap.
                val lookingFor = this@MyLookingForPostListActivityKt.adapter!!.data[position] as LookingFor

                if (lookingFor.isClosed)
                    return

                onPostClick(lookingFor)
            }
        })

        // The empty-state button opens a blank post screen under the same requestCode as edit.
        btnAction.setOnClickListener {
            val intent = Intent(this, LookingForPostActivity::class.java)
            startActivityForResult(intent, requestCode)
            AppUtils.setTransition(this, true)
        }
    }

    private fun showEmptyState(show: Boolean, msg: String) {
        if (show) {
            // The cast needs viewEmpty's parent to be a RelativeLayout, or it throws.
            val p = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            // Margins are cleared and the height set to match the parent so the empty view fills
            // the screen.
            p.setMargins(0, 0, 0, 0)
            p.height = RelativeLayout.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = p
            tvDetail.setPadding(AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 25), 0)

            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            // The title is hidden, leaving the image, the message and the start button.
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = msg
            btnAction.text = getString(R.string.start_looking)
            btnAction.visibility = View.VISIBLE
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            ivImage.setImageResource(R.drawable.looking_for_blanstate_icon)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for requestCode 3 is handled; the returned intent is passed up unchanged
        // and this screen finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            refreshing = true
            dataChanged = true

            setResult(Activity.RESULT_OK, data)
            finish()
        }

    }


    override fun onBackPressed() {
        // RESULT_OK is set only when something changed; otherwise the result is left as it was,
        // and closeScreen runs in place of the default back handling.
        if (dataChanged)
            setResult(Activity.RESULT_OK)
        AppUtils.closeScreen(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle item selection
        when (item!!.itemId) {
            // The up arrow goes through onBackPressed so the result is set the same way.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLoadMoreRequested() {

        Logger.d("onLoadMoreRequested")

        // Pages forward only when no request is running, a load has finished and the last reply
        // says a next page exists. For example, after page 1 with nextPage 2, loadFeed(2,
        // datetime) is sent.
        if (!loadingMore && loaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadFeed(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
        } else {
            // Otherwise paging is ended after 1.5 s, but only if a load has finished; while one is
            // running, its callback decides.
            Handler().postDelayed({
                if (loaded)
                    adapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        println("requestCode $requestCode")
        // 102 is the code the share action requests with; the permission is checked again rather
        // than read from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareSheet()
            } else {
                DialogUtils.showMessage(this, getString(R.string.permission_not_granted))
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun showShareSheet() {
        // A local copy is captured, so the delayed block uses the text as it was when this method
        // ran.
        val shareText = shareText

        Handler().postDelayed({
            val bottomSheetDialogFragment =
                    ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            // The sheet is told to share an image type with the post text and market place labels.
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.market_place))
            bundle.putString("extra_share_content_name", getString(R.string.market_place))
            bottomSheetDialogFragment.arguments = bundle
            bottomSheetDialogFragment.show(supportFragmentManager, bottomSheetDialogFragment.tag)

        }, 50)
    }


    override fun onStop() {
        super.onStop()
        // Pending calls are cancelled by tag when the screen stops; "removeMarketPlacePost" is the
        // tag both close and delete use.
        ApiClient.cancelRequest("getMyAllPost")
        ApiClient.cancelRequest("setMarketPlaceFeedLike")
        ApiClient.cancelRequest("removeMarketPlacePost")
    }
}
