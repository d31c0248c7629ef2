package com.norvirex.norvirex.user

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.analytics.ApiCallback
import app.analytics.ApiClient
import app.insights.compare.AlertDialogFragment
import app.invite.contacts.CancelMembershipDialog
import app.util.AppUtils
import app.util.DialogUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.Gson
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.InsightsFaqsActivity
import com.norvirex.norvirex.insights.MatchesInsightsOrderActivity
import com.norvirex.norvirex.insights.MyInsightsLandingActivityKt
import com.norvirex.norvirex.model.GetProPersonalizedModel
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import java.util.Calendar
import org.json.JSONObject

/**
 * The signed-in user's own profile (extras myProfile, edit, playerId, pro_from_tag): name and
 * mobile, change of number, and the Pro membership (a plan chosen in GoProPlansBottomSheet goes
 * to the payment screen; CancelMembershipDialog cancels it). Its menu opens the user's Pro and
 * insights screens.
 */
class UserProfileActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<View>(R.id.btnChangeNumber).setOnClickListener {
            startActivity(Intent(this, ChangeNumberActivity::class.java))
            AppUtils.applyTransition(this, true)
        }
        showUser()
    }

    private fun showUser() {
        val user = NorviRex.getInstance().currentUser ?: return
        title = user.name
        findViewById<TextView>(R.id.tvName).text = user.name
        findViewById<TextView>(R.id.tvMobile).text = user.mobile
        // A Pro member may cancel the membership here.
        val btnCancelMembership = findViewById<View>(R.id.btnCancelMembership)
        btnCancelMembership.visibility = if (user.isPro == 1) View.VISIBLE else View.GONE
        btnCancelMembership.setOnClickListener { showCancelMembership() }
    }

    private fun showCancelMembership() {
        val popupData = JSONObject()
        popupData.put("title", getString(R.string.cancel_membership))
        popupData.put("description", getString(R.string.cancel_membership_msg))
        popupData.put("positive_button", getString(R.string.cancel_membership))
        popupData.put("negative_button", getString(R.string.keep_membership))
        val bundle = Bundle()
        bundle.putString("extra_popup_data", popupData.toString())
        val dialog = CancelMembershipDialog.newInstance()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "cancel_membership")
    }

    /**
     * 1 = monthly, 2 = yearly: the payment screen takes it from here.
     */
    fun onProPlanSelected(plan: Int) {
        val proIntent = Intent(this, GoProActivityKt::class.java)
        proIntent.putExtra("pro_from_tag", intent.getStringExtra("pro_from_tag") ?: UserProfileActivityKt::class.java.simpleName)
        proIntent.putExtra("isProFromType", "player")
        proIntent.putExtra("isProFromTypeId", NorviRex.getInstance().currentUser!!.userId)
        proIntent.putExtra("selected_plan", plan)
        startActivity(proIntent)
        AppUtils.applyTransition(this, true)
    }

    fun cancelMembership() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("cancel_subscription", NorviRex.apiService.cancelSubscription(AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (errorResponse != null) {
                    DialogUtils.showError(this@UserProfileActivityKt, errorResponse.message)
                    return
                }
                val user = NorviRex.getInstance().currentUser
                if (user != null) {
                    user.setIsPro(0)
                    NorviRex.getInstance().saveCurrentUser(user.toJson())
                    showUser()
                }
                DialogUtils.showMessage(this@UserProfileActivityKt, baseResponse?.message)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }
        when (item.itemId) {
            R.id.action_go_pro -> openProPersonalized()
            R.id.action_my_insights -> openMyInsights()
            R.id.action_insights_faqs -> startActivity(Intent(this, InsightsFaqsActivity::class.java))
            R.id.action_insights_orders -> startActivity(Intent(this, MatchesInsightsOrderActivity::class.java))
            R.id.action_yearly_innings -> startActivity(Intent(this, PlayerYearlyInningsActivityKt::class.java)
                .putExtra("playerId", NorviRex.getInstance().currentUser?.userId ?: 0)
                .putExtra("year", Calendar.getInstance().get(Calendar.YEAR).toString()))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The user's own Pro and insights screens: the personalised Pro offer, my insights, the
     * insights FAQs, the match insights bought, and this year's innings story.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_profile, menu)
        val user = NorviRex.getInstance().currentUser
        menu.findItem(R.id.action_go_pro).isVisible = user != null && user.getIsPro() != 1
        return true
    }

    /**
     * The app's insights gate: a Pro member on this device opens my insights, a Pro member on
     * another device gets the device alert, anyone else the Pro screen.
     */
    private fun openMyInsights() {
        val user = NorviRex.getInstance().currentUser ?: return
        if (user.isPro == 1) {
            if (user.isValidDevice == 1) {
                startActivity(Intent(this, MyInsightsLandingActivityKt::class.java))
            } else {
                val alertDialog = AlertDialogFragment.newInstance()
                alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                alertDialog.isCancelable = true
                alertDialog.show(supportFragmentManager, "fragment_alert")
            }
        } else {
            startActivity(Intent(this, GoProActivityKt::class.java).putExtra("pro_from_tag", UserProfileActivityKt::class.java.simpleName)
                .putExtra("isProFromType", "player").putExtra("isProFromTypeId", user.userId))
            AppUtils.applyTransition(this, true)
        }
    }

    /** The personalised Pro offer is read first (getProPersonalizedInsights) and handed over. */
    private fun openProPersonalized() {
        val userId = NorviRex.getInstance().currentUser?.userId ?: return
        ApiClient.enqueue("get_pro_personalized", NorviRex.apiService.getProPersonalizedInsights(AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, "player", userId), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    DialogUtils.showError(this@UserProfileActivityKt, errorResponse.message)
                    return
                }
                val proIntent = Intent(this@UserProfileActivityKt, GoProPersonalizedActivityKt::class.java)
                proIntent.putExtra("pro_from_tag", UserProfileActivityKt::class.java.simpleName)
                proIntent.putExtra("isProFromType", "player")
                proIntent.putExtra("isProFromTypeId", userId)
                proIntent.putExtra("extra_pro_pesonalized_data",
                    Gson().fromJson(baseResponse?.data.toString(), GetProPersonalizedModel::class.java))
                startActivity(proIntent)
            }
        })
    }

    override fun onStop() {
        ApiClient.cancel("get_pro_personalized")
        ApiClient.cancel("cancel_subscription")
        super.onStop()
    }
}
