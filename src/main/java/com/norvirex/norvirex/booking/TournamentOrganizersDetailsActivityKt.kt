/*
 * Shows one tournament organiser's profile, found by the id passed in the intent. onCreate builds
 * three tabs and starts loadOrganiser. The load callback fills the header and hands the response
 * JSON to whichever tab fragments are already attached. The JSON is kept in details, which the
 * share sheet and the call dialog read later. One bottom button serves as Share for the owner and
 * Call for everyone else. An OK result from the edit screen triggers a fresh load.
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
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import kotlinx.android.synthetic.main.activity_services_profile.*
import org.json.JSONObject

/**
 * Profile of one tournament organiser (extra "ecosystemId"): About, Tournaments and Reviews tabs,
 * Call for others; the owner gets Edit (UpdateOrganiserActivityKt) and can share the profile.
 */
class TournamentOrganizersDetailsActivityKt : BaseActivity(), View.OnClickListener {

    /**
     * Tabs are added in a fixed order, so the load callback finds About, Tournaments and Reviews
     * at cached positions 0, 1 and 2.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Stays 0 when the extra is absent; that value is still sent to the detail request, the
     * tournaments tab and the reviews tab.
     */
    private var ecosystemId = 0
    /**
     * Last response body, or null until a load succeeds.
     */
    private var details: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_services_profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ecosystemId = intent.getIntExtra("ecosystemId", 0)
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
        pagerAdapter!!.addFragment(ServiceAboutFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(MatchListFragment(), getString(R.string.tournaments_organised))
        pagerAdapter!!.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
        // Keeps all three pages alive so the load callback can reach each one; a null cached
        // fragment, or one not yet added, is skipped and gets no data.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        btnCall.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        // Hidden until the response proves the current user owns this profile.
        btnEdit.visibility = View.GONE
        loadOrganiser()
    }

    /**
     * Reports OK to the caller every time, whether or not anything was edited.
     */
    override fun onSupportNavigateUp(): Boolean {
        setResult(RESULT_OK)
        AppUtils.closeActivity(this)
        return true
    }

    private fun loadOrganiser() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("get_tournament_organizer_detail", NorviRex.apiService.getTournamentOrganizerDetail(
            AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, ecosystemId), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                // On error only the message is shown; the screen keeps whatever it showed before.
                if (err != null) {
                    DialogUtils.showError(this@TournamentOrganizersDetailsActivityKt, err.message)
                    return
                }
                // A null response, or one with no jsonObject, ends the callback without changing
                // the screen.
                val json = response?.jsonObject ?: return
                details = json
                title = json.optString("name")
                tvPlayerName.text = json.optString("name")
                tvServiceType.text = getString(R.string.tournaments_organised)
                // With no ratings the average stays blank. For example, total_rating 0 shows ""
                // and "(0)", while 4 ratings averaging 3.5 show "3.5" and "(4)".
                tvRatings.text = if (json.optInt("total_rating") > 0) json.optDouble("rating").toString() else ""
                tvRatingsCount.text = "(" + json.optInt("total_rating") + ")"
                ratingBar.rating = json.optDouble("rating", 0.0).toFloat()
                val ownerId = json.optInt("user_id")
                // The user is the owner only when logged in and their id equals user_id; a missing
                // user_id reads as 0.
                val isOwner = !NorviRex.getApp().isUserMissing() && NorviRex.getApp().currentUser?.userId == ownerId
                btnEdit.visibility = if (isOwner) View.VISIBLE else View.GONE
                // onClick later compares against this label to choose between share and call.
                btnCall.text = getString(if (isOwner) R.string.share else R.string.call)
                (pagerAdapter!!.getCachedFragment(0) as ServiceAboutFragment?)?.let { if (it.isAdded) it.showTournamentDetails(json) }
                (pagerAdapter!!.getCachedFragment(1) as MatchListFragment?)?.let { if (it.isAdded) it.setupTournaments(ecosystemId, 6) }
                (pagerAdapter!!.getCachedFragment(2) as RatingReviewFragment?)?.let {
                    // Reviews are fetched by this profile's id and owner id under the organiser
                    // type.
                    if (it.isAdded) it.loadReviews(ecosystemId, ownerId, json.optString("name"), "TOURNAMENT_ORGANIZER", false)
                }
            }
        })
    }

    /** Opens the share sheet with the organiser's name and profile link. */
    fun shareProfile() {
        // Both values are empty before a load, so the shared text is then a single space.
        val name = details?.optString("name") ?: ""
        val link = details?.optString("share_url") ?: ""
        val sheet = ShareBottomSheetFragment.newInstance(null)
        val bundle = Bundle()
        bundle.putString("extra_share_type", "text/plain")
        bundle.putString("dialog_title", "Share via")
        bundle.putString("extra_share_text", "$name $link")
        bundle.putBoolean("extra_is_share", true)
        bundle.putString("extra_share_content_type", "Organiser share")
        bundle.putString("extra_share_content_name", name)
        sheet.arguments = bundle
        sheet.show(supportFragmentManager, sheet.tag)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnEdit -> {
                val intent = Intent(this, UpdateOrganiserActivityKt::class.java)
                intent.putExtra("ecosystemId", ecosystemId)
                startActivityForResult(intent, 302)
            }
            R.id.btnCall -> {
                // The branch depends on the label set in the load callback, so the label and this
                // string must stay the same resource.
                if (btnCall.text == getString(R.string.share)) {
                    shareProfile()
                } else if (NorviRex.getApp().isUserMissing()) {
                    DialogUtils.showLoginPrompt(this, getString(R.string.please_login_msg))
                } else {
                    val mobile = details?.optString("mobile")
                    AppUtils.showAlertDialog(this, getString(R.string.title_call_person, tvPlayerName.text.toString()),
                        "Are you sure you want to call this tournament organiser?", "", true, 3, getString(R.string.call), getString(R.string.btn_cancel),
                        View.OnClickListener {
                            // Only the action button, with a non-empty number, opens the dialer;
                            // Cancel or a missing number does nothing.
                            if (it.id == R.id.btnAction && !AppUtils.isEmptyString(mobile)) {
                                // ACTION_DIAL fills in the number in the dialer; the user still
                                // places the call.
                                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile")))
                            }
                        }, false)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 302 is the request code used for the edit screen; a cancelled edit leaves the shown data
        // as it is.
        if (requestCode == 302 && resultCode == RESULT_OK) loadOrganiser()
    }
}
