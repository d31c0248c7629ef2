/*
 * Shows a marketplace introduction screen whose texts, plan cards, statement cards, testimonials
 * and tips all come from one server response. onCreate prepares the two horizontal lists, requests
 * the data in English and wires the buttons. The response callback parses the JSON into
 * landingData with Gson, fills the views, then calls setupTestimonials, setupTips and
 * loadActiveUsers in that order. landingData and planAdapter are shared state that the click
 * handlers read later, after the response has arrived. The language menu item flips isHindi and
 * reloads the same data with the other language code.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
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
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.boost.dialog.MarketPlaceFeedFragment
import app.boost.dialog.ValueCallback
import app.search.AnalyticsHelper
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import app.logging.core.Logger
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketLandingData
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.Gson
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.activity_what_is_market.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityWhatsInMarketKt : BaseActivity() {

    /**
     * Created fresh on every loadMarketData call, so a reload replaces the previous reference; it
     * is dismissed on both the error and the success path before any parsing.
     */
    var progressDialog: Dialog? = null
    /**
     * Only set when the response has at least one plan card; the plan touch listener and
     * btnContinue read it, so with no plans it stays null or keeps the adapter from an earlier
     * load.
     */
    var planAdapter: MarketPlacePlanAdapter? = null
    /**
     * Replaced by each successful response, so after a language switch every reader sees the newly
     * loaded language.
     */
    var landingData: MarketLandingData? = null
    /**
     * Starts false to match the "en" request made in onCreate; only the language menu item changes
     * it.
     */
    private var isHindi = false

    /**
     * Builds one inflated page per testimonial and returns the page view itself as the key, which
     * is why isViewFromObject compares by identity and destroyItem casts the key back to a View.
     */
    inner class TestimonialsPagerAdapter(private val testimonials: List<Testimonials>) : PagerAdapter() {

        override fun getCount(): Int {
            return testimonials.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@ActivityWhatsInMarketKt)
            val rowView = inflater.inflate(R.layout.raw_testimonial_curved, container, false)

            // Initialize views in this pager item
            val tvPlayerName = rowView.findViewById<TextView>(R.id.tvPlayerName)
            val tvReview = rowView.findViewById<TextView>(R.id.tvReview)
            val ratingBar = rowView.findViewById<AppCompatRatingBar>(R.id.ratingBar)
            val proTagImageView = rowView.findViewById<ImageView>(R.id.ivProTag)
            val imgPlayer = rowView.findViewById<CircleImageView>(R.id.imgPlayer)

            val testimonial = testimonials[position]

            // Set visibility of pro tag based on testimonial data
            val isPro = testimonial.isPlayerPro == 1
            proTagImageView.visibility = if (isPro) View.VISIBLE else View.GONE

            // Load profile photo if available
            if (!AppUtils.isEmptyString(testimonial.profilePhoto)) {
                AppUtils.loadImage(this@ActivityWhatsInMarketKt, testimonial.profilePhoto, imgPlayer, true, true, -1, false, null, "m", "user_profile/")
            } else {
                imgPlayer.setImageResource(R.drawable.default_player)
            }

            // Set player name and rating
            tvPlayerName.text = testimonial.name
            // ratting sets both the star count and the rating, so a value of 3 shows exactly three
            // filled stars and no empty ones; the !! means a testimonial without ratting throws
            // here.
            ratingBar.numStars = testimonial.ratting!!
            ratingBar.rating = testimonial.ratting!!.toFloat()

            // Set review body content as HTML
            tvReview.text = Html.fromHtml(testimonial.bodyContent)

            // Set onClickListener for profile image
            imgPlayer.setOnClickListener {
                AppUtils.showFullImage(this@ActivityWhatsInMarketKt, testimonial.profilePhoto)
            }

            // PagerAdapter requires the page to be attached to the container before it is
            // returned; destroyItem later removes this same view.
            container.addView(rowView)
            return rowView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Each tip string is passed to loadImage as an image source, and an empty string shows the
     * default drawable, so one page is built per list entry.
     */
    inner class TipsPagerAdapter(private val tips: List<String>) : PagerAdapter() {

        override fun getCount(): Int {
            return tips.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@ActivityWhatsInMarketKt)
            val rowView = inflater.inflate(R.layout.raw_tips_curved, container, false)

            val ivTips = rowView.findViewById<SquaredImageView>(R.id.ivTips)

            // Load the tip image, or fall back to the default one
            if (!AppUtils.isEmptyString(tips[position])) {
                AppUtils.loadImage(this@ActivityWhatsInMarketKt, tips[position], ivTips, true, true, -1, false, null, "", "")
            } else {
                ivTips.setImageResource(R.drawable.default_player)
            }


            container.addView(rowView)
            return rowView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Binds statement strings as HTML into cards whose width is fixed to a share of the screen
     * width, computed once per adapter.
     */
    inner class StatementAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

        private var itemWidth: Int = 0

        init {
            // Calculate item width in init block
            val displayMetrics = resources.displayMetrics
            // Multiplying before dividing keeps integer precision; on a 1080-pixel-wide screen
            // this gives 1080 * 84 / 100 = 907 pixels.
            itemWidth = (displayMetrics.widthPixels * 84) / 100
        }

        override fun convert(holder: BaseViewHolder, item: String?) {
            val mainCard = holder.getView<CardView>(R.id.cardView)

            val layoutParams = mainCard.layoutParams
            // The width is overwritten on every bind, so recycled cards keep the same size
            // whatever their text.
            layoutParams.width = itemWidth

            holder.setText(R.id.tvStatement, Html.fromHtml(item))
            val animationView = holder.getView<LottieAnimationView>(R.id.animationView)
            // The same remote animation is requested for every card on every bind; any exception
            // is swallowed so the card still shows its text.
            try {
                // Load remote Lottie animation json file
                animationView.setAnimationFromUrl("https://media.marketapp.example/android_resources/swipe_hand_right_to_left.json")
            } catch (e: Exception) {
                // Failures to load the animation are ignored
            }
        }
    }

    /**
     * Makes both lists horizontal, non-nested and snapping to the start edge, and sets a fallback
     * title until the server header arrives.
     */
    private fun setupViews() {

        // Horizontal layout managers for both lists
        rvPostPlans.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvMarketStatements.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        rvPostPlans?.isNestedScrollingEnabled = false
        rvMarketStatements?.isNestedScrollingEnabled = false
        // attachToRecyclerView throws IllegalStateException if an OnFlingListener is already set,
        // so it is cleared first.
        rvMarketStatements?.onFlingListener = null
        val snapHelperMarketStatement = GravitySnapHelper(Gravity.START, false)
        snapHelperMarketStatement.attachToRecyclerView(rvMarketStatements)

        rvPostPlans?.onFlingListener = null
        val snapHelperPostPlans = GravitySnapHelper(Gravity.START, false)
        snapHelperPostPlans.attachToRecyclerView(rvPostPlans)

        // The !! requires the activity theme to provide an action bar.
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
        }
        title = getString(R.string.what_is_market_place)
    }

    /**
     * Resolves a city, requests the landing data for that city's country in the given language
     * code, and fills the whole screen from the reply.
     */
    private fun loadMarketData(language: String) {

        // Guests use the city saved under "pref_city_id", signed-in users their profile city; the
        // same value is later passed to loadActiveUsers.
        val cityId: Int = if (NorviRex.getApp().isUserMissing()) {
            val sptCity = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME)
            sptCity!!.getInt("pref_city_id")
        } else {
            NorviRex.getApp().currentUser.cityId
        }
        progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue("getMarketPlacePlanData", NorviRex.apiService.getMarketPlacePlanData(AppUtils.getSessionToken(this), NorviRex.getApp().accessToken2, NorviRex.getApp().cacheManager.getCountryIdForCity(cityId), language), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {


                // On error the views keep whatever a previous load put there; only a toast is
                // shown.
                if (error != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.info("err $error")
                    AppUtils.showToast(this@ActivityWhatsInMarketKt, error.message, AppUtils.TOAST_ERROR, false)
                    return
                }

                AppUtils.dismissDialog(progressDialog)

                val jsonObject: JSONObject = response!!.jsonObject


                Logger.info("getMarketPlacePlanData $jsonObject")

                try {
                    val gson = Gson()
                    landingData = gson.fromJson(jsonObject.toString(), MarketLandingData::class.java)
                    title = landingData?.screenHeader
                    tvTextOne?.text = landingData?.postAdTitle
                    btnPostAd?.text = landingData?.postAdButtonText
                    tvPlanHeader?.text = landingData?.planCardTitle
                    btnContinue?.text = landingData?.planCardButtonText
                    tvHelpText?.text = landingData?.helpText
                    tvHelpTextButton?.text = landingData?.helpButtonText
                    btnStartSelling?.text = landingData?.footerButtonText

                    // planCardData must be present because of the !!; an empty list hides the
                    // whole plan section.
                    if (landingData?.planCardData!!.isNotEmpty()) {
                        lnrPlans?.visibility = View.VISIBLE
                        planAdapter = MarketPlacePlanAdapter(R.layout.raw_market_place_plan, this@ActivityWhatsInMarketKt, landingData?.planCardData!!, true)
                        // setFixedWidth is switched on before the adapter is attached to the list.
                        planAdapter?.setFixedWidth(true)
                        rvPostPlans?.adapter = planAdapter


                    } else
                        lnrPlans?.visibility = View.GONE
                    // There is no else branch, so with no statement cards the list keeps any
                    // adapter it already had, for example one from the other language.
                    if (landingData?.postAdCards!!.isNotEmpty()) {
                        val disclaimerAdapter = StatementAdapter(R.layout.raw_market_statement, landingData?.postAdCards!!)
                        rvMarketStatements?.adapter = disclaimerAdapter
                    }

                    // The active-users request is only started after a successful landing
                    // response, so it never runs when this call fails.
                    setupTestimonials()

                    setupTips()

                    loadActiveUsers(cityId.toString())


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Hides the tips block when getBestData is null or empty; otherwise every tip becomes a page
     * with an attached indicator.
     */
    private fun setupTips() {
        val tips = landingData!!.getBestData
        tvTipsTitle.text = landingData!!.tipsTitle
        if (tips.isNullOrEmpty()) {
            lnrTips.visibility = View.GONE
        } else {
            lnrTips.visibility = View.VISIBLE
            val tipsAdapter = TipsPagerAdapter(tips)
            pagerTips.adapter = tipsAdapter
            // A limit equal to the page count keeps every page alive once created; with 5 tips, up
            // to 5 pages on each side of the current one are retained.
            pagerTips.setOffscreenPageLimit(tips.size)
            pagerTips.clipToPadding = false


            tipsIndicator.attachToPager(pagerTips)
            tipsIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern as setupTips, adding side padding and a page transformer so neighbouring
     * testimonials are drawn in the padded area.
     */
    private fun setupTestimonials() {
        val testimonials = landingData!!.testimonials
        tvTestimonialTitle.text = landingData!!.testimonialsTitle
        if (testimonials.isNullOrEmpty()) {
            lnrTestimonial.visibility = View.GONE

        } else {
            lnrTestimonial.visibility = View.VISIBLE
            val testimonialAdapter = TestimonialsPagerAdapter(testimonials)
            pagerTestimonial.adapter = testimonialAdapter
            pagerTestimonial.setOffscreenPageLimit(testimonials.size)
            pagerTestimonial.clipToPadding = false

            indicator!!.setViewPager(pagerTestimonial)
            // The indicator is bound to the pager and then hidden, so it tracks pages without
            // showing.
            indicator.visibility = View.GONE
            // 30 is scaled by screen density; at density 3 each side gets 90 pixels, and
            // clipToPadding false lets neighbours draw inside it.
            pagerTestimonial.setPadding((AppUtils.getDensity(this) * 30).toInt(), 0, (AppUtils.getDensity(this) * 30).toInt(), 0)
            val pageChangeListener = PageChangeListener(this, false)
            pagerTestimonial?.setPageTransformer(false, pageChangeListener)

        }

    }

    /**
     * Shows the active user count for a city; null or blank ids skip the request, which cannot
     * happen from loadMarketData because it passes an Int converted to a string.
     */
    private fun loadActiveUsers(cityId: String?) {
        if (cityId == null || cityId.isBlank()) {

            return
        }
        ApiClient.enqueue("getCityWithActiveUsers", NorviRex.apiService.getCityWithActiveUsers(AppUtils.getSessionToken(this), NorviRex.getApp().accessToken2, cityId), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {


                if (error != null) {
                    Logger.info("err $error")
                    return
                }

                val jsonObject: JsonArray = response!!.data as JsonArray
                Logger.info("getCityWithActiveUsers $jsonObject")

                try {
                    // The Gson array is turned into an org.json array via its string form so that
                    // City can be built from a JSONObject.
                    val jsonArray = JSONArray(jsonObject.toString())
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val city = City(jsonArray.optJSONObject(i))
                        // Each entry overwrites the text, so the last city in the array is shown;
                        // an empty array leaves the view as it was.
                        tvActiveUsers.visibility = View.VISIBLE

                        tvActiveUsers.text = getString(R.string.registered_users_in_ciy, city.activeUsers.toString(), city.cityName)

                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun setupClickListeners() {

        // A tap only marks the selection; btnContinue reads getSelectedPosition when it builds its
        // intent.
        rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                planAdapter!!.setSelectedPosition(position)
            }
        })

        // Guests get a login prompt; otherwise the server payment flag picks the destination: true
        // opens the plan chooser in select mode with marketplace id -1, false opens the category
        // chooser.
        btnStartSelling.setOnClickListener {



            if (NorviRex.getApp().isUserMissing()) {
                DialogUtils.showLoginPrompt(this, getString(R.string.please_login_msg))

            } else {
                DialogUtils.checkPaymentFlag(this, object : ValueCallback {
                    override fun onSuccess(obj: Any?) {

                        // optBoolean returns false when the key is missing, so a reply without the
                        // flag goes to the category screen.
                        val paymentFlag = (obj as BaseResponse).jsonObject.optBoolean("is_payment_flag")

                        if (paymentFlag) {
                            val intentTournamentFixture = Intent(this@ActivityWhatsInMarketKt, ActivityChooseMarketPlacePlan::class.java)
                            intentTournamentFixture.putExtra("market_place_id", -1)
                            intentTournamentFixture.putExtra("is_plan_select_mode", true)
                            intentTournamentFixture.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                            startActivityForResult(intentTournamentFixture, MarketPlaceFeedFragment.getRequestCodeStartSelling())
                            AppUtils.setActivityTransition(this@ActivityWhatsInMarketKt, true)
                        } else {
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)

                            startActivityForResult(intent, MarketPlaceFeedFragment.getRequestCodeStartSelling())
                            AppUtils.setActivityTransition(this@ActivityWhatsInMarketKt, true)
                        }
                    }

                    // Left empty, so a failed flag check leaves the user on this screen with no
                    // further feedback.
                    override fun onError(obj: Any?) {

                    }
                }, true)
            }
        }

        // Logs an analytics event, ignoring any failure, then runs the same login and payment
        // check as btnStartSelling, but under the selected-plan request code.
        btnContinue.setOnClickListener {

            try {
                AnalyticsHelper.getInstance(this).logEvent("post_ad_market_intro")
            } catch (e: Exception) {
                e.printStackTrace()
            }


            if (NorviRex.getApp().isUserMissing()) {
                DialogUtils.showLoginPrompt(this, getString(R.string.please_login_msg))

            } else {
                DialogUtils.checkPaymentFlag(this, object : ValueCallback {
                    override fun onSuccess(obj: Any?) {

                        val paymentFlag = (obj as BaseResponse).jsonObject.optBoolean("is_payment_flag")

                        if (paymentFlag) {
                            // With the flag set but no plan adapter, nothing happens on tap.
                            if (planAdapter?.data != null) {
                                val intentTournamentFixture = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)
                                // Sends the planId of the plan last tapped in rvPostPlans, read
                                // from the adapter data at the adapter's selected position.
                                intentTournamentFixture.putExtra("extra_plan_id", (planAdapter?.data!![planAdapter?.getSelectedPosition()!!] as MarketPlacePlan).planId)
                                intentTournamentFixture.putExtra("market_place_id", -1)
                                intentTournamentFixture.putExtra("is_tournament_edit", false)
                                intentTournamentFixture.putExtra("is_upgrade_plan", true)


                                startActivityForResult(intentTournamentFixture, MarketPlaceFeedFragment.getRequestCodeSelectedPlan())
                                AppUtils.setActivityTransition(this@ActivityWhatsInMarketKt, true)
                            }
                        } else {
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)

                            startActivityForResult(intent, MarketPlaceFeedFragment.getRequestCodeSelectedPlan())
                            AppUtils.setActivityTransition(this@ActivityWhatsInMarketKt, true)
                        }
                    }

                    override fun onError(obj: Any?) {

                    }
                }, true)
            }
        }

        btnPostAd.setOnClickListener {


            // Reuses the btnStartSelling handler so both buttons follow the same login and payment
            // flow.
            btnStartSelling?.callOnClick()

        }

        tvHelpTextButton?.setOnClickListener {
            // The help button does nothing until the response supplies a non-empty helpButtonUrl.
            if (!landingData?.helpButtonUrl.isNullOrEmpty()) {
                openUrl(landingData?.helpButtonUrl)
            }
        }
    }

    /**
     * setupViews must run before the response arrives so that the layout managers and snap helpers
     * exist when loadMarketData attaches adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_what_is_market)

        setupViews()
        loadMarketData("en")
        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val itemShare = menu.findItem(R.id.action_share)
        val itemLang = menu.findItem(R.id.action_lang)

        itemShare.isVisible = false
        itemLang.isVisible = true
        // The menu is shown or hidden according to the result of onPrepareOptionsMenu; share is
        // hidden and only the language item stays visible.
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.action_lang -> {

                // The item title always names the language the next tap switches to: after loading
                // "hn" it reads English, after reloading "en" it shows the Hindi label.
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadMarketData("hn")


                } else {
                    isHindi = false
                    val spannableString = AppUtils.getSpannableTitle(this, getString(R.string.hindi), getString(R.string.hindi))
                    // getSpannableTitle is expected to return non-null here; the !! throws
                    // otherwise.
                    item.title = spannableString!!
                    loadMarketData("en")
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

}
