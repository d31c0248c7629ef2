/*
 * Shows a swipeable set of insight cards fetched from the server, with header texts that follow
 * the selected card and an action button below. onCreate pads the header, starts the
 * static-content request and wires the button. The request's callback parses the response into
 * insightsModel, which setupPagerContent reads to build one InsightsLandingFragment per available
 * card. insightsModel is shared state: the page listener reads it for header texts, and onRestart
 * refetches only while it is still null. Leaving by back or by the home arrow always reports
 * RESULT_OK to the caller.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import com.norvirex.norvirex.marketplace.PageChangeListener
import app.standings.nrr.TabPagerAdapter
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.InsightsLandingFragment
import com.orhanobut.logger.Logger
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MyInsightsLandingModel
import com.google.gson.Gson
import org.json.JSONException

class MyInsightsLandingActivityKt : BaseActivity() {
    var pagerAdapter: TabPagerAdapter? = null
    var insightsModel: MyInsightsLandingModel? = null

    /**
     * Only results arriving with this code are passed back to the caller in onActivityResult.
     */
    val requestCode: Int = 561

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_personalized)
        // Assumes the theme supplies an action bar, since the !! throws otherwise. Zero elevation
        // removes the bar's shadow above the header.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0f)
        title = this.getString(R.string.nav_my_insights)

        // The request runs asynchronously, so the pager and header texts are filled only after
        // onCreate returns. The padding applied first keeps their indent.
        applyHeaderPadding()
        loadStaticContent()
        setupActionButton()
    }

    private fun setupActionButton(){
        findViewById<Button>(R.id.btnAction).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The branch is picked by the button's current label, compared ignoring case with
                // the my_insights string.
                if ( findViewById<Button>(R.id.btnAction).text.toString().equals(this@MyInsightsLandingActivityKt.getString(R.string.my_insights), true)){
                    val user = NorviRex.getApp().currentUser
                    // The player insights screen opens only for a signed-in user whose
                    // isValidDevice equals 1. In either case the activity then finishes.
                    if(user != null && user.isValidDevice == 1){
                        val intent = Intent(this@MyInsightsLandingActivityKt, PlayerInsighsActivity::class.java)
                        intent.putExtra("pro_from_tag", GoProActivityKt::class.java.simpleName)
                        intent.putExtra("playerId", user.userId)
                        startActivity(intent)
                        AppUtils.saveAppOpenState(this@MyInsightsLandingActivityKt,true)


                    }
                    finish()
                }else {
                    // For any other label the button hides the payment status panel and reveals
                    // the main layout.
                    findViewById<View>(R.id.layoutPaymentStatus).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mainLayout).visibility = View.VISIBLE
                }
            }

        })
    }
    private fun loadStaticContent() {
        // The call is tagged so that onStop can cancel it by the same name.
        ApiClient.enqueue("getMyInsightsStaticContent", NorviRex.apiService.getMyInsightsStaticScreen(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2), object : ApiCallback {
            override fun onResponse(ex: ErrorResponse?, result: BaseResponse?) {

                // On error insightsModel stays null, which makes onRestart request the content
                // again.
                if(ex != null){
                    Logger.e("getMyInsightsStaticContent err $ex")
                    return
                }
                // A null result arriving with no error would throw here.
                val jsonObject = result!!.jsonObject
                Logger.d("getMyInsightsStaticContent JSON $jsonObject")
                try {
                    val gson = Gson()
                    pagerAdapter = TabPagerAdapter(this@MyInsightsLandingActivityKt.supportFragmentManager, 0)
                    // The JSON object is serialised back to text and mapped onto the model,
                    // replacing any earlier model.
                    insightsModel = gson.fromJson(jsonObject.toString(), MyInsightsLandingModel::class.java)
                    setupPagerContent()

                    // The header starts with the MY_INSIGHTS texts, matching the first page when
                    // that data exists.
                    findViewById<TextView>(R.id.tvName).text= insightsModel?.myInsightsData?.headerTextOne
                    findViewById<TextView>(R.id.tvHeaderTitle).text=insightsModel?.myInsightsData?.headerTextTwo

                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        })
    }

    private fun applyHeaderPadding(){

        findViewById<TextView>(R.id.tvName).setPadding((AppUtils.getDensity(this) * 18 ).toInt(),0,0,0)

        findViewById<TextView>(R.id.tvHeaderTitle).setPadding((AppUtils.getDensity(this) * 18 ).toInt(),0,0,0)

    }

    /**
     * Pages are added in a fixed order. MY_INSIGHTS is added whenever its data is present, then
     * CLAIM_T_SHIRT and PARTNER_SHOP only when their isDisplay equals 1. For example, insights
     * data present, T-shirt isDisplay 0 and partner shop isDisplay 1 gives two pages: MY_INSIGHTS,
     * then PARTNER_SHOP.
     */
    private fun setupPagerContent() {

        pagerAdapter = TabPagerAdapter(this@MyInsightsLandingActivityKt.supportFragmentManager, 0)
        insightsModel?.myInsightsData?.let {
            pagerAdapter!!.addFragment(InsightsLandingFragment.newInstance("MY_INSIGHTS",it), "")
        }

        if (insightsModel?.claimTShirtData?.isDisplay == 1)
            insightsModel?.claimTShirtData?.let {
                pagerAdapter!!.addFragment(InsightsLandingFragment.newInstance("CLAIM_T_SHIRT",it), "")
            }
        if (insightsModel?.partnerShopData?.isDisplay == 1)
            insightsModel?.partnerShopData?.let {
                pagerAdapter!!.addFragment(InsightsLandingFragment.newInstance("PARTNER_SHOP",it), "")
            }
        // With no page to show, the screen closes instead of showing an empty pager.
        if (pagerAdapter != null && pagerAdapter!!.count == 0) {
            finish()
            return
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Setting the limit to the page count keeps every page's fragment alive, so the listener
        // below can look up the selected page's fragment.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<ViewPager>(R.id.viewPager).clipToPadding = false


        // 18dp side padding with clipToPadding off lets the neighbouring cards peek in at the
        // edges.
        findViewById<ViewPager>(R.id.viewPager).setPadding((AppUtils.getDensity(this) * 18 ).toInt(),0,(AppUtils.getDensity(this) * 18 ).toInt(),0)

        findViewById<ViewPager>(R.id.viewPager).setPageTransformer(false, PageChangeListener(this, false))

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Header texts change only when the selected page's fragment is cached, is an
            // InsightsLandingFragment and is still attached to an activity. Otherwise the previous
            // header stays.
            override fun onPageSelected(position: Int) {
                val fragment = pagerAdapter?.getCachedFragment(position)
                if (fragment != null && fragment is InsightsLandingFragment) {

                    val currentFragment = pagerAdapter?.getCachedFragment(position) as InsightsLandingFragment?

                    if (currentFragment == null || currentFragment.activity == null)
                        return

                    // Header texts follow the card type of the selected page
                    if (fragment.insightType.contains("MY_INSIGHTS")) {
                        findViewById<TextView>(R.id.tvName).text= insightsModel?.myInsightsData?.headerTextOne
                        findViewById<TextView>(R.id.tvHeaderTitle).text=insightsModel?.myInsightsData?.headerTextTwo
                    }else if (currentFragment.insightType.contains("CLAIM_T_SHIRT")) {
                        findViewById<TextView>(R.id.tvName).text= insightsModel?.claimTShirtData?.headerTextOne
                        findViewById<TextView>(R.id.tvHeaderTitle).text=insightsModel?.claimTShirtData?.headerTextTwo
                    }else if (currentFragment.insightType.contains("PARTNER_SHOP")) {
                        findViewById<TextView>(R.id.tvName).text= insightsModel?.partnerShopData?.headerTextOne
                        findViewById<TextView>(R.id.tvHeaderTitle).text=insightsModel?.partnerShopData?.headerTextTwo
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * Only an OK result for requestCode is forwarded with its data, and this screen then closes
     * too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode){
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Back always reports RESULT_OK without data, whatever happened on this screen.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }
    override fun onStop() {

        // Cancels calls tagged "getPricingPlans" and the static-content call, tagged
        // "getMyInsightsStaticContent"; the latter is requested again in onRestart if needed.
        ApiClient.cancel("getPricingPlans")
        ApiClient.cancel("getMyInsightsStaticContent")
        super.onStop()
    }
    /**
     * When the model was already parsed before stopping, the existing pager is kept and no request
     * is made.
     */
    override fun onRestart() {
        super.onRestart()
        if (insightsModel == null) {
            loadStaticContent()
        }
    }
    /**
     * The toolbar's up arrow goes through onBackPressed, so it also sets RESULT_OK. The !! assumes
     * a non-null item.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
