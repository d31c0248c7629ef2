/*
 * Shows one service provider's profile. A single getServicesDetail call fills the header, sets the
 * Call button to Call or Promote, and passes the data to the About, Matches and Reviews tab
 * fragments. details keeps the last reply for the phone number. serviceType (1 umpire, 2 scorer,
 * anything else commentator) picks the texts and the type name. onClick chooses between the login
 * prompt, the promote dialog and the dialer by the button's current text.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.dialog.call.MatchListFragment
import app.dialog.call.RatingReviewFragment
import app.dialog.call.ServiceAboutFragment
import app.standings.nrr.TabPagerAdapter
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import kotlinx.android.synthetic.main.activity_services_profile.*
import org.json.JSONObject

/**
 * Profile of one umpire, scorer or commentator (extra "ecosystemId", the service id): name, type
 * and rating, tabs About, Matches and Reviews, and a Call button (Promote for the owner).
 */
class ServicesProfileActivity : BaseActivity(), View.OnClickListener {

    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * 0 when the extra is missing; it is used as the service id for the detail, matches, reviews
     * and promote calls.
     */
    private var ecosystemId = 0
    private var serviceType = 0
    /**
     * Last detail reply, read by onClick for "primary_mobile".
     */
    private var details: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_services_profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ecosystemId = intent.getIntExtra("ecosystemId", 0)

        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
        pagerAdapter!!.addFragment(ServiceAboutFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(MatchListFragment(), getString(R.string.tab_title_matches))
        pagerAdapter!!.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
        // The limit equals the page count, so no page is destroyed when swiping away; the reply
        // handler passes data only to fragments that are cached and added.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        btnCall.setOnClickListener(this)
        loadProfile()
    }

    override fun onSupportNavigateUp(): Boolean {
        AppUtils.closeActivity(this)
        return true
    }

    private fun loadProfile() {
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("get_services_detail", NorviRex.apiService.getServicesDetail(
            AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, ecosystemId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                if (err != null) {
                    DialogUtils.showError(this@ServicesProfileActivity, err.message)
                    return
                }
                // A reply without an object leaves the screen as it was.
                val json = response?.jsonObject ?: return
                details = json
                serviceType = json.optInt("type")
                title = json.optString("name")
                tvPlayerName.text = json.optString("name")
                // Type 1 is umpire, 2 is scorer, and any other value, 0 included, is commentator;
                // typeName and onClick use the same split.
                tvServiceType.text = getString(when (serviceType) {
                    1 -> R.string.umpire
                    2 -> R.string.scorer
                    else -> R.string.commentator
                })
                updateServiceRating(json)
                // Owner means logged in with a current user id equal to the reply's "user_id"; a
                // guest is never the owner.
                val isOwner = !NorviRex.getApp().isUserMissing() && NorviRex.getApp().currentUser?.userId == json.optInt("user_id")
                // onClick later compares this text to tell promote from call.
                btnCall.text = getString(if (isOwner) R.string.btn_promote else R.string.call)

                (pagerAdapter!!.getCachedFragment(0) as ServiceAboutFragment?)?.let {
                    // Fragments not yet added are skipped and get no data from this reply.
                    if (it.isAdded) it.showOfficialDetails(json, serviceType)
                }
                (pagerAdapter!!.getCachedFragment(1) as MatchListFragment?)?.let {
                    if (it.isAdded) it.setupMatches(ecosystemId, serviceType)
                }
                (pagerAdapter!!.getCachedFragment(2) as RatingReviewFragment?)?.let {
                    if (it.isAdded) it.loadReviews(ecosystemId, json.optInt("user_id"), json.optString("name"), typeName(), false)
                }
            }
        })
    }

    /**
     * Upper-case type name passed to the reviews tab and the promote dialog; for example,
     * serviceType 2 gives "SCORER".
     */
    private fun typeName(): String = when (serviceType) {
        1 -> "UMPIRE"
        2 -> "SCORER"
        else -> "COMMENTATOR"
    }

    /**
     * Shows the rating and its count from the given JSON ("rating", "total_rating"); none when
     * the count is 0 or the JSON is null.
     */
    fun updateServiceRating(json: JSONObject?) {
        // optInt gives 0 when "total_rating" is missing, so that case falls to the empty branch.
        if (json != null && json.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvRatingsCount.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE
            tvRatings.text = json.optDouble("rating").toString()
            tvRatingsCount.text = "(" + json.optInt("total_rating") + ")"
            ratingBar.rating = json.optDouble("rating").toFloat()
        } else {
            // This branch resets the values but leaves the views' visibility as it was.
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0f
        }
    }

    override fun onClick(view: View) {
        if (view.id != R.id.btnCall) return
        if (NorviRex.getApp().isUserMissing()) {
            DialogUtils.showLoginPrompt(this, getString(R.string.please_login_msg))
        } else if (btnCall.text == getString(R.string.btn_promote)) {
            DialogUtils.showPromote(this, ecosystemId, typeName(), null as View.OnClickListener?)
        } else {
            // mobile stays null while details has not been loaded.
            val mobile = details?.optString("primary_mobile")
            AppUtils.showAlertDialog(this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()),
                getString(when (serviceType) {
                    1 -> R.string.msg_call_umpire
                    2 -> R.string.msg_call_scorer
                    else -> R.string.msg_call_commentator
                }), "", true, 3, getString(R.string.call), getString(R.string.btn_cancel), View.OnClickListener {
                    // Only the dialog's action button dials, and only when there is a number;
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call.
                    if (it.id == R.id.btnAction && !AppUtils.isEmptyString(mobile)) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile")))
                    }
                }, false)
        }
    }
}
