/*
 * Builds a screen that lists insight features fetched from the server, with a testimonials pager
 * attached as the list footer. The flow runs onCreate, then initViews, then loadWhatYouGetData,
 * which sends the request. Its callback fills whatYouGetList, testimonialList, shareText and
 * testimonialTitle, builds ProFeaturesAdapterKt only when at least one feature arrived, and then
 * adds the footer. A tap on an item's buttons either finishes with RESULT_OK or opens a sample
 * screen chosen by a keyword in the title. onStop cancels the request under the same tag and
 * dismisses the dialog, and onRestart reloads only when no adapter was built.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.cau.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProWhatYouGetModel
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.Gson
import app.search.AnalyticsHelper
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.util.AppUtils
import common.core.base.view.EdgeSnapHelper
import com.norvirex.norvirex.marketplace.PageChangeListener
import app.logging.core.AppLogger
import kotlinx.android.synthetic.main.pro_what_cric_insights.*
import org.json.JSONException
import kotlin.math.roundToInt

class WhatCricInsightsActivityKt : BaseActivity() {
    var proAdapter: ProFeaturesAdapterKt? = null
    /**
     * Read from the launching intent's "extra_hide_go_pro" extra, which defaults to false. It is
     * passed to the adapter and also hides the footer's go-pro button.
     */
    var hideGoPro = false
    val whatYouGetList = ArrayList<ProWhatYouGetModel>()
    val testimonialList = ArrayList<Testimonials>()
    /**
     * Stays empty until a successful response arrives, so until then the share action does
     * nothing.
     */
    var shareText = ""
    var testimonialTitle = ""
    /**
     * Held in a field so that onStop can dismiss a dialog still showing when the user leaves
     * before the response arrives.
     */
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.pro_what_cric_insights)
        // The !! throws if the theme gives this activity no support action bar.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
        setupItemListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            com.norvirex.norvirex.R.id.action_share -> {
                // Blank means the response has not arrived or carried no "share_message", and the
                // share sheet is not opened.
                if (shareText.isNotBlank()) {
                    shareMonthlyScorerContest()
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    fun initViews() {
        hideGoPro = intent.getBooleanExtra("extra_hide_go_pro", false)

        rvList.layoutManager = LinearLayoutManager(this)

        rvList.setPadding(0, 0, 0, 0)

        ViewCompat.setNestedScrollingEnabled(rvList, false)

        loadWhatYouGetData()
    }

    fun setupItemListener() {
        // Only child-view clicks do anything here, while whole-row clicks are ignored by the empty
        // onSimpleItemClick.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The cast throws if the adapter is null or the item is not a ProWhatYouGetModel.
                val proWhatYouGetModel = adapter?.getItem(position) as ProWhatYouGetModel
                if (view?.id == R.id.btnGoPro) {
                    // The activity finishes before the analytics event is logged. A logging
                    // failure is caught, so it cannot undo or crash the result already set.
                    finishWithResult()
                    try {
                        AnalyticsHelper.getInstance(this@WhatCricInsightsActivityKt).logEvent("go_pro_detailed_page", "screenname", proWhatYouGetModel.title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (view?.id == com.norvirex.norvirex.R.id.btnSample) {
                    // Keywords are checked in the order player, team, match, tournament, and the
                    // first match wins. For example, the title "Team and Player stats" opens the
                    // player screen. A title with none of the keywords does nothing, and a null
                    // title throws at the !!.
                    if (proWhatYouGetModel.title!!.toLowerCase().contains("player")) {
                        val sampleIntent = Intent(this@WhatCricInsightsActivityKt, PlayerInsighsActivity::class.java)
                        sampleIntent.putExtra("playerId", proWhatYouGetModel.id)
                        sampleIntent.putExtra("pro_from_tag", "Sample")
                        sampleIntent.putExtra("isSample", true)
                        startActivity(sampleIntent)
                        AppUtils.applyTransition(this@WhatCricInsightsActivityKt, true)
                    } else if (proWhatYouGetModel.title!!.toLowerCase().contains("team")) {
                        val sampleIntent = Intent(this@WhatCricInsightsActivityKt, TeamInsighsActivity::class.java)
                        // Only this branch passes the id as a String. The other screens receive
                        // the id with its own type.
                        sampleIntent.putExtra("teamId", proWhatYouGetModel.id.toString())
                        sampleIntent.putExtra("pro_from_tag", "Sample")
                        sampleIntent.putExtra("isSample", true)
                        startActivity(sampleIntent)
                        AppUtils.applyTransition(this@WhatCricInsightsActivityKt, true)
                    } else if (proWhatYouGetModel.title!!.toLowerCase().contains("match")) {
                        val sampleIntent = Intent(this@WhatCricInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                        sampleIntent.putExtra("match_id", proWhatYouGetModel.id)
                        sampleIntent.putExtra("isSample", true)
                        sampleIntent.putExtra("pro_from_tag", "Sample")
                        startActivity(sampleIntent)
                        AppUtils.applyTransition(this@WhatCricInsightsActivityKt, true)
                    } else if (proWhatYouGetModel.title!!.toLowerCase().contains("tournament")) {
                        val sampleIntent = Intent(this@WhatCricInsightsActivityKt, TournamentInsightsActivityKt::class.java)
                        sampleIntent.putExtra("isSample", true)
                        sampleIntent.putExtra("tournament_id", proWhatYouGetModel.id)
                        sampleIntent.putExtra("title", proWhatYouGetModel.title)
                        sampleIntent.putExtra("pro_from_tag", "Sample")
                        startActivity(sampleIntent)
                        AppUtils.applyTransition(this@WhatCricInsightsActivityKt, true)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }
        })
    }

    fun loadWhatYouGetData() {
        // Shown before the request so the user sees loading. The callback dismisses it on both the
        // error and the success path.
        val dialog: Dialog = AppUtils.showProgressDialog(this, true)
        progressDialog = dialog

        // The tag given here must match the one passed to ApiClient.cancel in onStop, or the
        // cancel would miss this request.
        ApiClient.enqueue("getInsightsWhatYouGetData", NorviRex.apiService.getInsightsWhatYouGetData(AppUtils.getRequestKey(this), NorviRex.getApp().accessToken2), object : ApiCallback {
            public override fun onResponse(error: ErrorResponse?, serverResponse: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)

                // On error nothing is parsed and proAdapter stays null, which is what lets
                // onRestart retry the load.
                if (error != null) {
                    AppLogger.debug("getInsightsWhatYouGetData err " + error)
                    return
                }
                val jsonObject = serverResponse!!.jsonObject

                AppLogger.debug("getInsightsWhatYouGetData $jsonObject")
                try {
                    val gson = Gson()
                    val jsonArray = jsonObject.optJSONArray("what_you_get_data")

                    // Sets the activity title. optString returns an empty string when the key is
                    // missing, so a missing key blanks the title instead of throwing.
                    title = jsonObject.optString("title")

                    shareText = jsonObject.optString("share_message")

                    // Cleared before refilling so a reload from onRestart does not append
                    // duplicates.
                    whatYouGetList.clear()
                    if (jsonArray != null) {
                        // Each array element is turned back into JSON text and parsed by Gson one
                        // at a time.
                        for (i in 0 until jsonArray.length()) {
                            val proWhatYouGetModel =
                                gson.fromJson(
                                    jsonArray.get(i).toString(),
                                    ProWhatYouGetModel::class.java
                                )
                            whatYouGetList.add(proWhatYouGetModel)
                        }
                    }

                    testimonialList.clear()
                    val jsonArrayTestimonial = jsonObject.optJSONArray("testimonials")
                    testimonialTitle = jsonObject.optString("testimonial_title")
                    if (jsonArrayTestimonial != null) {
                        for (i in 0 until jsonArrayTestimonial.length()) {
                            val testimonial = gson.fromJson(
                                jsonArrayTestimonial.get(i).toString(),
                                Testimonials::class.java
                            )
                            testimonialList.add(testimonial)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // With no features no adapter is created. addTestimonialsFooter then does nothing,
                // because it works through proAdapter?.
                if (whatYouGetList.size > 0) {
                    // The adapter receives the visible content height from computeContentHeight
                    // together with hideGoPro.
                    proAdapter = ProFeaturesAdapterKt(com.norvirex.norvirex.R.layout.raw_pro_intro_features, whatYouGetList, computeContentHeight(this@WhatCricInsightsActivityKt), hideGoPro)
                    proAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                    proAdapter?.isFirstOnly(false)
                    rvList.adapter = proAdapter
                    // Any earlier fling listener is cleared before the top-edge snap helper is
                    // attached to the list.
                    rvList.onFlingListener = null
                    EdgeSnapHelper(Gravity.TOP, false).attachTo(rvList)
                }

                addTestimonialsFooter()
            }
        })
    }

    /**
     * Returns the screen height minus the status bar and the action bar. For example, with 2000
     * px, a 63 px status bar and a 147 px action bar it returns 2000 − 63 − 147 = 1790.
     */
    private fun computeContentHeight(context: Context): Int {
        val metrics = context.resources.displayMetrics

        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimension does not exist, and then the status bar
        // counts as 0 px.
        val height: Int = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        val styledAttributes = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))

        // If the theme does not define actionBarSize the fallback is 0f, so only the status bar is
        // subtracted.
        val actionBarHeight = styledAttributes.getDimension(0, 0f).roundToInt()
        // The TypedArray must be recycled after it is read.
        styledAttributes.recycle()
        return metrics.heightPixels - height - actionBarHeight
    }


    /**
     * Inflated with no parent, so its layout params are assigned only when it is added as the
     * adapter's footer.
     */
    fun createTestimonialsView(): View {
        val testimonialView =
            LayoutInflater.from(this).inflate(com.norvirex.norvirex.R.layout.raw_testimonials_list, null)

        val tvTestimonialTitle = testimonialView.findViewById<TextView>(R.id.tvTestimonialTitle)
        val lnrTestimonial = testimonialView.findViewById<LinearLayout>(R.id.lnrTestimonial)
        val pagerTestimonial = testimonialView.findViewById<ViewPager>(R.id.pagerTestimonial)
        val indicator = testimonialView.findViewById<CircleIndicator>(R.id.indicator)
        val btnGoPro = testimonialView.findViewById<com.norvirex.android.view.Button>(R.id.btnGoPro)

        tvTestimonialTitle.text = testimonialTitle

        // With no testimonials the block is hidden and the pager, padding and button listener are
        // never set up.
        if (testimonialList.isEmpty()) {
            lnrTestimonial.visibility = View.GONE
        } else {
            lnrTestimonial.visibility = View.VISIBLE
            val pagerAdapter = TestimonialsPagerAdapter(testimonialList)

            pagerTestimonial.adapter = pagerAdapter
            // Setting the limit to the list size keeps every page built. With 5 testimonials, all
            // 5 stay in memory instead of being rebuilt on swipe.
            pagerTestimonial.offscreenPageLimit = testimonialList.size

            pagerTestimonial.clipToPadding = false
            indicator.setViewPager(pagerTestimonial)
            // The indicator is bound to the pager but stays hidden.
            indicator.visibility = View.GONE

            // The 30 dp side padding becomes pixels by density, so 3.0 gives 90 px. With
            // clipToPadding off, the neighbouring pages show at the edges.
            val padding = (AppUtils.getDeviceDensity(this) * 30).toInt()
            pagerTestimonial.setPadding(padding, 0, padding, 0)

            pagerTestimonial.setPageTransformer(
                false,
                PageChangeListener(this, false)
            )

            if (hideGoPro)
                btnGoPro.visibility = View.GONE

            btnGoPro.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finishWithResult()
                }

            })
        }
        return testimonialView
    }

    /**
     * RESULT_OK is what tells the caller that the go-pro button was pressed.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    /**
     * Has no effect until proAdapter exists. footerLayout is read only after addFooterView, and
     * its height is set to the visible content height so the footer fills one screen. Exceptions
     * are caught and printed.
     */
    private fun addTestimonialsFooter() {
        try {
            proAdapter?.addFooterView(createTestimonialsView())
            val h = proAdapter?.footerLayout?.layoutParams
            val height = computeContentHeight(this)
            h?.height = height
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class TestimonialsPagerAdapter(val testimonials: List<Testimonials>?) :
        PagerAdapter() {

        override fun getCount(): Int {
            // The !! throws on a null list. This activity always passes the non-null
            // testimonialList.
            return testimonials!!.size
        }

        /**
         * instantiateItem returns the row view itself as the page key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@WhatCricInsightsActivityKt)
            val rowView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_testimonial_curved, container, false)

            val tvName = rowView.findViewById<TextView>(R.id.tvPlayerName)
            val tvReview = rowView.findViewById<TextView>(com.norvirex.norvirex.R.id.tvReview)
            val ratingBar = rowView.findViewById<AppCompatRatingBar>(R.id.ratingBar)
            val ivProTag = rowView.findViewById<ImageView>(R.id.ivProTag)
            val imgPlayer = rowView.findViewById<CircleImageView>(R.id.imgPlayer)

            val testimnialData = testimonials!![position]

            // The pro tag shows only when isPlayerPro is exactly 1.
            if (testimnialData.isPlayerPro == 1)
                ivProTag.visibility = View.VISIBLE
            else
                ivProTag.visibility = View.GONE

            // An empty photo falls back to the bundled default image instead of a remote load.
            if (AppUtils.isEmptyString(testimnialData.profilePhoto))
                imgPlayer.setImageResource(com.norvirex.norvirex.R.drawable.default_player)
            else
                AppUtils.loadImage(this@WhatCricInsightsActivityKt, testimnialData.profilePhoto, imgPlayer, true, true, -1, false, null, "m", "user_profile/")

            tvName.text = testimnialData.name

            // The star count and the rating are both taken from ratting, so every star shows
            // filled. For example, 4 gives 4 stars with 4 filled. A null ratting throws.
            ratingBar.numStars = testimnialData.ratting!!
            ratingBar.rating = testimnialData.ratting!!.toFloat()

            // bodyContent is parsed as HTML, so tags in it render as formatting.
            tvReview.text = Html.fromHtml(testimnialData.bodyContent)

            imgPlayer.setOnClickListener {
                AppUtils.showFullImage(this@WhatCricInsightsActivityKt, testimnialData.profilePhoto)
            }

            // The view must be added to the container and also returned, since isViewFromObject
            // compares the returned key with the page view.
            container.addView(rowView)
            return rowView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    fun shareMonthlyScorerContest() {
        try {
            // shareText is inserted into the format string resource to build the text that is
            // shared.
            val shareApp = getString(com.norvirex.norvirex.R.string.share_monthly_scorer_contest, shareText)

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val args = Bundle()
            args.putString("extra_share_type", "text/plain")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareApp)
            args.putBoolean("extra_is_share", true)
            // Both content fields reuse the activity title set from the response. Any exception in
            // this method is only printed, so the sheet simply does not appear.
            args.putString("extra_share_content_type", title as String)
            args.putString("extra_share_content_name", title as String)
            bottomSheetFragment.arguments = args
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finishes without calling setResult, so the caller gets Activity's default RESULT_CANCELED
     * and not RESULT_OK.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onStop() {
        // Cancelling the tagged request and dismissing the dialog keeps a late callback or a
        // showing dialog from outliving the visible screen.
        ApiClient.cancel("getInsightsWhatYouGetData")
        progressDialog?.dismiss()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads only when no adapter exists, which covers a request cancelled in onStop, a
        // failed request or an empty feature list. Otherwise the data already shown is kept.
        if (proAdapter == null) {
            loadWhatYouGetData()
        }
    }
}
